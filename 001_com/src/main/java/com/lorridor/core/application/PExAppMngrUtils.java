/*
 * Regenerates the shared PE support files into either the system directory or the all-users
 * configuration directory: index pages, the supported-derivatives configuration, the CPU cache
 * and, on request, the CPU/device/component database. updatePEfilesForProgramFiles builds a
 * temporary licensed project, fills its status object with bean, CPU-bean and template lists, and
 * passes that one status object to each writer in turn. The static TemporaryPESaveSysDir buffer
 * holds the chosen target directory between those steps. main is a once-only unit initializer that
 * starts the dependent units and then fills the DRVINFO_PARAM_SEPARATOR byte set.
 */
package com.lorridor.core.application;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEserver;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.ProjExt;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.Masks;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class PExAppMngrUtils
{
/**
 * Guard flag for main; once it is true, later calls to main return without re-running any
 * initialization.
 */
static boolean BeanMngrUtils_loaded = false;

public static final String FILE_NOT_ECRYPTED_STR = "NOT encrypted";
public static final String FILE_FULL_SOURCE_STR = "full source";

static final String TITLE_BUILDING_CDB_BASE = "Updating PE Databases";
static final String TITLE_BUILDING_CDB_SHORT = PExAppMngrUtils.TITLE_BUILDING_CDB_BASE.toString();
static final String TITLE_BUILDING_CDB_LONG = PExAppMngrUtils.TITLE_BUILDING_CDB_BASE.toString();
static final String INVALID_READY_XXX = "Invalid %-readyXXX directive";
/**
 * 32-byte set (256 bits) that stays all zero until main fills it.
 */
static byte [] DRVINFO_PARAM_SEPARATOR = new byte[32]; 
static final String CPUDB_VERSION_COMMENT_PREFIX = ";- CPU DB version: ";

/**
 * Overwritten by each call of updatePEfilesForProgramFiles and read by every writer step after it;
 * after a run that passes the directory checks it holds the target directory with a trailing
 * separator.
 */
static StringBuffer /*string[MAXPATH]*/ TemporaryPESaveSysDir = new StringBuffer();


//--------------------------------------------------------
//-  PExAppMngrUtils:: ... Index page update
//--------------------------------------------------------
public static void updatePEfilesForProgramFiles(boolean UpdateCDB, boolean StoreToSysDir)
{
    // Created only when UpdateCDB is true; the database builder is destroyed right after its
    // single update call.
    TGatheredCpuDevCompInfo CdcInfo = null;
    TProject VProject = new TProjectWithLicenses(); 
	
    //- Index page

    Config.makeListOfBeans(VProject.FPE_Sts);
    // All three lists are gathered into the project's status object before any writer below
    // receives it, so every writer works from the same status object.
    Config.makeListOfCpuBeans(VProject.FPE_Sts);
    Config.makeListOfGlobalTemplates(VProject.FPE_Sts);

    //- Find directory
    if (StoreToSysDir)
    {
        // StoreToSysDir picks the system directory; otherwise output goes to the all-users
        // configuration directory.
        PExAppMngrUtils.TemporaryPESaveSysDir.setLength(0); PExAppMngrUtils.TemporaryPESaveSysDir.append(Config.SystemDirectory);
    }
    else
    {
        PExAppMngrUtils.TemporaryPESaveSysDir.setLength(0); PExAppMngrUtils.TemporaryPESaveSysDir.append(Config.AllUsersConfigDirectory);
    }
    // An unset or missing directory ends the run before any file is written, so nothing is
    // generated and UpdateCDB has no effect.
    if (PExAppMngrUtils.TemporaryPESaveSysDir.length() == 0) return;
    if (!SysUtils.DirectoryExists(PExAppMngrUtils.TemporaryPESaveSysDir.toString())) return;
    //- ensure trailing path separator
    String DirWithSlash = Utils_Files.skonciLomitkem(PExAppMngrUtils.TemporaryPESaveSysDir.toString());
    // skonciLomitkem returns the path with a trailing separator, so the writers below can append
    // file names to it directly.
    PExAppMngrUtils.TemporaryPESaveSysDir.setLength(0); PExAppMngrUtils.TemporaryPESaveSysDir.append(DirWithSlash);

    //- project index page
    CPUindex.createIndexPages(VProject.FPE_Sts, PExAppMngrUtils.TemporaryPESaveSysDir.toString()); 

    //- Derivative configuration file
    PEserver.generateSupportedDerivativesConfiguration(VProject.FPE_Sts,PExAppMngrUtils.TemporaryPESaveSysDir.toString());

    //- Update CPU cache
    Config.saveCpuCache(PExAppMngrUtils.TemporaryPESaveSysDir.toString());

    //- Update CPU/device/component database
    if (UpdateCDB)
    {
        // The directory is handed over as a fresh StringBuffer copy, so the builder cannot change
        // TemporaryPESaveSysDir through it.
        CdcInfo = new TGatheredCpuDevCompInfo(new StringBuffer().append(PExAppMngrUtils.TemporaryPESaveSysDir), false, false);
        CdcInfo.updateCpuDevBeanDB(VProject.FPE_Sts);
        CdcInfo.Destroy();
    }
    VProject.Destroy();
}
//--------------------------------------------------------
//-  PExAppMngrUtils:: ... unit initialization
//--------------------------------------------------------
public static void main(/*const*/String[] _args)
{
    //- ensure that Main_Init is executed only one time
    if (BeanMngrUtils_loaded) return;
    // The flag is set before the unit calls, so any call of main made during the chain below
    // returns at once.
    BeanMngrUtils_loaded = true; 
	
	// Each dependent unit is started through its own main in this fixed order; only after the
	// chain do six Set1 calls mark six members in a fresh zeroed 32-byte set, which is then copied
	// into DRVINFO_PARAM_SEPARATOR.
	SYSTEM.main(_args); Classes.main(_args); Utils_StrList.main(_args); Utils_Console.main(_args); Utils_StorageTxt.main(_args); Utils_Text.main(_args); Utils_Convert.main(_args); PEtypes.main(_args); PEstatus.main(_args); UtilsArrays.main(_args); Utils_StorageXMLDOC.main(_args); Beans.main(_args); CpuComponents.main(_args); Utils_System.main(_args); DelphiSystem.main(_args); Masks.main(_args); CompVariants.main(_args); SysUtils.main(_args); Types.main(_args); Utils_Files.main(_args); Utils_Mem.main(_args); Config.main(_args); CDB.main(_args); Idea2Text.main(_args); ErrorAdapter.main(_args); Devices.main(_args); PE_Compiler.main(_args); CompntUtils.main(_args); IdeaTypes.main(_args); SimpleSyntax.main(_args); Utils.main(_args); Insp.main(_args); Hw_Items.main(_args); InhrItms.main(_args); CompClsReg.main(_args); CPUindex.main(_args); PEserver.main(_args); Project.main(_args); ProjExt.main(_args); Cmpnts.main(_args);
    //- perform remaining initialization
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],32),0),9),61),59),37), 0, DRVINFO_PARAM_SEPARATOR, 0, 32); 
}
}/*end PExAppMngrUtils*/
