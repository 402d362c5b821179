/*
 * Adds a post-divider prescaler stage on top of the inherited PLL setup. setPLLclock tries
 * prescaler values and asks the base class for Clock multiplied by each one. It sorts each
 * successful result as valid or invalid by the VCO minimum and the reference-frequency limits read
 * from the CPU variant's special registers, then reapplies the best valid value, or else the best
 * invalid one. The chosen value is kept per speed mode in FPostDivPrescValue, and getPLLclock
 * divides by it. The reference limits that setPLLclock stores are later used by evaluatePLLClock
 * to penalize candidates.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMC9S12X_ECRGPLL extends TMC9S12X
{
  /**
   * Holds one entry per TSpeedMode; 0 means no prescaler has been chosen, and getPLLclock then
   * returns the base clock unchanged.
   */
  int []FPostDivPrescValue;
  /**
   * Set by setPLLclock; FMaxRefHz stays 0 until then, which disables the check in
   * evaluatePLLClock.
   */
  int FMinRefHz;
  int FMaxRefHz;

  @Override
  public void _init() {
    if (_init_called) return;
    super._init();
    FPostDivPrescValue = new int[Types.TSpeedMode.values().length];
  }
  public TMC9S12X_ECRGPLL () { _init(); }
  public void _copy (TMC9S12X_ECRGPLL _origin)
  {
    super._copy(_origin);
    // Both arrays must already have been allocated by _init with the TSpeedMode length.
    System.arraycopy(_origin.FPostDivPrescValue, 0, FPostDivPrescValue, 0, Types.TSpeedMode.values().length);
    FMinRefHz = _origin.FMinRefHz;
    FMaxRefHz = _origin.FMaxRefHz;
   } // _copy

  @Override
  public Object _clone() { 
    TMC9S12X_ECRGPLL dest = new TMC9S12X_ECRGPLL();  
    dest._copy(this);
    return dest;
  } // _clone()
  
  public TMC9S12X_ECRGPLL(java.lang.String CompName,TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public TMC9S12X_ECRGPLL(java.lang.String CompName,TPE_Sts PE_Sts,int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
   	_init();
  }

@Override
  public double evaluatePLLClock(double ReqClock, long Mult, long Divi) {
    double Result = 0.0;
    double ActClockHz = 0.0;
    
    Result = super.evaluatePLLClock(ReqClock, Mult, Divi);
    // Ref. Freq check
    if (FMaxRefHz > 0)
    {
       // For example, an 8 MHz input with Divi 4 gives a 2 MHz reference; if that falls outside
       // FMinRefHz to FMaxRefHz, 1000 is added to the base score.
       ActClockHz = getClock() * 1e6;
      if ((ActClockHz / Divi < FMinRefHz) ||  (ActClockHz / Divi > FMaxRefHz))
        Result = Result + 1000;    
    }
      
    return Result;
  }

  @Override
  public boolean setPLLclock(double Clock, double Precision) {
    boolean Result = false;
    String PrescReqStr = "";
    int TmpInd;
    int Pocet;
    double Diff;
    int TryPresc, TryPresc_ValidLowLimit, TryPresc_InvalidLowLimit;
    double Diff_ValidLowLimit, Diff_InvalidLowLimit;
    TPLimit Limits;
    int MinVcoHz;
    double ActClockHz;
    boolean PrscExists;

    TryPresc = 1;
    TryPresc_ValidLowLimit = -1;
    Diff_ValidLowLimit = 1e60;
    TryPresc_InvalidLowLimit = -1;
    Diff_InvalidLowLimit = 1e60;
    Limits = null;
    
    Pocet = 1;

    // These defaults keep the checks permissive when the special registers are missing: the
    // reference minimum is 0 and the maximum is Integer.MAX_VALUE.
    MinVcoHz = 32000000; // default
    FMinRefHz = 0;
    FMaxRefHz = Integer.MAX_VALUE;
    ActClockHz = getClock() * 1e6;
    PrscExists = searchDev("POSTDIVPrescaler") != null;

    if (PrscExists) {
      if ((Clock > 0) && (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF)) {
        PrescReqStr = getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()] + "POSTDIV");
        // An empty or "Auto select" property searches the prescaler's ranges: Pocet receives the
        // range count and TryPresc starts at the first lower bound. A specified value is tried
        // alone because Limits stays null, and text that cannot be parsed falls back to 1.
        if ((PrescReqStr.length() == 0) || "Auto select".contentEquals(PrescReqStr)) {
          // Presc is "Auto select"
          SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
          Limits = getPrescaler("POSTDIVPrescaler", pocetRef, "", null);
          Pocet = pocetRef.val;
          if ((Pocet == 0) || (Limits == null)) {
            DelphiSystem.Assert(false, "TMC9S12X_ECRGPLL.setPLLclock: (Pocet > 0) and (Limits <> nil)");
          }
          // set init divider
          TryPresc = (int) Limits.getCurFrom();
        }
        else // Presc is specified
        {
          // Use specified value
          TryPresc = SysUtils.StrToIntDef(PrescReqStr, 1);
        }
      }

      if (FCPU_variant_SpecRegList != null) {
        TmpInd = FCPU_variant_SpecRegList.indexOfName("CRG_Fvco_min_Hz");
        if (TmpInd >= 0)
          MinVcoHz = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        else if (PEDebug.isFSLdebug())
          addError(PEtypes.TErrorType.errINTERNAL, "{{HIDDEN}} special register PE_SPEC_CRG_Fvco_min_Hz not found in CPU variant");

        TmpInd = FCPU_variant_SpecRegList.indexOfName("CRG_Fref_min_Hz");
        if (TmpInd >= 0)
           FMinRefHz = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        else if (PEDebug.isFSLdebug())
          addError(PEtypes.TErrorType.errINTERNAL, "{{HIDDEN}} special register PE_SPEC_CRG_Fref_min_Hz not found in CPU variant");

        TmpInd = FCPU_variant_SpecRegList.indexOfName("CRG_Fref_max_Hz");
        if (TmpInd >= 0)
          FMaxRefHz = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        else if (PEDebug.isFSLdebug())
          addError(PEtypes.TErrorType.errINTERNAL, "{{HIDDEN}} special register PE_SPEC_CRG_Fref_max_Hz not found in CPU variant");
      }
    }
    else if (PEDebug.isFSLdebug()) {
      addError(PEtypes.TErrorType.errINTERNAL, "{{HIDDEN}} Prescaler not found in CPUDB: POSTDIVPrescaler");
    }

    while (Pocet > 0) {
      // For example, Clock 16 with TryPresc 2 asks the base for 32, with the precision also
      // doubled.
      Result = super.setPLLclock((Clock * (TryPresc)), Precision * (TryPresc));
      if (Result) {
        if (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF) {
          FPostDivPrescValue[peSts.SpeedMode.ordinal()] = TryPresc;
        }

        // getPLLclock divides by the FPostDivPrescValue just stored, so Diff is measured in the
        // requested units; with an undefined speed mode, no division happens.
        Diff = Math.abs(getPLLclock() - Clock);

        // check VCO min. and reference frequency limits
        if ((Clock > 0) && (FDivVal > 0) && (
                 ((getPLLclock() * (TryPresc) * 1e6 < MinVcoHz) ||
                 (ActClockHz / FDivVal < FMinRefHz) ||
                 (ActClockHz / FDivVal > FMaxRefHz)))
           ) {
          // A candidate lands here when getPLLclock * TryPresc * 1e6 is below MinVcoHz or the
          // reference is out of limits; for example, 16 MHz with TryPresc 1 gives 16e6, which is
          // below the default 32e6.
          if (Diff < Diff_InvalidLowLimit) {
            Diff_InvalidLowLimit = Diff;
            TryPresc_InvalidLowLimit = TryPresc;
          }
        }
        else {
          if (Diff < Diff_ValidLowLimit) {
            Diff_ValidLowLimit = Diff;
            TryPresc_ValidLowLimit = TryPresc;
          }
        }
      }

      // Without Limits, only one value is tried. Otherwise TryPresc climbs to the range's upper
      // bound and then moves to the next range until Pocet ranges are used, so a range of 1..4
      // tries 1, 2, 3 and 4.
      if (Limits == null) break;
      if (TryPresc < Limits.getCurTill()) {
        TryPresc++;
      }
      else {
        Pocet--;
        if (Pocet == 0) break;
        Limits.incCurPos();
        TryPresc = (int) Limits.getCurFrom();
      }
    }//while

    if (Limits != null)
      Limits.Destroy();

    // Valid candidates are preferred; if no attempt succeeded, TryPresc becomes -1 and Result is
    // false.
    if (TryPresc_ValidLowLimit > 0) {
      TryPresc = TryPresc_ValidLowLimit;
    }
    else if (TryPresc_InvalidLowLimit > 0) {
      TryPresc = TryPresc_InvalidLowLimit;
    } else TryPresc = -1;

    if (TryPresc >= 0) {
      // The base is set again with the chosen value because the loop left it configured for the
      // last value it tried.
      Result = super.setPLLclock(Clock * (TryPresc), Precision * (TryPresc));
      if (Result) {
        if (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF)
          FPostDivPrescValue[peSts.SpeedMode.ordinal()] = TryPresc;

        if (PrscExists)
        {
          // The chosen value is written to the prescaler, which is then marked as fixed in the
          // code.
          this.setPrescaler("POSTDIVPrescaler", this, TryPresc);
          this.setSharedPrescalerFixedInTheCode("POSTDIVPrescaler", true, true);
        }
      }
    } else {
      Result = false;
    }
    return Result;
  }

  @Override
  public double getPLLclock() {
    double Result = 0.0;

    Result = super.getPLLclock();

    // For example, a base result of 48 with a stored prescaler of 2 returns 24.
    if ((peSts.SpeedMode != Types.TSpeedMode.speedUNDEF) && (FPostDivPrescValue[peSts.SpeedMode.ordinal()] != 0)) {
      Result = Result / (FPostDivPrescValue[peSts.SpeedMode.ordinal()]);
    }

    return Result;
  }


}
