/*
 * Turns a stored program-type string into the matching program object and loads its state from
 * storage. loadProgram reads the "ProgType" value and passes it to createProgram, which picks the
 * concrete class. It then calls loadState on the new object with the same storage.
 * initializeModule sets up the dependency modules once, guarded by a static flag.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class Progs {

	/**
	 * Set on the first initializeModule call so that repeated or cyclic calls return at once.
	 */
	static boolean Progs_loaded = false;


	public static final String MAIN_PROGRAM_TYPE = "main";
	public static final String EVENT_PROGRAM_TYPE = "event";
	public static final String OLD_USER_PROGRAM_TYPE = "text"; // used to support older project file format
	public static final String USER_PROGRAM_TYPE = "user";
	public static final String HEADER_PROGRAM_TYPE = "header";
	public static final String GENERATED_PROGRAM_TYPE = "generated";
	public static final String EXTERNAL_PROGRAM_TYPE = "external";
	public static final String BEAN_MODULE_TYPE = "bean_module";

	/**
	 * Main and event types must match exactly, while the other types match ignoring case. The
	 * legacy "text" type yields a TUserProgram created with "user", and "bean_module" reuses
	 * TGeneratedProgram with its own type string. Any other string, including "", trips the
	 * assertion when assertions are enabled and otherwise throws ExceptionDelphi, so this never
	 * returns null.
	 */
	public static TProgram createProgram(/* const */final String ProgType, final TPE_Sts PE_Sts)
	{
		if (MAIN_PROGRAM_TYPE.contentEquals(ProgType)) {
			return new TMainProgram(MAIN_PROGRAM_TYPE, PE_Sts);
		} else if (EVENT_PROGRAM_TYPE.contentEquals(ProgType)) {
			return new TEventProgram(EVENT_PROGRAM_TYPE, PE_Sts);
		} else if (ProgType.equalsIgnoreCase(USER_PROGRAM_TYPE) || ProgType.equalsIgnoreCase(OLD_USER_PROGRAM_TYPE)) {
			return new TUserProgram(USER_PROGRAM_TYPE, PE_Sts);
		} else if (ProgType.equalsIgnoreCase(HEADER_PROGRAM_TYPE)) {
			return new THeaderProgram(HEADER_PROGRAM_TYPE, PE_Sts);
		} else if (ProgType.equalsIgnoreCase(GENERATED_PROGRAM_TYPE)) {
			return new TGeneratedProgram(GENERATED_PROGRAM_TYPE, PE_Sts);
		} else if (ProgType.equalsIgnoreCase(EXTERNAL_PROGRAM_TYPE)) {
			return new TExternalProgram(EXTERNAL_PROGRAM_TYPE, PE_Sts);
		} else if (ProgType.equalsIgnoreCase(BEAN_MODULE_TYPE)) {
			return new TGeneratedProgram(BEAN_MODULE_TYPE, PE_Sts);
		} else {
			assert(false);
			throw ExceptionDelphi.Create("Unknown program type");
		}
	}

	public static TProgram loadProgram(final TAbstractStorage Strg, final TPE_Sts PE_Sts)
	{
		TProgram Result = null;

		// A missing ProgType key loads as "" and so ends in the unknown-type exception before any
		// state is read.
		Result = createProgram(Strg.loadString("ProgType", ""), PE_Sts);
		if (Result != null) {
			Result.loadState(Strg, 0);
		}
		return Result;
	}
	
	@Deprecated
	public static void main(String _args[]) {
		initializeModule();
	}

	/**
	 * The flag is set before the dependency calls so that a set-up chain returning to this module
	 * stops immediately.
	 */
	public static void initializeModule() {
		if (Progs_loaded) {
			return;
		}
		Progs_loaded = true;

		SYSTEM.initializeModule();
		SysUtils.initializeModule();
		Classes.initializeModule();
		Utils.initializeModule();
		Utils_Convert.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Text.initializeModule();
		Utils_Files.initializeModule();
		Utils_StorageTxt.initializeModule();
		Idea2Text.initializeModule();
		Names.initializeModule();
		Config.initializeModule();
		Cnfgrtns.initializeModule(); 
		Cmpnts.initializeModule();
		CompntUtils.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		ComponentItems.initializeModule();
		Messgs.initializeModule();   
		Utils_System.initializeModule();	    
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Project.initializeModule();
		ErrorAdapter.initializeModule();
	} 
}
