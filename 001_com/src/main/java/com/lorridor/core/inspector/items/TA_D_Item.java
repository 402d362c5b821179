/*
 * Inspector item for choosing an A/D converter resource on the target CPU. It checks the chosen
 * name against that CPU and emits macro defines for the converter's control registers, result
 * registers and channels. init narrows the allowed device classes to A/D converters. loadItem
 * records the allocate flag as loaded in FBean_Allocate, and checkValueOnProcessor later compares
 * it with the current flag to decide whether to look up another owner. checkIt_Ex wraps checkIt
 * with a reentrancy guard and tells the lists when the error state flips. makeDefines uses
 * getChannels for the channel part and destroys every list it obtains.
 */
package com.lorridor.core.inspector.items;

import java.util.Collection;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TA_D_Item extends TPrphItem {

	/**
	 * Allocate flag as it was when loadItem ran; checkValueOnProcessor compares it with the
	 * current getAllocate() to decide whether to look for another owner of the resource.
	 */
	public boolean FBean_Allocate;
	
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public TA_D_Item() {
		super();
		_init();
	}

	public void _copy(final TA_D_Item _origin) {
		super._copy(_origin);
		FBean_Allocate = _origin.FBean_Allocate;
	}

	@Override
	public Object _clone() {
		TA_D_Item _dest = new TA_D_Item();
		_dest._copy(this);
		return _dest;
	}

	public TA_D_Item(final TInspList List) {
		super(List);
		_init();
	}

	@Override
	public void init() {
		super.init();
		// Both sets are cleared before filling, so nothing added by the base init stays in them;
		// correctAccess later tests a resource's attributes against them.
		FAccess.clear(); FAccess.addAll(TAnyDevice.CPU_DEVICES_ADconverterDevice);
		FNotAccess.clear(); FNotAccess.addAll(TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
		setAllocate(false);
		FIconPopup = false;
	}

	@Override
	public void loadItem(final TAbstractStorage Strg) {
		super.loadItem(Strg);
		// Snapshot taken after the base load, so it reflects the stored allocate state rather than
		// the default set in init.
		FBean_Allocate = getAllocate();
	}

	@Override
  protected void checkValueOnProcessor(int options, String Value, TCpu MainCpu, Collection<ValueValidationIssue> validationIssues){
		TStringList Fthrs = null;
		int ownerIndex = 0;
		TCompPred comp = null;

		// Base checks run first; any error they add makes this method return before the
		// CPU-specific checks below.
		super.checkValueOnProcessor(options, Value, MainCpu, validationIssues);
		// && binds tighter than ||. So this returns on an earlier error, on a read-only item
		// unless bit 0 of options is set, or when there is no target CPU.
		if (ValueValidationIssue.containsError(validationIssues) || getItemReadOnly()
				&& (0 == (options & 1)) || (null == MainCpu))
			return;

		if (!MainCpu.existRes(Value.toString())) {
			validationIssues.add(new ValueValidationIssue("Unknown A/D converter name: \"" + Value + '"'));
			return;
		}

		if (!correctAccess(MainCpu.getResAttr(Value.toString()))) {
			validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + Value
					+ "\" does not match HW requirements for the A/D converter."));
			return;
		}

		// No parent constraint applies when FFather is missing or its text is empty; otherwise the
		// resource must list FFather's text among its fathers.
		if ((null == FFather) || (0 == FFather.getText().length()))
			;
		else {
			// The list from getFathers is owned here and destroyed in the finally block, also when
			// the early return below is taken.
			Fthrs = MainCpu.getFathers(Value.toString(),
					TAnyDevice.EMPTY_DEVICE);
			try {
				if (Fthrs.indexOf(FFather.getText()) >= 0)
					;
				else {
					validationIssues.add(new ValueValidationIssue("A/D converter is not child of \""
							+ FFather.getText() + '"'));
					return;
				}
			} finally {
				Fthrs.Destroy();
			}
		}

		// Ownership is checked only when the item was loaded as allocated but is no longer
		// allocated; an owner that is a TCpu is not reported, any other component is named in the
		// issue.
		if (FBean_Allocate && (!getAllocate())) {
			comp = MainCpu.getResOwnerComp(Value.toString(), new SYSTEM_PLONGINT(
					ownerIndex));
			if ((null != comp) && !(comp instanceof TCpu))
				validationIssues.add(new ValueValidationIssue("A/D converter is already used by the component: "
						+ comp.getCompName()));
		}
	}

	@Override
	public void checkIt_Ex() {
		boolean WasError = false;
		// Bit 0x10000000 of FItemState marks a check in progress, so a nested call made while
		// checkIt runs returns at once; the bit is cleared in finally even if checkIt throws.
		if (0 != (0x10000000 & FItemState))
			return;

		WasError = get_Error();
		FItemState |= 0x10000000;
		try {
			checkIt();
		} finally {
			FItemState &= 0xefffffff;
			// Acts only when the error state changed. Example: WasError true and no error now
			// calls itemChanged on the main list and then changedErrorText; false to true calls
			// only changedErrorText.
			if (WasError ^ get_Error()) {
				if (!get_Error())
					getMainList().itemChanged(this);

				FList.changedErrorText();
			}
		}
	}

	@Override
	public void itemChanged(final TInspItem Item) {
		super.itemChanged(Item);
		// Reconnection runs only for a null Item and only when reConnect() returns true.
		if ((null == Item) && reConnect())
			do_reconnect();
	}

	@Override
	public String getPeripheralName() {
		return "A/D converter";
	}

	@Override
	public void makeDefines(TMP_Bindings mpBinding) {
		int i = 0;
		int PinNum = 0;
		TStringList Ctrls = null;
		TStringList ADChans = null;

		super.makeDefines(mpBinding);
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (null == MainCpu)
			return;

		// CtrlNum holds the highest index, not the count. Example: 3 control children give
		// CtrlNum=2 and registers Ctrl2, Ctrl1, Ctrl0, defined in that descending order by the
		// do-while.
		Ctrls = MainCpu.getChilds(getText(),
				TAnyDevice.CPU_DEVICES_ADconverterControl,
				TAnyDevice.EMPTY_DEVICE, null);
		try {
			i = Ctrls.count();
			if (i > 0) {
				mpBinding.addDefine(FSymbol + "CtrlNum",
						String.valueOf(i - 1));
				do {
					--i;
					MainCpu.defControlReg(mpBinding, 
							FSymbol + "Ctrl" + String.valueOf(i), Ctrls.get(i), TAnyDevice.TCPUDevices.d_ADconverterControl);
				} while (!(i <= 0));
			}
		} finally {
			Ctrls.Destroy();
		}

		// The variable is reused; the control list was already destroyed in the finally block
		// above. ResultNum is again count-1, and results are defined in ascending order, each with
		// a "Dev" define holding its device name.
		Ctrls = MainCpu.getChilds(getText(),
				TAnyDevice.CPU_DEVICES_ADconverter,
				TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
		try {
			i = Ctrls.count();
			if (i > 0) {
				mpBinding.addDefine(FSymbol + "ResultNum",
						String.valueOf(i - 1));
				i = 0;
				do {
					MainCpu.defControlReg(mpBinding, 
							FSymbol + "Result" + String.valueOf(i), Ctrls
									.get(i), TAnyDevice.TCPUDevices.d_ADconverter);
					mpBinding.addDefine(FSymbol + "Result" + String.valueOf(i)
							+ "Dev", Ctrls.get(i));
					i++;
				} while (!(i >= Ctrls.count()));
			}
		} finally {
			Ctrls.Destroy();
		}

		// Unlike CtrlNum and ResultNum, ChannelNum is the count itself. Example: 4 channels of
		// which 2 have the d_Pin attribute give ChannelNum=4 and ChannelNumPins=2. Nothing is
		// defined when getChannels returns null.
		ADChans = getChannels(false);
		if (null != ADChans)
			try {
				mpBinding.addDefine(FSymbol + "ChannelNum",
						String.valueOf(ADChans.count()));
				PinNum = 0;
				i = ADChans.count();
				while (--i >= 0) {
					mpBinding.addDefine(FSymbol + "Channel" + String.valueOf(i),
							ADChans.get(i));
					mpBinding.addDefine(FSymbol + "Channel" + String.valueOf(i)
							+ "Number", String.valueOf(ADChans.getIntVal(i)));

					if (MainCpu.getResAttr(ADChans.get(i)).contains(TAnyDevice.TCPUDevices.d_Pin))
						PinNum++;

				}
				mpBinding.addDefine(FSymbol + "ChannelNumPins", String
						.valueOf(PinNum));
			} finally {
				ADChans.Destroy();
			}
	}

	/**
	 * Returns null when there is no target CPU or the item's text is not a resource of it; a
	 * non-null list belongs to the caller, who must Destroy it.
	 */
	public TStringList getChannels(boolean PinsOnly) {
		TStringList Result = null;

		Result = null;
		final TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if ((null != MainCpu) && MainCpu.existRes(getText()))
			Result = MainCpu.getADpins(getText(), PinsOnly);

		return Result;
	}
}
