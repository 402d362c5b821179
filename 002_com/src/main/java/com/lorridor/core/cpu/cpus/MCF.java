/*
 * Runs a one-time setup. The first call to initializeModule marks the class loaded, runs each
 * listed module's setup in the order written, and only then fills NUM_2_EXP_33. Later calls return
 * at once. The string constants are fixed when the class loads and need no setup.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MCF {
  /**
   * Set before any dependency runs, so a call that loops back here through a dependency's setup
   * returns early instead of recursing. Such a caller still sees NUM_2_EXP_33 as 0.
   */
  static boolean MCF_loaded = false;
  static final String EXTRA_PLL_PREDIVIDER = "Predivider";
  static final String EXTRA_PLL_REF_DIVIDER = "REFDiv";
  static final String EXTRA_PLL_LOW_PWR_DIV = "LowPowerDivider";
  static final String EXTRA_PLL_LIMP_DIVIDER = "LimpDivider";
  static final String EXTRA_PLL_VCXOOUT_DIVIDER = "VCXOOUTDiv";
  static final String EXTRA_PLL_CPU_DIVIDER = "CPUDiv";
  static final String EXTRA_PLL_CRSEL_DIVIDER = "CRSELDiv";
  /**
   * Receives 1L << 32, which is 4294967296, held as a long because it is too large for an int. It
   * reads 0 until initializeModule reaches its last line.
   */
  static long NUM_2_EXP_33;
  
  	@Deprecated //legacy main() function
	public static void main(String[] _args) {
		initializeModule();
	}
  	
	public static void initializeModule() {
	  if (MCF_loaded)
	    return;
		MCF_loaded = true;
		SYSTEM.initializeModule(); 
		Model_GDN.initializeModule();
		MemMapView.initializeModule();
		Devices.initializeModule();
		Insp.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		MemMapDef.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Modeldev.initializeModule();
		Cmpnts.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Text.initializeModule();
		DevsProc.initializeModule();
		Idea2Text.initializeModule();
		Config.initializeModule();
		Utils_System.initializeModule();
		CpuComponents.initializeModule();
		NUM_2_EXP_33 = (1L  << 32);
	}

}
