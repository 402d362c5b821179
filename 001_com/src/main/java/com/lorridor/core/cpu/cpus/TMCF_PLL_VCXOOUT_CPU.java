/*
 * Chooses PLL settings for a CPU whose clock path has three extra dividers besides the PLL divider
 * and multiplier, and reports the resulting clock. setPLLclock reads requested values from
 * properties prefixed with the speed mode name and scores every allowed combination of the five
 * prescalers against the target clock. It stores the winner in FMultVal, FDivVal and the three
 * per-speed-mode arrays, then fixes the matching prescaler devices to those values. getPLLclock
 * later divides the inherited PLL clock by the stored extra dividers, so it relies on setPLLclock
 * having run for the current speed mode.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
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
   * Chosen VCXOOUTDiv value per speed mode, indexed by SpeedMode ordinal; 0 means no setting was
   * found or the PLL is off, and getPLLclock ignores entries of 0 or 1.
   */
  public int[] /*static(3)*/ FExtraPLL_VCXOOUTDiv;
  public int[] /*static(3)*/ FExtraPLL_CPUDiv;
  public int[] /*static(3)*/ FExtraPLL_CRSELDiv;

  public void _init()
  {
    if(_init_called) return;
    super._init();
    // Each array has three slots, one per speed-mode ordinal; _copy copies exactly three entries,
    // so these sizes and the copies must change together.
    FExtraPLL_VCXOOUTDiv = new int[3];
    FExtraPLL_CPUDiv = new int[3];
    FExtraPLL_CRSELDiv = new int[3];
  }
  public TMCF_PLL_VCXOOUT_CPU()
  {
    _init();
  }
  public void _copy(TMCF_PLL_VCXOOUT_CPU origin)
  {
    super._copy(origin);
    System.arraycopy(origin.FExtraPLL_VCXOOUTDiv, 0, FExtraPLL_VCXOOUTDiv, 0, 3);
    System.arraycopy(origin.FExtraPLL_CPUDiv, 0, FExtraPLL_CPUDiv, 0, 3);
    System.arraycopy(origin.FExtraPLL_CRSELDiv, 0, FExtraPLL_CRSELDiv, 0, 3);
  }
  public Object _clone()
  {
    TMCF_PLL_VCXOOUT_CPU dest = new TMCF_PLL_VCXOOUT_CPU();
    dest._copy(this);
    return dest;
  }
   public TMCF_PLL_VCXOOUT_CPU(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean)
  {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
  }
   public TMCF_PLL_VCXOOUT_CPU(StringBuffer CompName,TPE_Sts PE_Sts)
  {
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
    // Unlike the NoBean constructor, this one sets FPLLMulAll, which setPLLclock multiplies into
    // the source clock and divides back out for the PLL input range check.
    FPLLMulAll = 2;
  }
  /**
   * Returns true when a combination was found or the PLL is not in use, and false when the search
   * left the multiplier, PLL divider or CPU divider at 0.
   */
  public boolean setPLLclock(double Clock,double Precision)
  {
    boolean Result;
    int PllMul_Value,PllDiv_Value,CpuPll_Value,VcxPll_Value,CrsPll_Value,PllMul_Best,PllDiv_Best,CpuPll_Best,VcxPll_Best=0,CrsPll_Best=0,PllMul_Req,PllDiv_Req,CpuPll_Req,VcxPll_Req=0,CrsPll_Req=0;
PllMul_Value = PllDiv_Value = CpuPll_Value = VcxPll_Value = CrsPll_Value = PllMul_Best = PllDiv_Best = CpuPll_Best = VcxPll_Best = CrsPll_Best = PllMul_Req = PllDiv_Req = CpuPll_Req = VcxPll_Req = CrsPll_Req = 0;
    int TmpInd,RcmndFreqHzAfterPllMulMin,RcmndFreqHzAfterPllMulMax,RcmndFreqHzAfterCRSelDivMin,RcmndFreqHzAfterCRSelDivMax;
TmpInd = RcmndFreqHzAfterPllMulMin = RcmndFreqHzAfterPllMulMax = RcmndFreqHzAfterCRSelDivMin = RcmndFreqHzAfterCRSelDivMax = 0;
    double SrcClock,PLL,BestDiff,Diff;
SrcClock = PLL = BestDiff = Diff = 0.0d;
    TPLimit CrsPll_PrscLimits,VcxPll_PrscLimits,CpuPll_PrscLimits,PllMul_PrscLimits,PllDiv_PrscLimits;
CrsPll_PrscLimits = VcxPll_PrscLimits = CpuPll_PrscLimits = PllMul_PrscLimits = PllDiv_PrscLimits = null;
    int CrsPll_Pocet,VcxPll_Pocet,CpuPll_Pocet,PllMul_Pocet,PllDiv_Pocet,VcxPLL_ii,VcxPLL_jj,CpuPLL_ii,CpuPLL_jj,CrsPLL_ii,CrsPLL_jj;
CrsPll_Pocet = VcxPll_Pocet = CpuPll_Pocet = PllMul_Pocet = PllDiv_Pocet = VcxPLL_ii = VcxPLL_jj = CpuPLL_ii = CpuPLL_jj = CrsPLL_ii = CrsPLL_jj = 0;
    TInt4WijVar ij;
ij = null;
    Result = false;
    // The search runs only when the model is initialised, a target clock is given (-1 means none),
    // a speed mode is set, HighSystemClock exists and the PLLselect property for this mode is
    // true; otherwise the else branch switches the PLL off.
    if (IsCPUmodelInited && (Clock != -1) && (FPE_Sts_PrjNode.SpeedMode != PEtypes.TSpeedModeEx.speedUNDEF) && existsProperty("HighSystemClock") && 
      getBoolPropValue(new StringBuffer().append("PLLselect").append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString()))
    {
      // Text that is not an integer becomes -1, which like 0 leaves that prescaler free in the
      // search; a positive value pins it.
      PllMul_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("PE_PLLMultiply").toString()).toString(),-1);
      PllDiv_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("PE_PLLDivide").toString()).toString(),-1);
      ij = new TInt4WijVar();
      // searchDev fills ij with the device's two indices into FDevices; they are saved per divider
      // because ij is reused, and are needed later to fix the chosen values.
      if (! searchDev("VCXOOUTDiv",ij) )
        DelphiSystem.Assert(false , new StringBuffer().append("PLL divider not found: ").append("VCXOOUTDiv").toString());
      VcxPLL_ii = ij.i;
      VcxPLL_jj = ij.j;
      VcxPll_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("VCXOOUTDiv").toString()).toString(),-1);
      if (! searchDev("CPUDiv",ij) )
        DelphiSystem.Assert(false , new StringBuffer().append("PLL divider not found: ").append("CPUDiv").toString());
      CpuPLL_ii = ij.i;
      CpuPLL_jj = ij.j;
      CpuPll_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("CPUDiv").toString()).toString(),-1);
      if (! searchDev("CRSELDiv",ij) )
        DelphiSystem.Assert(false , new StringBuffer().append("PLL divider not found: ").append("CRSELDiv").toString());
      CrsPLL_ii = ij.i;
      CrsPLL_jj = ij.j;
      CrsPll_Req = SysUtils.StrToIntDef(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("CRSELDiv").toString()).toString(),-1);
      ij.Destroy();
      // The start score lies far above typical scores, so the first scored combination becomes the
      // best one.
      BestDiff = 1e30d;
      PllMul_Best = PllDiv_Best = CpuPll_Best = CrsPll_Best = VcxPll_Best = 0;
      RcmndFreqHzAfterCRSelDivMin = RcmndFreqHzAfterPllMulMin = 0;
      // Without the spec-list entries, the bounds span 0 to 0x7FFFFFFF, so the range checks add no
      // penalty inside that span.
      RcmndFreqHzAfterCRSelDivMax = RcmndFreqHzAfterPllMulMax = 0x7FFFFFFF;
      if (FCPU_variant_SpecRegList != null)
      {
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_INPUT_FREQ_HZ_MIN");
        if (TmpInd >= 0)
          RcmndFreqHzAfterCRSelDivMin = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_INPUT_FREQ_HZ_MAX");
        if (TmpInd >= 0)
          RcmndFreqHzAfterCRSelDivMax = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MIN");
        if (TmpInd >= 0)
          RcmndFreqHzAfterPllMulMin = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        TmpInd = FCPU_variant_SpecRegList.indexOfName("PLL_MULT_OUTPUT_FREQ_HZ_MAX");
        if (TmpInd >= 0)
          RcmndFreqHzAfterPllMulMax = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
      }
      // In low-clock mode the source is getClockLow() divided by 1000; every candidate frequency
      // below derives from this value times FPLLMulAll.
      if (FSystemPresc.LowClock)
        SrcClock = getClockLow() / 1000.0;
      else
        SrcClock = getClock();
      SrcClock *= FPLLMulAll;
      // Try every combination of the dividers and the multiplier; requested (fixed) values restrict the search
      {SYSTEM_PLONGINT tempVar = new SYSTEM_PLONGINT(CrsPll_Pocet);
        // getPrescaler returns the allowed values as Pocet ranges; each loop walks the current
        // range from getCurFrom to getCurTill, then incCurPos moves to the next range, and the
        // limits are destroyed once Pocet reaches 0.
        try{CrsPll_PrscLimits = getPrescaler("CRSELDiv",tempVar,"",null);
        }
        finally {
          CrsPll_Pocet =
            tempVar.val;
        }};
      CrsPll_Value = (int)(CrsPll_PrscLimits.getCurFrom());
      // Inner limits are fetched again for every outer value because the inner loop destroys its
      // limits when they run out.
      while (true)
      {
        // A pinned request still steps through every value of the range, but only the matching
        // value goes on to the inner loops.
        if ((CrsPll_Req <= 0) || (CrsPll_Req == CrsPll_Value))
        {
          {SYSTEM_PLONGINT tempVar = new SYSTEM_PLONGINT(VcxPll_Pocet);
            try{VcxPll_PrscLimits = getPrescaler("VCXOOUTDiv",tempVar,"",null);
            }
            finally {
              VcxPll_Pocet =
                tempVar.val;
            }};
          VcxPll_Value = (int)(VcxPll_PrscLimits.getCurFrom());
          while (true)
          {
            if ((VcxPll_Req <= 0) || (VcxPll_Req == VcxPll_Value))
            {
              {SYSTEM_PLONGINT tempVar = new SYSTEM_PLONGINT(CpuPll_Pocet);
                try{CpuPll_PrscLimits = getPrescaler("CPUDiv",tempVar,"",null);
                }
                finally {
                  CpuPll_Pocet =
                    tempVar.val;
                }};
              CpuPll_Value = (int)(CpuPll_PrscLimits.getCurFrom());
              while (true)
              {
                if ((CpuPll_Req <= 0) || (CpuPll_Req == CpuPll_Value))
                {
                  {SYSTEM_PLONGINT tempVar = new SYSTEM_PLONGINT(PllDiv_Pocet);
                    try{PllDiv_PrscLimits = getPrescaler("PE_PLLDivide",tempVar,"",null);
                    }
                    finally {
                      PllDiv_Pocet =
                        tempVar.val;
                    }};
                  // The PLL divider and multiplier are skipped when getPrescaler gives no ranges
                  // or null; no candidate is then scored on that path, and the bests can stay 0.
                  if ((PllDiv_Pocet > 0) && (PllDiv_PrscLimits != null))
                  {
                    PllDiv_Value = (int)(PllDiv_PrscLimits.getCurFrom());
                    while (true)
                    {
                      if ((PllDiv_Req <= 0) || (PllDiv_Req == PllDiv_Value))
                      {
                        {SYSTEM_PLONGINT tempVar = new SYSTEM_PLONGINT(PllMul_Pocet);
                          try{PllMul_PrscLimits = getPrescaler("PE_PLLMultiply",tempVar,"",null);
                          }
                          finally {
                            PllMul_Pocet =
                              tempVar.val;
                          }};
                        if ((PllMul_Pocet > 0) && (PllMul_PrscLimits != null))
                        {
                          PllMul_Value = (int)(PllMul_PrscLimits.getCurFrom());
                          while (true)
                          {
                            if ((PllMul_Req <= 0) || (PllMul_Req == PllMul_Value))
                            {
                              // Example: source 8, CRSEL 1, multiplier 12, PLL divider 2, VCXO 1,
                              // CPU 2 gives 8/1*12/2/1/2 = 24.
                              PLL = SrcClock / (double)(CrsPll_Value) * PllMul_Value / PllDiv_Value / VcxPll_Value / CpuPll_Value;
                              // Excludes zero or negative results and the infinity produced by a
                              // zero divider.
                              if ((PLL > 0.0d) && (PLL < 1e18d))
                              {
                                // Among equal errors a higher multiplier wins
                                Diff = Math.abs(PLL - Clock) * 1e9d - PllMul_Value;
                                // Penalize combinations outside the recommended PLL frequency ranges
                                if (((SrcClock / (double)(CrsPll_Value) / PllDiv_Value / FPLLMulAll * 1e6d) < RcmndFreqHzAfterCRSelDivMin) || ((SrcClock / (double)(CrsPll_Value) / PllDiv_Value / FPLLMulAll * 1e6d) > RcmndFreqHzAfterCRSelDivMax))
                                  Diff += 1000;
                                // The check above tests the PLL input (the source after CRSEL and
                                // the PLL divider, with FPLLMulAll taken back out), and this one
                                // tests the multiplier output; both are scaled by 1e6 before being
                                // compared with the spec-list bounds.
                                if (((SrcClock / (double)(CrsPll_Value) / PllDiv_Value * PllMul_Value * 1e6d) < RcmndFreqHzAfterPllMulMin) || ((SrcClock / (double)(CrsPll_Value) / PllDiv_Value * PllMul_Value * 1e6d) > RcmndFreqHzAfterPllMulMax))
                                  Diff += 1000;
                                // A penalty of 1000 outweighs an error of up to 1e-6: an exact but
                                // out-of-range match with multiplier 8 scores 992, while an
                                // in-range candidate off by 5e-7 with multiplier 4 scores 496 and
                                // wins. The strict < keeps the earliest of equal scores.
                                if (Diff < BestDiff)
                                {
                                  BestDiff = Diff;
                                  PllMul_Best = PllMul_Value;
                                  PllDiv_Best = PllDiv_Value;
                                  VcxPll_Best = VcxPll_Value;
                                  CpuPll_Best = CpuPll_Value;
                                  CrsPll_Best = CrsPll_Value;
                                }
                              }
                            }
                            if (PllMul_Value < PllMul_PrscLimits.getCurTill())
                              PllMul_Value++;
                            else
                            { PllMul_Pocet--;
                              if (PllMul_Pocet == 0)
                              { PllMul_PrscLimits.Destroy();
                                break;
                              }
                              else
                              { PllMul_PrscLimits.incCurPos();
                                PllMul_Value = (int)(PllMul_PrscLimits.getCurFrom());
                              }
                            }
                          }
                        }
                      }
                      if (PllDiv_Value < PllDiv_PrscLimits.getCurTill())
                        PllDiv_Value++;
                      else
                      { PllDiv_Pocet--;
                        if (PllDiv_Pocet == 0)
                        { PllDiv_PrscLimits.Destroy();
                          break;
                        }
                        else
                        { PllDiv_PrscLimits.incCurPos();
                          PllDiv_Value = (int)(PllDiv_PrscLimits.getCurFrom());
                        }
                      }
                    }
                  }
                }
                if (CpuPll_Value < CpuPll_PrscLimits.getCurTill())
                  CpuPll_Value++;
                else
                { CpuPll_Pocet--;
                  if (CpuPll_Pocet == 0)
                  { CpuPll_PrscLimits.Destroy();
                    break;
                  }
                  else
                  { CpuPll_PrscLimits.incCurPos();
                    CpuPll_Value = (int)(CpuPll_PrscLimits.getCurFrom());
                  }
                }
              }
            }
            if (VcxPll_Value < VcxPll_PrscLimits.getCurTill())
              VcxPll_Value++;
            else
            { VcxPll_Pocet--;
              if (VcxPll_Pocet == 0)
              { VcxPll_PrscLimits.Destroy();
                break;
              }
              else
              { VcxPll_PrscLimits.incCurPos();
                VcxPll_Value = (int)(VcxPll_PrscLimits.getCurFrom());
              }
            }
          }
        }
        if (CrsPll_Value < CrsPll_PrscLimits.getCurTill())
          CrsPll_Value++;
        else
        { CrsPll_Pocet--;
          if (CrsPll_Pocet == 0)
          { CrsPll_PrscLimits.Destroy();
            break;
          }
          else
          { CrsPll_PrscLimits.incCurPos();
            CrsPll_Value = (int)(CrsPll_PrscLimits.getCurFrom());
          }
        }
      }
      // Success needs a nonzero multiplier, PLL divider and CPU divider; the CRSEL and VCXO bests
      // are not checked here.
      if ((PllMul_Best > 0) && (PllDiv_Best > 0) && (CpuPll_Best > 0))
      {
        FMultVal = PllMul_Best;
        FDivVal = PllDiv_Best;
        FExtraPLL_CPUDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = CpuPll_Best;
        FExtraPLL_VCXOOUTDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = VcxPll_Best;
        FExtraPLL_CRSELDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = CrsPll_Best;
        FPLL_Active = true;
        Result = true;
      }
      else
      {
        // With no usable combination, the PLL is marked inactive at a 1:1 ratio and this mode's
        // extra dividers are cleared to 0.
        FMultVal = 1;
        FDivVal = 1;
        FExtraPLL_CPUDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FExtraPLL_VCXOOUTDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FExtraPLL_CRSELDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FPLL_Active = false;
        Result = false;
      }
      ((TPrescalerDevice) FDevices.a[CrsPLL_ii].a[CrsPLL_jj]).setFixedVal(FExtraPLL_CRSELDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
      // Each extra divider device, found through the indices saved during the lookup, is fixed to
      // the value stored for this mode and then marked as a shared prescaler fixed in the code.
      setSharedPrescalerFixedInTheCode("CRSELDiv",true,true);
      ((TPrescalerDevice) FDevices.a[CpuPLL_ii].a[CpuPLL_jj]).setFixedVal(FExtraPLL_CPUDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
      setSharedPrescalerFixedInTheCode("CPUDiv",true,true);
      ((TPrescalerDevice) FDevices.a[VcxPLL_ii].a[VcxPLL_jj]).setFixedVal(FExtraPLL_VCXOOUTDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
      setSharedPrescalerFixedInTheCode("VCXOOUTDiv",true,true);
      // The PLL divider and multiplier devices are looked up again. A missing device is recorded
      // as an internal error, and an exception is printed only in debug mode, so the steps that
      // follow still run.
      ij = new TInt4WijVar();
      try
      {
        if(searchDev("PE_PLLDivide",ij))
          ((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).setFixedVal(FDivVal);
        else
          addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer().append("PLL Prescaler not found: ").append("PE_PLLDivide").toString());
      } catch(Exception e) 
      { if(PEDebug.isFSLdebug()) 
        e.printStackTrace();
      }
      try
      {
        if(searchDev("PE_PLLMultiply",ij))
          ((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).setFixedVal(FMultVal);
        else
          addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer().append("PLL Prescaler not found: ").append("PE_PLLMultiply").toString());
      } catch(Exception e) 
      { if(PEDebug.isFSLdebug()) 
        e.printStackTrace();
      }
      ij.Destroy();
    }
	else
    {
      // PLL not in use: the ratio is 1:1, and the extra dividers are cleared only when a speed
      // mode exists to index them; this case counts as success.
      FMultVal = 1;
      FDivVal = 1;
      FPLL_Active = false;
      if(FPE_Sts_PrjNode.SpeedMode != PEtypes.TSpeedModeEx.speedUNDEF)
      {
        FExtraPLL_CPUDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FExtraPLL_VCXOOUTDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
        FExtraPLL_CRSELDiv [FPE_Sts_PrjNode.SpeedMode.ordinal()] = 0;
      }
      Result = true;
    }
    // Runs on every path, so the adjusted main prescaler clock follows the settings just stored.
    setActMainPrescAdjustedClk(getSystemClock() / 1e6d);
    return Result;
  }
  
  /**
   * Returns 0 before the model is initialised; otherwise it takes the inherited PLL clock and
   * divides it by the extra dividers stored for the current speed mode.
   */
  public double getPLLclock()
  {
    double Result;
    double RoundPLL;
RoundPLL = 0.0d;
    Result = 0.0d;
    if(! IsCPUmodelInited )
    { Result = 0.0d;
      return Result;
    }
    Result = super.getPLLclock();
    if (FSystemPresc.LowClock)
    {
      // In low-clock mode, a value within 0.00005 of a whole number snaps to it: 47.99999 rounds
      // to 48.0 and is used, while 47.5 keeps its own value.
      RoundPLL = SYSTEM.Round(Result*10000)/10000.0;
      if (SYSTEM.Frac(RoundPLL)==0)
        Result = RoundPLL;
    }
    if( FPE_Sts_PrjNode.SpeedMode != PEtypes.TSpeedModeEx.speedUNDEF )
    {
      // Dividers of 0 (unset) or 1 are skipped, which also avoids dividing by zero; for example,
      // 96 with CRSEL 2, CPU 1 and VCXO 3 gives 96/2/3 = 16.
      if (FExtraPLL_CRSELDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()] > 1)
        Result /= FExtraPLL_CRSELDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()];
      if (FExtraPLL_CPUDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()] > 1)
        Result /= FExtraPLL_CPUDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()];
      if (FExtraPLL_VCXOOUTDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()] > 1)
        Result /= FExtraPLL_VCXOOUTDiv[FPE_Sts_PrjNode.SpeedMode.ordinal()];
    }
    return Result;
  }
}
