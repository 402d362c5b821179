/*
 * Extends the TDSP CPU model with a PLL clock search that picks an input prescaler, a multiplier
 * and an output divider whose output lies closest to a requested clock. setSpeedMode reads the
 * inspector items of the current speed mode and calls setPLLclock. setPLLclock either turns the
 * PLL off, runs its own two-pass search, or loads recommended limits from the CPU variant register
 * list and defers to the inherited search, which evaluatePLLClock then scores. Results go into the
 * inherited FMultVal and FDivVal and into three-entry arrays indexed by the speed mode ordinal.
 * setAdjustedSharedPrescalerItem and makeDefines read those arrays back later. getRes also filters
 * the resource lists of timer devices.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes.TSpeedModeEx;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TDSPwithPLL extends TDSP     
{
/**
 * The _init_called guard keeps the per-speed-mode arrays from being reallocated when both a
 * constructor and super._init() reach this code.
 */
public void _init() 
{
  if (_init_called) return;
  super._init();

  FPLLCODDiv = new int [3];
  FPLLrangeWarning = new double[3];
  FPLLoverFREFlimit = new boolean[3];
}

public TDSPwithPLL() 
{
  _init();
}
  
/**
 * The arrays are copied element by element into the arrays that _init already allocated for this
 * object, so a clone never shares them with its origin.
 */
public void _copy(TDSPwithPLL _origin)
{
  super._copy(_origin);  
  FOldPLLalgorithm = _origin.FOldPLLalgorithm;
  FPLLCOD_Div_Bits = _origin.FPLLCOD_Div_Bits;
  FPLLCID_Div_Bits = _origin.FPLLCID_Div_Bits;
  FminPLLclk_FOUT = _origin.FminPLLclk_FOUT;
  FmaxPLLclk_FOUT = _origin.FmaxPLLclk_FOUT;
  FminPLLclk_FREF = _origin.FminPLLclk_FREF;
  FmaxPLLclk_FREF = _origin.FmaxPLLclk_FREF;
  System.arraycopy(_origin.FPLLCODDiv, 0, FPLLCODDiv, 0, 3);
  System.arraycopy(_origin.FPLLrangeWarning, 0, FPLLrangeWarning, 0, 3);
  System.arraycopy(_origin.FPLLoverFREFlimit, 0, FPLLoverFREFlimit, 0, 3);
  FRcmndFreqHzAfterPllMulMin_OldPLLAlg = _origin.FRcmndFreqHzAfterPllMulMin_OldPLLAlg;
  FRcmndFreqHzAfterPllMulMax_OldPLLAlg = _origin.FRcmndFreqHzAfterPllMulMax_OldPLLAlg;
}

public Object _clone()
{
  Object rval;    
  rval = new TDSPwithPLL();
  ((TDSPwithPLL)rval)._copy(this);
  return rval;    
}

public boolean FOldPLLalgorithm;  //* True if the legacy PLL algorithm shall be used */
public int FPLLCOD_Div_Bits;      //* Number of PLL register bits for the output division coefficient (2^FPLLCOD_Div_Bits is the maximal division) */
public int FPLLCID_Div_Bits;      //* Number of PLL register bits for the input prescaler */
public int FminPLLclk_FOUT;       //* Minimal PLL output clock */
public int FmaxPLLclk_FOUT;       //* Maximal PLL output clock */
public int FminPLLclk_FREF;       //* Minimal frequency of the reference clock */
public int FmaxPLLclk_FREF;       //* Maximal frequency of the reference clock */
/**
 * Output divider chosen for each speed mode, indexed by SpeedMode.ordinal(); the value is a power
 * of two.
 */
public int[] FPLLCODDiv;
/**
 * Per speed mode, 0 when the in-limits setting was used, otherwise the clock the best in-limits
 * setting would give, or -1 when none was found.
 */
public double[] FPLLrangeWarning; 
/**
 * Per speed mode, set when the chosen setting came from the pass that allows a reference frequency
 * outside its limits.
 */
public boolean[] FPLLoverFREFlimit;
public double FRcmndFreqHzAfterPllMulMin_OldPLLAlg;  //* Recommended range for frequency after PLL multiplication. Used at old PLL algorithm only. Input not present -> 0 */
public double FRcmndFreqHzAfterPllMulMax_OldPLLAlg;

/**
 * The PE_PLLDivide branch first stores the current divider and then recurses once with
 * PE_PLLPrescaler. That recursive call takes the plain branch. Because FDivVal equals
 * prescaler*2*divider, FDivVal/2/divider recovers the prescaler; with prescaler 2 and divider 4,
 * FDivVal is 16 and 16/2/4 gives 2.
 */
public void setAdjustedSharedPrescalerItem(String PrescName, String AdjValue){    
     if ("PE_PLLDivide".contentEquals(PrescName)) {
     super.setAdjustedSharedPrescalerItem(PrescName.toString(),String.valueOf(FPLLCODDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()])); 
     if (FPLLCODDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()]>0)
     setAdjustedSharedPrescalerItem("PE_PLLPrescaler",String.valueOf(FDivVal / 2 / FPLLCODDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()]));          
     } else
     super.setAdjustedSharedPrescalerItem(PrescName.toString(),AdjValue.toString());          
}

public void setSpeedMode(TSpeedModeEx Speed) 
 {
  TInspItem Itm = null;
  super.setSpeedMode(Speed);
  // A null item means the mode is undefined or has no PLLselect group, and the PLL is then
  // switched off.
  Itm = (FPE_Sts_PrjNode.SpeedMode == TSpeedModeEx.speedUNDEF) ? null : findBySymbol("PLLselect"+Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
  if ((Itm != null) && ((TBoolGrupItem)Itm).getValue())
  {
    Itm = ((TBoolGrupItem)Itm).FChilds.findBySymbol("PLLvalue"+Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
    // The precision is 1 percent of the requested value; only the older algorithm passes it on.
    setPLLclock(((TRealItem)Itm).getValue(), ((TRealItem)Itm).getValue()/100/*1 %*/);
  } else
    if (!setPLLclock(-1, 0))
      throw ExceptionDelphi.Create("PLL ERROR");
 }  /* setSpeedMode */

/**
 * Returns true when a usable multiplier and divider were found. The speedUNDEF and Clock == -1
 * paths also return true. Every path except speedUNDEF ends by refreshing the adjusted main
 * prescaler clock.
 */
public boolean setPLLclock(double Clock, double Precision) 
{
  boolean Result = false;
  int PLLCID_DivBit;
  int AcceptLimitFREF;
  int TmpInd;
  int TestMultVal, TestMultVal_InRange;
  int PLLCOD_DivBits,PLLCOD_DivVal, PLLCID_DivVal;
  int BestDivPLLCOD, BestDivPLLCOD_InRange, BestMultVal, BestMultVal_InRange, BestDivPLLCID, BestDivPLLCID_InRange;
  double BestDiff, BestDiff_InRange, BestDiff_FOutPenalty, BestPenalty_InRange;  
  boolean BestOverFrefLimit;
  double Diff, Penalty, FOutClk, FOutClkOptimum, MultReal;
  int UserReqCID, UserReqCOD, UserReqMul;
  
    
  if (FPE_Sts_PrjNode.SpeedMode==TSpeedModeEx.speedUNDEF)
    return true;
  // -1 turns the PLL off with a 1:1 ratio and clears the warnings for the current mode.
  if (Clock==-1)
  {
    FMultVal = 1; FDivVal = 1;
    FPLLCODDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()]=1;   
    FPLLrangeWarning[FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
    FPLLoverFREFlimit[FPE_Sts_PrjNode.SpeedMode.ordinal()] = false; 
    FPLL_Active = false;
    Result = true;
    /* Additional recalculation follows */
  } else if (!FOldPLLalgorithm) /* Newer PLL algorithm */
  {
    // Two best candidates are tracked. One is the overall closest setting, ties broken by the
    // output clock penalty. The other is the closest setting whose output clock was pulled into
    // the FOUT limits, ties broken by distance from the midpoint of those limits.
    BestDiff = 1E30; BestDiff_FOutPenalty = 1E30;
    BestDivPLLCID = 0; BestMultVal = 0; BestDivPLLCOD = 0; 
    BestDiff_InRange = 1E30;
    BestDivPLLCID_InRange = 0; BestMultVal_InRange = 0; BestDivPLLCOD_InRange = 0; BestPenalty_InRange = 1E30;
    BestOverFrefLimit = false;
    FOutClkOptimum = (double)(FminPLLclk_FOUT+FmaxPLLclk_FOUT)/(double)2; /* Try to be as near as possible to 1/2 of minimal and maximal clocks */
    // User values are read per speed mode, and an absent or non-numeric property counts as 0,
    // meaning "not forced".
    if (existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+ "PE_PLLMultiply"))   /* The user is allowed to force only final multiply and/or divide values */
      UserReqMul = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+ "PE_PLLMultiply").toString(),0);
    else
      UserReqMul = 0;    
    if (existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLDivide"))
        UserReqCOD = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLDivide").toString(),0);
    else
      UserReqCOD = 0;    
    if (existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLPrescaler"))
      UserReqCID = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLPrescaler").toString(),0);
    else
      UserReqCID = 0; 
           
    // Pass 1 uses only prescalers whose reference frequency FActualClock/prescaler*1000 lies
    // within the FREF limits. Pass 0 uses only the prescalers outside them and runs only if pass 1
    // missed by 10 percent or more.
    for (AcceptLimitFREF = 1; AcceptLimitFREF >= 0; AcceptLimitFREF--)    //*First try to keep limits for divider and multiplier and next (if no success) without them */
    {
      // The prescaler is 2^bit, with bit running from FPLLCID_Div_Bits down to 0.
      for (PLLCID_DivBit = FPLLCID_Div_Bits; PLLCID_DivBit >= 0; PLLCID_DivBit--)    //* Input prescaler, start from highest value, to get smallest range for acceptable multiplication */
      {	
      // With FActualClock 8 and the default limits 4000..8000, prescalers 1 and 2 give 8000 and
      // 4000 and are accepted in pass 1. Prescalers 4 and 8 give 2000 and 1000 and are left for
      // pass 0.
      PLLCID_DivVal = (1 << PLLCID_DivBit);		
      if ( ((FActualClock/PLLCID_DivVal*(double)1000 < FminPLLclk_FREF) || (FActualClock/PLLCID_DivVal*(double)1000 > FmaxPLLclk_FREF)) ?
	(AcceptLimitFREF == 1) : (AcceptLimitFREF == 0) )
	continue; //* Frequency FREF in range ? */
      for (PLLCOD_DivBits = 0; PLLCOD_DivBits <= FPLLCOD_Div_Bits; PLLCOD_DivBits++)
      {
	PLLCOD_DivVal = (1 << PLLCOD_DivBits);
	if (FActualClock > (double)0)
          {      
	// The output is FActualClock*mul/prescaler/divider/2, so the ideal multiplier is solved from
	// that formula. For Clock 40, FActualClock 8, prescaler 1 and divider 1, MultReal is
	// 40*1*1*2/8 = 10 and the output is 8*10/1/1/2 = 40.
	MultReal = Clock*PLLCID_DivVal*PLLCOD_DivVal*2/FActualClock;
        if (MultReal > (double)128)
          TestMultVal = 128;
        else	
	TestMultVal = (int)SYSTEM.Round(MultReal);
        if (TestMultVal < 1)
          TestMultVal = 1;
        else if (TestMultVal > 128)
          TestMultVal = 128;  /* Limit for PLL multiply is 128 */      
	// A forced multiplier replaces the computed one for every combination, so only the prescaler
	// and divider still vary.
	if (UserReqMul > 0 )  //* User requested a valid alternative multiplication coefficient */
	  TestMultVal = UserReqMul;	
        TestMultVal_InRange = TestMultVal; 
        // FOutClk is the clock after multiplication and before the output divider, and this is the
        // value checked against the FOUT limits.
        FOutClk = FActualClock*TestMultVal/PLLCID_DivVal;   
	if (FOutClk < FminPLLclk_FOUT)
	{
          if (TestMultVal_InRange < 128)
            {
            		// Truncation can leave the clock just under the minimum, so one is added to
            		// round up and keep FOUT at or above the limit.
            		TestMultVal_InRange = (int)SYSTEM.Trunc(FminPLLclk_FOUT/FActualClock*PLLCID_DivVal);          
			//* We want higher FOUT outside of optimum when having minimal FOUT */
			if (FActualClock*TestMultVal_InRange/PLLCID_DivVal < FminPLLclk_FOUT)
  			  TestMultVal_InRange += 1;		
          }  
	}	else if (FOutClk > FmaxPLLclk_FOUT)			
          TestMultVal_InRange = (int)SYSTEM.Trunc(FmaxPLLclk_FOUT/FActualClock*PLLCID_DivVal);          
        // The pulled-in multiplier is kept within the hardware range 1..128, even if that leaves
        // FOUT outside its limits.
        if (TestMultVal_InRange < 1)
          TestMultVal_InRange = 1;
        else if (TestMultVal_InRange > 128)
          TestMultVal_InRange = 128;  /* Limit for PLL multiply is 128 */
          } else
          {
            // Without a positive input clock no ratio can be computed, so the candidate is
            // evaluated as 1:1 with a zero FOUT.
            TestMultVal = 1;
            TestMultVal_InRange = 1;
            FOutClk = 0;
          } 
	// Diff is the absolute error of the unadjusted multiplier. It is scored in both passes and
	// also when FOUT lies outside its limits.
	Diff = Math.abs(Clock - (FActualClock*TestMultVal/PLLCID_DivVal/PLLCOD_DivVal/2)); 				
	if (FOutClk < FminPLLclk_FOUT)
	  Penalty = FminPLLclk_FOUT - FOutClk;
	else if (FOutClk > FmaxPLLclk_FOUT)
	  Penalty = FOutClk - FmaxPLLclk_FOUT;
	else
	    Penalty = Math.abs(((FmaxPLLclk_FOUT-FminPLLclk_FOUT)/2) - FOutClk) - FmaxPLLclk_FOUT;
	// The user prescaler and divider, when given, act as filters, so only matching combinations
	// can win.
	if (
		((Diff < BestDiff) || ((Diff == BestDiff) && (Penalty < BestDiff_FOutPenalty))) && 
		((UserReqCID <= 0) || (UserReqCID == PLLCID_DivVal)) && ((UserReqCOD <= 0) || (UserReqCOD == PLLCOD_DivVal)) 
	   ) 
	{
		BestDiff_FOutPenalty = Penalty; BestDivPLLCID = PLLCID_DivVal; BestMultVal = TestMultVal;
		BestDiff = Diff; BestDivPLLCOD = PLLCOD_DivVal;  BestOverFrefLimit = (AcceptLimitFREF == 0);  /* Record whether the best value was found with FREF beyond limits */			
	}
	// Only the first pass records in-limits candidates, so a best found in pass 0 never replaces
	// them.
	if (AcceptLimitFREF == 1)  /* Following calculations consider values within limits only */
	  { 
	    Diff = Math.abs(Clock - FActualClock*TestMultVal_InRange/PLLCID_DivVal/PLLCOD_DivVal/2);
	    Penalty = Math.abs(FOutClkOptimum - FActualClock*TestMultVal_InRange/PLLCID_DivVal); 
	    if (((Diff < BestDiff_InRange) || ((Diff == BestDiff_InRange) && (Penalty < BestPenalty_InRange))) &&
		((UserReqCID <= 0) || (UserReqCID == PLLCID_DivVal)) && ((UserReqCOD <= 0) || (UserReqCOD == PLLCOD_DivVal)))
	    {
              BestDivPLLCID_InRange = PLLCID_DivVal; BestMultVal_InRange = TestMultVal_InRange;
	      BestDiff_InRange = Diff; BestDivPLLCOD_InRange = PLLCOD_DivVal;
	      BestPenalty_InRange = Penalty;	      
	    }    
	  }
      }
    }  // for
    // Stops before pass 0 when the in-limits best is within 10 percent of the request. A zero or
    // near-zero request also stops here.
    if ((Clock < (double)1E-9) || (BestDiff_InRange/Clock < 0.1))
       break;	
    } // for
    // The in-limits setting is preferred when it is within 10 percent of the overall best,
    // relative to the request. A forced multiplier always keeps the overall best, because the
    // in-limits multiplier may differ from the forced one.
    if ((Clock < (double)1E-9) || 
    	(((BestDiff_InRange-BestDiff)/Clock < 0.1) && (UserReqMul <= 0))
       )
    {
      BestDivPLLCID = BestDivPLLCID_InRange; BestMultVal = BestMultVal_InRange; BestDivPLLCOD = BestDivPLLCOD_InRange;       
      if (FPE_Sts_PrjNode.SpeedMode != TSpeedModeEx.speedUNDEF) {
        FPLLrangeWarning[FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FPLLoverFREFlimit[FPE_Sts_PrjNode.SpeedMode.ordinal()] = false;
      }
    } else
    {
      //* The out of range values give better match, however out of range ! */
      if (FPE_Sts_PrjNode.SpeedMode != TSpeedModeEx.speedUNDEF)
      {       
         // The warning reports the clock the in-limits setting would have produced, so the user
         // can see the in-limits alternative.
         FPLLrangeWarning[FPE_Sts_PrjNode.SpeedMode.ordinal()]  = (BestDivPLLCID_InRange == 0) ? -1 : (FActualClock*BestMultVal_InRange/BestDivPLLCID_InRange/BestDivPLLCOD_InRange/2);         
         FPLLoverFREFlimit[FPE_Sts_PrjNode.SpeedMode.ordinal()] = BestOverFrefLimit;
      }
    } 
    // FDivVal becomes prescaler*2*divider; prescaler 2 with divider 4 gives 16.
    FMultVal = BestMultVal;
    FDivVal = BestDivPLLCID;
    FDivVal *= 2;
    FDivVal *= BestDivPLLCOD;  //* Divide by PLLCOD value */    
    Result = ((FMultVal > 0) && (FDivVal > 0));
    if (FPE_Sts_PrjNode.SpeedMode != TSpeedModeEx.speedUNDEF)
        FPLLCODDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()] = BestDivPLLCOD;     
    FPLL_Active = true;
  } else  /* Older PLL algorithm */
  {
   // Each limit is read as an integer frequency. A missing entry leaves 0, and evaluatePLLClock
   // then skips its range check.
   if (FCPU_variant_SpecRegList != null){
     TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MIN");
     if (TmpInd >= 0) 	
         FRcmndFreqHzAfterPllMulMin_OldPLLAlg = SysUtils.StrToInt64(FCPU_variant_SpecRegList.getValue(TmpInd));
     else
       FRcmndFreqHzAfterPllMulMin_OldPLLAlg = 0;
     TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MAX");
     if (TmpInd >= 0)   
         FRcmndFreqHzAfterPllMulMax_OldPLLAlg = SysUtils.StrToInt64(FCPU_variant_SpecRegList.getValue(TmpInd));
     else
       FRcmndFreqHzAfterPllMulMax_OldPLLAlg = 0;
   }
   Result = super.setPLLclock(Clock,Precision);
  } /* OldPLLalgorithm */ 
  // The adjusted main prescaler clock is refreshed from the system clock divided by 10^6, after
  // any of the three branches.
  setActMainPrescAdjustedClk(getSystemClock() / (double)1000000);
  return Result;
} /* SetPLLClock */


/* This function only tests MUL, not including recalculated/adjusted MUL */
public double evaluatePLLClock(double ReqClock, long Mult, long Divi)
{
  double Result = 0;
  double ActClock = 0;
  
  // The older-algorithm check only adds 0.5 to the inherited score, and only when a non-empty
  // recommended range was loaded.
  Result = super.evaluatePLLClock(ReqClock, Mult, Divi);  
  if (FOldPLLalgorithm)
  {
    if (FRcmndFreqHzAfterPllMulMin_OldPLLAlg < FRcmndFreqHzAfterPllMulMax_OldPLLAlg) {
      // Which clock is multiplied depends on modelSupportsPLLfromLowClock. getClock() is scaled by
      // 10^6 so it can be compared with the recommended limits.
      if (modelSupportsPLLfromLowClock)
        ActClock = getActiveClock();
      else
        ActClock = getClock()*(double)1000000;
      if ((ActClock*Mult < FRcmndFreqHzAfterPllMulMin_OldPLLAlg) || (ActClock*Mult > FRcmndFreqHzAfterPllMulMax_OldPLLAlg))
        Result = Result + 0.5;
    }
  }
  return Result;
}

/**
 * Sets default PLL limits: three bits each for prescaler and divider, so both range over 1..8,
 * with FOUT 80..240 and FREF 4000..8000.
 */
public TDSPwithPLL(StringBuffer CompName, TPE_Sts PE_Sts)
{
  super(new StringBuffer().append(CompName), PE_Sts);
  _init();
  FPLLCOD_Div_Bits = 3;
  FPLLCID_Div_Bits = 3;
  FminPLLclk_FOUT = 80;
  FmaxPLLclk_FOUT = 240;
  FminPLLclk_FREF = 4000;
  FmaxPLLclk_FREF = 8000;
}

/**
 * All PLL limits and bit counts stay 0 with this constructor.
 */
public TDSPwithPLL(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
{
  super(new StringBuffer().append(CompName), PE_Sts, NoBean);
  _init();  
}

public void initCPUmodel()
{
  super.initCPUmodel();
  FPLLmultDiv_sub1 = false;
}
 
public TStringList getRes(byte [] Contain, byte [] NoContains, TImgIndxsArrWithWrtPos ImageIndexes)
{
  TStringList Result=null;
  int Ind;
  byte DvcNoWdt[] = new byte[32];

  Result = super.getRes(Contain, NoContains, ImageIndexes);
  System.arraycopy((byte[])SYSTEM.SubSet(Contain, Devices.CPU_DEVICES_8_16_24_32_48_64, 32), 0, DvcNoWdt, 0, 32);
 /* For compare and free running timer devices, drop resources having attribute bit 84 unless it is excluded */
  if ((SYSTEM.MemCmp(DvcNoWdt, Devices.CPU_DEVICES_TimerCompare, 32) == 0) || (SYSTEM.MemCmp(DvcNoWdt, Devices.CPU_DEVICES_TimerFree, 32) == 0))
     if (!SYSTEM.TestBit(NoContains, 84, 256))
       for (Ind = Result.count(); Ind > 0; )
       {
	 // The loop walks backwards, so deleting an entry does not shift the indexes still to be
	 // visited. ImageIndexes is deleted at the same index to keep both lists aligned.
	 Ind--;
	 if (SYSTEM.TestBit(getResAttr(Result.get(Ind)), 84, 256))
	 {
	   if (ImageIndexes != null)
             ImageIndexes.Delete(Ind);
	   Result.delete(Ind);
	 }
       }
  return Result;
}

public void makeDefines()
{  
   super.makeDefines();
   // Defines are emitted only for the newer algorithm, whose search fills the per-mode arrays.
   if (!FOldPLLalgorithm) {
     // Covers each speed mode from speedHIGH through speedSLOW in enum order. Each adds a
     // PLLCODdiv and a PLLrangeWarning entry.
     for (TSpeedModeEx Speed : EnumSet.range(TSpeedModeEx.speedHIGH, TSpeedModeEx.speedSLOW))
     {
        ((TMacroProcessor)FPE_Sts_PrjNode.MP).addToPrgList("PLLCODdiv", String.valueOf(FPLLCODDiv[Speed.ordinal()]));	  
        ((TMacroProcessor)FPE_Sts_PrjNode.MP).addToPrgList("PLLrangeWarning", Utils_Convert.realToStr0or3(FPLLrangeWarning[Speed.ordinal()]));
        // The over-limit flag is a named define with an empty value, emitted only for modes where
        // it is set.
        if (FPLLoverFREFlimit[Speed.ordinal()]) 
          ((TMacroProcessor)FPE_Sts_PrjNode.MP).addToPrgList(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]+"PLLoverFREFlimit","");   
    }
  }
};


}
