package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.componentautotest.AutoTest;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.TCpuClockSourceConvertItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.TCompIdDArray;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.runtime.Masks;
import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

	/* ----------------------------- local methods ------------------------------------*/

	protected boolean loadProjectSection(
			String section,
			TAbstractStorage strg,
			SYSTEM_PLONGINT numLoadingExceptions,
			SYSTEM_PBOOLEAN anyComponentAffected,
			int loadPrjOptions      // bit flags selecting what is loaded; can be 0
	) {
		boolean Result = false;

		String Comp_Name;
		StringBuffer Comp_Type = new StringBuffer();
		String ForceTemplateName;
		int PP;
		TCompnt Bean;
		TDocumentation Doc = null;
		TConfiguration Cfg = null;
		TProgram Prog = null;
		TPrjUserFolder Fldr = null;
		ISavedCompDescr Descr = null;
		int WasPrjCompNumb;
		CompClsReg.TCompEnum CC;
		boolean ExistingPrjObj;
		boolean ComponentRenamed; // was component renamed during loading?

		Comp_Name = "";
		ForceTemplateName = "";
		PP = 0;
		try {
			if ("ApplicationPanel".equals(section)) {
				// do nothing
			} else if ("Options".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					WasPrjCompNumb = FPE_Sts.ProjectCompNumb;
					if (Config.loadPrjOptions(strg, ((8 & loadPrjOptions) == 0), FPE_Sts)) {
						Result = true;
					}
					// When pasting, the higher of the old and loaded component counters is kept,
					// so numbers already used in the project are not issued again.
					if ((0x20 & loadPrjOptions) != 0) {
						// keep the higher next component number
						if (WasPrjCompNumb > FPE_Sts.ProjectCompNumb)
							FPE_Sts.ProjectCompNumb = WasPrjCompNumb;
					} else {
						// The view file is only taken from storage on a normal load, not on paste.
						FPE_Sts.ProjectViewFile.setLength(0);
						FPE_Sts.ProjectViewFile.append(strg.loadCorrectString("ViewFile", ""));
						strg.loadBoolean("ViewFileRight", false);
					}
				}
			} else if ("UserFolder".equals(section)) {
				Fldr = new TPrjUserFolder(Cnfgrtns.TFldrType.ftBEANS, FPE_Sts);
				Fldr.loadState(strg, 0);
				addPrjItem(Fldr);
				if ((0x20 & loadPrjOptions) != 0) {
					prjChanged("Paste user folder into the project " + Fldr.getNodeName());
					Result = true;
				}
			} else if ("Configuration".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					Cfg = new TConfiguration(FPE_Sts);
					Cfg.loadState(strg, 0);
					if ((0x20 & loadPrjOptions) != 0) {
						// A pasted configuration is disabled while another is active, so it cannot
						// replace the active one.
						if (ActiveConfiguration != null)
							Cfg.setEnabled(false);
					}
					addPrjItem(Cfg);
					if (Cfg.get_Enabled())
						ActiveConfiguration = Cfg;
					if ((0x20 & loadPrjOptions) != 0) {
						prjChanged("Paste configuration into the project " + Cfg.getNodeName());
						Result = true;
					}
				}
			} else if ("Program".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					Prog = Progs.loadProgram(strg, FPE_Sts);
					if (Prog == null) {
						numLoadingExceptions.val++;
					} else {
						// A program with an already used ID gets a new one. This counts as a
						// loading exception only when not pasting.
						if (findNumbId(Cnfgrtns.TNodeType.ntUSR_PROG, Prog.getNumbId()) != null) {
							if ((0x20 & loadPrjOptions) == 0)
								numLoadingExceptions.val++;
							Prog.setNewNumbId();
						}
						addPrjItem(Prog);
						if ((0x20 & loadPrjOptions) != 0) {
							prjChanged("Paste external module into the project " + Prog.getNodeName());
							Result = true;
						}
					}
				}
			} else if ("Documentation".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					Doc = new TDocumentation(FPE_Sts);
					Doc.loadState(strg, 0);
					addPrjItem(Doc);
					if ((0x20 & loadPrjOptions) != 0) {
						prjChanged("Paste documentation into the project " + Doc.getNodeName());
						Result = true;
					}
				}
			} else if ("GEconfig".equals(section)) {
				// skip the whole section
				strg.skipUntilSectionEnd("GEconfigEND", "GEconfig");
			} else if ("HWautotestScripts".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					if (strg.loadBoolean("HWautotestDisabled", false)) {
						FPE_Sts.autoTestCommonSettings.TestMethodCalls = false;
					} else {
						FPE_Sts.autoTestCommonSettings.TestMethodCalls =
								strg.loadCorrectString("Script", "").length() != 0;
					}
				}
			} else if ("ComponentInitializationSequence".equals(section)) {
				if ((3 & loadPrjOptions) != 0) {
					// not loaded when only CPUs or only components are loaded
				} else {
					ensureProjectInitCompSequenceInstanciated();
					// Access is synchronized on the list itself, as the field contract requires.
					synchronized (this.projectInitCompSequence) {
						this.projectInitCompSequence.clear();
						// IDs are read for as long as the next key is "compId". A missing value is
						// stored as -1.
						while (strg.isCorrectName("compId")) {
							this.projectInitCompSequence.add(new Integer(strg.loadInt32("compId", -1)));
						}
					}
				}
			} else {
				// 0xa0 covers bits 0x80 and 0x20. The autotest handler may consume the section
				// only in CDE debug mode, and then Result is still false.
				if (PEDebug.isCDEdebug() && ((0xa0 & loadPrjOptions) != 0)) {
					if (AutoTest.loadProjectAutoTestSection(this,  section,  strg,  loadPrjOptions))
						return Result;
				}
				if (section.equalsIgnoreCase("_end_")) {
					// end marker, nothing to load
				} else if ("File List".equals(section)) {
					// just skip
				} else { // component section
					if (("CPU".equals(section)) || ("Bean".equals(section))) {
						// PP=-1 marks sections whose type and name are read from the "BeanType"
						// and "Name" keys instead of the section name.
						PP = -1;
					} else {
						// indexOf returns -1 when there is no colon, so PP becomes 0 and the
						// section is counted as an error below. Otherwise PP is the 1-based colon
						// position: "Timer:TI1" gives PP=6, type Copy(1,5)="Timer" and name
						// Copy(7,3)="TI1".
						PP = 1 + section.indexOf(":");
					}
					if (PP == 0) {
						// section name without type and name separator
						numLoadingExceptions.val++;
					} else {
						anyComponentAffected.val = true;
						ForceTemplateName = "";
						if (PP < 0) {
							Comp_Type.setLength(0);
							Comp_Type.append(strg.loadString("BeanType", ""));
							Comp_Name = strg.loadString("Name", "");
						} else {
							Comp_Name = SYSTEM.Copy(section, PP + 1, section.length() - PP);
							Comp_Type.setLength(0);
							Comp_Type.append(SYSTEM.Copy(section, 1, PP - 1));
						}
						SYSTEM_PPOINTER descrPtr = new SYSTEM_PPOINTER(Descr);
						CompClsReg.TBeanType BT = CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
						Descr = (ISavedCompDescr) descrPtr.getValUnchecked();

						// check, whether we shall/can rename the loaded bean
						if ((BT == CompClsReg.TBeanType.ctUNKNOWN) || (BT == CompClsReg.TBeanType.ctCPUTEMPLATE) || (BT == CompClsReg.TBeanType.ctDEVTEMPLATE)) {
							ComponentRenamed = Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, Comp_Type);
							if (ComponentRenamed) {
								// We tried to rename the component, check again if is now known
								descrPtr = new SYSTEM_PPOINTER(Descr);
								BT = CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
								Descr = (ISavedCompDescr) descrPtr.getValUnchecked();
								// A device template is remembered in ForceTemplateName and
								// replaced by its base device type. The type is then resolved
								// again.
								if (BT == CompClsReg.TBeanType.ctDEVTEMPLATE) {
									// the template is loaded on top of its base device
									ForceTemplateName = Comp_Type.toString();
									Comp_Type.setLength(0);
									Comp_Type.append(Descr.getBaseDevice());
									descrPtr = new SYSTEM_PPOINTER(Descr);
									BT = CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
									Descr = (ISavedCompDescr) descrPtr.getValUnchecked();
								} // if BT == ctDEVTEMPLATE
							}     // if ComponentRenamed
						}         // if (BT == ctUNKNOWN / ctCPUTEMPLATE / ctDEVTEMPLATE)

						if ((Descr != null)
								&& (Descr.getPrphInitCompVariants() != null)
								&& (Descr.getPrphInitCompVariants().count() > 0)) {
							// This lookup may change Comp_Type. Only the descriptor is then
							// fetched again; BT keeps its earlier value.
							CompVariants.findPrphInitCompVariant(FPE_Sts.TgtCpu, "*", Comp_Type, Descr, false);
							descrPtr = new SYSTEM_PPOINTER(Descr);
							CompClsReg.getBeanType(Comp_Type.toString(), descrPtr);
							Descr = (ISavedCompDescr) descrPtr.val;
						}

						if (BT == CompClsReg.TBeanType.ctCPUBEAN) {
							CC = CompClsReg.findCpuByName(Comp_Type.toString());
						} else {
							CC = CompClsReg.TCompEnum.devOTHER;
						}

						// by default there is no existing project instance
						ExistingPrjObj = false;

						// Only a CPU bean whose type is found by name is loaded as a CPU or
						// template.
						if (CC != CompClsReg.TCompEnum.devOTHER) {
							Bean = loadCpuOrTemplate(Comp_Name, "", Comp_Type.toString(), "", strg, true);
						} else {
							Bean = loadBean(Comp_Name, Comp_Type.toString(), strg);
						}
						if (Bean == null) {
							numLoadingExceptions.val++;
						} else {
							if (!ExistingPrjObj) {
								if (  ForceTemplateName.length() != 0
										) {
									// The template name is applied on top of the base device that
									// was loaded in its place.
									Bean.setTemplate(ForceTemplateName);
								}
								Bean.LoadedUndoRedo_or_Paste = true;
								// A bean that is a CPU while only bit 2 is set, or a non-CPU while
								// only bit 1 is set, is not wanted. It has already been fully
								// loaded, so it is disabled, checked and removed before being
								// destroyed. With both bits or neither bit set, every bean is
								// kept.
								if ((((2 & loadPrjOptions) != 0)
										&& ((1 & loadPrjOptions) == 0)
										&& Bean instanceof TCpu)
										|| (((1 & loadPrjOptions) != 0)
										&& ((2 & loadPrjOptions) == 0)
										&& !(Bean instanceof TCpu))) {
									Bean.setCompEnabled(false);
									Bean.check();
									deletePrjItem(Bean);
									Bean.Destroy();
								} else {
									// A duplicate bean ID is renumbered. It counts as a loading
									// exception only when not pasting.
									if (findBean(Bean.getNumbId()) != null) {
										if ((0x20 & loadPrjOptions) == 0)
											numLoadingExceptions.val++;
										Bean.setNewNumbId();
									}
									// Bit 0x80 skips the compatibility initialization script. CPUs
									// never run it.
									if (    ((0x80 & loadPrjOptions) == 0)
											&& !(Bean instanceof TCpu) ) {
										Bean.updateFeatureGroups();
										Bean.runChgScript(null,
												"_SpecialBeanCompatibilityInitialization",
												"");
									}
									addPrjItem(Bean);
									if ((0x20 & loadPrjOptions) != 0) {
										prjChanged("Paste component into the project "
												+ Bean.getCompName());
										Result = true;
									}
								}
							}
						}                                   //if Bean == null
					}                                       //if comp section
				}
			}
		} catch (Exception e) {
			// Any failure only raises the exception count. Result keeps whatever value it had
			// reached.
			PEDebug.printStackTraceForDebug(e);
			numLoadingExceptions.val++;
		}
		return Result;
	}

	/**
	 * Converts the clock source prescaler settings of the CPUs into the timing items
	 * of the project components and marks the converted CPU items with '#'.
	 */
	protected void convertClockSourcePrescFromCpuToTmngDlg()
	{
		int CpuInd;
		int TmpInd;
		boolean ConvertAllSpeedModes;
		boolean autoSel = false;
		TCompnt Bean = null;
		String CpuItmTxt;
		String ClkSrcPrscNam;
		String SetValueStr; // value which shall be set to new clock source prescaler settings
		TStringList ClkSrcItms = null;
		TTotalTiming TotalTmg = null;
		Types.TSpeedMode Speed;

		// Loop over all CPUs in the project
		CpuInd = getCpuCount();
		// CPUs are walked from the last index down to 0.
		while (CpuInd > 0) {
			CpuInd--;
			if (getCpu(CpuInd) instanceof TUnsupportedCpu)
				continue; // skip unsupported CPUs
			List<TCpuClockSourceConvertItem> cpuClkSrcConvertItems = new ArrayList<>();
			getCpu(CpuInd).PropList.getAllItems(

					cpuClkSrcConvertItems,
					Insp.cpuClockSourceConvertEnabledItemsFilter
			);
			for (TCpuClockSourceConvertItem cpuClkSrcConvertItm : cpuClkSrcConvertItems) {
				CpuItmTxt = cpuClkSrcConvertItm.getText();
				if (CpuItmTxt.length() == 0)
					continue;
				// items marked with '#' were already converted
				if (CpuItmTxt.charAt(0) == '#')
					break;

				// Only an enabled CPU converts the component settings
				if (getCpu(CpuInd).getCompEnabled()) {
					// Loop over all Beans in the Project
					Bean = null;
					while (true) {
						Bean = getNextCompnt(Bean);
						if (Bean == null)
							break;

						// Loop over all timing items in that Bean
						List<TTmngItem> compTimingItems = new ArrayList<>();
						Bean.PropList.getAllItems(
								compTimingItems,
								Insp.timingItemsFilter
						);
						for (TTmngItem timingItem : compTimingItems) {
							SYSTEM_PBOOLEAN autoSelRef = new SYSTEM_PBOOLEAN(autoSel);
							ClkSrcPrscNam = timingItem.getClockSourcePrescalerName(autoSelRef);
							autoSel = autoSelRef.val;

							// Compare clock source prescaler names from CPU and from timing dialog
							if (ClkSrcPrscNam.contentEquals(cpuClkSrcConvertItm.FClockSourcePrescName)) {

								// Clock source matches, check all Bean speed modes
								ConvertAllSpeedModes = false;
								// First pass: only the speed mode whose capitalized name prefixes
								// the item symbol is converted. If no mode matches by lastOld, a
								// second pass converts every mode up to lastOld.
								for (Speed = Types.TSpeedMode.first(); ; ) {

									if (ConvertAllSpeedModes || cpuClkSrcConvertItm.getSymbol().startsWith(Speed.getCapName())) {

										// Get CPU item text from the conversion table if exists.
										TmpInd = cpuClkSrcConvertItm.FValueConversionTable.indexOfName(CpuItmTxt);
										if (TmpInd >= 0) {
											SetValueStr = cpuClkSrcConvertItm.FValueConversionTable.getValue(TmpInd);
										} else {
											SetValueStr = CpuItmTxt;
										}

										// Compatibility between CPU 'Auto selected prescaler' and Timing Dialog 'Auto select'.
										if ("Auto selected prescaler".contentEquals(SetValueStr))
											SetValueStr = "Auto select";

										// Check that the converted value is one of the clock source prescaler items
										ClkSrcItms = timingItem.getClockSourcePrescalerItems();
										if (ClkSrcItms.indexOf(SetValueStr) >= 0) {
											TotalTmg = timingItem.getTotalTiming();
											assert TotalTmg != null;
											if (PEDebug.isFSLdebug()) {
												// Only in FSL debug mode: reports a non-empty
												// requested value being replaced by a different one.
												if (    (TotalTmg.ReqPrscStrVals[     Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].length() != 0)
														&& !(TotalTmg.ReqPrscStrVals[ Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]
														.equals(SetValueStr))
														) {
													// report an already set value being overwritten
													Utils_Console.logConsole_Internal(

															"Error: During project \"" + getProjectName() +
																	"\" conversion, clock source in the component " +
																	Bean.getNodeNameWithType() + " was overwritten from \"" +
																	TotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] +
																	"\" to new value \"" + SetValueStr +
																	"\". This may cause settings incompatibility with another CPU in the project."
													);
												}
											}
											TotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = SetValueStr;
											TotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = 25483472622L;
										} else {
											// The assertion fires when the converted value is not
											// among the timing item's clock source prescaler
											// items. In that case nothing is written.
											DelphiSystem.Assert(false, "CPUDB nepodporuje zkonvertovanou hodnotu clk-src preddelicky z polozky " +
													cpuClkSrcConvertItm.getSymbol() +
													"; pro preddelicku " + cpuClkSrcConvertItm.FClockSourcePrescName +
													"; nova hodnota=" + SetValueStr);
										}
										// The prescaler item list is destroyed on every pass.
										ClkSrcItms.Destroy();

										// Only one speed mode is converted unless all of them are being converted
										if (!ConvertAllSpeedModes)
											break;
									}

									// Modes after lastOld are never visited.
									if (Speed == Types.TSpeedMode.lastOld()) {
										if (ConvertAllSpeedModes) {
											// Convert in the last speed mode was done, exit
											break;
										}
										// No speed mode matched the item symbol, convert all speed modes
										ConvertAllSpeedModes = true;
										Speed = Types.TSpeedMode.first();
										continue;
									}
									Speed = Speed.next();
								}
							}
						}
					} // Loop over all Beans in the Project
				}   // if the CPU is enabled
				// The item is marked even when the CPU is disabled, so each item is converted at
				// most once across repeated loads.
				cpuClkSrcConvertItm.setText("#" + CpuItmTxt);
			}
		}
	}

	/**
	 * Returns true when CompNumb is new. On a duplicate, CompNumb is replaced from the project
	 * counter. In both cases the final value is appended to CompIds.
	 */
	protected boolean addUniqueCompId_4loadProjectFromStorage(TCompIdDArray CompIds, SYSTEM_PLONGINT CompNumb)
	// Returns true if CompNumb was not yet in CompIds, otherwise a new number is assigned to it
	{
		boolean Result = false;
		int Ind,
				Len;

		Result = true;
		Len = CompIds.len();
		// Every entry is compared, even after a match, and each match takes a new number from
		// ProjectCompNumb. Example: CompIds=[3,5], CompNumb=5, ProjectCompNumb=10 gives
		// CompNumb=10, ProjectCompNumb=11, CompIds=[3,5,10] and the result false.
		for (Ind = Len - 1; Ind >= 0; Ind--) {
			if (CompIds.a[Ind] == CompNumb.val) {
				CompNumb.val = FPE_Sts.ProjectCompNumb;
				FPE_Sts.ProjectCompNumb++;
				Result = false;
			}
		}
		// The final number is appended whether or not it was unique, so later callers see it as
		// taken.
		CompIds.setLen(Len + 1);
		CompIds.a[Len] = CompNumb.val;

		return Result;

	}

	protected void checkUniqueCompId_4loadProjectFromStorage(TCompIdDArray CompIds)
	{
		int Ind, CN;
		boolean Unique;
		TCompnt Bean = null;
		CompIds.setLen(0);
		// CPUs are checked first, then components, then configurations. The first holder of a
		// number keeps it, and later duplicates are renumbered.
		for (Ind = 0; Ind <= getCpuCount() - 1; Ind++) {
			CN = getCpu(Ind).CompNumb;
			SYSTEM_PLONGINT compNumbRef = new SYSTEM_PLONGINT(CN);
			Unique = addUniqueCompId_4loadProjectFromStorage(CompIds, compNumbRef);
			CN = compNumbRef.val;
			if (!Unique) getCpu(Ind).set_comp_numb(CN);
		}

		while (true) {
			Bean = getNextCompnt(Bean);
			if (Bean == null)
				break;
			CN = Bean.CompNumb;
			SYSTEM_PLONGINT compNumbRef2 = new SYSTEM_PLONGINT(CN);
			Unique = addUniqueCompId_4loadProjectFromStorage(CompIds, compNumbRef2);
			CN = compNumbRef2.val;
			if (!Unique) Bean.set_comp_numb(CN);
		}

		for (Ind = 0; Ind <= getFCnfgList().count() - 1; Ind++) {
			CN = ((TConfiguration) getFCnfgList().get(Ind)).getNumbId();
			SYSTEM_PLONGINT compNumbRef3 = new SYSTEM_PLONGINT(CN);
			Unique = addUniqueCompId_4loadProjectFromStorage(CompIds, compNumbRef3);
			CN = compNumbRef3.val;
			if (!Unique) {
				// give back the number just taken, the configuration takes its own new one
				FPE_Sts.ProjectCompNumb--;
				((TConfiguration) getFCnfgList().get(Ind)).setNewNumbId();
			}
		}
		// The array only serves as scratch space during the check, so it is emptied again.
		CompIds.setLen(0);
	}

	/**
	 * Compares the CPU name against the mask case-insensitively. A non-empty BeanSupReq also
	 * requires at least one supported peripheral for that CPU and bean.
	 */
	protected boolean cpuMatchs_4loadProjectFromStorage(String CpuName,
														String CpuMaskName,
														String CpuBeanType,
														String BeanSupReq)
	{
		boolean Result = false;
		TStringList TmpPrphs = null;

		Result = false;
		if (Masks.MatchesMask(SysUtils.UpperCase(CpuName), SysUtils.UpperCase(CpuMaskName))) {
			if (BeanSupReq.length() != 0) {
				TmpPrphs = CDB.cdb_getSupportedPrphsForCpuAndBean(
						CpuName,
						BeanSupReq,
						1
				);
				if ((TmpPrphs != null) && (TmpPrphs.count() > 0))
					Result = true;
				if (TmpPrphs != null)
					TmpPrphs.Destroy();
			} else
				Result = true;
		}
		return Result;
	}

	public TPE_Sts FPE_Sts;
	public TConfiguration ActiveConfiguration;          // active configuration
													   // or NULL if no configuration enabled

	/**
	 *  Project initialization component sequence.<br>
	 *  Sequence of component IDs used to define order of component initialization.<br>
	 *
	 *  This is a list of {@link Integer} values.<br>
	 *
	 *  It is loaded in {@link #loadProjectSection}.<br>
	 *
	 *  Use
	 *  {@link #ensureProjectInitCompSequenceInstanciated()} to make sure this list is instanciated.<br>
	 *
	 *  Users of this list should synchronize access to it on the list itself.<br>
	 *
	 * @see #loadProjectSection
	 * @see #ensureProjectInitCompSequenceInstanciated()
	 */
	private List<Integer> projectInitCompSequence = null;


}
