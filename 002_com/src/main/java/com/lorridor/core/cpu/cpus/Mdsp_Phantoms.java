/*
 * Runs once, guarded by a loaded flag, and sets up Mdsp_pred, Mdsp, MemMapView, CpuCnct and
 * TPE_Sts in that order. Through Mdsp, this also fills Mdsp's clock-name tables.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM;

public class Mdsp_Phantoms {
  static boolean Mdsp_Phantoms_loaded = false;
  
  	@Deprecated //legacy main() function
	public static void main(String[] _args) {
		initializeModule();
	}
  	
	public static void initializeModule() {
	 if (Mdsp_Phantoms_loaded)
	   return;
		Mdsp_Phantoms_loaded = true;
		SYSTEM.initializeModule(); 
		Mdsp_pred.initializeModule();
		Mdsp.initializeModule();
		MemMapView.initializeModule();
		CpuCnct.initializeModule();
		TPE_Sts.initializeModule();
	}
}
