/*
 * Keeps the CPU component's shared clock bookkeeping: it records per-item requirements on named
 * shared prescalers, writes the actually achieved prescaler values back after a timing check, and
 * fits item timings onto a shared RTI period. Foreign clock sources are tracked in
 * FForeignClockUsers. Each item using a source is added to that source's list, its settings are
 * checked against the other users, and the source is then reprogrammed. Two converters map timing
 * values to system ticks and back, one formula per timing source.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TPrescCompareOverTotal;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TCpu extends TCompnt {

	/* Clock users per source name; each object is a linked list of TForeignClockUser */
	TStringList FForeignClockUsers;

	/**
	 * Names mapped to TCpuSharedPrescalerSettings objects. The list is created on first use in
	 * setSharedPrescBeanRequirement. It stays null until then, so checkTiming and
	 * clearAdjustedSharedPrescalers skip it.
	 */
	public TStringList FSharedPrescList;
	/**
	 * Resource names mapped to TCompnt objects; getActual_Timing2 looks up ResName here to choose
	 * the shared RTI path.
	 */
	public TStringList SharedDevs;

	/**
	 * Records Item's requirement on one shared prescaler and returns that prescaler's user request
	 * value. The name "*" instead records an empty requirement on every prescaler for every speed
	 * mode from speedHIGH to speedSLOW, and returns an empty string.
	 */
	public String setSharedPrescBeanRequirement(String PrescName, String Value,
			TInspItem Item, PEtypes.TSpeedModeEx SpeedMode) {
		StringBuffer Result;
		TCpuSharedPrescalerSettings ShrdPrsc;
		int Ind;
		boolean AnyChange;
		boolean noCpuReqItem;
		Result = new StringBuffer();
		ShrdPrsc = null;
		Ind = 0;
		AnyChange = false;
		noCpuReqItem = false;
		Result.setLength(0);
		if (FSharedPrescList == null) {
			createSharedPrescList();
		}
		// The "*" path asserts an empty Value and the currently active speed mode.
		if ("*".contentEquals(PrescName)) {
			DelphiSystem.Assert(Value.length() == 0,
					"TCpu.setSharedPrescBeanRequirement, (Value = ')");
			DelphiSystem.Assert(SpeedMode == FPE_Sts_PrjNode.SpeedMode,
					"TCpu.setSharedPrescBeanRequirement, (SpeedMode = FPE_Sts^.SpeedMode");
			AnyChange = false;
			for (Ind = FSharedPrescList.count() - 1; Ind >= 0; Ind--) {
				for (PEtypes.TSpeedModeEx Spd : EnumSet.range(
						PEtypes.TSpeedModeEx.speedHIGH,
						PEtypes.TSpeedModeEx.speedSLOW)) {
					DelphiSystem.Assert(FSharedPrescList.getObject(Ind) != null,
							"TCpu.setSharedPrescBeanRequirement, TStringsWithMthds(FSharedPrescList).getObject(Ind) <> nil");
					if (((TCpuSharedPrescalerSettings) FSharedPrescList
							.getObject(Ind)).addBeanRequirement(Spd, "", Item))
						AnyChange = true;
				}
			}
		} else {
			ShrdPrsc = (TCpuSharedPrescalerSettings) findSharedPrescalerSettings(
					PrescName.toString(), true);
			AnyChange = ShrdPrsc.addBeanRequirement(SpeedMode,
					Value.toString(), Item);
			// SYSTEM_PBOOLEAN acts as a by-reference flag; its value is copied back after the
			// call.
			SYSTEM_PBOOLEAN noCpuReqItemRef = new SYSTEM_PBOOLEAN(noCpuReqItem);
			ShrdPrsc.getUserRequestValue(SpeedMode, Result, Item, "",
					noCpuReqItemRef);
			noCpuReqItem = noCpuReqItemRef.val;
		}
		// Changes for a speed mode other than the active one, or on a disabled component, are
		// stored but not pushed out by updateSharedPrescRequirements here.
		if (AnyChange && SpeedMode == FPE_Sts_PrjNode.SpeedMode
				&& getCompEnabled()) {
			updateSharedPrescRequirements();
		}
		return Result.toString();
	}

	/**
	 * Runs the inherited check first and returns only its result. It then refreshes the achieved
	 * value and info text of every shared prescaler for the active speed mode, publishes the PLL
	 * multiplier and divider, and updates the global prescaler defines.
	 */
	@Override
	public boolean checkTiming(boolean ErrorInSpeedMode) {
		boolean Result;
		int Ind;
		long PrescVal;
		long PLL_MulAll;
		long PLL_Mul;
		long PLL_Divi;
		TCpuSharedPrescalerSettings ShrdPrsc;
		TPrescCompareOverTotal PrescCompareOverTotal;
		String SelShrdPrsc;
		Result = false;
		Ind = 0;
		PrescVal = 0;
		PLL_MulAll = 0;
		PLL_Mul = 0;
		PLL_Divi = 0;
		ShrdPrsc = null;
		PrescCompareOverTotal = null;
		SelShrdPrsc = "";
		Result = super.checkTiming(ErrorInSpeedMode);
		if (FSharedPrescList != null) {
			PrescCompareOverTotal = new TPrescCompareOverTotal();
			Ind = FSharedPrescList.count();
			while (Ind > 0) {
				Ind--;
				SelShrdPrsc = FSharedPrescList.get(Ind);
				// The same PrescCompareOverTotal record is reused for every prescaler, and -1
				// marks a prescaler whose timing could not be found.
				if (!getActualTiming(SelShrdPrsc, PrescCompareOverTotal))
					PrescCompareOverTotal.Presc = -1;
				PrescVal = PrescCompareOverTotal.Presc;
				ShrdPrsc = (TCpuSharedPrescalerSettings) FSharedPrescList
						.getObject(Ind);
				ShrdPrsc.FAdjPrscValues[FPE_Sts_PrjNode.SpeedMode.ordinal()] = PrescVal;
				if ("InstructionClock".contentEquals(SelShrdPrsc)) {
					// InstructionClock shows Total divided by 1e6, for example 8000000 becomes
					// realToStr0_12(8.0), or "undef" when Total is at most 1e-6. Unlike the other
					// prescalers, it is not passed to setAdjustedSharedPrescalerItem.
					if ((float) PrescCompareOverTotal.Total > 1e-06) {
						ShrdPrsc.FAdjExtraInfo[FPE_Sts_PrjNode.SpeedMode.ordinal()].setLength(0);
						ShrdPrsc.FAdjExtraInfo[FPE_Sts_PrjNode.SpeedMode.ordinal()]
								.append(Utils_Convert
										.realToStr0_12(PrescCompareOverTotal.Total
												/ 1e6));
					} else {
						ShrdPrsc.FAdjExtraInfo[FPE_Sts_PrjNode.SpeedMode.ordinal()].setLength(0);
						ShrdPrsc.FAdjExtraInfo[FPE_Sts_PrjNode.SpeedMode.ordinal()].append("undef");
					}
				} else {
					ShrdPrsc.FAdjExtraInfo[FPE_Sts_PrjNode.SpeedMode.ordinal()].setLength(0);
					ShrdPrsc.FAdjExtraInfo[FPE_Sts_PrjNode.SpeedMode.ordinal()]
							.append(getPrescalerTiming(SelShrdPrsc));
					setAdjustedSharedPrescalerItem(SelShrdPrsc,
							ShrdPrsc.FAdjExtraInfo[FPE_Sts_PrjNode.SpeedMode
									.ordinal()].toString());
				}
			}
			PrescCompareOverTotal.Destroy();
		}
		// PLongNumber wrappers carry getPLLsettings' three out-values back into the locals.
		PLongNumber mulAllRef = new PLongNumber(PLL_MulAll);
		PLongNumber mulRef = new PLongNumber(PLL_Mul);
		PLongNumber diviRef = new PLongNumber(PLL_Divi);
		getPLLsettings(mulAllRef, mulRef, diviRef);
		PLL_MulAll = mulAllRef.val;
		PLL_Mul = mulRef.val;
		PLL_Divi = diviRef.val;
		setAdjustedSharedPrescalerItem("PE_PLLMultiply", String.valueOf(PLL_Mul));
		setAdjustedSharedPrescalerItem("PE_PLLDivide", String.valueOf(PLL_Divi));
		updateGlobalPrescalerDefines(false);
		return Result;
	}

	/**
	 * Resets the achieved value of every shared prescaler to -1 for all speed modes, the same
	 * marker checkTiming stores on failure. It does nothing before the list exists.
	 */
	public void clearAdjustedSharedPrescalers() {
		if (FSharedPrescList == null)
			return;
		int Ind = FSharedPrescList.count();
		while (Ind > 0) {
			Ind--;
			for (PEtypes.TSpeedModeEx Speed : EnumSet.range(
					PEtypes.TSpeedModeEx.speedHIGH,
					PEtypes.TSpeedModeEx.speedSLOW)) {
				((TCpuSharedPrescalerSettings) FSharedPrescList.getObject(Ind)).FAdjPrscValues[Speed
						.ordinal()] = -1L;
			}
		}
	}

	/**
	 * Resolves timing for item Itm on resource ResName. Kind 2048 goes to getTimingAD. A name
	 * found in SharedDevs is fitted onto the shared RTI period. Anything else goes to
	 * getActualTiming2.
	 */
	public boolean getActual_Timing2(TInspItem Itm, String ResName,
			Cmpnts.TRuntimeSetting RuntimeSetting, TTimingDefinitions Timing) {
		boolean Result;
		TCompnt RTIb;
		double RTITT;
		short ItemNum;
		TShrdItem ShrItm;

		Result = false;
		RTIb = null;
		RTITT = 0;
		ItemNum = 0;
		ShrItm = null;
		if (Timing.Kind == 2048) {
			getTimingAD(ResName.toString(), Itm, Timing);
			return Timing.Satisfied[1];
		}
		int Ind = SharedDevs.indexOf(ResName.toString());
		if (Ind >= 0) {
			RTITT = -1;
			// Runtime settings are rejected on a shared RTI by setting an error, yet the method
			// returns true.
			if (RuntimeSetting != Cmpnts.TRuntimeSetting.rtsNONE) {
				Itm.setError_Externally("Shared RTI cannot be used for runtime settings");
				return true;
			}
			RTIb = (TCompnt) SharedDevs.getObject(Ind);
			if (!RTIb.getSpeedModeEnabled(FPE_Sts_PrjNode.SpeedMode)) {
				// The disabled-RTI error is reported only if the item's own bean is enabled in
				// this speed mode; the result is false either way.
				if (Beans.getBeanFromItem(Itm).getSpeedModeEnabled(
						FPE_Sts_PrjNode.SpeedMode))
					Itm.setError_Externally(new StringBuffer("Shared RTI is disabled")
							.append(inCurSpeedModeNameInfo()).toString());
				return false;
			}
			ShrItm = (TShrdItem) RTIb.getSharedResItem();
			if (ShrItm == null)
				throw ExceptionDelphi.Create("Shared res item");
			if (ShrItm.FTmng != null)
				RTITT = ShrItm.FTmng.getTotalTicks(FPE_Sts_PrjNode.SpeedMode);
			// RTITT stays -1 when the shared item has no timing, so that case also ends here.
			if (RTITT <= 0) {
				Itm.setError_Externally("Impossible to set timing because of shared RTI");
				return false;
			}
			// Timing arrays are 1-based. For each item, Over is the rounded count of RTI periods,
			// and Total becomes Over*RTITT.
			for (ItemNum = 1; ItemNum <= Timing.NumItems; ItemNum++) {
				Timing.Presc[ItemNum] = 0;
				Timing.Ctr[ItemNum] = 0;
				Timing.Over[ItemNum] = SYSTEM.Round(Timing.Items[ItemNum] / RTITT);
				Timing.Satisfied[ItemNum] = false;
				// && binds tighter than ||, so Over is bumped when it is 0, or when it is below
				// 256 and Over periods fall short of Low. Example: RTITT=10, Items=34, Low=32,
				// High=40 gives round(3.4)=3. Since 30<32, Over becomes 4, and 40 lies within
				// [32,40], so the item is satisfied with Total=40.
				if ((Timing.Over[ItemNum] == 0)
						|| (Timing.Over[ItemNum] < 256)
						&& (Timing.Low[ItemNum] > Timing.Over[ItemNum] * RTITT)) {
					Timing.Over[ItemNum]++;
				}
				if (Timing.Over[ItemNum] > 256) {
					Result = false;
					Itm.setError_Externally("Timing is incompatible with shared RTI timing, requested period too big");
					return Result;
				} else {
					if (!(Timing.Low[ItemNum] <= Timing.Over[ItemNum] * RTITT
							&& Timing.High[ItemNum] >= Timing.Over[ItemNum]
									* RTITT)) {
						Result = false;
						Itm.setError_Externally("Timing is incompatible with shared RTI timing, requested period is not a multiple of RTI period");
						return Result;
					}
				}
				Timing.Satisfied[ItemNum] = true;
				Timing.Total[ItemNum] = Timing.Over[ItemNum] * RTITT;
			}
			Result = true;
			return Result;
		}
		// A free-run timer (Kind 64) under rtsLIMITS gets an error, but the lookup below still
		// runs.
		if (RuntimeSetting == Cmpnts.TRuntimeSetting.rtsLIMITS) {
			if (Timing.Kind == 64)
				Itm.setError_Externally(new StringBuffer("Timer \"")
						.append(ResName)
						.append("\" (free-run) cannot be used for runtime setting within given interval")
						.toString());
		}
		return getActualTiming2(ResName.toString(), Timing);
	}

	/**
	 * Registers or updates Itm as a user of clock Source. Each source's object is the head of a
	 * singly linked TForeignClockUser list. New users are pushed at the head. If any setting
	 * changed, every user of the source is re-checked, and the source is reprogrammed only when
	 * check_ForeignClock finds no conflict. It always returns true.
	 */
	public boolean set_ForeignClock(String Target, String Source,
			long Prescaler, long Compare, TInspItem Itm) {
		TForeignClockUser User;
		boolean Changed;
		int Ind;
		User = null;
		Changed = false;
		Ind = FForeignClockUsers.indexOf(Source.toString());
		if (Ind < 0) {
			Ind = FForeignClockUsers.addObject(Source.toString(), null);
			useRes(Source.toString(), Itm);
			User = null;
		} else {
			User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
			// A source entry whose list has emptied stays in FForeignClockUsers with a null head,
			// so the resource is claimed again with useRes.
			if (User == null)
				useRes(Source.toString(), Itm);
			else
				while (User != null) {
					if (User.Itm == Itm)
						break;
					else
						User = User.Next;
				}
		}
		if (User == null) {
			User = new TForeignClockUser();
			Changed = true;
			User.Itm = Itm;
			User.Next = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
			FForeignClockUsers.putObject(Ind, User);
		}
		// Target, Prescaler and Compare are rewritten only when they differ, so an unchanged call
		// on an existing user triggers no re-check.
		if (!(User.Target.toString().equals(Target))
				|| User.Prescaler != Prescaler || User.Compare != Compare) {
			User.Target.setLength(0);
			User.Target.append(Target);
			User.Prescaler = Prescaler;
			User.Compare = Compare;
			Changed = true;
		}
		/* First up-date the timing */
		if (Changed) {
			User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
			while (User != null) {
				User.Itm.checkIt_Ex();
				User = User.Next;
			}
		}
		/* Then up-date the clock source */
		if (check_ForeignClock(Source.toString(), Itm)) {
			if (!setForeignClock(Target.toString(), Source.toString(),
					Prescaler, Compare)) {
				DelphiSystem.Assert(false,
						"TCpu.set_ForeignClock: setForeignClock failed");
			}
		}
		return true;
	}

	/**
	 * Unlinks Itm from Source's list and flags the remaining users' beans for a timing check. If
	 * another user still drives Target, the source is reprogrammed with that user's values.
	 * Otherwise the clock is released, and the resource is freed once the list is empty. It always
	 * returns true.
	 */
	public boolean release_ForeignClock(String Target, String Source,
			TInspItem Itm) {
		TForeignClockUser User;
		TForeignClockUser PredUser;
		TCompnt Bean;
		boolean Changed;
		int Ind;
		User = null;
		PredUser = null;
		Bean = null;
		Changed = false;
		Ind = FForeignClockUsers.indexOf(Source.toString());
		if (Ind >= 0) {
			User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
			PredUser = null;
			while (User != null) {
				if (User.Itm == Itm)
					break;
				else {
					PredUser = User;
					User = User.Next;
				}
			}
			if (User != null) {
				if (PredUser != null)
					PredUser.Next = User.Next;
				else
					FForeignClockUsers.putObject(Ind, User.Next);
				User.Destroy();
				Changed = true;
				/* Flag the remaining users for a timing check */
				User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
				while (User != null) {
					Bean = Beans.getBeanFromItem(User.Itm);
					if (Bean != null)
						Bean.setCheckTimingFlag(true);
					User = User.Next;
				}
			}
			// Looks for any remaining user with the same Target, not only the removed one.
			User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
			while (User != null) {
				if (User.Target.toString().equals(Target))
					break;
				else
					User = User.Next;
			}
		} else {
			User = null;
		}
		if (User != null)
			setForeignClock(Target.toString(), Source.toString(),
					User.Prescaler, User.Compare);
		else {
			if (Changed) {
				releaseForeignClock(Target.toString(), Source.toString());
				// Ind is valid here, because Changed is set only after the source was found.
				if (FForeignClockUsers.getObject(Ind) == null)
					unuseRes(Source.toString(), Itm);
			}
		}
		if (Changed) {
			/* Re-check timing of the remaining users */
			User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
			while (User != null) {
				User.Itm.checkIt_Ex();
				User = User.Next;
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Returns false only when Itm is a user of Source and some user of that source disagrees with
	 * it. Prescaler -1 and Compare 0 act as wildcards. Example: prescalers 4 and -1 agree, but
	 * compares 100 and 200 conflict. An unknown source or a non-user always passes.
	 */
	public boolean check_ForeignClock(String Source, TInspItem Itm) {
		boolean Result;
		TForeignClockUser User;
		TForeignClockUser OUser;
		Result = false;
		User = null;
		OUser = null;
		int Ind = FForeignClockUsers.indexOf(Source.toString());
		if (Ind < 0)
			Result = true;
		else {
			User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
			while (User != null) {
				if (User.Itm == Itm)
					break;
				else
					User = User.Next;
			}
			if (User != null) {
				/* compare with every user of this source */
				OUser = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
				while (OUser != null) {
					if ((OUser.Prescaler != User.Prescaler
							&& OUser.Prescaler != -1 && User.Prescaler != -1)
							|| (OUser.Compare != User.Compare
									&& OUser.Compare != 0 && User.Compare != 0))
						return false;
					OUser = OUser.Next;
				}
				Result = true;
			} else {
				Result = true;
			}
		}
		return Result;
	}

	/**
	 * Destroys each source's users head first, then deletes the source entry. No resource is
	 * unused here.
	 */
	public void deleteAllForeignClockUsers() {
		TForeignClockUser User;
		User = null;
		while (FForeignClockUsers.count() > 0) {
			while (FForeignClockUsers.getObject(0) != null) {
				User = (TForeignClockUser) FForeignClockUsers.getObject(0);
				FForeignClockUsers.putObject(0, User.Next);
				User.Destroy();
			}
			FForeignClockUsers.delete(0);
		}
	}

	/**
	 * Converts Value to system ticks by the ordinal of Source, using the internal clock or
	 * prescToTicks. Values below 1e-12, including negatives, give 0. Ordinal 5 and any ordinal
	 * above 6 hit the assert and return Value unchanged. Example: clock 8e6 with ordinal 1 and
	 * Value 1000 gives 8000.
	 */
	public double getTimingInSysTicks(double Value, Cmpnts.TTimingSource Source) {
		double Result;
		Result = 0;
		if (Value < 0.000000000001) {
			Result = 0;
		} else {
			/* cases follow the declaration order of TTimingSource */
			switch (Source.ordinal()) {
			case 0:
				Result = Value * getInternalClock();
				break;
			case 1:
				Result = getInternalClock() / Value;
				break;
			case 2:
				Result = Value / prescToTicks();
				break;
			case 3:
				Result = getInternalClock() * 1000000 / Value;
				break;
			case 4:
				Result = getInternalClock() * 1000000 / Value;
				break;
			case 6:
				Result = Value;
				break;
			default:
				DelphiSystem.Assert(false, "Unknown timing source");
				Result = Value;
				break;
			}
		}
		return Result;
	}

	/**
	 * Inverse of getTimingInSysTicks for each ordinal; zero ticks or a near-zero clock yield 0
	 * instead of dividing. Example: clock 8e6 with ordinal 1 and 8000 ticks gives 1000. Ordinals 3
	 * and 4 use the same formula, which is its own inverse.
	 */
	public double getTicksInTiming(double Ticks, Cmpnts.TTimingSource Dest) {
		double Result;
		Result = 0;
		/* cases follow the declaration order of TTimingSource */
		switch (Dest.ordinal()) {
		case 0:
			if (getInternalClock() < 1e-9)
				Result = 0;
			else
				Result = Ticks / getInternalClock();
			break;
		case 1:
			if (Ticks == 0)
				Result = 0;
			else
				Result = getInternalClock() / Ticks;
			break;
		case 2:
			Result = Ticks * prescToTicks();
			break;
		case 3:
			if (Ticks == 0)
				Result = 0;
			else
				Result = getInternalClock() * 1000000 / Ticks;
			break;
		case 4:
			if (Ticks == 0)
				Result = 0;
			else
				Result = getInternalClock() * 1000000 / Ticks;
			break;
		case 6:
			Result = Ticks;
			break;
		default:
			DelphiSystem.Assert(false, "Unknown timing source");
			Result = Ticks;
			break;
		}
		return Result;
	}

}
