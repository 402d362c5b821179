/*
 * Models an inspector item for an asynchronous serial channel that links input and output pin
 * items, word width, stop bits and parity, and keeps a slave flag. checkValue checks, in order,
 * that the chosen channel exists on the target CPU, that its attributes pass correctAccess, and
 * that each enabled, editable pin link is among the channel's RxD or TxD pins. Subclasses override
 * getInputPins and getOutputPins, so checkValue validates pins through whichever lookup the
 * concrete item provides. makeDefines publishes the channel name and control-register symbols, all
 * prefixed with the item's symbol.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

public class TSeriItem extends TPrphItem
{
	public long FMinCount;
	public long FMaxCount;

	/**
	 * Linked sibling items are resolved by loadLinks. A null link disables the related check.
	 */
	public TPortItem FInputPin;
	public TPortItem FOutputPin;
    public TPariItem FParity;
    public boolean FSlave;
	public TStopBitsItem FStopBits;
	public TWordWdthItem FWordWidth;

	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

    public TSeriItem()
    {
		_init();
	}

	/**
	 * This is a shallow copy: linked items are shared with the origin, not duplicated.
	 */
	public void _copy(TSeriItem _origin)
	{
		super._copy(_origin);
		this.FMinCount = _origin.FMinCount;
		this.FMaxCount = _origin.FMaxCount;
		this.FInputPin = _origin.FInputPin;
		this.FOutputPin = _origin.FOutputPin;
		this.FParity = _origin.FParity;
		this.FSlave = _origin.FSlave;
		this.FStopBits = _origin.FStopBits;
		this.FWordWidth = _origin.FWordWidth;
	}

	public Object _clone()
	{
		TSeriItem dest = new TSeriItem();
		dest._copy(this);
		return dest;
	}


	public TSeriItem(TInspList List)
	{
		super(List);
		_init();
	}

	public void checkValue(String value )
	{
		byte[] Access = new byte[32]; /*1..256*/
		TStringList Pins = null;

		super.checkValue(value.toString());
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    // A read-only item is still validated when the 0x800 state flag is set and a target CPU
	    // exists.
	    if (getWasError() || value.length() == 0 || getItemReadOnly() && !((FPrphState & 0x800) != 0 && MainCpu != null) )
	        return ;
		// Each step returns on failure, so at most one channel-level error is added before the pin
		// checks.
		if (!MainCpu.existRes(value.toString()) ) 	{
			addError(new StringBuffer().append("Unknown serial channel name: \"").append(value).append('"').toString());
			return ;
		}
		System.arraycopy(MainCpu.getResAttr(value.toString()), 0, Access, 0, 32);
		if (!correctAccess(Access) ) 	{
			addError(new StringBuffer().append("Selected peripheral \"").append(value).append("\" does not match HW requirements for the serial channel.").toString());
			return ;
		}
		// The pin must be non-null, user-editable and enabled; otherwise the receive-pin check is
		// skipped.
		if (FInputPin != null && FInputPin.user_CanEdit() && FInputPin.isEnabled())   					/* Property is enabled */
			if (MainCpu.existRes(FInputPin.getText())) 	{ 			/* System contains selected pin */
				Pins = getInputPins(value.toString());
				if (Pins.indexOf(FInputPin.getText()) < 0) 
					addError(new StringBuffer().append("Serial channel cannot receive from pin \"").append(FInputPin.getText()).append('"').toString());
				Pins.Destroy();
			}

		if (FOutputPin != null && FOutputPin.user_CanEdit() && FOutputPin.isEnabled())   					/* Property is enabled */
			if (MainCpu.existRes(FOutputPin.getText())) 	{ 			/* System contains selected pin */
				Pins = getOutputPins(value.toString());
				if (Pins.indexOf(FOutputPin.getText()) < 0) 
					addError(new StringBuffer().append("Serial channel cannot transmit into pin \"").append(FOutputPin.getText()).append('"').toString());
				Pins.Destroy();
			}
	}

	/**
	 * Returns the RxD pins connected to the channel, filtered by the pin item's FPinSignals flag.
	 * It returns an empty list without a CPU or for an unknown channel. The caller must Destroy
	 * the result.
	 */
	public TStringList getInputPins(String Channel)
	{
		TStringList Result = null;
		boolean PinSign = false;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (MainCpu != null && MainCpu.existRes(Channel.toString())) {
			PinSign = FInputPin != null && FInputPin.FPinSignals;
			Result = MainCpu.getConnected(Channel.toString(), Devices.CPU_DEVICES_Pin_RxD, Devices.EMPTY_DEVICE, PinSign);
		}
		else Result = new TStringList();
		return Result;
	}

	public TStringList getOutputPins(String Channel)
	{
		TStringList Result = null;
		boolean PinSign = false;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (MainCpu != null && MainCpu.existRes(Channel.toString())) 	{
			PinSign = FOutputPin != null && FOutputPin.FPinSignals;
			Result = MainCpu.getConnected(Channel.toString(), Devices.CPU_DEVICES_Pin_TxD, Devices.EMPTY_DEVICE, PinSign);
		}
		else Result = new TStringList();
		return Result;
	}

	public void itemChanged(TInspItem Item )
	{
		super.itemChanged(Item); /* call event handlers */
		// A null Item also triggers the recheck, in addition to changes in either pin link.
		if (Item == FInputPin	|| Item == FOutputPin	|| Item == null ) 		/* Recheck the other property */
			checkIt_Ex(); /* function changed */
	}

	public void loadItem(TAbstractStorage Strg )
	{
		super.loadItem(Strg);
		// Loading goes through setSlave, so do_changed fires only if the stored value differs from
		// the current one.
		setSlave(Strg.loadBoolean("Slave", FSlave));
	}

	public void saveItem(TAbstractStorage Strg )
	{
		super.saveItem(Strg);
		Strg.saveBoolean("Slave", FSlave);
	}

	public void loadLinks(TAbstractStorage Strg )
	{
		super.loadLinks(Strg);
		FInputPin = (TPortItem)loadLink(Strg, "InputPinLink", FInputPin);
		FOutputPin = (TPortItem)loadLink(Strg, "OutputPinLink", FOutputPin);
		FWordWidth = (TWordWdthItem)loadLink(Strg, "WordWdthLink", FWordWidth);
		FStopBits = (TStopBitsItem)loadLink(Strg, "StopBitsLink", FStopBits);
		FParity = (TPariItem)loadLink(Strg, "ParityLink", FParity);
	}

	public void saveLinks(TAbstractStorage Strg )
	{
		super.saveLinks(Strg);
		saveLink(Strg, "InputPinLink", FInputPin);
		saveLink(Strg, "OutputPinLink", FOutputPin);
		saveLink(Strg, "WordWdthLink", FWordWidth);
		saveLink(Strg, "StopBitsLink", FStopBits);
		saveLink(Strg, "ParityLink", FParity);
	}

	/**
	 * Change notification is skipped when the value is unchanged, which avoids needless rechecks.
	 */
	public void setSlave(boolean Value)
	{
		if (Value != FSlave) 	
		{
			FSlave = Value;
			do_changed();
		}
	}

	public boolean getSlave()
	{
		return FSlave;
	}

	public void makeDefines()
	{
        StringBuffer TmpStr = new StringBuffer();
		super.makeDefines();
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (MainCpu == null) return ;

		TmpStr.setLength(0);
		TmpStr.append(MainCpu.getDefaultName(getText()));
		// Both the misspelled and the correct spellings are defined with the same value, so macros
		// using either name resolve. Nothing is defined when the CPU reports an empty default
		// name.
		if (TmpStr.length() != 0)
		{
			((TMacroProcessor) FList.PE_Sts.MP).addPrgDefine(new StringBuffer().append(FSymbol).append("Chanel").toString(), TmpStr.toString()); /* misspelled symbol */
			((TMacroProcessor) FList.PE_Sts.MP).addPrgDefine(new StringBuffer().append(FSymbol).append("Channel").toString(), TmpStr.toString()); /* correctly spelled symbol */
		}

		// Each register symbol is the item's symbol plus a suffix; for example, symbol "Uart1"
		// gives "Uart1BufferIn". The numeric codes are passed to the CPU as given.
		MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("BufferIn").toString(), getText(), (byte)57);
		MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("BufferOut").toString(), getText(), (byte)58);
		MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Control").toString(), getText(), (byte)59);
		MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Mode").toString(), getText(), (byte)60);
		MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Baud").toString(), getText(), (byte)61);
		MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Frac").toString(), getText(), (byte)102);
		MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Spec").toString(), getText(), (byte)99);

	}

}
