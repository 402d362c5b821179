/*
 * Peripheral item whose chosen peripheral must be able to raise the interrupt of the linked
 * interrupt item FInterrupt, stored under IntrLink. true_getItems narrows the selectable
 * peripherals on the target CPU to those with a cooperating interrupt or with the pin-interrupt
 * attributes. checkValue reports an error when the interrupt is unassigned, the name is unknown,
 * or the peripheral does not fit the linked interrupt. A change of the linked item triggers a
 * reconnect, and alloc/dealloc claim the parent timer counter instead of the peripheral for
 * timer-compare access when that timer's attribute bit 9 is set.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

/**

  Peripheral item used as an interrupt source, linked to an interrupt item.

*/

public class TIntrSrcPrphItem extends TPrphItem
{
  /**
   * Link to another inspector item; _copy copies the reference, so the clone points to the same
   * interrupt item.
   */
  public TIntrItem FInterrupt;
  
	@Override
	public void _init()
	{
	  if (_init_called) return;
	  super._init();
	}

  public TIntrSrcPrphItem() {_init();}
	
	public void _copy(TIntrSrcPrphItem _origin)
	{
	  super._copy(_origin);
    this.FInterrupt = _origin.FInterrupt;
	}
	
	@Override
	public Object _clone()
	{
	  TIntrSrcPrphItem dest = new TIntrSrcPrphItem();
	  dest._copy(this);
	  return dest;
	}
	
	public TIntrSrcPrphItem(TInspList List) { super(List); _init(); }
	

	
	@Override public void init()// override;
	{
	  super.init();
	  // Replaces the first 32 bytes of FNotAccess with the register-device set defined in Devices.
	  System.arraycopy(Devices.CPU_DEVICES_RegisterDevice,0,FNotAccess,0,32);
	}


  @Override public TStringList true_getItems()// override;
  {
    TStringList Result = null;
    Result = super.true_getItems();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null) return Result;
    // The image index array runs in parallel with the item list, so each removal is made in both
    // to keep them aligned.
    TImgIndxsArr ImgIndxs = FList.PE_Sts.ImageIndexes;
    // drop peripherals that are not interrupt sources
    int Ind = Result.count();
    // Walks from the end, so deleting an entry never shifts the indices still to be visited.
    while (Ind > 0)
    {
          Ind--;
          // An entry is dropped only when it has no cooperating interrupt signal and its
          // attributes masked by MulSet with CPU_DEVICES_Pin_Interrupt do not equal that set;
          // either one keeps it.
          if((MainCpu.getCooperative(Result.get(Ind),Devices.CPU_DEVICES_Interrupt,Devices.CPU_DEVICES_Pin_PinSignal).length() == 0)
          && (SYSTEM.MemCmp(
                            (byte[])SYSTEM.MulSet(MainCpu.getResAttr(Result.get(Ind)),Devices.CPU_DEVICES_Pin_Interrupt,32),
                            Devices.CPU_DEVICES_Pin_Interrupt,32
                           )
                         != 0))
             { ImgIndxs.Delete(Ind); Result.delete(Ind); //Delete
               }
    }
    return Result;
  } //true_getItems

  @Override public void checkValue(String Value) // override;
  {
    TStringList Intrpts = null;
    super.checkValue(Value.toString());
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // With no interrupt linked, nothing else is checked; with no target CPU, no error is added at
    // all.
    if (FInterrupt == null) addError("Unassigned interrupt");
    else if (MainCpu != null)
    {
      // Stops after an earlier error, or for read-only items unless bit 0x800 of FPrphState is
      // set.
      if (getWasError() || (getItemReadOnly() && ((FPrphState & 0x800) == 0 || MainCpu == null)))  return;
      if (!MainCpu.existRes(/*name:=*/Value.toString())) { addError(new StringBuffer("Unknown peripheral name: \"").append(Value).append('\"').toString()); return; }
      // When the interrupt's text names a CPU resource, the peripheral must cooperate with that
      // interrupt, or both carry the pin-interrupt attributes and have that interrupt as its
      // Interrupt parent.
      if (MainCpu.existRes(/*item:=*/FInterrupt.getText()))
      {
        Intrpts = MainCpu.getCooperatives(/*name:=*/Value.toString() ,Devices.CPU_DEVICES_Interrupt,Devices.CPU_DEVICES_Pin_PinSignal);
        try
        {
          // Intrpts is destroyed in the finally block even if a CPU query throws.
          if ((Intrpts.indexOf(FInterrupt.getText())<0) && ((SYSTEM.MemCmp(
                                                                           (byte[])SYSTEM.MulSet(MainCpu.getResAttr(Value.toString()),Devices.CPU_DEVICES_Pin_Interrupt,32) ,Devices.CPU_DEVICES_Pin_Interrupt,32
                                                                          )
                                                                        != 0) || (!new String(MainCpu.getFather(Value.toString(), /*name:=*/ Devices.CPU_DEVICES_Interrupt)).contentEquals(FInterrupt.getText()))))  addError("Peripheral cannot be used with the selected interrupt vector");
        }
        finally { Intrpts.Destroy(); }
      }
      else if ((MainCpu.getCooperative(/*name:=*/Value.toString() ,Devices.CPU_DEVICES_Interrupt,Devices.CPU_DEVICES_Pin_PinSignal).length() == 0) && (SYSTEM.MemCmp(
                                                                                                                                                                                  (byte[])SYSTEM.MulSet(MainCpu.getResAttr(Value.toString()),Devices.CPU_DEVICES_Pin_Interrupt,32) ,Devices.CPU_DEVICES_Pin_Interrupt,32
                                                                                                                                                                                  )
                                                                                                                                                                                != 0)) addError("peripheral does not support interrupt");
    }
  } // checkValue

	
  @Override public void itemChanged(TInspItem Item) // override;
  {
    super.itemChanged(Item);
    // A null Item, as well as a change of the linked interrupt, triggers reConnect, and
    // do_reconnect runs only when reConnect returns true.
    if((Item == null) || (Item == FInterrupt)) if(reConnect()) do_reconnect();
  } // itemChanged

  
  @Override public void alloc() // override;
  {
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Applies only when the access, masked with TimerCompare_TimerCapture, equals exactly
    // TimerCompare and the parent TimerCounter's attribute bit 9 is set; then the parent counter
    // is claimed instead of the peripheral.
    if (MainCpu != null 
         && (SYSTEM.MemCmp(
                           (byte[])SYSTEM.MulSet(getPrphAccess(),Devices.CPU_DEVICES_TimerCompare_TimerCapture,32),Devices.CPU_DEVICES_TimerCompare,32
                          )
                       == 0) 
         && SYSTEM.TestBit(MainCpu.getResAttr(MainCpu.getFather(getText(), /*name:=*/ Devices.CPU_DEVICES_TimerCounter)), 9, 256)) 
    { 
      // The item is marked allocated first, then the counter is registered as used by this item.
      setAllocated(true);
      MainCpu.useRes(MainCpu.getFather(getText(), /*name:=*/ Devices.CPU_DEVICES_TimerCounter), this);
      }
    else super.alloc();
  } //alloc

  
  @Override public void dealloc() // override;
  {
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Uses the same test as alloc, so the counter released here is the one alloc claimed.
    if (MainCpu != null 
         && (SYSTEM.MemCmp(
                           (byte[])SYSTEM.MulSet(getPrphAccess(),Devices.CPU_DEVICES_TimerCompare_TimerCapture,32),Devices.CPU_DEVICES_TimerCompare,32
                          )
                       == 0) 
         && SYSTEM.TestBit(MainCpu.getResAttr(MainCpu.getFather(getText(), /*name:=*/ Devices.CPU_DEVICES_TimerCounter)), 9, 256))
    {
      setAllocated(false);
      MainCpu.unuseRes(MainCpu.getFather(getText(), /*name:=*/ Devices.CPU_DEVICES_TimerCounter), this);
    }
    else super.dealloc();
  } //dealloc

 
  @Override public void loadLinks(TAbstractStorage Strg) // override; // inherited
  {
    super.loadLinks(Strg);
    // Reads the link back under the same IntrLink key that saveLinks writes; the current
    // FInterrupt is passed as the fallback.
    FInterrupt = (TIntrItem)loadLink(Strg,"IntrLink",FInterrupt);
  }
  
  @Override public void saveLinks(TAbstractStorage Strg) // override; // inherited
  {
    super.saveLinks(Strg);
    saveLink(Strg,"IntrLink",FInterrupt);
  }
}
