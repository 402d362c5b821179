/*
 * Holds constants used by the CPU model loading code and a one-time initializer for the modules it
 * needs. main sets a guard flag and then starts the model, component, status, configuration,
 * storage, conversion and text utility modules. Many of these are also started by ModelCPU.main,
 * so whichever entry point runs first does the work.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class ModelLdr
{
	static boolean ModelLdr_loaded = false;
    public static final int MAX_SECTION_TABLE = 25;
    public static final int CPUDB_VERSION = 24;
    public static final String PE_DEBUG_VARIANT_PREFIX = "PEdebugOnly_";

    public static final String KWD_LN_PROPERTIES = "ln_properties";


	public static void main(String[] args)
	{
		// The flag is set before any dependents start, so a cyclic call back into main ends
		// immediately.
		if (ModelLdr_loaded) return;
		ModelLdr_loaded = true;
		
		SYSTEM.main(args);
		Classes.main(args);
		
		Cmpnts.main(args);
		Modeldev.main(args);
		Devices.main(args);
		MODELRD.main(args);
		// ModelCPUsupport guards itself with its own loaded flag. ModelCPU.main starts it as well,
		// so only the first of these calls does any work.
		ModelCPUsupport.main(args);
		ModelCPU.main(args);
		
		PEtypes.main(args);
		Config.main(args);
		InfoWin.main(args);
		ErrorAdapter.main(args);
		
		IOTypes.main(args);
		CpuComponents.main(args);
		MemMapView.main(args);
		PEstatus.main(args);
		
		// Utils
		Utils_StrList.main(args);
		Utils_Console.main(args);
		Utils_StorageTxt.main(args);
		Utils_StorageXMLDOC.main(args);
		Utils_XML_Cnv.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		Idea2Text.main(args);
		SysUtils.main(args);
		Utils.main(args);
		Utils_Convert.main(args);
		Utils_Mem.main(args);
		Utils_Text.main(args);
	}

}
