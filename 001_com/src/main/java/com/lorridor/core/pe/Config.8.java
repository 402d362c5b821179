/*
 * Reads the PE configuration files into static settings shared by the rest of the program.
 * loadPE_Config gathers every Config\PE*.cfg system file and reads PE.cfg first, then each
 * PE_<family>.cfg. It walks each file section by section, sends OPTIONS sections to
 * loadPECfgOptions and handles the other sections inline. The results go into the static fields of
 * this class and into the CPU presence table of CompClsReg, and some sections are honoured only in
 * PE.cfg, whose family name is empty. Once every file is read, the linked data-driven component
 * models are enabled.
 */
package com.lorridor.core.pe;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Config {

	/**
	 * Base directory against which the relative help paths read from the configuration are
	 * resolved to absolute directories.
	 */
	public static StringBuffer SystemDirectory = new StringBuffer();

	/**
	 * Keeps its current value unless PeChmHelpPath resolves to an existing path; the current value
	 * is also the default when that key is absent.
	 */
	public static StringBuffer ChmHelpPath = new StringBuffer();
	public static StringBuffer DIChmHelpPath = new StringBuffer();
	/**
	 * Set from AutoConnectBean in an OPTIONS section whose first family id is "*"; the current
	 * value is the default, so an absent key leaves it unchanged.
	 */
	public static boolean CnfAutoConnectBean;
	/**
	* This property is stored in PE.cfg
	*/
	public static boolean CfgSynchrSelBeanInInspAndProject;
	public static StringBuffer CfgLicenceSchemeURL = new StringBuffer();
	public static boolean CnfPreferHexNumberFormat;
	public static boolean CnfEventFromSharedBeansEnabled;
	/**
	* Tools enabled by the configuration file
	*/
	public static TStringList CnfEnabledTools;
	/**
	 * Loaded with its own current value as the default, so a file without DisableTicksUnit keeps
	 * what an earlier file set.
	 */
	public static boolean CnfDisableTicksUnit;

	public static StringBuffer CfgLicenceManager_RequiredComponetLicence_Version = new StringBuffer();

	/**
	 * Head of a singly linked list built from LANGUAGE sections of PE.cfg in file order;
	 * loadPE_Config releases the old list through freeLanguages before rebuilding it.
	 */
	public static TLanguageDesc Languages;

	/**
	 * Sorted "old=new" pairs from BEAN-RENAME sections; the list is created once and new pairs are
	 * added to it across files and calls.
	 */
	static TStringList AutoRenameBeans;
	/**
	 * Sorted "old=new" pairs from TEMPLATE-RENAME sections, kept in the same way as
	 * AutoRenameBeans.
	 */
	static TStringList AutoRenameTemplates;

	/**
	 * Reads one OPTIONS section at the cursor P. Global flags, help paths and supported versions
	 * are read only when the first family id is "*", which is true for PE.cfg and for any other
	 * file whose CpuFamilies list starts with "*". The tutorial keys and
	 * FlexComponentLicenseVersion are read for every file.
	 */
	static void loadPECfgOptions(TStringList CpuFamilyIds, TStringList StrList, TLinePos P) {
		StringBuffer Link = new StringBuffer();
		StringBuffer Prj = new StringBuffer();
		StringBuffer Html = new StringBuffer();
		int Cnt;
		String FirstCpuFamily;
		if (CpuFamilyIds == null)
			return;
		// A null or empty id list means the section has no family to apply to, so nothing is read
		// and P does not move.
		Cnt = CpuFamilyIds.count();
		if (Cnt == 0)
			return;
		FirstCpuFamily = CpuFamilyIds.get(0);

		// Link is a scratch buffer that is reused for several keys; these two values are replaced
		// before anything reads them.
		Link.setLength(0);
		Link.append(Utils_StrList.loadString(StrList, P, "HomePage", ""));
		Link.setLength(0);
		Link.append(Utils_StrList.loadString(StrList, P, "SupportPage", ""));
		if ("*".contentEquals(FirstCpuFamily)) {
			CnfEventFromSharedBeansEnabled = Utils_StrList.loadBoolean(StrList, P, "EventFromSharedBeansEnabled",
					false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "PeripheralInitialization", true);
			Utils_StrList.loadCorrectBoolean(StrList, P, "AssignBeanNameToPrph", true);
			Utils_StrList.loadCorrectBoolean(StrList, P, "TileCpuPanelAndInspector", false);
			// These loadBoolean calls pass the field's own value as the default, so a key missing
			// from the section leaves the earlier setting in place.
			CnfDisableTicksUnit = Utils_StrList.loadBoolean(StrList, P, "DisableTicksUnit", CnfDisableTicksUnit);
			Utils_StrList.loadCorrectBoolean(StrList, P, "DisplayAllSourcesAfterGeneration", false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "DisplayAllUserModulesAfterGeneration", false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "AutoOpenBeanInspector", false);
			CnfAutoConnectBean = Utils_StrList.loadBoolean(StrList, P, "AutoConnectBean", CnfAutoConnectBean);

			Utils_StrList.loadCorrectBoolean(StrList, P, "AskToCreateSubDir", false);
			CnfPreferHexNumberFormat = Utils_StrList.loadBoolean(StrList, P, "PreferHexNumberFormat",
					CnfPreferHexNumberFormat);
			CfgSynchrSelBeanInInspAndProject = Utils_StrList.loadBoolean(StrList, P,
					"SynchrSelBeanInInspAndProjectTree",
					CfgSynchrSelBeanInInspAndProject);

			// Cleared before loading, so an absent LicenceSchemeURL key leaves the URL empty
			// rather than keeping an older value.
			CfgLicenceSchemeURL.setLength(0);
			CfgLicenceSchemeURL.append(Utils_StrList.loadString(StrList, P, "LicenceSchemeURL", ""));

			Utils_StrList.loadCorrectBoolean(StrList, P, "HIS_AutoSelectPlatform", false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "Automotive_Allocates", false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "CPU_timing_model_disabled", false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "Peripheral_Usage_Disabled", false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "Resource_Meter_Disabled", false);
			Utils_StrList.loadCorrectBoolean(StrList, P, "CpuParamsOverview_Disabled", false);
		}
		Prj.setLength(0);
		Prj.append(Utils_StrList.loadString(StrList, P, "TutorialProject", ""));
		Html.setLength(0);
		Html.append(Utils_StrList.loadString(StrList, P, "TutorialHtmlHelp", ""));
		Utils_StrList.loadCorrectString(StrList, P, "CodeWarrior_PE_ProjectWizardTemplate", "");
		if ("*".contentEquals(FirstCpuFamily)) {
			Utils_StrList.loadCorrectString(StrList, P, "BenefitsHtmlHelp", "");
		}
		if ("*".contentEquals(FirstCpuFamily)) {
			Link.setLength(0);
			// The default is the current ChmHelpPath. A relative entry is resolved against
			// SystemDirectory, and the field is replaced only when the result is non-empty and
			// FileExists confirms it; otherwise the previous path stays.
			Link.append(Utils_StrList.loadString(StrList, P, "PeChmHelpPath", ChmHelpPath.toString()));
			if (Link.length() != 0) {
				String chmDir = Utils_Files.getExistingAbsDirFromRelFile(SystemDirectory.toString(), Link.toString());
				Link.setLength(0);
				Link.append(chmDir);
				if ((Link.length() != 0) && SysUtils.FileExists(Link.toString())) {
					ChmHelpPath.setLength(0);
					ChmHelpPath.append(Link);
				}
			}
			Link.setLength(0);
			// BwChmHelpPath is resolved against SystemDirectory in the same way, but the result
			// stays in the local buffer and no field is set.
			Link.append(Utils_StrList.loadString(StrList, P, "BwChmHelpPath", ""));
			if (Link.length() != 0) {
				String bwChmDir = Utils_Files.getExistingAbsDirFromRelFile(SystemDirectory.toString(), Link.toString());
				Link.setLength(0);
				Link.append(bwChmDir);
			}
			// DIChmHelpPath is loaded only when isCorrectName reports that key at P, and it
			// follows the same resolve-and-check rule as ChmHelpPath.
			if (Utils_StrList.isCorrectName(StrList, P, "DIChmHelpPath")) {
				Link.setLength(0);
				Link.append(Utils_StrList.loadString(StrList, P, "DIChmHelpPath", DIChmHelpPath.toString()));
				if (Link.length() != 0) {
					String diChmDir = Utils_Files.getExistingAbsDirFromRelFile(SystemDirectory.toString(),
							Link.toString());
					Link.setLength(0);
					Link.append(diChmDir);
					if ((Link.length() != 0) && SysUtils.FileExists(Link.toString())) {
						DIChmHelpPath.setLength(0);
						DIChmHelpPath.append(Link);
					}
				}
			}
			// The list is created if needed and emptied here, so the VERSPEC4_ keys of the last
			// file read with the "*" id define the supported versions.
			if (SupportedPEversions == null) {
				SupportedPEversions = new TStringList();
			} else {
				SupportedPEversions.clear();
			}
			DelphiSystem.Assert(SupportedPEversions.count() == 0, "loadPECfgOptions: SupportedPEversions.Count = 0");
			// Each version id is looked up as the key VERSPEC4_<id>. A missing key is logged as
			// unsupported, a key set to false is skipped silently, and a key set to true adds the
			// id to the list.
			for (PEtypes.TPEversion PEver : PEtypes.TPEversion.values()) {
				if (!Utils_StrList.isCorrectName(StrList, P,
						new StringBuffer("VERSPEC4_").append(PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()]).toString())) {
					Utils_Console.logConsole_Internal(new StringBuffer("VERSPEC4_")
							.append(PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()]).append(" not found in PE.cfg, e.g. not supported")
							.toString());
				} else {
					if (Utils_StrList.loadBoolean(StrList, P,
							new StringBuffer("VERSPEC4_").append(PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()]).toString(),
							false)) {
						SupportedPEversions.add(PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()].toString());
					}
				}
			}
		}
		// Uses the current required licence version as the default, so each file can override it
		// and a file without the key keeps the earlier value.
		String licenceVersion = Utils_StrList.loadCorrectString(StrList, P, "FlexComponentLicenseVersion",
				CfgLicenceManager_RequiredComponetLicence_Version.toString());
		CfgLicenceManager_RequiredComponetLicence_Version.setLength(0);
		CfgLicenceManager_RequiredComponetLicence_Version.append(licenceVersion);
	}

	/**
	 * Sorted with duplicates rejected; filled from the KnownBean entries of the BeanList section
	 * in PE.cfg.
	 */
	public static TStringList KnownBeanList;
	/**
	 * Read from MaxNewBeans with its current value as the default.
	 */
	public static int MaxNumOfNewBeans;

	/**
	 * Version ids enabled by VERSPEC4_ keys; loadPECfgOptions rebuilds this list each time it
	 * reads a "*" OPTIONS section.
	 */
	public static TStringList SupportedPEversions;

	// Loads PE.cfg and all PE_*.cfg files
	public static void loadPE_Config(TPE_Sts PE_Sts) {
		TStringList PEcfgs;
		TStringList CpuFamilyIds;
		TLinePos P;
		TStringList StrList;
		StringBuffer Str = new StringBuffer();
		StringBuffer DescStr = new StringBuffer();
		StringBuffer DefSymb = new StringBuffer();
		StringBuffer CpuFamily = new StringBuffer();
		StringBuffer CpuFamilyId = new StringBuffer();
		TLanguageDesc LastLang;
		StringBuffer NewBean = new StringBuffer();
		StringBuffer TmpStr = new StringBuffer();
		int PP;
		int i, PEind = 0;
		boolean Success;
		int cycleTemp;

		StrList = null;
		Success = false;
		LastLang = null;
		// The language list and the CPU presence flags are reset first, so only the files read in
		// this call determine them.
		freeLanguages();
		// Each CPU in the cpuFRST..cpuLAST range starts as cpNO, and only a CPU listed in a CPUs
		// section is later set to cpYES.
		for (CompClsReg.TCompEnum ForCE : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.cpuLAST)) {
			CompClsReg.CompPresent[ForCE.ordinal()] = CompClsReg.TCompPresent.cpNO;
		}
		PEcfgs = null;
		CpuFamilyIds = new TStringList();
		PEcfgs = Idea2Text.findAllSysFiles(PE_Sts, new StringBuffer("Config\\").append("PE*.cfg").toString(), 63);
		P = new TLinePos();
		Success = false;

		try {
			// strip the "Config\" prefix and drop files whose extension is not "cfg"
			PEind = PEcfgs.count();
			// The loop runs backwards because delete shifts the entries that follow, and the
			// indices still to visit are all below the deleted one.
			while (PEind > 0) {
				--PEind;
				TmpStr.setLength(0);
				TmpStr.append(PEcfgs.get(PEind));
				PEcfgs.put(PEind, SYSTEM.Copy(new StringBuffer().append(TmpStr), "Config\\".length() + 1, TmpStr.length()).toString());
				if (!SysUtils.SameText(Utils_Files.extractFileExtWithoutDot(PEcfgs.get(PEind)), "cfg")) {
					PEcfgs.delete(PEind);
				}
			}
			// PE.cfg is required; without it an exception leaves this method after the finally
			// block has run, so the data-driven models are not enabled.
			PEind = PEcfgs.indexOf("PE.cfg");
			if (PEind < 0) {
				throw ExceptionDelphi.Create("PE.cfg not found");
			}
			// Moving PE.cfg to the last index makes it the first file read by the backward loop
			// below, so its global sections are in place before any PE_<family>.cfg is read.
			PEcfgs.move(PEind, PEcfgs.count() - 1);
			PEind = PEcfgs.count();
			cycleTemp = PEind;
			for (i = cycleTemp; i > 0; --i) {
				--PEind;
				TmpStr.setLength(0);
				TmpStr.append(PEcfgs.get(PEind));
				// With 1-based positions, as the 1 + indexOf arithmetic in this method uses,
				// "PE_ABC.cfg" has its '.' at index 6, so the copy takes 1 + 6 - 4 = 3 characters
				// from position 4 and gives "ABC". PE.cfg yields an empty family.
				if (TmpStr.toString().toUpperCase().startsWith("PE_")) {
					CpuFamily.setLength(0);
					CpuFamily.append(SYSTEM.Copy(new StringBuffer().append(TmpStr), 4, 1 + TmpStr.indexOf(".") - 4));
				} else {
					CpuFamily.setLength(0);
				}
				// openPE_Config returns the string list through this pointer holder, and it is
				// read back right after the call.
				SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
				Success = openPE_Config(CpuFamily.toString(), "*", strListRef, P);
				StrList = (TStringList)strListRef.getValUnchecked();
				// A file that cannot be opened stops the whole load, unlike a parsing error, which
				// the inner catch only logs.
				if (!(Success)) {
					throw ExceptionDelphi.Create("Error during reading PE configuration file");
				}
				try {
					CpuFamilyIds.clear();
					// PE.cfg always gets the single id "*". A family file uses its CpuFamilies key
					// as a comma list if that key is present, and its own family name otherwise.
					if (CpuFamily.length() == 0) {
						CpuFamilyId.setLength(0);
						CpuFamilyId.append('*');
					} else {
						CpuFamilyId.setLength(0);
						CpuFamilyId.append(Utils_StrList.loadString(StrList, P, "CpuFamilies", ""));
						if (CpuFamilyId.length() == 0) {
							CpuFamilyId.setLength(0);
							CpuFamilyId.append(CpuFamily);
						}
					}
					CpuFamilyIds.setCommaText(CpuFamilyId.toString());
					// loadSection returns the next section name at P; each branch reads that
					// section's keys and leaves P at the next section.
					for (;;) {
						Str.setLength(0);
						Str.append(Utils_StrList.loadSection(StrList, P));
						if (SysUtils.SameText(Str.toString(), "OPTIONS")) {
							loadPECfgOptions(CpuFamilyIds, StrList, P);
						} else {
							// LANGUAGE, EVALUATION, ENABLED-TOOLS, BeanList and Registration are
							// handled only in PE.cfg; in a family file these names fall through to
							// the unsupported-section log.
							if ((CpuFamily.length() == 0) && (SysUtils.SameText(Str.toString(), "LANGUAGE"))) {
								DescStr.setLength(0);
								DescStr.append(Utils_StrList.loadString(StrList, P, "Description", ""));
								DefSymb.setLength(0);
								DefSymb.append(Utils_StrList.loadString(StrList, P, "Define", ""));
								// A language is added only when both Description and Define are
								// non-empty; it is linked at the tail so the list keeps the file
								// order.
								if ((DescStr.length() != 0) && (DefSymb.length() != 0)) {
									if (LastLang == null) {
										try {
											Languages = new TLanguageDesc();
										} catch (OutOfMemoryError e) {
											Languages = null;
										}
										LastLang = Languages;
									} else {
										try {
											LastLang.Next = new TLanguageDesc();
										} catch (OutOfMemoryError e) {
											LastLang.Next = null;
										}
										LastLang = LastLang.Next;
									}
									LastLang.Next = null;
									LastLang.Description.setLength(0);
									LastLang.Description.append(DescStr);
									LastLang.DefineSym.setLength(0);
									LastLang.DefineSym.append(DefSymb);
								}
							} else {
								if (SysUtils.SameText(Str.toString(), "UPDATES")) {
									Utils_StrList.loadCorrectString(StrList, P, "URL", "");
									Utils_StrList.loadCorrectString(StrList, P, "LaunchURL", "");
									Utils_StrList.loadCorrectString(StrList, P, "LastDateOfWebUpdate", "");
								} else {
									if ((CpuFamily.length() == 0) && (SysUtils.SameText(Str.toString(), "EVALUATION"))) {
										// section is ignored
									} else {
										// The tool list is emptied each time this section is read,
										// so only the latest ENABLED-TOOLS section counts; Tool
										// keys are read until one comes back empty.
										if ((CpuFamily.length() == 0) && (SysUtils.SameText(Str.toString(), "ENABLED-TOOLS"))) {
											if (CnfEnabledTools != null) {
												CnfEnabledTools.clear();
											} else {
												CnfEnabledTools = new TStringList();
											}
											for (;;) {
												Str.setLength(0);
												Str.append(Utils_StrList.loadString(StrList, P, "Tool", ""));
												if (Str.length() == 0)
													break;
												CnfEnabledTools.add(Str.toString());
											}
										} else {
											if (SysUtils.SameText(Str.toString(), "CPUs")) {
												for (;;) {

													// A CPU entry marks a known CPU as present and drops
													// any text from ';' on, for example "CPU1;note": ';'
													// at index 4 gives PP = 5, and deleting from
													// position 5 leaves "CPU1".
													if (Utils_StrList.isCorrectName(StrList, P, "CPU")) {
														Str.setLength(0);
														Str.append(Utils_StrList.loadString(StrList, P, "CPU", ""));
														PP = 1 + Str.indexOf(";");
														if (PP > 0) {
															SYSTEM.Delete(Str, PP, Str.length());
														}
														CompClsReg.TCompEnum CE = CompClsReg.findCpuByName(Str.toString());
														if (CE.isGeqThan(CompClsReg.cpuFRST) && CE.isLeqThan(CompClsReg.cpuLAST)) {
															// In FSL debug mode a CPU already marked cpYES is
															// reported as listed in more than one file; the flag
															// is set again either way.
															if (PEDebug.isFSLdebug() && (CompClsReg.CompPresent[CE.ordinal()] == CompClsReg.TCompPresent.cpYES)) {
																Utils_Console.logConsole_Internal(new StringBuffer("The following CPU is duplicated in several PE_*.cfg files: ")
																		.append(Str).toString());
															}
															CompClsReg.CompPresent[CE.ordinal()] = CompClsReg.TCompPresent.cpYES;
														} else {
															// Unknown CPU names are reported only in FSL debug
															// mode, and the two names checked here are never
															// reported.
															if (PEDebug.isFSLdebug() && !"ASAR_MCU_CNF".contentEquals(Str)
																	&& !"CAS_MCU_CNF".contentEquals(Str)) {
																Utils_Console.logConsole_Internal(new StringBuffer(
																		"The following CPU is not supported in PE (CPU model), but it is listed in PE_*.cfg: ")
																		.append(Str).toString());
															}
														}
													} else {
														// When the entry at P is not a CPU key, a DD_CPU or
														// CC_CPU key is tried; if it is neither, Str stays
														// empty and the CPUs section ends.
														Str.setLength(0);
														if (Utils_StrList.isCorrectName(StrList, P, "DD_CPU")) {
															Str.setLength(0);
															Str.append(Utils_StrList.loadString(StrList, P, "DD_CPU", ""));
														} else {
															if (Utils_StrList.isCorrectName(StrList, P, "CC_CPU")) {
																Str.setLength(0);
																Str.append(Utils_StrList.loadString(StrList, P, "CC_CPU", ""));
															}
														}
														if (Str.length() == 0)
															break;
														// The name and the class part are split at the first
														// ':' or, when there is none, at the first ';'. For
														// "Foo : Bar", ':' at index 4 gives PP = 5, which
														// registers the CPU "Foo" with the class "TBar"
														// after trimming.
														PP = 1 + Str.indexOf(":");
														if (PP <= 0) {
															PP = 1 + Str.indexOf(";");
														}
														if (PP > 0) {
															CompClsReg.registerDataDrivenCpu(
																	SysUtils.Trim(SYSTEM
																			.Copy(new StringBuffer()
																					.append(Str), 1, PP - 1).toString()),
																			new StringBuffer("T").append(SysUtils.Trim(SYSTEM
																					.Copy(new StringBuffer()
																							.append(Str), PP + 1, Str.length())
																					.toString())).toString());
														} else {
															Utils_System.logConsole(new StringBuffer(
																	"Error in PE.cfg: Invalid **_CPU, does not contain valid class identifier: ")
																	.append(Str).toString());
														}
													}
												}
											}
											else {
												if (SysUtils.SameText(Str.toString(), "BEAN-RENAME")) {
													if (AutoRenameBeans == null) {
														AutoRenameBeans = new TStringList(0);
													}
													// Entries are read as raw name=value lines at P.L
													// after skipping comments. Reading stops at the end
													// of the list or at a line whose name or value is
													// empty. With a sorted dupError list, a repeated
													// pair raises an exception, which the per-file catch
													// logs, and the rest of that file is then skipped.
													AutoRenameBeans.setSorted(true);
													AutoRenameBeans.duplicates = Classes.TDuplicates.dupError;
													while (true) {
														Utils_StrList.skipComments(StrList, P, true);
														if (P.L >= StrList.count()) {
															break;
														}
														Str.setLength(0);
														Str.append(StrList.getName(P.L));
														NewBean.setLength(0);
														NewBean.append(StrList.getValue(P.L));
														if (Str.length() == 0 || NewBean.length() == 0) {
															break;
														}
														// The result of this call is not used, because the
														// name and the value already came from the line at
														// P.L.
														Utils_StrList.loadString(StrList, P, Str.toString(), "");
														AutoRenameBeans.add(new StringBuffer().append(Str).append('=')
																.append(NewBean).toString());
													}
												} else {
													// Same reading rules as BEAN-RENAME, but the pairs
													// go into AutoRenameTemplates.
													if (SysUtils.SameText(Str.toString(), "TEMPLATE-RENAME")) {
														if (AutoRenameTemplates == null) {
															AutoRenameTemplates = new TStringList(0);
														}
														AutoRenameTemplates.setSorted(true);
														AutoRenameTemplates.duplicates = Classes.TDuplicates.dupError;
														while (true) {
															Utils_StrList.skipComments(StrList, P, true);
															if (P.L >= StrList.count()) {
																break;
															}
															Str.setLength(0);
															Str.append(StrList.getName(P.L));
															NewBean.setLength(0);
															NewBean.append(StrList.getValue(P.L));
															if (Str.length() == 0 || NewBean.length() == 0) {
																break;
															}
															Utils_StrList.loadString(StrList, P, Str.toString(), "");
															AutoRenameTemplates.add(new StringBuffer().append(Str).append('=')
																	.append(NewBean).toString());
														}
													} else {
														// MaxNewBeans keeps its previous value when absent.
														// KnownBean values are added until loadCorrectString
														// returns an empty string, and when the first one is
														// empty the list is not even created.
														if ((CpuFamily.length() == 0) && (SysUtils.SameText(Str.toString(), "BeanList"))) {
															MaxNumOfNewBeans = Utils_StrList.loadInt32(StrList, P, "MaxNewBeans",
																	MaxNumOfNewBeans);
															Str.setLength(0);
															Str.append(Utils_StrList.loadCorrectString(StrList, P, "KnownBean", ""));
															if (Str.length() != 0) {
																if (KnownBeanList == null) {
																	KnownBeanList = new TStringList();
																}
																KnownBeanList.setSorted(true);
																KnownBeanList.duplicates = Classes.TDuplicates.dupError;
																for (;;) {
																	KnownBeanList.add(Str.toString());
																	Str.setLength(0);
																	Str.append(
																			Utils_StrList.loadCorrectString(StrList, P, "KnownBean", ""));
																	if (Str.length() == 0)
																		break;
																}
															}
														} else {
															if ((CpuFamily.length() == 0) && (SysUtils.SameText(Str.toString(), "Registration"))) {
																// section is ignored
															} else {
																// An "_end_" marker or an empty section name ends
																// the section loop for this file; any other unknown
																// name is skipped and logged only in FSL debug mode.
																if (("_end_".contentEquals(Str)) || (Str.length() == 0)) {
																	break;
																}
																if (PEDebug.isFSLdebug()) {
																	Utils_Console
																	.logConsole_Internal(new StringBuffer("Unsupported section in PE")
																			.append(CpuFamily).append(".CFG: \"").append(Str).append('"')
																			.toString());
																}
															}
														}
													}
												}
											}

										}
									}
								}
							}
						}
					}
				} catch (Exception ex) {
					// A parsing error here abandons only the current file: its message is logged,
					// its string list is still destroyed, and the loop goes on to the next file.
					if (PEDebug.isFSLdebug()) {
						ex.printStackTrace();
					}
					Utils_Console.logConsole_Internal(new StringBuffer("Failed to load PE_").append(CpuFamily).append(".cfg").toString());
				}
				if (StrList != null) {
					StrList.Destroy();
				}

			}
		} finally {
			// The finally block runs on both normal and exceptional exit, so the file list, the id
			// list and the line cursor are always destroyed.
			if (PEcfgs != null) {
				PEcfgs.Destroy();
			}
			if (CpuFamilyIds != null) {
				CpuFamilyIds.Destroy();
			}
			P.Destroy();
		}

		// Reached only when every file has been opened, after all CPUs sections have registered
		// their data-driven CPUs.
		CompClsReg.enableLinkedDataDrivenComponentModels();
	}

}
