/*
 * Answers which components own a resource of the target CPU held in the status object, and which
 * pins belong to a peripheral. findBeansAllocatingPrph picks one of three lookups from the
 * resource's attributes. It hands each candidate owner item to
 * findComponentAllocatingPeripheralForItem, which filters it, using isCompShownOnPrphInMcuInit for
 * non-pin CPU-package lookups in McuInit mode, and collects each owner once. getPinsForPeripheral
 * prefers the CPU pins model and otherwise gathers pins from child devices of the kinds in
 * TPins4Prphs_ChildType, recursing for counters. initializeModule runs the initializers of the
 * modules these calls use, once per class load.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.Project;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class CpuUtils {

	/**
	 * True once initializeModule has started; nothing in this class resets it.
	 */
	static boolean CpuUtils_loaded = false;

	/**
	 * Decides whether an owning component counts for a peripheral in the McuInit CPU package view.
	 * It returns true for the CPU itself on peripheral "CPU" and for a CPU type the database does
	 * not know. Otherwise the database's list for this CPU type and peripheral must hold exactly
	 * one name, equal to the component's type ignoring case. Example: a one-entry list "ABC"
	 * matches type "abc", while a two-entry list gives false even if one entry matches.
	 */
	static boolean isCompShownOnPrphInMcuInit(TCpu Cpu, TCompnt CompOw, String PrphName) {

		boolean Result = false;
		TStringList SuppComps = null;
		if ("CPU".contentEquals(PrphName) && (CompOw instanceof TCpu)) return true;

		if (CDB.cdb_isCpuSupported(Cpu.getCompType()) < 0) return true; //CPU not known to the database

		SuppComps = CDB.cdb_getApplicableBeansAndAllocForCpu(Cpu.getCompType(), PrphName);
		Result = ((SuppComps.count() == 1) && SuppComps.getName(0).equalsIgnoreCase(CompOw.getCompType()));
		// The list is owned here and freed once the result has been computed.
		SuppComps.Destroy();
		return Result;
	}

	/**
	 * Resolves the component owning one item and records it if it passes the filter. For a
	 * CPU-package lookup in McuInit mode on a non-pin resource, a TCompnt owner passes only if
	 * isCompShownOnPrphInMcuInit accepts it, and any other owner kind is rejected; otherwise every
	 * non-null owner passes. An accepted item goes into items when that list is given, but Result
	 * gets each owner once, so two items of one component give two items and one owner.
	 */
	private static void findComponentAllocatingPeripheralForItem(
	//Find which Bean owns the item and add it to Result
        TPE_Sts peSts,
        boolean ForCpuPackage,
        String PrphName,
        boolean IsPin,
        TObjectList Result,
        TObjectList items,
        TInspItem Itm) {
            // An item without an owning component is ignored.
            TCompPred CompOw = Beans.getCompFromItem(Itm, peSts);
            if (CompOw != null){
                TCpu targetCpu = peSts.TgtCpu;
                boolean addItem = false;
                if (CompOw instanceof TCompnt){
                    if (!(ForCpuPackage && peSts.McuInit && (!IsPin)) ||
                        isCompShownOnPrphInMcuInit(targetCpu, (TCompnt)CompOw, PrphName)){
                        addItem = true;
                    }
                } else {
                    if (!(ForCpuPackage && peSts.McuInit && (!IsPin))){
                        addItem = true;
                    }
                }
                if (addItem){
                    if (items != null) {
                        items.add(Itm);
                    }
                    if (Result.indexOf(CompOw) < 0){
                        Result.add(CompOw);
                    }
                }
            }
        }

	/**
	 * Find a list of beans allocating a specified peripheral. Usually that is
	 * only one bean.
	 * 
	 * @param peSts [in] Processor Expert status
	 * @param prphName [in] Peripheral name
	 * @param forCpuPackage [in] true for CPU package, false otherwise
	 * @param items [out] collected owner items, may be null
	 * @param Ikona [out] 0 for no owner, bean icon for 1 owner, 6 for more owners
	 * @return list of owning beans, or null for an unknown peripheral
	 */
	public static TObjectList findBeansAllocatingPrph(TPE_Sts peSts, String prphName,
			boolean forCpuPackage, TObjectList items, SYSTEM_PLONGINT Ikona){
            TObjectList Result = null;
            TInspItem Itm = null;
            TObjectList List = null;
            int Ind = 0;
            // These early null returns leave Ikona unchanged; only the paths that build a list set
            // it.
            if ((peSts == null) || (peSts.TgtCpu == null) || (peSts.Project == null)) return Result;
            TCpu targetCpu = peSts.TgtCpu;
            boolean IsPin = false;
            // A name the CPU does not know as a resource also yields null, not an empty list.
            if (!targetCpu.existRes(prphName)) return Result;
            Set<TAnyDevice.TCPUDevices> PrphAttrs = targetCpu.getResAttr(prphName);
            IsPin = PrphAttrs.contains(TAnyDevice.TCPUDevices.d_Pin);
            // Pin lookup through the pins model, with owners taken from the pin's signal owners.
            // Example: a manual port item of component A plus an automatically assigned one of B
            // give [A]; with only B's automatic item, the second pass gives [B].
            if (forCpuPackage && targetCpu.isPinsModelSupported() && IsPin) {
                Result = TObjectList.create(false);
                IPinSignal pin = targetCpu.getPinsModel().getPinInfo(prphName);
                // A pin missing from the model, or one without an owner list, leaves Result empty.
                if (pin != null){
                    List<TInspItem> owners = pin.getAllPinSigOwners();
                    if (owners != null){
                        for(TInspItem item : owners){
                            // The first pass takes every owner except automatically assigned port
                            // items.
                            if (!((item instanceof TPortItem) && ((TPortItem)item).isAutomaticValueAssigned())){
                                findComponentAllocatingPeripheralForItem(peSts,
                                                                         forCpuPackage,
                                                                         prphName,
                                                                         true,
                                                                         Result,
                                                                         items,
                                                                         item);
                            }
                        }
                        // Automatically assigned owners count only when no other owner was found
                        if (Result.count() == 0){
                            for(TInspItem item : owners){
                                if ((item instanceof TPortItem) && ((TPortItem)item).isAutomaticValueAssigned()){
                                    findComponentAllocatingPeripheralForItem(peSts,
                                                                             forCpuPackage,
                                                                             prphName,
                                                                             true,
                                                                             Result,
                                                                             items,
                                                                             item);
                                }
                            }
                        }
                    }
                }
            } else if (forCpuPackage && (peSts.McuInit || targetCpu.isPinsModelSupported()) &&
                                         (PrphAttrs.contains(TAnyDevice.TCPUDevices.d_IOport) && !PrphAttrs.contains(TAnyDevice.TCPUDevices.d_Pin))) {
                    // I/O ports that are not pins, in McuInit mode or with a pins model, are
                    // resolved through the project's GPIO init usage; this branch does not fill
                    // items.
                    Result = peSts.Project.findPortUsageByInitGPIO(prphName); }
                else {
                    // All other cases walk the CPU's owner items for the resource.
                    Result = TObjectList.create(false);
                    List = targetCpu.getOwnerItems(prphName);
                    if (List != null){
                        try {
                            // Walks from the last item to the first, so owners land in Result in
                            // reverse list order; the finally block destroys the list even if a
                            // lookup throws.
                            Ind = List.count();
                            while (--Ind >= 0){
                            	Itm = (TInspItem)List.get(Ind);
                            	findComponentAllocatingPeripheralForItem(peSts,
                                                       forCpuPackage,
                                                       prphName,
                                                       IsPin,
                                                       Result,
                                                       items,
                                                       Itm);
                            }
                        } finally{ List.Destroy(); }
                    }
                }
                if (Result.count() == 0) Ikona.val=0;
                else if (Result.count() == 1) Ikona.val=((TCompPred)Result.get(0)).getImageIndex();
                else Ikona.val=6;
                return Result;
	}

    /**
     * Child device kinds whose pins are counted for a peripheral, visited by getPinsForPeripheral
     * in declaration order. Each kind carries the attributes a child must have, the set passed as
     * forbidden attributes, and whether the child's pins come from a full recursive lookup or only
     * from its cooperative pins.
     */
    enum TPins4Prphs_ChildType {
        chtCOUNTER(TAnyDevice.CPU_DEVICES_TimerCounter, TAnyDevice.EMPTY_DEVICE, true),
        chtCOMPARE(TAnyDevice.CPU_DEVICES_TimerCompare, TAnyDevice.EMPTY_DEVICE, false),
        chtCAPTURE(TAnyDevice.CPU_DEVICES_TimerCapture, TAnyDevice.EMPTY_DEVICE, false),
        /**
         * AD converter children pass CPU_DEVICES_Pin_PinSignal_Interrupt as their forbidden set,
         * while the other kinds pass EMPTY_DEVICE.
         */
        chtADRESREG(TAnyDevice.CPU_DEVICES_ADconverter, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, false);

        private Set<TAnyDevice.TCPUDevices> requiredAccess;
        private Set<TAnyDevice.TCPUDevices> forbiddenAccess;
        // Whether pins of children of this type are searched recursively
        private boolean searchPinsRecursively;

        TPins4Prphs_ChildType(Set<TAnyDevice.TCPUDevices> access, Set<TAnyDevice.TCPUDevices> notAccess,
                boolean searchPinsRecursively) {
            // A read-only view: callers cannot change it through the getter, but it still reflects
            // the set it wraps.
            this.requiredAccess = Collections.unmodifiableSet(access);
            // EMPTY_DEVICE is kept as the same instance rather than wrapped, so getForbiddenAccess
            // returns that constant itself.
            if (notAccess == TAnyDevice.EMPTY_DEVICE) {
                this.forbiddenAccess = TAnyDevice.EMPTY_DEVICE;
            } else {
                this.forbiddenAccess = Collections.unmodifiableSet(notAccess);
            }
            this.searchPinsRecursively = searchPinsRecursively;
        }

        /**
         * Throws ArrayIndexOutOfBoundsException on the last constant, as prev does on the first.
         */
        public TPins4Prphs_ChildType next() {
            return values()[ordinal() + 1];
        }

        public TPins4Prphs_ChildType prev() {
            return values()[ordinal() - 1];
        }

        public static TPins4Prphs_ChildType first() {
            return values()[0];
        }

        public static TPins4Prphs_ChildType last() {
            return values()[values().length - 1];
        }

        public Set<TAnyDevice.TCPUDevices> getRequiredAccess() {
            return this.requiredAccess;
        }

        public Set<TAnyDevice.TCPUDevices> getForbiddenAccess() {
            return this.forbiddenAccess;
        }

        public boolean isPinSearchedRecursively() {
            return this.searchPinsRecursively;
        }
    }

	/**
	 * Return a list of names of the pins related to a peripheral.
	 * 
	 * @param peSts [in] Processor Expert Status
	 * @param prphName [in] Peripheral name
	 * @return list of pin names, empty if there is no target CPU
	 */
	public static TStringList getPinsForPeripheral(TPE_Sts peSts, String prphName)
	{
		// Checked only when assertions are enabled; otherwise a null status fails on the next line
		// with a NullPointerException.
		assert(peSts != null);
		TCpu targetCpu = peSts.TgtCpu;
		if (targetCpu == null) return new TStringList();
		if (targetCpu.isPinsModelSupported()){
			// With a pins model, a non-null signal list is the whole answer; a null list falls
			// through to the device-tree search below.
			Collection<IPinSignal> pins = targetCpu.getPinsModel().getPinSigList(1, prphName, null, null, null);
			if (pins != null){
				TStringList result = new TStringList();
				for(IPinSignal pin : pins){
					result.add(pin.getName());
				}
				return result;
			}
		}
		// Fallback result order: the peripheral's direct pin children, then the pins of child
		// devices kind by kind in enum order, then the peripheral's own cooperative pins.
		TStringList result = targetCpu.getChilds(prphName, TAnyDevice.CPU_DEVICES_Pin,
						TAnyDevice.EMPTY_DEVICE, null);
		TStringList ChildDevs = null;
		TStringList ChildPins = null;
		TStringList coopPins = null;
		for(TPins4Prphs_ChildType childType : TPins4Prphs_ChildType.values()){
			ChildDevs = targetCpu.getChilds(prphName, childType.getRequiredAccess(),
								childType.getForbiddenAccess(), null);
			for(String childName : ChildDevs){
				ChildPins = null;
				// Counter children get the full lookup, so their pins follow the same rules, pins
				// model included; the other kinds contribute only their cooperative pins.
				if (childType.isPinSearchedRecursively()) {
					ChildPins = getPinsForPeripheral(peSts, childName);
				} else {
					ChildPins = targetCpu.getCooperatives(childName, TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE);
				}
										result.addStrings(ChildPins);
			}
		}
		coopPins = targetCpu.getCooperatives(prphName, TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE);
		result.addStrings(coopPins);
		return result;
	}
	
    /**
     * Deprecated. Use {@link CpuUtils#initializeModule()} instead.
     */
    @Deprecated
	public static void main(final String[] _args) {
		initializeModule();
	}

	public static void initializeModule() {
		// The flag is set before the dependencies run, so a dependency that initializes this class
		// again returns at once instead of looping.
		if (CpuUtils_loaded) return;
		CpuUtils_loaded = true;
		SYSTEM.initializeModule();
        Classes.initializeModule();
        TPE_Sts.initializeModule();
        Contnrs.initializeModule();
        Utils_System.initializeModule();
        Devices.initializeModule();
        Beans.initializeModule();
        Cmpnts.initializeModule();
        CpuComponents.initializeModule();
        SysUtils.initializeModule();
        Cnfgrtns.initializeModule();
        Insp.initializeModule();
        Project.initializeModule();
        CDB.initializeModule();
    }

    static void classFinalize() throws Throwable {
    }


}
