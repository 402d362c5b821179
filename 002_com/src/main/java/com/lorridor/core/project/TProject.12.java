package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject
{
  public long FPrjModificationStamp;
  public long FGenPrjModificationStamp;
  public TPE_Sts FPE_Sts;
  protected TCpu FMainCpu;
  public boolean MainCpuForDraw;
  public TStringList OneBeanInstances;
  public boolean GeneratedWithErrors = false;
  public boolean SetActiveCpuDisabled = false;
  
  private boolean setComponentInternalVersion(SYSTEM_PPOINTER Bean, String AInternalVersionSuffix) {
             boolean Result = false;
             String CompType = "";
             String CompVrnt = "";
             String NewCompType = "";
             int TmpInd = 0;
             TCompnt NewBean = null;
             TAbstractStorage Strg = null;

             DelphiSystem.Assert(((TCompnt) Bean.val) != null, "TProject.setComponentInternalVersion: Bean <> nil");
             if (((TCompnt) Bean.val).getInternalVersionSuffix().equals(AInternalVersionSuffix)) return Result;
             CompType = ((TCompnt) Bean.val).getCompType();
             CompVrnt = "";
             ISavedCompDescr Descr = Config.getComponentDescription(CompType);
             if (Descr == null) return Result;
             /*has to have init bean*/
             if (Descr.isPeripheralInitBean()) {
               // Peripheral init beans carry a variant in their type name. It is split off here so
               // the suffix sits at the end, and it is re-appended when the new type is built.
               CompVrnt = "_" + CompVariants.getVariantFromComponentTypeName(CompType);

               {
                 String compTypeWithVariant = CompType;
                 CompType = CompVariants.removeVariantFromComponentTypeName(compTypeWithVariant);
               };
             }
             // The old suffix is cut off the end of the type name and the new one appended. For
             // "Abc_X" with old suffix "_X" and new suffix "_Y", Copy keeps the first 3
             // characters, giving "Abc_Y".
             NewCompType = new StringBuilder(String.valueOf(SYSTEM.Copy(CompType, 1, CompType.length() - ((TCompnt) Bean.val).getInternalVersionSuffix().length()))).append(AInternalVersionSuffix).toString();
             //add new bean of same type as actual default component version
             if (Config.existComponentMergedPrphInit((new StringBuilder(String.valueOf(NewCompType))).append(CompVrnt).toString())) {
               //if new component exists, continue
               FPE_Sts.ErrAdapter.setErrorsEnabled(false);
               try {
                   NewBean = new TCompnt(new StringBuilder(String.valueOf(NewCompType)).append(CompVrnt).toString(), FPE_Sts);
               } finally {
                 FPE_Sts.ErrAdapter.setErrorsEnabled(true);
               }
               // The component number and generation mode are taken over before load_State, which
               // may then overwrite them from the saved content.
               NewBean.initComp(true);
               NewBean.set_comp_numb(((TCompnt) Bean.val).CompNumb);
               NewBean.setCodeGenerationMode(((TCompnt) Bean.val).getCodeGenerationMode());

               //save bean
               Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
               ((TCompnt) Bean.val).saveContent(Strg);
               Strg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
               Strg.loadSection();
               NewBean.load_State(Strg, 0);
               Strg.Destroy();
               // The old bean is removed from OneBeanInstances before the new one is registered,
               // so the list never holds the destroyed bean.
               TmpInd = OneBeanInstances.indexOfObject(Bean.val);
               if (TmpInd >= 0) {
                 OneBeanInstances.delete(TmpInd);
               }
               processOneBeanInstance(NewBean);
               /*replace bean*/
               if (((TCompnt) Bean.val) != null) ((TCompnt) Bean.val).Destroy();
               Bean.val = NewBean;
               // A mismatch is only logged, and the method still returns true.
               if (!NewBean.getInternalVersionSuffix().equals(AInternalVersionSuffix)) {
                 NewBean.addError(PEtypes.TErrorType.errINTERNAL_LOG, (new StringBuilder("InternalVersionSuffix for the new bean does not match: \"")).append(NewBean.getInternalVersionSuffix()).append("\" <> \"").append(AInternalVersionSuffix).append("\"").toString());
               }
               Result = true;
             }
             return Result;
           }
  
  public void setActiveCpu(boolean enabledOnly, boolean wasTgtCpuChanged)
  {
    if (SetActiveCpuDisabled) {
      return;
    }
    boolean compntChanged = false;
    
    boolean wasGlblScrptDisbld = FPE_Sts.GlobalScriptCheckingDisabled;
    boolean wasDisabledReconnect = isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties();
    try
    {
      // Script checking stays off for the whole pass. The entry value is restored in the outer
      // finally.
      FPE_Sts.GlobalScriptCheckingDisabled = true;
      disableAutomaticPeripheralReconnections(false);
      try
      {
        // The loop walks backwards by index so a replaced bean can be written back into its own
        // slot.
        for (int BInd = getFBeanList().count(); BInd > 0;)
        {
          BInd--;
          
          SYSTEM_PPOINTER refCompnt = new SYSTEM_PPOINTER(getFBeanList().get(BInd));
          compntChanged = changePrphInitCompVariant(refCompnt, false);
          // The bean is read again after each call because either call may replace the instance
          // held in refCompnt.
          TCompnt Bean = (TCompnt) refCompnt.getValUnchecked();
          if (FPE_Sts.TgtCpu != null) {
            if (setComponentInternalVersion(refCompnt, FPE_Sts.TgtCpu.getInternalVersionSuffix())) {
              compntChanged = true;
            }
          }
          Bean = (TCompnt) refCompnt.getValUnchecked();
          // A replaced bean skips targetCpuChanged and setActiveCpu in this pass. compntChanged is
          // overwritten on every iteration by changePrphInitCompVariant.
          if (compntChanged)
          {
            getFBeanList().put(BInd, Bean);
          }
          else
          {
            if (wasTgtCpuChanged) {
              Bean.targetCpuChanged();
            }
            if (Bean.getCompEnabled()) {
              Bean.setActiveCpu();
            } else if ((wasDisabledReconnect) && (!enabledOnly)) {
              Bean.setActiveCpu();
            }
          }
        }
      }
      finally
      {
        enableAutomaticPeripheralReconnections();
      }
      int BInd;
      TCompnt Bean;
      // Once reconnection is enabled again, beans get a second setActiveCpu here, including those
      // replaced above. This happens only if reconnection was not disabled on entry.
      if (!wasDisabledReconnect) {
      for (BInd = getFBeanList().count(); --BInd >= 0;)
        {
          Bean = (TCompnt)getFBeanList().get(BInd);
          if ((!enabledOnly) || (Bean.getCompEnabled())) {
            Bean.setActiveCpu();
          }
        }
      }
      // The main CPU is always updated last.
      if (FMainCpu != null) {
        FMainCpu.setActiveCpu();
      }
    }
    finally
    {
      FPE_Sts.GlobalScriptCheckingDisabled = wasGlblScrptDisbld;
    }
  }
  
  public void unuseAllRes()
  {
    if ((FMainCpu == null) || (MainCpuForDraw)) {
      return;
    }
    FPE_Sts.InsideUnuseAllRes = true;
    try
    {
      if (FMainCpu.isPinsModelSupported()) {
        FMainCpu.getPinsModel().resetAllPinSigsRoutingAndFunctionalProperties();
      }
      if (FMainCpu.isPropertyModelSupported()) {
        FMainCpu.getPropertyModel().removeAllPropertyModelRequirements();
      }
      // While beans are processed for a target CPU change, beans, signal devices and the CPU keep
      // their resources. Only the CPU's usage and register configurations are reset.
      if (!FPE_Sts.BM_ProcessingBeans_SetTgtCpu)
      {
        int Ind = getFBeanList().count();
        while (--Ind >= 0) {
          ((TCompnt)getFBeanList().get(Ind)).resetRes();
        }
        for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList) {
          signalDevice.resetRes();
        }
        FMainCpu.resetRes();
      }
      FMainCpu.unuseAllRes();
      FMainCpu.resetRegistersConfigurations();
    }
    finally
    {
      FPE_Sts.InsideUnuseAllRes = false;
    }
  }
  
  public void useAllRes()
  {
    if ((FMainCpu == null) || (MainCpuForDraw)) {
      return;
    }
    // CPU resources are set before any bean resources.
    FMainCpu.setRes();
    if (FPE_Sts.BM_ProcessingBeans_SetTgtCpu) {
      return;
    }
    int Ind = getFBeanList().count();
    while (--Ind >= 0) {
      ((TCompnt)getFBeanList().get(Ind)).setRes();
    }
  }
  
  /**
   * Returns true if any recorded file age differs from its current age. Returns false when nothing
   * is recorded.
   */
  public boolean checkGenSrcFileChanged()
  {
    if (FPE_Sts.genUsedScriptFiles == null) {
      return false;
    }
    for (Map.Entry<String, Long> fileEntry : FPE_Sts.genUsedScriptFiles.entrySet())
    {
      if (!fileEntry.getValue().equals(Idea2Text.sysfile_Age(FPE_Sts, fileEntry.getKey()))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * A true result reports that the stored generation info does not match the current project.
   * Returns false for McuInit or a null storage, and true when no destination compiler is set.
   */
  public boolean loadGenerationInfo(TAbstractStorage Strg)
  {
    if (FPE_Sts.McuInit) {
      return false;
    }
    boolean Result = false;
    TStringList Evnts = null;
    String Sect = "";
    int XmlInd = 0;
    String StrVal = "";
    StringBuffer CompNum = new StringBuffer();
    StringBuffer Evnt = new StringBuffer();
    int EInd = 0;
    int Numb = 0;
    TCompnt Bean = null;
    
    // All generated flags are cleared before any early return. Nodes not found in the storage
    // therefore stay not generated.
    int Ind = getFBeanList().count();
    while (--Ind >= 0) {
      ((TCompPred)getFBeanList().get(Ind)).setGenerated(false);
    }
    Ind = getFCpuList().count();
    while (--Ind >= 0) {
      ((TCpu)getFCpuList().get(Ind)).setGenerated(false);
    }
    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
    if (CurCompilerDesc == null) {
      return true;
    }
    if (Strg == null) {
      return false;
    }
    int LoadedBeansCnt = 0;
    
    try
    {
    Numb = 0;
    FPE_Sts.genUsedScriptFiles.clear();
    if (FPE_Sts.GenEventsLost == null)
    {
      FPE_Sts.GenEventsLost = new TStringList();
      FPE_Sts.GenEventsLost.setSorted(true);
    }
    else
    {
      Utils_Mem.clearStringsWithObjects(FPE_Sts.GenEventsLost);
    }
    for (;;)
    {
      Sect = Strg.loadSection();
      if (Sect.length() == 0) {
        break;
      }
      if (("_end_".contentEquals(Sect)) || (Sect.equalsIgnoreCase((new StringBuilder("/GenerationInfo_")).append((Object) CurCompilerDesc.GenerationInfoFileExt).toString())))
      {
        break;
      }
      // The section for the current compiler is entered, so its contents are read as the following
      // sections. Sections for other compilers are skipped whole.
      if (Sect.startsWith("GenerationInfo_"))
      {
        if (Sect.equalsIgnoreCase((new StringBuilder("GenerationInfo_")).append((Object) CurCompilerDesc.GenerationInfoFileExt).toString())) {
          continue;
        }
        Strg.skipUntilSectionEnd("", Sect);
      }
      else
      {
        if ("Options".contentEquals(Sect))
        {
          Config.loadGenPrjOptions(Strg, FPE_Sts);
          FPE_Sts.GenSignalListFileName = Utils_Files.getExistingAbsDirFromRelFile(
            FPE_Sts.GenProjectDirectory.toString(), 
            Strg.loadString("SignalListFile", 
            FPE_Sts.GenSignalListFileName));
          // A different destination compiler returns at once, which bypasses
          // updateGenAndExtModules and the count check below.
          if (!Strg.loadString("DestinationCompiler", "").contentEquals(CurCompilerDesc.DefineSym))
          {
            return true;
          }
          GeneratedWithErrors = false;
          FGenPrjModificationStamp = Strg.loadInteger("ProjectModificationStamp", -1L);
          // A missing stamp (-1), a zero stamp or a differing stamp all mark the info as outdated.
          if ((FGenPrjModificationStamp < 1L) || (FGenPrjModificationStamp != FPrjModificationStamp)) {
            Result = true;
          }
          Strg.skipUntilSectionEnd("", Sect);
          continue;
        }
        if ("UsedSrcFiles".contentEquals(Sect))
        {
          XmlInd = 0;
          for (;;)
          {
            // String storage repeats the key "SrcFile", while other storages number it: SrcFile0,
            // SrcFile1 and so on. Each value is "name=age", and an unparsable age becomes -1.
            if ((Strg instanceof TStringsStorage)) {
              StrVal = Strg.loadCorrectString("SrcFile", "");
            }
            else
              StrVal = Strg.loadCorrectString((new StringBuilder("SrcFile")).append(String.valueOf(XmlInd)).toString(), "");
            if (StrVal.length() == 0) {
              break;
            }
            FPE_Sts.genUsedScriptFiles.put(Utils_StrList.extractName(StrVal), 
              SysUtilsReplacement.strToInt64Def(Utils_StrList.extractValue(StrVal), -1L));
            XmlInd++;
          }
          if (checkGenSrcFileChanged()) {
            Result = true;
          }
        }
        else
        {
          // The prefix is stripped by length: 6 for "CpuID_", 12 for "ComponentID_". So
          // "ComponentID_17" gives 17. A non-numeric rest ends the whole loop with Result true.
          CompNum.setLength(0);
          CompNum.append(Sect);
          if (CompNum.toString().startsWith("CpuID_")) {
            SYSTEM.Delete(CompNum, 1, 6);
          } else if (CompNum.toString().startsWith("ComponentID_")) {
            SYSTEM.Delete(CompNum, 1, 12);
          }
          try
          {
            Numb = SysUtils.StrToInt(CompNum.toString());
          }
          catch (Exception E)
          {
            PEDebug.printStackTraceForDebug(E);
            Result = true;
            break;
          }
          try
          {
            // CPUs are looked up before beans by the same number.
            Bean = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntCPU, Numb);
            if (Bean == null) {
              Bean = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN, Numb);
            }
            if (Bean != null)
            {
              LoadedBeansCnt++;
              if (Bean.loadGenState(Strg)) {
                Result = true;
              }
              if (Bean.getGenerated())
              {
                if ((Bean instanceof TCpu)) {
                  setLastGeneratedCpu((TCpu)Bean);
                }
              }
              else if (Bean.getCompEnabled()) {
                Result = true;
              }
            }
            else
            {
              // For a node no longer in the project, its selected events are kept in
              // GenEventsLost, keyed by module name.
              Evnt.setLength(0);
              Evnt.append(Strg.loadString("GenEventModule", ""));
              if (Evnt.length() != 0)
              {
                EInd = FPE_Sts.GenEventsLost.indexOf(Evnt.toString());
                if (EInd < 0)
                {
                  Evnts = new TStringList();
                  FPE_Sts.GenEventsLost.addObject(Evnt.toString(), Evnts);
                }
                else
                {
                  Evnts = (TStringList)FPE_Sts.GenEventsLost.getObject(EInd);
                }
                EInd = Strg.loadInt32("GenNumEvents", 0);
                while (EInd > 0)
                {
                  Evnt.setLength(0);
                  Evnt.append(Strg.getCurrentName());
                  // each event is stored as <name>_Selected, <name>_Name and <name>_Priority
                  if ("_Selected".contentEquals(SYSTEM.Copy(Evnt.toString(), Evnt.length() - 8, 9)))
                  {
                    EInd--;
                    SYSTEM.Delete(Evnt, Evnt.length() - 8, 9);
                    // The stored value is an ordinal. Out of range throws, and the catch below
                    // sets Result true.
                    PEtypes.TSelection ASel = PEtypes.TSelection.values()[Strg.loadInt32(Evnt + "_Selected", 0)];
                    if ((ASel == PEtypes.TSelection.selYES) || (ASel == PEtypes.TSelection.selALWAYS))
                    {
                      String evntName = Strg.loadString(Evnt + "_Name", "");
                      Evnt.setLength(0);
                      Evnt.append(evntName);
                      if ((Evnt.length() != 0) && (Evnts.indexOf(
                        Evnt.toString()) < 0)) {
                        Evnts.add(Evnt.toString());
                      }
                    }
                    else
                    {
                      // The name is still read when the event is unselected so the storage moves
                      // past it.
                      Strg.loadCorrectString(Evnt + "_Name", "");
                    }
                    Strg.loadCorrectString(Evnt + "_Priority", "");
                    continue;
                  }
                  // Keys other than event entries are consumed one by one until the section ends.
                  if (Strg.isCorrectSection()) {
                    break;
                  }
                  Strg.loadString(Evnt.toString(), "");
                }
              }
              Result = true;
            }
          }
          catch (Exception E)
          {
            PEDebug.printStackTraceForDebug(E);
            Result = true;
          }
          Strg.skipUntilSectionEnd("", Sect);
        }
      }
    }
    updateGenAndExtModules();
    }
    catch (Exception E)
    {
      PEDebug.printStackTraceForDebug(E);
      Result = true;
    }
    // Fewer loaded nodes than CPUs plus beans means some were never stored.
    if (LoadedBeansCnt < getFCpuList().count() + getFBeanList().count()) {
      Result = true;
    }
    return Result;
  }
  
  public boolean loadGenerationInfoFromDisk()
  {
    if (FPE_Sts.McuInit) {
      return false;
    }
    boolean Result = false;
    TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
    if (CurCompilerDesc == null) {
      return true;
    }
    // "<dir>.<name>.<ext>" is tried first, then "<dir><name>.<ext>". If neither exists, the method
    // reports true.
    String FileName = (new StringBuilder(String.valueOf(getProjectDir()))).append('.').append(getProjectName()).append('.').append((Object) CurCompilerDesc.GenerationInfoFileExt).toString();
    if (!Idea2Text.prjFileExists(FPE_Sts, FileName.toString())) {
      if (!Idea2Text.prjFileExists(FPE_Sts, FileName = (new StringBuilder(String.valueOf(getProjectDir()))).append(getProjectName()).append('.').append((Object) CurCompilerDesc.GenerationInfoFileExt).toString())) {
        return true;
      }
    }
    TStringList StrList = new TStringList();
    
    TAbstractStorage Strg = null;
    boolean Error = false;
    String ErrMsg = "";
    try
    {
      Idea2Text.loadFromPrjFile(FPE_Sts, StrList, FileName);
      SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
      // The list is passed by reference and read back afterwards, so the finally block destroys
      // whatever list the storage left there. If it is left null, nothing is destroyed here.
      Strg = Utils_StorageTxt.createStorageForFileLoading(strListRef);
      StrList = (TStringList)strListRef.getValUnchecked();
      Result = loadGenerationInfo(Strg);
    }
    catch (Exception E)
    {
      Error = true;
      PEDebug.printStackTraceForDebug(E);
      ErrMsg = E.getMessage();
    }
    finally
    {
      if (StrList != null) {
        StrList.Destroy();
      }
      if (Strg != null) {
        Strg.Destroy();
      }
      // The load error is reported only after cleanup, and Result stays false.
      if (Error) {
        FPE_Sts.ErrAdapter.addOwnerError(1284, (new StringBuilder(String.valueOf(getProjectName()))).append(".").append((Object) CurCompilerDesc.GenerationInfoFileExt).toString(), (new StringBuilder("Could not load file: ")).append(FileName).append(" ").append(ErrMsg).toString());
      }
    }
    return Result;
  }
  
  private static TAbstractStorage createAbstractStorageForSaveGenerationInfo()
  {
    return new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
  }
}
