/*
 * Models a DSP processor whose A/D converter clock must stay inside a frequency window. The
 * two-argument constructor sets the window to 500 kHz–5 MHz and a default total prescaler of 8.5
 * for each ADC. initCPUmodel then calls findADC_Const_Prescalers, which records where the virtual
 * total-conversion prescaler device of each ADC sits in FDevices and takes its fixed value. It
 * also attaches the "testAD0" or "testAD1" timing-bounds function to the matching ADC prescaler
 * device. callByNameTimingBounds routes those names to testAD0 and testAD1, which turn a timing
 * value into a frequency and check it against the window.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.math.BigInteger;

public class TDSP extends TCpuUniversal_GDN {

  // ...ConstADPrescaler:
  // prescaler values used by the timing bounds test
  // functions testAD0 and testAD1.
  // Taken from the device if it is fixed:
  // FDevices.a[ii].a[jj].isFixed()

  // ADC0 and ADC1 can have different prescaler value
  public double  F_ADC0_ConstADPrescaler;
  /**
   * Prescaler multiplier used by testAD1; it starts at 8.5, may be replaced by a fixed device
   * value, and is reloaded from the device on each test once one has been found.
   */
  public double  F_ADC1_ConstADPrescaler;

  /**
   * Indices ii and jj of the ADC0 virtual prescaler in FDevices.a[ii].a[jj]; ii stays 0 when none
   * was found, and testAD0 treats only ii > 0 as found.
   */
  public int F_ADC0_ConstADPrescalerII, 
      F_ADC0_ConstADPrescalerJJ;
  public int F_ADC1_ConstADPrescalerII, 
      F_ADC1_ConstADPrescalerJJ;

  public void _init() {
    if (_init_called) return;
    super._init();
  }

  /**
   * Default constructor.
   */
  public TDSP() {
    _init();
  }

  /**
   * Copy state into this object from another object.
   * @param _origin The original object
   */
  public void _copy(TDSP _origin) {
    // The device indices are copied as plain numbers, so they refer to positions in this object's
    // FDevices.
    super._copy(_origin);
    F_ADC0_ConstADPrescaler = _origin.F_ADC0_ConstADPrescaler;
    F_ADC1_ConstADPrescaler = _origin.F_ADC1_ConstADPrescaler;
    F_ADC0_ConstADPrescalerII = _origin.F_ADC0_ConstADPrescalerII;
    F_ADC0_ConstADPrescalerJJ = _origin.F_ADC0_ConstADPrescalerJJ;
    F_ADC1_ConstADPrescalerII = _origin.F_ADC1_ConstADPrescalerII;
    F_ADC1_ConstADPrescalerJJ = _origin.F_ADC1_ConstADPrescalerJJ;
  }

  /**
   * Return a copy of the Object.
   * 
   * @return Clone of the current object
   */
  public Object _clone() {
    TDSP dest;
    dest = new TDSP();
    dest._copy(this);
    return dest;
  }

   public TDSP(String CompName,
              TPE_Sts PE_Sts) {
     super(CompName,PE_Sts);
     _init();

    // Only this constructor sets these address-range values, the frequency window and the 8.5
    // prescaler defaults; the other constructors leave the prescaler fields at 0.
    AddrRangeChange.AddrTypesRequired = 512;
    AddrRangeChange.AddrTypesForbidden = 1024;

    AddrRangeChange.DeltaAddress = BigInteger.valueOf(0x1000000);

    // 500 kHz to 5 MHz
    ADinputFreqLoLimitHz = 500000;
    ADinputFreqHiLimitHz = 5000000;

    // These prescalers will be found by findADC_Const_Prescalers,
    // if present:
    // The prescaler variables must be initialized for 
    // case when not present.

    F_ADC0_ConstADPrescaler = 8.5;
    F_ADC1_ConstADPrescaler = 8.5;

    F_ADC0_ConstADPrescalerII = 0;
    F_ADC0_ConstADPrescalerJJ = 0;

    F_ADC1_ConstADPrescalerII = 0;
    F_ADC1_ConstADPrescalerJJ = 0;
  }

  public TDSP(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }


  public void initCPUmodel()
  {
    super.initCPUmodel();

    // Runs after the base model is initialised, since it searches the devices built there.
    findADC_Const_Prescalers();
  }
  
  public void findADC_Const_Prescalers()
  {
    int Ind = 0;
    int Cnt = 0;
    int A_Whl_ii = 0;
    int A_Whl_jj = 0;
    TStringList ADprescalers = null;

    TInt4WijVar ij = new TInt4WijVar();

    // search fills ij with the indices of the named device; the same ij is reused for every later
    // search.
    if (search("virtual_ADC0_TotalConversionPrescaler", 
               ij)) {
      // ii must be positive, because testAD0 uses ii > 0 as its "prescaler found" flag.
      DelphiSystem.Assert(ij.i > 0,
                "TDSP.findADC_Const_Prescalers: i > 0");
      F_ADC0_ConstADPrescalerII = ij.i;
      F_ADC0_ConstADPrescalerJJ = ij.j;

      // A fixed value of 0 is ignored, so the prescaler keeps its earlier value.
      if (((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).isFixed() && 
         (((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).getFixedVal() != 0)) {
        F_ADC0_ConstADPrescaler =
            ((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).getFixedVal();
      }

      Cnt = 0;
      // Every A/D prescaler device is listed, and the one whose name contains "ADC0" gets the
      // testAD0 bounds function; the list is owned here and destroyed after the loop.
      ADprescalers = getRes(TAnyDevice.CPU_DEVICES_ADconverterPrescaler, TAnyDevice.EMPTY_DEVICE,null); 
      for(Ind = ADprescalers.count() - 1; Ind >= 0; Ind--)
      {
  	      // indexOf returns -1 when the text is absent, so 1 + index > 0 means the name contains
  	      // "ADC0".
  	      if (1 + ADprescalers.get(Ind).indexOf("ADC0") > 0) {
  	    	  search(ADprescalers.get(Ind), ij);
  	    	  A_Whl_ii = ij.i;
  	    	  A_Whl_jj = ij.j; 

  	          FDevices.a[A_Whl_ii].a[A_Whl_jj].setTimBoundsFunc(new TTimingBoundsFC(this,
  		        new StringBuffer("testAD0")));
  		      Cnt++;
  	      }
      }
      ADprescalers.Destroy();
      // Exactly one ADC0 prescaler is expected; any other count is only logged, and processing
      // continues.
      if (Cnt != 1) {
        Utils_Console.logConsoleError_Internal("ERROR in CPUDB (ADC0): TDSP.findADC_Const_Prescalers: Cnt <> 1"); 
      }
    }

    // Same steps as for ADC0, using the ADC1 device names and testAD1.
    if (search("virtual_ADC1_TotalConversionPrescaler", 
               ij)) {
      DelphiSystem.Assert(ij.i > 0,
                "TDSP.findADC_Const_Prescalers: i > 0");
      F_ADC1_ConstADPrescalerII = ij.i;
      F_ADC1_ConstADPrescalerJJ = ij.j;

      if (((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).isFixed() && 
         (((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).getFixedVal() != 0)) {
        F_ADC1_ConstADPrescaler =
            ((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).getFixedVal();
      }

      Cnt = 0;

      ADprescalers = getRes(TAnyDevice.CPU_DEVICES_ADconverterPrescaler, TAnyDevice.EMPTY_DEVICE,null);
      for(Ind = ADprescalers.count() - 1; Ind >= 0; Ind--)
      {
  	      if (1 + ADprescalers.get(Ind).indexOf("ADC1") > 0) {
  	    	  search(ADprescalers.get(Ind), ij);
  	    	  A_Whl_ii = ij.i;
  	    	  A_Whl_jj = ij.j; 

  	          FDevices.a[A_Whl_ii].a[A_Whl_jj].setTimBoundsFunc(new TTimingBoundsFC(this,
  		        new StringBuffer("testAD1")));
  		      Cnt++;
  	      }
      }
      ADprescalers.Destroy();
      if (Cnt != 1) {
        Utils_Console.logConsoleError_Internal("ERROR in CPUDB (ADC1): TDSP.findADC_Const_Prescalers: Cnt <> 1"); 
      }
    }

    ij.Destroy();
  }//findADC_Const_Prescalers

  public boolean testAD0(double Val)
  {
    boolean Result = false;

    // A value within 1e-9 of zero becomes 0, which fails the range test whenever the window is
    // valid.
    if (Math.abs(Val) < 1e-9) {
      Val = 0;
    } else {
      // Once a prescaler device is known, its current value is read on every call and stored back
      // into the field.
      if (F_ADC0_ConstADPrescalerII > 0) {
        //useConstADC0_Prescaler
        F_ADC0_ConstADPrescaler = 
        ((TPrescalerDevice) FDevices.a[F_ADC0_ConstADPrescalerII].a[F_ADC0_ConstADPrescalerJJ]).getPrescVal();
      }
    // For example, with an internal clock of 40, Val 80 and prescaler 8.5, this gives 40 / 80 *
    // 1e6 * 8.5 = 4,250,000 Hz, inside 500,000..5,000,000, so the test passes.
    Val = getInternalClock() / Val * 1e6 * F_ADC0_ConstADPrescaler;
    }
    // A window whose low limit is not below its high limit accepts every value.
    if(ADinputFreqLoLimitHz >= ADinputFreqHiLimitHz) {
      Result = true;
    } else {
      // Both limits are inclusive.
      Result = !(Val > ADinputFreqHiLimitHz) && 
               !(Val < ADinputFreqLoLimitHz);
    }
    return Result;
  }//testAD0

  public boolean testAD1(double Val)
  {
    boolean Result = false;

    if (Math.abs(Val) < 1e-9) {
      Val = 0;
    } else {
      // Same computation as testAD0, using the ADC1 prescaler fields.
      if (F_ADC1_ConstADPrescalerII > 0) {
        //useConstADC1_Prescaler
        F_ADC1_ConstADPrescaler = 
        ((TPrescalerDevice) FDevices.a[F_ADC1_ConstADPrescalerII].a[F_ADC1_ConstADPrescalerJJ]).getPrescVal();
      }

    Val = getInternalClock() / Val * 1e6 * F_ADC1_ConstADPrescaler;
    }
    if(ADinputFreqLoLimitHz >= ADinputFreqHiLimitHz) {
      Result = true;
    } else {
      Result = !(Val > ADinputFreqHiLimitHz) && 
               !(Val < ADinputFreqLoLimitHz);
    }
    return Result;
  }//testAD1

  public String getSharingModeHint()
  {
	  String Result = "";
	  Result = super.getSharingModeHint() + " Method <b>ConnectPin</b> must be invoked for correct pin configuration unless the pin is shared with a component using the same peripheral module.";
      return Result;
  }

  /**
   * See model hints for supported microcontroller derivatives.
   * 
   */
  public String getPinSpecificSettingsHint()
  {
	  return "Other specific pin options, such as Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
  }  

  public boolean callByNameTimingBounds(String NAME, double Timing) {
	    boolean Result = false;
	    // Handles the two names registered by findADC_Const_Prescalers; any other name goes to the
	    // superclass.
	    if ("testAD0".contentEquals(NAME)) {
	      Result = testAD0(Timing);
	    } else
	    if ("testAD1".contentEquals(NAME)) {
	        Result = testAD1(Timing);
	    } else
	      Result = super.callByNameTimingBounds(NAME, Timing);
        return Result;
	  
  }
  
}
