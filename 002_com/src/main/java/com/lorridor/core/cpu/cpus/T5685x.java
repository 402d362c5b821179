/*
 * Shared base of the T5685x family. When built with a component name, it fixes the two PLL divider
 * bit fields.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class T5685x extends TDSPwithPLLandFastInterrupt3 {
	
@Override
public void _init() {
// Returns early once _init_called is set, so subclass constructors calling _init repeatedly do not
// rerun the superclass.
if (_init_called) return;
super._init();
}

public T5685x() 
{
_init();
}

public void _copy(T5685x _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T5685x dest = new T5685x();
dest._copy(this);
return dest;
}

   public T5685x(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
     // Assigned after _init, so they replace what initialization set; subclasses built through
     // this constructor inherit 0 and 7.
     FPLLCID_Div_Bits = 0;
     FPLLCOD_Div_Bits = 7;
   }

   public T5685x(String CompName,TPE_Sts PE_Sts,int NoBean)
   {
     super(CompName,PE_Sts,NoBean);
     _init();
   }


}
