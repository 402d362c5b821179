/*
 * Abstract inspector item whose value is a serial channel name on the target CPU, tied to linked
 * items for the receive pin, transmit pin, word width, stop bits and parity. checkValueOnProcessor
 * checks, in order, that the channel exists and passes correctAccess. It then checks that each
 * editable, enabled pin item selects a pin wired to that channel, using getInputPins and
 * getOutputPins. The linked items are saved and loaded by fixed key names, and the slave flag is
 * kept in the item's storage. makeDefines turns the channel into a channel-name define plus a set
 * of control-register defines for generated code.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.items.TPariItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TStopBitsItem;
import com.lorridor.core.inspector.items.TWordWdthItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;
import java.util.Set;

public abstract class TSeriItem extends TPrphItem 
{	
	public    long FMinCount;
	public    long FMaxCount;
	/**
	 * Linked pin items, set from storage in loadLinks; either may be null, and a null pin skips
	 * its check in checkValueOnProcessor.
	 */
	public    TPortItem FInputPin;
	public    TPortItem FOutputPin;
	public    TPariItem FParity;
	public    boolean FSlave;
	public    TStopBitsItem FStopBits;
	public    TWordWdthItem FWordWidth;

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public TSeriItem() {
	  _init();
	}
	
	/**
	 * Linked items are copied as references, so the copy and the origin share the same pin,
	 * parity, stop-bit and word-width items.
	 */
	public void _copy(TSeriItem _origin) {
		super._copy(_origin);
		FMinCount = _origin.FMinCount;
		FMaxCount = _origin.FMaxCount;
		FInputPin = _origin.FInputPin;
		FOutputPin = _origin.FOutputPin;
		FParity = _origin.FParity;
		FSlave = _origin.FSlave;
		FStopBits = _origin.FStopBits;
		FWordWidth = _origin.FWordWidth;
	}

	public TSeriItem(TInspList List) {
		super(List);
		_init();
	}
	/**
	 * Lists the pins connected to the channel as RxD, passing the input pin's FPinSignals flag, or
	 * false if no input pin is linked. It returns a new empty list when there is no target CPU or
	 * the channel is unknown; checkValueOnProcessor destroys the list after use.
	 */
	public TStringList getInputPins(String Channel)	{
		TStringList Result=null;
		boolean PinSign=false;
		TCpu MainCpu ;

		MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if ( MainCpu != null && MainCpu.existRes(Channel) ) {
			if (FInputPin!=null)PinSign=FInputPin.FPinSignals;
			  Result = MainCpu.getConnected(Channel, TAnyDevice.CPU_DEVICES_Pin_RxD,TAnyDevice.EMPTY_DEVICE,PinSign);
			} else {
			  Result = new TStringList();
			};
		return Result;
	}

	/**
	 * Output counterpart of getInputPins: TxD connections, with the flag taken from FOutputPin.
	 */
	public TStringList getOutputPins(String Channel) {
		TStringList Result=null;
		boolean PinSign=false;
		TCpu MainCpu ;

		MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if ( MainCpu != null && MainCpu.existRes(Channel) ) {
			if (FOutputPin!=null) PinSign=FOutputPin.FPinSignals;
			Result = MainCpu.getConnected(Channel,TAnyDevice.CPU_DEVICES_Pin_TxD,TAnyDevice.EMPTY_DEVICE,PinSign);
		} else {
			Result = new TStringList();
		}
		return Result;
	}

	@Override
	protected void checkValueOnProcessor(int options,
			String value, TCpu targetCpu,
			Collection<ValueValidationIssue> validationIssues) {
		super.checkValueOnProcessor(options, value, targetCpu, validationIssues);
		boolean hadError = ValueValidationIssue.containsError(validationIssues); // if had error before, don't continue ...
		// Skips the channel checks for an empty value or when no target CPU is given. For a
		// read-only item, they run only when bit 0 of options is set.
		if (hadError || value.length() == 0 || targetCpu == null ||
				(getItemReadOnly() && (0 == (options & 1)))) 
			return;
		String PinName;
		TStringList Pins;


		// Each failure here returns at once, so the pin checks below run only for a known channel
		// whose attributes pass correctAccess.
		if (! targetCpu.existRes(value)) {
			validationIssues.add(new ValueValidationIssue("Unknown serial channel name: \"" + value + "\""));
			return;
		}

		Set<TAnyDevice.TCPUDevices> Access =targetCpu.getResAttr(value);
		if (! correctAccess( Access) ) {
			validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + value + "\" does not match HW requirements for the serial channel."));
			return;
		}
		// A pin that is not linked, not editable, disabled, or selects a name the CPU does not
		// know adds no issue. For example, if the input pin selects "P1" and "P1" is missing from
		// getInputPins(value), a "cannot receive" issue is added.
		if ( (FInputPin != null) && (FInputPin.user_CanEdit()) && (FInputPin.isEnabled())) {
			PinName=FInputPin.getSelPeripheral();
			if ( targetCpu.existRes( PinName ) ) {
				Pins=getInputPins(value);

				if (Pins.indexOf(PinName)<0){
					validationIssues.add(new ValueValidationIssue("Serial channel cannot receive from pin \""+ PinName +"\""));
				}
				Pins.Destroy();
			}
		}
		// Same check for the transmit side; both pin issues can be reported together.
		if ((FOutputPin!=null) && (FOutputPin.user_CanEdit()) && (FOutputPin.isEnabled())){
		  PinName =FOutputPin.getSelPeripheral();
		  if (targetCpu.existRes(PinName)) {
			Pins = getOutputPins(value);

		  	if (Pins.indexOf(PinName)<0){
			  	validationIssues.add(new ValueValidationIssue("Serial channel cannot transmit into pin \""+PinName+"\""));
		  	}
		  	Pins.Destroy();
		  }
		}
	}
	@Override
	public void itemChanged(TInspItem Item)
	{
	  super.itemChanged(Item);
	  // Revalidates when either pin item changes, or when Item is null.
	  if ( (Item==FInputPin) || (Item==FOutputPin) || (Item==null) ) {
	      checkIt_Ex();
	   }
	}
	@Override
	public void loadItem(TAbstractStorage Strg)
	{
	  super.loadItem(Strg);
	  // Goes through setSlave, so do_changed fires only if the stored flag differs; the current
	  // FSlave is the fallback.
	  setSlave(Strg.loadBoolean("Slave",FSlave));
	}
	@Override
	public void saveItem(TAbstractStorage Strg, int options)
	{
	  super.saveItem(Strg,options);
	  Strg.saveBoolean("Slave",FSlave);
	}
	@Override
	public void loadLinks(TAbstractStorage Strg)
	{
	  super.loadLinks(Strg);
	  // Each load passes the current link as fallback; the key names must match those written in
	  // saveLinks.
	  FInputPin = (TPortItem)loadLink(Strg,"InputPinLink",FInputPin);
	  FOutputPin = (TPortItem)loadLink(Strg,"OutputPinLink",FOutputPin);
	  FWordWidth = (TWordWdthItem)loadLink(Strg,"WordWdthLink",FWordWidth);
	  FStopBits = (TStopBitsItem)loadLink(Strg,"StopBitsLink",FStopBits);
	  FParity = (TPariItem)loadLink(Strg,"ParityLink",FParity);
	}
	@Override
	public void saveLinks(TAbstractStorage Strg)
	{
	  super.saveLinks(Strg);
	  saveLink(Strg,"InputPinLink",FInputPin);
	  saveLink(Strg,"OutputPinLink",FOutputPin);
	  saveLink(Strg,"WordWdthLink",FWordWidth);
	  saveLink(Strg,"StopBitsLink",FStopBits);
	  saveLink(Strg,"ParityLink",FParity);
	}
	public void setSlave(boolean Value){
	  if ( Value!=FSlave ) {
			FSlave = Value;
			do_changed();
	  }
	}
	public boolean getSlave()
	{
	  return FSlave;
	}
	@Override
	public void makeDefines(TMP_Bindings mpBinding)
	{
	  String TmpStr="";
	  super.makeDefines(mpBinding);
	TCpu MainCpu;
	MainCpu = CpuComponents.getTgtCpuFromItem(this);
	if (MainCpu == null) return;
	// An empty default name skips only the name defines; the register defines below are still
	// added.
	TmpStr=MainCpu.getDefaultName(this.getText());
	if ( TmpStr.length()!=0 ) {
		// Both spellings get the same value, e.g. symbol "S1" yields "S1Chanel" and "S1Channel".
		mpBinding.addDefine(this.getSymbol()+"Chanel",TmpStr);
		mpBinding.addDefine(this.getSymbol()+"Channel",TmpStr);
	}
	// Each register kind gets one define named symbol plus suffix, resolved by the CPU for the
	// selected channel.
	MainCpu.defControlReg(mpBinding,this.getSymbol()+"BufferIn",this.getText(),TAnyDevice.TCPUDevices.d_SerialBufferIn);
	MainCpu.defControlReg(mpBinding,this.getSymbol()+"BufferOut",this.getText(),TAnyDevice.TCPUDevices.d_SerialBufferOut);
	MainCpu.defControlReg(mpBinding,this.getSymbol()+"Control",this.getText(),TAnyDevice.TCPUDevices.d_SerialControl);
	MainCpu.defControlReg(mpBinding,this.getSymbol()+"Mode",this.getText(),TAnyDevice.TCPUDevices.d_SerialMode);
	MainCpu.defControlReg(mpBinding,this.getSymbol()+"Baud",this.getText(),TAnyDevice.TCPUDevices.d_SerialBaudRate);
	MainCpu.defControlReg(mpBinding,this.getSymbol()+"Frac",this.getText(),TAnyDevice.TCPUDevices.d_Fractional);
	MainCpu.defControlReg(mpBinding,this.getSymbol()+"Spec",this.getText(),TAnyDevice.TCPUDevices.d_ODE);
	}
}
