/*
 * Holds an empty registration hook and a once-only startup routine that initializes the units this
 * code depends on.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MRegister
{
static boolean loaded = false;

	/**
	 * Has an empty body, so calling it has no effect.
	 */
	public static void Register_initialization()
	{
	}

	public static void main(String[] args)
	{
		// The loaded flag stops repeated calls from initializing the units again.
		if (loaded) return;
		loaded = true;

		// Initialize units

		SYSTEM.main(args);
		Types.main(args);
		Contnrs.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		Utils_Mem.main(args);
		Utils_Text.main(args);
		SysUtils.main(args);
		Utils.main(args);
		Utils_Convert.main(args);
		Insp.main(args);
		PEstatus.main(args);
	}
}
