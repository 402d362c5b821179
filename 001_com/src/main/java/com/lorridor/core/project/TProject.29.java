/*
 * Manages a project's configurations and keeps its list of external (generated) modules in line
 * with the files produced by generation. createNewConfiguration builds a configuration from the
 * current enable states of beans and user programs. selectActiveConfiguration first saves the
 * outgoing state through updateActiveConfiguration, then applies the new configuration's flags to
 * the CPU, beans and user programs, and finally checks the project. updateExternalModules compares
 * the external programs against the generated file list, asks the user about files no longer
 * generated, and adds newly generated ones. ActiveConfiguration, ProjectCheckDisabled,
 * FInsideCheckFamilyOwners and FPE_Sts.InsideBeanTmgCheck are the state these steps share.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TExternalProgram;
import com.lorridor.core.components.TGeneratedProgram;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.files.UtilsFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import mhc.runtime.pas.SYSTEM;
import org.eclipse.core.runtime.NullProgressMonitor;

public class TProject extends IPEProject {

  /**
   * Set to true only while selectActiveConfiguration re-applies bean enable flags, and cleared in
   * a finally block just before checkFamilyOwners is called.
   */
  public boolean FInsideCheckFamilyOwners;

  /**
   * Supplies the project used by updateExternalModules when it compares a project file with its
   * previously generated copy, so it must be set before that comparison can run.
   */
  public ProjectPEclient     clientProject;

  //* General Project System information fields
  public TPE_Sts FPE_Sts;     // Reference structure for other PE units

  /** Main MCU/Family of the project */
  public TCpu FMainCpu;

  /**
   * Raised by selectActiveConfiguration while the target CPU is switched, and then restored to its
   * previous value.
   */
  public boolean ProjectCheckDisabled = false;

  /**
   * Stays null until a configuration is selected; createNewConfiguration selects the first
   * configuration it creates while this is still null.
   */
  public TConfiguration ActiveConfiguration;
  

  /**
   * Runs generation with a NullProgressMonitor, so no progress is reported anywhere.
   */
  public boolean doGenerateWithoutMonitor() 
  { 
    return doGenerate(new NullProgressMonitor());
  }

  
  //routines for Configuration(s) handling ============================================================================================
  public void createNewConfiguration_addToCfgFromList(Project.TNewCnfSetObjEnbl SetObjEnbl, TConfiguration Cfg, TObjectList List)
  { int Ind = 0;
    TPrjNode NodeData = null;
    boolean Enbl = false;
    
    // Returns early on a null or empty list, or when the configuration has no enable list for the
    // first item's node type; that type is then used as the key for every item in the list.
    if ((List == null) || (List.count() == 0) || (Cfg.getEnblList(((TPrjNode) List.get(0)).NodeType) == null))
       return;

    // Walks the list from the last item to the first, adding one enable entry per item.
    for (Ind = List.count(); Ind > 0;) {
      Ind--;
      NodeData = (TPrjNode) List.get(Ind);
      // depByCurr copies each item's current enabled state, while enbl and dsbl force every entry
      // to true or to false.
      switch (SetObjEnbl) {
        case depByCurr : Enbl = NodeData.getEnabled(); break;
        case enbl : Enbl = true; break;
        case dsbl : Enbl = false; break;
        // An unknown mode fails the assertion, and the entry is still recorded as disabled.
        default :  DelphiSystem.Assert(false, "createNewConfiguration_addToCfgFromList - unsupported SetObjEnbl"); Enbl = false; break;
      }

      // The entry is keyed by the item's numeric id, which is how selectActiveConfiguration looks
      // it up later.
      Cfg.getEnblList(NodeData.NodeType).add(NodeData.getNumbId(), Enbl);    
    }  
  }
  
  
  public TConfiguration createNewConfiguration(Project.TNewCnfSetObjEnbl SetObjEnbl)
  { TConfiguration Result = null;
    int Num = 0;
    int Ind = 0;

    Result = new TConfiguration(FPE_Sts);
    // Finds the lowest N for which "ConfigurationN" is unused, comparing without regard to case; a
    // match breaks the inner loop early and leaves Ind below the count, so the next N is tried.
    // Example: with Configuration1 and configuration2 present, the result is Configuration3.
    do {
      Num++;
      for (Ind = 0; Ind < getCnfgCount(); Ind++)
        if (SysUtils.SameText(getCnfg(Ind).getNodeName(), new StringBuffer("Configuration").append(String.valueOf(Num)).toString()))
           break;
    } while (!(Ind >= getCnfgCount()));

    Result.setNodeName(new StringBuffer("Configuration").append(String.valueOf(Num)).toString());

    // A target CPU id of 0 means that no main CPU was set.
    if (FMainCpu != null)
       Result.TgtCpuNumbId = FMainCpu.CompNumb;
    else
       Result.TgtCpuNumbId = 0;

    // Only beans and user programs get enable entries; the target CPU is stored separately, as
    // TgtCpuNumbId.
    createNewConfiguration_addToCfgFromList(SetObjEnbl, Result, getFBeanList());
    createNewConfiguration_addToCfgFromList(SetObjEnbl, Result, getFUsrProgList());

    addPrjItem(Result);
    // Selecting the first configuration also saves the UI state and runs a full project check.
    if (ActiveConfiguration == null) selectActiveConfiguration(Result);
    prjChanged("Create new project configuration");
    return Result;  
  }

  
  /** Project: Configurations <BR>  Update the ACTIVE PROJECT CONFIGURATION object with current STATE from UI - call when
leave (go to another configuration) */
  public void updateActiveConfiguration()
  { int Ind = 0;
    TCpu Cpu = null;
    TCpu WasTgtCpu = null;
    TConfiguration Cnfg = null;
    int WasTgtCpuNumbId = 0;
    
    if (ActiveConfiguration != null) {
      Cnfg = ActiveConfiguration;
      // The previous target is kept so that an unsupported CPU selection survives when no CPU is
      // enabled.
      WasTgtCpuNumbId = Cnfg.TgtCpuNumbId;
      WasTgtCpu = null;
      Cnfg.TgtCpuNumbId = 0;
      // Scans the CPUs from last to first and takes the first enabled one as the target. On the
      // way it notes the old target only if that CPU is disabled and unsupported, and only if it
      // lies after the enabled CPU in the list.
      for (Ind = getCpuCount(); Ind > 0;) {
        Ind--;
        Cpu = getCpu(Ind);
        if (Cpu.getCompEnabled()) {
          Cnfg.TgtCpuNumbId = Cpu.CompNumb;
          break;
        } else if ((Cpu.CompNumb == WasTgtCpuNumbId) && Cpu.isUnsupported())
          WasTgtCpu = Cpu;
      }
      
      if ((Cnfg.TgtCpuNumbId == 0) && (WasTgtCpu != null))
         // Keep an unsupported selection if nothing else is enabled
         Cnfg.TgtCpuNumbId = WasTgtCpuNumbId;

      // Saves each bean's current enable flag under its CompNumb.
      for (Ind = getBeanCount(); Ind > 0;) {
        Ind--;
        Cnfg.getBeanList().setBoolAt(getBean(Ind).CompNumb, getBean(Ind).getCompEnabled());
      }

      // Saves each user program's enable flag under its numeric id.
      for (Ind = getUsrProgCount(); Ind > 0;) {
        Ind--;
        Cnfg.getUsrProgList().setBoolAt(getUsrProg(Ind).getNumbId(), getUsrProg(Ind).getProgEnabled());
      }

    }
  }

  public void selectActiveConfiguration(TConfiguration Cnfg)
  { int Ind = 0;
    TCompnt Cmp = null;
    TProgram Prog = null;
    boolean Enbl = false;
    boolean WasPrjCheckDsbld = false;
    boolean WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;

    // Held true for the whole switch and restored in the finally block, even when a step throws.
    FPE_Sts.InsideBeanTmgCheck = true;
    try {
      // Must run before ActiveConfiguration is replaced at the assignment below, otherwise the
      // outgoing configuration would not receive the current UI state.
      updateActiveConfiguration();

      // Clears the Enabled flag on every configuration; only the newly selected one is re-enabled
      // at the end.
      for (Ind = getFCnfgList().count(); Ind > 0;) {
        Ind--;
        if (((TConfiguration) getFCnfgList().get(Ind)).get_Enabled())
          ((TConfiguration) getFCnfgList().get(Ind)).setEnabled(false);
      }

      ActiveConfiguration = Cnfg;
      // A null configuration only clears the flags, records the change and checks the project.
      if (Cnfg != null) {
        // Update beans enabled status
        for (Ind = getBeanCount(); Ind > 0;) {
          Ind--;
          Cmp = getBean(Ind);
          Enbl = Cnfg.getBeanList().getBoolAt(Cmp.CompNumb);
          if (!Enbl && Cmp.getCompEnabled()) // disable first
           {
            Cmp.setCompEnabled(false);
            Cmp.doBeanCheck(false, false, null);
          }

        }

        WasPrjCheckDsbld = ProjectCheckDisabled;
        try {
          // Checks stay suppressed while the CPU is selected. They are re-enabled just after
          // setRequiredItemValue on a matching CPU, and the finally block restores the saved value
          // in every case.
          ProjectCheckDisabled = true; // not check the project - switching Cnfg

          // First enable target CPU
          Cmp = null;
          for (Ind = getCpuCount(); Ind > 0;) {
            Ind--;
            // A CPU whose number matches but that is unsupported is skipped; if none qualifies,
            // the main CPU is cleared.
            if ((getCpu(Ind).CompNumb == Cnfg.TgtCpuNumbId) && !getCpu(Ind).isUnsupported()) {
              Cmp = getCpu(Ind);
              selectMainCpu((TCpu) Cmp);
              Cmp.setRequiredItemValue("*", "$=DSBL=$", "", -1L);
              ProjectCheckDisabled = false;
              break;
            }
          }

          if (Cmp == null)
            selectMainCpu(null);

        }
        finally {
          ProjectCheckDisabled = WasPrjCheckDsbld; // restore
        }

        // update Beans Cnfg.
        try {
          FInsideCheckFamilyOwners = true;

          // Enable/disable rest of the beans, including the new Target CPU
          for (Ind = getBeanCount(); Ind > 0;) {
            Ind--;
            Cmp = getBean(Ind);
            Enbl = Cnfg.getBeanList().getBoolAt(Cmp.CompNumb);
            if (Enbl != Cmp.getCompEnabled()) {
              Cmp.setCompEnabled(Enbl);
              if (!Enbl) Cmp.doBeanCheck(false, false, null);
            }
          }

        }
        finally {
          // Cleared before checkFamilyOwners runs, and also when a bean call throws.
          FInsideCheckFamilyOwners = false;
          checkFamilyOwners();
        }

        // update User progs Cnfg.
        for (Ind = getFUsrProgList().count(); Ind > 0;) {
          Ind--;
          Prog = getUsrProg(Ind);
          Enbl = Cnfg.getUsrProgList().getBoolAt(Prog.getNumbId());
          if (Enbl != Prog.getProgEnabled())
            Prog.setProgEnabled(Enbl);
        }

        Cnfg.setEnabled(true);
      }

      // The change label carries an empty name when no configuration was selected.
      prjChanged(new StringBuffer("Select active configuration ").append(Cnfg != null ? Cnfg.getNodeName() : "").toString());

    }
    finally {
      FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
      // The project check runs after the timing flag is restored, and also after an exception.
      check(); // check the project
    }
  }

  //routines for Generated & External modules handling ============================================================================================
  public void updateGenAndExtModules_prepareFileList(String BaseDir, TStringList Files)
  { int Ind = 0;
    StringBuffer CurFilNam = new StringBuffer();

    // First pass: each entry that starts with BaseDir (ignoring case) is replaced by its text from
    // position BaseDir.length()+1 on, so listed paths become relative to BaseDir.
    Ind = Files.count();
    while(Ind > 0)
    {
      --Ind;
      CurFilNam.setLength(0);
      CurFilNam.append(Files.get(Ind));
      if (CurFilNam.toString().toUpperCase().startsWith(BaseDir.toString().toUpperCase()))
         Files.put(Ind, SYSTEM.Copy(new StringBuffer().append(CurFilNam), BaseDir.length() + 1, CurFilNam.length()).toString());
    }

    // Second pass, walking backwards so deletions don't shift entries not yet visited: a header
    // entry is dropped when the list also holds a code file with the same path and base name, e.g.
    // "a/x.<header ext>" is dropped if "a/x.<code ext>" is present.
    Ind = Files.count();
    while (Ind > 0)
    {
      --Ind;
      CurFilNam.setLength(0);
      CurFilNam.append(Files.get(Ind));
      // delete from list Header if there is present appropriate Code file
      if (SysUtils.SameText(Utils_Files.extractFileExtWithoutDot(CurFilNam.toString()), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER)) && (Files.indexOf(new StringBuffer().append(SysUtils.ExtractFilePath(CurFilNam.toString())).append(Utils_Files.extractFileNameOnly(CurFilNam.toString())).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString()) >= 0))
         Files.delete(Ind);
    }
  }

  public void updateExternalModules(TStringList NewGenExtraFileList, TStringList PrevGenExtraFileList)
  { // remove external modules that are no more generated from the project, add the newly generated ones
    TStringList Files = null;
    int Ind = 0;
    int FInd = 0;
    int PrevInd = 0;
    TGeneratedProgram Prog = null;
    TUserProgram UsrProg = null;
    PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
    boolean ConvertToUserModule = false;
    boolean SrcFileExists = false;
    boolean UserChangesDetected = false;
    InputStream StrmForSrcFile = null;
    StringBuffer SrcDir = new StringBuffer();
    StringBuffer RelPrjFile = new StringBuffer();
    StringBuffer CurFile = new StringBuffer();
    StringBuffer Ext = new StringBuffer();
    StringBuffer ProgFileName = new StringBuffer(); // not expanded, not with path
    StringBuffer SrcDir_Hdr = new StringBuffer();
    StringBuffer RelPrjFile_Hdr = new StringBuffer();
    StringBuffer NewSrcDir = new StringBuffer();

    if (NewGenExtraFileList != null)
    { // update new ext. files while generate from the list
      // During generation, only entries of the given list whose integer value is 5 are taken.
      Files = new TStringList();
      for (FInd = NewGenExtraFileList.count(); FInd > 0;)
      {
        --FInd;
        if (NewGenExtraFileList.getIntVal(FInd) == 5)
         Files.add(NewGenExtraFileList.getName(FInd));
      }
    }
    else
    {
      // Outside generation, the file list comes from getGeneratedFiles; a null result leaves the
      // project unchanged.
      Files = getGeneratedFiles(16384);
      if (Files == null) return;
      // remove duplicates
      for (FInd = Files.count(); FInd > 0;)
      {
        --FInd;
        if (Files.indexOf(Files.get(FInd)) != FInd)
           Files.delete(FInd);
      }
    }

    try
    {
      // Makes the listed paths relative to the generation destination directory before they are
      // matched against programs.
      updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
      for (Ind = getFExtProgList().count(); Ind > 0;)
      {
        --Ind;
        Prog = (TGeneratedProgram) getFExtProgList().get(Ind);
        // Only external programs whose directory lies inside the project directory are checked;
        // all others are left untouched.
        if (Prog.FDir_GenProg.toString().toUpperCase().startsWith(FPE_Sts.ProjectDirectory.toString().toUpperCase()))
        { // a current external program located in the project => we can do the checks
          ProgFileName.setLength(0);
          ProgFileName.append(Prog.getNodeNameWithType());
          // Match by the bare name-with-type first, then by the program directory plus that name.
          FInd = Files.indexOf(ProgFileName.toString()); // search for WITHOUT PATH
          if (FInd < 0)
              FInd = Files.indexOf(new StringBuffer().append(Prog.FDir_GenProg).append(ProgFileName).toString()); // search for WITH PATH
          if (FInd < 0 && SysUtils.SameText("PE_ProjectInfo", Utils_Files.extractFileNameOnly(ProgFileName.toString())) && NewGenExtraFileList != null)
             continue; // keep PE_ProjectInfo while generating

          // The program's file is no longer generated. Unless the checks below set
          // ConvertToUserModule, the program is removed from the project.
          if(FInd < 0)
          {
            ConvertToUserModule = false;
            ExtT = PEtypes.TExtType.extHEADER;
            // Without the previous list nothing can be compared, so ConvertToUserModule stays
            // false and the program is deleted.
            if(PrevGenExtraFileList != null) // the check needs the list of previously generated files
            {
              Ext.setLength(0);
              Ext.append(Utils_Files.extractFileExtWithoutDot(ProgFileName.toString()));
              // Resolves the extension to a source kind by stepping from extHEADER up to extASMBL;
              // if nothing matches, ExtT ends past extASMBL.
              while((ExtT.isLeqThan(PEtypes.TExtType.extASMBL)) && (!SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts, ExtT))))
                ExtT = ExtT.next();

              if((Ext.length() != 0) && (ExtT.isLeqThan(PEtypes.TExtType.extASMBL)))
              { // still source file
                PrevInd = PrevGenExtraFileList.indexOfName(new StringBuffer().append(Prog.FDir_GenProg).append(ProgFileName).toString()); // examine in last generated source files WITH PATHS
                if (PrevInd < 0) PrevInd = PrevGenExtraFileList.indexOfName(ProgFileName.toString()); // if not found, examine without path
                if((PrevInd >= 0) && (PrevGenExtraFileList.getIntVal(PrevInd) == 5)) // one of Programs still has the code => do the check
                { SrcDir.setLength(0);
                  // The previous list's value is a directory, which is expanded against
                  // Config.SystemDirectory before the file name is appended.
                  SrcDir.append(PrevGenExtraFileList.getValue(PrevInd)); // get the src dir of the ext file => last generated
                  NewSrcDir.setLength(0);
                  NewSrcDir.append(Utils_Files.expandRelDir(Config.SystemDirectory.toString(), SrcDir.toString(), false));
                  NewSrcDir.append(ProgFileName);
                  SrcDir.setLength(0);
                  SrcDir.append(NewSrcDir);
                  // Opening the stream doubles as an existence test: FileNotFoundException means
                  // the last generated copy is absent.
                  try
                  { StrmForSrcFile = new FileInputStream(SrcDir.toString());
                  }
                  catch(FileNotFoundException e)
                  { StrmForSrcFile = null;
                  }

                  SrcFileExists = StrmForSrcFile != null;
                  if(SrcFileExists)
                  { // File exists in the last generated source dir => COMPARE with the project file
                    RelPrjFile.setLength(0);
                    RelPrjFile.append(Prog.FDir_GenProg).append(ProgFileName);
                    // Strips the generated-project directory prefix, so RelPrjFile becomes
                    // project-relative for the comparison and for findUserProg.
                    if(RelPrjFile.toString().toUpperCase().startsWith(FPE_Sts.GenProjectDirectory.toString().toUpperCase()))
                      SYSTEM.Delete(RelPrjFile, 1, FPE_Sts.GenProjectDirectory.length());

                    
                    // Compare project file with its generated counter-part
                    UserChangesDetected = !UtilsFile.sameProjectFileContent(RelPrjFile.toString(), StrmForSrcFile, clientProject.getProjectFile().getProject(), null);
                    try
                    {  StrmForSrcFile.close();
                    } catch (IOException e)
                    {
                    }

                    // An unchanged code file also has its matching header compared; the header's
                    // result replaces the code file's result only when the header exists.
                    if (!UserChangesDetected && ExtT == PEtypes.TExtType.extCODE)
                    { // check also the appropriate header
                      SrcDir_Hdr.setLength(0);
                      SrcDir_Hdr.append(SysUtils.ExtractFilePath(SrcDir.toString()));
                      SrcDir_Hdr.append(Utils_Files.extractFileNameOnly(SrcDir.toString()));
                      SrcDir_Hdr.append('.');
                      SrcDir_Hdr.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));

                      RelPrjFile_Hdr.setLength(0);
                      RelPrjFile_Hdr.append(SysUtils.ExtractFilePath(RelPrjFile.toString()));
                      RelPrjFile_Hdr.append(Utils_Files.extractFileNameOnly(RelPrjFile.toString()));
                      RelPrjFile_Hdr.append('.');
                      RelPrjFile_Hdr.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
                      
                      try
                      { StrmForSrcFile = new FileInputStream(SrcDir_Hdr.toString());
                      }
                      catch(FileNotFoundException e)
                      { StrmForSrcFile = null;
                      }

                      SrcFileExists = StrmForSrcFile != null;
                      if(SrcFileExists)
                      { // compare header file too
                        UserChangesDetected = !UtilsFile.sameProjectFileContent(RelPrjFile_Hdr.toString(),StrmForSrcFile, clientProject.getProjectFile().getProject(), null);
                        try
                        {  StrmForSrcFile.close();
                        } catch (IOException e)
                        {
                        }
                      }
                    }

                    if(UserChangesDetected)
                    { // CONFIRMATION CHOICE, 6 = "Yes"
                       // Here "Yes" keeps the file as a user module, and any other answer deletes
                       // it from disk before the program is removed.
                       if(EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS,
                                                    new StringBuffer().append("The project file \"").append(Prog.getNodeNameWithType()).append("\" is no more generated ").
                                                        append("by the Processor Expert, however there are changes detected between original file and file in the project.\r").
                                                       append("Keep the project file? \r\r").append("- Select \"Yes\" to keep the file in the project.\r")
                                                        .append("- Select \"No\" to remove file from project and delete from disk.").toString()) == 6)
                         ConvertToUserModule = true;
                       else
                       { // delete file from disk
                         Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(Prog.FDir_GenProg).append(ProgFileName).toString());
                       }
                    }
                  }
                  else
                  { // source file no more exists in the destination
                    RelPrjFile.setLength(0);
                    RelPrjFile.append(Prog.FDir_GenProg).append(ProgFileName);
                    if(RelPrjFile.toString().toUpperCase().startsWith(FPE_Sts.GenProjectDirectory.toString().toUpperCase()))
                      SYSTEM.Delete(RelPrjFile, 1, FPE_Sts.GenProjectDirectory.length());
                    // When the last generated copy is gone the question is reversed: 7 keeps the
                    // file, and any other answer deletes it.
                    if(EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, new StringBuffer().append( "Module no more generated: \"").append(ProgFileName).append( "\".\r").append("Remove from project and delete from disk?").toString()) == 7)
                        ConvertToUserModule = true;    // 7 = "No": keep the file as a user module
                    else
                    { // delete file from disk
                      Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(Prog.FDir_GenProg).append(ProgFileName).toString());
                    }
                  }
                }
              }
            }

            if (ConvertToUserModule)
            { // convert this external program to user program

              // Reuses a user program already registered under the project-relative path.
              // Otherwise it creates one flagged CreatedFromExtraFile, so a later regeneration can
              // remove it again.
              UsrProg = findUserProg(RelPrjFile.toString());
              if (UsrProg == null)
              { // still can be exist in user list
                UsrProg = (TUserProgram) Progs.createProgram("user", FPE_Sts);
                UsrProg.setProgEnabled(false);
                UsrProg.setParams(ExtT, Utils_Files.extractFileNameOnly(RelPrjFile.toString()), SysUtils.ExtractFilePath(RelPrjFile.toString()));
                UsrProg.CreatedFromExtraFile = true;
                addPrjItem(UsrProg);
              }
              // Enables the user program, whether it was found or newly created.
              UsrProg.setProgEnabled(true);
            }
            else
            { // Delete the ext. module
              // The external program is removed from the project list first and then destroyed.
              deletePrjItem(Prog);
              Prog.Destroy();
            }
          }
          else
            Files.delete(FInd); // already in the project, don't add it again
        }
      }

      // Add the rest of modules in the list created during generation
      Files.sort();
      // Adds the remaining files in sorted order. A library extension maps to extLIBRARY,
      // otherwise the source-kind scan is used, and files with no recognised extension are
      // skipped.
      for(Ind = 0; Ind < Files.count(); ++Ind)
      {
        CurFile.setLength(0);
        CurFile.append(Files.get(Ind));
        Ext.setLength(0);
        Ext.append(Utils_Files.extractFileExtWithoutDot(CurFile.toString()));
        if(Ext.length() != 0)
        {
          if (!SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLIBRARY)))
          {
            ExtT = PEtypes.TExtType.extHEADER;
            while((ExtT.isLeqThan(PEtypes.TExtType.extASMBL)) && (!SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts, ExtT))))
              ExtT = ExtT.next();
          }
          else
            ExtT = PEtypes.TExtType.extLIBRARY;

          if ((ExtT.isLeqThan(PEtypes.TExtType.extASMBL)) || (ExtT == PEtypes.TExtType.extLIBRARY))
          { // add the external file as a generated program to the prog. list
            // With a previous list, a user program created from an extra file at the same
            // project-relative path is removed, so the file does not appear as both a user and an
            // external module.
            if(PrevGenExtraFileList != null)
            { // remove the same file from User modules
              RelPrjFile.setLength(0);
              RelPrjFile.append(CurFile);
              if(RelPrjFile.toString().toUpperCase().startsWith(FPE_Sts.ProjectDirectory.toString().toUpperCase()))
                 SYSTEM.Delete(RelPrjFile, 1, FPE_Sts.ProjectDirectory.length());

               UsrProg = findUserProg(RelPrjFile.toString());
              if ((UsrProg != null) && ((UsrProg.CreatedFromExtraFile)))
              { // this was originally extra file => delete from user prg.
                deletePrjItem(UsrProg);
                UsrProg.Destroy();
              }
            }

            // Builds the external program from the file: its name without extension becomes the
            // node name, and its directory fills the cleared FDir_GenProg buffer.
            Prog = (TExternalProgram) Progs.createProgram("external", FPE_Sts);
            Prog.FExt_GenProg = ExtT;
            Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile.toString()));
            Prog.FDir_GenProg.setLength(0);
            Prog.FDir_GenProg.append(SysUtils.ExtractFilePath(CurFile.toString()));

            addPrjItem(Prog);
          }
        }
      }
    }
    finally
    {
      // The working list is destroyed in the finally block, on both the generation path and the
      // normal path.
      Files.Destroy();
    }
  }

}
