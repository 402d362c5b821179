/*
 * Models a DSP-family CPU that checks its A/D converter clock settings against an input-frequency
 * window. After the inherited model is built, initCPUmodel finds a virtual total-conversion
 * prescaler device for ADC0 and for ADC1. It caches that device's address and fixed value, then
 * binds the testAD0 or testAD1 check to each AD converter prescaler device whose name contains
 * that converter's tag. When a timing is validated, callByNameTimingBounds routes those names to
 * testAD0 or testAD1. These re-read the cached prescaler device and turn the timing into a
 * frequency, which they compare with ADinputFreqLoLimitHz and ADinputFreqHiLimitHz.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.cpumodel.TDevHierarchy;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

public class TDSP extends TCpuUniversal_GDN
{
    /**
     * Multiplier that testAD0 uses to turn a timing into the AD input frequency; it is refreshed
     * from the virtual prescaler device when one is found.
     */
    public double F_ADC0_ConstADPrescaler;//constant AD conversion prescaler of ADC0
    public double F_ADC1_ConstADPrescaler;//constant AD conversion prescaler of ADC1
    /**
     * Stays 0 when no virtual ADC0 prescaler device is found; testAD0 reads FDevices at these
     * indices only when this value is above 0.
     */
    public int F_ADC0_ConstADPrescalerII;//[address-i] of the ADC0 total conversion prescaler
    public int F_ADC0_ConstADPrescalerJJ;//[address-j] of the ADC0 total conversion prescaler
    public int F_ADC1_ConstADPrescalerII;//[address-i] of the ADC1 total conversion prescaler
    public int F_ADC1_ConstADPrescalerJJ;//[address-j] of the ADC1 total conversion prescaler

    public void _init(){
    	// Returns at once if _init_called is already set, so chained constructors do the inherited
    	// setup only once.
    	if (_init_called) return;//just during initialization
       	super._init();
    }
    
	public TDSP(){
		_init();
	}
    /**
     * Copies the cached prescalers and device addresses after the inherited state, so a clone's
     * testAD0 and testAD1 index the same device slots.
     */
    public void _copy(TDSP _origin){
        super._copy(_origin);
        F_ADC0_ConstADPrescaler=_origin.F_ADC0_ConstADPrescaler;
        F_ADC1_ConstADPrescaler=_origin.F_ADC1_ConstADPrescaler;
        F_ADC0_ConstADPrescalerII=_origin.F_ADC0_ConstADPrescalerII;
        F_ADC0_ConstADPrescalerJJ=_origin.F_ADC0_ConstADPrescalerJJ;
        F_ADC1_ConstADPrescalerII=_origin.F_ADC1_ConstADPrescalerII;
        F_ADC1_ConstADPrescalerJJ=_origin.F_ADC1_ConstADPrescalerJJ;
    }
    
    public Object _clone() {
    	TDSP dest=new TDSP();
    	dest._copy(this);
    	return (dest);
    }

	public TDSP(StringBuffer CompName,TPE_Sts PE_Sts)
	{
		super(new StringBuffer().append(CompName),PE_Sts);
		_init();
		//init the class here
		AddrRangeChange.AddrTypesRequired=512;
		AddrRangeChange.AddrTypesForbidden=1024;
		AddrRangeChange.DeltaAddress=0x1000000;//256-page address shift
		// These form an inclusive window; testAD0 and testAD1 accept every value when the low
		// limit is not below the high limit.
		ADinputFreqLoLimitHz=500000;//[Hz]
		ADinputFreqHiLimitHz=5000000;//[Hz]
		// This value is used when no virtual total-conversion prescaler device is found, or when
		// that device's fixed value is 0.
		F_ADC0_ConstADPrescaler=8.5;
		F_ADC1_ConstADPrescaler=8.5;
		F_ADC0_ConstADPrescalerII=0;//address I
		F_ADC0_ConstADPrescalerJJ=0;//address J
		F_ADC1_ConstADPrescalerII=0;//address I
		F_ADC1_ConstADPrescalerJJ=0;//address J
	}
	
	/**
	 * Unlike the two-argument constructor, this one sets no AD limits or prescaler defaults, so
	 * the prescaler fields keep Java's default 0 until a device is found.
	 */
	public TDSP(StringBuffer CompName, TPE_Sts PE_Sts,int NoBean)
	{
		super(new StringBuffer().append(CompName), PE_Sts,NoBean);
		_init();
	}

    public void initCPUmodel()
	{
		super.initCPUmodel();
	    // This must run after the inherited model is built, because it searches FDevices.
	    findADC_Const_Prescalers();
	}


	//finds the ADC total conversion prescalers and assigns the AD timing bound tests to the ADC prescaler devices
	public void findADC_Const_Prescalers()
	{
		int Ind;
		int Cnt;
		TStringList ADprescalers;
		TInt4WijVar ij;
		//
		Ind = 0;
		Cnt=0;
		//
		ADprescalers=null;
		ij=new TInt4WijVar();
		if(search("virtual_ADC0_TotalConversionPrescaler",ij))
		{
		    DelphiSystem.Assert(ij.i>0,"TDSP.findADC_Const_Prescalers: i > 0");
			F_ADC0_ConstADPrescalerII=ij.i;//address I
			F_ADC0_ConstADPrescalerJJ=ij.j;//address J
			// A fixed value of 0 is ignored and the previous prescaler is kept; otherwise every
			// computed frequency would be 0.
			if((((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).isFixed())	&&(((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).getFixedVal()!=0))
			{
				F_ADC0_ConstADPrescaler=((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).getFixedVal();
			}
			// Counts the prescaler devices that receive the ADC0 check; exactly one is expected.
			Cnt=0;
			// Walks the AD converter prescaler list from the last entry to the first; the list is
			// destroyed after the loop.
			for(ADprescalers=getRes(Devices.CPU_DEVICES_ADconverterPrescaler,Devices.EMPTY_DEVICE,null),Ind=ADprescalers.count()-1;Ind>=0;Ind--)
			{
			    // indexOf returns -1 when the tag is absent, so 1 + indexOf > 0 holds exactly when
			    // the name contains ADC0.
			    if(1+ADprescalers.get(Ind).indexOf("ADC0")>0)
			    {
				    // This search overwrites ij, which is why the virtual device's address was
				    // saved into the fields before the loop.
				    search(ADprescalers.get(Ind),ij);
					((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD0")));
				    Cnt++;
			    }
		    }
			ADprescalers.Destroy();
			// Zero or several matches are only logged; the address and prescaler found above are
			// kept.
			if(Cnt!=1)
			{
				Utils_Console.logConsole_Internal("ERROR in CPUDB (ADC0): TDSP.findADC_Const_Prescalers: Cnt <> 1");
			}
		}
		// Repeats the same steps for ADC1, reusing ij and Cnt and binding the check under the name
		// testAD1.
		if(search("virtual_ADC1_TotalConversionPrescaler",ij))
		{
		    DelphiSystem.Assert(ij.i>0,"TDSP.findADC_Const_Prescalers: i > 0");
			F_ADC1_ConstADPrescalerII=ij.i;//address I
			F_ADC1_ConstADPrescalerJJ=ij.j;//address J
			if((((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).isFixed())	&&(((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).getFixedVal()!=0))
			{
				F_ADC1_ConstADPrescaler=((TPrescalerDevice)(FDevices.a[ij.i].a[ij.j])).getFixedVal();
			}
			Cnt=0;
			for(ADprescalers=getRes(Devices.CPU_DEVICES_ADconverterPrescaler,Devices.EMPTY_DEVICE,null),Ind=ADprescalers.count()-1;Ind>=0;Ind--)
			{
			    if(1+ADprescalers.get(Ind).indexOf("ADC1")>0)
			    {
				    search(ADprescalers.get(Ind),ij);
					((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD1")));
				    Cnt++;
				}
		    }
			ADprescalers.Destroy();
			if(Cnt!=1)
			{
				Utils_Console.logConsole_Internal("ERROR in CPUDB (ADC1): TDSP.findADC_Const_Prescalers: Cnt <> 1");
			}
		}
		ij.Destroy();
	}

	//converts the timing to the AD input frequency and checks it against the AD input frequency limits
	public boolean testAD0(double Val)
	{
		boolean Result;
		Result=false;
		//
		if(Math.abs(Val)<0.000000001){Val=0;}
		else
		{
			// Re-reads the prescaler on each call so the check follows the device's current
			// setting: its fixed value if nonzero, or PrescVal when it is not fixed.
			if(F_ADC0_ConstADPrescalerII>0)
			{
				if((((TPrescalerDevice)(FDevices.a[F_ADC0_ConstADPrescalerII].a[F_ADC0_ConstADPrescalerJJ])).isFixed())) 
				{
					if(((TPrescalerDevice)(FDevices.a[F_ADC0_ConstADPrescalerII].a[F_ADC0_ConstADPrescalerJJ])).getFixedVal()!=0){F_ADC0_ConstADPrescaler=((TPrescalerDevice)(FDevices.a[F_ADC0_ConstADPrescalerII].a[F_ADC0_ConstADPrescalerJJ])).getFixedVal();}
				}
				else
				{
					F_ADC0_ConstADPrescaler=((TPrescalerDevice)(FDevices.a[F_ADC0_ConstADPrescalerII].a[F_ADC0_ConstADPrescalerJJ])).PrescVal;
				}
				
			}
			//
			Val=getInternalClock()/Val*1.0e6*F_ADC0_ConstADPrescaler;
		}
		// The frequency is getInternalClock() / Val * 1e6 * prescaler: a clock of 10, a timing of
		// 100 and a prescaler of 8.5 give 850000, inside the default 500000..5000000 window. A
		// timing near 0 becomes frequency 0, which fails any window with a positive low limit.
		if(ADinputFreqLoLimitHz>=ADinputFreqHiLimitHz)//no spec - always ok
		{
			Result=true;
		}
		else
		{
			// Both limits are inclusive, so with the defaults exactly 500000 or 5000000 passes.
			Result=(!(Val>ADinputFreqHiLimitHz))&&(!(Val<ADinputFreqLoLimitHz));
		}
		return Result;
	}
	
	//converts the timing to the AD input frequency and checks it against the AD input frequency limits
	public boolean testAD1(double Val)
	{
		boolean Result;
		Result=false;
		//
		if(Math.abs(Val)<0.000000001){Val=0;}
		else 
		{
			// Uses the same computation as testAD0, with the ADC1 prescaler fields.
			if(F_ADC1_ConstADPrescalerII>0)
			{
				if((((TPrescalerDevice)(FDevices.a[F_ADC1_ConstADPrescalerII].a[F_ADC1_ConstADPrescalerJJ])).isFixed())) 
				{
					if(((TPrescalerDevice)(FDevices.a[F_ADC1_ConstADPrescalerII].a[F_ADC1_ConstADPrescalerJJ])).getFixedVal()!=0){F_ADC1_ConstADPrescaler=((TPrescalerDevice)(FDevices.a[F_ADC1_ConstADPrescalerII].a[F_ADC1_ConstADPrescalerJJ])).getFixedVal();}
				}
				else
				{
					F_ADC1_ConstADPrescaler=((TPrescalerDevice)(FDevices.a[F_ADC1_ConstADPrescalerII].a[F_ADC1_ConstADPrescalerJJ])).PrescVal;
				}
				
			}
			//
			Val=getInternalClock()/Val*1.0e6*F_ADC1_ConstADPrescaler;
		}
		if(ADinputFreqLoLimitHz>=ADinputFreqHiLimitHz)//no spec - always ok
		{
			Result=true;
		}
		else
		{
			Result=(!(Val>ADinputFreqHiLimitHz))&&(!(Val<ADinputFreqLoLimitHz));
		}
		return Result;
	}
	
    public String getSharingModeHint()
    {	
    	StringBuffer Result;
    	//
    	Result=new StringBuffer();
        Result.setLength(0);
        // Keeps the inherited hint and appends the ConnectPin note after it.
        Result.append(super.getSharingModeHint());
        Result.append(" Method <b>ConnectPin</b> must be invoked for correct pin configuration unless the pin is shared with a component using the same peripheral module.");
        return Result.toString();
    }
    
    public String getPinSpecificSettingsHint()
    {	
        return "Other specific pin options, such as Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
    }
    
    public boolean callByNameTimingBounds(String NAME,double Timing)//override;
    {
    	// Dispatches the check names bound in findADC_Const_Prescalers by exact match; any other
    	// name goes to the superclass.
    	boolean Result;
    	Result=false;
    	//
    	if(("testAD0".contentEquals(NAME))){Result=testAD0(Timing);}
    	else if(("testAD1".contentEquals(NAME))){Result=testAD1(Timing);}
    	else Result=super.callByNameTimingBounds(NAME.toString(),Timing);
    	return Result;
	}
}
