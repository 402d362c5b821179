/*
 * Models an inspector item for a clocked serial channel by adding a linked clock-pin port item and
 * a linked MSB-first boolean item to the serial channel item. checkValue runs the parent's
 * channel, access and RxD/TxD pin checks first, then adds its own checks for bit order and clock
 * pin against the target CPU's resource data. Pin queries ask the target CPU for pins connected to
 * the channel by signal. When a channel has both MOSI and MISO pins, the inherited slave flag
 * picks the direction; otherwise the parent's RxD/TxD lookup answers. The 32-byte FAccess table
 * switches between an asynchronous and an SCLK-clocked variant and is stored as one boolean.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

public class TSSerItem extends TSeriItem
{
	/**
	 * Both links are filled by loadLinks. A null link means the property is disabled, and
	 * checkValue and do_autoconnect then skip the matching check.
	 */
	public TPortItem FClockPin;
	public TBoolItem FMSBFirst;

	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

    public TSSerItem()
    {
		_init();
	}

	/**
	 * Only references are copied, so the copy shares the linked clock-pin and MSB-first items with
	 * the origin.
	 */
	public void _copy(TSSerItem _origin)
	{
		super._copy(_origin);
		this.FClockPin = _origin.FClockPin;
		this.FMSBFirst = _origin.FMSBFirst;
	}

	public Object _clone()
	{
		TSSerItem dest = new TSSerItem();
		dest._copy(this);
		return dest;
	}


	public TSSerItem(TInspList List)
	{
		super(List);
		_init();
	}

	/**
	 * Setting synchronous clocking here gives every freshly initialised item the SCLK access table
	 * until loadItem or a caller changes it.
	 */
	public void init()
	{
		super.init();
		System.arraycopy(Devices.CPU_DEVICES_Pin_PinSignal_Interrupt, 0, FNotAccess, 0, 32);
		setAsynchronousClocked(false);
	}

	/**
	 * The access flag is set by this method, not by constructor.
	 */
	public void setAsynchronousClocked(boolean Value)
	{
		if (Value)
			System.arraycopy(Devices.CPU_DEVICES_Visible_Serial_ClockedAsynchro, 0, this.FAccess, 0, 32);
		else
			System.arraycopy(Devices.CPU_DEVICES_Visible_Serial_SCLK, 0, this.FAccess, 0, 32);
	}

	/**
	 * Reads bit 158 of the 256-bit FAccess set, so the result reflects whichever table
	 * setAsynchronousClocked copied last.
	 */
	public boolean getAsynchronousClocked()
	{
		return SYSTEM.TestBit(FAccess, 158, 256);
	}

	public void checkValue(String value )
	{
		byte[] Access = new byte[32]; /*1..256*/
		TStringList Pins = null;

		super.checkValue(value.toString());
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    // The channel is not checked further if the parent already reported an error, if the value
	    // is empty, or if the item is read-only. A read-only item is still checked when the 0x800
	    // state flag is set and a CPU exists.
	    if (getWasError() || value.length() == 0 || getItemReadOnly() && !((FPrphState & 0x800) != 0 && MainCpu != null) )
	        return ;
		if (FMSBFirst != null) {  /* Property is enabled */
			// Bit 156 of the channel's attribute set must be present for MSB-first order and bit
			// 155 for LSB-first order. A failure is reported on this item and, when the user can
			// edit it, on the MSB-first item as well.
			System.arraycopy(MainCpu.getResAttr(value.toString()), 0, Access, 0, 32);
			if (FMSBFirst.getValue()) {
				if (!SYSTEM.TestBit(Access, 156, 256)) {
					addError("The serial channel does not support MSB bit as the first");
					if (FMSBFirst.user_CanEdit())
						FMSBFirst.setError_Externally("The serial channel does not support MSB bit as the first");
				}
			}
			else if (!SYSTEM.TestBit(Access, 155, 256)) {
				addError("The serial channel does not support LSB bit as the first");
				if (FMSBFirst.user_CanEdit())
					FMSBFirst.setError_Externally("The serial channel does not support LSB bit as the first");
			}
		}
		// The clock pin is only checked against the channel when the pin itself is a known CPU
		// resource. The temporary pin list is released with Destroy after the lookup.
		if (FClockPin != null)  /* Property is enabled ? */
		   if (MainCpu.existRes(FClockPin.getText())) /* System contains selected pin ? */
		   {
			   Pins = getClockPins(value.toString());
			   if (Pins.indexOf(FClockPin.getText()) < 0)
			      addError(new StringBuffer().append("Selected serial channel does not support \"").append(FClockPin.getText()).append("\" as clock pin").toString());
			   Pins.Destroy();
		   }
	}

	public TStringList getInputPins(String Channel)
	{
		TStringList Result = null;
		TStringList MOSI = null;
		TStringList MISO = null;
		boolean PinSign = false;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (MainCpu != null && MainCpu.existRes(Channel.toString())) {
		   PinSign = FInputPin != null && FInputPin.FPinSignals;
		   MOSI = MainCpu.getConnected(Channel.toString(), Devices.CPU_DEVICES_Pin_MOSI, Devices.EMPTY_DEVICE, PinSign);
		   MISO = MainCpu.getConnected(Channel.toString(), Devices.CPU_DEVICES_Pin_MISO, Devices.EMPTY_DEVICE, PinSign);
		   // A channel needs both MOSI and MISO pins to be treated as SPI-like. A slave then
		   // receives on MOSI and a master on MISO, and the unused list is destroyed. If either
		   // list is empty, both are destroyed and the RxD pins from the parent are returned.
		   if (MOSI.count() > 0 && MISO.count() > 0) {
		   	  if (FSlave) { Result = MOSI; MISO.Destroy(); }
		   	  else { Result = MISO; MOSI.Destroy(); }
		   	  return Result;
		   }
		   else { MISO.Destroy();  MOSI.Destroy(); }
		} /*inherited*/
		return super.getInputPins(Channel.toString());
	}

	public TStringList getOutputPins(String Channel)
	{
		TStringList Result = null;
		TStringList MOSI = null;
		TStringList MISO = null;
		boolean PinSign = false;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (MainCpu != null && MainCpu.existRes(Channel.toString())) {
			PinSign = FOutputPin != null && FOutputPin.FPinSignals;
			MISO = MainCpu.getConnected(Channel.toString(), Devices.CPU_DEVICES_Pin_MISO, Devices.EMPTY_DEVICE, PinSign);
			MOSI = MainCpu.getConnected(Channel.toString(), Devices.CPU_DEVICES_Pin_MOSI, Devices.EMPTY_DEVICE, PinSign);
			// This mirrors getInputPins: a slave transmits on MISO and a master on MOSI.
			if (MISO.count() > 0 && MOSI.count() > 0) {
				if (FSlave) { Result = MISO; MOSI.Destroy(); }
				else { Result = MOSI; MISO.Destroy(); }
				return Result;
			}
			else { MOSI.Destroy(); MISO.Destroy(); }
		} /*inherited*/
	    return super.getOutputPins(Channel.toString());
	}

	/**
	 * Returns the SCLK-connected pins, or an empty list when there is no CPU or the channel is
	 * unknown. The caller owns the list either way.
	 */
	public TStringList getClockPins(String Channel)
	{
		TStringList Result = null;
		boolean PinSign = false;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (MainCpu != null && MainCpu.existRes(Channel.toString())) {
			PinSign = FClockPin != null && FClockPin.FPinSignals;
			Result = MainCpu.getConnected(Channel.toString(), Devices.CPU_DEVICES_Pin_SCLK, Devices.EMPTY_DEVICE, PinSign);
		}
		else Result = new TStringList();
	    return Result;
	}

	public void itemChanged(TInspItem Item )
	{
		super.itemChanged(Item); /* call event handlers */
		// A change to either linked property can invalidate the channel choice, so the item is
		// rechecked.
		if (Item == FClockPin || Item == FMSBFirst) checkIt_Ex(); /* function changed */
	}

	public void loadItem(TAbstractStorage Strg )
	{
		super.loadItem(Strg);
		// The current value is the default, so an entry that lacks the key keeps the table set by
		// init.
		setAsynchronousClocked(Strg.loadBoolean("AsynchroClocked", getAsynchronousClocked()));
	}

	public void saveItem(TAbstractStorage Strg )
	{
		super.saveItem(Strg);
		Strg.saveBoolean("AsynchroClocked", getAsynchronousClocked());
	}

	public void loadLinks(TAbstractStorage Strg )
	{
		super.loadLinks(Strg);
		FClockPin = (TPortItem)loadLink(Strg, "ClockPinLink", FClockPin);
		FMSBFirst = (TBoolItem)loadLink(Strg, "MSBfirstLink", FMSBFirst);
	}

	public void saveLinks(TAbstractStorage Strg )
	{
		super.saveLinks(Strg);
		saveLink(Strg, "ClockPinLink", FClockPin);
		saveLink(Strg, "MSBfirstLink", FMSBFirst);
	}

	/**
	 * Example: a device-info value of -1 gives 1. A value of 0 is logged as critical and also
	 * gives 1, and 8 gives 8. An unknown channel or a missing CPU also gives 1, so callers never
	 * divide by zero.
	 */
	public int getDivisorValue()
	{
		int Result = 0;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    if (MainCpu != null && MainCpu.existRes(getText())) 
		{
		    Result = MainCpu.getDeviceInfo(getText(), "SerialSynchronousModeDivisor");
			if (Result < 0) 
			    Result = 1; /* No divisor */
			else if (Result == 0) 
			{
			    Utils_Console.logConsole_Internal(new StringBuffer().append("CRITICAL ERROR: zero serial divisor for ").append(getText()).toString());
				Result = 1; /* Minimum for no error message */
			}
		}
		else Result = 1; /* No divisor */
	    return Result;
	}

    public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList, boolean SetEvenBad)
	{
		TStringList Items = null;
		int Ind = 0;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (FMSBFirst != null && MainCpu != null) 
		{
			Items = getItems();
			try 
			{
				Ind = Items.count();
				// Items are scanned from last to first, and the loop stops at the first one whose
				// attributes support the current bit order.
				while (Ind > 0)
				{
					Ind--;
					if (FMSBFirst.getValue()) 
					{
						if (SYSTEM.TestBit(MainCpu.getResAttr(Items.get(Ind)), 156, 256)) break;
					}
					else if (SYSTEM.TestBit(MainCpu.getResAttr(Items.get(Ind)), 155, 256)) break;
					// Reaching item 0 without a match means no listed channel supports the current
					// order. The MSB-first value is then flipped once before the parent
					// autoconnect runs.
					if (Ind == 0) 					/* last serial not found */
						FMSBFirst.setValue(!FMSBFirst.getValue() ); /* try to change other value */
				}
			}
			finally 
			{
				Items.Destroy();
			}
		}
		return super.do_autoconnect(ResList, SetEvenBad);
	}
}
