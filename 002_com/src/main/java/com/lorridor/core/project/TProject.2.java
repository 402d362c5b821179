package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TEventProgram;
import com.lorridor.core.components.TGeneratedProgram;
import com.lorridor.core.components.TItemBoolList;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TLanguageDesc;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

	public TObjectList[] PrjList;
	private TCpu fWasMainCpuNotForDraw;
	public TPE_Sts FPE_Sts;
	protected TCpu FMainCpu;
	public boolean MainCpuForDraw;
	public TStringList OneBeanInstances;
	public boolean BeanTestDisabled;
	public TConfiguration ActiveConfiguration;
	protected TCpu FLastGeneratedCpu;
	public boolean ProjectLoading = false;
	private List<Integer> projectInitCompSequence = null;

	public TCompnt addComp(String comp_Type, String initValue, boolean autoConnect,
			boolean execInitChgScript) {
		TCompnt Result;
		String FileName;
		String SetTemplate;
		String AutoConPrph;
		StringBuffer ErrMsg;
		String BeanInitCompType;
		int Ind;
		CompClsReg.TBeanType BT;
		boolean ModelInited;
		boolean BeanTemplateLoaded;
		boolean AutoSelLng;
		boolean DoPrjCheck;
		boolean WasBeanTestDisabled;
		boolean ChangedVariant;
		TStringList Languages = null;
		TStringList Compilers = null;
		TCompilerDesc CmplrDesc = null;
		TLanguageDesc Lang = null;
		ISavedCompDescr CompDescr = null;
		TInspItem DevItm = null;
		TStringList ResList = null;
		Result = null;
		FileName = "";
		SetTemplate = "";
		AutoConPrph = "";
		ErrMsg = new StringBuffer();
		BeanInitCompType = "";
		Ind = 0;
		ModelInited = false;
		BeanTemplateLoaded = false;
		AutoSelLng = false;
		DoPrjCheck = false;
		ChangedVariant = false;
		WasBeanTestDisabled = false;
		AutoConPrph = initValue;
		while (true) {
			BeanTemplateLoaded = false;
			if ("% local @ template %".contentEquals(comp_Type)) {
				// local template
				FileName = initValue;
				// Delphi Copy is 1-based, so this strips the leading "Beans\" and the extension,
				// e.g. "Beans\Foo.dev" (13 chars, ext ".dev") gives Copy(s, 7, 13-6-4=3) = "Foo".
				SetTemplate = SYSTEM.Copy(FileName, "Beans\\".length() + 1, FileName.length() - ("Beans\\".length())
						- SysUtils.ExtractFileExt(FileName).length());
				Result = loadBeanTemplate("", SetTemplate, FileName, false, execInitChgScript);
				AutoConPrph = "";
				BeanTemplateLoaded = true;
				BT = CompClsReg.TBeanType.ctDEVTEMPLATE;
				break;
			}
			BT = CompClsReg.getBeanType(comp_Type);
			switch (BT) {
			case ctBEAN: {
				CompDescr = Config.getComponentDescription(comp_Type);
				if ((CompDescr != null) && (CompDescr.getPrphInitCompVariants() != null)) {
					StringBuffer CompTypeRef = new StringBuffer(comp_Type);
					CompVariants.findPrphInitCompVariant(FPE_Sts.TgtCpu, AutoConPrph, CompTypeRef, CompDescr, true);
					comp_Type = CompTypeRef.toString();
					// Restarts the loop with the variant type written back into comp_Type, so
					// getBeanType runs again; the loop ends only by break, return or throw.
					continue; // to reload
				} // dev have not init component -> standard creation
				try {
					// Errors stay off during construction and initialization and are turned back
					// on in finally even if either throws.
					FPE_Sts.ErrAdapter.setErrorsEnabled(false);
					Result = new TCompnt(comp_Type, FPE_Sts);
					Result.initComp(FPE_Sts.CnfAssignBeanNameToPrph & Result.getPeripheralInitBean());
				} finally {
					FPE_Sts.ErrAdapter.setErrorsEnabled(true);
				}
				break;
			}
			case ctCPUTEMPLATE: {
				FileName = new StringBuilder("Templts\\").append(comp_Type).append(".").append("cpu").toString();
				Result = loadBeanTemplate("", comp_Type, FileName, true, true);
				AutoSelLng = true;
				BeanTemplateLoaded = true;
				break;
			}
			case ctDEVTEMPLATE: {
				FileName = new StringBuilder("Templts\\").append(comp_Type).append(".").append("dev").toString();
				Result = loadBeanTemplate("", comp_Type, FileName, false, true);
				BeanTemplateLoaded = true;
				break;
			}
			case ctPREPTEMPLATE: {
				Result = CompClsReg.createCPU(comp_Type, false, CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, FPE_Sts);
				// Null means the user cancelled loading the target device.
				if (Result == null) { // cancel loading of target device
					return Result;
				}
				// Languages are picked automatically only for a supported CPU.
				AutoSelLng = (!(Result instanceof TUnsupportedCpu)); // was not Unsupported
				break;
			}
			default: {
				throw ExceptionDelphi.Create(
						new StringBuilder("Unknown component: \"").append(comp_Type).append("\"").toString());
			}
			}
			break;
		} // loop
		if (Result == null) {
			return Result;
		}

		// Reset in the finally below whether setup succeeds or throws.
		Result.ErrorsDisabled = true;
		// The flag must be clear on entry, and it is reset in the outer finally, so an addComp
		// nested inside another while McuInit is on fails this assertion.
		DelphiSystem.Assert(
				!FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect,
				"TProject.addComp: not FPE_Sts^.McuInit_NotAutoSetISRbeforeAutoconnect");
		if (FPE_Sts.McuInit) {
			FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = true;
		}
		try {
			try {
				Result.checkGlobalValues(true, false);
				if (Result instanceof TCpu) {
					// Only the first CPU gets its model initialized, or the first one added in
					// draw mode before any CPU is set aside.
					if ((FMainCpu == null) || (MainCpuForDraw && (fWasMainCpuNotForDraw == null))) {
						ModelInited = ((TCpu) Result).do_initCPUmodel(true, ErrMsg);
						// A failed model init destroys the CPU and returns null, except for an
						// unsupported CPU, which is kept.
						if (!ModelInited && !(Result instanceof TUnsupportedCpu)) {
							SysUtils.DestroyNotNil(Result);
							return null;
						}
						Result.setCompEnabled(true);
					} // FMainCpu==nil
					if (initValue.length() != 0) {
						((TCpu) Result).setVariant(new StringBuffer().append(initValue));
					} // initValue
					if (AutoSelLng) {
						// auto select language/compiler when possible
						Languages = Config.getCorrectLanguages(((TCpu) Result).Family.toString(),
								((TCpu) Result).getCompilerTypes());
						try {
							// A stored DefaultCompiler_<Family> value narrows the languages to
							// that compiler's language; an entry naming an unknown compiler is
							// removed from the global values.
							if (Languages.count() > 1) {
								Ind = OthrItms.GlobalItemValues.indexOfName(new StringBuilder("DefaultCompiler_")
										.append(((TCpu) Result).Family).toString());
								if (Ind >= 0) {
									CmplrDesc = PE_Compiler
											.findCompilerByDescr(OthrItms.GlobalItemValues.getValue(Ind));
									if (CmplrDesc != null) {
										Lang = Config.findLanguageBySymbol(CmplrDesc.Language.toString());
										if ((Lang != null)
												&& ((Languages.indexOf(Lang.Description.toString())) >= 0)) {
											Languages.clear();
											Languages.add(Lang.Description.toString());
										}
									} else {
										OthrItms.GlobalItemValues.delete(Ind);
									}
								}
							} // count > 1
							// Still ambiguous: under McuInit, fall back to the McuInit default
							// language if it is offered.
							if (Languages.count() > 1) {
								if (FPE_Sts.McuInit) {
									Lang = Config.findLanguageBySymbol(Config.McuInitDefaultLangSymbol);
									if ((Lang != null) && ((Languages.indexOf(Lang.Description.toString())) >= 0)) {
										Languages.clear();
										Languages.add(Lang.Description.toString());
									}
								}
							} // count > 1
							// The language, and after it a compiler, are chosen only when exactly
							// one language remains.
							if (Languages.count() == 1) {
								((TCpu) Result).DestLanguage.setLength(0);
								((TCpu) Result).DestLanguage.append(Languages.get(0));
								// auto select compiler when possible
								Compilers = PE_Compiler.getCorrectCompilers(
										Config.findLanguage(Languages.get(0)).DefineSym.toString(),
										((TCpu) Result).Family.toString(), ((TCpu) Result).getCompilerTypes());
								try {
									if (Compilers.count() > 1) {
										Ind = OthrItms.GlobalItemValues.indexOfName(new StringBuilder(
												"DefaultCompiler_").append(((TCpu) Result).Family).toString());
										if (Ind >= 0) {
											CmplrDesc = PE_Compiler
													.findCompilerByDescr(OthrItms.GlobalItemValues.getValue(Ind));
											if (CmplrDesc != null) {
												Ind = Compilers.indexOf(CmplrDesc.IdDescription.toString());
											} else {
												Ind = -1;
											}
											if (Ind >= 0) {
												// select that compiler
												while (Ind > 0) {
													Compilers.delete(0);
													Ind--;
												}
												while (Compilers.count() > Ind + 1) {
													Compilers.delete(Ind + 1);
												}
											} // >= 0
										} // >= 0
									} // count > 1
									// With no stored preference the first compatible compiler is
									// taken.
									if (Compilers.count() >= 1) {
										((TCpu) Result).setDestCompiler(Compilers.get(0));
										if (Config.CnfPreferHexNumberFormat) {
											if (((TCpu) Result).DestCompilerDesc != null) {
												// A prefix of "no" means the compiler has no hex
												// notation for that kind of number, so hex is set
												// only where supported.
												if (!"no".contentEquals(
														((TCpu) Result).DestCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX
																.ordinal()])) {
													((TCpu) Result).HighNumFormat = PEtypes.TNumberFormat.nfHEX;
												}
												if (!"no".contentEquals(
														((TCpu) Result).DestCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfHEX
																.ordinal()])) {
													((TCpu) Result).AsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
													((TCpu) Result).AsmDataFormat = PEtypes.TNumberFormat.nfHEX;
													((TCpu) Result).AsmBitsFormat = PEtypes.TNumberFormat.nfHEX;
												}
											}
										} // CnfPreferHexNumberFormat
										if (((TCpu) Result).CompilerProperties != null) {
											((TCpu) Result).CompilerProperties.checkGlobalValues(true, false);
										}
									} // >= 1
								} finally {
									Compilers.Destroy();
								}
							} // count == 1
							// No compiler chosen, so every number format is set to hex.
							if (Config.CnfPreferHexNumberFormat) {
								if (((TCpu) Result).getDestCompiler().length() == 0) {
									((TCpu) Result).HighNumFormat = PEtypes.TNumberFormat.nfHEX;
									((TCpu) Result).AsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
									((TCpu) Result).AsmDataFormat = PEtypes.TNumberFormat.nfHEX;
									((TCpu) Result).AsmBitsFormat = PEtypes.TNumberFormat.nfHEX;
								}
							} // CnfPreferHexNumberFormat
						} finally {
							Languages.Destroy();
						}
					} // AutoSelLng
					// getCpuCount is read before this CPU is added, so the first CPU in a project
					// never gets test mode here; only events pass true.
					if (Config.CfgSetTestModeToAllComponents && (getCpuCount() > 0)) {
						List<TInspItem> itmsList = new ArrayList<TInspItem>();
						((TCpu) Result).PropList.getAllItems(itmsList, Insp.allItemsFilter);
						addComp_setTestModeToAllItems(Result, itmsList, false);
						itmsList.clear();
						((TCpu) Result).MthdList.getAllItems(itmsList, Insp.allItemsFilter);
						addComp_setTestModeToAllItems(Result, itmsList, false);
						itmsList.clear();
						((TCpu) Result).EvntList.getAllItems(itmsList, Insp.allItemsFilter);
						addComp_setTestModeToAllItems(Result, itmsList, true);
					}
					// MCUInit - support for init of CPU according to selected MCUInit metadata
					if (BT == CompClsReg.TBeanType.ctCPUTEMPLATE) {
						Result.runChgScript(null, "_CpuTemplateInitialization", "");
					}
					// END MCUInit
				} else { // if(result is TBean)
					Result.setCompEnabled(true);
				}
				// Bean tests stay off while the item is added; the old value is saved and restored
				// in finally, so nested calls keep the outer setting.
				WasBeanTestDisabled = BeanTestDisabled;
				BeanTestDisabled = true;
				try {
					addPrjItem(Result);
				} finally {
					BeanTestDisabled = WasBeanTestDisabled;
				}

			} finally {
				Result.ErrorsDisabled = false;
			}

			prjChanged(new StringBuilder("Add component to project ").append(Result.getNodeNameWithType()).toString());
			if (!Result.isUnsupported()) {
				// CPUs and components added without autoconnect skip autoconnect and variant
				// selection.
				if (!autoConnect || (Result instanceof TCpu)) {
					if (!BeanTemplateLoaded && execInitChgScript) {
						Result.runChgScript(null, "BeanInitialization", "");
					}
					if (Result.getCompEnabled()) {
						check();
					}

				} else { // [autoConnect][Result is TCPU]

					DoPrjCheck = false;
					if (!BeanTemplateLoaded && execInitChgScript) {
						// The initialization script runs inside a resource-changing transaction of
						// the main CPU, which is closed in finally even if the script throws.
						if (FMainCpu != null) {
							FMainCpu.startResChangingTransaction();
						} // FMainCpu
						try {
							Result.runChgScript(null, "BeanInitialization", "");
						} finally {
							if (FMainCpu != null) {
								FMainCpu.finalizeResChangingTransaction();
							} // FMainCpu
						}
					}
					// Kept so that a type change made by variant selection can be detected below.
					BeanInitCompType = Result.getCompType();
					// A project check is scheduled only when autoconnect did nothing and the
					// component is enabled.
					if ((autoconnectBean(Result, AutoConPrph, "", true) == PEtypes.TAutoConnectResult.acrNONE)
							&& Result.getCompEnabled()) {
						DoPrjCheck = true;
					}
					if (FPE_Sts.McuInit) {
						// set AutoConPrph for PeriphDevice property when
						// assigned - can be different from default autoconnect name
						if (AutoConPrph.length() != 0) {
							DevItm = Result.PropList.findBySymbol("PeriphDevice");
							// The requested peripheral is written only when the item offers it as
							// a value.
							if ((DevItm != null) && !DevItm.getText().contentEquals(AutoConPrph)
									&& (DevItm instanceof TPrphItem)) {
								ResList = ((TPrphItem) DevItm).getItems(null);
								if ((ResList.indexOf(AutoConPrph)) >= 0) {
									DevItm.setText(AutoConPrph);
									DoPrjCheck = true;
								}
								ResList.Destroy();
							}
						} // auto conn prph
					}
					// Variant selection may replace the component object, so the bean list slot at
					// the same index gets the new one; a single-bean check runs only when no full
					// check follows.
					Ind = getFBeanList().indexOf(Result);
					if (Ind >= 0) {
						SYSTEM_PPOINTER _ref2_Result = new SYSTEM_PPOINTER(Result);
	                    ChangedVariant = changePrphInitCompVariant(_ref2_Result, true);
	                    Result = (TCompnt)_ref2_Result.getValUnchecked();
						if (ChangedVariant) {
							getFBeanList().put(Ind, Result);
							if (!DoPrjCheck) {
								Result.doBeanCheck(false, false, null);
							}
						} // ChangedVariant
					} // Ind >= 0
					// The type was changed by variant selection, so the new type gets its own
					// initialization script.
					if (!BeanInitCompType.equals(Result.getCompType())) {
						// component type was changed by the variant selection
						if (!BeanTemplateLoaded && execInitChgScript) {
							Result.runChgScript(null, "BeanInitialization", "");
						} // execInitChgScript
					}
					if (DoPrjCheck) {
						check();
					}
				} // [autoConnect][Result is TCPU]
			} // not unsupported
		} finally {
			// Cleared on every exit path, including the early null return for a failed CPU model.
			if (FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect) {
				FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = false;
			}
		}
		if (FPE_Sts.McuInit) {
			if (!BeanTemplateLoaded) {
				Result.autoCompleteIsrNamesAndIntPriors();
			} // not(beanTemplateLoaded)
			// close all groups of new bean
			closeAllGroupsInTheInspectorList(Result.PropList);
		} // mcuInit

		initBeanInConfigurations(Result);
		return Result;
	}

	/**
	 * Always runs the initialization change script.
	 */
	@Deprecated
	public TCompnt addComp(String Comp_Type, String InitValue, boolean AutoConnect) {
		return addComp(Comp_Type, InitValue, AutoConnect, true);
	}

	public void addPrjItemToConfigurations(TPrjNode nodeData, boolean enabled) {
		TConfiguration configuration;
		int nodeNumbId = nodeData.getNumbId();
		int cfgIndex = getCnfgCount();
		// Configurations whose enable list for this node type is null are skipped; an id already
		// present gets its flag overwritten instead of a duplicate.
		while (cfgIndex > 0) {
			cfgIndex--;
			configuration = getCnfg(cfgIndex);
			TItemBoolList cfgEnblList = configuration.getEnblList(nodeData.NodeType);
			if (cfgEnblList != null) {
				if (cfgEnblList.indexOfItemId(nodeNumbId) < 0) {
					cfgEnblList.add(nodeNumbId, enabled);
				} else {
					cfgEnblList.setBoolAt(nodeNumbId, enabled);
				}
			}
		}
	}

	public void addPrjItem(TPrjNode NodeData) {
		boolean cpuEnabled;

		// A null node is ignored.
		if (NodeData == null) {
			return;
		}
		cpuEnabled = false;
		if ((NodeData.NodeType == Cnfgrtns.TNodeType.ntCPU) && (((TCompPred) NodeData).getCompEnabled())) {
			// Only one CPU stays enabled: a new one is disabled when a main CPU already exists
			// outside draw mode, or one was set aside during draw mode.
			if (((FMainCpu != null) && !MainCpuForDraw) || (fWasMainCpuNotForDraw != null)) {
				((TCompPred) NodeData).setCompEnabled(false);
			} else {
				cpuEnabled = true;
			}

		}
		switch (NodeData.NodeType) {
		case ntFOLDER: {
			if (NodeData.NodeInfo.UserFldr) {
				getFUserFldrList().add(NodeData);

			} else {
				// Only user folders can be added.
				throw ExceptionDelphi.Create("Error in folder node");
			}
			break;
		}
		case ntCONFIG: {
			getFCnfgList().add(NodeData);
			break;
		}
		case ntCPU: {
			getFCpuList().add(NodeData);
			break;
		}
		case ntBEAN: {
			getFBeanList().add(NodeData);
			break;
		}
		case ntPROG_USR: {
			getFUsrProgList().add(NodeData);
			break;
		}
		case ntPROG_GEN: {
			getFGenProgList().add(NodeData);
			break;
		}
		case ntPROG_BEAN: {
			getFBeanProgList().add(NodeData);
			break;
		}
		case ntPROG_EXT: {
			getFExtProgList().add(NodeData);
			break;
		}
		case ntDOC: {
			getFDocsList().add(NodeData);
			break;
		}
		default: {
			DelphiSystem.Assert(false, new StringBuilder("Unsupported node type ")
					.append(String.valueOf(NodeData.NodeType)).toString());
		}

		}
		// In draw mode the enabled CPU is set aside instead of becoming the main CPU and target.
		if (cpuEnabled) {
			if (MainCpuForDraw) {
				fWasMainCpuNotForDraw = (TCpu) NodeData;
			} else {
				setMainCpu((TCpu) NodeData);
				FPE_Sts.PackageFilter.setTargetCpu((TCpu) NodeData);
			}
		} else if ((NodeData instanceof TCompPred) && (((TCompPred) NodeData).getCompEnabled())
				&& (!MainCpuForDraw)) {
			((TCompPred) NodeData).setActiveCpu();
		}
		if (NodeData instanceof TCompnt) {
			processOneBeanInstance((TCompnt) NodeData);
		}
		// Configurations and folders are never entered in configuration enable lists, and nothing
		// is entered while the project is loading.
		if (!((NodeData.NodeType == Cnfgrtns.TNodeType.ntCONFIG) || (NodeData.NodeType == Cnfgrtns.TNodeType.ntFOLDER))
				&& !ProjectLoading) {
			addPrjItemToConfigurations(NodeData, NodeData.getEnabled());
		}
	}

	public boolean deletePrjItem(TPrjNode NodeData) {
		boolean Result;
		int Ind;
		StringBuffer WasName;
		TInhrItem InheritedItem;
		boolean WasCanDelete;
		Result = false;
		Ind = 0;
		WasName = new StringBuffer();
		InheritedItem = null;
		WasCanDelete = false;
		Result = false;
		// Returns false only for null; every other path returns true or throws.
		if (NodeData == null) {
			return Result;
		}
		WasName.setLength(0);
		WasName.append(NodeData.getNodeName());
		if (NodeData instanceof TCompnt) {
			clearChgDependenciesForBean((TCompnt) NodeData, true);
			// Loops because the same component may be listed more than once.
			while (true) {
				Ind = OneBeanInstances.indexOfObject(NodeData);
				if (Ind < 0) {
					break;
                }
				OneBeanInstances.delete(Ind);
			}

			if (((TCompnt) NodeData).NodeInfo.Predecessor) {
				InheritedItem = ((TCompnt) NodeData).NodeInfo.InheritsFrom;
				if (InheritedItem != null) {
					// Deletion is allowed only for the index change, then the previous flag is
					// restored.
					WasCanDelete = InheritedItem.FCanDelete;
					InheritedItem.FCanDelete = true;
					InheritedItem.setIndex(-1);
					InheritedItem.FCanDelete = WasCanDelete;
				}
			}
		} // is TCompnt
		// Lists are indexed by node type ordinal; a type without a list cannot be deleted.
		TObjectList Prj_List = PrjList[NodeData.NodeType.ordinal()];
		if (Prj_List == null) {
			throw ExceptionDelphi.Create("Cannot delete from project");
		}
		Prj_List.remove(NodeData);
		switch (NodeData.NodeType) {
		case ntCPU: {
			if (FMainCpu == NodeData) {
				FPE_Sts.PackageFilter.setTargetCpu(null);
				setMainCpu(null);
			}
			if (FLastGeneratedCpu == NodeData) {
				FLastGeneratedCpu = null;
			}
			break;
		}
		case ntCONFIG: {
			// When the active configuration is deleted, the first remaining one becomes active if
			// any is left.
			if (ActiveConfiguration == NodeData) {
				ActiveConfiguration = null;
				if (getFCnfgList().count() > 0) {
					selectActiveConfiguration(getCnfg(0));
				}
			}
			break;
		}
		default: {

		}
		}
		Ind = getFCnfgList().count();
		while (Ind > 0) {
			Ind--;
			if (NodeData.NodeType == Cnfgrtns.TNodeType.ntCPU) {
				// A deleted CPU resets the target CPU id to 0 in every configuration; other nodes
				// are dropped from the enable lists.
				if (NodeData.getNumbId() == ((TConfiguration) getFCnfgList().get(Ind)).TgtCpuNumbId) {
					((TConfiguration) getFCnfgList().get(Ind)).TgtCpuNumbId = 0;
				}
			} else {
				TItemBoolList CnfgList = ((TConfiguration) getFCnfgList().get(Ind))
						.getEnblList(NodeData.NodeType);
				if (CnfgList != null) {
					CnfgList.delItemId(NodeData.getNumbId());
				}
			}
		}

		if (projectInitCompSequence != null) {
			Integer removeCompNumb = null;
			synchronized (projectInitCompSequence) {
				for (Integer compNumb : projectInitCompSequence) {
					if (compNumb.intValue() == NodeData.getNumbId()) {
						removeCompNumb = compNumb;
						break;
					}
				}
				if (removeCompNumb != null) {
					// removeCompNumb is an Integer, so this calls List.remove(Object) and drops
					// the entry equal to the id; passing an int would call remove(int) and delete
					// by position instead.
					projectInitCompSequence.remove(removeCompNumb);
				}
			}
		}

		// Deleting generated or event programs does not mark the project changed.
		if (!((NodeData instanceof TGeneratedProgram) || (NodeData instanceof TEventProgram))) {
			prjChanged(new StringBuilder("Delete project item ").append(WasName).toString());
		}
		Result = true;

		return Result;
	}

}
