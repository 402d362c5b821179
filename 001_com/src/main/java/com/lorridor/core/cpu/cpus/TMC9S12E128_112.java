package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * Package variant that keeps the inherited behaviour and only adds its own port pull tables to the
 * index search.
 */
public class TMC9S12E128_112 extends TMCHCS12C_E {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12E128_112 () 																							{_init();}
public void _copy (TMC9S12E128_112 _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12E128_112 dest = new TMC9S12E128_112 (); dest._copy(this); return dest;}
/**
 * The name is copied into a new buffer, so later edits to the caller's buffer do not reach this
 * component.
 */
public     TMC9S12E128_112 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}
public     TMC9S12E128_112 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	// Inherited indexes are built first; the two searches below then add this package's pull
	// tables.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 4, true);
	// search for ports with pull up/down and external interrupt enabled
	searchIndexArray(mhcs12_pred.HCS12_E128_PORT_PULL_EINT_NAMES, 
			FPortPullEIntDevIndex, 2,true);
	
}

}
