/*
 * Holds process-wide configuration for the PE core as static fields, and sets it up through three
 * entry points. main runs once, guarded by Config_loaded. It prepares the array slots, runs the
 * listed units' main methods in a fixed order, then fills the constant tables: package
 * subdirectories, separators, plus/minus characters, the string ids and the identifier character
 * sets. Config_initialization resets option defaults and builds the SupportedPEversions and
 * ReservedFileNames lists. Config_finalization releases the lists and sets their fields to null.
 * The nested enums provide value sets used as array indexes and option values, each with
 * ordinal-based stepping and comparison helpers.
 */
package com.lorridor.core.pe;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.Masks;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Config
{
/**
 * Set by main before any other work, so a second call to main returns at once and the tables and
 * unit setup are not repeated.
 */
static boolean Config_loaded = false;

public static StringBuffer ProductVersionNumber = new StringBuffer();
public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();
public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();
public static StringBuffer PE_IDE_Version = new StringBuffer();
public static StringBuffer UserDataPathSubDir = new StringBuffer();

// AutoTesting ...
public static boolean ProjectAutoTesting;

/**
 * Assigned 0x501 in main; it has no value before main runs.
 */
public static short PE_VersionNumber;

/**
 * Four slots, indexed 0 to 3. main fills each with a subdirectory name ending in a backslash,
 * after SYSTEM.InitArray has prepared the slots.
 */
public static StringBuffer[] PE_PACKAGES_SUBDIRS = new StringBuffer[4];

public static char SeparatorName;

/**
 * separator for event names
 */
public static char CfgEventSeparator;

/**
 * Indexed by a boolean mapped to 0 or 1: index 0 holds '-' for false and index 1 holds '+' for
 * true.
 */
public static char[] BOOL_2_PLUS_MINUS_CHAR = new char[2]; // [boolean]

/**
 * Both main and Config_initialization set this to -1, whichever runs last.
 */
public static int CriticalErrorCode;

public static boolean CnfRenamePeripheries ;
/**
 * Config_initialization creates this list sorted with duplicates set to dupError, so adding a
 * version string already present is treated as an error rather than kept twice.
 */
public static TStringList SupportedPEversions ;
/**
 * Config_finalization frees this list and the five that follow through
 * Utils_Mem.freeStringsWithObjects, then writes the wrapper's value back into the field.
 */
public static TStringList DevTemplates ;          // references to templates for devices
public static TStringList CpuTemplates ;          // references to templates for CPUs
public static TStringList DevBeanList ;           // list of device beans
public static TStringList CpuBeanList ;           // list of beans for CPUs
public static TStringList CpuFamiliesList ;
public static TStringList CpuDBonlyList ;

public static TStringList CategoriesInfo;

static TStringList AutoRenameBeans ;
static TStringList AutoRenameTemplates;

public static boolean CnfAutoSaveDskFile;

public static int MaxNumOfNewBeans;
public static TStringList KnownBeanList;

public static TStringList GlobalSymbolsFromPeCfg;

public static StringBuffer ChmHelpPath = new StringBuffer();
public static StringBuffer DIChmHelpPath = new StringBuffer();

/**
 * Starts as gcedPROJECT, and Config_initialization sets it to gcedPROJECT again.
 */
public static TGlbCfgEncodeDesktop GlbCfgEncodeDesktop = TGlbCfgEncodeDesktop.gcedPROJECT;

//initialized in Config_initialization
public static TNewBeanInCnfgrtns CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.inALL;
/**
 * Config_initialization sets this to true.
 */
public static boolean CnfAutodependency;
static boolean DemoVersion;

public static TStringList CnfEnabledTools;

public static boolean CnfDisableTicksUnit;
public static boolean CnfCheckListDisabled;

/**
 * Two entries. Config_finalization sets index 0 to true and index 1 to false.
 */
public static boolean CnfDrawMcuInitRegisterMap[] = new boolean[2];
public static boolean CnfAutoDelUnusedPreviouslyGeneratedFiles;

public static StringBuffer McuInitDefaultLangSymbol = new StringBuffer();

public static boolean InitSysDirStatus;

public static StringBuffer CfgLicenceManager_RequiredComponetLicence_Version = new StringBuffer();

/**
 * One slot per TTestCompilation constant, indexed by ordinal; for example tcMAKE has ordinal 2, so
 * slot 2 holds "make".
 */
public static StringBuffer[] TEST_COMPILATION_2_IDSTR = new StringBuffer[5];

/**
 * One slot per PEtypes.TUserInterface constant, indexed by ordinal, holding "CLASSIC" or
 * "MCU_INIT" after main runs.
 */
static StringBuffer[] USER_INTERFACE_2_STRID = new StringBuffer[2];

/**
 * One row per PEtypes.TIdentType constant. Each row is 32 bytes, which gives 256 bits: enough for
 * one bit per 8-bit character code.
 */
static byte CHECK_IDENT_CHARS[][] = new byte[4][32];

static TStringList ReservedFileNames = null; // created in Config_initialization

 /**
  * Resets option defaults and rebuilds the version and reserved-name lists. Readers of these
  * fields see the declared initializers until this runs, and several values differ from them, for
  * example CnfNewBeanInCnfgrtns.
  */
 public static void Config_initialization()
{
	ReservedFileNames = null;
	Config.CriticalErrorCode = -1;

	Config.ChmHelpPath.setLength(0);
	Config.DIChmHelpPath.setLength(0);
	Config.InitSysDirStatus = false;
	Config.CnfDisableTicksUnit = false;
	Config.CnfCheckListDisabled = false;
	Config.CnfAutoDelUnusedPreviouslyGeneratedFiles = true;//initialize autodelete option in true
	Config.SupportedPEversions = null;
	Config.McuInitDefaultLangSymbol.setLength(0);
	Config.McuInitDefaultLangSymbol.append("ANSIC");
	Config.GlbCfgEncodeDesktop = TGlbCfgEncodeDesktop.gcedPROJECT;
	// Overrides the field's declared default of inALL, so after initialization new beans default
	// to ASK.
	Config.CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.ASK;
	Config.CnfEnabledTools = null;
	// Called after the help paths and InitSysDirStatus are cleared, and before the remaining
	// option defaults below are set.
	Config.initSysDir();
	Config.CnfAutodependency = true;
	Config.MaxNumOfNewBeans = -1;
	Config.CnfAutoSaveDskFile = true;
	Config.DemoVersion = false;
	Config.CnfRenamePeripheries = false;
	// The initial capacity of 2 is only a size hint; the list grows as versions are added.
	Config.SupportedPEversions = new TStringList( 2);
	Config.SupportedPEversions.setSorted( true);
	Config.SupportedPEversions.duplicates = Classes.TDuplicates.dupError;
	// Holds the twenty names checked as reserved file names: COM1 to COM9, LPT1 to LPT9, PRN and
	// NULL.
	Config.ReservedFileNames = new TStringList();
	Config.ReservedFileNames.add("COM1");
	Config.ReservedFileNames.add("COM2");
	Config.ReservedFileNames.add("COM3");
	Config.ReservedFileNames.add("COM4");
	Config.ReservedFileNames.add("COM5");
	Config.ReservedFileNames.add("COM6");
	Config.ReservedFileNames.add("COM7");
	Config.ReservedFileNames.add("COM8");
	Config.ReservedFileNames.add("COM9");
	Config.ReservedFileNames.add("LPT1");
	Config.ReservedFileNames.add("LPT2");
	Config.ReservedFileNames.add("LPT3");
	Config.ReservedFileNames.add("LPT4");
	Config.ReservedFileNames.add("LPT5");
	Config.ReservedFileNames.add("LPT6");
	Config.ReservedFileNames.add("LPT7");
	Config.ReservedFileNames.add("LPT8");
	Config.ReservedFileNames.add("LPT9");
	Config.ReservedFileNames.add("PRN");
	Config.ReservedFileNames.add("NULL");
	// Sorting is switched on after all twenty names are added, so the list is ordered in one pass.
	Config.ReservedFileNames.setSorted(true);

	Config.ProductVersionNumber.setLength(0);
	// The product version reads "?.??" until another value is stored into this buffer.
	Config.ProductVersionNumber.append("?.??");
	Config.ProductSpecificVersionForInfoName.setLength(0);
	Config.PE_SpecificVersionForInfoName.setLength(0);
	Config.PE_IDE_Version.setLength(0);
	Config.UserDataPathSubDir.setLength(0);
	Config.ProjectAutoTesting = false;
	Config.CfgLicenceManager_RequiredComponetLicence_Version.setLength(0);
	// The required component licence version defaults to "1.0".
	Config.CfgLicenceManager_RequiredComponetLicence_Version.append("1.0");
}

/**
 * Releases the lists built during loading and sets each field to null. It also clears the help
 * paths and sets the register-map flags, and calls freeTestProtocol and freeLanguages.
 */
public static void Config_finalization()
{
	Config.ChmHelpPath.setLength(0);
	Config.DIChmHelpPath.setLength(0);
	Config.CnfDrawMcuInitRegisterMap[0] = true;
	Config.CnfDrawMcuInitRegisterMap[1] = false;
	Config.freeTestProtocol();
	SysUtils.DestroyNotNil( Config.SupportedPEversions);
	Config.SupportedPEversions = null;
	
	// freeStringsWithObjects frees the list through a pointer wrapper, the result is copied back
	SYSTEM_PPOINTER ptmp = new SYSTEM_PPOINTER(Config.DevTemplates);
	Utils_Mem.freeStringsWithObjects(  ptmp);
	// The wrapper's val may have been changed by freeStringsWithObjects, so it is copied back into
	// the static field; without this the field would keep the old reference.
	Config.DevTemplates = (TStringList) ptmp.val;
	ptmp = new SYSTEM_PPOINTER(Config.CpuTemplates);
	Utils_Mem.freeStringsWithObjects( ptmp);
	Config.CpuTemplates = (TStringList) ptmp.val;
	ptmp = new SYSTEM_PPOINTER(Config.DevBeanList);
	Utils_Mem.freeStringsWithObjects(ptmp);
	Config.DevBeanList = (TStringList) ptmp.val;
	ptmp = new SYSTEM_PPOINTER(Config.CpuBeanList);
	Utils_Mem.freeStringsWithObjects(ptmp ) ;
	Config.CpuBeanList = (TStringList) ptmp.val;
	ptmp = new SYSTEM_PPOINTER(Config.CpuFamiliesList);
	Utils_Mem.freeStringsWithObjects( ptmp);
	Config.CpuFamiliesList = (TStringList) ptmp.val;
	ptmp = new SYSTEM_PPOINTER(Config.CpuDBonlyList);
	Utils_Mem.freeStringsWithObjects(ptmp);
	Config.CpuDBonlyList = (TStringList) ptmp.val;

	SysUtils.DestroyNotNil( Config.CategoriesInfo);
	Config.CategoriesInfo = null;

	Config.freeLanguages();

	SysUtils.DestroyNotNil( Config.CnfEnabledTools);
	Config.CnfEnabledTools = null;

	SysUtils.DestroyNotNil( Config.ReservedFileNames);
	Config.ReservedFileNames = null;

	SysUtils.DestroyNotNil( Config.KnownBeanList);
	Config.KnownBeanList = null;
	SysUtils.DestroyNotNil( Config.AutoRenameBeans);
	Config.AutoRenameBeans = null;

	SysUtils.DestroyNotNil( Config.AutoRenameTemplates);
	Config.AutoRenameTemplates = null;

	SysUtils.DestroyNotNil( Config.GlobalSymbolsFromPeCfg);
	Config.GlobalSymbolsFromPeCfg = null;
}

/**
 * Performs one-time loading of the configuration unit and the units it uses, then fills the
 * constant tables. The tables are indexed by enum ordinal, so they depend on the declared order of
 * the enums below.
 */
public static void main(String args[])
{
	if (Config_loaded) return;
	Config_loaded = true;

	// The array slots start as null, so these InitArray calls must come before any setLength or
	// append on PE_PACKAGES_SUBDIRS, TEST_COMPILATION_2_IDSTR or USER_INTERFACE_2_STRID.
	SYSTEM.InitArray( Config.PE_PACKAGES_SUBDIRS);
    SYSTEM.InitArray( Config.TEST_COMPILATION_2_IDSTR);
    SYSTEM.InitArray( Config.USER_INTERFACE_2_STRID);
	// Each listed unit's main runs here, in this order, before Config fills its own tables below.
	SYSTEM.main(args);
	Classes.main(args);
	Utils.main(args);
	Utils_StrList.main(args);
	Utils_StorageTxt.main(args);
	Utils_Console.main(args);
	PEtypes.main(args);
	PEstatus.main(args);
	Utils_System.main(args);
	DelphiSystem.main(args);
	Devices.main(args);
	CpuComponents.main(args);
	Macros.main(args);
	Project.main(args);
	CompVariants.main(args);
	FilePackages.main(args);
	Masks.main(args);
	SysUtils.main(args);
	Utils_Convert.main(args);
	Utils_Text.main(args);
	Utils_Files.main(args);
	Utils_Mem.main(args);
	ErrorAdapter.main(args);
	CompntUtils.main(args);
	Beans.main(args);
	Cmpnts.main(args);
	CompClsReg.main(args);
	PE_Compiler.main(args);
	Idea2Text.main(args);
    IdeaTypes.main(args);

	Config.PE_VersionNumber = 0x501;
	Config.PE_PACKAGES_SUBDIRS[0].setLength(0);
	Config.PE_PACKAGES_SUBDIRS[0].append("Beans\\");
	Config.PE_PACKAGES_SUBDIRS[1].setLength(0);
	Config.PE_PACKAGES_SUBDIRS[1].append("CPUs\\");
	Config.PE_PACKAGES_SUBDIRS[2].setLength(0);
	Config.PE_PACKAGES_SUBDIRS[2].append("Config\\");
	Config.PE_PACKAGES_SUBDIRS[3].setLength(0);
	Config.PE_PACKAGES_SUBDIRS[3].append("Drivers\\");

	// Both separators are '_'; SeparatorName and CfgEventSeparator are separate fields and can be
	// set apart.
	Config.SeparatorName = '_';
	Config.CfgEventSeparator = '_';

	Config.BOOL_2_PLUS_MINUS_CHAR[0] = '-';
	Config.BOOL_2_PLUS_MINUS_CHAR[1] = '+';
	
    // Each id string is stored at its constant's ordinal; for example tcBUILD has ordinal 3, so
    // slot 3 gets "build". Adding a constant to TTestCompilation also needs a larger array and a
    // new entry here.
    Config.TEST_COMPILATION_2_IDSTR[TTestCompilation.tcNONE.ordinal()].setLength(0);
    Config.TEST_COMPILATION_2_IDSTR[TTestCompilation.tcNONE.ordinal()].append("none");
    Config.TEST_COMPILATION_2_IDSTR[ TTestCompilation.tcCOMPILE.ordinal()].setLength(0);
    Config.TEST_COMPILATION_2_IDSTR[TTestCompilation.tcCOMPILE.ordinal()].append("compile");
    Config.TEST_COMPILATION_2_IDSTR[TTestCompilation.tcMAKE.ordinal()].setLength(0);
    Config.TEST_COMPILATION_2_IDSTR[TTestCompilation.tcMAKE.ordinal()].append("make");
    Config.TEST_COMPILATION_2_IDSTR[ TTestCompilation.tcBUILD.ordinal()].setLength(0);
    Config.TEST_COMPILATION_2_IDSTR[ TTestCompilation.tcBUILD.ordinal()].append("build");
    Config.TEST_COMPILATION_2_IDSTR[ TTestCompilation.tcDEBUG.ordinal()].setLength(0);
    Config.TEST_COMPILATION_2_IDSTR[ TTestCompilation.tcDEBUG.ordinal()].append("debug");
  
    // USER_INTERFACE_2_STRID has two slots, so this table covers exactly uiCLASSIC and
    // uiMCU_INITIALIZATION.
    Config.USER_INTERFACE_2_STRID[ PEtypes.TUserInterface.uiCLASSIC.ordinal()].setLength(0);
    Config.USER_INTERFACE_2_STRID[ PEtypes.TUserInterface.uiCLASSIC.ordinal()].append("CLASSIC");
    Config.USER_INTERFACE_2_STRID[ PEtypes.TUserInterface.uiMCU_INITIALIZATION.ordinal()].setLength(0);
    Config.USER_INTERFACE_2_STRID[ PEtypes.TUserInterface.uiMCU_INITIALIZATION.ordinal()].append("MCU_INIT");
	
	// character sets: letters; letters and digits; letters, digits and '_'; any character
	System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 0, Config.CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARS.ordinal()], 0, 32);
	System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 48, 57), 0, Config.CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARSNUMS.ordinal()], 0, 32);
	System.arraycopy(SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 48, 57), 95), 0, Config.CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANSI.ordinal()], 0, 32);
	// The full range 0 to 255 is set, so the idtANY row accepts every 8-bit character code.
	System.arraycopy(SYSTEM.Set2(new byte[32], 0, 255), 0, Config.CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANY.ordinal()], 0, 32);

    // CriticalErrorCode starts at -1 once loading completes.
    CriticalErrorCode = -1;

}

/**
 * next and prev step by ordinal through values(). Calling next on the last constant (arbTEMPLATE,
 * ordinal 3) or prev on the first throws ArrayIndexOutOfBoundsException.
 */
public static enum TAutoRenameBeanType {
	arbBEAN, arbCPU, arbCPU_OR_BEAN,
	arbTEMPLATE;

	public TAutoRenameBeanType next()
	{
		return values()[ordinal()+1];
	}

	public TAutoRenameBeanType prev()
	{
		return values()[ordinal()-1];
	}

	/**
	 * Only ordinals are compared, so X may be a constant of any enum type; for example arbCPU (1)
	 * isLssThan TTestOnErrorAction.oeaCANCEL_TEST (2) returns true.
	 */
	public boolean isLssThan(Enum<?> X)
	{
		if (this.ordinal() < X.ordinal()) return true;
		return false;
	}

	public boolean isLeqThan(Enum<?> X)
	{
		if (this.ordinal() <= X.ordinal()) return true;
		return false;
	}

	public boolean isGtrThan(Enum<?> X)
	{
		if (this.ordinal() > X.ordinal()) return true;
		return false;
	}

	public boolean isGeqThan(Enum<?> X)
	{
		if (this.ordinal() >= X.ordinal()) return true;
		return false;
	}

};

/**
 * Uses the same ordinal-based helpers as TAutoRenameBeanType; next on oeaCANCEL_TEST and prev on
 * oeaCANCEL_AFTER_MAXSAVED throw.
 */
public static enum TTestOnErrorAction {
	oeaCANCEL_AFTER_MAXSAVED,
	oeaCONTINUE,
	oeaCANCEL_TEST;

	public TTestOnErrorAction next()
	{
		return values()[ordinal()+1];
	}

	public TTestOnErrorAction prev()
	{
		return values()[ordinal()-1];
	}

	public boolean isLssThan(Enum<?> X)
	{
		if (this.ordinal() < X.ordinal()) return true;
		return false;
	}

	public boolean isLeqThan(Enum<?> X)
	{
		if (this.ordinal() <= X.ordinal()) return true;
		return false;
	}

	public boolean isGtrThan(Enum<?> X)
	{
		if (this.ordinal() > X.ordinal()) return true;
		return false;
	}

	public boolean isGeqThan(Enum<?> X)
	{
		if (this.ordinal() >= X.ordinal()) return true;
		return false;
	}

};


// ------------- TTestCompilation
public static enum TTestCompilation{
/**
 * The five ordinals, 0 to 4, index TEST_COMPILATION_2_IDSTR, so reordering these constants changes
 * which string each one maps to.
 */
tcNONE,
tcCOMPILE,
tcMAKE,
tcBUILD,
tcDEBUG;
public TTestCompilation next(){return values()[ordinal()+1];}
public TTestCompilation prev(){return values()[ordinal()-1];}
public boolean isLssThan(Enum<?> X){if(this.ordinal()<X.ordinal()) return true; return false;}
public boolean isLeqThan(Enum<?> X){if(this.ordinal()<=X.ordinal()) return true; return false;}
public boolean isGtrThan(Enum<?> X){if(this.ordinal()>X.ordinal()) return true; return false;}
public boolean isGeqThan(Enum<?> X){if(this.ordinal()>=X.ordinal()) return true; return false;}
};

	/**
	 * The field initializer uses inALL, while Config_initialization selects ASK.
	 */
	public static enum TNewBeanInCnfgrtns
	{
		inALL,
		inACTIVE,
		ASK;
		public TNewBeanInCnfgrtns next(){return values()[ordinal()+1];}
		public TNewBeanInCnfgrtns prev(){return values()[ordinal()-1];}
		public boolean isLssThan(Enum<?> X){if(this.ordinal()<X.ordinal()) return true; return false;}
		public boolean isLeqThan(Enum<?> X){if(this.ordinal()<=X.ordinal()) return true; return false;}
		public boolean isGtrThan(Enum<?> X){if(this.ordinal()>X.ordinal()) return true; return false;}
		public boolean isGeqThan(Enum<?> X){if(this.ordinal()>=X.ordinal()) return true; return false;}
	};

	/**
	 * The helpers compare by declared position from idtFILENAME (0) to idtIDENTIFIER_NUM (4); next
	 * and prev throw past either end.
	 */
	public static enum TIdentifierType
	{
		idtFILENAME,
		idtSRCIDENT,
		idtIDENTIFIER,
		idtOPT_IDENTIFIER,
		idtIDENTIFIER_NUM;

		public TIdentifierType next(){return values()[ordinal()+1];}
		public TIdentifierType prev(){return values()[ordinal()-1];}
		public boolean isLssThan(Enum<?> X){if(this.ordinal()<X.ordinal()) return true; return false;}
		public boolean isLeqThan(Enum<?> X){if(this.ordinal()<=X.ordinal()) return true; return false;}
		public boolean isGtrThan(Enum<?> X){if(this.ordinal()>X.ordinal()) return true; return false;}
		public boolean isGeqThan(Enum<?> X){if(this.ordinal()>=X.ordinal()) return true; return false;}

	};

	/**
	 * The declared order makes ordinal comparisons rank results chirOK < chirWARN < chirERROR; for
	 * example chirWARN.isGtrThan(chirOK) is true.
	 */
	public static enum TCheckIdentResult{
	  chirOK, chirWARN, chirERROR;
		public TCheckIdentResult next(){return values()[ordinal()+1];}
		public TCheckIdentResult prev(){return values()[ordinal()-1];}
		public boolean isLssThan(Enum<?> X){if(this.ordinal()<X.ordinal()) return true; return false;}
		public boolean isLeqThan(Enum<?> X){if(this.ordinal()<=X.ordinal()) return true; return false;}
		public boolean isGtrThan(Enum<?> X){if(this.ordinal()>X.ordinal()) return true; return false;}
		public boolean isGeqThan(Enum<?> X){if(this.ordinal()>=X.ordinal()) return true; return false;}
	};

	/**
	 * gcedPROJECT has ordinal 0 and is the value both the field initializer and
	 * Config_initialization assign.
	 */
	public static enum TGlbCfgEncodeDesktop{gcedPROJECT, gcedDIRECTORY, gcedGLOBAL, gcedNO;
		public TGlbCfgEncodeDesktop next(){return values()[ordinal()+1];}
		public TGlbCfgEncodeDesktop prev(){return values()[ordinal()-1];}
		public boolean isLssThan(Enum<?> X){if(this.ordinal()<X.ordinal()) return true; return false;}
		public boolean isLeqThan(Enum<?> X){if(this.ordinal()<=X.ordinal()) return true; return false;}
		public boolean isGtrThan(Enum<?> X){if(this.ordinal()>X.ordinal()) return true; return false;}
		public boolean isGeqThan(Enum<?> X){if(this.ordinal()>=X.ordinal()) return true; return false;}

	};

}
