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

	/**
	 * Runs only once. The flag is set first, so dependencies that call back here return
	 * immediately.
	 */
	public static void main(String[] _args) {
		if (CpuCnct_loaded) {
			return;
		}
		CpuCnct_loaded = true;
		SYSTEM.main(_args);
		Classes.main(_args);
		SysUtils.main(_args);
		PEtypes.main(_args);
        PEstatus.main(_args);
        Cmpnts.main(_args);
        CpuComponents.main(_args);
        Insp.main(_args);
        Hw_Items.main(_args);
        Utils_XML_Cnv.main(_args);
	}

}
