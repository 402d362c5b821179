/*
 * Port/pin item that can require a pin number (FPinNum, where -1 means no requirement) and adds
 * errors when the pin named in its text maps to a different number. getNumForPin turns a text
 * value into a number using the connected A/D item's channel list, the target CPU's channel
 * tables, or the CPU's pin-on-port table. checkValue compares that number with FPinNum,
 * makeDefines publishes it as the macro "<symbol>PinNum", and itemChanged can auto-select the A/D
 * channel whose number equals FCurrentPinNum. FPinNum is saved under "PinNumber".
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

public class TPinNumItem extends TPortItem {

	public TPinNumItem() {
		_init();
	}

	public void _copy(TPinNumItem _origin) {
		super._copy(_origin);
		FCurrentPinNum = _origin.FCurrentPinNum;
		FPinNum = _origin.FPinNum;
	}
	/**
	 * Last non-negative number resolved by makeDefines; -1 after init().
	 */
	public int FCurrentPinNum;
	
	public int FPinNum;

	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	@Override
	public Object _clone() {
		TPinNumItem dest = new TPinNumItem();
		dest._copy(this);
		return dest;
	}

	public TPinNumItem( TInspList List) {
		super(List);
		_init();
	}
	
	public void init() {
		super.init();
		FPinNum = -1;
		FCurrentPinNum = -1;
	}
	
	public void checkValue(String Value) {
		short CurPinNum = 0;
		super.checkValue(Value.toString());
		// The pin check runs only after the base check passed and a target CPU exists. Read-only
		// items are skipped unless FPrphState has bit 0x800 set.
		if (! getWasError() && CpuComponents.getTgtCpuFromItem(this) != null)
			// additional checking against the target CPU:
			if (! getItemReadOnly() || 0 != (FPrphState & 0x800) )
				if (FPinNum >= 0) {
					// AllowFromRealPort is true here, so an existing I/O periphery's own channel
					// numbering can apply.
					CurPinNum = getNumForPin(Value.toString(), true);
					if (FPinNum != CurPinNum) {
						// Outside the A/D case, an I/O pin connected to a port item gets
						// port-specific messages, where a negative number means the pin is not on
						// that port. Everything else gets the generic mismatch message.
						if ((FPortType != Hw_Items.TPortType.pt_AD_PIN && FPortType != Hw_Items.TPortType.pt_AD_Channel) || FConnectTo == null || ! (FConnectTo instanceof TA_D_Item) )
							if (FPortType == Hw_Items.TPortType.pt_IO_PIN && FConnectTo != null && FConnectTo instanceof TPortItem) {
								if (CurPinNum < 0)
									addError(new StringBuffer("Selected pin "+Value+" is not supported on the I/O port").toString());
								else
									addError(new StringBuffer("Selected pin does not match component´s requirement, expected is pin "+String.valueOf(FPinNum)+" from selected I/O port.").toString());
							} else
								addError(new StringBuffer("Pin number differs from requested value: "+String.valueOf(FPinNum)).toString());
						else {
							// In the A/D case a negative number is blamed on the A/D item when
							// that item is itself in error.
							if (CurPinNum < 0) {
								if (FConnectTo.get_Error())
							     	addError("Error in settings of A/D convertor");
								else
									addError(new StringBuffer("Unsupported A/D pin/channel: "+Value).toString());
							}
							else
								addError(new StringBuffer("Number of selected A/D pin/channel differs from requested value: "+String.valueOf(FPinNum)).toString());
						}
					}
			 }
	}
	
	public  void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		// The stored value defaults to the current FPinNum. Going through setPinNumber means a
		// changed value triggers itemChanged(null) and a recheck.
		setPinNumber(Strg.loadInt32("PinNumber", FPinNum));
	}
	
	public  void saveItem(TAbstractStorage Strg) {
		super.saveItem(Strg);
		Strg.saveInteger("PinNumber", FPinNum);
	}
	
	public void setPinNumber(int Num) {
		// Setting the same number again is a no-op, so no change notification or recheck happens.
		if (FPinNum != Num) {
			FPinNum = Num;
			itemChanged(null);
			checkIt_Ex();
		}
	}
	
	public int  getPinNumber() {
		return FPinNum;
	}
	
	public void makeDefines() {
		int Ind;
		super.makeDefines();
		// With AllowFromRealPort false, I/O numbers come from the CPU's general channel table. The
		// define receives Ind even when it is negative, while FCurrentPinNum then keeps its
		// previous value.
		Ind = getNumForPin(getText(), false);
		if (Ind >= 0)
			FCurrentPinNum = Ind;
		((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(new StringBuffer().append(FSymbol).append("PinNum").toString(), String.valueOf(Ind));
	}
	
	public short getNumForPin(String Value, boolean AllowFromRealPort)
	  {
		short Result = 0;
		TStringList Pins = null;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);

	    // consult classes derived from TAdAbstractItem (they now have much more than the AD peripheral):
	    if ((FPortType == Hw_Items.TPortType.pt_AD_PIN || FPortType == Hw_Items.TPortType.pt_AD_Channel || FPortType == Hw_Items.TPortType.pt_AD_Trigger) && FConnectTo != null && 
	    	    // the class test is not necessary, as the listed types are only supported by the class
		        (FConnectTo instanceof TA_D_Item) )
	      {
	        // The argument is true for pt_AD_PIN and false for channels and triggers. The returned
	        // list is destroyed in the finally block below.
	        Pins = ((TA_D_Item)FConnectTo).getChannels(FPortType == Hw_Items.TPortType.pt_AD_PIN);
	        try
	          {
	            if (Pins != null)
	              {
	                // The value's position in the list is mapped to that entry's integer, which is
	                // the channel number. A missing value leaves -1.
	                Result = (short) Pins.indexOf(Value.toString());
	                if (Result >= 0)
	                  Result = (short) Pins.getIntVal(Result);
	              } 
	            else 
	              Result = -1;
	          } 
	        finally
	          {
	            if (Pins != null)
	              Pins.Destroy();
	          }
	      }
	    else
	      {
	        if (MainCpu != null)
	          {                                                 
	        	// Connections that are not TPrphItem fall through to the CPU's pin-on-port lookup
	        	// with an empty port name.
	        	if (FConnectTo != null && FConnectTo instanceof TPrphItem) // support only TPrphItem (and descendants), as
	          		// this method uses properties presented in TPrphItem only 
	              {
	        		if (FPortType == Hw_Items.TPortType.pt_IRQ_MODULE)
	                  Result = (short) MainCpu.getChannelNumber(CpuComponents.TChannelType.chtIRQ, Value.toString(), FConnectTo.getText());
	                else // IO port:
	                    // for a really existing periphery the channel number is taken from the HW description of the external signal channel
	                  if (AllowFromRealPort && FConnectTo.getText().length() != 0 && SYSTEM.TestBit(MainCpu.getResAttr(FConnectTo.getText()), 19, 256))
	                    Result = (short) MainCpu.getChannelNumber(CpuComponents.TChannelType.chtIO, Value.toString(), FConnectTo.getText());
	                  else
	                    Result = (short) MainCpu.getChannelNumber(CpuComponents.TChannelType.chtIO, Value.toString(), "");
	              } 
	            else // CPU pin in MCU General bean
	              Result = (short) MainCpu.getPinNumOnPort(Value.toString(), "");
	          } 
	        else
	          Result = 0; // no CPU
	      }
	    return Result;
	  }
	
	public void itemChanged(TInspItem Item) {
		TStringList Pins = null;
		int PInd = 0;
		int SelInd = 0;
		int PinChNum = 0;
		// Auto-selection needs all of these: an A/D channel port, a known current number, a change
		// coming from the connected A/D item, an editable item, and autoset mode AUTOSET or
		// ONE_OK.
		if (getPortType() == Hw_Items.TPortType.pt_AD_Channel && FCurrentPinNum >= 0 && Item != null && Item instanceof TA_D_Item && Item == FConnectTo && ! getReadOnly())
    	      if (getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET || getAutoSet() == Hw_Items.TAutoSet.as_ONE_OK) {
    	        Pins = ((TA_D_Item)FConnectTo).getChannels(FPortType == Hw_Items.TPortType.pt_AD_PIN);
    	        if (Pins != null) {
    	        	try {
    	        		SelInd = -1; // index where value FCurrentPinNum is located (repeat of the value in the list is rejected).
    	        		// Walks from the last entry back and stops at the first non-negative value
    	        		// below FCurrentPinNum. For values [0,2,5] with current 5, index 2 matches
    	        		// and index 1 stops the loop, so entry 2 is selected. For [0,2,5,2] with
    	        		// current 2, the second match sets -2 and nothing is selected.
    	        		for (PInd = Pins.count(); PInd > 0; )
    	        		{
    	        			PInd--;
    	        			PinChNum = Pins.getIntVal(PInd);
    	        			if (PinChNum >= 0) 
    	        				if (PinChNum < FCurrentPinNum)
    	        					break;
    	        			if (PinChNum == FCurrentPinNum)
    	        				if (SelInd != -1) {
    	        					SelInd = -2; // repeated value in the list
    	        					break;
    	        				} else
    	        					SelInd = PInd;
    	        		}
    	        		
    	        		if (SelInd >= 0 )
    	        			setText( Pins.get(SelInd));
    	        	} finally {
    	        		Pins.Destroy();
    	        	}	
    	          }
    	      }
		// Base handling runs after any auto-selected text has been set.
		super.itemChanged(Item);
	}
}
