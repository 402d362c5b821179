/*
 * Variant of T56F801x that adds one clock pin to the superclass pin set when ClockSource is 0.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class T56F8011 extends T56F801x {
	
@Override
public void _init() {
// Skips superclass initialization once _init_called is set.
if (_init_called) return;
super._init();
}

public T56F8011() 
{
_init();
}

public void _copy(T56F8011 _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T56F8011 dest = new T56F8011();
dest._copy(this);
return dest;
}

   public T56F8011(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
   }

   public T56F8011(String CompName,TPE_Sts PE_Sts,int NoBean)
   {
     super(CompName,PE_Sts,NoBean);
     _init();
   }


@Override
public void setConnectedPins()
{
super.setConnectedPins();
// Pin 25 is added only for ClockSource 0; any other source leaves the superclass pins unchanged.
if (getEnumPropValue( "ClockSource") ==0 )
    {
      peSts.OTHER_device.addPin ((short) 25);
    }
}

}
