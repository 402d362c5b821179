package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;

import java.util.Set;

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
public     TMC9S12H (String CompName, TPE_Sts PE_Sts)													{super(CompName, PE_Sts);_init();}

public     TMC9S12H (String CompName, TPE_Sts PE_Sts, int NoBean)                                                {super(CompName, PE_Sts, NoBean); _init();}

// set_IO is executed in order to check validity of the connected pull-up resistor, 
// if necessary to display an error
// ReqPull -- pull-mode requested by the component
// SelPull -- pull-mode from the previously connected components

@Override
  public void set_IO(TInspItem Item, String PinPortName, Cmpnts.TDirection Dir, Cmpnts.TPullMode ReqPull,
          			Cmpnts.TPullMode SelPull, TInspItem PullItm,  boolean ExtInt, TInspItem EdgeItm) {
	// In H-family only PE0.0 and PE0.1 can be used as inputs
	if (getResAttr(PinPortName.toString()).contains(TAnyDevice.TCPUDevices.d_Pin)) {
		// Only pins 0 and 1 of the IO port whose default name is E are remapped, and only when the
		// attribute bit test above passes. All other pins go through unchanged.
		if ("E".contentEquals(getDefaultName(getFather(PinPortName.toString(), TAnyDevice.CPU_DEVICES_IOport))) &&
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
		Set<TAnyDevice.TCPUDevices> Access, TInspItem Itm, StringBuffer ErrStr) {
		
	// This works on a copy, so the changes below never reach the caller's set. Access must not be
	// null.
	Access = TAnyDevice.copyOfEnumSet(Access);
	boolean	PortEPullConverted = false;
	
	// evaluate requested pull condition for the port E of H-family
	// In H-family only PE0.0 and PE0.1 can be used as inputs
	if (getResAttr(Res.toString()).contains(TAnyDevice.TCPUDevices.d_Pin)) {
		if ("E".contentEquals(getDefaultName(getFather(Res.toString(), TAnyDevice.CPU_DEVICES_IOport))) &&
				getPinNumOnPort(Res.toString(),"") <= 1)
		{
			// convert the pull condition which does not correspond to the HW
			switch (PullMode) {
			case  pullUP:
				PullMode = Cmpnts.TPullMode.pullDOWN;
				PortEPullConverted = true;
				
				// These devices are added only for a converted request, and only to the copy,
				// before the superclass reads the set.
				Access.add(TAnyDevice.TCPUDevices.d_PullDown);
				Access.add(TAnyDevice.TCPUDevices.d_PullUp);
				
				break;
			case  pullAUTOUP:
				PullMode = Cmpnts.TPullMode.pullAUTODOWN;
				PortEPullConverted = true;
				
				Access.add(TAnyDevice.TCPUDevices.d_PullDown);
				Access.add(TAnyDevice.TCPUDevices.d_PullUp);
				
				break;
			default:
			}
		}
	}
	
	// The superclass sees the converted mode and the altered copy of the access set.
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
