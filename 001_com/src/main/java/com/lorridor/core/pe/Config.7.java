/*
 * Keeps process-wide configuration in static fields and fills it from CPU components and PE
 * configuration files. makeListOfCpuBeans builds two sorted lists of CPU descriptions keyed by
 * component name: CpuBeanList from getListOfCpus and createCompDescr, and CpuDBonlyList for
 * registered CPU components not already in CpuBeanList. getCpuBeansForMasterMcuName searches
 * CpuBeanList, so makeListOfCpuBeans must have created it first. The language lookups walk the
 * linked list headed by Languages. openPE_Config loads a PE configuration file, checks its header
 * and version, reads product settings from the base file, and positions the line cursor at a
 * requested section.
 */
package com.lorridor.core.pe;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Config {
	/**
	 * Filled by openPE_Config only when it opens the base file (empty Family); the value already
	 * here is the default if the file has no ProductVersion entry.
	 */
	public static StringBuffer ProductVersionNumber = new StringBuffer();
	public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();
	/**
	 * Like ProductSpecificVersionForInfoName, stored with a leading space whenever it is
	 * non-empty.
	 */
	public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();
	public static StringBuffer UserDataPathSubDir = new StringBuffer();

	/**
	 * Highest configuration file version accepted; openPE_Config rejects a file whose header
	 * version compares greater than its hex form.
	 */
	public static short PE_VersionNumber = 0;
	/**
	 * Head of a singly linked list chained through Next; every language helper below walks it from
	 * here.
	 */
	public static TLanguageDesc Languages = null;
	/**
	 * Sorted, created on first use by makeListOfCpuBeans; each object is a TSavedCpuDescr, and
	 * getCpuBeansForMasterMcuName relies on that.
	 */
	public static TStringList CpuBeanList = null;
	public static TStringList CpuFamiliesList = null;
	/**
	 * Descriptions for data-driven CPU components that are not in CpuBeanList, also keyed by
	 * component name.
	 */
	public static TStringList CpuDBonlyList = null;
	
	/**
	 * Filled by openPE_Config only while it is still null, so reopening the base file does not add
	 * the symbols twice.
	 */
	public static TStringList GlobalSymbolsFromPeCfg = null;


	/**
	 * Can run repeatedly: each pass only adds names not already listed, so earlier entries and
	 * their descriptors are kept.
	 */
	public static void makeListOfCpuBeans(TPE_Sts PE_Sts) {
		int Ind = 0;
		int NInd = 0;
		int VInd = 0;
		int CInd = 0;
		TStringList CV = null;
		TStringList CpuComps = null;
		TStringList NewCpuBeanList = null;
		TSavedCpuDescr CD = null;
		TCpu Cpu = null;
		StringBuffer Cat = new StringBuffer();
		StringBuffer errStr = new StringBuffer();
		StringBuffer MessageStr = new StringBuffer();
		StringBuffer SelCpuCompName = new StringBuffer();
		// Duplicate names raise an error in CpuBeanList only in debug mode, but always in
		// CpuFamiliesList.
		if (CpuBeanList == null) {
			CpuBeanList = new TStringList();
			CpuBeanList.setSorted(true);
			if (PEDebug.isFSLdebug()) {
				CpuBeanList.duplicates = Classes.TDuplicates.dupError;
			}
		}
		if (CpuFamiliesList == null) {
			CpuFamiliesList = new TStringList();
			CpuFamiliesList.setSorted(true);
			CpuFamiliesList.duplicates = Classes.TDuplicates.dupError;
		}
		NewCpuBeanList = getListOfCpus(PE_Sts);
		try {
			Ind = NewCpuBeanList.count();
			// Walks NewCpuBeanList from its last entry down to index 0.
			while (Ind > 0) {
				Ind--;
				SelCpuCompName.setLength(0);
				SelCpuCompName.append(NewCpuBeanList.get(Ind));
				if (CpuBeanList.indexOf(SelCpuCompName.toString()) < 0) {// New only
					// The name is added without an object while createCompDescr runs; that entry
					// is then deleted and, if a descriptor came back, re-added with it, so a null
					// descriptor drops the name.
					NInd = CpuBeanList.add(SelCpuCompName.toString());
					try {
						CD = (TSavedCpuDescr) createCompDescr(PE_Sts,
								SelCpuCompName, true);// Prepares TCpuDescription
						// Destroys any object attached at NInd before the entry is deleted.
						if (CpuBeanList.getObject(NInd) != null) {
							((TObject) CpuBeanList.getObject(NInd)).Destroy();
						}
						CpuBeanList.delete(NInd);
						if (CD != null) {
							CpuBeanList.addObject(SelCpuCompName.toString(), CD);
						}
					} catch (Exception Ex) {
						// The placeholder is found again by name rather than by NInd; the failure
						// is logged and the loop goes on with the next CPU.
						NInd = CpuBeanList.indexOf(SelCpuCompName.toString());
						if (NInd >= 0) {
							CpuBeanList.delete(NInd);
						}
						if (PEDebug.isFSLdebug()) {
							Ex.printStackTrace();
						}
						MessageStr = new StringBuffer().append(Ex.getMessage());
						Utils_System.logConsole(new StringBuffer(
								"The CPU component \"").append(SelCpuCompName).append(
								"\" cannot be loaded:  ").append(MessageStr).toString());
					}
				}
			}
			// Now Data Driven CPUs
			for (CompClsReg.TCompEnum CompId : EnumSet.range(CompClsReg.cpuFRST,
					CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC)) {
				// Component ids whose presence is cpNO are skipped. The generic data-driven id
				// expands to every data-driven CPU component, while any other id gives a one-name
				// list.
				if (CompClsReg.CompPresent[CompId.ordinal()] != CompClsReg.TCompPresent.cpNO) {
					if (CompId.isGeqThan(CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC)) {
						CpuComps = CompClsReg.getDataDrivenCpuComponents();
					} else {
						CpuComps = new TStringList();
						CpuComps.add(CompClsReg.getCompName(CompId));
					}
					try {
						for (CInd = 0; CInd <= (CpuComps.count() - 1); CInd++) {
							SelCpuCompName.setLength(0);
							SelCpuCompName.append(CpuComps.get(CInd));
							if (CpuBeanList.indexOf(SelCpuCompName.toString()) < 0) {// New only
								// Created lazily on the first name not already in CpuBeanList.
								if (CpuDBonlyList == null) {
									CpuDBonlyList = new TStringList();
									CpuDBonlyList.setSorted(true);
									CpuDBonlyList.duplicates = Classes.TDuplicates.dupError;
								}
								if (CpuDBonlyList.indexOf(SelCpuCompName.toString()) < 0) {// New only
									// A saved description from loadCpuBeanInfo is used when
									// available; only on null is a CPU model created with basic
									// information to build one here.
									CD = loadCpuBeanInfo(SelCpuCompName.toString(), PE_Sts);
									if (CD != null) {
										CpuDBonlyList.addObject(SelCpuCompName.toString(), CD);
									} else {
										Cpu = (TCpu) CompClsReg.createCPU(
												SelCpuCompName.toString(), true,
												CompClsReg.TCreateCpuMode.ccmBASIC_INFO_ONLY, PE_Sts);
										if (Cpu != null) {
											try {
												//To fill the same view as above
												CD = new TSavedCpuDescr(PE_Sts);// Prepares
												// TCpuDescription
												CD.DeviceName.setLength(0);
												CD.DeviceName.append(SelCpuCompName);
												CD.BaseDevice.setLength(0);
												CD.Author.setLength(0);
												CD.Author.append("Processor Expert");
												CD.Descr.setLength(0);
												CD.Descr.append(CompClsReg
														.getDefaultCompHint(CompId));
												CD.IconName.setLength(0);
												CD.IconName.append(Cpu.IconName);
												Cat.setLength(0);
												// For Producer "P", Family "F" and sub-family "S"
												// the category is "CPU-P-F-S"; with an empty
												// sub-family it is "CPU-P-F".
												Cat.append(new StringBuffer("CPU-"));
												Cat.append(Cpu.Producer);
												Cat.append('-');
												Cat.append(Cpu.Family);
												if (Cpu.getSubFamily4Display().length() != 0) {
													Cat.append('-');
													Cat.append(Cpu
															.getSubFamily4Display());
												}
												CD.Categories.add(Cat.toString());
												CD.FullBean = true;
												// New items
												CD.Producer.setLength(0);
												CD.Producer.append(Cpu.Producer);
												CD.Family.setLength(0);
												CD.Family.append(Cpu.Family);
												CD.SubFamily4Display.setLength(0);
												CD.SubFamily4Display.append(Cpu
														.getSubFamily4Display());
												CD.SubFamilyInternalName.setLength(0);
												CD.SubFamilyInternalName.append(Cpu
														.getSubFamilyInternalName());
												// ClonedSrcComponent is set only for cloned CPUs and
												// emptied otherwise.
												if (Cpu.isCloned()) {
													CD.ClonedSrcComponent.setLength(0);
													CD.ClonedSrcComponent.append(Cpu
															.getCompTypeInternalName());
												} else {
													CD.ClonedSrcComponent.setLength(0);
												}
												Config.registerCpuFamilyAndComponent(
														Cpu.Family.toString(), SelCpuCompName
																.toString());
												CD.CpuVariants = new TStringList();
												CV = Cpu.getCpuVariants();
												if (CV != null) {
													CD.CpuVariants.assign(CV);
												}
												// Only CPUs with a master tool MCU name get the full
												// model initialised; each variant is then selected
												// in turn and its MCU name appended, keeping
												// MasterToolMcuNames in the same order as
												// CpuVariants.
												if (Cpu.MasterToolMcuName.length() != 0) {
													Cpu
															.do_initCPUmodel(errStr);
													if (CD.MasterToolMcuNames == null) {
														CD.MasterToolMcuNames = new TStringList();
													}
													for (VInd = 0; VInd < CV.count(); VInd++) {
														// A variant whose selection or assertion throws is
														// skipped and adds no name; the trace is printed
														// only in debug mode.
														try {
															Cpu.setVariant(new StringBuffer()
																	.append(CV.get(VInd)));
															DelphiSystem
																	.Assert(
																			Cpu.MasterToolMcuName
																					.length() != 0,
																			new StringBuffer(
																					"CW_MCU_NAME is not defined for CPU variant: ")
																					.append(
																							CV
																									.get(VInd))
																					.toString());
															CD.MasterToolMcuNames.add(Cpu.MasterToolMcuName.toString());
														} catch (Exception e2) {
															if (PEDebug.isFSLdebug()) {
																e2.printStackTrace();
															}
														}
													}
												}
												// Small db file to read on demand for all properties
												StringBuffer dbFileName = new StringBuffer();
												// The on-demand database file name is the component
												// name prefixed with '_', e.g. "_X" for component X.
												dbFileName.append('_');
												dbFileName.append(SelCpuCompName);
												CD.CPUDB_FileName.setLength(0);
												CD.CPUDB_FileName.append(dbFileName);
												CpuDBonlyList.addObject(SelCpuCompName
														.toString(), CD);
											} finally {
												// The temporary CPU model is destroyed even if
												// filling the description throws.
												Cpu.Destroy();
											}// try
										}// if Cpu <>nil
									}// else
								}// if CpuDBonlyList.indexOf( CpuComps[CInd] ) < 0 then
							}// if CpuBeanList.indexOf( CpuComps[CInd] ) < 0 then
						}// for CInd := 0 to CpuComps.count-1 do
					} finally {
						// The name list built for this component id is destroyed before the next
						// id.
						CpuComps.Destroy();
					}
				}
			}// Data-driven
		} finally {
			// Runs even if an exception escapes, so the list from getListOfCpus is destroyed.
			if (NewCpuBeanList != null) {
				NewCpuBeanList.Destroy();
			}// if NewCpuBeanList
		}// try
	}

	/**
	 * Returns the CPU variants ("variant=bean") whose master tool MCU name matches
	 * the given one, sorted by number of package pins.
	 */
	public static TStringList getCpuBeansForMasterMcuName(String MasterMcu, TStringList PackageNames) {
		TStringList Result = null;
		int MInd = 0;
		int DInd = 0;
		TSavedCpuDescr CpuDescr = null;
		StringBuffer MasterToolMcuName = new StringBuffer();
		// Precondition: makeListOfCpuBeans has created CpuBeanList.
		DelphiSystem.Assert(CpuBeanList != null,
				"getCpuBeansForMasterMcuName: (CpuBeanList <> nil)");
		Result = new TStringList();
		int CInd = CpuBeanList.count();
		while (CInd > 0) {
			CInd--;
			CpuDescr = (TSavedCpuDescr) CpuBeanList.getObject(CInd);
			// Descriptions without MasterToolMcuNames are skipped; for the rest, the variant and
			// MCU name lists must have equal length because both are indexed by MInd.
			if (CpuDescr.MasterToolMcuNames != null) {
				DelphiSystem.Assert(CpuDescr.CpuVariants.count() == CpuDescr.MasterToolMcuNames
						.count(),
						"getCpuBeansForMasterMcuName: CpuDescr.CpuVariants.Count = CpuDescr.MasterToolMcuNames.Count");
				MInd = CpuDescr.MasterToolMcuNames.count();
				// A stored name matches when it equals MasterMcu ignoring case, or when it is
				// longer than four characters, starts and ends with "__" and contains "__" +
				// MasterMcu + "__"; e.g. "__A__B__" matches both "A" and "B". Copy takes the last
				// two characters because its positions start at 1.
				while (MInd > 0) {//from back to front

					MInd--;
					MasterToolMcuName.setLength(0);
					MasterToolMcuName.append(CpuDescr.MasterToolMcuNames.get(MInd));
					// Exact match
					if (SysUtils.SameText(MasterToolMcuName.toString(), MasterMcu.toString()) || //
							// "Shortcut" format __<name>__
							(
							// is Like This Format
									(MasterToolMcuName
											.length() > 4)
											&&
											// Begins with __
											MasterToolMcuName
													.toString()
													.startsWith("__")
											&& "__"
													.contentEquals(SYSTEM
															.Copy(
																	new StringBuffer()
																			.append(MasterToolMcuName),
																	MasterToolMcuName
																			.length() - 1,
																	2))
											&& // inclusion
											0 < SYSTEM.Pos(new StringBuffer("__")
													.append(MasterMcu).append("__")
													.toString(), new StringBuffer()
													.append(MasterToolMcuName)))) {//
						//Constructs a sorted variants list for each name by the number of pins
						DInd = 0;
						// Finds the insertion index: the first entry with fewer pins, or with
						// equal pins and a variant name above this one. Entries with pin counts 64
						// and 32 put a 48-pin variant at index 1, so the list runs from most pins
						// to fewest, ties by variant name.
						for (DInd = 0; DInd < Result.count(); DInd++) {
							if (
							((TSavedCpuDescr) Result.getObject(DInd)).NumPackagePins < CpuDescr.NumPackagePins
									||
									(((TSavedCpuDescr) Result.getObject(DInd)).NumPackagePins == CpuDescr.NumPackagePins && 0 < SysUtils
											.CompareText(Result.getName(DInd),
													CpuDescr.CpuVariants.get(MInd)))) {
								break;// for DInd...
							}
						}// for DInd...
						// The entry reads "variant=component name" and carries the description as
						// its object.
						Result
								.insertObject(DInd, new StringBuffer().append(
										CpuDescr.CpuVariants.get(MInd)).append('=')
										.append(CpuBeanList.get(CInd)).toString(),
										CpuDescr);
						// PackageNames is filled at the same index as Result, so both stay
						// parallel; each entry holds the package name, or "unknown_package" when
						// the description has no packages, with the pin count as its integer
						// value.
						if (PackageNames != null) {
							if (CpuDescr.CpuPackages == null) {
								PackageNames.insertIntVal(DInd, "unknown_package",
										CpuDescr.NumPackagePins);
							} else {
								PackageNames.insertIntVal(DInd,
										CpuDescr.CpuPackages.get(MInd),
										CpuDescr.NumPackagePins);
							}
						}
					}// if MatchFound
				}
			}
		}
		return Result;
	}

	/**
	 * Advances Languages to each node's Next until the list head is null; the nodes themselves are
	 * not destroyed here.
	 */
	static void freeLanguages() {
		TLanguageDesc NextLang = null;
		while (Languages != null) {
			NextLang = Languages.Next;
			Languages = null;
			Languages = NextLang;
		}
	}

	/**
	 * Case-sensitive match on Description; returns the first matching node, or null when the loop
	 * runs off the end.
	 */
	public static TLanguageDesc findLanguage(String Description) {
		TLanguageDesc Result = null;
		for (Result = Languages; Result != null; Result = Result.Next) {
			if (new String(Result.Description).contentEquals(Description)) {
				return Result;
			}
		}// for ...
		return Result;
	}

	/**
	 * Same search as findLanguage but on DefineSym.
	 */
	public static TLanguageDesc findLanguageBySymbol(String Symbol) {
		TLanguageDesc Result = null;
		for (Result = Languages; Result != null; Result = Result.Next) {
			if (new String(Result.DefineSym).contentEquals(Symbol)) {
				return Result;
			}
		}// for ...
		return Result;
	}

	/**
	 * Returns descriptions, in list order, of the languages for which PE_Compiler finds at least
	 * one compiler for this CPU family and compiler types; each compiler list is destroyed after
	 * it is checked.
	 */
	public static TStringList getCorrectLanguages(String CpuFamily, int CTypes	/*{TCompilers}*/) {
		TStringList Result = null;
		TStringList Compilers = null;
		Result = new TStringList();
		TLanguageDesc Lang = Languages;
		while (Lang != null) {
			Compilers = PE_Compiler.getCorrectCompilers(Lang.DefineSym.toString(),
					CpuFamily.toString(), CTypes);
			try {
				if (Compilers.count() > 0) {
					Result.add(Lang.Description.toString());
				}// if Compilers.count > 0 then begin
			} finally {
				Compilers.Destroy();
			}
			Lang = Lang.Next;
		}// while Lang <> nil do begin
		return Result;
	}

	/**
	 * Loads "Config\PE.cfg" for an empty Family, otherwise "Config\PE_<Family>.cfg", e.g.
	 * "Config\PE_X.cfg" for "X". A missing base file throws, while a missing family file returns
	 * false. On true the caller receives the list in aStrList and aLine points past the section
	 * found.
	 */
	public static boolean openPE_Config(String Family, String Section, SYSTEM_PPOINTER aStrList,
			TLinePos aLine) {
		boolean Result = false;
		StringBuffer Sect = new StringBuffer();
		StringBuffer FamilyExt = new StringBuffer();
		aLine.L = 0;
		if (Family.length() != 0) {
			FamilyExt.setLength(0);
			FamilyExt.append('_');
			FamilyExt.append(Family);
		} else {
			FamilyExt.setLength(0);
		}// if
		aStrList.val = Idea2Text.loadSysFileToStringList(null, new StringBuffer(
				"Config\\").append("PE").append(FamilyExt).append(".cfg")
				.toString());
		if ((TStringList) aStrList.val == null) {
			if ((Family.length() == 0)) {
				throw ExceptionDelphi.Create(new StringBuffer(
						"Error during reading configuration file: \"").append(
						"Config\\").append("PE.cfg\"").toString());
			}
			return false;
		}
		try {
			Sect.setLength(0);
			Sect.append(Utils_StrList.loadSection((TStringList) aStrList.val, aLine));
			// The first section must begin with "Processor Expert ".
			if (!Sect.toString().startsWith("Processor Expert ")) {
				ErrorAdapter.enqueueError(1,
						"PE configuration", new StringBuffer(
								"Unknown Processor Expert Configuration File Header (PE")
								.append(FamilyExt).append(".cfg)").toString());
				throw ExceptionDelphi.Create(new StringBuffer(
						"Critical error: Unknown Processor Expert Configuration File Header (PE")
						.append(FamilyExt).append(".cfg)").toString());
			}
			// The four characters right after that prefix are the file version; they are compared
			// as text with getHexW of PE_VersionNumber, and a greater file version is rejected.
			if (SYSTEM.StrCmp(new String(SYSTEM.Copy(new StringBuffer().append(Sect),
					"Processor Expert ".length() + 1, 4)).toCharArray(), new String(Utils
					.getHexW(PE_VersionNumber & 0xffff)).toCharArray()) > 0) {
				ErrorAdapter.enqueueError(1,
						"PE configuration", new StringBuffer(
								"Unknown Processor Expert Configuration File Header (PE")
								.append(FamilyExt).append(".cfg)").toString());
				throw ExceptionDelphi.Create(new StringBuffer(
						"Critical error: Unknown Processor Expert Configuration File Version (PE")
						.append(FamilyExt).append(".cfg)").toString());
			}
			// Family files other than "_autorename" are also compared with a fixed minimum
			// version; an older file only logs a warning and is still used.
			if (FamilyExt.length() != 0 && !SysUtils.SameText(FamilyExt.toString(), "_autorename")) {
				if (SYSTEM.StrCmp(new String(SYSTEM.Copy(new StringBuffer().append(Sect),
						"Processor Expert ".length() + 1, 4)).toCharArray(),
						new String(Utils.getHexW(1097)).toCharArray()) < 0) {
					Utils_System.logConsole(new StringBuffer("Obsolete file: PE").append(
							FamilyExt).append(
							".cfg. It is required version ").append(
							Utils.getHexB((short) 4)).append('.').append(
							Utils.getHexB((short) 73)).append(
							" and above. Data-drivern CPU model may not work correctly.")
							.toString());
				}// if StrCmp
			}// if FamilyExt.length <> 0
			// Product settings and extra global symbols are read from the base file only.
			if (Family.length() == 0) {
				String productVersion = Utils_StrList.loadString((TStringList) aStrList.val,
						aLine, "ProductVersion", ProductVersionNumber.toString());
				ProductVersionNumber.setLength(0);
				ProductVersionNumber.append(productVersion);
				ProductSpecificVersionForInfoName.setLength(0);
				ProductSpecificVersionForInfoName.append(Utils_StrList.loadString(
						(TStringList) aStrList.val, aLine, "ProductInfo", ""));
				PE_SpecificVersionForInfoName.setLength(0);
				PE_SpecificVersionForInfoName.append(Utils_StrList.loadString(
						(TStringList) aStrList.val, aLine, "PE_VersionInfo", ""));
				// A non-empty value gets one leading space unless it already starts with one, e.g.
				// "X" becomes " X".
				if (PE_SpecificVersionForInfoName.length() != 0
						&& PE_SpecificVersionForInfoName.charAt(0) != ' ') {
					StringBuffer peVersionInfo = new StringBuffer();
					peVersionInfo.append(' ');
					peVersionInfo.append(PE_SpecificVersionForInfoName);
					PE_SpecificVersionForInfoName.setLength(0);
					PE_SpecificVersionForInfoName.append(peVersionInfo);
				}
				if (ProductSpecificVersionForInfoName.length() != 0
						&& ProductSpecificVersionForInfoName.charAt(0) != ' ') {
					StringBuffer productInfo = new StringBuffer();
					productInfo.append(' ');
					productInfo.append(ProductSpecificVersionForInfoName);
					ProductSpecificVersionForInfoName.setLength(0);
					ProductSpecificVersionForInfoName.append(productInfo);
				}
				UserDataPathSubDir.setLength(0);
				UserDataPathSubDir.append(Utils_StrList.loadString((TStringList) aStrList.val,
						aLine, "UserDataPathSubDir", ""));
				// A missing entry is reported as error 288 and replaced by "DEBUG" in debug mode
				// or "PE_XXX" otherwise.
				if (UserDataPathSubDir.length() == 0) { // Not found
					ErrorAdapter.enqueueError(288, "PE.cfg",
							"UserDataPathSubDir not specified");
					if (PEDebug.isFSLdebug()) {
						UserDataPathSubDir.setLength(0);
						UserDataPathSubDir.append("DEBUG");
					} else {
						UserDataPathSubDir.setLength(0);
						UserDataPathSubDir.append("PE_XXX");// default in error case
					}// if PEDebug.isFSLdebug()
				}// if UserDataPathSubDir.length = 0
				// A trailing backslash is reported as error 32, but the value is kept.
				if (UserDataPathSubDir.charAt(UserDataPathSubDir.length() - 1) == '\\') {
					ErrorAdapter.enqueueError(32,
							"PE configuration",
							"UserDataPathSubDir cannot be finished with \\");
				}
				// Reads consecutive PE_Extra_Global_Symbol entries until the next line is not one.
				if (GlobalSymbolsFromPeCfg == null)
					while (Utils_StrList.isCorrectName((TStringList) aStrList.val,
							aLine, "PE_Extra_Global_Symbol")) {
						if (GlobalSymbolsFromPeCfg == null) {
							GlobalSymbolsFromPeCfg = new TStringList();
						}
						GlobalSymbolsFromPeCfg.add(Utils_StrList.loadString(
								(TStringList) aStrList.val, aLine,
								"PE_Extra_Global_Symbol", ""));
					}
			}// if Family.length = 0
			// A Section of "*" accepts the file at the current position, right after the header
			// section.
			Result = true;// send back the opened StringList aStrList
			if (!"*".contentEquals(Section)) {// fixed section
				// Reads sections until one matches Section ignoring case; an empty name or "_end_"
				// ends the search with false and aLine reset to 0, leaving aStrList assigned.
				do {
					Sect.setLength(0);
					Sect.append(Utils_StrList.loadSection((TStringList) aStrList.val,
							aLine));
					if (Sect.length() == 0 || "_end_".contentEquals(Sect)) {// Section not found
						aLine.L = 0;
						Result = false;
						return Result;
					}
				} while (!SysUtils.SameText(Sect.toString(), Section.toString()));
			}// if Section <> '*'
			return Result;
		} catch (Exception E) {
			if (PEDebug.isFSLdebug()) {
				E.printStackTrace();
			}
			SysUtils.FreeAndNil(aStrList);
			throw new ExceptionDelphi(new StringBuilder("openPE_Config failed: ")
					.append(E.getMessage()).toString());
		}
	}

}// class Config
