package com.lorridor.core.cpumodel;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Device model kept as parallel tables addressed by a 1-based field index i and slot index j.
 * FDevices, FDevNames and FDevDefaults share that indexing, fields is the count of fields, and
 * FLens.a[i] is the slot count of field i.
 */
public class TCpuModel extends TCpuWithXmlInterface {
    public short fields;
    public TInt4WArray FLens;
    public int FRegisters;
    public TNameField FDevNames;
    public TNameField FDevDefaults;
    public TDevField FDevices;

    /**
     * Returns true only when ResName names a device whose timing can be reported; it returns false
     * for unknown names. ij is destroyed on every exit path.
     */
    @Override
    public boolean getActualTiming2(String ResName, TTimingDefinitions Timing) {
        boolean Result = false;
        TCCFDevice tmpC = null;
        TSerialDevice tmpS = null;
        TADModeDevice tmpAD = null;
        TPrescalerDevice tmpP = null;
        TTimerDevice tmpT = null;
        TSimpleTimingDevice tmpU = null;
        int ChInd = 0;
        Result = false;
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(ResName.toString(), ij)) {
            ij.Destroy();
            return Result;
        }
        // The instanceof test runs before the feature tests, so a TSimpleTimingDevice is handled
        // here even when it also carries one of the features below.
        if (FDevices.a[ij.i].a[ij.j] instanceof TSimpleTimingDevice) {
            tmpU = (TSimpleTimingDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpU.usable() && tmpU.timingStatusOK()) {
                Timing.Assign(tmpU.WantedTiming);
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Serial)) {
            tmpS = (TSerialDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpS.usable() && tmpS.timingStatusOK()) {
                Timing.Assign(tmpS.WantedTiming);
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_ADconverterPrescaler)) {
            tmpAD = (TADModeDevice) FDevices.a[ij.i].a[ij.j];
            // Timing is filled before the status test, so the caller's Timing is overwritten even
            // when this branch returns false.
            Timing.Assign(tmpAD.WantedTiming);
            if (!tmpAD.usable() && tmpAD.timingStatusOK()) {
                Result = true;
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_TimerCounter)) {
            tmpT = (TTimerDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpT.usable() && tmpT.PrescAct != 0L) {
                // Kind 2 takes the timer's own wanted timing. Any other kind derives the prescaler
                // from the channels instead.
                if (tmpT.WantedTiming.Kind != 2) {
                    // timing is taken from the timer's capture, compare and free channels
                    Result = false;
                    // Every channel is scanned, and any one non-usable channel whose kind is not 1
                    // is enough. All of them write the same PrescAct into item 1, so the scan
                    // order does not change the result.
                    for (ChInd = tmpT.capDevNum; ChInd >= 1; ChInd--) {
                        tmpC = (TCCFDevice) tmpT.capDev.a[ChInd];
                        if (!tmpC.usable() && tmpC.WantedTiming.Kind != 1) {
                            Timing.NumItems = 1;
                            Timing.Presc[1] = tmpT.PrescAct;
                            Result = true;
                        }
                    }
                    for (ChInd = tmpT.ComDevNum; ChInd >= 1; ChInd--) {
                        tmpC = (TCCFDevice) tmpT.ComDev.a[ChInd];
                        if (!tmpC.usable() && tmpC.WantedTiming.Kind != 1) {
                            Timing.NumItems = 1;
                            Timing.Presc[1] = tmpT.PrescAct;
                            Result = true;
                        }
                    }
                    for (ChInd = tmpT.freeDevNum; ChInd >= 1; ChInd--) {
                        tmpC = (TCCFDevice) tmpT.freeDev.a[ChInd];
                        if (!tmpC.usable() && tmpC.WantedTiming.Kind != 1) {
                            Timing.NumItems = 1;
                            Timing.Presc[1] = tmpT.PrescAct;
                            Result = true;
                        }
                    }
                } else if (tmpT.timingStatusOK()) {
                    Timing.Assign(tmpT.WantedTiming);
                    Result = true;
                }
            }
        } else if (FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Prescaler)) {
            tmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
            Timing.NumItems = 1;
            if (tmpP.isFixed()) {
                Timing.Presc[1] = tmpP.getFixedVal();
            } else {
                Timing.Presc[1] = tmpP.PrescVal;
            }
            Timing.Total[1] = tmpP.ActualClock;
            if (tmpP.contains(Devices.CPU_DEVICES_X)) {
                // With the X feature, OverClock is false only when the speed mode's reason entry
                // is the enabled marker. Over[1] gets MinOutputClock either way.
                if ("#@enabled@#".contentEquals(tmpP.ZeroMinOutputClockReason[FPE_Sts_PrjNode.SpeedMode.ordinal()])) {
                    Timing.OverClock = false;
                    Timing.Over[1] = tmpP.MinOutputClock;
                } else {
                    Timing.OverClock = true;
                    Timing.Over[1] = tmpP.MinOutputClock;
                }
            } else {
                Timing.OverClock = false;
                Timing.Over[1] = tmpP.MinOutputClock;
            }
            Result = true;
        } else {
            // Any remaining device counts only if it sits under a timer/counter. Otherwise the
            // result is false.
            if (((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getSuchFather(Devices.CPU_DEVICES_TimerCounter) == null) {
                ij.Destroy();
                return Result;
            }
            tmpC = (TCCFDevice) FDevices.a[ij.i].a[ij.j];
            if (!tmpC.usable()) {
                // Kind 65536 uses the channel's constant clock settings. CompVal is the counter
                // value truncated, e.g. Ctr 12.7 gives CompVal 12.
                if (tmpC.WantedTiming.Kind == 65536) {
                    Timing.NumItems = 1;
                    Timing.Presc[1] = tmpC.constClockPresc;
                    Timing.Ctr[1] = tmpC.constClockCom;
                    Timing.CompVal[1] = SYSTEM.Trunc(Timing.Ctr[1]);
                    Result = true;
                } else if (tmpC.WantedTiming.Kind != 1 && tmpC.timingStatusOK()) {
                    Timing.Assign(tmpC.WantedTiming);
                    Result = true;
                }
            }
        }
        ij.Destroy();
        return Result;
    }

    /**
     * Returns 0 for an unknown name. Otherwise it returns the product of prescaler values from the
     * device up the chain, stopping at the first fixed prescaler. Example: a timer prescaler of 4
     * under a fixed 1:2 prescaler gives 8.
     */
    @Override
    public double getTotalPrescTiming(String ResName, SYSTEM_PBOOLEAN IsClockSource) {
        double Result = 0.0;
        boolean IsFixed = false;
        TPrescCompareOverTotal PrescCompareOverTotal = null;
        double tmpPF = 0.0;
        IsClockSource.val = false;
        Result = 0.0;
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(ResName.toString(), ij)) {
            ij.Destroy();
            return Result;
        }
        // 1.0 is the neutral start for the multiplication below.
        Result = 1.0;
        TCPUDev Dev = FDevices.a[ij.i].a[ij.j];
        l1: {
            // A non-prescaler device contributes its own actual prescaler and then continues from
            // its nearest prescaler ancestor. If it has no such ancestor, only its own value is
            // returned.
            if (!(Dev instanceof TPrescalerDevice)) {
                PrescCompareOverTotal = new TPrescCompareOverTotal();
                if (getActualTiming(ResName.toString(), PrescCompareOverTotal)) {
                    Result = PrescCompareOverTotal.Presc;
                }
                PrescCompareOverTotal.Destroy();
                // find the nearest prescaler above the device
                do {
                    if (Dev instanceof TPrescalerDevice) {
                        break l1;
                    }
                    Dev = ((TDevHierarchy) Dev).PreDev;
                } while (Dev != null);
                ij.Destroy();
                return Result;
            }
            ((TPrescalerDevice) Dev).getPrescFuncVal(getInternalClock() * 1E06, IsClockSource);
        }
        // multiply the prescaler values along the chain up to a fixed one
        while (Dev != null) {
            // The chain must consist of prescalers only. Any other device, or a join without an
            // owner, gives 0.
            if (!(Dev instanceof TPrescalerDevice)) {
                Result = 0.0;
                break;
            }
            SYSTEM_PBOOLEAN isFixedRef = new SYSTEM_PBOOLEAN(IsFixed);
            // The input clock is getInternalClock() scaled by 1E06.
            tmpPF = ((TPrescalerDevice) Dev).getPrescFuncVal(getInternalClock() * 1E06, isFixedRef);
            IsFixed = isFixedRef.val;
            Result *= tmpPF;
            if (IsFixed) {
                break;
            }
            // A joined prescaler continues at its owner prescaler instead of its PreDev.
            if (!Dev.contains(Devices.CPU_DEVICES_Join)) {
                Dev = ((TPrescalerDevice) Dev).PreDev;
                continue;
            }
            Dev = ((TPrescalerDevice) Dev).getOwnerPrescaler();
            if (Dev == null) {
                Result = 0.0;
                break;
            }
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public String getPrescalerTiming(String PrscName) {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append("undef");
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(PrscName.toString(), ij)) {
            ij.Destroy();
            return Result.toString();
        }
        if (!FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Prescaler)) {
            ij.Destroy();
            return Result.toString();
        }
        TPrescalerDevice TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
        if (TmpP.isFixed()) {
            Result.setLength(0);
            Result.append(String.valueOf(TmpP.getFixedVal()));
        } else if (TmpP.PrescVal != 0L) {
            if (TmpP.contains(Devices.CPU_DEVICES_Join) && TmpP.getOwnerPrescaler() != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpP.getOwnerPrescaler().ii].a[TmpP.getOwnerPrescaler().jj]);
            } else if (TmpP.contains(Devices.CPU_DEVICES_Join_Select) && TmpP.WhichAllow != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpP.WhichAllow.ii].a[TmpP.WhichAllow.jj]);
            } else if (TmpP.contains(Devices.CPU_DEVICES_SWITCH) && TmpP.WhichAllow != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpP.WhichAllow.ii].a[TmpP.WhichAllow.jj]);
            } else {
                Result.setLength(0);
                Result.append(String.valueOf(TmpP.PrescVal));
            }
        } else if (TmpP.PrescNum == 1 && TmpP.Presc.a[1].From == TmpP.Presc.a[1].Till
                && !TmpP.contains(Devices.CPU_DEVICES_Join) && !TmpP.contains(Devices.CPU_DEVICES_SWITCH)) {
            Result.setLength(0);
            Result.append(String.valueOf(TmpP.Presc.a[1].From));
        }
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public String getPrescalerTimingAndTimerAllocated(String PrscName, SYSTEM_PBOOLEAN IsNextDeviceTimerAllocated) {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append("undef");
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(PrscName.toString(), ij)) {
            ij.Destroy();
            return Result.toString();
        }
        if (!FDevices.a[ij.i].a[ij.j].contains(Devices.CPU_DEVICES_Prescaler)) {
            ij.Destroy();
            return Result.toString();
        }
        TPrescalerDevice TmpPr = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
        if (TmpPr.PrescVal != 0L) {
            if (TmpPr.contains(Devices.CPU_DEVICES_Join) && TmpPr.getOwnerPrescaler() != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpPr.getOwnerPrescaler().ii].a[TmpPr.getOwnerPrescaler().jj]);
            } else if (TmpPr.contains(Devices.CPU_DEVICES_Join_Select) && TmpPr.WhichAllow != null) {
                Result.setLength(0);
                Result.append(FDevNames.a[TmpPr.WhichAllow.ii].a[TmpPr.WhichAllow.jj]);
            } else {
                Result.setLength(0);
                Result.append(String.valueOf(TmpPr.PrescVal));
            }
        } else if (TmpPr.PrescNum == 1 && TmpPr.Presc.a[1].From == TmpPr.Presc.a[1].Till
                && !TmpPr.contains(Devices.CPU_DEVICES_Join)) {
            Result.setLength(0);
            Result.append(String.valueOf(TmpPr.Presc.a[1].From));
        }
        IsNextDeviceTimerAllocated.val = false;
        // the children list holds the device indices as alternating i and j entries
        TStringList Children = TmpPr.getChildrenRecursive(Devices.EMPTY_DEVICE);
        TStringsEnumerator le = null;
        l1: {
            try {
                le = Children.getEnumerator();
                do {
                    // With an odd number of entries, the trailing i is ignored.
                    if (!le.moveNext()) {
                        // Leaving through break or return still runs the finally block, so
                        // Children and ij are released on every path.
                        break l1;
                    }
                    ij.i = SysUtils.StrToInt(le.getCurrent().toString());
                    if (!le.moveNext()) {
                        break l1;
                    }
                    ij.j = SysUtils.StrToInt(le.getCurrent().toString());
                } while (!(FDevices.a[ij.i].a[ij.j] instanceof TDevHierarchy)
                        || ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).getTimingItem() == null
                        || !((TDevHierarchy) FDevices.a[ij.i].a[ij.j]).timingStatusOK());
                IsNextDeviceTimerAllocated.val = true;
                return Result.toString();
            } finally {
                if (Children != null) {
                    Children.Destroy();
                }
                ij.Destroy();
            }
        }
        return Result.toString();
    }

    @Override
    public void setFixedPrescClock(String PrescName, double FreqMHz) {
        TInt4WijVar ij = new TInt4WijVar();
        if (!searchDev(PrescName.toString(), ij)) {
            ij.Destroy();
            throw ExceptionDelphi.Create(new StringBuffer("Prescaler not found in CPUDB: ").append(PrescName).toString());
        }
        TPrescalerDevice TmpP = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
        if (SYSTEM.MemCmp(Devices.CPU_DEVICES_Prescaler_X, TmpP.Desc, 32) == 0) {
            TmpP.MinOutputClock = SYSTEM.Round(FreqMHz * 1E06);
            ij.Destroy();
            return;
        }
        ij.Destroy();
        throw ExceptionDelphi.Create("Invalid prescaler features");
    }

    @Override
    public void renameAs(TCpu cpu) {
        short i = 0;
        int j = 0;
        StringBuffer s = new StringBuffer();
        if (!IsCPUmodelInited) {
            return;
        }
        for (i = 1; i <= fields; i++) {
            for (j = 1; j <= FLens.a[i]; j++) {
                s.setLength(0);
                s.append(cpu.getActiveFromDefault(FDevDefaults.a[i].a[j].toString()));
                if (s.length() != 0) {
                    FDevNames.a[i].a[j].setLength(0);
                    FDevNames.a[i].a[j].append(s);
                    setResHint(s.toString(), cpu.getResHint(s.toString()));
                }
            }
        }
    }

    @Override
    public String getActiveFromDefault(String nameDef) {
        StringBuffer Result = new StringBuffer();
        short i = 0;
        int j = 0;
        TInt4WijVar ij = new TInt4WijVar();
        boolean Exists = searchDev(nameDef.toString(), ij);
        ij.Destroy();
        if (Exists) {
            Result.setLength(0);
            Result.append(nameDef);
        } else {
            Result.setLength(0);
            if (IsCPUmodelInited) {
                for (i = 1; i <= fields; i++) {
                    if (!isAssoc(i, Devices.CPU_DEVICES_Interrupt) && !isAssoc(i, Devices.CPU_DEVICES_RegisterDevice)) {
                        for (j = 1; j <= FLens.a[i]; j++) {
                            if (new String(FDevDefaults.a[i].a[j]).contentEquals(nameDef)) {
                                Result.setLength(0);
                                Result.append(FDevNames.a[i].a[j]);
                                return Result.toString();
                            }
                        }
                    }
                }
            }
        }
        return Result.toString();
    }

    @Override
    public TStringList getVolatileRegisters() {
        TStringList Result = null;
        int i = 0;
        int j = 0;
        TControlRegDevice TmpCR = null;
        Result = new TStringList();
        // The list is sorted with dupIgnore, so a repeated register name keeps only the first
        // device added.
        Result.setSorted(true);
        Result.duplicates = Classes.TDuplicates.dupIgnore;
        // FRegisters is the field index of the register devices. 0 means there is no such field,
        // and the list is then empty.
        if (IsCPUmodelInited && FRegisters != 0) {
            i = FRegisters;
            for (j = 1; j <= FLens.a[i]; j++) {
                TmpCR = (TControlRegDevice) FDevices.a[i].a[j];
                DelphiSystem.Assert(TmpCR != null, "TCpuModel.getVolatileRegisters, TmpCR <> nil");
                Result.addObject(TmpCR.DevName.toString(), TmpCR);
            }
            return Result;
        }
        return Result;
    }

    @Override
    public TStringList getSpecialRegisters(String ResName) {
        TStringList Result = null;
        int i = 0;
        int j = 0;
        int k = 0;
        TDevHierarchy sd = null;
        long Addr = 0L;
        Result = new TStringList();
        if (!IsCPUmodelInited) {
            return Result;
        }
        TInt4WijVar ij = new TInt4WijVar();
        // "*" lists the special registers of all devices
        if ("*".contentEquals(ResName)) {
            for (i = 1; i <= fields; i++) {
                for (j = 1; j <= FLens.a[i]; j++) {
                    sd = (TDevHierarchy) FDevices.a[i].a[j];
                    if (sd != null) {
                        for (k = 1; k <= sd.SpecNum; k++) {
                            Addr = sd.Spec.a[k].SpecRegister;
                            // -1 is kept as it is, and interrupt vector addresses stay absolute.
                            // Other addresses are offset by RegBase, e.g. 16 with RegBase 4096
                            // gives 4112.
                            if (Addr != -1L && !"InterruptVectorAddress".contentEquals(sd.Spec.a[k].Role)) {
                                Addr += RegBase;
                            }
                            Result.add(new StringBuffer().append(sd.Spec.a[k].SpecName).append('(')
                                    .append(sd.Spec.a[k].Role).append(")=").append(String.valueOf(Addr)).toString());
                        }
                    }
                }
            }
        } else if (searchDev(ResName.toString(), ij)) {
            sd = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            for (i = 1; i <= sd.SpecNum; i++) {
                Addr = sd.Spec.a[i].SpecRegister;
                if (Addr != -1L && !"InterruptVectorAddress".contentEquals(sd.Spec.a[i].Role)) {
                    Addr += RegBase;
                }
                Result.add(new StringBuffer().append(sd.Spec.a[i].SpecName).append('(').append(sd.Spec.a[i].Role)
                        .append(")=").append(String.valueOf(Addr)).toString());
            }
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public TStringList getSpecialRegistersValidity(String ResName) {
        TStringList Result = null;
        int i = 0;
        TDevHierarchy sd = null;
        long Addr = 0L;
        Result = new TStringList();
        TInt4WijVar ij = new TInt4WijVar();
        if (searchDev(ResName.toString(), ij)) {
            sd = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            for (i = 1; i <= sd.SpecNum; i++) {
                Addr = sd.Spec.a[i].SpecRegister;
                if (Addr != -1L && !"InterruptVectorAddress".contentEquals(sd.Spec.a[i].Role)) {
                    Addr += RegBase;
                }
                Result.add(new StringBuffer().append(sd.Spec.a[i].SpecName).append('(').append(sd.Spec.a[i].Role)
                        .append(")=").append(String.valueOf(Addr)).append(':')
                        .append(String.valueOf(sd.Spec.a[i].ValidityMask)).toString());
            }
        }
        ij.Destroy();
        return Result;
    }
}
