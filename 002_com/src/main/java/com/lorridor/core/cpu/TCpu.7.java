package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.TCpuSpeedModeItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * 
 * Definition of the CPU component
 * 
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	private HashPExMap<Set<String>> fSpecRegsNamesHash;

	/** Inspector items of shared peripherals that require check */
	TObjectList FSharedPeripheralItems;

	// Hash of AD pins
	private Map<String, TStringList> fADpinsHash;

	private boolean FInterruptUsersModified;

	public TVrntItem[] oldSpeedModes_MainPrescalerItems;
	/**
	 * Devices that are always shared; each object holds its shared resource
	 * users.
	 */
	public TStringList SharedDevs;

	/**
	 * Interrupt users keyed by interrupt vector.
	 */
	protected Map<String, Collection<TInterruptUser>> interruptUsers;

	protected double FActualClock;

	/**
	 * Used as the tick reference (divided by 1000) when FActualClock is 0.
	 */
	protected double FActualClockLow;

	/**
	 * Needed to obtain pin(signals) modeling information
	 * <p>
	 * Null, if not supported
	 */
	private IPinsModel pinsModel = null;

	/**
	 * Lock and nesting counter of the resource changing transaction.
	 */
	SYSTEM_PLONGINT peripheralChangingTransactionMutex = new SYSTEM_PLONGINT(0);

	/**
	 * Finishes the resChanging_Transaction.
	 */
	public void finalizeResChangingTransaction() {
		// Ends the pins-model and property-model transactions before lowering the nesting counter,
		// all under the same lock, so getPinHintWithRouting never sees a zero counter while either
		// transaction is still open.
		synchronized (peripheralChangingTransactionMutex) {
			if (isPinsModelSupported()) {
				getPinsModel().endTransaction();
			}
			finalizePropertyModelTransaction();
			peripheralChangingTransactionMutex.val--;
		}
	}

	/**
	 * Adds the routing information (provided by the PinsModel) to the device
	 * specific ResHint
	 */
	public String getPinHintWithRouting(final String pinName) {
		String pinHintStr;
		IPinSignal.IPeripheralSignal[] prphSignals;
		IPinSignal.IPeripheralSignal signal;
		IPinSignal pinInfo;
		// A null pin name yields an empty hint rather than a lookup.
		if (pinName == null) {
			return "";
		}
		pinHintStr = getResHint(pinName);
		if (pinsModel != null) {
			// Routing data is read only when no resource-changing transaction is open (counter 0);
			// inside one, the plain ResHint is returned.
			synchronized (peripheralChangingTransactionMutex) {
				// only outside of a resource changing transaction
				if (peripheralChangingTransactionMutex.val == 0) {
					// The pins model is queried by the default pin name, not the name passed in.
					pinInfo = pinsModel.getPinSigInfo(getDefaultName(pinName));
					if (pinInfo != null) {
						prphSignals = pinInfo.getAssignedPinSigRoutingInfo();
						if (prphSignals != null && prphSignals.length > 0) { // pin
																				// signal
																				// routed
																				// to
																				// some
																				// peripheral
																				// signals?
							Set<String> listRoutedTo = new HashSet<>();
							// add the list of all routed signals
							for (IPinSignal.IPeripheralSignal signal2 : prphSignals) {
								signal = signal2;
								if (signal.getNamePart() != null) {
									listRoutedTo.add(signal.getNamePart());
								} else {
									// if no name part, make the name from the
									// other fields
									listRoutedTo.add("peripheral "
											+ signal.getPeripheralInstanceUserText() + ", function "
											+ signal.getPeripheralSignal()
											+ (signal.getChannel() != null ? signal.getChannel() : ""));
								}
							}
							// The first entry is preceded by ": " and every later one by "; ",
							// e.g. two targets A and B give "\nPin routed to: A; B.".
							char pinSeparator = ':';
							// generate the nonempty list "Pin routed to..."
							pinHintStr += "\nPin routed to";
							// The set drops duplicate names, and HashSet gives no fixed order, so
							// the order of the targets can differ between calls.
							for (String routedTo : listRoutedTo) {
								pinHintStr += pinSeparator + " ";
								pinSeparator = ';';
								pinHintStr += routedTo;
							}
							pinHintStr += '.';
						}
					} // if pinInfo<>nil, that is, the given pin have the
						// PinsModel information at all
				}
			} // of sync(transactionMutex)
		} // if.assigned pinsModel
		return pinHintStr;
	}

	/**
	 * Releases all the CPU resources.
	 * @see useRes
	 */
	public void unuseAllRes() {
		// Saves the caller's flag and restores it in finally, so a nested call does not clear
		// InsideUnuseAllRes for an outer one.
		final boolean wasInsUnusedAll;
		int Ind;
		wasInsUnusedAll = peSts.InsideUnuseAllRes;
		try {
			peSts.InsideUnuseAllRes = true;
			// remove all foreign clock user(s)
			deleteAllForeignClockUsers();
			// remove all interrupt user(s)
			deleteAllInterruptUsers();

			// remove all shared device users
			Ind = SharedDevs.count();
			// Only the user lists are cleared; the shared devices themselves stay in SharedDevs.
			while (--Ind >= 0) {
				((TCompPred) SharedDevs.getObject(Ind)).getSharedResUsers().clear();
			}
		} finally {
			peSts.InsideUnuseAllRes = wasInsUnusedAll;
		}
	}

	/**
	 *This routine is called, when a resource in use is changed.
	 * <p>
	 * It calls checkIt_Ex for the shared peripheral items in error whose texts
	 * are ResName or one of its pin children, and sets the timing flags for
	 * resources that are not pins, pin signals or IO ports.
	 * @param ResName
	 * @param Item
	 * @see unuseRes
	 */
	public void useRes(final String ResName, final TInspItem Item) {
		TInspItem Itm = null;
		TStringList Fam = null;
		int Ind;
		Ind = FSharedPeripheralItems.count();
		if (Ind > 0) {
			// only when shared peripherals exist, the family relations are
			// needed
			Fam = getChilds(ResName, TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null);
			// The family is the pin children of ResName plus ResName itself, so items naming
			// either the resource or one of its pins are matched.
			Fam.add(ResName);
			// The do-while is entered only with Ind > 0, so it visits indexes Ind-1 down to 0.
			do { // do while (Ind!=0)
				Ind--;
				Itm = (TInspItem) FSharedPeripheralItems.get(Ind);
				// Only items currently in error are rechecked on use.
				if (Fam.indexOf(Itm.getText()) >= 0 && Itm.get_Error()) {
					Itm.checkIt_Ex();
				}
			} while (Ind != 0);
			Fam.Destroy();
		} // of if.number of shared peripheral items>0
		Set<TAnyDevice.TCPUDevices> ResAttr = getResAttr(ResName);
			// Timing flags are set only for resources that are not pins, pin signals or IO ports.
			if (!(ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_PinSignal))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_IOport))) {
			peSts.Project.setTmngFlgToFamily(ResName);
			peSts.Project.checkComponentDirtyTimingFlg(false);
		}
	} // of useRes

	/**
	 * Called when a resource is released. Calls checkIt_Ex for the shared
	 * peripheral items whose text is ResName, and sets the timing flags for
	 * resources that are not pins, pin signals or IO ports.
	 *
	 * @param ResName
	 */
	public void unuseRes(final String ResName, final TInspItem Item) {
		TInspItem Itm = null;
		int Ind;
		Ind = FSharedPeripheralItems.count();
		if (Ind > 0) {
			do { // do while (Ind!=0)
				Ind--;
				Itm = (TInspItem) FSharedPeripheralItems.get(Ind);
				// checkIt_Ex only for the "owner", not for the cooperating family
				if (Itm.getText().contentEquals(ResName)) {
					Itm.checkIt_Ex();
				}
			} while (Ind != 0);
		} // of if.number of shared peripheral items>0
		Set<TAnyDevice.TCPUDevices> ResAttr = getResAttr(ResName);
		if (!(ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_PinSignal))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_IOport))) {
			peSts.Project.setTmngFlgToFamily(ResName);
			peSts.Project.checkComponentDirtyTimingFlg(false);
		}
	} // of unuseRes(atom)

	/**
	 * Returns the first item of the property list of the CPU.
	 *
	 * @return
	 * @see getOwnerItems
	 */
	public TInspItem getCpuOwnerItem() {
		// Requires PropList to hold at least one item.
		return PropList.getItem(0);
	}

	/**
	 * Returns the inspector items which point to ResName. This implementation
	 * returns null.
	 *
	 * @see getCpuOwnerItem
	 *
	 * @param ResName
	 * @return
	 */
	public TObjectList getOwnerItems(final String ResName) {
		// Callers must accept a null result.
		return null;
	}

	/**
	 * Clears the cached special register names and AD pins.
	 */
	public void buildNames() {
		// Both caches may still be unallocated, so each is cleared only when present.
		if (fSpecRegsNamesHash != null) {
			fSpecRegsNamesHash.clear();
		}
		if (fADpinsHash != null) {
			fADpinsHash.clear();
		}
	}

	/**
	 * Returns an empty hint here.
	 */
	public String getPinSpecificSettingsHint() {
		return "";
	}

	/**
	 * Enhanced getCooperatives handling the pins as special cases.
	 * @param ResName
	 * @param Wanted
	 * @param NoWanted
	 * @param PinSignals
	 * @return
	 * @see getCooperatives
	 * @see isCooperativePin
	 */
	public TStringList getPinCooperatives(final String ResName, final Set<TAnyDevice.TCPUDevices> Wanted,
			final Set<TAnyDevice.TCPUDevices> NoWanted, final boolean PinSignals) {
		final EnumSet<TAnyDevice.TCPUDevices> wantedForPinSignals;
		TStringList Result;
		// The first query always adds d_Pin to the wanted set.
		Result = getCooperatives(ResName,
				TAnyDevice.union(Wanted, TAnyDevice.CPU_DEVICES_Pin), NoWanted);
		// When pin signals are requested and pins are wanted, a second query swaps d_Pin for
		// d_PinSignal and its results are appended.
		if (PinSignals && Wanted.contains(TAnyDevice.TCPUDevices.d_Pin)) {
			wantedForPinSignals = TAnyDevice.union(TAnyDevice.diff(Wanted,
					TAnyDevice.CPU_DEVICES_Pin), TAnyDevice.CPU_DEVICES_PinSignal);
			Result.addStrings(getCooperatives(ResName, wantedForPinSignals, NoWanted));
		}
		return Result;
	}

	/**
	 * Enhanced isCooperative handling the pins as special cases.
	 * @param ResName
	 * @param PinName
	 * @param Wanted
	 * @param NoWanted
	 * @param PinSignals
	 * @return
	 * @see getPinCooperatives
	 */
	public boolean isCooperativePin(final String ResName, final String PinName,
			final Set<TAnyDevice.TCPUDevices> Wanted, final Set<TAnyDevice.TCPUDevices> NoWanted,
			final boolean PinSignals) {
		Set<TAnyDevice.TCPUDevices> wantedPinSignal;
		if (isCooperative(ResName, PinName, Wanted, NoWanted)) {
			return true;
		}
		if (PinSignals && Wanted.contains(TAnyDevice.TCPUDevices.d_Pin)) {
			// Works on a copy so the caller's Wanted set is not modified.
			wantedPinSignal = TAnyDevice.copyOfEnumSet(Wanted);
			wantedPinSignal.remove(TAnyDevice.TCPUDevices.d_Pin);
			wantedPinSignal.add(TAnyDevice.TCPUDevices.d_PinSignal);
			return isCooperative(ResName, PinName, wantedPinSignal, NoWanted);
		}
		return false;
	}

	/**
	 * Enhanced getChilds handling the pins as special cases.
	 * @param ResName
	 * @param Wanted
	 * @param NotWanted
	 * @param PinSignals
	 * @return
	 * @see getChilds
	 */
	public TStringList getPinChilds(final String ResName, final Set<TAnyDevice.TCPUDevices> Wanted,
			final Set<TAnyDevice.TCPUDevices> NotWanted, final boolean PinSignals) {
		TStringList Result;
		Set<TAnyDevice.TCPUDevices> wantedPinSignas;
		// Unlike getPinCooperatives, the first query uses Wanted unchanged.
		Result = getChilds(ResName, Wanted, NotWanted, null);
		if (PinSignals && Wanted.contains(TAnyDevice.TCPUDevices.d_Pin)) {
			wantedPinSignas = TAnyDevice.union(TAnyDevice.diff(Wanted,
					TAnyDevice.CPU_DEVICES_Pin), TAnyDevice.CPU_DEVICES_PinSignal);
			Result.addStrings(getChilds(ResName, wantedPinSignas, NotWanted, null));
		}
		return Result;
	}

	/**
	 * In the eiiDEVICE_WITH_EDGES mode returns the single vd_EXTINT_EDGES
	 * device linked to the pin, if there is one. Otherwise returns the unique
	 * external interrupt vector of the pin.
	 * <p>
	 * In case of multiple external interrupts, it filters those with forbidden
	 * SpecRegs, prefers the vector given by PE_SPEC_PreferedExtIntVector and
	 * drops serial and timer compare devices. Error results start with "!".
	 *
	 * @param EII
	 * @param PinName
	 * @param ExtIntSpecRegsForbidden
	 * @return
	 */
	public String getExternalInterruptInfo(final CpuComponents.TExternalInterruptInfo EII, final String PinName,
			final TStringList ExtIntSpecRegsForbidden) {
		String Result = "";
		TStringList DeviceList1 = null;
		TStringList SpecRegs = null;
		int Ind = 0;
		int FInd = 0;
		if (EII == CpuComponents.TExternalInterruptInfo.eiiDEVICE_WITH_EDGES) {
			// a single vd_EXTINT_EDGES device is expected to be linked to the pin
			DeviceList1 = getCooperatives(PinName, TAnyDevice.EMPTY_DEVICE,
					TAnyDevice.CPU_DEVICES_Visible_Interrupt_Pin_PinSignal);
			try {
				if (DeviceList1 != null) {
					Ind = DeviceList1.count();
					// Iterates backwards so deleting at Ind does not shift the entries still to be
					// visited.
					while (Ind > 0) {
						Ind--;
						if (!(DeviceList1.get(Ind).startsWith("vd_EXTINT_EDGES"))) {
							DeviceList1.delete(Ind);
						}
					} // of while
					if (DeviceList1.count() > 0) {
						// More than one vd_EXTINT_EDGES device on a pin is treated as a database
						// inconsistency.
						DelphiSystem.Assert(DeviceList1.count() == 1,
								"Pin \"" + PinName + "\" is linked to more than 1 vd_EDGE devices");
						Result = DeviceList1.get(0);
						// The finally block still destroys the list after this return.
						return Result;
					}
				} // of if.DeviceList<>nil
			} finally {
				SysUtils.DestroyNotNil(DeviceList1);
				DeviceList1 = null;
			} // of finally
		} // of if.EII=eiiDEVICE_WITH_EDGES
			// Reached when not in the edges mode or when no edge device was found.
			DeviceList1 = getFathers(PinName, TAnyDevice.CPU_DEVICES_Interrupt_Extern);
			if (DeviceList1 == null) {
				// Results starting with "!" are error texts, not vector names.
				Result = "!Selected pin does not support any external interrupt";
			} else {
				try {
					if (DeviceList1.count() > 0) {
						// if pin supports multiple external interrupt, filter
						// the forbidden SpecRegs
						if (DeviceList1.count() > 1) {
							if (ExtIntSpecRegsForbidden != null && ExtIntSpecRegsForbidden.count() > 0) {
								Ind = DeviceList1.count();
								while (Ind > 0) {
									Ind--;
									SpecRegs = getSpecialRegistersByFunction(DeviceList1.get(Ind), 2);
									try {
										FInd = ExtIntSpecRegsForbidden.count();
										while (FInd > 0) {
											FInd--;
											if (SpecRegs.indexOf(ExtIntSpecRegsForbidden.get(FInd)) >= 0) {
												DeviceList1.delete(Ind);
												// Stops after the first forbidden register so the
												// same index is not deleted twice.
												break;
											}
										}
									} finally {
										SpecRegs.Destroy();
									}
								} // of while.Ind...
							} // of if.ExtIntSpecRegsForbidden<>nil...
							// prefer the vector given by the pin's special registers
							if (DeviceList1.count() > 1) {
								SpecRegs = getSpecialRegistersByFunction(PinName, false);
								try {
								Ind = SpecRegs.indexOfName("PE_SPEC_PreferedExtIntVector");
								// The preferred vector is taken only if it is still among the
								// candidates; otherwise the list is left as it is.
								if (Ind >= 0 && (DeviceList1.indexOf((SpecRegs.getValue(Ind))) >= 0)) {
									DeviceList1.clear();
									DeviceList1.add(SpecRegs.getValue(Ind));
								}
								} finally {
									SpecRegs.Destroy();
								}
							} // of if...
						}
						// if pin supports multiple external interrupt, filter
						// the serial and timer compare devices
						if (DeviceList1.count() > 1) {
							Ind = DeviceList1.count();
							while (Ind > 0) {
								Ind--;
								if (!(TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_Serial_TimerCompare,
										getResAttr((DeviceList1.get(Ind)))))) {
									DeviceList1.delete(Ind);
								}
							} // of while.Ind...
						} // of if.nonserial interrupt
						// Exactly one candidate is required; if the filters leave none or several,
						// the error text is returned. An empty father list leaves the result "".
						if (DeviceList1.count() == 1) {
							Result = DeviceList1.get(0);
						} else {
							Result = "!Internal error in CPU database, there is not assigned unique external interrupt vector";
						}
					} // of if.DeviceList.Count>0
				} finally {
					DeviceList1.Destroy();
				}
			}; // of if.external interrupt fathers available
		return Result;
	}

	/**
	 * Returns the actual clock; when it is zero, the low clock divided by 1000,
	 * and when that is zero too, 1.0.
	 */
	public double getTickReferenceClock() {
		double Result;
		Result = FActualClock;
		// Values below 1e-12 count as zero; e.g. FActualClock 0 and FActualClockLow 32768 give
		// 32.768. The result is never below 1e-12, since the last fallback is 1.0.
		if (Result < 1.0E-12) {
			Result = FActualClockLow / 1000.0;
			if (Result < 1.0E-12) {
				Result = 1.0;
			}
		}
		return Result;
	}


	/**
	 * Adds the non-peripheral pins (supply, ground, not connected, buses and
	 * the others) to their special devices.
	 */
	public void setConnectedPins() {
		// With a pins model, each non-peripheral pin is sorted by its function id; without one,
		// pins are taken from the CPU resource sets, which have no bus devices.
		if (isPinsModelSupported()) {
			TPortItem pinItm;
			IPinsModel model = getPinsModel();
			List<IPinModel> pinList = model.getNonPeripheralPinsList();
			for (IPinModel pin : pinList) {
				String nonPrphFuncId = pin.getNonPeripheralFunctionId();
				// the list returns nonprph pins only
				assert (nonPrphFuncId != null);
				if (nonPrphFuncId.contentEquals("VCC")) {
					// Pin names from the model are converted from default to active names before
					// they are added.
					pinItm = peSts.VCC_device.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("GND")) {
					pinItm = peSts.GND_device.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("NOT CONNECTED")) {
					pinItm = peSts.NIC_device.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("ADDR BUS")) {
					pinItm = peSts.ADR_bus.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("DATA BUS")) {
					pinItm = peSts.DATA_bus.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("ADDR/DATA BUS")) {
					pinItm = peSts.ADR_DATA_bus.addPin(getActiveFromDefault(pin.getName()));
				} else {
					// Any unrecognised function id goes to the OTHER device.
					pinItm = peSts.OTHER_device.addPin(getActiveFromDefault(pin.getName()));
				}
				// Every such pin is marked with its function id and the peripheral "special", and
				// is then allocated.
				pinItm.setPinsModel_PrphSignal(nonPrphFuncId);
				pinItm.setPinsModel_Peripheral("special");
				// allocate the pin
				pinItm.do_alloc(false);
			}
		} else {
			TStringList StrList;
			// VCC...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_VCC, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.VCC_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.VCC
			  // GND...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_GND, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.GND_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.GND
			  // NIC...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_NIC, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.NIC_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.NIC
			  // the rest...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_Other, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.OTHER_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.OTHER
		} // of if.pinsModel is used for pins
	}

	/**
	 * Returns the text of the OLD SpeedMode MainPrescaler item, or "" when the
	 * item is not available.
	 *
	 * @param Speed
	 * @return
	 */
	public String getMainPrescalerValue(Types.TSpeedMode Speed) {
		String Result;
		// speedUNDEF is checked first because it has no item; any other mode must have an ordinal
		// within the array.
		if ((Speed == Types.TSpeedMode.speedUNDEF) || (oldSpeedModes_MainPrescalerItems[Speed
				.ordinal()] == null)) {
			Result = "";
		} else {
			Result = oldSpeedModes_MainPrescalerItems[Speed.ordinal()].getText();
		}
		return Result;
	}

	/**
	 * Sets the text of the OLD SpeedMode MainPrescaler item, when the item is
	 * available.
	 *
	 * @param Speed
	 * @param NewValue
	 */
	public void setMainPrescalerValue(Types.TSpeedMode Speed, String NewValue) {
		if (Speed != Types.TSpeedMode.speedUNDEF) {
			// Only old speed modes have items in this array.
			if (Speed.isOldSpeedMode()) { // avoid new speed case, where it can
											// be null...
				if (oldSpeedModes_MainPrescalerItems[Speed.ordinal()] != null) {
					oldSpeedModes_MainPrescalerItems[Speed.ordinal()].setText(NewValue);
				}
			}
		}
	}

	/**
	 * Passes the adjusted clock value to the main prescaler item of the
	 * current OLD speed mode, when the item is available.
	 *
	 * @param Value
	 */
	public void setActMainPrescAdjustedClk(double Value) {
		// Acts on the project's current speed mode, not on a parameter.
		if (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF) {
			if (peSts.SpeedMode.isOldSpeedMode()) {
				if (oldSpeedModes_MainPrescalerItems[peSts.SpeedMode.ordinal()] != null) {
					((TCpuSpeedModeItem) oldSpeedModes_MainPrescalerItems[peSts.SpeedMode.ordinal()])
							.setAdjClck(Value);
				}
			}
		}
	}

	/**
	 * Returns the CPU variant (or the component type when there is no
	 * variant), prefixed with the component name unless McuInit is set.
	 */
	@Override
	public String getNodeNameWithType() {
		String typeStr = getCpuVariant();
		// A null or empty variant falls back to the component type.
		if (typeStr == null || typeStr.length() == 0) {
			typeStr = getCompType();
		}
		if (peSts.McuInit) {
			return typeStr;
		}
		// Example: component "Cpu" with type "T" gives "Cpu:T"; with McuInit set, only "T".
		return getCompName() + ":" + typeStr;
	}

	/**
	 * Uses the pin/port resource and rechecks the shared port items with the
	 * same text; their components get their macros invalidated and, when
	 * enabled, are checked again.
	 *
	 * @param Item
	 * @param PinPortName
	 * @param Dir
	 * @param ReqPull
	 * @param SelPull
	 * @param PullItm
	 * @param ExtInt
	 * @param EdgeItm
	 */
	public void set_IO(TInspItem Item, final String PinPortName, final Cmpnts.TDirection Dir,
			final Cmpnts.TPullMode ReqPull, final Cmpnts.TPullMode SelPull, TInspItem PullItm, final boolean ExtInt,
			TInspItem EdgeItm) {
		int Ind = 0;
		TObjectList BeanList_DoBeanCheck = null;
		TCompnt Bn = null;
		TInspItem SelShrdPrphItm = null;
		useRes(PinPortName, Item);
		// Assumes FSharedPeripheralItems is allocated, since its count is read directly.
		if (FSharedPeripheralItems.count() > 0) {
			BeanList_DoBeanCheck = TObjectList.create();
			try {
				Ind = FSharedPeripheralItems.count();
				while (Ind > 0) {
					Ind--;
					SelShrdPrphItm = (TInspItem) FSharedPeripheralItems.get(Ind);
					if (SelShrdPrphItm instanceof TPortItem) {
						if (((TPortItem) SelShrdPrphItm).getText().contentEquals(PinPortName)) {
							((TPortItem) SelShrdPrphItm).checkIt_Ex();
							// put bean for doBean Check
							Bn = Beans.getBeanFromItem(SelShrdPrphItm);
							// Each bean is invalidated and queued only once, however many of its
							// port items match.
							if (BeanList_DoBeanCheck.indexOf(Bn) < 0) {
								Bn.invalidateMacroDefines(false);
								BeanList_DoBeanCheck.add(Bn);
							}
						} // OF IF .. has the ResName
					} // of if..TPortItem
				}
				// only the - marked for recheck - beans
				Ind = BeanList_DoBeanCheck.count();
				// Bean checks run only after all items have been rechecked; disabled beans are
				// skipped.
				while (Ind > 0) {
					Ind--;
					if (((TCompnt) BeanList_DoBeanCheck.get(Ind)).getCompEnabled()) {
						((TCompnt) BeanList_DoBeanCheck.get(Ind)).doBeanCheck(false, true, null);
					}
				}
			} finally {
				BeanList_DoBeanCheck.Destroy();
			}; // of try...finally
		} // of shared resources exist
	}

	/**
	 * Releases the pin/port resource and rechecks the shared port items with
	 * the same text.
	 *
	 * @param Item
	 * @param PinPortName
	 * @param ExtInt
	 */
	public void reset_IO(TInspItem Item, final String PinPortName, final boolean ExtInt) {
		int Ind = 0;
		TInspItem SelShrdPrphItm = null;
		unuseRes(PinPortName, Item);
		// Rechecks matching port items but, unlike set_IO, runs no bean checks.
		if (FSharedPeripheralItems != null) {
			Ind = FSharedPeripheralItems.count();
			while (Ind > 0) {
				Ind--;
				SelShrdPrphItm = (TInspItem) FSharedPeripheralItems.get(Ind);
				if (SelShrdPrphItm instanceof TPortItem) {
					if (((TPortItem) SelShrdPrphItm).getText().contentEquals(PinPortName)) {
						((TPortItem) SelShrdPrphItm).checkIt_Ex();
					}
				}
			}
		} // of shared resources exist
	}

	/**
	 * Removes all interrupt users and marks them as modified.
	 */
	public void deleteAllInterruptUsers() {
		if (interruptUsers == null) {
			return;
		}
		interruptUsers.clear();
		// The modified flag is set even when there were no users.
		FInterruptUsersModified = true;
	}

	private void invalidateMacrosForInterruptUsers(String intVector) {
		// intVector must have an entry in interruptUsers; iterating a null collection throws
		// NullPointerException.
		Collection<TInterruptUser> intUsers = interruptUsers.get(intVector);
		for (TInterruptUser user : intUsers) {
			// Users without an owner item, or whose owner item maps to no bean, are skipped.
			if (user.ownerItem != null) {
				TCompnt ownerCompnt = Beans.getBeanFromItem(user.ownerItem);
				if (ownerCompnt != null) {
					ownerCompnt.invalidateMacroDefines(false);
				}
			}
		}
	}
}
