package com.lorridor.core.cpumodel;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Implements a model of the CPU.
 */

public class TCpuModel extends TCpuWithXmlInterface {

    /** number of rows of the device matrix */
    public    short                 fields;
    /** number of devices in each row of the device matrix */
    public    TInt4WArray           FLens;
    public    TPrescalerDevice      FSystemPresc;
    /** contains names of devices of matrix ranges*/
    public    TNameField            FDevNames;
    public    TDevField             FDevices;

    @Override
    public boolean buildTiming() {
        boolean                   Result;
        TStringList               Errs;
        int                       k = 0;
        int                       ownerIdx = 0;
        TInt4WijVar               ij = null;
        int                       i = 0;
        int                       j = 0;
        int                       hops = 0;
        long                      WasSysPrescVal;
        StringBuffer              s = new StringBuffer();
        StringBuffer              PWM_Compare = new StringBuffer();
        StringBuffer              bn = new StringBuffer();
        TInspItem                 ErrItem = null;
        TCompnt                   ErrBean = null;
        int                       x = 0;
        TStringList               PWMSharedCounters = null;
        TStringList               CCFs = null;
        TTimingDefinitions        td = null;
        TTimingDefinitions        t = null;
        int                       ownerIx = 0;
        int                       ownerJx = 0;
        boolean                   allE = false;
        boolean                   wasE = false;
        TStringList               Reasons = null;

        // -- on exit
        Result = false;

        // Timing is built only for a prescaler that is fixed or marked LowClock; with no prescaler
        // or any other kind the method returns false and nothing is reported.
        if ((FSystemPresc == null) || !(FSystemPresc.isFixed() || FSystemPresc.LowClock)) {
            return Result; // we cannot deal with a variable prescaler
        }
        FSystemPresc.clearTimingFunctionality(true);
        FSystemPresc.setTimePath(true);
        // A clock below 1e-9 counts as no clock. For the "TestRegisters" component type the method
        // returns false without adding an owner error.
        if (getInternalClock() < 1.0e-9) {
            if ("TestRegisters".contentEquals(getCompType())) {
               return Result;
            }
            ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).addOwnerError(1, "Timing settings", "Invalid source clock" +
                    inCurSpeedModeNameInfo()
                +", no or invalid frequency");
            return Result;
        }
        // try to set the timing of the whole prescaler chain
        int Res = FSystemPresc.tryTiming(FSystemPresc, getInternalClock() * 1e6 , 1.0, 1.0);
        if (Res == 1) {
            // report the timing errors to the owning components
            Errs = new TStringList();
            ij = new TInt4WijVar();
            try {
                FSystemPresc.writeTimingErrors(FDevNames, Errs);
                for (k = 0; k < Errs.count(); k++) {
                    ErrBean = null;
                    if (Errs.get(k).length() != 0) {
                        // Each error line is given to a component in this order: the device's
                        // timing item, the resource owner item, the owner up the device hierarchy
                        // (only if the attribute bit test passes), and finally this CPU model.
                        if (search(Errs.getName(k), ij)) {
                            ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getTimingItem();
                        } else {
                            ErrItem = null;
                        }
                        if (ErrItem == null) {
                            SYSTEM_PLONGINT ownerIdxRef = new SYSTEM_PLONGINT(ownerIdx);
                            ErrItem = getResOwnerItem(Errs.getName(k), ownerIdxRef);
                            ownerIdx = ownerIdxRef.val;
                        }
                        if (ErrItem == null) {
                            // fall back to the owner of the device
                            if (SYSTEM.TestBit(getResAttr(Errs.getName(k)), 26, 256)) {
                                search(Errs.getName(k), ij);
                                SYSTEM_PLONGINT iRef = new SYSTEM_PLONGINT(i);
                                SYSTEM_PLONGINT jRef = new SYSTEM_PLONGINT(j);
                                SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                                ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, iRef, jRef, hopsRef);
                                hops = hopsRef.val;
                                j = jRef.val;
                                i = iRef.val;
                            }
                            if (ErrItem == null) {
                                ErrBean = this;
                            }
                        }
                        if (ErrBean == null) {
                            ErrBean = Beans.getBeanFromItem(ErrItem);
                        }
                        // If no component can be found for the item, the error line is dropped
                        // without being reported.
                        if (ErrBean != null) {
                            ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                    Errs.getName(k),
                                    "Timing setting failed" + inCurSpeedModeNameInfo() + " - " + Errs.getValue(k),
                                    bn);
                        }
                    }
                }
                // Any error line, even an empty one that was skipped above, makes the result
                // false. The result is true only when writeTimingErrors produced nothing.
                if (Errs.count() > 0) {
                    // disabling the timing must keep the prescaler value
                    WasSysPrescVal = FSystemPresc.PrescVal;
                    FSystemPresc.disableTiming();
                    FSystemPresc.PrescVal = WasSysPrescVal;
                } else {
                    Result = true;
                }
            } finally {
                if (Errs != null) {
                    Errs.Destroy();
                }
                ij.Destroy();
            }
        } else {
            // Any other result of tryTiming leads to a check that all PWM channels sharing a
            // counter use the same period.
            PWMSharedCounters = getRes(Devices.CPU_DEVICES_TimerCounter_PWMshared, Devices.EMPTY_DEVICE, null);
            ij = new TInt4WijVar();
            t = new TTimingDefinitions();
            td = new TTimingDefinitions();
            try {
                allE = false;
                for (x =0; x < PWMSharedCounters.count(); x ++) {
                    search(PWMSharedCounters.get(x), ij);
                    // Only counters in rows 2..fields and columns 1..FLens of their row are
                    // checked. The break ends the loop over all counters, so later counters are
                    // not checked either.
                    if (ij.i < 2 || ij.i > fields
                            ||  ij.j == 0 || ij.j > FLens.a[ij.i]) {
                        break; // nothing to do if the counter is not in matrix
                    }
                    CCFs = getChilds(PWMSharedCounters.get(x), Devices.CPU_DEVICES_TimerCompare_PWM, Devices.EMPTY_DEVICE, null);
                    try {
                        wasE = false;
                        bn.setLength(0);
                        PWM_Compare.setLength(0);
                        ErrBean = null;

                        // find the first PWM channel of the counter
                        for (i =0; i < CCFs.count(); i ++) {
                            if (!getActualTiming2(CCFs.get(i), td)
                                    || (td.Kind != 4096)) {
                                continue;
                            }
                            if (search(CCFs.get(i), ij)) {
                                SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ownerIx);
                                SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(ownerJx);
                                SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                                ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, jxRef, hopsRef);
                                hops = hopsRef.val;
                                ownerJx = jxRef.val;
                                ownerIx = ixRef.val;
                                if (ErrItem != null) {
                                    ErrBean = Beans.getBeanFromItem(ErrItem);
                                    if (ErrBean != null) {
                                        bn.setLength(0);
                                        bn.append(ErrBean.getCompName());
                                    }
                                }
                                PWM_Compare.setLength(0);
                                PWM_Compare.append(CCFs.get(i));
                                s.setLength(0);
                                s.append(PWM_Compare);
                            }
                            break;
                        }
                        // The child list is fetched again and the index restarts at 0, so every
                        // channel except the reference is compared with it.
                        if (PWM_Compare.length() != 0) {
                            if (CCFs != null) {
                                CCFs.Destroy();
                            }
                            i = 0;
                            CCFs = getChilds(PWMSharedCounters.get(x), Devices.CPU_DEVICES_TimerCompare_PWM, Devices.EMPTY_DEVICE, null);
                            for ( ;i < CCFs.count(); i ++) {
                                if ((new String(PWM_Compare)).contentEquals(CCFs.get(i))) {
                                    continue;
                                }
                                if (!(getActualTiming2(CCFs.get(i), t)
                                        && (t.Kind == 4096)))
                                {
                                    continue;
                                }
                                // The period is compared through Presc[1] and Ctr[1]. For example,
                                // Presc 8 and Ctr 1000 against Presc 8 and Ctr 500 is a conflict.
                                if ((td.Presc[1] != t.Presc[1])
                                        || (td.Ctr[1] != t.Ctr[1])) // PerDiff
                                {
                                    wasE = true;
                                    // The reference channel is reported and disabled only on the
                                    // first conflict, because ErrBean is cleared once each
                                    // conflicting channel has been handled.
                                    if (ErrBean != null) {
                                        ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                                s.toString(),
                                                "Period must be same for all PWM channels of the counter " + PWMSharedCounters.get(x),
                                                bn);
                                                wasE = true;
                                        // When a device cannot be found in the matrix, comparison
                                        // stops for this counter, but wasE is already set.
                                        if (!search(PWM_Compare.toString(), ij)) {
                                            break;
                                        }
                                        ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).disableTiming();
                                    }

                                    if (!search(CCFs.get(i), ij)) {
                                        break;
                                    }
                                    // s collects a comma-separated list of the blocking channels,
                                    // starting with the reference, and bn collects the names of
                                    // their components. Both are used in the summary message.
                                    s.append(',');
                                    s.append(CCFs.get(i));
                                    SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ownerIx);
                                    SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(ownerJx);
                                    SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                                    ErrItem = ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getOwner(true, ixRef, jxRef, hopsRef);
                                    hops = hopsRef.val;
                                    ownerJx = jxRef.val;
                                    ownerIx = ixRef.val;
                                    if (ErrItem != null) {
                                        ErrBean = Beans.getBeanFromItem(ErrItem);
                                        if (ErrBean != null) {
                                            if (bn.length() != 0) {
                                                bn.append(", ");
                                                bn.append(ErrBean.getCompName());
                                            } else {
                                                bn.setLength(0);
                                                bn.append(ErrBean.getCompName());
                                            }
                                            ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                                    CCFs.get(i),
                                                    "Period must be same for all PWM channels of the counter " + PWMSharedCounters.get(x),
                                                    bn);
                                        }
                                    }
                                    ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).disableTiming();
                                    ErrBean = null;
                                }
                            }
                        }
                        // One owner error is raised per counter that has a conflict. It lists
                        // every channel involved and, if known, the components that own them.
                        if (wasE) {        // -- Error Message
                            StringBuffer prefix = new StringBuffer("Following FDevices mutually block their timing settings: ");
                            prefix.append(s);
                            s.setLength(0);
                            s.append(prefix);
                            if (bn.length() != 0) {
                                s.append(" [in component(s): ");
                                s.append(bn);
                                s.append(']');
                            }
                            ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter)
                                    .addOwnerError(1, "Timing settings", s.toString() + inCurSpeedModeNameInfo());
                        }
                        if (wasE) {
                            allE = true;
                        }
                    } finally {
                        if (CCFs != null) {
                            CCFs.Destroy();
                        }
                    }
                }
            } finally {
                if (PWMSharedCounters != null) {
                        PWMSharedCounters.Destroy();
                }
                ij.Destroy();
                t.Destroy();
                td.Destroy();
            }
            // error message is displayed if there was an error at all
            if (allE) {
                // no timing at all
                FSystemPresc.disableTiming();
                return Result;
            }

            // report the devices whose timing has no clock
            Result = true;
            // Rows and columns of the device matrix are 1-based. Rows are scanned only when their
            // first device exists and contains a timing device.
            for (i = 1; i <= fields; i ++) {
                // timing lets us deal only with non-null supported counters
                if ((FLens.a[i] > 0)
                        && (FDevices.a[i].a[1] != null)
                        && !((TDevHierarchy)FDevices.a[i].a[1]).doesNotContain(Devices.CPU_DEVICES_TIMING_DEVICE)) {
                    for (j = 1; j <= FLens.a[i]; j ++) {
                        // Devices that are usable or whose timing status is OK need no report.
                        if (((TDevHierarchy)FDevices.a[i].a[j]).usable()
                                || ((TDevHierarchy)FDevices.a[i].a[j]).timingStatusOK()) {
                            continue;
                        }
                        // if there's no timing attribute, the clock doesnt need to fail for timing purposes
                        if (((FDevices.a[i].a[j] instanceof TCCFDevice)
                                      && (((TCCFDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))
                                 || ((FDevices.a[i].a[j] instanceof TSerialDevice)
                                      && (((TSerialDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))
                                 || ((FDevices.a[i].a[j] instanceof TADModeDevice)
                                      && (((TADModeDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))
                                 || ((FDevices.a[i].a[j] instanceof TSimpleTimingDevice)
                                      && (((TSimpleTimingDevice)(FDevices.a[i].a[j])).WantedTiming.Kind != 1))) {
                            Result = false;
                            s.setLength(0);
                            s.append(getDevName(i, j));
                            Reasons = getDisabledClockReasons(s.toString());
                            if ((Reasons != null) && (Reasons.count() > 0)) {
                                StringBuffer reasonText = new StringBuffer();
                                reasonText.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_NO_CLOCK));
                                reasonText.append(s);
                                reasonText.append(" (");
                                // The reason lines are joined into one line: "A\r\nB\r\n" becomes
                                // "A B" after the CRLF pairs are replaced with spaces and the text
                                // is trimmed.
                                reasonText.append(SysUtils.Trim(Utils_Text.stringReplaceAll(Reasons.getTextStr().toString(), "\r\n", " ")));
                                reasonText.append(')');
                                s.setLength(0);
                                s.append(reasonText);
                            } else {
                                StringBuffer noClockText = new StringBuffer();
                                noClockText.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_NO_CLOCK));
                                noClockText.append(s);
                                s.setLength(0);
                                s.append(noClockText);
                            }
                            // The reasons list is destroyed here after each device, because a new
                            // list is fetched for every device.
                            if (Reasons != null) {
                                Reasons.Destroy();
                            }
                            bn.setLength(0);
                            SYSTEM_PLONGINT ixRef = new SYSTEM_PLONGINT(ownerIx);
                            SYSTEM_PLONGINT jxRef = new SYSTEM_PLONGINT(ownerJx);
                            SYSTEM_PLONGINT hopsRef = new SYSTEM_PLONGINT(hops);
                            ErrItem = ((TDevHierarchy)FDevices.a[i].a[j]).getOwner(true, ixRef, jxRef, hopsRef);
                            hops = hopsRef.val;
                            ownerJx = jxRef.val;
                            ownerIx = ixRef.val;
                            if (ErrItem != null) {
                                ErrBean = Beans.getBeanFromItem(ErrItem);
                                if (ErrBean != null) {
                                    bn.setLength(0);
                                    bn.append(ErrBean.getCompName());
                                    // If the device has no owning component, nothing is reported,
                                    // but the result is still false.
                                    ErrBean.addResError(PEtypes.TErrorType.errTIMING, // -- add error message to device
                                            getDevName(i, j),
                                            s.toString() + inCurSpeedModeNameInfo(),
                                            bn);
                                }
                            }
                        }
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Returns true and fills PrescCompareOverTotal only when the device is found and has settled
     * timing. Otherwise the method returns false, and the fields are not changed by this method.
     */
    @Override
    public boolean getActualTiming(String ResName, TPrescCompareOverTotal PrescCompareOverTotal) {
    // Retrieves the current timing settings of a given device
        boolean                     Result;
        TCCFDevice                  tmpC = null;
        TSerialDevice               tmpS = null;
        TPrescalerDevice            tmpP = null;
        TTimerDevice                tmpT = null;
        TSimpleTimingDevice         tmpU = null;
        TInt4WijVar                 ij = null;

        // -- Set default return value
        Result = false;

        ij = new TInt4WijVar();
        // -- find the device in the model
        if (!searchDev(ResName.toString(), ij)) {
            ij.Destroy();
            return Result;
        }
        // The branch order matters. A device is first tested by type as TSimpleTimingDevice and
        // then by what it contains, so a device that matches several kinds takes the first branch.
        if (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice) {
            tmpU = (TSimpleTimingDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpU.usable() && tmpU.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpU.WantedTiming.Presc[1];
                // Compare and Total are rounded from the wanted values; for example, a Ctr of
                // 999.6 gives a Compare of 1000.
                PrescCompareOverTotal.Compare = SYSTEM.Round(tmpU.WantedTiming.Ctr[1]);
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpU.WantedTiming.Total[1]);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Serial)) {
        // -- Serial timing
            tmpS = (TSerialDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpS.usable() && tmpS.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpS.WantedTiming.Presc[1];
                PrescCompareOverTotal.Compare = SYSTEM.Round(tmpS.WantedTiming.Ctr[1]);
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpS.WantedTiming.Total[1]);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Prescaler)) {
        // -- Prescaler
            tmpP = (TPrescalerDevice)(FDevices.a[ij.i].a[ij.j]);
            // The prescaler value is chosen in this order: the selected PrescVal, then the fixed
            // value, then a single range whose From equals Till. For example, a range of 4..4
            // gives 4. In each case Compare is 0 and Total is the rounded actual clock.
            if (tmpP.PrescVal != 0) { // there is a prescaler value selected
                PrescCompareOverTotal.Presc = tmpP.PrescVal;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpP.ActualClock);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            } else if (tmpP.isFixed()) { // a fixed prescaler has a constant value
                PrescCompareOverTotal.Presc = tmpP.getFixedVal();
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpP.ActualClock);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            } else if ((tmpP.PrescNum == 1)
                    && (tmpP.Presc.a[1].From == tmpP.Presc.a[1].Till)) {
                PrescCompareOverTotal.Presc = tmpP.Presc.a[1].From;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpP.ActualClock);
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_watchdog)) {
        // -- COP timing
            tmpT = (TTimerDevice)(FDevices.a[ij.i].a[ij.j]);
            // For a watchdog only the active prescaler is returned; Compare, Total and Over are 0.
            if ( !tmpT.usable() && tmpT.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpT.PrescAct;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = 0;
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_TimerCounter)) {
        // -- Timer counter
            tmpT = (TTimerDevice)(FDevices.a[ij.i].a[ij.j]);
            // A timer counter needs a non-zero active prescaler instead of a timing status check.
            if ( !tmpT.usable() && (tmpT.PrescAct != 0) ) {
                PrescCompareOverTotal.Presc = tmpT.PrescAct;
                PrescCompareOverTotal.Compare = 0;
                PrescCompareOverTotal.Total = 0;
                PrescCompareOverTotal.Over = 0;
                Result = true;
            }
        } else {
            // -- devices belonging to a timer counter
            if (((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).getSuchFather(Devices.CPU_DEVICES_TimerCounter) == null) {
                // ij is destroyed on every exit path: here, after a failed search, and at the end.
                ij.Destroy();
                return Result;
            }
            // Such a device is cast to TCCFDevice.
            tmpC = (TCCFDevice)(FDevices.a[ij.i].a[ij.j]);
            if ( !tmpC.usable() && tmpC.timingStatusOK() ) {
                PrescCompareOverTotal.Presc = tmpC.WantedTiming.Presc[1];
                PrescCompareOverTotal.Compare = SYSTEM.Round(tmpC.WantedTiming.Ctr[1]);
                PrescCompareOverTotal.Total = SYSTEM.Round(tmpC.WantedTiming.Total[1]);
                // Over is taken from the wanted timing only when OverClock is set; otherwise it is
                // 0.
                if (tmpC.WantedTiming.OverClock) {
                    PrescCompareOverTotal.Over = tmpC.WantedTiming.Over[1];
                } else {
                    PrescCompareOverTotal.Over =0;
                }
                Result = true;
            }
        }
        ij.Destroy();
        return Result;
    }
}
