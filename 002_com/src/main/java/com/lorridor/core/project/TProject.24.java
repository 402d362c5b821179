package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.TRegExpr;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

@SuppressWarnings("serial")
public class TProject extends IPEProject {
  public TPE_Sts FPE_Sts;

  /** Compares the old and the new file.
   *  Returns ctfNO_CHANGE if the file matches an ignore pattern or its content did not change,
   *  otherwise the result of the comparison (ctfDIFFERENT if the new file doesn't exist or on error). */
  public Project.TCompareFileResult compareFiles(String OldFileName/*IN*/, String NewFileName /*IN*/,
                                         TStringList OldFileContent /*OUT-OPTIONAL*/,
                                         boolean AllPrjCmpGenCode,
                                         boolean IgnoreTrailingSpaces,
                                         TApproveCmpTxtFilesChanges_StampLinesRec Info) {
    Project.TCompareFileResult Result;
    TStringList OldStrList = null;
    TStringList NewStrList = null;
    int Ind;

    if (AllPrjCmpGenCode && (FPE_Sts.AllPrjCmp_IgnoreFiles != null))
    {
      for (Ind = FPE_Sts.AllPrjCmp_IgnoreFiles.count(); Ind-- > 0;)
      {
        if (FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind) == null)
        {
          FPE_Sts.AllPrjCmp_IgnoreFiles.putObject(Ind, TRegExpr.create());
          ((TRegExpr)FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind)).setExpression(FPE_Sts.AllPrjCmp_IgnoreFiles.get(Ind));
        }
        // Ignore patterns are compiled lazily on first use and cached as the list item's object,
        // so each pattern string is parsed only once. The match runs against the upper-cased new
        // file name.
        if (((TRegExpr)FPE_Sts.AllPrjCmp_IgnoreFiles.getObject(Ind)).exec(SysUtils.UpperCase(NewFileName))) {
          return Project.TCompareFileResult.ctfNO_CHANGE;
        }
      }
    }

    Result = Project.TCompareFileResult.ctfDIFFERENT;
    if (!Idea2Text.prjFileExists(FPE_Sts, NewFileName)) {
      return Result;
    }

    try
    {
      // Stamp-line aware comparison needs an Info record, and either a time-stamp index or a
      // whole-project generated-code comparison. Otherwise the two files are compared as a whole
      // and any difference gives ctfDIFFERENT.
      if ((Info != null) && ((Info.TimeStampIndex >= 0) || AllPrjCmpGenCode))
      {
        OldStrList = new TStringList();
        NewStrList = new TStringList();
        Idea2Text.loadFromPrjFile(FPE_Sts, OldStrList, OldFileName);
        Idea2Text.loadFromPrjFile(FPE_Sts, NewStrList, NewFileName);
        if (OldFileContent != null) {
          OldFileContent.assign(OldStrList);
        }
        try
        {
          if (AllPrjCmpGenCode)
          {
            Result = Project.compareTextFiles(FPE_Sts, OldStrList, NewStrList, IgnoreTrailingSpaces, Project.TApproveCompTxtFilesChangesType.aprvChngs_GEN_STAMP_LINES, Info);
          }
          else
          {
            Result = Project.compareTextFiles(FPE_Sts, OldStrList, NewStrList, IgnoreTrailingSpaces, Project.TApproveCompTxtFilesChangesType.aprvChngs_TXT_STAMP_LINES, Info);
          }
        }
        finally
        {
          OldStrList.Destroy();
          NewStrList.Destroy();
        }
      }
      else
      if (!SysUtilsReplacement.compareFiles(OldFileName, NewFileName))
      {
        return Result;
      }
      else
      {
        Result = Project.TCompareFileResult.ctfNO_CHANGE;
      }
    }
    catch (Exception EE)
    {
      PEDebug.printStackTraceForDebug(EE);
      /* File didn't exists or something like that - consider it as a different file */
      Result = Project.TCompareFileResult.ctfDIFFERENT;
    }

    return Result;
  }

  /**
   * Decides what happens to the freshly generated user module in TmpFileName. Returns true only
   * when NewFileName exists and no hidden ".new" file was produced, so the caller may discard
   * TmpFileName. oweDONT_GENERATE returns false at once and touches no file.
   */
  public boolean renameUserModuleExt(
          String TmpFileName,/*IN*/
          String NewFileName,/*IN*/
          String prevGenFileName,/*IN FileName after previous code generation generation*/
          Types.TOverWriteUserModules UsrModuleUpdate,/*IN*/
          SYSTEM_PPOINTER AllTimeStampLines/*OUT*/)
  {
    /*True if the user module file (NewFileName) already exists and no hidden
      new file was generated, so the temporarily generated file (TmpFileName)
      is not needed */
    boolean Result;
    String OldFileName;
    String genHiddenFileName = "";
    TApproveCmpTxtFilesChanges_StampLinesRec info = null;

    Result = false;
    OldFileName = "";

    if (UsrModuleUpdate == Types.TOverWriteUserModules.oweDONT_GENERATE)
    {
      return Result;
    }

    if (Idea2Text.prjFileExists(FPE_Sts, NewFileName))
    {
      /* user module already exists */
      OldFileName = NewFileName;
    }
    else
    if (Idea2Text.prjFileExists(FPE_Sts, prevGenFileName))
    {
      // The module from the previous generation is reused. It is moved when both paths lie under
      // the project directory, otherwise it is copied.
      OldFileName = prevGenFileName;
      if (Utils_Text.beginsWith_CaseInsens(OldFileName, FPE_Sts.ProjectDirectory.toString()) &&
          (NewFileName.startsWith(FPE_Sts.ProjectDirectory.toString())))
      {
        Idea2Text.moveFile(FPE_Sts, OldFileName, NewFileName);
      }
      else
      {
        Idea2Text.copyPrjFile(FPE_Sts, OldFileName, NewFileName);
      }
    }
    if (Idea2Text.prjFileExists(FPE_Sts, NewFileName))
    {
      info = new TApproveCmpTxtFilesChanges_StampLinesRec();
      try {
        info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts,
                (TStringList)AllTimeStampLines.val,
                FPE_Sts.ProjectDirectory.toString(), OldFileName);
        info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
        // Not ctfDIFFERENT means the user's file still matches the generated code apart from stamp
        // lines (and comments, when those are ignored). The existing file is then kept, renamed
        // only if its name changed, and TmpFileName is left in place.
        if (compareFiles(TmpFileName, OldFileName, null, false, true, info) != Project.TCompareFileResult.ctfDIFFERENT)
        {
          if (!OldFileName.equalsIgnoreCase(NewFileName))
          {
            if (SysUtilsReplacement.extractFilePath(OldFileName).equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewFileName))) {
              Idea2Text.moveFile(FPE_Sts, OldFileName, NewFileName);
            } else {
              Idea2Text.copyPrjFile(FPE_Sts, OldFileName, NewFileName);
            }
          }
          return Result;
        }
      } finally {
        info.Destroy();
      }

      switch (UsrModuleUpdate) {
        case oweGENERATE_NEW:
          // A dot-prefixed sibling with a ".new" suffix, e.g. Events.c -> .Events.c.new in the
          // same directory.
          genHiddenFileName = SysUtilsReplacement.extractFilePath(NewFileName) + "." + SysUtils.ExtractFileName(NewFileName) + ".new";
          break;
        case oweCONFIRM:
          genHiddenFileName = SysUtilsReplacement.extractFilePath(NewFileName) + "." + SysUtils.ExtractFileName(NewFileName) + ".new";
          DelphiSystem.Assert(false, "TProject.renameUserModuleExt: oweCONFIRM not supported");
          break;
        // No break: after logging it falls through to oweIGNORE, leaving genHiddenFileName empty
        // so the existing module is kept.
        case oweALWAYS_OVERWRITE:
          if (!Config.ProjectAutoTesting) {
            Utils_Console.logConsole_Internal(SysUtils.ExtractFileName(NewFileName) + " - the user module is overwritten because of user settings (see Project Options - always overwrite user modules)");
          }
        case oweIGNORE:
          break;
        default:
          DelphiSystem.Assert(false, "TProject.renameUserModuleExt: unuspported UsrModuleUpdate");
      }

      // A hidden file from an earlier run is deleted first, so the move below always creates a
      // fresh one.
      if (genHiddenFileName.length() != 0)
      {
        /* Zmazat skryty novy subor */
        Idea2Text.deletePrjFile(FPE_Sts, genHiddenFileName);
      }
    }

    if (genHiddenFileName.length() == 0)
    {
      /* Pokial je vygenerovanie noveho modulu zakazane tak nastavit priznak aby sa zmazal docasny subor*/
      if (Idea2Text.prjFileExists(FPE_Sts, NewFileName)) {
        Result = true;
      } else {
        // No user module exists yet, so the generated file becomes the user module.
        Idea2Text.moveFile(FPE_Sts, TmpFileName, NewFileName);
      }
    }
    else
    {
      Idea2Text.moveFile(FPE_Sts, TmpFileName, genHiddenFileName);
    }

    return Result;
  }

  /**
   * Copies the user's ISR bodies, the user declarations section, and ISRs the generator no longer
   * emits from the user file into genFile.
   */
  public void preserveUserISR_4_DeviceInit(TStringList genFile /*IN-OUT*/, TStringList ISRs /*IN*/, String fileName/*IN*/, TCompilerDesc curCompilerDesc)
  {
    int Ind;
    int GenIsrLine, GenIsrEnd = 0;
    int UsrIsrLine, UsrIsrBeg, UsrIsrEnd;
    StringBuffer BegIsrSyntax = new StringBuffer();
    String EndIsrSyntax = "";
    StringBuffer SrcModuleDir = new StringBuffer();
    StringBuffer SrcModule = new StringBuffer();
    StringBuffer SrcMethod = new StringBuffer();
    String LineStr = "";
    StringBuffer _FoundEventName = new StringBuffer();
    boolean Matches = false;

    assert curCompilerDesc != null;
    BegIsrSyntax.setLength(0);
    BegIsrSyntax.append(curCompilerDesc.InterruptImplementSntx);
    EndIsrSyntax = String.valueOf(curCompilerDesc.InterruptImplementEndSntx);

    TStringList UserFile = new TStringList();
    try
    {
      Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, fileName);
      for (Ind = ISRs.count(); Ind-- > 0;)
      {
        /* Go through all ISRs */
        GenIsrLine = findEventCode(genFile, "", ISRs.get(Ind), BegIsrSyntax.toString(), 0, _FoundEventName);
        if (GenIsrLine < 0) {
          continue;
        }

        UsrIsrLine = findEventCode(UserFile, "", ISRs.get(Ind), BegIsrSyntax.toString(), 0, _FoundEventName);
        if (UsrIsrLine < 0) {
          continue;
        }
        // Skip the header line. The end marker line is excluded by the decrement below, so with a
        // header at 10 and an end marker at 14, lines 11..13 are exchanged.
        UsrIsrLine++;
        GenIsrLine++;

        UsrIsrEnd = UsrIsrLine;
        while (UsrIsrEnd < UserFile.count())
        {
          /* Find end of ISR */
          Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(UsrIsrEnd), EndIsrSyntax, SrcModuleDir, SrcModule, SrcMethod, false, true);
          if (Matches) {
            break;
          }
          UsrIsrEnd++;
        }
        // An ISR without an end marker in either file is left as generated.
        if (UsrIsrEnd >= UserFile.count()) {
          continue;
        }
        UsrIsrEnd--;

        GenIsrEnd = GenIsrLine;
        while (GenIsrEnd < genFile.count())
        {
          /* Find end of ISR */
          Matches = SimpleSyntax.matchLineWithInternSntx(genFile.get(GenIsrEnd), EndIsrSyntax, SrcModuleDir, SrcModule, SrcMethod, false, true);
          if (Matches) {
            break;
          }
          GenIsrEnd++;
        }
        if (GenIsrEnd >= genFile.count()) {
          continue;
        }
        GenIsrEnd--;

        // Deleting repeatedly at the same index removes GenIsrEnd-GenIsrLine+1 lines.
        for (; GenIsrEnd >= GenIsrLine; GenIsrEnd--) {
          genFile.delete(GenIsrLine);
        }
        // Inserting from the last line backwards at one index keeps the user lines in their
        // original order.
        for (; UsrIsrLine <= UsrIsrEnd; UsrIsrEnd--) {
          genFile.insert(GenIsrLine, UserFile.get(UsrIsrEnd));
        }
      }

      /* Replace the generated user declarations section with the one from the user file */
      if (curCompilerDesc.CommentLine.length() != 0) {
        LineStr = curCompilerDesc.CommentLine + " User declarations and definitions";
      } else {
        LineStr = curCompilerDesc.CommentBegin + " User declarations and definitions " + curCompilerDesc.CommentEnd;
      }
      GenIsrLine = genFile.indexOf(LineStr);
      // Index 0 is treated the same as not found.
      if (GenIsrLine <= 0) {
        //Chybna sekcia vo vygenerovanom kode - velke problemy
        String errMsg = "Section \"User declarations and definitions\" not found in the generated code in " + SysUtils.ExtractFileName(fileName);
        Utils_Console.logConsole_CDE(errMsg);
        DelphiSystem.Assert(false, errMsg);
      }
      UsrIsrLine = UserFile.indexOf(LineStr);
      if (UsrIsrLine > 0)
      {
        if (curCompilerDesc.CommentLine.length() != 0) {
          LineStr = curCompilerDesc.CommentLine + " End of user declarations and definitions";
        } else {
          LineStr = curCompilerDesc.CommentBegin + " End of user declarations and definitions " + curCompilerDesc.CommentEnd;
        }
        GenIsrEnd = genFile.indexOf(LineStr);
        if (GenIsrEnd <= GenIsrLine) {
          //Chybna sekcia vo vygenerovanom kode - velke problemy
          String errMsg = "Section \"End of user declarations and definitions\" not found in the generated code in " + SysUtils.ExtractFileName(fileName);
          Utils_Console.logConsole_CDE(errMsg);
          DelphiSystem.Assert(false, errMsg);
        }
        UsrIsrEnd = UserFile.indexOf(LineStr);
        if (UsrIsrEnd > UsrIsrLine)
        {
          /* Odstranit nove vygenerovane deklaracie */
          for (; GenIsrEnd > GenIsrLine + 1; GenIsrEnd--) {
            genFile.delete(GenIsrLine + 1);
          }
          /* A nahrad ich adeklaraciami z nastaveneho UserModuleu */
          for (; UsrIsrEnd > UsrIsrLine + 1; UsrIsrEnd--) {
            genFile.insert(GenIsrEnd, UserFile.get(UsrIsrEnd - 1));
          }
        }
      }

      // Without a configured name, the module is looked up as "MCUinit".
      if (FPE_Sts.McuInitOptions.GenModuleName.length() == 0)
      {
        SrcModule.setLength(0);
        SrcModule.append("MCUinit");
      }
      else
      {
        SrcModule.setLength(0);
        SrcModule.append(FPE_Sts.McuInitOptions.GenModuleName);
      }

      //Najdenie zaciatku a konca modulu
      SYSTEM_PLONGINT ref4_GenIsrLine = new SYSTEM_PLONGINT(GenIsrLine);
      SYSTEM_PLONGINT ref5_GenIsrEnd = new SYSTEM_PLONGINT(GenIsrEnd);
      // GenIsrEnd becomes the insertion point for ISRs found only in the user file.
      Project.findModuleBeginAndEnd(SrcModule.toString(), PEtypes.TExtType.extCODE, genFile, curCompilerDesc, ref4_GenIsrLine, ref5_GenIsrEnd);
      GenIsrLine = ref4_GenIsrLine.val;
      GenIsrEnd = ref5_GenIsrEnd.val;


      if (BegIsrSyntax.toString().startsWith("#C#:|||")) {
        // Removes exactly the 7-character prefix tested above. Delete is 1-based, so the string
        // starts from its eighth character.
        SYSTEM.Delete(BegIsrSyntax, 1, 7);
      }

      UsrIsrLine = -1;
      while (true)
      {
        SrcMethod.setLength(0);
        // "*" matches any event. SrcMethod receives its name, and the search resumes after the
        // previous hit.
        UsrIsrLine = findEventCode(UserFile, "", "*", BegIsrSyntax.toString(), UsrIsrLine + 1, SrcMethod);
        if (UsrIsrLine < 0) {
          break;
        }

        // ISRs still generated were already merged above.
        if (ISRs.indexOf(SrcMethod.toString()) >= 0) {
          continue;
        }

        UsrIsrEnd = UsrIsrLine + 1;
        while (UsrIsrEnd < UserFile.count())
        {
          /* Find end of ISR */
          Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(UsrIsrEnd), EndIsrSyntax, SrcModuleDir, SrcModule, SrcMethod, false, true);
          if (Matches) {
            break;
          }
          UsrIsrEnd++;
        }
        if (UsrIsrEnd >= UserFile.count()) {
          continue;
        }

        UsrIsrBeg = UsrIsrLine;
        while (UsrIsrBeg > 0)
        {
          /* Skontrolovat komentare */
          LineStr = SysUtils.Trim(UserFile.get(UsrIsrBeg - 1));
          if ((LineStr.length() == 0) || (LineStr.charAt(0) != '*') &&
            !LineStr.toString().startsWith("/*") && !LineStr.toString().startsWith(";**") && !LineStr.toString().startsWith("#pragma ")) {
            break;
          }
          UsrIsrBeg--;
        }
        // Each block is framed by blank lines and inserted at the same point, so blocks found
        // later in the user file end up before earlier ones.
        genFile.insert(GenIsrEnd, "");
        for (; UsrIsrBeg <= UsrIsrEnd; UsrIsrEnd--) {
          genFile.insert(GenIsrEnd, UserFile.get(UsrIsrEnd));
        }
        genFile.insert(GenIsrEnd, "");
      }
    }
    finally
    {
      UserFile.Destroy();
    }
  }

  private static void saveGeneratedOldNewFiles(String oldFileName, String newFileName) {
    IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
    IPath workspaceLocation = workspaceRoot.getLocation();
    String workspacePath = UtilsFile.convertToOSPathFormat(workspaceLocation.toString());
    // oldFileName must begin with the workspace path. The remainder keeps its leading separator.
    // For example, workspace C:\ws and C:\ws\p\a.c give C:\ws\TestAllDiffFiles\p\a.c and
    // C:\ws\TestAllDiffFiles\p\a.c_new.
    String relGenFilePath = oldFileName.substring(workspacePath.length());
    String backupFilePath = workspacePath + File.separator + "TestAllDiffFiles" + relGenFilePath;
    File backupFile = new File(backupFilePath);
    File backupFileDir = backupFile.getParentFile();
    backupFileDir.mkdirs();
    SysUtilsReplacement.copyFileOnDisk(oldFileName, backupFilePath, false);
    SysUtilsReplacement.copyFileOnDisk(newFileName, backupFilePath + "_new", false);
  }
}
