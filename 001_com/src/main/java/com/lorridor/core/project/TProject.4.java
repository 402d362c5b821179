/*
 * Extends the project base class with operations on components (beans), user modules and generated
 * documents, all working through the shared status object FPE_Sts. Several methods walk all
 * components with getNextCompnt, which steps through a root component's inherited children before
 * moving on to the next entry of the bean list, to find or update components linked to a shared
 * component. Additions and removals go through addPrjItem or deletePrjItem and then a prjChanged
 * call that records a description of the change. setExtProjectFileDate compares file ages to
 * decide whether the external compiler project file is analyzed.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TItemBoolList;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject
{
        /**
         * Shared status object passed to every helper; supplies configuration flags, the target
         * CPU, the destination directories and the external project file name and age.
         */
        public TPE_Sts FPE_Sts;
        /**
         * Configuration that addUserModule leaves enabled when a module is added to the current
         * configuration only.
         */
        public TConfiguration ActiveConfiguration;

        /**
         * Reloads a component's template from the system file Templts\<template>.cpu for a CPU or
         * Templts\<template>.dev otherwise, returning true only when the file opened, its header
         * matched the component type and the template was loaded; each failure beeps and returns
         * false.
         */
        public boolean restoreDefaultBeanTemplateSettings(TCompnt Bean)
        {
                boolean Result = false;
                TStringList StrList = null;
                StringBuffer Ext = new StringBuffer();
                TSavedTemplDescr Descr = null;
                TAbstractStorage Strg = null;

                Result = false;

                // With no component or an empty template name there is nothing to restore.
                if( (Bean == null) || (Bean.Template.length() == 0) )
                {
                        Insp.errorBeep(FPE_Sts);
                        return Result;
                }

        // The CPU check picks both the registered template list and the file extension, so a CPU
        // component with template X reads Templts\X.cpu.
        if( Bean instanceof TCpu )
        {
          StrList = Config.CpuTemplates;
          Ext.setLength(0);
          Ext.append("cpu");

        }
        else
        {
          StrList = Config.DevTemplates;
          Ext.setLength(0);
          Ext.append("dev");
        }

        // Only templates registered in the matching list may be restored.
        if( StrList.indexOf(Bean.Template.toString()) < 0 )
        {
                Insp.errorBeep(FPE_Sts);
                return Result;
        }

        Strg = Utils_StorageTxt.createStorageFromInputStream
                (
                Idea2Text.openSysInputStream(FPE_Sts,
                                new StringBuffer("Templts\\").append(Bean.Template).append('.').append(Ext).toString()
                            )
                 );
        // A null storage means the template file could not be opened.
        if( Strg == null )
        {
                Insp.errorBeep(FPE_Sts);
                return Result;
        }

        // The outer finally destroys the storage on every path, including the early return after a
        // header mismatch.
        try
        {
                try
                {
                        // The descriptor is needed only for reading the header and is destroyed in
                        // the inner finally before the template itself is loaded.
                        Descr = new TSavedTemplDescr(FPE_Sts);

                                // load header and check components type
                            if(!new String(Bean.getCompType()).contentEquals(Config.loadBeanTemplateHeader(FPE_Sts,
                                                    Strg,
                                                    Bean instanceof TCpu,
                                                    Descr,
                                                    false)
                                                  )
                          )
                            {
                            Insp.errorBeep(FPE_Sts);
                            return Result;
                            }
                }
                finally
                {
                        if( Descr != null ) Descr.Destroy();
                }

                         // load template
                 Bean.loadTemplate(new StringBuffer().append(Bean.Template), Strg);
                replaceTemporaryInhrNames(Bean);

                // The change message names the template that was restored.
                prjChanged(new StringBuffer("Restore default template settings ").append(Bean.Template).toString());

                Result = true;
            }
        finally
        {
            if( Strg != null ) Strg.Destroy();
        }
    return Result;
  }

      /**
       * Creates a component of Bean_Type, initializes it and loads its state from the storage; a
       * load error is only logged, so the component is returned even when its state is partly
       * loaded.
       */
      public TCompnt loadBean(String /*const*/ Bean_Name, String /*const*/ Bean_Type,
                          TAbstractStorage Strg)
  {
      TCompnt Result = null;

      Result = new TCompnt(
                          new StringBuffer().append(Bean_Type),
                          FPE_Sts
                          );

      // The non-short-circuit & always calls getPeripheralInitBean, and initComp gets true only
      // when both the configuration flag and the component's own flag are set.
      Result.initComp( FPE_Sts.CnfAssignBeanNameToPrph &
                      Result.getPeripheralInitBean()
                     );

      try
      {
          // assign name, only if it is meanigfull
          if( Bean_Name.length() != 0 ) Result.set_CompName(Bean_Name.toString());
          Result.load_State(Strg);
      }
      catch(Exception e)
      {
          // The stack trace is printed only in debug mode; the console message is always written.
          if (PEDebug.isFSLdebug())
              e.printStackTrace();

          Utils_System.logConsole(new StringBuffer("Error during loading component \"").append(Bean_Name).append("\" from project file").toString());
      }

      return Result;
  }

  /**
   * Collects every other component whose links include ShrBean; returns null rather than an empty
   * list when none is found, so callers must check for null.
   */
  public TObjectList getPredecessorsOfSharedBean(TCompnt ShrBean)
  {
      TObjectList Result = null;
      TCompnt Bean = null;

      Result = null;
      do
      {
          Bean = getNextCompnt(Bean);

          if( Bean == null ) break;

          // Components without any links and the shared component itself are skipped.
          if( Bean.ContainsLinkToAnyBean &&
              (Bean != ShrBean) &&
              Bean.containsLinkTo(ShrBean)
            )
            {
            if( Result == null ) Result = TObjectList.create();
            Result.add(Bean);
            }

      } while(true);

      return Result;
  }

    /**
     * For every other component with links, calls applyInterfaceToSharedBean on each inspector
     * link item that refers to ShrBean; a null ShrBean applies this to every link item of those
     * components.
     */
    public void applyInterfaceToSharedBeans(TCompnt ShrBean)
    {
        TInspItem Itm = null;
        TObjectList List = null;
        int Ind = 0;
        TCompnt Bean = null;

        do
        {
            Bean = getNextCompnt(Bean);
            if (Bean == null) break;

            if (Bean.ContainsLinkToAnyBean && (Bean != ShrBean))
            {
                List = TObjectList.create();
                try
                {
                    // All inspector items are gathered into a temporary list that is destroyed in
                    // the finally block for each component.
                    Bean.PropList.getAllItems(List, false);
                    Ind = List.count();
                    // The list is walked from its last item down to index 0.
                    while (Ind > 0)
                    {
                        Ind--;
                        Itm = (TInspItem) List.get(Ind);
                        if ((Itm instanceof TInhrLinkItem) &&
                                ((ShrBean == null) || (((TInhrLinkItem) Itm).getBean() == ShrBean))
                                )
                            ((TInhrLinkItem) Itm).applyInterfaceToSharedBean();
                    }
                } finally
                {
                    if (List != null) List.Destroy();
                }
            }
        } while (true);
    }

  public void disableInterfaceToSharedBean(TCompnt ShrBean)
  {
    TCompnt Bean = null;

    // A null shared component makes this a no-op, unlike applyInterfaceToSharedBeans, where null
    // means all.
    if( ShrBean == null ) return;

    do
    {
      Bean = getNextCompnt(Bean);

      if( Bean == null ) break;

      if( Bean.ContainsLinkToAnyBean &&
          (Bean != ShrBean)
        )
        {
        // Each linked component other than the shared one turns off its owner settings for
        // ShrBean.
        Bean.disableOwnerSettingsForSharedBean(ShrBean, true);
        }

    } while(true);

  }

  public TCompnt findBean(int CompNumb)
  {
    // Searches bean nodes by numeric id; the cast assumes that node type holds only components.
    return (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN, CompNumb);
  }


  /**
   * True when ABean is the target CPU or is the same instance as one of the enabled components;
   * comparison is by reference, not by name.
   */
  public boolean validEnblBeanInstance(TCompnt ABean)
  {
    boolean Result = false;

    TCompnt PrjBean = null;

    Result = (ABean == FPE_Sts.TgtCpu);

    if( Result ) return Result;

    PrjBean = null;

    // getNextEnabledCompnt is walked from null until it yields null or ABean is met.
    do
    {
      PrjBean = getNextEnabledCompnt(PrjBean);
      if( PrjBean == null ) break;
      if( PrjBean != ABean ) continue;
      Result = true;
      break;
    } while(true);

    return Result;
  }


    /**
     * Returns null without changing the project when Progs cannot create the given program type;
     * otherwise the program is added, the change recorded and the project checked.
     */
    public TProgram addProg(String ProgType)
    {
        TProgram Result = null;

        // create item
        Result = Progs.createProgram(ProgType.toString(), FPE_Sts);
        if (Result == null) return Result;

        addPrjItem(Result);
        prjChanged("Add external module to the project");
        check();
        return Result;
    }

    /**
     * Registers a generated documentation file once, marking it generated now whether it is new or
     * already present.
     */
    public void addGeneratedDoc(String FileName)
    {
    TDocumentation Doc = null;

    // A name starting with the documentation directory, compared case-insensitively, is cut to the
    // part after that directory and handled again by a recursive call.
    if( FileName.toString().toUpperCase().startsWith(FPE_Sts.DestDocuDirectory.toString().toUpperCase()) )
        {
        addGeneratedDoc(
			SYSTEM.Copy(new StringBuffer().append(FileName),
			(FPE_Sts.DestDocuDirectory.length() + 1),
			FileName.length()
		).toString());
        return;
        }
    Doc = (TDocumentation)findItemByCaseInsensitiveName(FileName.toString(), 65536);
    // An existing entry found by case-insensitive name is only re-marked, so a file is never
    // listed twice.
    if( Doc != null ) // do not add one item twice
        {
        Doc.Generated = Cnfgrtns.TDocGenerated.dgGENERATED_NOW;
        return;
        }
    Doc = new TDocumentation(FPE_Sts);
    Doc.Generated = Cnfgrtns.TDocGenerated.dgGENERATED_NOW;
    Doc.setNodeName(FileName.toString());
    addPrjItem(Doc);
    // Adding a document uses prjChanged_GenCodeValid instead of prjChanged.
    prjChanged_GenCodeValid("");
   }

    /**
     * Adds a user module by file name or re-enables the existing one, returning aumERROR, aumADDED
     * or aumENABLED and storing the program's numeric id in Uid on success.
     */
    public Project.TAddUsrModuleResult addUserModule(String RelFileName, boolean AddToCurrentConfOnly, SYSTEM_PLONGINT Uid)
    {
        Project.TAddUsrModuleResult Result = null;

        int Ind = 0;

        StringBuffer Ext = new StringBuffer();
        StringBuffer PT = new StringBuffer();

        TUserProgram Prog = null;
        TConfiguration Cfg = null;
        TItemBoolList EnblList = null;
        TPrjNode NodeData = null;
        PEtypes.TExtType ExtType;

        Result = Project.TAddUsrModuleResult.aumERROR;

        // first, we have to check proper file for absolute path
        if (RelFileName.toString().toUpperCase().startsWith(FPE_Sts.DestEvntDirectory.toString().toUpperCase()))
        {
            // remove absolute part from the filename
            return addUserModule(
			SYSTEM.Copy(new StringBuffer().append(RelFileName), 
			(FPE_Sts.DestEvntDirectory.length() + 1),
			1024
		).toString(), AddToCurrentConfOnly, Uid);
        }


        // If the file is not found under the event directory, its name is rebuilt from an existing
        // absolute directory; when that gives a different name the method recurses with it, and
        // when it does not exist either the result is aumERROR.
        if (!Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.DestEvntDirectory).append(RelFileName).toString()))
        {
            PT.setLength(0);
            PT.append(Utils_Files.getExistingAbsDirFromRelFile("", RelFileName.toString()));
            PT.append(SysUtils.ExtractFileName(RelFileName.toString()));
            if (!Idea2Text.prjFileExists(FPE_Sts, PT.toString()))
            {
                return Result;
            } else if (!SysUtils.SameText(PT.toString(), RelFileName.toString()))
                return addUserModule(PT.toString(), AddToCurrentConfOnly, Uid);
        }

        Ext.setLength(0);
        Ext.append(Utils_Files.extractFileExtWithoutDot(RelFileName.toString()));

        // A file without an extension cannot be classified and yields aumERROR.
        if (Ext.length() == 0)
            return Result;

        // determine extention and add user program
        if (SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)))
        {
            ExtType = PEtypes.TExtType.extCODE;
            PT.setLength(0);
            PT.append("user");
        } else if (SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)))
        {
            ExtType = PEtypes.TExtType.extHEADER;
            PT.setLength(0);
            PT.append("header");
        } else if (SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extASMBL)))
        {
            ExtType = PEtypes.TExtType.extASMBL;
            PT.setLength(0);
            PT.append("user");
        } else
        {
            return Result;
        }

        // Searches user programs from last to first by relative path plus file name,
        // case-insensitively; only when the index has reached 0 with no match is a new program
        // added.
        Ind = getUsrProgCount();
        do
        {
            if (Ind > 0)
            {
                Ind--;
            } else
            {
                // not found -- we will add it
                Prog = ((TUserProgram) addProg(PT.toString()));
                if (Prog != null)
                {
                    Prog.setParams(ExtType, Utils_Files.extractFileNameOnly(RelFileName.toString()), SysUtils.ExtractFilePath(RelFileName.toString()));
                    Prog.check();

                    // Uid receives the new program's id, which also serves as the bit index in
                    // each configuration's enabled list.
                    Uid.val = Prog.getNumbId();
                    Result = Project.TAddUsrModuleResult.aumADDED;

                    // When adding to the current configuration only, the module's bit is cleared
                    // in every other configuration; configurations without a list for that node
                    // type are skipped.
                    if (AddToCurrentConfOnly)
                    {
                        // disable program in the other configurations
                        NodeData = findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Uid.val);

                        Ind = getCnfgCount();

                        while (Ind > 0)
                        {
                            Ind--;
                            Cfg = getCnfg(Ind);
                            if (Cfg == ActiveConfiguration) continue;

                            EnblList = Cfg.getEnblList(NodeData.NodeType);

                            if (EnblList == null) continue;

                            EnblList.setBoolAt(Uid.val, false);
                        }
                    }
                }
                return Result;
            }

            if ((SysUtils.SameText(new StringBuffer().append(((TUserProgram) getUsrProg(Ind)).getRelativePath()).append(((TUserProgram) getUsrProg(Ind)).getFileNameWithExt()).toString(), RelFileName.toString()))) break;
        } while (true);

        // An existing match is enabled and its id returned with aumENABLED instead of adding a
        // duplicate.
        getUsrProg(Ind).setProgEnabled(true);
        Uid.val = ((TUserProgram) getUsrProg(Ind)).getNumbId();

        Result = Project.TAddUsrModuleResult.aumENABLED;

    return Result;
  }

  /**
   * Returns false when the id does not name a user program; otherwise removes, records and
   * destroys it.
   */
  public boolean delUserModule(int Id)
    {
    boolean Result = false;

    TProgram Prog = null;
    StringBuffer WasName = new StringBuffer();

    // find program item
     Prog = (TProgram)findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Id);
    if( (Prog == null) || !(Prog instanceof TUserProgram) )
        {
                Result = false;
                return Result;
        }

        // The node name is copied before removal because the program is destroyed afterwards.
        WasName.setLength(0);
        WasName.append(Prog.getNodeName());

        // delete user item from project, find it and delete
    deletePrjItem(Prog);
    prjChanged(new StringBuffer("Delete user module from project ").append(WasName).toString());
    // Destroyed only after the change message has been built from the copied name.
    Prog.Destroy();
    Result = true;

    return Result;
  }

    /**
     * Returns the first bean for null; otherwise climbs InheritsFrom links while the component is
     * a predecessor to reach its root, asks the root for the next component after Bean, and moves
     * to the bean list entry after the root when the root yields none or itself; callers stop at
     * null.
     */
    public TCompnt getNextCompnt(TCompnt Bean)
    {
        TCompnt Result = null;
        TCompnt RootBean = null;

        if (Bean == null)
            Result = getBean(0);
        else
        {
            RootBean = Bean;

            while ((RootBean != null) && RootBean.NodeInfo.Predecessor)
                RootBean = Beans.getBeanFromItem((TInhrItem) RootBean.NodeInfo.InheritsFrom);

            // If the climb ends without a root, Bean itself is used as the root.
            if (RootBean == null) RootBean = Bean;

            Result = RootBean.getNext_Compnt(Bean);

            if ((Result == null) || (Result == RootBean))
                Result = getBean(getFBeanList().indexOf(RootBean) + 1);
        }

        return Result;
    }

  /**
   * Updates the external project file name and age, but only when a target CPU and compiler
   * description exist and that compiler analyzes project files.
   */
  public void setExtProjectFileDate()
  {
    int Age = 0;
    TCompilerDesc CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;
    TCpu MainCpu = (TCpu) FPE_Sts.TgtCpu;

    if( (MainCpu == null) || (CurCompilerDesc == null) ||
        !CurCompilerDesc.AnalyzeProjectFile
      ) return;

    // First candidate: the project path with the compiler's project extension.
    FPE_Sts.ExtProjectFileName.setLength(0);
    FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt());
    FPE_Sts.ExtProjectFileName.append('.');
    // first try with extention defined by compiler description
    FPE_Sts.ExtProjectFileName.append(
                                      CurCompilerDesc.Exts[PEtypes.TExtType.extPROJECT.ordinal()]
                                      );

    if( !Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.ExtProjectFileName.toString()) )
      {
      // second try with same name as main generation project file
      FPE_Sts.ExtProjectFileName.setLength(0);
      FPE_Sts.ExtProjectFileName.append(FPE_Sts.GenProjectDirectory);
      FPE_Sts.ExtProjectFileName.append(FPE_Sts.GenProjectName);
      FPE_Sts.ExtProjectFileName.append('.');

      FPE_Sts.ExtProjectFileName.append(
                                        CurCompilerDesc.Exts[PEtypes.TExtType.extPROJECT.ordinal()]
                                        );

      if( !Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.ExtProjectFileName.toString()) )
        {
        FPE_Sts.ExtProjectFileName.setLength(0);
        FPE_Sts.ExtProjectFileAge = -1;
        return;
        }
      }

    FPE_Sts.ExtProjectFileAge = Idea2Text.prjFileGetAge(FPE_Sts,
                                                FPE_Sts.ExtProjectFileName.toString()
                                                );

    // try the generation info file too
    if (
      (CurCompilerDesc != null) &&
      Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(getProjectPathWithoutExt()).append('.').append(CurCompilerDesc.GenerationInfoFileExt).toString())
    )
    {
      Age = Idea2Text.prjFileGetAge(FPE_Sts, new StringBuffer().append(getProjectPathWithoutExt()).append('.').append(CurCompilerDesc.GenerationInfoFileExt).toString());

      // A newer generation info file raises the stored age and returns at once, so the .pe
      // comparison below is skipped.
      if( Age > FPE_Sts.ExtProjectFileAge )
      {
        FPE_Sts.ExtProjectFileAge = Age;
        return;
      }
    }

    // try .pe too
    if ( Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(getProjectPathWithoutExt()).append('.').append("pe").toString())
    )
    {
      Age = Idea2Text.prjFileGetAge(FPE_Sts, new StringBuffer().append(getProjectPathWithoutExt()).append('.').append("pe").toString());
      if( Age < FPE_Sts.ExtProjectFileAge ) analyzeExtProjectFile();  // external project file is newer - analyze it
    }
  }

}
