package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.componentautotest.AutoTestTimingItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Inspector item holding a timing value. setTestValues builds autotest values across clock-source
 * prescalers, device prescalers and speed modes.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {
	protected TTotalTiming FTotalTmg;
	protected TTimingDefinitions[] FTimingDef;

	public boolean FEditPrescalerInTimingEditor;

	public TPrphItem FPeriphery;
	protected TPrscItem FPrescalerValue;

	private AutoTestTimingItemData autoTestTimingData;

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo;

	public String setTestValues(boolean AllPossible) {
		StringBuilder clkPrefixBuilder = new StringBuilder();
		String Result = "";
		TPBoundariesArray InterVrnts = null;
		TPBoundariesArray[] VrntsArr = new TPBoundariesArray[Types.TSpeedMode.numIndexedSpeedModes()];
		StringBuffer ErrStr = new StringBuffer();
		Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
		TCpu MainCpu = null;
		boolean TestingSpeedModes = false;
		boolean GenRtsListOnly = false;
		boolean autoSelect = false;
		TCompnt Bean = null;
		int TmgPokusNo = 0;
		int ClkSrcInd = 0;
		int PrscInd = 0;
		int SpeedInd = 0;
		int TmpInd = 0;
		String ClkSrcPrescName = "";
		TStringList ClkSrcValues;
		TStringList ClkSrcValues_InSpeedModes;
		TStringList PrescValues_InSpeedModes = null;
		TStringList PrescValues = null;
		String WasSetClockSource = "";
		String ClkSrcPrefix4TestValue = "";
		String FirstValStr = "";
		Types.TSpeedMode WasSpeed = null;
		long ReqPresc = 0;
		String CurPrsc = "";
		TPBoundariesArray TmpArr;
		TTmng_SetTestValues_Info Info = null;

		// An empty precision falls back to the item default.
		if (autoTestTimingData.precision.isEmpty()) {
			autoTestTimingData.precision = getDefaultAutotestPrecision();
		}

		// The old test values are cleared before the mask check, so an excluded item ends up with
		// none.
		if (AllPossible) {
			autoTestData.testValues.clear();
		}

		// Any of the bits in 0x91 excludes this item from timing test values, and the result is an
		// empty string.
		if ((getItemTestModeMask() & 0x91) != 0) {
			return (Result);
		}

		Info = new TTmng_SetTestValues_Info();
		Info.AnyValue = false;

		if (autoTestTimingData.clockSourcesMode != AutoTestTimingItemData.TAutotestModeClockSources.amcsAUTO) {
			SYSTEM_PBOOLEAN autoSelectRef = new SYSTEM_PBOOLEAN(autoSelect);
			String prescalerName = getClockSourcePrescalerName(autoSelectRef);
			autoSelect = autoSelectRef.val;
			ClkSrcPrescName = prescalerName;
			if (ClkSrcPrescName.length() != 0) {
				ClkSrcValues = getClockSourcePrescalerItems();
				if (ClkSrcValues != null) {
					FirstValStr = ClkSrcValues.get(0);
					// A leading "Auto select" is dropped so that only explicit clock-source values
					// are enumerated.
					if ("Auto select".equals(FirstValStr)) {
						ClkSrcValues.delete(0);
					}
				}
			} else {
				ClkSrcValues = null;
			}
		} else {
			ClkSrcPrescName = "";
			ClkSrcValues = null;
		}

		if (ClkSrcValues == null) {
			ClkSrcValues = new TStringList();
		}
		// An empty list gets "Auto select", so the clock-source loop still runs once.
		if (ClkSrcValues.count() == 0) {
			ClkSrcValues.add("Auto select");
		}

		ClkSrcValues_InSpeedModes = new TStringList();
		PrescValues_InSpeedModes = new TStringList();

		try {
			MainCpu = CpuComponents.getTgtCpuFromItem(this);
			Bean = Beans.getBeanFromItem(this);
			// Without a periphery or target CPU, nothing is generated and the result is the empty
			// ResultVal.
			if (FPeriphery != null && MainCpu != null) {
				if ((this.getTimingType() == Types.TTimingType.values()[0])
						|| (this.getTimingType() == Types.TTimingType.values()[1])) {
					Access = TAnyDevice.CPU_DEVICES_Serial;
				} else if (this.getTimingType() == Types.TTimingType.values()[4]) {
					Access = TAnyDevice.CPU_DEVICES_TimerCapture;
				} else if ((Types.TTimingType.tmgCOMPARE_VALUE.ordinal() <= this.getTimingType().ordinal())
						&& (this.getTimingType().ordinal() <= Types.TTimingType.tmgCMPVAL_full.ordinal())) {
					Access = TAnyDevice.CPU_DEVICES_TimerCompare;
				} else if ((this.getTimingType() == Types.TTimingType.values()[10])
						|| (this.getTimingType() == Types.TTimingType.values()[11])
						|| (this.getTimingType() == Types.TTimingType.values()[12])
						|| (this.getTimingType() == Types.TTimingType.values()[13])) {
					Access = TAnyDevice.EMPTY_DEVICE;
				} else if ((this.getTimingType() == Types.TTimingType.values()[2])
						|| (this.getTimingType() == Types.TTimingType.values()[3])
						|| (this.getTimingType() == Types.TTimingType.values()[14])) {
					Access = TAnyDevice.CPU_DEVICES_TimerCounter;
				} else {
					switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo()[FTotalTmg.TimingInfo.ordinal()]) {

					case 2:
						if (FPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period)) {
							Access = TAnyDevice.CPU_DEVICES_TimerCompare;
						} else {
							Access = TAnyDevice.CPU_DEVICES_PWM;
						}
						break;
					case 3:
						Access = TAnyDevice.CPU_DEVICES_TimerCompare;
						break;
					case 4:
						Access = TAnyDevice.CPU_DEVICES_ADconverterPrescaler;
						break;

					default:
						Access = TAnyDevice.intersect(FPeriphery.getPrphAccess(),
								TAnyDevice.CPU_DEVICES_TimerCompare_TimerFree);
						// A periphery with no timer-compare or free-running access gets the
						// free-running set only if the peripheral can be shared. Otherwise "0
						// ticks" is the sole result.
						if (Access.isEmpty()) {
							if (!MainCpu.isShareable(FPeriphery.getSelPeripheral())) {
								setTestValues_regTime_None(Info, "0 ticks");
								return (Info.ResultVal.toString());
							} else {
								Access = TAnyDevice.CPU_DEVICES_TimerFree;
							}
						}

						break;
					}
				}

				WasSpeed = Hw_Items.getCurSpeedMode(this);

				Info.NumSpeedEn = 0;

				for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
					Info.SpeedEn[Speed.ordinal()] = Bean.isSpeedEnabled(Speed);
					if (Info.SpeedEn[Speed.ordinal()]) {
						Info.NumSpeedEn++;
						if (ClkSrcPrescName.length() != 0) {

							if (!"Auto select".equals(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC
									.ordinal()][Speed.ordinal()])
									&& (ClkSrcValues.indexOf(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC
											.ordinal()][Speed.ordinal()]) < 0)) {
								// A stored clock source that is neither "Auto select" nor in the
								// list is saved as "Auto select". That way the restore at the end
								// never writes a value the list lacks.
								WasSetClockSource = WasSetClockSource + "clksrc_presc["
										+ Speed.getIndexedName() + "]=" + "Auto select" + ";";
							} else {
								WasSetClockSource = WasSetClockSource + "clksrc_presc["
										+ Speed.getIndexedName() + "]="
										+ FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC
												.ordinal()][Speed.ordinal()]
										+ ";";
							}
						}
					}
				}
				setTestValues_prepareClkSrcSpeedModeTestValues(Info, ClkSrcPrescName, ClkSrcValues,
						ClkSrcValues_InSpeedModes);

				if (autoTestTimingData.prescalersMode != AutoTestTimingItemData.TAutotestModePrescalers.ampAUTO) {
					if (FPrescalerValue != null) {
						PrescValues = FPrescalerValue.getItems(null);
						// "Auto select" is removed only when other entries remain, so a
						// single-entry list keeps it.
						if (PrescValues.count() > 1) {
							FirstValStr = PrescValues.get(0);
							if ("Auto select".contentEquals(FirstValStr)) {
								PrescValues.delete(0);
							}
						}
					} else {
						if (FEditPrescalerInTimingEditor) {
							PrescValues = getDevicePrescalerItems();
						} else {
							PrescValues = null;
						}
					}
				} else {
					PrescValues = null;
				}

				// An empty prescaler list means the inner loop relies only on what
				// setTestValues_preparePrescSpeedModeTestValues puts into
				// PrescValues_InSpeedModes.
				if (PrescValues == null) {
					PrescValues = new TStringList();
				}

				setTestValues_preparePrescSpeedModeTestValues(Info, PrescValues, PrescValues_InSpeedModes);

				// Both loops walk their lists from the last entry to the first.
				for (ClkSrcInd = ClkSrcValues_InSpeedModes.count()
						- 1; ClkSrcInd >= 0; ClkSrcInd--)
				{
					if (ClkSrcPrescName.length() != 0) {
						ClkSrcPrefix4TestValue = ClkSrcValues_InSpeedModes.get(ClkSrcInd);
						test_setClockSource(ClkSrcPrescName, ClkSrcPrefix4TestValue);
						// The chosen clock-source entry is already applied through
						// test_setClockSource, so the test value records "Auto select;" rather
						// than the entry itself.
						ClkSrcPrefix4TestValue = "Auto select;";
					} else {
						ClkSrcPrefix4TestValue = "";
					}

					for (PrscInd = PrescValues_InSpeedModes.count() - 1; PrscInd >= 0; PrscInd--) {
						CurPrsc = PrescValues_InSpeedModes.get(PrscInd);
						// This marker yields only list-type values. The prefix sets dev_presc to
						// "Auto select" for every enabled speed mode, and GenRtsListOnly skips the
						// none and limits generators.
						if ("autoselect_for_list".contentEquals(CurPrsc)) {
							GenRtsListOnly = true;
							Info.ClkSrcAndPrescPrefix4TestValue.setLength(0);
							Info.ClkSrcAndPrescPrefix4TestValue.append(ClkSrcPrefix4TestValue);
							for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
								if (Info.SpeedEn[Speed.ordinal()]) {
									Info.ClkSrcAndPrescPrefix4TestValue.append("dev_presc[")
											.append(Speed.getIndexedName()).append("]=")
											.append("Auto select").append(";");
								}
							}
						} else {
							GenRtsListOnly = false;
							clkPrefixBuilder.setLength(0);
							clkPrefixBuilder.append(ClkSrcPrefix4TestValue);
							clkPrefixBuilder.append(CurPrsc);
							Info.ClkSrcAndPrescPrefix4TestValue.setLength(0);
							Info.ClkSrcAndPrescPrefix4TestValue.append(clkPrefixBuilder);
						}

						// Test values started--------------------------
						if (autoTestTimingData.timingUserTestValues != null) {
							// A user list of test values replaces generated variants. It must be
							// non-empty when present.
							DelphiSystem.Assert(autoTestTimingData.timingUserTestValues.count() > 0,
									"limitTimingVariants: Autotest_UserListOfTestValues.Count > 0");
							for (TmpInd = 0; TmpInd <= autoTestTimingData.timingUserTestValues.count()
									- 1; TmpInd++) {
								setTestValues_addValue4Test(Info,
										autoTestTimingData.timingUserTestValues.get(TmpInd));
							}
						} else {

							TestingSpeedModes = false;
							for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
								VrntsArr[Speed.ordinal()] = null;
							}
							TmgPokusNo = 0;
							// Each timing attempt adds its variants to the per-speed-mode array
							// through joinBoundariesArray. Calling startTimingAttempt with -1
							// afterwards ends the sequence.
							while (MainCpu.startTimingAttempt(TmgPokusNo)) {
								for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
									// Speed modes are tested separately only when more than one is
									// enabled and the speed-mode property's test mask has none of
									// the bits in 0x31.
									if ((Bean.getSpeedModeProperty(Speed) != null) && (Info.NumSpeedEn > 1)
											&& ((Bean.getSpeedModeProperty(Speed).getItemTestModeMask()
													& 0x31) == 0)) {
										TestingSpeedModes = true;
									}
									if (MainCpu.getSpeedModeEnabled(Speed, false)) {
										getCurrentReqLimitations(FTimingDef[Speed.ordinal()]);
										// For period timing types, a positive MinCounterTicks
										// raises the minimum count. It never lowers it.
										if ((((this.getTimingType() == Types.TTimingType.tmgPERIOD)
												|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_INCL0)
												|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST)
												|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0)
												|| (this.getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD)))
												&& (FTotalTmg.MinCounterTicks > 0)
												&& (FTotalTmg.MinCounterTicks > FTimingDef[Speed
														.ordinal()].MinCount)) {
											FTimingDef[Speed.ordinal()].MinCount = FTotalTmg.MinCounterTicks;
										}

										ReqPresc = setTestValues_getDevicePrescReqValue(
												PrescValues_InSpeedModes.get(PrscInd), Speed);

										FTimingDef[Speed.ordinal()].Prescaler = ReqPresc;
										MainCpu.setSpeedMode(Speed);

										TmpArr = MainCpu.get_TimingVariants(this,
												FPeriphery.getSelPeripheral(),
												FTimingDef[Speed.ordinal()].MinCount,
												FTimingDef[Speed.ordinal()].MaxCount, Access, (int) ReqPresc,
												ErrStr);
										if (autoTestTimingData.useLimits) {
											setTestValues_limitTimingVariants(TmpArr);
										}
										VrntsArr[Speed.ordinal()] = ModelBnd
												.joinBoundariesArray(VrntsArr[Speed.ordinal()], TmpArr);

										// The tick factor per speed mode is prescToTicks times
										// getTimeDivisor. Disabled speed modes get null variants
										// and a factor of 1.0.
										Info.ClkArr[Speed.ordinal()] = MainCpu.prescToTicks()
												* getTimeDivisor();
									} else {
										VrntsArr[Speed.ordinal()] = null;
										Info.ClkArr[Speed.ordinal()] = 1.0;
									}
								}
								TmgPokusNo++;
							}
							MainCpu.startTimingAttempt(-1);

							InterVrnts = Timing.vrntsIntersection(VrntsArr, Info.ClkArr);
							try {
								Info.AVrnts = null;

								// the first pass uses the intersection of all speed modes
								for (SpeedInd = Types.TSpeedMode.first().ordinal()
										- 1; SpeedInd <= Types.TSpeedMode.lastIndexed().ordinal(); SpeedInd++) {
									if (SpeedInd < Types.TSpeedMode.first().ordinal()) {
										Info.AVrnts = InterVrnts;
									} else {
										if (TestingSpeedModes
												&& ((InterVrnts == null) || (InterVrnts.NumOfValues <= 32))) {
											Info.AVrnts = VrntsArr[SpeedInd];
										} else {
											continue;
										}
									}
									if (Info.AVrnts != null) {
										if (!GenRtsListOnly
												&& ((autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaNONE)
														|| (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL))) {
											setTestValues_genTestValues_NoneList(Info,
													autoTestTimingData.maxValues, true);

											// Without AllPossible, the first non-empty result is
											// returned at once.
											if ((AllPossible == false) && (Info.ResultVal.length() != 0)) {
												return Info.ResultVal.toString();
											}
										}

										if (((autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIST)
												|| (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL))
												&& ((this.getTimingType() == Types.TTimingType.tmgBAUD_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0)
														|| (this.getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT)
														|| (this.getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST)
														|| (this.getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0))) {
											setTestValues_genTestValues_NoneList(Info,
													autoTestTimingData.listValues, false);
											setTestValues_addTime_List(Info);
										}

										if (!GenRtsListOnly
												&& ((autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIMITS)
														|| (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL))
												&& ((this.getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD))) {
											setTestValues_genTestValues_Limits(Info);
										}
									}
								}
							} finally {
								for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
									ModelBnd.freeBoundariesArray(VrntsArr[Speed.ordinal()]);
									VrntsArr[Speed.ordinal()] = null;
								}
								ModelBnd.freeBoundariesArray(InterVrnts);
								InterVrnts = null;
							}
						}
						// Test values ended--------------------------
						if ((!Info.AnyValue) && (autoTestTimingData.useXticks)) {
							setTestValues_regTime_None(Info, "X ticks");
						}
						Info.AnyValue = false;
					}
				}
				// Guarantees at least one test value.
				if (autoTestData.testValues.count() == 0) {
					setTestValues_regTime_None(Info, "X ticks");
				}
				if (ClkSrcPrescName.length() != 0) {
					// Restores the per-speed-mode clock sources saved in WasSetClockSource, in the
					// form "clksrc_presc[name]=value;".
					test_setClockSource(ClkSrcPrescName, WasSetClockSource);
				}
				// Restores the speed mode that was active before the speed modes were switched for
				// variant computation.
				MainCpu.setSpeedMode(WasSpeed);
			}
			// Read before the finally block destroys Info.
			Result = String.valueOf(Info.ResultVal);
		} finally {
			// Frees Info and all four lists on every exit, including the early returns.
			Info.Destroy();
			if (ClkSrcValues != null) {
				ClkSrcValues.Destroy();
			}
			if (ClkSrcValues_InSpeedModes != null) {
				ClkSrcValues_InSpeedModes.Destroy();
			}
			if (PrescValues != null) {
				PrescValues.Destroy();
			}
			if (PrescValues_InSpeedModes != null) {
				PrescValues_InSpeedModes.Destroy();
			}
		}
		return (Result);
	}
}
