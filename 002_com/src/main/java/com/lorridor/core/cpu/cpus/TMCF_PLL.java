/*
 * Picks and stores the prescaler settings that feed the PLL, per speed mode. It extends
 * TMCF_predPLL with two arrays, indexed by speed-mode ordinal, that hold the predivider and the
 * low-power (or limp) divider. setPLLclock looks up which divider devices exist, then tries every
 * allowed combination of predivider, low-power divider, PLL divide and PLL multiply. It keeps the
 * best one in FMultVal/FDivVal and in the current mode's array slots, and writes those values into
 * the matching prescaler devices. getPLLclock then divides the inherited PLL clock by the stored
 * dividers of the current speed mode, so it reflects the last setPLLclock result for that mode.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMCF_PLL extends TMCF_predPLL {
  /**
   * An entry of 0 means no extra divider for that mode; getPLLclock only divides by entries
   * greater than 0.
   */
  public int[] FExtraPLL_LowPwrDivider; //index is the speed mode ordinal
  public int[] FExtraPLL_Predivider; //index is the speed mode ordinal

  public TMCF_PLL() {
      super();
      _init();
  }

  public void _init() {
    if (_init_called) return;
    super._init();
    // Both arrays get one slot per TSpeedMode value, so any defined mode ordinal is a valid index.
    FExtraPLL_LowPwrDivider = new int[Types.TSpeedMode.values().length];
    FExtraPLL_Predivider = new int[Types.TSpeedMode.values().length];
  }

  public void _copy(TMCF_PLL _origin) {
    super._copy(_origin);
    // Copies exactly one slot per speed mode into arrays that this object's _init already
    // allocated.
    System.arraycopy(_origin.FExtraPLL_LowPwrDivider,0,FExtraPLL_LowPwrDivider,0,Types.TSpeedMode.values().length);
    System.arraycopy(_origin.FExtraPLL_Predivider,0,FExtraPLL_Predivider,0,Types.TSpeedMode.values().length);
  }

  public Object _clone() {
      // The no-argument constructor runs _init, so the arrays exist before _copy fills them.
      TMCF_PLL dest=new TMCF_PLL();
      dest._copy(this);
      return dest;
  }
  
  public TMCF_PLL(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
    return;
  }

  public TMCF_PLL(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts,NoBean);
    _init();
    return;
  }

  /**
   * Exhaustive search over predivider, low-power divider, PLL divide and PLL multiply ranges. The
   * best setting is stored for the current speed mode only. Returns false when no usable
   * combination was found, or when the best one is further than Precision from Clock.
   */
  public boolean setPLLclock(double Clock, double Precision)
  /* Searches the prescaler settings that bring the PLL output closest to the requested Clock */
  {
    boolean Result = false; /* preset value */
    int PllMul_Value=0, PllDiv_Value=0, LowPll_Value=0, PrePll_Value = 0;
    int PllMul_Best=0, PllDiv_Best=0, LowPll_Best=0, PrePll_Best=0;
    int PllMul_Req=0, PllDiv_Req=0, LowPll_Req=0, PrePll_Req=0;
    int TmpInd=0;
    long RcmndFreqHzSystemClkMax=0, RcmndFreqHzAfterPllMulMin=0, RcmndFreqHzAfterPllMulMax=0,
         RcmndFreqHzAfterPreDivMin=0, RcmndFreqHzAfterPreDivMax=0;
    double SrcClock=0, PLL=0, BestDiff=0, Diff=0, BestPLL=0;
    TPLimit LowPll_PrscLimits=null, PllMul_PrscLimits=null, PllDiv_PrscLimits=null;
	  int PrePll_Pocet=0, LowPll_Pocet=0, PllMul_Pocet=0, PllDiv_Pocet=0;
	  int PrePLL_ii=0, PrePLL_jj=0, LowPLL_ii=0, LowPLL_jj=0;
    boolean PLLenabled=false, ExistsPredivider=false, ExistsLowPowerDivider=false;
    String LowPowerDividerName="", PredividerName="";
    TInt4WijVar ij=null;	
    TPLimit PrePll_PrscLimits=null;
    // TLimitArray is indexed from 1 here, so a[1] is its single element.
    TLimitArray PLL_DSBLD_LIMIT_A=new TLimitArray(1); //1-element array
	  TPLimit PLL_DSBLD_LIMIT=null;    /* if PLL is disabled, no PLLmul, PLLdiv, PrePll and LPll devices present */

    // A 1..1 range lets a disabled PLL run each divide/multiply loop exactly once with value 1, so
    // the same search code serves both cases.
    PLL_DSBLD_LIMIT_A.a[1].From = 1; /* if PLL is disabled, no PLLmul, PLLdiv, PrePll and LPll devices present */
    PLL_DSBLD_LIMIT_A.a[1].Till = 1;  /* therefore fake the only possible value by 1 */
	  PLL_DSBLD_LIMIT = new TPLimit(PLL_DSBLD_LIMIT_A);
    // When any of these checks fails, nothing is searched; the else branch at the end resets to
    // 1/1 and reports success.
    if (IsCPUmodelInited && (Clock != -1) && (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF)
        && existsProperty("HighSystemClock")) {    // the component has at least one prescaler for the PLL
      PLLenabled = getBoolPropValue("PLLselect" + Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]);
      if (PLLenabled) {
        // StrToIntDef yields -1 for non-numeric text, and the search loops treat any request of 0
        // or less as "try every value".
        PllMul_Req = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "PE_PLLMultiply"), -1);
        PllDiv_Req = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "PE_PLLDivide"), -1);
      } else {
        PllMul_Req = 1;
        PllDiv_Req = 1;
      }
//Find Predivider device
      ij = new TInt4WijVar();
      // REFDiv is only looked for when no Predivider exists and the PLL is enabled.
      ExistsPredivider = searchDev("Predivider", ij);
      if (!ExistsPredivider) {
        if (PLLenabled) {
          ExistsPredivider = searchDev("REFDiv", ij);
          if (ExistsPredivider)
            PredividerName = "REFDiv";
          else
            PredividerName = "";
        }
      } else
        PredividerName = "Predivider";
      if (ExistsPredivider)
        PrePll_Req = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + PredividerName), -1); /* read the requested value of PrePll for current speed mode */
      else
        PrePll_Req = 1;
      // searchDev leaves the found device's location in ij, and ij is reused by the next search,
      // so the location is saved now.
      PrePLL_ii = ij.i ;/* preventivly store the Predivider storage element */
      PrePLL_jj = ij.j ;/* preventivly store the Predivider storage element */
//Find LowPowerDivider device
      ExistsLowPowerDivider = searchDev("LowPowerDivider", ij);
      if (ExistsLowPowerDivider) {
        LowPll_Req = SysUtils.StrToIntDef( getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "LowPowerDivider"), -1);  /* read the requested value of LowPll for current speed mode */
        LowPowerDividerName = "LowPowerDivider";
      } else {
        LowPll_Req = 1;
        LowPowerDividerName = "";
        if (!PLLenabled && !ExistsLowPowerDivider) {
          // LimpDivider fills the low-power divider slot, but only when the PLL is disabled and no
          // LowPowerDivider exists.
          if (searchDev("LimpDivider", ij)) {    //LimpDivider is used only when the PLL is disabled
            LowPll_Req = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "LimpDivider"), -1);  /* read the requested value of LowPll for current speed mode */
            LowPowerDividerName = "LimpDivider";
            ExistsLowPowerDivider = true;
          }
        }
      }
      LowPLL_ii = ij.i; /* preventivly store the LowPowerDivider storage element */
      LowPLL_jj = ij.j; /* preventivly store the LowPowerDivider storage element */
      ij.Destroy();

      // Starts far above any real score, so the first valid candidate always becomes the best.
      BestDiff = 1E30;  /* insure first Abs(PLL - clock) is better */
      PllMul_Best =0; PllDiv_Best =0; LowPll_Best =0; PrePll_Best =0;
      RcmndFreqHzAfterPreDivMin = 0;
      // With no spec-list entry, the defaults put no limit on the search; the limits are in Hz.
      RcmndFreqHzAfterPreDivMax = Integer.MAX_VALUE; /* maximum value of 2^31-1 (0x7FFFFFFF) */
      RcmndFreqHzAfterPllMulMin = 0;
      RcmndFreqHzAfterPllMulMax = Integer.MAX_VALUE; /* maximum value of 2^31-1 (0x7FFFFFFF) */
      RcmndFreqHzSystemClkMax = Integer.MAX_VALUE; /* maximum value of 2^31-1 (0x7FFFFFFF) */
      if (FCPU_variant_SpecRegList != null) {
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_INPUT_FREQ_HZ_MIN");
        // The spec list values are Hz, while SrcClock is compared after multiplying by 1E6, so
        // SrcClock is in MHz.
        if (TmpInd >= 0) RcmndFreqHzAfterPreDivMin = SysUtils.StrToInt64(FCPU_variant_SpecRegList.getValue(TmpInd));
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_INPUT_FREQ_HZ_MAX"); 
        if (TmpInd >= 0) RcmndFreqHzAfterPreDivMax = SysUtils.StrToInt64(FCPU_variant_SpecRegList.getValue(TmpInd));
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MIN");
        if (TmpInd >= 0) RcmndFreqHzAfterPllMulMin = SysUtils.StrToInt64(FCPU_variant_SpecRegList.getValue(TmpInd)); 
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MAX");
        if (TmpInd >= 0) RcmndFreqHzAfterPllMulMax = SysUtils.StrToInt64(FCPU_variant_SpecRegList.getValue(TmpInd)); 
        TmpInd = FCPU_variant_SpecRegList.indexOfName("SYSTEM_FREQ_HZ_MAX");
        if (TmpInd >= 0) RcmndFreqHzSystemClkMax = SysUtils.StrToInt64(FCPU_variant_SpecRegList.getValue(TmpInd));
      }
      
      // getClockLow is divided by 1000 to bring it to the unit that getClock returns.
      if (FSystemPresc.LowClock)
        SrcClock = getClockLow() / 1000.0;
      else
        SrcClock = getClock();

      if (ExistsPredivider) {
        SYSTEM_PLONGINT prePllPocetRef = new SYSTEM_PLONGINT(PrePll_Pocet);
        // getPrescaler returns the allowed ranges and, through the reference, how many ranges
        // there are; the search starts at the From of the current range.
        PrePll_PrscLimits = getPrescaler(PredividerName, prePllPocetRef, "", null); /* get the allowed values into an array */
        PrePll_Pocet = prePllPocetRef.val;
        PrePll_Value = (int)(PrePll_PrscLimits.getCurFrom());
      } else {
        PrePll_PrscLimits = null;
        PrePll_Value = 1;
      }
      // The loops nest from predivider down to PLL multiply. A level only goes deeper when its
      // request is unconstrained or equals the current value, but it always advances to its next
      // value.
      do {
        if ((PrePll_Req <= 0) || (PrePll_Req == PrePll_Value)) {
          if (ExistsLowPowerDivider) {
            SYSTEM_PLONGINT lowPllPocetRef = new SYSTEM_PLONGINT(LowPll_Pocet);
            // The low-power divider limits are fetched again for each predivider value and
            // destroyed at the end of that pass.
            LowPll_PrscLimits = getPrescaler(LowPowerDividerName, lowPllPocetRef, "", null); /* get the allowed values into an array */ 
            LowPll_Pocet = lowPllPocetRef.val;
            LowPll_Value = (int)LowPll_PrscLimits.getCurFrom();
          } else {
            LowPll_PrscLimits = null;
            LowPll_Value = 1;
          }
          do {
            if ((LowPll_Req <= 0) || (LowPll_Req == LowPll_Value)) {
              if  (PLLenabled) {
                SYSTEM_PLONGINT pllDivPocetRef = new SYSTEM_PLONGINT(PllDiv_Pocet);
                PllDiv_PrscLimits = getPrescaler("PE_PLLDivide", pllDivPocetRef, "", null); /* get the allowed values into an array */
                PllDiv_Pocet = pllDivPocetRef.val;
              } else {
                // A fresh copy of the fake 1..1 limit, with a count of 1, is used because each
                // loop destroys its limits when it finishes.
                PllDiv_PrscLimits = new TPLimit(PLL_DSBLD_LIMIT.c);
                PllDiv_Pocet = 1;
              }
              if ((PllDiv_Pocet > 0) && (PllDiv_PrscLimits != null)) {
                PllDiv_Value = (int)PllDiv_PrscLimits.getCurFrom();
                do {
                  if ((PllDiv_Req <= 0) || (PllDiv_Req == PllDiv_Value)) {
                    if (PLLenabled) {
                      SYSTEM_PLONGINT pllMulPocetRef = new SYSTEM_PLONGINT(PllMul_Pocet);
                      PllMul_PrscLimits = getPrescaler("PE_PLLMultiply", pllMulPocetRef, "", null); /* get the allowed values into an array */
                      PllMul_Pocet = pllMulPocetRef.val;
                    } else {  
                      PllMul_PrscLimits = new TPLimit(PLL_DSBLD_LIMIT.c);
                      PllMul_Pocet = 1;
                    }
                    if ((PllMul_Pocet > 0) && (PllMul_PrscLimits != null)) {
                      PllMul_Value = (int)PllMul_PrscLimits.getCurFrom();
                      do {
                        if ((PllMul_Req <= 0) || (PllMul_Req == PllMul_Value)) {
                          // Example: SrcClock 8, multiply 10, divide 2, low-power 1, predivider 1
                          // gives PLL = 40.
                          PLL = SrcClock * PllMul_Value / PllDiv_Value / LowPll_Value / PrePll_Value;
                          if ((PLL > 0) && (PLL < 1E18)) {
                            // SrcClock is in MHz, so after scaling by 1E9 a 1 Hz miss scores 1000.
                            // Subtracting the multiplier makes a larger multiplier win between
                            // equally close results.
                            Diff = Math.abs(PLL - Clock)*1E9 - PllMul_Value; /* slightly prefer larger Multiplieres for better resolution of oscilation freq. */
                            // The predivider output, in Hz, is checked against the spec-list
                            // range; a penalty of 1000 weighs the same as a 1 Hz miss.
                            if (((SrcClock / PrePll_Value)*1E6 < RcmndFreqHzAfterPreDivMin) || ((SrcClock / PrePll_Value)*1E6 > RcmndFreqHzAfterPreDivMax))
                              Diff += 1000.0; /* penalize settings outside the recommended ranges */
                            if (((SrcClock / PrePll_Value * PllMul_Value)*1E6 < RcmndFreqHzAfterPllMulMin) || ((SrcClock / PrePll_Value * PllMul_Value)*1E6 > RcmndFreqHzAfterPllMulMax))
                              Diff += 1000.0;
                            // A system-clock overrun costs 2000, equal to a 2 Hz miss, and is only
                            // checked when a predivider exists.
                            if (ExistsPredivider && ((SrcClock / PrePll_Value * PllMul_Value)*1E6 > RcmndFreqHzSystemClkMax))
                              Diff += 2000.0;
                            // Because the comparison is strict, a tie keeps the combination that
                            // was found first.
                            if (Diff < BestDiff) { /* take the best settings */
                              BestDiff = Diff;
                              PllMul_Best = PllMul_Value;
                              PllDiv_Best = PllDiv_Value;
                              LowPll_Best = LowPll_Value;
                              PrePll_Best = PrePll_Value;
                              BestPLL = PLL;
                            }
                          }
                        }
                        // Steps through the current range up to its Till, then moves to the next
                        // range. When the range count reaches 0, the limits are destroyed and the
                        // loop ends.
                        if (PllMul_Value < PllMul_PrscLimits.getCurTill())
                          PllMul_Value++;
                        else {
                          PllMul_Pocet--;
                          if (PllMul_Pocet == 0) {
                            if (PllMul_PrscLimits != null) PllMul_PrscLimits.Destroy();
                            break;
                          } else {
                            PllMul_PrscLimits.incCurPos();
                            PllMul_Value = (int)PllMul_PrscLimits.getCurFrom();
                          }
                        }
                      } while (true);
                    } /*if exists PE_PLLMultiply*/
                  } /*if requested PE_PLLDivide value*/
                  if (PllDiv_Value < PllDiv_PrscLimits.getCurTill())
                    PllDiv_Value++;
                  else {
                    PllDiv_Pocet--;
                    if (PllDiv_Pocet == 0) {
                      if (PllDiv_PrscLimits != null) PllDiv_PrscLimits.Destroy();
                      break;
                    } else {
                      PllDiv_PrscLimits.incCurPos();
                      PllDiv_Value = (int)PllDiv_PrscLimits.getCurFrom();
                    }
                  }
                } while (true);
              } /*if exists PE_PLLDivide*/
            } /*if requested LowPowerDivider value*/
            // Without a low-power divider, this loop makes a single pass with value 1.
            if (ExistsLowPowerDivider) {
              if (LowPll_Value < LowPll_PrscLimits.getCurTill())
                LowPll_Value++;
              else {
                LowPll_Pocet--;
                if (LowPll_Pocet != 0)
                  LowPll_PrscLimits.incCurPos(); 
                else break; /* while */
                LowPll_Value = (int)LowPll_PrscLimits.getCurFrom();
              } 
            } else break; /* while */
          } while (true);
          if (LowPll_PrscLimits != null) LowPll_PrscLimits.Destroy();
        } /*PrePll_Req*/
        // Without a predivider, the outer loop makes a single pass with value 1.
        if (ExistsPredivider) {
          if (PrePll_Value < PrePll_PrscLimits.getCurTill())
            PrePll_Value++;
          else {
            PrePll_Pocet--;
            if (PrePll_Pocet == 0)
              break; /* do while */ 
            else 
              PrePll_PrscLimits.incCurPos(); 
            PrePll_Value = (int)PrePll_PrscLimits.getCurFrom();
          }
        } else break; /* do while */
      } while (true);

      // The best setting is only accepted when every checked factor is positive and the resulting
      // PLL lies within Precision of Clock.
      if ((PllMul_Best > 0) && (PllDiv_Best > 0) && (LowPll_Best > 0) && (Math.abs(BestPLL - Clock) <= Precision)) {/* all requested prescalers found */
        FMultVal = PllMul_Best;
        FDivVal = PllDiv_Best;
        FExtraPLL_LowPwrDivider[peSts.SpeedMode.ordinal()] = LowPll_Best;
        FExtraPLL_Predivider[peSts.SpeedMode.ordinal()] = PrePll_Best;
        FPLL_Active = true;
        Result = true; /* Success */
      } else { /*not all prescalers found */
        // On failure the mode's divider slots are set to 0, which getPLLclock treats as no extra
        // division.
        FMultVal = 1;
        FDivVal = 1;
        FExtraPLL_LowPwrDivider[peSts.SpeedMode.ordinal()] = 0;
        FExtraPLL_Predivider[peSts.SpeedMode.ordinal()] = 0;
        FPLL_Active = false;
        Result = false;
      }
      // The device found earlier gets the chosen value, or 0 after a failure, and is marked as
      // fixed.
      if (ExistsLowPowerDivider) {
        ((TPrescalerDevice)FDevices.a[LowPLL_ii].a[LowPLL_jj]).setFixedVal(FExtraPLL_LowPwrDivider[peSts.SpeedMode.ordinal()]);
        setSharedPrescalerFixedInTheCode(LowPowerDividerName, true, true);       
      }
      if (ExistsPredivider) {
        ((TPrescalerDevice)FDevices.a[PrePLL_ii].a[PrePLL_jj]).setFixedVal(FExtraPLL_Predivider[peSts.SpeedMode.ordinal()]);
        setSharedPrescalerFixedInTheCode(PredividerName, true, true);       
      }
      
      if (PLLenabled) {
    //update the multiplier and divider in the prescaler chain
        ij = new TInt4WijVar();
        // A missing device is reported as an internal error. Exceptions are only printed, so the
        // rest of the method still runs.
        try {
          if (searchDev("PE_PLLDivide", ij)) {
            ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).setFixedVal(FDivVal);          
          } else addError(PEtypes.TErrorType.errINTERNAL, "PLL Prescaler not found: PE_PLLDivide");
        } catch (Exception e) {PEDebug.printStackTraceForDebug(e);}
        try {
          if (searchDev("PE_PLLMultiply", ij)) {
            ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).setFixedVal(FMultVal);
          } else addError(PEtypes.TErrorType.errINTERNAL, "PLL Prescaler not found: PE_PLLMultiply");      
        } catch (Exception e) {PEDebug.printStackTraceForDebug(e);}
        ij.Destroy();
      } 
    } /*if PLL exists*/
    else {
      FMultVal = 1;
      FDivVal = 1;
      FPLL_Active = false;
      // The arrays are only reset when a speed mode is defined, because speedUNDEF has no
      // meaningful slot to clear.
      if (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF) {    /* current speedmode must be defined !! */
        FExtraPLL_LowPwrDivider[peSts.SpeedMode.ordinal()] = 0;
        FExtraPLL_Predivider[peSts.SpeedMode.ordinal()] = 0;
      }
      Result = true;
    }
    // This runs on every path, so the adjusted clock follows whatever settings were just stored.
    setActMainPrescAdjustedClk(getSystemClock() / 1E6);
    
    // Only the predivider limits are left to release here; the other limits are destroyed inside
    // their loops.
    if (PrePll_PrscLimits != null) PrePll_PrscLimits.Destroy();
    PLL_DSBLD_LIMIT.Destroy();
    PLL_DSBLD_LIMIT_A.Destroy();
    return Result;
  }

  public double getPLLclock() {
    double Result=0.0;
    double RoundPLL=0.0;
    if (!IsCPUmodelInited) return 0;
    Result = super.getPLLclock(); /* value of the lastly calculated PLL clock freq. */
    if (FSystemPresc.LowClock) {
      // Rounds to 4 decimals and uses the rounded value only when it is a whole number. Example:
      // 47.99999 rounds to 48.0 and is used, while 47.5 keeps the original value.
      RoundPLL = SYSTEM.Round(Result * 10000) / 10000.0;  /* tenth of expected HF kHz */
      if (SYSTEM.Frac(RoundPLL) == 0.0)
        Result = RoundPLL;
    }
    // Example: a base of 48 with a low-power divider of 2 and a predivider of 3 returns 8.
    if (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF) {
      if (FExtraPLL_LowPwrDivider[peSts.SpeedMode.ordinal()] > 0)
        Result = Result / FExtraPLL_LowPwrDivider[peSts.SpeedMode.ordinal()];
      if (FExtraPLL_Predivider[peSts.SpeedMode.ordinal()] > 0)
        Result = Result / FExtraPLL_Predivider[peSts.SpeedMode.ordinal()];
    }
    return Result;
  }

}
