/*
 * Holds a requested pin number for a port and checks the user's pin selection against it on
 * processors that do not use the pins model. getNumForPin turns a selected text into a pin or
 * channel number, either from the connected A/D item's channel list or from the target CPU's
 * channel and pin lookups. checkValueOnProcessor compares that number with FPinNum and adds
 * validation issues. makeDefines stores the resolved number in FCurrentPinNum and emits a
 * "<symbol>PinNum" define. itemChanged then uses FCurrentPinNum to reselect the matching channel
 * when the connected A/D item changes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;

@SuppressWarnings("unused")
public class TPinNumItem extends TPortItem
{
  public void _init() {
    if (_init_called)
        return;
	super._init();
  }
  public TPinNumItem() { super(); _init();  }
  public void _copy(TPinNumItem _origin) {
    super._copy(_origin);
	FCurrentPinNum=_origin.FCurrentPinNum;
	FPinNum=_origin.FPinNum;
  }
  public Object _clone()
  { TPinNumItem dest = new TPinNumItem(); dest._copy(this); return dest; }
  public TPinNumItem(TInspList List) {
    super(List);
    _init();
  }

	/**
	 * Number resolved for the current selection by makeDefines; it is -1 after init and under the
	 * pins model, and itemChanged reads it.
	 */
	public int FCurrentPinNum;
	/**
	 * Required pin number, saved under "PinNumber"; a negative value turns the pin check off.
	 */
	public int FPinNum;

  public void init() {
    super.init();
    FPinNum = -1;
    FCurrentPinNum = -1;
  }

  protected void checkValueOnProcessor(
    int options, String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues)
  {
    super.checkValueOnProcessor(options, value, targetCpu, validationIssues);
    if (ValueValidationIssue.containsError(validationIssues))
      {
    	  return;
      }
    if (targetCpu == null || isPinsModelSupportedForTheProperty(targetCpu)) {
      return; // This property works differently in pins model based processors
    }
    // Editable items are always checked; read-only items are checked only when bit 0 of options is
    // set.
    if (!getItemReadOnly() || (options & 1) != 0)
    {
      if (this.FPinNum >= 0)
      {
        // Passing true lets the number be resolved within a connected real I/O port.
        int CurPinNum = this.getNumForPin(value, true);
        if (this.FPinNum != CurPinNum)
        {
          // The A/D messages apply only to A/D pin or channel ports connected to a TA_D_Item;
          // every other port uses the generic messages below.
          if ((this.FPortType != Hw_Items.TPortType.pt_AD_PIN) && (this.FPortType != Hw_Items.TPortType.pt_AD_Channel) || (this.FConnectTo == null) || !(this.FConnectTo instanceof TA_D_Item))
          {
            if ((this.FPortType == Hw_Items.TPortType.pt_IO_PIN) && (this.FConnectTo != null) && (this.FConnectTo instanceof TPortItem))
            {
              if (CurPinNum < 0)
                validationIssues.add(new ValueValidationIssue("Selected pin " + value + " is not supported on the I/O port"));
              else {
                validationIssues.add(new ValueValidationIssue("Selected pin does not match component\ufffds requirement, expected is pin " + String.valueOf(this.FPinNum) + " from selected I/O port."));
              }
            } else {
              validationIssues.add(new ValueValidationIssue("Pin number differs from requested value: " + String.valueOf(this.FPinNum)));
            }

          }
          else
          {
            if (CurPinNum < 0)
            {
              if (this.FConnectTo.get_Error())
                validationIssues.add(new ValueValidationIssue("Error in settings of A/D convertor"));
              else {
                validationIssues.add(new ValueValidationIssue("Unsupported A/D pin/channel: " + value));
              }
            }
            else {
              validationIssues.add(new ValueValidationIssue("Number of selected A/D pin/channel differs from requested value: " + String.valueOf(this.FPinNum)));
            }
          }
        }
      }
    }
  }

  public void loadItem(TAbstractStorage Strg)
  {
    super.loadItem(Strg);
    // The current FPinNum is the default when the key is absent, and setPinNumber only acts if the
    // loaded value differs.
    this.setPinNumber(Strg.loadInt32("PinNumber", this.FPinNum));
  }

  public void saveItem(TAbstractStorage Strg, int ItemTypeID)
  {
    super.saveItem(Strg, ItemTypeID);
    Strg.saveInteger("PinNumber", this.FPinNum);
  }

  public void setPinNumber(int Num)
  {
    // Because of this guard, the change notification and the recheck run only on a real change;
    // itemChanged(null) also skips the A/D reselection there.
    if (this.FPinNum != Num) {
      this.FPinNum = Num;
      this.itemChanged(null);
      this.checkIt_Ex();
    }
  }

  public int getPinNumber()
  {
    return this.FPinNum;
  }

  public void makeDefines(TMP_Bindings mpBinding)
  {
    super.makeDefines(mpBinding);
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(!isPinsModelSupportedForTheProperty(MainCpu)) {
      // The define always receives Ind, even -1, but FCurrentPinNum keeps its previous value when
      // no number is found.
      int Ind = this.getNumForPin(this.getSelPeripheral(), false);
      if (Ind >= 0)
        this.FCurrentPinNum = Ind;
      mpBinding.addDefine(this.FSymbol + "PinNum", String.valueOf(Ind));
    } else {
      FCurrentPinNum = -1;
    }
  }

  /**
   * Returns -1 under the pins model. For A/D ports linked to a TA_D_Item, Value is looked up in
   * the channel list (the pin list for pt_AD_PIN), and that entry's integer or -1 is returned.
   * Otherwise the CPU resolves it as an IRQ channel for IRQ modules, as a channel within the
   * connected real I/O port when allowed, as a portless I/O channel, or with getPinNumOnPort when
   * nothing is connected.
   */
  public int getNumForPin(String Value, boolean AllowFromRealPort)
  {
    // Result starts at 0, so the method returns 0, not -1, when no target CPU is found.
    int Result = 0;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if (isPinsModelSupportedForTheProperty(mainCpu)) {
      return -1;
    }
    if (((this.FPortType == Hw_Items.TPortType.pt_AD_PIN) || (this.FPortType == Hw_Items.TPortType.pt_AD_Channel) || (this.FPortType == Hw_Items.TPortType.pt_AD_Trigger)) && (this.FConnectTo != null) && ((this.FConnectTo instanceof TA_D_Item)))
    {
      TStringList Pins = ((TA_D_Item)this.FConnectTo).getChannels(this.FPortType == Hw_Items.TPortType.pt_AD_PIN);
      if (Pins != null)
      {
        Result = Pins.indexOf(Value);
        if (Result >= 0)
          return Pins.getIntVal(Result);
      }
      return -1;
    }
    if (mainCpu != null)
    {
      if (this.FConnectTo != null)
      {
        String connectToPrph = this.FConnectTo.getSelPeripheral();
        if (this.FPortType == Hw_Items.TPortType.pt_IRQ_MODULE)
        {
          return mainCpu.getChannelNumber(CpuComponents.TChannelType.chtIRQ, Value, connectToPrph);
        }if ((AllowFromRealPort) && (connectToPrph.length() != 0) && mainCpu.getResAttr(connectToPrph).contains(TAnyDevice.TCPUDevices.d_IOport))
        {
          return mainCpu.getChannelNumber(CpuComponents.TChannelType.chtIO, Value, connectToPrph);
        }
        return mainCpu.getChannelNumber(CpuComponents.TChannelType.chtIO, Value, "");
      }
      return mainCpu.getPinNumOnPort(Value, "");
    }
    return Result;
  }


  public void itemChanged(TInspItem Item)
  {
    int PInd;
    int SelInd;
    int PinChNum;
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if(!isPinsModelSupportedForTheProperty(targetCpu)) {
      // Reselection happens only for A/D channel ports that already have a resolved number, when
      // the change comes from the connected A/D item, and when the item is editable and in an
      // autoset mode.
      if ((this.getPortType() == Hw_Items.TPortType.pt_AD_Channel) && (this.FCurrentPinNum >= 0) && (Item != null) && ((Item instanceof TA_D_Item)) && (Item == this.FConnectTo) && (!this.getReadOnly()) && ((this.getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET) || (this.getAutoSet() == Hw_Items.TAutoSet.as_ONE_OK))) {
        PInd = 0;
        SelInd = 0;
        PinChNum = 0;
        TStringList Pins = ((TA_D_Item)this.FConnectTo).getChannels(this.FPortType == Hw_Items.TPortType.pt_AD_PIN);
        if (Pins != null) {
          try {
            // Select the single channel whose number equals the current pin number; -2 marks an ambiguous match
            SelInd = -1;
            PInd = Pins.count();
            // The scan runs backward and stops at the first non-negative number below
            // FCurrentPinNum. For example, numbers [0,2,3] with current 3 select index 2, then
            // stop at index 1. Numbers [0,3,3] give two matches, so SelInd becomes -2 and the text
            // is left unchanged.
            while (--PInd >= 0) {
              PinChNum = Pins.getIntVal(PInd);
              if ((PinChNum >= 0) && (PinChNum < this.FCurrentPinNum)) {
                break;
              }
              if (PinChNum == this.FCurrentPinNum)
                if (SelInd != -1) {
                  SelInd = -2;
                  break;
                }
                else {
                  SelInd = PInd;
                }
            }
            if (SelInd >= 0) {
              this.setText(Pins.get(SelInd));
            }
          } finally { Pins.Destroy(); }
        }

      }
    }

    // The inherited change handling runs after any reselection.
    super.itemChanged(Item);
  }
}
