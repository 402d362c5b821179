/*
 * Device model for one chip that reuses the H-family pull handling of TMC9S12H and changes only
 * how the peripheral index is built: after the inherited search it adds the shared same-name pull
 * table, passing 4 and true.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TMC9S12H256_112 extends TMC9S12H {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12H256_112 () 																							{_init();}
public void _copy (TMC9S12H256_112 _origin)                                  										        {super._copy(_origin);}
/**
 * The clone is built by the no-argument constructor, then filled by _copy, which here only
 * delegates upward.
 */
public Object _clone ()                                                                                                     {TMC9S12H256_112 dest = new TMC9S12H256_112 (); dest._copy(this); return dest;}
public     TMC9S12H256_112 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12H256_112 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 4, true);	
}

}
