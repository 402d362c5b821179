package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TLimit;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCaptItem;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Base CPU component. It builds timing macro symbols from times or ticks, tracks shared timers,
 * and maps priority names to numbers. PrioritySwap and PriorityLess change which end of the
 * priority ranges is used.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {
    public boolean PrioritySwap;
    public boolean PriorityLess;
    public TStringList SharedDevs;

    /**
     * TimeTypes is a bit set. 2 gives _us/_ms/_s, 4 gives _real, 8 gives the R and E variants,
     * 0x10 gives MHz/kHz/Hz, and 0x20 gives their R and E variants.
     */
    public void makeTimeDefines(TMP_Bindings mpBinding, int TimeNum, boolean ForceSuffix, double Time_us, String Symbol, int TimeTypes, byte MaxExp) {
        StringBuffer Suffix = new StringBuffer();
        String RealValueStr = "";
        double MHz = 0.0;
        double DefVal = 0.0;
        boolean RoundInterval = false;
        boolean NormalVal = false;
        boolean MulVal = false;
        // A zero or negative TimeNum gives no numeric suffix unless ForceSuffix is set; zero with
        // ForceSuffix yields "0".
        if (TimeNum <= 0 && !ForceSuffix) {
            Suffix.setLength(0);
        } else {
            Suffix.setLength(0);
            Suffix.append(String.valueOf(TimeNum));
        }
        CpuComponents.TDefineSymbType DefSymb;
        // TimeNum 0 is still a list item, even when it has no suffix.
        if (TimeNum >= 0) {
            DefSymb = CpuComponents.TDefineSymbType.defLIST_ITEM;
        } else {
            DefSymb = CpuComponents.TDefineSymbType.defSYMBOL;
        }
        // A negative time means unknown. Every name the value branch could define is still
        // defined, as "undef", under the same bit rules, including the 0x100 exclusion of
        // _real_us.
        if (Time_us < 0.0) {
            if (0 != (2 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_us", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ms", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_s", "undef");
            }
            if (0 != (4 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real", "undef");
                if (0 == (0x100 & TimeTypes)) {
                    defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real_us", "undef");
                }
            }
            if (0 != (8 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_us", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_ms", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_s", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_us", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_ms", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_s", "undef");
            }
            if (0 != (0x10 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_MHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_kHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_Hz", "undef");
            }
            if (0 != (0x20 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_MHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_kHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_Hz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_MHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_kHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_Hz", "undef");
            }
        } else {
            boolean Time_Max = (0x40 & TimeTypes) != 0;
            // Bit 0x40 rounds and sets Time_Max; bit 0x80 rounds with Time_Max false. Each unit is
            // rounded on its own after scaling, not taken from the rounded microsecond value.
            RoundInterval = (0x80 & TimeTypes) != 0 || (0x40 & TimeTypes) != 0;
            if ((2 & TimeTypes) != 0 || (8 & TimeTypes) != 0) {
                NormalVal = (2 & TimeTypes) != 0;
                MulVal = (8 & TimeTypes) != 0;
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, Time_us);
                } else {
                    DefVal = Time_us;
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_us", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                // Bit 0x100 multiplies where it would otherwise divide. Example: Time_us 2500
                // gives 2.5 for _ms and 0.0025 for _s without the bit, or 2500000 and 2500000000
                // with it.
                if (0 != (0x100 & TimeTypes)) {
                    DefVal = Time_us * 1000.0;
                } else {
                    DefVal = Time_us / 1000.0;
                }
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_ms", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                if (0 != (0x100 & TimeTypes)) {
                    DefVal = Time_us * 1000000.0;
                } else {
                    DefVal = Time_us / 1000000.0;
                }
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_s", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
            }
            if ((4 & TimeTypes) != 0) {
                if (0 != (0x100 & TimeTypes)) {
                    RealValueStr = Utils_Convert.realToStr1_12(Time_us * 1000000.0);
                } else {
                    defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real_us", Utils_Convert.realToStr1_12(Time_us));
                    RealValueStr = Utils_Convert.realToStr1_12(Time_us / 1000000.0);
                }
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real", RealValueStr);
            }
            if ((0x10 & TimeTypes) != 0 || (0x20 & TimeTypes) != 0) {
                NormalVal = (0x10 & TimeTypes) != 0;
                MulVal = (0x20 & TimeTypes) != 0;
                // A zero time gives 0 MHz instead of an infinite frequency. Example: Time_us 2
                // gives 0.5 MHz, 500 kHz and 500000 Hz.
                if (Time_us == 0.0) {
                    MHz = 0.0;
                } else {
                    MHz = 1.0 / Time_us;
                }
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, MHz);
                } else {
                    DefVal = MHz;
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_MHz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                DefVal = MHz * 1000.0;
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_kHz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                DefVal = MHz * 1000000.0;
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_Hz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
            }
        }
    }
    //makeTimeDefines

    public void makeTicksDefines(TMP_Bindings mpBinding, int TimeNum, boolean ForceSuffix, double Ticks, String Symbol, int TimeTypes, byte MaxExp) {
        StringBuffer Suffix = new StringBuffer();
        double IntTicks = 0.0;
        // Bit 1 gates only the tick symbols. The time symbols below are always produced.
        if ((1 & TimeTypes) != 0) {
            if (TimeNum <= 0 && !ForceSuffix) {
                Suffix.setLength(0);
            } else {
                Suffix.setLength(0);
                Suffix.append(String.valueOf(TimeNum));
            }
            CpuComponents.TDefineSymbType DefSymb;
            if (TimeNum >= 0) {
                DefSymb = CpuComponents.TDefineSymbType.defLIST_ITEM;
            } else {
                DefSymb = CpuComponents.TDefineSymbType.defSYMBOL;
            }
            if (Ticks < 0.0) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticks", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticksR", "undef");
            } else {
                IntTicks = Ticks;
                // 0x80 rounds ticks up and takes precedence over 0x40, which rounds down. Example:
                // 3.2 gives 4 or 3. _ticksR always keeps the unrounded count.
                if ((0x80 & TimeTypes) != 0) {
                    if (SYSTEM.Frac(IntTicks) != 0) {
                        IntTicks = IntTicks + 1.0 - SYSTEM.Frac(IntTicks);
                    }
                } else if ((0x40 & TimeTypes) != 0)
                {
                    IntTicks -= SYSTEM.Frac(IntTicks);
                }
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticks", Utils.extendedToStr(IntTicks));
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticksR", Macros.realToMacroValue(Ticks));
            }
        }
        // A clock below 1e-9 counts as unknown, so the time symbols become "undef" instead of
        // dividing by almost zero.
        if (getInternalClock() < 1e-9) {
            makeTimeDefines(mpBinding, TimeNum, ForceSuffix, -1.0, Symbol, TimeTypes, MaxExp);
        } else {
            // Example: 1000 ticks with prescToTicks() 1 and a clock of 8 pass 125 as Time_us.
            makeTimeDefines(mpBinding, TimeNum, ForceSuffix, Ticks / prescToTicks() / getInternalClock(), Symbol, TimeTypes, MaxExp);
        }
    }
    //makeTicksDefines

    public String getTimerCounter(String TimerName) {
        String Result = "";
        // A shared device has no single timer counter, so an empty string is returned.
        int Ind = SharedDevs.indexOf(TimerName);
        if (Ind >= 0) {
            Result = "";
            return Result;
        }
        Result = getFather(TimerName, TAnyDevice.CPU_DEVICES_TimerCounter);
        return Result;
    }

    /**
     * Collects the users of every timer counter above TimerName, without duplicates. It then
     * invalidates their macro symbols and rechecks their counters, skipping Item itself.
     */
    public void invalidateSymbolsForTimerCCFUsers(String TimerName, TInspItem Item) {
        TStringList Users = null;
        int Ind = 0;
        int UInd = 0;
        TInspItem OwItem = null;
        TStringList Fthrs = getFathers(TimerName, TAnyDevice.CPU_DEVICES_TimerCounter);
        TStringList Families = new TStringList();
        try {
            for (Ind = Fthrs.count(); Ind > 0; Ind--) {
                Users = getFamily(Fthrs.get(Ind - 1));
                try {
                    for (UInd = Users.count(); UInd > 0; UInd--) {
                        if (Families.indexOf(Users.get(UInd - 1)) < 0) {
                            Families.add(Users.get(UInd - 1));
                        }
                    }
                } finally {
                    // Each family list is destroyed even if adding to Families throws.
                    Users.Destroy();
                }
            }
            for (Ind = Families.count(); Ind > 0; Ind--) {
                OwItem = getResOwnerItem(Families.get(Ind - 1));
                if (OwItem != null) {
                    // The item that triggered the change is skipped; only the other users are
                    // refreshed.
                    if (OwItem != Item) {
                        if (Beans.getBeanFromItem(OwItem) != null) {
                            Beans.getBeanFromItem(OwItem).invalidateMacroDefines(false);
                            if (OwItem instanceof TCfpiItem && ((TCfpiItem) OwItem).getCounter() != null) {
                                ((TCfpiItem) OwItem).getCounter().checkIt_Ex();
                            } else if (OwItem instanceof TCaptItem && ((TCaptItem) OwItem).FCounter != null) {
                                ((TCaptItem) OwItem).FCounter.checkIt_Ex();
                            }
                        }
                    }
                }
            }
        } finally {
            Families.Destroy();
            Fthrs.Destroy();
        }
    }

    public void useTimer(String TimerName, TInspItem Item, boolean PWM, boolean PPG) {
        TStringList Users = null;
        int Ind = SharedDevs.indexOf(TimerName);
        // A shared timer records only the using component's name. It is not reserved through
        // useRes and triggers no invalidation.
        if (Ind >= 0) {
            Users = ((TCompPred) SharedDevs.getObject(Ind)).getSharedResUsers();
            if (Users != null) {
                Users.add(Beans.getCompFromItem(Item, peSts).getCompName());
            }
            return;
        }
        useRes(TimerName, Item);
        invalidateSymbolsForTimerCCFUsers(TimerName, Item);
    }

    public void unuseTimer(String TimerName, TInspItem Item, boolean PWM) {
        TStringList Users = null;
        int Ind = SharedDevs.indexOf(TimerName);
        if (Ind >= 0) {
            Users = ((TCompPred) SharedDevs.getObject(Ind)).getSharedResUsers();
            if (Users != null) {
                // Removes one matching entry, so names added twice by useTimer need two calls.
                Ind = Users.find_Java(Beans.getCompFromItem(Item, peSts).getCompName());
                if (Ind >= 0) {
                    Users.delete(Ind);
                }
            }
            return;
        }
        unuseRes(TimerName, Item);
        invalidateSymbolsForTimerCCFUsers(TimerName, Item);
    }

    public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits) {
        return DevsProc.devsproc_getSelPriorityValue(Priority, Pocet, Limits, PrioritySwap);
    }
    //getSelPriorityValue

    public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) {
        int Result = 0;
        TLimit ChangedMinValue = null;
        TLimit ChangedDisValue = null;
        int ChangedMinI = 0;
        int ChangedDisI = 0;
        boolean ResultReady = false;
        Result = -1;
        WarnMsg.setLength(0);
        // -1 means the event uses the interrupt's own priority.
        if ("same as interrupt".contentEquals(Priority)) { //same as interrupt
            Result = -1;
        } else if ("interrupts disabled".contentEquals(Priority)) { //disabled
            // Without swap, the disabled level is the Till of the last range; with swap it is the
            // From of the current range. The cursor is left on that last range.
            if (Pocet > 0 && Limits != null) { //ma vetsi skupinu priorit, takze vyber hodny
                if (!PrioritySwap) {
                    while (Pocet > 1) {
                        Pocet--;
                        Limits.incCurPos();
                    }
                    Result = (int) Limits.getCurTill();
                } else {
                    Result = (int) Limits.getCurFrom();
                }
            } else { //nema vetsi skupinu priorit
                Result = 1;
            }

        } else if ("interrupts enabled".contentEquals(Priority)) { //enabled
            if (Pocet > 0 && Limits != null) {
                if (!PrioritySwap) {
                    Result = (int) Limits.getCurFrom();
                } else {
                    // This mirrors the disabled case: enabled takes the opposite end of the
                    // ranges.
                    while (Pocet > 1) {
                        Pocet--;
                        Limits.incCurPos();
                    }
                    Result = (int) Limits.getCurTill();
                }
            } else {
                Result = 0;
            }

        } else {
            // A numeric priority needs at least one range; otherwise the result is -1, the same as
            // "same as interrupt".
            if (Pocet == 0 || Limits == null) {
                return -1;
            }
            ChangedMinI = -1;
            ChangedDisI = -1;
            ChangedMinValue = new TLimit();
            ChangedDisValue = new TLimit();
            try {
                // With PriorityLess and a known interrupt priority, one end of the ranges is set
                // aside first. Example: a single range 1..7, no swap. Priority "1" returns 1 at
                // once; otherwise the range becomes 2..7. If the range holds a single value, the
                // whole range is skipped and Pocet drops by one instead. These skips move the
                // cursor and are not undone.
                if (PriorityLess && IntrPriority >= 0) {   //{ jen pro toto bude o 1 zvetsen, ale i potom nemusi byt unikatni}
                    if (!PrioritySwap) {
                        if (Priority.contentEquals(String.valueOf(Limits.getCurFrom()))) {
                            return (int) Limits.getCurFrom();
                        }
                        if (Limits.getCurFrom() < Limits.getCurTill()) {
                            ChangedMinI = Limits.getCurPos();
                            ChangedMinValue.From = Limits.getCurFrom();
                            ChangedMinValue.Till = Limits.getCurTill();
                            Limits.setCurFrom(Limits.getCurFrom() + 1);
                        } else {
                            Limits.incCurPos();
                            Pocet--;
                        }
                    } else {
                        if (Priority.contentEquals(String.valueOf(Limits.getCurTill()))) {
                            return (int) Limits.getCurTill();
                        }
                        ChangedMinI = Limits.getCurPos();
                        // With swap the reserved end is the Till of the last of the Pocet ranges,
                        // counted from the cursor.
                        ChangedMinI += Pocet - 1;
                        if (Limits.c.a[ChangedMinI].From < Limits.c.a[ChangedMinI].Till) {
                            ChangedMinValue.From = Limits.c.a[ChangedMinI].From;
                            ChangedMinValue.Till = Limits.c.a[ChangedMinI].Till;
                            Limits.c.a[ChangedMinI].Till = Limits.c.a[ChangedMinI].Till - 1;
                        } else {
                            ChangedMinI = -1;
                            Pocet--;
                        }
                    }
                }
                // The second reservation takes the value that "interrupts disabled" would give:
                // the last Till without swap, the current From with swap. Continuing the example,
                // "7" returns 7; otherwise 2..6 goes to getSelPriorityValue. This keeps both
                // reserved values out of the plain mapping.
                ResultReady = false;
                if (PrioritySwap) {
                    if (Priority.contentEquals(String.valueOf(Limits.getCurFrom()))) {
                        Result = (int) Limits.getCurFrom();
                        ResultReady = true;
                    } else if (Limits.getCurFrom() < Limits.getCurTill()) {
                        ChangedDisI = Limits.getCurPos();
                        ChangedDisValue.From = Limits.getCurFrom();
                        ChangedDisValue.Till = Limits.getCurTill();
                        Limits.setCurFrom(Limits.getCurFrom() + 1);
                    } else {
                        Limits.incCurPos();
                        Pocet--;
                    }
                } else {
                    ChangedDisI = Limits.getCurPos();
                    ChangedDisI += Pocet - 1;
                    if (Priority.contentEquals(String.valueOf(Limits.c.a[ChangedDisI].Till))) {
                        Result = (int) Limits.c.a[ChangedDisI].Till;
                        ChangedDisI = -1;
                        ResultReady = true;
                    } else if (Limits.c.a[ChangedDisI].From < Limits.c.a[ChangedDisI].Till) {
                        ChangedDisValue.From = Limits.c.a[ChangedDisI].From;
                        ChangedDisValue.Till = Limits.c.a[ChangedDisI].Till;
                        Limits.c.a[ChangedDisI].Till = Limits.c.a[ChangedDisI].Till - 1;
                    } else {
                        ChangedDisI = -1;
                        Pocet--;
                    }
                }
                if (!ResultReady) {
                    Result = getSelPriorityValue(Priority, Pocet, Limits);
                }
            } catch (Exception _e) {
                PEDebug.printStackTraceForDebug(_e);
                Result = -1;
            }
            // restore the limits changed above
            if (ChangedDisI != -1) {
                Limits.c.a[ChangedDisI].From = ChangedDisValue.From;
                Limits.c.a[ChangedDisI].Till = ChangedDisValue.Till;
            }
            if (ChangedMinI != -1) {
                Limits.c.a[ChangedMinI].From = ChangedMinValue.From;
                Limits.c.a[ChangedMinI].Till = ChangedMinValue.Till;
            }
            ChangedMinValue.Destroy();
            ChangedDisValue.Destroy();
        }
        return Result;
    }
    //getSelEventPriorityValue

    public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) {
        int Result = 0;
        Result = IntrPriority;
        // Example: interrupt priority 3 without swap and with PriorityLess gives 4. A negative
        // priority is passed through unchanged.
        if ((Result >= 0) && (!PrioritySwap)) {
            if (PriorityLess) {
                Result += 1;
            }
        }
        return Result;
    }
    //getSameAsIntEventPriority

    public boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority) {
        boolean Result = false;
        SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(0);

        TPLimit Limits = getEventPriorList(refPocet);
        if (refPocet.val != 0 && Limits != null) {
            if (PrioritySwap) {
                // With swap a smaller number is the higher priority, so equal or lower counts as
                // higher.
                Result = EventPriority <= IntrPriority || EventPriority == Limits.getCurFrom();
            } else {
                // Without swap, the comparison uses the last range, so the cursor of the returned
                // list is moved to it.
                Limits.setCurPos(Limits.getCurPos() + refPocet.val - 1);
                if (PriorityLess) {
                    // PriorityLess asks for a strictly higher value, matching the +1 in
                    // getSameAsIntEventPriority.
                    Result = EventPriority > IntrPriority || EventPriority == Limits.getCurTill();
                } else {
                    Result = EventPriority >= IntrPriority || EventPriority == Limits.getCurTill();
                }
            }
        } else { //nemuzu rici
            // Without a priority list the order cannot be judged, so the event is reported as
            // higher.
            Result = true;
        }
        return Result;
    }
    //isEventPriorGtrThanIntrPrior

    public String getIntPriority4DisplayOnly(int PriorityValue) {
        return String.valueOf(PriorityValue);
    }

}
