/*
 * A peripheral item that names the source of an interrupt and links to an interrupt item held in
 * FInterrupt. With a target CPU assigned, it offers only resources that can raise an interrupt. It
 * validates the chosen peripheral against the linked interrupt and reconnects when that interrupt
 * changes. For a timer compare on a reloadable timer counter, allocation is placed on the parent
 * timer counter instead.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;

public class TIntrSrcPrphItem extends TPrphItem {
	/**
	 * The linked interrupt item, stored as the "IntrLink" link; a null value is reported as
	 * "Unassigned interrupt".
	 */
	public TIntrItem FInterrupt;
	public TIntrSrcPrphItem() { _init(); }
	public void _copy(TIntrSrcPrphItem _origin) {
		super._copy(_origin);
		FInterrupt = _origin.FInterrupt;
	}
	@Override
	public Object _clone() {
		TIntrSrcPrphItem dest = new TIntrSrcPrphItem();
		dest._copy( this);
		return dest;
	}
	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public TIntrSrcPrphItem( TInspList List) { super( List); _init(); }

	@Override
	public void init() {
		super.init();
		// The parent's inaccessible-device set is replaced, not extended, with the register
		// devices.
		FNotAccess.clear();
		FNotAccess.addAll(TAnyDevice.CPU_DEVICES_RegisterDevice);
	}

	@Override
	public TStringList true_getItems( TImgIndxsArr imageIndexes,
									 Collection<String> requiredSpecRegs, Collection<String> forbiddenSpecRegs) {
		TCpu mainCpu = CpuComponents.getTgtCpuFromItem( this);
		TStringList result = super.true_getItems( imageIndexes, requiredSpecRegs, forbiddenSpecRegs);
		if( mainCpu == null) return result;  // target not assigned, return all interrupt sources
		// go through resources and delete those that cannot serve as an interrupt source
		int Ind = result.count();
		while( --Ind >= 0){
			// A resource is kept if it has an interrupt cooperative (non-empty result) or if its
			// attributes contain every Pin_Interrupt bit.
			if( mainCpu.getCooperative( result.get(Ind), TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal).length()==0) {
				if( !TAnyDevice.intersect( mainCpu.getResAttr( result.get(Ind)),TAnyDevice.CPU_DEVICES_Pin_Interrupt).equals( TAnyDevice.CPU_DEVICES_Pin_Interrupt)) {
					if( imageIndexes != null) imageIndexes.delete( Ind);
					result.delete( Ind);
				}
			}
		}
		return result;
	}

	@Override
	protected void checkValueOnProcessor( int options, String value, TCpu targetCpu,
			Collection<ValueValidationIssue> validationIssues) {
		TStringList Intrpts = null;
		super.checkValueOnProcessor( options, value, targetCpu, validationIssues);
        if( FInterrupt == null) {
        	validationIssues.add( new ValueValidationIssue( "Unassigned interrupt"));
        } else {
        	// After the parent's checks, further checks run only with a target CPU, no error so
        	// far, and an editable item or option bit 1 set.
        	if( targetCpu==null) return;
        	if( ValueValidationIssue.containsError( validationIssues)) return;
        	if( getItemReadOnly() && ((options & 1)==0 || targetCpu==null)) return;
        	if( !targetCpu.existRes( value)) {
        		validationIssues.add( new ValueValidationIssue( "Unknown peripheral name: \"" + value + "\""));
        		return;
        	}
        	// When the linked interrupt is a real resource, the peripheral must list it among its
        	// interrupt cooperatives. Otherwise it must be an interrupt-capable pin whose
        	// interrupt parent is exactly that interrupt.
        	if( targetCpu.existRes( FInterrupt.getText())) {
        		// interrupt should be in the existing interrupts list of the instance eventually supplied by the interrupt 
        		Intrpts = targetCpu.getCooperatives( value,TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal);
        		try {
        			if( Intrpts.indexOf( FInterrupt.getText()) < 0) {
        				if( !TAnyDevice.intersect( targetCpu.getResAttr( value), TAnyDevice.CPU_DEVICES_Pin_Interrupt).equals( TAnyDevice.CPU_DEVICES_Pin_Interrupt) || !targetCpu.getFather( value, TAnyDevice.CPU_DEVICES_Interrupt).contentEquals( FInterrupt.getText()))
        					validationIssues.add( new ValueValidationIssue( "Peripheral cannot be used with the selected interrupt vector"));
        			}
        		} finally {
        			// The cooperative list is destroyed even if the check throws.
        			Intrpts.Destroy();
        		}

        	} else {
        		// When the interrupt name is not a known resource, only general interrupt
        		// capability is checked, using the same test as the item list.
        		if( targetCpu.getCooperative( value, TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal).length()==0) {
        			if( !TAnyDevice.intersect( targetCpu.getResAttr( value), TAnyDevice.CPU_DEVICES_Pin_Interrupt).equals( TAnyDevice.CPU_DEVICES_Pin_Interrupt))
        				validationIssues.add( new ValueValidationIssue( "peripheral does not support interrupt"));
        		}
        	}
        }
	}

	@Override
	public void itemChanged( TInspItem Item) {
		super.itemChanged( Item);
		// A null item counts as a change of any item, including the interrupt.
		if( Item==null || Item==FInterrupt) checkReConnect();
	}

	@Override
	public void alloc() {
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem( this);
		// Applies when, within compare/capture, access is exactly timer compare and the parent
		// timer counter has the reload attribute. The parent counter is then used instead of this
		// item's own resource. dealloc must test the same condition so that unuseRes releases what
		// useRes took.
		if(    MainCpu != null
			   && ( TAnyDevice.intersect( getPrphAccess(), TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture).equals( TAnyDevice.CPU_DEVICES_TimerCompare)
			   && MainCpu.getResAttr( MainCpu.getFather( getText(), TAnyDevice.CPU_DEVICES_TimerCounter)).contains( TAnyDevice.TCPUDevices.d_TimerReload))) {
			setAllocated( true);
			MainCpu.useRes(  MainCpu.getFather( getText(), TAnyDevice.CPU_DEVICES_TimerCounter), this);
		} else {
			super.alloc();
		}
	}

	@Override
	public void dealloc() {
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem( this);
		if( MainCpu != null
			   && ( TAnyDevice.intersect( getPrphAccess(), TAnyDevice.CPU_DEVICES_TimerCompare_TimerCapture).equals( TAnyDevice.CPU_DEVICES_TimerCompare)
			   && MainCpu.getResAttr( MainCpu.getFather( getText(), TAnyDevice.CPU_DEVICES_TimerCounter)).contains( TAnyDevice.TCPUDevices.d_TimerReload))) {
			setAllocated( false);
			MainCpu.unuseRes(  MainCpu.getFather( getText(), TAnyDevice.CPU_DEVICES_TimerCounter), this);
		} else {
			super.dealloc();
		}
	}

	@Override
	public void loadLinks( TAbstractStorage Strg) {
		super.loadLinks( Strg);
		FInterrupt = (TIntrItem)( loadLink( Strg, "IntrLink", FInterrupt));
	}
	@Override
	public void saveLinks( TAbstractStorage Strg) {
		super.saveLinks( Strg);
		saveLink( Strg, "IntrLink", FInterrupt);
	}
}
