/*
 * Static helpers for a CPU device model's timer and prescaler computation. They intersect allowed
 * frequency windows from chained timing requirements, binary-search sorted lists of prescaler
 * ranges, and split a counter value into factors that each fit one stage of a chain of counters.
 * They also clear and check the timing status of clock consumers and of a timer's sub-devices. The
 * shared state is FSeparateBuffer, a cache that trySeparate reads and fills;
 * Modeldev_initialization must create it before trySeparate runs, because main does not call
 * Modeldev_initialization. main runs once per process, guarded by Modeldev_loaded, and is the only
 * place that fills SUPPORTED_TIMER_WIDTHS.
 */
package com.lorridor.core.cpumodel;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.cs_primes;
import com.lorridor.core.shared.prime;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Modeldev {

    /**
     * Four reset states with ordinal helpers; next() on ar_ChipSelectDependent and prev() on
     * ar_Value index outside values() and throw ArrayIndexOutOfBoundsException.
     */
    public static enum TAfterReset {
        ar_Value,
        ar_NotDefined,
        ar_WriteOnly,
        ar_ChipSelectDependent;

        public TAfterReset next() {
            return values()[ordinal() + 1];
        }

        public TAfterReset prev() {
            return values()[ordinal() - 1];
        }

        /**
         * The comparison helpers look only at ordinal positions, so they accept an enum of any
         * type and compare by position alone.
         */
        public boolean isLssThan(final Enum<?> X) {
            if (this.ordinal() < X.ordinal()) {
                return true;
            }
            return false;
        }

        public boolean isLeqThan(final Enum<?> X) {
            if (this.ordinal() <= X.ordinal()) {
                return true;
            }
            return false;
        }

        public boolean isGtrThan(final Enum<?> X) {
            if (this.ordinal() > X.ordinal()) {
                return true;
            }
            return false;
        }

        public boolean isGeqThan(Enum<?> X) {
            if (this.ordinal() >= X.ordinal()) {
                return true;
            }
            return false;
        }
    };
    /**
     * Set to true on the first entry to main, so later calls to main or initializeModule do
     * nothing.
     */
    static boolean Modeldev_loaded = false;

    public static final String ZERO_MIN_CLK_REASON_IGNORE = "#@enabled@#";

    public static final int MAXNUM_ONETYPE_DEVICES = 8192;
    public static final int MAXNUM_SPEC_REGS = 2048;
    // additional set of constants to indicate special kinds of timer

    public static final int _capture = 1;

    /**
     * _capture, _compare and _freeRun are the distinct bits 1, 2 and 4, so a combination such as 1
     * | 4 = 5 still lets each flag be tested with &.
     */
    public static final int _compare = 2;

    public static final int _freeRun = 4;

    // variants in case the timer - device is disabled due to internal reasons
    //
    public static final int trOK = 0;

    public static final int trFAIL = 1;

    public static final int trDISABLED = 2;

    public static final int maxDev = 8;

    /**
     * Empty until main fills it with the seven widths d_4 to d_64; code that reads it before main
     * runs sees an empty set.
     */
    static Set<TCPUDevices> SUPPORTED_TIMER_WIDTHS = EnumSet.noneOf(TCPUDevices.class);// set of byte

    /**
     * These stay zero until Modeldev_initialization runs. TIMER_MAXn then holds the count 2^n for
     * an n-bit counter, for example 256 for 8 bits. TIMER_MAX64 holds Long.MAX_VALUE - 1 because
     * 2^64 does not fit in a long. The BASE values hold the largest count, 255 and 65535.
     */
    static long MAX_COMP, TIMER_MAX4, TIMER_MAX8, TIMER_MAX16, TIMER_MAX24, TIMER_MAX32, TIMER_MAX48, TIMER_MAX64,
            TIMER_MAX_BASE8, TIMER_MAX_BASE16;

    /**
     * Cache for trySeparate, keyed by the decimal text of an original counter value above 2^32 and
     * holding a TSeparateRec with the packed result; sorted, rejects duplicate keys, and
     * trySeparate stops adding once it reaches 32768 entries.
     */
    static TStringList FSeparateBuffer;

    /**
     * Treats L as a flat list of pairs (items i and i + 1 for each even i) and reports whether
     * some pair equals ii and jj as decimal text. For example, with L = "3","5","2","9", ii = 2
     * and jj = 9, the check at i = 2 matches. The comparison is textual, so "07" never matches 7.
     * A null list gives false.
     */
    static boolean isThere(TStringList L, int ii, int jj)
    {
        boolean Result;
        StringBuffer si = new StringBuffer(), sj = new StringBuffer();
        StringBuffer tmp1 = new StringBuffer(), tmp2 = new StringBuffer();
        int i = 0;
        Result = false;
        if (L == null) {
            return Result;
        }
        si.setLength(0);
        si.append(String.valueOf(ii));
        sj.setLength(0);
        sj.append(String.valueOf(jj));
        for (i = 0; i < L.count(); i += 2) {
            tmp1.setLength(0);
            tmp1.append(L.get(i));
            tmp2.setLength(0);
            tmp2.append(L.get(i + 1));
            if ((new String(tmp1).contentEquals(si)) && (new String(tmp2).contentEquals(sj))) {
                Result = true;
                break;
            }
        }
        return Result;
    }

    /**
     * Intersects the window of allowed values of each element in the linked list tr.list,
     * returning true only if the result is non-empty. An element with min != max gives hi / max to
     * low / min; one with min == max gives low / max to hi / max, for example low 10, hi 20, min =
     * max = 2 gives 5 to 10. acc ends as the smallest Accuracy among elements with accActive, or
     * -1 if there is none. An empty list returns true with from and till untouched.
     */
    static boolean getOptimal(TTimingRequirements tr, SYSTEM_PDOUBLE from, SYSTEM_PDOUBLE till, SYSTEM_PDOUBLE acc) {
        boolean Result;
        double f, t;
        Result = false;
        TTimingElement el = tr.list;
        acc.val = -1;
        boolean isA;
        isA = false;
        // The first element seeds from and till directly; each later element can only raise from
        // or lower till.
        if (el != null) {
            if (el.min != el.max) {
                from.val = el.hi / el.max;
                till.val = el.low / el.min;
            } else {
                from.val = el.low / el.max;
                till.val = el.hi / el.max;
            }
            // On an early false return, from and till keep the partial window reached so far.
            if (from.val > till.val) {
                return Result;
            }
            ;
            if (el.accActive) {
                acc.val = el.Accuracy;
                isA = true;
            }
            el = el.nxt;
        }
        ;
        while (el != null) {
            if (el.min != el.max) {
                f = el.hi / el.max;
                t = el.low / el.min;
            } else {
                f = el.low / el.max;
                t = el.hi / el.max;
            }
            if (f > t) {
                return Result;
            }
            ;
            if (f > from.val) {
                from.val = f;
            }
            if (t < till.val) {
                till.val = t;
            }
            if (from.val > till.val) {
                return Result;
            }
            ;
            if (el.accActive) {
                if (isA) {
                    if (el.Accuracy < acc.val) {
                        acc.val = el.Accuracy;
                    }
                } else {
                    acc.val = el.Accuracy;
                    isA = true;
                }
            }
            el = el.nxt;
        }
        ;
        return true;
    }

    /**
     * pos.a holds prescaler ranges at indexes 1..max, and the bisection needs them ascending and
     * non-overlapping. It returns 0 with low = high = prComp when prComp lies inside a range. It
     * returns 1 with the bounds of the gap that holds it, using 0 for an open side. With max 0 it
     * returns 0 and sets low and high to -1.
     */
    static int searchPresc(long prComp, int max, TLimitArray pos, PLongNumber low, PLongNumber high)
    {
        int Result = 0;
        int l, h, m;
        DelphiSystem.Assert(max > 0, "No prescaler values found");
        if (max == 0) {
            low.val = -1;
            high.val = -1;
            return 0;
        }
        l = 1;
        h = max;
        m = (l + h) / 2;
        while ((prComp < pos.a[m].From) || (prComp > pos.a[m].Till)) {
            if (prComp < pos.a[m].From) {
                h = m - 1;
            } else {
                l = m + 1;
            }
            if (h < l) {
                break;
            }
            m = (l + h) / 2;
        }
        ;
        // Example with ranges [1,8] and [16,32] and prComp 10: the first search exits with h < l.
        // The second search at m = 1 sees 10 below pos.a[2].From and returns low 8 and high 16.
        Result = -1;
        if (h < l)

        {
            // These two edge checks let the neighbour reads at m - 1 and m + 1 below stay within
            // 1..max for sorted ranges.
            if (prComp < pos.a[1].From) {
                low.val = 0;
                high.val = pos.a[1].From;
                return 1;
            }
            ;
            if (prComp > pos.a[max].Till) {
                low.val = pos.a[max].Till;
                high.val = 0;
                return 1;
            }
            ;
            l = 1;
            h = max;
            m = (l + h) / 2;
            while (l <= h) {
                if (prComp < pos.a[m].From) {
                    if (prComp > pos.a[m - 1].Till) {
                        low.val = pos.a[m - 1].Till;
                        high.val = pos.a[m].From;
                        return 1;
                    }
                    ;
                    h = m - 1;
                } else {
                    if (prComp < pos.a[m + 1].From) {
                        low.val = pos.a[m].Till;
                        high.val = pos.a[m + 1].From;
                        return 1;
                    }
                    ;
                    l = m + 1;
                }
                if (h < l) {
                    return Result;
                }
                m = (l + h) / 2;
            }
            ;
        } else {
            low.val = prComp;
            high.val = prComp;
            Result = 0;
        }
        return Result;
    }

    /**
     * Repeatedly divides the remainder by the value prime._primes.getLeastDivisor gives for it and
     * base + 1, storing each divisor in sep.fa from index 0 until the remainder is 1. The result
     * is one more than the number of stored factors, for example 4 after three factors and 1 for
     * TmpCtr 1. checkSep and doSeparateSep index by this convention.
     */
    static int doSeparatation(long TmpCtr, long base, tSeparationArray sep)
    {
        long x = 0;
        int i;
        long tmp;

        i = 1;
        tmp = TmpCtr;
        while (tmp != 1) {
            x = prime._primes.getLeastDivisor(tmp, base + 1);
            sep.fa[i - 1] = x;
            tmp /= x;
            i++;
        }
        ;
        return i;
    }

    static long sgn(long i) {
        long Result = 0;
        if (i < 0) {
            Result = -1;
        } else if (i > 0) {
            Result = 1;
        } else {
            Result = 0;
        }
        return Result;
    }

    /**
     * With tot counting one past the last factor, tot <= 1 means no factors. Only the last stored
     * factor, sep.fa[tot - 2], is compared with base + 1. Example: base 255 and factors 2, 3, 257
     * give tot 4, and 257 > 256 gives false.
     */
    static boolean checkSep(int tot, long base, tSeparationArray sep)
    {
        if ((tot <= 1) || (sep.fa[tot - 1 - 1] > (base + 1))) {
            return false;
        }
        return true;
    }

    /**
     * Replaces every stored factor above base + 1 with an approximate quotient and appends the
     * divisor at the end, growing tot.val. The loop bound reads tot.val on each pass, so appended
     * divisors are visited too. It multiplies all factors into tmp, capped at Long.MAX_VALUE, and
     * returns true only if tmp * prs lies within low..high. The approximate product is used only
     * when it still meets the requested window.
     */
    static boolean doSeparateSep(double prs, double low, double high, long base, SYSTEM_PLONGINT tot,
            tSeparationArray sep) {
        int pow;
        int j;
        int divisor_offset;
        long divisor;
        long bestDivisor;
        long bestDiff;
        long tmpRes;
        long bestResult;
        long tmpDiff;
        double tmpDbl;
        boolean tretina;
        long tmpMax;
        long tmp;

        tmp = 1;
        tmpMax = Long.MAX_VALUE;
        for (int i = 1; i < tot.val; i++)

        {
            if (sep.fa[i - 1] > base + 1) {
                do {
                    bestDiff = base;
                    bestDivisor = 0;
                    bestResult = 0;
                    // Tries divisors base - 63 to base + 1 and keeps the one where round(factor /
                    // divisor) * divisor is closest to the factor. Example: base 255 and factor
                    // 1000 find divisor 200 with quotient 5 and error 0.
                    for (divisor_offset = -63; divisor_offset <= 1; divisor_offset++)

                    {
                        {
                            divisor = base + divisor_offset;
                            tmpRes = SYSTEM.Round(sep.fa[i - 1] / (double) divisor);
                            tmpDbl = divisor;
                            tmpDbl *= tmpRes;
                            if (tmpDbl <= tmpMax) {
                                tmpDiff = Math.abs(SYSTEM.Round(sep.fa[i - 1] - tmpDbl));
                                if (tmpDiff < bestDiff) {
                                    bestDivisor = divisor;
                                    bestResult = tmpRes;
                                    bestDiff = tmpDiff;
                                }
                            }
                        }
                    }

                    // A factor that fits in two stages, at most (base + 1)^2, ends the loop. A
                    // larger one is replaced by the quotient, gets the divisor appended, and is
                    // split again.
                    if (sep.fa[i - 1] <= (base + 1) * (base + 1)) {
                        break;
                    } else {
                        sep.fa[i - 1] = bestResult;
                        sep.fa[(tot.val - 1)] = bestDivisor;
                        tot.val++;

                    }
                } while (true);
                // A quotient that still cannot fit in one stage is discarded, so only the
                // power-of-two search below can supply the split.
                if (bestResult > base + 1)
                {
                    bestDiff = base;
                    bestDivisor = 0;
                    bestResult = 0;
                }
                // Tries 2^pow and, for pow >= 8, 2^pow / 3 (85 for pow 8) as divisors not above
                // base + 1. A candidate must keep its quotient within base + 1 and strictly beat
                // the current error. break leaves only the inner j loop.
                for (pow = 1; pow <= 31; pow++) {
                    for (j = 1; j >= 0; j--) {
                        tretina = j == 1;
                        if ((!tretina) || (pow >= 8)) {
                            divisor = 1L << pow;
                            if (tretina) {
                                divisor /= 3;
                            }
                            if (divisor > base + 1) {
                                break;
                            }
                            tmpRes = SYSTEM.Round(sep.fa[i - 1] / (double) (divisor));
                            tmpDiff = Math.abs(sep.fa[i - 1] - (tmpRes * divisor));
                            if (tmpRes <= base + 1) {
                                if (bestDiff > tmpDiff) {
                                    bestDiff = tmpDiff;
                                    bestDivisor = divisor;
                                    bestResult = tmpRes;
                                }
                            }
                        }
                    }
                }
                // No usable divisor was found, so the factor list cannot be fitted and the caller
                // moves on to another counter value.
                if (bestDivisor == 0) {
                    return false;
                }
                sep.fa[i - 1] = bestResult;
                sep.fa[(tot.val - 1)] = bestDivisor;
                tot.val++;
            }
            // The product is checked in double first so that tmp saturates at Long.MAX_VALUE
            // instead of wrapping.
            tmpDbl = tmp;
            tmpDbl *= sep.fa[i - 1];
            if (tmpDbl < tmpMax) {
                tmp *= sep.fa[i - 1];
            } else {
                tmp = tmpMax;
            }
        }
        if ((tmp * prs >= low) && (tmp * prs <= high)) {
            return true;
        } else {
            return false;
        }
    }

    // splits TmpCtr into numOfChained factors, each at most base + 1, packed into Separate
    static void trySeparate(double tmp, long TmpCtr, double prs, double low, double high, long base, int numOfChained,
            PLongNumber Separate) {
        // Separate packs numOfChained stage values as digits in base base + 1, with ca.a[1] as the
        // least significant digit and a stage value of base + 1 written as digit 0. A result of 0
        // is left when no counter near TmpCtr can be split.
        int i, j, k;
        tChainedArray ca;
        int tot = 0;
        long step = 0;
        boolean sok = false;
        tSeparationArray sep = new tSeparationArray();
        TSeparateRec SeparateRec;
        int Ind;
        long TmpCtrOrig, tmpbig, tmpe;

        // tmpbig is 2^32; only counters above it use the cache.
        tmpbig = (0xFFFFFFFFL + 1);

        // A counter that fits one stage puts 1 in every higher stage. Example: base 255, two
        // stages and TmpCtr 100 give 1 * 256 + 100 = 356.
        if (TmpCtr <= base)

        {
            Separate.val = 0;
            for (i = 1; i < numOfChained; i++) {
                Separate.val = (Separate.val) * (base + 1) + 1;
            }
            ;
            Separate.val = (Separate.val) * (base + 1) + TmpCtr;
            return;
        }
        // A counter of exactly base + 1 gets a lowest digit of 0, which stands for a full stage.
        // Example: base 255 and two stages give 256.
        if (TmpCtr == base + 1)

        {
            Separate.val = 0;
            for (i = 1; i < numOfChained; i++) {
                Separate.val = (Separate.val) * (base + 1) + 1;
            }
            ;
            Separate.val *= (base + 1);
            return;
        }
        TmpCtrOrig = TmpCtr;
        if (TmpCtr > tmpbig) {
            Ind = FSeparateBuffer.indexOf(String.valueOf(TmpCtr));
            if (Ind >= 0) {
                Separate.val = ((TSeparateRec) FSeparateBuffer.getObject(Ind)).Separate;
                return;
            }

        }
        Separate.val = 0;
        ca = new tChainedArray();
        step = 0;
        // Each pass resets the stages to 1, gets a factor list that fits, then groups it into
        // stages. If the factors need more than numOfChained stages, the loop repeats with the
        // next candidate counter.
        do {
            for (i = 1; i <= numOfChained; i++) {
                ca.a[i] = 1;
            }
            if (step != 0) {
                sok = false;
            } else {
                tot = doSeparatation(TmpCtr, base, sep);
                sok = checkSep(tot, base, sep);
                step = 1;
                // The exact factorisation is tried first. The approximate split is tried only when
                // the window spans more than 256 counts at this prescaler, and later on candidates
                // only when it spans more than 32.
                if (!sok && (high - low) / prs > 256)

                {
                    SYSTEM_PLONGINT totRef = new SYSTEM_PLONGINT(tot);
                    sok = doSeparateSep(prs, low, high, base, totRef, sep);
                    tot = totRef.val;
                }
            }
            // Refuses a positive step that would push TmpCtr past Long.MAX_VALUE - 1.
            tmpe = Long.MAX_VALUE - 1;
            while (!sok) {
                if (step > 0) {
                    if (TmpCtr > (tmpe - step)) {
                        ca.Destroy();
                        return;
                    }
                }
                // step alternates sign with a growing size (1, -2, 3, -4 and so on), so candidates
                // run TmpCtr + 1, TmpCtr - 1, TmpCtr + 2, TmpCtr - 2 outward. A candidate above
                // high is skipped. Falling below low or a step size over 1024 gives up with
                // Separate at 0.
                TmpCtr += step;
                if (TmpCtr * prs > high) {
                    step = -sgn(step) * (Math.abs(step) + 1);
                } else if (TmpCtr * prs < low || (Math.abs(step) > 1024)) {
                    ca.Destroy();
                    return;
                } else {
                    tot = doSeparatation(TmpCtr, base, sep);
                    sok = checkSep(tot, base, sep);
                    if (!sok && (high - low) / prs > 32)

                    {
                        SYSTEM_PLONGINT totRef = new SYSTEM_PLONGINT(tot);
                        sok = doSeparateSep(prs, low, high, base, totRef, sep);
                        tot = totRef.val;
                    }
                    step = -sgn(step) * (Math.abs(step) + 1);
                }
            }
            ;
            // After the decrement, tot is the factor count. Factors are taken from the last one
            // stored back to index 0.
            tot--;
            sok = false;
            i = tot;
            j = 1;
            // Multiplies factors into stage j while the product stays at most base + 1. Example:
            // sep.fa holding 2,2,2,5,5,5 with base 255 gives stage 1 = 5*5*5*2 = 250 and stage 2 =
            // 2*2 = 4, packed as 4 * 256 + 250 = 1274.
            while (i > 0) {
                ca.a[j] = sep.fa[i - 1];
                i--;
                if (i > 0) {
                    do {
                        if ((ca.a[j] * sep.fa[i - 1]) > (base + 1)) {
                            break;
                        } else {
                            ca.a[j] = (ca.a[j]) * sep.fa[i - 1];
                        }
                        i--;
                    } while (i != 0);
                    if (i > 0) {
                        k = i - 1;
                        // A stage at most half full is topped up with a lower-index factor that
                        // still fits. The later factors are then shifted down one place to close
                        // the gap left by the moved factor.
                        while (k > 0 && (ca.a[j] <= (base + 1) / 2))

                        {
                            while ((ca.a[j] * sep.fa[k - 1]) > (base + 1)) {
                                k--;
                                if (k == 0) {
                                    break;
                                }
                            }
                            ;
                            if (k == 0) {
                                break;
                            }
                            ca.a[j] = (ca.a[j]) * sep.fa[k - 1];
                            for (; k < i; k++) {
                                sep.fa[k - 1] = sep.fa[k];
                            }
                            ;
                            i--;
                            k = i - 1;
                        }
                    }
                }
                if (i > 0) {
                    j++;
                    if (j > numOfChained) {
                        break;
                    }
                }
            }
            ;
            if (i == 0) {
                sok = true;
            }
        } while (!sok);
        // A stage equal to base + 1 is written as digit 0 to match the fast path above.
        for (i = 1; i <= numOfChained; i++) {
            if (ca.a[i] == (base + 1)) {
                ca.a[i] = 0;
            }
        }
        ;
        for (i = numOfChained; i >= 1; i--) {
            Separate.val = Separate.val * (base + 1) + ca.a[i];
        }
        ;
        ca.Destroy();
        // Only results for counters above 2^32 are cached, and the cache is capped at 32768
        // entries so it cannot grow without limit.
        if (TmpCtrOrig > tmpbig) {
            if (FSeparateBuffer.count() < 32768) {
                SeparateRec = new TSeparateRec();
                SeparateRec.Separate = Separate.val;
                FSeparateBuffer.addObject(String.valueOf(TmpCtrOrig), SeparateRec);
            }
        }
    }

    /**
     * For each clock consumer, clears timing and satisfied status on a TCCFDevice and only timing
     * status on a TSerialDevice. Any other type throws, after the entries before it have already
     * been cleared.
     */
    static void clearConsumers(TCCFDevice ccfSelf) {
        int i;

        for (i = 0; i < ccfSelf.clockConsumers.count(); i++) {
            if (ccfSelf.clockConsumers.get(i) instanceof TCCFDevice) {
                ((TCCFDevice) (ccfSelf.clockConsumers.get(i))).clearTimingStatus();
                ((TCCFDevice) (ccfSelf.clockConsumers.get(i))).clearSatisfiedStatus();
            } else if (ccfSelf.clockConsumers.get(i) instanceof TSerialDevice) {
                ((TSerialDevice) (ccfSelf.clockConsumers.get(i))).clearTimingStatus();
            } else {
                throw ExceptionDelphi.Create("Required devices cannot be fed by counters");
            }
        }
    }

    /**
     * Keeps the smallest nonzero prescaler in FIntMinPresc, with 0 meaning unset. The first call
     * stores Prs even if it is 0. Example: calls with 8, 0 and 4 leave 8, 8 and 4.
     */
    static void getIntMinPresc(double Prs, TCCFDevice ccfSelf) {
        if (ccfSelf.FIntMinPresc == 0) {
            ccfSelf.FIntMinPresc = Prs;
        }

        if ((Prs < ccfSelf.FIntMinPresc) && (Prs != 0)) {
            ccfSelf.FIntMinPresc = Prs;
        }
    }

    /**
     * Activates each requirement from _from to _to and tries the prescaler on it. The result is 1
     * or -1 if only that direction is reported, 0 if every code is 0, and -10 if both directions
     * appear. Codes 2, -2, -10, -20, -100 and unknown codes return -10 at once. A failed setActive
     * returns what has been gathered so far. Setting _from to _to lets the loop increment end the
     * scan.
     */
    static int diffOthersSmall(int _from, int _to, long PrescVal, PLongNumber ActTotal, double prs,
            TTimingRequirements tr) {
        int Result;
        int tmpI;

        Result = 0;
        for (; _from <= _to; _from++) {
            if (!tr.setActive(_from)) {
                return Result;
            }
            tmpI = tr.tryTimingReq(PrescVal * prs, PrescVal, ActTotal);
            switch (tmpI) {
                case 2:
                case -100:
                case -2:
                case -10:
                case -20:
                    return -10;
                case 0:
                    break;
                case 1:
                    if (Result == 0) {
                        Result = 1;
                    } else if (Result == -1) {
                        Result = -10;
                        _from = _to;
                    }
                    break;
                case -1:
                    if (Result == 0) {
                        Result = -1;
                    } else if (Result == 1) {
                        Result = -10;
                        _from = _to;
                    }
                    break;
                default:
                    return -10;
            }
            ;
        }
        ;
        return Result;
    }

    /**
     * Works like diffOthersSmall but maps codes differently. 0, 1 and -1 count as neutral, 2 and
     * -20 as the upward direction, and -2 as the downward one. Mixed directions, -10, -100 or
     * unknown codes give -10 and stop. Example: codes 2, 0 and -2 give 1, 1, then -10. The total
     * is carried from call to call in a local value that starts at 0.
     */
    static int diffOthers(int _from, int _to, long PrescVal, double prs, TTimingRequirements tr) {
        int Result;
        long tmp;
        int ttresult;

        Result = 0;
        tmp = 0;
        for (; _from <= _to; _from++) {
            if (!tr.setActive(_from)) {
                return Result;
            }
            PLongNumber tmpRef = new PLongNumber(tmp);
            ttresult = tr.tryTimingReq(PrescVal * prs, PrescVal, tmpRef);
            tmp = tmpRef.val;
            switch (ttresult) {
                case 0:
                    break;
                case -100:
                    Result = -10;
                    _from = _to;
                    break;
                case 1:
                    break;
                case -20:
                case 2:
                    if (Result == 0) {
                        Result = 1;
                    } else if (Result == -1) {
                        Result = -10;
                        _from = _to;
                    }
                    break;
                case -1:
                    break;
                case -2:
                    if (Result == 0) {
                        Result = -1;
                    } else if (Result == 1) {
                        Result = -10;
                        _from = _to;
                    }
                    break;
                case -10:
                    Result = -10;
                    _from = _to;
                    break;
                default:
                    Result = -10;
                    _from = _to;
                    break;

            }
            ;
        }
        ;
        return Result;
    }

    /**
     * Bisects prescaler m over 1..max, trying the value m * prs. Code 0 stops with m. Codes -1 and
     * 1 record m and continue higher or lower. Codes 2 and -20 go lower and -2 goes higher without
     * recording. -10 and -100 stop. The result is true once any m has been recorded, and PrescVal
     * holds the last one. Because of the do-while, one m is always tried, even when max < 1.
     */
    static boolean findBest(TTimingRequirements tr, PLongNumber PrescVal, PLongNumber TotalAct, double prs, long max) {
        boolean Result;
        int tmpI;
        long l, h, m;
        boolean ExitFlag;

        Result = false;
        l = 1;
        h = max;
        m = (l + h) / 2;
        ExitFlag = false;
        do {
            tmpI = tr.tryTimingReq(m * prs, m, TotalAct);
            switch (tmpI) {
                case 0:
                    Result = true;
                    PrescVal.val = m;
                    ExitFlag = true;
                    break;
                case -1:
                    l = m + 1;
                    Result = true;
                    PrescVal.val = m;
                    break;
                case 1:
                    h = m - 1;
                    Result = true;
                    PrescVal.val = m;
                    break;
                case -20:
                    h = m - 1;
                    break;
                case 2:
                    h = m - 1;
                    break;
                case -2:
                    l = m + 1;
                    break;
                case -10:
                    ExitFlag = true;
                    break;
                case -100:
                    ExitFlag = true;
                    break;
                default:
                    return Result;
            }
            ;
            if (ExitFlag) {
                return Result;
            }
            ;
            m = (h + l) / 2;
        } while (h >= l);
        ;
        return Result;
    }

    /**
     * The first pass marks FTimingPossible on each consumer whose timing status is OK. If every
     * consumer is OK, or the list is empty, it returns true. Otherwise it clears the timing status
     * of every consumer and returns false; consumers it has already marked keep FTimingPossible.
     * Any other consumer type throws.
     */
    static boolean checkConsumers(TCCFDevice ccfSelf) {
        boolean Result, allsat;
        int i;
        allsat = true;
        i = 0;
        while (i < ccfSelf.clockConsumers.count()) {
            if (ccfSelf.clockConsumers.get(i) instanceof TCCFDevice) {
                if (((TCCFDevice) (ccfSelf.clockConsumers.get(i))).timingStatusOK()) {
                    ((TCCFDevice) (ccfSelf.clockConsumers.get(i))).FTimingPossible = true;
                } else {
                    allsat = false;
                }
            } else if (ccfSelf.clockConsumers.get(i) instanceof TSerialDevice) {
                if (((TSerialDevice) (ccfSelf.clockConsumers.get(i))).timingStatusOK()) {
                    ((TSerialDevice) (ccfSelf.clockConsumers.get(i))).FTimingPossible = true;
                } else {
                    allsat = false;
                }
            } else {
                throw ExceptionDelphi.Create("Required devices cannot be fed by counters");
            }
            i++;
        }
        ;
        Result = allsat;
        if (allsat) {
            return Result;
        }
        ;
        for (i = 0; i < ccfSelf.clockConsumers.count(); i++) {
            if (ccfSelf.clockConsumers.get(i) instanceof TCCFDevice) {
                ((TCCFDevice) (ccfSelf.clockConsumers.get(i))).clearTimingStatus();
            } else if (ccfSelf.clockConsumers.get(i) instanceof TSerialDevice) {
                ((TSerialDevice) (ccfSelf.clockConsumers.get(i))).clearTimingStatus();
            } else {
                throw ExceptionDelphi.Create("Required devices cannot be fed by counters");
            }
        }
        ;
        return Result;
    }

    /**
     * Resets the 1-based per-item WantedTiming arrays only when there is more than one item and
     * Kind is not 1. It then clears the timing status of every ComDev, capDev and freeDev entry
     * except those with SubKind 8192.
     */
    static void clearTimingTimer(TTimerDevice tmrSelf) {
        int i;
        i = 0;
        if ((tmrSelf.WantedTiming.NumItems > 1) && (tmrSelf.WantedTiming.Kind != 1)) {
            for (i = 1; i <= tmrSelf.WantedTiming.NumItems; i++) {
                tmrSelf.WantedTiming.Satisfied[i] = false;
                tmrSelf.WantedTiming.PredPresc[i] = 0;
                tmrSelf.WantedTiming.Over[i] = 0;
                tmrSelf.WantedTiming.Total[i] = 0;
                tmrSelf.WantedTiming.Ctr[i] = 0;
                tmrSelf.WantedTiming.CompVal[i] = 0;
                tmrSelf.WantedTiming.Presc[i] = 0;
            }
        }
        if (tmrSelf.ComDev != null) {
            for (i = 1; i <= tmrSelf.ComDevNum; i++) {
                if (((TCCFDevice) (tmrSelf.ComDev.a[i])).WantedTiming.SubKind != 8192) {

                    ((TCCFDevice) (tmrSelf.ComDev.a[i])).clearTimingStatus();
                }
            }
        }
        if (tmrSelf.capDev != null) {
            for (i = 1; i <= tmrSelf.capDevNum; i++) {
                if (((TCCFDevice) (tmrSelf.capDev.a[i])).WantedTiming.SubKind != 8192) {
                    ((TCCFDevice) (tmrSelf.capDev.a[i])).clearTimingStatus();
                }
            }
        }
        if (tmrSelf.freeDev != null) {
            for (i = 1; i <= tmrSelf.freeDevNum; i++) {
                if (((TCCFDevice) (tmrSelf.freeDev.a[i])).WantedTiming.SubKind != 8192) {
                    ((TCCFDevice) (tmrSelf.freeDev.a[i])).clearTimingStatus();
                }
            }
        }
    }

    /**
     * Clears only the satisfied status on the same three lists, with the same SubKind 8192
     * exclusion, and leaves the WantedTiming arrays untouched.
     */
    static void clearSatisfiedTimer(TTimerDevice tmrSelf) {

        int i;

        TCCFDevice TmpCCFDev;
        i = 0;

        if (tmrSelf.ComDev != null) {
            for (i = 1; i <= tmrSelf.ComDevNum; i++) {
                TmpCCFDev = (TCCFDevice) (tmrSelf.ComDev.a[i]);
                if (TmpCCFDev.WantedTiming.SubKind != 8192)/*if its not clocked internally*/ {
                    TmpCCFDev.clearSatisfiedStatus();
                }
            }
        }
        if (tmrSelf.capDev != null) {
            for (i = 1; i <= tmrSelf.capDevNum; i++) {
                TmpCCFDev = (TCCFDevice) (tmrSelf.capDev.a[i]);
                if (TmpCCFDev.WantedTiming.SubKind != 8192)/*if its not clocked internally*/ {
                    TmpCCFDev.clearSatisfiedStatus();
                }
            }
        }
        if (tmrSelf.freeDev != null) {
            for (i = 1; i <= tmrSelf.freeDevNum; i++) {
                TmpCCFDev = (TCCFDevice) (tmrSelf.freeDev.a[i]);
                if (TmpCCFDev.WantedTiming.SubKind != 8192) {
                    TmpCCFDev.clearSatisfiedStatus();
                }
            }
        }
    }

    /**
     * The sentinel -1 means no first prescaler has been recorded. The value is stored once, when
     * the device's first item is satisfied, and later calls keep it.
     */
    static void checkExtendedComputingPresc(TCCFDevice CCFDev, TTimerDevice tmrSelf) {

        if (tmrSelf.ExtendedComputingEnabled && (tmrSelf.ExtendedComputingFirstPresc == -1) && CCFDev.WantedTiming.Satisfied[1]) {
            tmrSelf.ExtendedComputingFirstPresc = tmrSelf.ExtendedComputingPresc;
        }
    }

    /**
     * Counts list-type and limit-type requirements for ComDev (Kind 8 or 128 as list, 16 as limit)
     * and freeDev (128 or 32 as list, 64 as limit), while capDev entries only take part in the
     * owner check. OneOwner turns false once two devices report different non-null owners by
     * identity. ix, ij and hops pass from one getOwner call to the next, so each call starts from
     * the previous values.
     */
    static void getTimingKnowledge(TTimerDevice tmrSelf, TTimKnowledgeData dat) {

        int i, ix, ij, hops;

        SYSTEM_PLONGINT ixRef, ijRef, hopsRef;
        i = 0;
        ix = 0;
        ij = 0;
        hops = 0;
        dat.LimitCnt = 0;
        dat.ListCnt = 0;
        TInspItem Owner;
        Owner = null;
        dat.OneOwner = true;
        if (tmrSelf.ComDev != null) {
            for (i = 1; i <= tmrSelf.ComDevNum; i++) {
                switch (((TCCFDevice) (tmrSelf.ComDev.a[i])).WantedTiming.Kind)

                {
                    case 8:
                    case 128: {
                        dat.ListCnt++;
                        break;
                    }
                    case 16: {
                        dat.LimitCnt++;
                        break;
                    }

                    default:
                        break;

                }

                ixRef = new SYSTEM_PLONGINT(ix);
                ijRef = new SYSTEM_PLONGINT(ij);
                hopsRef = new SYSTEM_PLONGINT(hops);
                TInspItem TmpOwner = ((TCCFDevice) (tmrSelf.ComDev.a[i])).getOwner(true, ixRef, ijRef, hopsRef);
                hops = hopsRef.val;
                ij = ijRef.val;
                ix = ixRef.val;
                if (TmpOwner != null)
                {
                    if (Owner != null) {
                        if (Owner != TmpOwner) {
                            dat.OneOwner = false;
                        }
                    } else {
                        Owner = TmpOwner;
                    }
                }
            }
        }
        if (tmrSelf.capDev != null) {
            for (i = 1; i <= tmrSelf.capDevNum; i++) {
                ixRef = new SYSTEM_PLONGINT(ix);
                ijRef = new SYSTEM_PLONGINT(ij);
                hopsRef = new SYSTEM_PLONGINT(hops);
                TInspItem TmpOwner = ((TCCFDevice) (tmrSelf.capDev.a[i])).getOwner(true, ixRef, ijRef, hopsRef);
                hops = hopsRef.val;
                ij = ijRef.val;
                ix = ixRef.val;

                if (TmpOwner != null) {
                    if (Owner != null) {
                        if (Owner != TmpOwner) {
                            dat.OneOwner = false;
                        }
                    } else {
                        Owner = TmpOwner;
                    }
                }
            }
        }
        if (tmrSelf.freeDev != null) {
            for (i = 1; i <= tmrSelf.freeDevNum; i++) {
                switch (((TCCFDevice) (tmrSelf.freeDev.a[i])).WantedTiming.Kind)

                {
                    case 128:
                    case 32:
                        dat.ListCnt++;
                        break;
                    case 64:
                        dat.LimitCnt++;
                        break;
                    default:
                        break;

                }

                ixRef = new SYSTEM_PLONGINT(ix);
                ijRef = new SYSTEM_PLONGINT(ij);
                hopsRef = new SYSTEM_PLONGINT(hops);
                TInspItem TmpOwner = ((TCCFDevice) (tmrSelf.freeDev.a[i])).getOwner(true, ixRef, ijRef, hopsRef);
                hops = hopsRef.val;
                ij = ijRef.val;
                ix = ixRef.val;
                if (TmpOwner != null) {
                    if (Owner != null) {
                        if (Owner != TmpOwner) {
                            dat.OneOwner = false;
                        }
                    } else {
                        Owner = TmpOwner;
                    }
                }
            }
        }
    }

    /**
     * pdata holds lower, middle and upper positions in the 1-based Presc ranges, each as a range
     * index and a value. Moving left puts the upper bound before the middle: on the end of the
     * previous range when the window spans several ranges, otherwise on middle value - 1. If that
     * index reaches 0, the upper value keeps its old value. Example in one range: lower 10, upper
     * 20 and middle 15 become upper 14 and middle 12, with result true.
     */
    static boolean movePrescLeftTimer(TTimerDevice tmrSelf, TPrescData pdata) {
        boolean Result;
        Result = false;
        if (pdata.LowerPrescIndex < pdata.UpperPrescIndex) {
            pdata.UpperPrescIndex = pdata.MiddlePrescIndex - 1;
            if (pdata.UpperPrescIndex > 0) {
                pdata.UpperPrescValue = tmrSelf.Presc.a[pdata.UpperPrescIndex].Till;
            }
        } else {
            pdata.UpperPrescValue = pdata.MiddlePrescValue - 1;
        }
        // Within one range the new middle is the value midpoint, and the result is false once
        // lower passes upper. Across ranges the middle is the From of the middle range, raised to
        // at least the lower value.
        if (pdata.LowerPrescIndex == pdata.UpperPrescIndex) {
            pdata.MiddlePrescIndex = pdata.LowerPrescIndex;
            if (pdata.LowerPrescValue <= pdata.UpperPrescValue) {
                Result = true;
            } else {
                Result = false;
            }
            pdata.MiddlePrescValue = (pdata.LowerPrescValue + pdata.UpperPrescValue) / 2;
        } else if (pdata.LowerPrescIndex < pdata.UpperPrescIndex) {
            pdata.MiddlePrescIndex = (pdata.LowerPrescIndex + pdata.UpperPrescIndex) / 2;
            pdata.MiddlePrescValue = tmrSelf.Presc.a[pdata.MiddlePrescIndex].From;
            if (pdata.MiddlePrescValue < pdata.LowerPrescValue) {
                pdata.MiddlePrescValue = pdata.LowerPrescValue;
            }
            Result = true;
        } else {
            Result = false;
        }
        return Result;
    }

    /**
     * The lower bound moves to middle + 1 and rolls into the next range if that passes the middle
     * range's Till. Example: ranges [1,8] and [16,32] with middle 8 in range 1 move lower to 16 in
     * range 2. That range is also the upper range, so the middle becomes (16 + 32) / 2 = 24 and
     * the result is true.
     */
    static boolean movePrescRightTimer(TTimerDevice tmrSelf, TPrescData pdata) {
        boolean Result;
        Result = false;
        pdata.LowerPrescIndex = pdata.MiddlePrescIndex;
        pdata.LowerPrescValue = pdata.MiddlePrescValue + 1;
        if (pdata.LowerPrescValue > tmrSelf.Presc.a[pdata.LowerPrescIndex].Till) {
            pdata.LowerPrescIndex++;
            if (pdata.LowerPrescIndex <= pdata.UpperPrescIndex) {
                pdata.LowerPrescValue = tmrSelf.Presc.a[pdata.LowerPrescIndex].From;
            }
        }
        if (pdata.LowerPrescIndex == pdata.UpperPrescIndex) {
            pdata.MiddlePrescIndex = pdata.LowerPrescIndex;
            if (pdata.LowerPrescValue <= pdata.UpperPrescValue) {
                Result = true;
            } else {
                Result = false;
            }
            pdata.MiddlePrescValue = (pdata.LowerPrescValue + pdata.UpperPrescValue) / 2;
        } else if (pdata.LowerPrescIndex < pdata.UpperPrescIndex) {
            pdata.MiddlePrescIndex = (pdata.LowerPrescIndex + pdata.UpperPrescIndex) / 2;
            pdata.MiddlePrescValue = tmrSelf.Presc.a[pdata.MiddlePrescIndex].From;
            if (pdata.MiddlePrescValue < pdata.LowerPrescValue) {
                pdata.MiddlePrescValue = pdata.LowerPrescValue;
            }
            Result = true;
        } else {
            Result = false;
        }
        return Result;
    }

    /**
     * d must be a TCCFDevice or the cast throws. SubKind 8192 never accepts. A constant clock
     * source accepts any p for SubKind 16384, otherwise p when constClockPresc is 0 or equals p. A
     * positive fixed Prescaler must equal p, and otherwise any p is accepted.
     */
    static boolean checkPresc(TCPUDev d, long p) {

        boolean Result;
        TCCFDevice tmpCCF;
        tmpCCF = (TCCFDevice) d;
        if (tmpCCF.WantedTiming.SubKind == 8192)/*Internal clock*/ {
            Result = false; /* never*/
        } else if ((tmpCCF.WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) != 0) /*assignable/assigned*/ {
            if (tmpCCF.WantedTiming.SubKind == 16384)/*only assignable*/ {
                Result = true;
            } else {
                Result = (tmpCCF.constClockPresc == 0) || (tmpCCF.constClockPresc == p);
            }
        } else if (tmpCCF.WantedTiming.Prescaler > 0) {
            Result = tmpCCF.WantedTiming.Prescaler == p;
        } else {
            Result = true;
        }
        return Result;

    }

    static public TBitsGroup createBitsGroupFromCpuDbDescription(String Descr)

    {
        TBitsGroup Result;

        int PP;
        int PP_Till;

        // PP and PP_Till are 1-based positions (indexOf + 1), as SYSTEM.Copy expects. A '-' that
        // appears after the first ';' is ignored.
        PP = 1 + (Descr.indexOf(";"));
        DelphiSystem.Assert(PP > 0, "createBitsGroupFromCpuDbDescription - `;` not found");
        Result = new TBitsGroup();
        PP_Till = 1 + Descr.indexOf("-");
        if ((PP_Till <= 0) || (PP_Till > PP)) {
            PP_Till = PP;
        }
        ;
        // Parses offset[-last];name[;description]. Example: "3-5;MODE;mode bits" gives Offset 3,
        // Width 5 - 3 + 1 = 3, BGName "MODE" and Description "mode bits". Without a '-' the width
        // is 1.
        Result.Offset = (short) SysUtils.StrToInt((SYSTEM.Copy(new StringBuffer().append(Descr), 1, PP_Till - 1)).toString());
        if (PP_Till < PP) {
            Result.Width = (short) (1 + SysUtils.StrToInt((SYSTEM.Copy(new StringBuffer().append(Descr), PP_Till + 1,
                    PP - PP_Till - 1)).toString()) - Result.Offset);
        } else {
            Result.Width = 1;
        }
        Result.BGName = SYSTEM.Copy(new StringBuffer().append(Descr), PP + 1, Descr.length()).toString();
        PP = 1 + Result.BGName.indexOf(";");
        if (PP > 0)

        {// there is a description after the name

            Result.Description = Result.BGName.substring(PP);
            Result.BGName = Result.BGName.substring(0, PP - 1);
        } else {
            Result.Description = "";
        }
        return Result;
    }

    /**
     * Inclusive range test, the same as checkSpeed: true when ProcL <= My <= ProcH.
     */
    static boolean checkBaudTSD(double My, double ProcL, double ProcH) {
        if ((ProcL <= My) && (ProcH >= My)) {
            return true;
        }
        return false;
    }

    /**
     * The first match wins: an explicit nonzero PrescVal, then a single range whose From equals
     * Till, then the fixed value; otherwise 0.
     */
    static long getPrescVal(TPrescalerDevice presSelf) {
        long Result;
        if (presSelf.PrescVal != 0) {
            Result = presSelf.PrescVal;
        } else if ((presSelf.PrescNum == 1) && (presSelf.Presc.a[1].From == presSelf.Presc.a[1].Till)) {
            Result = presSelf.Presc.a[1].From;
        } else if (presSelf.isFixed()) {
            Result = presSelf.getFixedVal();
        } else {
            Result = 0;
        }
        return Result;
    }

    static boolean checkSpeed(double my, double procL, double procH) {

        if ((procL <= my) && (procH >= my)) {
            return true;
        }
        return false;
    }

    /**
     * Same two-stage search as searchPresc, but for a double value, with the gap written to lh and
     * the inside case rounded. Unlike searchPresc it returns -1 when the second search runs out. A
     * fraction can fall between adjacent integer ranges: 8.5 with [1,8] and [9,16] returns 1 with
     * low 8 and high 9.
     */
    static int searchPrescSimpleT(double prComp, int max, TLimitArray pos, TLHLargeIntData lh)
    {
        int Result;
        int l, h, m;
        l = 1;
        h = max;
        m = (l + h) / 2;
        while ((prComp < pos.a[m].From) || (prComp > pos.a[m].Till)) {
            if (prComp < pos.a[m].From) {
                h = m - 1;
            } else {
                l = m + 1;
            }
            if (h < l) {
                break;
            }
            m = (l + h) / 2;
        }
        ;
        Result = -1;
        if (h < l) {
            if (prComp < pos.a[1].From) {
                lh.low = 0;
                lh.high = pos.a[1].From;
                return 1;
            }
            ;
            if (prComp > pos.a[max].Till) {
                lh.low = pos.a[max].Till;
                lh.high = 0;
                return 1;
            }
            ;
            l = 1;
            h = max;
            m = (l + h) / 2;
            while (l <= h) {
                if (prComp < pos.a[m].From) {
                    if (prComp > pos.a[m - 1].Till) {
                        lh.low = pos.a[m - 1].Till;
                        lh.high = pos.a[m].From;
                        return 1;
                    }
                    ;
                    h = m - 1;
                } else {
                    if (prComp < pos.a[m + 1].From) {
                        lh.low = pos.a[m].Till;
                        lh.high = pos.a[m + 1].From;
                        return 1;
                    }
                    ;
                    l = m + 1;
                }
                if (h < l) {
                    break;
                }
                m = (l + h) / 2;
            }
            ;
        } else {
            lh.low = SYSTEM.Round(prComp);
            lh.high = SYSTEM.Round(prComp);
            Result = 0;
        }
        return Result;
    }

    static void freeSeparateBuffer()

    {
        // The wrapper lets freeStringsWithObjects free the TSeparateRec objects and the list, and
        // whatever value it leaves is written back to FSeparateBuffer.
        SYSTEM_PPOINTER fsbRef = new SYSTEM_PPOINTER(FSeparateBuffer);
        Utils_Mem.freeStringsWithObjects(fsbRef);
        FSeparateBuffer = (TStringList) fsbRef.val;

    }


    public static void Modeldev_initialization() {
        TIMER_MAX4 = 16;
        TIMER_MAX8 = 256;
        TIMER_MAX16 = 65536;
        TIMER_MAX24 = 16777216;
        TIMER_MAX32 = (0xFFFFFFFFL + 1);
        TIMER_MAX48 = 281474976710656L;
        TIMER_MAX64 = Long.MAX_VALUE - 1;
        MAX_COMP = Long.MAX_VALUE;
        TIMER_MAX_BASE8 = 255;
        TIMER_MAX_BASE16 = 65535;
        // The cache is sorted and raises on duplicate keys. trySeparate adds a key only after its
        // lookup for that same key has failed.
        FSeparateBuffer = new TStringList();
        FSeparateBuffer.setSorted(true);
        FSeparateBuffer.duplicates = Classes.TDuplicates.dupError;
    }

    public static void Modeldev_finalization() {
        freeSeparateBuffer();
    }

    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    public static void main(String[] args) {
        // The flag is set before the used units are initialized, so a re-entrant call during their
        // initialization returns at once.
        if (Modeldev_loaded)
            return;
        Modeldev_loaded = true;

        // used units (uses block)
        SYSTEM.main(args);
        Classes.main(args);
        Utils_Text.main(args);
        Cmpnts.main(args);
        Devices.main(args);
        ModelBnd.main(args);
        Macros.main(args);
        PEtypes.main(args);
        Utils_Mem.main(args);
        CpuComponents.main(args);
        Insp.main(args);
        Utils_System.main(args);
        DelphiSystem.main(args);
        SysUtils.main(args);
        MODELRD.main(args);
        prime.main(args);
        cs_primes.main(args);
        Messgs.main(args);
        ModelCPU.main(args);
        Utils_Convert.main(args);

        // Filled only here, after the used units are initialized, with a copy made by
        // TAnyDevice.copyOfEnumSet.
        SUPPORTED_TIMER_WIDTHS = TAnyDevice.copyOfEnumSet(EnumSet.of(TCPUDevices.d_4, TCPUDevices.d_8, TCPUDevices.d_16, TCPUDevices.d_24, TCPUDevices.d_32, TCPUDevices.d_48, TCPUDevices.d_64));

    }
}
