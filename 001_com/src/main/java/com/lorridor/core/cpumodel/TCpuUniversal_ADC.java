/*
 * Checks analog-to-digital converter timing against the input-frequency limits for up to five
 * converters: the main one plus ADC2, ADC3, ADC4 and ADC0. initCPUmodel finds each converter's
 * constant prescaler device and stores its position as a row/slot pair (the II and JJ fields,
 * where a row of 0 means not found). assignTimBoundsToAD then binds a named test to a converter
 * device, and callByNameTimingBounds routes that name to the matching testAD method. Each test
 * reads the current prescaler from the stored device, turns the given value into a frequency and
 * checks it against ADinputFreqLoLimitHz and ADinputFreqHiLimitHz.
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
     * Prescaler factor used by testAD. The two-argument constructor sets it to 17, lookup may
     * replace it with the device's fixed value, and testAD refreshes it from the device on every
     * call once a device position is known.
     */
    public double F_ConstADPrescaler;
    /**
     * Row of the main converter's prescaler device. A value of 0 means no device was found, so
     * testAD keeps using the last stored factor.
     */
    public int F_ConstADPrescalerII;
    public int F_ConstADPrescalerJJ;
/**
 * Factors for ADC2, ADC3, ADC4 and ADC0, used like F_ConstADPrescaler by their own test methods.
 * Lookup records only the device positions, so these factors are read from the device at test
 * time.
 */
public double F_ConstAD2_Prescaler;
public double F_ConstAD3_Prescaler;
public double F_ConstAD4_Prescaler;
public double F_ConstAD0_Prescaler;
    /**
     * Row/slot pairs of the ADC2, ADC3, ADC4 and ADC0 prescaler devices; a row of 0 means none was
     * found.
     */
    public int F_ConstAD2_PrescalerII;
    public int F_ConstAD2_PrescalerJJ;
    public int F_ConstAD3_PrescalerII;
    public int F_ConstAD3_PrescalerJJ;
    public int F_ConstAD4_PrescalerII;
    public int F_ConstAD4_PrescalerJJ;
    public int F_ConstAD0_PrescalerII;
    public int F_ConstAD0_PrescalerJJ;
    /**
     * Set once testAD is bound to a converter that has a constant prescaler device. In debug mode
     * a second such binding then fails the assertion in assignTimBoundsToAD.
     */
    public boolean FTestAD_Assigned;

/**
 * Does nothing when _init_called is already set; this class adds no state of its own here.
 */
public void _init()
{
    if(_init_called) return;

    super._init();
}

public TCpuUniversal_ADC()
{
    _init();
}

/**
 * Copies the superclass state first, then every prescaler factor, every device position and the
 * testAD binding flag.
 */
public void _copy(TCpuUniversal_ADC _origin)
{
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
}

/**
 * The no-argument constructor leaves all factors at 0, and _copy then overwrites them with this
 * object's values.
 */
public Object _clone()
{
    TCpuUniversal_ADC dest = new TCpuUniversal_ADC();
    dest._copy(this);
    return dest;
}

public TCpuUniversal_ADC(StringBuffer CompName,TPE_Sts PE_Sts)
{
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
// Every converter starts with factor 17 and position 0 (not found) until findADC_Const_Prescalers
// runs.
F_ConstADPrescaler = 17;
F_ConstAD2_Prescaler = 17;
F_ConstAD3_Prescaler = 17;
F_ConstAD4_Prescaler = 17;
F_ConstAD0_Prescaler = 17;
F_ConstADPrescalerII = 0;
F_ConstAD2_PrescalerII = 0;
F_ConstAD3_PrescalerII = 0;
F_ConstAD4_PrescalerII = 0;
F_ConstAD0_PrescalerII = 0;
}

/**
 * Unlike the two-argument constructor, this one leaves every prescaler factor and position at 0.
 */
public TCpuUniversal_ADC(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean)
{
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
}

public void findADC_Const_Prescalers()
{
   // One holder is reused for all searches; a successful search leaves its position here, so each
   // stored pair comes from the most recent match.
   TInt4WijVar ij = new TInt4WijVar();
    // The names are tried in order, and || stops at the first search that succeeds, so the first
    // listed name present wins.
    if((search("ADCConstPresc",ij))||(search("ADC1ConstPresc",ij))||(search("ConstADPrescaler",ij))||(search("virtual_ADC_TotalConversionPrescaler",ij))||(search("virtual_ADC1_TotalConversionPrescaler",ij)))
    {
        // Row 0 is used elsewhere to mean "not found", so a match in row 0 could not be told
        // apart; the assertion rejects it.
        DelphiSystem.Assert((ij.i > 0),"TCpuUniversal_ADC.findADC_Const_Prescalers");
        F_ConstADPrescalerII = ij.i;
        F_ConstADPrescalerJJ = ij.j;
        // Only a fixed, nonzero device value replaces the factor here; otherwise the current value
        // stays until testAD reads the device.
        if((((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).isFixed())&&(((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).getFixedVal() != 0))
        {
            F_ConstADPrescaler = ((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).getFixedVal();
        }
    }
    else
    {
        // With debug and BeanStatusRelease both on, a database that has ADCmode1 but none of the
        // main prescaler names is reported on the console; no field changes.
        if(((PEDebug.isFSLdebug())&&(BeanStatusRelease))&&(search("ADCmode1",ij)))
        {
            Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains ADCmode1 and does not contain ADC[1]ConstantADPrescaler").toString());
        }
    }
    // Each extra converter is looked up only if its base name exists. A missing prescaler leaves
    // that position at 0 and is logged only with debug and BeanStatusRelease on.
    if(search("ADC2",ij))
    {
        if((search("ADC2ConstPresc",ij))||(search("virtual_ADC2_TotalConversionPrescaler",ij)))
        {
            F_ConstAD2_PrescalerII = ij.i;
            F_ConstAD2_PrescalerJJ = ij.j;
        }
        else
        {
            if((PEDebug.isFSLdebug())&&(BeanStatusRelease))
            {
                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains ADC2 and does not contain ADC2ConstPresc/virtual_ADC2_TotalConversionPrescaler").toString());
            }
        }
    }
    if(search("ADC3",ij))
    {
        if((search("ADC3ConstPresc",ij))||(search("virtual_ADC3_TotalConversionPrescaler",ij)))
        {
            F_ConstAD3_PrescalerII = ij.i;
            F_ConstAD3_PrescalerJJ = ij.j;
        }
        else
        {
            if((PEDebug.isFSLdebug())&&(BeanStatusRelease))
            {
                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains ADC3 and does not contain ADC3ConstPresc/virtual_ADC3_TotalConversionPrescaler").toString());
            }
        }
    }
    if(search("ADC4",ij))
    {
        if((search("ADC4ConstPresc",ij))||(search("virtual_ADC4_TotalConversionPrescaler",ij)))
        {
            F_ConstAD4_PrescalerII = ij.i;
            F_ConstAD4_PrescalerJJ = ij.j;
        }
        else
        {
            if((PEDebug.isFSLdebug())&&(BeanStatusRelease))
            {
                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains ADC4 and does not contain ADC4ConstPresc/virtual_ADC4_TotalConversionPrescaler").toString());
            }
        }
    }
    if(search("ADC0",ij))
    {
        if((search("ADC0ConstPresc",ij))||(search("virtual_ADC0_TotalConversionPrescaler",ij)))
        {
            F_ConstAD0_PrescalerII = ij.i;
            F_ConstAD0_PrescalerJJ = ij.j;
        }
        else
        {
            if((PEDebug.isFSLdebug())&&(BeanStatusRelease))
            {
                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains ADC0 and does not contain ADC0ConstPresc/virtual_ADC0_TotalConversionPrescaler").toString());
            }
        }
    }
    // ADC5 is checked after all other lookups, and its presence fails the assertion.
    DelphiSystem.Assert((!search("ADC5",ij)),"TCpuUniversal_ADC.findADC_Const_Prescalers - ADC5 not supported");
    ij.Destroy();
}

public void initCPUmodel()
{
    // The superclass setup runs first, before the prescaler lookup searches the device data.
    super.initCPUmodel();
    findADC_Const_Prescalers();
}

public void assignTimBoundsToAD(String ADCpresc)
{
    TInt4WijVar ij = new TInt4WijVar();
    // The named device must exist; otherwise the assertion fails.
    if(!searchDev(ADCpresc.toString(),ij)) DelphiSystem.Assert(false,new StringBuffer("TCpuUniversal_ADC.assignTimBoundsToAD, ADC device not found: ").append(ADCpresc).toString());
    // (1+indexOf)>0 holds when the name contains the text anywhere. Names are checked for ADC4,
    // ADC3, ADC2 and ADC0 in that order, so "ADC2ConstPresc" binds testAD2, and a name with none
    // of these gets testAD.
    if((1+ADCpresc.toString().indexOf(new String("ADC4")))>0)
    {
        ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this,new StringBuffer("testAD4")));
    }
    else if((1+ADCpresc.toString().indexOf(new String("ADC3")))>0)
    {
        ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this,new StringBuffer("testAD3")));
    }
    else if((1+ADCpresc.toString().indexOf(new String("ADC2")))>0)
    {
        ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this,new StringBuffer("testAD2")));
    }
    else if((1+ADCpresc.toString().indexOf(new String("ADC0")))>0)
    {
        ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this,new StringBuffer("testAD0")));
    }
    else
    {
        // Any other name that contains ADC5 fails here.
        DelphiSystem.Assert((1+ADCpresc.toString().indexOf(new String("ADC5")))<=0,"TCpuUniversal_ADC.assignTimBoundsToAD - ADC5 not supported");
        if(PEDebug.isFSLdebug())
        {
            // Runs the lookup on demand if binding happens before it, so the flag check below sees
            // the real position.
            if(F_ConstADPrescalerII==0) findADC_Const_Prescalers();
            DelphiSystem.Assert((!FTestAD_Assigned),"Method testAD cannot be assigned to two different ADC even CPUDB contains const prescaler");
            // Only a converter with a constant prescaler device claims the flag; without one,
            // testAD can be bound any number of times.
            if(F_ConstADPrescalerII != 0) FTestAD_Assigned = true;
        }
        ((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this,new StringBuffer("testAD")));
    }
    ij.Destroy();
}

/**
 * Returns true when the frequency derived from Val is between ADinputFreqLoLimitHz and
 * ADinputFreqHiLimitHz, both limits included.
 */
public boolean testAD(double Val)
{
    // A value within 1e-9 of zero becomes 0 instead of being divided by; 0 then passes only if the
    // low limit is not above 0.
    if(Math.abs(Val)<(0.000000001))
    {
        Val = 0;
    }
    else
    {
        // The factor is read again on each call because a non-fixed device's PrescVal can change;
        // the value read is also kept in the field.
        if(F_ConstADPrescalerII>0)
        {
            if(((TPrescalerDevice)(FDevices.a[F_ConstADPrescalerII].a[F_ConstADPrescalerJJ])).isFixed())
            {
                F_ConstADPrescaler = ((TPrescalerDevice)(FDevices.a[F_ConstADPrescalerII].a[F_ConstADPrescalerJJ])).getFixedVal();
            }
            else
            {
                F_ConstADPrescaler = ((TPrescalerDevice)(FDevices.a[F_ConstADPrescalerII].a[F_ConstADPrescalerJJ])).PrescVal;
            }
        }
        // Example: internal clock 16, Val 8 and factor 2 give 16/8*1000000*2 = 4000000, which
        // passes if it lies between the two limits.
        Val = getInternalClock()/Val*1000000*F_ConstADPrescaler;
    }
    return !((Val>ADinputFreqHiLimitHz)||(Val<ADinputFreqLoLimitHz));
}

/**
 * Same check as testAD, using ADC2's prescaler device and factor.
 */
public boolean testAD2(double Val)
{
    if(Math.abs(Val)<(0.000000001))
    {
        Val = 0;
    }
    else
    {
        if(F_ConstAD2_PrescalerII>0)
        {
            if(((TPrescalerDevice)(FDevices.a[F_ConstAD2_PrescalerII].a[F_ConstAD2_PrescalerJJ])).isFixed())
            {
                F_ConstAD2_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD2_PrescalerII].a[F_ConstAD2_PrescalerJJ])).getFixedVal();
            }
            else
            {
                F_ConstAD2_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD2_PrescalerII].a[F_ConstAD2_PrescalerJJ])).PrescVal;
            }
        }
        Val = getInternalClock()/Val*1000000*F_ConstAD2_Prescaler;
    }
    return !((Val>ADinputFreqHiLimitHz)||(Val<ADinputFreqLoLimitHz));
}

/**
 * Same check as testAD, using ADC3's prescaler device and factor.
 */
public boolean testAD3(double Val)
{
    if(Math.abs(Val)<(0.000000001))
    {
        Val = 0;
    }
    else
    {
        if(F_ConstAD3_PrescalerII>0)
        {
            if(((TPrescalerDevice)(FDevices.a[F_ConstAD3_PrescalerII].a[F_ConstAD3_PrescalerJJ])).isFixed())
            {
                F_ConstAD3_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD3_PrescalerII].a[F_ConstAD3_PrescalerJJ])).getFixedVal();
            }
            else
            {
                F_ConstAD3_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD3_PrescalerII].a[F_ConstAD3_PrescalerJJ])).PrescVal;
            }
        }
        Val = getInternalClock()/Val*1000000*F_ConstAD3_Prescaler;
    }
    return !((Val>ADinputFreqHiLimitHz)||(Val<ADinputFreqLoLimitHz));
}

/**
 * Same check as testAD, using ADC4's prescaler device and factor.
 */
public boolean testAD4(double Val)
{
    if(Math.abs(Val)<(0.000000001))
    {
        Val = 0;
    }
    else
    {
        if(F_ConstAD4_PrescalerII>0)
        {
            if(((TPrescalerDevice)(FDevices.a[F_ConstAD4_PrescalerII].a[F_ConstAD4_PrescalerJJ])).isFixed())
            {
                F_ConstAD4_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD4_PrescalerII].a[F_ConstAD4_PrescalerJJ])).getFixedVal();
            }
            else
            {
                F_ConstAD4_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD4_PrescalerII].a[F_ConstAD4_PrescalerJJ])).PrescVal;
            }
        }
        Val = getInternalClock()/Val*1000000*F_ConstAD4_Prescaler;
    }
    return !((Val>ADinputFreqHiLimitHz)||(Val<ADinputFreqLoLimitHz));
}

/**
 * Same check as testAD, using ADC0's prescaler device and factor.
 */
public boolean testAD0(double Val)
{
    if(Math.abs(Val)<(0.000000001))
    {
        Val = 0;
    }
    else
    {
        if(F_ConstAD0_PrescalerII>0)
        {
            if(((TPrescalerDevice)(FDevices.a[F_ConstAD0_PrescalerII].a[F_ConstAD0_PrescalerJJ])).isFixed())
            {
                F_ConstAD0_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD0_PrescalerII].a[F_ConstAD0_PrescalerJJ])).getFixedVal();
            }
            else
            {
                F_ConstAD0_Prescaler = ((TPrescalerDevice)(FDevices.a[F_ConstAD0_PrescalerII].a[F_ConstAD0_PrescalerJJ])).PrescVal;
            }
        }
        Val = getInternalClock()/Val*1000000*F_ConstAD0_Prescaler;
    }
    return !((Val>ADinputFreqHiLimitHz)||(Val<ADinputFreqLoLimitHz));
}

/**
 * Matches the exact test names that assignTimBoundsToAD binds; any other name goes to the
 * superclass.
 */
public boolean callByNameTimingBounds(String NAME,double Timing)
{
    boolean Result = false;
    if("testAD".contentEquals(NAME))
    {
        Result = testAD(Timing);
    }
    else if("testAD2".contentEquals(NAME))
    {
        Result = testAD2(Timing);
    }
    else if("testAD3".contentEquals(NAME))
    {
        Result = testAD3(Timing);
    }
    else if("testAD4".contentEquals(NAME))
    {
        Result = testAD4(Timing);
    }
    else if("testAD0".contentEquals(NAME))
    {
        Result = testAD0(Timing);
    }
    else
    {
        Result = super.callByNameTimingBounds(NAME.toString(),Timing);
    }
    return Result;
}

}
