package com.lorridor.core.components;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt extends TCompPred {
  public StringBuffer BeanLevel;
  public boolean FBeanUsesAnyPrph;
  public StringBuffer CurrentLicence;
  public Beans.TBeanPrgDefinesUpdated FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
  public TStringList FAllocatedLicenses;
  public TStringList FLicences;
  public StringBuffer FUnsupportedBeanCompType;
  public boolean FAllocateAllLicenses;
  public boolean ContainsLinkToAnyBean;
  public StringBuffer Template;
  
  public boolean test(PEtypes.TCompTesting CT) {
    boolean Result = false;
    StringBuffer WasDrvExt = new StringBuffer();
    StringBuffer RelDirDrv = new StringBuffer();
    TInhrItem Itm = null;
    int Ind = 0;
    Result = false;
    // Only one test may run at a time on a project node, and none while the project loads. Both
    // cases report failure without running any script.
    if (FPE_Sts_PrjNode.CompTesting != PEtypes.TCompTesting.ctNONE || ((TProject)FPE_Sts_PrjNode.Project).ProjectLoading) {
      return Result;
    }
    if (FPE_Sts_PrjNode.DestCompilerDesc != null) {
      ((TCpu)FPE_Sts_PrjNode.TgtCpu).mainTest();
      if (CT != PEtypes.TCompTesting.ctTS2) {
        Ind = InhrItmsList.count();
        // Inherited beans are tested first, from the end of the list. The TS2 pass does not
        // descend into them.
        while (Ind > 0) {
          Ind--;
          Itm = (TInhrItem)InhrItmsList.get(Ind);
          if (Itm.isEnabled() && Itm.getBean() != null) {
            Itm.getBean().test(CT);
          }
        }
      }
      TMacroProcessor MP = (TMacroProcessor)FPE_Sts_PrjNode.MP;
      WasDrvExt.setLength(0);
      WasDrvExt.append(MP.DriverExtension);
      TStringList DummyFile = new TStringList();
      TMacroProcParam MPP = null;
      boolean Del_PE_GENERATING = false;
      try {
        PEtypes.TExecutingScriptType EST;
        switch (CT) {
          case ctTST: {
            MP.DriverExtension.setLength(0);
            MP.DriverExtension.append("tst");
            EST = PEtypes.TExecutingScriptType.estTST;
            // Only selected error bits are cleared before the script reruns; bits set by other
            // passes are kept.
            CompErrors &= 0xFFFFFFFD;
            CompErrors &= 0xFFFFFFDF;
          }
            break;
          case ctTS2: {
            EST = PEtypes.TExecutingScriptType.estTS2;
            MP.DriverExtension.setLength(0);
            MP.DriverExtension.append("ts2");
            CompErrors &= 0xFFFFFFFB;
          }
            break;
          default: {
            DelphiSystem.Assert(false, "Unsupported TCompTesting inside test");
            EST = PEtypes.TExecutingScriptType.estTST;
          }
            break;
        }
        // This must be set before updatePrgDefines so that the rebuilt defines see the test mode.
        FPE_Sts_PrjNode.CompTesting = CT;
        updatePrgDefines(true);
        // The && binds tighter than ||, so auto-testing counts only together with TestRunRGI.
        if (CT == PEtypes.TCompTesting.ctTS2 && (((TProject)FPE_Sts_PrjNode.Project).Generating || FPE_Sts_PrjNode.McuInit || Config.ProjectAutoTesting && Config.TestRunRGI)) {
          MP.addPrgDefine("PE_GENERATING", "");
          Del_PE_GENERATING = true;
        }
        RelDirDrv.setLength(0);
        RelDirDrv.append(getSrcDriverRelFileName());
        if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, RelDirDrv.toString())) {
          MPP = new TMacroProcParam(EST);
          MPP.RelSysFileName.setLength(0);
          MPP.RelSysFileName.append(RelDirDrv);
          MPP.Implment = DummyFile;
          MPP.comp = this;
          MP.convertSrc(MPP);
        }
      }
      finally {
        // PE_GENERATING is removed only when this call added it, so a define that came from
        // elsewhere is kept.
        if (Del_PE_GENERATING && PrgDefines != null) {
          Ind = PrgDefines.Names.indexOf("PE_GENERATING");
          if (Ind >= 0) {
            PrgDefines.Delete(Ind);
          }
        }
        if (MPP != null) {
          MPP.Destroy();
        }
        // These restores run even if the script throws: the previous driver extension, the
        // defines, and CompTesting back to ctNONE, which reopens the guard at the top.
        MP.DriverExtension.setLength(0);
        MP.DriverExtension.append(WasDrvExt);
        MP.resetPrgDefines();
        MP.clearLocalDefines();
        FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
        DummyFile.Destroy();
      }
      Result = getCompErrorsOnly() == 0;
    }else {
      // Without a destination compiler no script runs and the test passes.
      Result = true;
    }
    return Result;
  }
  
  @Override public boolean getCompEnabled() {
    boolean Result = false;
    // An unsupported bean reports itself as disabled regardless of FCompEnabled.
    if (isUnsupported()) {
      Result = false;
    }else {
      Result = FCompEnabled;
    }
    return Result;
  }
  
  public void _setCompEnabled(boolean Ena) {
    TInhrItem Itm = null;
    int Ind = 0;
    super.setCompEnabled(Ena);
    if (!Ena) {
      clearErrors(false, false);
    }
    // Child timing checks run with InsideBeanTmgCheck set. The finally block restores the caller's
    // value even if a check throws.
    boolean WasInsTmgChck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
    try {
      FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
      Ind = InhrItmsList.count();
      while (Ind > 0) {
        Ind--;
        Itm = (TInhrItem)InhrItmsList.get(Ind);
        if (Itm.getBean() != null) {
          // A child stays enabled only if both this bean and its item are enabled.
          if (getCompEnabled() && Itm.isEnabled()) {
            Itm.getBean()._setCompEnabled(true);
          }else {
            Itm.getBean()._setCompEnabled(false);
          }
          // Timing checks are skipped while the project loads.
          if (getCompEnabled() && !((TProject)FPE_Sts_PrjNode.Project).ProjectLoading) {
            Itm.getBean().setCheckTimingFlag(true);
            Itm.getBean().doBeanCheck(false, true, null);
          }
        }
      }
    }
    finally {
      FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsTmgChck;
    }
    refreshLinksToDescendants();
    applyOwnerSettingsThroughInterface();
    ((TProject)FPE_Sts_PrjNode.Project).checkInhrLinkItems();
    setCurrentLicence(true);
  }
  
  @Override public void setCompEnabled(boolean Ena) {
    _setCompEnabled(Ena);
    // Resources are handled only when there is a target CPU, and for a CPU only when it is that
    // target.
    if (FPE_Sts_PrjNode.TgtCpu != null && (!(this instanceof TCpu) || this == (TCompnt)FPE_Sts_PrjNode.TgtCpu)) {
      if (Ena) {
        setRes();
      }else {
        // Timing is updated before the resources are released.
        setTiming();
        resetRes();
      }
    }
    // Only a CPU that is not the target, or one being disabled, just refreshes its lists. Every
    // other component, including all non-CPU ones, goes to setActiveCpu.
    if (this instanceof TCpu && (this != (TCompnt)FPE_Sts_PrjNode.TgtCpu || !Ena)) {
      if (this instanceof TCpu) {
        if (MthdList != null) {
          MthdList.itemChanged(null);
        }
        if (EvntList != null) {
          EvntList.itemChanged(null);
        }
        if (PropList != null) {
          PropList.itemChanged(null);
        }
        if (((TCpu)this).CompilerProperties != null) {
          ((TCpu)this).CompilerProperties.itemChanged(null);
        }
      }
    }else {
      setActiveCpu();
    }
  }
  
  @Override public int getImageIndex() {
    int Result = 0;
    if (isUnsupported()) {
      // Unsupported beans always show the same fixed image index, whatever FImageIndex holds.
      Result = 64;
    }else {
      Result = FImageIndex;
    }
    return Result;
  }
  
  @Override public String getCompType() {
    StringBuffer Result = new StringBuffer();
    if (isUnsupported()) {
      Result.setLength(0);
      Result.append(FUnsupportedBeanCompType);
    }else {
      Result.setLength(0);
      Result.append(FCompType);
    }
    return Result.toString();
  }
  
  @Override public String getNodeNameWithEnhType() {
    StringBuffer Result = new StringBuffer();
    // For example, name AS1, template T and type X give "AS1:T[X]". In McuInit mode the name is
    // dropped, giving "T[X]". CPUs and beans without a template use the inherited form.
    if (Template.length() == 0 || this instanceof TCpu) {
      Result.setLength(0);
      Result.append(super.getNodeNameWithEnhType());
    }else {
      if (FPE_Sts_PrjNode.McuInit) {
        Result.setLength(0);
        Result.append(Template);
        Result.append('[');
        Result.append(getCompType_4DisplayOnly());
        Result.append(']');
      }else {
        Result.setLength(0);
        Result.append(getCompName());
        Result.append(':');
        Result.append(Template);
        Result.append('[');
        Result.append(getCompType_4DisplayOnly());
        Result.append(']');
      }
    }
    return Result.toString();
  }
  
  /**
   * Each enabled inherited bean counts itself plus its own descendants; this bean is not counted.
   * For example, two children where one has 2 descendants gives 1 + 2 + 1 = 4.
   */
  public int getInheritedBeanCount() {
    int Result = 0;
    TInhrItem Itm = null;
    Result = 0;
    int Ind = InhrItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInhrItem)InhrItmsList.get(Ind);
      if (Itm.isEnabled() && Itm.getBean() != null) {
        Result = Result + (Itm.getBean().getInheritedBeanCount() + 1);
      }
    }
    return Result;
  }
  
  /**
   * INDEX is a pre-order position over enabled inherited beans, walked from the end of
   * InhrItmsList just like getInheritedBeanCount. For example, with last item A having 2
   * descendants and then B: 0 is A, 1 and 2 are A's descendants, 3 is B, and 4 or more gives null.
   */
  public TCompnt getInheritedBean(int INDEX) {
    TCompnt Result = null;
    TInhrItem Itm = null;
    int Cnt = 0;
    Result = null;
    int Ind = InhrItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInhrItem)InhrItmsList.get(Ind);
      if (Itm.isEnabled() && Itm.getBean() != null) {
        if (INDEX == 0) {
          return Itm.getBean();
        }
        INDEX--;
        Cnt = Itm.getBean().getInheritedBeanCount();
        if (Cnt > INDEX) {
          return Itm.getBean().getInheritedBean(INDEX);
        }
        INDEX = INDEX - Cnt;
      }
    }
    return Result;
  }
  
  public boolean getPeripheralInitBean() {
    return SysUtils.SameText(BeanLevel.toString(), "Peripheral Initialization");
  }
  
  public TCompnt getNext_Compnt(TCompnt Bean) {
    TCompnt Result = null;
    TInhrItem Itm = null;
    TCompnt InhrBean = null;
    boolean ReturnNextCompnt = false;
    // A null Bean, or this bean itself, asks for the first bean after this one in pre-order. If
    // there are no enabled inherited beans, that is this bean again.
    ReturnNextCompnt = Bean == null || Bean == this;
    if (ReturnNextCompnt) {
      Result = this;
    }else {
      Result = null;
    }
    int Ind = InhrItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInhrItem)InhrItmsList.get(Ind);
      if (Itm.isEnabled()) {
        InhrBean = Itm.getBean();
        if (InhrBean != null) {
          if (ReturnNextCompnt) {
            return InhrBean;
          }
          Result = InhrBean.getNext_Compnt(Bean);
          // If the child returns itself, Bean was the last node of that child's subtree, so the
          // next enabled sibling is the answer. If no sibling follows, this bean is returned to
          // tell the caller the same thing.
          if (Result == InhrBean) {
            ReturnNextCompnt = true;
            Result = this;
          }else if (Result != null) {
            return Result;
          }
        }
      }
    }
    // Null when Bean was not found in this subtree.
    return Result;
  }
  
  /**
   * Resetting the state to NOT_UPDATED makes the next updatePrgDefines rebuild the defines instead
   * of reapplying them.
   */
  public void clearPrgDefines() {
    setPrgDefines();
    ((TMacroProcessor)FPE_Sts_PrjNode.MP).clearLocalDefines();
    FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
  }
  
  public void makeMethodDefines() {
    if (MthdList != null) {
      MthdList.makeDefines();
    }
  }
  
  public void makeEventDefines() {
    TInspItem Itm = null;
    if (EvntList != null && EvntList.getCount() > 0) {
      // The first event's symbol is prefixed only while the defines are made, and the finally
      // block puts back "EventModule" even if makeDefines throws.
      if (FPE_Sts_PrjNode.MP_MethodEventSymbolPrefix.length() != 0 && "EventModule".contentEquals(EvntList.getItem(0).FSymbol)) {
        StringBuffer newSymbol = new StringBuffer();
        newSymbol.append(FPE_Sts_PrjNode.MP_MethodEventSymbolPrefix);
        newSymbol.append("EventModule");
        EvntList.getItem(0).FSymbol.setLength(0);
        EvntList.getItem(0).FSymbol.append(newSymbol);
        Itm = EvntList.getItem(0);
      }else {
        Itm = null;
      }
      try {
        EvntList.makeDefines();
      }
      finally {
        if (Itm != null) {
          Itm.FSymbol.setLength(0);
          Itm.FSymbol.append("EventModule");
        }
      }
    }
  }
  
  @Override public void makeDefines() {
    TStringList SymbList = null;
    TInspItem Itm = null;
    int Ind = 0;
    super.makeDefines();
    TMacroProcessor MP = (TMacroProcessor)FPE_Sts_PrjNode.MP;
    MP.addPrgDefine("BeanVersion", BeanVersion.toString());
    if (getSharedComponentType().length() != 0) {
      MP.addPrgDefine("SharedComponentType", getSharedComponentType());
      SymbList = new TStringList();
      // The walk runs from the end, so symbols are listed in reverse order of SharedProperties.
      // Only items that have a value are included.
      for(Ind = SharedModeInfo.SharedProperties.count() - 1;Ind >= 0;Ind--) {
        Itm = (TInspItem)SharedModeInfo.SharedProperties.get(Ind);
        if (Itm.getHasValue()) {
          SymbList.add(Itm.FSymbol.toString());
        }
      }
      SYSTEM_PPOINTER sharedPropsRef = new SYSTEM_PPOINTER(SymbList);
      MP.addPrgStrList("SharedProperties", sharedPropsRef);
      // The list is read back from the pointer after the call, in case addPrgStrList replaced it.
      SymbList = (TStringList)sharedPropsRef.val;
    }else if (NodeInfo.Predecessor && Beans.getBeanFromItem((TInhrItem)(NodeInfo.InheritsFrom)).isItShared_LDD()) {
      MP.addPrgDefine("SharingComponentName", 
                      Beans.getBeanFromItem((TInhrItem)(NodeInfo.InheritsFrom)).getCompName());
    }
    if (Template.length() != 0) {
      MP.addPrgDefine("BeanTemplate", Template.toString());
    }
    if (getCompGenCodeMode() == Cmpnts.TGenCodeMode.gcmSMART) {
      MP.addPrgDefine("BeanGen_Preserve_User_Changes", "");
    }
    if (FAllocateAllLicenses) {
      SymbList = new TStringList();
      SymbList.assign(FAllocatedLicenses);
      SYSTEM_PPOINTER licensesRef = new SYSTEM_PPOINTER(SymbList);
      MP.addPrgStrList("ComponentAllocatedLicenses", licensesRef);
      SymbList = (TStringList)licensesRef.val;
    }
    if (PropList != null) {
      PropList.makeDefines();
    }
    makeMethodDefines();
    makeEventDefines();
  }
  
  public void updatePrgDefines(boolean UpdateInhrLinks) {
    TInspItem Itm = null;
    TObjectList List = null;
    int Ind = 0;
    // Re-entry guard. Beans that link to each other in a cycle would otherwise recurse forever, so
    // a nested call returns without touching the defines.
    if (FBeanPrgDefinesUpdated == Beans.TBeanPrgDefinesUpdated.bpdUPDATING) {
      return;
    }
    Beans.TBeanPrgDefinesUpdated WasBPD = FBeanPrgDefinesUpdated;
    FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdUPDATING;
    if (UpdateInhrLinks && PropList != null && (ContainsLinkToAnyBean || InhrItmsList.count() > 0)) {
      List = TObjectList.create();
      try {
        PropList.getAllItems(List, false);
        Ind = List.count();
        while (Ind > 0) {
          Ind--;
          Itm = (TInspItem)List.get(Ind);
          if (Itm instanceof TInhrLinkItem && ((TInhrLinkItem)Itm).getBean() != null) {
            ((TInhrLinkItem)Itm).getBean().updatePrgDefines(true);
          }else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
            ((TInhrItem)Itm).getBean().updatePrgDefines(true);
          }
        }
      }
      finally {
        List.Destroy();
      }
    }
    // Both the saved state and the current state must still differ from NOT_UPDATED. A linked bean
    // reached in the loop above can call clearPrgDefines on this bean, which leaves the cached
    // defines stale, so they must then be rebuilt.
    if (WasBPD != Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED && FBeanPrgDefinesUpdated != Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED) {
      setPrgDefines();
      FBeanPrgDefinesUpdated = WasBPD;
    }else {
      clearPrgDefines();
      // The state stays at UPDATING while makeDefines runs, so any call back into this method from
      // there stops at the guard.
      FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdUPDATING;
      makeDefines();
      FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdUPDATED;
    }
  }
  
  public void setRes_processList(TObjectList ItmsList) {
    TInspItem Itm = null;
    int Ind = ItmsList.count();
    while (Ind > 0) {
      Ind--;
      Itm = (TInspItem)ItmsList.get(Ind);
      if (Itm instanceof TPrphItem) {
        ((TPrphItem)Itm).do_alloc(false);
        FBeanUsesAnyPrph = true;
      }else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
        ((TInhrItem)Itm).getBean().setRes();
      }
    }
  }
  
  @Override public void setRes() {
    boolean WasInsideTmgCheck = false;
    TObjectList ItmsList = null;
    if (FPE_Sts_PrjNode.TgtCpu != null) {
      // The flag is reset on each pass, so it reflects only peripherals allocated by this call
      // across all three lists. Peripherals of inherited beans do not set it.
      FBeanUsesAnyPrph = false;
      WasInsideTmgCheck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
      FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
      ItmsList = TObjectList.create();
      try {
        if (PropList != null) {
          PropList.getAllItems(ItmsList, false);
          setRes_processList(ItmsList);
        }
        if (MthdList != null) {
          ItmsList.clear();
          MthdList.getAllItems(ItmsList, false);
          setRes_processList(ItmsList);
        }
        if (EvntList != null) {
          ItmsList.clear();
          EvntList.getAllItems(ItmsList, false);
          setRes_processList(ItmsList);
        }
      }
      finally {
        ItmsList.Destroy();
        FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsideTmgCheck;
      }
    }
  }
  
  @Override public void resetRes() {
    TInspItem Itm = null;
    boolean WasInsTmgChck = false;
    TObjectList List = null;
    int Ind = 0;
    if (FPE_Sts_PrjNode.TgtCpu != null) {
      WasInsTmgChck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
      FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
      List = TObjectList.create();
      try {
        // Inherited beans are released only through the property list. The method and event lists
        // release only their own peripheral items.
        if (PropList != null) {
          PropList.getAllItems(List, false);
          Ind = List.count();
          while (Ind > 0) {
            Ind--;
            Itm = (TInspItem)List.get(Ind);
            if (Itm instanceof TPrphItem) {
              ((TPrphItem)Itm).do_dealloc(true);
            }else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
              ((TInhrItem)Itm).getBean().resetRes();
            }
          }
        }
        if (MthdList != null) {
          List.clear();
          MthdList.getAllItems(List, false);
          Ind = List.count();
          while (Ind > 0) {
            Ind--;
            if ((TInspItem)List.get(Ind) instanceof TPrphItem) {
              ((TPrphItem)List.get(Ind)).do_dealloc(true);
            }
          }
        }
        if (EvntList != null) {
          List.clear();
          EvntList.getAllItems(List, false);
          Ind = List.count();
          while (Ind > 0) {
            Ind--;
            if ((TInspItem)List.get(Ind) instanceof TPrphItem) {
              ((TPrphItem)List.get(Ind)).do_dealloc(true);
            }
          }
        }
      }
      finally {
        FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsTmgChck;
        List.Destroy();
      }
      ((TProject)FPE_Sts_PrjNode.Project).checkFamilyOwners();
    }
  }
  
  public void setCurrentLicence(boolean Allocate) {
    int Ind = 0;
    // Without a target CPU only the wildcard licence key applies, and no CPU type or family is
    // passed on.
    if (FPE_Sts_PrjNode.TgtCpu == null) {
      Ind = FLicences.indexOfName("*");
      if (Ind >= 0) {
        CurrentLicence.setLength(0);
        CurrentLicence.append(((TProjectWithLicenses)FPE_Sts_PrjNode.Project).selectValidFromMultiLicence(FAllocateAllLicenses, 
                                                                                                FLicences.getValue(Ind), 
                                                                                                "", 
                                                                                                ""));
      }else {
        CurrentLicence.setLength(0);
      }
    }else {
      // most specific licence key first: CPU, then family, then the wildcard
      Ind = FLicences.indexOfName("4CPU_" + ((TCpu)FPE_Sts_PrjNode.TgtCpu).getCompTypeInternalName());
      if (Ind < 0) {
        Ind = FLicences.indexOfName("4FAM_" + ((TCpu)FPE_Sts_PrjNode.TgtCpu).Family);
        if (Ind < 0) {
          Ind = FLicences.indexOfName("*");
        }
      }
      if (Ind >= 0) {
        CurrentLicence.setLength(0);
        CurrentLicence.append(((TProjectWithLicenses)FPE_Sts_PrjNode.Project).selectValidFromMultiLicence(FAllocateAllLicenses, 
                                                                                                FLicences.getValue(Ind), 
                                                                                                ((TCpu)FPE_Sts_PrjNode.TgtCpu).getCompType(), 
                                                                                                ((TCpu)FPE_Sts_PrjNode.TgtCpu).Family.toString()));
      }else {
        // If no key matches, the licence is left empty.
        CurrentLicence.setLength(0);
      }
    }
  }
  public TSharedModeInfo SharedModeInfo;
  public TObjectList InhrItmsList;
  public TPropList PropList;
  public TMthdList MthdList;
  public TEvntList EvntList;
  public void rememberDisplayedItemValues() {
    if (PropList != null) {
      PropList.rememberDisplayValue();
    }
    if (MthdList != null) {
      MthdList.rememberDisplayValue();
    }
    if (EvntList != null) {
      EvntList.rememberDisplayValue();
    }
  }
}
