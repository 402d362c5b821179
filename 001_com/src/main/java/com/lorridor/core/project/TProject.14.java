/*
 * Holds a project's components, CPUs, user programs, documentation and user folders, and runs the
 * whole-project check. Items are created by the add helpers, which register them through
 * addPrjItem, and the index getters return null outside the list range, which the iteration in
 * getNextEnabledCompnt relies on. check() first runs each enabled component's change script with
 * bounded repeats and rebuilds resource usage on the main CPU. It then sets resources, builds and
 * checks timing, runs bean checks and tests, and checks user programs, restoring the shared
 * FPE_Sts and guard flags in its finally block. checkTiming needs FMainCpu to be set and checks
 * it, its shared devices and the remaining non-shareable components.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject  {
  public TStringList FFamilyOwnersToRunChg;
  public boolean FCheckInterruptUsers;
  public TPE_Sts FPE_Sts;
  public TCpu FMainCpu;
  public boolean MainCpuForDraw;
  public TStringList OneBeanInstances;
  public boolean ProjectCheckDisabled;
  public boolean BeanTestDisabled;
  public boolean ProjectLoading;
  public boolean FProjectCheckNeeded;
  public boolean FTestBeansWithTstErrorBeforeTs2;
  /**
   * Lookup table from TCHG_ChangeLevel ordinal to switch case number, filled lazily by the method
   * below.
   */
  private static int[] $SWITCH_TABLE$com$lorridor$core$pe$PEtypes$TCHG_ChangeLevel;

  /**
   * Built on the first call and kept in the static field; check() indexes it with the ordinal of
   * the level returned by runChgScript.
   */
  private static int[] $SWITCH_TABLE$com$lorridor$core$pe$PEtypes$TCHG_ChangeLevel() {
    // Case numbers follow the declaration order of PEtypes.TCHG_ChangeLevel: each constant maps to its ordinal + 1.
    if ($SWITCH_TABLE$com$lorridor$core$pe$PEtypes$TCHG_ChangeLevel == null) {
      int[] table = new int[PEtypes.TCHG_ChangeLevel.values().length];
      for (PEtypes.TCHG_ChangeLevel value : PEtypes.TCHG_ChangeLevel.values()) table[value.ordinal()] = value.ordinal() + 1;
      $SWITCH_TABLE$com$lorridor$core$pe$PEtypes$TCHG_ChangeLevel = table;
    }
    return $SWITCH_TABLE$com$lorridor$core$pe$PEtypes$TCHG_ChangeLevel;
  }

  /**
   * The new folder starts with the default name its constructor gives; whenever that name clashes
   * exactly with an existing folder, its numeric suffix is bumped and the whole scan starts again.
   */
  public TPrjUserFolder addUserFolder(Cnfgrtns.TFldrType FldrType) {
    TPrjUserFolder Result = null;
    int Len = 0;
    int LenTot = 0;
    int Num = 0;
    StringBuffer Nam = new StringBuffer();

    Result = new TPrjUserFolder( FldrType, FPE_Sts);
    int Ind = getUserFolderCount();
    while (Ind > 0) {
      Ind -= 1;
      if (new String(getUserFolder(Ind).getNodeName()).contentEquals(Result.getNodeName())) {
        Nam.setLength(0);
        Nam.append( Result.getNodeName());
        LenTot = Nam.length();
        Len = LenTot;
        while ((Len > 0) && (SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, Nam.charAt(Len - 1), 256))) Len--;
        if (Len < LenTot) {
          // SYSTEM.Copy is used with a 1-based start and a count: for "User 12", LenTot is 7 and
          // Len is 5, so the suffix "12" becomes 13 and the name "User 13".
          Num = SysUtils.StrToInt(SYSTEM.Copy(new StringBuffer().append( Result.getNodeName()), Len + 1, LenTot - Len).toString());
          Num += 1;
          Result.setNodeName(new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append( Result.getNodeName()), 1, Len)).append(String.valueOf(Num)).toString());
        } else
          Result.setNodeName(new StringBuffer().append(Result.getNodeName()).append(" 0").toString());
        // Restarts from the last folder because the new name may clash with one already passed.
        Ind = getUserFolderCount();
      }
    }
    addPrjItem( Result);
    return Result;
  }

  /**
   * An empty name is never found; matching is exact and case-sensitive, unlike the
   * case-insensitive lookup in checkParentFolderExists.
   */
  public boolean existsUserFolder(String NAME) {
    boolean Result = false;
    int Ind = 0;

    Result = false;
    if (NAME.length() == 0) return Result;
    for(Ind = getFUserFldrList().count() - 1;Ind >= 0;Ind--) if (new String(NAME).contentEquals(((TPrjUserFolder)getFUserFldrList().get(Ind)).getNodeName())) {
      Result = true;
      return Result;
    }
    return Result;
  }

  /**
   * Folder is cleared in place when it equals NodeName ignoring case, so an item is never made its
   * own parent; the caller sees the cleared buffer.
   */
  public void checkParentFolderExists(Cnfgrtns.TFldrType FldrType, StringBuffer Folder, String NodeName) {
    TPrjUserFolder UserFolderParent = null;
    if (SysUtils.SameText(Folder.toString(), NodeName.toString())) Folder.setLength(0);
    if (Folder.length() == 0) return ;
    UserFolderParent = (TPrjUserFolder)findItemByCaseInsensitiveName(Folder.toString(), 1);
    if (UserFolderParent == null) {
      // The new folder first receives a unique default name from addUserFolder and is then renamed
      // to Folder.
      UserFolderParent = addUserFolder( FldrType);
      UserFolderParent.setNodeName(Folder.toString());
    }
  }

  /**
   * Throws when an item of kind 65536 already has this name, ignoring case. The name is rebuilt
   * from getSubDirOrDir applied to its directory plus the bare file name. When that differs from
   * the input, the call repeats with the rebuilt name, so the duplicate test is also applied to
   * that form.
   */
  public TDocumentation addNewDoc(String FileName) {
    TDocumentation Result = null;
    StringBuffer Dir = new StringBuffer();
    StringBuffer RelFileName = new StringBuffer();

    if (findItemByCaseInsensitiveName(FileName.toString(), 65536) != null) throw ExceptionDelphi.Create("Duplicated doc");
    // The documentation directory falls back to the project directory when empty.
    if (FPE_Sts.DestDocuDirectory.length() == 0) {
      Dir.setLength(0);
      Dir.append(FPE_Sts.ProjectDirectory);
    } else {
      Dir.setLength(0);
      Dir.append(FPE_Sts.DestDocuDirectory);
    }
    RelFileName.setLength(0);
    RelFileName.append(Utils_Files.getSubDirOrDir(Dir.toString(), SysUtils.ExtractFilePath(FileName.toString())));
    RelFileName.append(SysUtils.ExtractFileName(FileName.toString()));
    if (SysUtils.SameText(RelFileName.toString(), FileName.toString())) {
      Result = new TDocumentation(FPE_Sts);
      Result.setNodeName(FileName.toString());
      addPrjItem(Result);
      prjChanged(new StringBuffer("Add documentation to the project ").append(SysUtils.ExtractFileName(FileName.toString())).toString());
    } else
      Result = addNewDoc( RelFileName.toString());
    return Result;
  }

  /**
   * Returns null for any index outside 0..count-1; getNextEnabledCompnt uses this to detect the
   * end of the list.
   */
  public TCompnt getBean(int INDEX) {
    TCompnt Result = null;
    if ((INDEX >= 0) && (INDEX < getFBeanList().count())) {
      Result = (TCompnt)getFBeanList().get(INDEX);
    } else
      Result = null;
    return Result;
  }

  public TCpu getCpu(int INDEX) {
    TCpu Result = null;
    if ((INDEX >= 0) && (INDEX < getFCpuList().count())) {
      Result = (TCpu)getFCpuList().get(INDEX);
    } else
      Result = null;
    return Result;
  }

  public TProgram getUsrProg(int INDEX) {
    TProgram Result = null;
    if ((INDEX >= 0) && (INDEX < getFUsrProgList().count())) {
      Result = (TProgram)getFUsrProgList().get(INDEX);
    } else
      Result = null;
    return Result;
  }

  /**
   * Scans from the last program, skips those that are not TUserProgram, and compares relative path
   * plus file name with extension, ignoring case; null when none matches.
   */
  public TUserProgram findUserProg(String RelFileName) {
    TUserProgram Result = null;
    int Ind = 0;
    TProgram CurProg = null;

    Ind = getFUsrProgList().count();
    while (Ind > 0) {
      Ind -= 1;
      CurProg = (TProgram)getFUsrProgList().get(Ind);
      if (!(CurProg instanceof TUserProgram)) continue;
      if (SysUtils.SameText(RelFileName.toString(), new StringBuffer().append(((TUserProgram)CurProg).getRelativePath()).append(((TUserProgram)CurProg).getFileNameWithExt()).toString())) {
        Result = (TUserProgram)CurProg;
        return Result;
      }
    }
    Result = null;
    return Result;
  }

  public TDocumentation getDocs(int INDEX) {
    TDocumentation Result = null;
    if ((INDEX >= 0) && (INDEX < getFDocsList().count())) {
      Result = (TDocumentation)getFDocsList().get(INDEX);
    } else
      Result = null;
    return Result;
  }

  public TConfiguration getCnfg(int INDEX) {
    TConfiguration Result = null;
    if ((INDEX >= 0) && (INDEX < getFCnfgList().count())) {
      Result = (TConfiguration)getFCnfgList().get(INDEX);
    } else
      Result = null;
    return Result;
  }

  /**
   * Gives the component after Bean in check order, and the first list entry when Bean is null.
   * When Bean is not a root, the search climbs its inheritance chain to the root and asks the root
   * for the next member of its family. If that wraps back to the root, the family is done and the
   * list entry after the root is taken.
   */
  public TCompnt getNextEnabledCompnt(TCompnt Bean) {
    TCompnt Result = null;
    TCompnt RootBean = null;

    if (Bean == null) {
      if (getFBeanList().count() == 0)
        Result = null;
      else
        Result = (TCompnt)getFBeanList().get(0);
    } else {
      RootBean = Bean;
      while ((RootBean != null) && (RootBean.NodeInfo.Predecessor)) RootBean = Beans.getBeanFromItem((TInhrItem)RootBean.NodeInfo.InheritsFrom);
      // If the inheritance climb ends at null, Bean itself is used as the root.
      if (RootBean == null)
        RootBean = Bean;
      if (RootBean.isEnabled()) {
        Result = RootBean.getNext_Compnt(Bean);
        if (Result == RootBean) Result = null;
      } else
        Result = null;
      // When the root is the last list entry, getBean receives count and returns null, which ends
      // the iteration.
      if (Result == null) Result = getBean(1 + getFBeanList().indexOf(RootBean));
    }
    // Disabled results are skipped by recursing until an enabled component or null is reached.
    if ((Result != null) && (!Result.isEnabled())) Result = getNextEnabledCompnt(Result);
    return Result;
  }

  /**
   * Only components whose getCompEnabled is true get the image; CPUs are handled through their
   * TCompnt view.
   */
  public void setStateIndexToAllComp(int AState) {
    TCompnt Bean = null;
    int Ind = 0;

    Ind = getBeanCount();
    while (Ind > 0) {
      Ind -= 1;
      Bean = getBean(Ind);
      if (Bean.getCompEnabled()) Bean.setStateImage(AState);
    }
    Ind = getCpuCount();
    while (Ind > 0) {
      Ind -= 1;
      Bean = getCpu(Ind);
      if (Bean.getCompEnabled()) Bean.setStateImage(AState);
    }
  }

  public boolean check() {
    boolean Result = false;
    TCpu Cpu = null;
    TCompnt Bean = null;
    int Ind = 0;
    int ResInd = 0;
    int RunChgCnt = 0;
    int CheckShared = 0;
    TObjectList CheckBeanList = null;
    boolean WasBeanTestDisabled = false;
    boolean WasInsideTmgCheck = false;
    TMacroProcessor MP = null;
    TObjectList CompntsToRunChgAfterTmg = null;

    Result = true;
    // A check requested while disabled, while loading, or while the main CPU is used for drawing
    // is only recorded in FProjectCheckNeeded and reports success.
    if (ProjectCheckDisabled || MainCpuForDraw || ProjectLoading) {
      FProjectCheckNeeded = true;
      return Result;
    }
    // Blocks nested calls made during the check from starting another one; the finally block
    // clears it again.
    ProjectCheckDisabled = true;
    setStateIndexToAllComp(5);
    MP = (TMacroProcessor)FPE_Sts.MP;
    // These saved values are put back in the finally block even if a step throws.
    WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
    WasBeanTestDisabled = BeanTestDisabled;
    CompntsToRunChgAfterTmg = TObjectList.create();
    try {
      ((TErrorAdapter)FPE_Sts.ErrAdapter).clearErrorsForOwner(14337, "", null);
      updateGlobalDefines( true);
      FPE_Sts.InsideMainChecking = true;
      FPE_Sts.InsideBeanTmgCheck = true;
      //Beans settings check
      OneBeanInstances.clear();
      Ind = getBeanCount();
      while (Ind > 0) {
        Ind -= 1;
        getBean(Ind).invalidateMacroDefines( true);
      }
      if (FMainCpu != null) {
        FMainCpu.invalidateMacroDefines( true);
        FMainCpu.setRequiredItemValue("*", "$=NONE=$", "", -1L);
      }
      // the main CPU is processed first, then all enabled components
      Bean = FMainCpu;
      for (;;) {
        if ((Bean == null) || (Bean != FMainCpu)) {
          Bean = getNextEnabledCompnt(Bean);
          if (Bean == null) break;
        }
        if (Bean.getCompEnabled()) {
          processOneBeanInstance(Bean);
          // Limits repeats: if every run asks to repeat, the script runs four times, with the
          // counter going 3, 2, 1, 0 before the loop stops.
          RunChgCnt = 4;
          for(;;) {
            Bean.clearErrors( false, false);
            // A non-CPU component that is no longer enabled stops running its script.
            if (!(Bean instanceof TCpu) && !Bean.isEnabled()) break;
            PEtypes.TCHG_ChangeLevel ChgChangeLevel = Bean.runChgScript(null, "", "");
            // case numbers follow the declaration order of TCHG_ChangeLevel
            switch ($SWITCH_TABLE$com$lorridor$core$pe$PEtypes$TCHG_ChangeLevel()[ChgChangeLevel.ordinal()]) {
              // The third declared level defers the component; it is passed as true to doBeanCheck
              // after timing is built.
              case 3:
                {
                  CompntsToRunChgAfterTmg.add(Bean);
                  break ;
                }
              case 4:
              case 5:
                // Only the set-values repeat level flushes the registered setItemValues before the
                // script runs again; the other repeat level just reruns it.
                if (ChgChangeLevel == PEtypes.TCHG_ChangeLevel.sclREPEAT_CHG_SETVALS)
                  processRegistered_setItemValues();
                RunChgCnt -= 1;
                if (RunChgCnt > 0) continue;
                break ;
              default:
                break ;
            }
            // Any result that did not continue above runs the script only once.
            break;
          }
        }
        if (Bean == FMainCpu) Bean = null;
      }
      // The main CPU's change script runs once more after all components have run theirs.
      if (FMainCpu != null) FMainCpu.runChgScript( null, "", "");
      FFamilyOwnersToRunChg.clear();
      FCheckInterruptUsers = false;
      ((TErrorAdapter)FPE_Sts.ErrAdapter).clearErrorsForDevice("Timing settings", "", false, false, null);
      FPE_Sts.InsideBeanTmgCheck = true;
      Cpu = FMainCpu;
      // With no main CPU an error is added, and later no component gets setRes or joins
      // CheckBeanList.
      if (Cpu == null) {
        ((TErrorAdapter)FPE_Sts.ErrAdapter).addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL), null);
      } else {
        Cpu.CompErrors = 0;
        Cpu.setStateImage(5);
        // Script checking stays off while resources are rebuilt, and is restored even when a step
        // throws.
        boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
        try {
          FPE_Sts.GlobalScriptCheckingDisabled = true;
          unuseAllRes();
          updateCpuSignals( false);
          ((TCpuOtherConnections)FPE_Sts.USER_device).clear();
          // The CPU's used peripheries are copied into USER_device, and then every signal device
          // sets its resources.
          ResInd = Cpu.UsedPeripheries.count();
          while (ResInd > 0) {
            ResInd -= 1;
            ((TCpuOtherConnections)FPE_Sts.USER_device).addRes(Cpu.UsedPeripheries.get(ResInd));
          }
          ResInd = FPE_Sts.SignalDeviceList.count();
          while (ResInd > 0) {
            ResInd -= 1;
            ((TCpuOtherConnections)FPE_Sts.SignalDeviceList.get(ResInd)).setRes();
          }
        } finally {
          FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
        }
      }
      WasBeanTestDisabled = BeanTestDisabled;
      BeanTestDisabled = true;
      if (Cpu != null) {
        Cpu.clearTimingAD();
        Cpu.setRes();
      }
      CheckBeanList = TObjectList.create();
      try {
        // Pass 0 sets resources for components without shared-resource users, and pass 1 for those
        // with them, so the former are always set first.
        for(CheckShared = 0;CheckShared <= 1;CheckShared++) {
          Ind = 0;
          while (Ind < getFBeanList().count()) {
            Bean = (TCompnt)getFBeanList().get(Ind);
            if ((CheckShared == 1) && (Bean.getSharedResUsers() != null) || (CheckShared == 0) && (Bean.getSharedResUsers() == null)) {
              if (!Bean.isEnabled()) {
                // A component that is switched on but enabled in no speed mode gets an error
                // instead of resources.
                if (Bean.getCompEnabled()) Bean.addError(PEtypes.TErrorType.errERROR, "Component is disabled in all speed modes");
              } else if (Cpu != null) {
                Bean.InsideChecking = true;
                boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
                try {
                  FPE_Sts.GlobalScriptCheckingDisabled = true;
                  Bean.setRes();
                  CheckBeanList.add( Bean);
                } finally {
                  FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
                  Bean.InsideChecking = false;
                }
              }
            }
            Ind += 1;
          }
        }
        // A timing build failure only lowers Result; the checks continue.
        if (!buildAllTiming()) Result = false;
        if (Cpu != null) {
          if (!Cpu.check()) Result = false;
          // The CPU is added last, so its doBeanCheck runs after every component's.
          CheckBeanList.add( Cpu);
        }
        showTiming( null, false, true);
        for(Ind = 0;Ind < CheckBeanList.count();Ind++) {
          Bean = (TCompnt)CheckBeanList.get(Ind);
          Bean.doBeanCheck( false, (CompntsToRunChgAfterTmg.indexOf(Bean) >= 0), null);
        }
        // Any checked component that still has errors makes the result false.
        for(Ind = 0;Ind < CheckBeanList.count();Ind++) if ((((TCompnt)CheckBeanList.get(Ind)).getCompErrorsOnly() != 0)) Result = false;
      } finally {
        CheckBeanList.Destroy();
      }
      BeanTestDisabled = WasBeanTestDisabled;
      if (Cpu != null) {
        Cpu.setSpeedMode(PEtypes.TSpeedModeEx.speedHIGH);
        Cpu.setPrgDefines();
        updateGlobalDefines( false);
        // The CPU test runs only when the CPU has no errors; either of bits 64 or 128 in
        // CompErrors afterwards adds the settings message and fails the check.
        if (Cpu.getCompErrorsOnly() == 0) Cpu.do_test(PEtypes.TCompTesting.ctTST);
        Cpu.showTiming();
        if (((Cpu.CompErrors & 64) != 0) || ((Cpu.CompErrors & 128) != 0)) {
          Cpu.addErrorInBeanSettingsMsg();
          Result = false;
        }
      }
      if (Cpu != null) {
        Cpu.setSpeedMode(PEtypes.TSpeedModeEx.speedHIGH);
        // Each enabled, error-free component is tested in list order in high speed mode, and any
        // failing test fails the check.
        for(Ind = 0;Ind < getFBeanList().count();Ind++) {
          Bean = (TCompnt)getFBeanList().get(Ind);
          if (Bean.isEnabled() && (Bean.getCompErrorsOnly() == 0)) if (!Bean.do_test(PEtypes.TCompTesting.ctTST)) Result = false;
        }
      }
      // Program defines are reset before the user programs are checked, from last to first.
      MP.resetPrgDefines();
      Ind = getFUsrProgList().count();
      while (Ind > 0) {
        Ind -= 1;
        if (!((TProgram)getFUsrProgList().get(Ind)).check()) Result = false;
      }
      updateGlobalDefines( true);
      FTestBeansWithTstErrorBeforeTs2 = false;
      runTS2( true);
    } finally {
      CompntsToRunChgAfterTmg.Destroy();
      ProjectCheckDisabled = false;
      FProjectCheckNeeded = false;
      BeanTestDisabled = WasBeanTestDisabled;
      FPE_Sts.InsideMainChecking = false;
      FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
      Ind = getFBeanList().count();
      while (Ind > 0) {
        Ind -= 1;
        Bean = (TCompnt)getFBeanList().get(Ind);
        Bean.InsideChecking = false;
        // Every enabled component left with errors gets state image 1, and with bit 64 also the
        // settings message.
        if (Bean.isEnabled() && (Bean.getCompErrorsOnly() != 0)) {
          Bean.setStateImage(1);
          if ((Bean.CompErrors & 64) != 0) Bean.addErrorInBeanSettingsMsg();
        }
      }
      MP.resetPrgDefines();
      if (FMainCpu != null) {
        FMainCpu.InsideChecking = false;
        setCpuLookup( false);
        // Bit 0x100 is ignored here, so CPU errors of 0x100 alone leave its state image unchanged.
        if ((FMainCpu.getCompErrorsOnly() & ~0x100) != 0) {
          FMainCpu.setStateImage(1);
          if ((FMainCpu.CompErrors & 64) != 0) FMainCpu.addErrorInBeanSettingsMsg();
        }
      }
      ((TErrorAdapter)FPE_Sts.ErrAdapter).showErrors( true);
    }
    return Result;
  }

  /**
   * PocetChyb counts failing shared devices and components but not the main CPU itself. For
   * example, if the CPU and two components fail, the result is false and the count is 2.
   */
  public boolean checkTiming(boolean ErrorInSpeedMode, SYSTEM_PLONGINT PocetChyb) {
    boolean Result = false;
    TCompnt Bean = null;
    int Ind = 0;
    boolean OK = false;

    PocetChyb.val = 0;
    Result = FMainCpu.checkTiming( ErrorInSpeedMode);
    for(Ind = 0;Ind < FMainCpu.SharedDevs.count();Ind++) {
      Bean = FMainCpu.getSharedDev(Ind);
      if (Bean != null) if (Bean.isEnabled()) {
        OK = Bean.checkTiming( ErrorInSpeedMode);
        if (!OK) {
          Result = false;
          PocetChyb.val++;
        }
        continue ;
      }
    }
    // Components the CPU reports as shareable by name are skipped, since they were checked with
    // the shared devices; the rest are checked from last to first.
    Ind = getFBeanList().count();
    while (Ind > 0) {
      Ind -= 1;
      Bean = (TCompnt)getFBeanList().get(Ind);
      if (!FMainCpu.isShareable(Bean.getCompName())) if (Bean.isEnabled()) {
        OK = Bean.checkTiming( ErrorInSpeedMode);
        if (!OK) {
          Result = false;
          PocetChyb.val++;
        }
      }
    }
    // Prescaler defines are updated after all timing checks, whatever their outcome.
    FMainCpu.updateGlobalPrescalerDefines( false);
    return Result;
  }

}
