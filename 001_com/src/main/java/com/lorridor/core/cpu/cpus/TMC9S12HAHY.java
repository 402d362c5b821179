/*
 * Device model under TMC9S12P128_HAHY whose only change is to add HAHY-specific tables to the
 * peripheral index after the inherited search.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TMC9S12HAHY extends TMC9S12P128_HAHY {
public void _init() 
{
  // Returns at once when _init_called is already set, so a repeated call skips the inherited
  // setup.
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12HAHY () 																							{_init();}
public void _copy (TMC9S12HAHY _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12HAHY dest = new TMC9S12HAHY (); dest._copy(this); return dest;}
public     TMC9S12HAHY (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12HAHY (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

 /**
  * Both searches pass false, as TMC9S12P128 does, while the other sibling models here pass true;
  * the superclass search runs first.
  */
 public void searchPeripheralIndex() {
	super.searchPeripheralIndex();	
	// search for ports with pull up/down and same name for pull up/down as the port itself
	searchIndexArray(mhcs12_pred.HCS12_HAHY_PORT_PULL_SAME_NAME, 
					FPortPullSameDevIndex, 2, false);	
	// search for external interrupts
	searchIndexArray(mhcs12_pred.HCS12_HAHY_EINT_NAMES,
					FPortPullEIntDevIndex, 3, false);
}


}
