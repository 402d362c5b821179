/*
 * Declares the project event set and a one-time module initializer. The enum adds helpers that
 * step between constants and compare them by ordinal position. initializeModule and main share the
 * ProjExt_loaded flag. The first call sets the flag and then runs the static main of each unit
 * this one depends on, in a fixed order: runtime and shared utility units first, then the core
 * project, API and component units. Any later call returns at once.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.PE_API;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.application.PE_API_definition;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.Progs;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.license.PELicenseManager;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class ProjExt {
/**
 * Constant order matters, because next, prev and the comparison helpers all work on ordinal
 * positions; inserting or reordering constants changes their results.
 */
public enum TPEAPIProjectEvent {
prjevntCHANGED, 
prjevntQUERY_CLOSING, prjevntCLOSING, 
prjevntSAVED, 
prjevntQUERY_GENERATE, prjevntGENERATION_FAILED, prjevntSUCCESSFULY_GENERATED, 
prjevntACTIVATED, 
prjevntQUERY_RELOAD, prjevntRELOADED, 
prjevntOBJECT_ADDED, prjevntOBJECT_DELETED, 
prjevntSHOW_MESSAGE, 
prjevntTS2_RGI_CHECK_COMPLETED_OK, prjevntTS2_RGI_CHECK_COMPLETED_FAIL, 
                            ;
    /**
     * There is no wrap-around: next on prjevntTS2_RGI_CHECK_COMPLETED_FAIL, or prev on
     * prjevntCHANGED, indexes outside values() and throws ArrayIndexOutOfBoundsException.
     */
    public TPEAPIProjectEvent next() {return values()[ordinal()+1];}
    public TPEAPIProjectEvent prev() {return values()[ordinal()-1];}
	/**
	 * The argument may be any Enum, so only ordinals are compared; for example, prjevntSAVED
	 * (ordinal 3) isLssThan prjevntACTIVATED (ordinal 7) gives true.
	 */
	public boolean isLssThan(Enum<?> X) {if (this.ordinal() < X.ordinal()) return true; else return false;}
	public boolean isLeqThan(Enum<?> X) {if (this.ordinal() <= X.ordinal()) return true; else return false;}
	public boolean isGtrThan(Enum<?> X) {if (this.ordinal() > X.ordinal()) return true; else return false;}
	public boolean isGeqThan(Enum<?> X) {if (this.ordinal() >= X.ordinal()) return true; else return false;}    
}


/**
 * Keeps main from running its dependency chain more than once.
 */
static boolean ProjExt_loaded = false;

static final int GENERATEDFILETYPE_EXIST_BEANS_to_IGNORE_NONGEN_CPU = 0x0001FFFF;



/**
 * Initializes the unit (and the units it uses) once.
 */
public static void initializeModule() {
  // The dependency units receive an empty argument array.
  main(new String[0]);
}

public static void main(String[] args) {
            if (ProjExt_loaded) return;
            // The flag is set before the dependency calls, so a dependency that calls back into
            // ProjExt.main during its own start-up returns immediately instead of recursing.
            ProjExt_loaded = true;

            SYSTEM.main(args);
            Classes.main(args);
            Utils_System.main(args);
            DelphiSystem.main(args);
            SysUtils.main(args);
            Utils_StrList.main(args);
            Utils_Mem.main(args);
            Utils_StorageTxt.main(args);
            Utils_StorageXMLDOC.main(args);
            Utils_XML_Cnv.main(args);
            Beans.main(args);
            Utils_Text.main(args);
            Utils_Files.main(args);
            Utils.main(args);
            Config.main(args);
            PEtypes.main(args);
            PEstatus.main(args);
            ErrorAdapter.main(args);
            Insp.main(args);
            PE_API_constants.main(args);
            Cnfgrtns.main(args);
            Project.main(args);
            PE_API_definition.main(args);
            PELicenseManager.main(args);
            PE_API.main(args);
            Idea2Text.main(args);
            Progs.main(args);
            CpuComponents.main(args);
            Macros.main(args);
            PrphInspUtils.main(args);
            EclipseUIintfc.main(args);
            Cmpnts.main(args);
}


}
