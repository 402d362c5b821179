/*
 * Builds the clock path that the Timing dialog shows for one timing item: a list of rows that runs
 * from the timed device back through its prescalers, multipliers and selectors to a clock source.
 * Each row carries an icon, a name, a value, an HTML hint and an output frequency. The public
 * createClockPath(PE_Sts, TmgItm) loops over speed modes and value slots and calls the
 * list-filling createClockPath overload. That overload adds the device rows, then calls
 * addUpToPresc, which recurses through each node's predecessors, classifies each node with
 * getPrescHint and appends rows through addClockPathRow. The builders share their state in static
 * fields that are reset at the start of every path, so only one path can be built at a time, and
 * main must run first to fill the device sets.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.defs.TimingClockPath;
import com.lorridor.core.defs.TimingClockPath.TimingClockPathRow;
import com.lorridor.core.defs.Types;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.HwEx_Items;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TCaptItem;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.inspector.items.TCntrItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.TWdogItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;

import java.text.DecimalFormat;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

public class ClockPath
{
    /**
     * Set by main on its first run so that later calls return at once and do not initialise the
     * dependent modules or rebuild the device sets again.
     */
    static boolean ClockPath_loaded = false;

    /**
     * Bit flags that are ORed into the PrescInfo value that getPrescHint produces and that
     * getPrescIcon and addUpToPresc read; each one marks a single property of a clock path node,
     * so one node can carry several at once (for example 1 | 16 = 17 for a constant clock source).
     */
    public static final int pfCLOCK_SOURCE_MASK = 1;
    public static final int pfCLOCK_SELECT_MASK  = 2;
    public static final int pfCLOCK_JOIN_MASK  = 4;
    public static final int pfCLOCK_MUL_MASK  = 8;
    public static final int pfCONST_MASK = 16;
    public static final int pfCONST1_MASK = 32;
    public static final int pfINTERN_MASK = 64;
    public static final int pfCLOCK_ZERO_MASK  = 128;
    public static final int pfADC_CONST_MASK  = 256;
    public static final String EXTERNAL_INTERRUPT_TITLE_STR  = "External interrupts";
    public static final String OTHER_IO_PINS_TITLE_STR  = "Other I/O pins";
    /**
     * These device sets stay empty until main fills them, so any intersect or getFather call made
     * before main has run sees an empty set.
     */
    static Set<TCPUDevices> JUST_D_ADCONVERTERDEVICE = EnumSet.noneOf(TCPUDevices.class);
    static Set<TCPUDevices> D_PRESCALER_D_SELECT_D_JOIN = EnumSet.noneOf(TCPUDevices.class);
    static Set<TCPUDevices> D_PRESCALER_D_SELECT = EnumSet.noneOf(TCPUDevices.class);
    static Set<TCPUDevices> D_PRESCALER_D_PRESCALERSYSTEM = EnumSet.noneOf(TCPUDevices.class);
    static Set<TCPUDevices> JUST_D_TIMERCOUNTER = EnumSet.noneOf(TCPUDevices.class);
    static Set<TCPUDevices> D_TIMERCOMPARE_D_TIMERFREE_D_TIMERCAPTURE = EnumSet.noneOf(TCPUDevices.class);
    /**
     * Name and value that replace the prescaler value of one row in the path; createClockPath sets
     * them from the chosen value slot, and addClockPathRow clears the name after the one
     * substitution it makes.
     */
    static StringBuffer ClkPath_PrescName = new StringBuffer();
    static long ClkPath_PrescValue;

    /**
     * Prescaler whose value in the chosen slot differs from slot 1; ExtraPrescAdjForMode is the
     * ratio between the two, and addClockPathRow applies it to each row's frequency until it
     * reaches that prescaler.
     */
    static StringBuffer ExtraPrescName = new StringBuffer();
    static long ExtraPrescValue;
    static double ExtraPrescAdjForMode;
    /**
     * Prescaler value from slot 1 for A/D timing definitions; addUpToPresc writes it on the first
     * A/D converter row and then clears it, so no later A/D row repeats it.
     */
    static StringBuffer ADconverterPrescVal = new StringBuffer();
    /**
     * A negative value means no visible row has given a frequency yet; the first visible row that
     * addClockPathRow receives fixes it, and createClockPath then scales it row by row.
     */
    static double OutputFrequency;
    /**
     * Product of the values of hidden constant prescalers (or the quotient, for multipliers); for
     * conversion-time items createClockPath shows it as the value of one row and folds it into
     * TotalDivider.
     */
    static double HiddenDivider;
    /**
     * Running products of the visible divider and multiplier values, which make up the "TOTAL =
     * <src> * m / d" formula; they are reset to 1 for each path.
     */
    static double TotalDivider;
    static double TotalMultiplier;
    /**
     * Target list for addClockPathRow; createClockPath points it at the caller's output list and
     * clears it before any row is added.
     */
    static TObjectList RowList;

    /**
     * Picks one icon by fixed priority: clock source, then selector, then join, then distributor
     * (when there are several children), then constant or multiplier. For example PrescInfo 17
     * (source + constant) gives the clock-source icon. Every caller here passes SeveralChildren as
     * false, so the distributor icon is never chosen from this code.
     */
    static int getPrescIcon(int PrescInfo, boolean SeveralChildren)
    {
        int Result = 0;
        if ( ( pfCLOCK_SOURCE_MASK & PrescInfo ) != 0 )
        {
            Result = Cnfgrtns.MAINRES_PRESC_CLK_SRC_ICON;
        }
        else
        if ( ( pfCLOCK_SELECT_MASK & PrescInfo ) != 0 )
        {
            Result = Cnfgrtns.MAINRES_PRESC_SELECT_ICON;
        }
        else
        if ( ( pfCLOCK_JOIN_MASK & PrescInfo ) != 0 )
        {
            Result = Cnfgrtns.MAINRES_PRESC_JOIN_ICON;
        }
        else
        if ( SeveralChildren )
        {
            Result = Cnfgrtns.MAINRES_PRESC_DISTRIB_ICON;
        }
        else
        if ( ( ( pfCONST_MASK | pfCONST1_MASK ) & PrescInfo ) != 0 )
        {
            if ( ( pfCLOCK_MUL_MASK & PrescInfo ) != 0 )
            {
                Result = Cnfgrtns.MAINRES_PRESC_MUL_CONST_ICON;
            }
            else
            {
                Result = Cnfgrtns.MAINRES_PRESC_CONST_ICON;
            }
        }
        else
        if ( ( pfCLOCK_MUL_MASK & PrescInfo ) != 0 )
        {
            Result = Cnfgrtns.MAINRES_PRESC_MUL_ICON;
        }
        else
        {
            Result = Cnfgrtns.MAINRES_PRESC_ICON;
        }
        return Result;
    }

    /**
     * Turns a frequency in Hz into display text with the largest unit it exceeds. The comparisons
     * are strict, so exactly 1,000,000 Hz falls into the kHz branch as 1000 and exactly 1000 Hz
     * stays in Hz. Spc is placed between the number and the unit.
     */
    public static String getPrescFreqStr(double PrescFreq, StringBuffer Spc)
    {
        StringBuffer Result = new StringBuffer();
        // Zero or negative frequencies, including the -1 that the builders use for "unknown",
        // produce an empty string.
        if ( PrescFreq <= 0.0 )
        {
            Result.setLength(0);
        }
        else
        if ( PrescFreq > 1000000.0 )
        {
            Result.setLength(0);
            Result.append(Utils_Convert.realToStr0or3(PrescFreq / 1000000.0));
            Result.append(Spc);
            Result.append("MHz");
        }
        else
        if ( PrescFreq > 1000.0 )
        {
            Result.setLength(0);
            Result.append(Utils_Convert.realToStr0or3(PrescFreq / 1000.0));
            Result.append(Spc);
            Result.append("kHz");
        }
        else
        if ( PrescFreq < 0.001 )
        {
            Result.append(new DecimalFormat("0.##E0").format(PrescFreq));
        }
        else
        {
            Result.setLength(0);
            Result.append(Utils_Convert.realToStr0or3(PrescFreq));
            Result.append(Spc);
            Result.append("Hz");
        }
        return Result.toString();
    }

    /**
     * Tries to shorten a run of single-value entries with a constant step into one "from-till by
     * step" item. Example: ten single entries 2, 4, …, 20 with Pocet = 10 give Dif = 2 and nine
     * matches, so "2-20 by 2, " is appended to Str, Limits moves to the last entry (20), and 0 is
     * returned. A return value of -1 means nothing was condensed and Limits did not move.
     */
    static int getPrescHint_scanForDif(TPLimit Limits, int Pocet, int CelkPocet, StringBuffer Str)
    {
        int Result = 0;
        TPLimit Lim = null;
        int N = 0;
        int P = 0;
        long Prev = 0;
        long Dif = 0;
        Result = -1;
        // Only a single-value entry with at least one more entry after it can start a run.
        if ( ( Limits.getCurFrom() == Limits.getCurTill() ) && ( Pocet > 1 ) )
        {
            // A second cursor, one entry ahead of Limits, scans forward so that Limits keeps its
            // position unless the run turns out long enough to condense.
            Lim = new TPLimit(Limits.c);
            Lim.setCurPos(Limits.getCurPos());
            Lim.incCurPos();
            // Each pass accepts the next entry only if it is a single value spaced exactly Dif
            // from the previous one. N counts the accepted entries and P the entries still left
            // after them. The first lookahead entry always matches when it is single, because Dif
            // was taken from it.
            for(N = 0, P = Pocet - 1, Prev = Limits.getCurTill(), Dif = Lim.getCurFrom() - Prev; ( P > 0 ) && (( Lim.getCurFrom() == Lim.getCurTill() ) && ( (Lim.getCurFrom() - Prev) == Dif ) ); Prev = Lim.getCurTill(), N++, P--, Lim.incCurPos());
            // More than 8 matches are needed in general; when there are more than 256 entries in
            // total, 5 are enough, so long lists are shortened sooner.
            if ( ( N > 8 ) || ( ( CelkPocet > 256 ) && ( N > 4 ) ) )
            {
                // The scan stops one entry past the last match, so the cursor steps back to point
                // at the last value of the run.
                Lim.decCurPos();

                StringBuffer rangeText = new StringBuffer();
                rangeText.append(Str);
                rangeText.append(String.valueOf(Limits.getCurFrom()));
                rangeText.append('-');
                rangeText.append(String.valueOf(Lim.getCurTill()));
                rangeText.append(" by ");
                rangeText.append(Utils.extendedToStr(Dif));
                rangeText.append(", ");

                Str.setLength(0);
                Str.append(rangeText);
                // Moves the caller's cursor to the last condensed entry; the caller's own
                // incCurPos then goes on to the first entry after the run.
                Limits.setCurPos(Lim.getCurPos());
                Result = P;
            }
            SysUtils.DestroyNotNil(Lim);
            Lim = null;
        }
        return Result;
    }

    /**
     * Classifies one clock path node and builds its HTML hint. As out-parameters it fills PrescVal
     * (the value to show), PrescJoinValue (the input a selector chose), PrescFreq (Hz, or -1 when
     * unknown) and PrescInfo (pf* flags), and it rewrites Presc in place into the display name.
     * TruePresc, which addUpToPresc sets for prescaler nodes, turns on the source, selector and
     * timing-derived branches.
     */
    static String getPrescHint(TCpu Cpu, StringBuffer Presc, StringBuffer PrescVal, StringBuffer PrescJoinValue, SYSTEM_PDOUBLE PrescFreq, SYSTEM_PLONGINT PrescInfo, boolean TruePresc)
    {
        StringBuffer Result = new StringBuffer();
        int CelkPocet = 0;
        int Pocet = 0;
        int P = 0;
        TPLimit Limits = null;
        Set<TCPUDevices> Access = EnumSet.noneOf(TCPUDevices.class);
        StringBuffer PrescName = new StringBuffer();
        double CurClkDbl = 0.0;
        StringBuffer PrescPrph = new StringBuffer();
        boolean SourceClock = false;
        boolean Do_SetCurClk = false;
        boolean Do_PrescNotSet = false;
        TStringList Reasons = null;
        TPrescCompareOverTotal PrescCompareOverTotal = null;
        long CurClk = 0;
        long Val = 0;
        long FromLimit = 0;
        Result.setLength(0);
        Result.append("<HTML>");
        PrescInfo.val = 0;
        PrescPrph.setLength(0);
        // The original resource name is kept here because Presc may be replaced by a display name
        // below; every CPU lookup after this point uses PrescPrph.
        PrescPrph.append(Presc);
        PrescJoinValue.setLength(0);
        PrescVal.setLength(0);
        PrescFreq.val = -1.0;
        Access = TAnyDevice.copyOfEnumSet(Cpu.getResAttr(Presc.toString()));
        if ( Access.contains(TCPUDevices.d_ADconverterPrescaler) )
        {
            StringBuffer withFather = new StringBuffer();
            withFather.append(Cpu.getFather(Presc.toString(),JUST_D_ADCONVERTERDEVICE));
            withFather.append(" prescaler");

            Presc.setLength(0);
            Presc.append(withFather);
        }
        else
        if ( Access.contains(TCPUDevices.d_TimerCounter) )
        {
            StringBuffer withPrescSuffix = new StringBuffer();
            withPrescSuffix.append(Presc);
            withPrescSuffix.append(" prescaler");

            Presc.setLength(0);
            Presc.append(withPrescSuffix);
        }
        else
        if ( Access.contains(TCPUDevices.d_PrescalerSystem) )
        {
            StringBuffer cpuSource = new StringBuffer("CPU Source Clock (");
            cpuSource.append(Cpu.getCpuSourceClockType());
            cpuSource.append(')');
            Presc.setLength(0);
            Presc.append(cpuSource);
            Result.append("System prescaler. ");
            PrescInfo.val |= pfCLOCK_SOURCE_MASK;
        }
        if ( Access.contains(TCPUDevices.d_Intern) )
        {
            PrescInfo.val |= pfINTERN_MASK;
        }
        TTimingDefinitions Timing = new TTimingDefinitions();
        TTimingDefinitions TimingDef = new TTimingDefinitions();

        try {
            // Nodes that have the d_X attribute but not d_Low read their actual timing; when it is
            // overclocked they are either a disabled internal clock or an internal oscillator
            // whose frequency is in Over[1], and both cases are marked as clock sources.
            if ( TruePresc && Access.contains(TCPUDevices.d_X) && ! Access.contains(TCPUDevices.d_Low))
            {
                Cpu.getActualTiming2(PrescPrph.toString(), TimingDef);
                if ( TimingDef.OverClock )
                {
                    if ( Access.contains(TCPUDevices.d_Intern) )
                    {
                        // A disabled internal clock is expected to have a zero frequency in
                        // Over[1].
                        DelphiSystem.Assert(TimingDef.Over[1]==0,"getPrescHint: TimingDef.Over[1] = 0");
                        Presc.setLength(0);
                        Presc.append("Disabled clock");
                        Reasons = Cpu.getDisabledClockReasons(PrescPrph.toString());
                        // Only the first reason that the CPU reports appears in the hint; with no
                        // reasons, a generic pointer to the CPU component settings is used.
                        if ( Reasons.count() > 0 )
                        {
                            String reason = Reasons.get(0);
                            Result.append("Clock disabled - ");
                            Result.append(reason);
                        }
                        else
                        {
                            Result.append("Clock disabled - see CPU component settings for details");
                        }
                        Reasons.Destroy();
                    }
                    else
                    {
                        Result.append("Internal oscillator=");
                        // Over[1] holds the frequency in Hz, so dividing by 1e6 gives the MHz
                        // figure that the hint prints.
                        Result.append(Utils_Convert.realToStr0or3(TimingDef.Over[1] / 1000000.0));
                        Result.append("MHz.<p/>");
                    }
                    PrescInfo.val |= pfCLOCK_SOURCE_MASK;
                }
            }
            else
            if ( TruePresc && Access.contains(TCPUDevices.d_Extern) )
            {
                Result.append("Connected directly to XTAL: ");
                Result.append(Utils_Convert.realToStr0or3(Cpu.getClock()));
                Result.append("MHz. ");
                PrescInfo.val |= pfCLOCK_SOURCE_MASK;
            }
            else
            if ( TruePresc && Access.contains(TCPUDevices.d_Select) )
            {
                // A selector that is also a join is marked as a join, so addUpToPresc follows only
                // the chosen input; a plain selector is marked as a select unless it has
                // d_SpecClkDistr, in which case it gets no flag and no text.
                if ( Access.contains(TCPUDevices.d_Join) )
                {
                    Result.append("Clock selector.");
                    PrescInfo.val |= pfCLOCK_JOIN_MASK;
                }
                else
                if (Access.contains(TCPUDevices.d_SpecClkDistr) == false)
                {
                    Result.append("Clock selector - selects one of the following clock path.");
                    PrescInfo.val |= pfCLOCK_SELECT_MASK;
                }
            }
            else
            if ( TruePresc && Access.contains(TCPUDevices.d_Join) )
            {
                Result.append("Clock selector.");
                PrescInfo.val |= pfCLOCK_JOIN_MASK;
            }
            else
            {
                // Pocet goes in and out through a wrapper; after the call it holds the number of
                // value ranges in Limits.
                SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
                Limits = Cpu.getPrescaler(PrescPrph.toString(), pocetRef, "", null);
                Pocet = pocetRef.val;
                if ( ( Limits != null ) && ( Pocet > 0 ) )
                {
                    if ( Access.contains(TCPUDevices.d_Mul) )
                    {
                        PrescName.setLength(0);
                        PrescName.append("multiplier");
                        PrescInfo.val |= pfCLOCK_MUL_MASK;
                    }
                    else
                    {
                        PrescName.setLength(0);
                        PrescName.append("prescaler");
                    }
                    // One range with equal bounds is a constant. A value of 1 sets pfCONST1_MASK;
                    // any other value sets pfCONST_MASK and is then checked against the A/D naming
                    // rules to decide whether it also gets pfADC_CONST_MASK, which lets
                    // addUpToPresc hide it after an A/D converter row.
                    if ( ( Pocet == 1 ) && ( Limits.getCurFrom() == Limits.getCurTill() ) )
                    {
                        if ( Access.contains(TCPUDevices.d_Join) )
                        {
                            Result.append("Clock selector <P/>");
                            PrescInfo.val |= pfCLOCK_JOIN_MASK;
                        }
                        else
                        {
                            Result.append("Constant ");
                            Result.append(PrescName);
                            Result.append(" = ");
                            Result.append(String.valueOf(Limits.getCurFrom()));
                            Result.append("<p/>");
                            if ( Limits.getCurFrom() == 1 )
                            {
                                PrescInfo.val |= pfCONST1_MASK;
                            }
                            else
                            {
                                PrescInfo.val |= pfCONST_MASK;
                                if ( Access.contains(TCPUDevices.d_Mul) )
                                {
                                    if ( Cpu.isAdcTotalConversionPrescaler(PrescPrph.toString()) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }
                                    else
                                    if ( "virtual_ADC_prescaler_1".contentEquals(PrescPrph) && ( Limits.getCurFrom() == 2 ) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }
                                }
                                else
                                if ( Cpu.isAdcTotalConversionPrescaler(PrescPrph.toString()) )
                                {
                                    PrescInfo.val |= pfADC_CONST_MASK;
                                }
                                else
                                {
                                    FromLimit = Limits.getCurFrom();
                                    if ( ( FromLimit == 22 ) && "ADCConstPresc".contentEquals(PrescPrph) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }
                                    else
                                    if ( ( ( ( FromLimit == 8 ) || ( FromLimit == 10 ) ) || ( FromLimit == 16 ) ) && ( ( "ADCPresc".contentEquals(PrescPrph) || "ADC0Presc".contentEquals(PrescPrph) ) || "ADC1Presc".contentEquals(PrescPrph) ) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }
                                    else
                                    if ( ( FromLimit == 17 || FromLimit == 18 || FromLimit == 20 || FromLimit == 23 || FromLimit == 28 ) && ( ( 1 + SysUtils.UpperCase(PrescPrph.toString()).indexOf("CONST") > 0 ) || "virtual_ADC_prescaler_2".contentEquals(PrescPrph) ) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }
                                    else
                                    if ( ( PrescPrph.length() > 30 ) && "virtual_ADC".contentEquals(SYSTEM.Copy(new StringBuffer().append(PrescPrph), 1, 11)) && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, PrescPrph.charAt(11), 256) && "_TotalConversionPrescaler".contentEquals(SYSTEM.Copy(new StringBuffer().append(PrescPrph), 13, PrescPrph.length())) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }
                                    else
                                    if ( "virtual_ADC_TotalConversionPrescaler".contentEquals(PrescPrph) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }

                                }
                            }
                        }
                    }
                    else
                    if ( Pocet < 128 )
                    {
                        if ( !Access.contains(TCPUDevices.d_Mul) )
                        {
                            if ( Cpu.isAdcTotalConversionPrescaler(PrescPrph.toString()) )
                            {
                                PrescInfo.val |= pfADC_CONST_MASK;
                            }
                            else
                            {
                                if ( "virtual_ADC_TotalConversionPrescaler".contentEquals(PrescPrph) )
                                {
                                    PrescInfo.val |= pfADC_CONST_MASK;
                                }
                                else
                                {
                                    if ( ( PrescPrph.length() > 30 ) && "virtual_ADC".contentEquals(SYSTEM.Copy(new StringBuffer().append(PrescPrph), 1, 11)) && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, PrescPrph.charAt(11), 256) && "_TotalConversionPrescaler".contentEquals(SYSTEM.Copy(new StringBuffer().append(PrescPrph), 13, PrescPrph.length())) )
                                    {
                                        PrescInfo.val |= pfADC_CONST_MASK;
                                    }
                                    else
                                    {
                                        FromLimit = Limits.getCurFrom();
                                        // A single range 1..256 counts as an A/D constant only
                                        // when the name contains CONSTPRESC.
                                        if ( ( ( Pocet == 1 ) && ( FromLimit == 1 ) ) && ( Limits.getCurTill() == 256 ) )
                                        {
                                            if ( 1 + SysUtils.UpperCase(PrescPrph.toString()).indexOf("CONSTPRESC") > 0 )
                                            {
                                                PrescInfo.val |= pfADC_CONST_MASK;
                                            }
                                        }
                                        else
                                        if ( Pocet <= 2 && ( ( ( FromLimit == 17 || FromLimit == 18 ) || FromLimit == 20 ) || FromLimit == 23 ) )
                                        {
                                            if ( 1 + SysUtils.UpperCase(PrescPrph.toString()).indexOf("CONST") > 0 )
                                            {
                                                PrescInfo.val |= pfADC_CONST_MASK;
                                            }
                                        }

                                    }

                                }

                            }

                        }
                        // CelkPocet keeps the total number of ranges, while Pocet counts down the
                        // ranges not yet written.
                        CelkPocet = Pocet;
                        Result.append("Possible ");
                        Result.append(PrescName);
                        Result.append(" values: ");
                        do
                        {
                            // Ranges wider than 16 are written as "from-till", for example
                            // "1-256".
                            if ( ( Limits.getCurTill() - Limits.getCurFrom() ) > 16 )
                            {
                                Result.append(String.valueOf(Limits.getCurFrom()));
                                Result.append('-');
                                Result.append(String.valueOf(Limits.getCurTill()));
                                Result.append(", ");
                            }
                            else
                            {
                                // Ranges of 16 or less are written only while the list is short
                                // (under 64 ranges in total) or near its end (under 8 left);
                                // otherwise they add nothing to the text.
                                if ( ( CelkPocet < 64 ) || ( Pocet < 8 ) )
                                {
                                    P = getPrescHint_scanForDif(Limits, Pocet, CelkPocet, Result);
                                    if ( P >= 0 )
                                    {
                                        // scanForDif has already moved Limits to the end of the
                                        // run; adding 1 balances the decrement below, so P entries
                                        // remain after the run.
                                        Pocet = P + 1;
                                    }
                                    else
                                    {
                                        // Short ranges that were not condensed are listed value by
                                        // value, so a range 1..4 adds "1, 2, 3, 4, ".
                                        Val = Limits.getCurFrom();
                                        do
                                        {
                                            Result.append(String.valueOf(Val));
                                            Result.append(", ");
                                            Val += 1;
                                        } while (Val <= Limits.getCurTill());
                                    }
                                }
                            }
                            Limits.incCurPos();
                            --Pocet;
                        } while (Pocet != 0);

                        // drop the trailing ", "
                        StringBuffer valuesText = new StringBuffer();
                        valuesText.append(Result);

                        Result.setLength(0);
                        Result.append(SYSTEM.Copy(valuesText, 1, valuesText.length() - 2));
                        Result.append(".<P/>");
                    }

                }
                SysUtils.DestroyNotNil(Limits);
                Limits = null;
            }
            // A/D converter prescalers skip the frequency and value part, so PrescFreq stays -1
            // for them and PrescVal stays empty.
            if ( !Access.contains(TCPUDevices.d_ADconverterPrescaler) )
            {
                PrescCompareOverTotal = new TPrescCompareOverTotal();
                // CurClk takes the timing total only for true prescalers whose actual timing is
                // available; otherwise it is -1, and the frequency is then worked out from the
                // total prescaler below.
                if ( !( TruePresc && Cpu.getActualTiming(PrescPrph.toString(), PrescCompareOverTotal) ) )
                {
                    PrescCompareOverTotal.Total = -1;
                }
                CurClk = PrescCompareOverTotal.Total;
                PrescCompareOverTotal.Destroy();
                Do_PrescNotSet = false;
                if ( Cpu.getActualTiming2(PrescPrph.toString(), Timing) )
                {
                    Do_SetCurClk = false;
                    if ( ( Access.contains(TCPUDevices.d_X) && ! Access.contains(TCPUDevices.d_Low) ) && Timing.OverClock )
                    {
                        PrescFreq.val = Timing.Over[1];
                    }
                    else
                    if ( Access.contains(TCPUDevices.d_Low) && ! Access.contains(TCPUDevices.d_X) )
                    {
                        // getClock() is printed in MHz above and scaled by 1e6; the low clock is
                        // scaled by 1000 to reach the same Hz unit.
                        PrescFreq.val = Cpu.getClockLow() * 1000.0;
                        PrescInfo.val |= pfCLOCK_SOURCE_MASK;
                    }
                    else
                    if ( Access.contains(TCPUDevices.d_Extern) )
                    {
                        PrescFreq.val = Cpu.getClock() * 1000000.0;
                    }
                    else
                    if ( Access.contains(TCPUDevices.d_Join) )
                    {
                        // The chosen input of a join comes from getPrescalerTiming. "undef" is
                        // shown as "not set" and leaves PrescJoinValue empty, which makes
                        // addUpToPresc follow an "unknown clock source" node instead of a real
                        // input.
                        PrescVal.setLength(0);
                        PrescVal.append(Cpu.getPrescalerTiming(PrescPrph.toString()));
                        if ( "undef".contentEquals(PrescVal) )
                        {
                            PrescVal.setLength(0);
                            PrescVal.append("not set");
                        }
                        else
                        {
                            PrescJoinValue.setLength(0);
                            PrescJoinValue.append(PrescVal);
                        }
                        CurClk = -1;
                        Do_SetCurClk = true;
                    }
                    else
                    if ( !Access.contains(TCPUDevices.d_Select) || Access.contains(TCPUDevices.d_SpecClkDistr) )
                    {
                        // A zero or negative slot-1 prescaler counts as not set. The
                        // InstructionClock node gets a frequency but no value text.
                        if ( Timing.Presc[1] <= 0 )
                        {
                            Do_PrescNotSet = true;
                        }
                        else
                        if ( TruePresc )
                        {
                            if ( !"InstructionClock".contentEquals(PrescPrph) )
                            {
                                PrescVal.setLength(0);
                                PrescVal.append(String.valueOf(Timing.Presc[1]));
                            }
                            Do_SetCurClk = true;
                        }
                        else
                        {
                            PrescVal.setLength(0);
                            PrescVal.append(String.valueOf(Timing.Presc[1]));
                        }
                    }

                    if ( Do_SetCurClk )
                    {
                        // Without a usable total, the frequency is the internal clock divided by
                        // the total prescaler up to this node; for example 8 MHz with a total of
                        // 64 gives 8e6 / 64 = 125,000 Hz. A zero total leaves 0, which is flagged
                        // as pfCLOCK_ZERO_MASK instead of being stored as a frequency.
                        if ( CurClk <= 0 )
                        {
                            SYSTEM_PBOOLEAN sourceClockRef = new SYSTEM_PBOOLEAN(SourceClock);
                            CurClkDbl = Cpu.getTotalPrescTiming(PrescPrph.toString(), sourceClockRef);
                            SourceClock = sourceClockRef.val;
                            if ( CurClkDbl != 0 )
                            {
                                CurClkDbl = Cpu.getInternalClock() * 1000000.0
                                        / CurClkDbl;
                            }
                            if ( SourceClock )
                            {
                                PrescInfo.val |= pfCLOCK_SOURCE_MASK;
                            }
                        }
                        else
                        {
                            CurClkDbl = CurClk;
                        }
                        if ( CurClkDbl > 0 )
                        {
                            PrescFreq.val = CurClkDbl;
                        }
                        else
                        {
                            PrescInfo.val |= pfCLOCK_ZERO_MASK;
                        }
                    }
                }
                else
                {
                    Do_PrescNotSet = true;
                }
                if ( Do_PrescNotSet )
                {
                    // For a true prescaler that has no timing value, a single constant range is
                    // shown as its value and anything else as "not set"; X and Low sources skip
                    // the lookup.
                    if ( TruePresc )
                    {
                        if ( !Access.contains(TCPUDevices.d_X) && ! Access.contains(TCPUDevices.d_Low) )
                        {
                            SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
                            Limits = Cpu.getPrescaler(PrescPrph.toString(), pocetRef, "", null);
                            Pocet = pocetRef.val;
                            if ( ( Pocet == 1 ) && ( Limits.getCurFrom() == Limits.getCurTill() ) )
                            {
                                PrescVal.setLength(0);
                                PrescVal.append(String.valueOf(Limits.getCurFrom()));
                            }
                            else
                            {
                                PrescVal.setLength(0);
                                PrescVal.append("not set");
                            }
                            SysUtils.DestroyNotNil(Limits);
                            Limits = null;
                        }
                        else
                        {
                            PrescVal.setLength(0);
                            PrescVal.append("not set");
                        }
                    }
                    else
                    {
                        PrescVal.setLength(0);
                        PrescVal.append("presc not set");
                    }

                }
            }
            if ( Result.length() > 5 )
            {
                // The hint body and the gray resource hint must be separated by exactly one
                // paragraph break, so "<P/>" is added only when the last four characters are not
                // already "<P/>" in any letter case.
                if ( !SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(Result), Result.length() - 3, 4).toString(), "<P/>") )
                {
                    Result.append("<P/>");
                }

            }
            Result.append("<font color=\"gray\">");
            Result.append(Cpu.getResHint(PrescPrph.toString()));
            Result.append("</font>");
        } finally {
            // Both timing definitions are released even when a CPU call throws.
            Timing.Destroy();
            TimingDef.Destroy();
        }
        return Result.toString();
    }

    /**
     * Appends one row to RowList and updates the shared totals. A non-numeric or empty PrscVal
     * counts as 1, so text such as "not set" never changes the totals. Hidden rows only scale
     * HiddenDivider and are dropped unless FSL debugging is on, in which case they are kept with a
     * {{HIDDEN}} prefix. The Owner passed in is returned for visible rows, and null for hidden
     * rows that are dropped.
     */
    static TObject addClockPathRow(TObject Owner, boolean Hidden, StringBuffer Prph, StringBuffer ShowName, StringBuffer PrscVal, StringBuffer Hint, double PrscFreq, int Icon)
    {
        TObject Result = null;
        boolean Multiplier = false;
        StringBuffer SetName = new StringBuffer();
        StringBuffer SetPrscVal = new StringBuffer();
        StringBuffer HintStr = new StringBuffer();
        Result = Owner;
        Multiplier = ( Icon == Cnfgrtns.MAINRES_PRESC_MUL_ICON ) || ( Icon == Cnfgrtns.MAINRES_PRESC_MUL_CONST_ICON );
        long PrscIntValue = SysUtils.StrToInt64Def(PrscVal.toString(), 1L);
        if ( Hidden )
        {
            if ( PrscIntValue != 1 )
            {
                // Hidden prescalers other than 1 must come before any visible row has fixed
                // OutputFrequency, because HiddenDivider is not applied to a frequency that is
                // already known.
                DelphiSystem.Assert(OutputFrequency < 0.0, "Hidden prescalers <> 1 are not supported");
                if ( Multiplier )
                {
                    // A hidden multiplier with value 0 stops the clock, so HiddenDivider becomes
                    // 0; any other multiplier divides it, for example 1 / 4 = 0.25.
                    if ( "0".contentEquals(PrscVal) )
                    {
                        HiddenDivider = 0.0;
                    }
                    else
                    {
                        HiddenDivider = HiddenDivider / PrscIntValue;
                    }
                }
                else
                {
                    HiddenDivider = HiddenDivider * PrscIntValue;
                }
            }
            if (PEDebug.isFSLdebug() == false)
                return null;
        }
        if ( Hidden )
        {
            SetName.setLength(0);
            SetName.append("{{HIDDEN}} ");
            SetName.append(ShowName);
        }
        else
        {
            SetName.setLength(0);
            SetName.append(ShowName);
        }
        if ( PrscVal.length() != 0 )
        {
            SetPrscVal.setLength(0);
            SetPrscVal.append(PrscVal);
        }
        // Frequencies of rows added before the extra prescaler are rescaled to the chosen slot;
        // for example slot-1 PredPresc 8 against slot PredPresc 2 gives a factor of 4.
        double SetFreq_value = PrscFreq * ExtraPrescAdjForMode;
        if ( !Hidden )
        {
            // OutputFrequency is taken from the first visible row; rows that pass -1 keep it
            // negative, so the next row can still set it.
            if ( OutputFrequency < 0.0 )
            {
                OutputFrequency = SetFreq_value;
            }

        }
        if ( Prph.length() != 0 )
        {
            // For CAN or serial devices createClockPath stores "Prph->prescaler"; this renames the
            // target to the "Prph prescaler" display name that addUpToPresc gives that device's
            // prescaler row, so the later comparison with ShowName matches it.
            if ( new String(ClkPath_PrescName).contentEquals(new StringBuffer().append(Prph).append("->prescaler")) )
            {
                StringBuffer prescName = new StringBuffer();
                prescName.append(Prph);
                prescName.append(" prescaler");
                ClkPath_PrescName.setLength(0);
                ClkPath_PrescName.append(prescName);
            }
            else
            if ( !(new String(ClkPath_PrescName).contentEquals(Prph)) && !(new String(ClkPath_PrescName).contentEquals(ShowName)) )
            {
                if ( new String(ExtraPrescName).contentEquals(Prph) )
                {
                    PrscIntValue = ClkPath_PrescValue;
                    ExtraPrescAdjForMode = 1.0;
                    ExtraPrescName.setLength(0);
                }
            }
            else
            {
                // The row named in ClkPath_PrescName takes the slot's prescaler value, and a known
                // output frequency is rescaled to match: 1000 Hz computed with 8, when the slot
                // value is 4, becomes 1000 / 8 * 4 = 500. Clearing the name makes this happen only
                // once per path.
                if ( OutputFrequency > 0.0 )
                {
                    OutputFrequency = OutputFrequency / PrscIntValue * ClkPath_PrescValue;
                }
                PrscIntValue = ClkPath_PrescValue;
                ClkPath_PrescName.setLength(0);
            }
        }

        // Component image indices at or above MAINRES_BEAN_OFFSET share one "Component" label.
        // Icon -1 gives an empty label, and any other icon that is not listed trips the assertion.
        if ( Icon >= Cnfgrtns.MAINRES_BEAN_OFFSET )
        {
            HintStr.setLength(0);
            HintStr.append("Component");
        }
        else
        switch(Icon)
        {
            case Cnfgrtns.MAINRES_PRESC_ICON:
            {
                HintStr.setLength(0);
                HintStr.append("Prescaler");
            }
            break;
            case Cnfgrtns.MAINRES_PRESC_CONST_ICON:
            {
                HintStr.setLength(0);
                HintStr.append("Constant prescaler");
            }
            break;
            case Cnfgrtns.MAINRES_PRESC_MUL_ICON:
            {
                HintStr.setLength(0);
                HintStr.append("Multiplier");
            }
            break;
            case Cnfgrtns.MAINRES_PRESC_MUL_CONST_ICON:
            {
                HintStr.setLength(0);
                HintStr.append("Constant multiplier");
            }
            break;
            case Cnfgrtns.MAINRES_PRESC_JOIN_ICON:
            {
                HintStr.setLength(0);
                HintStr.append("Clock selector");
            }
            break;
            case Cnfgrtns.MAINRES_PRESC_CLK_SRC_ICON:
            {
                HintStr.setLength(0);
                HintStr.append("Clock source/generator");
            }
            break;
            case -1:
            break;
            default:
            {
                DelphiSystem.Assert(false, "addClockPathRow: Unsupported \"clock path\" icon");
            }
        }
        // Only visible rows with a non-zero value feed the formula totals; a "0" row is left out
        // instead of zeroing TotalDivider.
        if ( !Hidden && ( PrscIntValue != 0L ) )
        {
            if ( Multiplier )
            {
                TotalMultiplier = TotalMultiplier * PrscIntValue;
            }
            else
            {
                TotalDivider = TotalDivider * PrscIntValue;
            }
        }

        // The row stores copies of the buffers, so callers can reuse or clear their own buffers
        // (as with ADconverterPrescVal) without changing rows that are already stored.
        RowList.add(new TClockPathRow(Icon, new StringBuffer().append(SetName), new StringBuffer().append(SetPrscVal), new StringBuffer().append(HintStr), SetFreq_value));
        return Result;
    }

    /**
     * Adds the rows for one node and then recurses into the nodes that feed it, so rows are listed
     * from the device towards the clock source. Enbl false ends the branch at once; the join logic
     * below uses this to skip the inputs a selector did not choose. AfterADC and AfterJoin carry
     * hiding rules down the recursion.
     */
    static void addUpToPresc(TCpu Cpu, StringBuffer Prph, int Divi, TObject Owner, boolean Enbl, boolean AfterADC, boolean AfterJoin)
    {
        StringBuffer PreDev = new StringBuffer();
        StringBuffer Join = new StringBuffer();
        StringBuffer ShowName = new StringBuffer();
        StringBuffer PrscVal = new StringBuffer();
        StringBuffer PrphHint = new StringBuffer();
        StringBuffer ADC = new StringBuffer();
        StringBuffer DiviStr = new StringBuffer();
        StringBuffer DiviHint = new StringBuffer();
        StringBuffer CurPreDev = new StringBuffer();
        double PrscFreq = 0.0;
        boolean Shared = false;
        boolean DoNotShow = false;
        boolean sourceClock = false;
        boolean PassEnbl = false;
        TStringList PreDevs = null;
        int Ind = 0;
        int Icon = 0;
        Set<TCPUDevices> Access = EnumSet.noneOf(TCPUDevices.class);
        int PrescInfo = 0;
        ShowName.setLength(0);
        ShowName.append(Prph);
        Join.setLength(0);
        if ( Enbl == false )
            return;

        Access = TAnyDevice.copyOfEnumSet(Cpu.getResAttr(Prph.toString()));

        // A node with d_Prescaler and d_Select but without d_Join gets no row of its own;
        // PrescInfo then stays 0, so the walk still continues to all of its predecessors.
        if ( !TAnyDevice.intersect(D_PRESCALER_D_SELECT_D_JOIN, Access).equals(D_PRESCALER_D_SELECT) )
        {
            // An external clock pin only gets a row with a prefixed name; it never calls
            // getPrescHint, and the walk stops at it further down.
            if ( Access.contains(TCPUDevices.d_Pin) )
            {
                PrphHint.setLength(0);
                PrphHint.append(Cpu.getResHint(Prph.toString()));
                ShowName.setLength(0);

                StringBuffer pinPrefix = new StringBuffer();
                pinPrefix.append("external clock pin: ");

                ShowName.append(pinPrefix);
                ShowName.append(Prph);
            }
            else
            {
                SYSTEM_PDOUBLE freqRef = new SYSTEM_PDOUBLE(PrscFreq);
                SYSTEM_PLONGINT infoRef = new SYSTEM_PLONGINT(PrescInfo);
                // The node counts as a true prescaler when it has d_Prescaler or
                // d_PrescalerSystem; ShowName is rewritten into the display name, and Join
                // receives the selected input of a join node.
                String hintText = getPrescHint(Cpu, ShowName, PrscVal, Join, freqRef, infoRef, !TAnyDevice.intersect(D_PRESCALER_D_PRESCALERSYSTEM, Access).isEmpty());
                PrescInfo = infoRef.val;
                PrscFreq = freqRef.val;
                PrphHint.setLength(0);
                PrphHint.append(hintText);
            }
            if ( !Enbl )
            {
                Icon = Cnfgrtns.MAINRES_DISABLED_ICON;
            }
            else
            if ( Access.contains(TCPUDevices.d_Prescaler) )
            {
                Icon = getPrescIcon(PrescInfo, false);
            }
            else
            if ( !Access.contains(TCPUDevices.d_TimerCounter) && ! Access.contains(TCPUDevices.d_ADconverterPrescaler) )
            {
                if ( "unknown clock source".contentEquals(Prph) )
                {
                    Icon = Cnfgrtns.MAINRES_PRESC_CLK_SRC_ICON;
                }
                else
                {
                    Icon = -1;
                }
            }
            else
            if ( ( 48 & PrescInfo ) != 0 )
            {
                Icon = Cnfgrtns.MAINRES_PRESC_CONST_ICON;
            }
            else
            {
                Icon = Cnfgrtns.MAINRES_PRESC_ICON;
            }

            DoNotShow = false;
            // After an A/D converter row, constant ADC prescalers are
            // hidden and folded into HiddenDivider. The first row without that flag clears
            // AfterADC, so hiding stops for it and all its predecessors.
            if ( AfterADC && ( ( pfADC_CONST_MASK & PrescInfo ) != 0 ) )
            {
                DoNotShow = true;
            }
            else
            {
                AfterADC = false;
            }
            // An A/D converter prescaler first adds a row for its converter device, which carries
            // the slot-1 value preloaded by createClockPath, and then starts A/D hiding for the
            // nodes above it.
            if ( Access.contains(TCPUDevices.d_ADconverterPrescaler) )
            {
                ADC.setLength(0);
                ADC.append(Cpu.getFather(Prph.toString(),JUST_D_ADCONVERTERDEVICE));
                Owner = addClockPathRow(Owner, false, new StringBuffer().append(ADC), new StringBuffer().append(ADC), new StringBuffer().append(ADconverterPrescVal), new StringBuffer().append(Cpu.getResHint(ADC.toString())), -1.0, Icon);
                ADconverterPrescVal.setLength(0);
                AfterADC = true;
            }
            else
            if ( Access.contains(TCPUDevices.d_CAN) || Access.contains(TCPUDevices.d_Serial) )
            {
                if ( Divi <= 1 )
                {
                    DiviStr.setLength(0);
                    DiviHint.setLength(0);
                }
                else
                {
                    DiviStr.setLength(0);
                    DiviStr.append(String.valueOf(Divi));
                    if ( Access.contains(TCPUDevices.d_CAN) )
                    {
                        DiviHint.setLength(0);
                        DiviHint.append(new StringBuffer("\rNumber of time quanta = "));
                        DiviHint.append(DiviStr);
                    }
                    else
                    {
                        DiviHint.setLength(0);
                        DiviHint.append(new StringBuffer("\rSampling divider = "));
                        DiviHint.append(DiviStr);
                    }

                }
                Owner = addClockPathRow(Owner, false, new StringBuffer().append(Prph), new StringBuffer().append(Prph), new StringBuffer().append(DiviStr), new StringBuffer().append(Cpu.getResHint(Prph.toString())).append(DiviHint), -1.0, Icon);
                ShowName.append(" prescaler");
                Icon = getPrescIcon(PrescInfo, false);
                SYSTEM_PBOOLEAN sourceClockRef = new SYSTEM_PBOOLEAN(sourceClock);
                PrscFreq = Cpu.getTotalPrescTiming(Prph.toString(), sourceClockRef);
                sourceClock = sourceClockRef.val;
                if ( PrscFreq != 0 )
                {
                    PrscFreq = Cpu.getInternalClock() * 1000000.0
                            / PrscFreq;
                }
            }
            // Above a selector, rows that are exactly a constant 1 are hidden: 32 is pfCONST1_MASK
            // alone and 96 adds pfINTERN_MASK. The top-level call passes AfterJoin false, while
            // every recursive call passes true.
            if ( AfterJoin )
            {
                if ( ( 32 == PrescInfo ) || ( 96 == PrescInfo ) )
                {
                    DoNotShow = true;
                }
            }

            Owner = addClockPathRow(Owner, DoNotShow, new StringBuffer().append(Prph), new StringBuffer().append(ShowName), new StringBuffer().append(PrscVal), new StringBuffer().append(PrphHint), PrscFreq, Icon);
        }

        // A prescaler that is a clock source ends the walk, and so does an external pin; other
        // nodes go on to their predecessors.
        if ( Access.contains(TCPUDevices.d_Prescaler) )
        {
            if ( (1 & PrescInfo) != 0 )
                return;
        }
        else
        if ( Access.contains(TCPUDevices.d_Pin) )
        {
            return;
        }

        // A join whose chosen input is unknown continues through a synthetic "unknown clock
        // source" node, which gets the clock-source icon and has no predecessors to follow.
        if ( ( ( PrescInfo & pfCLOCK_JOIN_MASK ) != 0 ) && ( Join.length() == 0 ) )
        {
            addUpToPresc(Cpu, new StringBuffer("unknown clock source"), 0, Owner, true, AfterADC, true);
        }
        else
        {
            PreDev.setLength(0);
            SYSTEM_PBOOLEAN sharedRef = new SYSTEM_PBOOLEAN(Shared);
            Cpu.getPrescalerInfo(Prph.toString(),  PreDev, sharedRef);
            Shared = sharedRef.val;
            if ( PreDev.length() != 0  )
            {
                PreDevs = new TStringList();
                try
                {
                    PreDevs.setCommaText(PreDev.toString());
                    Ind = PreDevs.count();
                    // Predecessors are visited from last to first. For a join only the one equal
                    // to the chosen input keeps Enbl: with "A,B,C" and Join "B", C and A return at
                    // once and only B adds rows.
                    while ( Ind > 0 )
                    {
                        Ind--;
                        CurPreDev.setLength(0);
                        CurPreDev.append(PreDevs.get(Ind));
                        PassEnbl = Enbl && ( ( 4 & PrescInfo ) == 0 || ( new String(Join).contentEquals(CurPreDev) ) );
                        addUpToPresc(Cpu, new StringBuffer().append(CurPreDev), 0, Owner, PassEnbl, AfterADC, true);
                    };
                }
                finally {
                    PreDevs.Destroy();
                }
            }
        }

    }

    // Fills OutRowList with the clock path rows; returns an error message or the total divider formula
    public static String createClockPath(TPE_Sts PE_Sts, TTmngItem TmgItm, Types.TSpeedMode Speed, int ValIndex, TObjectList OutRowList)
    {
        // Each failed check returns a message that does not start with "TOTAL"; the wrapper shows
        // that message instead of a path.
        StringBuffer Result = new StringBuffer();
        Set<TCPUDevices> PrphAccess = EnumSet.noneOf(TCPUDevices.class);
        StringBuffer ResPrph = new StringBuffer();
        StringBuffer Prph = new StringBuffer();
        StringBuffer NewHint = new StringBuffer();
        int RowInd = 0;
        TCfpiItem CfpiItm = null;
        TShrdItem ShrdItm = null;
        long Comp_Val = 0;
        long Over_Val = 0;
        short AD_Mul = 0;
        short AD_Div = 0;
        TClockPathRow ClkPthRow = null;
        boolean ADresCorrection = false;
        DelphiSystem.Assert(TmgItm != null, "createClockPath: TmgItm <> nil");
        DelphiSystem.Assert(PE_Sts != null, "createClockPath: PE_Sts <> nil");
        Result.setLength(0);
        TCpu TgtCpu = PE_Sts.TgtCpu;
        TCompnt Bean = Beans.getBeanFromItem(TmgItm);
        TPrphItem PrphItm = TmgItm.FPeriphery;
        ResPrph.setLength(0);
        ResPrph.append(PrphItm.getText());
        TTimingDefinitions TimingDef = TmgItm.getTimingDefForSpeed(Speed.ordinal());
        if ( TgtCpu == null )
        {
            Result.setLength(0);
            Result.append("Target CPU is not selected");
            return Result.toString();
        }
        if ( ( Bean == null ) || !Bean.isSpeedEnabled(Speed) )
        {
            Result.setLength(0);
            Result.append("Selected speed mode is disabled");
            return Result.toString();
        }
        if ( !TgtCpu.existRes(ResPrph.toString()) && !TgtCpu.isShareable(ResPrph.toString()) )
        {
            Result.setLength(0);
            Result.append("Peripheral is not selected correctly");
            return Result.toString();
        }
        int BeanIcon = Bean.getImageIndex();
        // addClockPathRow writes into this shared reference, so rows go straight into the caller's
        // list.
        RowList = OutRowList;
        RowList.clear();

        PrphAccess = TAnyDevice.copyOfEnumSet(TgtCpu.getResAttr(ResPrph.toString()));

        Prph.setLength(0);
        Prph.append(ResPrph);
        TObject RowObj = null;

        int SwExtRows = 0;
        // All static accumulators are reset before any row is added, so totals and frequencies
        // from an earlier path cannot leak into this one.
        ExtraPrescName.setLength(0);
        ExtraPrescAdjForMode = 1.0;
        ClkPath_PrescName.setLength(0);
        OutputFrequency = -1.0;
        HiddenDivider = 1.0;
        TotalDivider = 1.0;
        TotalMultiplier = 1.0;
        double PrevOutFreq = -1.0;
        try {
            // For timing definitions of kind 2048 the slot-1 prescaler is kept for the A/D
            // converter row; for other kinds it is cleared.
            if ( TimingDef.Kind == 2048 )
            {
                ADconverterPrescVal.setLength(0);
                ADconverterPrescVal.append(String.valueOf(TimingDef.Presc[1]));
            }
            else
            {
                ADconverterPrescVal.setLength(0);
            }
            if ( ValIndex < 0 )
            {
                ValIndex = 1;
            }
            else
            {
                // A slot counts as set only when its value is positive after conversion to float.
                // The marker only makes ClkPath_PrescName non-empty; later it is replaced by the
                // real node name.
                if ( (float)TimingDef.Presc[ValIndex] > 1e-09 )
                {
                    ClkPath_PrescName.setLength(0);
                    ClkPath_PrescName.append("%{set)%");
                    ClkPath_PrescValue = TimingDef.Presc[ValIndex];
                }
                // An extra prescaler adjustment applies only when the slot's predecessor prescaler
                // differs from slot 1's and both are positive; the factor is slot-1 / slot value.
                if ( ( TimingDef.PredPresc[ValIndex] != TimingDef.PredPresc[1] )
                        && (float)TimingDef.PredPresc[ValIndex] > 1e-09 && (float)TimingDef.PredPresc[1] > 1e-09 )
                {
                    ExtraPrescName.setLength(0);
                    ExtraPrescName.append(TmgItm.getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getADJUSTED_NAME));
                    if ( ExtraPrescName.length() != 0 )
                    {
                        ExtraPrescValue = TimingDef.PredPresc[ValIndex];
                        ExtraPrescAdjForMode = (double)TimingDef.PredPresc[1] / (double)ExtraPrescValue;
                    }

                }
            }

            if ( PrphItm instanceof TCfpiItem )
            {
                // A shareable device first gets a virtual shared row, and then the shared item's
                // own timing and periphery take over: compare value and overflow come from that
                // item's slot 1, not from ValIndex.
                if ( TgtCpu.isShareable(ResPrph.toString()) )
                {
                    Bean = TgtCpu.getSharedDevByName(Prph.toString());
                    if ( Bean == null )
                        return Result.toString();
                    RowObj = addClockPathRow(null, false, new StringBuffer().append(Prph), new StringBuffer().append(Prph), new StringBuffer().append(TimingDef.Over[ValIndex]), new StringBuffer("<HTML>Virtual shared device.<P/><font color=\"gray\">").append(Bean.get_Hint()).append("</font>"), -1.0, BeanIcon);
                    BeanIcon = Bean.getImageIndex();
                    ShrdItm = (TShrdItem) Bean.getSharedResItem();
                    if ( (ShrdItm == null) || (ShrdItm.FTmng == null) || (ShrdItm.FTmng.FPeriphery == null) )
                    {
                        DelphiSystem.Assert(false, "createClockPath: ((ShrdItm <> nil) and (ShrdItm.Timing <> nil) and (ShrdItm.Timing.Periphery <> nil)");
                    }
                    CfpiItm = (TCfpiItem) ShrdItm.FTmng.FPeriphery;
                    Comp_Val = ShrdItm.FTmng.getTimingDefForSpeed(Speed.ordinal()).CompVal[1];
                    if ( !ShrdItm.FTmng.getTimingDefForSpeed(Speed.ordinal()).OverClock )
                    {
                        Over_Val = 0;
                    }
                    else
                    {
                        Over_Val = ShrdItm.FTmng.getTimingDefForSpeed(Speed.ordinal()).Over[1];
                    }
                    Prph.setLength(0);
                    Prph.append(CfpiItm.getText());
                    PrphAccess = TAnyDevice.copyOfEnumSet(TgtCpu.getResAttr(Prph.toString()));
                }
                else
                {
                    CfpiItm = (TCfpiItem) PrphItm;
                    Comp_Val = TimingDef.CompVal[ValIndex];
                    if ( TimingDef.OverClock )
                    {
                        Over_Val = TimingDef.Over[ValIndex];
                    }
                    else
                    {
                        Over_Val = 0;
                    }
                }
                // A positive overflow count adds a software extension row, with no Owner, and
                // counts it, so the frequency step below can skip over it by index.
                if ( Over_Val > 0 )
                {
                    addClockPathRow(null, false, new StringBuffer(""), new StringBuffer("SW extension"), new StringBuffer().append(String.valueOf(Over_Val)), new StringBuffer("8-bit SW counter extension"), -1.0, BeanIcon);
                    SwExtRows++;
                }

                if ( PrphAccess.contains(TCPUDevices.d_TimerFree) )
                {
                    RowObj = addClockPathRow(RowObj, false, new StringBuffer().append(Prph), new StringBuffer().append(Prph), new StringBuffer().append(Comp_Val), new StringBuffer("<HTML>Free runing device.<P/><font color=\"gray\">").append(TgtCpu.getResHint(Prph.toString())).append("</font>"), -1.0, BeanIcon);
                }
                else
                if ( PrphAccess.contains(TCPUDevices.d_TimerCompare) )
                {
                    RowObj = addClockPathRow(RowObj, false, new StringBuffer().append(Prph), new StringBuffer().append(Prph), new StringBuffer().append(String.valueOf(Comp_Val)), new StringBuffer("<HTML>Compare/reload.<P/><font color=\"gray\">").append(TgtCpu.getResHint(Prph.toString())).append("</font>"), -1.0, BeanIcon);
                }
                else
                {
                    DelphiSystem.Assert(false, "createClockPath: Unsupported timer type");
                }

                // The walk continues from the counter that clocks this timer, not from the timer
                // itself.
                Prph.setLength(0);
                Prph.append(CfpiItm.getCounter().getTextValue());
            }
            else
            if ( PrphItm instanceof TCaptItem )
            {
                RowObj = addClockPathRow(RowObj, false, new StringBuffer().append(Prph), new StringBuffer().append(Prph), new StringBuffer("not applicable"), new StringBuffer().append(TgtCpu.getResHint(Prph.toString())), -1.0, BeanIcon);
                Prph.setLength(0);
                Prph.append(((TCaptItem) PrphItm).FCounter.getTextValue());
            }
            else
            if ( PrphItm instanceof TWdogItem )
            {
                RowObj = addClockPathRow(RowObj, false, new StringBuffer().append(Prph), new StringBuffer().append(Prph), new StringBuffer(""), new StringBuffer("<HTML>WatchDog device.<P/><font color=\"gray\">").append(TgtCpu.getResHint(Prph.toString())).append("</font>"), -1.0, BeanIcon);
                Prph.setLength(0);
                // The walk for a watchdog continues from its parent timer counter.
                Prph.append(TgtCpu.getFather(ResPrph.toString(),JUST_D_TIMERCOUNTER));
            }
            else
            if ( ( ( PrphItm instanceof TCntrItem ) && ( TmgItm.getMainTiming() != null ) ) && ( ( TmgItm.getMainTiming().getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK ) || ( TmgItm.getMainTiming().getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST ) ) && ( TmgItm.FPeriphery != null ) )
            {
                RowObj = addClockPathRow(RowObj, false, new StringBuffer().append(TmgItm.FPeriphery.getTextValue()), new StringBuffer().append(TmgItm.FPeriphery.getTextValue()), new StringBuffer().append(String.valueOf(TimingDef.CompVal[ValIndex])), new StringBuffer("<HTML>Compare/reload.<P/><font color=\"gray\">").append(TgtCpu.getResHint(TmgItm.FPeriphery.getTextValue())).append("</font>"), -1.0, BeanIcon);
            }
            else
            {
                DelphiSystem.Assert(TAnyDevice.intersect(D_TIMERCOMPARE_D_TIMERFREE_D_TIMERCAPTURE, PrphAccess).isEmpty(), "createClockPath: [d_TimerCompare,d_TimerFree,d_TimerCapture] * PrphAccess = []");
            }
            // The override marker is swapped for the real node that starts the walk, so
            // addClockPathRow can recognise that node's row by name; CAN and serial use the
            // "->prescaler" form, because their prescaler row has its own display name.
            if ( ClkPath_PrescName.length() != 0 )
            {
                ClkPath_PrescName.setLength(0);
                ClkPath_PrescName.append(Prph);
                if ( PrphAccess.contains(TCPUDevices.d_CAN) || PrphAccess.contains(TCPUDevices.d_Serial) )
                {
                    StringBuffer prescNameSuffixed = new StringBuffer();
                    prescNameSuffixed.append(ClkPath_PrescName);
                    prescNameSuffixed.append("->prescaler");

                    ClkPath_PrescName.setLength(0);
                    ClkPath_PrescName.append(prescNameSuffixed);

                }
            }

            addUpToPresc(TgtCpu, new StringBuffer().append(Prph), TmgItm.getTimeDivisor(), RowObj, true, false, false);
            // Frequencies are filled in only when some visible row gave a positive one; otherwise
            // Result stays empty and the wrapper reports that no path is available.
            if ( OutputFrequency > 0.0 )
            {
                // Rows at the start that already have a positive frequency are left as they are;
                // scaling begins at the first row without one.
                for(RowInd = 0; RowInd < RowList.count(); RowInd++)
                {
                    ClkPthRow = (TClockPathRow) RowList.get(RowInd);
                    if ( ClkPthRow.OutputFreq <= 0.0 )
                    {
                        break;
                    }

                    PrevOutFreq = ClkPthRow.OutputFreq;
                }
                while ( RowInd < RowList.count() )
                {
                    ClkPthRow = (TClockPathRow) RowList.get(RowInd);
                    // Each remaining row applies its value to the running frequency: multipliers
                    // multiply, a "0" divider stops it, and other values divide. Non-numeric
                    // values count as 1.
                    switch(ClkPthRow.Icon)
                    {
                        case Cnfgrtns.MAINRES_PRESC_MUL_ICON:
                        case Cnfgrtns.MAINRES_PRESC_MUL_CONST_ICON:
                        {
                            OutputFrequency = OutputFrequency * SysUtils.StrToInt64Def(ClkPthRow.PrescVal.toString(), 1L);
                        }
                        break;
                        default:
                        {
                            if ( "0".contentEquals(ClkPthRow.PrescVal) )
                            {
                                OutputFrequency = 0.0;
                            }
                            else
                            {
                                OutputFrequency = OutputFrequency / SysUtils.StrToInt64Def(ClkPthRow.PrescVal.toString(), 1L);
                            }
                        }

                    };
                    // At index count − 1 − SwExtRows (for example index 3 of five rows when there
                    // is one extension row) the frequency is replaced by the exact value from the
                    // timing total: 8 MHz with Total 1000 gives 8000 Hz, and a time divisor of 2
                    // makes it 4000 Hz.
                    if ( RowInd == (RowList.count() - 1 - SwExtRows) )
                    {
                        if ( TimingDef.Total[ValIndex] > 1e-15 )
                        {
                            OutputFrequency = TgtCpu.getInternalClock() * 1000000.0
                                    / TimingDef.Total[ValIndex];
                            if ( TmgItm.getTimeDivisor() > 1 )
                            {
                                OutputFrequency = OutputFrequency / TmgItm.getTimeDivisor();
                            }
                            if ( SwExtRows > 0 )
                            {
                                // At most one software extension row is expected; its overflow
                                // count multiplies the frequency back.
                                DelphiSystem.Assert(SwExtRows == 1, "createClockPath: SwExtRows = 1");
                                if ( TimingDef.Over[ValIndex] > 1 )
                                {
                                    OutputFrequency = OutputFrequency * TimingDef.Over[ValIndex];
                                }
                            }
                        }
                        else
                        {
                            OutputFrequency = 0.0;
                        }

                        if ( TmgItm.getTimingType() == Types.TTimingType.tmgCONVERSION_TIME )
                        {
                            SYSTEM_PSMALLINT mulRef = new SYSTEM_PSMALLINT(AD_Mul);
                            SYSTEM_PSMALLINT divRef = new SYSTEM_PSMALLINT(AD_Div);
                            // For conversion-time items the hidden divider is corrected for the
                            // A/D resolution by Mul / Div and shown as this row's value; it also
                            // enters TotalDivider, so the formula matches the conversion
                            // frequency.
                            ADresCorrection = TgtCpu.getADresolutionCorrection(ResPrph.toString(), TmgItm.getAD_Resolution(), mulRef, divRef);
                            AD_Div = divRef.val;
                            AD_Mul = mulRef.val;
                            if ( ADresCorrection )
                            {
                                HiddenDivider = HiddenDivider * AD_Mul / AD_Div;
                            }
                            ClkPthRow.PrescVal.setLength(0);
                            ClkPthRow.PrescVal.append(Utils_Convert.realToStr0_3(HiddenDivider));
                            TotalDivider = TotalDivider * HiddenDivider;
                            NewHint.setLength(0);
                            NewHint.append(ClkPthRow.Hint);
                            // The old hint loses its leading <html> tag (in any letter case), so
                            // the combined hint starts with exactly one.
                            if ( SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(NewHint), 1, 6).toString(), "<html>") )
                            {
                                SYSTEM.Delete(NewHint, 1, 6);
                            }

                            StringBuffer hintHtml = new StringBuffer("<HTML>Column <b>value</b> contains divider used as a model for A/D convertion time.<BR/>Column <b>frequency</b> contains corresponding conversion frequency.<P/>");

                            hintHtml.append(NewHint);
                            ClkPthRow.Hint.setLength(0);
                            ClkPthRow.Hint.append(hintHtml);
                        }
                    }
                    ClkPthRow.OutputFreq = OutputFrequency;
                    // A row whose frequency ended at 0 or below shows the previous row's frequency
                    // instead.
                    if ( (PrevOutFreq > 0.0) && (ClkPthRow.OutputFreq <= 0.0) )
                    {
                        ClkPthRow.OutputFreq = PrevOutFreq;
                    }
                    PrevOutFreq = ClkPthRow.OutputFreq;
                    RowInd++;
                }
                // The formula only shows the multiplier when it is not 1; for example a multiplier
                // of 2 and a divider of 64 give "TOTAL = <src> * 2 / 64", with both numbers
                // formatted by realToStr0_3.
                Result.setLength(0);
                Result.append("TOTAL = <src>");
                if ( TotalMultiplier != 1.0 )
                {
                    Result.append(" * ");
                    Result.append(Utils_Convert.realToStr0_3(TotalMultiplier));
                }
                Result.append(" / ");
                Result.append(Utils_Convert.realToStr0_3(TotalDivider));
            }
        } catch (Exception e) {
            // Exceptions are only printed in FSL debug mode, and Result is returned as it stood,
            // which is usually empty and so reported as an error.
            if (PEDebug.isFSLdebug())
                e.printStackTrace();
        }

        return Result.toString();
    }

    /**
     * Number of value slots of a TTimingDefinitions (slot 0 is unused by the clock path; the
     * value shown in row i of the timing dialog is slot i + 1).
     */
    private static final int CLOCK_PATH_VALUE_SLOTS = 20;

    /**
     * Builds the clock paths of a timing item for the Timing dialog: for each indexed speed mode
     * and each value index of the item, the rows from the clock source to the device, or the
     * message telling why no path can be shown. Value index i of the result is value slot i + 1
     * of the item's timing definitions; index 0 is always computed, later ones only while their
     * total is set.
     */
    public static TimingClockPath createClockPath(TPE_Sts PE_Sts, TTmngItem TmgItm)
    {
        TimingClockPath result = new TimingClockPath();
        for (Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            TTimingDefinitions timingDef = TmgItm.getTimingDefForSpeed(speed.ordinal());
            for (int valueIndex = 0; valueIndex + 1 < CLOCK_PATH_VALUE_SLOTS; valueIndex++) {
                // After slot 0, the loop stops at the first slot whose total is not positive; with
                // a slot-3 total of 100 and a slot-4 total of 0, value indices 0 to 2 are built.
                if (valueIndex > 0 && (timingDef == null || timingDef.Total[valueIndex + 1] <= 0.0)) {
                    break;
                }
                TObjectList rowList = new TObjectList(false);
                String message;
                try {
                    message = createClockPath(PE_Sts, TmgItm, speed, valueIndex + 1, rowList);
                } catch (RuntimeException e) {
                    if (PEDebug.isFSLdebug())
                        e.printStackTrace();
                    message = e.getLocalizedMessage();
                }
                // Success is recognised only by the "TOTAL" prefix, so validation messages and
                // exception texts are both stored as errors, and a null or empty message falls
                // back to a default text.
                if (message == null || !message.startsWith("TOTAL")) {
                    result.setClockPathError(speed, valueIndex,
                            (message == null || message.length() == 0) ? "Clock path is not available" : message);
                    continue;
                }
                // Rows are copied into plain strings, so the result no longer depends on the
                // mutable buffers held by the row objects.
                List<TimingClockPathRow> rows = new ArrayList<TimingClockPathRow>();
                for (int i = 0; i < rowList.count(); i++) {
                    TClockPathRow row = (TClockPathRow) rowList.get(i);
                    rows.add(new TimingClockPathRow(row.Icon, row.NAME.toString(), row.PrescVal.toString(),
                            row.Hint.toString(), row.OutputFreq));
                }
                result.setClockPath(speed, valueIndex, rows);
            }
        }
        return result;
    }

    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    public static void main(String[] args)
    {
        if (ClockPath_loaded)
            return;
        ClockPath_loaded = true;
        SYSTEM.main(args);
        SysUtils.main(args);
        Classes.main(args);
        Contnrs.main(args);
        Utils.main(args);
        Utils_Convert.main(args);
        DelphiSystem.main(args);
        Utils_System.main(args);
        Devices.main(args);
        DevsProc.main(args);
        ErrorAdapter.main(args);
        PEtypes.main(args);
        PEstatus.main(args);
        Hw_Items.main(args);
        HwEx_Items.main(args);
        Tmg_Items.main(args);
        Cmpnts.main(args);
        Beans.main(args);
        CpuComponents.main(args);
        Project.main(args);
        Insp.main(args);
        Cnfgrtns.main(args);
        InspItms.main(args);
        // The device sets are built here, after the dependent modules have been initialised; until
        // then they are empty, and every set test in the builders would match nothing.
        JUST_D_ADCONVERTERDEVICE = TAnyDevice.copyOfEnumSet(EnumSet.of(TCPUDevices.d_ADconverterDevice));
        D_PRESCALER_D_SELECT_D_JOIN = TAnyDevice.copyOfEnumSet(EnumSet.of(TCPUDevices.d_Prescaler, TCPUDevices.d_Select, TCPUDevices.d_Join));
        D_PRESCALER_D_SELECT = TAnyDevice.copyOfEnumSet(EnumSet.of(TCPUDevices.d_Prescaler, TCPUDevices.d_Select));
        D_PRESCALER_D_PRESCALERSYSTEM = TAnyDevice.copyOfEnumSet(EnumSet.of(TCPUDevices.d_Prescaler, TCPUDevices.d_PrescalerSystem));
        JUST_D_TIMERCOUNTER = TAnyDevice.copyOfEnumSet(EnumSet.of(TCPUDevices.d_TimerCounter));
        D_TIMERCOMPARE_D_TIMERFREE_D_TIMERCAPTURE = TAnyDevice.copyOfEnumSet(EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_TimerFree, TCPUDevices.d_TimerCapture));
    }
}
