/*
 * Keeps, for each speed mode, the CPU's prescaler inspector items and the prescaler values that
 * component items request, and turns them into one agreed value or a conflict message.
 * Requirements are added or removed through addBeanRequirement, which keeps at most one entry per
 * item in each mode's list. getUserRequestValue starts from the CPU item's text or a forced model
 * value, then compares it with every stored requirement. getConflictMsg builds the message naming
 * the component and item that disagree.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

import java.util.Set;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Prescaler requirements shared by the CPU and components, kept per speed mode. Each array has a
 * slot per indexed speed mode, is indexed by the speed-mode ordinal and walked from speedHIGH up.
 */
public class TCpuSharedPrescalerSettings extends TObject {
  /**
   * Set by the attribute constructor when the device has d_Select or d_SWITCH; in that case
   * getUserRequestValue ignores FCPUmodelForceReqValue and may report "#fixed#".
   */
  public boolean SelectOrSwitchPresc;
  public boolean PrescalerSetAndFixedByTheCode;
  /**
   * When true, getUserRequestValue checks the requirement lists of every indexed speed mode, not
   * just the one asked for.
   */
  public boolean WriteOnce;
  /**
   * Used as the requested value only when it is greater than zero and the prescaler is not
   * select/switch.
   */
  public long FCPUmodelForceReqValue;
  public TInspItem[] FCpuPrscItems;
  /**
   * Preferred over FCpuPrscItems by getItemForDisplayAdjVals.
   */
  public TInspItem[] FShowCpuPrscItems;
  /**
   * Each entry's string is the requested value and its object is the TCompntItemRequirementSrc
   * naming the requesting bean and item; a slot stays null until its first requirement is added.
   */
  public TStringList[] FBeanRequirements;
  public long[] FAdjPrscValues;
  public String[] FAdjExtraInfo;
  
  public void _init() {
    if (_init_called) return;
    super._init();
    int speedModes = Types.INDEXED_SPEED_MODES_ENUMSET.size();
    FCpuPrscItems = new TInspItem[speedModes];
    FShowCpuPrscItems = new TInspItem[speedModes];
    FBeanRequirements = new TStringList[speedModes];
    FAdjPrscValues = new long[speedModes];
    FAdjExtraInfo = new String[speedModes];
  }
  
  public TCpuSharedPrescalerSettings() {
    _init();
  }
  
  /**
   * arraycopy copies references, so the copy shares the origin's items and requirement lists
   * rather than owning new ones.
   */
  public void _copy(TCpuSharedPrescalerSettings _origin) {
    SelectOrSwitchPresc = _origin.SelectOrSwitchPresc;
    PrescalerSetAndFixedByTheCode = _origin.PrescalerSetAndFixedByTheCode;
    WriteOnce = _origin.WriteOnce;
    FCPUmodelForceReqValue = _origin.FCPUmodelForceReqValue;
    System.arraycopy(_origin.FCpuPrscItems,0,FCpuPrscItems,0,FCpuPrscItems.length);
    System.arraycopy(_origin.FShowCpuPrscItems,0,FShowCpuPrscItems,0,FShowCpuPrscItems.length);
    System.arraycopy(_origin.FBeanRequirements,0,FBeanRequirements,0,FBeanRequirements.length);
    System.arraycopy(_origin.FAdjPrscValues,0,FAdjPrscValues,0,FAdjPrscValues.length);
    System.arraycopy(_origin.FAdjExtraInfo,0,FAdjExtraInfo,0,FAdjExtraInfo.length);
  }
  
  public Object _clone() {
    // The no-argument constructor allocates the arrays that _copy then fills.
    TCpuSharedPrescalerSettings dest = new TCpuSharedPrescalerSettings();
    dest._copy(this);
    return dest;
  }
  
  public TCpuSharedPrescalerSettings(Set<TAnyDevice.TCPUDevices> Attr) {
    _init();
    FCPUmodelForceReqValue = 0;
    // FBeanRequirements is left null here and is created on first use in addBeanRequirement.
    for (Types.TSpeedMode Spd : Types.INDEXED_SPEED_MODES_ENUMSET) {
      FAdjExtraInfo[Spd.ordinal()] = "undef";
      FCpuPrscItems[Spd.ordinal()] = null;
      FShowCpuPrscItems[Spd.ordinal()] = null;
      FAdjPrscValues[Spd.ordinal()] = -1;
    }
    SelectOrSwitchPresc = Attr.contains(TAnyDevice.TCPUDevices.d_Select) || Attr.contains(TAnyDevice.TCPUDevices.d_SWITCH);
    WriteOnce = Attr.contains(TAnyDevice.TCPUDevices.d_OneSetup);
  }
  
  public void Destroy() {
    for (Types.TSpeedMode Spd : Types.INDEXED_SPEED_MODES_ENUMSET) {
      // The list is wrapped in a pointer holder so the helper can free it with its objects; the
      // holder's value is then written back into the slot.
      SYSTEM_PPOINTER _0 = new SYSTEM_PPOINTER(FBeanRequirements[Spd.ordinal()]);
      Utils_Mem.freeStringsWithObjects(_0);
      FBeanRequirements[Spd.ordinal()] = (TStringList) _0.val;
    }
    super.Destroy();
  }
  
  /**
   * Returns true only when the list for the mode changed. Example: with ("8", itemA) stored, "16"
   * for itemA replaces the value (true), a second "16" changes nothing (false), and "" removes the
   * entry (true).
   */
  public boolean addBeanRequirement(Types.TSpeedMode SpeedMode, String Value, TInspItem Item) {
    boolean Result = false;
    int Ind = 0;
    TCompntItemRequirementSrc BeanItemRequirementSrc = null;
    Result = false;
    if (FBeanRequirements[SpeedMode.ordinal()] == null) FBeanRequirements[SpeedMode.ordinal()] = new TStringList();
    // Searches from the end for the entry owned by Item; if none matches, Ind finishes at -1.
    for (Ind = FBeanRequirements[SpeedMode.ordinal()].count()-1; Ind>=0; Ind--) {
      if ((BeanItemRequirementSrc = (TCompntItemRequirementSrc)FBeanRequirements[SpeedMode.ordinal()].getObject(Ind)).Item == Item) break;
    }
    // An empty value, "Auto select" or "-1" means the item no longer requests anything, so its
    // entry and source object are released.
    if ((Value.length()==0) || ("Auto select".contentEquals(Value)) || ("-1".contentEquals(Value))) {
      if (Ind>=0) {
        ((TObject)FBeanRequirements[SpeedMode.ordinal()].getObject(Ind)).Destroy();
        FBeanRequirements[SpeedMode.ordinal()].delete(Ind);
        Result = true;
      }
    }
    else if (Ind<0) {
      BeanItemRequirementSrc = new TCompntItemRequirementSrc();
      BeanItemRequirementSrc.Bean = Beans.getBeanFromItem(Item);
      BeanItemRequirementSrc.Item = Item;
      FBeanRequirements[SpeedMode.ordinal()].addObject(Value.toString(),BeanItemRequirementSrc);
      Result = true;
    }
    else if (!new String(FBeanRequirements[SpeedMode.ordinal()].get(Ind)).contentEquals(Value)) {
      FBeanRequirements[SpeedMode.ordinal()].put(Ind,Value.toString());
      Result = true;
    }
    return Result;
  }
  
  /**
   * The base text is the write-once message when the conflict appears after an earlier mode's list
   * has been scanned, otherwise a generic conflict text.
   */
  public String getConflictMsg(Types.TSpeedMode CurSpeedMode, TCompnt ConflctBean, TInspItem ReqItm, int CurReqIndex, boolean NextSpeedMode, StringBuffer ErrMsg, TInspItem ErrForItem) {
    StringBuffer Result = new StringBuffer();
    TCompntItemRequirementSrc BeanItemRequirementSrc = null;
    if (NextSpeedMode) {
      Result.setLength(0);
      Result.append(Messgs.getMsg(Messgs.TMsgId.msgCPU_WRITE_ONCE_PRESCALER));
    }
    else {
      Result.setLength(0);
      Result.append("There is conflict setting with another component/item");
    }
    if (ErrForItem != null) {
      // With a valid index and no other culprit known (or the culprit is the checked item itself),
      // the entry at that index is blamed instead, provided it belongs to another item and its
      // bean is a valid enabled instance.
      if ((CurReqIndex >= 0) && ((ReqItm == ErrForItem) || (ReqItm == null))) {
        BeanItemRequirementSrc = (TCompntItemRequirementSrc)FBeanRequirements[CurSpeedMode.ordinal()].getObject(CurReqIndex);
        if (BeanItemRequirementSrc.Item!=ErrForItem && ErrForItem.FList.PE_Sts.Project.validEnblBeanInstance(BeanItemRequirementSrc.Bean)) {
          ReqItm = BeanItemRequirementSrc.Item;
          ConflctBean = BeanItemRequirementSrc.Bean;
        }
      }
      if (ReqItm != null) {
        if (ConflctBean == null) ConflctBean = Beans.getBeanFromItem(ReqItm);
        // The component is named only when it is not the component that owns ErrForItem.
        if (ConflctBean != Beans.getBeanFromItem(ErrForItem)) {
          Result.append(" from component ");
          Result.append(ConflctBean.getNodeNameWithType());
        }
        // A visible item is named in ErrMsg; a hidden one is named in the result only when it
        // belongs to a TCpu and is visible in other beans.
        if (ReqItm.are_Visible()) {
          StringBuffer _2 = new StringBuffer();
          _2.append(ErrMsg);
          _2.append(", item ");
          _2.append(ReqItm.getItemName());
          ErrMsg.setLength(0);
          ErrMsg.append(_2);
        }
        else if (ConflctBean instanceof TCpu && ReqItm.getIsVisibleInOtherBeans()) {
          Result.append(", shared item \"");
          Result.append(ReqItm.getItemName());
          Result.append('\"');
        }
      }
    }
    return Result.toString();
  }
  
  public String getUserRequestValue(Types.TSpeedMode SpeedMode, StringBuffer ErrMsg, TInspItem ErrForItem, String CheckValueForItem, SYSTEM_PBOOLEAN NoCpuReqItem) {
    StringBuffer Result = new StringBuffer();
    int Ind = 0;
    boolean NextSpeedMode = false;
    TCompntItemRequirementSrc BeanItemRequirementSrc = null;
    // Precondition: a candidate value to check needs the item it belongs to.
    if ((CheckValueForItem.length()!=0) && (ErrForItem == null)) {
      DelphiSystem.Assert(false,"TCpuSharedPrescalerSettings.getUserRequestValue, (CheckValueForItem = ') or (ErrForItem <> nil)");
    }
    ErrMsg.setLength(0);
    NoCpuReqItem.val = false;
    TInspItem ReqItm = null;
    TCompnt ConflctBean = null;
    if (SpeedMode == Types.TSpeedMode.speedUNDEF) {
      Result.setLength(0);
      return Result.toString();
    }
    TPrscItem ItmPrs = (TPrscItem)FCpuPrscItems[SpeedMode.ordinal()];
    // A mode without its own CPU item falls back to the speedHIGH item.
    if (ItmPrs == null) ItmPrs = (TPrscItem)FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()];
    if (ItmPrs != null) {
      ReqItm = (TInspItem)ItmPrs;
      Result.setLength(0);
      Result.append(ItmPrs.getText());
      if (SelectOrSwitchPresc) {
        if (ItmPrs.ExtraSelectPrescalerFixed) {
          Result.setLength(0);
          Result.append("#fixed#");
        }
      }
      else if (FCPUmodelForceReqValue > 0) {
        Result.setLength(0);
        Result.append(String.valueOf(FCPUmodelForceReqValue));
        // A forced value has no inspector item to blame in a conflict message.
        ReqItm = null;
      }
      // "Auto select" means no CPU requirement, so any component requirement may be adopted.
      if ("Auto select".contentEquals(Result)) Result.setLength(0);
    }
    else {
      if (FCPUmodelForceReqValue > 0) {
        Result.setLength(0);
        Result.append(String.valueOf(FCPUmodelForceReqValue));
      }
      else Result.setLength(0);
      // Tells the caller that no CPU prescaler item exists for this mode or speedHIGH.
      NoCpuReqItem.val = true;
    }
    for (Types.TSpeedMode CurSpeedMode : Types.INDEXED_SPEED_MODES_ENUMSET) {
      // requirements of other speed modes are checked only for write-once prescalers
      if (((CurSpeedMode == SpeedMode) || (WriteOnce)) && (FBeanRequirements[CurSpeedMode.ordinal()]!=null)) {
        for (Ind = FBeanRequirements[CurSpeedMode.ordinal()].count()-1; Ind>=0; Ind--) {
          BeanItemRequirementSrc = (TCompntItemRequirementSrc)FBeanRequirements[CurSpeedMode.ordinal()].getObject(Ind);
          // The checked item's own stored entry is replaced by CheckValueForItem, so its proposed
          // value is compared instead of its current one.
          if (CheckValueForItem.length()!=0 && BeanItemRequirementSrc.Item == ErrForItem && CurSpeedMode == SpeedMode) {
            if (Result.length()==0) {
              Result.setLength(0);
              Result.append(CheckValueForItem);
              ReqItm = null;
            }
            else if (!(new String(Result).contentEquals(CheckValueForItem))) {
              String _3 = getConflictMsg(CurSpeedMode, ConflctBean, ReqItm, Ind, NextSpeedMode, ErrMsg, ErrForItem);
              ErrMsg.setLength(0);
              ErrMsg.append(_3);
              Result.setLength(0);
              break;
            }
          }
          else if (Result.length()==0) {
            Result.setLength(0);
            Result.append(FBeanRequirements[CurSpeedMode.ordinal()].get(Ind));
            if (ErrForItem != null && ErrForItem.FList.PE_Sts.Project.validEnblBeanInstance(BeanItemRequirementSrc.Bean)) {
              ReqItm = BeanItemRequirementSrc.Item;
              ConflctBean = BeanItemRequirementSrc.Bean;
            }
          }
          else if (!(new String(Result).contentEquals(FBeanRequirements[CurSpeedMode.ordinal()].get(Ind)))) {
            String _6 = getConflictMsg(CurSpeedMode, ConflctBean, ReqItm, Ind, NextSpeedMode, ErrMsg, ErrForItem);
            ErrMsg.setLength(0);
            ErrMsg.append(_6);
            Result.setLength(0);
            // Leaves only the inner loop; the ErrMsg test below then stops the outer one.
            break;
          }
        }
        // Catches a candidate value that differs from the agreed value when the checked item had
        // no entry of its own; index -1 stops getConflictMsg from picking an entry to blame.
        if (CurSpeedMode == SpeedMode && CheckValueForItem.length()!=0 && Result.length()!=0 && !(new String(CheckValueForItem).contentEquals(Result))) {
          String _7 = getConflictMsg(CurSpeedMode, ConflctBean, ReqItm, -1, NextSpeedMode, ErrMsg, ErrForItem);
          ErrMsg.setLength(0);
          ErrMsg.append(_7);
          Result.setLength(0);
          break;
        }
        if (ErrMsg.length()!=0) break;
        // Any conflict in a later mode's list is now reported with the write-once message.
        NextSpeedMode = true;
      }
    }
    return Result.toString();
  }
  
  /**
   * Prefers the display item, then the mode's CPU item, then the speedHIGH CPU item; returns null
   * if all are unset.
   */
  public TInspItem getItemForDisplayAdjVals(Types.TSpeedMode SpeedMode) {
    TInspItem Result = null;
    Result = FShowCpuPrscItems[SpeedMode.ordinal()];
    if (Result == null) Result = FCpuPrscItems[SpeedMode.ordinal()];
    if (Result == null) Result = FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()];
    return Result;
  }
}
