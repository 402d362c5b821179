package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * TMCHCS12C_E variant whose only change is the pull tables searched in searchPeripheralIndex.
 */
public class TMC9S12KT256_112 extends TMCHCS12C_E {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12KT256_112 () 																							{_init();}
public void _copy (TMC9S12KT256_112 _origin)                                  										        {super._copy(_origin);}
/**
 * The copy is built through the no-argument constructor, then _copy pulls the origin's state into
 * it.
 */
public Object _clone ()                                                                                                     {TMC9S12KT256_112 dest = new TMC9S12KT256_112 (); dest._copy(this); return dest;}
public     TMC9S12KT256_112 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12KT256_112 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	// This searches the generic external interrupt table rather than a part-specific one, with a
	// count of 3.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 4, true);
	// search for ports with pull up/down and external interrupt enabled
	searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, 
			FPortPullEIntDevIndex, 3,true);
	
}

}
