/*
 * Builds the model through the parent, then, if an ADCmode1 property is found, gives the device it
 * names a timing-bounds function called testAD bound to this model.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TDevHierarchy;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;

public class T_HCS08_ADC extends THC9S08_Pred {

    public void _init() { if (_init_called) return; super._init(); }

    public T_HCS08_ADC()  {
		super(); _init();
    }

	public void _copy(T_HCS08_ADC _origin) { super._copy(_origin); }
	public Object _clone() {
		T_HCS08_ADC dest = new T_HCS08_ADC(); 
		dest._copy(this);
		return dest;
	}
        
    public T_HCS08_ADC(final StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T_HCS08_ADC(final StringBuffer CompName, TPE_Sts PE_Sts, int noBean) {
		super(new StringBuffer().append(CompName), PE_Sts, noBean); _init();
	}

	public void initCPUmodel() {

		super.initCPUmodel();

		// search fills i and j, which index the device in FDevices; ij is destroyed whether or not
		// the property was found.
		TInt4WijVar ij = new TInt4WijVar();
		
		//ADCmode1 is a property which can be missing in the .xml file
		if(search("ADCmode1", ij)) {
			((TDevHierarchy)(this.FDevices.a[ij.i].a[ij.j])).setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
		}
		ij.Destroy();
	}
    
}
