/*
 * Subclass of T56F8346 that keeps the parent's memory map and total memory and changes only
 * chip-select wiring. The parent's setConnectedPins returns early for this class, so here CS0 to
 * CS7 map to pins 53 to 60 instead of 46 to 49. Construction and cloning follow the same chained
 * _init and _copy pattern as the parent.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8347 extends T56F8346 {
	public void _init() {
		if(_init_called)
			return;
	    super._init();
	}
		
	public T56F8347() {
		super();_init();
	}
		
	// kopiruje vsechny promene ze zdroje do tohoto objektu
	public void _copy(T56F8347 _origin) {
		super._copy(_origin);
	}
	
	// Vytvori prazdny objekt, ktery zkopiruje ze soucasneho objektu
	// a vraci ve forme dedeneho objektu.
	public Object _clone() {
		T56F8347 dest = new T56F8347();
		dest._copy(this);
		return dest;
	}
		
	public T56F8347(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T56F8347(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
	}

	public void setConnectedPins() {
		// The parent call still runs first, so whatever the classes above T56F8346 set up still
		// happens; only the parent's own CS pins are skipped.
		super.setConnectedPins();
 
	    if(getBoolPropValue("ExtBus"))
	    { // CS piny externi sbernice
	      // The pin number is 53 + n for CSn, and it is checked only when ExtBus is true.
	      if(getBoolPropValue("CS0"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)53);
	      if(getBoolPropValue("CS1"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)54);	    	
	      if(getBoolPropValue("CS2"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)55);	    	
	      if(getBoolPropValue("CS3"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)56);	    	
	      if(getBoolPropValue("CS4"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)57);	    	
	      if(getBoolPropValue("CS5"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)58);	    	
	      if(getBoolPropValue("CS6"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)59);	    	
	      if(getBoolPropValue("CS7"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)60);	    	
	    }
 	}
}
