package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * Package variant of the E128 part; it differs from the 112-pin one only in the same-name pull
 * table it searches.
 */
public class TMC9S12E128_80 extends TMCHCS12C_E {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12E128_80 () 																				{_init();}
public void _copy (TMC9S12E128_80 _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12E128_80 dest = new TMC9S12E128_80 (); dest._copy(this); return dest;}
/**
 * The name is copied into its own buffer before being passed up, as in the other constructor.
 */
public     TMC9S12E128_80 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12E128_80 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	// This uses the 80-pin same-name table with a count of 1; the external interrupt table is the
	// one the 112-pin E128 also uses.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_E128_80_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 1, true);
	// search for ports with pull up/down and external interrupt enabled
	searchIndexArray(mhcs12_pred.HCS12_E128_PORT_PULL_EINT_NAMES, 
			FPortPullEIntDevIndex, 2,true);
	
}
}
