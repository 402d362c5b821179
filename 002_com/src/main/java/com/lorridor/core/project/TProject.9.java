package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TCompIdDArray;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.Iterator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class TProject extends IPEProject {

	public boolean ProjectLoading = false;

	public boolean ProjectPasting = false;

	public TPE_Sts FPE_Sts;

	protected TCpu FMainCpu;

	public long FPrjModificationStamp;

	public TConfiguration ActiveConfiguration;

	/**
	 * Loads a project, or pastes into it when option bit 0x20 is set, from text or structured
	 * storage. Returns false if the monitor is cancelled, which skips the component-id check and
	 * the steps after the finally block. Global flags changed inside the try block are restored
	 * even on exceptions.
	 */
	public boolean loadProjectFromStorage(TAbstractStorage strg, int loadPrjOptions, IProgressMonitor monitor) {
		boolean Result = false;
		TCompIdDArray CompIds = null;
		String FullFileName = "";
		StringBuffer BeanSupReq = new StringBuffer();
		StringBuffer LineStr = new StringBuffer();
		StringBuffer CurCpuDefListItem = new StringBuffer();
		String CurCpuComp = "";
		StringBuffer _MD = new StringBuffer();
		StringBuffer _MO = new StringBuffer();
		StringBuffer _ME = new StringBuffer();
		int Ind = 0;
		int CInd = 0;
		int StartCpuCount = 0;
		boolean CreatePEprj_DefCpuList = false;
		boolean MatchAnyCpu = false;
		SYSTEM_PLONGINT numLoadingExceptions = new SYSTEM_PLONGINT(0);
		TStringList CPUs = null;
		TStringList CPUsBeans = null;
		TStringList CPUsHints = null;
		TStringList CPUsPins = null;
		TStringList TmpStrList = null;
		TStringList CPUsPackages = null;
		TStringList TmpStrings = null;
		TMacroProcessor LocMP = null;
		TMacroProcessor WasMP = null;
		TMacroProcParam MPP = null;
		TStoredPositionFromStringsStorage TxtStrgPos = null;
		TObject TxtStrgPosObj = null;
		boolean Matches = false;
		boolean Found = false;
		SYSTEM_PBOOLEAN anyComponentAffected = new SYSTEM_PBOOLEAN(false);
		boolean WasGlbScrDsbld = FPE_Sts.GlobalScriptCheckingDisabled;
		boolean WasGlbValDisabled = OthrItms.GlobalItemValuesDisabled;
		// Paste mode suppresses inherited component names and global item values; the latter is
		// restored at the end only in this mode.
		if ((0x20 & loadPrjOptions) != 0) {
			FPE_Sts.BeanItems_IgnoreInheritedCompNames = true;
			OthrItms.GlobalItemValuesDisabled = true;
		}
		FPE_Sts.ErrAdapter.setErrorsEnabled(false);
		boolean WasPrjLoading = ProjectLoading;
		FPE_Sts.BeanStateLoading = false;
		if (strg instanceof TStringsStorage) {
			// The modification stamp is only read from text storage that starts with the version
			// banner.
			if (strg.getData().count() > 0 && strg.getData().get(0).startsWith("Processor Expert Version ")) {
				FPrjModificationStamp = strg.loadInteger("ProjectModificationStamp", 0L);
			}
		} else if (!strg.loadCorrectSection("PEproject")) {
			throw ExceptionDelphi.Create("Invalid PE project project file format, section/tag PEproject not found");
		}
		try {
			int totalElements = strg.getRootElementsNumber();
			// An empty storage still gets two work units.
			SubMonitor subMonitor = SubMonitor.convert(monitor, totalElements == 0 ? 2 : totalElements);
			FPE_Sts.GlobalScriptCheckingDisabled = true;
			ProjectLoading = true;
			ProjectPasting = (0x20 & loadPrjOptions) != 0;
			// A plain load clears the view file; a paste keeps the current one.
			if ((0x20 & loadPrjOptions) == 0) {
				FPE_Sts.ProjectViewFile.setLength(0);
			}
			StartCpuCount = getFCpuList().count();
			String strVal = strg.loadSection();
			if ("create_PE_project".equals(strVal)) {
				anyComponentAffected.val = true;
				CPUs = new TStringList();
				TmpStrList = new TStringList();
				LocMP = new TMacroProcessor(FPE_Sts);
				// The global defines are built into the local macro processor by swapping it in
				// temporarily; the previous one is always restored.
				WasMP = FPE_Sts.MP;
				FPE_Sts.MP = LocMP;
				try {
					Config.cfg_makeGlobalDefines(FPE_Sts);
				} finally {
					FPE_Sts.MP = WasMP;
				}
				try {
					CPUs.setSorted(true);
					CPUs.duplicates = Classes.TDuplicates.dupError;
					CreatePEprj_DefCpuList = false;
					if (strg.isCorrectName("DEST_LANGUAGE")) {
						strVal = strg.loadString("DEST_LANGUAGE", "");
						if ("c".equals(strVal)) {
							FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftANSIC;
						} else if ("asm".equals(strVal)) {
							FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftRELOC_ASM;
						} else if ("abs_asm".equals(strVal)) {
							FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE;
						} else {
							DelphiSystem.Assert(false,
									new StringBuilder("Unsupported DEST_LANGUAGE value: \"").append(strVal).append("\"")
											.toString());
						}
					}
					if (strg instanceof TStringsStorage) {
						// Scans from the last line backwards for a "%define PE_MODE MCU_INIT"
						// line.
						for (Ind = strg.getData().count() - 1; Ind >= 0; Ind--) {
							Matches = SimpleSyntax.matchLineWithInternSntx(strg.getData().get(Ind),
									" %define PE_MODE MCU_INIT ", _MD, _MO, _ME, false, true);
							if (Matches) {
								setDeviceInitializationMode(true);
								break;
							}
						}
						if (!Matches) {
							DelphiSystem.Assert(!FPE_Sts.McuInit,
									"[create_PE_project] it is expected that Device Initialization is turned OFF");
						}
					} else {
						DelphiSystem.Assert(false, "[create_PE_project] is supported only in text format");
					}
					if (strg.isCorrectName("DEST_LANGUAGE_POSSIBILITIES")) {
						FPE_Sts.McuInit_DestLanguagePossibilities.setLength(0);
						FPE_Sts.McuInit_DestLanguagePossibilities.append(strg.loadString("DEST_LANGUAGE_POSSIBILITIES",
								""));
					}
					// collect the CPU list either from CPU masks or from a master MCU name
					while (true) {
						strVal = strg.loadString("CPUs", "");
						if (strVal.length() == 0) {
							break;
						}
						if (!strVal.toString().startsWith("#DEF-LIST-CPUS-FOR-MASTER-MCU-NAME:")) {
							if (strVal.startsWith("#DEF-LIST#")) {
								CreatePEprj_DefCpuList = true;
								// Copying from position 11 drops the 10-character "#DEF-LIST#"
								// prefix.
								strVal = SysUtils.Trim(SYSTEM.Copy(strVal, 11, strVal.length()));
							}
							BeanSupReq.setLength(0);
							TmpStrList.setCommaText(strVal);
							// The trailing bean condition is only taken when at least one CPU mask
							// precedes it.
							if (TmpStrList.count() > 1
									&& TmpStrList.get(TmpStrList.count() - 1).startsWith("#if_supp_bean_")) {
								BeanSupReq.setLength(0);
								BeanSupReq.append(TmpStrList.get(TmpStrList.count() - 1));
								// Deleting 14 characters removes the "#if_supp_bean_" prefix,
								// leaving the bean name that a CPU must support.
								SYSTEM.Delete(BeanSupReq, 1, 14);
								TmpStrList.delete(TmpStrList.count() - 1);
							}
							Ind = TmpStrList.count();
							while (Ind > 0) {
								Ind--;
								CurCpuDefListItem.setLength(0);
								CurCpuDefListItem.append(TmpStrList.get(Ind));
								MatchAnyCpu = false;
								// The indexOf checks keep each CPU at most once, since the sorted
								// list rejects duplicates with an error.
								for (String procCompName : Config.getProcessorComponents()) {
									if (CPUs.indexOf(procCompName) < 0
											&& cpuMatchs_4loadProjectFromStorage(procCompName,
													CurCpuDefListItem.toString(), procCompName, BeanSupReq.toString())) {
										TSavedCpuDescr processorComponentDescr = Config.getProcessorComponentDescription(procCompName);
										if (processorComponentDescr != null) {
											CPUs.addObject(procCompName, processorComponentDescr);
											MatchAnyCpu = true;
										}
									}
								}
								Iterator iterator = Config.getProcessorTemplateDescriptions().iterator();
								while (true) {
									if (!iterator.hasNext()) {
										if (!MatchAnyCpu) {
											Utils_Console.logConsole_Internal(new StringBuilder("Warning from PE Project Creator: Does not match any CPU: ")
													.append((Object) CurCpuDefListItem)
													.append(" or component not supported").toString());
										}
										break;
									}
									TSavedCpuDescr processorTemplateDescr = (TSavedCpuDescr) iterator.next();
									CurCpuComp = processorTemplateDescr.getDeviceName();
									if (CPUs.indexOf(CurCpuComp) < 0 && cpuMatchs_4loadProjectFromStorage(CurCpuComp,
											CurCpuDefListItem.toString(), processorTemplateDescr.getBaseDevice(),
											BeanSupReq.toString())) {
										CPUs.addObject(CurCpuComp, processorTemplateDescr);
										MatchAnyCpu = true;
									}
								}
							}
							continue;
						}
						// Copying from position 36 (1-based) drops the 35-character
						// "#DEF-LIST-CPUS-FOR-MASTER-MCU-NAME:" prefix, leaving the master MCU
						// name.
						strVal = SysUtils.Trim(SYSTEM.Copy(strVal, 36, strVal.length()));
						// A master MCU name replaces any CPUs already collected from masks and
						// ends the collection loop.
						SysUtils.DestroyNotNil(CPUs);
						CPUs = null;
						CPUsPackages = new TStringList();
						SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();
						assert sd != null;
						McuDerivative mcuDerivative = sd.getMcuDerivative(strVal);
						if (mcuDerivative == null) {
							mcuDerivative = sd.getCaseInsensitiveMcuDerivative(strVal);
							if (mcuDerivative != null) {
								Utils_Console.logConsoleError_Internal(new StringBuilder("Case-insensitive processor name is used in #DEF-LIST-CPUS-FOR-MASTER-MCU-NAME:")
										.append(strVal).toString());
							}
						}
						if (mcuDerivative != null && mcuDerivative.getVariants().length > 0) {
							CPUs = new TStringList();
							McuCpuVariant[] variants;
							int length = (variants = mcuDerivative.getVariants()).length;
							for (int i = 0; i < length; i++) {
								McuCpuVariant variant = variants[i];
								TSavedCpuDescr cpuDescr = Config.getProcessorComponentDescription(variant.getComponent());
								if (cpuDescr != null) {
									// keep the list ordered by descending package pin count
									int destIndex;
									// Finds the insertion point that keeps the list ordered by
									// descending package pin count; ties go after existing
									// entries. For example, with pin counts 144, 100, 64 a new
									// 100-pin part lands at index 2.
									for (destIndex = 0; destIndex < CPUs.count()
											&& ((TSavedCpuDescr) CPUs.getObject(destIndex)).NumPackagePins
													> cpuDescr.NumPackagePins; destIndex++) {}
									CPUs.insertObject(destIndex,
											new StringBuilder(String.valueOf(variant.getVariant())).append('=')
													.append(variant.getComponent()).toString(), cpuDescr);
									// CPUsPackages is inserted at the same index so it stays
									// parallel to CPUs.
									CPUsPackages.insert(destIndex, variant.getPackage());
								}
							}
						}
						if (CPUs == null || CPUs.count() == 0) {
							Utils_Console.logConsole(new StringBuilder("PEx Service: There are no supported processor components found for master processor name \"")
									.append(strVal).append("\"").toString());
						}
						CreatePEprj_DefCpuList = true;
						CPUsHints = new TStringList();
						CPUsBeans = new TStringList();
						CPUsPins = new TStringList();
						if (CPUs != null) {
							for (Ind = 0; Ind <= CPUs.count() - 1; Ind++) {
								TSavedCpuDescr cpuDescr = (TSavedCpuDescr) CPUs.getObject(Ind);
								CPUsHints.add(cpuDescr.getDescription());
								CPUsPins.add(String.valueOf(cpuDescr.NumPackagePins));
								CPUsBeans.add(CPUs.getValue(Ind));
								// Each entry was "variant=component"; the component goes to
								// CPUsBeans and the entry is reduced to the variant name, keeping
								// CPUs, CPUsHints, CPUsPins and CPUsBeans index-aligned.
								CPUs.put(Ind, CPUs.getName(Ind));
							}
						}
						break;
					}
					if (CPUs == null) {
						CPUs = new TStringList();
					}
					// CPUsPins is only created on the master MCU path, so sorting there would
					// break the pin-count order and the alignment with the parallel lists.
					if (CPUsPins == null) {
						CPUs.sort();
					}
					// DEST_COMPILER is only in effect while the creation script runs; it is
					// cleared again afterwards.
					FPE_Sts.DestCompilerForCpuCreation.setLength(0);
					if (strg.isCorrectName("DEST_COMPILER")) {
						FPE_Sts.DestCompilerForCpuCreation.setLength(0);
						FPE_Sts.DestCompilerForCpuCreation.append(strg.loadString("DEST_COMPILER", ""));
					}
					TmpStrList.clear();
					DelphiSystem.Assert(strg instanceof TStringsStorage,
							"TProject.loadProjectFromStorage: Strg is TStringsStorage");
					// pad with empty lines so that line numbers of the script stay the same
					TxtStrgPos = (TStoredPositionFromStringsStorage) strg.getCurrentPosition();
					TmpStrings = strg.getData();
					// Pads the script with one empty line per line before the current position, so
					// line numbers reported by the macro processor match the project file.
					while (TxtStrgPos.L > 0) {
						TmpStrList.add("");
						TxtStrgPos.L = TxtStrgPos.L - 1;
					}
					TxtStrgPosObj = TxtStrgPos;
					SYSTEM_PPOINTER releasedPosRef = new SYSTEM_PPOINTER(TxtStrgPosObj);
					strg.releaseCurrentPosition(releasedPosRef);
					TxtStrgPosObj = (TObject) releasedPosRef.val;
					TxtStrgPos = (TStoredPositionFromStringsStorage) strg.getCurrentPosition();
					// Copies the script lines up to the next section header, then stores the
					// advanced position so the storage resumes after the script.
					while (TxtStrgPos.L < TmpStrings.count() && !Utils_StrList.isCorrectSection(TmpStrings, TxtStrgPos)) {
						TmpStrList.add(TmpStrings.get(TxtStrgPos.L));
						TxtStrgPos.L = TxtStrgPos.L + 1;
					}
					TxtStrgPosObj = TxtStrgPos;
					SYSTEM_PPOINTER newPosRef = new SYSTEM_PPOINTER(TxtStrgPosObj);
					strg.setCurrentPosition(newPosRef);
					TxtStrgPosObj = (TObject) newPosRef.val;
					// In default-list mode the script runs once with all CPU lists handed to the
					// macro processor; otherwise it runs once per CPU with CPUtype redefined. With
					// no CPUs the script is not run at all.
					for (CInd = 0; CInd < CPUs.count(); CInd++) {
						MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER_CHG);
						try {
							MPP.InputCode = new TStringList();
							MPP.InputCode.assign(TmpStrList);
							MPP.ErrorOwnerName.setLength(0);
							MPP.ErrorOwnerName.append("PE project");
							MPP.RelSysFileName.setLength(0);
							MPP.RelSysFileName.append(FPE_Sts.ProjectDirectory);
							MPP.RelSysFileName.append(FPE_Sts.ProjectName);
							MPP.RelSysFileName.append(".pe");
							MPP.Implment = new TStringList();
							MPP.AllowAddProjectItems = true;
							if (CPUs.count() > 0 && CPUs.getObject(0) != null) {
								LocMP.addAppDefine("CPU_FAMILY", ((TSavedCpuDescr) CPUs.getObject(0)).getFamily());
								LocMP.addAppDefine("CPU_SUB_FAMILY",
										((TSavedCpuDescr) CPUs.getObject(0)).SubFamily4Display.toString());
							}
							if (CreatePEprj_DefCpuList) {
								LocMP.addAppStrList("CPUs", CPUs);
								// The lists are nulled after being handed over, so the finally
								// block below does not destroy them; CPUs being null also ends the
								// loop.
								CPUs = null;
								if (CPUsHints != null) {
									LocMP.addAppStrList("CPUs__Hints", CPUsHints);
									CPUsHints = null;
								}
								if (CPUsPins != null) {
									LocMP.addAppStrList("CPUs__Pins", CPUsPins);
									CPUsPins = null;
								}
								if (CPUsBeans != null) {
									LocMP.addAppStrList("CPUs__Beans", CPUsBeans);
									CPUsBeans = null;
								}
								if (CPUsPackages != null) {
									LocMP.addAppStrList("CPUs__Packages", CPUsPackages);
									CPUsPackages = null;
								}
							} else {
								LocMP.redefineApp("CPUtype", CPUs.get(CInd));
							}
							LocMP.convertSrc(MPP);
							StringBuffer defValue = new StringBuffer();
							// A PE_MODE value defined by the script overrides the mode detected
							// from the text; any value other than MCU_INIT switches Device
							// Initialization off.
							Found = LocMP.findDefValue("PE_MODE", defValue);
							if (Found) {
								if (defValue.toString().equalsIgnoreCase("MCU_INIT")) {
									setDeviceInitializationMode(true);
								} else {
									DelphiSystem.Assert(defValue.toString().equalsIgnoreCase("CLASSIC"),
											"PE_MODE = PE_MODE_CLASSIC");
									setDeviceInitializationMode(false);
								}
							}
							LocMP.clearLocalDefines();
							// The project script is expected to produce no output; any non-blank
							// generated line is logged as an error.
							Ind = MPP.Implment.count();
							while (Ind > 0) {
								Ind--;
								LineStr.setLength(0);
								LineStr.append(MPP.Implment.get(Ind));
								if (SysUtils.Trim(LineStr.toString()).length() != 0) {
									Utils_Console.logConsole_Internal(new StringBuilder("ERROR: Unexpected output generated from project \"")
											.append((Object) FPE_Sts.ProjectName).append(".pe\": ")
											.append((Object) LineStr).toString());
								}
							}
						} finally {
							if (MPP.InputCode != null) {
								MPP.InputCode.Destroy();
							}
							if (MPP.Implment != null) {
								MPP.Implment.Destroy();
							}
							SysUtils.DestroyNotNil(MPP);
							MPP = null;
						}
						if (CreatePEprj_DefCpuList || CPUs == null) {
							break;
						}
					}
					FPE_Sts.DestCompilerForCpuCreation.setLength(0);
				} finally {
					LocMP.Destroy();
					SysUtils.DestroyNotNil(CPUs);
					CPUs = null;
					SysUtils.DestroyNotNil(CPUsBeans);
					CPUsBeans = null;
					SysUtils.DestroyNotNil(CPUsHints);
					CPUsHints = null;
					SysUtils.DestroyNotNil(CPUsPins);
					CPUsPins = null;
					SysUtils.DestroyNotNil(TmpStrList);
					TmpStrList = null;
				}
				strVal = strg.loadSection();
			}
			if ("Header".contentEquals(strVal)) {
				// The header fields are only read when option bits 0 and 1 are both clear.
				if ((loadPrjOptions & 3) == 0) {
					String loadedName = strg.loadString("Name", FPE_Sts.ProjectName.toString());
					FPE_Sts.ProjectName.setLength(0);
					FPE_Sts.ProjectName.append(loadedName);
					strg.loadCorrectString("SavedBy", "");
					FPrjModificationStamp = strg.loadInteger("ModificationStamp", FPrjModificationStamp);
					strg.loadCorrectString("Date", "");
					strg.loadCorrectString("Product", "");
					strg.loadCorrectString("IDE", "");
					strg.loadCorrectString("PEversion", "");
					strg.skipUntilSectionEnd("", "Header");
				}
				strVal = strg.loadSection();
				subMonitor.worked(1);
			}
			// Templates are skipped only when option bit 8 is set.
			if ("Template".equals(strVal) && (8 & loadPrjOptions) != 0) {
				strg.skipUntilSectionEnd("", "Template");
				strVal = strg.loadSection();
			}
			// Sections are read until an empty name or "_end_".
			while (strVal.length() != 0 && !"_end_".equals(strVal)) {
				if (monitor.isCanceled()) {
					return false;
				}
				Found = loadProjectSection(strVal, strg, numLoadingExceptions, anyComponentAffected, loadPrjOptions);
				if (Found) {
					Result = true;
				}
				strg.skipUntilSectionEnd("", strVal);
				strVal = strg.loadSection();
				subMonitor.worked(1);
			}
			// select the main CPU given by the active configuration
			mainCpuSearch: {
				// Searches from the last CPU backwards for the supported CPU whose number matches
				// the active configuration; if none matches, no main CPU is selected.
				if ((0x20 & loadPrjOptions) == 0 && FMainCpu == null && ActiveConfiguration != null
						&& ActiveConfiguration.TgtCpuNumbId > 0) {
					Ind = getFCpuList().count();
					TCpu curCpu;
					do {
						if (--Ind < 0) {
							break mainCpuSearch;
						}
						curCpu = (TCpu) getFCpuList().get(Ind);
					} while (curCpu.CompNumb != ActiveConfiguration.TgtCpuNumbId || curCpu.isUnsupported());
					selectMainCpu(curCpu);
				}
			}
			if ((0x20 & loadPrjOptions) != 0) {
				// When pasting into a project without a main CPU, the first CPU is chosen if the
				// project had none before, otherwise the last one in the list.
				if (FMainCpu == null && getFCpuList().count() > StartCpuCount) {
					if (StartCpuCount == 0) {
						selectMainCpu((TCpu) getFCpuList().get(0));
					} else {
						selectMainCpu((TCpu) getFCpuList().get(getFCpuList().count() - 1));
					}
				}
			} else if (FPE_Sts.ProjectViewFile.length() != 0) {
				FullFileName = Utils_Files.getExistingAbsDirFromRelFile(FPE_Sts.ProjectDirectory.toString(),
						FPE_Sts.ProjectViewFile.toString());
				// A view file that cannot be found is dropped instead of being kept as a broken
				// path.
				if (Idea2Text.prjFileExists(FPE_Sts, FullFileName)) {
					FPE_Sts.ProjectViewFile.setLength(0);
					FPE_Sts.ProjectViewFile.append(FullFileName);
				} else {
					FPE_Sts.ProjectViewFile.setLength(0);
				}
			}
			// Peripheral renaming needs a supported target CPU.
			if (FPE_Sts.TgtCpu != null && !(FPE_Sts.TgtCpu instanceof TUnsupportedCpu)) {
				FPE_Sts.TgtCpu.renamePeripheralsAfterLoading();
				TCompnt Bn = null;
				while (true) {
					Bn = getNextCompnt(Bn);
					if (Bn == null) {
						break;
					}
					Bn.renamePeripheralsAfterLoading();
				}
			}
			convertClockSourcePrescFromCpuToTmngDlg();
			// Exceptions during loading mark the project as unsaved.
			if (numLoadingExceptions.val > 0) {
				setPrjNotSaved(true);
			}
			Result = true;
			setExtProjectFileDate();
			applyInterfaceToSharedBeans(null);
			subMonitor.done();
		} finally {
			FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDsbld;
			FPE_Sts.ErrAdapter.setErrorsEnabled(true);
			// This flag is reset to false rather than restored to its earlier value.
			FPE_Sts.BeanItems_IgnoreInheritedCompNames = false;
			ProjectLoading = WasPrjLoading;
			ProjectPasting = false;
			replaceTemporaryInhrNames(null);
			if ((0x20 & loadPrjOptions) != 0) {
				OthrItms.GlobalItemValuesDisabled = WasGlbValDisabled;
			}
			FPE_Sts.BeanStateLoading = false;
		}
		// These steps only run after a load that was not cancelled and threw no exception.
		CompIds = new TCompIdDArray(0);
		checkUniqueCompId_4loadProjectFromStorage(CompIds);
		SysUtils.DestroyNotNil(CompIds);
		CompIds = null;
		autoSelLanguageCompiler();
		TCompnt compnt = null;
		while ((compnt = getNextEnabledCompnt(compnt)) != null) {
			compnt.applyOwnerSettingsThroughInterface();
		}
		// Set when a create_PE_project section ran or a loaded section reported affected
		// components.
		if (anyComponentAffected.val) {
			setActiveCpu(true, false);
		}
		return Result;
	}
}
