package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

/**
 * Sibling of TMC9S12HAHY under the same parent class; it uses the 80-pin tables instead of the
 * HAHY ones.
 */
public class TMC9S12P128 extends TMC9S12P128_HAHY {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12P128 () 																							{_init();}
public void _copy (TMC9S12P128 _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12P128 dest = new TMC9S12P128 (); dest._copy(this); return dest;}
public     TMC9S12P128 (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12P128 (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

 // The CPU  bellow will override the setting from super (port table) class
public void searchPeripheralIndex() {
	// The superclass runs first, so these two searches act on index arrays it has already filled.
	// Both pass false, as in TMC9S12HAHY.
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 3, false);
	// search for external interrupts
	searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_EINT_NAMES,
					FPortPullEIntDevIndex, 2, false);
	
}

}
