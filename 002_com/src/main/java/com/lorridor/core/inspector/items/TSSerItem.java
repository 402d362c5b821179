/*
 * Edits a serial-channel choice on the target CPU, linked to a clock-pin item and an MSB-first
 * boolean item. checkValueOnProcessor validates the chosen channel against the CPU's resource
 * attributes for bit order and clock pin. itemChanged re-runs validation when either linked item
 * changes, and do_autoconnect may flip the bit order before base autoconnection. Pin queries map
 * MOSI and MISO to input or output depending on FSlave. Whether the item is asynchronously clocked
 * is stored only as the contents of FAccess and persisted under "AsynchroClocked", while the links
 * are persisted by name through loadLinks/saveLinks.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TSeriItem;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;
import java.util.Set;

public class TSSerItem extends TSeriItem 
{

	public TSSerItem() {
		super();
		_init();
	}
	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public void _copy(TSSerItem _origin) {
		super._copy(_origin);
		// Copies the references to the linked items, so the copy points at the same clock-pin and
		// bit-order items.
		FClockPin = _origin.FClockPin;
		msbFirstItem = _origin.msbFirstItem;
	}

	@Override
	public Object _clone() {
		TSSerItem dest = new TSSerItem();
		dest._copy(this);
		return dest;
	}
	
	public TSSerItem(TInspList List)
	{
		super(List);
		_init();
	}
	//---------------------------------------------------------------------------

	@Override
	public void init()
	{
	  super.init();
	  // Replaces the excluded device set and defaults to synchronous access, which fills FAccess
	  // with the SCLK set.
	  FNotAccess.clear() ;
	  FNotAccess.addAll(TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
	  setAsynchronousClocked(false);
	}
	//---------------------------------------------------------------------------
	
	public TPortItem FClockPin;

	//---------------------------------------------------------------------------
    
	public void setAsynchronousClocked(boolean Value)
	{
	  // The flag selects which device set fills FAccess; getAsynchronousClocked reads it back by
	  // testing for d_ClockedAsynchro, so there is no separate field to keep in sync.
	  if (Value)
	  {
	    FAccess.clear();
	    FAccess.addAll(TAnyDevice.CPU_DEVICES_Visible_Serial_ClockedAsynchro);
	  }
	  else
	  {
	    FAccess.clear();
	    FAccess.addAll(TAnyDevice.CPU_DEVICES_Visible_Serial_SCLK);
	  }
	}

	public boolean getAsynchronousClocked()
	{
		return FAccess.contains(TAnyDevice.TCPUDevices.d_ClockedAsynchro);
	}

	//**************************************************************************
	//
	//  Class:      TSSerItem
	//
	//  Operations: checkValueOnProcessor
	//
	//---------------------------------------------------------------------------
	@Override
	protected void checkValueOnProcessor(int options, String value, TCpu targetCpu,
			Collection<ValueValidationIssue> validationIssues) // override
	{
		TStringList Pins = null;
		
		super.checkValueOnProcessor(options, value, targetCpu, validationIssues);
		// Exits early on base errors, on an empty value, on read-only items unless options bit 0
		// is set and a CPU is given, and when there is no CPU.
		if (ValueValidationIssue.containsError(validationIssues)) return;
	    if (value.length() == 0) return;
	    if (
	    		   getItemReadOnly() 
	    		&& ((options & 1) == 0 || targetCpu == null)    		 
	       ) return;
	    if (targetCpu == null) return;
		if (msbFirstItem != null)
		{
	      Set<TAnyDevice.TCPUDevices> Access = targetCpu.getResAttr(value);
	      // Example: with MSB-first true and a channel whose attributes lack d_MSBFirst, an issue
	      // is added, and the linked item is also marked only if the user can edit it.
	      if (msbFirstItem.getValue())
	      {
	    	  if (!Access.contains(TAnyDevice.TCPUDevices.d_MSBFirst))
	          {
		    	  validationIssues.add(new ValueValidationIssue("The serial channel does not support MSB bit as the first"));
		    	  if (msbFirstItem.user_CanEdit())
		    		  msbFirstItem.setError_Externally("The serial channel does not support MSB bit as the first");
	          }
	      }
	      else
	      {
	    	  if (!Access.contains(TAnyDevice.TCPUDevices.d_LSBFirst))
	          {
		    	  validationIssues.add(new ValueValidationIssue("The serial channel does not support LSB bit as the first"));
		    	  if (msbFirstItem.user_CanEdit())
		    		  msbFirstItem.setError_Externally("The serial channel does not support LSB bit as the first");
	          }
	      }
	    }

	    // The clock-pin check runs only when the selected peripheral exists on the CPU; the
	    // temporary pin list is destroyed afterwards.
	    if ((FClockPin != null) && targetCpu.existRes(FClockPin.getSelPeripheral()))
	    {
	      Pins = getClockPins(value);
	      if (Pins.indexOf(FClockPin.getSelPeripheral()) < 0)
	      	validationIssues.add(new ValueValidationIssue("Selected serial channel does not support \""
	      			+ FClockPin.getSelPeripheral() + "\" as clock pin"));
	      Pins.Destroy(); 
	    }
	}
	//**************************************************************************

	
	@Override
	public TStringList getInputPins(String Channel) // override
	{
	    TStringList Result = null;
	    TStringList MOSI = null;
	    TStringList MISO = null;
	    boolean PinSign = false;
	    TCpu MainCpu;
	    MainCpu = CpuComponents.getTgtCpuFromItem(this);

	    if ((MainCpu != null) && MainCpu.existRes(Channel))
	    {
	      PinSign = (FInputPin != null) && FInputPin.FPinSignals;
	      MOSI = MainCpu.getConnected(Channel, TAnyDevice.CPU_DEVICES_Pin_MOSI, TAnyDevice.EMPTY_DEVICE, PinSign);
	      MISO = MainCpu.getConnected(Channel, TAnyDevice.CPU_DEVICES_Pin_MISO, TAnyDevice.EMPTY_DEVICE, PinSign);
	      // Only when the channel has both MOSI and MISO pins: a slave receives on MOSI and a
	      // master on MISO. The caller receives the returned list, and the other list is destroyed
	      // here.
	      if ((MOSI.count() > 0) && (MISO.count() > 0))
	      {
		    if (FSlave){
	          Result = MOSI; 
	          MOSI = null ;
	          MISO.Destroy(); 
	        }
	        else{
	          Result = MISO; 
	          MISO = null ;
	          MOSI.Destroy(); 
	        }
		    return Result;
	      }
	      // Otherwise both lists are released and the base class decides.
	      MISO.Destroy(); MISO = null ;
	      MOSI.Destroy(); MOSI = null ;
	    }
	    return super.getInputPins(Channel);
	}
	//---------------------------------------------------------------------------

	@Override
	public TStringList getOutputPins(String Channel) // override
	{
	    TStringList Result = null;
	    TStringList MOSI = null;
	    TStringList MISO = null;
	    boolean PinSign = false;
	    TCpu MainCpu;

	    MainCpu = CpuComponents.getTgtCpuFromItem(this);

	    if ((MainCpu != null) && MainCpu.existRes(Channel))
	    {
	      PinSign = (FOutputPin != null) && FOutputPin.FPinSignals;
	      MISO = MainCpu.getConnected(Channel, TAnyDevice.CPU_DEVICES_Pin_MISO, TAnyDevice.EMPTY_DEVICE, PinSign);
	      MOSI = MainCpu.getConnected(Channel, TAnyDevice.CPU_DEVICES_Pin_MOSI, TAnyDevice.EMPTY_DEVICE, PinSign);
	      // Mirror of getInputPins: a slave sends on MISO and a master on MOSI.
	      if ((MISO.count() > 0) && (MOSI.count() > 0))
	      {
		    if (FSlave){
	          Result = MISO;
	          MISO = null ;
	          MOSI.Destroy();
	          MOSI = null ;
	        }
	        else{
	          Result = MOSI;
	          MOSI = null ;
	          MISO.Destroy();
	          MISO = null;
	        }
		    return Result;
	      }
	      MOSI.Destroy();
	      MOSI = null;
	      MISO.Destroy();
	      MISO = null;
	    }
	    return super.getOutputPins(Channel);
	}
	
	//---------------------------------------------------------------------------
	public TStringList getClockPins(String Channel)
	{
		TStringList Result = null;
		TCpu MainCpu;
		boolean PinSign = false;

		MainCpu = CpuComponents.getTgtCpuFromItem(this);
		// Returns a new empty list when there is no CPU or the channel is unknown, so callers
		// always get a list to Destroy.
		if ((MainCpu != null) && MainCpu.existRes(Channel))
			{
			PinSign = FClockPin != null && FClockPin.FPinSignals;
			Result = MainCpu.getConnected(Channel, TAnyDevice.CPU_DEVICES_Pin_SCLK, TAnyDevice.EMPTY_DEVICE, PinSign);
		}
		else{
		  Result = new TStringList();
		}
		return Result;
	}
	//---------------------------------------------------------------------------

	@Override
	public void itemChanged(TInspItem Item) // override
	{
	  super.itemChanged(Item);

	  // A clock pin or bit-order change re-runs validation, since the channel check depends on
	  // the selected pin and bit order.
	  if ((Item == FClockPin) || (Item == msbFirstItem))
	  {
	    checkIt_Ex();
	  }
	}
	//---------------------------------------------------------------------------

	@Override
	public void loadItem(TAbstractStorage Strg) // override
	{
	  super.loadItem(Strg);
	  // The current mode is the fallback when the key is missing.
	  setAsynchronousClocked(Strg.loadBoolean("AsynchroClocked", getAsynchronousClocked()));
	}
	//---------------------------------------------------------------------------

	@Override
	public void saveItem(TAbstractStorage Strg, int options) // override
	{
	  super.saveItem(Strg, options);
	  Strg.saveBoolean("AsynchroClocked", getAsynchronousClocked());
	}
	//---------------------------------------------------------------------------

	@Override
	public void loadLinks(TAbstractStorage Strg) // override
	{
	  super.loadLinks(Strg);
	  // Each link falls back to the current reference when the storage has no entry.
	  FClockPin = (TPortItem)loadLink(Strg, "ClockPinLink", FClockPin);
	  msbFirstItem = (TBoolItem)loadLink(Strg, "MSBfirstLink", msbFirstItem);
	}
	//---------------------------------------------------------------------------

	@Override
	public void saveLinks(TAbstractStorage Strg) //  override
	{
	  super.saveLinks(Strg);
	  saveLink(Strg, "ClockPinLink", FClockPin);
	  saveLink(Strg, "MSBfirstLink", msbFirstItem);
	}
	//---------------------------------------------------------------------------
	
	@Override
	public int getDivisorValue()
	{
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		
	    if ((targetCpu != null) && targetCpu.existRes(getText()))
	    {
	      // A negative divisor is treated as 1; zero is logged as a CPU database error and also
	      // becomes 1; otherwise it is returned as is, e.g. 4 gives 4.
	      int Result = targetCpu.getDeviceInfo(getText(), TCpu.TDeviceInfoType.SYN_DIVISOR).intValue(); 
	      if (Result < 0){
	        return 1;
	      }
	      else if (Result == 0)
	      {
	    	Utils_Console.logConsole_Internal("CRITICAL ERROR: CPUDB " + targetCpu.getCompType() + " specifies zero serial divisor " +
	    			"for " + getText() + "/ in property " + getItemNameSymbol());
	        Result = 1;
	      }
	      return Result;
	    }
	    // No CPU or an unknown channel gives a divisor of 1.
	    return 1;
	}
	
	//---------------------------------------------------------------------------
	  // Flips the MSB-first flag when no channel supports the current bit order
	  @Override
	  public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList, boolean SetEvenBad) {
		TStringList items = null;
	    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
	    if ((msbFirstItem != null) && (mainCpu != null)) {
		      // Scans candidate channels from last to first and stops at the first one that
		      // supports the current bit order. If index 0 is reached without a match, the flag is
		      // flipped; e.g. three channels, none with d_MSBFirst, switches to LSB-first. An
		      // empty list flips nothing.
		      items = getItems(null);
		      try {
			     for (int Ind = items.count(); Ind > 0; )
			     {
			    	 Ind--;
			    	 if (msbFirstItem.getValue()){
			    		 if (mainCpu.getResAttr(items.get(Ind)).contains(TAnyDevice.TCPUDevices.d_MSBFirst)) {
			    			 break;
			    		 }
			    	 } else if (mainCpu.getResAttr(items.get(Ind)).contains(TAnyDevice.TCPUDevices.d_LSBFirst)) {
		    			 break;
		    		 }
			    	 if (Ind == 0)
			    		 msbFirstItem.setValue( !msbFirstItem.getValue() );
			     }
		      } finally {
		    	// The list is destroyed even if a CPU query throws.
		    	items.Destroy();  
		    	items = null;
		      }
	    }
	    // Base autoconnection then runs with the possibly flipped bit order.
	    return super.do_autoconnect(ResList, SetEvenBad);
	  }
	
	//---------------------------------------------------------------------------
	  private TBoolItem msbFirstItem;
	  
	  public TBoolItem getMSBfirst(){
		  return msbFirstItem;
	  }
	  public void setMSBfirst(TBoolItem msbFirstItem){
		   this.msbFirstItem = msbFirstItem;
	  }
}
