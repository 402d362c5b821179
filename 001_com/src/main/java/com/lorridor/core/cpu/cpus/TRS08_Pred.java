/*
 * Gives the RS08 models shared defaults: a fixed 0x4000-byte total memory with 8-bit units, a
 * clock-source list that depends on the ECLK property, a clock-index adjustment before the
 * parent's setter, and event priorities where only 0 ranks above an interrupt.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_ADC;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

/**
 * Super parent cpu class of RS08 CPU
 */
public class TRS08_Pred extends TCpuUniversal_ADC {

    public void _init() { if (_init_called) return; super._init(); }

    public TRS08_Pred() {
		super(); _init();
    }

	public void _copy(TRS08_Pred _origin) { super._copy(_origin); }
	public Object _clone() {
		TRS08_Pred dest = new TRS08_Pred();
		dest._copy(this);
		return dest;
	}
    
    public TRS08_Pred(final StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public TRS08_Pred(final StringBuffer CompName, TPE_Sts PE_Sts, int noBean) {
		super(new StringBuffer().append(CompName), PE_Sts, noBean); _init();
	}

    public TMemoryDef getTotalMemory() {
        return new TMemoryDef(0x0L, 0x4000L, (byte)8, 0, null);
    }
    
    public TStringList getSystemClockSpeed() {
        TStringList Result = null;

        Result = new TStringList();
        // With ECLK present and true the list is External Clock, Internal Clock; otherwise it
        // holds Internal Clock alone.
        if (existsProperty("ECLK") && getBoolPropValue("ECLK")) {
            Result.add("External Clock");
	    }
        Result.add("Internal Clock");
        return Result;
	}
    
    public void setSystemClockSpeed(int INDEX) {
        // Only index 1 is adjusted: with ECLK missing or false, 1 becomes 2 before the parent sees
        // it, while 0 and others pass unchanged.
        if (INDEX == 1) {
            if ((!existsProperty("ECLK")) || (!getBoolPropValue("ECLK"))) {
                INDEX++;
	        }
	    }
        super.setSystemClockSpeed(INDEX);
	}
    
    public void initCPUmodel() {

    	super.initCPUmodel();

    	// Set after the parent's initialization, so this value replaces whatever the parent
    	// assigned.
    	PriorityLess = true;
    }

	public int getSameAsIntEventPriority( int Pocet, final TPLimit Limits, int IntrPriority)
	{
	    int Result = 0;
	    // Always 0, whatever the arguments.
	    Result = 0;
	    return Result;
	}

	//An event priority of 0 counts as greater than the interrupt priority
	public boolean isEventPriorGtrThanIntrPrior( int EventPriority, int IntrPriority)
	{
	    boolean Result = false;
	    
	    if (EventPriority == 0) {
            Result = true;
	    } else {
	        Result = false;
	    }
	    return Result;
	}

}
