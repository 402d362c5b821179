/*
 * Models one prescaler node in a CPU clock tree. From an incoming clock and scale, it picks a
 * division value out of the ranges in Presc, or uses a fixed, derived or pass-through factor, and
 * hands the scaled clock to the children in NextDev. tryTiming chooses its branch from the
 * characteristics in Desc, tries candidate values in order and folds the children's 1/0/2 answers.
 * It records per-child outcomes in flag arrays that it creates on its first call. verifyNext,
 * disableTimingFun, clearTimingFunctionality and writeTimingErrors later read and reset those
 * flags, while setLastOwnerPresc and FLastOwnerPresc decide which owner may drive a join.
 * getTimingPossibilities and getPrescFuncVal follow the same branch order to gather reachable
 * boundaries and to report the applied factor, and checkSelectJoin checks that select branches are
 * closed by joins.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TPrescalerDevice extends TDevHierarchy {
    /**
     * Per-child flags indexed 1..NextDevNum, in parallel with NextDev. FSatisfied marks children
     * accepted in the latest candidate pass, FWasntSatisfied those rejected, and FOnceSatisfied
     * those accepted at least once since the last clear. All three are created together on the
     * first tryTiming call.
     */
    TSatisfiedArray FSatisfied;
    TSatisfiedArray FWasntSatisfied;
    TSatisfiedArray FOnceSatisfied;
    /**
     * Marks children that setLastOwnerPresc has recorded as the chosen path of this select. While
     * a child is marked, a result of 2 from it no longer counts as accepted in
     * TPrescalerDevice_setFlags.
     */
    TSatisfiedArray FSelPathSelected;
    /**
     * Owner prescaler that last drove this device. Join branches compare it with the caller of
     * tryTiming to refuse a second owner, and getOwnerPrescaler returns it.
     */
    TDevHierarchy FLastOwnerPresc;
    boolean FDualChecked;
    /**
     * Set when the clock source of a low, extern or X branch is missing or not positive; cleared
     * by disableTimingFun and clearTimingFunctionality.
     */
    boolean FStopped;
    /**
     * Owners listed here, entries 1..FWhichDenyNum, may still drive a join's children but are
     * never recorded as its FLastOwnerPresc.
     */
    TDevHierarchyArray FWhichDeny;
    short FWhichDenyNum;
    /**
     * Set by setTimePath. It is true only when the incoming path is constant and this branch
     * passes that flag on.
     */
    public boolean FConstantPath;
    /**
     * Devices feeding a join, entries 1..PreDevsNum; getOwners lists them by their ii and jj
     * coordinates.
     */
    public TDevHierarchyArray PreDevsArray;
    public short PreDevsNum;
    /**
     * Register address reported by getDevAddress only while PrescRegName is non-empty, so the
     * ALLBITS32 default from the constructor is not reported on its own.
     */
    public long PrescReg;
    public StringBuffer PrescRegName;
    public long PrescValidityMask;
    /**
     * Allowed division values as inclusive From..Till ranges in entries 1..PrescNum, tried in that
     * order. PrescOrig and PrescNumOrig are only copied and destroyed in this class.
     */
    public int PrescNum;
    public TLimitArray Presc;
    public int PrescNumOrig;
    public TLimitArray PrescOrig;
    /**
     * Division value accepted by the last successful tryTiming pass. getTimingPossibilities also
     * sets it to each candidate while probing.
     */
    public long PrescVal;
    /**
     * Pass-through mode: tryTiming gives children the incoming scale times 1.
     */
    public boolean LowClock;
    /**
     * Lower bound on this device's output clock. The first candidate whose output would fall under
     * it ends the search. useDevice requires it to be zero.
     */
    public long MinOutputClock;
    public StringBuffer[] ZeroMinOutputClockReason;
    /**
     * Written only when a spec with role InstructionClock is present.
     */
    public double ActualClock;
    /**
     * Children fed by this prescaler, entries 1..NextDevNum; every per-child flag array uses the
     * same index.
     */
    public int NextDevNum;
    public TDevArray NextDev;
    public Set<TCPUDevices> Desc;
    /**
     * For select-join devices, the only owner allowed to drive them; for switch devices, the only
     * child the normal search tries.
     */
    public TPrescalerDevice WhichAllow;
    /**
     * FFixed is true exactly when FFixedVal is non-zero, as set by setFixedVal.
     */
    boolean FFixed;
    long FFixedVal;

    @Override
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        // Each object gets its own buffers here; _copy later fills them by content rather than
        // sharing the source's buffers.
        PrescRegName = new StringBuffer();
        // One slot per SpeedMode ordinal. The slots are filled here because _copy, useDevice and
        // releaseDevice call setLength on them without a null check.
        ZeroMinOutputClockReason = new StringBuffer[3];
        SYSTEM.InitArray(ZeroMinOutputClockReason);
        Desc = EnumSet.noneOf(TCPUDevices.class);
    }

    /**
     * Arrays other than Presc, and device links, are shared with obj by reference, so Destroy on
     * either object destroys them for both. Presc is the copy's own with the same ranges. The
     * StringBuffers and Desc are copied by content into this object's own buffers, which _init must
     * have created.
     */
    public void _copy(TPrescalerDevice obj) {
        super._copy(obj);
        FSatisfied = obj.FSatisfied;
        FWasntSatisfied = obj.FWasntSatisfied;
        FOnceSatisfied = obj.FOnceSatisfied;
        FSelPathSelected = obj.FSelPathSelected;
        FLastOwnerPresc = obj.FLastOwnerPresc;
        FDualChecked = obj.FDualChecked;
        FStopped = obj.FStopped;
        FWhichDeny = obj.FWhichDeny;
        FWhichDenyNum = obj.FWhichDenyNum;
        FConstantPath = obj.FConstantPath;
        PreDevsArray = obj.PreDevsArray;
        PreDevsNum = obj.PreDevsNum;
        PrescReg = obj.PrescReg;

        PrescRegName.setLength(0);
        PrescRegName.append(obj.PrescRegName);

        PrescValidityMask = obj.PrescValidityMask;

        PrescNum = obj.PrescNum;
        Presc = obj.Presc == null ? null : obj.Presc.duplicate();
        PrescNumOrig = obj.PrescNumOrig;
        PrescOrig = obj.PrescOrig;
        PrescVal = obj.PrescVal;
        LowClock = obj.LowClock;
        MinOutputClock = obj.MinOutputClock;

        // The loop is bounded by the source's array length; both arrays are the three slots made
        // in _init, so the indexes line up.
        int i, mx = obj.ZeroMinOutputClockReason.length;
        for (i = 0; i < mx; i++) {
            ZeroMinOutputClockReason[i].setLength(0);
            ZeroMinOutputClockReason[i].append(obj.ZeroMinOutputClockReason[i]);
        }

        ActualClock = obj.ActualClock;

        NextDevNum = obj.NextDevNum;
        NextDev = obj.NextDev;

        Desc = TAnyDevice.copyOfEnumSet(obj.Desc);

        WhichAllow = obj.WhichAllow;
        FFixed = obj.FFixed;
        FFixedVal = obj.FFixedVal;
    }

    @Override
    public Object _clone() {
        // The constructor runs _init before _copy, so the buffers that _copy writes into already
        // exist.
        TPrescalerDevice dest = new TPrescalerDevice();
        dest._copy(this);
        return dest;
    }

    public TPrescalerDevice() {
        _init();
        // ALLBITS32 marks an unset register address; getDevAddress still reports -1 until
        // PrescRegName is filled.
        PrescReg = Utils_System.ALLBITS32;
        PrescRegName.setLength(0);
        PrescValidityMask = 0;
        PrescNum = 0;
        Presc = null;
        PrescNumOrig = 0;
        PrescOrig = null;
        PrescVal = 0;
        FFixed = false;
        FFixedVal = 0;
        LowClock = false;
        MinOutputClock = 0;
        ActualClock = 0;
        NextDevNum = 0;
        NextDev = null;
        // CPU stays null until the model assigns it. Several tryTiming branches, useDevice,
        // getOwners and writeTimingErrors dereference it.
        CPU = null;
        Desc = EnumSet.noneOf(TCPUDevices.class);
        // The flag arrays start null and are created by tryTiming, which is why disableTimingFun
        // and clearTimingFunctionality test them for null first.
        FSatisfied = null;
        FWasntSatisfied = null;
        FOnceSatisfied = null;
        FConstantPath = false;
        FDualChecked = false;
        WhichAllow = null;
        FWhichDeny = null;
        FWhichDenyNum = 0;
        PreDevsArray = null;
        PreDevsNum = 0;
    }

    @Override
    public void Destroy() {
        if (NextDev != null) {
            NextDev.Destroy();
            NextDev = null;
        }
        if (Presc != null) {
            Presc.Destroy();
            Presc = null;
        }
        if (PrescOrig != null) {
            PrescOrig.Destroy();
            PrescOrig = null;
        }
        if (FSatisfied != null) {
            FSatisfied.Destroy();
            FSatisfied = null;
        }
        if (FWasntSatisfied != null) {
            FWasntSatisfied.Destroy();
            FWasntSatisfied = null;
        }
        if (FOnceSatisfied != null) {
            FOnceSatisfied.Destroy();
            FOnceSatisfied = null;
        }
        if (FWhichDeny != null) {
            FWhichDeny.Destroy();
            FWhichDeny = null;
        }
        // PreDevsNum is zeroed together with the array, so getOwners falls back to the owner
        // prescaler afterwards.
        if (PreDevsArray != null) {
            PreDevsArray.Destroy();
            PreDevsArray = null;
            PreDevsNum = 0;
        }
        if (FSelPathSelected != null) {
            FSelPathSelected.Destroy();
            FSelPathSelected = null;
        }
        super.Destroy();
    }

    public boolean isFixed()
    {
        return FFixed;
    }

    /**
     * Stores a fixed division value. Zero clears the fixed state. Any other value makes the fixed
     * branches of tryTiming, getTimingPossibilities, setTimePath and getPrescFuncVal use it
     * instead of searching Presc. Devices with low, X, join, select, extern or shadowed
     * characteristics are rejected through an assertion before anything is stored.
     */
    public void setFixedVal(long PrescValue) {
        if (Desc.contains(TCPUDevices.d_Low) ||
            Desc.contains(TCPUDevices.d_X) ||
            Desc.contains(TCPUDevices.d_Join) ||
            Desc.contains(TCPUDevices.d_Select) ||
            Desc.contains(TCPUDevices.d_Extern) ||
            Desc.contains(TCPUDevices.d_Shadowed))
        {
            DelphiSystem.Assert(false, "Prescaler " + getDeviceName() + " can't be set as Fixed - illegal attribute");
        }

        // The value is stored before the debug range check, so a value that then throws is still
        // kept as fixed.
        FFixedVal = PrescValue;

        FFixed = (PrescValue != 0);

        // The range check runs only in debug mode and skips zero and the value 1 on the two PLL
        // devices named here. Example with ranges 1..8 and 16..16: a value of 12 matches neither
        // range and throws, while 16 matches the second range.
        if (PEDebug.isFSLdebug() && (PrescValue != 0) && !((PrescValue == 1) && (SysUtils.SameText(getDeviceName(), "PE_PLLMultiply") || SysUtils.SameText(getDeviceName(), "PE_PLLDivide")))) {
            int i;
            boolean found = false;
            for (i = 1; i <= PrescNum; i++) {
                if ((Presc.a[i].From <= PrescValue) && (Presc.a[i].Till >= PrescValue)) {
                    found = true;
                    break;
                }
            }
            if (!found)
                throw ExceptionDelphi.Create("Prescaler " + getDeviceName() + " can't be set as Fixed - out of range");
        }
    }

    /**
     * @return the current prescaler value (PrescVal)
     */
    public long getPrescVal() {
        return PrescVal;
    }

    public long getFixedVal() {
        return FFixedVal;
    }

    /**
     * Reports this device's own coordinates through ix and jx with zero hops and always returns
     * null, whatever SearchChilds says.
     */
    @Override
    public TInspItem getOwner(boolean SearchChilds, SYSTEM_PLONGINT ix, SYSTEM_PLONGINT jx, SYSTEM_PLONGINT Hops) {
        TInspItem Result = null;

        ix.val = ii;
        jx.val = jj;
        Result = null;
        Hops.val = 0;
        return Result;
    }

    /**
     * A join with recorded feeders lists the name of each feeder. Any other device lists only its
     * last owner prescaler, whose coordinates are read directly, so that owner must already be
     * set.
     */
    public TStringList getOwners() {
        TStringList Result = null;
        int i;

        Result = new TStringList();
        if (Desc.contains(TCPUDevices.d_Join) && (PreDevsNum > 0)) {
            for (i = 1; i <= PreDevsNum; i++) {
                Result.add(((TCpuModel) CPU).getDevName(PreDevsArray.a[i].ii, PreDevsArray.a[i].jj));
            }
        } else
            Result.add(((TCpuModel) CPU).getDevName(getOwnerPrescaler().ii, getOwnerPrescaler().jj));
        return Result;
    }

    /**
     * True when diff(dsc, Desc) is empty, that is when Desc has every characteristic in dsc.
     */
    @Override
    public boolean contains(Set<TCPUDevices> dsc) {
        if (TAnyDevice.diff(dsc, Desc).isEmpty())
            return true;
        else
            return false;
    }

    /**
     * True when dsc and Desc share no characteristic.
     */
    @Override
    public boolean doesNotContain(Set<TCPUDevices> dsc) {
        if (TAnyDevice.intersect(dsc, Desc).isEmpty())
            return true;
        else
            return false;
    }

    /**
     * Both rules at once: every DescYes characteristic present and no DescNo characteristic
     * present.
     */
    @Override
    public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo) {
        if ((TAnyDevice.diff(DescYes, Desc).isEmpty()) &&
            (TAnyDevice.intersect(DescNo, Desc).isEmpty()))
        {
            return true;
        } else
            return false;
    }

    /**
     * Returns direct children having every wanted characteristic as consecutive string pairs, the
     * child's ii then its jj. Example: matching children at (3,1) and (5,2) give the list 3, 1, 5,
     * 2.
     */
    @Override
    public TStringList getChildsDev(Set<TCPUDevices> wanted) {
        int i;
        TDevHierarchy TmpD;
        TStringList Ret = new TStringList();

        if (NextDev != null) {
            for (i = 1; i <= NextDevNum; i++) {
                if (NextDev.a[i] != null) {
                    TmpD = (TDevHierarchy) NextDev.a[i];
                    if (TmpD.contains(wanted)) {
                        Ret.add(String.valueOf(TmpD.ii));
                        Ret.add(String.valueOf(TmpD.jj));
                    }
                }
            }
        }
        return Ret;
    }

    /**
     * Same pair format as getChildsDev, but depth first: each matching child's pair is followed by
     * the pairs found beneath that child. Prescaler children recurse through this method; other
     * children contribute their own getChildsDev list.
     */
    public TStringList getChildrenRecursive(Set<TCPUDevices> wanted) {
        TStringList TmpList;
        int i;
        TDevHierarchy TmpD;
        // The wanted set is replaced once here by the result of copyOfEnumSet, and that result is
        // what every deeper level receives.
        wanted = TAnyDevice.copyOfEnumSet(wanted);
        TStringList Ret = new TStringList();

        if (NextDev != null) {
            for (i = 1; i <= NextDevNum; i++) {
                if (NextDev.a[i] != null) {
                    TmpD = (TDevHierarchy) NextDev.a[i];
                    if (TmpD.contains(wanted)) {
                        Ret.add(String.valueOf(TmpD.ii));
                        Ret.add(String.valueOf(TmpD.jj));
                    }
                    if (TmpD instanceof TPrescalerDevice) {
                        TmpList = ((TPrescalerDevice) TmpD).getChildrenRecursive(wanted);
                    } else {
                        TmpList = TmpD.getChildsDev(wanted);
                    }
                    if (TmpList != null && TmpList.count() > 0) {
                        Ret.addStrings(TmpList);
                    }
                    // The temporary list from each child is destroyed once its strings are added
                    // to Ret.
                    if (TmpList != null) {
                        TmpList.Destroy();
                    }
                }
            }
        }
        return Ret;
    }

    /**
     * Claims this prescaler for another device. Only internal prescalers whose MinOutputClock is
     * zero are accepted; any other prescaler raises an exception before anything changes.
     */
    @Override
    public void useDevice(int From, String UsedBy) {
        if (!contains(TAnyDevice.CPU_DEVICES_Prescaler_Intern)) {
            throw ExceptionDelphi.Create("Prescaler is not INTERN: " + getDeviceName());
        } else if (MinOutputClock != 0)
            throw ExceptionDelphi.Create("Prescaler has preset non zero MinOutputClock: " + getDeviceName());

        super.useDevice(From, UsedBy.toString());
        // Fill message, why clock output is unavailable for this purpose
        StringBuffer ReasonMessage = new StringBuffer("Selected clock can't be used with ");
        ReasonMessage.append(UsedBy);
        ReasonMessage.append(" device");
        // The reason is stored only in the slot of the current SpeedMode, so the other speed modes
        // keep their own text.
        ZeroMinOutputClockReason[CPU.FPE_Sts_PrjNode.SpeedMode.ordinal()].setLength(0);
        ZeroMinOutputClockReason[CPU.FPE_Sts_PrjNode.SpeedMode.ordinal()].append(ReasonMessage);

        // Adds bits to Desc through SYSTEM.SetBitRange. releaseDevice removes them with
        // DelBitRange using the same arguments, so the two calls must stay paired.
        SYSTEM.SetBitRange(Desc, 123, 123, 255);
        MinOutputClock = 0;
    }

    @Override
    public void releaseDevice(int From) {
        super.releaseDevice(From);
        // Only the slot for the speed mode current at release time is emptied.
        ZeroMinOutputClockReason[CPU.FPE_Sts_PrjNode.SpeedMode.ordinal()].setLength(0);

        SYSTEM.DelBitRange(Desc, 123, 123, 255);
    }

    /**
     * A prescaler writes no pin data, only a single zero integer.
     */
    @Override
    public void writePins(TImgIndxsArrWithWrtPos Dst) {
        Dst.writeInt(0);
    }

    @Override
    public Set<TCPUDevices> getCharacteristics() {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        Result = TAnyDevice.copyOfEnumSet(Desc);
        return Result;
    }

    /**
     * All or nothing: the whole of Desc when every wanted characteristic is present, otherwise an
     * empty set.
     */
    @Override
    public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        if (TAnyDevice.diff(wanted, Desc).isEmpty())
            Result = TAnyDevice.copyOfEnumSet(Desc);
        else
            Result = EnumSet.noneOf(TCPUDevices.class);
        return Result;
    }

    /**
     * Returns PrescReg only when Desc has every wanted characteristic and a register name is set,
     * otherwise -1. BigInteger.valueOf keeps the -1 negative.
     */
    @Override
    public BigInteger getDevAddress(Set<TCPUDevices> wanted) {
        long Result = 0;
        if (TAnyDevice.diff(wanted, Desc).isEmpty()) {
            if (PrescRegName.length() != 0)
                Result = PrescReg;
            else
                Result = -1;
        } else
            Result = -1;
        return BigInteger.valueOf(Result);
    }

    /**
     * Same rule as getDevAddress, returning PrescValidityMask or -1.
     */
    @Override
    public long getDevValidityMask(Set<TCPUDevices> wanted) {
        long Result = 0;
        if (TAnyDevice.diff(wanted, Desc).isEmpty()) {
            if (PrescRegName.length() != 0)
                Result = PrescValidityMask;
            else
                Result = -1;
        } else
            Result = -1;
        return Result;
    }

    /**
     * Empty when a wanted characteristic is missing; otherwise the register name, which may itself
     * be empty.
     */
    @Override
    public String getDevName(Set<TCPUDevices> wanted) {
        StringBuffer Result = new StringBuffer();
        if (TAnyDevice.diff(wanted, Desc).isEmpty()) {
            Result.setLength(0);
            Result.append(PrescRegName);
        } else {
            Result.setLength(0);
        }
        return Result.toString();
    }

    /**
     * Adds one NAME=mask entry, with the mask written as a decimal number, to whatever the parent
     * reports. Example: name PSC and mask 255 give "PSC=255".
     */
    @Override
    public TStringList getDevRegisters() {
        TStringList Result = null;
        Result = super.getDevRegisters();
        if (Result == null)
            Result = new TStringList();
        if (PrescRegName.length() != 0)
            Result.add(new StringBuffer().append(PrescRegName).append('=').append(PrescValidityMask).toString());
        return Result;
    }

    /**
     * Folds one child's tryTiming result into the running result prevOK and records the outcome in
     * presSelf's per-child flags at INDEX. Accepted children get FSatisfied and FOnceSatisfied
     * set; rejected ones get FWasntSatisfied set and force the running result to 1. Callers start
     * the fold at 2, so 2 is what a pass yields when every child returns an accepted 2.
     */
    public int TPrescalerDevice_setFlags(int SettingOK, int INDEX, int prevOK, TPrescalerDevice presSelf) {
        int Result = 0;
        Result = prevOK;
        // A result of 2 counts as accepted only while the child is not on a marked select path; a
        // result of 1 always counts as rejected.
        if ((SettingOK == 0) || ((SettingOK == 2) && !presSelf.FSelPathSelected.a[INDEX])) {
            presSelf.FSatisfied.a[INDEX] = true;
            presSelf.FOnceSatisfied.a[INDEX] = true;
            // A 0 overrides an earlier 2 but never an earlier 1, so the fold ranks 1 over 0 over
            // 2. Example: child results 2, 0, 2 fold to 0, and 0, 1, 0 fold to 1.
            if ((SettingOK == 0) && (prevOK == 2)) {
                Result = 0;
            }
        } else {
            presSelf.FWasntSatisfied.a[INDEX] = true;
            Result = 1;
        }
        return Result;
    }

    /**
     * Turns off children that failed in the last pass while still marked timing possible.
     * Prescaler children are asked through disableTimingFun and lose FTimingPossible only when it
     * returns true; a join-select owned by another prescaler returns false. Other children are
     * disabled outright.
     */
    public void verifyNext(TPrescalerDevice presSelf) {
        int i;

        for (i = 1; i <= presSelf.NextDevNum; i++) {
            if (((TDevHierarchy) presSelf.NextDev.a[i]).FTimingPossible && presSelf.FWasntSatisfied.a[i])
            {
                if (presSelf.NextDev.a[i] instanceof TPrescalerDevice) {
                    if (((TPrescalerDevice) presSelf.NextDev.a[i]).disableTimingFun(presSelf))
                        ((TPrescalerDevice) presSelf.NextDev.a[i]).FTimingPossible = false;
                } else {
                    ((TDevHierarchy) presSelf.NextDev.a[i]).disableTiming();
                    ((TDevHierarchy) presSelf.NextDev.a[i]).FTimingPossible = false;
                }
            }
        }
    }

    /**
     * Walks the children of Dev, recursing through prescalers, and switches on extended computing
     * for timers, serial devices and simple timing devices whose wanted timing qualifies.
     * Recursion passes this object's CPU.
     */
    public void setExtendedComputingMode(TPrescalerDevice Dev, TCpu CPU) {
        int i, j;
        TTimerDevice TimerDev;
        TCCFDevice CCFDev;
        TSerialDevice SerialDev;
        TSimpleTimingDevice SimpleTimingDev;
        StringBuffer ClsName = new StringBuffer();

        if (Dev == null)
            return;

        // Enable the extended computing mode for timers having a CCF with more than one wanted timing item
        for (i = 1; i <= Dev.NextDevNum; i++) {
            // For a timer, the candidate is the first compare, capture or free-running CCF whose
            // Kind is not 1, searched in that order. If that candidate has at most one item it is
            // dropped and the search goes on; once a candidate with several items is kept, later
            // CCFs are ignored.
            if (Dev.NextDev.a[i] instanceof TTimerDevice) {
                TimerDev = (TTimerDevice) Dev.NextDev.a[i];
                CCFDev = null;
                if (TimerDev.ComDev != null)
                    for (j = 1; j <= TimerDev.ComDevNum; j++)
                        if (((TCCFDevice) TimerDev.ComDev.a[j]).WantedTiming.Kind != 1)
                            if (CCFDev == null) {
                                CCFDev = (TCCFDevice) TimerDev.ComDev.a[j];
                                if (CCFDev.WantedTiming.NumItems <= 1) {
                                    CCFDev = null;
                                }
                            }

                if (TimerDev.capDev != null) {
                    for (j = 1; j <= TimerDev.capDevNum; j++) {
                        if (((TCCFDevice) TimerDev.capDev.a[j]).WantedTiming.Kind != 1) {
                            if (CCFDev == null) {
                                CCFDev = (TCCFDevice) TimerDev.capDev.a[j];
                                if (CCFDev.WantedTiming.NumItems <= 1) {
                                    CCFDev = null;
                                }
                            }
                        }
                    }
                }

                if (TimerDev.freeDev != null) {
                    for (j = 1; j <= TimerDev.freeDevNum; j++) {
                        if (((TCCFDevice) TimerDev.freeDev.a[j]).WantedTiming.Kind != 1) {
                            if (CCFDev == null) {
                                CCFDev = (TCCFDevice) TimerDev.freeDev.a[j];
                                if (CCFDev.WantedTiming.NumItems <= 1) {
                                    CCFDev = null;
                                }
                            }
                        }
                    }
                }

                // The kept candidate counts only with Kind 32 or 8; with any other Kind the timer
                // is left unchanged.
                if (CCFDev != null) {
                    if (!((CCFDev.WantedTiming.Kind == 32) ||
                        (CCFDev.WantedTiming.Kind == 8)))
                    {
                        CCFDev = null;
                    }
                }

                if (CCFDev == null) {
                    continue;
                }

                // The start flag and the current flag are set together.
                TimerDev.ExtendedComputingEnabledStart = true;
                TimerDev.ExtendedComputingEnabled = true;
            } else if (Dev.NextDev.a[i] instanceof TSerialDevice) {
                SerialDev = (TSerialDevice) Dev.NextDev.a[i];
                // Serial devices, and simple timing devices below, qualify only with Kind 256.
                if (SerialDev.WantedTiming.Kind != 256) {
                    continue;
                }

                SerialDev.ExtendedComputingEnabledStart = true;
                SerialDev.ExtendedComputingEnabled = true;
            } else if (Dev.NextDev.a[i] instanceof TPrescalerDevice) {
                setExtendedComputingMode((TPrescalerDevice) Dev.NextDev.a[i], this.CPU);
            } else if (Dev.NextDev.a[i] instanceof TSimpleTimingDevice) {
                SimpleTimingDev = (TSimpleTimingDevice) Dev.NextDev.a[i];
                if (SimpleTimingDev.WantedTiming.Kind != 256) {
                    continue;
                }
                SimpleTimingDev.ExtendedComputingEnabledStart = true;
                SimpleTimingDev.ExtendedComputingEnabled = true;
            } else if (Dev.NextDev.a[i] instanceof TADModeDevice) {
                // A/D mode devices are not affected
            } else {
                // Unknown child classes are reported as internal errors only in debug mode;
                // otherwise they are passed over without a message.
                if (PEDebug.isFSLdebug()) {
                    ClsName.setLength(0);
                    ClsName.append(Dev.NextDev.a[i].ClassName());
                    this.CPU.addError(PEtypes.TErrorType.errERROR, "{{INTERNAL}} " + "Device " +
                                ((TDevHierarchy) Dev.NextDev.a[i]).getDeviceName() +
                                " (class = " + ClsName + "), connected to " + Dev.getDeviceName() +
                                ", doesn't support extended computing mode!");
                }
            }
        }
    }

    /**
     * Pushes a candidate division value to every timer, serial and simple timing device under Dev,
     * recursing through prescaler children. A value of -1 resets each device's
     * ExtendedComputingFirstPresc instead of storing a value. The stored coordinates are this
     * object's ii and jj, and recursion is called on this same object, so at any depth they name
     * the prescaler that started the call.
     */
    public void setExtendedComputingPrescVal(TPrescalerDevice Dev, long SetPrescVal, int ii, int jj) {
        int i;

        if (Dev == null) {
            return;
        }

        for (i = 1; i <= Dev.NextDevNum; i++) {
            if (Dev.NextDev.a[i] instanceof TTimerDevice) {
                if (SetPrescVal == -1) {
                    ((TTimerDevice) Dev.NextDev.a[i]).ExtendedComputingFirstPresc = -1;
                } else {
                    ((TTimerDevice) Dev.NextDev.a[i]).ExtendedComputingPresc = SetPrescVal;
                    ((TTimerDevice) Dev.NextDev.a[i]).ExtendedComputingPresc_II = this.ii;
                    ((TTimerDevice) Dev.NextDev.a[i]).ExtendedComputingPresc_JJ = this.jj;
                }
            } else if (Dev.NextDev.a[i] instanceof TSerialDevice) {
                if (SetPrescVal == -1) {
                    ((TSerialDevice) Dev.NextDev.a[i]).ExtendedComputingFirstPresc = -1;
                } else {
                    ((TSerialDevice) Dev.NextDev.a[i]).ExtendedComputingPresc = SetPrescVal;
                    ((TSerialDevice) Dev.NextDev.a[i]).ExtendedComputingPresc_ii = this.ii;
                    ((TSerialDevice) Dev.NextDev.a[i]).ExtendedComputingPresc_jj = this.jj;
                }
            } else if (Dev.NextDev.a[i] instanceof TSimpleTimingDevice) {
                if (SetPrescVal == -1) {
                    ((TSimpleTimingDevice) Dev.NextDev.a[i]).ExtendedComputingFirstPresc = -1;
                } else {
                    ((TSimpleTimingDevice) Dev.NextDev.a[i]).ExtendedComputingPresc = SetPrescVal;
                    ((TSimpleTimingDevice) Dev.NextDev.a[i]).ExtendedComputingPresc_ii = this.ii;
                    ((TSimpleTimingDevice) Dev.NextDev.a[i]).ExtendedComputingPresc_jj = this.jj;
                }
            } else if (Dev.NextDev.a[i] instanceof TPrescalerDevice) {
                setExtendedComputingPrescVal((TPrescalerDevice) Dev.NextDev.a[i], SetPrescVal, this.ii, this.jj);
            }
        }
    }

    /**
     * Returns ExtendedComputingFirstPresc of the last qualifying device in child order, recursing
     * through prescalers. A later child, including a prescaler subtree that yields -1, overwrites
     * an earlier value. Returns -1 when Dev is null or nothing qualifies.
     */
    public long getExtendedComputingPrescVal(TPrescalerDevice Dev) {
        long Result = 0;
        int i;

        Result = -1;
        if (Dev == null) {
            return Result;
        }

        for (i = 1; i <= Dev.NextDevNum; i++) {
            if (Dev.NextDev.a[i] instanceof TTimerDevice) {
                Result = ((TTimerDevice) Dev.NextDev.a[i]).ExtendedComputingFirstPresc;
            } else if (Dev.NextDev.a[i] instanceof TSerialDevice) {
                Result = ((TSerialDevice) Dev.NextDev.a[i]).ExtendedComputingFirstPresc;
            } else if (Dev.NextDev.a[i] instanceof TSimpleTimingDevice) {
                Result = ((TSimpleTimingDevice) Dev.NextDev.a[i]).ExtendedComputingFirstPresc;
            } else if (Dev.NextDev.a[i] instanceof TPrescalerDevice) {
                Result = getExtendedComputingPrescVal((TPrescalerDevice) Dev.NextDev.a[i]);
            }
        }
        return Result;
    }

    /**
     * Records OwnerPresc, then climbs the owner chain to mark the path in the nearest select. From
     * presSelf it moves to the last owner prescaler for a join, or else to PreDev when that is a
     * prescaler. At the first non-join select ancestor whose entry for the device below is not yet
     * marked, it marks that entry and stops; an already marked entry lets the climb continue. The
     * ancestor's FSelPathSelected is read without a null check, so tryTiming must have run on it.
     */
    public void setLastOwnerPresc(TDevHierarchy OwnerPresc, TPrescalerDevice presSelf) {
        int i;
        TPrescalerDevice TempDevice, TempDeviceOwner;
        boolean Found;

        presSelf.FLastOwnerPresc = OwnerPresc; // Change owner to requested prescaler

        Found = false;
        for (TempDevice = presSelf; TempDevice != null;) {
            if (TempDevice.Desc.contains(TCPUDevices.d_Join)) {
                TempDeviceOwner = (TPrescalerDevice) TempDevice.getOwnerPrescaler();
            } else {
                if (TempDevice.PreDev instanceof TPrescalerDevice) {
                    TempDeviceOwner = (TPrescalerDevice) TempDevice.PreDev;
                } else {
                    TempDeviceOwner = null;
                }
            }

            if (TempDeviceOwner != null) {
                if (TempDeviceOwner.Desc.contains(TCPUDevices.d_Select) &&
                    !TempDeviceOwner.Desc.contains(TCPUDevices.d_Join))
                {
                    // Try to mark selected item in owner
                    for (i = 1; i <= TempDeviceOwner.NextDevNum; i++) {
                        if ((TempDeviceOwner.NextDev.a[i] == TempDevice) && !TempDeviceOwner.FSelPathSelected.a[i]) {
                            TempDeviceOwner.FSelPathSelected.a[i] = true;
                            Found = true;
                            break;
                        }
                    }

                    if (Found) {
                        return;
                    }
                }
            }
            TempDevice = TempDeviceOwner;
        }
    }

    /**
     * Tries to meet the timing of every child from the incoming Clock and scale Prs. It returns 1
     * on failure and 0 or 2 on acceptance; TPrescalerDevice_setFlags shows how child results fold.
     * The first matching case picks the branch, in this order: low and X together, low, extern, X,
     * both edges, CPU_DEVICES_Mul_Join, CPU_DEVICES_Select_Join with WhichAllow, join, mul, fixed
     * value, LowClock, shadowed serial, and otherwise the normal search over Presc.
     */
    @Override
    public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs) {
        int Result;
        int i, j, k;
        double ClkLow = 0.0, Diff = 0.0;
        long P, SavedP = 0, WasPrescVal;
        int OK;
        boolean DenyJoin;
        int SOK;
        TSerialDevice TmpS;
        boolean Found;
        TTimingDefinitions Tm = null;

        Result = 0;

        // The flag arrays are created only while null, sized by NextDevNum at that moment.
        if (FSatisfied == null)
            FSatisfied = new TSatisfiedArray(NextDevNum);

        if (FWasntSatisfied == null)
            FWasntSatisfied = new TSatisfiedArray(NextDevNum);

        if (FOnceSatisfied == null)
            FOnceSatisfied = new TSatisfiedArray(NextDevNum);

        if (FSelPathSelected == null) {
            FSelPathSelected = new TSatisfiedArray(NextDevNum);
            for (i = 1; i <= NextDevNum; i++) {
                FSelPathSelected.a[i] = false;
            }
        }

        // A device claimed by useDevice fails at once, before any flag is reset.
        if (FUsed > 0)
        { // device is in use
            return 1;
        }

        // For a spec with role InstructionClock, ActualClock is derived from the first range's
        // lowest value. Example: Clock 16000000, Prs 2 and From 4 give 2000000.
        if (SpecNum != 0) {
            for (i = 1; i <= SpecNum; i++) {
                if ("InstructionClock".contentEquals(Spec.a[i].Role)) {
                    ActualClock = Clock / (Prs * Presc.a[1].From);
                    break;
                }
            }
        }

        // FWasntSatisfied is cleared on every call that gets this far, so verifyNext sees only
        // failures from this pass.
        for (i = 1; i <= NextDevNum; i++) {
            FWasntSatisfied.a[i] = false;
        }

        if (Desc.contains(TCPUDevices.d_ExtComp)) {
            setExtendedComputingMode(this, CPU);
        }

        // With both low and X, only values 1 and 2 of the first range are handled. Value 1 passes
        // the incoming scale through, value 2 derives the scale from the CPU clock, and reaching
        // any other value returns the current Result at once.
        if (TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Low_X, Desc).isEmpty()) {

            for (i = 1; i <= NextDevNum; i++) {
                FSatisfied.a[i] = false;
            }

            OK = 2;
            P = Presc.a[1].From;
            do {
                switch ((int) P) {
                case 1:
                    PrescVal = 1;
                    for (i = 1; i <= NextDevNum; i++) {
                        Result = OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs, LastPrs), i, OK, this);
                    }
                    break;

                case 2:
                    for (i = 1; i <= NextDevNum; i++) {
                        FSatisfied.a[i] = false;
                    }

                    // Example: Clock 8000000 with CPU.getClock() 4 gives Prs 8000000 / 1E06 / 4 =
                    // 2 and PrescVal 2 after rounding. A CPU clock that is not positive returns 2.
                    ClkLow = CPU.getClock();
                    if (!(ClkLow > 0.0))
                        return 2;

                    Prs = Clock / 1E06 / ClkLow;

                    PrescVal = SYSTEM.Round(Prs);
                    for (i = 1; i <= NextDevNum; i++) {
                        Result = OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs, PrescVal), i, OK, this);
                    }
                    break;

                default:
                    return Result;
                }

                // The first accepted value ends the search.
                if (OK != 1) {
                    FTimingPossible = true;
                    return OK;
                }

                // The fold is reset before value 2 so the failure at value 1 does not carry over.
                // With a range of just 1..1, the loop then ends holding 2, and the call returns 2
                // rather than 1.
                if (P == 1) OK = 2;
                P++;
            } while (P <= Presc.a[1].Till);

            // verifyNext runs only when the last pass failed, to switch off the children that
            // failed.
            if (OK == 1) {
                verifyNext(this);
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }
        } else if (Desc.contains(TCPUDevices.d_Low)) {
            for (i = 1; i <= NextDevNum; i++) {
                FSatisfied.a[i] = false;
            }

            ClkLow = CPU.getClockLow();
            if (ClkLow <= 0) {
                Result = 2;
                FStopped = true;
                return Result;
            }

            Prs = Clock / 1000.0 / ClkLow; // 1000 to compute kHz from Hz

            PrescVal = 1;
            OK = 2;
            for (i = 1; i <= NextDevNum; i++) {
                // PrescVal is 1 here, so children see the derived scale unchanged.
                OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs * PrescVal, PrescVal), i, OK, this);
                Result = OK;
            }

            if (OK == 1) {
                verifyNext(this);
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }
        } else if (Desc.contains(TCPUDevices.d_Extern)) {
            // Same as the low branch, but the scale comes from CPU.getClock() with the 1E06 factor
            // also used in the low-and-X branch.
            for (i = 1; i <= NextDevNum; i++) {
                FSatisfied.a[i] = false;
            }

            ClkLow = CPU.getClock();
            if (ClkLow <= 0) {
                Result = 2;
                FStopped = true;
                return Result;
            }
            Prs = Clock / 1E06 / ClkLow;

            PrescVal = 1;
            OK = 2;
            for (i = 1; i <= NextDevNum; i++) {
                OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs * PrescVal, PrescVal), i, OK, this);
                Result = OK;
            }

            if (OK == 1) {
                verifyNext(this);
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }
        } else if (Desc.contains(TCPUDevices.d_X)) {
            // Unless this speed mode's slot holds the marker "#@enabled@#", the scale becomes
            // Clock / MinOutputClock, and a MinOutputClock under 1e-9 ends the branch with 2. With
            // the marker, the incoming Prs is kept and FSatisfied is not reset here.
            if (!"#@enabled@#".contentEquals(ZeroMinOutputClockReason[CPU.FPE_Sts_PrjNode.SpeedMode.ordinal()])) {
                for (i = 1; i <= NextDevNum; i++) {
                    FSatisfied.a[i] = false;
                }

                ClkLow = MinOutputClock;
                if (ClkLow < 1.0e-9) {
                    Result = 2;
                    FStopped = true;
                    return Result;
                }

                Prs = Clock / ClkLow;
            }

            // A scale this small returns the current Result, which is still 0.
            if (Prs < 1.0e-9)
                return Result;

            PrescVal = 1;
            OK = 2;
            for (i = 1; i <= NextDevNum; i++) {
                OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs * PrescVal, PrescVal), i, OK, this);
                Result = OK;
            }

            // Unlike the low and extern branches, failure here returns without calling verifyNext.
            if (OK == 1) {
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }
        } else if (Desc.contains(TCPUDevices.d_BothEdges)) {
            // Needs exactly two children and accepts a value when at least one of them accepts it.
            DelphiSystem.Assert(NextDevNum == 2,
                "Device " + getDeviceName() + " with selected 'both' property requires 2 connected devices");

            OK = 0;
            for (i = 1; i <= PrescNum; i++) {
                P = Presc.a[i].From;
                while (true) {
                    for (k = 1; k <= NextDevNum; k++) {
                        FSatisfied.a[k] = false;
                    }

                    // Each candidate starts from a cleared state, which also clears
                    // FLastOwnerPresc and the timing state of the whole subtree.
                    clearTimingFunctionality(false);
                    // The output clock is Clock / Prs / P. Once it falls under MinOutputClock, the
                    // search returns 1 without trying further values.
                    if (MinOutputClock > Clock / Prs / P) {
                        return 1;
                    }

                    // For the first child, SOK is set to 1 so that child's own result passes
                    // through. For the second child, SOK holds the first result and the pair
                    // becomes 0 when either result is 0, 1 when both are 1, and otherwise 2.
                    // Example: results 1 and 2 give 2, 1 and 0 give 0, and 1 and 1 give 1.
                    for (j = 1; j <= NextDevNum; j++) {
                        if (j > 1) {
                            SOK = OK;
                            OK = 2;
                        } else {
                            OK = 2;
                            SOK = 1;
                        }

                        OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[j]).tryTiming(this, Clock, Prs * P, P), j, OK, this);

                        if (SOK != 1 || OK != 1) {
                            if (SOK != 0 && OK != 0) {
                                OK = 2;
                            } else {
                                OK = 0;
                            }
                        }
                    }

                    // Both children are marked satisfied and once satisfied, whichever of them
                    // actually accepted.
                    if (OK != 1) {
                        PrescVal = P;
                        for (k = 1; k <= NextDevNum; k++) {
                            FSatisfied.a[k] = true;
                            FOnceSatisfied.a[k] = true;
                        }

                        FTimingPossible = true;
                        return OK;
                    }
                    if (!(++P <= Presc.a[i].Till)) {
                        break;
                    }
                }
            }

            // After every value fails, the state is cleared again so nothing from the last attempt
            // remains.
            clearTimingFunctionality(false);
            Result = 1;
            return Result;
        } else if (TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Mul_Join, Desc).isEmpty()) {

            // For a device with every characteristic in CPU_DEVICES_Mul_Join, a second owner is
            // refused while the first owner's timing stands. The same owner clears FTimingPossible
            // and retries.
            if (FTimingPossible) {
                if (FLastOwnerPresc != OwnerPresc) {
                    return 0; // joins can only be used sequentially
                }

                FTimingPossible = false;
            }

            for (i = 1; i <= NextDevNum; i++)
                FSatisfied.a[i] = false;

            PrescVal = 1;

            // When the owner changes, a join that is also a select marks its path in select
            // ancestors through setLastOwnerPresc; otherwise only the owner is recorded.
            if (FLastOwnerPresc != OwnerPresc) {
                if (Desc.contains(TCPUDevices.d_Join) && Desc.contains(TCPUDevices.d_Select)) {
                    setLastOwnerPresc(OwnerPresc, this);
                } else {
                    FLastOwnerPresc = OwnerPresc;
                }
            }

            // Any non-zero child result, 2 included, makes the call return 1; only all-zero
            // results return 2. FSatisfied is reset but never set in this branch.
            OK = 2;
            for (i = 1; i <= NextDevNum; i++) {
                if (((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs, LastPrs) != 0)
                    Result = OK = 1;
            }

            if (OK == 1) {
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }

        } else if (TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Select_Join, Desc).isEmpty()
                && WhichAllow != null) {

            // Only WhichAllow may drive this device, and any other owner gets 2. Child results
            // fold as any 1 gives 1, else any 0 gives 0, else 2, without touching the per-child
            // flags.
            if (WhichAllow != (TPrescalerDevice) OwnerPresc) {
                return 2;
            }

            for (i = 1; i <= NextDevNum; i++)
                FSatisfied.a[i] = false;

            PrescVal = 1;

            if (FLastOwnerPresc != OwnerPresc) {
                setLastOwnerPresc(OwnerPresc, this);
            }

            OK = 2;
            for (i = 1; i <= NextDevNum; i++) {
                SOK = ((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs, LastPrs);

                if (SOK == 1) {
                    Result = OK = 1;
                } else if (SOK == 0) {
                    if (OK == 2)
                        OK = 0;
                }
            }

            if (OK == 1) {
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }
        } else if (Desc.contains(TCPUDevices.d_Join)) {

            // A plain join, also reached by a select-join whose WhichAllow is null. An owner other
            // than the recorded one is refused while the timing stands.
            if (FTimingPossible && (FLastOwnerPresc != OwnerPresc)) {
                return 0; // joins can only be used sequentially
            }

            for (i = 1; i <= NextDevNum; i++)
                FSatisfied.a[i] = false;

            PrescVal = 1;

            DenyJoin = false;
            // An owner on the FWhichDeny list still tries the children below but is not recorded
            // as FLastOwnerPresc.
            if (FLastOwnerPresc != OwnerPresc) { // Check if requested owner is allowed to use Join:
                for (i = 1; i <= FWhichDenyNum; i++) {
                    if (FWhichDeny.a[i] == OwnerPresc) {
                        DenyJoin = true;
                        break;
                    }
                }

                if (!DenyJoin) {
                    if (Desc.contains(TCPUDevices.d_Join) && Desc.contains(TCPUDevices.d_Select)) {
                        setLastOwnerPresc(OwnerPresc, this);
                    } else {
                        FLastOwnerPresc = OwnerPresc;
                    }
                }
            }

            // The first child returning 1 fails the whole join. Otherwise the join succeeds with
            // 0, including when children return 2.
            for (i = 1; i <= NextDevNum; i++) {
                if (((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs, LastPrs) == 1) {
                    return 1;
                }
            }

            FTimingPossible = true;
            Result = 0;
            return Result;
        } else if (Desc.contains(TCPUDevices.d_Mul)) {
            // Multiplier: the output clock is P * Clock / Prs, and children receive Prs / P with 1
            // / P as their last factor. Example: Prs 2 and P 4 give children 0.5. A fixed value
            // replaces the range search and is tried once.
            for (i = 1; i <= PrescNum; i++) {
                if (isFixed()) {
                    P = getFixedVal();
                } else {
                    P = Presc.a[i].From;
                }

                while (true) {
                    OK = 2;

                    for (k = 1; k <= NextDevNum; k++) {
                        FSatisfied.a[k] = false;
                    }

                    // The first value whose output lies under MinOutputClock returns 1 without
                    // trying larger values.
                    if (MinOutputClock > P * Clock / Prs) {
                        return 1;
                    }

                    for (j = 1; j <= NextDevNum; j++) {
                        OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[j]).tryTiming(this, Clock, Prs / P, 1.0 / P), j, OK, this);
                    }

                    if (OK != 1) {
                        PrescVal = P;
                        FTimingPossible = true;
                        return OK;
                    }

                    // A fixed value stops after one try; both this check and the outer break use
                    // isFixed.
                    if (!(++P <= Presc.a[i].Till && !isFixed())) {
                        break;
                    }
                }

                if (isFixed()) {
                    break;
                }
            }

            // Every value failed, so the children that failed are disabled.
            verifyNext(this);
            Result = 1;
            return Result;
        } else if (isFixed()) {
            // A fixed value is the only candidate, and a failure returns without calling
            // verifyNext.
            PrescVal = getFixedVal();

            for (i = 1; i <= NextDevNum; i++) {
                FSatisfied.a[i] = false;
            }

            // Example: Clock 8000000, Prs 1 and fixed value 8 give an output of 1000000; a
            // MinOutputClock above that returns 1.
            if (MinOutputClock > Clock / Prs / PrescVal) {
                return 1;
            }

            // Extended computing devices below receive this value before the children are tried.
            if (Desc.contains(TCPUDevices.d_ExtComp)) {
                setExtendedComputingPrescVal(this, PrescVal, ii, jj);
            }

            OK = 2;
            if (Desc.contains(TCPUDevices.d_PrescalerSystem)) {
                for (i = 1; i <= NextDevNum; i++) {
                    OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs * PrescVal, PrescVal), i, OK, this);
                    Result = OK;
                }
            } else {
                for (i = 1; i <= NextDevNum; i++) {
                    OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs * PrescVal, PrescVal), i, OK, this);
                    Result = OK;
                }
            }

            if (OK == 1) {
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }
        } else if (LowClock) {
            // Pass-through: children receive the incoming scale times 1.
            PrescVal = 1;

            OK = 2;
            for (i = 1; i <= NextDevNum; i++)
            {
                FSatisfied.a[i] = false;
            }

            for (i = 1; i <= NextDevNum; i++) {
                OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[i]).tryTiming(this, Clock, Prs * PrescVal, PrescVal), i, OK, this);
                Result = OK;
            }

            if (OK == 1) {
                return Result;
            } else {
                FTimingPossible = true;
                Result = OK;
                return Result;
            }
        } else if ((Desc.contains(TCPUDevices.d_Shadowed) && (NextDevNum == 1) &&
                                (NextDev.a[1].contains(TAnyDevice.CPU_DEVICES_Serial)) &&
                                (((TSerialDevice) NextDev.a[1]).WantedTiming.NumItems == 1))) {
            // Pick the prescaler value giving the smallest deviation of the serial timing
            TmpS = (TSerialDevice) NextDev.a[1];
            // Accepted candidates are compared by the distance between the first wanted item and
            // its computed total. Only a strictly smaller distance replaces the best, so ties keep
            // the smallest value. The best WantedTiming object and value are put back on return.
            Found = false;

            FSatisfied.a[1] = false;

            for (i = 1; i <= PrescNum; i++) {
                P = Presc.a[i].From;
                while (true) {
                    // Reaching MinOutputClock ends the search early: with a best candidate, that
                    // candidate is put back and 0 returned; without one, 1 is returned.
                    if (MinOutputClock > Clock / Prs / P) {
                        if (!Found) {
                            Result = 1;
                        } else {
                            TmpS.WantedTiming = Tm;
                            Result = 0;
                            PrescVal = SavedP;
                        }
                        return Result;
                    }

                    if (((TDevHierarchy) NextDev.a[1]).tryTiming(this, Clock, Prs * P, P) != 1) {
                        FSatisfied.a[1] = true;
                        FOnceSatisfied.a[1] = true;
                        FTimingPossible = true;

                        if (!Found) {
                            Tm = TmpS.WantedTiming;

                            Found = true;
                            SavedP = P;
                            // Example: Items[1] 9600 with Total[1] 9615 gives a distance of 15; a
                            // later candidate with a total of 9590 gives 10 and replaces it.
                            Diff = Math.abs(TmpS.WantedTiming.Items[1] - TmpS.WantedTiming.Total[1]);
                        } else {
                            if (Diff > Math.abs(TmpS.WantedTiming.Items[1] - TmpS.WantedTiming.Total[1])) {
                                Tm = TmpS.WantedTiming;
                                SavedP = P;
                                Diff = Math.abs(TmpS.WantedTiming.Items[1] - TmpS.WantedTiming.Total[1]);
                            }
                        }
                    }
                    if (!(++P <= Presc.a[i].Till)) {
                        break;
                    }
                }
            }

            if (!Found) {
                Result = 1;
                return Result;
            }

            TmpS.WantedTiming = Tm;

            Result = 0;
            PrescVal = SavedP;
            return Result;
        }

        //  ================= normal clock distribution ===
        WasPrescVal = PrescVal;

        // -1 first resets ExtendedComputingFirstPresc in the devices below, so this search starts
        // without an earlier first value.
        if (Desc.contains(TCPUDevices.d_ExtComp)) {
            setExtendedComputingPrescVal(this, -1, ii, jj);
        }

        // Normal search: every value of every range in order, and the first acceptable value wins.
        // Example: ranges 1..4 and 16..16 try 1, 2, 3, 4 and 16.
        for (i = 1; i <= PrescNum; i++) {
            P = Presc.a[i].From;

            while (true) {
                OK = 2;

                for (k = 1; k <= NextDevNum; k++) {
                    FSatisfied.a[k] = false;
                }

                // The output clock is Clock / Prs / P; once it is under MinOutputClock the call
                // returns 1 without trying larger values.
                if (MinOutputClock > Clock / Prs / P) {
                    return 1;
                }

                // PrescVal holds the candidate while the children are tried.
                PrescVal = P;
                if (Desc.contains(TCPUDevices.d_ExtComp)) {
                    setExtendedComputingPrescVal(this, P, ii, jj);
                }

                for (j = 1; j <= NextDevNum; j++) {
                    // A switch with WhichAllow tries only that child; the other children stay
                    // unsatisfied for this pass.
                    if (Desc.contains(TCPUDevices.d_SWITCH) && WhichAllow != null) {
                        if (WhichAllow == (TDevHierarchy) NextDev.a[j]) {
                            OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[j]).tryTiming(this, Clock, Prs * P, P), j, OK, this);
                        }
                    } else {
                        OK = TPrescalerDevice_setFlags(((TDevHierarchy) NextDev.a[j]).tryTiming(this, Clock, Prs * P, P), j, OK, this);
                    }
                }

                // In a select, a child that is both on the marked path and satisfied makes the
                // value accepted with 0, even when other children failed. d_SpecClkDistr turns
                // this rule off.
                if (Desc.contains(TCPUDevices.d_Select) && (FSelPathSelected != null) && !Desc.contains(TCPUDevices.d_SpecClkDistr)) {
                    for (k = 1; k <= NextDevNum; k++) {
                        if (FSelPathSelected.a[k] && FSatisfied.a[k]) {
                            OK = 0;
                        }
                    }
                }

                if (OK != 1) {
                    PrescVal = P;
                    FTimingPossible = true;
                    Result = OK;

                    // With extended computing, a first value recorded by a device below replaces
                    // the accepted value unless it is -1.
                    if (Desc.contains(TCPUDevices.d_ExtComp)) {
                        P = getExtendedComputingPrescVal(this);
                        if (P != -1) {
                            PrescVal = P;
                        }
                    }

                    return Result;
                }

                if (!(++P <= Presc.a[i].Till)) {
                    break;
                }
            }
        }

        // Every value failed: the earlier PrescVal is put back and failing children are disabled.
        PrescVal = WasPrescVal;
        Result = 1;

        verifyNext(this);
        return Result;
    }

    /**
     * Disables with no parent, so the join-select owner check in disableTimingFun is skipped.
     */
    @Override
    public void disableTiming()
    {
        disableTimingFun(null);
    }

    /**
     * Disables the children that were not satisfied, recursing into prescalers. It returns false
     * without changing anything when this join-select is owned by a prescaler other than
     * ParentDev. Otherwise the result is the answer of the last prescaler child visited, because
     * each recursive answer overwrites the previous one, and true when there is none.
     */
    public boolean disableTimingFun(TDevHierarchy ParentDev)
    {
        boolean Result = false;

        int j;
        boolean OneOK;

        Result = true;

        if (ParentDev != null)
        {
            if (Desc.contains(TCPUDevices.d_Join) && Desc.contains(TCPUDevices.d_Select) && (ParentDev != FLastOwnerPresc))
            {
                return false;
            }
        }

        OneOK = false;

        if (FSatisfied != null)
        {
            for (j = 1; j <= NextDevNum; j++)
            {
                if (FSatisfied.a[j])
                {
                    OneOK = true;
                }
                else if (NextDev.a[j] instanceof TPrescalerDevice)
                {
                    Result = ((TPrescalerDevice) NextDev.a[j]).disableTimingFun(this);
                }
                else
                {
                    ((TDevHierarchy) NextDev.a[j]).disableTiming();
                }
            }
        }

        // With no satisfied child, or with flags never created, PrescVal is reset to 0.
        if (!OneOK) {
            PrescVal = 0;
        }

        FStopped = false;
        // FOnceSatisfied is cleared when it exists; both returns give the same value.
        if (FOnceSatisfied != null)
        {
            for (j = 1; j <= NextDevNum; j++)
            {
                FOnceSatisfied.a[j] = false;
            }

            return Result;
        }
        else
        {
            return Result;
        }
    }

    /**
     * Resets timing state for this device and its whole subtree: the owner link, failure flags,
     * once-satisfied flags and path marks. FSatisfied is left as it is, since each tryTiming pass
     * resets it. FWasntSatisfied is cleared under the FOnceSatisfied null test, because tryTiming
     * creates both together.
     */
    @Override
    public void clearTimingFunctionality(boolean ClearingAll) {
        int j;

        FLastOwnerPresc = null;

        super.clearTimingFunctionality(ClearingAll);
        for (j = 1; j <= NextDevNum; j++) {
            ((TDevHierarchy) NextDev.a[j]).clearTimingFunctionality(ClearingAll);

            if (FOnceSatisfied != null)
            {
                FOnceSatisfied.a[j] = false;
                FWasntSatisfied.a[j] = false;
            }

            if (FSelPathSelected != null)
            {
                FSelPathSelected.a[j] = false;
            }
        }

        FStopped = false;
    }

    /**
     * Appends the timing errors of children. It returns at once when timing was possible and sets
     * FTimingPossible at the end, so a repeated call writes nothing.
     */
    @Override
    public void writeTimingErrors(TNameField DevNames, TStringList ErrList) {
        int i, j, Cnt = 0;
        boolean DevSatisfied, DevOnceSatisfied;

        DevSatisfied = false;
        DevOnceSatisfied = false;

        if (FTimingPossible)
            return;

        // LowClockIsOff on the project node is set only while the children are called. It is true
        // for a low prescaler without X whose low clock is not positive, and is put back
        // afterwards.
        boolean WasLowClockOff = CPU.FPE_Sts_PrjNode.LowClockIsOff;

        CPU.FPE_Sts_PrjNode.LowClockIsOff = Desc.contains(TCPUDevices.d_Low)
                    && !Desc.contains(TCPUDevices.d_X) && (CPU.getClockLow() <= 0);

        // Both-edge devices let every child report.
        if (Desc.contains(TCPUDevices.d_BothEdges)) {
            for (j = 1; j <= NextDevNum; j++) {
                ((TDevHierarchy) NextDev.a[j]).writeTimingErrors(DevNames, ErrList);
            }
        } else {
            DevSatisfied = false;
            // First pass over used children: a child counts as satisfied when every wanted timing
            // item is satisfied. Children with no items are skipped and neither count nor report,
            // and children of other classes never count. An unsatisfied child that is not timing
            // possible reports its errors, followed by a blank line unless the list already ends
            // with an empty entry.
            for (j = 1; j <= NextDevNum; j++) {
                if (((TDevHierarchy) NextDev.a[j]).FUsed > 0) {
                    DevOnceSatisfied = true;

                    if (NextDev.a[j] instanceof TADModeDevice)
                    {
                        if (((TADModeDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                        {
                            continue;
                        }

                        for (i = 1; i <= (((TADModeDevice) (NextDev.a[j])).WantedTiming.NumItems); i++)
                        {
                            if (!(((TADModeDevice) (NextDev.a[j])).WantedTiming.Satisfied[i])) {
                                DevOnceSatisfied = false;
                                break;
                            }
                        }
                    }
                    else if (NextDev.a[j] instanceof TCCFDevice)
                    {
                        if (((TCCFDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                        {
                             continue;
                        }

                        for (i = 1; i <= ((TCCFDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                            if (!((TCCFDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                DevOnceSatisfied = false;
                                break;
                            }
                        }
                    }
                    else if (NextDev.a[j] instanceof TSerialDevice)
                    {
                        if (((TSerialDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                        {
                             continue;
                        }

                        for (i = 1; i <= ((TSerialDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                            if (!((TSerialDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                DevOnceSatisfied = false;
                                break;
                            }
                        }
                    }
                    else if (NextDev.a[j] instanceof TSimpleTimingDevice)
                    {
                        if (((TSimpleTimingDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                        {
                             continue;
                        }

                        for (i = 1; i <= ((TSimpleTimingDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                            if (!((TSimpleTimingDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                DevOnceSatisfied = false;
                                break;
                            }
                        }
                    }
                    else if (NextDev.a[j] instanceof TTimerDevice)
                    {
                        if (((TTimerDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                        {
                             continue;
                        }

                        for (i = 1; i <= ((TTimerDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                            if (!((TTimerDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                DevOnceSatisfied = false;
                                break;
                            }
                        }
                    }
                    else
                    {
                        DevOnceSatisfied = false;
                    }

                    if (DevOnceSatisfied) {
                        DevSatisfied = true;
                    } else {
                        if (!((TDevHierarchy) NextDev.a[j]).FTimingPossible) {
                            ((TDevHierarchy) NextDev.a[j]).writeTimingErrors(DevNames, ErrList);
                            Cnt = ErrList.count();
                            if (Cnt > 0) {
                                if ((ErrList.get(Cnt - 1)).length() != 0) {
                                    ErrList.add("");
                                }
                            }
                        }
                    }
                }
            }

            // This pass runs only when at least one child was fully satisfied, and then satisfied
            // children that are still not timing possible also report. Children of other classes
            // are not marked unsatisfied here, so they report too when not timing possible.
            if (DevSatisfied) {
                for (j = 1; j <= NextDevNum; j++) {
                    if (((TDevHierarchy) NextDev.a[j]).FUsed > 0) {
                        DevOnceSatisfied = true;
                        if (NextDev.a[j] instanceof TADModeDevice)
                        {
                            if (((TADModeDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                            {
                                continue;
                            }

                            for (i = 1; i <= ((TADModeDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                                if (!((TADModeDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                    DevOnceSatisfied = false;
                                    break;
                                }
                            }
                        } else if (NextDev.a[j] instanceof TCCFDevice)
                        {
                            if (((TCCFDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                            {
                                continue;
                            }

                             for (i = 1; i <= ((TCCFDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                                 if (!((TCCFDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                     DevOnceSatisfied = false;
                                     break;
                                 }
                             }
                        } else if (NextDev.a[j] instanceof TSerialDevice)
                        {
                            if (((TSerialDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                            {
                                continue;
                            }

                             for (i = 1; i <= ((TSerialDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                                 if (!((TSerialDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                     DevOnceSatisfied = false;
                                     break;
                                 }
                             }
                        } else if (NextDev.a[j] instanceof TSimpleTimingDevice)
                        {
                            if (((TSimpleTimingDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                            {
                                continue;
                            }

                             for (i = 1; i <= ((TSimpleTimingDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                                 if (!((TSimpleTimingDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                     DevOnceSatisfied = false;
                                     break;
                                 }
                             }
                        } else if (NextDev.a[j] instanceof TTimerDevice)
                        {
                            if (((TTimerDevice) (NextDev.a[j])).WantedTiming.NumItems == 0)
                            {
                                continue;
                            }

                             for (i = 1; i <= ((TTimerDevice) (NextDev.a[j])).WantedTiming.NumItems; i++) {
                                 if (!((TTimerDevice) (NextDev.a[j])).WantedTiming.Satisfied[i]) {
                                     DevOnceSatisfied = false;
                                     break;
                                 }
                             }
                        }

                        if (DevOnceSatisfied && !((TDevHierarchy) NextDev.a[j]).FTimingPossible) {
                            ((TDevHierarchy) NextDev.a[j]).writeTimingErrors(DevNames, ErrList);
                        }
                    }
                }
            }

            // Children of any class other than these four report whenever they are not timing
            // possible, whether used or not.
            for (j = 1; j <= NextDevNum; j++) {
                if (!(NextDev.a[j] instanceof TADModeDevice) && !(NextDev.a[j] instanceof TCCFDevice)
                        && !(NextDev.a[j] instanceof TSerialDevice)
                        && !(NextDev.a[j] instanceof TSimpleTimingDevice)
                        && !((TDevHierarchy) NextDev.a[j]).FTimingPossible) {
                    ((TDevHierarchy) NextDev.a[j]).writeTimingErrors(DevNames, ErrList);
                }
            }
        }

        CPU.FPE_Sts_PrjNode.LowClockIsOff = WasLowClockOff;

        // Marks this device as handled, so the check at the start of the method skips it next
        // time.
        FTimingPossible = true;
    }

    /**
     * Collects the timing boundaries reachable by the devices below and merges them with
     * ModelBnd.joinBoundariesArray. It follows the branch order of tryTiming and derives the scale
     * the same way. DevConnected becomes true when any child reports a connection, and each child
     * call is seeded with the connection state gathered so far. A device in use yields null.
     */
    @Override
    public TPBoundariesArray getTimingPossibilities(TDevHierarchy OwnerPresc, int ix, int jx, double Clock, double Pres,
        long MinCount, long MaxCount, SYSTEM_PBOOLEAN DevConnected)
    {

        TPBoundariesArray Result = null;
        int i, j;
        long PP, WasPrescVal;
        double ClkLow;
        TPBoundariesArray OldRes, Res;
        boolean AnyDevConnected = false;
        SYSTEM_PBOOLEAN Connected;

        Result = null;
        DevConnected.val = false;
        if (FUsed > 0)
        {
            return null;
        }

        // Unlike tryTiming, each pass keeps only the first child with a non-null result, and
        // values other than 1 and 2 are passed over.
        if (TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Low_X, Desc).isEmpty())
        {
            OldRes = null;
            Res = null;
            PP = Presc.a[1].From;

            do {
                switch ((int) PP) {
                case 1:
                    for (i = 1; i <= NextDevNum; i++) {
                        Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                        OldRes = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock, Pres, MinCount, MaxCount, Connected);
                        AnyDevConnected = Connected.val;
                        if (AnyDevConnected) {
                            DevConnected.val = true;
                        }
                        if (OldRes != null)
                            break;
                    }

                    break;
                case 2:
                    ClkLow = CPU.getClock();
                    // A CPU clock that is not positive returns only what value 1 produced.
                    if (!(ClkLow > 0.0))
                        return OldRes;

                    Pres = Clock / 1E06 / ClkLow;

                    for (i = 1; i <= NextDevNum; i++) {
                        Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                        Res = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock, Pres, MinCount, MaxCount, Connected);
                        AnyDevConnected = Connected.val;
                        if (AnyDevConnected) {
                            DevConnected.val = true;
                        }
                        if (Res != null)
                            break;
                    }

                    break;
                }

                PP++;
            } while (PP <= Presc.a[1].Till);

            // The results for values 1 and 2 are merged when both exist; otherwise whichever one
            // exists is returned.
            if (OldRes == null) {
                Result = Res;
            } else {
                if (Res == null) {
                    Result = OldRes;
                } else {
                    OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
                    Result = OldRes;
                }
            }

            return Result;

        } else if (Desc.contains(TCPUDevices.d_Low))
        {
            ClkLow = CPU.getClockLow();
            if (ClkLow <= 0)
                return Result;

            Pres = Clock / 1000.0 / ClkLow; // 1000 to compute kHz from Hz

            OldRes = null;
            for (i = 1; i <= NextDevNum; i++) {
                Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                Res = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock, Pres, MinCount, MaxCount, Connected);
                AnyDevConnected = Connected.val;
                if (AnyDevConnected) {
                    DevConnected.val = true;
                }
                if (Res != null)
                    OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
            }

            return OldRes;

        } else if (Desc.contains(TCPUDevices.d_Extern)) {
            ClkLow = CPU.getClock();
            if (ClkLow <= 0)
                return Result;
            Pres = Clock / 1E06 / ClkLow;

            OldRes = null;
            for (i = 1; i <= NextDevNum; i++) {
                Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                Res = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock, Pres, MinCount, MaxCount, Connected);
                AnyDevConnected = Connected.val;
                if (AnyDevConnected) {
                    DevConnected.val = true;
                }
                if (Res != null)
                    OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
            }

            return OldRes;

        } else if (Desc.contains(TCPUDevices.d_X)) {
            // Same marker rule as in tryTiming: without "#@enabled@#", the scale becomes Clock /
            // MinOutputClock, and a MinOutputClock that is not positive yields null.
            if (!"#@enabled@#".contentEquals(ZeroMinOutputClockReason[CPU.FPE_Sts_PrjNode.SpeedMode.ordinal()])) {
                ClkLow = MinOutputClock;
                if (ClkLow <= 0.0) {
                    return Result;
                }
                Pres = Clock / ClkLow;
            }

            OldRes = null;
            for (i = 1; i <= NextDevNum; i++) {
                Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                Res = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock, Pres, MinCount, MaxCount, Connected);
                AnyDevConnected = Connected.val;
                if (AnyDevConnected) {
                    DevConnected.val = true;
                }
                if (Res != null)
                    OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
            }

            return OldRes;
        }

        // A select-join with WhichAllow answers only to that owner, and this is checked before the
        // join merge below.
        if (Desc.contains(TCPUDevices.d_Select) && Desc.contains(TCPUDevices.d_Join) && WhichAllow != null
                && WhichAllow != OwnerPresc) {
            return null;
        }

        if (Desc.contains(TCPUDevices.d_Join)) {

            OldRes = null;
            for (i = 1; i <= NextDevNum; i++) {
                Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                Res = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock, Pres, MinCount, MaxCount, Connected);
                AnyDevConnected = Connected.val;
                if (AnyDevConnected) {
                    DevConnected.val = true;
                }
                if (Res != null)
                    OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
            }

            return OldRes;
        } else if (Desc.contains(TCPUDevices.d_Mul)) {
            // For each value, children see Pres / PP. The first value whose output PP * Clock /
            // Pres is under MinOutputClock returns what was gathered so far.
            OldRes = null;
            for (i = 1; i <= PrescNum; i++) {
                if (isFixed()) {
                    PP = getFixedVal();
                } else {
                    PP = Presc.a[i].From;
                }

                while (true) {
                    if (MinOutputClock > PP * Clock / Pres) {
                        return OldRes;
                    }

                    for (j = 1; j <= NextDevNum; j++) {
                        Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                        Res = ((TDevHierarchy) NextDev.a[j]).getTimingPossibilities(this, ix, jx, Clock, Pres / PP, MinCount, MaxCount, Connected);
                        AnyDevConnected = Connected.val;
                        if (AnyDevConnected) {
                            DevConnected.val = true;
                        }

                        if (Res != null)
                            OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
                    }

                    if (!(++PP <= Presc.a[i].Till && !isFixed())) {
                        break;
                    }
                }

                if (isFixed()) {
                    break;
                }
            }

            Result = OldRes;
            return Result;
        } else if (isFixed()) {
            // The scale is multiplied by the fixed value once. Example: Pres 2 and fixed value 4
            // give 8, and with Clock 8000000 the output is 1000000.
            Pres = getFixedVal() * Pres;
            if (MinOutputClock > Clock / Pres) {
                return Result;
            }
            OldRes = null;
            for (i = 1; i <= NextDevNum; i++) {
                Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                Res = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock, Pres, MinCount, MaxCount, Connected);
                AnyDevConnected = Connected.val;
                if (AnyDevConnected) {
                    DevConnected.val = true;
                }
                if (Res != null)
                    OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
            }
            return OldRes;
        } else if (LowClock) {

            OldRes = null;
            for (i = 1; i <= NextDevNum; i++) {
                Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                Res = ((TDevHierarchy) NextDev.a[i]).getTimingPossibilities(this, ix, jx, Clock,
                    Pres, MinCount, MaxCount, Connected);
                AnyDevConnected = Connected.val;

                if (AnyDevConnected) {
                    DevConnected.val = true;
                }

                if (Res != null)
                    OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
            }
            return OldRes;

            //  ================= normal clock distribution ===
        } else {
            OldRes = null;
            // PrescVal is set to each value while children are probed, and is put back only when
            // the ranges are exhausted.
            WasPrescVal = PrescVal; //  save for recursion

            // With no children there is nothing to probe, so the result is null.
            if (NextDevNum == 0) {
                return null;
            }

            AnyDevConnected = false;

            for (i = 1; i <= PrescNum; i++) {
                PP = Presc.a[i].From;

                while (true) {
                    if (MinOutputClock > Clock / Pres / PP) {
                        return OldRes;
                    }

                    PrescVal = PP;

                    for (j = 1; j <= NextDevNum; j++) {
                        Connected = new SYSTEM_PBOOLEAN(AnyDevConnected);
                        Res = ((TDevHierarchy) NextDev.a[j]).getTimingPossibilities(this, ix, jx, Clock, Pres * PP,
                            MinCount, MaxCount, Connected);
                        AnyDevConnected = Connected.val;

                        if (AnyDevConnected) {
                            DevConnected.val = true;
                        }

                        if (Res != null) {
                            OldRes = ModelBnd.joinBoundariesArray(OldRes, Res);
                        }
                    }

                    // The search goes past a value only while some child has reported a
                    // connection. Example: range 1..8 with no connected child stops after value 1.
                    if (!(++PP <= Presc.a[i].Till && DevConnected.val)) {
                        break;
                    }
                }
            }

            PrescVal = WasPrescVal; //  move back value saved for recursion
            Result = OldRes;
            return Result;
        }
    }

    /**
     * Passes a constant-path flag down. The low, X, fixed and LowClock branches keep the caller's
     * flag for themselves and their children. The low-and-X branch, the join branch and every
     * device reaching the last branch force false downstream.
     */
    @Override
    public void setTimePath(boolean isConstant) {
        int i;
        if (TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Low_X, Desc).isEmpty()) {
            for (i = 1; i <= NextDevNum; i++)
                ((TDevHierarchy) NextDev.a[i]).setTimePath(false);

            FConstantPath = false;
        } else if (Desc.contains(TCPUDevices.d_Low)) {
            for (i = 1; i <= NextDevNum; i++)
                ((TDevHierarchy) NextDev.a[i]).setTimePath(isConstant);

            FConstantPath = isConstant;
        } else if (Desc.contains(TCPUDevices.d_X)) {
            for (i = 1; i <= NextDevNum; i++)
                ((TDevHierarchy) NextDev.a[i]).setTimePath(isConstant);

            FConstantPath = isConstant;
        } else if (Desc.contains(TCPUDevices.d_Join)) {
            for (i = 1; i <= NextDevNum; i++)
                ((TDevHierarchy) NextDev.a[i]).setTimePath(false);

            FConstantPath = false;
        } else if (isFixed()) {
            for (i = 1; i <= NextDevNum; i++)
                ((TDevHierarchy) NextDev.a[i]).setTimePath(isConstant);

            FConstantPath = isConstant;
        } else if (LowClock) {
            for (i = 1; i <= NextDevNum; i++)
                ((TDevHierarchy) NextDev.a[i]).setTimePath(isConstant);

            FConstantPath = isConstant;
        } else {
            for (i = 1; i <= NextDevNum; i++)
                ((TDevHierarchy) NextDev.a[i]).setTimePath(false);

            FConstantPath = false;
        }
    }

    /**
     * Returns the factor this device applies to the scale, checking characteristics in the same
     * order as tryTiming. It sets PrescIsFixed for the low-and-X, low and extern cases and for X
     * without the marker. Examples: a low clock of 32 with Clock 4000000 gives 125, a mul with
     * fixed value 4 gives 0.25, and a single range 8..8 gives 8.
     */
    public double getPrescFuncVal(double Clock, SYSTEM_PBOOLEAN PrescIsFixed)
    {
        double Result = 0.0;
        double ClkLow = 0.0;

        PrescIsFixed.val = false;

        if (TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Low_X, Desc).isEmpty()) {
            Result = Modeldev.getPrescVal(this);
            PrescIsFixed.val = true;
        } else if (Desc.contains(TCPUDevices.d_Low)) {
            ClkLow = CPU.getClockLow();

            if (ClkLow != 0.0)
                Result = Clock / 1000.0 / ClkLow;
            else
                Result = 0.0;

            PrescIsFixed.val = true;
        } else if (Desc.contains(TCPUDevices.d_Extern)) {
            ClkLow = CPU.getClock();

            if (ClkLow != 0.0)
                Result = Clock / 1E06 / ClkLow;
            else
                Result = 0.0;

            PrescIsFixed.val = true;
        } else if (Desc.contains(TCPUDevices.d_X)) {
            // With the marker, the factor is 1 and PrescIsFixed stays false.
            if ("#@enabled@#".contentEquals(ZeroMinOutputClockReason[CPU.FPE_Sts_PrjNode.SpeedMode.ordinal()]))
                Result = 1.0;
            else {
                ClkLow = MinOutputClock;

                if (ClkLow != 0.0)
                    Result = Clock / ClkLow;
                else
                    Result = 0.0;

                PrescIsFixed.val = true;
            }
        } else if (Desc.contains(TCPUDevices.d_BothEdges)) {
            Result = Modeldev.getPrescVal(this);
        } else if (TAnyDevice.diff(TAnyDevice.CPU_DEVICES_Mul_Join, Desc).isEmpty()) {
            Result = Modeldev.getPrescVal(this);
        } else if (Desc.contains(TCPUDevices.d_Join) ||
                            Desc.contains(TCPUDevices.d_Select))
        {
            // A join or select not caught by the combinations above passes the scale unchanged.
            Result = 1.0;
        } else if (Desc.contains(TCPUDevices.d_Mul)) {
            // A multiplier returns the reciprocal of its value; a value of zero gives 0 rather
            // than a division by zero.
            if (isFixed()) {
                if (getFixedVal() != 0)
                    Result = 1.0 / getFixedVal();
                else
                    Result = 0.0;
            } else {
                if (Modeldev.getPrescVal(this) != 0)
                    Result = 1.0 / Modeldev.getPrescVal(this);
                else
                    Result = 0.0;
            }
        } else if (isFixed()) {
            Result = getFixedVal();
        } else if (LowClock) {
            Result = Modeldev.getPrescVal(this);
        } else if (Desc.contains(TCPUDevices.d_Shadowed)) {
            Result = Modeldev.getPrescVal(this);
        } else if ((PrescNum == 1) && (Presc.a[1].From == Presc.a[1].Till)) {
            Result = Presc.a[1].From;
        } else {
            Result = Modeldev.getPrescVal(this);
        }

        return Result;
    }

    public TDevHierarchy getOwnerPrescaler() {
        // returns last owner prescaler
        return FLastOwnerPresc;
    }

    /**
     * Checks that each select branch below is closed by a join. SelectJoinBalance carries how many
     * selects are open on the path; on return it holds the lowest balance among the children, or
     * 10000 when no child is a prescaler. JoinGroupList receives one entry per join path, each a
     * ';'-terminated list of device names. ErrMessage collects error texts, and the result is
     * false when any rule fails.
     */
    public boolean checkSelectJoin(SYSTEM_PLONGINT SelectJoinBalance, // query balance
        StringBuffer ErrMessage, // returned error message
        TStringList JoinGroupList, // returned join groups
        boolean Special, // changed select rules are valid if this is True
        boolean AddSelects // add self name to the list of joined groups
    ) {
        boolean Result = false;

        int i, Ind;
        boolean IsJoin, IsSelect, IsSpecial, OK;
        int Balance, MinBalance;
        TStringList GroupList;
        TStringList Group;
        TStringList Intersection;
        TPrescalerDevice NextPrescDev;
        boolean tmpB;
        SYSTEM_PLONGINT BalanceRef;
        StringBuffer CurJoinPrescName = new StringBuffer();

        Result = true;
        MinBalance = 10000;

        int JoinCnt = 0;

        // Special relaxes the intersection rule below. It holds for a select with d_SpecClkDistr
        // or when the caller passed it, because && binds tighter than ||.
        IsSpecial = Desc.contains(TCPUDevices.d_Select) &&
                Desc.contains(TCPUDevices.d_SpecClkDistr) || Special;

        for (i = 1; i <= NextDevNum; i++) {
            GroupList = new TStringList();

            if (((TDevHierarchy) NextDev.a[i]) instanceof TPrescalerDevice) {
                NextPrescDev = (TPrescalerDevice) NextDev.a[i];

                IsJoin = NextPrescDev.Desc.contains(TCPUDevices.d_Join);
                IsSelect = NextPrescDev.Desc.contains(TCPUDevices.d_Select);

                // A select child opens a branch and is checked with the balance raised by one.
                if (IsSelect && !IsJoin) {
                    Balance = SelectJoinBalance.val + 1;
                    BalanceRef = new SYSTEM_PLONGINT(Balance);
                    OK = ((TPrescalerDevice) NextDev.a[i]).checkSelectJoin(BalanceRef, ErrMessage, GroupList, IsSpecial, AddSelects);
                    Balance = BalanceRef.val;

                    if (!OK) {
                        Result = false;
                    }
                    if (Balance < MinBalance) {
                        MinBalance = Balance;
                    }
                } else if (IsSelect && IsJoin) {
                    // A join-select child closes a branch. Reaching it with no open select is an
                    // error, added to ErrMessage only once per device name. Its balance is lowered
                    // by one after its own check.
                    if (SelectJoinBalance.val < 1) {
                        if (SYSTEM.Pos("\"" + ((TDevHierarchy) NextDev.a[i]).getDeviceName() + '"',
                                new StringBuffer().append(ErrMessage)) == 0)
                        {
                            StringBuffer errMsg1 = new StringBuffer();
                            errMsg1.append(ErrMessage);
                            errMsg1.append("(Join \"");
                            errMsg1.append(((TDevHierarchy) NextDev.a[i]).getDeviceName());
                            errMsg1.append("\" with no select)");
                            ErrMessage.setLength(0);
                            ErrMessage.append(errMsg1);
                        }

                        Result = false;
                    }

                    Balance = SelectJoinBalance.val;
                    BalanceRef = new SYSTEM_PLONGINT(Balance);
                    tmpB = ((TPrescalerDevice) NextDev.a[i]).checkSelectJoin(BalanceRef, ErrMessage, GroupList, IsSpecial, AddSelects);
                    Balance = BalanceRef.val;

                    if (!tmpB) {
                        Result = false;
                    }

                    Balance--;

                    if (Balance < MinBalance) {
                        MinBalance = Balance;
                    }

                } else {
                    // Any other prescaler child keeps the balance. If a select was open here and
                    // the child's subtree did not bring the balance lower, a branch inside a
                    // join-select is reported. Example: entering with 1 and getting back 1 fails,
                    // while getting back 0 passes.
                    Balance = SelectJoinBalance.val;
                    BalanceRef = new SYSTEM_PLONGINT(Balance);
                    OK = ((TPrescalerDevice) NextDev.a[i]).checkSelectJoin(BalanceRef,
                                                                        ErrMessage, GroupList, IsSpecial, AddSelects);
                    Balance = BalanceRef.val;
                    if ((SelectJoinBalance.val > 0 && SelectJoinBalance.val >= Balance) || !OK) {
                        if (OK &&
                            SYSTEM.Pos("\"" + getDeviceName() + '"', new StringBuffer().append(ErrMessage)) == 0)
                        {
                            StringBuffer errMsg4 = new StringBuffer();
                            errMsg4.append(ErrMessage);
                            errMsg4.append("(Branch inside join-select - \"");
                            errMsg4.append(getDeviceName());
                            errMsg4.append("\")");
                            ErrMessage.setLength(0);
                            ErrMessage.append(errMsg4);
                        }

                        Result = false;
                    }

                    if (Balance < MinBalance) {
                        MinBalance = Balance;
                    }
                }
            }

            // Children that produced join groups are counted, and their groups are gathered in
            // child order.
            if (GroupList.count() > 0) {
                JoinCnt++;
                JoinGroupList.addStrings(GroupList);
            }

            GroupList.Destroy();

        }

        IsJoin = Desc.contains(TCPUDevices.d_Join);
        IsSelect = Desc.contains(TCPUDevices.d_Select);

        // When some, but not all, of several children produced groups, a lone ';' entry is added.
        if (JoinCnt > 0 && NextDevNum > 1 && JoinCnt < NextDevNum) {
            JoinGroupList.add(String.valueOf(';'));
        }

        // A select needs at least two group entries and a device name common to all of them. Each
        // entry is split on ';', and the running intersection keeps only the names found in every
        // entry. Example: entries "J1;S2;" and "J1;" share J1 and pass.
        if (IsSelect && !IsJoin) {
            if (JoinGroupList.count() > 1) {
                Intersection = new TStringList();
                Utils_Text.separateItemsFromString(JoinGroupList.get(0), ';', Intersection);

                for (i = 0; i <= JoinGroupList.count() - 1; i++) {
                    Group = new TStringList();
                    Utils_Text.separateItemsFromString(JoinGroupList.get(i), ';', Group);

                    Ind = Intersection.count();
                    while (Ind > 0) {
                        --Ind;

                        if (Group.indexOf(Intersection.get(Ind)) == -1)
                            Intersection.delete(Ind);
                    }

                    Group.Destroy();
                }

                // Without a common join the select fails unless it is special; ErrMessage is
                // replaced here, not appended to.
                if (Intersection.count() == 0 && !IsSpecial) {
                    StringBuffer errMsg5 = new StringBuffer("(Some branches from \"");
                    errMsg5.append(getDeviceName());
                    errMsg5.append("\" prescaler (select) are not joined)");
                    ErrMessage.setLength(0);
                    ErrMessage.append(errMsg5);
                    Result = false;
                }

                Intersection.Destroy();
            } else {
                // Fewer than two entries means this select is not joined at all.
                StringBuffer errMsg6 = new StringBuffer("(\"");
                errMsg6.append(getDeviceName());
                errMsg6.append("\" prescaler (select) is not joined)");
                ErrMessage.setLength(0);
                ErrMessage.append(errMsg6);
                Result = false;
            }

            // With AddSelects, this select's name is appended to every entry, or a new entry
            // holding just the name is created.
            if (AddSelects) {
                if (JoinGroupList.count() != 0) {
                    for (i = 0; i <= JoinGroupList.count() - 1; i++) {
                        CurJoinPrescName.setLength(0);
                        CurJoinPrescName.append(JoinGroupList.get(i));
                        JoinGroupList.put(i,
                        new StringBuffer().append(CurJoinPrescName).append(getDeviceName()).append(';').toString());
                    }
                } else {
                    JoinGroupList.add(new StringBuffer().append(getDeviceName()).append(';').toString());
                }
            }
        } else if (IsSelect && IsJoin) {
            // A join-select appends its own name to every entry, or starts a new entry, so a
            // select above can find the common join.
            if (JoinGroupList.count() != 0) {
                for (i = 0; i <= JoinGroupList.count() - 1; i++) {
                    CurJoinPrescName.setLength(0);
                    CurJoinPrescName.append(JoinGroupList.get(i));
                    JoinGroupList.put(i, new StringBuffer().append(CurJoinPrescName).append(getDeviceName()).append(';').toString());
                }
            } else {
                JoinGroupList.add(new StringBuffer().append(getDeviceName()).append(';').toString());
            }
        }

        // The caller reads the lowest balance among the children; 10000 remains when no child is a
        // prescaler.
        SelectJoinBalance.val = MinBalance;
        return Result;
    }
}
