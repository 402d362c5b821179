/*
 * Models a CPU whose PLL has three extra dividers (VCXOOUTDiv, CPUDiv, CRSELDiv) besides the PLL
 * multiplier and divider, each stored per speed mode. setPLLclock reads any required values from
 * properties and walks every allowed combination of the five prescaler ranges. It keeps the
 * combination closest to the requested clock, penalising ones outside the recommended frequency
 * ranges from the spec register list. It then fixes the matching prescaler devices to the result.
 * getPLLclock later divides the inherited PLL clock by the stored dividers, so it reflects the
 * last setPLLclock for the current speed mode.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMCF_PLL_VCXOOUT_CPU extends TMCF_predPLL
{
/**
 * Indexed by TSpeedMode ordinal; 0 marks the divider as unused, and getPLLclock only divides when
 * the value is above 1.
 */
public int[/*size TSpeedMode*/] FExtraPLL_VCXOOUTDiv;
public int[/*size TSpeedMode*/] FExtraPLL_CPUDiv;
public int[/*size TSpeedMode*/] FExtraPLL_CRSELDiv;

/*override*/ /*virtual*/ public void _init()
{
if(_init_called) return;
super._init();
{ //one divider value per speed mode
    // Sizing by the enum length makes every speed mode ordinal a valid index.
    FExtraPLL_VCXOOUTDiv = new int[Types.TSpeedMode.values().length];
    FExtraPLL_CPUDiv = new int[Types.TSpeedMode.values().length];
    FExtraPLL_CRSELDiv = new int[Types.TSpeedMode.values().length];
}
}

public TMCF_PLL_VCXOOUT_CPU()
{
_init();
}

public void _copy(final TMCF_PLL_VCXOOUT_CPU _origin)
{
super._copy(_origin);
// Both sides were sized by _init from the same enum, so the lengths always match.
System.arraycopy(_origin.FExtraPLL_VCXOOUTDiv, 0, this.FExtraPLL_VCXOOUTDiv, 0, _origin.FExtraPLL_VCXOOUTDiv.length);
System.arraycopy(_origin.FExtraPLL_CPUDiv, 0, this.FExtraPLL_CPUDiv, 0, _origin.FExtraPLL_CPUDiv.length);
System.arraycopy(_origin.FExtraPLL_CRSELDiv, 0, this.FExtraPLL_CRSELDiv, 0, _origin.FExtraPLL_CRSELDiv.length);
}

/*override*/ /*virtual*/ public Object _clone()
{
TMCF_PLL_VCXOOUT_CPU dest = new TMCF_PLL_VCXOOUT_CPU();
dest._copy(this);
return dest;
}

public TMCF_PLL_VCXOOUT_CPU(final String CompName, final TPE_Sts PE_Sts, final int NoBean)
{
super (CompName, PE_Sts, NoBean);
_init();
}


public TMCF_PLL_VCXOOUT_CPU(final String CompName, final TPE_Sts PE_Sts)
{
super (CompName, PE_Sts);
_init();
// Only this constructor sets FPLLMulAll here; setPLLclock scales the source clock by it and
// divides it back out in the CRSELDiv range check.
FPLLMulAll = 2;
}


/*override*/ /*virtual*/ public boolean setPLLclock( final double Clock, final double Precision)
{
boolean Result = false;
// Value is the candidate under test, Best the winner so far, and Req the value required by a
// property (-1 when absent or not an integer, and any value <= 0 means free). Each *_Pocet is
// filled by getPrescaler and counted down as ranges are used up.
int PllMul_Value=0, PllDiv_Value=0, CpuPll_Value=0, VcxPll_Value=0, CrsPll_Value=0;
int PllMul_Best=0, PllDiv_Best=0, CpuPll_Best=0, VcxPll_Best=0, CrsPll_Best=0;
int PllMul_Req=0, PllDiv_Req=0, CpuPll_Req=0, VcxPll_Req=0, CrsPll_Req=0;
int PllMul_Pocet=0, PllDiv_Pocet=0, CpuPll_Pocet=0, VcxPll_Pocet=0, CrsPll_Pocet=0;

double SrcClock=0.0, PLL=0.0, BestDiff=0.0, Diff=0.0, BestPLL=0.0;

// Defaults of 0 and Integer.MAX_VALUE mean no penalty applies unless the spec register list
// supplies a bound.
int RcmndFreqHzAfterCRSelDivMin = 0, RcmndFreqHzAfterCRSelDivMax = 0;
int RcmndFreqHzAfterPllMulMin   = 0, RcmndFreqHzAfterPllMulMax   = 0;

int TmpInd;
TInt4WijVar ij;

TPLimit PllMul_PrscLimits = null, PllDiv_PrscLimits  = null;
TPLimit CpuPll_PrscLimits = null, VcxPll_PrscLimits  = null;
TPLimit CrsPll_PrscLimits = null;

// indices of the CPU PLL dividers in FDevices
int VCXPLL_ii, VCXPLL_jj;
int CPUPLL_ii, CPUPLL_jj;
int CRSPLL_ii, CRSPLL_jj;

Result = false;

// The PLL is treated as unused if the model is not inited, Clock is the -1.0 sentinel, no speed
// mode is set, there is no HighSystemClock property, or PLLselect for the current mode is false.
if (!this.IsCPUmodelInited || Clock == -1.0 || this.peSts.SpeedMode == Types.TSpeedMode.speedUNDEF ||
    !existsProperty("HighSystemClock") || !getBoolPropValue("PLLselect" + Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()]))
    {    //*** PLL not used: reset the multiplier and dividers
    this.FMultVal = 1;
    this.FDivVal  = 1;
    this.FPLL_Active = false;
    // With speedUNDEF the divider arrays are left untouched, since there is no current mode slot
    // to clear.
    if (this.peSts.SpeedMode != Types.TSpeedMode.speedUNDEF)
        {
        this.FExtraPLL_VCXOOUTDiv[this.peSts.SpeedMode.ordinal()] = 0;
        this.FExtraPLL_CPUDiv[this.peSts.SpeedMode.ordinal()]     = 0;
        this.FExtraPLL_CRSELDiv[this.peSts.SpeedMode.ordinal()]   = 0;
        }
    Result = true;
    }
else
    {

    // StrToIntDef yields -1 for an empty or non-numeric property, which the search loops treat the
    // same as no requirement.
    PllMul_Req = SysUtils.
        StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()] + "PE_PLLMultiply"), -1);
    PllDiv_Req = SysUtils.
        StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()] + "PE_PLLDivide"), -1);

    ij = new TInt4WijVar();

    // searchDev puts the two FDevices indices into ij; they are copied to locals because ij is
    // reused for the next search and the indices are needed after the search to fix the devices.
    if (!this.searchDev("VCXOOUTDiv", ij)) {DelphiSystem.Assert(false, "PLL divider not found: VCXOOUTDiv");
}
    VCXPLL_ii = ij.i;
    VCXPLL_jj = ij.j;
    VcxPll_Req = SysUtils.
        StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()] + "VCXOOUTDiv"), -1);

    if (!this.searchDev("CPUDiv", ij)) {DelphiSystem.Assert(false, "PLL divider not found: CPUDiv");
}
    CPUPLL_ii = ij.i;
    CPUPLL_jj = ij.j;
    CpuPll_Req = SysUtils.
        StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()] + "CPUDiv"), -1);

    if (!this.searchDev("CRSELDiv", ij)) {DelphiSystem.Assert(false, "PLL divider not found: CRSELDiv");
}
    CRSPLL_ii = ij.i;
    CRSPLL_jj = ij.j;
    CrsPll_Req = SysUtils.
        StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()] + "CRSELDiv"), -1);

    ij.Destroy();

    // The huge start value means the first candidate that passes the range check always becomes
    // the best.
    BestDiff = 1.0E30;
    PllMul_Best = 0;
    PllDiv_Best = 0;
    CpuPll_Best = 0;
    VcxPll_Best = 0;
    CrsPll_Best = 0;
    RcmndFreqHzAfterCRSelDivMin = 0;
    RcmndFreqHzAfterCRSelDivMax = Integer.MAX_VALUE;
    RcmndFreqHzAfterPllMulMin   = 0;
    RcmndFreqHzAfterPllMulMax   = Integer.MAX_VALUE;

    // check if there is some requirement for freqency range after CRSELDiv/PLLmultiplier
    if (this.FCPU_variant_SpecRegList != null) {// the list may be null
        // Bounds come as name=value entries; StrToInt parses each value found, while missing names
        // keep the defaults.
        TmpInd = this.FCPU_variant_SpecRegList.indexOfName
            ("PLL_INPUT_FREQ_HZ_MIN");
        if (TmpInd >= 0) {
            RcmndFreqHzAfterCRSelDivMin = SysUtils.
              StrToInt
                (this.FCPU_variant_SpecRegList.getValue(TmpInd));}
        TmpInd = this.FCPU_variant_SpecRegList.indexOfName
            ("PLL_INPUT_FREQ_HZ_MAX");
        if (TmpInd >= 0) {
            RcmndFreqHzAfterCRSelDivMax = SysUtils.
              StrToInt
                (this.FCPU_variant_SpecRegList.getValue(TmpInd));}
        
        TmpInd = this.FCPU_variant_SpecRegList.indexOfName
            ("PLL_MULT_OUTPUT_FREQ_HZ_MIN");
        if (TmpInd >= 0) {
            RcmndFreqHzAfterPllMulMin = SysUtils.
              StrToInt
                (this.FCPU_variant_SpecRegList.getValue(TmpInd));}
        TmpInd = this.FCPU_variant_SpecRegList.indexOfName
            ("PLL_MULT_OUTPUT_FREQ_HZ_MAX");
        if (TmpInd >= 0) {
            RcmndFreqHzAfterPllMulMax = SysUtils.
              StrToInt
                (this.FCPU_variant_SpecRegList.getValue(TmpInd));}
        }

    // In low clock mode the source comes from getClockLow() divided by 1000, and otherwise from
    // getClock(); either is then scaled by FPLLMulAll.
    if (this.FSystemPresc.LowClock)
        {SrcClock = this.getClockLow() / 1000.0;}
    else
        {SrcClock = this.getClock();}

    SrcClock *= this.FPLLMulAll;

    {
        // The reference object carries getPrescaler's range count back out, the way a var
        // parameter would, and it is read back into CrsPll_Pocet.
        final SYSTEM_PLONGINT crsPllPocetRef = new SYSTEM_PLONGINT (CrsPll_Pocet);
        CrsPll_PrscLimits = this.getPrescaler("CRSELDiv", /*var*/ crsPllPocetRef, "", null);
        CrsPll_Pocet = crsPllPocetRef.val;
    }
    // Each divider starts at the lower bound of its first range.
    CrsPll_Value = (int)CrsPll_PrscLimits.getCurFrom();

    // The loops nest CRSELDiv, VCXOOUTDiv, CPUDiv, PE_PLLDivide, PE_PLLMultiply from outermost in.
    // Each inner level re-fetches its limits for every outer value, so it restarts at its first
    // range. When Req is set and does not match, the inner work is skipped but the value still
    // advances.
    while (true)
        {
        if ((CrsPll_Req <= 0) || (CrsPll_Req == CrsPll_Value))
            {
            {
                final SYSTEM_PLONGINT vcxPllPocetRef = new SYSTEM_PLONGINT (VcxPll_Pocet);
                VcxPll_PrscLimits = this.getPrescaler("VCXOOUTDiv"  , /*var*/ vcxPllPocetRef, "", null);
                VcxPll_Pocet = vcxPllPocetRef.val;
            }
            VcxPll_Value = (int)VcxPll_PrscLimits.getCurFrom();

            while (true)
                {
                if ((VcxPll_Req <= 0) || (VcxPll_Req == VcxPll_Value))
                    {
                    {
                final SYSTEM_PLONGINT cpuPllPocetRef = new SYSTEM_PLONGINT (CpuPll_Pocet);
                CpuPll_PrscLimits = this.getPrescaler("CPUDiv"     , /*var*/ cpuPllPocetRef, "", null);
                CpuPll_Pocet = cpuPllPocetRef.val;
            }
                    CpuPll_Value = (int)CpuPll_PrscLimits.getCurFrom();

                    while (true)
                        {
                        if ((CpuPll_Req <= 0) || (CpuPll_Req == CpuPll_Value))
                            {
                            {
                        final SYSTEM_PLONGINT pllDivPocetRef = new SYSTEM_PLONGINT (PllDiv_Pocet);
                        PllDiv_PrscLimits = this.getPrescaler("PE_PLLDivide" , /*var*/ pllDivPocetRef, "", null);
                        PllDiv_Pocet = pllDivPocetRef.val;
                    }
                            // Unlike the three outer dividers, the PLL divider and multiplier
                            // loops run only when getPrescaler returned limits and at least one
                            // range.
                            if ((PllDiv_Pocet > 0) && (PllDiv_PrscLimits != null))
                                {
                                PllDiv_Value = (int)PllDiv_PrscLimits.getCurFrom();
                                while (true)
                                    {
                                    if ((PllDiv_Req <= 0) || (PllDiv_Req == PllDiv_Value))
                                        {
                                        {
                                    final SYSTEM_PLONGINT pllMulPocetRef = new SYSTEM_PLONGINT (PllMul_Pocet);
                                    PllMul_PrscLimits = this.getPrescaler("PE_PLLMultiply", /*var*/ pllMulPocetRef, "", null);
                                    PllMul_Pocet = pllMulPocetRef.val;
                                }
                                        if ((PllMul_Pocet > 0) && (PllMul_PrscLimits != null)) {
                                            PllMul_Value = (int)PllMul_PrscLimits.getCurFrom();
                                            while (true)
                                                {
                                                if ((PllMul_Req <= 0) || (PllMul_Req == PllMul_Value))
                                                    {
                                                    // Example: SrcClock 16, CRSEL 1, multiplier 25,
                                                    // divider 2, VCXO 2, CPU 1 gives 16/1*25/2/2/1 =
                                                    // 100.
                                                    PLL = (SrcClock / CrsPll_Value * PllMul_Value / PllDiv_Value) / VcxPll_Value / CpuPll_Value;

                                                    // Rules out zero or negative results and absurdly
                                                    // large ones before scoring.
                                                    if ((PLL > 0.0) && (PLL < 1.0E18))
                                                        {
                                                        // The error is scaled by 1e9 and the multiplier
                                                        // subtracted, so among equally close results the
                                                        // larger multiplier wins. For example, an exact
                                                        // match scores -25 with multiplier 25 against -20
                                                        // with 20.
                                                        Diff = Math.abs(PLL - Clock) * 1.0E9 - PllMul_Value;

                                                        // penalize combinations outside the recommended frequency ranges
                                                        if (((SrcClock / CrsPll_Value / PllDiv_Value / this.FPLLMulAll * 1.0E6) <  RcmndFreqHzAfterCRSelDivMin)
                                                         || ((SrcClock / CrsPll_Value / PllDiv_Value / this.FPLLMulAll * 1.0E6) >  RcmndFreqHzAfterCRSelDivMax)
                                                         )
                                                            {Diff += 1000.0;}
                                                        // Applies the second penalty to the frequency after
                                                        // the multiplier against the PLL_MULT_OUTPUT bounds;
                                                        // the check above divides by FPLLMulAll to undo the
                                                        // earlier scaling. Each 1000 penalty equals an error
                                                        // of 1.0E-6 in Clock units after the 1e9 scaling, so
                                                        // a penalty only outweighs error differences smaller
                                                        // than that.
                                                        if (((SrcClock / CrsPll_Value / PllDiv_Value * PllMul_Value * 1.0E6) <  RcmndFreqHzAfterPllMulMin)
                                                         || ((SrcClock / CrsPll_Value / PllDiv_Value * PllMul_Value * 1.0E6) >  RcmndFreqHzAfterPllMulMax)
                                                         )
                                                            {Diff += 1000.0;}

                                                        // The strict comparison keeps the first combination
                                                        // found when scores tie, so loop order decides ties.
                                                        if (Diff < BestDiff)
                                                            {
                                                            BestDiff = Diff;
                                                            PllMul_Best = PllMul_Value;
                                                            PllDiv_Best = PllDiv_Value;
                                                            VcxPll_Best = VcxPll_Value;
                                                            CpuPll_Best = CpuPll_Value;
                                                            CrsPll_Best = CrsPll_Value;
                                                            BestPLL = PLL;
                                                            }
                                                        }
                                                    }
                                                // Stepping within the current range up to
                                                // getCurTill, then moving to the next range.
                                                // Example: ranges 1..2 and 4..4 give a count of 2,
                                                // so the values run 1, 2, then 4, and at the end of
                                                // 4 the count reaches 0 and the loop ends after the
                                                // limits are destroyed.
                                                if (PllMul_Value < PllMul_PrscLimits.getCurTill())
                                                    {PllMul_Value++;
                                                    }
                                                else
                                                    {
                                                    if (--PllMul_Pocet == 0)
                                                        {if (PllMul_PrscLimits != null) {PllMul_PrscLimits.Destroy();}
                                                        break;
                                                        }
                                                    PllMul_PrscLimits.incCurPos();
                                                    PllMul_Value = (int)PllMul_PrscLimits.getCurFrom();
                                                    } // else
                                                } // while
                                            } // if ((PllMul_Pocet > 0) && (PllMul_PrscLimits != null))
                                        } // if ((PllDiv_Req <= 0) || (PllDiv_Req == PllDiv_Value))
                                    if (PllDiv_Value < PllDiv_PrscLimits.getCurTill())
                                        {PllDiv_Value++;
                                        }
                                    else
                                        {
                                        if (--PllDiv_Pocet == 0)
                                            {if (PllDiv_PrscLimits != null) {PllDiv_PrscLimits.Destroy();}
                                            break;
                                            }
                                        PllDiv_PrscLimits.incCurPos();
                                        PllDiv_Value = (int)PllDiv_PrscLimits.getCurFrom();
                                        } // else
                                    } // while
                                } // if ((PllDiv_Pocet > 0) && (PllDiv_PrscLimits != null))
                            } // if ((CpuPll_Req <= 0) || (CpuPll_Req == CpuPll_Value))

                        if (CpuPll_Value < CpuPll_PrscLimits.getCurTill())
                            {CpuPll_Value++;
                            }
                        else
                            {
                            if (--CpuPll_Pocet == 0)
                                {if (CpuPll_PrscLimits != null) {CpuPll_PrscLimits.Destroy();}
                                break;
                                }
                            CpuPll_PrscLimits.incCurPos();
                            CpuPll_Value = (int)CpuPll_PrscLimits.getCurFrom();
                            } // else
                        } // while
                    } // if ((VcxPll_Req <= 0) || (VcxPll_Req == VcxPll_Value))

                if (VcxPll_Value < VcxPll_PrscLimits.getCurTill())
                    {VcxPll_Value++;
                    }
                else
                    {
                    if (--VcxPll_Pocet == 0)
                        {if (VcxPll_PrscLimits != null) {VcxPll_PrscLimits.Destroy();}
                        break;
                        }
                    VcxPll_PrscLimits.incCurPos();
                    VcxPll_Value = (int)VcxPll_PrscLimits.getCurFrom();
                    } // else
                } // while
            
            } // if ((CrsPll_Req <= 0) || (CrsPll_Req == CrsPll_Value))

        if (CrsPll_Value < CrsPll_PrscLimits.getCurTill())
            {CrsPll_Value++;
            }
        else
            {
            if (--CrsPll_Pocet == 0)
                {if (CrsPll_PrscLimits != null) {CrsPll_PrscLimits.Destroy();}
                break;
                }
            CrsPll_PrscLimits.incCurPos();
            CrsPll_Value = (int)CrsPll_PrscLimits.getCurFrom();
            } // else
        } // while


    // A result is accepted only when the best multiplier, divider and CPU divider are positive and
    // the achieved clock is within Precision of the request. Otherwise the multiplier and divider
    // go back to 1, the dividers go to 0, and the method returns false.
    if ((PllMul_Best > 0) && (PllDiv_Best > 0) && (CpuPll_Best > 0) && (Math.abs(BestPLL - Clock) <= Precision))
        {
        this.FMultVal = PllMul_Best;
        this.FDivVal  = PllDiv_Best;

        this.FExtraPLL_CPUDiv[this.peSts.SpeedMode.ordinal()]    = CpuPll_Best;
        this.FExtraPLL_VCXOOUTDiv[this.peSts.SpeedMode.ordinal()]= VcxPll_Best;
        this.FExtraPLL_CRSELDiv[this.peSts.SpeedMode.ordinal()]= CrsPll_Best;

        this.FPLL_Active = true;
        Result = true;
        }
    else
        {
        this.FMultVal = 1;
        this.FDivVal  = 1;
        this.FExtraPLL_CPUDiv[this.peSts.SpeedMode.ordinal()]     = 0;
        this.FExtraPLL_VCXOOUTDiv[this.peSts.SpeedMode.ordinal()] = 0;
        this.FExtraPLL_CRSELDiv[this.peSts.SpeedMode.ordinal()] = 0;

        this.FPLL_Active = false;
        Result = false;
        }

    // set devices of the given modes as "fixed in code"
    ((TPrescalerDevice)this.FDevices.a[CRSPLL_ii].a[CRSPLL_jj]).setFixedVal
        (this.FExtraPLL_CRSELDiv[this.peSts.SpeedMode.ordinal()]);
    // This block runs after both outcomes, so each of the three dividers is fixed to its stored
    // value (0 after a failed search) and then marked as shared and fixed in the code.
    setSharedPrescalerFixedInTheCode("CRSELDiv", true, true);

    ((TPrescalerDevice)this.FDevices.a[CPUPLL_ii].a[CPUPLL_jj]).setFixedVal
        (this.FExtraPLL_CPUDiv[this.peSts.SpeedMode.ordinal()]);
    setSharedPrescalerFixedInTheCode("CPUDiv", true, true);

    ((TPrescalerDevice)this.FDevices.a[VCXPLL_ii].a[VCXPLL_jj]).setFixedVal
         (this.FExtraPLL_VCXOOUTDiv[this.peSts.SpeedMode.ordinal()]);
    setSharedPrescalerFixedInTheCode("VCXOOUTDiv", true, true);

    // A missing PLL divider or multiplier device is recorded as an internal error rather than
    // asserted. Exceptions are printed and swallowed, so the other device and the clock update
    // below still run.
    ij = new TInt4WijVar();

    try {
        if (searchDev("PE_PLLDivide", ij)) {
             ((TPrescalerDevice)this.FDevices.a[ij.i].a[ij.j]).setFixedVal(this.FDivVal);
        } else {this.addError(PEtypes.TErrorType.errINTERNAL, "PLL Prescaler not found: PE_PLLDivide");
                   }
        } catch (final Exception _e) {PEDebug.printStackTraceForDebug(_e);}
    try {
        if (searchDev("PE_PLLMultiply", ij)) {
             ((TPrescalerDevice)this.FDevices.a[ij.i].a[ij.j]).setFixedVal(this.FMultVal);
        } else {this.addError(PEtypes.TErrorType.errINTERNAL, "PLL Prescaler not found: PE_PLLMultiply");
                   }
        } catch (final Exception _e) {PEDebug.printStackTraceForDebug(_e);}
    ij.Destroy();
    }
// This update runs on every path, including the PLL-unused branch, using the system clock divided
// by 1e6.
this.setActMainPrescAdjustedClk(this.getSystemClock() / 1.0E6);
return Result;
}

/*override*/ /*virtual*/ public double getPLLclock()
{
double RoundPLL;
double Result = 0.0;
if (this.IsCPUmodelInited)//*** only when the CPU model is initialized
    {
    Result = super./*override*/getPLLclock();

    if (this.FSystemPresc.LowClock)
        { //*& use the value rounded to 4 decimals if it is a whole number
        // Example: 7.99999999 rounds to 80000/10000 = 8.0, which has no fraction and so replaces
        // the result. 7.50000001 rounds to 7.5, which does, so the unrounded value is kept.
        RoundPLL = SYSTEM.Round(Result * 10000.0) / 10000.0;
        if (SYSTEM.Frac(RoundPLL) == 0.0)
            {Result = RoundPLL;}
        }
    if (this.peSts.SpeedMode != Types.TSpeedMode.speedUNDEF)
        {
        // Each stored divider is applied only when above 1, so 0 (unused) and 1 leave the result
        // alone. Example: a base of 96 with CRSEL 2, CPU 3 and VCXO 1 gives 16.
        if (this.FExtraPLL_CRSELDiv[this.peSts.SpeedMode.ordinal()] > 1) {Result = Result / this.FExtraPLL_CRSELDiv[this.peSts.SpeedMode.ordinal()];
}
        if (this.FExtraPLL_CPUDiv[this.peSts.SpeedMode.ordinal()] > 1) {Result = Result / this.FExtraPLL_CPUDiv[this.peSts.SpeedMode.ordinal()];
}
        if (this.FExtraPLL_VCXOOUTDiv[this.peSts.SpeedMode.ordinal()] > 1) {Result = Result / this.FExtraPLL_VCXOOUTDiv[this.peSts.SpeedMode.ordinal()];}
        }
    }
return Result;
}


}
