/*
 * Generates project outputs and keeps user source files in step with them. generateProjectInfo
 * writes an XML settings file; when an older file differs, it first moves that file aside as a
 * "previous" copy. It then runs the shared macro processor over a project-information driver
 * script to produce a text document, an optional external project and a list of extra files.
 * smartIncludes rewrites the include lines of a user source held as a line list so that they match
 * a wanted include list, using the include and module-begin syntax of the destination compiler.
 * findEventCode returns the index of the line whose declaration matches an event syntax. All three
 * methods read their settings from FPE_Sts, and generateProjectInfo changes flags on it and on the
 * macro processor, then resets them in finally blocks.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

  /**
   * Shared status object. It supplies the MCU-init flag, the documentation directory, the project
   * name, the macro processor, the destination compiler description and the option flags used
   * below.
   */
  public TPE_Sts  FPE_Sts;
  /**
   * Prepared after every bean in generateProjectInfo, so it is the last one handed to the macro
   * processor setup.
   */
  public TCpu FMainCpu;

  /**
   * Function      : 	Generates xml settings file and documentation of project
   * Description   :
   */
  public void generateProjectInfo(TStringList ExtraFileList)  {
      // Ind is the index for both the bean loop and the backward extra-files loop.
      int Ind              = 0;
      StringBuffer FN    = new StringBuffer(), CmpFN = new StringBuffer();
      TXML_Storage XML   = null;
      TStringList OldFileStrList  = null;
      boolean sameText = false;

      // The method returns before any file is written or any macro-processor state is changed.
      if (FPE_Sts.McuInit) {
          // no project info in MCU Init mode
          return;
      }

      // An exception in this XML phase is printed only in FSL debug mode and is otherwise
      // swallowed, so the documentation phase below still runs.
      try {
          XML = new TXML_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
          // The XML storage is opened in write mode and filled with the project settings; its data
          // is what gets compared and saved.
          saveSimpleProject(XML);

          // No separator is inserted: a directory "docs\" and a project "P1" give
          // "docs\P1_Settings.xml".
          FN.setLength(0);
          FN.append(FPE_Sts.DestDocuDirectory);
          FN.append(FPE_Sts.ProjectName);
          FN.append("_Settings.");
          FN.append("xml");

          //* Pripojeni resourcu tzn. detekce zmen

          // Ziskani stareho souboru
          CmpFN.setLength(0);
          // An old file is compared only if it exists; otherwise the new data goes straight to the
          // save step.
          if (Idea2Text.prjFileExists(FPE_Sts, FN.toString())) {
              OldFileStrList = new TStringList();
              try {
                  // The finally block destroys the loaded list even if loading or comparing
                  // throws.
                  OldFileStrList.loadFromFile(FN.toString());
                  // porovnani textu s novym a pripadne vytvoreni zaloznich souboru
                  sameText = Project.compareTextFiles(FPE_Sts,
                             OldFileStrList, XML.getData(),
                             true, Project.TApproveCompTxtFilesChangesType.aprvChngs_NONE, null) ==
                             Project.TCompareFileResult.ctfNO_CHANGE;
                  // When the text is unchanged, XML is destroyed and set to null, and the null
                  // checks further down then skip both the save and a second Destroy.
                  if (sameText) {
                      SysUtils.DestroyNotNil(XML);
                      XML = null;
                  } else {
                      // move existing file to *previous.xml (for generating diffs)
                      CmpFN.setLength(0);
                      // Copy is 1-based and takes length minus 3 characters, which removes "xml"
                      // but keeps the dot: "docs\P1_Settings.xml" becomes
                      // "docs\P1_Settings.previous.xml".
                      CmpFN.append(SYSTEM.Copy(new StringBuffer().append(FN),
                                   1, FN.length() - "xml".length()));
                      CmpFN.append("previous.");
                      CmpFN.append("xml");
                      // The old file is moved before the new data is written at the same name, so
                      // its content survives for diffing.
                      Project.moveFileNoRO(FPE_Sts, new StringBuffer().append(FN),
                                           new StringBuffer().append(CmpFN));
                  }
              } finally {
                  OldFileStrList.Destroy();
              }
          }

          // XML is non-null here only when there was no old file or its text differed.
          if (XML != null) {
              // Ulozeni XML souboru
              Idea2Text.saveToFileIfDiff(FPE_Sts, XML.getData(),
                                FN.toString(), true, false);
          }

          // The settings file is registered as generated documentation even when its content did
          // not change.
          addGeneratedDoc(FN.toString());
          if (XML != null) {
              XML.Destroy();
          }


      } catch(Exception ex) {
          if (PEDebug.isFSLdebug()) {
              ex.printStackTrace();
          }
      }

      // Fresh program defines and a sorted program list are installed on the shared macro
      // processor; the outer finally block resets and destroys them.
      TMP_Defines PrgDefines = new TMP_Defines(true);
      TStringList PrgLists  = new TStringList();
      PrgLists.setSorted(true);
      TStringList Output = new TStringList();
      TStringList _Project = new TStringList();
      // MP is the instance held by FPE_Sts, so any state set on it here would carry over to later
      // users unless it is cleared in finally.
      TMacroProcessor MP = (TMacroProcessor) FPE_Sts.MP;
      TMacroProcParam MPP = null;
      try {
          MP.PrgDefines = PrgDefines;
          MP.setPrgLists(PrgLists);

          // These two status flags are switched only while the beans are prepared, and the inner
          // finally block restores them even if a preparation throws.
          FPE_Sts.MP_MethodDefineVisibleOnly = true;
          try {
              FPE_Sts.Insp_DefineVersionSpecificSymbols = false;
              // Each component in the bean list is prepared in list order, then the main CPU.
              for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
                  generateProjectInfo_prepareBeanProjectInfo((TCompnt)
                     getFBeanList().get(Ind));
              }
              generateProjectInfo_prepareBeanProjectInfo(FMainCpu);
          } finally {
              FPE_Sts.Insp_DefineVersionSpecificSymbols = true;
              FPE_Sts.MP_MethodDefineVisibleOnly = false;
          }

          // A demo configuration selects the demo driver script type, and any other configuration
          // selects the normal driver type.
          if (Config.isDemoVersion(false, FPE_Sts)) {
              MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
          } else {
              MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
          }
          StringBuffer relSrcName = new StringBuffer();
          // The script path is relative: "Drivers\_PE_ProjectInfo.src".
          relSrcName.append("Drivers\\").append("_PE_ProjectInfo.").append("src");
          MPP.RelSysFileName.setLength(0);
          MPP.RelSysFileName.append(relSrcName);
          MPP.ErrorOwnerName.setLength(0);
          MPP.ErrorOwnerName.append("ProjectInformation");
          // convertSrc fills Output with the document text and _Project with the external-project
          // lines.
          MPP.Implment = Output;
          MPP.Project = _Project;

          // A new extra-files list is attached for convertSrc to fill; it is released in the
          // finally block.
          MPP.ExtraFiles = new TStringList();
          MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepLIST;

          MP.convertSrc(MPP);

          // The external project is saved only when lines were produced and a project extension is
          // configured.
          if ((_Project.count() > 0) && (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT).length() != 0)) {

              saveExtProject(_Project);
          }

          //* Save output
          if (Output.count() > 0) {
              // FN is reused: "docs\" + "P1" + "." + the text-document extension.
              FN.setLength(0);
              FN.append(FPE_Sts.DestDocuDirectory);   // Export directory
              FN.append(FPE_Sts.ProjectName);
              FN.append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC));
              Idea2Text.saveToFileIfDiff(FPE_Sts, Output, FN.toString(), true, false);

              addGeneratedDoc(FN.toString());
          }

          // pass the extra files to the caller's list
          if (ExtraFileList != null) {
              // The loop walks from the last extra file to the first, adding each as "name=" with
              // the integer 4 passed to addIntVal.
              for (Ind = MPP.ExtraFiles.count(); Ind > 0;) {
                  Ind--;
                  ExtraFileList.addIntVal(new StringBuffer().append(MPP.ExtraFiles.get(Ind)).append('=').toString(), 4);
              }
          }

      } finally {
          // The objects held by the extra-files list are cleared before the list itself is
          // destroyed; then the parameter block and the project list are destroyed.
          Utils_Mem.clearStringsWithObjects(MPP.ExtraFiles);
          SysUtils.DestroyNotNil(MPP.ExtraFiles);
          MPP.ExtraFiles = null;
          MPP.Destroy();
          _Project.Destroy();

          // The event-symbol prefix is emptied, and resetPrgDefines is called on the macro
          // processor before PrgDefines is destroyed.
          FPE_Sts.MP_MethodEventSymbolPrefix.setLength(0);
          MP.resetPrgDefines();
          PrgDefines.Destroy();
          Macros.clearPrgLists(PrgLists);
          PrgLists.Destroy();
          MP.clearLocalDefines();

          Output.Destroy();
      }
  }

  /**
   * Works in three passes over UserFile. The first pass collects existing include lines, and
   * deletes those naming only generated modules. If no include line was found, the second pass
   * finds the insertion point after the module-begin line. The third pass inserts or rewrites
   * includes in the order of the Includes list.
   */
  public void smartIncludes(TStringList UserFile, TStringList Includes, TStringList AllModules,
    TStringList GenAllModules,
    TStringList ExtModules,  TStringList GenExtModules,
    TStringList ChangesDescr, String ModuleName, boolean Implement) {

  //* Searches User header file for User includes and modify them
  //* according Includes list. Adds new items (files) from
  //* Includes list; Updates directories according Includes list;
  //* Removes includes of generated modules that are not in the module lists
  //* UserFile:        Soubor, ktery prochazim
  //* Includes:        Seznam jmen souboru, ktere maji byt includeovane (1. soubor na 1. radce)
  //* ModuleName:      Jmeno aktualniho modulu
  //* Implement:       Jedna se o soubor *.c (ne *.h)??

      int Line = 0, Pos = 0, UserIncludeAtLine = 0;
      int ModIndx = 0;
      StringBuffer IncludeMatchSyntax = new StringBuffer();
      StringBuffer IncludeKeyWord = new StringBuffer();
      StringBuffer IncludeCommand = new StringBuffer();
      StringBuffer IncludeDeclaration = new StringBuffer();
      StringBuffer ModuleBeginMatchSyntax = new StringBuffer();
      StringBuffer ModuleBeginMatchSyntax2 = new StringBuffer();
      StringBuffer ModuleBeginKeyWord = new StringBuffer();
      StringBuffer Module = new StringBuffer();
      StringBuffer Method = new StringBuffer();
      StringBuffer ModuleDir = new StringBuffer();


      // -1 means no ignore mark. Otherwise this holds the index of the "User includes" line when
      // that line starts with a comment, and includes after it are not scanned.
      int IgnoreUserIncludesAfterLine = 0;
      TStringList SrcIncludes = null;
      TModuleRec ModuleRec = null;
      boolean Found = false, Matches = false;
      boolean AnyChange = false;

      // With an empty include list, UserFile is returned unchanged.
      if (Includes.count() == 0) {
          // No User includes -> no update
          return;
      }

      if (!FPE_Sts.UpdateUserModuleIncludes) {
          return;
      }

      TCompilerDesc CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;

      //* Ziskam syntaxi vkladani includu  podle kompilatoru
      IncludeCommand.setLength(0);
      IncludeCommand.append(CurCompilerDesc.IncludeCmd);
      IncludeMatchSyntax.setLength(0);
      IncludeMatchSyntax.append(IncludeCommand);
      IncludeKeyWord.setLength(0);
      // The searchable keyword is taken from the compiler's include syntax; without one, no
      // include line can be located, so the method returns.
      IncludeKeyWord.append(SimpleSyntax.getKeyWordFromSyntax(IncludeMatchSyntax.toString()));
      if (IncludeKeyWord.length() == 0) {
          // Syntax contains only mnemos -> no keyword to search
          return;
      }

      IgnoreUserIncludesAfterLine = -1; // -1 = no ignore mark
      // Only the match syntax is altered for matching; IncludeCommand stays in its raw form and is
      // used to build new include lines.
      SimpleSyntax.spacesIntoSyntax(IncludeMatchSyntax);
      SrcIncludes = new TStringList();
      try {
          Line = 0;
          Pos = 1;
          // Line and position are passed through wrapper objects, and the search results are
          // copied back from them.
          SYSTEM_PLONGINT lineRef = new SYSTEM_PLONGINT(Line);
          SYSTEM_PLONGINT posRef = new SYSTEM_PLONGINT(Pos);
          Found = Utils.findSymbolInModule(UserFile, "User includes", lineRef, posRef);
          Pos = posRef.val;
          Line = lineRef.val;
          // Comment mark in the line? Remeber as ignore mark
          if (Found && ((CurCompilerDesc.CommentBegin.length() != 0) && SysUtils.Trim(UserFile.get(Line)).startsWith(CurCompilerDesc.CommentBegin.toString()) ||
              ((CurCompilerDesc.CommentLine.length() != 0) && SysUtils.Trim(UserFile.get(Line)).startsWith(CurCompilerDesc.CommentLine.toString())))) {
              IgnoreUserIncludesAfterLine = Line;
          }

          Line = 0;
          //* Posouvam se az na konec souboru
          UserIncludeAtLine = 0;
          do {
              Pos = 1;
              lineRef = new SYSTEM_PLONGINT(Line);
              posRef = new SYSTEM_PLONGINT(Pos);
              Found = Utils.findSymbolInModule(UserFile, IncludeKeyWord.toString(), lineRef, posRef);
              Pos = posRef.val;
              Line = lineRef.val;
              if (!Found || (IgnoreUserIncludesAfterLine > 0) && (Line > IgnoreUserIncludesAfterLine)) {
                  break;
              }
              Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), IncludeMatchSyntax.toString(),
                                                             ModuleDir, Module, Method, false, true);

              if (!Matches) {
                  Line++;
                  continue;
              }

              // The first matching include line becomes the insertion point for new includes.
              if (UserIncludeAtLine <= 0) {
                  UserIncludeAtLine = Line;
              }

              if (Module.length() != 0) {
                  // Modules in AllModules or ExtModules are recorded with their directory and
                  // line. Modules found only in the generated lists are deleted from the file, and
                  // any other module is recorded too.
                  if (AllModules.indexOf(Module.toString()) >= 0 || ExtModules.indexOf(Module.toString()) >= 0) {
                      //* Remember the existing include line

                      ModuleRec = new TModuleRec();
                      ModuleRec.ModuleDir.setLength(0);
                      ModuleRec.ModuleDir.append(ModuleDir);
                      ModuleRec.IncludeAtLine = Line;
                      SrcIncludes.addObject(Module.toString(), ModuleRec);

                  } else if(((GenAllModules != null) && (GenAllModules.indexOf(Module.toString()) >= 0)) ||
                     ((GenExtModules != null) && (GenExtModules.indexOf(Module.toString()) >= 0))) {
                      // delete currently generated item
                      UserFile.delete(Line);
                      // After the delete, the next line moves up to this index; decrementing here
                      // makes the Line++ below rescan it, and the ignore mark moves up by one for
                      // the same reason.
                      Line--; // do not shift after inserting/deleting
                      IgnoreUserIncludesAfterLine--;
                      AnyChange = true;
                  } else {
                      //* Remember the existing include line

                      ModuleRec = new TModuleRec();
                      ModuleRec.ModuleDir.setLength(0);
                      ModuleRec.ModuleDir.append(ModuleDir);
                      ModuleRec.IncludeAtLine = Line;
                      SrcIncludes.addObject(Module.toString(), ModuleRec);
                  }
              }

              Line++;
          } while (true);

          // No include line matched, so the insertion point is searched after the module-begin
          // line: the implementation syntaxes are used when Implement is true, the interface
          // syntaxes otherwise.
          if (UserIncludeAtLine <= 0) {
              if (Implement) {
                  ModuleBeginMatchSyntax.setLength(0);
                  ModuleBeginMatchSyntax.append(CurCompilerDesc.ImplementModuleBegin);
                  ModuleBeginMatchSyntax2.setLength(0);
                  ModuleBeginMatchSyntax2.append(CurCompilerDesc.ImplementModuleBegin2);
              } else {
                  ModuleBeginMatchSyntax.setLength(0);
                  ModuleBeginMatchSyntax.append(CurCompilerDesc.InterfaceModuleBegin);
                  ModuleBeginMatchSyntax2.setLength(0);
                  ModuleBeginMatchSyntax2.append(CurCompilerDesc.InterfaceModuleBegin2);
              }

              ModuleBeginKeyWord.setLength(0);
              ModuleBeginKeyWord.append(SimpleSyntax.getKeyWordFromSyntax (ModuleBeginMatchSyntax.toString()));
              if (IncludeKeyWord.length() != 0) {
                  SimpleSyntax.spacesIntoSyntax(IncludeMatchSyntax);
                  Line = 0;
                  do {
                      Pos = 1;
                      lineRef = new SYSTEM_PLONGINT(Line);
                      posRef = new SYSTEM_PLONGINT(Pos);
                      Found = Utils.findSymbolInModule(UserFile, ModuleBeginKeyWord.toString(),
                                                   lineRef, posRef);
                      Pos = posRef.val;
                      Line = lineRef.val;
                      if (!Found) {
                          // If no begin mark is found, UserIncludeAtLine stays 0, so new includes
                          // go at the top of the file.
                          Utils_Console.logConsole_CDE(new StringBuffer("Warning: Module begin mark not found \"").append(ModuleName).append('"').toString());
                          break;
                      }
                      // Module is preset to ModuleName before matching, and a line is accepted
                      // only if Module still equals ModuleName after the match.
                      Module.setLength(0);
                      Module.append(ModuleName);

                      Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), ModuleBeginMatchSyntax.toString(),
                                                                     ModuleDir, Module, Method, false, true);

                      if (Matches && (new String(Module).contentEquals(ModuleName))) {
                          UserIncludeAtLine = Line + 1; // Insert after modulbegin
                          break;
                      }
                      Module.setLength(0);
                      Module.append(ModuleName);
                      // The second begin syntax is tried only when the compiler defines one.
                      if (ModuleBeginMatchSyntax2.length() != 0) {
                          Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line),
                                       ModuleBeginMatchSyntax2.toString(),
                                       ModuleDir, Module, Method, false, true);
                          if (Matches && (new String(Module).contentEquals(ModuleName))) {
                              UserIncludeAtLine = Line + 1; // Insert after modulbegin
                              break;
                          }
                      }

                      Line++;
                  } while (true);
              }
          }


          //* Inserting new items (files) from Includes list
          SrcIncludes.setSorted(true);
          Line = 0;
          // Each Includes line is handled in order, so new includes end up in the same order as
          // the list.
          do {
              Pos = 1;
              lineRef = new SYSTEM_PLONGINT(Line);
              posRef = new SYSTEM_PLONGINT(Pos);
              Found = Utils.findSymbolInModule(Includes, IncludeKeyWord.toString(),
                                           lineRef, posRef);
              Pos = posRef.val;
              Line = lineRef.val;
              if (!Found) {
                  break;
              }

              //* Tries to match Includes line with include syntax
              Matches = SimpleSyntax.matchLineWithInternSntx(Includes.get(Line),
                            IncludeMatchSyntax.toString(),
                            ModuleDir, Module, Method, false, true);

              if (!Matches) {
                  Line++;
                  continue;
              }

              if (Module.length() != 0) {
                  ModIndx = SrcIncludes.indexOf(Module.toString());
                  // For a module not yet included, a line is inserted at the insertion point.
                  // Every recorded line at or after that point shifts down one (insert at 5: a
                  // record at 7 becomes 8), and the insertion point advances past the new line.
                  if (ModIndx < 0) {
                      IncludeDeclaration.setLength(0);
                      IncludeDeclaration.append(IncludeCommand);
                      SimpleSyntax.replaceInternSyntax(IncludeDeclaration,
                              ModuleDir.toString(), Module.toString(), Method.toString());
                      UserFile.insert(UserIncludeAtLine, IncludeDeclaration.toString());
                      AnyChange = true;

                      for(ModIndx = SrcIncludes.count(); ModIndx > 0;) {
                          ModIndx--;
                          if (((TModuleRec) SrcIncludes.getObject(ModIndx)).IncludeAtLine >= UserIncludeAtLine) {
                              ((TModuleRec) SrcIncludes.getObject(ModIndx)).IncludeAtLine++;
                          }
                      }

                      UserIncludeAtLine++;
                  } else {
                      // For a module already included, the line is rewritten only if its directory
                      // differs; new includes then follow this line.
                      ModuleRec = (TModuleRec) SrcIncludes.getObject(ModIndx);
                      if (new String(ModuleDir).contentEquals(ModuleRec.ModuleDir) == false) {
                          IncludeDeclaration.setLength(0);
                          IncludeDeclaration.append(IncludeCommand);
                          SimpleSyntax.replaceInternSyntax(IncludeDeclaration,
                              ModuleDir.toString(), Module.toString(), Method.toString());
                          UserFile.put(ModuleRec.IncludeAtLine, IncludeDeclaration.toString());
                          AnyChange = true;
                      }
                      UserIncludeAtLine = ModuleRec.IncludeAtLine + 1;
                  }
              }
              Line++;
          } while(true);

      } finally {
          // The list and its objects are freed through a pointer wrapper, and the wrapper's value
          // is copied back.
          SYSTEM_PPOINTER srcIncludesRef = new SYSTEM_PPOINTER(SrcIncludes);
          Utils_Mem.freeStringsWithObjects(srcIncludesRef);
          SrcIncludes = (TStringList) srcIncludesRef.val;
      }

      // A change note is added only when something changed and a description list was supplied.
      if (AnyChange && (ChangesDescr != null)) {
          ChangesDescr.add("  > updated list of included header files");
      }
  }

  /**
   * Returns the index of the first line at or after FromLine whose declaration matches, or -1 if
   * none does, and puts the matched method name into FoundEventName.
   */
  public int findEventCode(TStringList UserFile, String Module,
  String EventName, String EventSntx, int FromLine,
             StringBuffer FoundEventName) {
      int Result = -1;
      StringBuffer DeclKeyWord = new StringBuffer();
      StringBuffer SrcModuleDir = new StringBuffer();
      StringBuffer SrcModule = new StringBuffer();
      StringBuffer SrcMethod = new StringBuffer();
      int Line = 0, PP = 0, TmpI = 0, BrcktNest = 0;
      boolean DeclContainsModule = false, SkipParams = false, Matches = false;
      boolean Found = false;

      Result = -1;

      // "|||" separates alternative syntaxes, and the first one is tried before the rest. PP is
      // 1-based: for "A|||B", PP is 2, the first call uses Copy(1,1) = "A", and the second uses
      // Copy from 5 = "B". The remainder may itself contain "|||" and is split again by recursion.
      PP = 1 + EventSntx.indexOf("|||");
      if (PP > 0) {
          Result = findEventCode(UserFile, Module.toString(), EventName.toString(),
                  SYSTEM.Copy(new StringBuffer().append(EventSntx), 1, PP - 1).toString(), FromLine, FoundEventName);
          if (Result < 0) {
              Result = findEventCode(UserFile, Module.toString(), EventName.toString(),
                       SYSTEM.Copy(new StringBuffer().append(EventSntx), PP + "|||".length(),
                               EventSntx.length()).toString(),
                       FromLine, FoundEventName);
          }
          return Result;
      }
      //* Pokud je jako jmeno udalost pouzito *, pak vybiraji konkretni jmeno

      //* 1. pokusim se najit mezi udalostma
      //*** Ziskam klicove slovo z definice, pat neco jako "M#_C_#_[#E#]"
      DeclKeyWord.setLength(0);
      // If the syntax yields no keyword, the event name itself is searched for.
      DeclKeyWord.append(SimpleSyntax.getKeyWordFromSyntax(EventSntx.toString()));
      if (DeclKeyWord.length() == 0) {
          DeclKeyWord.setLength(0);
          DeclKeyWord.append(EventName);
      }

      if (DeclKeyWord.length() != 0) {

          // With an empty event name, -1 is returned.
          if (EventName.length() == 0) {
              //* No event name -> nothing to search
              return Result;
          }

          //* Pokud definice obsahuje #M# pak modul musi matchnout!
          DeclContainsModule = 1 + EventSntx.indexOf("#M#") > 0;

          //* Pokud maji evnty/metody mit stejne parametry nez definice,
          //* pokud parametry v definici nejsou tak je nemam brat v potar
          SkipParams = true;
          //*** #C# nemusi nutne byt jenom pred zavorkou s parametry.
          //*** If #C# lies inside an open parenthesis, the parameters are compared too.
          PP = 1 + EventSntx.indexOf("#C#");
          // Parentheses are counted up to and including the #C# marker. For "f(#C#)", PP is 3 and
          // the count reaches 1, so parameters take part in the match.
          if (PP > 0) {
              BrcktNest = 0;
              for (TmpI = 1; TmpI <= PP; TmpI++) {
                  switch(EventSntx.charAt(TmpI-1)) {
                  case '(':
                      BrcktNest++;
                      break;
                  case ')':
                      BrcktNest--;
                      break;
                  }
              }
              if (BrcktNest > 0) {
                SkipParams = false;
              }
          }

          Line = FromLine;
          do {
              PP = 1;
              SYSTEM_PLONGINT lineRef = new SYSTEM_PLONGINT(Line);
              SYSTEM_PLONGINT posRef = new SYSTEM_PLONGINT(PP);
              Found = Utils.findSymbolInModule(UserFile, DeclKeyWord.toString(),
                    lineRef, posRef);
              PP = posRef.val;
              Line = lineRef.val;

              if (!Found) {
                  break;
              }

              //* Tries to match the line with the event syntax
              SrcModule = new StringBuffer();
              SrcModule.append(Module);
              SrcMethod.setLength(0);
              Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line),
                        EventSntx.toString(), SrcModuleDir, SrcModule, SrcMethod,
                        SkipParams, true);
              // "*" accepts any method name, and the name actually found is returned through
              // FoundEventName.
              if (Matches && (("*".equals(EventName) || new String(SrcMethod).contentEquals(EventName)) && (!DeclContainsModule || new String(SrcModule).contentEquals(Module)))) {
                  //* A nasel event v codu
                  Result = Line;
                  FoundEventName.setLength(0);
                  FoundEventName.append(SrcMethod);
                  break;
              }
              // Searching resumes on the line after a keyword hit that did not match.
              Line++;
          } while (true);
      }

      return Result;
  }

}
