package com.lorridor.core.cpu;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {
	public TStringList FCPUmodelState;

	public TClonedSource clonedSource;

	public boolean IsCPUmodelInited;

	public boolean CPUmodelInitedSuccessfuly;

	public StringBuffer DestLanguage;

	public TCompntList CompilerProperties;
	public TCompilerDesc DestCompilerDesc;

	public StringBuffer ManualVersion;

	public boolean NoInterrupts;
	public boolean NoInterruptPriority;

	private boolean indexedSpeedModes;

	public StringBuffer Family;
	protected StringBuffer FSubFamily;

	/**
	 * Builds the processor model at most once per instance. TUnsupportedCpu is never initialized.
	 * Later calls only report the cached outcome of the first attempt.
	 */
	public boolean do_initCPUmodel(boolean doInitPrphModel, StringBuffer ErrorStr) {
		assert (ErrorStr != null);

		boolean Result = false;
		TAbstractStorage Strg = null;
		// Main prescaler values are read for every old speed mode before initCPUmodel runs.
		// Afterwards only the non-empty ones are written back, so a mode without a value keeps
		// whatever the model initialization set.
		String[] MainPresc = new String[Types.TSpeedMode.numOldSpeedModes()];
		StringBuffer NodeName = new StringBuffer();
		int Pocet = 0;
		TPLimit Prior = null;
		TCpuLookup CpuLookup = new TCpuLookup();
		List<TCpuFreqItem> cpuFreqItems = null;

		SYSTEM.InitArray(MainPresc);
		ErrorStr.setLength(0);
		Pocet = 0;
		if (!IsCPUmodelInited && !(this instanceof TUnsupportedCpu)) {
			boolean TgtCpu = (this == peSts.TgtCpu);
			NodeName.setLength(0);
			NodeName.append(getNodeNameWithType());
			try {
				for (Types.TSpeedMode speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
					MainPresc[speed.ordinal()] = getMainPrescalerValue(speed);
				}

				if (doInitPrphModel) {
					initPeripheralsModel();
				}
				initCPUmodel();

				for (Types.TSpeedMode speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
					if (MainPresc[speed.ordinal()].length() != 0) {
						setMainPrescalerValue(speed, MainPresc[speed.ordinal()]);
					}
				}

				updateItems();

				if (existRes("CPU")) {
					if (getSpecialRegisterFunction("CPU", "PE_SPEC_FEATURE_NOT_INT").length() != 0) {
						NoInterrupts = true;
					}
				} else if (existRes("Core")) {
					if (getSpecialRegisterFunction("Core", "PE_SPEC_FEATURE_NOT_INT").length() != 0) {
						NoInterrupts = true;
					}
				}

				// Stays true unless at least one interrupt vector returns a priority limit. The
				// first limit found ends the loop and is destroyed at once, since only its
				// existence matters. Pocet is passed by reference and carried from one call to the
				// next.
				NoInterruptPriority = true;
				for (String intVector : getInterruptVectors()) {
					SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
					Prior = getPriority(intVector, pocetRef);
					Pocet = pocetRef.val;
					if (Prior != null) {
						NoInterruptPriority = false;
						SysUtils.DestroyNotNil(Prior);
						Prior = null;
						break;
					}
				}

				// State that do_loadCpuModelState buffered before the model existed is replayed
				// here and then dropped. Failures are only logged, so they do not fail the
				// initialization.
				if (FCPUmodelState != null) {
					try {
						if (FCPUmodelState.count() > 0) {
							SYSTEM_PPOINTER stateRef = new SYSTEM_PPOINTER(FCPUmodelState);
							Strg = Utils_StorageTxt.createStorageForFileLoading(stateRef);
							// Creating the storage may replace the list held in the reference, so
							// the field is read back from it.
							FCPUmodelState = (TStringList) stateRef.getValUnchecked();
							try {
								loadCpuModelState(Strg);
							} finally {
								if (Strg != null) {
									Strg.Destroy();
								}
							}
						}
						SysUtils.DestroyNotNil(FCPUmodelState);
						FCPUmodelState = null;
					} catch (Exception ex) {
						PEDebug.printStackTraceForDebug(ex);
					}
				}

				// Look for the case where the only XTAL item is disabled
				TCpuFreqItem ContainsDisabledXtalItem = null;
				cpuFreqItems = new ArrayList<TCpuFreqItem>();
				PropList.getAllItems(cpuFreqItems, Insp.cpuFrequencyItemsFilter);
				for (TCpuFreqItem cpuFreqItm : cpuFreqItems) {
					if (cpuFreqItm.FClockType != CpuItems.TClckType.clkXTAL) {
						continue;
					}

					if ((cpuFreqItm.isEnabled()) || (ContainsDisabledXtalItem != null)) {
						ContainsDisabledXtalItem = null;
						break;
					}

					ContainsDisabledXtalItem = cpuFreqItm;
				}

				if (ContainsDisabledXtalItem != null) {
					// There is only disabled XTAL

					// Set value from CpuDB to show in disabled mode
					if (ContainsDisabledXtalItem.getValue() == 0) {
						ContainsDisabledXtalItem.setValue(getClock());
					}

					// Set clock to zero
					setClock(0);
				}

				// Every successful initialization leaves the model in high speed mode.
				setSpeedMode(Types.TSpeedMode.speedHIGH);

				if (TgtCpu) {
					peSts.Project.updateGlobalDefines(false);
					doBeanCheck(true, true, null);
				}
				// Marked successful before the debug-only consistency checks. An exception thrown
				// there still makes this call return false.
				CPUmodelInitedSuccessfuly = true;
				Result = true;

				if (PEDebug.isFSLdebug()) {
					getCpuLookup(CpuLookup);
					if ((CpuLookup.PcgType != IOTypes.TPackageType.ptBGA)
							&& (2 * (CpuLookup.NPinsHoriz + CpuLookup.NPinsVert) != getPins())) {
						Utils_Console.logConsoleError_Internal(getCompType() + ": Incorrect number of pins (horiz="
								+ CpuLookup.NPinsHoriz + "/vert=" + CpuLookup.NPinsVert + "/total=" + getPins()
								+ ") in CPU DB / CPU package");
					}

					/// Kontrola konzistence mezi CPUDB a komponentou procesoru:
					/// zda jsou k fixnim prescalerum asociovane spravne rasy
					cpuFreqItems = new ArrayList<TCpuFreqItem>();
					PropList.getAllItems(cpuFreqItems, Insp.cpuFrequencyItemsFilter);
					for (TCpuFreqItem cpuFreqItm : cpuFreqItems) {
						if (cpuFreqItm.FClockType != CpuItems.TClckType.clkFIXED_PRESC)
							continue;

						// Walks speed modes from lastIndexed() down to first(). The first suffix
						// that matches decides, and reaching first() with no match throws.
						for (Types.TSpeedMode Speed = Types.TSpeedMode.lastIndexed(); true; Speed = Speed.prev()) {
							// A capitalized old-mode suffix is matched case-insensitively. An
							// indexed suffix is matched case-sensitively.
							if (Speed.isOldSpeedMode() && Utils_Text.endsWith(cpuFreqItm.getSymbol(), Speed.getCapName(), false)) {
								if (indexedSpeedModes) {
									// if speed-mode suffix is used in the property symbol, it should be replaced by propr.
									// to check the prescaler property for a CPU family/type which uses indexed speed modes
									addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property "
											+ cpuFreqItm.getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X>");
								}
								// SYSTEM.Copy is 1-based and strips the speed suffix. For a
								// 12-character symbol with a 4-character suffix, the first 8
								// characters remain as the prescaler name.
								NodeName.setLength(0);
								NodeName.append(SYSTEM.Copy(cpuFreqItm.getSymbol(), 1,
										cpuFreqItm.FSymbol.length() - Speed.getCapName().length()));

								// A high-mode prescaler needs both its low and slow siblings. Any
								// other mode needs its high sibling. If a sibling is missing, the
								// item is downgraded to a plain clock item.
								if (Speed == Types.TSpeedMode.speedHIGH) {
									if ((findBySymbol(NodeName + Types.TSpeedMode.speedLOW.getCapName()) == null)
											|| (findBySymbol(NodeName + Types.TSpeedMode.speedSLOW.getCapName()) == null)) {
										Utils_Console
												.logConsoleError_Internal(
														getCompType()
																+ ": Prescaler property for low or slow speed mode not found: "
																+ NodeName);
										cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
									}
								} else {
									if (findBySymbol(NodeName + Types.TSpeedMode.speedHIGH.getCapName()) == null) {
										Utils_Console.logConsoleError_Internal(getCompType()
												+ ": Prescaler property for high speed mode not found: " + NodeName);
										cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
									}
								}

								// The database resource must carry the Prescaler_X attribute,
								// otherwise the item is downgraded. The mismatch is logged only
								// for items valid for this CPU.
								if (!getResAttr(NodeName.toString()).equals(TAnyDevice.CPU_DEVICES_Prescaler_X)) {
									if (isItemValidForTheCpu(cpuFreqItm)) {
										if (existRes(NodeName.toString())) {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName
																	+ " does not contain required features");
										} else {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName + " not found in CPUDB");
										}
									}

									cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
								}
								break;
							} else if (Utils_Text.endsWith(cpuFreqItm.getSymbol(), Speed.getIndexedPropertySymbol(), true)) {
								NodeName.setLength(0);
								NodeName.append(SYSTEM.Copy(cpuFreqItm.getSymbol(), 1,
										cpuFreqItm.FSymbol.length() - Speed.getIndexedPropertySymbol().length()));

								if (!getResAttr(NodeName.toString()).equals(TAnyDevice.CPU_DEVICES_Prescaler_X)) {
									if (isItemValidForTheCpu(cpuFreqItm)) {
										if (existRes(NodeName.toString())) {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName
																	+ " does not contain required features");
										} else {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName + " not found in CPUDB");
										}
									}
									cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
								}
								break;
							}
							if (Speed == Types.TSpeedMode.first()) {
								Utils_Console.logConsoleError_Internal(
										"Invalid symbol of the fixed-clock prescaler property, speed mode cannot be decoded: "
												+ cpuFreqItm.getItemNameSymbol());
								throw ExceptionDelphi.Create("Invalid symbol of the fixed-clock prescaler property, speed mode cannot be decoded: "
										+ cpuFreqItm.getItemNameSymbol());
							}
						}
					} // for
				}

				// The initialization script is skipped while a project is loading or pasting, or
				// while errors are disabled.
				if (peSts.Project != null) {
					if ((!peSts.Project.ProjectLoading) && (!peSts.Project.ProjectPasting) && peSts.ErrAdapter.getErrorsEnabled()) {
						runChgScript(null, "_CpuModelInitialization", "");
					}
				}
			} catch (Exception E) {
				PEDebug.printStackTraceForDebug(E);
				ErrorStr.setLength(0);
				// StringBuffer.append writes "null" when the exception has no message.
				ErrorStr.append(E.getMessage());
				Result = false;
			} // try/catch
			return Result;
		}
		// Reached on every call after the first, and also for TUnsupportedCpu, which gets no error
		// text.
		Result = CPUmodelInitedSuccessfuly;

		if ((!Result) && (!(this instanceof TUnsupportedCpu))) {
			ErrorStr.setLength(0);
			ErrorStr.append("previous initialization attempt failed");
		}
		return Result;
	}

	public boolean loadCpuModelState(TAbstractStorage Strg) {
		return true;
	}

	public boolean saveCpuModelState(TAbstractStorage Strg) {
		return true;
	}

	/**
	 * Once the model is initialized, state goes straight to loadCpuModelState. Before that, the
	 * raw lines are buffered in FCPUmodelState for do_initCPUmodel to replay.
	 */
	public boolean do_loadCpuModelState(TAbstractStorage Strg) {
		boolean Result = false;
		String Str = "";
		TStoredPositionFromStringsStorage TxtStrgPos = null;
		TObject Obj = null;
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			loadCpuModelState(Strg);
			Result = true;
		} else {
			if (FCPUmodelState != null) {
				FCPUmodelState.clear();
			} else {
				FCPUmodelState = new TStringList();
			}
			if (Strg instanceof TStringsStorage) {
				// Copies lines and advances the stored position by hand until the storage reports
				// the end of the section.
				while (Strg.isCorrectSection() == false) {
					TxtStrgPos = (TStoredPositionFromStringsStorage) (Strg.getCurrentPosition());
					FCPUmodelState.add(Strg.getData().get(TxtStrgPos.L));
					TxtStrgPos.L++;
					Obj = TxtStrgPos;
					SYSTEM_PPOINTER objRef = new SYSTEM_PPOINTER(Obj);
					Strg.setCurrentPosition(objRef);
					Obj = (TObject) objRef.val;
				} // while

			} else {
				FCPUmodelState.clear();
				do {
					// An empty string ends the state, so empty lines cannot be stored in this
					// form.
					Str = Strg.loadString("", "");
					if (Str.length() == 0)
						break;
					FCPUmodelState.add(Str);
				} while (true);
			}
			Result = true;
		}
		return Result;
	}

	/**
	 * Returns false only when the model is not initialized and nothing was buffered.
	 */
	public boolean do_saveCpuModelState(TAbstractStorage Strg) {
		String TmpStr;
		int Ind;
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			return saveCpuModelState(Strg);
		} else if (FCPUmodelState != null) {
			if (!(Strg instanceof TStringsStorage)) {
				// Empty lines are skipped because the loader treats an empty string as the end of
				// the state.
				for (Ind = 0; Ind <= FCPUmodelState.count() - 1; Ind++) {
					TmpStr = FCPUmodelState.get(Ind);
					if (TmpStr.length() != 0) {
						Strg.saveString("", TmpStr);
					}
				}
			} else {
				((TStringsStorage) Strg).getData().addStrings(FCPUmodelState);
			}
			return true;
		}
		return false;
	}

	public String getSubFamilyInternalName() {
		if (clonedSource != null) {
			return clonedSource.SrcSubFamily.toString();
		}
		return FSubFamily.toString();
	}

	@Override
	public String getCompTypeInternalName() {
		if (clonedSource != null) {
			return clonedSource.SrcCpuComponent.toString();
		} else {
			return super.getCompTypeInternalName();
		}
	}

	/**
	 * The cloned and source variant lists are parallel. The cloned name's index picks the source
	 * name, and an unknown name falls back to getCpuVariant().
	 */
	public String getCpuVariantInternalName() {
		int Ind = 0;
		if (clonedSource != null) {
			Ind = clonedSource.ClonedVariants.indexOf(FCompType.toString());
			if (Ind >= 0) {
				return clonedSource.SourceVariants.get(Ind);
			}
		}
		return getCpuVariant();
	}

	@Override
	public void comp_makeDefines(TMP_Bindings mpBinding) {
		super.comp_makeDefines(mpBinding);
		if (clonedSource != null) {
			mpBinding.addDefine("UI_DeviceType", getCompType());
		}
	}

	@Override
	public TInspItem findBySymbol(String symbol, boolean caseSensitiveOnly) {
		TInspItem Result = super.findBySymbol(symbol, caseSensitiveOnly);
		if ((Result == null) && (CompilerProperties != null)) {
			return CompilerProperties.findBySymbol(symbol);
		}
		return Result;
	}

	@Override
	public void clearErrors(boolean KeepChgErrors, boolean KeepTstErrors) {
		super.clearErrors(KeepChgErrors, KeepTstErrors);
		if (CompilerProperties != null) {
			CompilerProperties.clearErrors();
		}
	}

	@Override
	public boolean check() {
		StringBuffer ChybaStr = new StringBuffer();
		String Lang = "";
		TStringList Cmplrs = null;
		boolean CmplrErrMsg = false;
		boolean Result = super.check();
		// A missing manual version is only logged to the console and does not fail the check.
		if (getCompEnabled() && (ManualVersion.length() == 0)) {
			Utils_Console
					.logConsoleError_Internal(getCompType()
							+ ": Manual version is not specified in CPUDB - expected in device SystemPriority, spec.reg "
							+ "PE_SPEC_MANUAL_VERSION");
		}

		if (getCompEnabled()) {
			// Without a compiler, the check fails. Exactly one compiler message is added, the most
			// specific one that applies.
			if (DestCompilerDesc == null) {
				Result = false;

				CmplrErrMsg = false;
				Lang = "";
				Cmplrs = PE_Compiler.getCorrectCompilers(Lang, Family.toString(), getCompilerTypes());
				try {
					if ((Cmplrs == null) || (Cmplrs.count() == 0)) {
						if (!peSts.McuInit) { // umoznit pouziti CPUDB v DI toolu, pokud je tool pro dane CPUDB dostupny
							if (Cmplrs != null) {
								Cmplrs.Destroy();
							}
							Cmplrs = PE_Compiler.getCorrectCompilers("", Family.toString(), 8);
							if ((Cmplrs != null) && (Cmplrs.count() > 0)) {
								addError(PEtypes.TErrorType.errERROR, "Target processor is supported only in Device Initialization tool");
								CmplrErrMsg = true;
							}
						}

						if (!CmplrErrMsg) {
							addError(PEtypes.TErrorType.errERROR, "Compiler is not supported for selected target processor");
							CmplrErrMsg = true;
						}
					}
				} finally {
					if (Cmplrs != null) {
						Cmplrs.Destroy();
					}
				} // try/finally

				if (!CmplrErrMsg) {
					addError(PEtypes.TErrorType.errERROR, "Compiler is not selected.");

				}
			} else {
				if ((DestCompilerDesc != null) && !DestCompilerDesc.SupportsSmartBeanCodeGen) {
					if (peSts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
						addError(PEtypes.TErrorType.errERROR,
								"Target processor/compiler does not support preserving user changes for component modules. Turn it off in Project Options.");
						Result = false;
					} else if (peSts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdALWAYS_WITH_CONSTS) {
						addError(PEtypes.TErrorType.errERROR,
								"Target processor/compiler does not support generation of CH files for component modules. Turn it off in Project Options.");
						Result = false;
					}
				}

				if (DestLanguage.length() == 0) {
					addError(PEtypes.TErrorType.errERROR, "Destination language is not selected");
				}
			}
		} // if

		if ((CompilerProperties != null) && (!CompilerProperties.check())) {
			Result = false;
			CompilerProperties.changedErrorText();
			if (CompilerProperties.containsAnyError(true)) {
				CompErrors |= 0x40;
			}
		}

		Config.TCheckIdentResult tmpCheckIdentRes = Config.checkIdent(Config.TIdentifierType.idtFILENAME, peSts.projectMainModuleName, ChybaStr, peSts);
		switch (tmpCheckIdentRes) {
		case identShouldBeWarn:
			addError(PEtypes.TErrorType.errWARN,
					"Main module name - " + ChybaStr + " - see project options.");
			break;
		case identShouldBeError:
			addError(PEtypes.TErrorType.errERROR,
					"Error in main module name, " + ChybaStr + " - see project options.");
			Result = false;
			break;
		default:
			break;
		}

		// 1 + indexOf is greater than 0 exactly when the character occurs. This error, like the
		// missing-language error, leaves Result unchanged.
		if ((1 + peSts.ProjectDirectory.indexOf("(") > 0) || (1 + peSts.ProjectDirectory.indexOf(")") > 0)) {
			addError(PEtypes.TErrorType.errERROR, "Project path contains unsupported characters - round brackets");
		}

		// The SDK path is checked only when the script defines PEx_SdkSupport. A null directory is
		// logged, and only an empty one raises a component error.
		if (getScriptVariable("PEx_SdkSupport") != null) {
			if (peSts.sdkSourceFilesDirectory != null) {
				if (peSts.sdkSourceFilesDirectory.isEmpty()) {
					addError(PEtypes.TErrorType.errERROR,
							"Path to SDK source files is not specified - please see Kinetis SDK Specific project options.");
				}
			} else {
				Utils_Console.logConsoleError("Unexpected state, SDK source file directory is not defined within PEx environment");
			}
		}

		return Result;
	}

	@Override
	public boolean canRunTest() {
		if (super.canRunTest() && getCompEnabled()) {
			return true;
		} else {
			return false;
		}
	}

}
