/*
 * Holds an inspector item's choice of a timer compare-style peripheral (compare, PWM, PPG, RTI and
 * their variants) and keeps that choice consistent with the linked counter, interrupt, output-pin,
 * entire-timer and second-compare items. The kind set by setCfpiType fills the FAccess,
 * FVariantAccess and FNotAccess sets, and most other members read those sets. getItems and
 * true_getItems build the list of peripherals to offer by asking the target CPU model about each
 * candidate. checkValueOnProcessor repeats the same tests as validation messages. itemChanged
 * reacts to edits of the linked items through checkInt, checkIt_Ex and reConnect. alloc, dealloc,
 * makeDefines and the load/save pairs then register the choice with the CPU model, emit macro
 * defines and persist it.
 */
package com.lorridor.core.inspector.items;

import java.util.Set;
import java.util.EnumSet;
import java.util.Collection;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Peripheral item for compare-type timer channels; its linked items are plain references that
 * other items also point to, so they are read and reassigned but never created here.
 */
public class TCfpiItem extends TPrphItem
{
  /**
   * Kind of channel; changing it through setCfpiType rebuilds the access sets, whereas writing the
   * field directly leaves them unchanged.
   */
  public Hw_Items.TCfpiType  FCfpiType = Hw_Items.TCfpiType.ct_COMPARE;
  /**
   * Timer counter item this channel belongs to; assign through setCounter so the counter's
   * comp/capt link list stays in step with this field.
   */
  public TCntrItem           FCounter;
  /**
   * When set, is_Allocated falls back to the counter's allocation, getAllocate can refuse own
   * allocation, and true_getItems clears the image mask of this component's own entries.
   */
  public TBoolItem           FEntireTimer;  // Use entire timer for this compare
  public TIntrItem           FInterrupt;
  /**
   * Starts at -1 in init and is only loaded and saved in this class.
   */
  public long                FMinCount;
  /**
   * Upper count limit; getMaxCountTmgReq uses it in place of the compare mask when it is positive
   * and fits the mask.
   */
  public long                FMaxCount;
  public TPortItem           FOutputPin;
  /**
   * Partner compare (period/duty pair or a second compare); loadLinks makes the link mutual, and
   * validation treats an equal value in both as a duplicate.
   */
  public TCfpiItem           FSecondCompare;

  /**
   * Used by _clone; the list-less item gets its links and state only from _copy.
   */
  public TCfpiItem()
  {
    _init();
  }

  @Override
  public void _init()
  {
    // Both constructors call _init, so the guard keeps the base setup from running twice on the
    // same object.
    if(_init_called) return;
    super._init();
  }

  /**
   * Shallow copy: linked items are shared with the origin, and because setCounter is not used the
   * counter's link list does not gain the copy.
   */
  public void _copy(TCfpiItem _origin)
  {
    super._copy(_origin);
    this.FCfpiType = _origin.FCfpiType;
    this.FCounter = _origin.FCounter;
    this.FEntireTimer = _origin.FEntireTimer;
    this.FInterrupt = _origin.FInterrupt;
    this.FMinCount = _origin.FMinCount;
    this.FMaxCount = _origin.FMaxCount;
    this.FOutputPin = _origin.FOutputPin;
    this.FSecondCompare = _origin.FSecondCompare;
  }

  @Override
  public Object _clone()
  {
    TCfpiItem dest = new TCfpiItem();
    dest._copy(this);
    return dest;
  }

  public TCfpiItem(TInspList List)
  {
    super(List);
    _init();
  }

  /**
   * Going through setCfpiType rather than assigning FCfpiType makes the access sets match the
   * ct_COMPARE kind from the start.
   */
  @Override
  public void init()
  {
    super.init();
    setCfpiType(Hw_Items.TCfpiType.ct_COMPARE);
    FMinCount = -1;
  }

  @Override
  public void prepare_destroy()
  {
    // Detaches from the counter's comp/capt list before base teardown, so the counter keeps no
    // reference to a destroyed item.
    setCounter(null);
    super.prepare_destroy();
  }

  /**
   * Starts from the base list and removes candidates this channel cannot use on the target CPU;
   * imageIndexes may be null, so every use of it is guarded.
   */
  @Override
  public TStringList true_getItems(TImgIndxsArr imageIndexes, Collection<String> requiredSpecRegs, Collection<String> forbiddenSpecRegs)
  {
    TStringList Result;
    StringBuffer PrePrescaler = new StringBuffer();
    StringBuffer Counter = new StringBuffer();
    boolean Shared = false;
    boolean CanHideReloads = false;
    int ResOwnerIdx = 0;
    TInspItem tmpII = null;
    int tmpArrayMask = 0;
    StringBuffer CurItmStr = new StringBuffer();
    Result=null;
    int Ind;
    TCpu MainCpu;
    TCompnt Bean;
    Result = super.true_getItems(imageIndexes, requiredSpecRegs, forbiddenSpecRegs);
    // Without a target CPU the base list is returned unfiltered.
    MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null) return Result;
    Hw_Items.TCfpiType ACfpiType;
    // Only the compare family may drop reload-capable candidates; PWM and PPG kinds keep them.
    CanHideReloads = FCfpiType == Hw_Items.TCfpiType.ct_COMPARE || FCfpiType == Hw_Items.TCfpiType.ct_COMP_RESET
            || FCfpiType == Hw_Items.TCfpiType.ct_COMP_FREE ||
           FCfpiType == Hw_Items.TCfpiType.ct_COMP_RTI || FCfpiType == Hw_Items.TCfpiType.ct_COMP_S_RTI;
    Bean = Beans.getBeanFromItem(this);
    Ind = Result.count();
    // Walks backwards so that deleting entry Ind from Result leaves the lower indices unchanged.
    // Result and imageIndexes are parallel arrays, so every removal below must delete from both at
    // the same index.
    while(Ind > 0)
    {
      Ind -= 1;
      CurItmStr.setLength(0);CurItmStr.append(Result.get(Ind));
      // Counter is the timer counter that owns the candidate, and every test below is made against
      // it.
      Counter.setLength(0);Counter.append(MainCpu.getFather(CurItmStr.toString(),TAnyDevice.CPU_DEVICES_TimerCounter));
      // With the entire timer in use, an entry whose masked image index equals the bean's image
      // and whose counter is the father item's text loses its image bits, but only when the CPU
      // reports this item as the resource owner.
      if(imageIndexes!=null && FFather!=null && FEntireTimer!=null && FEntireTimer.getValue())
      {
        tmpArrayMask = imageIndexes.getImageIndex(Ind) & Cnfgrtns.IMAGEINDEX_MASK;
        if(tmpArrayMask == Bean.getImageIndex() && (new String(Counter).contentEquals(FFather.getText())))
        {
          // The wrapper emulates a by-reference argument, so ResOwnerIdx carries whatever the CPU
          // wrote back into the next candidate's lookup.
          SYSTEM_PLONGINT IkRef = new SYSTEM_PLONGINT(ResOwnerIdx);
          tmpII=MainCpu.getResOwnerItem(CurItmStr.toString(),IkRef);ResOwnerIdx=IkRef.val;
          if(tmpII==this) imageIndexes.setImageIndex(Ind, imageIndexes.getImageIndex(Ind) & ~Cnfgrtns.IMAGEINDEX_MASK);
        }
      }
      SYSTEM_PBOOLEAN SharedRef = new SYSTEM_PBOOLEAN(Shared);
      MainCpu.getPrescalerInfo(Counter.toString(),PrePrescaler,SharedRef);Shared=SharedRef.val;
      // Removed when the counter is a watchdog, or when it has no prescaler information while bit
      // 0 of FPrphState is set.
      if((MainCpu.getResAttr(Counter.toString()).contains(TAnyDevice.TCPUDevices.d_Watchdog)) || ((((!(PrePrescaler.length()!=0 ) ))) && ((1&FPrphState)!=0)))
      {
        Result.delete(Ind); if (imageIndexes != null) imageIndexes.delete(Ind);
      }
      else if((requestedInterrupt()) && (!MainCpu.isShareable(CurItmStr.toString())) && (MainCpu.getCooperative(CurItmStr.toString(), TAnyDevice.CPU_DEVICES_Interrupt,TAnyDevice.CPU_DEVICES_Pin_PinSignal).length()==0 ))
      {
        // Removed when an interrupt is requested and the candidate is neither shareable nor linked
        // to an interrupt cooperative.
        Result.delete(Ind); if (imageIndexes != null) imageIndexes.delete(Ind);
      }
      else if((FOutputPin!=null) && (((MainCpu.getCooperative(CurItmStr.toString(), TAnyDevice.CPU_DEVICES_Pin_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE)) ).length() == 0 ) && (!((FOutputPin.FPinSignals) && ((MainCpu.getCooperative(CurItmStr.toString(), TAnyDevice.CPU_DEVICES_PinSignal_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE)).length()!=0))))
      {
        // With an output pin linked, removed unless the candidate drives a flip-flop pin, or
        // drives a pin signal while the pin item uses pin signals.
        Result.delete(Ind); if (imageIndexes != null) imageIndexes.delete(Ind);
      }
      else if(CanHideReloads && (MainCpu.getResAttr(Counter.toString()).contains(TAnyDevice.TCPUDevices.d_TimerReload)) && ((MainCpu.getSpecialRegisterValue(CurItmStr.toString(),"SecondaryReload")).length()!=0))
      {
        // Compare kinds hide a candidate on a reload counter when the candidate has a non-empty
        // SecondaryReload special register.
        Result.delete(Ind); if (imageIndexes != null) imageIndexes.delete(Ind);
      }
      else if(!((ACfpiType = getCfpiType())==Hw_Items.TCfpiType.ct_COMP_RTI) && !(ACfpiType==Hw_Items.TCfpiType.ct_COMP_S_RTI) &&
          !(ACfpiType==Hw_Items.TCfpiType.ct_RTI) && !(ACfpiType==Hw_Items.TCfpiType.ct_PWM_PPG) &&
          !(ACfpiType==Hw_Items.TCfpiType.ct_PWM) && !(ACfpiType==Hw_Items.TCfpiType.ct_PWM_BUFFER) && (MainCpu.getResAttr(Counter.toString()).contains(TAnyDevice.TCPUDevices.d_1)))
      {
        // Kinds outside the RTI and PWM families cannot use a counter carrying d_1;
        // checkValueOnProcessor reports the same case as an error, so the offered list and
        // validation agree.
        Result.delete(Ind); if (imageIndexes != null) imageIndexes.delete(Ind);
      }
    }
    return Result;
  }

  /**
   * Builds the offered list; for software RTI kinds the CPU's shared devices are appended after
   * the real peripherals.
   */
  @Override
  public TStringList getItems(TImgIndxsArr imageIndexes)
  {
    TStringList Result;
    TPrphItem WasFthr;
    Result = null;
    WasFthr = null;
    TCpu MainCpu;
    int Ind = 0;
    if((FFather != null) && (FFather.getItemReadOnly()))
    {
      // A read-only father is taken out of FFather for the duration of the base call only.
      WasFthr = FFather;FFather = null;
    }
    else WasFthr = null;
    try
    {
      // An empty access set means no peripheral can match, so the base lookup is skipped and an
      // empty list is returned.
      if(FAccess.isEmpty())
        Result = new TStringList();
      else Result = super.getItems(imageIndexes);
    }
    finally
    {
      // Restored in finally so an exception from the base call cannot leave FFather cleared.
      if(WasFthr!=null) FFather = WasFthr;
    }
    MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null) return Result;
    if(getSoftwareRTI())
    {
      // shared devices are offered without an image
      for(Ind = MainCpu.SharedDevs.count() - 1; Ind >= 0 && imageIndexes != null; Ind --)
      {
        // Shared entries get image index 0 at the positions they are about to take; with 3 real
        // entries and 2 shared devices, slots 4 and 3 are set before addStrings appends them.
        imageIndexes.setImageIndex(Result.count()+Ind, 0);
      }
      Result.addStrings(MainCpu.SharedDevs);
      return Result;
    }
    else return Result;
  }

  /**
   * Returns true when any other item in the main list uses the same counter, either as a compare's
   * or capture's counter or as a peripheral's father.
   */
  public boolean checkValue_isCounterShared()
  {
    TInspItem Itm;
    int Ind = 0;
    TObjectList List = TObjectList.create();
    try
    {
      Itm=null;
      getMainList().getAllItems(List,false);
      Ind=List.count();
      do
      {
        // Reaching the front of the list without a match means the counter is not shared; the
        // finally block still frees the list.
        if(Ind<=0) return false;
        Ind -= 1;
        Itm=(TInspItem) (List.get(Ind));
      } while (!((Itm!=this) && (((Itm instanceof TCfpiItem) && (((TCfpiItem)(Itm)).getCounter() ==FCounter)) || ((Itm instanceof TCaptItem) && (((TCaptItem)(Itm)).FCounter==FCounter)) || ((Itm instanceof TPrphItem) && (((TPrphItem)(Itm)).FFather==FCounter)))));
      return true;
    }
    finally
    {
      List.Destroy();
    }
  }

  /**
   * Adds validation issues for Value, stopping at the first failure that makes the later tests
   * meaningless.
   */
  @Override
  protected void checkValueOnProcessor(int options, String Value, TCpu MainCpu, Collection<ValueValidationIssue> validationIssues){
    TStringList Pins = null;
    TStringList PpgPins = null;
    boolean SwRTI = false;
    boolean _Shared = false;
    StringBuffer PrePrescaler = new StringBuffer();
    StringBuffer Counter = new StringBuffer();
    // Both halves of a pair naming the same non-empty peripheral is an error, but only while the
    // partner is enabled.
    if((FSecondCompare!=null) && (new String(FSecondCompare.getText()).contentEquals(Value)) && (FSecondCompare.isEnabled()) && (!((Value.length()==0 ))))
    {
      validationIssues.add(new ValueValidationIssue("Duplicate usage"));
    }
    super.checkValueOnProcessor(options, Value, MainCpu, validationIssues);
    // Stops after an earlier error. Read-only items are validated only while bit 0 of options is
    // set.
    if((ValueValidationIssue.containsError(validationIssues)) || (MainCpu==null) || ((getItemReadOnly()) && (!((options & 1) != 0 ) || (MainCpu==null) )))
    {
      return;
    }
    // Existing resources and the empty value are checked as real peripherals, so SwRTI stays
    // false.
    if((MainCpu.existRes(Value.toString())) || (Value.length()==0 ))
    {
      SwRTI = false;
    }
    else if((getSoftwareRTI()) && (MainCpu.isShareable(Value.toString())) )
    {
      // A name that is not a resource is still accepted for software RTI kinds when the CPU lists
      // it as shareable.
      SwRTI = true;
    }
    else
    {
      // Any other name is unknown, and no further tests are run.
      validationIssues.add(new ValueValidationIssue((new StringBuffer()).append((new StringBuffer()).append("Unknown peripheral name: \"").append(Value).toString()).append('"').toString()));
      return ;
    }
    // Shared RTI devices skip the hardware attribute match because they are not real resources.
    if((correctAccess( MainCpu.getResAttr(Value.toString())  )) || (SwRTI) )
    {
    }
    else
    {
      // The message names the expected kind through CFPITYPE_2_IDSTR indexed by the kind's
      // ordinal.
      validationIssues.add(new ValueValidationIssue((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("Selected peripheral \"").append(Value).toString()).append("\" does not match HW requirements for the ").toString()).append(Hw_Items.CFPITYPE_2_IDSTR[getCfpiType().ordinal() ].toString()).toString()).toString()));
      return ;
    }
    // The interrupt test passes when no interrupt is requested, when the peripheral is shareable,
    // or when it has an interrupt cooperative; failure goes to the final else.
    if(!((requestedInterrupt())) || ((MainCpu.isShareable(Value.toString())) ) || (!((MainCpu.getCooperative(Value.toString(), TAnyDevice.CPU_DEVICES_Interrupt,TAnyDevice.CPU_DEVICES_Pin_PinSignal)).length()==0 )))
    {
      // Pin tests run only for an enabled output-pin item with a non-empty pin.
      if(!((FOutputPin!=null)) || ((this.FOutputPin.getText().length()==0 )) || (!(((FOutputPin.isEnabled())))))
      {
      }
      else
      {
        // Allowed pins are the flip-flop outputs, plus pin-signal outputs when the pin item uses
        // pin signals.
        Pins = MainCpu.getCooperatives(Value.toString(), TAnyDevice.CPU_DEVICES_Pin_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE);
        if(FOutputPin.FPinSignals)
        {
          PpgPins = MainCpu.getCooperatives(Value.toString(), TAnyDevice.CPU_DEVICES_PinSignal_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE);
          Pins.addStrings(PpgPins);
          if(PpgPins!=null) PpgPins.Destroy();
        }
        try
        {
          if(Pins.indexOf(FOutputPin.getText()) < 0 )
          {
            validationIssues.add(new ValueValidationIssue((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("Peripheral \"").append(Value).toString()).append("\" has not output into pin \"").toString()).append(FOutputPin.getText()).toString()).append('"').toString()));
          }
          else if((((getCfpiType()) ==Hw_Items.TCfpiType.ct_PPGperiod)) || ((((getCfpiType()) ==Hw_Items.TCfpiType.ct_PWM_PPG)) && (MainCpu.getResAttr(Value.toString()).contains(TAnyDevice.TCPUDevices.d_Period))))
          {
            // For a PPG period register the pin must also be one that getPPGpins keeps, meaning a
            // matching duty register drives it; a null result counts as no pin.
            PpgPins = getPPGpins(Value.toString());
            if((((PpgPins) == null) ) || (PpgPins.indexOf(FOutputPin.getText()) < 0 ))
              validationIssues.add(new ValueValidationIssue((new StringBuffer()).append((new StringBuffer()).append("PPG register has not output into pin \"").append(FOutputPin.getText()).toString()).append('"').toString()));
            if(PpgPins!=null) PpgPins.Destroy();
          }
        }
        finally
        {
          // Pins is freed in finally, so it is also released when a test throws.
          Pins.Destroy();
        }
      }
      // Derived the same way as in itemChanged, so for a PPG period register this is the PPG
      // counter rather than the register's direct father.
      Counter.setLength(0);Counter.append(getCounterForCompare(new StringBuffer().append(Value)));
      // The counter match is skipped when there is no counter or it is empty. It is also skipped
      // when bit 0 of options is set, the counter is not user-editable and no other item shares it.
      // Otherwise the value must belong to exactly that counter.
      if(!((FCounter!=null)) || ((this.FCounter.getText().length()==0 )) || (!(!((options & 1) != 0 ) || (FCounter.user_CanEdit() ) || (checkValue_isCounterShared()))))
      {
        
      }
      else if(!(new String(FCounter.getText()).contentEquals(Counter)))
      {
        // The chosen peripheral must hang under exactly the counter named by the counter item; the
        // texts are compared as plain strings.
        validationIssues.add(new ValueValidationIssue((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("Peripheral \"").append(Value).toString()).append("\" is not from the timer counter: \"").toString()).append(FCounter.getText()).toString()).append('"').toString()));
      }
      else
      {
        // A shared RTI has no real counter to ask for prescaler data.
        if(!(SwRTI))
        {
          SYSTEM_PBOOLEAN SharedRef = new SYSTEM_PBOOLEAN(_Shared);
          MainCpu.getPrescalerInfo(FCounter.getText(),PrePrescaler,SharedRef);_Shared=SharedRef.val;
          if((PrePrescaler.length()==0 ) && ((1&FPrphState)!=0 ))
            validationIssues.add(new ValueValidationIssue("No timing information for this device"));
        }
      }
      Hw_Items.TCfpiType ACfpiType;
      // Same d_1 test as in true_getItems.
      if(!((ACfpiType = getCfpiType())==Hw_Items.TCfpiType.ct_COMP_RTI) && !(ACfpiType==Hw_Items.TCfpiType.ct_COMP_S_RTI) &&
        !(ACfpiType==Hw_Items.TCfpiType.ct_RTI) && !(ACfpiType==Hw_Items.TCfpiType.ct_PWM_PPG) &&
        !(ACfpiType==Hw_Items.TCfpiType.ct_PWM) && !(ACfpiType==Hw_Items.TCfpiType.ct_PWM_BUFFER) && (MainCpu.getResAttr(Counter.toString()).contains(TAnyDevice.TCPUDevices.d_1)))
      {
        validationIssues.add(new ValueValidationIssue("RTI is not supported for this item"));
      }
    }
    else
    {
      // Reached only when an interrupt is requested and the peripheral can provide none.
      validationIssues.add(new ValueValidationIssue((new StringBuffer()).append((new StringBuffer()).append("Peripheral \"").append(Value).toString()).append("\" does not support interrupt").toString()));
      return ;
    }
  }

  /**
   * Keeps the interrupt item in step with the selected peripheral when that interrupt item is not
   * user-editable.
   */
  public void checkInt()
  {
    TStringList IntDevices = null;
    TCpu MainCpu;
    MainCpu = null;
    if(!(FInterrupt!=null) || (this.FInterrupt.user_CanEdit() ))
    {
      
    }
    else
    {
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      if((MainCpu != null) && (!(getText().length()==0 )) )
      {
        // Interrupt sources the CPU links to the current peripheral; the list is freed in finally.
        IntDevices = MainCpu.getCooperatives(getText(), TAnyDevice.CPU_DEVICES_Interrupt,TAnyDevice.CPU_DEVICES_Pin_PinSignal);
        try
        {
          // A shareable software RTI device has no interrupt source of its own, so a read-only
          // interrupt item shows the shared text and this item is allocated immediately.
          if((IntDevices.count()==0) && (getSoftwareRTI()) && (MainCpu.isShareable(getText())) )
          {
            if(FInterrupt.getItemReadOnly())
            {
              FInterrupt.setText("Shared RTI interrupt");
            }
            do_alloc(false);
          }
          // The interrupt is set only when the choice is unambiguous (one source) and that source
          // meets the interrupt item's special-register rules.
          if((IntDevices.count()==1) && (this.FInterrupt.getItemReadOnly()) && (this.FInterrupt.complySpecRegs( IntDevices.get(0)  )))
          {
            FInterrupt.setText(IntDevices.get(0));
          }
        }
        finally
        {
          IntDevices.Destroy();
        }
      }
      else if(!(FInterrupt.getItemReadOnly()) || (!( FInterrupt.FIntSrcPeriphery==this )))
      {
        
      }
      else
      {
        // With no CPU or an empty value, the interrupt text is cleared only when the interrupt
        // item is read-only and names this item as its source periphery, so interrupts set up by
        // other items are left alone.
        FInterrupt.setText("");
      }
    }
  }

  /**
   * Runs checkInt after the base handling so the interrupt follows the new value.
   */
  @Override
  public void changed()
  {
    super.changed();
    checkInt();
  }

  /**
   * Reacts to a change in this item or a linked item; a null Item is handled like a change of
   * every link.
   */
  @Override
  public void itemChanged(TInspItem Item)
  {
    TStringList Pins = null;
    TCpu MainCpu;
    TCompnt Bean;
    StringBuffer Cntr = new StringBuffer();
    TStringList Chlds = null;
    TStringList Chlds2 = null;
    MainCpu = null;
    Bean = null;
    // While the CDE status flag is set, only the base handling runs.
    if(getPE_Sts().CDE)
    {
      super.itemChanged(Item);
      return;
    }
    MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Pin changes are ignored while this item is being edited, so the user's selection is not
    // cleared mid-edit.
    if(Item != null && Item == FOutputPin && FOutputPin.isEnabled() && (MainCpu != null) &&
        !(getText().length() == 0 ) && !(getEditing()))
    {
      Pins = MainCpu.getCooperatives(getText(), TAnyDevice.CPU_DEVICES_Pin_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE);
      try
      {
        // The peripheral is dropped when it is not user-editable and the pin is empty, or when the
        // new pin is not one of its outputs; in project auto-testing this happens only for items
        // in automatic test mode.
        if((!user_CanEdit() && (FOutputPin.getText().length()==0 )) || ((MainCpu.existRes(getText())) && (!(FOutputPin.getText().length()==0 )) && (Pins.indexOf(FOutputPin.getText()) < 0 ) && (!(Config.ProjectAutoTesting) || ( getItemTestMode()==AutoTestItemData.TItemTestMode.itmAUTO ))))
        {
          // Deallocation comes before FValue is cleared because dealloc passes the current text to
          // the CPU.
          do_dealloc(true);
          FValue.setLength(0);
          // A non-editable, optional counter that only followed this peripheral is cleared with
          // it, and is deallocated first when allocated.
          if((FCounter != null) && ((!FCounter.user_CanEdit()) && (!FCounter.isValueRequired())))
          {
            if(FCounter.getAllocated())
              FCounter.do_dealloc(true);
            FCounter.setValueDirect("");
          }
        }
      }
      finally
      {
        if(Pins!=null) Pins.Destroy();;
      }
    }
    // After this item changes, a partner that is no longer a child of the same counter is cleared.
    if((Item == this) && (FSecondCompare != null) && (MainCpu != null) && (MainCpu.existRes(getText())))
    {
      if(MainCpu.existRes(FSecondCompare.getText()))
      {
        Cntr.setLength(0);Cntr.append(getCounterForCompare(new StringBuffer().append(getText())));
        if(Cntr.length() != 0)
        {
          // Candidates are the counter's children matching the partner's access sets, with its
          // variant access merged in when it differs.
          Chlds = MainCpu.getChilds(Cntr.toString(),FSecondCompare.FAccess,FSecondCompare.FNotAccess,null);
          if((!FSecondCompare.FVariantAccess.isEmpty()))
          {
            if(!(FSecondCompare.FVariantAccess.equals(FSecondCompare.FAccess)))
            {
              Chlds2 = null;
              Chlds2 = MainCpu.getChilds(Cntr.toString(),FSecondCompare.FVariantAccess,FSecondCompare.FNotAccess,null);
              Chlds.addStrings(Chlds2);
              if(Chlds2!=null) Chlds2.Destroy();
            }
          }
          try
          {
            // The partner is cleared only when it is not being edited and, in auto-testing
            // projects, is in automatic test mode.
            if((Chlds.indexOf(FSecondCompare.getText()) < 0 ) && MainCpu.existRes(FSecondCompare.getText()) && !((FSecondCompare.getEditing())) && ((FSecondCompare.getItemTestMode()==AutoTestItemData.TItemTestMode.itmAUTO ) || !(Config.ProjectAutoTesting)))
            {
              FSecondCompare.setText("");
            }
          }
          finally
          {
            Chlds.Destroy();
          }
        }
      }
      // The counter is told about the change only if it still lists this item among its
      // compare/capture links.
      if(FCounter != null && ((FCounter.FCompCaptList.indexOf( this )) >= 0))
      {
        FCounter.itemChanged(this);
      }
    }
    super.itemChanged(Item);
    if((Item == this) || (Item == null))
      if((MainCpu != null) && isEnabled())
      {
        checkInt();
      }
    // Rechecks this item whenever one of its links changes.
    if(Item == FInterrupt || Item == FOutputPin || Item == FCounter || Item == null ||
        Item == FSecondCompare)
    {
      checkIt_Ex();
    }
    // A non-editable counter that has just become empty triggers a reconnect.
    if(Item == FCounter && Item!=null && !FCounter.user_CanEdit() && FCounter.getText().length()==0)
    {
      if(reConnect())
      {
        do_reconnect();
      }
    }
    else if(Item == null || Item == FCounter || Item == FSecondCompare ||
        Item == FFather || Item == FOutputPin || (Item == FInterrupt && FInterrupt.user_CanEdit()))
    {
      // After a reconnect, this item's own value is cleared if the partner now holds the same
      // peripheral, which avoids the duplicate that validation reports.
      if(reConnect())
      {
        this.do_reconnect();
        if(FSecondCompare != null && new String(FSecondCompare.getText()).contentEquals(getText()) && !FSecondCompare.getEditing())
        {
          setText("");
        }
      }
    }
    Bean = Beans.getBeanFromItem(this);
    // Toggling the entire-timer flag re-runs allocation, because getAllocate's answer depends on
    // it.
    if(Item == FEntireTimer && Item!=null && MainCpu!=null &&
        MainCpu.existRes((getText())) && (Bean != null) && Bean.getCompEnabled())
    {
      if(getAllocate())
      {
        do_alloc(false);
        do_changed();
      }
      else do_dealloc(false);
    }
  }
  /**
   * Refuses the base reconnect for a read-only item whose counter is empty and which has no usable
   * output pin, and clears its value in that case.
   */
  @Override
  public boolean reConnect()
  {
    boolean Result;
    Result = false;
    Result = super.reConnect();
    if((((Result) && ((getItemReadOnly()) && (FCounter != null) && FCounter.getText().length() == 0)) ) && (FOutputPin==null || !FOutputPin.isEnabled() || ((FOutputPin.getText().length()==0 ))))
    {
      if(getText().length() != 0)
      {
        setText("");
      }
      Result = false;
    }
    return Result;
  }
  @Override
  public boolean is_Allocated()
  {
    boolean Result;
    Result = false;
    Result = super.is_Allocated();
    // Not allocated itself, but counts as allocated when it uses the entire timer and the counter
    // is allocated.
    if(!( Result))
      if(FEntireTimer != null && FEntireTimer.getValue() && FCounter != null)
        Result = FCounter.getAllocated();
      else Result = false;
    else Result = true;
    return Result;
  }
  /**
   * Emits compare, flip-flop and mask defines for a named compare; OldInterface builds names from
   * fixed words plus Suffix, otherwise from the Smb prefix.
   */
  public void makeCompDefines(TMP_Bindings mpBinding, String CompName, String Smb, String Suffix, boolean OldInterface)
  {
    StringBuffer SmbX = new StringBuffer();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(OldInterface)
    {
      MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append("Compare").toString()).append(Suffix).toString(),CompName.toString(), TAnyDevice.TCPUDevices.d_TimerCompare);
    }
    else MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append(Smb).append("Comp").toString()).toString(),CompName.toString(), TAnyDevice.TCPUDevices.d_TimerCompare);
    if(OldInterface)
    {
      MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append("FFMode").toString()).append(Suffix).toString(),CompName.toString(), TAnyDevice.TCPUDevices.d_TimerFlipFlop);
    }
    else MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append(Smb).append("FlFl").toString()).toString(),CompName.toString(), TAnyDevice.TCPUDevices.d_TimerFlipFlop);
    if(OldInterface)
    {
      // Mask name drops the leading character of FSymbol, and also its last character when that is
      // a non-zero digit; for "_Cmp1", Copy from position 2 for 3 characters gives "Cmp", so the
      // define is "CmpMask" plus Suffix.
      if(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_NONZERO_CHARS,FSymbol.charAt(FSymbol.length()-1),256))
      {
        SmbX.setLength(0);SmbX.append(SYSTEM.Copy(new StringBuffer().append(FSymbol),2,FSymbol.length() - 2));
      }
      else
      {
        SmbX.setLength(0);SmbX.append(SYSTEM.Copy(new StringBuffer().append(FSymbol),2,FSymbol.length() - 1));
      }
      mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append(SmbX).append("Mask").toString()).append(Suffix).toString()).toString(),String.valueOf(getCompareMask()));
    }
    else mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(Smb).append("Mask").toString()).toString(),String.valueOf(getCompareMask()));
  }
  /**
   * Emits the macro defines for the selected peripheral; nothing is emitted for an empty value or
   * without a target CPU.
   */
  @Override
  public void makeDefines(TMP_Bindings mpBinding)
  {
    Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    boolean OldInterface = false;
    StringBuffer TmpSuffix = new StringBuffer();
    StringBuffer TmpStr = new StringBuffer();
    TCpu MainCpu;
    int OrdSuffix = 0;
    if(getText().length() == 0 )
      return;
    super.makeDefines(mpBinding);
    MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null)
      return;
    // A symbol starting with '_' selects the fixed-name interface, where a trailing digit becomes
    // the name suffix.
    OldInterface = ( ( FSymbol.length() > 0 ) && (FSymbol.charAt(0) == '_') ) ;
    TmpSuffix.setLength(0);
    Access.clear(); Access.addAll(getPrphAccess());
    if(OldInterface)
    {
      // For "_Cmp2" the suffix is "_2", giving defines such as "CompareName_2".
      if(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,FSymbol.charAt(FSymbol.length()-1),256))
      {
        TmpSuffix.setLength(0);TmpSuffix.append('_');
        StringBuffer SuffixBuf = new StringBuffer();
        SuffixBuf.append(TmpSuffix);SuffixBuf.append(FSymbol.charAt(FSymbol.length() - 1));
        TmpSuffix.setLength(0);TmpSuffix.append(SuffixBuf);
      }
      if(Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
      {
        // Compare-capable peripherals are named by the CPU's default name, while shared devices
        // keep their own text.
        mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append("CompareName").toString()).append(TmpSuffix).toString(),MainCpu.getDefaultName(getText()));
      }
      else if(MainCpu.isShareable(getText()))
        mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append("FreeRunName").toString()).append(TmpSuffix).toString(),getText());
      else
        mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append("FreeRunName").toString()).append(TmpSuffix).toString(),MainCpu.getDefaultName(getText()));
    }
    else if(MainCpu.isShareable(getText()))
      mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("Name").toString()).toString(),getText());
    else
    {
      TmpStr.setLength(0);TmpStr.append(MainCpu.getDefaultName(getText()));
      if(TmpStr.length() != 0)
      {
        mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("Name").toString()).toString(),TmpStr.toString());
      }
    }
    // The free-run branch is taken for kinds outside the compare, PWM and PPG families, or
    // whenever the access set lacks timer compare; && binds tighter than the final ||.
    if(FCfpiType != Hw_Items.TCfpiType.ct_COMPARE && FCfpiType != Hw_Items.TCfpiType.ct_COMP_RESET && FCfpiType != Hw_Items.TCfpiType.ct_COMP_FREE &&
        FCfpiType != Hw_Items.TCfpiType.ct_COMP_RTI && FCfpiType != Hw_Items.TCfpiType.ct_COMP_S_RTI && FCfpiType != Hw_Items.TCfpiType.ct_PWM &&
        FCfpiType != Hw_Items.TCfpiType.ct_PWM_PPG && FCfpiType != Hw_Items.TCfpiType.ct_PWM_BUFFER && FCfpiType != Hw_Items.TCfpiType.ct_PPGperiod &&
        FCfpiType != Hw_Items.TCfpiType.ct_PPGduty && FCfpiType != Hw_Items.TCfpiType.ct_PPG_special || !Access.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
    {
      // Free-running and RTI kinds define the free-running register only when the access set
      // includes TimerFree.
      if((FCfpiType == Hw_Items.TCfpiType.ct_COMP_FREE || FCfpiType == Hw_Items.TCfpiType.ct_FREERUN ||
          FCfpiType == Hw_Items.TCfpiType.ct_COMP_RTI || FCfpiType == Hw_Items.TCfpiType.ct_COMP_S_RTI ||
          FCfpiType == Hw_Items.TCfpiType.ct_RTI) && Access.contains(TAnyDevice.TCPUDevices.d_TimerFree))
      {
        MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("Free").toString()).toString(),getText(), TAnyDevice.TCPUDevices.d_TimerFree);
        if(FCfpiType == Hw_Items.TCfpiType.ct_COMP_S_RTI)
        {
          if(OldInterface)mpBinding.addDefine("SharedRTI", "no");
          else mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("SharedRTI").toString()).toString(),"no");
        }
      }
      else if((FCfpiType == Hw_Items.TCfpiType.ct_COMP_S_RTI || FCfpiType == Hw_Items.TCfpiType.ct_SWRTI) && Access.isEmpty())
      {
        // A shared software RTI with an empty access set uses no real timer, so SharedRTI is
        // "yes".
        if(OldInterface) mpBinding.addDefine("SharedRTI","yes");
        else mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("SharedRTI").toString()).toString(),"yes");
      }
      else if(PEDebug.isFSLdebug()) { }
    }
    else
    {
      // The compare branch defines the compare and flip-flop control registers, the mask, and
      // optionally the PPG duty register.
      if(OldInterface)MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append("Compare").toString()).append(TmpSuffix).toString(),getText(), TAnyDevice.TCPUDevices.d_TimerCompare);
      else MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("Comp").toString()).toString(),getText(), TAnyDevice.TCPUDevices.d_TimerCompare);
      if(OldInterface)MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append("FFMode").toString()).append(TmpSuffix).toString(),getText(), TAnyDevice.TCPUDevices.d_TimerFlipFlop);
      else MainCpu.defControlReg(mpBinding, (new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("FlFl").toString()).toString(),getText(), TAnyDevice.TCPUDevices.d_TimerFlipFlop);
      if(OldInterface)
      {
        // OrdSuffix also drops the trailing digit: "_Cmp2" with suffix "_2" copies 5-1-1 = 3
        // characters from position 2, giving "CmpMask_2"; "_Cmp" with no suffix also gives
        // "CmpMask".
        if(TmpSuffix.length() != 0)OrdSuffix = 1;else OrdSuffix=0;
        mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append(SYSTEM.Copy(new StringBuffer().append(FSymbol),2,FSymbol.length() - 1 - OrdSuffix)).toString()).append("Mask").toString()).append(TmpSuffix).toString(),String.valueOf(getCompareMask()));
      }
      else mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("Mask").toString()).toString(),String.valueOf(getCompareMask()));
      // PPG period, or PWM_PPG on a period register; the duty register comes from getPPGinfo and
      // is empty if none matches.
      if(FCfpiType == Hw_Items.TCfpiType.ct_PPGperiod || FCfpiType == Hw_Items.TCfpiType.ct_PWM_PPG && getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period))
      {
        mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("Duty").toString()).toString(),getPPGinfo(getText(),Hw_Items.TPPGinfo.ppgDUTY));
      }
      // The boolean indexes the yes/no table, with 1 meaning the access set includes CompareReset.
      mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("CompReset").toString()).toString(),PEtypes.BOOL_TO_YESNO_STR[Access.contains(TAnyDevice.TCPUDevices.d_CompareReset)==true?1:0].toString());
      if(FCfpiType == Hw_Items.TCfpiType.ct_COMP_S_RTI)
      {
        if(OldInterface) mpBinding.addDefine("SharedRTI", "no");
        else mpBinding.addDefine((new StringBuffer()).append((new StringBuffer()).append(FSymbol).append("SharedRTI").toString()).toString(),"no");
      }
    }
  }

  /**
   * Registers the peripheral with the CPU model; the flags say whether it is used as a PWM or as
   * one half of a PPG pair.
   */
  @Override
  public void alloc()
  {
    boolean PWM = false;
    boolean PPG = false;
    this.setAllocated(true);
    // && binds tighter: plain PWM, or PWM_PPG whose access includes PWM.
    PWM = FCfpiType == Hw_Items.TCfpiType.ct_PWM || FCfpiType == Hw_Items.TCfpiType.ct_PWM_PPG && getPrphAccess().contains(TAnyDevice.TCPUDevices.d_PWM);
    // PPG period or duty, or PWM_PPG without Period access.
    PPG = FCfpiType == Hw_Items.TCfpiType.ct_PPGperiod || FCfpiType == Hw_Items.TCfpiType.ct_PPGduty ||
        FCfpiType == Hw_Items.TCfpiType.ct_PWM_PPG && !getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period);
    CpuComponents.getTgtCpuFromItem(this).useTimer(getText(),this,PWM,PPG);
  }

  /**
   * Mirrors alloc with the same PWM flag, so the CPU can undo that same use.
   */
  @Override
  public void dealloc()
  {
    boolean PWM = false;
    this.setAllocated(false);
    PWM = FCfpiType == Hw_Items.TCfpiType.ct_PWM || FCfpiType == Hw_Items.TCfpiType.ct_PWM_PPG && getPrphAccess().contains(TAnyDevice.TCPUDevices.d_PWM);
    CpuComponents.getTgtCpuFromItem(this).unuseTimer(getText(),this,PWM);
  }

  @Override
  public void loadItem(TAbstractStorage Strg)
  {
    super.loadItem(Strg);
    // The kind is loaded first because setCfpiTypeName rebuilds FAccess, and setCompWidth only
    // acts when that set contains timer compare.
    setCfpiTypeName(Strg.loadString("CfpiType", getCfpiTypeName()));
    Strg.loadCorrectBoolean("NotRequestedInterrupt",false);
    // The stored width id is mapped back to the enum, with the current width as default.
    setCompWidth(Utils_Text.string2enum(Strg.loadString( "CompWidth",Hw_Items.TIMER_WIDTH_2_IDSTR[ getCompWidth().ordinal() ].toString()),Hw_Items.TIMER_WIDTH_2_IDSTR,getCompWidth()));
    FMinCount = Strg.loadInteger("MinCount",FMinCount);
    FMaxCount = Strg.loadInteger("MaxCount",FMaxCount);
  }

  @Override
  public void saveItem(TAbstractStorage Strg, int options)
  {
    super.saveItem(Strg, options);
    Strg.saveString("CfpiType",getCfpiTypeName());
    Strg.saveString("CompWidth",Hw_Items.TIMER_WIDTH_2_IDSTR[ getCompWidth().ordinal() ].toString());
    Strg.saveInteger("MinCount",FMinCount);
    Strg.saveInteger("MaxCount",FMaxCount);
  }

  /**
   * Restores the links; a new counter is registered through addCompCaptLink, as setCounter does.
   */
  @Override
  public void loadLinks(TAbstractStorage Strg)
  {
    super.loadLinks(Strg);
    FCounter = (TCntrItem) (loadLink(Strg,"CntrLink",FCounter));
    if(FCounter != null) FCounter.addCompCaptLink(this);
    TCfpiItem ScndC = (TCfpiItem) (loadLink(Strg,"ScndLink",FSecondCompare));
    // The back link and pair flags are set only when the loaded partner differs from the current
    // one.
    if((ScndC != null) && (ScndC != FSecondCompare))
    {
      FSecondCompare = ScndC;
      // The partner is pointed back at this item unless the CDE status flag is set.
      if(!getPE_Sts().CDE) FSecondCompare.FSecondCompare = (this);
      if(FCfpiType == Hw_Items.TCfpiType.ct_PWM_PPG || FCfpiType == Hw_Items.TCfpiType.ct_PPGperiod || FCfpiType == Hw_Items.TCfpiType.ct_PPGduty)
      {
        // For PPG-style kinds both partners get bit 0x200 in FPrphState, so the pair carries the
        // same state.
        FPrphState |= 0x200;
        FSecondCompare.FPrphState = FSecondCompare.FPrphState | 0x200;
      }
    }
    FInterrupt = (TIntrItem) (loadLink(Strg,"IntrLink",FInterrupt));
    FOutputPin = (TPortItem) (loadLink(Strg,"OutPLink",FOutputPin));
    FEntireTimer = (TBoolItem)(loadLink(Strg,"EntrLink",FEntireTimer));
  }

  @Override
  public void saveLinks(TAbstractStorage Strg)
  {
    super.saveLinks(Strg);
    saveLink(Strg, "CntrLink",FCounter);
    saveLink(Strg,"ScndLink",FSecondCompare);
    saveLink(Strg,"IntrLink",FInterrupt);
    saveLink(Strg,"OutPLink",FOutputPin);
    saveLink(Strg,"EntrLink",FEntireTimer);
  }

  public Hw_Items.TCfpiType getCfpiType()
  {
    return FCfpiType;
  }
  /**
   * Rebuilds the three access sets from the per-kind tables while keeping the timer width, which
   * is restored only when the new kind includes timer compare; a 16-bit compare switched to
   * another compare kind stays 16-bit.
   */
  public void setCfpiType(Hw_Items.TCfpiType Typ)
  {
    Set<TAnyDevice.TCPUDevices> Width = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    FCfpiType = Typ;
    Width.clear(); Width.addAll(TAnyDevice.intersect(FAccess,Hw_Items.ALL_TIMER_WIDTHS));
    FAccess.clear(); FAccess.addAll(Hw_Items.CT2Access[(Typ.ordinal() )]);
    FVariantAccess.clear(); FVariantAccess.addAll(Hw_Items.CT2VarAccess[(Typ.ordinal() )]);
    FNotAccess.clear(); FNotAccess.addAll(Hw_Items.CT2NotAccess[(Typ.ordinal() )]);
    if(FAccess.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
    {
      FAccess.addAll(Width);
    }
  }
  public String getCfpiTypeName()
  {
    return Hw_Items.CFPITYPE_2_IDSTR[ getCfpiType().ordinal() ].toString();
  }
  public void setCfpiTypeName(String NAME)
  {
    // A name not found in CFPITYPE_2_IDSTR is passed with ct_COMPARE as the fallback value.
    setCfpiType(Utils_Text.string2enum(NAME.toString(),Hw_Items.CFPITYPE_2_IDSTR,Hw_Items.TCfpiType.ct_COMPARE));
  }
  public Hw_Items.TTimerWidth getCompWidth()
  {
    Hw_Items.TTimerWidth Result;
    // The narrowest width present wins; twidth_ALL stands for no compare access or no width bit.
    if(FAccess.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
    {
      if(FAccess.contains(TAnyDevice.TCPUDevices.d_8))
        Result = Hw_Items.TTimerWidth.twidth_8;
      else if(FAccess.contains(TAnyDevice.TCPUDevices.d_16))
        Result = Hw_Items.TTimerWidth.twidth_16;
      else if(FAccess.contains(TAnyDevice.TCPUDevices.d_24))
        Result = Hw_Items.TTimerWidth.twidth_24;
      else if(FAccess.contains(TAnyDevice.TCPUDevices.d_32))
        Result = Hw_Items.TTimerWidth.twidth_32;
      else if(FAccess.contains(TAnyDevice.TCPUDevices.d_48))
        Result = Hw_Items.TTimerWidth.twidth_48;
      else if(FAccess.contains(TAnyDevice.TCPUDevices.d_64))
        Result = Hw_Items.TTimerWidth.twidth_64;
      else
        Result = Hw_Items.TTimerWidth.twidth_ALL;
    }
    else Result = Hw_Items.TTimerWidth.twidth_ALL;
    return Result;
  }
  public void setCompWidth(Hw_Items.TTimerWidth Width)
  {
    // Exactly one width bit remains afterwards, or none for twidth_ALL.
    if(FAccess.contains(TAnyDevice.TCPUDevices.d_TimerCompare))
    {
      FAccess.removeAll(Hw_Items.ALL_TIMER_WIDTHS);
      switch(Width)
      {
        case twidth_8: FAccess.add(TAnyDevice.TCPUDevices.d_8); break;
        case twidth_16: FAccess.add(TAnyDevice.TCPUDevices.d_16); break;
        case twidth_24: FAccess.add(TAnyDevice.TCPUDevices.d_24); break;
        case twidth_32: FAccess.add(TAnyDevice.TCPUDevices.d_32); break;
        case twidth_48: FAccess.add(TAnyDevice.TCPUDevices.d_48); break;
        case twidth_64: FAccess.add(TAnyDevice.TCPUDevices.d_64); break;
        default: break;
      }
    }
    else if(Width != Hw_Items.TTimerWidth.twidth_ALL)
      Insp.errorBeep(FList.PE_Sts);
  }

  public long getCompareMask()
  {
    long Result = 0;
    Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    short Width = 0;
    // 65535 is used when the peripheral access is empty or its width resolves to a negative value;
    // otherwise the mask comes from getBitsMask for the width.
    Access.clear(); Access.addAll(getPrphAccess());
    if((Access.isEmpty()))
      Result = 65535;
    else
    {
      Width = DevsProc.timerWidthToVal(Access);
      if(Width < 0 )
        Result = 65535;
      else Result = Utils.getBitsMask(Width);
    }
    return Result;
  }
  public long getMaxCount()
  {
    return FMaxCount;
  }
  /**
   * Uses FMaxCount when it is positive and below the mask, when the mask is 0, or when it equals
   * mask+1; with mask 65535, 1000 gives 1000, 65536 gives 65536 and 70000 gives 65535.
   */
  public long getMaxCountTmgReq()
  {
    long Result = 0;
    Result = getCompareMask();
    if(Result < 0 ) Result = 0;
    if((this.FMaxCount > 0 ) && ((this.FMaxCount < Result) || (Result == 0 ) || (this.FMaxCount == Result + 1) ))
      Result = FMaxCount;
    return Result;
  }
  public void setMaxCount(long MaxCnt)
  {
    FMaxCount = MaxCnt;
  }
  /**
   * Moves this item from the old counter's comp/capt list to the new one; null just detaches it.
   */
  public void setCounter(TCntrItem ACntr)
  {
    if(FCounter != null) FCounter.delCompCaptLink(this);
    FCounter = ACntr;
    if(FCounter != null) FCounter.addCompCaptLink(this);
  }
  public TCntrItem getCounter()
  {
    return FCounter;
  }
  public boolean getSoftwareRTI()
  {
    // Looked up per kind by ordinal.
    return Hw_Items.CT2SoftwareRTI[ getCfpiType().ordinal() ];
  }
  @Override
  public boolean getAllocate()
  {
    boolean Result;
    Result = false;
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // && binds tighter than ||: own allocation is refused for entire-timer, non-shareable
    // peripherals (PPG kinds only when their PPG counter is the direct counter), or for any
    // peripheral whose counter has TimerReload.
    if((MainCpu != null) && (FEntireTimer != null && FEntireTimer.getValue() &&
        (!MainCpu.isShareable(getText())) &&
        (FCfpiType != Hw_Items.TCfpiType.ct_PWM_PPG && FCfpiType != Hw_Items.TCfpiType.ct_PPGperiod &&
            FCfpiType != Hw_Items.TCfpiType.ct_PPGduty || new String(getCounterForCompare(new StringBuffer().append(getText()))).contentEquals(MainCpu.getFather(getText(),TAnyDevice.CPU_DEVICES_TimerCounter)))
        || MainCpu.getResAttr(MainCpu.getFather(getText(),TAnyDevice.CPU_DEVICES_TimerCounter)).contains(TAnyDevice.TCPUDevices.d_TimerReload)))
    {
      // In that case the counter's allocation stands for this item, as is_Allocated reflects.
      Result = false;
    }
    else
      Result = super.getAllocate();
    return Result;
  }
  @Override
  public void just_beforeChange()
  {
    TTimingDefinitions Tmg = null;
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Only a peripheral that exists and is not allocated on its own gets an empty timing
    // definition (Kind 1, no items) before the change; the definition is freed right after.
    if((MainCpu != null) && (MainCpu.existRes(getText())) && (!getAllocate()))
    {
      Tmg = new TTimingDefinitions();
      Tmg.Kind = 1;
      Tmg.NumItems = 0;
      MainCpu.set_Timing2(getText(),this,Tmg);
      Tmg.Destroy();
    }
  }
  /**
   * Resolves the counter name for a compare name; the result is empty without a CPU, and never
   * null.
   */
  public String getCounterForCompare(CharSequence ACompare)
  {
    StringBuffer Result = new StringBuffer();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null)
    {
      Result.setLength(0);
    }
    else if(getCfpiType() == Hw_Items.TCfpiType.ct_PPGperiod || (getCfpiType() == Hw_Items.TCfpiType.ct_PWM_PPG && MainCpu.getResAttr(ACompare.toString()).contains(TAnyDevice.TCPUDevices.d_Period)))
    {
      // A PPG period register counts on the counter found by getPPGinfo, not on its direct father.
      Result.setLength(0);;Result.append(getPPGinfo(ACompare.toString(),Hw_Items.TPPGinfo.ppgCOUNTER));
    }
    else
    {
      Result.setLength(0);;Result.append(MainCpu.getFather(ACompare.toString(),TAnyDevice.CPU_DEVICES_TimerCounter));;
      if((Result.length() == 0 ) && (getSoftwareRTI()) && (MainCpu.isShareable(ACompare.toString())) )
      {
        // A shareable software RTI device has no father, so a fixed placeholder name stands for
        // its counter.
        Result.setLength(0);;Result.append("Shared RTI counter");
      }
    }
    return Result.toString();
  }
  /**
   * Returns the output pins of a PPG period or duty register that a matching opposite register
   * (duty for period, period for duty) on the same counter also drives; returns null without a CPU
   * or for other registers, and the caller frees the list.
   */
  public TStringList getPPGpins(String PPGcompare)
  {
    TStringList Result;
    StringBuffer Counter = new StringBuffer();
    StringBuffer VarCounter = new StringBuffer();
    StringBuffer ScndCounter = new StringBuffer();
    StringBuffer CurScndCmp = new StringBuffer();
    TStringList ScndCompares = null;
    TStringList TmpStrList = null;
    int Ind = 0;
    int SInd = 0;
    Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    Set<TAnyDevice.TCPUDevices> ScndAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    Set<TAnyDevice.TCPUDevices> Width = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    TCfpiItem SecondCompareItem = null;
    Result = null;
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null) return Result;
    Access.clear(); Access.addAll(MainCpu.getResAttr(PPGcompare.toString()));
    if(Access.contains(TAnyDevice.TCPUDevices.d_Period))
    {
      ScndAccess.clear(); ScndAccess.addAll(TAnyDevice.CPU_DEVICES_Duty);
      // For a period register the partner item holds the duty register; for a duty register this
      // item's own text is the period to match.
      SecondCompareItem = FSecondCompare;
    }
    else if(Access.contains(TAnyDevice.TCPUDevices.d_Duty))
    {
      ScndAccess.clear(); ScndAccess.addAll(TAnyDevice.CPU_DEVICES_Period);
      SecondCompareItem = this;
    }
    else return Result;
    Width.clear(); Width.addAll(TAnyDevice.intersect(Access,Hw_Items.ALL_TIMER_WIDTHS));
    // Both the width-qualified father and the cooperating counter are accepted as the pair's
    // counter.
    Counter.setLength(0);;Counter.append(MainCpu.getFather(PPGcompare.toString(),TAnyDevice.union(TAnyDevice.CPU_DEVICES_TimerCounter, Width)));
    VarCounter.setLength(0);;VarCounter.append(MainCpu.getCooperative(PPGcompare.toString(), TAnyDevice.CPU_DEVICES_TimerCounter,TAnyDevice.EMPTY_DEVICE));
    Result = MainCpu.getCooperatives(PPGcompare.toString(), TAnyDevice.CPU_DEVICES_Pin_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE);
    if(FOutputPin != null)
      if(FOutputPin.FPinSignals)
      {
        TmpStrList = MainCpu.getCooperatives(PPGcompare.toString(), TAnyDevice.CPU_DEVICES_PinSignal_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE);
        Result.addStrings(TmpStrList);
        if(TmpStrList!=null) TmpStrList.Destroy();
      }
    Ind = Result.count();
    while(Ind > 0 )
    {
      Ind -= 1;
      // Each pin is kept only if some compare of the same width and opposite role also drives it.
      ScndCompares = MainCpu.getCooperatives(Result.get(Ind),TAnyDevice.union(TAnyDevice.union(Width, TAnyDevice.CPU_DEVICES_TimerCompare), ScndAccess),TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
      try
      {
        SInd = ScndCompares.count();
        while(SInd > 0 )
        {
          SInd -= 1;
          CurScndCmp.setLength(0);;CurScndCmp.append(ScndCompares.get(SInd));
          // When a real partner is chosen, other candidates are discarded, and the pin goes once
          // none are left.
          if((FSecondCompare != null) && MainCpu.existRes(SecondCompareItem.getText())
              && !(new String(SecondCompareItem.getText()).contentEquals(CurScndCmp)) )
          {
            ScndCompares.delete(SInd);
            if(ScndCompares.count() == 0 ) Result.delete(Ind);
          }
          else
          {
            ScndCounter.setLength(0);ScndCounter.append((MainCpu.getFather(CurScndCmp.toString(),TAnyDevice.union(Width, TAnyDevice.CPU_DEVICES_TimerCounter))));
            // A candidate on either accepted counter keeps the pin; reaching index 0 without a
            // match removes it.
            if(new String(ScndCounter).contentEquals(Counter) || new String(ScndCounter).contentEquals(VarCounter)) break;
            if(SInd==0) Result.delete(Ind);
          }
        }
      }
      finally
      {
        ScndCompares.Destroy();
      }
    }
    return Result;
  }
  /**
   * For a period register, finds the first duty compare that shares a pin and a counter; ppgDUTY
   * returns its name and ppgCOUNTER returns that counter, while non-period input gives an empty
   * string.
   */
  public String getPPGinfo(String PPGcompare, Hw_Items.TPPGinfo Info)
  {
    StringBuffer Result = new StringBuffer();
    StringBuffer Counter = new StringBuffer();
    StringBuffer VarCounter = new StringBuffer();
    StringBuffer DutyCounter = new StringBuffer();
    TStringList Pins;
    TStringList ScndCompares = null;
    int Ind = 0;
    int SInd = 0;
    Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    Set<TAnyDevice.TCPUDevices> Width = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    Result.setLength(0);
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null ) return Result.toString();
    Access.clear(); Access.addAll(MainCpu.getResAttr(PPGcompare.toString()));
    if(!(Access.contains(TAnyDevice.TCPUDevices.d_Period)))
      return Result.toString();
    Width.clear(); Width.addAll(TAnyDevice.intersect(Access, Hw_Items.ALL_TIMER_WIDTHS));
    Counter.setLength(0);;Counter.append(MainCpu.getFather(PPGcompare.toString(),TAnyDevice.union(TAnyDevice.CPU_DEVICES_TimerCounter, Width)));
    VarCounter.setLength(0);;VarCounter.append(MainCpu.getCooperative(PPGcompare.toString(), TAnyDevice.CPU_DEVICES_TimerCounter,TAnyDevice.EMPTY_DEVICE));
    Pins = MainCpu.getCooperatives(PPGcompare.toString(), TAnyDevice.CPU_DEVICES_Pin_TimerFlipFlop,TAnyDevice.EMPTY_DEVICE);
    try
    {
      Ind = Pins.count();
      while(Ind > 0 )
      {
        Ind -= 1;
        ScndCompares = MainCpu.getCooperatives(Pins.get(Ind), TAnyDevice.union(Width, TAnyDevice.CPU_DEVICES_TimerCompare_Duty), TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
        try
        {
          SInd = ScndCompares.count();
          while(true)
          {
            if(SInd <= 0 )
            {
              // An exhausted candidate list clears Result, so a failed search does not carry the
              // last candidate to the next pin.
              Result.setLength(0);
              break;
            }
            SInd -= 1;
            Result.setLength(0);;Result.append(ScndCompares.get(SInd));
            DutyCounter.setLength(0);;DutyCounter.append(MainCpu.getFather(Result.toString(), TAnyDevice.union(Width, TAnyDevice.CPU_DEVICES_TimerCounter)));
            // Duty compares on an unrelated counter are skipped.
            if(!(new String(DutyCounter).contentEquals(Counter)) && !(new String(DutyCounter).contentEquals(VarCounter)))
              continue;
            // For ppgCOUNTER, the direct counter is reported when it matched, otherwise the
            // cooperating counter.
            if(Info == Hw_Items.TPPGinfo.ppgCOUNTER)
              if(new String(DutyCounter).contentEquals(Counter))
              {
                Result.setLength(0);Result.append(DutyCounter);
              }
              else
              {
                Result.setLength(0);Result.append(VarCounter);
              }
            return Result.toString();
          }
        }
        finally{
          ScndCompares.Destroy();
        }
      }
      // When no pin has a matching duty compare, ppgCOUNTER still reports the direct counter and
      // ppgDUTY returns empty.
      if(Info == Hw_Items.TPPGinfo.ppgCOUNTER)
      {
        Result.setLength(0);Result.append(Counter);
      }
    }
    finally{
      Pins.Destroy();
    }
    return Result.toString();
  }
  /**
   * True only when the interrupt item requests one and the target CPU, if set, does not have
   * NoInterrupts.
   */
  public boolean requestedInterrupt()
  {
    boolean Result;
    Result = false;
    if((FInterrupt != null) && FInterrupt.getIntRequested())
    {
      Result = true;
      if((FList.PE_Sts.TgtCpu != null) && FList.PE_Sts.TgtCpu.NoInterrupts)
        Result = false;
    }
    else Result = false;
    return Result;
  }
  @Override
  public boolean canSetTiming()
  {
    boolean Result;
    Result = false;
    Result = super.canSetTiming();
    // An error on the counter blocks timing changes even if the base allows them.
    if(FCounter != null && FCounter.get_Error())
      Result = false;
    return Result;
  }}
