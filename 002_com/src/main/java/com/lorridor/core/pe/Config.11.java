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
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.utils.files.UtilsFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

public class Config {

	static boolean Config_loaded = false;

	public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();

	public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();

	public static StringBuffer UserDataPathSubDir = new StringBuffer();

	// if set to true than some actions are triggered differently in order to enable automated project testing
	public static boolean ProjectAutoTesting = false;

	// default name of the component configuration (packages) subdirectories
	public static String[] PE_PACKAGES_SUBDIRS = new String[4];

	// mapping between boolean values and the + and - characters (useful for error messages)
	public static char[] BOOL_2_PLUS_MINUS_CHAR = new char[2];

	public static int CriticalErrorCode = -1;

	public static Map<String, TSavedTemplDescr> componentTemplateDescriptions;
	private static Map<String, String> componentTemplateCaseSensitiveNames = null;

	public static Map<String, TSavedCpuDescr> processorTemplateDescriptions;
	private static Map<String, String> processorTemplateCaseSensitiveNames = null;

	@Deprecated
	public static TStringList DevBeanList;
	protected static Map<String, ISavedCompDescr> componentDescriptions = null;
	private static Map<String, String> componentCaseSensitiveNames = null;

	protected static TStringList CpuBeanList;
	protected static Map<String, TSavedCpuDescr> processorDescriptions = null;
	private static Map<String, String> processorCaseSensitiveName = null;

	// Full CPU components list which comming from DB only
	private static TStringList CpuDBonlyList;

	public static TStringList CategoriesInfo;

	// enables/disables fully automatic saving of desktop file
	public static boolean CnfAutoSaveDskFile;

	// maximum number of new beans in configurations
	public static int MaxNumOfNewBeans;

	// known beans list
	public static TStringList KnownBeanList;

	// symbols of global settings entered in PE_Cfg.txt
	public static TStringList GlobalSymbolsFromPeCfg;
	
	// default strings for chm help path
	@Deprecated
	public static String ChmHelpPath = "";

	// directory/file pathname/name of the DevelopersInfo help file
	@Deprecated
	public static String DIChmHelpPath = "";

	// setting whether AnyForm should propose configuration of the components newly added to the tree
	public static TNewBeanInCnfgrtns CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.inALL;

	// set of tools enabled by default in new project
	public static TStringList CnfEnabledTools;

	//TODO: implement in UI (updated via settings)
	public static boolean CnfDisableTicksUnit;

	//TODO: implement in UI (updated via settings)
	public static boolean CnfCheckListDisabled;

	public static TStringList SupportedPEversions;

	// language symbol for MCU_INITIALIZATION interface
	public static String McuInitDefaultLangSymbol = "ANSIC";

	public static StringBuffer CfgLicenceManager_RequiredComponetLicence_Version = new StringBuffer();

	// indicates demo PE version
	static boolean productDemoVersion;

	// locks the startup initialization for this module
	public static boolean InitSysDirStatus;

	// list of reserved file names
	static TStringList ReservedFileNames;

	static TStringList AutoRenameBeans;
	static TStringList AutoRenameTemplates;

	// type of the interface (the place where beans are initialized from: Classic - from Main, MCU_INIT - from InitMcu)
	static String[] USER_INTERFACE_2_STRID = new String[PEtypes.TUserInterface.values().length];

	// Set of Byte = array [0..255] of Byte; specified char sets which are legal in specified type of identifier
	static byte[][] CHECK_IDENT_CHARS = new byte[PEtypes.TIdentType.values().length][32];

	/**
	 * procedure which cleans generate information (PE_Sts.GenXXX fields)
	 */
	public static void clearGenInformations(TPE_Sts PE_Sts) {
		// The buffers are emptied in place rather than replaced, so any holder of these
		// StringBuffer references also sees them cleared; PE_Sts must not be null.
		PE_Sts.GenRelDestDrivDirectory.setLength(0);
		PE_Sts.GenRelDestEvntDirectory.setLength(0);
		PE_Sts.GenRelDestDocuDirectory.setLength(0);
		PE_Sts.GenRelDestBinrDirectory.setLength(0);
		PE_Sts.GenRelDestTempDirectory.setLength(0);
		PE_Sts.GenDestDrivDirectory.setLength(0);
		PE_Sts.GenDestEvntDirectory.setLength(0);
		PE_Sts.GenDestDocuDirectory.setLength(0);
		PE_Sts.GenDestBinrDirectory.setLength(0);
		PE_Sts.GenDestTempDirectory.setLength(0);
		PE_Sts.GenProjectDirectory.setLength(0);
		PE_Sts.TrueGenProjectDirectory.setLength(0);
		PE_Sts.GenProjectName.setLength(0);
		PE_Sts.genProjectMainModuleName = "";
		PE_Sts.GenCpuDerivative.setLength(0);
		PE_Sts.GenSignalListFileName = "";
	}

	public static void logComponentDescriptionsTest(String fileName, String compNameMask) {
		logDescriptionsTest(componentDescriptions, fileName, compNameMask);
	}

	private static void logDescriptionsTest(Map<String, ? extends ISavedCompDescr> descrs, String fileName,
			String compNameMask ) {
		// A file name containing "componentcache" marks a unit-test run: its path is used as given
		// and an existing file is overwritten, while other runs never touch an existing file.
		boolean jUnitTest = fileName.contains("componentcache");
		assert descrs!=null;
		String filePath;
		if ( jUnitTest ) {
			filePath = fileName;
		} else {
			// The name is appended to the home directory with no separator, so it must begin with
			// one.
			filePath = System.getProperty("user.home")+fileName;
		}
		File f = new File(filePath);
		if ( !f.exists() || jUnitTest ) {
			if ( f.exists() && jUnitTest ) {
				f.delete();
				f = new File(filePath);
			}
			List<String> sortedNames = new ArrayList<> (descrs.keySet());
			// Sorting makes the output order independent of the map's iteration order, so two
			// dumps can be compared line by line.
			java.util.Collections.sort(sortedNames);
			for ( String name : sortedNames ) {
				// An empty mask logs every description; otherwise only names containing the mask
				// as a substring are logged.
				if ( !compNameMask.isEmpty() && !name.contains(compNameMask) ) {
					continue;
				}
				logComponentTest(filePath, name,  descrs.get(name) );
			}
		} else {
			// the file already exists: try the name with "1" appended
			logDescriptionsTest(descrs, fileName+"1", compNameMask);
		}
	}

	private static void logBeanListTest(TStringList list, String fileName) {
		String filePath = System.getProperty("user.home")+fileName;
		File f = new File(filePath);
		if ( !f.exists() ) {
			int count = list.count();
			for (int ind = 0; ind < count; ind++) {
				// Every object in the list must be an ISavedCompDescr, or the cast throws
				// ClassCastException.
				ISavedCompDescr Descr = (ISavedCompDescr) list.getObject(ind);
				logComponentTest(filePath, list.get(ind), Descr);
			}
		} else {
			// An existing file is never overwritten; each retry appends another "1" to the name.
			logBeanListTest(list, fileName+"1");
		}
	}

	// logging to special java styled file
	private static void logComponentTest( String filePath, String compName, ISavedCompDescr compDescr ) {
		TStringsStorage Strg = null;

		// Only components whose name starts with "CCT_" are logged; a null name is still logged,
		// just without the name header.
		if( compName!=null && !compName.startsWith( "CCT_" ) ) return;

		Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		Strg.saveString("=======================", "========================");
		if ( compName!=null ) {
			Strg.saveString ("compName", compName );
			Strg.saveString("-----------------------","------------------------");
		}
		if ( compDescr!=null )
			compDescr.saveState(Strg);

		String javaFileName = UtilsFile.convertToOSPathFormat(filePath);
		// The writer opens in append mode, so every component of one dump accumulates in the same
		// file.
		try( Writer outputWriter = new FileWriter ( javaFileName, true );
			 BufferedWriter bufferedWriter = new BufferedWriter( outputWriter ) ) {
			for ( String item : Strg.getData() ) {
				
				// The variant list is split on carriage returns and sorted, so the output does not
				// depend on variant order; lines starting with "Description" are dropped.
				if ( item.contains("Peripheral Initialization Component in the following variants:\r") ) {
					String[] split = item.split("\r");
					List<String> descrs = Arrays.asList(split);
					bufferedWriter.write(descrs.get(0));
					bufferedWriter.newLine();
					java.util.Collections.sort(descrs);
					for (String descr : descrs) {
						if ( descr.startsWith("Description") ) {
							continue;
						}
						// Trailing whitespace is stripped so that padding differences do not show
						// up when dumps are compared.
						bufferedWriter.write(descr.replaceAll("\\s+$", ""));
						bufferedWriter.newLine();		
					}
				} else if ( item.matches("\\s+") ) {
						continue;
				} else {
					bufferedWriter.write(item.replaceAll("\\s+$", ""));
					bufferedWriter.newLine();
				}
			}
		} catch( IOException E ) {
			throw new RuntimeException("Error writing string list to \"" + javaFileName + "\"", E);
		}
		Strg.Destroy();
	}

	/**
	 * Resets all module state to defaults; it can run again after Config_finalization.
	 */
	public static void Config_initialization() {
		ReservedFileNames = null;
		CriticalErrorCode = -1;

		ChmHelpPath = "";
		DIChmHelpPath = "";
		InitSysDirStatus = false;

		CnfDisableTicksUnit = false;
		CnfCheckListDisabled = false;
		SupportedPEversions = null;
		// Defaults for only MCU interface
		McuInitDefaultLangSymbol = "ANSIC";
		// This overrides the field's initial value inALL, so after initialization the default is
		// ASK.
		CnfNewBeanInCnfgrtns = TNewBeanInCnfgrtns.ASK;
		// initialization of the module constants
		initSysDir();
		MaxNumOfNewBeans = -1;
		CnfAutoSaveDskFile = true;
		productDemoVersion = false;
		SupportedPEversions = new TStringList(2);
		SupportedPEversions.setSorted(true);
		// The list is sorted with duplicates set to dupError.
		SupportedPEversions.duplicates = Classes.TDuplicates.dupError;

		// this array is used for avoiding system words which are using for OS file names
		ReservedFileNames = new TStringList(0);

		ReservedFileNames.add("COM1");
		ReservedFileNames.add("COM2");
		ReservedFileNames.add("COM3");
		ReservedFileNames.add("COM4");
		ReservedFileNames.add("COM5");
		ReservedFileNames.add("COM6");
		ReservedFileNames.add("COM7");
		ReservedFileNames.add("COM8");
		ReservedFileNames.add("COM9");

		ReservedFileNames.add("LPT1");
		ReservedFileNames.add("LPT2");
		ReservedFileNames.add("LPT3");
		ReservedFileNames.add("LPT4");
		ReservedFileNames.add("LPT5");
		ReservedFileNames.add("LPT6");
		ReservedFileNames.add("LPT7");
		ReservedFileNames.add("LPT8");
		ReservedFileNames.add("LPT9");

		ReservedFileNames.add("PRN");
		ReservedFileNames.add("NULL");
		ReservedFileNames.setSorted(true);

		ProductSpecificVersionForInfoName.setLength(0);
		PE_SpecificVersionForInfoName.setLength(0);
		UserDataPathSubDir.setLength(0);
		ProjectAutoTesting = false;

		CfgLicenceManager_RequiredComponetLicence_Version.setLength(0);
		// The required component licence version always restarts at "1.0".
		CfgLicenceManager_RequiredComponetLicence_Version.append("1.0");
	}

	/**
	 * Owned string lists are destroyed before being nulled; the description maps and lists are
	 * only dropped.
	 */
	public static void Config_finalization() {
		ChmHelpPath = "";
		DIChmHelpPath = "";

		SysUtils.DestroyNotNil(SupportedPEversions);
		SupportedPEversions = null;

		componentTemplateDescriptions = null;
		componentTemplateCaseSensitiveNames = null;

		processorTemplateDescriptions = null;
		processorTemplateCaseSensitiveNames = null;

		DevBeanList = null;
		componentDescriptions = null;
		componentCaseSensitiveNames = null;

		CpuBeanList = null;
		processorDescriptions = null;
		processorCaseSensitiveName = null;

		CpuDBonlyList = null;

		SysUtils.DestroyNotNil(CategoriesInfo);
		CategoriesInfo = null;

		freeLanguages();

		SysUtils.DestroyNotNil(CnfEnabledTools);
		CnfEnabledTools = null;

		SysUtils.DestroyNotNil(ReservedFileNames);
		ReservedFileNames = null;

		SysUtils.DestroyNotNil(KnownBeanList);
		KnownBeanList = null;

		SysUtils.DestroyNotNil(AutoRenameBeans);
		AutoRenameBeans = null;

		SysUtils.DestroyNotNil(AutoRenameTemplates);
		AutoRenameTemplates = null;

		SysUtils.DestroyNotNil(GlobalSymbolsFromPeCfg);
		GlobalSymbolsFromPeCfg = null;
	}

	@Deprecated
	public static void main(String[] args) {
		initializeModule();
	}
		
	/**
	 * Idempotent: the flag is set before any dependent module is initialized, so a module that
	 * calls back into this method during that chain returns at once instead of recursing.
	 */
	public static void initializeModule() {
		if ( Config_loaded ) return;
		Config_loaded = true;
		// The arrays are cleared before the dependent modules are initialized and filled only
		// after them.
		SYSTEM.InitArray(PE_PACKAGES_SUBDIRS);
		SYSTEM.InitArray(USER_INTERFACE_2_STRID);
		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_Console.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Utils_System.initializeModule();
		Devices.initializeModule();
		CpuComponents.initializeModule();
		Macros.initializeModule();
		Project.initializeModule();
		CompVariants.initializeModule();
		SysUtils.initializeModule();
		Utils_Convert.initializeModule();
		Utils_Text.initializeModule();
		Utils_Files.initializeModule();
		Utils_Mem.initializeModule();
		ErrorAdapter.initializeModule();
		CompntUtils.initializeModule();	
		Beans.initializeModule();	
		Cmpnts.initializeModule();	
		CompClsReg.initializeModule();
		PE_Compiler.initializeModule();	
		Idea2Text.initializeModule();	
		IdeaTypes.initializeModule();
		
		// Each subdirectory name ends with a backslash, so a file name can be appended directly.
		PE_PACKAGES_SUBDIRS[0] = "Beans\\".toString();
		PE_PACKAGES_SUBDIRS[1] = "CPUs\\".toString();
		PE_PACKAGES_SUBDIRS[2] = "Config\\".toString();
		PE_PACKAGES_SUBDIRS[3] = "Drivers\\".toString();

		// Indexed by a boolean as 0/1: false gives '-', true gives '+'.
		BOOL_2_PLUS_MINUS_CHAR[0] = '-';
		BOOL_2_PLUS_MINUS_CHAR[1] = '+';

		// Indexed by ordinal, and the array is sized to TUserInterface.values().length, so a value
		// added to that enum keeps its initial entry until it is mapped here.
		USER_INTERFACE_2_STRID[PEtypes.TUserInterface.uiCLASSIC.ordinal()] = "CLASSIC".toString();
		USER_INTERFACE_2_STRID[PEtypes.TUserInterface.uiMCU_INITIALIZATION.ordinal()] = "MCU_INIT".toString();
		// letters; letters and digits; letters, digits and underscore
		System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARS.ordinal()], 0, 32);
		System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 48, 57), 0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtCHARSNUMS.ordinal()], 0, 32);
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 48, 57), 95), 0, CHECK_IDENT_CHARS[PEtypes.TIdentType.idtANSI.ordinal()], 0, 32);
		// Both initialization paths restore the critical error code to -1.
		CriticalErrorCode = -1;
	}

	// description of ways how components has to be updated
	// LIST_ONLY - only components list will be updated
	// INITIALIZATION - basic components descriptions (important for general project initialization) 
	//    will be full initialized = only variants
	// FULL - all descriptions will be initialized
	public enum ComponentUpdateMode {
		LIST_ONLY, INITIALIZATION, FULL
	}
	
	/**
	 * chir means check identifier result.
	 */
	public enum TCheckIdentResult {
		chirOK, chirWARN, chirERROR;
		
		/**
		 * next() on the last value and prev() on the first throw ArrayIndexOutOfBoundsException.
		 */
		public TCheckIdentResult next() {
			return values()[this.ordinal() + 1];
		}
		
		public TCheckIdentResult prev() {
		    return values()[this.ordinal() - 1];
		}
		
		public static TCheckIdentResult first() {
		    return values()[0];
		}
			
		public static TCheckIdentResult last() {
			return values()[values().length - 1];
		}
		
		/**
		 * Only ordinals are compared, so an argument of any enum type is accepted and compared by
		 * position alone.
		 */
		public boolean isLssThan( Enum<?> X ) {
			if ( this.ordinal() < X.ordinal() ) return true;
			return false;
		}
		
		public boolean isLeqThan( Enum<?> X ) {
			if ( this.ordinal() <= X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGtrThan( Enum<?> X ) {
			if ( this.ordinal() > X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGeqThan( Enum<?> X ) {
			if ( this.ordinal() >= X.ordinal() ) return true;
			return false;
		}
	}

	/**
	 * The helpers below behave as in TCheckIdentResult: they compare ordinals and step out of
	 * bounds past either end.
	 */
	public enum TIdentifierType {
		idtFILENAME, idtSRCIDENT, idtIDENTIFIER, idtOPT_IDENTIFIER, 
		idtIDENTIFIER_NUM, idtPERIPHERAL;
		
		public TIdentifierType next() {
			return values()[this.ordinal() + 1];
		}
		
		public TIdentifierType prev() {
		    return values()[this.ordinal() - 1];
		}
		
		public static TIdentifierType first() {
		    return values()[0];
		}
			
		public static TIdentifierType last() {
			return values()[values().length - 1];
		}
		
		public boolean isLssThan( Enum<?> X ) {
			if ( this.ordinal() < X.ordinal() ) return true;
			return false;
		}
		
		public boolean isLeqThan( Enum<?> X ) {
			if ( this.ordinal() <= X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGtrThan( Enum<?> X ) {
			if ( this.ordinal() > X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGeqThan( Enum<?> X ) {
			if ( this.ordinal() >= X.ordinal() ) return true;
			return false;
		}
	}

	// setting whether AnyForm should propose configuration of the components newly added to the tree
	public enum TNewBeanInCnfgrtns {
		inALL, inACTIVE, ASK;
		
		public TNewBeanInCnfgrtns next() {
			return values()[this.ordinal() + 1];
		}
		
		public TNewBeanInCnfgrtns prev() {
		    return values()[this.ordinal() - 1];
		}
		
		public static TNewBeanInCnfgrtns first() {
		    return values()[0];
		}
			
		public static TNewBeanInCnfgrtns last() {
			return values()[values().length - 1];
		}
		
		public boolean isLssThan( Enum<?> X ) {
			if ( this.ordinal() < X.ordinal() ) return true;
			return false;
		}
		
		public boolean isLeqThan( Enum<?> X ) {
			if ( this.ordinal() <= X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGtrThan( Enum<?> X ) {
			if ( this.ordinal() > X.ordinal() ) return true;
			return false;
		}
		
		public boolean isGeqThan( Enum<?> X ) {
			if ( this.ordinal() >= X.ordinal() ) return true;
			return false;
		}
	}
}
