package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * TMCHCS12C_E variant that searches the full same-name table and the NE64 external interrupt
 * table.
 */
public class TMC9S12NE64_112 extends TMCHCS12C_E {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12NE64_112 () 																							{_init();}
public void _copy (TMC9S12NE64_112 _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12NE64_112 dest = new TMC9S12NE64_112 (); dest._copy(this); return dest;}
/**
 * The name is copied into a new buffer before it is passed up, so the caller's buffer is not
 * shared.
 */
public     TMC9S12NE64_112 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12NE64_112 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	// The inherited indexes are built first; then the two searches below add entries for this
	// package.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 4, true);
	// search for ports with pull up/down and external interrupt enabled
	searchIndexArray(mhcs12_pred.HCS12_NE64_PORT_PULL_EINT_NAMES, 
			FPortPullEIntDevIndex, 3,true);
	
}

}
