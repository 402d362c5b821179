/*
 * Models a PLL clock generator on top of the T_HCS08_ADC CPU model, for each speed mode, and
 * derives the bus clock, the Clkdiv/ICG_RFD divider and the multiplier and divider values that the
 * base class keeps. setPLLclock searches the reachable multiplier/divider pairs against the
 * BusClock property and stores its result in per-mode arrays indexed by SpeedMode.ordinal().
 * setSystemClockSpeed and propChanged call it, and setPrescaler, makeDefines and propChanged then
 * use the stored values. The FSwitchLowToPll flag is raised only around timing calculation, so
 * that getClockLow reports the PLL output instead of the low clock. After a model state is loaded,
 * the first eligible check() replays the calculation.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class T_HCS08_ADC_PLL extends T_HCS08_ADC {
			// Variables
  boolean FSwitchLowToPll;
  /**
   * Clkdiv value chosen by setPLLclock for each speed mode, or -1 when no divider was found;
   * setPrescaler passes it on for negative requests.
   */
  int[] FClkdivPrescVal;
  /**
   * Bus clock reached by the most recent setPLLclock call; propChanged compares the BusClock
   * property with it.
   */
  double FLastBusClk;
  /**
   * Set by loadCpuModelState and cleared by check() once the PLL has been recomputed.
   */
  boolean FInitBusClock;
  /**
   * Per speed mode, the bus clock reached with the DCO kept in its 8..40 window; it is published
   * by makeDefines.
   */
  double[] FLimitedBusClock;
               // Bus Clock limited by DCO
            // Methods
  public T_HCS08_ADC_PLL(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    // The name is copied into a fresh StringBuffer, so later edits to the caller's buffer do not
    // reach this component.
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }public T_HCS08_ADC_PLL(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }
  public T_HCS08_ADC_PLL() {
    _init();
  }
  /**
   * Guarded by _init_called so that repeated calls do not allocate the per-mode arrays again; both
   * arrays hold three entries, one for each speed mode ordinal.
   */
  public void _init() {
    if (_init_called) return;
    super._init();
    FClkdivPrescVal=new int[3];
    FLimitedBusClock=new double[3];
  }
  /**
   * Copies three entries into each array, so the destination must already have run _init; _clone
   * ensures this through the no-argument constructor.
   */
  public void _copy(T_HCS08_ADC_PLL _origin) {
    super._copy(_origin);
    FSwitchLowToPll = _origin.FSwitchLowToPll;
    System.arraycopy(_origin.FClkdivPrescVal,0,FClkdivPrescVal,0,3);
    FLastBusClk = _origin.FLastBusClk;
    FInitBusClock = _origin.FInitBusClock;
    System.arraycopy(_origin.FLimitedBusClock,0,FLimitedBusClock,0,3);
  }
  public Object _clone() { T_HCS08_ADC_PLL dest=new T_HCS08_ADC_PLL(); dest._copy(this); return dest;}


  /**
   * The external entry is listed only when the ECLK property is true, so the indices of this list
   * shift; setSystemClockSpeed undoes that shift.
   */
  public TStringList getSystemClockSpeed() { //override;
    TStringList Result;
    Result = null;
    Result = new TStringList();
    if (((Boolean)(this.getBoolPropValue("ECLK"))).booleanValue()) Result.add("External Clock");
    Result.add("Internal Clock");
    return Result;
  }
  /**
   * When FSystemPresc is null or the low clock is selected, the result comes from the PLL model:
   * getPLLclock multiplied by 1000000.
   */
  public double getSystemClock() { //override;
    double Result;
    Result = 0.0;
    if ((FSystemPresc!=null) && !FSystemPresc.LowClock) Result = super.getSystemClock();
    else Result = getPLLclock()*1000000;
    return Result;
  }
  public void setSystemClockSpeed(int INDEX) { //override;
    double Clk;
    Clk = 0.0;
    // shift the index when the external clock entry is not listed
    if (!((Boolean)(this.getBoolPropValue("ECLK"))).booleanValue() && (INDEX==1)) INDEX = INDEX+1;
    // The base class receives the unshifted index; the PLL is recomputed afterwards only when the
    // model is initialised and a speed mode is defined.
    super.setSystemClockSpeed(INDEX);
    if (IsCPUmodelInited&&(FPE_Sts_PrjNode.SpeedMode!=PEtypes.TSpeedModeEx.speedUNDEF)) {
      try {
        // With PLLselect<mode> set, the PLLvalue<mode> request is accepted within 1% (a value of
        // 20 gives a precision of 0.2); otherwise the PLL is bypassed with a negative clock.
        if (((Boolean)(this.getBoolPropValue(new StringBuffer("PLLselect").append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString()))).booleanValue()) {
          Clk = this.getRealPropValue(new StringBuffer("PLLvalue").append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString());
          this.setPLLclock(Clk,(Clk/100));
        } else if (!this.setPLLclock(-1.0,0.0)) throw ExceptionDelphi.Create("PLL ERROR");
      }catch (Exception _e) {
        // Any failure, including a missing property, falls back to bypass mode; only a failure of
        // that bypass escapes as PLL ERROR.
        if (PEDebug.isFSLdebug()) _e.printStackTrace();
        if (!this.setPLLclock(-1.0,0.0)) throw ExceptionDelphi.Create("PLL ERROR");
      }
      // getSystemClock is divided by 1000000 here, so it must run after the PLL state above has
      // been set.
      setActMainPrescAdjustedClk((getSystemClock()/1000000));
    }
  }
  public boolean setPrescaler(String ResName, TCompPred comp, long Presc) { //override;
    // A negative divider request for Clkdiv or ICG_RFD is replaced by the value stored for the
    // current speed mode, which is still -1 if setPLLclock found no divider.
    if ((Presc<0)&&("Clkdiv".contentEquals(ResName)||"ICG_RFD".contentEquals(ResName))) Presc = (long)FClkdivPrescVal[FPE_Sts_PrjNode.SpeedMode.ordinal()];
    return super.setPrescaler(ResName.toString(), comp, Presc);
  }
  /**
   * A negative Clock selects bypass mode; any other value only selects the PLL search, because the
   * target is read from <mode>BusClock times two. The method returns true if the best deviation is
   * within Precision, and false early if it exceeds 1000000.
   */
  public boolean setPLLclock(double Clock, double Precision) { //override;
    boolean Result;
    double Diff;
    double SrcClock,Clk,BestClk,BestClk_NoLimit;
    double Clk_DCO,BusClk;
    int BestMult,BestDivi,BestMult_NoLimit,BestDivi_NoLimit;
    long SetFreq;
    TInt4WijVar ij;
    short R,N,Npul,P,BestClkDiv,XtraDiv;
 // XtraDiv: extra prescaler for low clock
    double BestDiff,BestDiff_NoLimit;
    int Rbit,Rreq;
 // for R prescaler
    int ClkDivFixValue;
    boolean LowClk;
    Diff = 0.0;
    SrcClock = 0.0;
    Clk = 0.0;
    BestClk = 0.0;
    Clk_DCO = 0.0;
    BusClk = 0.0;
    BestMult = 0;
    BestDivi = 0;
    BestMult_NoLimit = 0;
    BestDivi_NoLimit = 0;
    SetFreq = 0;
    ClkDivFixValue = 0;
    BestDiff_NoLimit = 0.0;
    ij = null;
    BestClkDiv = 0;
    BestClk_NoLimit = 0.0;
    XtraDiv = 0;
    BestDiff = 0.0;
    R = 0;
    N = 0;
    Npul = 0;
    P = 0;
    Rbit = 0;
    Rreq = 0;
    // Before the model is initialised or while no speed mode is set, nothing is computed and the
    // call reports success.
    if (!(IsCPUmodelInited&&(FPE_Sts_PrjNode.SpeedMode!=PEtypes.TSpeedModeEx.speedUNDEF))) return true;
    // Reset first, so that an early false return leaves 0 rather than a stale value.
    FLimitedBusClock[FPE_Sts_PrjNode.SpeedMode.ordinal()]=0;     // default
    // In the low-clock case the source is the low clock divided by 1000, with P = 64 and an extra
    // divide by 7.
    LowClk = FSystemPresc.LowClock;
    if (LowClk) {
  // Adjust Extra prescaler for low (LOW) clock
      P = 64;
      SrcClock = (getClockLow()/1000.0);
      XtraDiv = 7;
    } else {
      // A non-low source below 0.3 is also pre-multiplied by 64.
      SrcClock = getClock();
      XtraDiv = 1;
      if (SrcClock<0.3) P = 64;
      else P = 1;
    }
    BestDiff_NoLimit = 1E100;
    FPLLMulAll = 1;
    // Bypass: FPLLMulAll stays 1, and the multiplier/divider pair reproduces the source clock.
    if (Clock<0) {
      FPLL_Active = false;
      if (LowClk) {
        // In the low-clock case the pair scales the source to 8: a source of 0.04 gives BestMult =
        // round(8000000 / 0.04) = 200000000 over 1000000, that is ×200, and 0.04 × 200 = 8.
        BestDivi = 1000000;
        BestMult = (int)SYSTEM.Round(8000000.0/SrcClock); // 8 MHz for Clock < 0 and LowClock
        SrcClock = 8.0;
      } else {
        BestMult = 1;
        BestDivi = 1;
      }
  // Choose BestClkDiv
      Rreq = SysUtils.StrToIntDef(this.getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("Clkdiv").toString()).toString(), 0);
      // A Clkdiv text that is not an integer reads as 0, and 0 lets every divider compete; any
      // other value admits only the power of two equal to it.
      BestDiff = 1E100;
      BestClk = 0.0;
      BestClkDiv = 0;
      BusClk = this.getRealPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("BusClock").toString());
      // Tries R = 1..128; the bus clock is SrcClock / R / 2. For example, a source of 8 and a
      // BusClock of 1 select R = 4 exactly. Ties keep the smaller R.
      for (Rbit=0;Rbit<=7;Rbit++) {
 // Find out best clock divisor
        if ((Rreq==0)||(Rreq==(1<<(Rbit)))) {
          R = (short)(1<<(Rbit));
          Clk = ((SrcClock/R)/2.0);
          Diff = Math.abs(Clk-BusClk);
          if (Diff<BestDiff) {
            BestDiff = Diff;
            BestClk = Clk;
            BestClkDiv = R;
          }
        }
      }
      // If Rreq matched no power of two, BestClkDiv stays 0 and the stored divider becomes -1.
      ClkDivFixValue = BestClkDiv;
      // A zero deviation makes bypass mode always meet the requested precision.
      BestDiff = 0.0;
      FLastBusClk = BestClk;
    } else {
      // The Clock argument is overwritten; the PLL output is compared with twice the requested bus
      // clock.
      Clock = (this.getRealPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("BusClock").toString())*2.0);
      BestDiff = 1E100;
      BestMult = 1;
      BestDivi = 1;
      BestClk = 0.0;
      BestMult_NoLimit = 1;
      BestDivi_NoLimit = 1;
      BestClk_NoLimit = 0.0;
      Rreq = SysUtils.StrToIntDef(this.getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("Clkdiv").toString()).toString(), 0);
      // R runs 1..128 and N runs over the even values 4..18. With a source of 4, P = 1 and a
      // BusClock of 10 (target 20), R = 2 and N = 10 give a DCO of 40 and an exact match.
      for (Rbit=1;Rbit<=8;Rbit++) {
 // Find out best clock divisor
        if ((Rreq==0)||(Rreq==(1<<(Rbit-1)))) {
          R = (short)(1<<(Rbit-1));
          for (Npul=2;Npul<=9;Npul++) {
 // Find out best multiplicator
            N = (short)(Npul*2);
            Clk_DCO = ((SrcClock*P)*N)/XtraDiv;
            Clk = Clk_DCO/R;
            Diff = Math.abs(Clk-Clock);
            // Only DCO values within 8..40 compete for the main result. Values outside that
            // window, up to 200, are kept as a fallback.
            if ((Clk_DCO>=8.0)&&(Clk_DCO<=40.0)) {
              if (Diff<BestDiff) {
                BestMult = (P*N);
                BestDivi = R*XtraDiv;
                BestDiff = Diff;
                BestClk = Clk;
                // An exact match ends both loops; the outer loop repeats the test at 227.
                if (BestDiff==0.0) break;
              }
            } else if ((Clk_DCO<=200.0)&&(Diff<BestDiff_NoLimit)) {
  // not within recommended limits, calculate anyway
              BestMult_NoLimit = (P*N);
              BestDivi_NoLimit = R*XtraDiv;
              BestDiff_NoLimit = Diff;
              BestClk_NoLimit = Clk;
            }
          }
          if (BestDiff==0.0) break;
        }
      }
      // Computed before the fallback may replace the result, so it always reflects an in-range
      // DCO, or SrcClock/2 when none was reachable.
      FLimitedBusClock[FPE_Sts_PrjNode.SpeedMode.ordinal()]=((SrcClock*BestMult)/BestDivi)/2.0;    // real DCO limited, can be smaller than set
      // The out-of-range result wins only if it is more than twice as close. If neither search
      // found a candidate, both deviations stay 1E100 and the method fails below.
      if (BestDiff>((BestDiff_NoLimit*2))+0.0) {
 // use the best result outside the recommended DCO range
        BestMult = BestMult_NoLimit;
        BestDivi = BestDivi_NoLimit;
        BestClk = BestClk_NoLimit;
        BestDiff = BestDiff_NoLimit;
      }
 // errors according to the exhausted frequency capabilities
      if (BestDiff>(1000000)+0.0) return false;
      // Splits the combined divider: in the low-clock case BestDivi = R × 7, so R becomes the
      // Clkdiv value and 7 stays in FDivVal.
      ClkDivFixValue = (int)((BestDivi/XtraDiv));
      BestDivi = XtraDiv;
      // BestClk is the PLL output, which is twice the bus clock.
      FLastBusClk = BestClk/2.0;
      FPLL_Active = true;
    }
    // The values are stored for the base class only when this point is reached; the failure return
    // above leaves the previous values.
    FMultVal = BestMult;
    FDivVal = BestDivi;
    if (ClkDivFixValue==0) FClkdivPrescVal[FPE_Sts_PrjNode.SpeedMode.ordinal()]=-1;
    else FClkdivPrescVal[FPE_Sts_PrjNode.SpeedMode.ordinal()]=ClkDivFixValue;
 // update periphery clock forcing (FixedClkXXXn)
    if ((getDBVersion().startsWith("2.")||!"#".contentEquals(this.getSpecialRegisterByFunction("CPU",new StringBuffer(Devices.PE_SPEC_FEATURE_PREFIX).append("ICG_LEGACY_TIMING").toString(), false)))) {
      // FixedClk<mode> times 1000000, rounded, becomes the minimum output clock of each TPM
      // fixed-clock prescaler.
      SetFreq = (long)SYSTEM.Round((this.getRealPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("FixedClk").toString())*1000000));
      ij = new TInt4WijVar();
      // The alternative name is searched only if the first one is missing; a debug error is raised
      // only when the TPM itself exists but neither of its clock devices does.
      if (!this.search("FixedClkTPM1", ij)&&!this.search("TPM1XCLK", ij)) {
        if (PEDebug.isFSLdebug()&&this.search("TPM1", ij)) ((TErrorAdapter)(FPE_Sts_PrjNode.ErrAdapter)).addOwnerError(1312,this.getCpuDatabaseName(),new StringBuffer("{{HIDDEN}} ").append("FixedClkTPM1 not found").toString());
      } else ((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).MinOutputClock = SetFreq;
      if (!this.search("FixedClkTPM2", ij)&&!this.search("TPM2XCLK", ij)) {
        if (PEDebug.isFSLdebug()&&this.search("TPM2", ij)) ((TErrorAdapter)(FPE_Sts_PrjNode.ErrAdapter)).addOwnerError(1312,this.getCpuDatabaseName(),new StringBuffer("{{HIDDEN}} ").append("FixedClkTPM2 not found").toString());
      } else ((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).MinOutputClock = SetFreq;
      if (!this.search("FixedClkTPM3", ij)&&!this.search("TPM3XCLK", ij)) {
        if (PEDebug.isFSLdebug()&&this.search("TPM3", ij)) ((TErrorAdapter)(FPE_Sts_PrjNode.ErrAdapter)).addOwnerError(1312,this.getCpuDatabaseName(),new StringBuffer("{{HIDDEN}} ").append("FixedClkTPM3 not found").toString());
      } else ((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).MinOutputClock = SetFreq;
      // ij is created only inside this block and is released there as well.
      ij.Destroy();
    }
  // no error if the deviation is within the requested precision
    if (BestDiff<=Precision) Result = true;
    else Result = false;
    return Result;
  }
  /**
   * The low clock is detected by comparing getClockLow() × 1000 with the active clock within 1e-9.
   * In that case the base calculation runs with the crystal temporarily set to getClockLow() /
   * 1000, and the crystal is restored afterwards.
   */
  public double getPLLclock() { //override;
    double Result;
    double RoundPLL;
    boolean WasSwitch,LowClk;
    double Xtal;
    RoundPLL = 0.0;
    Result = 0.0;
    WasSwitch = FSwitchLowToPll;
    // The flag is cleared for the duration of the call because getClockLow calls getPLLclock while
    // it is set, which would otherwise recurse without end.
    FSwitchLowToPll = false;
    LowClk = (Math.abs((getClockLow()*1000.0)-getActiveClock())<1e-9);
    Xtal = getClock();
    if (LowClk) this.setClock((getClockLow()/1000.0));
    Result = super.getPLLclock();
  // round
    if (LowClk) {
      // A rounded value is kept only if it is whole: 7.99999997 becomes 8, but 8.00123 rounds to
      // 8.0012, which is discarded, so 8.00123 is returned.
      RoundPLL = SYSTEM.Round(Result*10000.0)/10000.0;   // precision 1E-4
      if (SYSTEM.Frac(RoundPLL)==0.0) Result = RoundPLL;
      this.setClock(Xtal);
    }
    // Restores the caller's flag, so that a timing pass around this call is not disturbed.
    FSwitchLowToPll = WasSwitch;
    return Result;
  }
public double getInternalClock() { //override;
    double Result;
    Result = 0.0;
    Result = getPLLclock();
    return Result;
  }
  public double getClockLow() { //override;
    double Result;
    Result = 0.0;
    // True only inside getTimingVariants and buildTiming; the PLL result is scaled by 1000 to
    // match the units that getClockLow uses.
    if (FSwitchLowToPll) Result = getPLLclock()*1000;
    else Result = super.getClockLow();
    return Result;
  }
  /**
   * For the duration of the base call, FActualClock is zeroed when the low clock runs from an
   * external crystal; both it and the flag are restored afterwards.
   */
  public TPBoundariesArray getTimingVariants(String ResName, long MinCount, long MaxCount, byte[] Cls, int Presc) { //override;
    TPBoundariesArray Result;
    Result = null;
    FSwitchLowToPll = true;
    double WasXtal = FActualClock;
    if (FSystemPresc.LowClock&&"External crystal".contentEquals(this.getTextPropValue("EXtalSrc"))) FActualClock = 0;
    Result = super.getTimingVariants(ResName.toString(), MinCount, MaxCount, Cls, Presc);
    FActualClock = WasXtal;
    FSwitchLowToPll = false;
    return Result;
  }
  public boolean buildTiming() { //override;
    boolean Result;
    Result = false;
    FSwitchLowToPll = true;
    double WasXtal = FActualClock;
    if (FSystemPresc.LowClock&&"External crystal".contentEquals(this.getTextPropValue("EXtalSrc"))) FActualClock = 0;
    Result = super.buildTiming();
    FActualClock = WasXtal;
    FSwitchLowToPll = false;
    return Result;
  }
  /**
   * A change to a speed-mode clock property, or to the crystal source, recomputes that mode's PLL.
   * Xtal, IntOsc and EXtalSrc match on the first iteration and hit the break, so for them only
   * speedHIGH is recomputed. super.propChanged always runs at the end.
   */
  public void propChanged(TInspItem Itm, TInspItem DoCheckItm) { //override;
    double LastBusClk;
    TInspItem PLLvalItm,BusClkItm,PLLselItm;
    boolean PLL,ChangeBusClk;
    LastBusClk = 0.0;
    PLLvalItm = null;
    BusClkItm = null;
    PLLselItm = null;
    PLL = false;
    ChangeBusClk = false;
    if (Itm!=null) {
      for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW) ) {
        if (((new String(Itm.FSymbol)).contentEquals((StringBuffer)(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("BusClock"))))||(new String(Itm.FSymbol)).contentEquals((StringBuffer)(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("Clkdiv")))||(new String(Itm.FSymbol)).contentEquals((StringBuffer)(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SpeedClock")))||(new String(Itm.FSymbol)).contentEquals((StringBuffer)(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("Speed")))||(new String(Itm.FSymbol)).contentEquals(new StringBuffer("PLLselect").append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]))||("Xtal".contentEquals(Itm.FSymbol))||("IntOsc".contentEquals(Itm.FSymbol))||("EXtalSrc".contentEquals(Itm.FSymbol))) {
          // setPLLclock works on the current speed mode, so the mode is switched to the matched
          // one and restored at 360.
          PEtypes.TSpeedModeEx WasSpeed = FPE_Sts_PrjNode.SpeedMode;
          if ((new String(Itm.FSymbol)).contentEquals((StringBuffer)(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SpeedClock")))) FPE_Sts_PrjNode.SpeedMode = PEtypes.TSpeedModeEx.speedUNDEF;
          this.setSpeedMode(Speed);
          PLLselItm = PropList.findBySymbol(new StringBuffer("PLLselect").append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).toString());
          PLL = (PLLselItm!=null)&&((TBoolGrupItem)(PLLselItm)).getValue();
          // A positive clock selects the PLL search; a precision of 10 accepts almost any match,
          // since the bus clock is corrected below.
          if (PLL) this.setPLLclock(10.0,10.0);
          else this.setPLLclock(-1.0,0.0);
          BusClkItm = PropList.findBySymbol(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("BusClock").toString());
          LastBusClk = FLastBusClk;
          // If the user edited BusClock itself, it is overwritten with the reached value and a
          // beep sounds when the values differ by more than 1% (12 requested, 10 reached). When
          // another item changed, a difference of more than 1% leaves BusClock as it is; 9.95
          // against 10 is replaced silently.
          if ((BusClkItm!=null)&&this.getSpeedModeEnabled(Speed)&&(LastBusClk!=0)&&(Math.abs(((TRealItem)(BusClkItm)).getValue()-LastBusClk)>0.000000000001)) {
            ChangeBusClk = true;
            if (Itm==BusClkItm) {
              if ((Math.abs(((TRealItem)(BusClkItm)).getValue()-LastBusClk)/LastBusClk)>0.01) Insp.error_Beep();
            } else if ((Math.abs(((TRealItem)(BusClkItm)).getValue()-LastBusClk)/LastBusClk)>0.01) ChangeBusClk = false;
            if (ChangeBusClk) ((TRealItem)(BusClkItm)).setValue(LastBusClk);
          }
          if (PLL) {
            PLLvalItm = PropList.findBySymbol(new StringBuffer("PLLvalue").append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).toString());
            // Shows the PLL output that the search actually reached.
            if ((PLLvalItm!=null)&&(PLLvalItm instanceof TRealItem)) ((TRealItem)(PLLvalItm)).setValue(this.getPLLclock());
          }
          this.setCheckTimingFlag(true);
          this.setSpeedMode(WasSpeed);
          break;
        }
      }
    }
    super.propChanged(Itm, DoCheckItm);
  }
  public void makeDefines() { //override;
    super.makeDefines();
    for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW) ) {
      // One BusClock_LimitedByDCO entry is added for each speed mode in order, with "0" for
      // disabled modes.
      if (this.getSpeedModeEnabled(Speed)) ((TMacroProcessor)(FPE_Sts_PrjNode.MP)).addToPrgList("BusClock_LimitedByDCO",Macros.realToMacroValue(FLimitedBusClock[Speed.ordinal()]));
      else ((TMacroProcessor)(FPE_Sts_PrjNode.MP)).addToPrgList("BusClock_LimitedByDCO","0");
    }
  }
  public boolean loadCpuModelState(TAbstractStorage Strg) { //override;
    boolean Result;
    Result = false;
    Result = super.loadCpuModelState(Strg);
    // Defers the PLL recalculation to check(), because propChanged needs a fully loaded project.
    FInitBusClock = true;
    return Result;
  }
  public boolean check() { //override;
    boolean Result;
    TInspItem Itm;
    Result = false;
    Itm = null;
    Result = super.check();
    // Replays a change of the Xtal item, which recomputes speedHIGH and corrects its bus clock.
    // The flag is cleared even when Xtal is missing, so this runs at most once per load.
    if (FInitBusClock&&this.getCompEnabled()&&!((TProject)(FPE_Sts_PrjNode.Project)).ProjectLoading) {
  // init PLL
      Itm = this.findBySymbol("Xtal");
      if (Itm!=null) this.propChanged(Itm,null);
      FInitBusClock = false;
    }
    if (PEDebug.isFSLdebug()&&!this.existRes("Clkdiv")&&!this.existRes("ICG_RFD")) addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer("{{HIDDEN}} ").append("PLL prescaler not found in CPUDB: Clkdiv or ICG_RFD").toString());
    return Result;
  }
}
