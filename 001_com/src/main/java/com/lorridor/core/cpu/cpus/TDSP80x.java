/*
 * Specializes the PLL-equipped DSP model with a PLL reference-clock range, an A/D timing check on
 * the ADC control devices, and a single fixed event priority. initCPUmodel binds the testAD check
 * to ADCA_ADCR2, which must exist, and to ADCB_ADCR2 when that device is present.
 * getEventPriorList creates the event-priority limit array on its first call, later calls share
 * it, and Destroy frees it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TDevHierarchy;
import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TDSP80x extends TDSPwithPLL
{
	//
	public TLimitArray FEventPriorLimit;
	//
    public void _init(){
    	if (_init_called) return;//just during initialization
       	super._init();
    }
    
	public TDSP80x() {
		_init();
	}
    public void _copy(TDSP80x _origin){
        super._copy(_origin);
        // The copy builds its own limit array on first use in getEventPriorList.
        FEventPriorLimit=null;
    }
    
	
    
    public Object _clone() {
    	TDSP80x dest=new TDSP80x();
    	dest._copy(this);
    	return (dest);
    }

	public TDSP80x(StringBuffer CompName,TPE_Sts PE_Sts)
	{
		super(new StringBuffer().append(CompName),PE_Sts);
		_init();
	}
	
	public TDSP80x(StringBuffer CompName, TPE_Sts PE_Sts,int NoBean)
	{
		super(new StringBuffer().append(CompName), PE_Sts,NoBean);
		_init();
	}
	
    public void initCPUmodel()
	{
		TInt4WijVar ij;

		// The inherited model is built first, so the PLL reference bounds set next replace any
		// values it set.
		super.initCPUmodel();
		//specific CPU properties
		FminPLLclk_FREF=4000;
		FmaxPLLclk_FREF=10000;
		
		//ADCA_ADCR2 for AD
		ij=new TInt4WijVar();
		// ij is destroyed before the exception is thrown, so a missing ADCA_ADCR2 aborts
		// initialization without leaving the holder allocated.
		if(!search("ADCA_ADCR2",ij)){ij.Destroy();throw ExceptionDelphi.Create("internal error, A/D: ADCA_ADCR2 not found");}
		((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
		// ADCB_ADCR2 is optional; if the search fails, that device gets no check.
		if(search("ADCB_ADCR2",ij))
		{
			((TDevHierarchy)(FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
		}
		ij.Destroy();
	}
    public TPLimit getEventPriorList(SYSTEM_PLONGINT Pocet)
    {
    	// The array is built once with a single range, 0 to 1, stored at index 1.
    	if(FEventPriorLimit==null)
    	{
    		FEventPriorLimit=new TLimitArray(1);
    		FEventPriorLimit.a[1].From=0;
    		FEventPriorLimit.a[1].Till=1;
    	}
    	// Pocet receives the entry count, which is always 1; each call returns a new TPLimit over
    	// the shared array.
    	Pocet.val=1;
    	return new TPLimit(FEventPriorLimit);
    }

	//event priority is fixed to 1
	public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority)
	{
		// All arguments are ignored.
		return 1;
	}

    public void Destroy()
    {
		// Setting the field to null after freeing it makes a second Destroy skip this step.
		if(FEventPriorLimit!=null)
		{
			FEventPriorLimit.Destroy();
			FEventPriorLimit=null;
		}
		super.Destroy();
    }
}
