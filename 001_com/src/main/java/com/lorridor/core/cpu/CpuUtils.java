package com.lorridor.core.cpu;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProject;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class CpuUtils {
	/**
	 * The ordinal of each value indexes PINS4PRPHS_CHT_2_ACCESS and PINS4PRPHS_CHT_2_NOT_ACCESS,
	 * so adding or reordering values changes those tables. next() on the last value and prev() on
	 * the first throw.
	 */
	static enum TPins4Prphs_ChldsType {
		chtCOMPARE, chtCAPTURE, chtADRESREG;

		public TPins4Prphs_ChldsType next() {
			return values()[ordinal() + 1];
		}

		public TPins4Prphs_ChldsType prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			}
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			}
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			}
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			}
			return false;
		}
	}

	;
	static boolean CpuUtils_loaded = false;

	/**
	 * True for the CPU component on "CPU" and for every component when the CPU database cannot be
	 * loaded. Otherwise it is true only when the peripheral has exactly one applicable bean, and
	 * it is this component's type.
	 */
	static boolean isCompShownOnPrphInMcuInit(TCpu Cpu, TCompnt CompOw, String PrphName) {
		boolean Result = false;
		TStringList SuppComps = null;
		if ("CPU".contentEquals(PrphName) && (CompOw instanceof TCpu)) {
			// ...special for cpu...
			Result = true;
		} else if (CDB.cdb_isCpuSupported(Cpu.getCompType()) < 0) {

			// - special for not readed cpu
			Result = true;
		} else {
			SuppComps = CDB.cdb_getApplicableBeansAndAllocForCpu(Cpu.getCompType(), PrphName.toString()); // Get all
																										// applicable
																										// beans for
																										// the prph
			Result = ((SuppComps.count() == 1) && SysUtils.SameText(SuppComps.getName(0), CompOw.getCompType()));
			SuppComps.Destroy();
		}
		return Result;
	}

	// Try to find all components allocating given prph...
	// PE_Sts = PE status with target CPU and project
	// PrphName = Name of prph. (module) we are searching for
	// ForCpuPackage = specify whether search items for package
	// Items: TObjectList[TInspItem] = (I/O) list where the items found along the allocating components are added (may be null)
	// Ikona = (out) image index for image list
	// result: list of components allocating this prph
	public static TObjectList findBeansAllocatingPrph(TPE_Sts PE_Sts, String PrphName, boolean ForCpuPackage,
			TObjectList Items, SYSTEM_PLONGINT Ikona) {
		// Returns null, and leaves Ikona unchanged, when the status lacks a CPU or project or the
		// peripheral is not a CPU resource.
		TObjectList Result = null; // Item objects we are searching for
		TInspItem Itm = null; // Handy item object
		TObjectList List = null; // List with all USERS ITEMs for given CPU prph
		int Ind = 0; // For cycle tool
		TCompPred CompOw = null;
		TObjectList otmp = null;
		byte[] PrphAttrs = new byte[32]; // Buffer for PrphAttrs used
										// for
										// copy data

		Result = null;
		if ((PE_Sts == null) || (PE_Sts.TgtCpu == null) || (PE_Sts.Project == null)) {
			return Result;
		}

		TCpu Cpu = (TCpu) PE_Sts.TgtCpu;
		if (Cpu.existRes(PrphName.toString()) == false) {
			return Result;
		}
		// getResAttr must supply at least 32 bytes, a 256-bit set tested by bit number below.
		System.arraycopy(Cpu.getResAttr(PrphName.toString()), 0, PrphAttrs, 0, 32); // Get
																					// Peripheral
																					// attributes
		// In MCU init mode, port usage is taken from InitGPIO
		if (ForCpuPackage && PE_Sts.McuInit && SYSTEM.TestBit(PrphAttrs, 19, 256)
				&& !SYSTEM.TestBit(PrphAttrs, 80, 256)) {
			// Items is not filled on this path.
			Result = ((TProject) PE_Sts.Project).findPortUsageByInitGPIO(PrphName.toString());
		} else { // Standard path through the items owning the prph
			otmp = TObjectList.create(false);
			Result = otmp;
			List = Cpu.getOwnerItems(PrphName.toString()); // Get items on prph. module...
			try {
				Ind = List.count();
				while (Ind > 0) {
					Ind -= 1;
					Itm = (TInspItem) List.get(Ind);

					// Find the responsible component
					CompOw = Beans.getCompFromItem(Itm, PE_Sts);
					// Items without a responsible component are left out of both Items and the
					// result.
					if (CompOw == null) {
						continue;
					} else if (CompOw instanceof TCompnt) {

						// In MCU init package view with bit 80 clear, a component is kept only if
						// isCompShownOnPrphInMcuInit accepts it.
						if (ForCpuPackage && PE_Sts.McuInit && (SYSTEM.TestBit(PrphAttrs, 80, 256) == false)
								&& (isCompShownOnPrphInMcuInit(Cpu, (TCompnt) CompOw, PrphName.toString()) == false)) {
							continue;
						}
						if (Items != null) {
							Items.add(Itm);
						}
						// One component may own several items: Items gets every item, but the
						// result gets each component once.
						if (Result.indexOf(CompOw) < 0) {
							Result.add(CompOw);
						}

					}
					else {

						// Under the same condition, owners that are not components are dropped
						// altogether.
						if (ForCpuPackage && PE_Sts.McuInit
								&& (SYSTEM.TestBit(PrphAttrs, 80, 256) == false)) {
							continue;
						}
						if (Items != null) {
							Items.add(Itm);
						}
						if (Result.indexOf(CompOw) < 0) {
							Result.add(CompOw);
						}
					}
				}
			} finally {
				List.Destroy(); // Close the list
			}
		}
		// Return the proper image index
		if (Result.count() == 0) {
			Ikona.val = 0;
		} // No allocating component
		else if (Result.count() == 1) { // Prph allocated by exactly one component
			Ikona.val = ((TCompPred) Result.get(0)).getImageIndex();
		} else {
			Ikona.val = 6; // Prph allocated by more than one component
		}
		return Result;
	}

	// Try to detect pins allocated for given peripheral unit
	// @param PE_Sts PE_sts includes described target CPU structure, which is used accross all items in
	// Inspector, so we can search tree on this info
	// @param PrphName Prph name we are searching pins for
	// @return TStringList, which must be deleted when is not needed.
	public static TStringList getPinsForPeripheral(TPE_Sts PE_Sts, String PrphName) {
		// The list comes in this order: pins that are direct children, then pins cooperating with
		// compare, capture and AD children, then pins cooperating with the peripheral itself.
		TStringList Result = null; // Item objects we are searching for
		TStringList Ress = null; // List with matching child resources
		TStringList PinsX = null; // Help list
		int Ind = 0; // For cycles...
		// Parameter check
		DelphiSystem.Assert(PE_Sts != null, "getPinsForPeripheral: (PE_Sts<>nil)");
		TCpu MainCpu = (TCpu) PE_Sts.TgtCpu; // Make readable shortcut to Cpu obj...
		DelphiSystem.Assert(MainCpu != null, "getPinsForPeripheral: (MainCpu<>nil)");
		Result = MainCpu.getChilds(PrphName.toString(), // Pins that are direct childs of the peripheral
				Devices.CPU_DEVICES_Pin,
				Devices.EMPTY_DEVICE, // no exclude devices here ...
				null);
		// The filter tables are filled in main, so main must run before this method is called.
		for (TPins4Prphs_ChldsType ChldsType : TPins4Prphs_ChldsType.values()) {
			// Filtered child resources
			Ress = MainCpu.getChilds(PrphName.toString(),
					PINS4PRPHS_CHT_2_ACCESS[ChldsType.ordinal()],
					PINS4PRPHS_CHT_2_NOT_ACCESS[ChldsType.ordinal()],
					null);
			try {
				Ind = Ress.count();
				while (Ind > 0) {
					Ind -= 1;

					// Pins cooperating with the child resource
					PinsX = MainCpu.getCooperatives(Ress.get(Ind),
							Devices.CPU_DEVICES_Pin,
							Devices.EMPTY_DEVICE);
					try {
						Result.addStrings(PinsX);
					} finally {
						if (PinsX != null) {
							PinsX.Destroy();
						}
					}
				}
			} finally {
				Ress.Destroy();
			}
		}

		// Pins cooperating directly with the peripheral
		PinsX = MainCpu.getCooperatives(PrphName.toString(),
				Devices.CPU_DEVICES_Pin,
				Devices.EMPTY_DEVICE);

		try {
			Result.addStrings(PinsX);
		} finally {
			if (PinsX != null) {
				PinsX.Destroy();
			}
		}
		return Result;
	}

	/**
	 * Devices.main runs before the tables are filled, so its CPU_DEVICES_ sets are ready to copy.
	 */
	public static void main(String[] _args) {
		if (CpuUtils_loaded) {
			return;
		}
		CpuUtils_loaded = true;
		SYSTEM.main(_args);
		Classes.main(_args);
		PEstatus.main(_args);
		Contnrs.main(_args);
		Utils_System.main(_args);
		DelphiSystem.main(_args);
		Devices.main(_args);
		Beans.main(_args);
		Cmpnts.main(_args);
		CpuComponents.main(_args);
		SysUtils.main(_args);
		Cnfgrtns.main(_args);
		Insp.main(_args);
		Project.main(_args);
		CDB.main(_args);
		// Child device filters used by getPinsForPeripheral
		System.arraycopy(Devices.CPU_DEVICES_TimerCompare, 0,
				PINS4PRPHS_CHT_2_ACCESS[TPins4Prphs_ChldsType.chtCOMPARE.ordinal()], 0,
				32);
		System.arraycopy(Devices.CPU_DEVICES_TimerCapture, 0,
				PINS4PRPHS_CHT_2_ACCESS[TPins4Prphs_ChldsType.chtCAPTURE.ordinal()], 0,
				32);
		System.arraycopy(Devices.CPU_DEVICES_ADconverter, 0,
				PINS4PRPHS_CHT_2_ACCESS[TPins4Prphs_ChldsType.chtADRESREG.ordinal()], 0,
				32);
		// Compare and capture children get all-zero exclude sets. AD-converter children matching
		// CPU_DEVICES_Pin_PinSignal_Interrupt are excluded.
		System.arraycopy(new byte[32], 0,
				PINS4PRPHS_CHT_2_NOT_ACCESS[TPins4Prphs_ChldsType.chtCOMPARE.ordinal()], 0,
				32);
		System.arraycopy(new byte[32], 0,
				PINS4PRPHS_CHT_2_NOT_ACCESS[TPins4Prphs_ChldsType.chtCAPTURE.ordinal()], 0,
				32);
		System.arraycopy(Devices.CPU_DEVICES_Pin_PinSignal_Interrupt, 0,
				PINS4PRPHS_CHT_2_NOT_ACCESS[TPins4Prphs_ChldsType.chtADRESREG.ordinal()], 0,
				32);

	}

	static void classFinalize() throws Throwable {
	}

    /**
     * One 32-byte device set for each TPins4Prphs_ChldsType value.
     */
    static byte[][] PINS4PRPHS_CHT_2_ACCESS = new byte[3][32];
    static byte[][] PINS4PRPHS_CHT_2_NOT_ACCESS = new byte[3][32];
}
