/*
 * Sets up dependent modules once, then fills four two-entry string tables. In each table, index 0
 * names a system-clock choice and index 1 names its 3x variant.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class Mdsp {
  static boolean Mdsp_loaded = false;
  /**
   * Each array holds exactly two entries, one for each choice, and reads as the default array
   * contents until initializeModule fills it.
   */
  static String[] TMRA_JOIN_VALUES = new String[2];
  static String[] TMRB_JOIN_VALUES = new String[2];
  static String[] I2C_JOIN_VALUES = new String[2];
  static String[] PWM_JOIN_VALUES = new String[2];
  
  	@Deprecated //legacy main() function
	public static void main(String[] _args) {
		initializeModule();
	}
  	
	public static void initializeModule() {
	 if (Mdsp_loaded)
	   return;
		Mdsp_loaded = true;
		// SYSTEM.InitArray runs on each table before any dependency setup, including SYSTEM's own.
		SYSTEM.InitArray(TMRA_JOIN_VALUES );
		SYSTEM.InitArray(TMRB_JOIN_VALUES );
		SYSTEM.InitArray(I2C_JOIN_VALUES );
		SYSTEM.InitArray(PWM_JOIN_VALUES );
		SYSTEM.initializeModule(); 
		Mdsp_pred.initializeModule();
		Model.initializeModule();
		Insp.initializeModule();
		MemMapView.initializeModule();
		TPE_Sts.initializeModule();
		SysUtils.initializeModule();
		Hw_Items.initializeModule();
		Tmg_Items.initializeModule();
		CpuCnct.initializeModule();
		DevsProc.initializeModule();
		// The names are assigned after all dependency setups. A caller that re-enters through
		// Mdsp_pred or another dependency while this method runs sees the tables unfilled.
		TMRA_JOIN_VALUES[0] = "TMRA_System_clock";
		TMRA_JOIN_VALUES[1] = "TMRA_3x_System_clock";
		TMRB_JOIN_VALUES[0] = "TMRB_System_clock";
		TMRB_JOIN_VALUES[1] = "TMRB_3x_System_clock";
		I2C_JOIN_VALUES[0] = "I2C_System_clock";
		I2C_JOIN_VALUES[1] = "I2C_3x_System_clock";
		PWM_JOIN_VALUES[0] = "PWM_System_clock";
		PWM_JOIN_VALUES[1] = "PWM_3x_System_clock";
	}

}
