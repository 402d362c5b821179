package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TPrescCompareOverTotal;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM;

/**
 * CPU component that computes timing through shared prescalers and shared RTI devices, and tracks
 * which inspector items borrow a foreign clock source.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {
	/**
	 * Each entry is named by a clock source, and its object is the head of a singly linked chain
	 * of TForeignClockUser, one node per inspector item. The head may be null once the last user
	 * is released.
	 */
	TStringList				FForeignClockUsers; // of class TForeignClockUser
	/**
	 * Names are shared prescaler names, and each object is a TCpuSharedPrescalerSettings with
	 * arrays indexed by speed mode ordinal. When null, every shared prescaler method returns
	 * early.
	 */
	private TStringList	FSharedPrescList;
	private boolean		indexedSpeedModes;
	public TStringList	SharedDevs = new TStringList();

	/**
	 * Records, for the current speed mode only, the adjusted value of every shared prescaler, then
	 * publishes the PLL multiply and divide.
	 */
	public boolean checkTiming(boolean ErrorInSpeedMode) {
		boolean Result = false;
		int i = 0;
		long Prescaler = 0;
		long PLL_MulAll = 0, PLL_Mul = 0, PLL_Divi = 0;
		TCpuSharedPrescalerSettings SharedPresc = null;
		TPrescCompareOverTotal TimingData = null;
		String PrscName = "";
		Result = super.checkTiming(ErrorInSpeedMode);
		if (FSharedPrescList != null) {
			TimingData = new TPrescCompareOverTotal();
			i = FSharedPrescList.count();
			while (i > 0) {
				i --;
				PrscName = FSharedPrescList.get(i);
				if (!(getActualTiming(PrscName, TimingData))) {
					// -1 marks a prescaler with no actual timing, the same marker
					// clearAdjustedSharedPrescalers writes.
					TimingData.Presc = -1;
				}
				Prescaler = TimingData.Presc;
				SharedPresc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(i);
				SharedPresc.FAdjPrscValues[peSts.SpeedMode.ordinal()] = Prescaler;
				if ("InstructionClock".contentEquals(PrscName)) {
					// A total of 1e-6 or less counts as unset and is stored as "undef", which
					// getAdjustedSharedPrescalerValue reports as "not set".
					if (TimingData.Total > 0.000001) {
						SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()] = Utils_Convert.realToStr0_12(TimingData.Total / 1000000);
					} else {
						SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()] = "undef";
					}
				} else {
					SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()] = getPrescalerTiming(PrscName);
					setAdjustedSharedPrescalerItem(PrscName, SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()]);
				}
			}
			TimingData.Destroy();
		}

		PLongNumber pllMulAllRef = new PLongNumber(PLL_MulAll);
		PLongNumber pllMulRef = new PLongNumber(PLL_Mul);
		PLongNumber pllDiviRef = new PLongNumber(PLL_Divi);
		// The PLongNumber wrappers act as out-parameters, so the locals must be read back from
		// .val after the call.
		getPLLsettings(pllMulAllRef, pllMulRef, pllDiviRef);
		PLL_MulAll = pllMulAllRef.val;
		PLL_Mul = pllMulRef.val;
		PLL_Divi = pllDiviRef.val;
		setAdjustedSharedPrescalerItem("PE_PLLMultiply", String.valueOf(PLL_Mul));
		setAdjustedSharedPrescalerItem("PE_PLLDivide", String.valueOf(PLL_Divi));
		// Runs last so the global defines see the adjusted items set above.
		updateGlobalPrescalerDefines(false);

		return Result;
	}

	/**
	 * Resets only the numeric values for all indexed speed modes. The FAdjExtraInfo texts are
	 * kept.
	 */
	public void clearAdjustedSharedPrescalers() {
		if (FSharedPrescList == null)
			return;
		int i = FSharedPrescList.count();
		while (i > 0) {
			i --;
			for (Types.TSpeedMode m : Types.INDEXED_SPEED_MODES_ENUMSET) {
				((TCpuSharedPrescalerSettings)FSharedPrescList.getObject(i)).FAdjPrscValues[m.ordinal()] = -1;
			}
		}
	}

	/**
	 * Returns null when there is no shared prescaler list or no prescaler of that name.
	 */
	public String getAdjustedSharedPrescalerValue(final String prescName, Types.TSpeedMode speed) {
		if (FSharedPrescList == null) {
			return null;
		}
		TCpuSharedPrescalerSettings adjPr = findSharedPrescalerSettings(prescName, false);
		if (adjPr == null) {
			return null;
		}
		if ("undef".equals(adjPr.FAdjExtraInfo[speed.ordinal()])) {
			return "not set";
		} else {
			return adjPr.FAdjExtraInfo[speed.ordinal()];
		}
	}

	/**
	 * Fills timingDef for a timing item. Requirements on a shared RTI are met only as whole
	 * multiples of the RTI period, from 1 to 256.
	 */
	public boolean getActual_Timing2(TTmngItem tmgItm, final String prphName, 
			Types.TRuntimeSetting runtimeSetting, TTimingDefinitions timingDef) {
		boolean Result = false;
		TCompnt RTIb = null;
		double RTITT = 0;
		short ItemNum = 0;
		int i = 0;
		TShrdItem ShrItm = null;
		// partial timing requirements are computed separately
		if (timingDef.isPartialRequirement()) {
			getPartialTimingRequirement(prphName, tmgItm, timingDef);
			// For partial requirements, only the first item's Satisfied flag decides the result.
			return timingDef.Satisfied[1];
		}
		// verify if the argument is a shared RTI
		i = SharedDevs.indexOf(prphName);
		if (i < 0) {
			// call the standard timing computation
			if (runtimeSetting == Types.TRuntimeSetting.rtsLIMITS) {
				// timer runtime setting requirement
				if (timingDef.Kind == 64) {
					tmgItm.setError_Externally("Timer \"" + prphName + "\" (free-run) cannot be used for runtime setting within given interval");
				}
			}
			// The free-run error above does not stop the standard computation.
			return getActualTiming2(prphName, timingDef);
		}
		// support for shared RTI
		RTITT = -1;
		if (runtimeSetting != Types.TRuntimeSetting.rtsNONE) {
			tmgItm.setError_Externally("Shared RTI cannot be used for runtime settings");
			// Returns true after reporting, so the caller sees the error only through the item.
			return true;    // shared RTI cannot be used for runtime setting
		}
		RTIb = (TCompnt)(SharedDevs.getObject(i));
		if (!(RTIb.getSpeedModeEnabled(peSts.SpeedMode, false))) {
			// RTI is disabled in the current speed mode
			if (Beans.getBeanFromItem(tmgItm).getSpeedModeEnabled(peSts.SpeedMode, false)) {
				// and THIS component is enabled in current speed mode: report error
				tmgItm.setError_Externally("Shared RTI is disabled" + inCurSpeedModeNameInfo());
			}
			return false;
		}
		ShrItm = RTIb.getSharedResItem();
		if (ShrItm == null) {
			throw ExceptionDelphi.Create("Shared res item");
		}
		if (ShrItm.getTiming() != null) {
			RTITT = ShrItm.getTiming().getTotalTicks(peSts.SpeedMode);
		}
		// RTITT stays -1 when the shared item has no timing, so that case also ends here.
		if (RTITT <= 0) {
			tmgItm.setError_Externally("Impossible to set timing because of shared RTI");
			return false;
		}
		for (ItemNum = 1; ItemNum <= timingDef.NumItems; ItemNum ++) {
			timingDef.Presc[ItemNum] = 0;
			timingDef.Ctr[ItemNum] = 0;
			// Takes the nearest multiple of the RTI period, then bumps it up one if it is zero or
			// falls below Low. Example: RTITT = 1000, Items = 2400, Low = 2200 gives Over = 2, and
			// 2000 < 2200, so Over = 3 and Total = 3000, which High must reach.
			timingDef.Over[ItemNum] = SYSTEM.Round(timingDef.Items[ItemNum] / RTITT);
			timingDef.Satisfied[ItemNum] = false;
			if ((timingDef.Over[ItemNum] == 0) || ((timingDef.Over[ItemNum] < 256) && (timingDef.Low[ItemNum] > timingDef.Over[ItemNum] * RTITT)) ) {
				timingDef.Over[ItemNum] += 1;
			}
			// 256 is accepted. Only larger multiples fail.
			if (timingDef.Over[ItemNum] > 256) {
				Result = false;
				tmgItm.setError_Externally("Timing is incompatible with shared RTI timing, requested period too big");
				return Result;
			}
			Result = (timingDef.Low[ItemNum] <= timingDef.Over[ItemNum] * RTITT) && (timingDef.High[ItemNum] >= timingDef.Over[ItemNum] * RTITT);
			if (!Result) {
				tmgItm.setError_Externally("Timing is incompatible with shared RTI timing, requested period is not a multiple of RTI period");
				return Result;
			}
			timingDef.Satisfied[ItemNum] = true;
			timingDef.Total[ItemNum] = timingDef.Over[ItemNum] * RTITT;
		}
		Result = true;
		return Result;
	}

	/**
	 * Registers or updates Itm as a user of Source. useRes runs only when Source has no users yet.
	 * A new user is pushed at the head of the chain.
	 */
	public boolean set_ForeignClock(final String Target, final String Source, long Prescaler, long Compare, TInspItem Itm) {
		TForeignClockUser User = null;
		boolean Changed = false;
		int Ind = FForeignClockUsers.indexOf(Source);
		if (Ind < 0) {
			Ind = FForeignClockUsers.addObject(Source, null);
			useRes(Source, Itm);
		} else {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			if (User == null) {
				useRes(Source, Itm);
			} else while (User != null && User.Itm != Itm) {
				User = User.Next;
			}
		}
		if (User == null) {
			User = new TForeignClockUser();
			Changed = true;
			User.Itm = Itm;
			User.Next = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			FForeignClockUsers.putObject(Ind, User);
		}
		if (!new String(User.Target).contentEquals(Target) || User.Prescaler != Prescaler || User.Compare != Compare) {
			User.Target.setLength(0);
			User.Target.append(Target);
			User.Prescaler = Prescaler;
			User.Compare = Compare;
			Changed = true;
		}
		// Any change re-checks every user of the same source, because check_ForeignClock compares
		// each user against all the others.
		if (Changed) {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null) {
				User.Itm.checkIt_Ex();
				User = User.Next;
			}
		}
		if (check_ForeignClock(Source, Itm)) {
			if (!setForeignClock(Target, Source, Prescaler, Compare)) {
				DelphiSystem.Assert(false, "TCpu.set_ForeignClock: setForeignClock failed");
			}
			return true;
		}
		return true;
	}

	/**
	 * Unlinks Itm from the chain of Source. If another user still needs the same Target, its
	 * settings are applied again. Otherwise the clock is released, and the resource is released
	 * when the chain becomes empty.
	 */
	public boolean release_ForeignClock(final String Target, final String Source, TInspItem Itm) {
		TCompnt Bean = null;
		TForeignClockUser User = null;
		boolean Changed = false;
		int Ind = FForeignClockUsers.indexOf(Source);
		if (Ind >= 0) {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			TForeignClockUser PredUser = null; // predecessor of User
			while (User != null && User.Itm != Itm) {
				PredUser = User;
				User = User.Next;
			}
			if (User != null) {
				if (PredUser != null) {
					PredUser.Next = User.Next;
				} else {
					FForeignClockUsers.putObject(Ind, User.Next);
				}
				User.Destroy();
				Changed = true;
				User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
				while (User != null) {
					Bean = Beans.getBeanFromItem(User.Itm);
					if (Bean != null) {
						Bean.setDirtyTimingFlag(true);
					}
					User = User.Next;
				}

			}
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null && !(new String(User.Target).contentEquals(Target))) {
				User = User.Next;
			}
		} else {
			User = null;
		}
		if (User != null) {
			setForeignClock(Target, Source, User.Prescaler, User.Compare);
		} else {
			if (Changed) {
				releaseForeignClock(Target, Source);
				// Ind is valid here, because Changed is set only when Source was found.
				if (FForeignClockUsers.getObject(Ind) == null) {
					unuseRes(Source, Itm);
				}
			}
		}
		if (Changed) {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null) {
				User.Itm.checkIt_Ex();
				User = User.Next;
			}
			return true;
		}
		return true;
	}

	/**
	 * A user conflicts with another only when both set a prescaler (not -1) that differs, or both
	 * set a compare (not 0) that differs. An unknown source or an unregistered item always passes.
	 */
	public boolean check_ForeignClock(final String Source, TInspItem Itm) {
		boolean Result = false;
		TForeignClockUser User = null;
		TForeignClockUser OUser = null;
		int Ind = FForeignClockUsers.indexOf(Source);
		if (Ind < 0) {
			Result = true;
		} else {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null && User.Itm != Itm) {
				User = User.Next;
			}
			if (User != null) {
				OUser = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
				while (OUser != null) {
					if ((OUser.Prescaler != User.Prescaler && OUser.Prescaler != -1 && User.Prescaler != -1) || (OUser.Compare != User.Compare && OUser.Compare != 0 && User.Compare != 0)) {
						return false;
					}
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
	 * Frees each chain from its head before removing the source entry, so index 0 always refers to
	 * the next source.
	 */
	public void deleteAllForeignClockUsers() {
		TForeignClockUser User = null;
		while (FForeignClockUsers.count() > 0) {
			while (FForeignClockUsers.getObject(0) != null) {
				User = (TForeignClockUser)FForeignClockUsers.getObject(0);
				FForeignClockUsers.putObject(0, User.Next);
				User.Destroy();
			}
			FForeignClockUsers.delete(0);
		}
	}

	public double getTimingInSysTicks(double Value, Cmpnts.TTimingSource Source) {
		// Values below 1e-12 count as zero, which keeps the Freq and ReciprFreq divisions away
		// from zero. Example: internal clock 8000000 with UserTime 0.001 gives 8000 ticks, and
		// Freq 1000 also gives 8000.
		if(Value < 0.000000000001) {
			return 0;
		}
		switch(Source) {
			case UserTime: return Value * getInternalClock(); 
			case Freq: return getInternalClock() / Value; 
			case PrescTicks: return Value / prescToTicks();
			case ReciprFreqNs: return (getInternalClock() * 1000000.0) / Value; 
			case ReciprFreqUs: return (getInternalClock() * 1000000.0) / Value;
			case SysTicks: return Value; 
			default: DelphiSystem.Assert(false, "Unknown timing source");
		}
		return Value;
	}

	public double getTicksInTiming(double Ticks, Cmpnts.TTimingSource Dest) {
		double Result = 0.0;
		switch(Dest) {
			// A near-zero clock or zero ticks gives 0 instead of dividing by zero.
			case UserTime: if (getInternalClock() < 0.000000001) {
				Result = 0;
			} else {
				Result = Ticks / getInternalClock();
			} break;
			case Freq: if (Ticks == 0) {
				Result = 0;
			} else {
				Result = getInternalClock() / Ticks;
			} break;
			case PrescTicks: Result = Ticks * prescToTicks(); break;
			case ReciprFreqNs: if (Ticks == 0) {
				Result = 0;
			} else {
				Result = (getInternalClock() * 1000000.0) / (Ticks);
			} break;
			case ReciprFreqUs: if (Ticks == 0) {
				Result = 0;
			} else {
				Result = (getInternalClock() * 1000000.0) / (Ticks);
			} break;
			case SysTicks: Result = Ticks; break;
			default: DelphiSystem.Assert(false, "Unknown timing source"); Result = Ticks; break;
		}
		return Result;
	}

	/**
	 * Relinks each shared prescaler to its CPU prescaler property for every speed mode.
	 * FCpuPrscItems holds the property used, and FShowCpuPrscItems the visible one when two map to
	 * the same mode.
	 */
	public void updateSharedPrescListItems() {
		TCpuSharedPrescalerSettings ShrdPrsc = null;
		TPrscItem prscItm = null;
		String PrscSymb = "";
		int ShrdPrscInd = 0;
		String SelShrPrscNam = "";
		Types.TSpeedMode i;
		if (FSharedPrescList == null) {
			return;
		}
		List<TPrscItem> prscItems = new ArrayList<>();
		PropList.getAllItems(prscItems, Insp.prescalerItemsFilter);

		ShrdPrscInd = FSharedPrescList.count();
		while (ShrdPrscInd > 0) {
			ShrdPrscInd--;
			ShrdPrsc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(ShrdPrscInd);
			SelShrPrscNam = FSharedPrescList.get(ShrdPrscInd);
			// reset the prescaler links for all speed modes
			for (Types.TSpeedMode curSpeed : Types.INDEXED_SPEED_MODES_ENUMSET) {
				// Cleared first so links from an earlier call never survive.
				ShrdPrsc.FCpuPrscItems[curSpeed.ordinal()] = null;
				ShrdPrsc.FShowCpuPrscItems[curSpeed.ordinal()] = null;
			}
			for (TPrscItem prscItm2 : prscItems) {
				prscItm = prscItm2;
				if (prscItm.getPrescalerType() == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) {
					if (prscItm.getCPUDB_PrescName().contentEquals(SelShrPrscNam)) {
						PrscSymb = prscItm.getSymbol();
						// find the speed mode the property symbol belongs to
						i = Types.TSpeedMode.lastIndexed();
						// The walk stops above first(). A symbol that matches no prefix or suffix
						// is therefore assigned to the first speed mode.
						while (i.isGtrThan(Types.TSpeedMode.first())) {
							if (i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName())) {
								break;
							}
							if (Utils_Text.endsWith(PrscSymb, i.getIndexedPropertySymbol(), true)) {
								break;
							}
							i = i.prev();
						}

						// The first matching property takes the slot. A later one replaces it only
						// when the current symbol carries a speed mode prefix or suffix.
						if (ShrdPrsc.FCpuPrscItems[i.ordinal()] == null) {
							if (PEDebug.isFSLdebug() && indexedSpeedModes) {
								if (i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName())) {
									Utils_Console.logConsoleError_Internal("Property " + prscItm.getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X>");
								}
							}
							ShrdPrsc.FCpuPrscItems[i.ordinal()] = prscItm;
						} else {
							if (ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemVisible() && prscItm.getItemVisible()) {
								Utils_Console.logConsoleError_Internal("Either \"" + ShrdPrsc.FCpuPrscItems[i.ordinal()].FSymbol + "\" or \"" + prscItm.FSymbol + "\" property must be `not visible` in CPUDB" + getCompType_4DisplayOnly());
							}
							if (prscItm.getItemVisible()) {
								ShrdPrsc.FShowCpuPrscItems[i.ordinal()] = prscItm;
							}
							PrscSymb = ShrdPrsc.FCpuPrscItems[i.ordinal()].getSymbol();
							// prefer new suffixed properties over old prefixed properties
							if (i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName() + "_")) {
								if (PEDebug.isFSLdebug() && indexedSpeedModes) {
									addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property " + ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X>");
								}
								if (ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemVisible()) {
									if (ShrdPrsc.FShowCpuPrscItems[i.ordinal()] == null) {
										ShrdPrsc.FShowCpuPrscItems[i.ordinal()] = ShrdPrsc.FCpuPrscItems[i.ordinal()];
									}
								}
								ShrdPrsc.FCpuPrscItems[i.ordinal()] = prscItm;
							} else if (Utils_Text.endsWith(PrscSymb, "_" + i.getIndexedPropertySymbol(), true)) {
								if (ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemVisible()) {
									if (ShrdPrsc.FShowCpuPrscItems[i.ordinal()] == null) {
										ShrdPrsc.FShowCpuPrscItems[i.ordinal()] = ShrdPrsc.FCpuPrscItems[i.ordinal()];
									}
								}
								ShrdPrsc.FCpuPrscItems[i.ordinal()] = prscItm;
							} else {
								if (PEDebug.isFSLdebug()) {
									PrscSymb = prscItm.getSymbol();
									if ((i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName() + "_")) ||
											(Utils_Text.endsWith(PrscSymb, "_" + i.getIndexedPropertySymbol(), true))) {
									} else {
										Utils_Console.logConsoleError_Internal("Property " + prscItm.getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X> suffix or High/Low/Slow prefix");
									}
								}
							}

						}
					}
				}
			}
		}
	}
}
