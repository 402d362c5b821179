/*
 * Turns a program type string into a new object of the matching TProgram subclass, and loadProgram
 * builds one from the "ProgType" entry of a storage and then lets it load its own state from that
 * same storage. The type constants are the spellings that are accepted, and the type string each
 * created object is given. main runs the one-time initialization of the units used here, behind a
 * flag.
 */
package com.lorridor.core.components;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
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
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class Progs {

	public static final String MAIN_PROGRAM_TYPE = "main";
	

	public static final String EVENT_PROGRAM_TYPE = "event";


	/**
	 * Accepted only as an alias: a "text" program is created as a user program whose type string
	 * is "user".
	 */
	public static final String OLD_USER_PROGRAM_TYPE = "text";


	public static final String USER_PROGRAM_TYPE = "user";


	public static final String HEADER_PROGRAM_TYPE = "header";


	public static final String GENERATED_PROGRAM_TYPE = "generated";
	

	public static final String EXTERNAL_PROGRAM_TYPE = "external";
	

	/**
	 * Built as a TGeneratedProgram that keeps "bean_module" as its type string, so it differs from
	 * "generated" only in that string.
	 */
	public static final String BEAN_MODULE_TYPE = "bean_module";

	/**
	 * "main" and "event" must match exactly, while the other types are checked with SameText. Any
	 * unknown or empty type throws an exception, so every path that returns has assigned a new
	 * object.
	 */
	public static TProgram createProgram (String ProgType, TPE_Sts PE_Sts) {
		TProgram Result = null;
    
		if (MAIN_PROGRAM_TYPE.contentEquals(ProgType)) {
			Result = new TMainProgram(new StringBuffer().append(Progs.MAIN_PROGRAM_TYPE), PE_Sts);
		} else if (EVENT_PROGRAM_TYPE.contentEquals(ProgType)) {
			Result = new TEventProgram(new StringBuffer().append(Progs.EVENT_PROGRAM_TYPE), PE_Sts);
		} else if (SysUtils.SameText(ProgType.toString(), USER_PROGRAM_TYPE) || SysUtils.SameText(ProgType.toString(), OLD_USER_PROGRAM_TYPE)) {
			Result = new TUserProgram(new StringBuffer().append(Progs.USER_PROGRAM_TYPE), PE_Sts);
		} else if (SysUtils.SameText(ProgType.toString(), Progs.HEADER_PROGRAM_TYPE)) {
			Result = new THeaderProgram(new StringBuffer().append(Progs.HEADER_PROGRAM_TYPE), PE_Sts);
		} else if (SysUtils.SameText(ProgType.toString(), Progs.GENERATED_PROGRAM_TYPE)) {
			Result = new TGeneratedProgram(new StringBuffer().append(Progs.GENERATED_PROGRAM_TYPE), PE_Sts);
		} else if (SysUtils.SameText(ProgType.toString(), Progs.EXTERNAL_PROGRAM_TYPE)) {
			Result = new TExternalProgram(new StringBuffer().append(Progs.EXTERNAL_PROGRAM_TYPE), PE_Sts);
		} else if (SysUtils.SameText(ProgType.toString(), Progs.BEAN_MODULE_TYPE)) {
			Result = new TGeneratedProgram(new StringBuffer().append(Progs.BEAN_MODULE_TYPE), PE_Sts);
		} else {
			throw ExceptionDelphi.Create("Unknown program type");
		}
		return Result;
	}

	public static TProgram loadProgram (TAbstractStorage Strg, TPE_Sts PE_Sts) {
		TProgram Result = null;
        
		// A missing ProgType entry reads as an empty string, which createProgram rejects with an
		// exception before loadState is reached.
		Result = createProgram(Strg.loadString("ProgType", ""), PE_Sts);
		if (Result != null) {
			Result.loadState(Strg);
		}
		return Result;
	}

	static boolean Progs_loaded = false;

    /**
     * Runs each listed unit's initialization once and in this order; the flag is set first, so a
     * unit that calls back here returns at once.
     */
    public static void main ( String[] args ) {
    	if (Progs_loaded) return;
        Progs_loaded = true;

        SYSTEM.main(args);
        SysUtils.main(args);
        Classes.main(args);
        Utils.main(args);
        Utils_Convert.main(args);
        Utils_StrList.main(args);
        Utils_Text.main(args);
        Utils_Files.main(args);
        Utils_StorageTxt.main(args);
        Idea2Text.main(args);
        Names.main(args);
        Config.main(args);
        Cnfgrtns.main(args);
        Cmpnts.main(args);
        CompntUtils.main(args);
        Insp.main(args);
        InspItms.main(args);
        ComponentItems.main(args);
        Messgs.main(args);
        Utils_System.main(args);
        DelphiSystem.main(args);
        PEtypes.main(args);
        PEstatus.main(args);
        Project.main(args);
        ErrorAdapter.main(args);
    }
}
