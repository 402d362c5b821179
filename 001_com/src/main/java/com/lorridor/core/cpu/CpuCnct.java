/*
 * Runs the startup routines of the modules the CPU connection code depends on, once per run; a
 * static flag makes any later call return at once.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class CpuCnct {
	static boolean CpuCnct_loaded = false;

	public static void initializeModule() {
		// The flag is set before the dependencies run, so a call that loops back here during their
		// startup returns instead of recursing.
		if (CpuCnct_loaded) {
			return;
		}
		CpuCnct_loaded = true;
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		PEtypes.initializeModule();
        PEstatus.initializeModule();
        Cmpnts.initializeModule();
        CpuComponents.initializeModule();
        Insp.initializeModule();
        Hw_Items.initializeModule();
        Utils_XML_Cnv.initializeModule();
	}

	@Deprecated
	public static void main(String[] _args) {
		initializeModule();
	}

}
