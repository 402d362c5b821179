/*
 * Holds no data beyond a loaded flag. On its first call only, initializeModule sets that flag and
 * then runs the setup of 29 modules, from SYSTEM through Utils_Text, in the written order. MCF_V1
 * calls this setup from its own, so starting from either class reaches this chain.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelCPUsupport;
import com.lorridor.core.cpumodel.ModelLdr;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class MHC08 {
  /**
   * Starts false and is set true before any dependency is touched. This makes every later or
   * re-entrant call to initializeModule a no-op.
   */
  static boolean MHC08_loaded = false;
  
  	@Deprecated //legacy main() function
	public static void main(String[] _args) {
		// Only forwards to initializeModule and ignores its arguments.
		initializeModule();
	}
  	
	public static void initializeModule() {
	 if (MHC08_loaded)
	   return;
		MHC08_loaded = true;
		// Each line runs one module's setup before the next starts. Moving a line changes which
		// modules are already set up when a later one runs. The list ends with Utils_Text, and the
		// method then returns with no further state to fill.
		SYSTEM.initializeModule(); 
		ModelCPU.initializeModule();
		ModelCPUsupport.initializeModule();
		Modeldev.initializeModule();
		Devices.initializeModule();
		ModelLdr.initializeModule();
		Model_GDN.initializeModule();
		Model.initializeModule();
		Classes.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		MemMapView.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Messgs.initializeModule();
		DevsProc.initializeModule();
		Utils.initializeModule();
		Config.initializeModule();
		Cmpnts.initializeModule();
		CpuComponents.initializeModule();
		Macros.initializeModule();
		CpuCnct.initializeModule();
		ComponentItems.initializeModule();
		CpuItems.initializeModule();
		Beans.initializeModule();
		SysUtils.initializeModule();
		ErrorAdapter.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Text.initializeModule();
	}
}
