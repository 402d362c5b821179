/*
 * Offers clock sources based on the ECLK and ICLK properties and adjusts the chosen index before
 * the parent's setSystemClockSpeed receives it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public class T_HCS08_ADC_IntExtClk extends THC9S08_Pred {

    public void _init() { if (_init_called) return; super._init(); }

    public T_HCS08_ADC_IntExtClk()  {
		super(); _init();
    }  

	public void _copy(T_HCS08_ADC_IntExtClk _origin) { super._copy(_origin); }
	public Object _clone() {
		T_HCS08_ADC_IntExtClk dest = new T_HCS08_ADC_IntExtClk();
		dest._copy(this);
		return dest;
	}

    public T_HCS08_ADC_IntExtClk(final StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T_HCS08_ADC_IntExtClk(final StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
	}
    
    public TStringList getSystemClockSpeed() {
        TStringList Result = null;

        Result = new TStringList();
        if (existsProperty("ECLK") && getBoolPropValue("ECLK")) {
            Result.add("External Clock");
        }
        // Internal Clock depends only on ICLK existing, so with ECLK off and ICLK missing the list
        // is empty.
        if (existsProperty("ICLK")) {
            Result.add("Internal Clock");
        }
        return Result;
    }
    
	public void setSystemClockSpeed(int INDEX) {
        // With ECLK missing every index is raised by one (0 becomes 1); with ECLK present but
        // false only 1 becomes 2; with ECLK true the index passes unchanged.
        if ((!existsProperty("ECLK")) || (!getBoolPropValue("ECLK") && INDEX == 1)) INDEX++;
        super.setSystemClockSpeed(INDEX);
    }	

}
