package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * H-family part with the same-name pull table count of 4 and its own H256 external interrupt
 * table.
 */
public class TMC9S12H256_144 extends TMC9S12H {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12H256_144 () 																							{_init();}
public void _copy (TMC9S12H256_144 _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12H256_144 dest = new TMC9S12H256_144 (); dest._copy(this); return dest;}
public     TMC9S12H256_144 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}


public     TMC9S12H256_144 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	// Inherited indexes come first; then both pull tables for this package are searched into the
	// same index arrays.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 4, true);
	// search for ports with pull up/down and external interrupt enabled
	searchIndexArray(mhcs12_pred.HCS12_H256_PORT_PULL_EINT_NAMES, 
			FPortPullEIntDevIndex, 2,true);
}

}
