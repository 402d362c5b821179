/*
 * Extends the universal CPU model with timing-bound checks for up to five AD converters: the main
 * one plus ADC2, ADC3, ADC4 and ADC0. After base initialization, the model locates each
 * converter's constant prescaler device by name and records its position in FDevices as an II/JJ
 * index pair. assignTimBoundsToAD binds a converter's prescaler device to one test method by name,
 * and callByNameTimingBounds later sends that name back to the matching method. Each test turns a
 * timing value into a converter frequency and checks it against the CPU's AD frequency limits.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.system.DelphiSystem;

public class TCpuUniversal_ADC extends TCpuUniversal_GDN
{
  /**
   * Holds the main converter's prescaler factor. The II/JJ pair holds the prescaler device's
   * position in FDevices, and II 0 means no device was found, so the stored factor is used
   * unchanged. The ADC2, ADC3, ADC4 and ADC0 fields below follow the same pattern.
   */
  public double F_ConstADPrescaler;
  public int    F_ConstADPrescalerII,F_ConstADPrescalerJJ;
  public double F_ConstAD2_Prescaler;
  public double F_ConstAD3_Prescaler;
  public double F_ConstAD4_Prescaler;
  public double F_ConstAD0_Prescaler;
  public int    F_ConstAD2_PrescalerII,F_ConstAD2_PrescalerJJ;
  public int    F_ConstAD3_PrescalerII,F_ConstAD3_PrescalerJJ;
  public int    F_ConstAD4_PrescalerII,F_ConstAD4_PrescalerJJ;
  public int    F_ConstAD0_PrescalerII,F_ConstAD0_PrescalerJJ;
  

  /**
   * Set in debug mode once testAD is bound while a constant prescaler has been found, so a second
   * binding fails the assertion in assignTimBoundsToAD.
   */
  public boolean FTestAD_Assigned; //local support for debugging only

  public void _init() {
      if (_init_called) return;
      super._init();
  } // TCpuUniversal_ADC._init

  public TCpuUniversal_ADC() {
      super();
      _init();
  }
  public void _copy(TCpuUniversal_ADC _origin) {
      super._copy(_origin);
      F_ConstADPrescaler = _origin.F_ConstADPrescaler;
      F_ConstADPrescalerII = _origin.F_ConstADPrescalerII;
      F_ConstADPrescalerJJ = _origin.F_ConstADPrescalerJJ;
      F_ConstAD2_Prescaler = _origin.F_ConstAD2_Prescaler;
      F_ConstAD3_Prescaler = _origin.F_ConstAD3_Prescaler;
      F_ConstAD4_Prescaler = _origin.F_ConstAD4_Prescaler;
      F_ConstAD0_Prescaler = _origin.F_ConstAD0_Prescaler;
      F_ConstAD2_PrescalerII = _origin.F_ConstAD2_PrescalerII;
      F_ConstAD2_PrescalerJJ = _origin.F_ConstAD2_PrescalerJJ;
      F_ConstAD3_PrescalerII = _origin.F_ConstAD3_PrescalerII;
      F_ConstAD3_PrescalerJJ = _origin.F_ConstAD3_PrescalerJJ;
      F_ConstAD4_PrescalerII = _origin.F_ConstAD4_PrescalerII;
      F_ConstAD4_PrescalerJJ = _origin.F_ConstAD4_PrescalerJJ;
      F_ConstAD0_PrescalerII = _origin.F_ConstAD0_PrescalerII;
      F_ConstAD0_PrescalerJJ = _origin.F_ConstAD0_PrescalerJJ;
      FTestAD_Assigned = _origin.FTestAD_Assigned;
  } // TCpuUniversal_ADC._copy

  public Object _clone() {
      TCpuUniversal_ADC dest = new TCpuUniversal_ADC();
      dest._copy(this);
      return dest;
}




  /**
   * Starts every factor at 17.0 with no device found, so the tests still compute a frequency
   * before findADC_Const_Prescalers runs or when it finds nothing.
   */
  public TCpuUniversal_ADC(final String CompName, TPE_Sts PE_Sts)
  {
    super( CompName,  PE_Sts) ;
    _init();

    F_ConstADPrescaler = 17.0;
    F_ConstAD2_Prescaler = 17.0;
    F_ConstAD3_Prescaler = 17.0;
    F_ConstAD4_Prescaler = 17.0;
    F_ConstAD0_Prescaler = 17.0;
    F_ConstADPrescalerII =0;
    F_ConstAD2_PrescalerII = 0;
    F_ConstAD3_PrescalerII = 0;
    F_ConstAD4_PrescalerII = 0;
    F_ConstAD0_PrescalerII = 0;

  }

  /**
   * Leaves all factors and indexes at the Java default of zero. Until a prescaler is found, each
   * test therefore computes a frequency of 0 for any timing value.
   */
  public TCpuUniversal_ADC(final String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super( CompName,  PE_Sts, NoBean) ;
    _init();

  }


  public void findADC_Const_Prescalers()
  {
    TInt4WijVar ij = new TInt4WijVar();

    // The searches are chained with ||, so only the first name found leaves its position in ij,
    // and the order of names sets their priority.
    if(  search("ADCConstPresc", ij) || search("ADC1ConstPresc", ij) || search("ConstADPrescaler", ij) ||
        search("virtual_ADC_TotalConversionPrescaler", ij)  ||
        search("virtual_ADC1_TotalConversionPrescaler", ij)
    )
    {
      // A hit must lie beyond row 0, because the tests treat II 0 as "not found".
      DelphiSystem.Assert(ij.i>0, "TCpuUniversal_ADC.findADC_Const_Prescalers");
      F_ConstADPrescalerII = ij.i;
      F_ConstADPrescalerJJ = ij.j;
      // The factor is taken from the device only when the device is fixed to a nonzero value.
      // Otherwise the current factor stays until a test reads the live prescaler value.
      if (((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).isFixed())
      if (((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).getFixedVal()!=0L)
        F_ConstADPrescaler = ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).getFixedVal();
    }
    else if (PEDebug.isFSLdebug() && search("ADCmode1", ij))
      {
       Utils_Console.logConsoleError_Internal("ERROR in CPUDB " + getCpuDatabaseName() +": contains ADCmode1 and does not contain ADC[1]ConstantADPrescaler");
      }

    // The ADCn search reuses ij, so a position is stored only when the prescaler search that
    // follows succeeds. A converter without a prescaler only logs, in debug mode, and keeps II 0.
    if(  search("ADC2", ij))
    {
      if (!search("ADC2ConstPresc", ij) && !search("virtual_ADC2_TotalConversionPrescaler", ij))
        {
          if (PEDebug.isFSLdebug()) {Utils_Console.logConsoleError_Internal("ERROR in CPUDB " + getCpuDatabaseName() +": contains ADC2 and does not contain ADC2ConstPresc/virtual_ADC2_TotalConversionPrescaler");}
        }
      else
      {
        F_ConstAD2_PrescalerII = ij.i;

        F_ConstAD2_PrescalerJJ = ij.j;
      }
    }
    // Same check as for ADC2, storing the ADC3 prescaler position.
    if(  search("ADC3", ij))
    {
      if (!search("ADC3ConstPresc", ij) && !search("virtual_ADC3_TotalConversionPrescaler", ij))
       { if (PEDebug.isFSLdebug()) {Utils_Console.logConsoleError_Internal("ERROR in CPUDB " + getCpuDatabaseName() +": contains ADC3 and does not contain ADC3ConstPresc/virtual_ADC3_TotalConversionPrescaler");}
       }
      else
      {
        F_ConstAD3_PrescalerII = ij.i;
        F_ConstAD3_PrescalerJJ = ij.j;
      }
    }

    // Same check as for ADC2, storing the ADC4 prescaler position.
    if(  search("ADC4", ij))
    {
      if (!search("ADC4ConstPresc", ij)  && !search("virtual_ADC4_TotalConversionPrescaler", ij))
         { if (PEDebug.isFSLdebug()) {Utils_Console.logConsoleError_Internal("ERROR in CPUDB " + getCpuDatabaseName() +": contains ADC4 and does not contain ADC4ConstPresc/virtual_ADC4_TotalConversionPrescaler");}
         }
      else
      {
        F_ConstAD4_PrescalerII = ij.i;
        F_ConstAD4_PrescalerJJ = ij.j;
      }
    }

    // Same check as for ADC2, storing the ADC0 prescaler position.
    if(  search("ADC0", ij))
    {
      if (!search("ADC0ConstPresc", ij) && !search("virtual_ADC0_TotalConversionPrescaler", ij))
         { if (PEDebug.isFSLdebug()) {Utils_Console.logConsoleError_Internal("ERROR in CPUDB " + getCpuDatabaseName() +": contains ADC0 and does not contain ADC0ConstPresc/virtual_ADC0_TotalConversionPrescaler");}
         }
      else
      {
        F_ConstAD0_PrescalerII = ij.i;
        F_ConstAD0_PrescalerJJ = ij.j;
      }
    }

    // Only five converters are handled, so a model with an ADC5 device fails this assertion.
    DelphiSystem.Assert(!search("ADC5", ij), "TCpuUniversal_ADC.findADC_Const_Prescalers - ADC5 not supported");

    ij.Destroy();
  } //TCpuUniversal_ADC.findADC_Const_Prescalers

  @Override
  public void initCPUmodel()
  {
    // Base initialization runs first so the device table is filled before the prescaler searches
    // read it.
    super.initCPUmodel();
    findADC_Const_Prescalers();
  }


  @Override
  public void assignTimBoundsToAD(String ADCpresc)
  {
    // The first matching substring wins, checked in the order ADC4, ADC3, ADC2, ADC0; the
    // 1+indexOf > 0 form is a "contains" test. For example, "ADC2presc" binds testAD2, while a
    // name with none of these substrings, such as "ADCpresc", falls through to testAD.
    TDevHierarchy dev = searchDev(ADCpresc);
    if (dev==null)
      DelphiSystem.Assert(false, "TCpuUniversal_ADC.assignTimBoundsToAD, ADC device not found: " + ADCpresc);
    else
      if ((1+ADCpresc.indexOf("ADC4"))>0)
        dev.setTimBoundsFunc(new TTimingBoundsFC(this,  new StringBuffer("testAD4")));
      else
        if ((1+ADCpresc.indexOf("ADC3"))>0)
          dev.setTimBoundsFunc(new TTimingBoundsFC(this,  new StringBuffer("testAD3")));
        else
          if ((1+ADCpresc.indexOf("ADC2"))>0)
            dev.setTimBoundsFunc(new TTimingBoundsFC(this,  new StringBuffer("testAD2")));
          else
            if ((1+ADCpresc.indexOf("ADC0"))>0)
              dev.setTimBoundsFunc(new TTimingBoundsFC(this,  new StringBuffer("testAD0")));
            else
              {
               DelphiSystem.Assert(1+ADCpresc.indexOf("ADC5")<=0, "TCpuUniversal_ADC.assignTimBoundsToAD - ADC5 not supported");
               // In debug mode the main prescaler is located first if it is still missing. The
               // assertion then prevents testAD from being bound to two devices once a constant
               // prescaler exists.
               if (PEDebug.isFSLdebug())
                 {
                  if  (F_ConstADPrescalerII == 0) findADC_Const_Prescalers();
                  DelphiSystem.Assert(!FTestAD_Assigned, "Method testAD cannot be assigned to two different ADC even CPUDB contains const prescaler");
                  if   (F_ConstADPrescalerII != 0)
                    FTestAD_Assigned = true;
                 }
              dev.setTimBoundsFunc(new TTimingBoundsFC(this,  new StringBuffer("testAD")));
              }

  } //TCpuUniversal_ADC.assignTimBoundsToAD

  public boolean testAD(double Val)
  {
    // A magnitude below 1e-9 counts as zero and skips the division. A zero then passes only if the
    // low limit is at most 0 and the high limit at least 0.
    if (Math.abs(Val)<1.e-9 /*zero*/)
      Val = 0.0;
    else {
          // Rereads the live prescaler value on every call once its device has been found, so the
          // stored factor follows the device. Example: clock 8, Val 16 and factor 2 give 8/16 ×
          // 1e6 × 2 = 1,000,000, which passes only if it lies within the low and high limits, both
          // inclusive.
          if (F_ConstADPrescalerII>0) F_ConstADPrescaler = ((TPrescalerDevice)FDevices.a[F_ConstADPrescalerII].a[F_ConstADPrescalerJJ]).getPrescVal();

          Val = ((getInternalClock() / Val) * 1.0e6) * F_ConstADPrescaler;
    }
    return !(Val > ADinputFreqHiLimitHz) && !(Val < ADinputFreqLoLimitHz);
  }


  /**
   * Same computation as testAD, using the ADC2 factor and device position.
   */
  public   boolean testAD2(double Val)
  {
    if (Math.abs(Val)< 1.e-9 /*zero*/)
      Val = 0.0;
    else {
           if (F_ConstAD2_PrescalerII>0) F_ConstAD2_Prescaler = ((TPrescalerDevice)FDevices.a[F_ConstAD2_PrescalerII].a[F_ConstAD2_PrescalerJJ]).getPrescVal();
           Val = ((getInternalClock() / Val) * 1.0e6) * F_ConstAD2_Prescaler;
         }
    return !(Val > ADinputFreqHiLimitHz) && !(Val < ADinputFreqLoLimitHz);
  }


  /**
   * Same computation as testAD, using the ADC3 factor and device position.
   */
  public  boolean testAD3(double Val)
  {
    if (Math.abs(Val)<1.e-9 /*zero*/)
      Val = 0.0;
    else {
          if (F_ConstAD3_PrescalerII>0) F_ConstAD3_Prescaler = ((TPrescalerDevice)FDevices.a[F_ConstAD3_PrescalerII].a[F_ConstAD3_PrescalerJJ]).getPrescVal();
          Val = ((getInternalClock() / Val) * 1.0e6) * F_ConstAD3_Prescaler;
         }
    return !(Val > ADinputFreqHiLimitHz) && !(Val < ADinputFreqLoLimitHz);
  }


  /**
   * Same computation as testAD, using the ADC4 factor and device position.
   */
  public  boolean testAD4(double Val)
  {
    if (  Math.abs(Val)<  1.e-9 /*zero*/)
      Val = 0.0;
    else {
          if (F_ConstAD4_PrescalerII>  0)  F_ConstAD4_Prescaler = ((TPrescalerDevice)FDevices.a[F_ConstAD4_PrescalerII].a[F_ConstAD4_PrescalerJJ]).getPrescVal();

          Val = ((getInternalClock() / Val) * 1.0e6) * F_ConstAD4_Prescaler;
         }
    return !(Val > ADinputFreqHiLimitHz) && !(Val < ADinputFreqLoLimitHz);
  }

  /**
   * Same computation as testAD, using the ADC0 factor and device position.
   */
  public  boolean testAD0(double Val)
  {
    if (Math.abs(Val) < 1.e-9 /*zero*/)
      Val = 0.0;
    else {
          if (F_ConstAD0_PrescalerII >  0) F_ConstAD0_Prescaler = ((TPrescalerDevice)FDevices.a[F_ConstAD0_PrescalerII].a[F_ConstAD0_PrescalerJJ]).getPrescVal();
          Val = ((getInternalClock() / Val) * 1.0e6) * F_ConstAD0_Prescaler;
         }
    return !(Val > ADinputFreqHiLimitHz) && !(Val < ADinputFreqLoLimitHz);
  }

  @Override
  public boolean callByNameTimingBounds(String NAME, double Timing)
  {
    boolean Result = false;
    // Names match the strings bound in assignTimBoundsToAD, and any other name is passed on to the
    // base class.
    if ("testAD".contentEquals(NAME))
      Result = testAD(Timing);
    else
      if ("testAD2".contentEquals(NAME))
        Result = testAD2(Timing);
      else
        if ("testAD3".contentEquals(NAME))
          Result = testAD3(Timing);
        else
          if ("testAD4".contentEquals(NAME))
            Result = testAD4(Timing);
          else
            if ("testAD0".contentEquals(NAME))
              Result = testAD0(Timing);
            else
              Result = super.callByNameTimingBounds(NAME, Timing);

    return Result;
  } //TCpuUniversal_ADC.callByNameTimingBounds


} //TCpuUniversal_ADC
