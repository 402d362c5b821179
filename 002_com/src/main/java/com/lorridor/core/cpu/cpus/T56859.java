/*
 * Reuses the T56858 memory map and total memory, and replaces only the chip-select pins.
 * T56858.setConnectedPins returns right after its own superclass call when the object is a T56859,
 * so pins 58 to 61 added here are the only chip-select pins on this path.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class T56859 extends T56858 {
	
@Override
public void _init() {
// Skips superclass initialization once _init_called is set.
if (_init_called) return;
super._init();
}

public T56859() 
{
_init();
}

public void _copy(T56859 _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T56859 dest = new T56859();
dest._copy(this);
return dest;
}

   public T56859(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
   }

   public T56859(String CompName,TPE_Sts PE_Sts,int NoBean)
   {
     super(CompName,PE_Sts,NoBean);
     _init();
   }


@Override
public void setConnectedPins()
{
super.setConnectedPins();
if (getBoolPropValue("ExtBus"))
    {
      if (getBoolPropValue("CS0") ) peSts.CHIP_select.addPin ((short) 58);
      if (getBoolPropValue("CS1") ) peSts.CHIP_select.addPin ((short) 59);
      if (getBoolPropValue("CS2") ) peSts.CHIP_select.addPin ((short) 60);
      if (getBoolPropValue("CS3") ) peSts.CHIP_select.addPin ((short) 61);
    }
}

}
