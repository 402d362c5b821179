/*
 * Inspector item that picks a peripheral for a timed or universal role and checks it against the
 * target CPU. The universal type decides which device attributes are allowed (FAccess) and which
 * are forbidden (FNotAccess). init starts the item in the timed form, and setUniversalType
 * replaces both sets whenever the type changes. An optional linked item, FConnectTo, limits the
 * valid choices to peripherals that the CPU lists as cooperating with the linked item's selection,
 * and a change to that item triggers a reconnect and a recheck. Storage keeps the type as a string
 * id and the link under its own key, and makeDefines emits a name define and register address
 * defines for the macro bindings.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;

public class TTimeUniversalItem extends TPrphItem {

// - properties
    public TPrphItem FConnectTo;
    /**
     * The field starts as uitUNIVERSAL, but init overwrites it with uitUNIVERSAL_TIMED.
     */
    public HwEx_Items.TUniversalType FUniversalType = HwEx_Items.TUniversalType.uitUNIVERSAL;

    @Override
    public void _init() {
        // Skips the work when _init_called is already set, so calling _init again has no further
        // effect.
        if (_init_called) {
            return;
        }
        super._init();
    }

    public TTimeUniversalItem() {
        _init();
    }

    public void _copy(TTimeUniversalItem _origin) {
        super._copy(_origin);
        // The link is copied by reference, so the clone points at the same linked item as its
        // origin.
        FConnectTo = _origin.FConnectTo;
        FUniversalType = _origin.FUniversalType;
    }

    @Override
    public Object _clone() {
        TTimeUniversalItem dest = new TTimeUniversalItem();
        dest._copy(this);
        return dest;
    }

    public TTimeUniversalItem(TInspList List) {
        super(List);
        _init();
    }

 //methods
    public void setUniversalType ( HwEx_Items.TUniversalType Value ) {
        FUniversalType = Value;
        FAccess.clear();
        // The allowed set is looked up by the enum ordinal, so the table rows must follow the
        // order in which TUniversalType declares its values.
        FAccess.addAll(HwEx_Items.TIME_UNIV_ITEM_UIT_2_ACCESS[Value.ordinal()]);
        // Only uitVISIBLE gets its own forbidden set, which covers pins, pin signals, register
        // devices and prescalers; every other type shares the universal not-access set.
        if (Value == HwEx_Items.TUniversalType.uitVISIBLE) {
            FNotAccess.clear();
            FNotAccess.addAll(TAnyDevice.CPU_DEVICES_Pin_PinSignal_RegisterDevice_Prescaler);
        }
        else {
            FNotAccess.clear();
            FNotAccess.addAll(TAnyDevice.CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS);
        }
    }

    public HwEx_Items.TUniversalType getUniversalType () {
        return FUniversalType;
    }

    @Override
    public void init() {
        super.init();
        FAccess.clear();
        FAccess.addAll(TAnyDevice.CPU_DEVICES_TimedUniversal);
        FNotAccess.clear();
        FNotAccess.addAll(TAnyDevice.CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS);
        FUniversalType = HwEx_Items.TUniversalType.uitUNIVERSAL_TIMED;
    }

    @Override
    protected void checkValueOnProcessor(int options, final String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues) {
        super.checkValueOnProcessor(options, value, targetCpu, validationIssues);

        // Once the base check has reported an error, the access and connection checks are skipped,
        // so their messages are never added on top of it.
        if (ValueValidationIssue.containsError(validationIssues))
            return;
        
        // Without a target CPU nothing more can be checked, and no issue is added.
        if (targetCpu == null) {
            return;
        }

        // check Access
        if (!correctAccess(targetCpu.getResAttr(value))) {
            validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + value + "\" does not match HW requirements"));
            return;
        }
				
        // check connection

        TStringList Coops = null;
        // The connection check runs only when a link exists and its selected peripheral exists on
        // the CPU; otherwise the value passes this stage.
        if (FConnectTo != null && targetCpu.existRes(FConnectTo.getSelPeripheral())) {
            Coops = targetCpu.getCooperatives(FConnectTo.getSelPeripheral(), FAccess, FNotAccess);
            if (Coops != null) {
                // For example, if the linked item selects a timer whose cooperatives are two
                // channels, any other value gets the "not interconnected" issue.
                if (Coops.indexOf(value) < 0) {
                    validationIssues.add(new ValueValidationIssue("Selected peripheral is not interconnected with \"" + FConnectTo.getSelPeripheral() + "\""));
                }
                // The cooperative list is created for this check alone and is destroyed once it
                // has been searched.
                Coops.Destroy();
            }
        }
    }

    // base methods
    @Override
    public void loadItem(TAbstractStorage Strg) {
        super.loadItem(Strg);
        // The "Timed" flag is read first, with a default taken from the current type, so storage
        // that has no UniversalType entry still yields timed or universal.
        if (Strg.loadCorrectBoolean("Timed",(FUniversalType == HwEx_Items.TUniversalType.uitUNIVERSAL_TIMED)))
            setUniversalType(HwEx_Items.TUniversalType.uitUNIVERSAL_TIMED);
        else
            setUniversalType(HwEx_Items.TUniversalType.uitUNIVERSAL);
        // When UniversalType is present it overrides the previous step; the type set just above is
        // passed as the default for string2enum.
        setUniversalType(Utils_Text.string2enum(Strg.loadString("UniversalType", ""), HwEx_Items.UNIVERSAL_TYPE_2_STRID, FUniversalType));


    }

    @Override
    public void saveItem(TAbstractStorage Strg, int options) {
        super.saveItem(Strg, options);
        // Only the string id is written; "Timed" is never saved and is read only with its default.
        Strg.saveString("UniversalType", HwEx_Items.UNIVERSAL_TYPE_2_STRID[FUniversalType.ordinal()].toString());
    }

    @Override
    public void loadLinks(TAbstractStorage Strg) {

        super.loadLinks(Strg);
        FConnectTo = (TPrphItem) loadLink(Strg, "CnctLink", FConnectTo);

    }

    @Override
    public void saveLinks(TAbstractStorage Strg) {
        super.saveLinks(Strg);
        saveLink(Strg, "CnctLink", FConnectTo);
    }

    @Override
    public void itemChanged(TInspItem item) {
        super.itemChanged(item);
        // Only changes to the linked item trigger the reconnect and the recheck.
        if ((item == FConnectTo) && (item != null)) {
            checkReConnect();
            checkIt_Ex();
        }
    }

    @Override
    public void makeDefines(TMP_Bindings mpBinding) {
        TRegisterBunch RB = new TRegisterBunch();
        int Ind = 0;
        String DefName = "";
        String TmpStr = "";
        boolean HasBunch = false;

        super.makeDefines(mpBinding);

        // processor
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu == null)
            return;

        // default name
        DefName = MainCpu.getDefaultName(getText());
        // The Name define is added only when the CPU returns a non-empty default name.
        if (DefName.length() != 0)
                mpBinding.addDefine(FSymbol + "Name", DefName);

        // additional definitions for all regs.
                    
        HasBunch = MainCpu.getRegisterBunch(getText(), RB);
        if (!HasBunch)
            return;
        
        Ind = RB.Cnt;

        // A bunch of 64 or more registers produces no register defines at all.
        if (Ind >= 64)
            return;

        // The loop walks the bunch from the last name down to the first, and empty names are
        // skipped; with Cnt 3 it reads names 2, 1 and 0.
        while (Ind > 0) {
            TmpStr = RB.Names.get(Ind - 1);
            if (TmpStr.length() != 0)
                mpBinding.addDefine(FSymbol + TmpStr, "" + RB.Addresses.a[Ind]);
            Ind--;
        }
    }
    
}
