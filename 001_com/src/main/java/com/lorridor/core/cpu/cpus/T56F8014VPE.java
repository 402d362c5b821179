/*
 * Describes one derivative of the T56F801x family: it inherits all behavior and adds pin 29, the
 * same pin as T56F8013VPE, to the other-connections list when ClockSource is on its first option.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8014VPE extends T56F801x {

  public void _init() {
   if (_init_called) return;
     super._init();
  }
  
public T56F8014VPE() {  
 super(); 
 _init(); 
}

public void _copy(T56F8014VPE _origin) {												
  super._copy((T56F801x)_origin);										
} 																				

public Object _clone() {
   T56F8014VPE Dest;
   Dest = new T56F8014VPE();
   Dest._copy(this);
   return(Dest);
}

public T56F8014VPE(StringBuffer CompName, TPE_Sts PE_Sts) {

	super(new StringBuffer().append(CompName), PE_Sts);
	_init();
  }

public T56F8014VPE(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
     _init();
}


/**
 * The parent's pins are registered first, and the extra pin is added only when ClockSource is 0.
 */
public void setConnectedPins() {
  super.setConnectedPins();    
 
  // the first clock source option occupies an extra pin
  if(getEnumPropValue("ClockSource") == 0){
              ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin((short)29);
  }
}
}
