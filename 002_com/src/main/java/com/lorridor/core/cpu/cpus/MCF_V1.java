/*
 * Runs the setup of this class's dependencies once, in the order listed, guarded by a loaded flag.
 * The three priority label strings are compile-time constants and need no setup. Its chain
 * includes MHC08, so the first call here also runs MHC08's whole setup chain unless that chain has
 * already run.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MCF_V1 {
  static boolean MCF_V1_loaded = false;
  static final String PRIOR_LEVEL_NAME = "level ";
  static final String PRIOR_LEVEL_PRIOR_NAME = "priority within level ";
  static final String MIDPOINT_PRIOR_LEVEL = "midpoint priority within level";
  
  	/**
  	 * Only forwards to initializeModule and ignores its arguments.
  	 */
  	@Deprecated //legacy main() function
	public static void main(String[] _args) {
		initializeModule();
	}
  	
	public static void initializeModule() {
	 if (MCF_V1_loaded)
	   return;
		// The flag is set before the first dependency call, so a repeated or re-entrant call
		// returns at once. After that call nothing in the class changes.
		MCF_V1_loaded = true;
		SYSTEM.initializeModule(); 
		Classes.initializeModule();
		Devices.initializeModule();
		Insp.initializeModule();
		MHC08.initializeModule();
		MemMapView.initializeModule();
		MemMapDef.initializeModule();
		Model_GDN.initializeModule();
		TPE_Sts.initializeModule();
		DevsProc.initializeModule();
		Utils_Text.initializeModule();
		Utils_Console.initializeModule();
		Cmpnts.initializeModule();
		Config.initializeModule();
		CpuComponents.initializeModule();
		ErrorAdapter.initializeModule();
		Idea2Text.initializeModule();
		PEtypes.initializeModule();
		Project.initializeModule();
		SysUtils.initializeModule();
		Utils_System.initializeModule();
	}
}
