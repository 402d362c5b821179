/*
 * Builds the CPU component's table of shared prescalers and links each one to the inspector
 * properties that set it in each speed mode. createSharedPrescList loads the write-once,
 * fixed-clock and shared prescaler lists from resources, drops shared prescalers whose attributes
 * mark them unavailable, attaches a settings object to the rest, and then calls
 * updateSharedPrescListItems to bind TPrscItem properties per speed mode.
 * updateSharedPrescRequirements later reads the requested value for the project's current speed
 * mode and passes it to the switch or divider setters, and copies fixed-prescaler clock values.
 * isWriteOncePrescaler reads the list that createSharedPrescList prepares, so it answers false
 * until that method has run.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TCpu extends TCompnt {

	/**
	 * Only gates the debug-only naming hints in updateSharedPrescListItems.
	 */
	public boolean SpeedModeList;
	/**
	 * Sorted shared prescaler names, each with a TCpuSharedPrescalerSettings object attached; when
	 * null, both update methods return at once.
	 */
	public TStringList FSharedPrescList;
	/**
	 * Holds "Name=" entries so that indexOfName can match them; null when the resource query found
	 * nothing.
	 */
	public TStringList FWriteOncePrescalers;
	/**
	 * Null when empty; entries without a matching fixed-prescaler frequency item are removed in
	 * updateSharedPrescRequirements.
	 */
	public TStringList FFixedClockPrescalers;

	/**
	 * Rebuilds, for every shared prescaler, FCpuPrscItems (the item supplying the value in each
	 * speed mode) and FShowCpuPrscItems (the item shown for that mode) by scanning a snapshot of
	 * the property items. It is a no-op when there is no shared list.
	 */
	public void updateSharedPrescListItems() {
		TObjectList ItmsList = null;
		int ShrdPrscInd = 0, ItmInd;
		TCpuSharedPrescalerSettings ShrdPrsc = null;
		StringBuffer PrscSymb = new StringBuffer();
		StringBuffer SelShrPrscNam = new StringBuffer();
		TInspItem Itm = null;

		if (null == FSharedPrescList) {
			return;
		}
		ItmsList = TObjectList.create();
		try {
			// The snapshot is destroyed in the finally block, even when an exception escapes.
			PropList.getAllItems(ItmsList, true);
			ShrdPrscInd = FSharedPrescList.count();
			while (ShrdPrscInd > 0) {
				--ShrdPrscInd;
				ShrdPrsc = (TCpuSharedPrescalerSettings) FSharedPrescList.getObject(ShrdPrscInd);
				SelShrPrscNam.setLength(0); SelShrPrscNam.append(FSharedPrescList.get(ShrdPrscInd));
				// Both arrays are cleared for each speed mode from speedHIGH to speedSLOW, so
				// bindings from an earlier call never survive.
				for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
					ShrdPrsc.FCpuPrscItems[Speed.ordinal()] = null;
					ShrdPrsc.FShowCpuPrscItems[Speed.ordinal()] = null;
				} // for
				ItmInd = ItmsList.count();
				while (ItmInd > 0) {
					--ItmInd;
					Itm = (TInspItem) ItmsList.get(ItmInd);
					// Only prescaler items of type prescCOMMON_IN_CPU whose CPU database name
					// equals the current shared prescaler name take part.
					if ((Itm instanceof TPrscItem) &&
					        (Tmg_Items.TPrscType.prescCOMMON_IN_CPU == ((TPrscItem) Itm).getPrescalerType()) &&
					        (new String(((TPrscItem) Itm).getCPUDB_PrescName()).contentEquals(SelShrPrscNam))) {
						PrscSymb.setLength(0); PrscSymb.append(Itm.FSymbol);
						// find the speed mode named by the symbol's prefix or suffix, speedHIGH otherwise
						PEtypes.TSpeedModeEx Spd = PEtypes.TSpeedModeEx.speedSLOW;
						// The prefix test ignores case; the suffix test is exact and compares the
						// last characters of the symbol, for example the last 4 of a 12-character
						// symbol when the indexed name has 4 characters.
						while (Spd.isGtrThan(PEtypes.TSpeedModeEx.speedHIGH) &&
						        !PrscSymb.toString().toUpperCase().startsWith((Cmpnts.CAP_SPEED_MODE_NAME[Spd.ordinal()].toString().toUpperCase())) &&
						        ((PrscSymb.length() <= Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()].length()) ||
						         !(new String(SYSTEM.Copy(new StringBuffer().append(PrscSymb), 1 + PrscSymb.length() - Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()].length(), PrscSymb.length()))).contentEquals(Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()]))) {
							Spd = Spd.prev();
						} // while

						// A second item for the same speed mode: the two may not both be visible
						// (error 1281), and the code below chooses which one supplies the value.
						if (null != ShrdPrsc.FCpuPrscItems[Spd.ordinal()]) {
							if (ShrdPrsc.FCpuPrscItems[Spd.ordinal()].getVisible() && ((TPrscItem) Itm).getVisible()) {
								ErrorAdapter.enqueueError(
								    1281, getCompType_4DisplayOnly(),
								    new StringBuffer().append("Either \"").append(ShrdPrsc.FCpuPrscItems[Spd.ordinal()].FSymbol).append("\" or \"").append(((TPrscItem) Itm).FSymbol).append("\" property must be `not visible`").toString());
							} // if

							// A visible newcomer becomes the displayed item for this mode.
							if (((TPrscItem) Itm).getVisible()) {
								ShrdPrsc.FShowCpuPrscItems[Spd.ordinal()] = (TPrscItem) Itm;
							} // if

							// When the stored item uses the "<Mode>_" prefix form, the newcomer
							// takes over as value source. The stored item becomes the displayed
							// item if it was visible, or if the newcomer is disabled by an enum
							// group, and nothing is displayed yet.
							PrscSymb.setLength(0); PrscSymb.append(ShrdPrsc.FCpuPrscItems[Spd.ordinal()].FSymbol);
							if (PrscSymb.toString().toUpperCase().startsWith((new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Spd.ordinal()]).append('_').toString().toUpperCase()))) {
								if (PEDebug.isFSLdebug() &&
								        SpeedModeList) {
									addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("Property ").append(ShrdPrsc.FCpuPrscItems[Spd.ordinal()].getItemNameSymbol()).append(" symbol should be renamed to use SpeedMode<X>").toString());
								} // if
								if ((ShrdPrsc.FCpuPrscItems[Spd.ordinal()].getVisible() ||
								        ((TPrscItem) Itm ).getDisabledByEnumGroup() ) &&
								        (null == ShrdPrsc.FShowCpuPrscItems[Spd.ordinal()])) {
									ShrdPrsc.FShowCpuPrscItems[Spd.ordinal()] = ShrdPrsc.FCpuPrscItems[Spd.ordinal()];
								}
								ShrdPrsc.FCpuPrscItems[Spd.ordinal()] = (TPrscItem) Itm;
							} else if ((PrscSymb.length() > Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()].length()) &&
							           (new String(SYSTEM.Copy(new StringBuffer().append(PrscSymb), PrscSymb.length() - Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()].length(), PrscSymb.length()))).contentEquals(new StringBuffer().append('_').append(Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()]))) {
								if ((ShrdPrsc.FCpuPrscItems[Spd.ordinal()].getVisible() ||
								        ((TPrscItem) Itm ).getDisabledByEnumGroup() ) &&
								        (null == ShrdPrsc.FShowCpuPrscItems[Spd.ordinal()])) {
									ShrdPrsc.FShowCpuPrscItems[Spd.ordinal()] = ShrdPrsc.FCpuPrscItems[Spd.ordinal()];
								}
								ShrdPrsc.FCpuPrscItems[Spd.ordinal()] = (TPrscItem) Itm;
							} else {
								if (PEDebug.isFSLdebug()) {
									PrscSymb.setLength(0); PrscSymb.append(((TPrscItem) Itm).FSymbol);
									if (!PrscSymb.toString().toUpperCase().startsWith((new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Spd.ordinal()]).append('_').toString().toUpperCase())) &&
									        ((PrscSymb.length() <= Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()].length()) ||
									         !(new String(SYSTEM.Copy(new StringBuffer().append(PrscSymb), PrscSymb.length() - Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()].length(), PrscSymb.length()))).contentEquals(new StringBuffer().append('_').append(Cmpnts.INDEXED_SPEED_MODE_NAME[Spd.ordinal()])))) {
										addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("Property ").append(Itm.getItemNameSymbol()).append(" symbol should be renamed to use SpeedMode<X> suffix or High/Low/Slow prefix").toString());
									} // if
								} // if
							} // if
						} else {
							// First item found for this speed mode: it becomes the value source,
							// and the displayed slot stays null unless a later duplicate fills it.
							if (PEDebug.isFSLdebug() &&
							        SpeedModeList &&
							        PrscSymb.toString().toUpperCase().startsWith(Cmpnts.CAP_SPEED_MODE_NAME[Spd.ordinal()].toString().toUpperCase())) {
								addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("Property ").append(Itm.getItemNameSymbol()).append(" symbol should be renamed to use SpeedMode<X>").toString());
							} // if
							ShrdPrsc.FCpuPrscItems[Spd.ordinal()] = (TPrscItem) ItmsList.get(ItmInd);
						} // if
					} // if
				} // while
			} // while
		} finally {
			{SysUtils.DestroyNotNil(ItmsList); ItmsList = null;};
		} // try
	} // updateSharedPrescListItems
	/**
	 * Returns false only when neither the shared prescaler query nor the EMPTY_DEVICE fallback
	 * yields entries; FSharedPrescList is then null. The assert requires FWriteOncePrescalers to
	 * be unset, so the method runs once per instance.
	 */
	public boolean createSharedPrescList() {

		boolean Result = false;
		int Ind = 0;
		byte[] PrscAttr = new byte[32];
		StringBuffer CurPrscName = new StringBuffer();

		Result = true;
		DelphiSystem.Assert(null == FWriteOncePrescalers, " TCpu.createSharedPrescList, FWriteOncePrescalers = nil");

		FWriteOncePrescalers = getRes(Devices.CPU_DEVICES_Prescaler_OneSetup, Devices.CPU_DEVICES_Intern_PriorityGlobal,
		                              null);
		if (0 != FWriteOncePrescalers.count()) {
			// stored as "Name=" so that they can be looked up with indexOfName
			Ind = FWriteOncePrescalers.count() - 1;
			// For example, "Clk" becomes "Clk=".
			while (Ind >= 0) {
				CurPrscName.setLength(0); CurPrscName.append(FWriteOncePrescalers.get(Ind));
				FWriteOncePrescalers.put(Ind, new StringBuffer().append(CurPrscName).append('=').toString());
				--Ind;
			} // while
		} else {
			{SysUtils.DestroyNotNil(FWriteOncePrescalers); FWriteOncePrescalers = null;};
		} // if

		// Kept only when non-empty, so later code can test for null instead of count.
		FFixedClockPrescalers = getRes(Devices.CPU_DEVICES_Prescaler_X,
		                               Devices.CPU_DEVICES_Intern_PriorityGlobal_Low, null);
		if (0 == FFixedClockPrescalers.count()) {
			{SysUtils.DestroyNotNil(FFixedClockPrescalers); FFixedClockPrescalers = null;};
		} // if

		FSharedPrescList = getRes(Devices.CPU_DEVICES_Prescaler, Devices.CPU_DEVICES_Intern_PriorityGlobal, null);
		// On the fallback path, a non-empty EMPTY_DEVICE result is cleared, which leaves an empty
		// but non-null list that the InstructionClock step may still add to.
		if ((null == FSharedPrescList) || (0 == FSharedPrescList.count())) {
			if (null != FSharedPrescList) {
				FSharedPrescList.Destroy();
			} // if
			FSharedPrescList = getRes(Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE, null);
			if ((null == FSharedPrescList) || (0 == FSharedPrescList.count())) {
				{SysUtils.DestroyNotNil(FSharedPrescList); FSharedPrescList = null;};
				return false;
			} // if
			FSharedPrescList.clear();
		} // if
		FSharedPrescList.setSorted(true);
		if (null != FSharedPrescList) {
			// InstructionClock is added only when a resource of that name exists and the list does
			// not hold it yet.
			if (existRes("InstructionClock") &&
			        (0 > FSharedPrescList.indexOf(new StringBuffer().append("InstructionClock").toString()))) {
				FSharedPrescList.add(new StringBuffer().append("InstructionClock").toString());
			} // if
			// The loop runs backwards, so delete(Ind) never shifts entries that have not been
			// visited yet.
			Ind = FSharedPrescList.count();
			while (Ind > 0) {
				--Ind;
				CurPrscName.setLength(0); CurPrscName.append(FSharedPrescList.get(Ind));
				// Copies the 32-byte (256-bit) attribute set of this prescaler.
				System.arraycopy(getResAttr(CurPrscName.toString()), 0, PrscAttr, 0,
				                 32);
				// A prescaler is dropped when its attribute set combined through MulSet with
				// Join_Select equals CPU_DEVICES_Select, or when the set equals Prescaler_Low,
				// Prescaler_Extern or Prescaler_X exactly.
				if ((0 == SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_Join_Select, PrscAttr, 32),
				                        Devices.CPU_DEVICES_Select, 32)) ||
				        (0 == SYSTEM.MemCmp(PrscAttr, Devices.CPU_DEVICES_Prescaler_Low, 32)) ||
				        (0 == SYSTEM.MemCmp(PrscAttr, Devices.CPU_DEVICES_Prescaler_Extern, 32)) ||
				        (0 == SYSTEM.MemCmp(PrscAttr, Devices.CPU_DEVICES_Prescaler_X, 32))) {
					if (PEDebug.isFSLdebug()) {
						if (("InstructionClock").contentEquals(CurPrscName)) {
							addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer().append("{{HIDDEN}} ").append("InstructionClock").append(" contains some features, that makes it unavailable").toString());
						} // if
						// Bit 164 is also one of the two bits that updateSharedPrescRequirements
						// treats as marking a select-or-switch prescaler.
						if (SYSTEM.TestBit(PrscAttr, 164, 256)) {
							addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer().append("{{HIDDEN}} ").append("Switch prescaler \"").append(CurPrscName).append("\" contains some features, that makes it unavailable").toString());
						} // if
					} // if
					FSharedPrescList.delete(Ind);
				} else {
					// Each prescaler that remains gets a settings object built from its attribute
					// bytes.
					FSharedPrescList.putObject(Ind, new TCpuSharedPrescalerSettings(PrscAttr));
				} // if
			} // while

			// Runs only after the filtering, so items are bound only to prescalers that still have
			// settings objects.
			updateSharedPrescListItems();
		} // if
		return Result;
	} // createSharedPrescList

	/**
	 * A no-op without a shared list or while the project speed mode is speedUNDEF. Each prescaler
	 * falls into one of three cases: internal, join without select, or user-settable; only the
	 * last changes anything outside debug mode.
	 */
	public void updateSharedPrescRequirements() {
		TCpuSharedPrescalerSettings ShrdPrsc = null;
		StringBuffer PrscReqStrVal = new StringBuffer();
		StringBuffer errMsg = new StringBuffer();
		StringBuffer SelShrdPrscName = new StringBuffer();
		StringBuffer SelFixClkPrsc = new StringBuffer();
		long PrscReqVal = 0;
		boolean NoPrscReqCpuItem = false, SelectOrSwitchPresc = false;
		byte[] PrscAccess = new byte[32];
		int Ind;
		TInspItem Itm = null;

		if (null == FSharedPrescList) {
			return;
		} // if

		if (PEtypes.TSpeedModeEx.speedUNDEF == FPE_Sts_PrjNode.SpeedMode) {
			return;
		} // if

		Ind = FSharedPrescList.count();
		while (Ind > 0) {
			--Ind;

			SelShrdPrscName.setLength(0); SelShrdPrscName.append(FSharedPrescList.get(Ind));

			System.arraycopy(getResAttr(SelShrdPrscName.toString()), 0, PrscAccess, 0, 32);

			// Any overlap with PrescalerSystem_Intern marks the prescaler as internal; in debug
			// mode, finding a requirement item for it is logged.
			if (0 != SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_PrescalerSystem_Intern, PrscAccess, 32),
			                       new byte[32]/*ClrSet*/, 32)) {
				if (PEDebug.isFSLdebug()) {
					SYSTEM_PBOOLEAN noPrscReqBox = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
					String reqValue = ((TCpuSharedPrescalerSettings) FSharedPrescList.getObject(Ind)).getUserRequestValue(
					                      FPE_Sts_PrjNode.SpeedMode, errMsg, null, "", noPrscReqBox);
					NoPrscReqCpuItem = noPrscReqBox.val;
					PrscReqStrVal.setLength(0); PrscReqStrVal.append(reqValue);
					if (!NoPrscReqCpuItem) {
						// it is internal, so after userRequirements, there mustn't be anyone
						addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("The prescaler \"").append(SelShrdPrscName).append("\" cannot be set by the user, because it conatins INTERN flag. The corresponding property cannot be used to control its value.").toString());
					} // if
				} // if
			} else if (0 == SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_Select_Join, PrscAccess, 32),
			                              Devices.CPU_DEVICES_Join, 32)) {
				if (PEDebug.isFSLdebug()) {
					SYSTEM_PBOOLEAN noPrscReqBox2 = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
					String reqValue2 = ((TCpuSharedPrescalerSettings) FSharedPrescList.getObject(Ind)).getUserRequestValue(
					                       FPE_Sts_PrjNode.SpeedMode, errMsg, null, "", noPrscReqBox2);
					NoPrscReqCpuItem = noPrscReqBox2.val;
					PrscReqStrVal.setLength(0); PrscReqStrVal.append(reqValue2);
					if (!NoPrscReqCpuItem) {
						addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("The prescaler \"").append(SelShrdPrscName).append("\" cannot be set by the user, because it does not contain flag SELECT. The corresponding property cannot be used to control its value.").toString());
					} // if
				} // if
			} else {
				ShrdPrsc = ((TCpuSharedPrescalerSettings) FSharedPrescList.getObject(Ind));
				DelphiSystem.Assert(null != ShrdPrsc,
				                    new StringBuffer().append("No object assigned for prescaler: ").append(SelShrdPrscName).toString());
				// Prescalers that are set and fixed by the code are skipped entirely.
				if (!ShrdPrsc.PrescalerSetAndFixedByTheCode) {
					// getUserRequestValue returns the requested text for the current speed mode
					// and reports through the box whether no requirement item exists; the box
					// value is copied back.
					SYSTEM_PBOOLEAN noPrscReqBox3 = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
					String reqValue3 = ShrdPrsc.getUserRequestValue(FPE_Sts_PrjNode.SpeedMode, errMsg, null, "", noPrscReqBox3);
					NoPrscReqCpuItem = noPrscReqBox3.val;
					PrscReqStrVal.setLength(0); PrscReqStrVal.append(reqValue3);

					// Bits 162 and 164 mark a select-or-switch prescaler, which takes a named
					// choice instead of a number.
					SelectOrSwitchPresc = ((SYSTEM.TestBit(getResAttr(SelShrdPrscName.toString()), 162, 256) ||
					                        SYSTEM.TestBit(getResAttr(SelShrdPrscName.toString()), 164, 256)));
					// Outside auto-testing, a TPrscItem with the prescaler's symbol while no
					// requirement item was found trips an assertion.
					if (NoPrscReqCpuItem && !(Config.ProjectAutoTesting)) {
						//PE is not in test-mode
						Itm = findBySymbol(SelShrdPrscName.toString());
						if (null != Itm) {
							//if this editable item exists => there is a INCORRECT USER change?!
							if (Itm instanceof TPrscItem) {
								DelphiSystem.Assert(false,
								                    new StringBuffer().append("Prescaler item exists, but it is not assigned as a source of a requirement! This should not happen! Prescaler ").append(SelShrdPrscName).toString());
							} // if
						} // if
					} // if

					if (SelectOrSwitchPresc) {
						// "#fixed#" leaves the switch untouched, an empty request releases it, and
						// any other text is passed to setPrescalerSwitch.
						if (!("#fixed#").contentEquals(PrscReqStrVal)) {
							if (0 == PrscReqStrVal.length()) {
								releasePrescalerSwitch(SelShrdPrscName.toString());
							} else if (!setPrescalerSwitch(PrscReqStrVal.toString(), SelShrdPrscName.toString())) {
								if (PEDebug.isFSLdebug()) {
									addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("Incorrect select prescaler: setPrescalerSwitch(").append(PrscReqStrVal).append(", ").append(SelShrdPrscName).append(')').toString());
								} // if
							} // if
						} // if
					} else {
						// For dividers, both an empty request and unparsable text become -1; for
						// example "8" gives 8 and "x8" gives -1.
						if (0 == PrscReqStrVal.length()) {
							// there is no specified value, so allow to take any value
							PrscReqVal = -1;
						} else {
							try {
								PrscReqVal = SysUtils.StrToInt(PrscReqStrVal.toString());
							} catch (Exception ex) {
								if (PEDebug.isFSLdebug()) {
									ex.printStackTrace();
								} // if
								if (PEDebug.isFSLdebug()) {
									addError(PEtypes.TErrorType.errINTERNAL_LOG,
									         new StringBuffer().append("{{INTERNAL}} ").append("Invalid requirement integer value for shared prescaler ").append(SelShrdPrscName).append(": \"").append(PrscReqStrVal).append('"').toString());
								} // if
								PrscReqVal = -1;
							} // try
						} // if;
						// A failure to set the prescaler is only logged in debug mode.
						if (!setPrescaler(SelShrdPrscName.toString(), this, PrscReqVal)) {
							if (PEDebug.isFSLdebug()) {
								addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer().append("{{INTERNAL}} ").append("Error during setting requested prescaler value for: ").append(SelShrdPrscName).toString());
							} // if
						} // if
					} // if
				} // if
			} // if
		} // while

		if (null != FFixedClockPrescalers) {
			Ind = FFixedClockPrescalers.count();
			while (Ind > 0) {
				--Ind;
				SelFixClkPrsc.setLength(0); SelFixClkPrsc.append(FFixedClockPrescalers.get(Ind));
				// The matching item's symbol is the prescaler name followed by the capitalised
				// speed-mode name, or failing that by the indexed name.
				Itm = findBySymbol(new StringBuffer().append(SelFixClkPrsc).append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString());
				if (null == Itm) {
					Itm = findBySymbol(new StringBuffer().append(SelFixClkPrsc).append(Cmpnts.INDEXED_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString());
				} // if
				if ((null != Itm) &&
				        (Itm instanceof TCpuFreqItem) &&
				        (CpuItems.TClckType.clkFIXED_PRESC == ((TCpuFreqItem) Itm).FClockType)) {
					// An enabled item passes its frequency; a disabled one passes 0.
					if (Itm.isEnabled()) {
						setFixedPrescClock(SelFixClkPrsc.toString(), ((TCpuFreqItem) Itm).getValue());
					} else {
						setFixedPrescClock(SelFixClkPrsc.toString(), 0D);
					} // if
				} else {
					// Entries without a fixed-prescaler frequency item are removed; once the list
					// is empty it is freed, and later calls skip this block.
					FFixedClockPrescalers.delete(Ind);
					if (0 == FFixedClockPrescalers.count()) {
						{SysUtils.DestroyNotNil(FFixedClockPrescalers); FFixedClockPrescalers = null;};
					} // if
				} // if
			} // while
		} // if
	} // updateSharedPrescRequirements

	public boolean isWriteOncePrescaler(String PrescName) {
		if (null != FWriteOncePrescalers) {
			// Works because entries were stored as "Name=", so indexOfName matches the bare
			// prescaler name.
			if (0 <= FWriteOncePrescalers.indexOfName(PrescName)) {
				return true;
			} // if
		}
		return false;
	} // isWriteOncePrescaler
} // TCpu
