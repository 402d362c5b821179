package com.lorridor.core.pe;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import org.eclipse.core.runtime.NullProgressMonitor;

public class Config {

	public enum ComponentUpdateMode {
		LIST_ONLY, // load only list of components
		INITIALIZATION,
		FULL // load all components
	}

	static protected Map<String, ISavedCompDescr> componentDescriptions = null;
	protected static TStringList CpuBeanList;
	protected static Map<String, TSavedCpuDescr> processorDescriptions = null;
	public static String AllUsersConfigDirectory = "";

	public static ISavedCompDescr createCompDescr(TPE_Sts peSts, StringBuffer CompTypeName, boolean isItCpu) {
		ISavedCompDescr Result = null;
		String RelPath = "";
		StringBuffer errStr = new StringBuffer();
		StringBuffer FtrSpcReg = new StringBuffer();
		ISavedCompDescr compDescr = null;
		TSavedCpuDescr cpuDescr = null;
		TAbstractStorage Strg = null;
		TStringList Specs = null;
		TObject StartPos = null;
		TCpu CpuB = null;
		boolean DmoDrv = false;
		int CodeTypes = 0, CatInd = 0, PP = 0;
		boolean SameAsCurPos = false;

		Result = null;

		if (isItCpu) {
			// A present CPU is first looked up in the saved cache. Only on a cache miss is the
			// component file parsed and the CPU model built.
			CompClsReg.TCompEnum CE = CompClsReg.findCpuByName_AndRetCaseSensName(CompTypeName);
			if (CE != CompClsReg.TCompEnum.devOTHER) {
				if (CompClsReg.CompPresent[CE.ordinal()] == CompClsReg.TCompPresent.cpYES) {
					Result = loadCpuBeanInfo(CompTypeName.toString(), peSts);
					if (Result != null) {
						return Result;
					} else {
						if (PEDebug.isFSLdebug()) {
							Utils_Console
									.logConsole_Internal(".nfo file not loaded from cache for component: " + CompTypeName.toString());
						}
					}
				}
			}
			RelPath = "CPUs\\";
			Strg = CompntUtils.loadComponentFile(peSts, RelPath, CompTypeName, new StringBuffer(), true, true);
			if (Strg == null) {
				return null;
			}
		} else {
			RelPath = "Beans\\";
		}

		// Example: for CPU "X" this gives "CPUs\X\X.bean".
		RelPath += CompTypeName.toString() + "\\" + CompTypeName + "." + "bean";
		try {

			CodeTypes = Idea2Text.getRelFileCodeType(peSts, RelPath);

			if (isItCpu) {
				compDescr = cpuDescr = new TSavedCpuDescr();
			} else {
				compDescr = new TSavedCompDescr();
			}
			Result = compDescr;

			compDescr.setBeanFileAge(Idea2Text.sysfile_Age(peSts, RelPath));
			if (isItCpu) {
				assert (cpuDescr != null && Strg != null);
				compDescr.setDescription(Strg.loadString("Description", ""));
				compDescr.setAuthor(Strg.loadString("Author", "unknown"));
				Strg.loadCorrectString("Version", "");
				compDescr.setIcon(Strg.loadString("Icon", ""));
				// A status created here only for the CPU construction is freed right after it,
				// before the CpuB check, so the early return below cannot keep it.
				boolean releasePeStatus = false;
				try {
					if (peSts == null) {
						peSts = TPE_Sts.createPE_Status();
						releasePeStatus = true;
					}
					CpuB = CompClsReg.createCPU(CompTypeName.toString(), true,
							CompClsReg.TCreateCpuMode.ccmBASIC_INFO_ONLY, peSts);
				} catch (Exception e) {
					PEDebug.printStackTraceForDebug(e);
					CpuB = null;
					Result = null;
				}
				if (releasePeStatus) {
					peSts.freePE_status();
					peSts = null;
				}
				if (CpuB == null) {
					cpuDescr.setProducer("_unknown_");
					cpuDescr.setFamily("_unknown_");
					return null; // CPU component could not be created
				}

				try {
					cpuDescr.setProducer(CpuB.Producer.toString());
					cpuDescr.setFamily(CpuB.Family.toString());
					cpuDescr.SubFamily4Display.setLength(0);
					cpuDescr.SubFamily4Display.append(CpuB.getSubFamily4Display());
					cpuDescr.SubFamilyInternalName.setLength(0);
					cpuDescr.SubFamilyInternalName.append(CpuB.getSubFamilyInternalName());
					cpuDescr.CPUDB_FileName.setLength(0);
					cpuDescr.CPUDB_FileName.append(CpuB.getCpuDatabaseName());
					if (CpuB.isCloned()) {
						cpuDescr.ClonedSrcComponent.setLength(0);
						cpuDescr.ClonedSrcComponent.append(CpuB.getCompTypeInternalName());
					} else {
						cpuDescr.ClonedSrcComponent.setLength(0);
					}

					cpuDescr.CpuVariants = new TStringList();
					if (CpuB.getCpuVariants() != null) {
						cpuDescr.CpuVariants.assign(CpuB.getCpuVariants());
					}

					// A failure while reading special registers only loses the feature list; the
					// rest of the description is still built.
					try {
						if (!CpuB.do_initCPUmodel(false, errStr)) {
							Utils_Console.logConsoleError("Failed to load CPU database: " + CompTypeName + "\r"
									+ errStr);
							return null; // failed to init CPU model
						}
						Specs = CpuB.getSpecialRegisters("*"); // let's get all registers
						if (Specs != null) {
							try {
								for (String spec : Specs) {
									FtrSpcReg.setLength(0);
									FtrSpcReg.append(spec);
									// Pos is 1-based. Example: "R (PE_SPEC_FEATURE_ABC)" gives PP
									// 3, the Delete of 3+16 chars leaves "ABC)", then PP becomes 4
									// and the tail is cut, leaving "ABC".
									PP = SYSTEM.Pos("(PE_SPEC_FEATURE_", FtrSpcReg);
									if (PP > 0) {
										// keep only the feature name between "(PE_SPEC_FEATURE_" and ")"
										SYSTEM.Delete(FtrSpcReg, 1, PP + "PE_SPEC_FEATURE_".length());
										PP = 1 + FtrSpcReg.indexOf(")");
										SYSTEM.Delete(FtrSpcReg, PP, FtrSpcReg.length());
										if (cpuDescr.FeatureSpecRegs == null) {
											// Sorted with dupIgnore, so each feature name is kept
											// once and in order, however many registers carry it.
											cpuDescr.FeatureSpecRegs = new TStringList(0);
											cpuDescr.FeatureSpecRegs.setSorted(true);
											cpuDescr.FeatureSpecRegs.duplicates = Classes.TDuplicates.dupIgnore;
										}
										cpuDescr.FeatureSpecRegs.add(FtrSpcReg.toString());
									}
								}
							} finally {
								Specs.Destroy(); // NOSONAR: close in finally
							}
						}
					} catch (Exception e) {
						PEDebug.printStackTraceForDebug(e); // ignore this error
					}
					// The lists are created only when the current variant defines a value. The
					// model is re-initialised first because the register scan above may have
					// changed it.
					if (CpuB.masterToolProcessorName.length() != 0 || CpuB.PackageName.length() != 0) {
						CpuB.do_initCPUmodel(false, errStr); // reload current CPU
						if (CpuB.masterToolProcessorName.length() != 0 && ((TSavedCpuDescr) compDescr).MasterToolMcuNames == null) {
							cpuDescr.MasterToolMcuNames = new TStringList();
						}
						if (CpuB.PackageName.length() != 0 && ((TSavedCpuDescr) compDescr).CpuPackages == null) {
							cpuDescr.CpuPackages = new TStringList();
						}
						for (String variant : ((TSavedCpuDescr) compDescr).CpuVariants) {
							// The master tool name and package depend on the selected variant, so
							// each variant is selected in turn. Both lists get one entry per
							// variant, in CpuVariants order, and every variant must then define
							// the value.
							CpuB.setVariant(new StringBuffer().append(variant)); // MasterToolProcessorName and PackageName are related to current CPU variant!
							if (cpuDescr.MasterToolMcuNames != null) {
								DelphiSystem.Assert(CpuB.masterToolProcessorName.length() != 0,
										"defineBean: CpuB.MasterToolMcuName <> ''");
								cpuDescr.MasterToolMcuNames.add(CpuB.masterToolProcessorName);
							}
							if (cpuDescr.CpuPackages != null) {
								DelphiSystem.Assert(CpuB.PackageName.length() != 0,
										"CPU package name must be defined, in CPU-DB: " + CpuB.CpuDatabaseName);
								cpuDescr.CpuPackages.add(CpuB.PackageName.toString());
							}
						}
					} else {
						if (PEDebug.isFSLdebug()) {
							if ("Elnerix".contentEquals(CpuB.Producer) && !"56800".contentEquals(CpuB.Family)
									&& !"MPC5500".contentEquals(CpuB.Family) && !"MPC512x".contentEquals(CpuB.Family)) {
								ErrorAdapter.enqueueError(1312, CpuB.getCpuDatabaseName(),
										"CPU-DB does not define CW MCU ID");
							}
						}
					}
					CpuB.getIntMemSizes(cpuDescr.IntMemSizes);
					cpuDescr.NumPackagePins = CpuB.getPins();
				} finally {
					// Runs on every exit from this block, including the return after a failed
					// model init, so CpuB is never left alive.
					CpuB.Destroy(); // NOSONAR: close in finally
				}
				// A CPU counts as a demo driver unless Options sets DemoDriver to false.
				DmoDrv = true;
				// These values are read only to move the storage past the Header section.
				Strg.loadCorrectString("TypesFiles", "");
				Strg.loadCorrectString("FileVersion", "");
				Strg.skipUntilSectionEnd("", "Header");

				String category;
				if (Strg.loadCorrectSection("Options")) {
					CatInd = 0;
					while (!Strg.isCorrectSectionEnd("", "Options")) {
						StartPos = Strg.getCurrentPosition();
						// Keys are read as "Category", "Category1", "Category2"... CatInd grows
						// only when a category was found, so an empty entry retries the same key
						// on the next item.
						category = "Category";
						if (CatInd > 0) {
							category += String.valueOf(CatInd);
						}
						String Cat = Strg.loadCorrectString(category.toString(), "");
						category = Cat;
						if (category.length() != 0) {
							// Older category names are mapped to their current form.
							if ("CPU Internal Peripherals-Peripheral Initialization Beans".contentEquals(category)) {
								category = "CPU Internal Peripherals-Peripheral Initialization";
							} else if ("SW-User Beans".contentEquals(category)) {
								category = "SW-User Components";
							}
							compDescr.addCategoriesItem(category);
							CatInd++;
						}
						compDescr.loadCorrectLicences(Strg);
						DmoDrv = Strg.loadCorrectBoolean("DemoDriver", DmoDrv);
						compDescr.setOneBeanInstance(Strg.loadCorrectString("OneBeanInstance", compDescr
								.getOneBeanInstance()));
						compDescr.setLevel(convertBeanLevelToComponentLevel(Strg.loadCorrectString("BeanLevel", compDescr.getLevel())));
						// "!yes" means the single-instance group is the component's own name.
						if (compDescr.getOneBeanInstance().equalsIgnoreCase("!yes")) {
							compDescr.setOneBeanInstance(CompTypeName.toString());
						}
						compDescr.setForSharingOnly(Strg.loadCorrectBoolean("OnlyForInheritanceSharing", compDescr.isForSharingOnly()));

						compDescr.setPeripheralInitBean(compDescr.getLevel().equalsIgnoreCase("Peripheral Initialization"));
						Strg.loadCorrectString("BeanStatus", "");
						compDescr.setSharedDriverSupport(Strg.loadCorrectBoolean("SharedDriverSupport", compDescr
								.isSharedDriverSupport()));
						Strg.loadCorrectString("GroupCategory", "");
						Strg.loadCorrectString("GroupCategoryDescr", "");
						if (Strg.isCorrectName("Keywords")) {
							Strg.loadCorrectString("Keywords", "");
						} else if (Strg.isCorrectName("KeyWords")) {
							Strg.loadCorrectString("KeyWords", "");
						}
						// skip an unknown item so that the loop always advances
						SYSTEM_PPOINTER refStartPOS = new SYSTEM_PPOINTER(StartPos);
						SameAsCurPos = Strg.sameAsCurrentPosition(refStartPOS);
						StartPos = (TObject) refStartPOS.getValUnchecked();
						if (SameAsCurPos) {
							DelphiSystem.Assert(Strg.getCurrentName().length() != 0, "defineBean: Strg.getCurrentName <> ''");
							Strg.loadString(Strg.getCurrentName(), "");
						}
					}
				}
			} else {
				if (!compDescr.loadComponentHeader(CompTypeName.toString())) {
					return null;
				}
				DmoDrv = compDescr.isDemoDriver();
			}

			// A component with no category is filed under "CPU" or "SW".
			if (compDescr.getCategories().count() == 0) {
				if (isItCpu) {
					compDescr.addCategoriesItem("CPU");
				} else {
					compDescr.addCategoriesItem("SW");
				}
			}
			compDescr.getCategories().internStrings();
			// An empty licence list is replaced by null.
			if (compDescr.getFLicences() != null && compDescr.getFLicences().count() == 0) {
				SysUtils.DestroyNotNil(compDescr.getFLicences());
				compDescr.setFLicences(null);
			}
			// Any code-type bit in mask 25 forces a non-full bean; otherwise only a demo driver is
			// non-full.
			if ((CodeTypes & 25) == 0) {
				compDescr.setFullBean(!DmoDrv);
			} else {
				compDescr.setFullBean(false);
			}

			// init name of the base device
			compDescr.setDeviceName(CompTypeName.toString());
			compDescr.setBaseDevice("");
			if (isItCpu) {
				// Saving the description lets the next call for a present CPU take the cache path.
				if (Result != null) { // save CPU bean descriptions to
					// allusersconfigdirectory
					saveCpuBeanInfo(compDescr, AllUsersConfigDirectory, CompTypeName.toString(), RelPath);
				}
			}
		} finally {
			if (Strg != null) {
				Strg.Destroy(); // NOSONAR: close in finally
			}
		}
		return Result;
	}

	/**
	 * Uses the same relative path layout as createCompDescr, one entry per known processor
	 * description.
	 */
	public static void saveCpuCache(String SaveSysDir) {
		String selCpuBeanName;
		for (TSavedCpuDescr cpuDescr : getProcessorComponentDescriptions()) {
			selCpuBeanName = cpuDescr.getDeviceName();
			saveCpuBeanInfo(cpuDescr, SaveSysDir, selCpuBeanName, "CPUs\\" + selCpuBeanName + "\\" + selCpuBeanName + "."
					+ "bean");
		}
	}

	/**
	 * Returns null when the template file is missing or its base component is unknown. In debug
	 * mode a CPU template may fall back to a database-only description marked with icon
	 * "UNSUPPORTED".
	 */
	static TSavedTemplDescr createTemplateDescr(boolean Cpu, String templateName, TPE_Sts PE_Sts) {
		TSavedTemplDescr Templ = null;
		ISavedCompDescr BeanDescr = null;
		String Cat = "";
		TStringList StrList = null;
		TAbstractStorage Strg = null;
		String templateExt;
		try {
			templateExt = Cpu ? "cpu" : "dev";
			StrList = Idea2Text.loadSysFileToStringList(PE_Sts, "Templts\\" + templateName + "." + templateExt);
			if (StrList == null) {
				return null;
			}
			if (Cpu) {
				Templ = new TSavedCpuDescr();
			} else {
				Templ = new TSavedTemplDescr();
			}
			Templ.setDeviceName(templateName);
			// StrList is read back from the wrapper because the call may replace it. The finally
			// block then destroys whatever it holds.
			SYSTEM_PPOINTER refStrList = new SYSTEM_PPOINTER(StrList);
			Strg = Utils_StorageTxt.createStorageForFileLoading(refStrList);
			StrList = (TStringList) refStrList.getValUnchecked();
			loadBeanTemplateHeader(PE_Sts, Strg, Cpu, Templ, true);
			String templBaseDevice = Templ.getBaseDevice();
			if (Cpu) {
				BeanDescr = getProcessorComponentDescription(templBaseDevice);
			} else {
				BeanDescr = getComponentDescription(templBaseDevice);
			}
			if (BeanDescr == null) {
				if (PEDebug.isFSLdebug() && Cpu) {
					BeanDescr = getProcessorDatabaseWithoutComponentDescription(templBaseDevice);
					if (BeanDescr != null) {
						((TSavedCpuDescr) Templ).setFamily(((TSavedCpuDescr) BeanDescr).getFamily());

						((TSavedCpuDescr) Templ).SubFamily4Display.setLength(0);
						((TSavedCpuDescr) Templ).SubFamily4Display.append(((TSavedCpuDescr) BeanDescr).SubFamily4Display);
						((TSavedCpuDescr) Templ).SubFamilyInternalName.setLength(0);
						((TSavedCpuDescr) Templ).SubFamilyInternalName.append(((TSavedCpuDescr) BeanDescr).SubFamilyInternalName);
						((TSavedCpuDescr) Templ).ClonedSrcComponent.setLength(0);
						((TSavedCpuDescr) Templ).ClonedSrcComponent.append(((TSavedCpuDescr) BeanDescr).ClonedSrcComponent);

						((TSavedCpuDescr) Templ).setProducer(((TSavedCpuDescr) BeanDescr).getProducer());
						if (((TSavedCpuDescr) Templ).getCategories() != null && ((TSavedCpuDescr) Templ).getCategories().count() == 0) {
							// Example: producer "P", family "F" and sub-family "S" give
							// "CPU-P-F-S"; the last part is omitted when the sub-family is empty.
							Cat = "CPU-" + ((TSavedCpuDescr) Templ).getProducer() + "-" + ((TSavedCpuDescr) Templ).getFamily();
							if (((TSavedCpuDescr) Templ).SubFamily4Display.length() != 0) {
								Cat += "-" + ((TSavedCpuDescr) Templ).SubFamily4Display;
							}
							((TSavedCpuDescr) Templ).addCategoriesItem(Cat);
						}
						((TSavedCpuDescr) Templ).setIcon("UNSUPPORTED");
					}
				}
				if (BeanDescr == null) {
					if (PEDebug.isCDEdebug()) {
						Utils_Console.logConsole_CDE("Template \"" + templateName + "\" is not supported, because component \""
								+ templBaseDevice + "\" not found.");
					}
					Templ.Destroy();
					Templ = null;
				}
			} else {
				Templ.setDefaultLicence(BeanDescr.getDefaultLicence());
				Templ.setFullBean(BeanDescr.isFullBean());
				if (Cpu) {
					((TSavedCpuDescr) Templ).setFamily(((TSavedCpuDescr) BeanDescr).getFamily());
					((TSavedCpuDescr) Templ).SubFamily4Display.setLength(0);
					((TSavedCpuDescr) Templ).SubFamily4Display.append(((TSavedCpuDescr) BeanDescr).SubFamily4Display);
					((TSavedCpuDescr) Templ).SubFamilyInternalName.setLength(0);
					((TSavedCpuDescr) Templ).SubFamilyInternalName.append(((TSavedCpuDescr) BeanDescr).SubFamilyInternalName);
					((TSavedCpuDescr) Templ).setProducer(((TSavedCpuDescr) BeanDescr).getProducer());
					((TSavedCpuDescr) Templ).ClonedSrcComponent.setLength(0);
					((TSavedCpuDescr) Templ).ClonedSrcComponent.append(((TSavedCpuDescr) BeanDescr).ClonedSrcComponent);
				}
			}
		} finally {
			if (StrList != null) {
				StrList.Destroy(); // NOSONAR: close in finally
			}
			if (Strg != null) {
				Strg.Destroy(); // NOSONAR: close in finally
			}
		}
		return Templ;
	}

	/**
	 * Walks the file list from last to first. A template that fails to load is skipped and the
	 * rest still load. Outside FULL mode only names are stored, each mapped to null.
	 */
	static <T extends TSavedTemplDescr> void _makeListOfGlobalTemplates_make_list(boolean Cpu, Map<String, T> Templates,
			Map<String, String> TemplateCSNames, ComponentUpdateMode componentUpdateMode, TPE_Sts PE_Sts) {
		int Ind = 0;
		TSavedTemplDescr Templ = null;
		String templateExt;
		templateExt = Cpu ? "cpu" : "dev";
		TStringList FileList = Idea2Text.findAllSysFiles(PE_Sts, "Templts\\*." + templateExt,
				63);
		if (FileList != null) {
			try {
				Ind = FileList.count();
				while (Ind > 0) {
					Ind--;
					try {
						String templateName = Utils_Files.extractFileNameOnly(FileList.get(Ind));
						if (componentUpdateMode == ComponentUpdateMode.FULL) { // load all templates, otherwise only their names
							Templ = createTemplateDescr(Cpu, templateName, PE_Sts);
						} else {
							Templ = null;
						}
						Templates.put(templateName, (T) Templ);
						// Lower-casing with Locale.ENGLISH keeps the key independent of the
						// default locale.
						TemplateCSNames.put(templateName.toLowerCase(Locale.ENGLISH), templateName);
					} catch (Exception e) {
						PEDebug.printStackTraceForDebug(e);
					}
				}
			} finally {
				FileList.Destroy(); // NOSONAR: close in finally
			}
		}
	}

	/**
	 * Returns true when the set of template names differs from the previous build, or, on the
	 * first build, when any template exists.
	 */
	static <T extends TSavedTemplDescr> boolean _makeListOfGlobalTemplates(boolean Cpu, Map<String, T> Templates,
			Map<String, String> TemplateCSNames, ComponentUpdateMode componentUpdateMode, TPE_Sts PE_Sts) {
		boolean templatesChanged = false;
		List<String> oldTemplateNames = null;

		assert (Templates != null);
		assert (TemplateCSNames != null);

		/* make sure that CPU list is loaded - CPU bean templates */
		/* make sure that Bean list is loaded - Bean templates */

		if (CpuBeanList == null || processorDescriptions == null) {
			// Component and processor lists must exist first, because template loading looks up
			// base component descriptions.
			makeListOfSupportedProcessors(PE_Sts, ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
		}

		if (componentDescriptions == null) {
			makeListOfBeans(PE_Sts, ComponentUpdateMode.LIST_ONLY, new NullProgressMonitor());
			makePrphInitCompVariants(PE_Sts);
		}
		/* get obsolete list of templates: */
		if (!TemplateCSNames.isEmpty()) {
			// Old names are captured before both maps are cleared and rebuilt.
			oldTemplateNames = new ArrayList<>();
			oldTemplateNames.addAll(TemplateCSNames.keySet());
			Templates.clear();
			TemplateCSNames.clear();
		}

		_makeListOfGlobalTemplates_make_list(Cpu, Templates, TemplateCSNames, componentUpdateMode, PE_Sts);

		/* compare and decide if templates changed */
		if (oldTemplateNames != null) {
			// Keys are unique, so equal size plus every new name in the old list means the sets
			// are equal.
			if (oldTemplateNames.size() == TemplateCSNames.size()) {
				for (String newTemplateName : TemplateCSNames.keySet()) {
					if (!oldTemplateNames.contains(newTemplateName)) {
						templatesChanged = true;
						break;
					}
				}
			} else {
				templatesChanged = true;
			}
		} else {
			if (!TemplateCSNames.isEmpty()) {
				templatesChanged = true;
			}
		}
		return templatesChanged;
	}
}
