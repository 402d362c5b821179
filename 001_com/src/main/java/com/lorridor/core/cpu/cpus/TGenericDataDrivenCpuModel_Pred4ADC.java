/*
 * Adds per-ADC input frequency checks to a data-driven CPU model. initCPUmodel_ADCfreqLimits takes
 * the ADC device list (at most five), reads each ADC prescaler's low and high limits from its
 * special registers, and records where the total conversion prescaler and multiplier sit in
 * FDevices. When low is below high, assignTimBoundsToADnum installs a timing bound named
 * testAD0..testAD4 on that prescaler. callByNameTimingBounds maps the name back to testADn, and
 * test_ADnum checks the derived frequency against the stored limits. Every per-ADC array is
 * indexed by position in F_ADCs, so initialisation must run before any test.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.cpumodel.TDevHierarchy;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TGenericDataDrivenCpuModel_Pred4ADC extends TCpuUniversal_GDN
{
  public TStringList F_ADCs;  //ADCs as given in device list
  /**
   * Per-ADC total prescaler value, already divided by a fixed multiplier when one exists; 17 when
   * no total prescaler device is found.
   */
  public TConstADPrescalerValues F_TotalADConvPrescValues;
  /**
   * First index into FDevices of each ADC's total conversion prescaler, with JJ as the second; 0
   * means no such device, and test_ADnum then skips refreshing the value.
   */
  public TConstADPrescaler F_TotalADConvPrescalerII;   //virtual_<ADC_Name>_TotalConversionPrescaler
  public TConstADPrescaler F_TotalADConvPrescalerJJ;
  /**
   * FDevices indices of each ADC's total conversion multiplier, with 0 meaning none, as for the
   * prescaler indices.
   */
  public TConstADPrescaler F_TotalADConvMultiplierII;  //virtual_<ADC_Name>_TotalConversionMultiplier
  public TConstADPrescaler F_TotalADConvMultiplierJJ;
  /**
   * Per-ADC limits in Hz, read from the prescaler's special registers; 0 when the register is
   * absent.
   */
  public TADinputFreqLimitsHz FADinputFreqLoLimitsHz;
  public TADinputFreqLimitsHz FADinputFreqHiLimitsHz;

  public void _init() {
    if(_init_called) return; 
    super._init();
  }
  public TGenericDataDrivenCpuModel_Pred4ADC(){ _init();}
  public void _copy(TGenericDataDrivenCpuModel_Pred4ADC _origin)
   {
    super._copy(_origin);
    // Only references are assigned, so the copy shares the ADC list and arrays with the origin.
    F_ADCs=_origin.F_ADCs;
    F_TotalADConvPrescValues=_origin.F_TotalADConvPrescValues;
    F_TotalADConvPrescalerII=_origin.F_TotalADConvPrescalerII;
    F_TotalADConvPrescalerJJ=_origin.F_TotalADConvPrescalerJJ;
    F_TotalADConvMultiplierII=_origin.F_TotalADConvMultiplierII;
    F_TotalADConvMultiplierJJ=_origin.F_TotalADConvMultiplierJJ;
    FADinputFreqLoLimitsHz=_origin.FADinputFreqLoLimitsHz;
    FADinputFreqHiLimitsHz=_origin.FADinputFreqHiLimitsHz;
   }
   public Object _clone() { TGenericDataDrivenCpuModel_Pred4ADC dest = new TGenericDataDrivenCpuModel_Pred4ADC();
      dest._copy(this);
      return dest;
   }
  public TGenericDataDrivenCpuModel_Pred4ADC(String CompName, TPE_Sts PE_Sts)
   {
      super(CompName, PE_Sts);
      _init();

   }
  public TGenericDataDrivenCpuModel_Pred4ADC(String CompName, TPE_Sts PE_Sts, int NoBean)
   {
      super(CompName, PE_Sts, NoBean);
      _init();

   }
  public void Destroy()
   {
    // Each field is set to null after being destroyed, matching the null asserts at the start of
    // initCPUmodel_ADCfreqLimits.
    SysUtils.DestroyNotNil(F_TotalADConvPrescValues); F_TotalADConvPrescValues = null;
    SysUtils.DestroyNotNil(F_TotalADConvPrescalerII); F_TotalADConvPrescalerII = null;
    SysUtils.DestroyNotNil(F_TotalADConvPrescalerJJ); F_TotalADConvPrescalerJJ = null;
    SysUtils.DestroyNotNil(F_TotalADConvMultiplierII); F_TotalADConvMultiplierII = null;
    SysUtils.DestroyNotNil(F_TotalADConvMultiplierJJ); F_TotalADConvMultiplierJJ = null;
    SysUtils.DestroyNotNil(FADinputFreqLoLimitsHz); FADinputFreqLoLimitsHz = null;
    SysUtils.DestroyNotNil(FADinputFreqHiLimitsHz); FADinputFreqHiLimitsHz = null;
    SysUtils.DestroyNotNil(F_ADCs); F_ADCs = null;
    super.Destroy();
   }
  public void initCPUmodel_ADCfreqLimits() {
    TStringList Specs = null;
    int AD_Ind = 0, LoRegInd = 0, HiRegInd = 0;
    long Val = 0;
    StringBuffer ADPrsc = new StringBuffer();
    TInt4WijVar ij = null;
    StringBuffer CurADdevName = new StringBuffer();
    TPrescalerDevice TotPrsCnvDev = null;

    // Overall limits start at 0, so they stay 0 if the first ADC has no prescaler.
    ADinputFreqLoLimitHz = 0; //overall; reset values for update
    ADinputFreqHiLimitHz = 0; //overall; reset values for update

    // The asserts require that none of the per-ADC structures exist yet, so a second call without
    // Destroy fails here.
    DelphiSystem.Assert((F_ADCs == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/1");
    DelphiSystem.Assert((F_TotalADConvPrescValues == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/2");
    DelphiSystem.Assert((F_TotalADConvPrescalerII == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/3.1");
    DelphiSystem.Assert((F_TotalADConvPrescalerJJ == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/4.1");
    DelphiSystem.Assert((F_TotalADConvMultiplierII == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/3.2");
    DelphiSystem.Assert((F_TotalADConvMultiplierJJ == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/4.2");
    DelphiSystem.Assert((FADinputFreqLoLimitsHz == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/5");
    DelphiSystem.Assert((FADinputFreqHiLimitsHz == null), "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/6");

    F_TotalADConvPrescValues = new TConstADPrescalerValues();
    F_TotalADConvPrescalerII = new TConstADPrescaler();
    F_TotalADConvPrescalerJJ = new TConstADPrescaler();
    F_TotalADConvMultiplierII = new TConstADPrescaler();
    F_TotalADConvMultiplierJJ = new TConstADPrescaler();
    FADinputFreqLoLimitsHz = new TADinputFreqLimitsHz();
    FADinputFreqHiLimitsHz = new TADinputFreqLimitsHz();

    F_ADCs = getRes(TAnyDevice.CPU_DEVICES_ADconverterDevice, TAnyDevice.EMPTY_DEVICE,null);

    // Only testAD0..testAD4 exist as bound functions, so extra ADCs could never be checked.
    if (F_ADCs.count() > 5) {
      // only up to 5 ADCs are supported, the rest is dropped
      Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in CPU ").append(getNodeNameWithType()).append(": CPUDB contains more ADC devices that it is supported").toString());
      // Deleting from the end keeps the first five ADCs in device-list order.
      while (F_ADCs.count() > 5)
        F_ADCs.delete(F_ADCs.count() - 1);
    }
    // All seven arrays get the same length, so one AD_Ind addresses the same ADC in each.
    FADinputFreqLoLimitsHz.setLen(F_ADCs.count());
    FADinputFreqHiLimitsHz.setLen(F_ADCs.count());
    F_TotalADConvPrescalerII.setLen(F_ADCs.count());
    F_TotalADConvPrescalerJJ.setLen(F_ADCs.count());
    F_TotalADConvMultiplierII.setLen(F_ADCs.count());
    F_TotalADConvMultiplierJJ.setLen(F_ADCs.count());
    F_TotalADConvPrescValues.setLen(F_ADCs.count());
    // Assigning for all ADCs

    for(AD_Ind = 0; AD_Ind <= (F_ADCs.count()-1); AD_Ind++){
      CurADdevName.setLength(0); CurADdevName.append(F_ADCs.get(AD_Ind));

      ADPrsc.setLength(0);
      // An empty result means the ADC has no prescaler child, so limits and timing bounds are
      // skipped for it.
      ADPrsc.append( getChild(CurADdevName.toString(), TAnyDevice.CPU_DEVICES_ADconverterPrescaler,TAnyDevice.EMPTY_DEVICE) );
      if(ADPrsc.length() != 0){
        Specs =  getSpecialRegistersByFunction(ADPrsc.toString(), true);
        try {; // limits inside list = hz
          // indexOfName gives a negative index when the register is missing, and the limit then
          // becomes 0.
          LoRegInd =  Specs. indexOfName("ADC_inpfreq_low_limit_Hz");
          HiRegInd =  Specs. indexOfName("ADC_inpfreq_high_limit_Hz");
         if (LoRegInd >= 0)
           Val = SysUtils.StrToInt64(Specs. getValue(LoRegInd));
         else
           Val = 0;
          FADinputFreqLoLimitsHz.a[AD_Ind] = Val;
          if (HiRegInd >= 0)
            Val = SysUtils.StrToInt64(Specs. getValue(HiRegInd));
          else
            Val = 0;
          FADinputFreqHiLimitsHz.a[AD_Ind] = Val;
        } finally {
           // The register list is destroyed in finally, so it is released even if StrToInt64
           // throws on a bad value.
           Specs.Destroy();
        }
        //globals ADinputFreqLoLimitHz/HiLimitHz hold the limits of the first ADC only
        if (AD_Ind==0){
           ADinputFreqLoLimitHz = FADinputFreqLoLimitsHz.a[AD_Ind];
           ADinputFreqHiLimitHz = FADinputFreqHiLimitsHz.a[AD_Ind];
        }

        // The bound is installed only for a usable range: with both registers missing, 0 < 0 fails
        // and the ADC is never frequency-checked.
        if (FADinputFreqLoLimitsHz.a[AD_Ind] < FADinputFreqHiLimitsHz.a[AD_Ind])
                assignTimBoundsToADnum(AD_Ind, ADPrsc.toString());
      } //ADC Prescaler exists

      ij = new TInt4WijVar();
      // search fills ij with the device's two FDevices indices when the named virtual device
      // exists.
      if (search(new StringBuffer("virtual_").append(CurADdevName).append( "_TotalConversionPrescaler").toString(), ij)) {
         F_TotalADConvPrescalerII.a[AD_Ind] = ij.i;
         F_TotalADConvPrescalerJJ.a[AD_Ind] = ij.j;
         TotPrsCnvDev = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
         // A non-fixed or zero prescaler leaves the value unset here; test_ADnum reads it later
         // from the device.
         if (TotPrsCnvDev.isFixed()  && (TotPrsCnvDev.getFixedVal()  != 0)) {
            F_TotalADConvPrescValues.a[AD_Ind] = TotPrsCnvDev.getFixedVal();
         }
      }
      else {
         F_TotalADConvPrescalerII.a[AD_Ind] = 0;
         F_TotalADConvPrescalerJJ.a[AD_Ind] = 0;
         // With II and JJ at 0, test_ADnum will not refresh this value, so 17 is used for every
         // check of this ADC.
         F_TotalADConvPrescValues.a[AD_Ind] = 17; //Default value
        if (PEDebug.isFSLdebug() && BeanStatusRelease)
            Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in ").append(getCpuDatabaseName()).append(": CPU-DB contains A/D device \"").append(CurADdevName).append("\" and does not contain constant prescaler ").append("virtual_").append(CurADdevName).append( "_TotalConversionPrescaler").toString());
      }
      //test for Multiplier
      if (search(new StringBuffer("virtual_").append(CurADdevName).append( "_TotalConversionMultiplier").toString(), ij)) {
         F_TotalADConvMultiplierII.a[AD_Ind] = ij.i;
         F_TotalADConvMultiplierJJ.a[AD_Ind] = ij.j;
         TotPrsCnvDev = (TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
         // Dividing by the multiplier gives the effective prescaler, e.g. prescaler 26 with
         // multiplier 2 yields 13.
         if (TotPrsCnvDev.isFixed() && (TotPrsCnvDev.getFixedVal() !=0) )
            F_TotalADConvPrescValues.a[AD_Ind] = F_TotalADConvPrescValues.a[AD_Ind] / TotPrsCnvDev.getFixedVal();
      }
      else {
         F_TotalADConvMultiplierII.a[AD_Ind] = 0;
         F_TotalADConvMultiplierJJ.a[AD_Ind] = 0;
      }
      // The same ij served both searches; it is released once per ADC.
      ij.Destroy();
      } //for(AD_Ind...
  }
  public boolean isAdcTotalConversionPrescaler(String PrescName) {
    boolean Result = false;
    int AD_Ind = 0;
    Result = false;
    // Names no longer than prefix plus suffix (8 + 25 = 33 characters) cannot contain an ADC name,
    // so they return false early, as do calls before initialisation.
    if (!( PrescName.length() > ("virtual_").length() + ("_TotalConversionPrescaler").length())   || (F_ADCs == null) || (F_ADCs.count() <= 0) || !(PrescName.toString().startsWith("virtual_")))
      return Result;

    // A name matching either the prescaler or the multiplier suffix for any listed ADC counts as
    // true.
    for(AD_Ind = F_ADCs.count() - 1; AD_Ind >= 0; AD_Ind-- ) {
      if (new String(PrescName).contentEquals(new StringBuffer("virtual_").append(F_ADCs.get(AD_Ind)).append("_TotalConversionPrescaler"))) {
            Result = true;
            return Result;
      }
      else if (new String(PrescName).contentEquals(new StringBuffer("virtual_").append(F_ADCs.get(AD_Ind)).append("_TotalConversionMultiplier"))) {
            Result = true;
            return  Result;
      }
    }
    return Result;
  }
  public void assignTimBoundsToADnum(int AD_Ind, String ADPrescaler) {
    TInt4WijVar ij = new TInt4WijVar();
    // The prescaler name came from the device hierarchy, so a failed lookup trips the assert
    // rather than being handled.
    if(!search(ADPrescaler.toString(), ij)){
      ij.Destroy();
      DelphiSystem.Assert(false, "TGenericDataDrivenCpuModel_Pred4ADC.assignTimBoundsToADnum: false");
      return;
    }
    // The string names the method that callByNameTimingBounds later calls for this ADC.
    switch (AD_Ind) {
      case 0:
        ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD0")));
        break;
      case 1:
        ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD1")));
        break;
      case 2:
        ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD2")));
        break;
      case 3:
        ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD3")));
        break;
      case 4:
        ((TDevHierarchy)FDevices.a[ij.i].a[ij.j]).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD4")));
        break;
      default:
        // initCPUmodel_ADCfreqLimits limits the list to five ADCs, so this branch is reached only
        // by other callers.
        ErrorAdapter.enqueueError(1312, getNodeNameWithType(),new StringBuffer("Unsupported ADC instance index: ").append(String.valueOf(AD_Ind)).toString());
     }
     ij.Destroy();
  }
  public boolean test_ADnum(int Ind, double Val) {
    TPrescalerDevice AdcPrsDev;
    // Values within 1e-9 of zero are treated as 0 and skip the frequency calculation, so 0 is
    // compared with the limits directly.
    if (Math.abs(Val) < 1e-09)
      Val = 0.0;
    else {
      // The value is re-read from the device on each test because a non-fixed prescaler's PrescVal
      // can change after initialisation.
      if (F_TotalADConvPrescalerII.a[Ind] > 0) {
        AdcPrsDev = (TPrescalerDevice)FDevices.a[F_TotalADConvPrescalerII.a[Ind]].a[F_TotalADConvPrescalerJJ.a[Ind]];
        if (AdcPrsDev.isFixed() )
            F_TotalADConvPrescValues.a[Ind] = AdcPrsDev.getFixedVal();
         else
            F_TotalADConvPrescValues.a[Ind] = AdcPrsDev.PrescVal;

        if (F_TotalADConvMultiplierII.a[Ind] > 0) {
               AdcPrsDev = (TPrescalerDevice)FDevices.a[F_TotalADConvMultiplierII.a[Ind]].a[F_TotalADConvMultiplierJJ.a[Ind]];
               if (AdcPrsDev.isFixed()) {
                 if (AdcPrsDev.getFixedVal() != 0)
                   F_TotalADConvPrescValues.a[Ind] = F_TotalADConvPrescValues.a[Ind] / AdcPrsDev.getFixedVal();
               }
               else if (AdcPrsDev.PrescVal!=0)
                 F_TotalADConvPrescValues.a[Ind] = F_TotalADConvPrescValues.a[Ind] / AdcPrsDev.PrescVal;
         }
    }
    // Example: internal clock 8, Val 2 and prescaler 4 give 8 / 2 * 1e6 * 4 = 16e6, which is then
    // compared with the limits.
    Val = getInternalClock()/Val*1e6*F_TotalADConvPrescValues.a[Ind];
  }
  // Both bounds are inclusive: a value equal to the low or high limit passes.
  return !(Val > FADinputFreqHiLimitsHz.a[Ind] || Val < FADinputFreqLoLimitsHz.a[Ind] );
}
  public boolean     testAD0(double Val){
    return test_ADnum(0, Val);
  }
  public boolean     testAD1(double Val){
    return test_ADnum(1, Val);
  }
  public boolean     testAD2(double Val){
    return test_ADnum(2, Val);
  }
  public boolean     testAD3(double Val){
    return test_ADnum(3, Val);
  }
  public boolean     testAD4(double Val){
    return test_ADnum(4, Val);
  }
  public boolean callByNameTimingBounds( String NAME, double Timing) {
    boolean Result = false;
    // The five names match those set in assignTimBoundsToADnum; any other name goes to the parent
    // class.
    if ("testAD0".contentEquals(NAME))
          Result = testAD0(Timing);
    else  if ("testAD1".contentEquals(NAME))
          Result = testAD1(Timing);
    else if ("testAD2".contentEquals(NAME))
          Result = testAD2(Timing);
    else if ("testAD3".contentEquals(NAME))
          Result  = testAD3(Timing);
    else if ("testAD4".contentEquals(NAME))
          Result  = testAD4(Timing);
    else
          Result  = super.callByNameTimingBounds(NAME.toString(), Timing);
    return Result;
  }

}
