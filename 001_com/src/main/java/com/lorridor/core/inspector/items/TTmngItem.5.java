/*
 * Turns one timing item of a component into named defines and per-speed-mode list entries in the
 * macro processor, so that generated code can read periods, prescalers, compare values, baud rates
 * and interval limits. makeDefines reads the item's total timing settings and its per-speed timing
 * definitions. It switches the target CPU through the speed modes to get a prescaler-to-ticks
 * factor for each one. It then passes the values to the CPU's makeTicksDefines and makeTimeDefines
 * helpers or writes them to the macro processor directly. Lists get one entry per visited speed
 * mode and item, with "undef" or -1.0 where a speed is not enabled for the component, and the
 * speed mode found on entry is put back at the end.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TCpuModel;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Holds the timing results of one component setting, indexed by speed-mode ordinal, and publishes
 * them through makeDefines.
 */
public  class TTmngItem  extends TStrgPrev
{
    /**
     * Settings shared by all speed modes: timing type, runtime setting, timing info, the initial
     * value and the list of alternative values used for mode names.
     */
    public TTotalTiming FTotalTmg;
    /**
     * One definition per speed mode, indexed by ordinal; makeDefines reads its per-item arrays
     * (Total, Presc, Over, CompVal, Ctr, Items, PredPresc) from index 1 upward, plus Kind and
     * NumItems.
     */
    public TTimingDefinitions [] FTimingDef;
    /**
     * Total prescaler per speed mode; a value at or below zero makes makeDefines write -1.0 or
     * "undef" in place of clock values for that speed.
     */
    public double [] FTotalPrsValue;
    /**
     * Per-speed factor that list mode multiplies by an item's own prescaler to get the total
     * prescaler.
     */
    public double [] FCommonPrsValue;
    /**
     * Reference item whose first Items value divides this item's Items values for the _reqprc
     * ratios; when null, enabled speeds add no ratio entry.
     */
    public TTmngItem FMain;
    /**
     * When set, OverClock entries are listed for every visited speed and item.
     */
    public boolean FOverclocked;
    /**
     * Peripheral of the timing: its text names the device for the sharing and AD checks, its
     * access bits limit the exponent, and its subtype decides whether baud rates and compare
     * values are written.
     */
    public TPrphItem FPeriphery;
    /**
     * May be null, in which case no InternCompare entries are written.
     */
    public TPrscItem FPrescalerValue;
    /**
     * Only tsGET lets makeDefines go past the runtime-setting and clock-source defines.
     */
    public Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;

    /**
     * Writes output in a fixed order: name choice, runtime and clock-source defines, a pass over
     * speeds and items, the _Same flags, then type-specific summaries, and finally the speed-mode
     * restore. Lists are filled by appending, so entries appear in speed-then-item order.
     */
    @Override
    public void makeDefines()
    {
        boolean autoSel = false;
        boolean IsVirtualSharedDevice;
        boolean DefShrdPrphPrsc;
        byte MaxExp;
        double EnblSpeedInternalClock;
        int Num;
        int ItemIndex;
        StringBuffer Suffix = new StringBuffer();
        StringBuffer Smb = new StringBuffer();
        StringBuffer ClkSrcPresc = new StringBuffer();
        StringBuffer XHInitClock = new StringBuffer();
        StringBuffer XHInitPeriod = new StringBuffer();
        StringBuffer prphName = new StringBuffer();
        int TmTps;
        PEtypes.TSpeedModeEx WasSpeed;
        PEtypes.TSpeedModeEx EnblSpeed;
        PEtypes.TSpeedModeEx Speed;
        double MinInterval;
        double MaxInterval;
        double [] Presc_To_Ticks = new double[3];
        double TotalPrsValue;
        double TempVal;
        double MaxTime;
        TMacroProcessor MP;
        String pom;
        TCompnt Bean;
        boolean PredPrescUsed;
        int TimingKind;
        long [] SamePrescalerValues = new long[17];
        long [] SameCompareValues = new long[17];
        TCpu MainCpu;
        byte [] PrphDeviceAccess = new byte[32];
        long PL10;

        // Every define and list entry below goes to this macro processor.
        MP = (TMacroProcessor)(FList.PE_Sts.MP);
        // charAt(0) requires a non-empty FSymbol. A leading underscore gives an empty prefix, so
        // names are written unprefixed and the extra clock and period names use the XClock and
        // XInitPeriod spellings instead of the XH ones.
        if (FSymbol.charAt(0)== '_')
        {
            Smb.setLength(0);
            XHInitClock.setLength(0);
            XHInitClock.append("XClock");
            XHInitPeriod.setLength(0);
            XHInitPeriod.append("XInitPeriod");
        }
        else
        {
            Smb.setLength(0);
            Smb.append(FSymbol);
            XHInitClock.setLength(0);
            XHInitClock.append("XHInitClock");
            XHInitPeriod.setLength(0);
            XHInitPeriod.append("XHInitPeriod");
        };
        Cmpnts.TTimingType TimingType = FTotalTmg.TimingType;
        Cmpnts.TRuntimeSetting RTS = FTotalTmg.RTS;
        // Only list-capable and compact timing types publish their runtime setting, as the string
        // mapped from the setting's ordinal.
        if (TimingType == Cmpnts.TTimingType.tmgBAUD_LIST || TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST || TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0 || TimingType == Cmpnts.TTimingType.tmgCOMPACT_PERIOD || TimingType == Cmpnts.TTimingType.tmgCMPVAL_COMPACT || TimingType == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT || TimingType == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT || TimingType == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT || TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST || TimingType == Cmpnts.TTimingType.tmgUNIVERSAL_LIST || TimingType == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0)
            MP.addPrgDefine(Smb+"RuntimeSetting",Tmg_Items.RUNTIME_SETTING_2_STR[RTS.ordinal()].toString());
        // The helper reports through a boolean holder whether the clock source was auto-selected;
        // the returned name is defined only when it is non-empty.
        SYSTEM_PBOOLEAN autoSelRef = new SYSTEM_PBOOLEAN(autoSel);
        pom = getClockSourcePrescalerName(autoSelRef);
        autoSel = autoSelRef.val;
        ClkSrcPresc.setLength(0);
        ClkSrcPresc.append(pom);
        if (ClkSrcPresc.length() != 0)
            MP.addPrgDefine(Smb+"ClkSrcPrescaler",ClkSrcPresc.toString());
        MainCpu = CpuComponents.getTgtCpuFromItem(this);
        // Both returns here and the one after the bean lookup happen before any speed mode switch,
        // so nothing needs restoring; the two defines above have already been written.
        if (MainCpu == null  || FTmngStts != Tmg_Items.TTmngStts.tsGET)
            return;
        // A factor stays zero for any speed the pass never switches to, and later tests treat zero
        // as an unusable speed.
        for (PEtypes.TSpeedModeEx SpeedMode : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW))
        {
            Presc_To_Ticks[SpeedMode.ordinal()] = 0.0;
        }
        Bean = Beans.getBeanFromItem(this);
        if (Bean == null)
            return;
        // Also fills prphName with the peripheral name used for a shared prescaler.
        DefShrdPrphPrsc = needShrdPrphPrescaler(prphName);
        // Saved so the last setSpeedMode call can undo the switches made below.
        WasSpeed = Hw_Items.getCurSpeedMode(this);
        // first speed mode enabled for the bean, the slowest one otherwise
        EnblSpeed = PEtypes.TSpeedModeEx.speedHIGH;
        while (EnblSpeed.isLssThan(PEtypes.TSpeedModeEx.speedSLOW) && !Bean.isSpeedEnabled(EnblSpeed))
            EnblSpeed = EnblSpeed.next();
        // Clock and factor are read after the switch, so they belong to EnblSpeed.
        MainCpu.setSpeedMode(EnblSpeed);
        EnblSpeedInternalClock = MainCpu.getInternalClock();
        // A clock below 1e-9 is replaced by 1e-6 so the PeriodH_10ms division never divides by
        // zero.
        if (EnblSpeedInternalClock < 1E-09)
            EnblSpeedInternalClock = 1E-6;
        Presc_To_Ticks[EnblSpeed.ordinal()] = MainCpu.prescToTicks();
        // Starting value for the capture maximum, lowered later to the smallest value over enabled
        // speeds.
        MaxTime = FTimingDef[EnblSpeed.ordinal()].Total[1]*Presc_To_Ticks[EnblSpeed.ordinal()];
        // In limits mode the range starts from EnblSpeed's Total[2] and Total[3] scaled to ticks;
        // other modes keep both bounds at zero.
        if (RTS == Cmpnts.TRuntimeSetting.rtsLIMITS)
        {
            MinInterval = FTimingDef[EnblSpeed.ordinal()].Total[2]*Presc_To_Ticks[EnblSpeed.ordinal()];
            MaxInterval = FTimingDef[EnblSpeed.ordinal()].Total[3]*Presc_To_Ticks[EnblSpeed.ordinal()];
        }
        else
        {
            MinInterval = 0.0;
            MaxInterval = MinInterval;
        };
        // A shareable peripheral gets no prescaler, compare or PWM list entries and receives some
        // overclock values as single defines.
        IsVirtualSharedDevice = MainCpu.isShareable(FPeriphery.getText());
        // Per item index: -1 means no value seen yet, a value of zero or more means every speed so
        // far gave that value, and -2 means two speeds differed. The 17 slots require NumItems to
        // be at most 16.
        for (Num = 0; Num <= 16; Num++)
        {
            SamePrescalerValues[Num] = -1;
        };
        for (Num = 0; Num <= 16; Num++)
        {
            SameCompareValues[Num] = -1;
        };
        PredPrescUsed = false;
        TimingKind = 1;
        // The first enabled speed whose Kind differs from 1 decides TimingKind and whether a
        // pre-prescaler is used; if there is none, TimingKind stays 1.
        for (PEtypes.TSpeedModeEx SpeedMode : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW))
        {
            Speed = SpeedMode;
            if (FTimingDef[Speed.ordinal()].Kind != 1  && Bean.isSpeedEnabled(Speed))
            {
                if (FTimingDef[Speed.ordinal()].PredPresc[1]!= 0 && FTimingDef[Speed.ordinal()].PredPresc_II > 0 && FTimingDef[Speed.ordinal()].PredPresc_JJ > 0)
                    PredPrescUsed = true;
                TimingKind = FTimingDef[Speed.ordinal()].Kind;
                break;
            };
        }
        // The pre-prescaler device name comes from EnblSpeed's definition.
        if (PredPrescUsed)
            MP.addPrgDefine(FSymbol+"_PredPrescName",((TCpuModel)MainCpu).getDevName(FTimingDef[EnblSpeed.ordinal()].PredPresc_II,FTimingDef[EnblSpeed.ordinal()].PredPresc_JJ));
        MaxExp = 6;
        // the exponent limit depends on the peripheral's access flags
        System.arraycopy(FPeriphery.getPrphAccess(),0,PrphDeviceAccess,0,32);
        // Bits index a 256-bit copy of the access flags. Bit 120 set with bits 127 and 128 clear
        // gives 4; bit 120 clear with bit 122 set and 127 and 128 clear gives 0; all other
        // combinations keep 6.
        if (SYSTEM.TestBit(PrphDeviceAccess,120,256))
        {
            if (!SYSTEM.TestBit(PrphDeviceAccess,128,256) && !SYSTEM.TestBit(PrphDeviceAccess,127,256))
                MaxExp = 4
            ;
        } else
        {
            if (SYSTEM.TestBit(PrphDeviceAccess,122,256) && !SYSTEM.TestBit(PrphDeviceAccess,128,256) && !SYSTEM.TestBit(PrphDeviceAccess,127,256))
                MaxExp = 0
            ;
        };
        // Main pass: for each speed, one iteration per item, then, outside list mode, the clock
        // defines for that speed.
        for (PEtypes.TSpeedModeEx SpeedMode : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW))
        {
            Speed = SpeedMode;
            // When the CPU has a speed-mode list, the first mode disabled on the CPU ends the
            // whole pass, so slower modes get no entries at all.
            if (MainCpu.SpeedModeList && !MainCpu.getSpeedModeEnabled(Speed))
                break;
            // The item count comes from EnblSpeed's definition for every speed.
            for (Num = 0; Num <= FTimingDef[EnblSpeed.ordinal()].NumItems; Num++)
            {
                // Item 0 is visited only in list mode and reuses item 1's values. Outside list
                // mode only Num 1 runs, because the suffix branch breaks on Num 2. Example in list
                // mode with NumItems 2: Num 0 gives suffix "_0" with item 1, Num 1 gives no suffix
                // with item 1, and Num 2 gives suffix "_1" with item 2.
                if (Num > 0 || RTS == Cmpnts.TRuntimeSetting.rtsLIST)
                {
                    ItemIndex = Num;
                    if (ItemIndex == 0)
                        ItemIndex = 1;
                    if (Num == 1)
                        Suffix.setLength(0);
                    else
                        if (RTS == Cmpnts.TRuntimeSetting.rtsLIST)
                        {
                            Suffix.setLength(0);
                            Suffix.append('_');
                            Suffix.append(String.valueOf(ItemIndex-1));
                        } else
                            break;
                    ;
                    // TmTps is the flag value passed to makeTicksDefines for InitPeriod: 7 for
                    // compare types, 23 for conversion time, watchdog or input-clock counters, 16
                    // for external-clock counters, and 63 otherwise.
                    if (((TimingType.isGeqThan(Cmpnts.tmgCOMPARE_FRST)) && (TimingType.isLeqThan(Cmpnts.tmgCOMPARE_LAST))))
                        TmTps = 7
                    ; else
                        if ((TimingType == Cmpnts.TTimingType.tmgCONVERSION_TIME) || (FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiWATCHDOG))
                            TmTps = 23
                        ; else
                            if ((TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK) || (TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                                TmTps = 23
                            ; else
                                if (TimingType == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK)
                                    TmTps = 16
                                ; else
                                    TmTps = 63
                        ;
                    // A speed disabled for the component still adds an entry to each list, using
                    // -1.0 or "undef", so the lists keep one entry per visited speed.
                    if (!Bean.isSpeedEnabled(Speed))
                    {
                        // A zero factor makes the later clock and limits checks skip this speed.
                        Presc_To_Ticks[Speed.ordinal()] = 0.0;
                        if ((TimingType == Cmpnts.TTimingType.tmgBAUD) || (TimingType == Cmpnts.TTimingType.tmgBAUD_LIST))
                            MainCpu.makeTicksDefines(ItemIndex-1,Num == 0,-1.0,Smb+"BaudRateE",5,MaxExp)
                        ; else
                            if (TimingType == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK)
                                MainCpu.makeTimeDefines(ItemIndex-1,Num == 0,-1.0,Smb+"InitPeriod",16,MaxExp)
                            ; else
                            {
                                MainCpu.makeTicksDefines(ItemIndex-1,Num == 0,-1.0,Smb+"InitPeriod",TmTps,MaxExp);
                                if ((TimingType.isGeqThan(Cmpnts.tmgCOMPARE_FRST)) && (TimingType.isLeqThan(Cmpnts.tmgCOMPARE_LAST)))
                                {
                                    // Num 0 writes InitPeriod_reqprc and other items write
                                    // InitPeriod followed by ItemIndex-1, so Num 1 writes
                                    // InitPeriod0_reqprc.
                                    if (Num == 0)
                                        MP.addToPrgList(Smb+"InitPeriod_reqprc","undef");
                                    else
                                        MP.addToPrgList(Smb+"InitPeriod"+String.valueOf(ItemIndex-1)+"_reqprc","undef");
                                };
                                // Only period timing types get XH clock or period placeholders:
                                // limits mode uses one unindexed clock name, while list mode
                                // indexes the tick names by Num-1.
                                if ((TimingType != Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK) && (TimingType != Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                                    if ((TimingType == Cmpnts.TTimingType.tmgPERIOD) || (TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST) || (TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0) || (TimingType == Cmpnts.TTimingType.tmgCOMPACT_PERIOD))
                                    {
                                        if (RTS == Cmpnts.TRuntimeSetting.rtsLIMITS)
                                        {
                                            MainCpu.makeTimeDefines(0,false,-1.0,XHInitClock.toString(),268,(byte)6);
                                            MP.addToPrgList(XHInitClock+"R_ticks","undef");
                                            MP.addToPrgList(XHInitClock+"E_ticks","undef");
                                        } else
                                        {
                                            MainCpu.makeTimeDefines(ItemIndex-1,Num == 0,-1.0,Smb.toString()+XHInitPeriod,268,(byte)6);
                                            if (RTS == Cmpnts.TRuntimeSetting.rtsLIST && Num != 0)
                                            {
                                                MP.addToPrgList(XHInitPeriod+"E"+String.valueOf(Num-1)+"_ticks","undef");
                                                MP.addToPrgList(XHInitPeriod+"R"+String.valueOf(Num-1)+"_ticks","undef");
                                            } else
                                            {
                                                MP.addToPrgList(XHInitPeriod+"E_ticks","undef");
                                                MP.addToPrgList(XHInitPeriod+"R_ticks","undef");
                                            };
                                        };
                                    };
                            };
                        // Prescaler entries are written only for timing types outside the compare
                        // range.
                        if (!IsVirtualSharedDevice)
                        {
                            if (TimingType.isLssThan(Cmpnts.tmgCOMPARE_FRST) || TimingType.isGtrThan(Cmpnts.tmgCOMPARE_LAST))
                            {
                                MP.addToPrgList(Smb+"InitPrescaler"+Suffix,"undef");
                                // The shared-peripheral prescaler carries the real value even on a
                                // disabled speed, and that value also counts towards
                                // SamePrescalerValues.
                                if (DefShrdPrphPrsc)
                                    if (FTimingDef[Speed.ordinal()].Presc[ItemIndex] < 0)
                                        MP.addToPrgList(FSymbol+"ShrdPrphInitPrescaler"+Suffix,"undef");
                                    else
                                    {
                                        MP.addToPrgList(FSymbol+"ShrdPrphInitPrescaler"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
                                        if (SamePrescalerValues[Num] != FTimingDef[Speed.ordinal()].Presc[ItemIndex])
                                        {
                                            if (SamePrescalerValues[Num] == -1)
                                                SamePrescalerValues[Num] = FTimingDef[Speed.ordinal()].Presc[ItemIndex];
                                            else
                                                SamePrescalerValues[Num] = -2;
                                        };
                                    };
                                // InternCompare is written only when the internal prescaler
                                // resource has attribute bit 0 set.
                                if (FPrescalerValue != null  && FPrescalerValue.isInternalPrescaler() && SYSTEM.TestBit(MainCpu.getResAttr(FPrescalerValue.getInternalPrescName()),0,256))
                                    MP.addToPrgList(Smb+"InternCompare"+Suffix,"undef");
                                MP.addToPrgList(Smb+"TotalPrescaler"+Suffix,"undef");
                                MP.addToPrgList(Smb+"TotalPrescalerReal"+Suffix,"undef");
                            };
                            // Kind 4096 has a PWM period list and kinds 8 and 16 a compare value
                            // list; other kinds add nothing here.
                            switch (TimingKind)
                            {
                                case 4096
                                   :
                                    MP.addToPrgList(Smb+"PWMperiod"+Suffix,"undef");
                                    break;
                                case 8:
                                case 16
                                   :
                                    MP.addToPrgList(Smb+"CompareValue"+Suffix,"undef");
                                    break;
                                default:
                                    break;
                            }
                        };
                        // An unprefixed item uses InitOverClock in place of the prefixed OverClock
                        // name.
                        if (FOverclocked)
                            if (Smb.length() == 0)
                                MP.addToPrgList("InitOverClock"+Suffix,"undef");
                            else
                                MP.addToPrgList(Smb+"OverClock"+Suffix,"undef");
                    } else
                    {
                        // EnblSpeed's factor was set before the pass. Later enabled speeds switch
                        // the CPU first, so the getInternalClock calls below read the mode being
                        // processed.
                        if (Speed.isGtrThan(EnblSpeed))
                        {
                            MainCpu.setSpeedMode(Speed);
                            Presc_To_Ticks[Speed.ordinal()] = MainCpu.prescToTicks();
                            // Limits are intersected over the enabled speeds, keeping the highest
                            // minimum and the lowest maximum. Example: 2 to 500 ticks from
                            // EnblSpeed and 5 to 400 from a later speed give 5 to 400.
                            if (RTS == Cmpnts.TRuntimeSetting.rtsLIMITS)
                            {
                                TempVal = FTimingDef[Speed.ordinal()].Total[2]*Presc_To_Ticks[Speed.ordinal()];
                                if (TempVal > MinInterval)
                                    MinInterval = TempVal;
                                TempVal = FTimingDef[Speed.ordinal()].Total[3]*Presc_To_Ticks[Speed.ordinal()];
                                if (TempVal < MaxInterval)
                                    MaxInterval = TempVal;
                            };
                        };
                        // Overclocked items list a value per speed. A shareable device that is not
                        // overclocked instead gets one define, taken from EnblSpeed.
                        if (FOverclocked)
                        {
                            if (Smb.length() == 0)
                                MP.addToPrgList("InitOverClock"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
                            else
                                MP.addToPrgList(Smb+"OverClock"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
                        } else
                            if (IsVirtualSharedDevice)
                                if (Speed == EnblSpeed)
                                    if (Smb.length() == 0)
                                        MP.addPrgDefine("InitOverClock"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
                                    else
                                        MP.addPrgDefine(Smb+"OverClock"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
                        // Baud values are factor times Total times getTimeDivisor; other types use
                        // factor times Total.
                        if ((TimingType == Cmpnts.TTimingType.tmgBAUD) || (TimingType == Cmpnts.TTimingType.tmgBAUD_LIST))
                            MainCpu.makeTicksDefines(ItemIndex-1,Num == 0,Presc_To_Ticks[Speed.ordinal()]*FTimingDef[Speed.ordinal()].Total[ItemIndex]*getTimeDivisor(),Smb+"BaudRateE",5,MaxExp)
                        ; else
                        {
                            MainCpu.makeTicksDefines(ItemIndex-1,Num == 0,Presc_To_Ticks[Speed.ordinal()]*FTimingDef[Speed.ordinal()].Total[ItemIndex],Smb+"InitPeriod",TmTps,MaxExp);
                            if ((TimingType.isGeqThan(Cmpnts.tmgCOMPARE_FRST)) && (TimingType.isLeqThan(Cmpnts.tmgCOMPARE_LAST)))
                            {
                                // The ratio is this item's Items value over FMain's first Items
                                // value, written with three decimals. A divisor below 1e-9 gives
                                // "undef", and a null FMain adds no entry.
                                if ((FMain != null))
                                    if (FMain.FTimingDef[Speed.ordinal()].Items[1] < 1E-09)
                                        MP.addToPrgList(Smb+"InitPeriod_reqprc","undef")
                                    ; else
                                        if (Num == 0)
                                            MP.addToPrgList(Smb+"InitPeriod_reqprc",Utils_Convert.realToStr0_3(FTimingDef[Speed.ordinal()].Items[ItemIndex]/FMain.FTimingDef[Speed.ordinal()].Items[1]));
                                        else
                                            MP.addToPrgList(Smb+"InitPeriod"+String.valueOf(ItemIndex-1)+"_reqprc",Utils_Convert.realToStr0_3(FTimingDef[Speed.ordinal()].Items[ItemIndex]/FMain.FTimingDef[Speed.ordinal()].Items[1]))
                                    ;
                            };
                            // Timer/counter clock types need no XH clock or period values.
                            if ((TimingType == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK) || (TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK) || (TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                            {
                            } else
                                if (((TimingType == Cmpnts.TTimingType.tmgPERIOD) || (TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST) || (TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0) || (TimingType == Cmpnts.TTimingType.tmgCOMPACT_PERIOD)) && (FTimingDef[Speed.ordinal()].Total[ItemIndex] > 0.0))
                                {
                                    if (RTS == Cmpnts.TRuntimeSetting.rtsLIMITS)
                                    {
                                        // A zero total prescaler would make the division fail, so
                                        // placeholders are written instead.
                                        if ((FTotalPrsValue[Speed.ordinal()] != 0.0))
                                        {
                                            MainCpu.makeTimeDefines(0,false,65536.0*MainCpu.getInternalClock()/FTotalPrsValue[Speed.ordinal()],XHInitClock.toString(),268,(byte)6);
                                            MainCpu.makeTimeValue(XHInitClock.toString(),"_ticks",65536.0/(FTotalPrsValue[Speed.ordinal()]*Presc_To_Ticks[Speed.ordinal()]),false,true,(byte)6,CpuComponents.TDefineSymbType.defLIST_ITEM);
                                        } else
                                        {
                                            MainCpu.makeTimeDefines(0,false,-1.0,XHInitClock.toString(),268,(byte)6);
                                            MP.addToPrgList(XHInitClock+"R_ticks","undef");
                                            MP.addToPrgList(XHInitClock+"E_ticks","undef");
                                        }
                                    } else
                                    {
                                        // Outside limits mode the item's own Total is the divisor.
                                        // The tick names use the XH period name without the Smb
                                        // prefix and, in list mode, are indexed by Num-1.
                                        MainCpu.makeTimeDefines(ItemIndex-1,Num == 0,65536.0*MainCpu.getInternalClock()/FTimingDef[Speed.ordinal()].Total[ItemIndex],Smb.toString()+XHInitPeriod,268,(byte)6);
                                        if (RTS == Cmpnts.TRuntimeSetting.rtsLIST && Num != 0)
                                        {
                                            MainCpu.makeTimeValue(XHInitPeriod.toString(),String.valueOf(Num-1)+"_ticks",65536.0/(FTimingDef[Speed.ordinal()].Total[ItemIndex]*Presc_To_Ticks[Speed.ordinal()]),false,true,(byte)6,CpuComponents.TDefineSymbType.defLIST_ITEM);
                                        } else
                                            MainCpu.makeTimeValue(XHInitPeriod.toString(),"_ticks",65536.0/(FTimingDef[Speed.ordinal()].Total[ItemIndex]*Presc_To_Ticks[Speed.ordinal()]),false,true,(byte)6,CpuComponents.TDefineSymbType.defLIST_ITEM);
                                    }
                                } else
                                {
                                    // Non-period types and non-positive totals get placeholders
                                    // under the same names as the real values.
                                    if (RTS == Cmpnts.TRuntimeSetting.rtsLIMITS)
                                    {
                                        MainCpu.makeTimeDefines(0,false,-1.0,XHInitClock.toString(),268,(byte)6);
                                        MP.addToPrgList(XHInitClock+"R_ticks","undef");
                                        MP.addToPrgList(XHInitClock+"E_ticks","undef");
                                    } else
                                    {
                                        MainCpu.makeTimeDefines(ItemIndex-1,Num == 0,-1.0,Smb.toString()+XHInitPeriod,268,(byte)6);
                                        if (RTS == Cmpnts.TRuntimeSetting.rtsLIST && Num != 0)
                                        {
                                            MP.addToPrgList(XHInitPeriod+"E"+String.valueOf(Num-1)+"_ticks","undef");
                                            MP.addToPrgList(XHInitPeriod+"R"+String.valueOf(Num-1)+"_ticks","undef");
                                        } else
                                        {
                                            MP.addToPrgList(XHInitPeriod+"E_ticks","undef");
                                            MP.addToPrgList(XHInitPeriod+"R_ticks","undef");
                                        }
                                    }
                                }
                        };
                        if (!IsVirtualSharedDevice)
                        {
                            if (TimingType.isLssThan(Cmpnts.tmgCOMPARE_FRST) || TimingType.isGtrThan(Cmpnts.tmgCOMPARE_LAST))
                            {
                                // Sameness is tracked before the value is written, and a negative
                                // Presc counts as a value here too; a negative Presc is then
                                // written as "undef".
                                if (SamePrescalerValues[Num] != FTimingDef[Speed.ordinal()].Presc[ItemIndex])
                                {
                                    if (SamePrescalerValues[Num] == -1)
                                        SamePrescalerValues[Num] = FTimingDef[Speed.ordinal()].Presc[ItemIndex];
                                    else
                                        SamePrescalerValues[Num] = -2;
                                };
                                if (FTimingDef[Speed.ordinal()].Presc[ItemIndex] < 0)
                                {
                                    MP.addToPrgList(Smb+"InitPrescaler"+Suffix,"undef");
                                    if (DefShrdPrphPrsc)
                                        MP.addToPrgList(FSymbol+"ShrdPrphInitPrescaler"+Suffix,"undef");
                                } else
                                {
                                    MP.addToPrgList(Smb+"InitPrescaler"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
                                    if (DefShrdPrphPrsc)
                                        MP.addToPrgList(FSymbol+"ShrdPrphInitPrescaler"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
                                };
                                if (FPrescalerValue != null  && FPrescalerValue.isInternalPrescaler() && SYSTEM.TestBit(MainCpu.getResAttr(FPrescalerValue.getInternalPrescName()),0,256))
                                    MP.addToPrgList(Smb+"InternCompare"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
                                // List mode multiplies the common prescaler by the item's
                                // prescaler, for example 4 × 8 = 32; other modes use the speed's
                                // total prescaler. The total is written both rounded and with six
                                // decimals.
                                if (RTS == Cmpnts.TRuntimeSetting.rtsLIST)
                                {
                                    TempVal = FCommonPrsValue[Speed.ordinal()]*FTimingDef[Speed.ordinal()].Presc[ItemIndex];
                                    MP.addToPrgList(Smb+"TotalPrescaler"+Suffix,String.valueOf(SYSTEM.Round(TempVal)));
                                    MP.addToPrgList(Smb+"TotalPrescalerReal"+Suffix,Utils_Convert.realToStr0_6(TempVal));
                                } else
                                {
                                    MP.addToPrgList(Smb+"TotalPrescaler"+Suffix,String.valueOf(SYSTEM.Round(FTotalPrsValue[Speed.ordinal()])));
                                    MP.addToPrgList(Smb+"TotalPrescalerReal"+Suffix,Utils_Convert.realToStr0_6(FTotalPrsValue[Speed.ordinal()]));
                                }
                            };
                            switch (TimingKind)
                            {
                                case 8:
                                case 16
                                   :
                                    {
                                        // Compare values are tracked for sameness for any
                                        // periphery, but only a TCfpiItem periphery gets a
                                        // CompareValue entry, masked with its compare mask.
                                        if (SameCompareValues[Num] != FTimingDef[Speed.ordinal()].CompVal[ItemIndex])
                                        {
                                            if (SameCompareValues[Num] == -1)
                                                SameCompareValues[Num] = FTimingDef[Speed.ordinal()].CompVal[ItemIndex];
                                            else
                                                SameCompareValues[Num] = -2;
                                        };
                                        if (FPeriphery instanceof TCfpiItem)
                                            MP.addToPrgList(Smb+"CompareValue"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].CompVal[ItemIndex]&((TCfpiItem)(FPeriphery)).getCompareMask()))
                                       ;
                                    };
                                    break;
                                case 4096
                                   :
                                    MP.addToPrgList(Smb+"PWMperiod"+Suffix,Utils.extendedToStr(FTimingDef[Speed.ordinal()].Ctr[ItemIndex]));
                                    break;
                                default:
                                    break;
                            }
                        };
                        // The baud define is written once, from EnblSpeed, and only for serial
                        // peripherals with a positive Total. Example: clock 8, divisor 16 and
                        // Total 52 give round(8000000/832) = 9615.
                        if (Speed == EnblSpeed)
                            if ((TimingType == Cmpnts.TTimingType.tmgBAUD) || (TimingType == Cmpnts.TTimingType.tmgBAUD_LIST))
                                {
                                if (((FPeriphery != null) && (FPeriphery instanceof TSeriItem)) && (FTimingDef[Speed.ordinal()].Total[ItemIndex] > 0.0))
                                    MP.addPrgDefine(Smb+"BaudRate"+Suffix,String.valueOf(SYSTEM.Round((MainCpu.getInternalClock()*1000000.0)/(getTimeDivisor()*FTimingDef[Speed.ordinal()].Total[ItemIndex]))));
                            };
                        // Capture keeps the smallest Total[1]-based tick value over the enabled
                        // speeds.
                        if (TimingType == Cmpnts.TTimingType.tmgCAPTURE)
                        {
                            TempVal = FTimingDef[Speed.ordinal()].Total[1]*Presc_To_Ticks[Speed.ordinal()];
                            if (TempVal < MaxTime)
                                MaxTime = TempVal;
                        };
                    };
                    // Pre-prescaler values are listed for enabled and disabled speeds alike.
                    if (PredPrescUsed)
                        MP.addToPrgList(FSymbol+"_PredPrescaler"+Suffix,String.valueOf(FTimingDef[Speed.ordinal()].PredPresc[ItemIndex]));
                };
            };
            // After a speed's items, and only outside list mode, non-compare and non-counter types
            // get that speed's clock defines. A speed that is disabled, or lacks a positive
            // prescaler or a non-zero factor, gets -1.0.
            if (RTS != Cmpnts.TRuntimeSetting.rtsLIST)
                if (((TimingType.isLssThan(Cmpnts.tmgCOMPARE_FRST)) || (TimingType.isGtrThan(Cmpnts.tmgCOMPARE_LAST))))
                    if (((TimingType != Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK) && (TimingType != Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST)) && (TimingType != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK))
                        {
                        if (Bean.isSpeedEnabled(Speed) && !(FTotalPrsValue[Speed.ordinal()] <= 0.0) && Presc_To_Ticks[Speed.ordinal()] != 0.0)
                            TotalPrsValue = FTotalPrsValue[Speed.ordinal()]*Presc_To_Ticks[Speed.ordinal()];
                        else
                            TotalPrsValue = -1.0;
                        // Baud and conversion-time types skip InitClock; watchdog timings use flag
                        // value 18 and the others 31.
                        if (((TimingType != Cmpnts.TTimingType.tmgBAUD) && (TimingType != Cmpnts.TTimingType.tmgBAUD_LIST)) && (TimingType != Cmpnts.TTimingType.tmgCONVERSION_TIME))
                        {
                            if (FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiWATCHDOG)
                                TmTps = 18;
                            else
                                TmTps = 31;
                            MainCpu.makeTicksDefines(0,false,TotalPrsValue,Smb+"InitClock",TmTps,MaxExp);
                        }
                        // XInitClock is clock / total prescaler, with a tick value of 1 /
                        // (prescaler × factor). It is skipped for shareable devices, watchdogs,
                        // baud and conversion time.
                        if (!IsVirtualSharedDevice)
                            if (!(FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiWATCHDOG))
                                if (!(TimingType == Cmpnts.TTimingType.tmgBAUD) && !(TimingType == Cmpnts.TTimingType.tmgBAUD_LIST) && !(TimingType == Cmpnts.TTimingType.tmgCONVERSION_TIME))
                                    {
                                    if (Bean.isSpeedEnabled(Speed) && !(FTotalPrsValue[Speed.ordinal()] <= 0.0) && Presc_To_Ticks[Speed.ordinal()] != 0.0)
                                    {
                                        MainCpu.makeTimeDefines(0,false,MainCpu.getInternalClock()/FTotalPrsValue[Speed.ordinal()],Smb+"XInitClock",268,MaxExp);
                                        MainCpu.makeTimeValue(Smb+"XInitClock","_ticks",1.0/FTotalPrsValue[Speed.ordinal()]/Presc_To_Ticks[Speed.ordinal()],false,true,MaxExp,CpuComponents.TDefineSymbType.defLIST_ITEM);
                                    } else
                                    {
                                        MainCpu.makeTimeDefines(0,false,-1.0,Smb+"XInitClock",12,MaxExp);
                                        MP.addToPrgList(Smb+"XInitClockR_ticks","undef");
                                        MP.addToPrgList(Smb+"XInitClockE_ticks","undef");
                                    }
                                }
                        }
        };
        // Summary after all speeds: for each item, an _Same flag is yes only for a tracked value
        // of zero or more, so both "none seen" (-1) and "differing" (-2) give no. The four plain
        // compare-value types are skipped.
        if (((TimingType != Cmpnts.TTimingType.tmgCOMPARE_VALUE) && (TimingType != Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT)) && (TimingType != Cmpnts.TTimingType.tmgCMPVAL_incl0) && (TimingType != Cmpnts.TTimingType.tmgCMPVAL_full))
            for (Num = 0; Num <= FTimingDef[EnblSpeed.ordinal()].NumItems; Num++)
            {
                if (Num > 0 || RTS == Cmpnts.TRuntimeSetting.rtsLIST)
                {
                    // Suffixes match the main pass: "_0" for Num 0, none for Num 1, and "_" plus
                    // Num-1 for the rest.
                    switch (Num)
                    {
                        case 0
                           :
                            {
                                Suffix.setLength(0);
                                Suffix.append("_0");
                            };
                            break;
                        case 1
                           :
                            Suffix.setLength(0);
                            break;
                        default
                           :
                            {
                                Suffix.setLength(0);
                                Suffix.append('_');
                                Suffix.append(String.valueOf(Num-1));
                            };
                    };
                    if (!IsVirtualSharedDevice)
                    {
                        MP.addPrgDefine(Smb+"InitPrescaler"+Suffix+"_Same",PEtypes.BOOL_TO_YESNO_STR[(SamePrescalerValues[Num]>=0  ? 1 : 0)].toString());
                        // The compare flag is written when TimingKind has bit 8 or bit 16 set.
                        if ((TimingKind&(8 | 16)) != 0)
                            MP.addPrgDefine(Smb+"CompareValue"+Suffix+"_Same",PEtypes.BOOL_TO_YESNO_STR[(SameCompareValues[Num]>=0  ? 1 : 0)].toString());
                    }
                }
            }
        ;
        if (TimingType == Cmpnts.TTimingType.tmgCAPTURE)
            MainCpu.makeTicksDefines(-1,false,MaxTime,Smb+"MaxTime",71,MaxExp);
        // PeriodH_10ms is the integer part of 100 × Total[1] / (clock × 1e6), and PeriodL_10ms is
        // its fraction scaled by 2^32. Example: 2.5 gives 2 and 2147483648.
        if (TimingType == Cmpnts.TTimingType.tmgPERIOD)
        {
            TempVal = (100.0*FTimingDef[EnblSpeed.ordinal()].Total[1])/(EnblSpeedInternalClock*1000000.0);
            MP.addPrgDefine(Smb+"PeriodH_10ms",String.valueOf(SYSTEM.Trunc(TempVal)));
            PL10 = SYSTEM.Round(SYSTEM.Frac(TempVal)*65536.0*65536.0);
            // A fraction that rounds up to 2^32 is clamped to the largest 32-bit unsigned value.
            if (PL10 > 4294967295L)
                PL10 = 4294967295L;
            MP.addPrgDefine(Smb+"PeriodL_10ms",String.valueOf(PL10));
        };
        // Only unprefixed baud items publish the initial baud rate as an identifier.
        if ((Smb.length() == 0) && ((TimingType == Cmpnts.TTimingType.tmgBAUD) || (TimingType == Cmpnts.TTimingType.tmgBAUD_LIST)))
        {
            pom = FTotalTmg.InitValue.toString();
            MP.addPrgDefine("InitBaudRateName",Timing.timeToIdent(pom));
        };
        // In list mode the initial value is the first mode name, followed by each list value; a
        // list of 2 gives ModeLast 2, ModeNum 3 and three ModeNames.
        switch (RTS)
        {
            case rtsLIST
               :
                {
                    // Smb is replaced here, so the ADTmgShared define at the end also uses Baud or
                    // Period for unprefixed list items.
                    if (Smb.length() == 0)
                    {
                        if ((TimingType == Cmpnts.TTimingType.tmgBAUD) || (TimingType == Cmpnts.TTimingType.tmgBAUD_LIST))
                        {
                            Smb.setLength(0);
                            Smb.append("Baud");
                        } else
                        {
                            Smb.setLength(0);
                            Smb.append("Period");
                        }
                    };
                    MP.addPrgDefine(Smb+"ModeLast",String.valueOf(FTotalTmg.List.count()));
                    MP.addPrgDefine(Smb+"ModeNum",String.valueOf(FTotalTmg.List.count()+1));
                    MP.addToPrgList(Smb+"ModeNames",Timing.timeToIdent(FTotalTmg.InitValue.toString()));
                    for (Num = 0; Num <= FTotalTmg.List.count()-1; Num++)
                        MP.addToPrgList(Smb+"ModeNames",Timing.timeToIdent(FTotalTmg.List.get(Num)));
                };
                break;
            case rtsLIMITS
               :
                {
                    MainCpu.makeTicksDefines(-1,false,MinInterval,Smb+"MinInterval",135,MaxExp);
                    MainCpu.makeTicksDefines(-1,false,MaxInterval,Smb+"MaxInterval",71,MaxExp);
                    MainCpu.makeTicksDefines(-1,false,MinInterval,Smb+"MaxInterval",80,MaxExp);
                    MainCpu.makeTicksDefines(-1,false,MaxInterval,Smb+"MinInterval",144,MaxExp);
                    // Per speed, the _comp values are interval / factor / total prescaler, or
                    // "undef" for unusable speeds. Example: 1000 ticks, factor 2 and prescaler 10
                    // give 50.
                    for (PEtypes.TSpeedModeEx SpeedMode : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW))
                    {
                        Speed = SpeedMode;
                        if (Bean.isSpeedEnabled(Speed) && !(FTotalPrsValue[Speed.ordinal()] <= 0.0) && Presc_To_Ticks[Speed.ordinal()] != 0.0)
                        {
                            MP.addToPrgList(Smb+"MinInterval_comp",Utils.extendedToStr(MinInterval/Presc_To_Ticks[Speed.ordinal()]/FTotalPrsValue[Speed.ordinal()]));
                            MP.addToPrgList(Smb+"MaxInterval_comp",Utils.extendedToStr(MaxInterval/Presc_To_Ticks[Speed.ordinal()]/FTotalPrsValue[Speed.ordinal()]));
                        } else
                        {
                            MP.addToPrgList(Smb+"MinInterval_comp","undef");
                            MP.addToPrgList(Smb+"MaxInterval_comp","undef");
                        }
                    }
                }
                break;
            default:
                break;
        };
        // Puts back the mode saved on entry; otherwise the CPU would stay in the last mode the
        // pass switched to.
        MainCpu.setSpeedMode(WasSpeed);
        // AD timings report, as yes or no, whether other items request AD timing on this
        // peripheral.
        if (FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiAD)
            MP.addPrgDefine(Smb+"ADTmgShared",PEtypes.BOOL_TO_YESNO_STR[MainCpu.foreignTimingADrequests(FPeriphery.getText(),this)  ? 1 : 0].toString());
    };



}
