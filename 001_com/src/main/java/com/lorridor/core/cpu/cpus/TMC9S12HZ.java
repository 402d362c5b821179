package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * Inherits the port E pin 0/1 pull remapping from TMC9S12H; only the index tables differ from the
 * other H parts.
 */
public class TMC9S12HZ extends TMC9S12H {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12HZ () 																							{_init();}
public void _copy (TMC9S12HZ _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12HZ dest = new TMC9S12HZ (); dest._copy(this); return dest;}
public     TMC9S12HZ (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12HZ (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

public void searchPeripheralIndex() {
	// The same-name search matches the other H parts. The external interrupt table is the HZ one,
	// with a count of 1.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 4, true);
	// search for ports with pull up/down and external interrupt enabled
	searchIndexArray(mhcs12_pred.HCS12_HZ_PORT_PULL_EINT_NAMES, 
			FPortPullEIntDevIndex, 1,true);
	
	
}

}
