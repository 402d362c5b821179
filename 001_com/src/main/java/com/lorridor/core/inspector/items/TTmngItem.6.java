/*
 * Reports and adjusts the timing values of an inspector timing item. It formats requested values
 * from FTotalTmg, and it computes per-speed-mode results by switching the target CPU to the
 * requested speed mode and restoring it afterwards. It finds clock-source and external-compare
 * prescaler names by resolving FPeriphery to a device name and then reading the CPU's special
 * registers or model. getClockSourcePrescalerName is the shared step behind
 * getClockSourcePrescalerItems and getExtCompPrescaler, and getExtCompPrescaler feeds
 * getExtCompPrescalerItems. getReqPrescAndMax fills per-speed arrays, using FMain when FMain is in
 * the tsGET state, and autoCorrectUnit rewrites a disallowed frequency entry as a period.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TCpuModel;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Inspector item for one timing setting; per-speed data lives in FTimingDef, indexed by the
 * ordinal of PEtypes.TSpeedModeEx.
 */
public class TTmngItem extends TStrgPrev
{
        /**
         * Source of the requested values (InitValue, RTS with List or Low/HighLimit), the display
         * UnitType and the TimingType that gates the prescaler lookups.
         */
        public TTotalTiming FTotalTmg;
        /**
         * One entry per speed mode, indexed by TSpeedModeEx ordinal; the Total, Ctr, CompVal and
         * Presc arrays are read at index Ind+1, or at 1 for the first value.
         */
        public TTimingDefinitions[] FTimingDef;
        /**
         * Passed as the default unit to Timing.checkTime in autoCorrectUnit.
         */
        public StringBuffer FDefaultUnit;
        /**
         * Optional main timing item: unitALIAS takes its unit type, and getReqPrescAndMax copies
         * prescaler and maximum timing from it when it is in state tsGET.
         */
        public TTmngItem FMain;
        /**
         * Peripheral whose device name is resolved (directly, via its counter, or via its
         * timer/counter father) to find prescaler registers.
         */
        public TPrphItem FPeriphery;
        /**
         * When it reports an internal prescaler, its TPrscItem children supply the internal
         * prescaler and compare values in getReqPrescAndMax.
         */
        public TPrscItem FPrescalerValue;
        /**
         * Bit mask of allowed unit types; bit n stands for the TUnitType with ordinal n, as built
         * in autoCorrectUnit.
         */
        public int FUnitTypes;

        /**
         * Ind 0 gives InitValue and negative Ind gives empty text. Ind 1..count gives a 1-based
         * List entry for rtsLIST, and Ind 1 or 2 gives the low or high limit for rtsLIMITS; any
         * other case gives empty text. Example: a 3-entry list with Ind 3 reads List.get(2), while
         * Ind 4 falls past both branches and returns empty.
         */
        public  String getReqValueAndUnit(int Ind)
        {
            StringBuffer Result = new StringBuffer();
            if(Ind == 0)
            {
                Result.setLength(0);
                Result.append(FTotalTmg.InitValue);
            }
            else
            if(Ind < 0)
            {
                Result.setLength(0);
            }
            else
            if((FTotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIST) && (Ind <= FTotalTmg.List.count()))
            {
                Result.setLength(0);
                // Ind is 1-based here because 0 is taken by the initial value.
                Result.append(FTotalTmg.List.get(Ind-1));
    	    }
    	    else
    	        if((FTotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIMITS) && (Ind <= 2))
    	        {
    	            if(Ind == 1)
    	            {
                        Result.setLength(0);
    	                Result.append(FTotalTmg.LowLimit);
    	            }
    	            else
    	                if(Ind == 2)
    	                {
    	                    Result.setLength(0);
    	                    Result.append(FTotalTmg.HighLimit);
    	                }
    	    	}
    	    	else
    	    	{
  	            Result.setLength(0);
    	    	}
    	    return Result.toString();			
    	}
    	
        /**
         * Two paths: compare values are read straight from FTimingDef, while every other value is
         * converted through the CPU with its speed mode set to Speed. Ind is shifted by one when
         * indexing the per-speed arrays, so Ind 0 reads element 1.
         */
        public String getCalculatedValueAndUnit(PEtypes.TSpeedModeEx Speed, Tmg_Items.TTimingSetValueType TSVT, int Ind)
        {   
            StringBuffer Result = new StringBuffer();
            double TimeVal = 0.0;
            
            PEtypes.TSpeedModeEx WasSpeed = null;
            // The CPU is required on both paths; the assertion reports a missing target CPU by
            // this method's name.
            TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
            DelphiSystem.Assert(MainCpu != null, "TTmngItem.getCalculatedValueAndUnit: (MainCpu <> nil)");
            if(TSVT == Tmg_Items.TTimingSetValueType.tsvtCOMPARE_VALUE)
            {
                // In this branch WasSpeed is only used to pick which definition's Kind is tested;
                // the CPU speed mode is not changed, so nothing is restored.
                WasSpeed = Beans.getBeanFromItem(this).getFirstEnabledSpeedMode();
                // The compare value is shown only if the Kind of the first enabled speed mode has
                // any bit of mask 0x1018 set; otherwise the marker "#undef#" is returned.
                if((FTimingDef[WasSpeed.ordinal()].Kind & 0x1018) != 0)
                {   
                    // A Kind of exactly 1 for the requested speed is shown as 0 instead of reading
                    // CompVal.
                    if(FTimingDef[Speed.ordinal()].Kind == 1)
                    {
                        Result.setLength(0);
                        Result.append('0');
                    }
                    else
                    {
                        Result.setLength(0);
                        Result.append(String.valueOf(FTimingDef[Speed.ordinal()].CompVal[Ind+1]));
                    }
                }
                else
                {
                    Result.setLength(0);
                    Result.append("#undef#");
                }
            }
            else
            {
                // Current speed mode is saved so the finally block can put the CPU back, even when
                // the conversion or the assertion below throws.
                WasSpeed = MainCpu.FPE_Sts_PrjNode.SpeedMode;
                try
                {
                    // getTicksInTiming is called only after this switch, so each tick conversion
                    // runs with the CPU set to the requested speed mode.
                    MainCpu.setSpeedMode(Speed);
                    // Local copy, so the unitALIAS case can replace it for formatting without
                    // touching FTotalTmg.
                    Timing.TUnitType UnitType = FTotalTmg.UnitType;
                    switch(UnitType)
                    {
                        case unitBPS :
                        case unitBITPERS :
                        {
                            // Rate units divide the converted ticks by the time divisor, whereas
                            // the default case multiplies by it.
                            TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[Ind+1], Timing.UnitType2TimingSource[UnitType.ordinal()]) / getTimeDivisor();
                        }break;
                        case unitCTR :
                        {
                            // Counter units show the stored Ctr value as is, with no CPU
                            // conversion.
                            TimeVal = FTimingDef[Speed.ordinal()].Ctr[Ind+1];
                        }break;
                        case unitALIAS :
                        {
                            // An alias follows the main item's unit, or time when there is no main
                            // item; a frequency main is computed and shown as time (µs) instead.
                            if(FMain != null)
                                UnitType = FMain.FTotalTmg.UnitType;
                            else    //default value
                                UnitType = Timing.TUnitType.unitTIME;
                            if(UnitType == Timing.TUnitType.unitFREQ)
                                UnitType = Timing.TUnitType.unitTIME;
                            // Same conversion as the rate units, but with the timing source of the
                            // resolved unit type.
                            TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[Ind+1], Timing.UnitType2TimingSource[UnitType.ordinal()]) / getTimeDivisor();
                        }break;
                        default:
                        {
                            // Ticks, time and frequency go through this default: converted ticks
                            // times the divisor; frequency is scaled again when formatted.
                            TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[Ind+1], Timing.UnitType2TimingSource[UnitType.ordinal()]);
                            TimeVal = TimeVal * getTimeDivisor();
                        }
                    }

                    //for unitALIAS the unit type of the main item was taken above
                    switch(UnitType)
                    {
                        // Each case sets the number and its unit suffix; the chosen case uses the
                        // unit type resolved above, not the item's own alias type.
                        case unitTICKS : 
                        {
                            Result.setLength(0);
                            Result.append(Utils_Convert.realToStr0_12(TimeVal));
                            Result.append("ticks");                          
                        }break;
                        case unitTIME :
                        {
                            Result.setLength(0);
                            Result.append(Utils_Convert.realToStr0_12(TimeVal));
                            // Time is shown as microseconds (µs).
                            Result.append('\u00B5');
                            Result.append('s');                          
                        }break;
                        case unitFREQ :
                        {      
                            Result.setLength(0);
                            // The frequency value is scaled by 1,000,000 before formatting, so a
                            // TimeVal of 0.5 becomes 500000 with the Hz suffix.
                            Result.append(Utils_Convert.realToStr0_12(TimeVal*1000000));
                            Result.append('H');
                            Result.append('z');
                        }break;
                        case unitBPS :
                        {
                          Result.setLength(0);
                          Result.append(Utils_Convert.realToStr0_12(TimeVal));
                          Result.append("baud");

                        }break;
                        case unitBITPERS :
                        {
                          Result.setLength(0);
                          Result.append(Utils_Convert.realToStr0_12(TimeVal));
                          Result.append("bit/s");
                        }break;                        
                        case unitCTR :
                        {               
                          Result.setLength(0);
                          Result.append(Utils_Convert.realToStr0_12(TimeVal));
                          Result.append("timer-ticks");                          
                        }break; 
                        default:
                        { 
                                // Any unit type not handled above reaches this assertion, leaving
                                // Result empty.
                                DelphiSystem.Assert(false, "Unsupported UnitType");
                        }
                    }                           
                }
                finally
                {
                    // Restores the speed mode saved before the switch, on normal return and on
                    // exceptions alike.
                    MainCpu.setSpeedMode(WasSpeed);
                }
            }    
            return Result.toString();            
        }

        /**
         * Gives the name of the clock-source prescaler register for the device behind FPeriphery,
         * or empty text. AutoSelect reports whether the auto-selectable entry was used, and it
         * stays false for the NOAUTO entry and for every empty result.
         */
        public  String getClockSourcePrescalerName(SYSTEM_PBOOLEAN AutoSelect)
    {
    StringBuffer Result = new StringBuffer();
    int I = 0;
    StringBuffer Val = new StringBuffer();
   
    TPrphItem Prph = FPeriphery;
    // Out parameter is cleared first, so every early return reports false.
    AutoSelect.val = false;
    
    Result.setLength(0);  
    // Compare timings (tmgCOMPARE_FRST..tmgCOMPARE_LAST) and external-clock timer/counters have no
    // clock-source prescaler.
    if((FTotalTmg.TimingType.isGeqThan(Cmpnts.tmgCOMPARE_FRST) && FTotalTmg.TimingType.isLeqThan(Cmpnts.tmgCOMPARE_LAST)) || (FTotalTmg.TimingType == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK))
        return Result.toString();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(MainCpu == null)
        return Result.toString();
    if(Prph != null)
    {
        // Device name resolution: a TCfpiItem uses its counter's text, or the timer/counter father
        // of its own text. A TCaptItem does the same through FCounter, a watchdog always uses its
        // father, and any other peripheral uses its own text.
        if(Prph instanceof TCfpiItem)
        {
            if(((TCfpiItem)Prph).getCounter() != null)
            {
                Val.setLength(0);
                Val.append(((TCfpiItem)Prph).getCounter().getText());
            }
            else
            {
                Val.setLength(0);
                Val.append(MainCpu.getFather(((TCfpiItem)Prph).getText(),Devices.CPU_DEVICES_TimerCounter));
            }
        }
        else
        {
            if(Prph instanceof TCaptItem)
            {
                if(((TCaptItem)Prph).FCounter != null)
                {
                    Val.setLength(0);
                    Val.append(((TCaptItem)Prph).FCounter.getText());
                }
                else
                {
                    Val.setLength(0);
                    Val.append(MainCpu.getFather(((TCaptItem)Prph).getText(),Devices.CPU_DEVICES_TimerCounter));

                }
            }
            else
            {
                if(Prph instanceof TWdogItem)
                {
                    Val.setLength(0);
                    Val.append(MainCpu.getFather(((TWdogItem)Prph).getText(),Devices.CPU_DEVICES_TimerCounter));


                }
                else
                {
                    Val.setLength(0);
                    Val.append(Prph.getText());
                }
            }
        }
        TStringList Spcs = null;
        // An empty device name skips the register lookup, so the result stays empty.
        if(Val.length() != 0)
        {      
            // The returned list is read through indexOfName/getValue as name=value entries and is
            // freed in the finally block below, because it is owned here.
            Spcs = MainCpu.getSpecialRegistersByFunction(Val.toString(),false);
            if(Spcs != null)
            {
                try
                {
                    // The auto-selectable entry is preferred; only when it is missing is the
                    // NOAUTO entry tried.
                    I = Spcs.indexOfName("PE_SPEC_CLKSEL_PRESCALER"); 
                    if(I >= 0)
                    {
                        Result.setLength(0);
                        Result.append(Spcs.getValue(I));
                        //the prescaler must have no JOIN + SELECT attributes, or must contain SWITCH
                        DelphiSystem.Assert(((SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(Devices.CPU_DEVICES_Join_Select, MainCpu.getResAttr(Result.toString()), 32), new byte[32], 32) == 0) || (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_Join_SWITCH, MainCpu.getResAttr(Result.toString()), 32), Devices.CPU_DEVICES_SWITCH, 32) == 0)), 
                            new StringBuffer("Clock source prescaler \"").append(Result).append("\" does not contain JOIN + SELECT or SWITCH, used in peripheral: ").append(Val).toString());
                        // Set only for the auto-selectable entry; the NOAUTO fallback leaves
                        // AutoSelect false.
                        AutoSelect.val = true;
	            }
                    else
                    {
                             I = Spcs.indexOfName("PE_SPEC_CLKSEL_PRESCALER_NOAUTO");      
                             if(I >= 0)
                             {
                                 Result.setLength(0);
                                 Result.append(Spcs.getValue(I));
                             }
                    }
                 }
                 finally
                 {
                     Spcs.Destroy();
                 }
            }
        }
    }
    return Result.toString();
    }
    	
    	
        /**
         * Returns null when there is no CPU or no prescaler name. Otherwise it returns a new list
         * filled by getPrescaler, with "Auto select" placed first when the prescaler is
         * auto-selectable.
         */
        public TStringList getClockSourcePrescalerItems()
        {
            TStringList Result = null;
            StringBuffer PrescName = new StringBuffer();
            boolean AutoSel = false;
            int Pocet = 0;
            TPLimit DummyLimit = null;
            
            Result = null;
            TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
            if(MainCpu != null)
            {
                // Wrapper carries the out parameter; its value is copied back to AutoSel right
                // after the call.
                SYSTEM_PBOOLEAN pb1 = new SYSTEM_PBOOLEAN(AutoSel);
                String s1 = getClockSourcePrescalerName(pb1);
                AutoSel = pb1.val;
                PrescName.setLength(0);
                PrescName.append(s1);
                if(PrescName.length() != 0)
                { 
                    Result = new TStringList();
                    SYSTEM_PLONGINT pl1 = new SYSTEM_PLONGINT(Pocet);
                    // getPrescaler fills Result; the returned limit object is freed at once
                    // because only the list is used, and the count in Pocet is not used further.
                    DummyLimit = MainCpu.getPrescaler(PrescName.toString(), pl1, "", Result);
                    Pocet = pl1.val;
                    if(DummyLimit != null)
                        DummyLimit.Destroy();
                    if(AutoSel)
                        Result.insert(0, "Auto select".toString());
                }
            }
        return Result;
    }

    /**
     * Looks up the external-compare prescaler through the CPU model for the resolved device name.
     * Return selects both the key passed in and the part of the found name/value pair that is
     * returned: the name, the "#Y#" marker, or the value. An empty result means a compare timing,
     * no CPU, or nothing found.
     */
    public String getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn Return)
    {
        StringBuffer Result = new StringBuffer();
        StringBuffer ClkSrcPrsc = new StringBuffer();
        StringBuffer Val = new StringBuffer();
        boolean AutoSel = false;
        Result.setLength(0);
        TPrphItem Prph = FPeriphery;
        // Only compare timings exit early here; unlike getClockSourcePrescalerName, external-clock
        // timer/counters continue.
        if((FTotalTmg.TimingType.isGeqThan(Cmpnts.tmgCOMPARE_FRST) && FTotalTmg.TimingType.isLeqThan(Cmpnts.tmgCOMPARE_LAST)))
            return Result.toString();
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if(Prph != null)
        {
            Val.setLength(0);
            // Default device name is the peripheral's own text; it is replaced only for TCfpiItem
            // and TCaptItem, so a watchdog keeps its own name here.
            Val.append(Prph.getText());
            if(Prph instanceof TCfpiItem)
            {
                if(((TCfpiItem)Prph).getCounter() != null)
                {
                    Val.setLength(0);
                    Val.append(((TCfpiItem)Prph).getCounter().getText());
                }
                else
                {
                    // Without a CPU the timer/counter father cannot be resolved, so the device
                    // name becomes empty.
                    if(MainCpu != null)
                    {
                        String s1 = MainCpu.getFather(Val.toString(), Devices.CPU_DEVICES_TimerCounter);
                        Val.setLength(0);
                        Val.append(s1);
                    }
                    else
                    {
                        Val.setLength(0);
                    }
                }
            }
            else
            {
                if(Prph instanceof TCaptItem)
                {
                    if(((TCaptItem)Prph).FCounter != null)
                    {
                        Val.setLength(0);
                        Val.append(((TCaptItem)Prph).FCounter.getText());
                    }
                    else
                    {
                        if(MainCpu != null)
                        {
                            String s1 = MainCpu.getFather(Val.toString(), Devices.CPU_DEVICES_TimerCounter);
                            Val.setLength(0);
                            Val.append(s1);
                        }
                        else
                        {
                            Val.setLength(0);
                        }
                    }
                }
            }
        }
        else
        {
            Val.setLength(0);
        }    
        // Without a CPU nothing is looked up and the result stays empty.
        if(MainCpu != null)
        {
            switch(Return)
            {
                case getPRESC_NAME :
                {
                        // For the plain prescaler name no clock-source key is passed.
                        ClkSrcPrsc.setLength(0);
                        break;
                }
                case getCLK_SOURCE_AND_PRESC_NAME :
                {
                        // Only the prescaler name is used; the auto-select flag set through the
                        // temporary wrapper is discarded.
                        String s1 = getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(AutoSel));
                        ClkSrcPrsc.setLength(0);
                        ClkSrcPrsc.append(s1);
                }break;
                case getCLK_AND_PRESC_NAME :
                {
                        String s1 = getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(AutoSel));
                        ClkSrcPrsc.setLength(0);
                        // Both of the last two modes pass the clock-source prescaler name prefixed
                        // with "?set:".
                        ClkSrcPrsc.append(new StringBuffer("?set:"));
                        ClkSrcPrsc.append(s1);
                }break;
                case getCLK_SOURCE_AND_PRESC_VAL :
                {
                        String s1 = getClockSourcePrescalerName(new SYSTEM_PBOOLEAN(AutoSel));
                        ClkSrcPrsc.setLength(0);
                        ClkSrcPrsc.append(new StringBuffer("?set:"));
                        ClkSrcPrsc.append(s1);
                }break;
                default:
                {
                        DelphiSystem.Assert(false, "TTmngItem.getExtCompPrescaler: false");
                }
           
            }
            //the found prescaler is a name/value pair
            Result.setLength(0);
            // The cast requires the target CPU object to be a TCpuModel at runtime; otherwise a
            // ClassCastException is thrown.
            Result.append(((TCpuModel)MainCpu).findExtCompPresc(Val.toString(), ClkSrcPrsc.toString(), false));
            
            // An empty lookup result is returned unchanged for every mode.
            if(Result.length() != 0)
            {   
                switch(Return)
                {
                    case getPRESC_NAME :
                    {
                        // The name part of the pair is kept, as in getCLK_AND_PRESC_NAME below.
                        String s1 = Utils_StrList.extractName(Result.toString());
                        Result.setLength(0);
                        Result.append(s1);
                    }break;
                    case getCLK_SOURCE_AND_PRESC_NAME :
                    {
                        Result.setLength(0);
                        // For this mode only the fact that a prescaler was found matters, so the
                        // pair is replaced by the marker "#Y#".
                        Result.append("#Y#");
                    }
                    break;
                    case getCLK_AND_PRESC_NAME :
                    {
                        String s1 = Utils_StrList.extractName(Result.toString());
                        Result.setLength(0);
                        Result.append(s1);
                    }
                    break;
                    case getCLK_SOURCE_AND_PRESC_VAL :
                    {
                        // The value part of the pair is returned for this mode.
                        String s1 = Utils_StrList.extractValue(Result.toString());
                        Result.setLength(0);
                        Result.append(s1);
                    }
                    break;
                    default:
                    {
                        DelphiSystem.Assert(false, "TTmngItem.getExtCompPrescaler: false");
                    }  
                }
            }
        }
        return Result.toString();
    }
    	
    	
        /**
         * Returns null when there is no CPU or no external-compare prescaler name. Otherwise the
         * prescaler's count and limits from getPrescaler are turned into a list by
         * DevsProc.getPrsclList.
         */
        public TStringList getExtCompPrescalerItems()
        {
           TStringList Result = null;
           StringBuffer PrescName = new StringBuffer();
           int Pocet = 0;
           TPLimit Limits = null;
           Result = null;
           TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
           if(MainCpu != null)
           {   
                PrescName.setLength(0);
                PrescName.append(getExtCompPrescaler(Tmg_Items.TGetExtCompPrescReturn.getPRESC_NAME));
                if(PrescName.length() != 0)
                {   
                    SYSTEM_PLONGINT pl1 = new SYSTEM_PLONGINT(Pocet);
                    // A null list asks getPrescaler only for the limits and the count in Pocet,
                    // which getPrsclList then uses.
                    Limits = MainCpu.getPrescaler(PrescName.toString(), pl1, "", null);
                    Pocet = pl1.val;
                    Result = DevsProc.getPrsclList(Pocet, Limits, true);
               }
           }
        return Result;
    }
    
        /**
         * Fills ReqPresc, IntPresc, IntCompare and MaxTmg at the ordinal of each speed mode from
         * speedHIGH to speedSLOW; the arrays must be long enough for these ordinals, and other
         * slots are left as they are. TotalTiming is used only when FMain is absent or not in
         * state tsGET.
         */
        public  void getReqPrescAndMax(
        TTotalTiming TotalTiming
        
        ,long[] ReqPresc
        ,long[] IntPresc
        
        ,long[] IntCompare
        
        ,double[] MaxTmg
        )
        {
            TInspItem Itm = null;
            // EnumSet.range includes both ends, so speedHIGH and speedSLOW are both handled.
            for(PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH , PEtypes.TSpeedModeEx.speedSLOW))
                if((FMain != null) && (FMain.FTmngStts == (Tmg_Items.TTmngStts.tsGET )))
                {                                           
                    // The requested prescaler is copied from the main item's first Presc value for
                    // this speed.
                    ReqPresc[Speed.ordinal()] = FMain.FTimingDef[Speed.ordinal()].Presc[1];
                
                    //maximal timing from the main item, depending on the timing types
                    if((FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK) || (FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK) 
                    || (FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
                    {
                        MaxTmg[Speed.ordinal()] = 0;

                    }
                    else
                        if((getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT) || (getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT))
                        {
                            MaxTmg[Speed.ordinal()] = 0;
                        }
                        else
                               if((getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full) || (getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT))
                               {
                                   
                                   // A full compare range allows the main item's whole total
                                   // timing.
                                   MaxTmg[Speed.ordinal()] = FMain.FTimingDef[Speed.ordinal()].Total[1];
                               }
                               else
                               //ALL OTHER
                               {
                                   // Maximum is the total minus one counter step, Total/Ctr.
                                   // Example: Total 100 and Ctr 4 give 100 - 25 = 75; Ctr 1 gives
                                   // 0, which is replaced by 1e-8 so the result stays above zero.
                                   if(FMain.FTimingDef[Speed.ordinal()].Ctr[1] > 1e-009)
                                   {
                                        MaxTmg[Speed.ordinal()] = FMain.FTimingDef[Speed.ordinal()].Total[1]-(FMain.FTimingDef[Speed.ordinal()].Total[1]/FMain.FTimingDef[Speed.ordinal()].Ctr[1]);
                                        if(MaxTmg[Speed.ordinal()] == 0) 
                                        {
                                            MaxTmg[Speed.ordinal()] = 1e-008;
                                        }
                                   }
                                   else
                                   {
                                       // With a counter at or below 1e-9 the division is skipped
                                       // and one unit is taken off the total instead.
                                       MaxTmg[Speed.ordinal()] = FMain.FTimingDef[Speed.ordinal()].Total[1]-1;
                                   }
                               }
                               //values of the internal prescaler
                               if((FPrescalerValue != null) && (FPrescalerValue.isInternalPrescaler()))
                               {
                                   // Walks all children; if several TPrscItem children have the
                                   // same type, the last one wins.
                                   Itm = FPrescalerValue.FChilds.getItem(0);
                                   while(Itm != null)
                                   {
                                       if(Itm instanceof TPrscItem)
                                       {
                                           switch(((TPrscItem)Itm).FPrscType)
                                           {
                                               case prscPRESCALER :
                                               {
                                                   // The adjusted value for this speed is used when
                                                   // positive; zero or negative falls back to the
                                                   // requested value.
                                                   IntPresc[Speed.ordinal()] = ((TPrscItem)Itm).getAdjustedValue(Speed);
                                                   if(IntPresc[Speed.ordinal()] <= 0)			
                                                   {
                                                       IntPresc[Speed.ordinal()] = ((TPrscItem)Itm).getRequestedValue();
                                                   }
                                               }break;
                                               case prscCOMPARE :
                                               {                       
                                                   IntCompare[Speed.ordinal()] = ((TPrscItem)Itm).getAdjustedValue(Speed);			
                                                   if(IntCompare[Speed.ordinal()] <= 0)			
                                                   {
                                                       IntCompare[Speed.ordinal()] = ((TPrscItem)Itm).getRequestedValue();
                                                   }
                                               }break;
                                               default:
                                               {
                                       
                                               }
                                           }
                                       }
                                       Itm = FPrescalerValue.FChilds.getNextItem(Itm, false);
                                   }
                               }
                               else
                               {
                                   // -1 and 0 mark that there is no internal prescaler or compare
                                   // value.
                                   IntPresc[Speed.ordinal()] = -1;
                                   IntCompare[Speed.ordinal()] = 0;
                               }
                   }
                   else
                   {
                       // Without a usable main item there is no maximum, and the requested
                       // prescaler comes from the device for this speed.
                       MaxTmg[Speed.ordinal()] = 0;

                       ReqPresc[Speed.ordinal()] = getDevicePrescReqValue(TotalTiming, Speed);
                       IntPresc[Speed.ordinal()] = -1;
                       IntCompare[Speed.ordinal()] = 0;
                   }
    	}
    	
    	
        public 
    		//converts a frequency value to ms when the frequency unit isn't allowed but time is
    		String autoCorrectUnit(String Time)
    		{   
                // Returns Time unchanged unless all of these hold: the text parses, the unit is
                // recognised, the unit's bit is missing from FUnitTypes, the unit is a frequency,
                // and bit value 2 of FUnitTypes is set.
                StringBuffer Result = new StringBuffer();
                StringBuffer Hodnota = new StringBuffer();
                StringBuffer Jednotka = new StringBuffer();
                int UT_Mask = 0;
                double Value = 0.0;
                //unchanged input by default
                Result.setLength(0);
                Result.append(Time);				
                // checkTime fills Hodnota and Jednotka, which are read below as the number text
                // and the unit text; an empty return stops the conversion.
                if(Timing.checkTime(Time.toString(), Hodnota, Jednotka, FDefaultUnit.toString(), FUnitTypes, false).length() != 0)
                {
                    Timing.TUnitType UT = Timing.getUnitType(Jednotka.toString(), false, Timing.TUnitType.unitUNDEF);
                    // Mask bit is taken at the unit's ordinal; for example, ordinal 3 gives 8,
                    // which is tested against FUnitTypes.
                    UT_Mask = 1 << UT.ordinal();
                    
                    // unitUNDEF is the fallback passed to getUnitType for an unknown unit, and
                    // such input is left as entered.
                    if(UT != Timing.TUnitType.unitUNDEF)
                    { 
                        //unit not allowed
                        if((UT_Mask & FUnitTypes) == 0)
                            if(UT == Timing.TUnitType.unitFREQ)
                            {
                                if((2 & FUnitTypes) != 0)
                                {
                                    try
                                    {
                                    // A parse or conversion failure is caught, and Result keeps
                                    // the original input; the stack trace is printed only in FSL
                                    // debug mode.
                                    Value = Utils_Convert.strToReal(Hodnota.toString());
                                    
                                    // The period of one cycle: the ms factor divided by the value
                                    // in the entered unit's factor gives it in milliseconds.
                                    Value = Value * Timing.getUnitMult4InterUnitConversion(Jednotka.toString());
                                    // For example, an entry of 2 kHz should give a period of 0.5
                                    // ms, written as the number with a " ms" suffix.
                                    Value = Timing.getUnitMult4InterUnitConversion("ms") / Value;
                                    Result.setLength(0);
                                    Result.append(Utils_Convert.realToStr0_6(Value));
                                    Result.append(" ms");   
                                    }
                                    catch(Exception _e) {if(PEDebug.isFSLdebug()){_e.printStackTrace();}}
                                }
                            }
                    }
                }
                return Result.toString();
                
    		} 
}
