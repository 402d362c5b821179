package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM;

/**
 * Base for the H-family parts. Pull requests on port E pins 0 and 1 are remapped here before the
 * shared checks run.
 */
public class TMC9S12H extends TMCHCS12C_E {
public void _init() 
{
  if (_init_called)
    return;
  super._init();
}

public 	  TMC9S12H () 																							{_init();}
public void _copy (TMC9S12H _origin)                                  										        {super._copy(_origin);}
public Object _clone ()                                                                                                     {TMC9S12H dest = new TMC9S12H (); dest._copy(this); return dest;}
public     TMC9S12H (StringBuffer CompName, TPE_Sts PE_Sts)													{super (new StringBuffer().append(CompName), PE_Sts);_init();}

public     TMC9S12H (StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();}

// set_IO is executed in order to check validity of the connected pull-up resistor, 
// if necessary to display an error
// ReqPull -- pull-mode requested by the component
// SelPull -- pull-mode from the previously connected components

@Override
  public void set_IO(TInspItem Item, String PinPortName, Cmpnts.TDirection Dir, Cmpnts.TPullMode ReqPull,
          			Cmpnts.TPullMode SelPull, TInspItem PullItm,  boolean ExtInt, TInspItem EdgeItm) {
	// In H-family only PE0.0 and PE0.1 can be used as inputs
	if (SYSTEM.TestBit(getResAttr(PinPortName.toString()), 80, 256)) {
		// Only pins 0 and 1 of the IO port whose default name is E are remapped, and only when the
		// attribute bit test above passes. All other pins go through unchanged.
		if ("E".contentEquals(getDefaultName(getFather(PinPortName.toString(), Devices.CPU_DEVICES_IOport))) &&
				getPinNumOnPort(PinPortName.toString(),"") <= 1)
		{
			// convert the pull condition which does not correspond to the HW
			switch (ReqPull) {
			// A pull-up request becomes pull-down, and auto pull-up becomes auto pull-down. Any
			// other mode is passed on as given.
			case  pullUP:
				ReqPull = Cmpnts.TPullMode.pullDOWN;
				break;
			case  pullAUTOUP:
				ReqPull = Cmpnts.TPullMode.pullAUTODOWN;
				break;
			default:
			}
			
			// The previously selected mode is remapped only when it is plain pull-up; auto pull-up
			// is left as it is.
			if (SelPull == Cmpnts.TPullMode.pullUP){
				SelPull = Cmpnts.TPullMode.pullDOWN;																		
			}
		}
	}
	super.set_IO(Item, PinPortName.toString(), Dir, ReqPull, SelPull, PullItm,  ExtInt, EdgeItm);
}
  
// Converts pull-up requests on pins PE0/PE1 to pull-down for the super class
// and converts a pull-down result back to pull-up
@Override
public Cmpnts.TPullMode selectPullMode(String Res, Cmpnts.TPullMode PullMode,
		byte[] Access, TInspItem Itm, StringBuffer ErrStr) {
		
	// This works on a copy, so the bit changes below never reach the caller's array. Access must
	// not be null.
	Access = Access.clone();
	boolean	PortEPullConverted = false;
	
	// evaluate requested pull condition for the port E of H-family
	// In H-family only PE0.0 and PE0.1 can be used as inputs
	if (SYSTEM.TestBit(getResAttr(Res.toString()), 80, 256)) {
		if ("E".contentEquals(getDefaultName(getFather(Res.toString(), Devices.CPU_DEVICES_IOport))) &&
				getPinNumOnPort(Res.toString(),"") <= 1)
		{
			// convert the pull condition which does not correspond to the HW
			switch (PullMode) {
			case  pullUP:
				PullMode = Cmpnts.TPullMode.pullDOWN;
				PortEPullConverted = true;
				
				// These bits are set only for a converted request, and only on the copy, before
				// the superclass reads the array.
				SYSTEM.SetBitRange(Access,96,96,0xff);
				SYSTEM.SetBitRange(Access,95,95,0xff);
				
				break;
			case  pullAUTOUP:
				PullMode = Cmpnts.TPullMode.pullAUTODOWN;
				PortEPullConverted = true;
				
				SYSTEM.SetBitRange(Access,96,96,0xff);
				SYSTEM.SetBitRange(Access,95,95,0xff);
				
				break;
			default:
			}
		}
	}
	
	// The superclass sees the converted mode and the altered copy of the access bits.
	Cmpnts.TPullMode Result =super.selectPullMode(Res.toString(), PullMode, Access, Itm, ErrStr);
	
	// recover the pull condition for converted modes => refer to set_IO function above
	if (PortEPullConverted) {
		// Only a converted request maps a plain pull-down result back to pull-up. Any other result
		// is returned unchanged.
		if (Result == Cmpnts.TPullMode.pullDOWN)
			Result = Cmpnts.TPullMode.pullUP;
	}
	
	return Result;
}

}
