/*
 * Builds the autotest value lists for a timing item and trims its timing ranges to the configured
 * limits. The clock-source method makes strings of `clksrc_presc[mode]=value` parts joined by `;`.
 * The prescaler method makes `dev_presc[mode]=value;` strings, and
 * `setTestValues_getDevicePrescReqValue` reads one mode's number back out of such a string. The
 * autotest mode fields choose which values are generated. `Autotest_LoLimit` and
 * `Autotest_HiLimit` bound the ranges in `setTestValues_limitTimingVariants`, after conversion to
 * system ticks by the target CPU.
 */
package com.lorridor.core.inspector.items;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TTmngItem extends TStrgPrev {
	public TTotalTiming FTotalTmg;
	public Tmg_Items.TAutotestModeClockSources AutotestMode_ClockSources = Tmg_Items.TAutotestModeClockSources.amcsAUTO;

	public Tmg_Items.TAutotestModePrescalers AutotestMode_Prescalers = Tmg_Items.TAutotestModePrescalers.ampAUTO;

	/**
	 * Divisor for the prescaler sampling step, so it must be nonzero whenever more than one
	 * prescaler value is given.
	 */
	public int Autotest_MaxPrescalers;

	public TTimingRec Autotest_LoLimit;

	public TTimingRec Autotest_HiLimit;

	/**
	 * Fills `ClkSrcValues_InSpeedModes`, which must start empty, with one string per test
	 * combination, walking enabled speed modes in enum order from `speedHIGH` to `speedSLOW`.
	 */
	public void setTestValues_prepareClkSrcSpeedModeTestValues(
			TTmng_SetTestValues_Info Info, String ClkSrcPrescName,
			TStringList ClkSrcValues, TStringList ClkSrcValues_InSpeedModes) {
		int TmpInd = 0, ClkSrcInd = 0;
		StringBuffer SM_Value = new StringBuffer(), CurInSpdModeStr = new StringBuffer(), CurClkSrcVal = new StringBuffer();
		boolean WriteOncePrescaler = false, FirstEnabledSpeedMode = false;
		TCpu MainCpu = null;
		DelphiSystem.Assert(ClkSrcValues_InSpeedModes.count() == 0,
				"prepareClkSrcSpeedModeTestValues: ClkSrcValues_InSpeedModes.Count = 0");
		FirstEnabledSpeedMode = true;
		if (ClkSrcPrescName.length() != 0) {
			MainCpu = CpuComponents.getTgtCpuFromItem(this);
			WriteOncePrescaler = MainCpu
					.isWriteOncePrescaler(ClkSrcPrescName.toString());
			for (PEtypes.TSpeedModeEx Speed : EnumSet.range(
					PEtypes.TSpeedModeEx.speedHIGH,
					PEtypes.TSpeedModeEx.speedSLOW)) {
				if (Info.SpeedEn[Speed.ordinal()]) {
					SM_Value.setLength(0);
					SM_Value.append("clksrc_presc[");
					SM_Value.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]);
					SM_Value.append("]=");
					switch (AutotestMode_ClockSources) {
					case amcsCOMBINATIONS:
						break;
					// Builds the full product of values over the enabled modes: with values [a,b]
					// and two modes M1, M2, the first mode gives [M1=a, M1=b] and the second turns
					// each entry into two, for four in all (values^modes).
					case amcsTEST_ALL:
						if (!WriteOncePrescaler) {
							// --create each item for each in-ClkSrc till the
							// end
							// TODO: check this, it can create too much
							// test values
							if (!FirstEnabledSpeedMode) {
								// Later modes first get a `;` separator appended to every entry;
								// the first mode instead seeds the list with one empty string to
								// expand.
								for (TmpInd = ClkSrcValues_InSpeedModes
										.count() - 1; TmpInd >= 0; TmpInd--) {
									CurInSpdModeStr.setLength(0);
									CurInSpdModeStr
											.append(ClkSrcValues_InSpeedModes
													.get(TmpInd));
									ClkSrcValues_InSpeedModes
											.put(TmpInd,
													new StringBuffer()
															.append(CurInSpdModeStr)
															.append(';')
															.toString());
								}
							} else {
								ClkSrcValues_InSpeedModes.add("");
							}
							// Runs backwards so entries appended during the pass are not expanded
							// again; value index 0 overwrites the entry in place and the others
							// are appended.
							for (TmpInd = ClkSrcValues_InSpeedModes.count() - 1; TmpInd >= 0; TmpInd--) {
								CurInSpdModeStr.setLength(0);
								CurInSpdModeStr
										.append(ClkSrcValues_InSpeedModes
												.get(TmpInd));
								for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
									CurClkSrcVal.setLength(0);
									CurClkSrcVal.append(ClkSrcValues
											.get(ClkSrcInd));
									if (ClkSrcInd == 0) {
										ClkSrcValues_InSpeedModes
												.put(TmpInd,
														new StringBuffer()
																.append(CurInSpdModeStr)
																.append(
																		SM_Value)
																.append(
																		CurClkSrcVal)
																.toString());
									} else {
										ClkSrcValues_InSpeedModes
												.add(new StringBuffer()
														.append(CurInSpdModeStr)
														.append(SM_Value)
														.append(
																CurClkSrcVal)
														.toString());
									}
								}
							}
						}
						break;
					// Any other mode, `amcsAUTO` included, fails the assertion, so a non-empty
					// prescaler name with an enabled mode needs `amcsCOMBINATIONS` or
					// `amcsTEST_ALL`.
					default:
						DelphiSystem.Assert(false,
								"prepareClkSrcSpeedModeTestValues: false");
						break;
					}

					// Cleared only after an enabled mode, so disabled modes before the first
					// enabled one don't cause a leading `;`.
					FirstEnabledSpeedMode = false;
				}
			}
			// Do combinations:
			if (AutotestMode_ClockSources == Tmg_Items.TAutotestModeClockSources.amcsCOMBINATIONS
					|| (WriteOncePrescaler && (AutotestMode_ClockSources == Tmg_Items.TAutotestModeClockSources.amcsTEST_ALL))) {
				// Rows: one entry per clock-source value, in reverse list order, that sets every
				// enabled mode to that same value. A write-once prescaler in `amcsTEST_ALL` gets
				// only these rows and no product.
				for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
					// row of in-ClkSrcs
					SM_Value.setLength(0);
					CurClkSrcVal.setLength(0);
					CurClkSrcVal.append(ClkSrcValues.get(ClkSrcInd));
					for (PEtypes.TSpeedModeEx Speed : EnumSet.range(
							PEtypes.TSpeedModeEx.speedHIGH,
							PEtypes.TSpeedModeEx.speedSLOW)) {
						if (Info.SpeedEn[Speed.ordinal()]) {
							if (SM_Value.length() != 0)
								SM_Value.append(';');
							SM_Value.append("clksrc_presc[");
							SM_Value.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]);
							SM_Value.append("]=");
							SM_Value.append(CurClkSrcVal);
						}
					}
					ClkSrcValues_InSpeedModes.add(SM_Value.toString());
				}
				// Do diagonals
				if (Info.NumSpeedEn > 1 && !WriteOncePrescaler) {
					// Diagonals give each mode a different value, at index (`ClkSrcInd` + ordinal)
					// mod count: with 3 values, `ClkSrcInd` 2 and modes of ordinals 0 and 1, the
					// indices are 2 and 0.
					for (ClkSrcInd = ClkSrcValues.count() - 1; ClkSrcInd >= 0; ClkSrcInd--) {
						// diagonal of in-ClkSrcs
						SM_Value.setLength(0);
						for (PEtypes.TSpeedModeEx Speed : EnumSet.range(
								PEtypes.TSpeedModeEx.speedHIGH,
								PEtypes.TSpeedModeEx.speedSLOW)) {
							if (Info.SpeedEn[Speed.ordinal()]) {
								if (SM_Value.length() != 0)
									SM_Value.append(';');
								CurClkSrcVal.setLength(0);
								CurClkSrcVal.append(ClkSrcValues
										.get((ClkSrcInd + Speed.ordinal())
												% ClkSrcValues.count()));
								SM_Value.append("clksrc_presc[");
								SM_Value.append(Cmpnts.SPEED_MODE_NAME[Speed
										.ordinal()]);
								SM_Value.append("]=");
								SM_Value.append(CurClkSrcVal);
							}
						}
						ClkSrcValues_InSpeedModes.add(SM_Value.toString());
					}
				}
			}
		} else {
			// Without a prescaler name the values are copied through unchanged, with no mode keys.
			ClkSrcValues_InSpeedModes.assign(ClkSrcValues);
		}
	}

	/**
	 * Replaces the output list. One value or none gives a single empty string, which the parser
	 * maps to the `FTotalTmg` default; more values are sampled along diagonals.
	 */
	public void setTestValues_preparePrescSpeedModeTestValues(
			TTmng_SetTestValues_Info Info, TStringList PrescValues,
			TStringList PrescValues_InSpeedModes) {
		int PInd = 0;
		int SkipP = 0;
		StringBuffer P_Value = new StringBuffer(), CurPrescValue = new StringBuffer();
		PrescValues_InSpeedModes.clear();
		// The sampling step is larger when several modes are enabled: 10 values with
		// `Autotest_MaxPrescalers` 4 give step 10/4=2 for one mode and 30/4=7 for several.
		if (PrescValues.count() > 1) {
			DelphiSystem.Assert(AutotestMode_Prescalers == Tmg_Items.TAutotestModePrescalers.ampTEST_ALL,
					"preparePrescSpeedModeTestValues: AutotestMode_Prescalers = ampTEST_ALL");
			// skip some prescalers
			if (Info.NumSpeedEn > 1)
				SkipP = Utils_Convert.maxI(1, (3 * PrescValues.count())
						/ (Autotest_MaxPrescalers));
			else
				SkipP = Utils_Convert.maxI(1, PrescValues.count()
						/ Autotest_MaxPrescalers);
			// First diagonal of presc values
			for (PInd = PrescValues.count() - 1; PInd >= 0;) {
				P_Value.setLength(0);
				CurPrescValue.setLength(0);
				CurPrescValue.append(PrescValues.get(PInd));
				for (PEtypes.TSpeedModeEx Speed : EnumSet.range(
						PEtypes.TSpeedModeEx.speedHIGH,
						PEtypes.TSpeedModeEx.speedSLOW)) {
					if (Info.SpeedEn[Speed.ordinal()]) {
						P_Value.append("dev_presc[");
						P_Value.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]);
						P_Value.append("]=");
						P_Value.append(CurPrescValue);
						P_Value.append(';');
					}
				}
				PrescValues_InSpeedModes.add(P_Value.toString());
				// Clamping to 0 makes index 0 always sampled: step 2 from index 9 visits 9, 7, 5,
				// 3, 1, 0, and step 7 visits 9, 2, 0.
				if ((PInd > 0) && (PInd <= SkipP))
					PInd = 0;
				else
					PInd = PInd - SkipP;
			}
			// Second diagonal of presc values
			if (Info.NumSpeedEn > 1) {
				// Second diagonal, offset from the first, where mode ordinal o reads index (`PInd`
				// + 2 − o) mod count. With 10 values and max 4, the step is 28/8=3 and `PInd` runs
				// 7, 4, 1, 0, giving indices 9 and 8 first for ordinals 0 and 1.
				SkipP = Utils_Convert.maxI(1, (3 * PrescValues.count() - 2)
						/ (2 * Autotest_MaxPrescalers));
				if (PrescValues.count() > 2)
					PInd = PrescValues.count() - 1 - 2;
				else
					PInd = PrescValues.count() - 1;
				while (PInd >= 0) {
					P_Value.setLength(0);
					for (PEtypes.TSpeedModeEx Speed : EnumSet.range(
							PEtypes.TSpeedModeEx.speedHIGH,
							PEtypes.TSpeedModeEx.speedSLOW)) {
						if (Info.SpeedEn[Speed.ordinal()]) {
							CurPrescValue.setLength(0);
							CurPrescValue.append(PrescValues
									.get(((PInd + 2 - Speed.ordinal()) % PrescValues
											.count())));
							P_Value.append("dev_presc[");
							P_Value.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]);
							P_Value.append("]=");
							P_Value.append(CurPrescValue);
							P_Value.append(';');
						}
					}
					PrescValues_InSpeedModes.add(P_Value.toString());
					if ((PInd > 0) && (PInd <= SkipP))
						PInd = 0;
					else
						PInd = PInd - SkipP;
				}
			}
			// Leading marker entry, which `setTestValues_getDevicePrescReqValue` turns into −1.
			PrescValues_InSpeedModes.insert(0, "autoselect_for_list"
					.toString());
		} else {
			PrescValues_InSpeedModes.add("");
		}
	}

	/**
	 * Returns the requested device prescaler for one mode. An empty string uses `FTotalTmg`, while
	 * the marker or a missing key gives −1.
	 */
	public long setTestValues_getDevicePrescReqValue(String PrescTestValue,
			PEtypes.TSpeedModeEx Speed) {
		long Result = 0;
		int ValuePos = 0, ValueEnd = 0;
		if (PrescTestValue.length() == 0)
			Result = getDevicePrescReqValue(FTotalTmg, Speed);
		else if ("autoselect_for_list".contentEquals(PrescTestValue))
			Result = -1;
		else {
			// `SYSTEM.Pos` is 1-based, so 0 means the key is absent.
			ValuePos = SYSTEM.Pos(new StringBuffer("dev_presc[")
					.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]).toString(),
					new StringBuffer().append(PrescTestValue));
			if (ValuePos <= 0)
				Result = -1;
			else {
				// Moves past the key and `]`, then past any `:` or `=`. For `dev_presc[X]=8;` with
				// mode name X, `Pos` is 1, this gives 13, and the `=` at 1-based position 13 moves
				// it to 14, the `8`.
				ValuePos = ValuePos + "dev_presc[".length()
						+ Cmpnts.SPEED_MODE_NAME[Speed.ordinal()].length() + 1;
				// skip separators between the key and the value
				while ((ValuePos <= PrescTestValue.length())
						&& ((PrescTestValue.charAt(ValuePos - 1)) == ':' || (PrescTestValue
								.charAt(ValuePos - 1) == '=')))
					ValuePos++;
				// Position of `;` relative to the value start, 1-based, so `ValueEnd-1` is the
				// value length: `8;` gives 2 and copies one character. With no `;` it falls back
				// to the string length plus one.
				ValueEnd = 1 + SYSTEM.Copy(
						new StringBuffer().append(PrescTestValue), ValuePos,
						PrescTestValue.length()).indexOf(";");
				if (ValueEnd <= 0)
					ValueEnd = PrescTestValue.length() + 1;
				Result = SysUtils.StrToInt(SYSTEM.Copy(
						new StringBuffer().append(PrescTestValue), ValuePos,
						ValueEnd-1).toString());
			}
		}
		return Result;
	}

	/**
	 * Drops ranges entirely outside the limits and pulls the others inside by whole steps. The
	 * limits are widened by 1e-11 to absorb rounding in the tick conversion.
	 */
	public void setTestValues_limitTimingVariants(TPBoundariesArray Arr) {
		long Divi = 0;
		TBoundaries Bound = new TBoundaries();
		if (Arr == null)
			return;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		double LoLimit = MainCpu.getTimingInSysTicks(Autotest_LoLimit.Value,
				Autotest_LoLimit.Source)
				- 1e-11;
		double HiLimit = MainCpu.getTimingInSysTicks(Autotest_HiLimit.Value,
				Autotest_HiLimit.Source)
				+ 1e-11;
		if (LoLimit > HiLimit) {
			throw ExceptionDelphi
					.Create("Invalid autotest timing limits: lo-limit>hi-limit");
		}
		// `Cnt` counts the original entries, and `BoundInd` advances only when an entry is kept,
		// so after a delete the same index is examined again.
		for (int BoundInd = 1, Cnt = Arr.NumOfValues; Cnt > 0; Cnt--) {
			// Works on a copy and writes it back only if the clipped range is still non-empty.
			Bound._copy(Arr.Values.a[BoundInd]);
			if ((Bound.From > HiLimit) || (Bound.Till < LoLimit)) {
				Arr.Values.Delete(BoundInd);
				Arr.NumOfValues--;
			} else {
				// Raises `From` in whole steps so it stays on the step grid: From 10, Step 4, Lo
				// 17 gives trunc(7/4)=1, so 14; then trunc(3/4)=0 is forced to 1, so 18.
				while (Bound.From < LoLimit) {
					Divi = SYSTEM.Trunc((LoLimit - Bound.From)
							/ Bound.Step);
					if (Divi == 0)
						Divi++;
					Bound.From += Divi * Bound.Step;
				}
				// Mirror of the loop above, lowering `Till` in whole steps until it is at or below
				// `HiLimit`.
				while (Bound.Till > HiLimit) {
					Divi = SYSTEM.Trunc((Bound.Till - HiLimit)
							/ Bound.Step);
					if (Divi == 0)
						Divi++;
					Bound.Till -= Divi * Bound.Step;
				}
				// Clipping can push `From` past `Till` when no grid point lies inside the limits,
				// and then the range is removed; 1e-12 tolerates rounding.
				if (Bound.From > Bound.Till + 1e-12) {
					Arr.Values.Delete(BoundInd);
					Arr.NumOfValues--;
				} else {
					Arr.Values.a[BoundInd]._copy(Bound);
					BoundInd++;
				}
			}
		}

	}
}
