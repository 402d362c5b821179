/*
 * Translates a user-entered total timing (TTotalTiming) into a TTimingDefinitions record for a
 * bean in the current speed mode, reporting success, error or skip through a TTmngStts value.
 * do_decodeTotalTiming first applies request limits, minimum counts and prescaler, then picks a
 * Kind code and a decode strategy from the timing type, runtime setting, timing info and the timer
 * attribute bytes of the linked periphery. It then parses the init, limit or list texts into
 * TTimingRec records and feeds each one to doDecodeTime together with a precision record. The
 * cached tables below turn enum ordinals into the case numbers the switches use.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TTmngItem extends TStrgPrev {

	/**
	 * Fallback owner item: when this item has no periphery of its own, the value case uses FMain's
	 * periphery to fetch timer attributes.
	 */
	public TTmngItem FMain;

	/**
	 * Copied into ATmgDef.OverClock before the Kind is chosen, so every decoded definition carries
	 * this item's overclock flag.
	 */
	public boolean FOverclocked;

	/**
	 * Its text names the timer whose attribute bytes MainCpu.getTimerAttr returns; a TCfpiItem
	 * here can also supply the MaxCount for compare-value timings.
	 */
	public TPrphItem FPeriphery;

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo;

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo() {
		// Case numbers follow the declaration order of TTimingInfo: each constant maps to its ordinal + 1.
		if ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo == null) {
			int[] table = new int[Cmpnts.TTimingInfo.values().length];
			for (Cmpnts.TTimingInfo value : Cmpnts.TTimingInfo.values()) table[value.ordinal()] = value.ordinal() + 1;
			$SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo = table;
		}
		return $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo;
	}

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TRuntimeSetting;

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TRuntimeSetting() {
		// Case numbers follow the declaration order of TRuntimeSetting: each constant maps to its ordinal + 1.
		if ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TRuntimeSetting == null) {
			int[] table = new int[Cmpnts.TRuntimeSetting.values().length];
			for (Cmpnts.TRuntimeSetting value : Cmpnts.TRuntimeSetting.values()) table[value.ordinal()] = value.ordinal() + 1;
			$SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TRuntimeSetting = table;
		}
		return $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TRuntimeSetting;
	}

	private static int[] $SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType;

	private static int[] $SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType() {
		// Case numbers follow the declaration order of TUnitType: each constant maps to its ordinal + 1.
		if ($SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType == null) {
			int[] table = new int[Timing.TUnitType.values().length];
			for (Timing.TUnitType value : Timing.TUnitType.values()) table[value.ordinal()] = value.ordinal() + 1;
			$SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType = table;
		}
		return $SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType;
	}

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType;

	private static int[] $SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TDecode;

	private static int[] $SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TDecode() {
		// Case numbers follow the declaration order of TDecode: each constant maps to its ordinal + 1.
		if ($SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TDecode == null) {
			int[] table = new int[Tmg_Items.TDecode.values().length];
			for (Tmg_Items.TDecode value : Tmg_Items.TDecode.values()) table[value.ordinal()] = value.ordinal() + 1;
			$SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TDecode = table;
		}
		return $SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TDecode;
	}

	/**
	 * Returns tsSET on success and tsTMG_ERR when any text fails to parse or decode, or when
	 * interval checks fail; those last checks also write a message into ErrMsg. Unknown enum cases
	 * and unsupported periphery access throw instead. The three TTimingRec records are destroyed
	 * in the finally block on every exit path, including the early error returns. PrecRec and
	 * PrecHigh both point their MainClock at TimeRec, so their values are read relative to the
	 * record currently being decoded.
	 */
	public Tmg_Items.TTmngStts do_decodeTotalTiming(TTimingDefinitions ATmgDef,
			TTotalTiming TotalTmg, StringBuffer ErrMsg) {
		Tmg_Items.TTmngStts Result = null;
		// Holds the 32 timer attribute bytes copied from the periphery; the Kind choice below
		// tests bits of it.
		byte[] Access = new byte[32];
		int Ind = 0;
		int ForInd = 0;
		double Ex = 0.0;
		boolean OK = false;

		TPE_Sts PE_Sts = FList.PE_Sts;
		TCpu MainCpu = (TCpu) PE_Sts.TgtCpu;
		TCompnt Bean = Beans.getBeanFromItem(this);
		TTimingRec TimeRec = new TTimingRec();
		TTimingRec PrecRec = new TTimingRec();
		PrecRec.MainClock = TimeRec;
		TTimingRec PrecHigh = new TTimingRec();
		PrecHigh.MainClock = TimeRec;

		try {

			getCurrentReqLimitations(ATmgDef);

			// Only period-style timings get a counter floor: e.g. MinCount 2 and MinCounterTicks 5
			// gives MinCount 5, while MinCounterTicks 0 or 1 leaves MinCount at 2.
			if ((getTmngType() == Cmpnts.TTimingType.tmgPERIOD)
					|| (getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST)
					|| (getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0)
					|| (getTmngType() == Cmpnts.TTimingType.tmgCOMPACT_PERIOD)) {
				if ((TotalTmg.MinCounterTicks > 0)
						&& (TotalTmg.MinCounterTicks > ATmgDef.MinCount)) {
					ATmgDef.MinCount = TotalTmg.MinCounterTicks;
				}

			}
			ATmgDef.Prescaler = getDevicePrescReqValue(TotalTmg,PE_Sts.SpeedMode);

			/*
			 * The timing is decoded only when the bean is enabled in the
			 * current speed mode; otherwise only a conversion time sets the
			 * overclocking flag.
			 */
			if (Bean != null && Bean.isSpeedEnabled(PE_Sts.SpeedMode)) {

				// Case numbers are ordinal + 1, so 1, 4 and 5 are the first, fourth and fifth
				// declared unit types. Any other unit type leaves the three records with the
				// Source they already had.
				switch ($SWITCH_TABLE$com$lorridor$core$cpumodel$Timing$TUnitType()[TotalTmg.UnitType.ordinal()]) {
				case 1:
					TimeRec.Source = Cmpnts.TTimingSource.srcTICKS;
					PrecRec.Source = Cmpnts.TTimingSource.srcTICKS;
					PrecHigh.Source = Cmpnts.TTimingSource.srcTICKS;
					break;
				case 4:
					TimeRec.Source = Cmpnts.TTimingSource.srcBAUD;
					PrecRec.Source = Cmpnts.TTimingSource.srcBAUD;
					PrecHigh.Source = Cmpnts.TTimingSource.srcBAUD;
					break;
				case 5:
					TimeRec.Source = Cmpnts.TTimingSource.srcBITS;
					PrecRec.Source = Cmpnts.TTimingSource.srcBITS;
					PrecHigh.Source = Cmpnts.TTimingSource.srcBITS;
					break;
				default:
					break;
				}

				ATmgDef.OverClock = FOverclocked;

				Tmg_Items.TDecode Decode;

				// Each branch sets Kind and picks a decode strategy. Only the first two groups
				// force the precision source to match the time source and mark the precision as a
				// percentage.
				switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType()[TotalTmg.TimingType.ordinal()]) {

				case 1:
				case 2:
					ATmgDef.Kind = 256;
					if ((TotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIST)
							&& (TotalTmg.TimingType == Cmpnts.TTimingType.tmgBAUD_LIST)) {
						Decode = Tmg_Items.TDecode.decodeLIST;
					} else {
						Decode = Tmg_Items.TDecode.decodeONE;
					}

					PrecRec.Source = TimeRec.Source;
					// Marks the precision as a percentage, so the precision text built below ends
					// in '%' instead of the unit string.
					TotalTmg.PrecInProc = true;

					break;
				case 3:
				case 4:
				case 15:
					ATmgDef.Kind = 2;
					if ((TotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIST)
							&& (TotalTmg.TimingType == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST)) {
						Decode = Tmg_Items.TDecode.decodeLIST;
					} else {
						Decode = Tmg_Items.TDecode.decodeONE;
					}
					PrecRec.Source = TimeRec.Source;
					TotalTmg.PrecInProc = true;
					break;
				case 5:
					ATmgDef.Kind = 4;
					Decode = Tmg_Items.TDecode.decodeONE;
					break;
				case 6:
				case 16:
				case 17:
				case 22:
				case 23:

					// The attribute bytes come from this item's periphery, else from FMain's
					// periphery; with neither, Access is zero-filled.
					if (FPeriphery != null) {
						System.arraycopy(MainCpu.getTimerAttr(new StringBuffer().append(FPeriphery.getText())), 0, Access, 0, 32);
					} else {
						if (FMain != null) {
							if (FMain.FPeriphery != null) {
								System.arraycopy(MainCpu.getTimerAttr(new StringBuffer().append(FMain.FPeriphery.getText())), 0, Access, 0, 32);
							} else {
								System.arraycopy(new byte[32], 0, Access, 0, 32);
							}
						} else {
							System.arraycopy(new byte[32], 0, Access, 0, 32);
						}
					}

					// For the second declared timing info, compare-value types always get Kind 8,
					// and other types depend on bit 13 of Access. The third always gives 128. Any
					// other info requires bit 0 or bit 7 and throws when neither test passes.
					switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingInfo()[TotalTmg.TimingInfo.ordinal()]) {

					case 2:
						if ((TotalTmg.TimingType != Cmpnts.TTimingType.tmgCOMPARE_VALUE)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_incl0)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_full)) {

							if (SYSTEM.TestBit(Access, 13, 256)) {
								ATmgDef.Kind = 8;
							} else {
								ATmgDef.Kind = 4096;
							}

						} else {
							ATmgDef.Kind = 8;
						}

						break;

					case 3:

						ATmgDef.Kind = 128;
						break;

					default:
						if (SYSTEM.TestBit(Access, 0, 256)) {
							ATmgDef.Kind = 8;
						} else if (SYSTEM.TestBit(Access, 7, 256)) {
							ATmgDef.Kind = 32;
						} else {
							throw ExceptionDelphi.Create("Unknown timing type info, prph access does not support requested timing type");
						}
						break;

					}
					Decode = Tmg_Items.TDecode.decodeONE;

					break;
				case 7:
				case 8:
				case 9:
				case 18:
				case 19:
				case 20:
				case 21:

					// Unlike the group above, this group reads only this item's own periphery,
					// with no FMain fallback.
					System.arraycopy(MainCpu.getTimerAttr(new StringBuffer().append(FPeriphery.getText())),0, Access, 0, 32);
					if (SYSTEM.TestBit(Access, 0,256)
							&& (FPeriphery instanceof TCfpiItem)) {
						ATmgDef.MaxCount = ((TCfpiItem) FPeriphery)
								.getMaxCountTmgReq();
					}
					// The runtime setting picks the decode strategy: the second declared setting
					// gives decodeLIMITS, the third decodeLIST, the rest decodeONE. Compact
					// compare-value types skip the bit tests and take the bit-0 Kind directly.
					switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TRuntimeSetting()[TotalTmg.RTS.ordinal()]) {
					case 2:
						if ((TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)) {

							if (SYSTEM.TestBit(Access, 0, 256)) {
								ATmgDef.Kind = 16;
							} else if (SYSTEM.TestBit(Access, 7, 256)) {
								ATmgDef.Kind = 64;
							} else {
								throw ExceptionDelphi.Create("Unknown timing type info");
							}
						} else {
							ATmgDef.Kind = 16;
						}

						Decode = Tmg_Items.TDecode.decodeLIMITS;
						break;
					case 3:
						if ((TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)) {

							if (SYSTEM.TestBit(Access, 0, 256)) {
								ATmgDef.Kind = 8;
							} else if (SYSTEM.TestBit(Access, 7, 256)) {
								ATmgDef.Kind = 32;

							} else {
								throw ExceptionDelphi.Create("Unknown timing type info");
							}
						} else {
							ATmgDef.Kind = 8;
						}
						Decode = Tmg_Items.TDecode.decodeLIST;
						break;
					default:
						if (SYSTEM.TestBit(Access, 0, 256)) {
							ATmgDef.Kind = 8;
						} else if (SYSTEM.TestBit(Access, 7, 256)) {
							ATmgDef.Kind = 32;
						} else {
							throw ExceptionDelphi.Create("Unknown timing type info");
						}
						Decode = Tmg_Items.TDecode.decodeONE;
					}
					break;

				case 10:
					ATmgDef.Kind = 2048;
					Decode = Tmg_Items.TDecode.decodeONE;
					break;
				case 11:
				case 12:
					ATmgDef.Kind = 512;
					Decode = Tmg_Items.TDecode.decodeONE;
					break;
				case 13:
				case 14:
					ATmgDef.Kind = 512;
					Decode = Tmg_Items.TDecode.decodeLIST;
					break;
				default:
					throw ExceptionDelphi.Create("Unknown TimingType");

				}

				// Builds the precision text from PrecValue, e.g. PrecValue 5 becomes "5%" when
				// PrecInProc is set, or 5 followed by UnitStr otherwise. PrecInProc keeps the
				// value it had on TotalTmg for branches that did not set it.
				if (TotalTmg.PrecInProc)
				// precision given in percent
				{
					StringBuffer precText = new StringBuffer();
					precText.append(TotalTmg.PrecValue);
					precText.append((char)'%');
					PrecRec.Text.setLength(0);
					PrecRec.Text.append(precText);
				} else {
					StringBuffer unitText = new StringBuffer();
					unitText.append(TotalTmg.PrecValue);
					unitText.append(TotalTmg.UnitStr);
					PrecRec.Text.setLength(0);
					PrecRec.Text.append(unitText);
				}

				// Cleared here so only the frequency swap in the three-item case can report
				// swapped limits.
				ATmgDef.LimitsSwaped = false;

				// Case 1 decodes nothing. Case 2 fills slot 1 from InitValue. Case 3 fills slots 1
				// to 3 from the init, high and low texts. Case 4 fills one slot per list entry
				// plus the init value.
				switch ($SWITCH_TABLE$com$lorridor$core$inspector$items$Tmg_Items$TDecode()[Decode.ordinal()]) {
				case 1:
					break;
				case 2: {
					ATmgDef.NumItems = 1;

					/* decode TIME */
					TimeRec.Text.setLength(0);	
					TimeRec.Text.append(TotalTmg.InitValue);

					// Time text is decoded as a value (false) and the precision record as a
					// precision (true). Both must succeed before doDecodeTime combines them into
					// slot 1.
					OK = doDTD_doDecodeTiming(TimeRec, false);
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					OK = doDTD_doDecodeTiming(PrecRec, true);
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					// doDecodeTime receives the definitions through a pointer wrapper and may
					// replace them, so ATmgDef is read back from the wrapper after each call.
					SYSTEM_PPOINTER defRef = new SYSTEM_PPOINTER(ATmgDef);
					OK = doDecodeTime(defRef, 1, getTimeDivisor(), TimeRec,PrecRec);
					ATmgDef = (TTimingDefinitions) defRef.getValUnchecked();
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					// A percentage source gives no absolute accuracy. Otherwise the precision is
					// converted into system ticks through the CPU model.
					if (TimeRec.Source == Cmpnts.TTimingSource.srcPRCNT) {
						ATmgDef.Accuracy = 0;
					} else {

						Ex = MainCpu.getTimingInSysTicks(PrecRec.Value,
								PrecRec.Source);
						ATmgDef.Accuracy = Ex;
					}

					break;
				}
				case 3: {
					ATmgDef.NumItems = 3;

					/* decode TIME */
					TimeRec.Text.setLength(0);
					TimeRec.Text.append(TotalTmg.InitValue);

					OK = doDTD_doDecodeTiming(TimeRec, false);
					if (OK) {
						OK = doDTD_doDecodeTiming(PrecRec, true);
					}
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					SYSTEM_PPOINTER defRef = new SYSTEM_PPOINTER(ATmgDef);
					OK = doDecodeTime(defRef, 1,getTimeDivisor(), TimeRec, PrecRec);
					ATmgDef = (TTimingDefinitions) defRef.getValUnchecked();
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					TimeRec.Text.setLength(0);
					TimeRec.Text.append(TotalTmg.HighLimit);

					PrecHigh.Text.setLength(0);
					// The high limit gets its own copy of the precision text, so the high
					// precision can be decoded on its own and later used for accuracy when limits
					// are swapped.
					PrecHigh.Text.append(PrecRec.Text);

					OK = doDTD_doDecodeTiming(TimeRec, false);
					if (OK) {
						OK = doDTD_doDecodeTiming(PrecHigh, true);
					}
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					defRef = new SYSTEM_PPOINTER(ATmgDef);
					// Slot order is 1 = init, 3 = high limit, 2 = low limit. The high limit is
					// decoded before the low one, and PrecRec is reused for the low limit.
					OK = doDecodeTime(defRef, 3,getTimeDivisor(), TimeRec,PrecHigh);
					ATmgDef = (TTimingDefinitions) defRef.getValUnchecked();
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					TimeRec.Text.setLength(0);
					TimeRec.Text.append(TotalTmg.LowLimit);

					OK = doDTD_doDecodeTiming(TimeRec, false);
					if (OK) {
						OK = doDTD_doDecodeTiming(PrecRec, true);
					}
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					defRef = new SYSTEM_PPOINTER(ATmgDef);
					OK = doDecodeTime(defRef, 2, getTimeDivisor(), TimeRec,PrecRec);
					ATmgDef = (TTimingDefinitions) defRef.getValUnchecked();
					if (!OK) {
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					// For frequency input, a higher low-limit value can arise, e.g. Items[2]=10
					// and Items[3]=2. They are swapped to 2 and 10 through Items[4] as scratch,
					// and the accuracy is taken from the high-limit precision.
					if ((TimeRec.Source == Cmpnts.TTimingSource.srcFREQ)
							&& (ATmgDef.Items[2] > ATmgDef.Items[3])) {
						ATmgDef.Items[4] = ATmgDef.Items[2];
						ATmgDef.Items[2] = ATmgDef.Items[3];
						ATmgDef.Items[3] = ATmgDef.Items[4];
						ATmgDef.LimitsSwaped = true;

						ATmgDef.Accuracy = MainCpu.getTimingInSysTicks(
								PrecHigh.Value, PrecHigh.Source);
					} else {
						ATmgDef.Accuracy = MainCpu.getTimingInSysTicks(
								PrecRec.Value, PrecRec.Source);
					}

					for (ForInd = 1; ForInd <= 3; ForInd++) {

						// Each slot gets a tolerance band Items ± Accuracy. For types that exclude
						// zero, a lower bound below 1e-9 is replaced by Items/1e6, e.g. Items 5
						// and Accuracy 6 give Low -1, which becomes 0.000005.
						ATmgDef.Low[ForInd] = ATmgDef.Items[ForInd]
								- ATmgDef.Accuracy;

						if ((TotalTmg.TimingType != Cmpnts.TTimingType.tmgPERIOD_LIST_incl0)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_full)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_incl0)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgUNIVERSAL_incl0)
								&& (TotalTmg.TimingType != Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0)
								&& (ATmgDef.Low[ForInd] < 0.000000001)
						) {
							ATmgDef.Low[ForInd] = ATmgDef.Items[ForInd]
									/ 1000000.0; // cannot be 0 -> small number (get tolerance according to min value )
						}

						ATmgDef.High[ForInd] = ATmgDef.Items[ForInd]
								+ ATmgDef.Accuracy;

					}

					// After the frequency swap, this can fire only when no swap occurred, i.e. for
					// non-frequency sources with reversed limits.
					if (ATmgDef.Items[2] > ATmgDef.Items[3]) {
						ErrMsg.setLength(0);
						ErrMsg.append("Error in interval limits, low limit is greater than high limit");
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					// A tolerance of 1e-9 absorbs rounding, e.g. init 5.0000000005 against high
					// limit 5 is accepted.
					if (((ATmgDef.Items[1] - ATmgDef.Items[2]) < -0.000000001)
							|| ((ATmgDef.Items[1] - ATmgDef.Items[3]) > 0.000000001)) {
						ErrMsg.setLength(0);
						ErrMsg.append("Error in initialization value, out of specified interval");
						return Tmg_Items.TTmngStts.tsTMG_ERR;
					}

					break;
				}
				case 4: {

					// Slots are filled from the last one down: with 2 list entries, slot 3 gets
					// List[1], slot 2 gets List[0] and slot 1 gets InitValue.
					Ind = TotalTmg.List.count() + 1;
					ATmgDef.NumItems = (short) (Ind & 0xffff);
					while (Ind > 0) {
						if (Ind == 1) {
							TimeRec.Text.setLength(0);
							TimeRec.Text.append(TotalTmg.InitValue);
						} else {
							TimeRec.Text.setLength(0);
							TimeRec.Text.append((TotalTmg.List.get(Ind - 2)));
						}

						OK = doDTD_doDecodeTiming(TimeRec, false);
						if (!OK) {
							return Tmg_Items.TTmngStts.tsTMG_ERR;
						}

						OK = doDTD_doDecodeTiming(PrecRec, true);
						if (!OK) {
							return Tmg_Items.TTmngStts.tsTMG_ERR;
						}

						SYSTEM_PPOINTER defRef = new SYSTEM_PPOINTER(ATmgDef);
						OK = doDecodeTime(defRef, Ind, getTimeDivisor(),
								TimeRec, PrecRec);
						ATmgDef = (TTimingDefinitions) defRef
								.getValUnchecked();
						if (!OK) {
							return Tmg_Items.TTmngStts.tsTMG_ERR;
						}
						Ind = Ind - 1;
					}
					// List entries are discrete values, so no accuracy band is applied.
					ATmgDef.Accuracy = 0;
					break;
				}

				default:
					throw ExceptionDelphi.Create("Unknown decode");
				}
				Result = Tmg_Items.TTmngStts.tsSET;
			}

			else {
				// When the bean is absent or disabled in this speed mode, only a conversion-time
				// timing is written, with no items and with OverClock taken from the component's
				// enabled flag. Every other type returns tsSET unchanged.
				if (TotalTmg.TimingType == Cmpnts.TTimingType.tmgCONVERSION_TIME) {
					ATmgDef.Kind = 2048;
					ATmgDef.NumItems = 0;
					ATmgDef.OverClock = Bean.getCompEnabled();
					Result = Tmg_Items.TTmngStts.tsSET;

				} else {
					Result = Tmg_Items.TTmngStts.tsSET;
				}

			}

		} finally {
			TimeRec.destroyAll();
			PrecRec.destroyAll();
			PrecHigh.destroyAll();
		}

		return Result;

	}

}
