/*
 * Chooses PLL settings for a DSP clock: a power-of-two input prescaler (CID), a multiplier from 1
 * to 128 and a power-of-two output divider (COD), so that FActualClock * Mult / (CID * COD * 2)
 * comes close to a requested clock. The results are kept per speed mode, indexed by ordinal.
 * setSpeedMode triggers setPLLclock, whose per-mode divider, range warning and FREF flag later
 * feed setAdjustedSharedPrescalerItem and makeDefines. When FOldPLLalgorithm is set, the search is
 * handed to the inherited algorithm, and evaluatePLLClock penalises its multipliers. getRes and
 * getResSpec also drop PWM-capable resources from plain timer requests.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class TDSPwithPLL extends TDSP
{

// PLL parameters
public int FPLLCOD_Div_Bits, FPLLCID_Div_Bits;
/**
 * FOUT limits are compared with FActualClock * Mult / CID, and FREF limits with FActualClock / CID
 * * 1000; the named constructor sets them to 80..240 and 4000..8000.
 */
public int FminPLLclk_FOUT, FmaxPLLclk_FOUT, FminPLLclk_FREF, FmaxPLLclk_FREF;

/**
 * Output divider chosen for each speed mode; 1 when the PLL is bypassed with Clock -1.
 */
public int[] FPLLCODDiv;

// selects the inherited PLL algorithm instead of the one implemented here
public boolean FOldPLLalgorithm;
public double[] FPLLrangeWarning; // -1 if no in-range PLL setting was found
/**
 * Per speed mode, true when the chosen setting came from a prescaler outside the FREF limits, i.e.
 * from the second search pass.
 */
public boolean[] FPLLoverFREFlimit;

/**
 * Read in Hz from the CPU variant spec list before delegating to the old algorithm; when both
 * entries are missing they stay 0, and evaluatePLLClock then adds no penalty because min < max
 * fails.
 */
public double FRcmndFreqHzAfterPllMulMin_OldPLLAlg;
public double FRcmndFreqHzAfterPllMulMax_OldPLLAlg;


@Override
public void _init() {
	// Guards against a second allocation when both a subclass and this constructor call _init.
	if(_init_called) return;
    super._init();
    	FPLLCODDiv = new int[Types.TSpeedMode.values().length];
    	FPLLrangeWarning = new double[Types.TSpeedMode.values().length];
        FPLLoverFREFlimit = new boolean[Types.TSpeedMode.values().length];
}

public TDSPwithPLL() {
  super();
  _init();
}

public void _copy(TDSPwithPLL _origin){ 
    super._copy(_origin);
		FOldPLLalgorithm = _origin.FOldPLLalgorithm;
		FPLLCOD_Div_Bits = _origin.FPLLCOD_Div_Bits;
		FPLLCID_Div_Bits = _origin.FPLLCID_Div_Bits;
		FminPLLclk_FOUT = _origin.FminPLLclk_FOUT;
		FmaxPLLclk_FOUT = _origin.FmaxPLLclk_FOUT;
		FminPLLclk_FREF = _origin.FminPLLclk_FREF;
		FmaxPLLclk_FREF = _origin.FmaxPLLclk_FREF;
		// Copies into the arrays this object's own _init allocated, so the destination must
		// already be constructed, as _clone does.
		System.arraycopy(_origin.FPLLCODDiv, 0, FPLLCODDiv, 0, Types.TSpeedMode.values().length);
		System.arraycopy(_origin.FPLLrangeWarning, 0, FPLLrangeWarning, 0, Types.TSpeedMode.values().length);
		System.arraycopy(_origin.FPLLoverFREFlimit, 0, FPLLoverFREFlimit, 0, Types.TSpeedMode.values().length);
		FRcmndFreqHzAfterPllMulMin_OldPLLAlg = _origin.FRcmndFreqHzAfterPllMulMin_OldPLLAlg;
		FRcmndFreqHzAfterPllMulMax_OldPLLAlg = _origin.FRcmndFreqHzAfterPllMulMax_OldPLLAlg;
	}
	
@Override
public Object _clone(){
	TDSPwithPLL dest = new TDSPwithPLL();
    dest._copy(this);
    return dest;
}

@Override
public boolean setPLLclock(double Clock, double Precision){ 
  int BestDivPLLCID, BestDivPLLCID_InRange, BestMultVal, BestMultVal_InRange;
  int BestDivPLLCOD, BestDivPLLCOD_InRange;
  int TestMultVal_InRange, TestMultVal;
  int PLLCOD_DivVal, PLLCID_DivVal;
  boolean Result = false;
  int PLLCID_DivBit;
  int UserReqCID, UserReqCOD, UserReqMul;
  int PLLCOD_DivBits;
  int AcceptLimitFREF;
  double Diff, BestDiff;
  double BestDiff_FOutPenalty;
  double BestDiff_InRange;
  double MultReal, FOutClk, FOutClkOptimum;
  double Penalty;
  double BestPenalty_InRange;
  boolean BestOverFrefLimit;
  int TmpInd;

  // An undefined speed mode reports success and changes nothing, not even the adjusted clock at
  // the end.
  if(peSts.SpeedMode == Types.TSpeedMode.speedUNDEF) return true;
  // Clock -1 means PLL bypass: multiplier and divider 1, no warning, PLL inactive.
  if(Clock == -1.0) {
    FMultVal = 1;
    FDivVal  = 1;
    FPLLCODDiv[peSts.SpeedMode.ordinal()] = 1;
    FPLLrangeWarning[peSts.SpeedMode.ordinal()] = 0.0;
    FPLLoverFREFlimit[peSts.SpeedMode.ordinal()] = false;
    FPLL_Active = false;
    Result = true;
  }
  else {
    if(!FOldPLLalgorithm){
    	BestDiff = 1e30;
    	BestDiff_FOutPenalty = 1e30;     	
        BestDivPLLCID = 0;
        BestMultVal = 0;
        BestDivPLLCOD = 0;
        BestDiff_InRange = 1e30;
        BestDivPLLCID_InRange = 0;
        BestMultVal_InRange = 0;
        BestDivPLLCOD_InRange = 0;
        BestPenalty_InRange = 1e30;
        BestOverFrefLimit = false;

        // Midpoint of the FOUT limits (160 with the defaults), used to rank in-range candidates.
        FOutClkOptimum = (FminPLLclk_FOUT + FmaxPLLclk_FOUT)/2.0;

        // USER-specified values
        if(existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]+"PE_PLLMultiply")) UserReqMul = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]+"PE_PLLMultiply"), 0);
        else UserReqMul = 0;
        if(existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]+"PE_PLLDivide")) UserReqCOD = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]+"PE_PLLDivide"), 0);
        else UserReqCOD = 0;
        if(existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]+"PE_PLLPrescaler")) UserReqCID = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]+"PE_PLLPrescaler"), 0);
        else UserReqCID = 0;

        // Pass 1 visits only prescalers whose FREF lies within limits, pass 0 only those outside;
        // in-range candidates are collected only in pass 1.
        for(AcceptLimitFREF = 1;AcceptLimitFREF >= 0;AcceptLimitFREF--) {
          for(PLLCID_DivBit = FPLLCID_Div_Bits;PLLCID_DivBit >= 0;PLLCID_DivBit--) {
            PLLCID_DivVal = 1 << PLLCID_DivBit;
            // first pass takes only prescalers within the FREF limits, second pass only those outside
            if ((!(((FActualClock / PLLCID_DivVal) * 1000.0) < FminPLLclk_FREF)
            &&  !(((FActualClock / PLLCID_DivVal) * 1000.0) > FmaxPLLclk_FREF)) ? (AcceptLimitFREF != 0) : (AcceptLimitFREF != 1))
              for(PLLCOD_DivBits = 0;PLLCOD_DivBits <= FPLLCOD_Div_Bits;PLLCOD_DivBits++) {
                PLLCOD_DivVal = 1 << PLLCOD_DivBits;
                if(FActualClock > 0.0) {
                	// Solves Clock = FActualClock * Mult / (CID * COD * 2) for Mult; e.g. Clock
                	// 40, FActualClock 8, CID 2, COD 2 gives 40 * 2 * 2 * 2 / 8 = 40.
                	MultReal = (Clock * PLLCID_DivVal * PLLCOD_DivVal * 2.0) / FActualClock;
                	if(MultReal > 128) TestMultVal = 128;
                  else TestMultVal = (int) SYSTEM.Round(MultReal);
                	if(TestMultVal < 1) TestMultVal = 1;
                	else if(TestMultVal > 128) TestMultVal = 128;
                                   
                  // A user multiplier replaces the computed one for the best candidate, but the
                  // in-range copy below can still move it back into the FOUT limits.
                  if(UserReqMul > 0) TestMultVal = UserReqMul;
                    
                  TestMultVal_InRange = TestMultVal;
                  FOutClk = FActualClock * TestMultVal / PLLCID_DivVal;
                  if(FOutClk < FminPLLclk_FOUT){ // if FOUT lower than limit adjust multiplier to achieve in-range value
                    if(TestMultVal_InRange < 128){ 
                      // Smallest multiplier reaching the lower FOUT limit; e.g. min 80,
                      // FActualClock 8, CID 4 gives trunc(10 * 4) = 40, and 8 * 40 / 4 = 80 needs
                      // no increment.
                      TestMultVal_InRange = (int) SYSTEM.Trunc((FminPLLclk_FOUT / FActualClock) * PLLCID_DivVal);
                      if((FActualClock * TestMultVal_InRange) / PLLCID_DivVal < FminPLLclk_FOUT) TestMultVal_InRange++;
                     }
                   }
                   else if(FOutClk > FmaxPLLclk_FOUT){
                        TestMultVal_InRange = (int) SYSTEM.Trunc(((FmaxPLLclk_FOUT / FActualClock) * PLLCID_DivVal));
                   }
                   if(TestMultVal_InRange < 1) TestMultVal_InRange = 1;
                   else if(TestMultVal_InRange > 128) TestMultVal_InRange = 128;
                 }
                 else{
                   TestMultVal = 1;
                   TestMultVal_InRange = 1;
                   FOutClk = 0;
                 }
                 // Error of the output clock this candidate yields against the request.
                 Diff = Math.abs(Clock - (((FActualClock * TestMultVal) / PLLCID_DivVal) / PLLCOD_DivVal) / 2.0);
                 if(FOutClk < FminPLLclk_FOUT) Penalty = FminPLLclk_FOUT - FOutClk;
                 else if(FOutClk > FmaxPLLclk_FOUT) Penalty = FOutClk - FmaxPLLclk_FOUT;
                 else Penalty = Math.abs(((FmaxPLLclk_FOUT-FminPLLclk_FOUT)/2) - FOutClk) - FmaxPLLclk_FOUT;
                 
                 if((Diff < BestDiff) || ((Diff == BestDiff) && (Penalty < BestDiff_FOutPenalty))){
                 	// User prescaler and divider restrict the best candidate and the in-range one.
                 	// If they never match, the best values stay 0 and the result is false.
                 	if(((UserReqCID <= 0) || (UserReqCID == PLLCID_DivVal)) && ((UserReqCOD <= 0) || (UserReqCOD == PLLCOD_DivVal))) {
                 		BestDiff_FOutPenalty = Penalty;
                 		BestDivPLLCID = PLLCID_DivVal;
                 		BestMultVal = TestMultVal;
                 		BestDiff = Diff;
                 		BestDivPLLCOD = PLLCOD_DivVal;
                 		BestOverFrefLimit = (AcceptLimitFREF == 0);
                 	}
                  }         
                 // The in-range candidate is ranked by error, then by distance of FOUT from
                 // FOutClkOptimum, which favours a mid-range PLL output.
                 if(AcceptLimitFREF == 1){ // detection of requested frequency in a range.
                   Diff = Math.abs(Clock - (((FActualClock * TestMultVal_InRange) / PLLCID_DivVal) / PLLCOD_DivVal) / 2.0);
                   Penalty = Math.abs(FOutClkOptimum - ((FActualClock * TestMultVal_InRange) / PLLCID_DivVal));
                   if(((Diff < BestDiff_InRange) || ((Diff == BestDiff_InRange) && (Penalty < BestPenalty_InRange)))
                   && ((UserReqCID <= 0) || (UserReqCID == PLLCID_DivVal)) && ((UserReqCOD <= 0) || (UserReqCOD == PLLCOD_DivVal))) {
                     BestDivPLLCID_InRange = PLLCID_DivVal;
                     BestMultVal_InRange = TestMultVal_InRange;
                     BestDiff_InRange = Diff;
                     BestDivPLLCOD_InRange = PLLCOD_DivVal;
                     BestPenalty_InRange = Penalty;
                   }
                 }
               }
            }
            // Ends only the prescaler loop of the current pass: once an in-range setting within
            // 10% of Clock exists, the remaining smaller prescalers are skipped.
            if((Clock < 1e-9) || (BestDiff_InRange / Clock < 0.1)) break;
          }

      // SELECT FOUT from two candidates
      if((Clock < 1e-9)||(((BestDiff_InRange-BestDiff)/Clock < 0.1)&&(UserReqMul <= 0))) {
        BestMultVal = BestMultVal_InRange;
        BestDivPLLCID = BestDivPLLCID_InRange;
        BestDivPLLCOD = BestDivPLLCOD_InRange;

        if(peSts.SpeedMode != Types.TSpeedMode.speedUNDEF){
          FPLLrangeWarning[peSts.SpeedMode.ordinal()] = 0.0;
          FPLLoverFREFlimit[peSts.SpeedMode.ordinal()] = false;
        }
      }
      else {
        if(peSts.SpeedMode != Types.TSpeedMode.speedUNDEF){
          if(BestDivPLLCID_InRange == 0) FPLLrangeWarning[peSts.SpeedMode.ordinal()] = -1;
          else FPLLrangeWarning[peSts.SpeedMode.ordinal()] = (FActualClock * BestMultVal_InRange / BestDivPLLCID_InRange) / BestDivPLLCOD_InRange / 2;
          FPLLoverFREFlimit[peSts.SpeedMode.ordinal()] = BestOverFrefLimit;
        }
      }

      FMultVal = BestMultVal;
      FDivVal  = BestDivPLLCID;
      // FDivVal = CID * 2 * COD; e.g. 2 * 2 * 2 = 8, and 8 * 40 / 8 = 40 gives the requested
      // clock.
      FDivVal *= 2;
      FDivVal *= BestDivPLLCOD;
      Result = ((FMultVal > 0)&&(FDivVal > 0));

      if(peSts.SpeedMode != Types.TSpeedMode.speedUNDEF) FPLLCODDiv[peSts.SpeedMode.ordinal()] = BestDivPLLCOD;
      FPLL_Active = true;
    }
    else{
    	// The bounds must be loaded before super.setPLLclock runs, so evaluatePLLClock sees the
    	// values of the current CPU variant.
    	if(FCPU_variant_SpecRegList != null){
    		TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MIN");
    		if(TmpInd >= 0) FRcmndFreqHzAfterPllMulMin_OldPLLAlg = SysUtilsReplacement.strToInt64(FCPU_variant_SpecRegList.getValue(TmpInd));
    		else FRcmndFreqHzAfterPllMulMin_OldPLLAlg = 0;
    		TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MAX");
    		if(TmpInd >= 0) FRcmndFreqHzAfterPllMulMax_OldPLLAlg = SysUtilsReplacement.strToInt64(FCPU_variant_SpecRegList.getValue(TmpInd));
    		else FRcmndFreqHzAfterPllMulMax_OldPLLAlg = 0;
    	}
      // Precision is used only on this path; the search above ignores it.
      Result = super.setPLLclock(Clock, Precision);
    }
  }

  // Runs after both algorithms and the bypass, so the adjusted clock always follows the latest
  // multiplier and divider.
  setActMainPrescAdjustedClk(getSystemClock() / 1000000.0);

  return Result;
}

@Override
public double evaluatePLLClock(double ReqClock, long Mult, long Divi){
  double Result;
  double ActClock;

  Result = super.evaluatePLLClock(ReqClock, Mult,  Divi);

  if(FOldPLLalgorithm){
  	// Adds 0.5 to the inherited score when the clock after multiplication falls outside the
  	// recommended Hz range, so such multipliers rank worse.
  	if(FRcmndFreqHzAfterPllMulMin_OldPLLAlg < FRcmndFreqHzAfterPllMulMax_OldPLLAlg) {
  		if(modelSupportsPLLfromLowClock) ActClock = getActiveClock();
  		else ActClock = getClock()*1000000;
  		// penalize multipliers giving a frequency outside the recommended range
  		if((ActClock * Mult < FRcmndFreqHzAfterPllMulMin_OldPLLAlg) || (ActClock * Mult > FRcmndFreqHzAfterPllMulMax_OldPLLAlg)) Result = Result + 0.5;
    }
  }
  return Result;
}

@Override
public void setAdjustedSharedPrescalerItem(String PrescName, String AdjValue){ 

  if("PE_PLLDivide".contentEquals(PrescName)){
    super.setAdjustedSharedPrescalerItem(PrescName, String.valueOf(FPLLCODDiv[peSts.SpeedMode.ordinal()]));
    // Derives the prescaler back from the divider: (FDivVal / 2) / COD, e.g. (8 / 2) / 2 = 2; the
    // nested call takes the else branch, because the name differs.
    if(FPLLCODDiv[peSts.SpeedMode.ordinal()] > 0) setAdjustedSharedPrescalerItem("PE_PLLPrescaler", String.valueOf((FDivVal / 2) / FPLLCODDiv[peSts.SpeedMode.ordinal()]));
  }
  else super.setAdjustedSharedPrescalerItem(PrescName, AdjValue);
}

// ==================================================
@Override
public void setSpeedMode(Types.TSpeedMode Speed){
	TInspItem Itm = null;

  super.setSpeedMode(Speed);
  if(peSts.SpeedMode == Types.TSpeedMode.speedUNDEF) Itm = null;
  else Itm = findBySymbol("PLLselect" + Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]);
  // An enabled PLL group supplies the requested clock from its child value item; otherwise the PLL
  // is bypassed.
  if((Itm != null) && ((TBoolGrupItem)Itm).getValue()) {
  	Itm = ((TBoolGrupItem)Itm).FChilds.findBySymbol("PLLvalue" + Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]);
  	// Precision is passed as one hundredth of the requested value.
  	setPLLclock(((TRealItem)Itm).getValue(), ((TRealItem)Itm).getValue() / 100.0);
  }
  else if(!setPLLclock(-1, 0.0)) throw ExceptionDelphi.Create("PLL ERROR");
}


public TDSPwithPLL(String CompName, TPE_Sts PE_Sts){
  super(CompName, PE_Sts);
  _init();
  
	// The divider bit counts of 3 allow divisors 1, 2, 4 and 8 for both CID and COD.
	FPLLCOD_Div_Bits = 3;
	FPLLCID_Div_Bits = 3;
	FminPLLclk_FOUT = 80;
	FmaxPLLclk_FOUT = 240;
	FminPLLclk_FREF = 4000;
	FmaxPLLclk_FREF = 8000;
}

/**
 * This constructor leaves all divider bits and clock limits at 0, so only CID 1 and COD 1 are
 * searched.
 */
public TDSPwithPLL(String CompName, TPE_Sts PE_Sts, int NoBean){
  super(CompName, PE_Sts, NoBean);
  _init();
}

// ==================================================
@Override
public void initCPUmodel(){
  super.initCPUmodel();
  FPLLmultDiv_sub1 = false;
}

@Override
public TStringList getRes(Set<TAnyDevice.TCPUDevices> Contain, Set<TAnyDevice.TCPUDevices> NoContains, TImgIndxsArrWithWrtPos ImageIndexes){
  TStringList Result = null;
  int Ind;
  EnumSet<TAnyDevice.TCPUDevices> DvcNoWdt = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);

  Result = super.getRes(Contain, NoContains, ImageIndexes);
  // Removes the width flags, so the request can be compared with the exact timer device sets.
  DvcNoWdt = TAnyDevice.diff(Contain, TAnyDevice.CPU_DEVICES_8_16_24_32_48_64).clone();

  // plain timer requests without PWM exclude the PWM capable resources
  if((DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerCompare) || DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerFree))
      && !NoContains.contains(TAnyDevice.TCPUDevices.d_PWM)) {
    // Walks backwards, so deleting an entry does not shift entries not yet visited; image indexes
    // are deleted at the same position to keep both lists parallel.
    Ind = Result.count();
    while(Ind > 0){
      Ind--;
      if(getResAttr(Result.get(Ind)).contains(TAnyDevice.TCPUDevices.d_PWM)){
      	if(ImageIndexes != null) ImageIndexes.delete(Ind);
      	Result.delete(Ind);
      }
    }
  }
  return Result;
}

@Override
public  TStringList getResSpec(Set<TAnyDevice.TCPUDevices> contains, Set<TAnyDevice.TCPUDevices> noContains, TImgIndxsArrWithWrtPos imageIndexes, Collection<String> requiredSpecRegs, Collection<String> forbiddenSpecRegs){
  TStringList Result;
  int Ind;
  EnumSet<TAnyDevice.TCPUDevices> DvcNoWdt;

  Result = super.getResSpec(contains, noContains, imageIndexes, requiredSpecRegs, forbiddenSpecRegs);
  DvcNoWdt = TAnyDevice.diff(contains, TAnyDevice.CPU_DEVICES_8_16_24_32_48_64).clone();
  
  // Same PWM exclusion as getRes, applied to the spec-register-filtered list.
  if((DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerCompare) || DvcNoWdt.equals(TAnyDevice.CPU_DEVICES_TimerFree))
      && !noContains.contains(TAnyDevice.TCPUDevices.d_PWM)) {
    Ind = Result.count();
    while(Ind > 0){
      Ind--;
      if(getResAttr(Result.get(Ind)).contains(TAnyDevice.TCPUDevices.d_PWM)){
      	if(imageIndexes != null) imageIndexes.delete(Ind);
      	Result.delete(Ind);
      }
    }
  }

  return Result;
}


@Override
public void makeDefines(TMP_Bindings mpBinding) {
  super.makeDefines(mpBinding);
  if(!FOldPLLalgorithm){
      // Emits one list entry per speed mode in enum order, so list positions match speed mode
      // ordinals.
      for(Types.TSpeedMode Speed : EnumSet.range(Types.TSpeedMode.first(), Types.TSpeedMode.last())){
        mpBinding.addToList("PLLCODdiv", String.valueOf(FPLLCODDiv[Speed.ordinal()]));
        mpBinding.addToList("PLLrangeWarning", Utils_Convert.realToStr0or3(FPLLrangeWarning[Speed.ordinal()]));
        // The FREF flag is a bare symbol named after the speed mode, defined only when that mode's
        // chosen prescaler lies outside the FREF limits.
        if(FPLLoverFREFlimit[Speed.ordinal()])
          mpBinding.addToList(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]+"PLLoverFREFlimit", "");
      }
      return;
  }
}


}
