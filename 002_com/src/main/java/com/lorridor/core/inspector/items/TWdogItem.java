/*
 * Inspector item that selects the watchdog control peripheral of the target CPU and derives its
 * output pin name. The allowed devices are the watchdog control set, with no forbidden set.
 * Validation reports a missing CPU, an empty value on a read-only item, or a peripheral that does
 * not exist or lacks the required attributes. The pin name is recomputed on every change and on
 * general notifications, where an item the user cannot edit also gets the CPU's only watchdog set
 * automatically. makeDefines exports the control registers of the watchdog and of its parent timer
 * device.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.Collection;

public class TWdogItem extends TPrphItem {

    /**
     * Holds the pin name; it stays empty when there is no CPU, no pin number, or the lookup fails.
     */
    public StringBuffer FOutputPin; // output pin

    public void _init() {
        if (_init_called)
            return;
        super._init();
        FOutputPin = new StringBuffer();
    }

    public TWdogItem() {
        _init();
    }

    public void _copy(TWdogItem _origin) {
        super._copy(_origin);
        // The origin's text is copied into this item's own buffer, so later changes to one do not
        // affect the other.
        FOutputPin.setLength(0);
        FOutputPin.append(_origin.FOutputPin);
    }

    public Object _clone() {
        Object dest = new TWdogItem();
        ((TWdogItem) dest)._copy(this);
        return dest;
    }

    public TWdogItem(TInspList List) {
        super(List);
        _init();
    }

    // public methods
    public void init() {
        super.init();
        FAccess.clear();
        FAccess.addAll(TAnyDevice.CPU_DEVICES_WatchdogControl);
        FNotAccess.clear();
    }

    public void changed() {
        // The pin is recomputed before the base change handling runs.
        setOutPin();
        super.changed();
    }

    public void setOutPin() {

        String PinNum = "";
        // The buffer is cleared first, so an early return or an exception always leaves it empty.
        FOutputPin.setLength(0);
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu == null)
            return;

        try {
            // The parent device's special register "WATCHDOGoutput" holds the pin number as text,
            // which is converted to a pin name; any exception raised here is only printed for
            // debugging.
            PinNum = MainCpu.getSpecialRegisterValue(
                    MainCpu.getFather(getText(), TAnyDevice.CPU_DEVICES_TimerCounter_Watchdog), "WATCHDOGoutput");
            if (PinNum.length() != 0) {
                FOutputPin.setLength(0);
                FOutputPin.append(MainCpu.getPinName((short) SysUtils.StrToInt(PinNum)));
            }
        } catch (Exception e) {
            PEDebug.printStackTraceForDebug(e);
        }
    }

    @Override public void itemChanged(TInspItem Item) {
        TStringList List = null;
        TCpu MainCpu = null;
        String TmpStr = "";

        super.itemChanged(Item);

        // Only general notifications (null item) are handled here, and none of them while the CDE
        // flag is set.
        if (getPE_Sts().CDE || (Item != null))
            return;

        // Automatic selection applies only to an item that the user cannot edit and that is not
        // required.
        if (!user_CanEdit() && !isValueRequired())
        {
            MainCpu = CpuComponents.getTgtCpuFromItem(this);// Get main CPU
            if (MainCpu != null) {
                List = MainCpu.getRes(TAnyDevice.CPU_DEVICES_WatchdogControl, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
                try {
                    // The value is set only when exactly one candidate exists; zero or several
                    // candidates leave the text unchanged.
                    if (List.count() == 1) // one value
                    {
                        TmpStr = List.get(0);
                        if (!getText().contentEquals(TmpStr)) {
                            setText(TmpStr);
                        }
                    }
                } finally {
                    List.Destroy();
                }
            }
        }
        setOutPin();
    }

    @Override
    protected void checkValueOnProcessor(int options, final String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues) {
        super.checkValueOnProcessor(options, value, targetCpu, validationIssues);

        if (targetCpu == null) {
            validationIssues.add(new ValueValidationIssue(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL)));
            return;
        }

        // A read-only item is not checked for access; only an empty value is reported.
        if (getItemReadOnly()) {
            if (value.length() == 0)
                validationIssues.add(new ValueValidationIssue("Target processor does not support watchdog peripheral"));
        }

        else {
            // An editable value must exist on the CPU and match the allowed attributes.
            if (!targetCpu.existRes(value) || !correctAccess(targetCpu.getResAttr(value)))
                validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + value + "\" does not match HW requirements for the watchdog."));
        }
	
    }

    @Override public void makeDefines(TMP_Bindings mpBinding) {
        String WPrsc = "";

        super.makeDefines(mpBinding);

        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu == null)
            return;

        // main control
        MainCpu.defControlReg(mpBinding,FSymbol + "Cntr", getText(), TAnyDevice.TCPUDevices.d_WatchdogControl);

        // counter settings
        WPrsc = MainCpu.getFather(getText(), TAnyDevice.CPU_DEVICES_WatchDog_TimerCounter);
        MainCpu.defControlReg(mpBinding,FSymbol + "Run", WPrsc, TAnyDevice.TCPUDevices.d_TimerRun);
        MainCpu.defControlReg(mpBinding,FSymbol + "Mode", WPrsc, TAnyDevice.TCPUDevices.d_TimerMode);
        MainCpu.defControlReg(mpBinding,FSymbol + "Presc", WPrsc, TAnyDevice.TCPUDevices.d_Prescaler);

        // OneSetup is "yes" or "no" depending on whether the parent device has the d_OneSetup
        // attribute, using index 1 or 0 of BOOL_TO_YESNO_STR.
        mpBinding.addDefine(FSymbol + "OneSetup", PEtypes.BOOL_TO_YESNO_STR[MainCpu.getResAttr(WPrsc)
                .contains(TAnyDevice.TCPUDevices.d_OneSetup) ? 1 : 0]);

        // The parent's special registers are exported under the FSymbol + "_FromFthr_" prefix.
        MainCpu.defineSpecialRegisters(mpBinding, WPrsc, FSymbol + "_FromFthr_");
    }

    public String getOutputPin() {
        return FOutputPin.toString();
    }
}
