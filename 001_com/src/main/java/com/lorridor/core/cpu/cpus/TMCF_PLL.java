/*
 * Chooses and applies PLL prescaler settings for a CPU model whose clock path may include a
 * predivider and a low-power (or limp) divider as well as the PLL divide and multiply stages.
 * setPLLclock reads the requested prescaler values for the current speed mode and scores every
 * allowed combination against a target clock. It stores the winner in the inherited multiplier and
 * divisor fields and in the two per-speed-mode arrays declared here, then fixes the matching
 * prescaler devices to those values. getPLLclock takes the inherited PLL clock and divides it by
 * the stored extra dividers, so it reflects the last setPLLclock result for the current speed
 * mode.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 A PLL version of predPLL.
*/
public class TMCF_PLL extends TMCF_predPLL
{
  /**
   * Low-power or limp divider chosen for each speed mode, indexed by the speed mode ordinal; 0
   * means none was chosen, and getPLLclock then skips this division.
   */
  public int[] FExtraPLL_LowPwrDivider;
  /**
   * Predivider (or REFDiv) chosen for each speed mode, with the same indexing and the same meaning
   * of 0 as the low-power divider array.
   */
  public int[] FExtraPLL_Predivider;

public void _init(){
  // Returning early keeps a repeated call from replacing the arrays and losing the stored divider
  // values.
  if (_init_called) return; 
  super._init();
  FExtraPLL_LowPwrDivider = new int[3];
  FExtraPLL_Predivider = new int[3];
}

public TMCF_PLL()
{
  _init();
}

public void _copy(TMCF_PLL _origin)
{
  super._copy(_origin);
  // The three entries of each array are copied into this object's own arrays, which _init already
  // allocated, so the copy does not share divider state with the origin.
  System.arraycopy(_origin.FExtraPLL_LowPwrDivider,0,FExtraPLL_LowPwrDivider,0,3 );
  System.arraycopy(_origin.FExtraPLL_Predivider,0,FExtraPLL_Predivider,0,3 );
}

public Object _clone() 
{
  TMCF_PLL dest = new TMCF_PLL();
  dest._copy(this);
  return dest;
}

  /**
     <br>Tag:Creates a new <code>TMCF_PLL</code> instance
  */
  public TMCF_PLL(StringBuffer CompName, TPE_Sts PE_Sts)
  {
    // The superclass receives a fresh StringBuffer with the same text rather than the caller's own
    // buffer.
    super(new StringBuffer().append(CompName),PE_Sts);
	_init();
  }

  /**
     <br>Tag:Creates a new <code>TMCF_PLL</code> instance
  */
  public TMCF_PLL(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
	_init();
  }

  /**
   * Set PLL clock setting
   * calculate all possible prescalers to approach the Clock value.
   * @param Clock - clock to be set
   * @param Precision - Max allowed difference between the new clock and requested value

   * @return true on success
   * @return false otherwise
   */
  public boolean setPLLclock(double Clock, double Precision)
  {
    boolean Result = false;  //results
    int PllMul_Value,PllDiv_Value,LowPll_Value,PrePll_Value, //actual values of prescalers
      PllMul_Best,PllDiv_Best,LowPll_Best,PrePll_Best, //best actual values of prescalers
      PllMul_Req,PllDiv_Req,LowPll_Req,PrePll_Req, //requested values of prescalers
      TmpInd; //temporary value
    long RcmndFreqHzSystemClkMax,RcmndFreqHzAfterPllMulMin,RcmndFreqHzAfterPllMulMax,RcmndFreqHzAfterPreDivMin,RcmndFreqHzAfterPreDivMax; //recommended max/min freq for the clock
    double  SrcClock, //source clock
      PLL, //calculated PLL clock
      Diff,BestDiff,BestPLL; //factors used for actual PLL
    TPLimit LowPll_PrscLimits, //actual limits for the actual Low power prescaler
      PllMul_PrscLimits, //actual limits for the actual multiplying prescaler
      PllDiv_PrscLimits; //actual limits for the actual dividing prescaler
    int PrePll_Pocet,LowPll_Pocet,PllMul_Pocet,PllDiv_Pocet; //counters for the iteration through limits
    int PrePLL_ii, PrePLL_jj,LowPLL_ii,LowPLL_jj; //indexes for the PrePLL and Divider device
    boolean PLLenabled; //indicates if PLL is enabled
    boolean ExistsPredivider; //the predivider prescaler exists
    boolean ExistsLowPowerDivider; //the LowPowerDivider prescaler exists
    StringBuffer LowPowerDividerName = new StringBuffer(); //the LowPowerDivider prescaler name
    StringBuffer PredividerName = new StringBuffer(); //the Predivider prescaler name
    TInt4WijVar ij = null;
    TPLimit PrePll_PrscLimits = null; //actual limits for the actual predividing prescaler
    // A single 1..1 range stands in for the PLL divide and multiply limits when the PLL is off, so
    // those stages contribute a factor of exactly 1.
    TLimitArray PLL_DSBLD_LIMIT_A = new TLimitArray(1); // limits for disabled PLL prescalers
    TPLimit PLL_DSBLD_LIMIT;
  
    PLL_DSBLD_LIMIT_A.a[1].From = 1;
    PLL_DSBLD_LIMIT_A.a[1].Till = 1;
    PLL_DSBLD_LIMIT = new TPLimit(PLL_DSBLD_LIMIT_A);

    Result = false;
    PllMul_Best = 0; PllDiv_Best = 0; LowPll_Best = 0; PrePll_Best = 0; // clear all vars
    SrcClock = 0; PLL = 0; BestDiff = 0; Diff = 0; BestPLL = 0;
    // Falls back to a 1:1 ratio with the PLL off and reports success when the model is not
    // initialised, the clock is -1, the speed mode is undefined or the CPU has no HighSystemClock
    // property.
    if ((IsCPUmodelInited == false) || (Clock == -1) || (FPE_Sts_PrjNode.SpeedMode == PEtypes.TSpeedModeEx.speedUNDEF) || (existsProperty("HighSystemClock") == false))
    {
      FMultVal = 1; FDivVal = 1; FPLL_Active = false;
      if (FPE_Sts_PrjNode.SpeedMode != PEtypes.TSpeedModeEx.speedUNDEF)
      {
        // The arrays are indexed by the speed mode ordinal, so they are cleared only when a speed
        // mode is defined.
        FExtraPLL_LowPwrDivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FExtraPLL_Predivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
      }
      Result = true;
      
    }
    else
    {
      // PLL selection is a boolean property whose name ends with the caption of the current speed
      // mode.
      PLLenabled = getBoolPropValue(new StringBuffer().append("PLLselect").append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString());
      if (PLLenabled)
      {
        // Requested values come from per-speed-mode text properties. A missing or non-numeric
        // value becomes -1, which the search below treats as allowing any value.
        PllMul_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("PE_PLLMultiply").toString()).toString(), -1);
        PllDiv_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("PE_PLLDivide").toString()).toString(), -1);
      }
      else
      {
        PllMul_Req = 1; // PllMul_Value - Prescaler Name PE_PLLMultiply with fixed value 1
        PllDiv_Req = 1; // PllDiv_Value - Prescaler Name PE_PLLDivide with fixed value 1
      }
      ij = new TInt4WijVar();
      // The predivider may be a device named Predivider or, only with the PLL enabled, REFDiv;
      // PredividerName stays empty when neither is found.
      ExistsPredivider = (searchDev("Predivider",ij));
      if (ExistsPredivider == false)
      {
        if (PLLenabled)
        {
          ExistsPredivider = (searchDev("REFDiv",ij));
          if (ExistsPredivider)
          {
            PredividerName.setLength(0); PredividerName.append("REFDiv");
          }
          else
          {
            PredividerName.setLength(0);
          }
        }
      }
      else
      {
          PredividerName.setLength(0); PredividerName.append("Predivider");
      }
      if (ExistsPredivider)
      {
        // The request is read under whichever name was found, so REFDiv uses its own property.
        PrePll_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append(PredividerName).toString()).toString(), -1);
      }
      else
      {
        PrePll_Req = 1; // PrePll_Value Prescaler PrePll_Name with fixed value 1
      }
      // The device position is saved now because the low-power divider search below reuses ij and
      // overwrites it.
      PrePLL_ii = ij.i; PrePLL_jj = ij.j;
      ExistsLowPowerDivider = (searchDev("LowPowerDivider",ij));
      if (ExistsLowPowerDivider)
      {
        LowPll_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("LowPowerDivider").toString()).toString(), -1);
        LowPowerDividerName.setLength(0); LowPowerDividerName.append("LowPowerDivider");
      }
      else
      {
        LowPll_Req = 1; // LowPll_Value := Prescaler 'LowPowerDivider' with fixed value 1
        LowPowerDividerName.setLength(0);
        // With the PLL disabled, a LimpDivider takes the place of a missing LowPowerDivider and
        // uses the same slot and array.
        if ((PLLenabled== false) && (ExistsLowPowerDivider== false))
        { // check for the LimpDivider
          ExistsLowPowerDivider = (searchDev("LimpDivider",ij));
          if (ExistsLowPowerDivider)
          {
            LowPll_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("LimpDivider").toString()).toString(), -1);
            LowPowerDividerName.setLength(0); LowPowerDividerName.append("LimpDivider");
          }
        }
      }

      LowPLL_ii = ij.i; LowPLL_jj = ij.j;
      ij.Destroy();
      // BestDiff starts far above any ordinary score, so the first evaluated combination normally
      // becomes the best.
      BestDiff = 1E30;  PllMul_Best = 0;     PllDiv_Best = 0;     LowPll_Best = 0;      PrePll_Best = 0;
      // Without matching entries in the CPU variant register list these bounds stay wide open, so
      // no penalty applies.
      RcmndFreqHzAfterPreDivMin = 0; RcmndFreqHzAfterPreDivMax = Integer.MAX_VALUE;
      RcmndFreqHzAfterPllMulMin = 0; RcmndFreqHzAfterPllMulMax = Integer.MAX_VALUE;
	  RcmndFreqHzSystemClkMax = Integer.MAX_VALUE;
      if (FCPU_variant_SpecRegList != null)
      {
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_INPUT_FREQ_HZ_MIN");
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
      // In low-clock mode the source is getClockLow divided by 1e3. SrcClock is compared directly
      // with Clock below, so both must be in the same unit.
      if (FSystemPresc.LowClock)
      {
        SrcClock = getClockLow() / 1e3;
      }
      else
      {
        SrcClock = getClock();
      }
      PrePll_Pocet = 0; LowPll_Pocet = 0; PllMul_Pocet = 0; PllDiv_Pocet = 0;
      // getPrescaler returns the allowed value ranges and, through the reference, how many ranges
      // there are. Each loop walks from getCurFrom to getCurTill, then moves to the next range
      // with incCurPos until that count reaches zero.
      if (ExistsPredivider)
      {
        SYSTEM_PLONGINT PrePll_PocetRef = new SYSTEM_PLONGINT(PrePll_Pocet);
        PrePll_PrscLimits = getPrescaler(PredividerName.toString(),PrePll_PocetRef,"",null);
        PrePll_Pocet = PrePll_PocetRef.val;
        PrePll_Value = (int)PrePll_PrscLimits.getCurFrom();
      }
      else
      {
        PrePll_PrscLimits = null; PrePll_Value = 1;
      }
	  // The outer loop runs over predivider values, and the nested loops cover the low-power
	  // divider, the PLL divide and the PLL multiply in that order. Without a predivider the loop
	  // runs once with value 1.
	  while (true)
      {
        // A positive request restricts scoring to that exact value, but the walk still steps over
        // every value in the ranges.
        if ((PrePll_Req <= 0) || (PrePll_Req == PrePll_Value))
        {
          if (ExistsLowPowerDivider)
          {
            SYSTEM_PLONGINT LowPll_PocetRef = new SYSTEM_PLONGINT(LowPll_Pocet);
            // The low-power limits are fetched again for each predivider value because the
            // previous pass advanced them with incCurPos and then destroyed them.
            LowPll_PrscLimits = getPrescaler(LowPowerDividerName.toString(),LowPll_PocetRef,"",null);
            LowPll_Pocet = LowPll_PocetRef.val;
            LowPll_Value = (int)LowPll_PrscLimits.getCurFrom();
          }
          else
          {
            LowPll_PrscLimits = null; LowPll_Value = 1;
          }
		
		  while (true)
          {
            if ((LowPll_Req <= 0) || (LowPll_Req == LowPll_Value))
            {
              if (PLLenabled)
              {
                SYSTEM_PLONGINT PllDiv_PocetRef = new SYSTEM_PLONGINT(PllDiv_Pocet);
                PllDiv_PrscLimits = getPrescaler("PE_PLLDivide",PllDiv_PocetRef,"",null);
                PllDiv_Pocet = PllDiv_PocetRef.val;
              }
              else
              {
                // another instance is needed, because incCurPos changes the current limits
                PllDiv_PrscLimits = new TPLimit(PLL_DSBLD_LIMIT.c); PllDiv_Pocet = 1;
              }
              // With the PLL on, an empty or null divide range means no combination is scored for
              // this low-power value.
              if ((PllDiv_Pocet > 0) && (PllDiv_PrscLimits != null))
              {
                PllDiv_Value = (int)PllDiv_PrscLimits.getCurFrom();
                while (true)
                {
                  if ((PllDiv_Req <= 0) || (PllDiv_Req == PllDiv_Value))
                  {
                    if (PLLenabled)
                    {
                      SYSTEM_PLONGINT PllMul_PocetRef = new SYSTEM_PLONGINT(PllMul_Pocet);
                      PllMul_PrscLimits = getPrescaler("PE_PLLMultiply",PllMul_PocetRef,"",null);
                      PllMul_Pocet = PllMul_PocetRef.val;
                    }
                    else
                    {
                      // another instance is needed, because incCurPos changes the current limits
                      PllMul_PrscLimits = new TPLimit(PLL_DSBLD_LIMIT.c); PllMul_Pocet = 1;
                    }
                    if ((PllMul_Pocet > 0) && (PllMul_PrscLimits != null))
                    {
                      PllMul_Value = (int)PllMul_PrscLimits.getCurFrom();
                      while (true)
                      {
                        if ((PllMul_Req <= 0) || (PllMul_Req == PllMul_Value))
                        {
                          // Example: source 8, Mul 24, Div 1, Low 1 and Pre 2 give 8*24/1/1/2 =
                          // 96.
                          PLL = SrcClock * PllMul_Value / PllDiv_Value / LowPll_Value / PrePll_Value;
                          if ((PLL > 0) && (PLL < 1e18))
                          {
                            // The error is scaled by 1e9 and the multiplier is subtracted, so
                            // among combinations with the same error the larger multiplier wins.
                            // For example, an exact match with Mul 24 scores -24 and beats an
                            // exact match with Mul 12, which scores -12.
                            Diff = Math.abs(PLL - Clock) * 1e9 - PllMul_Value;
                            // The intermediate frequencies are scaled by 1e6 before they are
                            // compared with the list limits. Each violation adds 1000, which
                            // equals an error of 1e-6 clock units, so a penalised exact match
                            // loses to an unpenalised one that is off by less than that.
                            if ((SrcClock / PrePll_Value * 1e6 < RcmndFreqHzAfterPreDivMin) || (SrcClock / PrePll_Value * 1e6 > RcmndFreqHzAfterPreDivMax)) Diff += 1000;
                            if ((SrcClock / PrePll_Value * PllMul_Value * 1e6 < RcmndFreqHzAfterPllMulMin) || (SrcClock / PrePll_Value * PllMul_Value * 1e6 > RcmndFreqHzAfterPllMulMax)) Diff += 1000;
                            // Going over the system-clock maximum after the multiplier costs 2000,
                            // and this is checked only when a predivider exists.
                            if (ExistsPredivider && ((SrcClock / PrePll_Value * PllMul_Value * 1e6) > RcmndFreqHzSystemClkMax)) Diff += 2000;
                            // The strict comparison keeps the earliest combination when two score
                            // the same.
                            if (Diff < BestDiff)
                            {
                              BestDiff = Diff;
                              PllMul_Best = PllMul_Value;
                              PllDiv_Best = PllDiv_Value;
                              LowPll_Best = LowPll_Value;
                              PrePll_Best = PrePll_Value;
                              BestPLL = PLL;
							
                            }
                          }
                        }
                        // Steps to the next multiplier value. At the end of a range it moves to
                        // the next range, and it leaves the loop once all ranges are used.
                        if (PllMul_Value < PllMul_PrscLimits.getCurTill()) PllMul_Value+=1;
                        else
                        {
                          PllMul_Pocet+=-1;
                          if (PllMul_Pocet == 0) break;
                          else
                          {
                            PllMul_PrscLimits.incCurPos();
                            PllMul_Value = (int)PllMul_PrscLimits.getCurFrom();
                          }
                        }
                      }
                      // The multiplier limits are freed here and fetched again for the next
                      // divider value.
                      PllMul_PrscLimits.Destroy();
                    }
                  }
                  // Same stepping as the multiplier loop, one level up.
                  if (PllDiv_Value < PllDiv_PrscLimits.getCurTill()) PllDiv_Value+=1;
                  else
                  {
                    PllDiv_Pocet+=-1;
                    if (PllDiv_Pocet == 0) break;
                    else
                    {
                      PllDiv_PrscLimits.incCurPos();
                      PllDiv_Value = (int)PllDiv_PrscLimits.getCurFrom();
                    }
                  }
                }
                PllDiv_PrscLimits.Destroy();
              }
			
            }
			
            if (ExistsLowPowerDivider)
            {
              // Same stepping for the low-power divider. Without one, the loop body runs only
              // once.
              if (LowPll_Value < LowPll_PrscLimits.getCurTill())
			  LowPll_Value+=1;
              else
              {
                LowPll_Pocet+=-1;
                if (LowPll_Pocet == 0) break;
                else
                {
                  LowPll_PrscLimits.incCurPos();
                  LowPll_Value = (int)LowPll_PrscLimits.getCurFrom();
                }
              }
            }
            else break;
          }
          // LowPll_PrscLimits is null when there is no low-power divider, hence the check.
          if (LowPll_PrscLimits != null) LowPll_PrscLimits.Destroy();
		 
        }
        if (ExistsPredivider)
        {
          // Same stepping for the predivider; the outer loop ends after one pass when none exists.
          if (PrePll_Value < PrePll_PrscLimits.getCurTill()) 
		  PrePll_Value+=1;
          else
          {
            PrePll_Pocet+=-1;
            if (PrePll_Pocet == 0) break;
            else
            {
              PrePll_PrscLimits.incCurPos();
              PrePll_Value = (int)PrePll_PrscLimits.getCurFrom();
            }
          }
        }
        else break;
      }
		
      // The best combination is accepted only when its clock lies within Precision of the request.
      // The penalties affect which combination is chosen but never reject it on their own.
      if ((PllMul_Best > 0) && (PllDiv_Best > 0) && (LowPll_Best > 0) && (Math.abs(BestPLL - Clock) <= Precision))
      {
        FMultVal = PllMul_Best;   // Clock multiplier LongInt
        FDivVal = PllDiv_Best;    // Clock divisor LongInt
        FExtraPLL_LowPwrDivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] = LowPll_Best;
        FExtraPLL_Predivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] = PrePll_Best;
        FPLL_Active = true;
        Result = true;
      }
      else
      {
        // On failure the ratio returns to 1:1 and both extra dividers are stored as 0, so
        // getPLLclock does not apply them.
        FMultVal = 1;            // Clock multiplier LongInt
        FDivVal = 1;             // Clock divisor LongInt
        FExtraPLL_LowPwrDivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FExtraPLL_Predivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;  // nothing found
        FPLL_Active = false;
        Result = false;
      }
      // The chosen divider, or 0 after a failed search, becomes the fixed value of the device
      // found earlier, and the prescaler is marked as fixed in the code.
      if (ExistsLowPowerDivider)
      {
         ((TPrescalerDevice)FDevices.a[LowPLL_ii].a[LowPLL_jj]).setFixedVal(FExtraPLL_LowPwrDivider[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
         setSharedPrescalerFixedInTheCode(LowPowerDividerName.toString(),true,true);
      }
      if (ExistsPredivider)
      {
         ((TPrescalerDevice)FDevices.a[PrePLL_ii].a[PrePLL_jj]).setFixedVal(FExtraPLL_Predivider[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
         setSharedPrescalerFixedInTheCode(PredividerName.toString(),true,true);
      }
     if (PLLenabled)
    {
      // The PLL divide and multiply devices are looked up by name and fixed to the stored divisor
      // and multiplier; a missing device is reported as an internal error.
      ij = new TInt4WijVar();
      try
      {
        if ((searchDev("PE_PLLDivide",ij)) == true) ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).setFixedVal(FDivVal);
        else addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("PLL Prescaler not found: ").append("PE_PLLDivide").toString());
      }
      catch (Exception _e)
      {
        // Exceptions are swallowed here, and the stack trace is printed only in debug mode.
        if (PEDebug.isFSLdebug())
          _e.printStackTrace();
      }
      try
      {
        if ((searchDev("PE_PLLMultiply",ij)) == true) ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).setFixedVal(FMultVal);
        else addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("PLL Prescaler not found: ").append("PE_PLLMultiply").toString());
      }
        catch (Exception _e)
      {
        if (PEDebug.isFSLdebug())
          _e.printStackTrace();
      }
      ij.Destroy();
    }
  }
  // This runs on both paths, so the adjusted main prescaler clock follows whatever settings were
  // just stored.
  setActMainPrescAdjustedClk(getSystemClock() / 1e6);
	// The predivider limits are used for the whole search, so they are freed only here.
	if (PrePll_PrscLimits!=null)PrePll_PrscLimits.Destroy();
  PLL_DSBLD_LIMIT.Destroy();
  PLL_DSBLD_LIMIT_A.Destroy();
  return Result;
  }

  /**
     <br>Calculates and returns usable PLL clock value
  */
  public double getPLLclock()
  {
    double rslt;
    double RoundPLL;

    // Returns 0 before the CPU model is initialised.
    if (!IsCPUmodelInited)
    {
      return 0.0;
    }
    rslt = super.getPLLclock();
    if (FSystemPresc.LowClock)
    {
      // In low-clock mode the value is rounded to four decimals and the rounded value is kept only
      // if it is a whole number. For example, 47.99999 becomes 48.0, while 47.5 stays unchanged.
      RoundPLL = ((SYSTEM.Round(rslt * 10000.0)) / 10000.0);
      if (SYSTEM.Frac(RoundPLL) == 0.0)
      {
        rslt = RoundPLL;             // round int
      }
    }
    // Divides by the low-power divider and the predivider stored for the current speed mode and
    // skips a 0 entry. For example, 96 with stored dividers 2 and 1 gives 48.
    if (FPE_Sts_PrjNode.SpeedMode != PEtypes.TSpeedModeEx.speedUNDEF)
    {
      if (FExtraPLL_LowPwrDivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] > 0)
      {
        rslt /= (double)FExtraPLL_LowPwrDivider[FPE_Sts_PrjNode.SpeedMode.ordinal()];
      }
      if (FExtraPLL_Predivider[FPE_Sts_PrjNode.SpeedMode.ordinal()] > 0)
      {
        rslt /= (double)FExtraPLL_Predivider[FPE_Sts_PrjNode.SpeedMode.ordinal()];
      }
    }
    return rslt;
  }

}
