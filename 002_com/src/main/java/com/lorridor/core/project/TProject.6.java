package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TPinNumItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TProject extends IPEProject {

    public TPE_Sts FPE_Sts;
    protected TCpu FMainCpu;

    /* Auto interconnect interface */
    public PEtypes.TAutoConnectResult autoconnectBean(TCompnt Bean, String CnctToPrph,
                                    String DiscnctFromPrph, boolean PreservePreset)
    {
        // Returns acrERROR without touching anything when there is no bean or no main CPU. Both
        // peripheral strings must be non-null; an empty string means no device.
        if ((Bean == null) || (FMainCpu == null))
            return PEtypes.TAutoConnectResult.acrERROR;
        PEtypes.TAutoConnectResult Result = PEtypes.TAutoConnectResult.acrERROR;
        /* local variables */
      TStringList ResList = null;
      TStringList Relations = null;
      TStringList EnhResList = null;
      TStringList TmpList = null;
      TStringList ClrResList = null;
      Set<String> itemsSetUsrRreadOnly = new HashSet<>();
      TAbstractStorage OriginalBeanState = null;
      TAbstractStorage NewBeanState = null;
      String Res = "";
      int DisconnectMode = 0, Ind = 0, TI = 0;
      int PrphErrCount = 0, WasPinNumber = 0, ClrInd = 0;
      Set<TAnyDevice.TCPUDevices> ResAttr = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
      boolean BeanChanged = false;
      boolean BeanStateRestored = false;
      TCpu MainCpu = null;
      boolean PrjCheckValid = false;
      boolean RepeatWithDisconectedBean = false;
      boolean ClearRelationsFlg = false;

      List<TPrphItem> prphItems = new ArrayList<>();
      TPrphItem modifiedPrphItem = null;

        /* mark that a bean check is in progress */
      boolean WasInsTimeChck = FPE_Sts.InsideBeanTmgCheck;
      // The previous flag value is restored in finally, so the nested call at 75 leaves the outer
      // call's flag set.
      FPE_Sts.InsideBeanTmgCheck = true;
      try {
          /* prevent changing of URO items of instances */
          if (PreservePreset)
              autoconnectBean_markPresetPropertiesURO(Bean, "", itemsSetUsrRreadOnly);

          /* check peripherals errors count */
          PrphErrCount = autoconnectBean_getPrphErrCount(Bean);
          /* disconnect from DiscnctFromPrph first */
          DisconnectMode = 2;
          // DisconnectMode stays 2 when there is nothing to disconnect or ClrResList is null, so
          // no fallback is tried.
          BeanChanged = false;
          if (DiscnctFromPrph.length() != 0) {
              if (PrphErrCount > 0) {
                  // When the bean already has peripheral errors, a plain connect without
                  // disconnecting is tried first. A successful set is returned as is; any other
                  // result falls through to the disconnect path.
                  Result = autoconnectBean(Bean, CnctToPrph, "", PreservePreset);
                  if (Result == PEtypes.TAutoConnectResult.acrSET)
                      return Result;
                  Result = PEtypes.TAutoConnectResult.acrERROR;
              }
              // Snapshot taken before any property is changed, so every later rollback returns to
              // the caller's state.
              OriginalBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
              OriginalBeanState.saveSection("OriginalBeanState", false);
              Bean.saveState(OriginalBeanState);
              OriginalBeanState.saveSectionEnd("_end_", "OriginalBeanState", false);
              ClrResList = autoconnectBean_getDeviceList(DiscnctFromPrph);
              if (ClrResList != null) {
                  ResList = autoconnectBean_getDeviceList(CnctToPrph);
                  DisconnectMode = 0;
                  Bean.PropList.getAllItems(prphItems, Insp.enabledPeripheralItemsFilter);
                  for (TPrphItem prphItem : prphItems) {
                      ClrInd = ClrResList.indexOf(prphItem.getText());
                      if (ClrInd < 0) continue;
                      // The main CPU is detached while the item is edited and reattached at 119
                      // before relations are queried. Between these points only the local MainCpu
                      // is used.
                      MainCpu = FMainCpu;
                      FMainCpu = null;
                      FPE_Sts.TgtCpu = null;
                      if (prphItem instanceof TPinNumItem) {
                          // Non-pin items get -1 so the pin number is recomputed at 115 only for
                          // items that had one.
                          WasPinNumber = ((TPinNumItem)prphItem).getPinNumber();
                          ((TPinNumItem)prphItem).setPinNumber(-1);
                      } else {
                          WasPinNumber = -1;
                      }
                      // Non-editable items keep their text but are still reconnected below.
                      if (prphItem.user_CanEdit()) {
                          prphItem.setText("");
                          BeanChanged = true;
                      }
                      if (CnctToPrph.length() != 0) {
                          // The intersect equals the required set only when CnctToPrph has every
                          // access flag the item needs. Otherwise fall back to the positional
                          // mapping.
                          if ((MainCpu != null) && (!(TAnyDevice.intersect(MainCpu.getResAttr(CnctToPrph), prphItem.getCpuDbRequiredAccess()).equals(prphItem.getCpuDbRequiredAccess())))) {
                              // With equal-length disconnect and connect lists (more than one
                              // entry), map by position. For example, the item on ClrResList[1]
                              // gets ResList[1], but only if that device covers the item's
                              // required access.
                              if ((ClrResList.count() > 1) && (ClrResList.count() == ResList.count()))
                                  if ((TAnyDevice.intersect(MainCpu.getResAttr(ResList.get(ClrInd)), prphItem.getCpuDbRequiredAccess())).equals(prphItem.getCpuDbRequiredAccess())) {
                                      prphItem.setText(ResList.get(ClrInd));
                                      BeanChanged = true;
                                  }
                          } else {
                              prphItem.setText(CnctToPrph);
                              BeanChanged = true;
                              if ((WasPinNumber >= 0) && (prphItem instanceof TPinNumItem) && (MainCpu != null))
                                  ((TPinNumItem)prphItem).setPinNumber(MainCpu.getPinNumOnPort(prphItem.getText(), ""));
                          }
                      }
                      FMainCpu = MainCpu;
                      FPE_Sts.TgtCpu = MainCpu;
                      if ((prphItem.FFather != null) && (MainCpu != null)) {
                          Relations = MainCpu.getFathers(prphItem.getText(), prphItem.FFather.getCpuDbRequiredAccess());
                          TmpList = MainCpu.getFathers(prphItem.getText(), prphItem.FFather.getCpuDbVariantAccess());
                          try {
                              Relations.addStrings(TmpList);
                              // The third argument is true only when exactly one relation is
                              // found.
                              prphItem.FFather.autoconnect(Relations, false, (Relations.count() == 1), false);
                          } finally {
                              // Lists are destroyed even if autoconnect throws.
                              if (Relations != null)	Relations.Destroy();
                              if (TmpList != null)	TmpList.Destroy();
                          }
                      }
                      Bean.clearPrgDefines();
                      Bean.runChgScript(prphItem, "", "");
                      modifiedPrphItem = prphItem;
                      // Only the first enabled peripheral item on a disconnected device is handled
                      // here. Setting modifiedPrphItem makes the first outer pass skip the wider
                      // relation clearing.
                      break;
                  }
                  ClearRelationsFlg = true;
              }
          } else {
              OriginalBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
              OriginalBeanState.saveSection("OriginalBeanState", false);
              Bean.saveState(OriginalBeanState);
              OriginalBeanState.saveSectionEnd("_end_", "OriginalBeanState", false);
          }
          // Repeats when mode 0 asks for the relation-clearing pass.
          do {
              if (ClearRelationsFlg) {
                  ClearRelationsFlg = false;
                  if (modifiedPrphItem == null) {
                      DisconnectMode = 1;
                      Relations = new TStringList();
                      try {
                          assert ClrResList != null;
                          // Runs from the last disconnected device down to index 0, collecting all
                          // fathers and children without an access filter. Any enabled peripheral
                          // item whose text is in this set is then cleared.
                          for (Ind = ClrResList.count(); Ind > 0; ) {
                              Ind = Ind - 1;
                              TmpList = FMainCpu.getFathers(ClrResList.get(Ind),
                                      TAnyDevice.EMPTY_DEVICE);
                              Relations.addStrings(TmpList);
                              if (TmpList != null)
                                  TmpList.Destroy();
                              TmpList = FMainCpu.getChilds(ClrResList.get(Ind),
                                      TAnyDevice.EMPTY_DEVICE,
                                      TAnyDevice.EMPTY_DEVICE, null);
                              Relations.addStrings(TmpList);
                              if (TmpList != null)
                                  TmpList.Destroy();
                          }
                          prphItems.clear();
                          Bean.PropList.getAllItems(prphItems, Insp.enabledPeripheralItemsFilter);
                          for (TPrphItem prphItem : prphItems) {
                              if ((Relations.indexOf(prphItem.getText())) >= 0) {
                                  prphItem.setText("");
                                  BeanChanged = true;
                                  if (prphItem instanceof TPinNumItem)
                                      ((TPinNumItem)prphItem).setPinNumber(-1);
                              }
                          }
                      } finally {
                              Relations.Destroy();
                      }
                  }
              }
              // Repeats once after the whole bean is disconnected in mode 1.
              do {
	                  RepeatWithDisconectedBean = false;
                  if (CnctToPrph.length() != 0) {
                      // ResList is built once and kept for later loop passes.
                      if (ResList== null) {
                          Res = CnctToPrph;
                          ResList = autoconnectBean_getDeviceList(CnctToPrph);
                          // A single module target is replaced by its children, or by its
                          // cooperatives if it has no children, plus the module itself.
                          if ((ResList.count() == 1) &&
                                  (FMainCpu.getResAttr(ResList.get(0)).contains(TAnyDevice.TCPUDevices.d_Module))) {
                              ResList.Destroy();
                              ResList = FMainCpu.getChilds(CnctToPrph, TAnyDevice.EMPTY_DEVICE,
                                      TAnyDevice.EMPTY_DEVICE, null);
                              if (ResList.count() == 0) {
                                  ResList.Destroy();
                                  ResList = FMainCpu.getCooperatives(CnctToPrph, TAnyDevice.EMPTY_DEVICE,
                                          TAnyDevice.EMPTY_DEVICE);
                              }
                              ResList.add(CnctToPrph);
                          }
                      }
                  } else {
                      ResList = null;
                  }
	                  if (Bean.autoconnect(ResList, false, false, true, null, null)
                          != PEtypes.TAutoConnectResult.acrNONE)
                      BeanChanged = true;
                  if (ResList != null) {
	                      // The enhanced list is built once. It starts as a copy of ResList and
	                      // adds the fathers and children of every target for each relation type.
	                      if (EnhResList == null) {
                          ResAttr = FMainCpu.getResAttr(Res);
                          EnhResList = new TStringList();	EnhResList.assign(ResList);
                          for (Project.TFatherType FthrType : Project.TFatherType.values()) {
                              Ind = ResList.count();
                              do {
                                  Ind--;
                                  Relations = FMainCpu.getFathers(ResList.get(Ind), FthrType.getAccess());
                                  if (Relations != null) {
                                      EnhResList.addStrings(Relations);
                                      Relations.Destroy();
                                  }
                              } while (Ind > 0);
                          }
                          for (Project.TChildType ChildType : Project.TChildType.values()) {
                              Ind = ResList.count();
                              do {
                                  Ind--;
                                  Relations = FMainCpu.getChilds(ResList.get(Ind), ChildType.getAccess(),
                                          TAnyDevice.EMPTY_DEVICE, null);
                                  if (Relations != null) {
                                      EnhResList.addStrings(Relations);
                                      Relations.Destroy();
                                  }
                              } while (Ind > 0);
                          }
	                          // For a pin with an A/D converter, add every converter whose A/D
	                          // pins include Res.
	                          if (ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin) && (ResAttr.contains(TAnyDevice.TCPUDevices.d_ADconverter))) {
                              TmpList = FMainCpu.getRes(
                                      TAnyDevice.CPU_DEVICES_ADconverterDevice,
                                      TAnyDevice.CPU_DEVICES_Pin_Interrupt, null);
                              try {
                                  for (TI = TmpList.count(); TI > 0; ) {
                                      TI--;
                                      Relations = FMainCpu.getADpins(TmpList.get(TI), true);
                                      if ((Relations != null) && ((Relations.indexOf(Res)) >= 0))
                                          EnhResList.add(TmpList.get(TI));
                                      if (Relations != null) Relations.Destroy();
                                  }
                              } finally {
                                  if (TmpList != null) TmpList.Destroy();
                              }
                          }
                          if (ResAttr.contains(TAnyDevice.TCPUDevices.d_ADconverterDevice)) {
                              TmpList = FMainCpu.getADpins(Res, true);
                              EnhResList.addStrings(TmpList);
                              if (TmpList != null)
                                  TmpList.Destroy();
                          }
	                          // For a pin, add each comparator that uses Res on any pin role
	                          // together with all of that comparator's pins. For a comparator
	                          // itself, add all of its pins.
	                          if (ResAttr.contains(TAnyDevice.TCPUDevices.d_AnalogCompare)) {
	                              if (ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin)) {
                                  TmpList = FMainCpu.getRes(TAnyDevice.CPU_DEVICES_AnalogCompare,
                                          TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
                                  try {
                                      for (TI = TmpList.count(); TI > 0; ) {
                                          TI--;
                                          for (CpuComponents.TAnalogCompPin ACP : CpuComponents.TAnalogCompPin.values()) {
                                              Relations = FMainCpu.getAnalogComparePins(TmpList.get(TI), ACP);
                                              if ((Relations.indexOf(Res)) >= 0) {
                                                  EnhResList.add(TmpList.get(TI));
                                                  Relations.Destroy();
                                                  for (CpuComponents.TAnalogCompPin ACP2 : CpuComponents.TAnalogCompPin.values()) {
                                                      Relations = FMainCpu.getAnalogComparePins(TmpList.get(TI), ACP2);
                                                      EnhResList.addStrings(Relations);
                                                      if (Relations != null)
                                                          Relations.Destroy();
                                                  }
                                                  break;
                                              } else
                                                  Relations.Destroy();
                                          }
                                      }
                                  } finally {
                                      TmpList.Destroy();
                                  }
                              } else {
                                  for (CpuComponents.TAnalogCompPin ACP : CpuComponents.TAnalogCompPin.values()) {
                                      Relations = FMainCpu.getAnalogComparePins(Res, ACP);
                                      EnhResList.addStrings(Relations);
                                      if (Relations != null)
                                          Relations.Destroy();
                                  }
                              }
                          }
	                      }
	                      // Order of passes: the enhanced list first with the second flag off,
	                      // then the direct and enhanced lists with it on. When bit 0x40 of
	                      // CompErrors is set, the enhanced list gets a final pass with the third
	                      // flag also on.
	                      if (Bean.autoconnect(EnhResList, false, false, true, null, null)
                              != PEtypes.TAutoConnectResult.acrNONE)
                          BeanChanged = true;
	                      if (Bean.autoconnect(ResList, true, false, true, null, null)
                              != PEtypes.TAutoConnectResult.acrNONE)
                          BeanChanged = true;
	                      if (Bean.autoconnect(EnhResList, true, false, true, null, null)
                              != PEtypes.TAutoConnectResult.acrNONE)
                          BeanChanged = true;
	                      if (((0x40) & (Bean.CompErrors)) != 0)
	                          if (Bean.autoconnect(EnhResList, true, true, true, null, null)
                                  != PEtypes.TAutoConnectResult.acrNONE)
                              BeanChanged = true;
	                  }

	                  BeanStateRestored = false;
                  // The project check runs only when something changed or the error count rose.
                  // PrjCheckValid records whether the last check matches the current bean state.
                  if (BeanChanged || (autoconnectBean_getPrphErrCount(Bean) > PrphErrCount)) {
                      Bean.setActiveCpu();
                      check();
                      PrjCheckValid = true;
                  } else {
                      PrjCheckValid = false;
                      // With nothing to connect and no change, the state counts as already
                      // restored, so it is not reloaded at 365.
                      if (ResList == null) {
                          BeanStateRestored = true;
                          PrjCheckValid = true;
                      }
                  }
                  // If the bean now has more peripheral errors than at entry, roll back to the
                  // snapshot. BeanChanged is cleared, so the result becomes acrNONE and the
                  // fallback ladder below applies.
                  if ((OriginalBeanState != null) && (autoconnectBean_getPrphErrCount(Bean) > PrphErrCount)) {
                      OriginalBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                      OriginalBeanState.loadCorrectSection("OriginalBeanState");
                      Bean.loadState(OriginalBeanState, 0);
                      BeanChanged = false;
                      BeanStateRestored = true;
                      PrjCheckValid = true;
                  } else if (BeanChanged == false && (autoconnectBean_getPrphErrCount(Bean) < PrphErrCount)) {
                      BeanChanged = true;
                      Bean.setActiveCpu();
                  }
                  // Serialize the current state and compare it line by line with the snapshot.
                  // Identical text means the changes cancelled out, so the call reports no change.
                  if (BeanChanged && (OriginalBeanState != null)) {
                      NewBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                      try {
                          NewBeanState.saveSection("OriginalBeanState", false);
                          Bean.saveState(NewBeanState);
                          if (NewBeanState.getData().count() == OriginalBeanState.getData().count()) {
                              for (Ind = NewBeanState.getData().count(); Ind > 0; ) {
                                  Ind--;
                                  if (!NewBeanState.getData().get(Ind).contentEquals(OriginalBeanState.getData().get(Ind))) {
                                      // Ind is set to a nonzero sentinel so that a mismatch found
                                      // at index 0 is not read at 343 as "all lines equal". Ind
                                      // reaches 0 only when every line matched, or when both
                                      // snapshots are empty.
                                      Ind = 16;
                                      break;
                                  }
                              }
                              if (Ind == 0) BeanChanged = false;
                          }
                      } finally {
                          NewBeanState.Destroy();
                      }
                  }
                  if (BeanChanged)
                      Result = PEtypes.TAutoConnectResult.acrSET;
                  else {
                      Result = PEtypes.TAutoConnectResult.acrNONE;
                      // Fallback ladder when nothing changed. Mode 0 means only one item was
                      // swapped, so the next outer pass clears every relation of the disconnected
                      // devices. Mode 1 means relations were already cleared, so the whole bean is
                      // disconnected and the inner loop runs again. Mode 2 means no fallback is
                      // left.
                      switch (DisconnectMode) {
                          case 0:
                              ClearRelationsFlg = true;
                              modifiedPrphItem = null;
                              break;
                          case 1:
                              DisconnectMode = 2;
                              Bean.disconnect();
                              RepeatWithDisconectedBean = true;
                              break;
                      }
                      // Final fallback: reload the snapshot unless it was already reloaded. The
                      // check is then marked stale so it runs once at 376.
                      if (!(ClearRelationsFlg || RepeatWithDisconectedBean)) {
                          if (OriginalBeanState != null && BeanStateRestored == false) {
                              OriginalBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                              OriginalBeanState.loadCorrectSection("OriginalBeanState");
                              Bean.loadState(OriginalBeanState, 0);
                              PrjCheckValid = false;
                          }
                      }
                  }
              } while (RepeatWithDisconectedBean);
          } while (ClearRelationsFlg);

          if (!PrjCheckValid)
              check();
      } finally {
          /* re-enable URO property. */
          autoconnectBean_restorePropertiesURO(Bean, "", itemsSetUsrRreadOnly);
          if (ResList!=null) ResList.Destroy();
          if (EnhResList!=null) EnhResList.Destroy();
          if (OriginalBeanState!=null) OriginalBeanState.Destroy();
          if (ClrResList!=null) ClrResList.Destroy();
          FPE_Sts.InsideBeanTmgCheck = WasInsTimeChck;
      }
      return Result;
    }

    /**
     * Renames temporary inherited beans to their base names, recursing through inheritance items.
     * A null Bean processes every bean in the project from last to first.
     */
    public void replaceTemporaryInhrNames (TCompnt Bean)
    {
        /* local variables */
        TCompnt  BeanCh = null;
        int    Ind = 0;
        // The outermost call restores the original setting. Nested calls save and restore true.
        boolean    WasGlbScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
        try {
            FPE_Sts.GlobalScriptCheckingDisabled = true;
            if (Bean == null) {
// Do in all project
                for (Ind = getFBeanList().count(); Ind > 0;) {
                    Ind--;
                    replaceTemporaryInhrNames((TCompnt) getFBeanList().get(Ind));
                }
            } else {
                // Only a bean named "$_Inhr" that is a predecessor gets renamed.
                if ((Bean.getCompName().equals("$_Inhr")) && (Bean.NodeInfo.Predecessor))
                    Bean.initName(Bean.NodeInfo.InheritsFrom.FInhrBeanBaseName.toString());
                // Walks the inheritance items from last to first. Items without a bean are
                // skipped.
                for (Ind = Bean.InhrItmsList.count(); --Ind >= 0;) {
                    BeanCh = ((TInhrItem) Bean.InhrItmsList.get(Ind)).getBean();
                    if (BeanCh != null)
                        replaceTemporaryInhrNames(BeanCh);
                }
            }
        }
        finally {
            FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDis;
        }
    }

}
