/*
 * Supplies a timing item with the device prescaler choices and the count limits for the timing it
 * edits. When FPrescalerValue is set, prescaler queries are forwarded to that item. Otherwise
 * getDevicePrescalerLimits asks the target CPU for a list of prescaler ranges, and
 * getDevicePrescalerItems, checkDevicePrescalerValue and isDevicePrescalerHidden each fetch that
 * list, use it and destroy it. getCurrentReqLimitations fills the minimum and maximum counts of a
 * timing definition from the timing type and the linked periphery, and doDTD_doDecodeTiming turns
 * a decode message into the item's error.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TTmngItem extends TStrgPrev {

	public TTotalTiming            FTotalTmg;

	public StringBuffer             FMinCounterTicksHint;                                                                /* Hint text for minimum counter ticks. */

	public boolean                  FEditPrescalerInTimingEditor;                                                        /* Whether the device prescaler is edited in the timing editor. */

	public TBoolGrupItem            FOnlyHighSpeedBoolItem;                                                              /* When its value is false, only high speed mode is supported. */

	public TPrphItem                FPeriphery;                                                                          /* link to periphery component, TPrphItem or descendants */

	/* If assigned, the link to the prescaler item; the device prescaler is then handled by it. */
	public TPrscItem                FPrescalerValue;

	public int                      FUnitTypes;                                                                          /* Unit types of the requested timing, passed to Timing.decodeTiming */

	/**
	 * Lookup table built lazily, shared by all instances, and read by getCurrentReqLimitations to
	 * turn a timing type into a fixed case number.
	 */
	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType;

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType() {
		// Case numbers follow the declaration order of TTimingType: each constant maps to its ordinal + 1.
		if ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType == null) {
			// The table is built once and cached. Two threads building it at the same time would
			// each produce an identical table.
			int[] table = new int[Cmpnts.TTimingType.values().length];
			for (Cmpnts.TTimingType value : Cmpnts.TTimingType.values()) table[value.ordinal()] = value.ordinal() + 1;
			$SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType = table;
		}
		return $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType;
	}

	/**
	 * True only when a hint text exists and the periphery access bits allow it: bit 7 clear, or
	 * bit 0 set. Without a periphery all 32 bytes are zero, so bit 7 is clear and only the hint
	 * decides.
	 */
	public boolean isMinCounterTicksSupported() {
		boolean Result = false;
		byte[] PrphAcc = new byte[32];
		if (FPeriphery != null) {
			// Exactly 32 bytes are copied, so getPrphAccess must return at least 32 bytes, or
			// arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(FPeriphery.getPrphAccess(), 0, PrphAcc, 0, 32);
		}
		else {
			System.arraycopy(new byte[32], 0, PrphAcc, 0, 32);
		}

		Result = (FMinCounterTicksHint.length() != 0) && (!(SYSTEM.TestBit(PrphAcc, 7, 256)) || SYSTEM.TestBit(PrphAcc, 0, 256));
		return Result;
	}

	/* Prescaler item checks FPrescalerValue. Otherwise: depends on FPeriphery. For TWdogItem, TCaptItem, TCfpiItem returns splitted father and for external clock prescaler returns input pin prescalers. */
	public boolean getDevicePrescalerLimits(SYSTEM_PPOINTER Limits, SYSTEM_PLONGINT Pocet) {
		boolean Result = false;
		TCpu MainCpu = null;
		StringBuffer PrphName = new StringBuffer();
		StringBuffer Pin = new StringBuffer();
		boolean IsTiming = false;
		boolean PinValid = false;

		/* If FPrescalerValue is set, the limits are taken from it */
		if (FPrescalerValue != null) {
			Result = FPrescalerValue.getPrescalerLimits(Limits, Pocet);
			return Result;
		}
		// Outside the FPrescalerValue branch, Result stays false, so callers receive false as
		// their dispose flag.
		Result = false;
		MainCpu = CpuComponents.getTgtCpuFromItem(this);
		// PrphName stays empty when there is no CPU, no periphery, or no periphery text. The
		// non-external-clock branch below then returns zero limits, so MainCpu is never
		// dereferenced there while it is null.
		if (MainCpu != null && FPeriphery != null && (FPeriphery.getText().length() != 0)) {
			PrphName.setLength(0);
			PrphName.append(FPeriphery.getText());
			// For these periphery kinds the prescaler is looked up under the parent timer counter
			// device name returned by getFather.
			if (FPeriphery instanceof TWdogItem || FPeriphery instanceof TCfpiItem || FPeriphery instanceof TCaptItem) {
				String FatherName = "";
				FatherName = MainCpu.getFather(PrphName.toString(), Devices.CPU_DEVICES_TimerCounter);
				PrphName.setLength(0);
				PrphName.append(FatherName);
			}
		}
		else {
			PrphName.setLength(0);
		}

		// External clock timing takes its prescalers from the input pin named by the counter's
		// FExternClock item, not from the device itself.
		if (getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK) {
			if (MainCpu != null) {
				PinValid = false;
				if (FPeriphery instanceof TCntrItem) {
					if (((TCntrItem)FPeriphery).FExternClock != null) {
						if (((TCntrItem)FPeriphery).FExternClock.isEnabled()) {
							Pin.setLength(0);
							Pin.append(((TCntrItem)FPeriphery).FExternClock.getText());
							// PinValid only records whether the pin text is accepted. It is used
							// solely to decide whether a missing prescaler list is logged.
							PinValid = ((TCntrItem)FPeriphery).FExternClock.isValueOK(Pin.toString());
						}
						else {
							Pin.setLength(0);
							// Each failure here enqueues error 1312 with the CPU type and leaves
							// Pin empty. The CPU is still queried with the empty pin.
							ErrorAdapter.enqueueError(1312, MainCpu.getCompType(), "Pin item linked from CntrItem is disabled");
						}
					}
					else {
						Pin.setLength(0);
						ErrorAdapter.enqueueError(1312, MainCpu.getCompType(), "CntrItem does not contains link to external clock pin");
					}
				}
				else {
					Pin.setLength(0);
					ErrorAdapter.enqueueError(1312, MainCpu.getCompType(), "Invalid peripheral type, TCntrItem expected");
				}

				// The holder lets getExtClockPrescTiming report by reference whether the pin has
				// timing.
				SYSTEM_PBOOLEAN TimingFlag = new SYSTEM_PBOOLEAN(IsTiming);
				MainCpu.getExtClockPrescTiming(PrphName.toString(), Pin.toString(), Limits, Pocet, TimingFlag);
				IsTiming = TimingFlag.val;

				// When the CPU reports no timing, any returned list is dropped by setting the
				// count to 0 and the limits to null.
				if (!IsTiming) {
					Pocet.val = 0;
					Limits.val = null;
				}

				// The console message is written only for a valid pin, because invalid pins were
				// already reported through the error queue.
				if (Pocet.val == 0 && (PinValid)) {
					Utils_Console.logConsole_Internal(new StringBuffer("Error in ").append(MainCpu.getCompType()).append(": CPUDB does not specify prescaler values for input pin of ").append(PrphName).append(" counter").toString());
				}
			}
			else {
				Pocet.val = 0;
				Limits.val = null;
			}
		}
		else {
			if (PrphName.length() != 0) {
				// getPrescaler returns the range list and writes the number of ranges into Pocet.
				Limits.val = MainCpu.getPrescaler(PrphName.toString(), Pocet, "", null);
			}
			else {
				Pocet.val = 0;
				Limits.val = null;
			}
		}
		return Result;
	}

	public TStringList getDevicePrescalerItems() {
		TStringList Result = null;
		boolean DisposeLimits = false;
		TPLimit Limits = null;
		int Pocet = 0;

		if (FPrescalerValue != null) {
			Result = FPrescalerValue.getItems();
		}
		else {
			SYSTEM_PLONGINT PocetHolder = new SYSTEM_PLONGINT(Pocet);
			SYSTEM_PPOINTER LimitsHolder = new SYSTEM_PPOINTER(Limits);
			// The holders act as out parameters. The returned flag decides whether the inner c
			// object is destroyed as well.
			DisposeLimits = getDevicePrescalerLimits(LimitsHolder, PocetHolder);
			Limits = (TPLimit)LimitsHolder.getValUnchecked();
			Pocet = PocetHolder.val;

			// A single range whose bounds are equal, such as 1..1, is treated as a fixed prescaler
			// and requested as an empty list (count 0, no limits). getCurFrom is evaluated only
			// when Pocet is 1, so the null limits of the zero-count paths are not touched here.
			if ((Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill()) && (getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK)) {
				Result = DevsProc.getPrsclList(0, null, true);
			}
			else {
				// The third argument is false only for external clock timing.
				Result = DevsProc.getPrsclList(Pocet, Limits, (getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK));
			}

			if (DisposeLimits) {
				Limits.c.Destroy();
			}
			// The range list belongs to this method and is destroyed once the string list has been
			// built.
			if (Limits != null) {
				Limits.Destroy();
			}
		}
		return Result;

	}

	/* If the original prescaler is replaced by TPrscItem component, following functions allow access to the hidden prescaler */
	public String checkDevicePrescalerValue(String Text) {
		String Result = "";
		StringBuffer Result_0 = new StringBuffer();
		long PrscIntValue = 0;
		long BestDiff = 0;
		long ClosestPresc = 0;
		int Pocet = 0;
		TPLimit Limits = null;
		TPLimit ALimits = null;
		boolean DisposeLimits = false;

		if (FPrescalerValue != null) {
			Result_0.setLength(0);
			Result_0.append(FPrescalerValue.checkPrescalerValue(Text.toString()));
			Result = Result_0.toString();
			return Result;
		}

		Result_0.setLength(0);
		// "Auto select", compared without regard to case, is always accepted and yields the empty
		// string that means no error.
		if (!SysUtils.SameText(Text.toString(), "Auto select")) {
			// StrToInt64Def returns -1 for text that is not a number, so "abc" and "-3" both
			// produce the invalid integer message.
			PrscIntValue = SysUtils.StrToInt64Def(Text.toString(), -1);
			if (PrscIntValue < 0) {
				Result_0.setLength(0);
				Result_0.append("Invalid prescaler value - it is not a valid integer number");
				Result = Result_0.toString();
				return Result;
			}

			SYSTEM_PLONGINT PocetHolder = new SYSTEM_PLONGINT(Pocet);
			SYSTEM_PPOINTER LimitsHolder = new SYSTEM_PPOINTER(Limits);
			DisposeLimits = getDevicePrescalerLimits(LimitsHolder, PocetHolder);
			Limits = (TPLimit)LimitsHolder.getValUnchecked();
			Pocet = PocetHolder.val;

			try {
				// Hidden prescaler - any value is accepted
				if (isDevicePrescalerHidden_GetLimits(Pocet, Limits)) {
					return Result_0.toString();
				}

				// The starting distance is larger than any expected gap, so the first out-of-range
				// bound always becomes the closest candidate.
				BestDiff = 0x7FFFFFFF;
				ClosestPresc = -1;

				ALimits = Limits;
				// Walks each range with incCurPos, and a value inside any [from, till] range
				// returns the empty string. Example with ranges 1..8 and 16..64 and value 10: the
				// first range sets diff 2 and closest 8, the second gives 6 and does not win, so
				// the result is "... Closest value is 8."
				while (Pocet > 0) {
					if (PrscIntValue > ALimits.getCurTill()) {
						if ((PrscIntValue - ALimits.getCurTill()) < BestDiff) {
							BestDiff = (PrscIntValue - ALimits.getCurTill());
							ClosestPresc = ALimits.getCurTill();
						}
					}
					else if (PrscIntValue >= ALimits.getCurFrom()) {
						return Result_0.toString();
					}
					else if ((ALimits.getCurFrom() - PrscIntValue) < BestDiff) {
						BestDiff = (ALimits.getCurFrom() - PrscIntValue);
						ClosestPresc = ALimits.getCurFrom();
					}
					ALimits.incCurPos();
					Pocet--;
				}

				/* Out of boundaries (low or high). */
				Result_0.setLength(0);
				Result_0.append("Error in prescaler value, out of bounds.");
				// ClosestPresc stays -1 when the count is 0 and the prescaler is not hidden,
				// because the loop never runs. The message then carries no closest value.
				if (ClosestPresc > 0) {
					Result_0.append(" Closest value is ");
					Result_0.append(String.valueOf(ClosestPresc));
					Result_0.append('.');
				}
			}
			catch (Exception e) {
				if (PEDebug.isFSLdebug()) {
					e.printStackTrace();
				}
				Result_0.setLength(0);
				Result_0.append("Error in prescaler value, incorrect integer");
			}
			finally {
				// The finally block destroys the limits on every exit, including the early returns
				// inside the try.
				if (DisposeLimits) {
					Limits.c.Destroy();
				}
				if (Limits != null) {
					Limits.Destroy();
				}
			}

		}
		Result = Result_0.toString();

		return Result;
	}

	/* Decides from the already obtained prescaler limits whether the device prescaler is hidden */
	public boolean isDevicePrescalerHidden_GetLimits(int Pocet, TPLimit Limits) {
		boolean Result = false;
		// Hidden only when the prescaler is edited in the timing editor, the timing is not
		// external clock, and the CPU lists either no range or one range whose upper bound is 1.
		if (FEditPrescalerInTimingEditor && (getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK) && ((Pocet == 0) || ((Pocet == 1) && (Limits != null) && (Limits.getCurTill() == 1)))) {
			Result = true;
		}
		else {
			Result = false;
		}
		return Result;
	}

	public boolean isDevicePrescalerHidden() {
		boolean Result = false;
		int                    Pocet = 0;
		TPLimit               Limits = null;
		boolean         DisposeLimits = false;

		if (FPrescalerValue != null) {
			Result = FPrescalerValue.isDevicePrescalerHidden();
		}
		else {
			SYSTEM_PLONGINT PocetHolder = new SYSTEM_PLONGINT(Pocet);
			SYSTEM_PPOINTER LimitsHolder = new SYSTEM_PPOINTER(Limits);
			DisposeLimits = getDevicePrescalerLimits(LimitsHolder, PocetHolder);
			Limits = (TPLimit)LimitsHolder.getValUnchecked();
			Pocet = PocetHolder.val;

			// Applies the same hidden rule as checkDevicePrescalerValue, but fetches the limits
			// itself and destroys them afterwards.
			Result = isDevicePrescalerHidden_GetLimits(Pocet, Limits);

			if (DisposeLimits) {
				Limits.c.Destroy();
			}
			if (Limits != null) {
				Limits.Destroy();
			}
		}
		return Result;
	}

	public boolean isPrphPrescalerEditableInTimingEditor() {
		boolean Result = false;
		// Editable when the prescaler item is of the main-in-timing-editor type or the flag is
		// set, the timing type lies outside tmgCOMPARE_FRST..tmgCOMPARE_LAST, and the prescaler is
		// not hidden. The CPU query behind isDevicePrescalerHidden runs only when the earlier
		// tests pass, and FTotalTmg must be non-null once the first test holds.
		Result = (((FPrescalerValue != null && (FPrescalerValue.FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR)) || FEditPrescalerInTimingEditor) && (FTotalTmg.TimingType.isLssThan(Cmpnts.tmgCOMPARE_FRST) || FTotalTmg.TimingType.isGtrThan(Cmpnts.tmgCOMPARE_LAST)) && !isDevicePrescalerHidden());
		return Result;
	}

	public boolean isOnlyHighSpeedModeSupported() {
		boolean Result = false;
		if (FOnlyHighSpeedBoolItem != null) {
			// The value is inverted: false on the item means only high speed is supported. Without
			// the item the result is false.
			Result = (FOnlyHighSpeedBoolItem.getValue() == false);
		}
		else {
			Result = false;
		}
		return Result;
	}

	/**
	 * Every path overwrites both MinCount and MaxCount of ATmgDef.
	 */
	public void getCurrentReqLimitations(TTimingDefinitions ATmgDef) {
		long MC = 0;
		// The PWM/PPG rules apply only to a TCfpiItem periphery with access bit 0 set.
		if ((getTimingInfo() == Cmpnts.TTimingInfo.tmgiPWM_PPG) && (FPeriphery instanceof TCfpiItem) && SYSTEM.TestBit(FPeriphery.getPrphAccess(), 0, 256)) {
			// Case numbers are TTimingType ordinals plus one.
			switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TTimingType()[getTmngType().ordinal()]) {
				case 6:
				case 7:
				case 9:
					ATmgDef.MinCount = 2;
					break;
				case 8:
				case 19:
				case 20:
				case 22:
				case 23:
					ATmgDef.MinCount = 0;
					break;
				case 16:
				case 17:
				case 18:
				case 21:
					ATmgDef.MinCount = 1;
					break;
				default:
					// An unlisted type fails the assertion but still falls back to MinCount 2.
					DelphiSystem.Assert(false, "TTmngItem.getCurrentReqLimitations: Unsupported TimingType");
					ATmgDef.MinCount = 2;
					break;
			}

			/* Request minimum value */
			MC = ((TCfpiItem) FPeriphery).FMinCount;
			// The periphery's own minimum can only raise the base value: base 2 with FMinCount 5
			// gives 5, while FMinCount 1 keeps 2.
			if (MC > ATmgDef.MinCount) {
				ATmgDef.MinCount = MC;
			}

			/* Maximum value */
			ATmgDef.MaxCount = ((TCfpiItem) FPeriphery).getMaxCountTmgReq();
			// When access bit 13 is clear and getMaxCount returns 0, the requested maximum is
			// raised by one.
			if (!(SYSTEM.TestBit(FPeriphery.getPrphAccess(), 13, 256)) && (((TCfpiItem) FPeriphery).getMaxCount() == 0)) {
				ATmgDef.MaxCount++;
			}
		}
		else {
			/* Request minimum value */
			if (getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0 || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0 || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT || getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_incl0 || getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) {
				ATmgDef.MinCount = 0;
			}
			else {
				// Base -1 lets any periphery minimum of 0 or more replace it.
				ATmgDef.MinCount = -1;
			}

			if (FPeriphery instanceof TCfpiItem) {
				MC = ((TCfpiItem) FPeriphery).FMinCount;
				if (MC > ATmgDef.MinCount) {
					ATmgDef.MinCount = MC;
				}
			}
			else if (FPeriphery instanceof TSeriItem) {
				MC = ((TSeriItem) FPeriphery).FMinCount;
				if (MC > ATmgDef.MinCount) {
					ATmgDef.MinCount = MC;
				}
			}

			/* Request maximum value */
			if ((getTmngType() == Cmpnts.TTimingType.tmgPERIOD || getTmngType() == Cmpnts.TTimingType.tmgCOMPACT_PERIOD || getTmngType() == Cmpnts.TTimingType.tmgCOMPARE_VALUE || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0 || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT || getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)
			&& (FPeriphery instanceof TCfpiItem) && SYSTEM.TestBit(FPeriphery.getPrphAccess(), 0, 256))
			{
				// Only period and compare types on a TCfpiItem with access bit 0 get a maximum.
				// All others start from 0.
				ATmgDef.MaxCount = ((TCfpiItem) FPeriphery).getMaxCountTmgReq();
			}
			else {
				ATmgDef.MaxCount = 0;
			}

			// A serial periphery's FMaxCount replaces the maximum when larger, so with a base of 0
			// any positive value wins.
			if (FPeriphery instanceof TSeriItem) {
				MC = ((TSeriItem) FPeriphery).FMaxCount;
				if (MC > ATmgDef.MaxCount) {
					ATmgDef.MaxCount = MC;
				}
			}
		}
	}

	/* After the inherited auto connect, a component in auto test mode with an error gets test values and the project timing is rebuilt. */
	@Override
	public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly) {
		PEtypes.TAutoConnectResult Result = null;
		TCompnt Bean = null;

		Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
		// The error is ignored when the extra text is exactly "Component is disabled in all speed
		// modes".
		if (get_Error() && !(new String(getExtraText()).contentEquals(new StringBuffer("Component is disabled").append(" in all speed modes")))) {
			Bean = Beans.getBeanFromItem(this);
			if (Bean != null) {
				// Test values are applied only when this component is the one the project node is
				// currently auto testing.
				if ((Bean.AutoConTestMode) && ((TCompnt) Bean.FPE_Sts_PrjNode.AutoTestingBean == Bean)) {
					FTestText.setLength(0);
					FTestText.append(setTestValues(false));
					// Empty test text leaves the current text unchanged, but the project timing is
					// rebuilt in either case.
					if (FTestText.length() != 0) {
						setText(FTestText.toString());
					}
					((TProject) Bean.FPE_Sts_PrjNode.Project).buildAllTiming();
				}
			}
		}
		return Result;
	}

	/**
	 * Returns true when decodeTiming returns an empty message. Otherwise the message becomes the
	 * item's error, prefixed when Precision is set, so "X" becomes "Precision: X".
	 */
	public boolean doDTD_doDecodeTiming(TTimingRec Rec, boolean Precision) {
		boolean Result = false;
		StringBuffer ErrStr = new StringBuffer();

		ErrStr.setLength(0);
		ErrStr.append(Timing.decodeTiming(Rec, FUnitTypes));
		if (ErrStr.length() != 0) {
			if (Precision) {
				StringBuffer PrecisionText = new StringBuffer("Precision: ");
				PrecisionText.append(ErrStr);
				ErrStr.setLength(0);
				ErrStr.append(PrecisionText);
			}
			setError(ErrStr.toString());
			Result = false;
		}
		else {
			Result = true;
		}
		return Result;
	}
}
