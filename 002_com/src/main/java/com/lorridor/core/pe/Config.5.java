package com.lorridor.core.pe;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.files.UtilsFile;
import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * Global configuration: macro defines, template descriptions and the cache
 * of processor descriptions.
 */
public class Config {

	public static Map<String, TSavedTemplDescr> componentTemplateDescriptions;
	private static Map<String, String> componentTemplateCaseSensitiveNames = null;
	public static Map<String, TSavedCpuDescr> processorTemplateDescriptions;
	private static Map<String, String> processorTemplateCaseSensitiveNames = null;
	public static TStringList GlobalSymbolsFromPeCfg;
	public static StringBuffer SystemDirectory = new StringBuffer();
	public static StringBuffer UserWorkingDirectory = new StringBuffer();

	/**
	 * Set up global macro defines
	 */

	public static void cfg_makeGlobalDefines(TPE_Sts  peSts)  {
		TMacroProcessor  MP = peSts.MP;
		TCompnt  OS_Bean = null;
		int  GO_Mask = 0, Ind = 0;
		String  tmpStr;
		TStringList  speedModeNames;
		TCompilerDesc  CurCompilerDesc;

		tmpStr = Config.getPE_VersionShort();
		MP.addAppDefine_Deprecated("CPU_Expert", tmpStr);
		MP.addAppDefine("PEversion", tmpStr);

		MP.addAppDefine("PEversionDecimal", String.valueOf(1289));

		// Decimal value of the PE version of the MCU beans system files.
		MP.addAppDefine("PEversionDecimal4CWMCU", String.valueOf(3));

		MP.addAppDefine("PE_ProductVersion", getProductVersionShort());

		// Every '%' in the project name becomes '_' before the name is defined.
		MP.addAppDefine("ProjectName", peSts.ProjectName.toString().replace('%', '_'));
		if (peSts.Project != null && peSts.Project.getEclipseProject() != null) {
			MP.addAppDefine("EclipseProjectName", peSts.Project.getEclipseProject().getName());
		}

		MP.addAppDefine_Deprecated("ProjectModule", peSts.projectMainModuleName);  // Deprecated, to support old projects.
		MP.addAppDefine("ProjectMainModule", peSts.projectMainModuleName);

		MP.addAppDefine("ProjectStaticFilesGenerationMode", peSts.projectStaticFilesGenerationMode.getValueForScript());

		if (Utils_Files.isAbsoluteDirectory(peSts.sdkSourceFilesDirectory))
			MP.addAppDefine("SdkSourceFilesDirectory", peSts.sdkSourceFilesDirectory);
		else { // Relative path.
			// A relative SDK directory is resolved against the system directory, with a separator
			// appended first.
			MP.addAppDefine("SdkSourceFilesDirectory", Utils_Files.expandRelDir(PEConfiguration.getSystemDirectory()+File.separator, peSts.sdkSourceFilesDirectory, true));
		}

		MP.addAppDefine("PE_ECLIPSE", "");

		// Constant symbols from PE.cfg, syntax: PE_CFG_[symbol]=[value]
		if (Config.GlobalSymbolsFromPeCfg != null) {
			// Walks the list from the last entry to the first. An entry with no name adds its
			// whole text as the symbol, with an empty value.
			Ind = Config.GlobalSymbolsFromPeCfg.count();
			while (Ind > 0) {
				Ind -= 1;
				if (Config.GlobalSymbolsFromPeCfg.getName(Ind).length() == 0) {
					MP.addAppDefine("PE_CFG_"+Config.GlobalSymbolsFromPeCfg.get(Ind), "");
				}
				else {
					MP.addAppDefine("PE_CFG_"+Config.GlobalSymbolsFromPeCfg.getName(Ind), Config.GlobalSymbolsFromPeCfg.getValue(Ind));
				}
			}
		}

		CurCompilerDesc = peSts.DestCompilerDesc;
		if (peSts.McuInit) {
			MP.addAppDefine("PE_MCU_INIT", PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[peSts.McuInitOptions.GenFileType.ordinal()].toString());
			// Each option gets one bit by ordinal, since the mask doubles every pass: the first
			// option tests 1, the third tests 4. The loop relies on enum order matching the bit
			// order of GenOptions and UnsupportedMcuInitOptions.
			GO_Mask = 1;
			for (PEtypes.TMcuInitOpt_GenOption  GO : PEtypes.TMcuInitOpt_GenOption.values()) {
				if ((CurCompilerDesc == null || (GO_Mask & CurCompilerDesc.UnsupportedMcuInitOptions) == 0) &&  // Selected compiler supports the MCU init option
					PEtypes.MCU_INIT_GENERATION_2_SYMBOL[GO.ordinal()].length() != 0 &&  // Name of the define symbol is not empty
					(((GO_Mask & peSts.McuInitOptions.GenOptions) != 0)
							^ // Note: XOR
							 !PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[GO.ordinal()])) // the symbol is defined when the option state matches the "defined on option" setting
				{
					MP.addAppDefine(PEtypes.MCU_INIT_GENERATION_2_SYMBOL[GO.ordinal()].toString(), "");
				}
				GO_Mask *= 2;
			}
		}

		tmpStr = isProductVersionLimited(peSts);
		if (tmpStr.length() != 0) {
			MP.addAppDefine("PE_ProductVersionLimited", tmpStr);
		}

		MP.addAppDefine("Compiler", PE_Compiler.getDestCompilerMacroSymbol(peSts));

		if (CurCompilerDesc != null) {
			if (CurCompilerDesc.CommentLine.length() != 0)
				MP.addAppDefine("CommentLine", CurCompilerDesc.CommentLine.toString());
			if (CurCompilerDesc.CommentBegin.length() != 0 && CurCompilerDesc.CommentEnd.length() != 0)
				MP.addAppDefine("CommentBrackets", new StringBuffer().append(CurCompilerDesc.CommentBegin).append(CurCompilerDesc.CommentEnd).toString());
		}

		// The deprecated names keep the same values as the ClientDir_ and DirRel_ defines below,
		// so old and new scripts see the same directories.
		MP.addAppDefine_Deprecated("Dir_Project", peSts.ProjectDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_Drivers", peSts.DestDrivDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_Events", peSts.DestEvntDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_Binary", peSts.DestBinrDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_PE", SystemDirectory.toString());
		MP.addAppDefine_Deprecated("Dir_PEworking", UserWorkingDirectory.toString());
		// New names emphasize that the directories are on the client
		MP.addAppDefine("ClientDir_Project", peSts.ProjectDirectory.toString());
		MP.addAppDefine("ClientDir_Code", peSts.DestDrivDirectory.toString());
		MP.addAppDefine("ClientDir_Binary", peSts.DestBinrDirectory.toString());
		MP.addAppDefine("ClientDir_PE", SystemDirectory.toString());
		MP.addAppDefine("ServerDir_PE", SystemDirectory.toString());

		MP.addAppDefine("DirRel_Code", Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(peSts.EcliClient_GeneratedCodeDir.toString()).toString()));
		MP.addAppDefine("DirRel_Events", peSts.RelDestEvntDirectory.toString());
		MP.addAppDefine_Deprecated("DirRel_EventToDrivers", peSts.RelDestDrivDirectory.toString());
		MP.addAppDefine_Deprecated("DirRel_Drivers", Utils_Files.expandRelDir(peSts.RelDestEvntDirectory.toString(), peSts.RelDestDrivDirectory.toString(), false));
		MP.addAppDefine("DirRel_EventToBinary", peSts.RelDestBinrDirectory.toString());
		MP.addAppDefine("DirRel_Binary", Utils_Files.expandRelDir(peSts.RelDestEvntDirectory.toString(), peSts.RelDestBinrDirectory.toString(), false));
		MP.addAppDefine("DirRel_StaticCode", Utils_Files.skonciLomitkem(peSts.relDestStaticCodeDirectory));
		MP.addAppDefine("DirRel_Docs", peSts.RelDestDocuDirectory.toString());
		// The driver-to-events path is only computed when the driver directory is a subdirectory.
		// A path that climbs up with "..\\" yields an empty define.
		if (peSts.RelDestDrivDirectory.toString().startsWith("..\\"))
		{
			MP.addAppDefine_Deprecated("DirRel_DriverToEvents","");
		}
		else
		{
			MP.addAppDefine_Deprecated("DirRel_DriverToEvents", Utils_Files.relDirFromSubDir(new StringBuffer().append(peSts.RelDestDrivDirectory)));
		}
		MP.addAppDefine("DirRel_BinaryToEvents", Utils_Files.relDirFromSubDirEx(new StringBuffer().append(peSts.DestEvntDirectory), new StringBuffer().append(peSts.RelDestBinrDirectory)));
		// Directories of the client project, relative to the project root
		if (peSts.Project!=null && ((TProjectWithPEAPI )peSts.Project).getClientProject()!=null)
		{
			MP.addAppDefine("DirRel_ProjectSettings", Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(peSts.EcliClient_ProjectSettingsDir.toString()).toString()));
			MP.addAppDefine_Deprecated("DirRel_Sources", ((TProjectWithPEAPI )peSts.Project).getClientProject().getEventsDirectory());
			MP.addAppDefine_Deprecated("DirRel_GeneratedCode", UtilsFile.convertToWinPathFormat(peSts.EcliClient_GeneratedCodeDir.toString()));
		}

		if (isDemoVersion(false, peSts)) {
			MP.addAppDefine("PE_DemoVersion", "");
		}
		if (PEDebug.isFSLdebug())
			MP.addAppDefine("PE_DEBUG", "");

		if (PEDebug.isCDEdebug())
			MP.addAppDefine("PE_DEVELOPMENT", "");

		if (peSts.Project != null) {
			OS_Bean = peSts.Project.getOperatingSystem();
			if (OS_Bean != null) {
				MP.addAppDefine("OperatingSystemId", OS_Bean.getOperatingSystemId());
			}
		}

		// Speed modes supported by the selected CPU
		speedModeNames =  new TStringList();
		// CPUs with indexed speed modes get indexed names. A null target CPU, or one without
		// indexed modes, gets the old capitalized names.
		if (peSts.TgtCpu != null && peSts.TgtCpu.hasIndexedSpeedModes()) {
			for (Types.TSpeedMode  Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
				speedModeNames.add(Speed.getIndexedName());
			}
		} else {
			for (Types.TSpeedMode  Speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
				speedModeNames.add(Speed.getCapName());
			}
		}
		MP.addAppStrList("SpeedModeNames", speedModeNames);
	}

	/**
	 * Deletes a component or processor template
	 * @param processor True for processor template
	 * @param templName Case insensitive component or processor template name
	 */ 
	public static void deleteTemplate(boolean processor, String templName)  {
		if (processor) {
			// Turns the case-insensitive name into the stored case-sensitive key. An unknown name
			// gives null and nothing is removed.
			templName = getProcessorTemplateCaseSensName(templName);
			if (templName != null) {
				processorTemplateDescriptions.remove(templName);
				// The name map is keyed by the lower-case name in English locale, so removal must
				// use the same conversion.
				processorTemplateCaseSensitiveNames.remove(templName.toLowerCase(Locale.ENGLISH));
			}
		} else {
			templName = getComponentTemplateCaseSensName(templName);
			if (templName != null) {
				componentTemplateDescriptions.remove(templName);
				componentTemplateCaseSensitiveNames.remove(templName.toLowerCase(Locale.ENGLISH));
			}
		}
	}

	/**
	 * Loads processor description from cache
	 * @return Loaded description or null if full load is needed
	 */ 
	private static TSavedCpuDescr loadCpuBeanInfo(String  processorCompName, TPE_Sts  peSts) {
		TSavedCpuDescr  Result;
		TStringList  StrList = null;
		TStringsStorage  Strg = null;
		String  F_Name;
		int  F_Age;

		Result = null;
		F_Name = "";
		F_Age =     0;
		try {
			StrList = loadAllUsersConfigFile("Config\\PE\\CpuCache5\\"+processorCompName+".nfo");
			if (StrList != null) {
				Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmREAD);
				try {
					Strg.setStrings(StrList, true);  // storage takes over the strings
					// The storage now owns the strings, so clearing the reference keeps the
					// finally block from destroying them twice.
					StrList = null;
					// A missing FileVersion key reads as 1000000, so it never equals 5 and the
					// cache counts as stale.
					if (Strg.loadCorrectSection("CpuInfoCache") && Strg.loadInteger("FileVersion", 1000000L) == 5)  {
						// Verify that the files the cache depends on have not changed.
						for (;;) {
							F_Name = Strg.loadString("File", "");
							if (F_Name.length() != 0)  {
								F_Age = Strg.loadInt32("Age", 0);
								if (F_Age != Idea2Text.sysfile_Age(peSts, F_Name))
									break;
							}
							else
								break;
						}
						// An empty F_Name means the loop ran out of pairs rather than hitting a
						// changed file.
						if (F_Name.length() == 0)  {
							// Valid cache.
							Strg.loadCorrectSection("NFO");
							Result = new TSavedCpuDescr();
							Result.loadState(Strg);
						}
					}
				} finally {
					Strg.Destroy();
					if (StrList != null) StrList.Destroy();
				}
			}
		} catch (Exception _e) { PEDebug.printStackTraceForDebug(_e);
			// Any failure while reading returns null, so the caller does a full load.
			Result = null;
		}
		return Result;
	}

	// Saves the processor description to the cache, unless the cached file already has the same content.
	static void saveCpuBeanInfo(ISavedCompDescr Descr, String SaveSysDir, String BeanName, String RelPath) {
		TStringList  CmpStrList = null;
		TStringList  StrgStrList = null;
		TStringsStorage  Strg = null;

		// A null description, or a cache directory that cannot be created, skips saving without an
		// error.
		if (Descr == null || !SysUtils.ForceDirectories(SaveSysDir+"Config\\PE\\CpuCache5\\")) return;
		Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		try {
			// The section name, the FileVersion value 5 and the File/Age pair order must match
			// what loadCpuBeanInfo checks.
			Strg.saveSection("CpuInfoCache", false);
			Strg.saveInteger("FileVersion", 5);
			// Files and their ages, used to check whether the cache is still valid
			Strg.saveString("File", RelPath);
			Strg.saveInteger("Age",Idea2Text.sysfile_Age(null, RelPath));
			// Descr must be a TSavedCpuDescr, or this cast throws.
			Strg.saveString("File","CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".dat");
			Strg.saveInteger("Age",  Idea2Text.sysfile_Age(null, "CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".dat"));
			Strg.saveString("File","CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".ini");
			Strg.saveInteger("Age",  Idea2Text.sysfile_Age(null, "CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+".ini"));
			Strg.saveString("File","CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+"_cloned.xml");
			Strg.saveInteger("Age",  Idea2Text.sysfile_Age(null, "CPUs\\"+((TSavedCpuDescr)Descr).CPUDB_FileName+"_cloned.xml"));
			Strg.saveSection("NFO", true);
			Descr.saveState(Strg);
			Strg.saveSection("_end_", true);
			StrgStrList = Strg.getData();
			CmpStrList = loadAllUsersConfigFile("Config\\PE\\CpuCache5\\"+BeanName+".nfo");
			if (CmpStrList != null) 
				try {
					// Returning here still runs the outer finally, which destroys Strg.
					if (Utils_StrList.compareStringLists(StrgStrList, CmpStrList))  // Cached content is unchanged
						return;
				} finally { CmpStrList.Destroy(); }
			Idea2Text.saveToFileEnh(null, StrgStrList, SaveSysDir+"Config\\PE\\CpuCache5\\"+BeanName+".nfo", true, false);
		} finally {
			Strg.Destroy();
		}
	}
}
