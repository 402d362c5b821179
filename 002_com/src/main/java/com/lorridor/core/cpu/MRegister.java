/*
 * Holds only this unit's module bookkeeping: initializeModule, which runs the runtime and helper
 * module initializers in a fixed order once per class load; a deprecated main that delegates to
 * it; and Register_initialization, whose body is empty.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MRegister {

	static boolean MRegister_loaded = false;

	public static void Register_initialization()
	{
	}


    /*
     * Deprecated. Use {@link MRegister#initializeModule()} instead.
     */
    @Deprecated
	public static void main(final String[] _args) {
		initializeModule();
	}

	public static void initializeModule() {
		// The flag is set before the dependencies run, so a repeated or cyclic call returns
		// immediately.
		if (MRegister_loaded) return;
		MRegister_loaded = true;
		
		SYSTEM.initializeModule();
        Contnrs.initializeModule();
        Utils_System.initializeModule();
        Utils_Mem.initializeModule();
        Utils_Text.initializeModule();
        SysUtils.initializeModule();
        Utils.initializeModule();
        Utils_Convert.initializeModule();
        Insp.initializeModule();
        TPE_Sts.initializeModule();
    }


}
