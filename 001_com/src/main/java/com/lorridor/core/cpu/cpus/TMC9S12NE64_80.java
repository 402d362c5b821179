package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * 80-pin NE64 variant. It borrows the same-name table of the 80-pin E128 and keeps the NE64
 * interrupt table.
 */
public class TMC9S12NE64_80 extends TMCHCS12C_E {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12NE64_80 () 																							{_init();}
public void _copy (TMC9S12NE64_80 _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12NE64_80 dest = new TMC9S12NE64_80 (); dest._copy(this); return dest;}
public     TMC9S12NE64_80 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12NE64_80 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	// This searches the same-name table shared with the 80-pin E128. The external interrupt search
	// is the same as for the 112-pin NE64.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_E128_80_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 1, true);
	
	// search for ports with pull up/down and external interrupt enabled
	searchIndexArray(mhcs12_pred.HCS12_NE64_PORT_PULL_EINT_NAMES, 
			FPortPullEIntDevIndex, 3,true);
	
}

}
