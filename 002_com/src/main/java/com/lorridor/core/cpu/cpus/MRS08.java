/*
 * Runs the setup of its dependency modules once, in the written order. The class holds no data
 * apart from the loaded flag that enforces this.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MRS08 {
  /**
   * Set true before the first dependency call, so repeated or re-entrant calls to initializeModule
   * return without doing anything.
   */
  static boolean MRS08_loaded = false;
  
  	@Deprecated //legacy main() function
	public static void main(String[] _args) {
		initializeModule();
	}
  	
	public static void initializeModule() {
	 if (MRS08_loaded)
	   return;
		MRS08_loaded = true;
		// The order here differs from the other classes; each line's module is set up before the
		// next line starts.
		SYSTEM.initializeModule(); 
		Classes.initializeModule();
		SysUtils.initializeModule();
		Devices.initializeModule();
		Cmpnts.initializeModule();
		Idea2Text.initializeModule();
		Config.initializeModule();
		Model_GDN.initializeModule();
		MemMapDef.initializeModule();
		MemMapView.initializeModule();
		TPE_Sts.initializeModule();
		PEtypes.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		Project.initializeModule();
		ErrorAdapter.initializeModule();
		Utils_System.initializeModule();
	}
}
