package com.lorridor.core.cpu;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TBitsGroup;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.ChangeScriptResult;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.math.BigInteger;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * A CPU component that keeps a second inspector list for compiler properties beside its own
 * property list, and caches A/D channel pins per converter.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	TObjectList FSharedPeripheralItems;

	/**
	 * key = A/D converter name
	 */
	private Map<String, TStringList> fADpinsHash;
	public TCompntList CompilerProperties;
	public TCompilerDesc DestCompilerDesc;

	// Allows indexed speed modes ("Clock configuration N")?
	private boolean indexedSpeedModes;
	private TListItemFromFile FSpeedModeList_ListProperty;

	/**
	 * Attribute used for debug-purposes (get actual CPUD-name used for this CPU)
	 */
	public StringBuffer CpuDatabaseName;

	@Override
	public ChangeScriptResult do_runChgScript(TInspItem ChngdItem, boolean ClrChgMsgs, String SpecialSymbol,
			String SpecialSymbolValue, String chgFileName, String ChgErrorOwner) {
		ChangeScriptResult result;
		TMP_Bindings WasAppDefines = null;
		int WasHideAppId;
		int WasSpeedModeListNum;

		// No script runs for an unsupported CPU, during component testing, or when the script file
		// does not exist. Disabled script checking is bypassed only when a special symbol is
		// given.
		if (isUnsupported() || peSts.CompTesting != PEtypes.TCompTesting.ctNONE )
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		if ((peSts.GlobalScriptCheckingDisabled || ScriptCheckingDisabled) && SpecialSymbol.length() == 0)
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		if (!Idea2Text.sysfileExists(chgFileName, getPackageFilter()))
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		if (peSts.CompTesting != PEtypes.TCompTesting.ctNONE)
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);

		WasSpeedModeListNum = -1;
		if (FSpeedModeList_ListProperty != null)
			WasSpeedModeListNum = FSpeedModeList_ListProperty.FChilds.getCount();

		// A CPU other than the target one runs its script with the application defines hidden. The
		// finally block restores them even if the script throws.
		if (this != peSts.TgtCpu) {
			SYSTEM_PPOINTER refWasAppDefines = new SYSTEM_PPOINTER(WasAppDefines);
			WasHideAppId = peSts.MP.hideAppDefines(refWasAppDefines);
			WasAppDefines = (TMP_Bindings) refWasAppDefines.getValUnchecked();
		} else
			WasHideAppId = -1;
		try {
			result = super.do_runChgScript(ChngdItem, ClrChgMsgs, SpecialSymbol, SpecialSymbolValue,
					chgFileName, ChgErrorOwner);
		} finally {
			if (this != peSts.TgtCpu)
				peSts.MP.unhideAppDefines(WasHideAppId, WasAppDefines);
		}

		// A change in the number of speed-mode entries made by the script requires the shared
		// prescaler items to be rebuilt.
		if (FSpeedModeList_ListProperty != null) {
			if (WasSpeedModeListNum != FSpeedModeList_ListProperty.FChilds.getCount())
				updateSharedPrescListItems();
		}
		return result;
	}

	@Override
	public void setCompEnabled(boolean Ena) {

		StringBuffer err = new StringBuffer();
		boolean ModelInited = false;
		IPinsModel pins_Model = null;

		if (Ena) {
			// A failed model initialization turns an enable request into a disable, so the cleanup
			// below also runs in that case.
			ModelInited = do_initCPUmodel(true, err);
			if (!ModelInited)
				Ena = false;

		}

		// The pins model is fetched before the state changes, while the component is still
		// enabled, and only when it is actually being switched off.
		if (getCompEnabled() && !Ena && isPropertyModelSupported()) {
			pins_Model = getPinsModel();
		}

		super.setCompEnabled(Ena);

		if (!Ena) {
			if (isPropertyModelSupported()) {
				// remove property model requirements
				getPropertyModel().removeAllPropertyModelRequirements();
				// NB: Consequently property model requirements must be also removed from Pin signals (see below).
			}

			if (pins_Model != null) {
				// remove property model requirements
				pins_Model.resetAllPinSigsRoutingAndFunctionalProperties();
			}

			deleteAllMemoryUsers();

			if (FSharedPeripheralItems != null)
				FSharedPeripheralItems.clear();
		}
	}

	@Override
	protected void updateItems() {
		super.updateItems();
		if (CompilerProperties != null)
			CompilerProperties.itemChanged(null);
	}

	@Override
	public void updateFeatureGroups() {
		super.updateFeatureGroups();
		updateFeatureGroups(CompilerProperties);
	}

	/**
	 * Returns a hint string about the sharing mode of the CPU.
	 *
	 * @return Hint string about the sharing mode inside the shared CPU. Default
	 *         returns the empty string.
	 */
	public String getSharingModeHint() {
		return "";
	}

	@Override
	public ChangeScriptResult runChgScript(TInspItem ChngdItem, String SpecialSymbol, String SpecialSymbolValue) {
		ChangeScriptResult result;
		boolean ClrChgMsgs;
		TInspList ChIMainList;
		boolean FoundMainList;
		ChangeScriptResult compilerChgLevel;

		result = new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		ClrChgMsgs = true;
		FoundMainList = false;
		// A null item runs both the component script and the compiler script. ClrChgMsgs is then
		// false, so the second run keeps the messages of the first.
		if (ChngdItem == null) {
			result = super.runChgScript(ChngdItem, SpecialSymbol, SpecialSymbolValue);
			ClrChgMsgs = false;
			ChIMainList = null;
			FoundMainList = true;
		} else
			ChIMainList = ChngdItem.getMainList();
		if (ChIMainList == PropList) {
			result = super.runChgScript(ChngdItem, SpecialSymbol, SpecialSymbolValue);
			ClrChgMsgs = false;
			FoundMainList = true;
		}

		if (CompilerProperties != null && (ChngdItem == null || ChIMainList == CompilerProperties
				|| ChIMainList == PropList)) {
			compilerChgLevel = do_runChgScript(ChngdItem, ClrChgMsgs,
					SpecialSymbol, SpecialSymbolValue, "Config\\Compiler\\" + DestCompilerDesc.DefineSym
					+ "." + "chg", getDestCompiler());

			// The caller gets whichever of the two runs reported the greater change level.
			if (compilerChgLevel.getChangeLevel().isGtrThan(result.getChangeLevel())) {
				result = compilerChgLevel;
			}

			if (ChIMainList == CompilerProperties) {
				FoundMainList = true;
			}
		}

		// Items outside both lists are passed on with an empty symbol value.
		if (!FoundMainList)
			result = super.runChgScript(ChngdItem, SpecialSymbol, "");

		return result;
	}

	@Override
	protected void saveListErrorState(boolean[] ErrorArr) {
		// Slot 3 keeps the compiler list's error state so that showListErrorState refreshes its
		// error text only when that state has changed.
		if (CompilerProperties != null)
			ErrorArr[3] = CompilerProperties.containsAnyError(false);

		super.saveListErrorState(ErrorArr);
	}

	@Override
	protected void showListErrorState(boolean[] ErrorArr) {
		if (CompilerProperties != null && ErrorArr[3] != CompilerProperties.containsAnyError(false)) {
			CompilerProperties.changedErrorText();
		}

		super.showListErrorState(ErrorArr);
	}

	@Override
	@Deprecated
	public void getAllBeanItems(TObjectList ItmsList, boolean InAll) {
		super.getAllBeanItems(ItmsList, InAll);
		if (CompilerProperties != null)
			CompilerProperties.getAllItems(ItmsList, InAll);
	}

	@Deprecated
	public boolean canRenamePeripheral(String PrphName) {
		boolean Result = false;

		if (existRes(PrphName) && DevsProc.devsproc_canRenamePeripheral(PrphName,
				getResAttr(PrphName), peSts)) {
			Result = true;
		}

		return Result;
	}

	/**
	 * Returns a name of the speed mode.
	 * The name of speed mode depends on whether "indexed" speed modes are currently active or not.
	 *
	 * @param Speed speed mode in question
	 * @return name
	 */
	public String getSpeedModeName(Types.TSpeedMode Speed) {
		String Result;

		// Indexed names use the enum ordinal, for example ordinal 2 gives "Clock configuration 2".
		if (indexedSpeedModes)
			Result = "Clock configuration " + String.valueOf(Speed.ordinal());
		else
			Result = Speed.getOldNameLowercase() + " speed mode";

		return Result;
	}

	/**
	 * Returns a name of the current speed mode.
	 * The name of speed mode depends on whether "indexed" speed modes are currently active or not.
	 *
	 * @return name of the current speed mode
	 */
	public String getCurrentSpeedModeName() {
		return getSpeedModeName(peSts.SpeedMode);
	}

	/**
	 * Checks whether any of the indexed speed modes other than the high speed mode is enabled.
	 * For a check of some specific speed mode use getSpeedModeEnabled.
	 *
	 * @return result of the check
	 */
	public boolean isAnyNonHighSpeedModeEnabled() {
		boolean Result = false;

		for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			if (Speed == Types.TSpeedMode.speedHIGH) {
				continue;
			}
			if (getSpeedModeEnabled(Speed)) {
				Result = true;
				break;
			}
		}

		return Result;
	}

	/**
	 * Returns an " in <curSpeedModeName>" string, if the current speed mode name should be specified at all;
	 * otherwise an empty string is returned.
	 *
	 * @return " in <curSpeedModeName>" string or an empty string
	 */
	public String inCurSpeedModeNameInfo() {
		String Result;

		Result = "";

		// The suffix is left out only when high speed is both the sole enabled non-indexed choice
		// and the current mode.
		if (!isAnyNonHighSpeedModeEnabled() && peSts.SpeedMode == Types.TSpeedMode.speedHIGH) {
			return Result;
		}

		Result = " in " + getCurrentSpeedModeName();

		return Result;
	}

	/**
	 * Gets the list of pins of the analog comparator ResName for the given pin type,
	 * taken from its special registers.
	 */
	public TStringList getAnalogComparePins(String ResName,
			CpuComponents.TAnalogCompPin PinType) {
		TStringList Result;
		int SpcRegNamInd;
		int PinNum;
		int Ind;
		String RegNameBase;
		String Value;
		StringBuffer PinName = new StringBuffer();
		String ReqRFuncId;
		TStringList SpcRegs;

		Result = null;
		SpcRegNamInd = 0;
		PinNum = 0;
		Ind = 0;
		RegNameBase = "";
		Value = "";
		ReqRFuncId = "";
		SpcRegs = null;

		Result = new TStringList();
		if (!existRes(ResName))
			return Result;

		SpcRegs = getSpecialRegistersByFunction(ResName, false);
		try {
			for (CpuComponents.TAnlgCompareSpcRegKits SpcRegKit : CpuComponents.TAnlgCompareSpcRegKits.values()) {
				RegNameBase = String.valueOf(CpuComponents.ANLG_COMP_PINS_SPC_REG_NAMES[SpcRegKit.ordinal()][PinType.ordinal()]);
				// An empty base name ends the scan, so any later kits are never examined.
				if (RegNameBase.length() == 0)
					break;
				ReqRFuncId = RegNameBase;
				// -1 tries the unsuffixed name first, then base+"0", base+"1" and so on. Missing
				// values below index 8 are skipped, but from 8 on the first missing value ends
				// this kit.
				SpcRegNamInd = -1;
				while (true) {
					if (SpcRegNamInd >= 0) {
						ReqRFuncId = RegNameBase + String.valueOf(SpcRegNamInd);
					}

					Ind = SpcRegs.indexOfName(ReqRFuncId);
					// A function that is not in the list, or that maps to itself, is read from the
					// special register. Any other mapping already names the pin.
					if (Ind < 0 || SpcRegs.getValue(Ind).contentEquals(ReqRFuncId)) {
						Value = getSpecialRegisterValue(ResName, ReqRFuncId);
						if (Value.length() == 0) {
							// stop at the first missing value from index 8 on
							if (SpcRegNamInd >= 8)
								break;
						} else {
							try {
								PinNum = SysUtils.StrToInt(Value);
								// 65535 or -1 means the register holds no pin number, so the pin
								// comes from the register's function name.
								if (PinNum == 65535 || PinNum == -1) {
									PinName.setLength(0);
									PinName.append(getSpecialRegisterFunction(ResName, ReqRFuncId));

									// Using switching between ports for this pin?
									Value = getActiveFromDefault(PinName.toString());
									if (Value.length() != 0) {
										PinName.setLength(0);
										PinName.append(Value);
									}

									if (PEDebug.isFSLdebug() && !existRes(PinName.toString())) {
										Utils_Console.logConsoleError_Internal("Pin \"" + PinName +
												"\" refered from Analog Comparator \"" + ResName +
												"\" was not found in CPUD-DB: " + CpuDatabaseName);
									}
								} else {
									PinName.setLength(0);
									PinName.append(getPinName((short) PinNum));
								}

								if (PinName.length() != 0) {
									Result.add(PinName.toString());
								}
							} catch (Exception e) { // conversion failed
								// A value that is not a number ends the scan of the current kit
								// only.
								PEDebug.printStackTraceForDebug(e);
								break;
							}
						}
					} else {
						PinName.setLength(0);
						PinName.append(SpcRegs.getValue(Ind));

						// Using switching between ports for this pin?
						Value = getActiveFromDefault(PinName.toString());
						if (Value.length() != 0) {
							PinName.setLength(0);
							PinName.append(Value);
						}

						if (PEDebug.isFSLdebug() && !existRes(PinName.toString())) {
							Utils_Console.logConsoleError_Internal("Pin \"" + PinName +
									"\" refered from Analog Comparator \"" + ResName +
									"\" was not found in CPUD-DB: " + CpuDatabaseName);
						}

						Result.add(PinName.toString());
					}
					SpcRegNamInd++;
				}
			}
		} finally {
			if (SpcRegs != null) {
				SpcRegs.Destroy();
			}
		}
		return Result;
	}

	/**
	 * Get list of A/D channel pins, that are signals; with channelnumbers, sorted by given channelnumbers. (internal signals are handled too)
	 *
	 * @return integer value == -1 <=> signal is internal signal
	 */
	public TStringList getADpins(String AD, boolean PinsOnly) {
		TStringList Result;
		TStringList ResultRegs = null;
		TStringList Pins = null;
		TStringList PinSigs = null;
		int PInd, RInd, DstInd, ChNum;
		TStringList hashedPins = null;

		if (!PinsOnly) {
			hashedPins = fADpinsHash.get(AD);
		}

		// Hands out a copy, so callers may change or destroy the result without touching the
		// cache.
		if (hashedPins != null) {
			Result = new TStringList(0);
			Result.assign(hashedPins);
		} else {
			ResultRegs = getChilds(AD, TAnyDevice.CPU_DEVICES_ADconverter,
					TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
			if (ResultRegs == null) {
				Result = null;
			} else {
				Result = new TStringList(0);
				try {
					for (RInd = 0; RInd < ResultRegs.count(); RInd++) {
						Pins = getCooperatives(ResultRegs.get(
								RInd),
								TAnyDevice.CPU_DEVICES_ADconverter_Pin, TAnyDevice.EMPTY_DEVICE);
						if (Pins == null) {
							Result.add(ResultRegs.get(RInd));
						} else {
							if (!PinsOnly) {
								PinSigs = getCooperatives(ResultRegs.get(RInd),
										TAnyDevice.CPU_DEVICES_ADconverter_PinSignal, TAnyDevice.EMPTY_DEVICE);
								Pins.addStrings(PinSigs);
								if (PinSigs != null) {
									PinSigs.Destroy();
								}
							}
							try {
								if (Pins.count() == 0) {
									SysUtils.DestroyNotNil(Pins);
									Pins = null;
								} else {
									for (PInd = 0; PInd < Pins.count(); PInd++) {
										ChNum = getADchannelNum(ResultRegs.get(RInd), Pins.get(PInd));
										DstInd = Result.indexOf(Pins.get(PInd));
										if (DstInd < 0) {
											// Keeps Result ordered by channel number: the pin goes
											// before the first entry with a greater number, so
											// equal numbers keep arrival order. With channels 1
											// and 3 present, channel 2 lands at index 1.
											for (DstInd = 0; DstInd < Result.count(); DstInd++) {
												if (Result.getIntVal(DstInd) > ChNum) {
													break;
												}
											}

											Result.insertIntVal(DstInd, Pins.get(PInd), ChNum);
										} else {
											// For a pin already listed, the first channel number
											// is kept and a conflicting one is only logged.
											if (ChNum != Result.getIntVal(DstInd))
												Utils_Console.logConsoleError_Internal(getNodeNameWithType()
														+ ": A/D channel number is not unique for pin: " + Pins.get(PInd));
										}
									}
								}
							} finally {
								if (Pins != null) {
									Pins.Destroy();
								}
							}
						}
					}
				} finally {
					ResultRegs.Destroy();
				}
				// Only the full (not PinsOnly) result is cached per converter. Old-format internal
				// signals are added after caching, so they are not duplicated on later calls.
				if (!PinsOnly) {
					hashedPins = new TStringList(0);
					hashedPins.assign(Result);
					fADpinsHash.put(AD, hashedPins);
				}
			}
		}

		if (!PinsOnly) {
			ResultRegs = getCooperatives(AD, TAnyDevice.CPU_DEVICES_ADconverter,
					TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
			if (ResultRegs != null) {
				// Old format without channel concept: put these to "unnumbered" Result items

				if (Result == null) {
					Result = new TStringList(0);
				}

				try {
					for (PInd = 0; PInd < ResultRegs.count(); PInd++) {
						Utils_Console.logConsoleError_Internal("Warning: A/D converter \"" + AD +
								"\" contains internal signal in old format, no channel number supported in " +
								getNodeNameWithType());
						// -1 marks an internal signal without a channel number.
						Result.addIntVal(ResultRegs.get(PInd), -1);
					}

				} finally {
					ResultRegs.Destroy();
				}
			}
		}

		return Result;
	}

	/**
	 * Gets register, bit, bits-group or bitsgroup-bit info.
	 *
	 * @return info selected by CpuDbGetRegInfoType
	 */
	public String getRegisterBitsInfo(String RegName, String Bit_Name,
			int BitNum, int CpuDbGetRegInfoType) {
		String Result;
		Map<String, TControlRegDevice> allRegsMap;
		int BitsGrpInd, BitGrpOfs;
		TControlRegDevice RegDev;
		int bitGrpNumLen;

		Result = "";
		allRegsMap = getVolatileRegistersMap();
		BitsGrpInd = 0;
		BitGrpOfs = 0;
		RegDev = allRegsMap.get(RegName);
		if (RegDev == null) {
			return Result;
		}
		switch (CpuDbGetRegInfoType) {
		case 32:
			// A BitNum of 255 selects the whole register mask instead of one bit.
			if (BitNum == 255) {
				Result = RegDev.getRegisterMask();
			} else {
				if (BitNum >= RegDev.Width) {
					Result = "";
				} else {
					// The mask string holds the highest bit first, so bit BitNum sits at index
					// Width-BitNum-1; with Width 8, bit 0 is the last character.
					Result = String.valueOf(RegDev.getRegisterMask().charAt(
							RegDev.Width - BitNum - 1));
				}
			}
			break;
		case 64:
			if (BitNum == 255) {
				Result = RegDev.getAfterResetMask();
			} else {
				if (BitNum >= RegDev.Width) {
					Result = "";
				} else {
					Result = String.valueOf(RegDev.getAfterResetBit(BitNum));
				}
			}
			break;
		case 256:
			Result = String.valueOf(RegDev.Width);
			break;
		case 512:
			Result = String.valueOf(RegDev.getAddressWithBase());
			break;
		case 1024:
			Result = String.valueOf(RegDev.getAddressWithoutBase());
			break;
		case 2048:
			if (RegDev.getRegisterMask().indexOf("1") + 1 > 0
					|| RegDev.getRegisterMask().indexOf("V") + 1 > 0) {
				// 1, V
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[1]);
			} else {
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[0]);
			}
			break;
		case 4096:
			if (RegDev.getRegisterMask().indexOf("F") + 1 > 0
					|| RegDev.getRegisterMask().indexOf("E") + 1 > 0) {
				// F, E
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[1]);
			} else {
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[0]);
			}
			break;
		case 8192:
			// Sets each 'U' in the mask to 1 and every other character to 0, then reads it as
			// binary; for example "UU00" gives 1100, returned as "12".
			Result = new BigInteger(RegDev.getRegisterMask().replaceAll("[^U]", "0").replace("U", "1"), 2).toString();

			break;
		case 16384:
			// Keeps only the '1' characters of the usage mask as binary ones; for example "0110"
			// gives "6".
			Result = new BigInteger(RegDev.getUsageMask().replaceAll("[^1]", "0"), 2).toString();
			break;
		case 32768:
			// Sets each '0' in the usage mask to 1 and every other character to 0, then reads it
			// as binary; for example "0110" gives 1001, returned as "9".
			Result = new BigInteger(
					RegDev.getUsageMask().replaceAll("[^0]", "?").replace("0", "1").replace("?",
					"0"), 2).toString();
			break;
		default: // Bits & Groups only
			if (RegDev.BitsGroups != null) {
				int bitNameLen = Bit_Name.length();

				for (BitsGrpInd = 0; BitsGrpInd < RegDev.BitsGroups.count(); BitsGrpInd++) {
					TBitsGroup BG = (TBitsGroup) RegDev.BitsGroups.get(BitsGrpInd);
					if (CpuDbGetRegInfoType == 16) {
						// bitGrpNumLen = count of trailing digits of Bit_Name after the group name
						for (bitGrpNumLen = 0; bitGrpNumLen < bitNameLen; bitGrpNumLen++) {
							if (bitNameLen - bitGrpNumLen < BG.BGName.length())
								break;
							if ((bitGrpNumLen > 0) && !Character.isDigit(Bit_Name.charAt(bitNameLen - 1 - (bitGrpNumLen - 1))))
								break;

							if (bitNameLen - bitGrpNumLen == BG.BGName.length())
								if (Bit_Name.startsWith(BG.BGName)) {
									if (bitGrpNumLen <= 0) {
										Result = String.valueOf(BG.Offset);
									} else {
										BitGrpOfs = SysUtils.StrToInt(
												SYSTEM.Copy(Bit_Name, bitNameLen - (bitGrpNumLen - 1),
														bitNameLen));
										if (BitGrpOfs >= BG.Width)
											continue;
										Result = String.valueOf(BG.Offset +
												BitGrpOfs);
									}
									return Result;
								}

							// A single-bit group matches only its exact name, never a name with a
							// numeric suffix.
							if (BG.Width == 1)
								break;
						}
					} else
						if (BG.Offset == BitNum && BG.Width == 1) {
							if (CpuDbGetRegInfoType == 8) {
								Result = "1";
								break;
							}
							if ((CpuDbGetRegInfoType & 5) != 0) {
								Result = BG.BGName;
								break;
							} else {
								Result = String.valueOf(BG.Description);
							}
						} else if ((CpuDbGetRegInfoType & (4 + 8 + 128)) != 0
								&& BG.Offset == BitNum && BG.Width > 1) {
							if (CpuDbGetRegInfoType == 8) {
								Result = String.valueOf(BG.Width);
								break;
							}
							if (CpuDbGetRegInfoType == 4) {
								Result = BG.BGName;
								break;
							} else {
								DelphiSystem
										.Assert(CpuDbGetRegInfoType == 128,
												"TCpu.getRegisterBitsInfo, CpuDbGetRegInfoType = bitsHINT");
								Result = String.valueOf(BG.Description);
							}
						} else
							if ((CpuDbGetRegInfoType & (3)) != 0
									&& (BG.Width > 1) && BG.Offset <= BitNum
									&& (BG.Offset + BG.Width > BitNum)) {
								if (CpuDbGetRegInfoType == 1) {
									Result = BG.BGName + String
											.valueOf(BitNum - BG.Offset);
									break;
								} else {
									Result = BG.Description + ", bit " + String
											.valueOf(BitNum - BG.Offset);
									break;
								}
							}
				}
			}
		}
		return Result;
	}
}
