/*
 * Models an inspector property that selects one timer-counter peripheral of the target CPU and
 * keeps that choice consistent with related items. true_getItems narrows the offered candidates,
 * and checkValue/check report errors for the chosen value. alloc/dealloc claim or release the
 * counter's interrupts, and makeDefines publishes macro symbols for it. The FAccess bit set,
 * adjusted by setCounterWidth, and FCompCaptList, filled through addCompCaptLink, are shared by
 * these paths. init must run before use because it creates FCompCaptList, which addCompCaptLink
 * and checkValue dereference without a null check.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCntrItem extends TPrphItem
{
  /**
   * Compare/capture items attached by addCompCaptLink; checkValue verifies each belongs to the
   * selected timer, and itemChanged rechecks this item when one of them changes.
   */
  public TObjectList FCompCaptList;
  /**
   * Linked item whose getCounterForCompare result must equal this counter's value, otherwise
   * checkValue reports an incompatibility.
   */
  public TCfpiItem FCfpiItem;
  /**
   * When true, both the candidate list and checkValue require the counter to pass the
   * getControl/capture readability test.
   */
  public boolean FCounterReadable;
  /**
   * init overwrites this to twidth_ALL; later changes must go through setCounterWidth so the width
   * bits in FAccess follow.
   */
  public Hw_Items.TTimerWidth FCntrWdth = Hw_Items.TTimerWidth.twidth_8;
  /**
   * When its value is true, check looks for sub-resources owned by other components, and
   * getAllocate reports that allocation is needed.
   */
  public TBoolItem FEntireTimer;
  /**
   * Optional port item naming the pin used as external clock; its presence also decides
   * isExternalClockRequired under cecrONLY_IF_PIN_ASSIGNED.
   */
  public TPortItem FExternClock;
  public Hw_Items.TCounterExternalClockRequired FExternalClockRequired = Hw_Items.TCounterExternalClockRequired.cecrONLY_IF_PIN_ASSIGNED;
  
  // --- Methods ---

  public void _init()
  {
    // Guards against running the base initialisation twice when both the constructor and a
    // superclass path reach _init.
    if (_init_called) 
    { return; }
    super._init();
  }

  public TCntrItem() { super(); _init(); }

  /**
   * Field-by-field copy, so the copy refers to the same FCompCaptList object and the same linked
   * items as the origin.
   */
  public void _copy(TCntrItem _origin) 
  {
    super._copy(_origin);

    FCompCaptList = _origin.FCompCaptList;
    FCfpiItem = _origin.FCfpiItem;
    FCounterReadable = _origin.FCounterReadable;
    FCntrWdth = _origin.FCntrWdth;
    FEntireTimer = _origin.FEntireTimer;
    FExternClock = _origin.FExternClock;
    FExternalClockRequired = _origin.FExternalClockRequired;
  }

  public Object _clone()
  {
    TCntrItem dest = new TCntrItem();
    dest._copy(this);
    return dest;
  }

  public TCntrItem(TInspList List)
  {
    super(List);
    _init();
  }

  /**
   * Starts with allocation off and with FAccess/FNotAccess filled from the predefined 32-byte
   * device sets. No width is forced yet, so any counter width is accepted until setCounterWidth
   * narrows it.
   */
  public void init()
  {
    super.init();
    this.setAllocate(false);
    System.arraycopy(Devices.CPU_DEVICES_TimerCounter,0,FAccess,0,32);
    System.arraycopy(Devices.CPU_DEVICES_Pin_PinSignal_WatchDog_Interrupt,0,FNotAccess,0,32);
    FCntrWdth = Hw_Items.TTimerWidth.twidth_ALL;
    FCompCaptList = TObjectList.create();
  }

  public void Destroy()
  {
    SysUtils.DestroyNotNil(FCompCaptList); FCompCaptList = null;
    super.Destroy();
  }

  /**
   * cecrALWAYS always requires a clock. cecrONLY_IF_PIN_ASSIGNED requires one only when
   * FExternClock is linked. Any other setting yields false.
   */
  public boolean isExternalClockRequired()
  {
    if ( (FExternalClockRequired == Hw_Items.TCounterExternalClockRequired.cecrALWAYS) || ((FExternClock != null) && 
            (FExternalClockRequired == Hw_Items.TCounterExternalClockRequired.cecrONLY_IF_PIN_ASSIGNED)) )
      return true;
    return false;
  }

  public TStringList true_getItems()
  {
    TStringList Result = null;
    int Ind = 0, CapInd = 0;
    byte[] Access = new byte[32];
    TStringList Chlds = null, Captures = null;
    TCpu MainCpu = null;
    TImgIndxsArr ImgIndxs = null;
    long tmpI64 = 0;
    // Starts from the base list and removes entries in place, so nothing is filtered when neither
    // an external clock nor readability is demanded.
    Result = super.true_getItems();
    if ( isExternalClockRequired() || FCounterReadable )
    {
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      ImgIndxs = FList.PE_Sts.ImageIndexes;
      // Walks backwards so deleting entry Ind does not shift entries not yet visited; ImgIndxs is
      // deleted at the same index to stay aligned with Result.
      for (Ind=Result.count(); --Ind>=0;)
      {
        if ( isExternalClockRequired() )
        {
          // A candidate passes the clock test if it has pin cooperatives or, failing that, pin
          // children; it is removed only when both lists are empty.
          Chlds = MainCpu.getCooperatives(Result.get(Ind),Devices.CPU_DEVICES_Pin_TimerCounter,Devices.EMPTY_DEVICE);
          try
          {
            if ( Chlds .count() == 0 )
            {
              SysUtils.DestroyNotNil(Chlds); Chlds = null;
              Chlds = MainCpu.getChilds(Result.get(Ind),Devices.CPU_DEVICES_Pin_TimerCounter,Devices.EMPTY_DEVICE,null);
              
              if ( Chlds .count() == 0 )
              {
                ImgIndxs.Delete (Ind);
                Result.delete(Ind);
                // Skips the readability test for an entry that was just removed, since Ind no
                // longer refers to it.
                continue;
              }//endif
            }//endif
          }
          finally {
          // Destroys whichever list Chlds holds at this point, the children list when the
          // cooperative list was empty and replaced.
          Chlds .Destroy(); }
        }//endif
        if ( FCounterReadable )
        {
          // A negative getControl result triggers the capture fallback: the entry survives only if
          // some capture child has bit 11 set in its attributes. For example, with three captures
          // and none having the bit, CapInd ends at 3, equal to the count, so the entry is
          // removed.
          tmpI64 = MainCpu.getControl(Result.get(Ind),Devices.CPU_DEVICES_TimerCounter,Access);
          if ( tmpI64 < 0 )
          {
            Captures = MainCpu.getChilds(Result.get(Ind),Devices.CPU_DEVICES_TimerCapture,Devices.EMPTY_DEVICE,null);
            try
            {
              for (CapInd=0;CapInd<Captures .count();CapInd++)
              {
                if ( (SYSTEM.TestBit(MainCpu.getResAttr(Captures.get(CapInd)),11,256) ? 1 : 0) != 0)
                  break;
              }//endfor
              if ( CapInd >= Captures .count() )
              {
                ImgIndxs.Delete (Ind);
                Result.delete(Ind);
              }
              
            }
            finally {
            Captures .Destroy(); }
          }
          
        }//endif
      }
    }
    return Result;
  }

  /**
   * Runs only when the whole timer is requested and the selected resource exists. It then reports
   * every child resource of the timer whose owning component is not this item's bean.
   */
  public void check()
  {
    TStringList Tmrs = null;
    int Ind = 0;
    TCompnt Bean = null;
    TCompPred Ow = null;
    int _Ik = 0;
    StringBuffer TmpStr = new StringBuffer();
    super.check();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if ( (MainCpu != null) && (FEntireTimer != null) && (FEntireTimer.getValue()) && MainCpu.existRes(getText()) )
    {
      Bean = Beans.getBeanFromItem(this);
      Tmrs = MainCpu.getChilds(getText(),Devices.EMPTY_DEVICE,Devices.EMPTY_DEVICE,null);
      try
      {
        for (Ind=Tmrs.count();--Ind>=0;)
        {
          // getResOwnerComp returns a second value through the holder, so _Ik is wrapped before
          // the call and read back afterwards.
          SYSTEM_PLONGINT IkRef = new SYSTEM_PLONGINT(_Ik);
          Ow = MainCpu.getResOwnerComp(Tmrs.get(Ind),IkRef);
          _Ik = IkRef.val;
          if ( (Ow != null) && (Ow != Bean) )
          {
            // Drops the generic "already used" extra text so it does not stand beside the more
            // specific per-resource errors added below.
            if ( new String(FExtraText).contentEquals(getPeripheralIsAlreadyUsedStr()) )
              setExtraText("");
            // Adds an error if errors are locked, if no error is set yet, or if the extra text
            // lacks the "already used by" marker (indexOf+1 > 0 is the same as indexOf >= 0).
            if ( (FErrorLock > 0) || !get_Error() || !(1+FExtraText.indexOf(Hw_Items.IS_ALREADY_USED_BY_STR) > 0) )
            {
              TmpStr.setLength (0);
              TmpStr.append(Tmrs.get(Ind));
              // Real components are named by instance name; other owners only by their type.
              if ( Ow instanceof TCompnt )
              {
                addError(new StringBuffer("Peripheral \"").append(TmpStr).append(Hw_Items.IS_ALREADY_USED_BY_STR).append(Ow.getCompName()).toString());
              }
              else {
                addError(new StringBuffer("Peripheral \"").append(TmpStr).append(Hw_Items.IS_ALREADY_USED_BY_STR).append(Ow.getCompType()).toString());
              }
              
            }//endif
          }//endif
        }
      }
      finally {
      Tmrs .Destroy(); }
    }//endif
  }

  public void checkValue(String  Value)
  {
    TStringList Chlds = null, Chlds2 = null, Captures = null;
    byte[] Access = new byte[32];
    int CapInd = 0, Ind = 0;
    boolean TestExtClck = false;
    TPrphItem PrphItm = null;
    long tmpI64 = 0;
    super.checkValue(Value.toString());
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Stops after a base error, when there is no CPU, or when the item is read-only. A read-only
    // item is still checked if bit 0x800 of FPrphState is set and a CPU exists.
    if ( (getWasError()) || ((getItemReadOnly()) && !(((FPrphState & 0x800) != 0) && (MainCpu != null))) || (MainCpu == null) )
      return;
    if ( !MainCpu.existRes(Value.toString()) )
    {
      addError(new StringBuffer("Unknown timer counter: \"").append(Value).append('"').toString());
    }
    else {
      System.arraycopy(MainCpu.getResAttr(Value.toString()),0,Access,0,32);
      // On an access mismatch the most specific message is chosen in order: not a counter (bit 1
      // missing), then a wrong width, then a generic mismatch. The width test runs only when a
      // specific width was set, comparing both access sets masked to ALL_TIMER_WIDTHS.
      if ( !correctAccess(Access) )
      {
        if ( (SYSTEM.TestBit(Access,1,256) ? 1 : 0) == 0)
        {
          addError(new StringBuffer("Error in timer counter setting: \"").append(Value).append("\" - is not a counter").toString());
        }
        else if ( (FCntrWdth != Hw_Items.TTimerWidth.twidth_ALL) && (SYSTEM.MemCmp((byte[])SYSTEM.MulSet(Access,Hw_Items.ALL_TIMER_WIDTHS,32),(byte[])SYSTEM.MulSet(FAccess,Hw_Items.ALL_TIMER_WIDTHS,32),32) != 0 ) )
          addError(new StringBuffer("Error in timer counter setting: \"").append(Value).append("\" - incorrect timer width").toString());
        else {
          addError(new StringBuffer("Selected peripheral \"").append(Value).append("\" does not match HW requirements for the timer-counter.").toString());
        }
        
      }
      else if ( DevsProc.widthToVal(Access) < 0 )
      {
        addError("Internal error: unknown width");
      }
      else {
        // Checks only linked items whose resource exists, that are enabled, not item-read-only,
        // and either editable or user-read-only.
        if ( FCompCaptList.count() > 0 )
        {
          Chlds = null; Chlds2 = null;
          try
          {
            for (Ind=FCompCaptList.count();--Ind>=0;)
            {
              PrphItm = (TPrphItem)FCompCaptList.get(Ind);
              if ( MainCpu.existRes(PrphItm.getText()) && !(PrphItm.getItemReadOnly()) && (!(PrphItm.getReadOnly()) || (PrphItm.getUserReadOnly())) && (PrphItm.isEnabled()) )
              {
                if ( PrphItm instanceof TCfpiItem )
                {
                  // CFPI items are matched by the counter they report for compare, not by
                  // membership in the timer's children.
                  if ( !new String(((TCfpiItem)PrphItm).getCounterForCompare(new StringBuffer().append(PrphItm.getText()))).contentEquals(Value) )
                    addError(new StringBuffer("The timer does not contain compare register: ").append(PrphItm.getText()).toString());
                }
                else {
                  // Compare and capture children are fetched once, on the first non-CFPI item, and
                  // merged into Chlds for all later lookups.
                  if ( Chlds == null )
                  {
                    Chlds = MainCpu.getChilds(Value.toString(),Devices.CPU_DEVICES_TimerCompare,Devices.CPU_DEVICES_Interrupt_Pin_PinSignal,null);
                    Chlds2 = MainCpu.getChilds(Value.toString(),Devices.CPU_DEVICES_TimerCapture,Devices.CPU_DEVICES_Interrupt_Pin_PinSignal,null);
                    Chlds.addStrings(Chlds2);
                  }//endif
                  if ( Chlds.indexOf(PrphItm.getText()) < 0 )
                    addError(new StringBuffer("The timer does not contain peripheral: ").append(PrphItm.getText()).toString());
                }//endif
              }//endif
            }
          }
          finally {
          // Either list may still be null if every checked item was a CFPI item, hence the
          // separate null tests.
          if ( Chlds != null )
            Chlds.Destroy();
          if ( Chlds2 != null )
            Chlds2.Destroy(); }
        }//endif
        // The accepted external inputs are the timer's pin cooperatives and pin children. When the
        // linked port accepts pin signals, pin-signal cooperatives and children are added too.
        if ( isExternalClockRequired() )
        {
          Chlds = MainCpu.getCooperatives(Value.toString(),Devices.CPU_DEVICES_Pin_TimerCounter,Devices.EMPTY_DEVICE);
          if ( FExternClock != null )
          {
            TestExtClck = !FExternClock.getItemReadOnly() && MainCpu.existRes(FExternClock.getText());
            if ( FExternClock .FPinSignals )
            {
              Chlds2 = MainCpu.getCooperatives(Value.toString(),Devices.CPU_DEVICES_PinSignal_TimerCounter,Devices.EMPTY_DEVICE);
              Chlds.addStrings(Chlds2);
              // Each temporary list is destroyed right after merging, so only the last Chlds2 is
              // left for the finally block.
              if ( Chlds2 != null )
                Chlds2.Destroy();
              Chlds2 = MainCpu.getChilds(Value.toString(),Devices.CPU_DEVICES_PinSignal_TimerCounter,Devices.EMPTY_DEVICE,null);
              Chlds.addStrings(Chlds2);
              if ( Chlds2 != null )
                Chlds2.Destroy();
            }//endif
          }
          else {
            TestExtClck = false;
          }//endif
          Chlds2 = MainCpu.getChilds(Value.toString(),Devices.CPU_DEVICES_Pin_TimerCounter,Devices.EMPTY_DEVICE,null);
          try
          {
            Chlds.addStrings(Chlds2);
            if ( Chlds.count() == 0 )
            {
              addError("Timer counter has no external input");
            }
            else
            {
              // The clock pin is checked against the candidates only if it is linked, editable,
              // and an existing resource.
              if ( TestExtClck )
              {
                if ( Chlds.indexOf(FExternClock.getText()) < 0 )
                {
                  addError(new StringBuffer("Pin \"").append(FExternClock.getText()).append("\" is not external clock of timer \"").append(Value).append('"').toString());
                }
                
              }//endif
            }//endif
          }
          finally {
          Chlds .Destroy();
          if( Chlds2 != null )
            Chlds2 .Destroy(); }
        }//endif
        // Same getControl/capture bit-11 test as in true_getItems, reported as an error instead of
        // removing a candidate.
        if ( FCounterReadable )
        {
          tmpI64 = MainCpu.getControl(Value.toString(),Devices.CPU_DEVICES_TimerCounter,Access);
          if ( tmpI64 < 0 )
          {
            Captures = MainCpu.getChilds(Value.toString(),Devices.CPU_DEVICES_TimerCapture,Devices.EMPTY_DEVICE,null);
            try
            {
              for (CapInd=0;CapInd<Captures .count();CapInd++)
              {
                if ( (SYSTEM.TestBit(MainCpu.getResAttr(Captures.get(CapInd)),11,256) ? 1 : 0) != 0)
                  break;
              }//endfor
              if ( CapInd >= Captures .count() )
              {
                addError("Counter is not readable");
              }
              
            }
            finally {
            Captures .Destroy(); }
          }//endif
        }//endif
        // Skipped when the CFPI item already carries its own error, which avoids reporting one
        // conflict twice.
        if ( (FCfpiItem != null ) && !(FCfpiItem.get_Error()) && MainCpu.existRes(FCfpiItem.getText()) && !new String(FCfpiItem.getCounterForCompare(new StringBuffer().append(FCfpiItem.getText()))).contentEquals(Value) )
        {
          addError(new StringBuffer("Selected counter may not be used with the following device: ").append(FCfpiItem.getText()).toString());
        }
        
      }//endif
    }//endif
  }

  public void clear_Error()
  {
    super.clear_Error();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Re-adds the shared-counter note after the base class has cleared the error state and extra
    // text.
    if ( (MainCpu != null) && MainCpu.isCounterShared(getText(),Beans.getBeanFromItem(this)) )
      setExtraText(new StringBuffer().append (FExtraText).append("  [shared counter]").toString());
  }

  public void itemChanged(TInspItem  Item)
  {
    super.itemChanged(Item);
    if ( FCompCaptList != null )
    {
      // A change in a linked compare/capture item re-checks this item; the broader test below may
      // call checkIt_Ex a second time.
      if ( (Item != null) && (FCompCaptList.indexOf(Item) >= 0) )
      {
        checkIt_Ex();
      }//endif
    }//endif
    // A null Item counts as "anything may have changed" and forces a reconnect check and a
    // recheck.
    if ( (Item == FExternClock) || (Item == null) || (Item == FEntireTimer) || (Item == FFather) || ((FCompCaptList != null) && (FCompCaptList.indexOf(Item) >= 0)) )
    {
      if ( reConnect() )
        do_reconnect();
      checkIt_Ex();
    }//endif
    TCompnt Bean = Beans.getBeanFromItem(this);
    // Toggling the entire-timer flag re-allocates or releases resources, but only for an existing
    // resource under an enabled bean; getAllocate decides which way.
    if ( (Item == FEntireTimer) && (Item != null) && (CpuComponents.getTgtCpuFromItem(this) != null) && CpuComponents.getTgtCpuFromItem(this).existRes(getText()) && (Bean != null) && Bean.getCompEnabled() )
    {
      if ( getAllocate() )
        do_alloc(false);
      else
      {
        do_dealloc(false);
        checkIt_Ex();
      }//endif
    }//endif
  }

  public void loadItem(TAbstractStorage  Strg)
  {
    super.loadItem(Strg);
    FCounterReadable = Strg.loadBoolean("CounterReadable",FCounterReadable );
    // The width goes through setCounterWidth so FAccess bits follow the loaded value; current
    // values act as defaults when a key is missing.
    setCounterWidth(Utils_Text.string2enum(Strg.loadString("CounterWidth",Hw_Items.TIMER_WIDTH_2_IDSTR[FCntrWdth.ordinal()].toString()),Hw_Items.TIMER_WIDTH_2_IDSTR,FCntrWdth));
    FExternalClockRequired = Utils_Text.string2enum(Strg.loadString("ExternalClockRequired",Hw_Items.COUNTER_EXT_CLK_REQUIRED_2_IDSTR[FExternalClockRequired.ordinal()].toString()),Hw_Items.COUNTER_EXT_CLK_REQUIRED_2_IDSTR,FExternalClockRequired);
  }

  public void saveItem(TAbstractStorage  Strg)
  {
    super.saveItem(Strg);
    Strg.saveBoolean("CounterReadable",FCounterReadable);
    // Enums are stored as id strings looked up by ordinal, the same tables loadItem uses to parse
    // them back.
    Strg.saveString("CounterWidth",Hw_Items.TIMER_WIDTH_2_IDSTR[FCntrWdth.ordinal()].toString());
    Strg.saveString("ExternalClockRequired",Hw_Items.COUNTER_EXT_CLK_REQUIRED_2_IDSTR[FExternalClockRequired.ordinal()].toString());
  }

  public void loadLinks(TAbstractStorage  Strg)
  {
    super.loadLinks(Strg);
    // Link keys must match those written by saveLinks, or the link stays at its current value.
    FExternClock = (TPortItem)loadLink(Strg,"ClckLink",FExternClock);
    FEntireTimer = (TBoolItem)loadLink(Strg,"EntrLink",FEntireTimer);
    FCfpiItem = (TCfpiItem)loadLink(Strg,"CfpiLink",FCfpiItem);
  }

  public void saveLinks(TAbstractStorage  Strg)
  {
    super.saveLinks(Strg);
    saveLink(Strg,"ClckLink",FExternClock);
    saveLink(Strg,"EntrLink",FEntireTimer);
    saveLink(Strg,"CfpiLink",FCfpiItem);
  }

  public void makeDefines()
  {
    TMacroProcessor MP = null;
    boolean CntrShrd = false;
    StringBuffer DefaultName = new StringBuffer();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // The "Shared RTI counter" text and a missing CPU skip all defines, including the base ones; a
    // missing resource skips only this class's own defines.
    if ( "Shared RTI counter".contentEquals(getText()) || (MainCpu == null) )
      return;
    super.makeDefines();
    if ( !MainCpu.existRes(getText()) )
      return;
    MP = (TMacroProcessor)FList.PE_Sts.MP;
    DefaultName.setLength (0);
    DefaultName.append(MainCpu.getDefaultName(getText()));
    if ( DefaultName.length() != 0 )
    {
      // With FSymbol "Tmr", this block yields TmrName, TmrWidth and control registers TmrCntr,
      // TmrMode, TmrRun and TmrPrscl.
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("Name").toString(),DefaultName.toString());
    }
    MP.addPrgDefine(new StringBuffer().append(FSymbol).append("Width").toString(),String.valueOf(DevsProc.widthToVal(getPrphAccess())));
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Cntr").toString(),getText(),(byte)1);
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Mode").toString(),getText(),(byte)4);
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Run").toString(),getText(),(byte)8);
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Prscl").toString(),getText(),(byte)72);
    CntrShrd = MainCpu.isCounterShared(getText(),Beans.getBeanFromItem(this));
    // The unprefixed CounterShared is emitted only for an empty, "Tmr" or "Cntr" symbol. So "Tmr"
    // gets both CounterShared and TmrCounterShared, while "Pwm1" gets only Pwm1CounterShared.
    if ( FSymbol.length() == 0 || "Tmr".contentEquals(FSymbol) || "Cntr".contentEquals(FSymbol) )
    {
      MP.addPrgDefine("CounterShared",PEtypes.BOOL_TO_YESNO_STR[CntrShrd ? 1 : 0].toString());
    }//endif
    if ( FSymbol.length() != 0 )
    {
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("CounterShared").toString(),
              PEtypes.BOOL_TO_YESNO_STR[CntrShrd ? 1 : 0].toString() );
    }//endif
    if ( SYSTEM.TestBit(getPrphAccess(),9,256) )
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("_TimerReload").toString(),"");
  }

  public boolean getAllocate()
  {
    boolean Result = false;
    // Because of operator grouping, this reads FEntireTimer linked AND ((flag true and not the
    // shared RTI counter) OR access bit 9). Bit 9 therefore forces allocation only when
    // FEntireTimer is linked.
    if ( (FEntireTimer != null) && (FEntireTimer.getValue() && !("Shared RTI counter".contentEquals(getText())) || SYSTEM.TestBit(getPrphAccess(),9,256)) )
      Result = true;
    else
    {
      Result = super.getAllocate();
    }//endif
    return Result;
  }

  public void alloc()
  {
    TStringList Ints = null, Chlds = null;
    int Ind = 0, CInd = 0;
    // The base allocation runs first; interrupts are then claimed for the timer itself plus its
    // interrupt-carrying children.
    super.alloc();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if ( (MainCpu != null) && MainCpu.existRes(getText()) )
    {
      Chlds = MainCpu.getChilds(getText(),Devices.EMPTY_DEVICE,Devices.CPU_DEVICES_Interrupt,null);
      try
      {
        Chlds.add(getText());
        
        for (CInd=Chlds .count();--CInd>=0;)
        {
          Ints = MainCpu.getCooperatives(Chlds.get(CInd),Devices.CPU_DEVICES_Interrupt,Devices.CPU_DEVICES_Pin_PinSignal);
          try
          {
            for (Ind=Ints .count();--Ind>=0;)
              MainCpu.set_Int(this,Ints.get(Ind),-1,true);
          }
          finally {
          Ints .Destroy(); }
        }//endfor
      }
      finally {
      Chlds .Destroy(); }
    }//endif
  }

  /**
   * Mirrors alloc in reverse: interrupts are released before the base dealloc runs last.
   */
  public void dealloc()
  {
    TStringList Ints = null, Chlds = null;
    int Ind = 0, CInd = 0;
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if ( (MainCpu != null) && MainCpu.existRes(getText()) )
    {
      Chlds = MainCpu.getChilds(getText(),Devices.EMPTY_DEVICE,Devices.CPU_DEVICES_Interrupt,null);
      try
      {
        Chlds.add(getText());
        
        for (CInd=Chlds .count();--CInd>=0;)
        {
          Ints = MainCpu.getCooperatives(Chlds.get(CInd),Devices.CPU_DEVICES_Interrupt,Devices.CPU_DEVICES_Pin_PinSignal);
          try
          {
            for (Ind=Ints .count();--Ind>=0;)
              MainCpu.reset_Int(this,Ints.get(Ind));
          }
          finally {
          Ints .Destroy(); }
        }//endfor
      }
      finally {
      Chlds .Destroy(); }
    }//endif
    super.dealloc();
  }

  public void addCompCaptLink(TPrphItem  Link)
  {
    // Ignores null and duplicate links, so each item is checked once in checkValue.
    if ( (Link != null) && (FCompCaptList.indexOf(Link) < 0)  )
      FCompCaptList.add(Link);
  }

  public void delCompCaptLink(TPrphItem  Link)
  {
    int Ind = 0;
    if ( (Link != null) && (FCompCaptList != null)  )
    {
      Ind = FCompCaptList.indexOf(Link);
      if ( Ind >= 0 )
        FCompCaptList.delete(Ind);
    }//endif
  }

  /**
   * Writes the text straight into FValue; this method calls no check or change notification.
   */
  public void setValueDirect(String  NewValue)
  {
    FValue.setLength (0);FValue.append(NewValue);
  }

  /**
   * Does nothing when the width is unchanged. Otherwise it clears the old width's bit range in
   * FAccess, sets the new width's range (none for twidth_ALL), and rechecks the value against the
   * new width.
   */
  public void setCounterWidth(Hw_Items.TTimerWidth  Wdt)
  {
    if ( Wdt != FCntrWdth )
    {
      SYSTEM.DelBitRange(FAccess,Hw_Items.TIMER_WIDTH_2_DEVICE[FCntrWdth.ordinal()] & 0x00ff,Hw_Items.TIMER_WIDTH_2_DEVICE[FCntrWdth.ordinal()] & 0xff,255);
      FCntrWdth = Wdt;
      if ( FCntrWdth != Hw_Items.TTimerWidth.twidth_ALL )
        SYSTEM.SetBitRange(FAccess,Hw_Items.TIMER_WIDTH_2_DEVICE[FCntrWdth.ordinal()] & 0x00ff,Hw_Items.TIMER_WIDTH_2_DEVICE[FCntrWdth.ordinal()] & 0xff,255);
      checkIt_Ex();
    }//endif
  }

  public Hw_Items.TTimerWidth getCounterWidth()
  {
    return FCntrWdth;
  }

}
