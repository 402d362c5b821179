/*
 * Saves and restores the pin assignments of a project's port items as key/value lines in a string
 * list, keyed by an identifier read from a special CPU register. getFlexisId supplies that
 * identifier. savePinsForFlexis writes the identifier, the pin count and one section per component
 * that maps item symbols to pin numbers. loadPinsForFlexis accepts a list only if the identifier
 * and pin count match the given CPU, then renames port items to the pins with the saved numbers.
 * Both walk components in getNextCompnt order and need an initialized CPU model.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Flexis {

	/**
	 * True once initializeModule has started, so later calls return at once.
	 */
	static boolean Flexis_loaded = false;

	// -------------------------------------------------------------------------------------
	// Flexis ID of the CPU, empty if the CPU has none
	// -------------------------------------------------------------------------------------

	public static String getFlexisId(TCpu Cpu) {
		String Result;
		if (Cpu == null){
			Result = "";
		}else {
			// A null CPU returns before this check; any other CPU must have its model initialized.
			DelphiSystem.Assert(Cpu.IsCPUmodelInited, "getFlexisId: Cpu.IsCPUmodelInited");
			Result = Cpu.getSpecialRegisterByFunction("CPU", "Elnerix_Flexis_id", false);
			if ("#".contentEquals(Result)) Result = ""; //no record
		}
		return Result;

	}

	// -------------------------------------------------------------------------------------
	// Save pin numbers of the port items of all components.
	// Structure:
	// FlexisId=<flexis id>
	// PinNum=<number of pins>
	// one section per component number with lines <item symbol>=<pin number>
	// section _end_
	// -------------------------------------------------------------------------------------
	public static void savePinsForFlexis(TProject Prj, TStringList StrList) {
		assert (Prj != null);
		assert (StrList != null);
		TCompnt Bean = null;
		TObjectList ItmsList = null;
		int ItmInd = 0;
		TInspItem Itm = null;

		TCpu MainCpu = Prj.getTargetProcessor();
		assert (MainCpu != null);
		if (!(MainCpu.IsCPUmodelInited))
			DelphiSystem.Assert(false, "savePinsForFlexis: (MainCpu<>nil) and MainCpu.IsCPUmodelInited");
		// The list is cleared first, so a CPU without an identifier leaves only the _end_ section
		// in it.
		StrList.clear();
		// Flexis ID
		if (getFlexisId(MainCpu).length() == 0) {
			Utils_StrList.saveSection(StrList, "_end_", false);
			return;
		}
		// This saved value is what loadPinsForFlexis later compares with the CPU it is given.
		Utils_StrList.saveString(StrList, "FlexisId", getFlexisId(MainCpu));
		Utils_StrList.saveInteger(StrList, "PinNum", MainCpu.getPins());
		// One item list serves every component, and the finally block destroys it even if
		// collecting throws.
		ItmsList = TObjectList.create(); // for collecting items
		try {

			for (; true;) {
				Bean = Prj.getNextCompnt(Bean);
				if (Bean == null)
					break;
				Bean.PropList.getAllItems(ItmsList, true);

				// A section is written for every component, even one with no pin-bound port items.
				Utils_StrList.saveSection(StrList, String.valueOf(Bean.CompNumb), true);
				for (ItmInd = 0; ItmInd <= ItmsList.count() - 1; ItmInd++) {
					Itm = (TInspItem) ItmsList.get(ItmInd);
					if (Itm instanceof TPortItem) {
						// Only port items whose text names a resource with the pin attribute are
						// saved, with the item symbol as key and the pin number as value.
						if (MainCpu.getResAttr(Itm.getText()).contains(TAnyDevice.TCPUDevices.d_Pin)) {
							Utils_StrList.saveString(StrList, Itm.FSymbol.toString(),
												String.valueOf(MainCpu.getPinNum(Itm.getText())));
						}
					}
				}
			}
		} finally { ItmsList.Destroy(); }
		Utils_StrList.saveSection(StrList, "_end_", false);

	}

	/**
	 * Applies pin numbers saved by savePinsForFlexis to the port items of Prj for the CPU Cpu.
	 * Returns true only when at least one item's text was changed. A list whose identifier or pin
	 * count differs from Cpu, or a CPU without an identifier, changes nothing and returns false.
	 */
	public static boolean loadPinsForFlexis(TCpu Cpu, TProject Prj, TStringList StrList)
	// -------------------------------------------------------------------------------------
	{
		assert (Cpu != null);
		assert (Prj != null);
		boolean Result = false;
		TObjectList ItmsList = null;
		TLinePos Line;
		String PinNoStr = "";
		String SetPinName = "";
		short PinNo = 0;
		int ItmInd = 0;
		TCompnt Bean = null;
		TInspItem Itm = null;

		// An uninitialized model or a null or empty list is reported through DelphiSystem.Assert.
		if ((!Cpu.IsCPUmodelInited) || (StrList == null) || (StrList.count() == 0))
			DelphiSystem.Assert(false, "loadPinsForFlexis: invalid parameter(s)");
		// ----------------------------------------------------------------------------------
		Line = new TLinePos();
		// Result stays false unless an item is renamed below; when the CPU has no identifier, the
		// header values are not even read.
		Result = false;
		// Flexis ID and pin count must match the saved ones
		if (getFlexisId(Cpu).length() != 0
				&& getFlexisId(Cpu).contentEquals(Utils_StrList.loadString(StrList, Line,
							"FlexisId", ""))
				&& Cpu.getPins() == Utils_StrList.loadInteger(StrList, Line,
							"PinNum", -1L/* not possible */)) {

		// The same Line object is passed to every read, from the header values through all
		// sections, and components are visited in the same order savePinsForFlexis used.
		ItmsList = TObjectList.create(); // for collecting items
		try {
			Bean = null;

			for (; true;) {
				Bean = Prj.getNextCompnt(Bean);
				if (Bean == null)
					break;
				// A component without a matching section is skipped.
				if (Utils_StrList.loadCorrectSection(StrList, Line,
									String.valueOf(Bean.CompNumb))){
					Bean.PropList.getAllItems(ItmsList, true);
					for(ItmInd=0; ItmInd<=ItmsList.count()-1; ItmInd++){
						Itm = (TInspItem)ItmsList.get(ItmInd);
						if (Itm instanceof TPortItem){
							PinNoStr = Utils_StrList.loadString(StrList,
												Line, Itm.FSymbol.toString(),
												"");
							// An item missing from the section gets the empty default and keeps
							// its current pin.
							if (PinNoStr.length() == 0) continue;
							// Text that is not a number becomes -1, and the next test ignores
							// that, zero and negatives. Example: "12" sets the item to the name of
							// the CPU's pin 12, while "x" leaves it unchanged.
							PinNo = (short) SysUtils.StrToIntDef(PinNoStr,
												-1);
							if (PinNo > 0){
								SetPinName = Cpu.getPinName(PinNo);
								// Only a differing name is written, so Result reports actual
								// changes.
								if (!(Itm.getText().contentEquals(SetPinName))){
									Itm.setText(SetPinName);
									Result = true;
								}
							}

						}
					}

				}
			}

		} finally{ ItmsList.Destroy(); }
		}

		Line.Destroy();
		return Result;
	}

    /*
     * Deprecated. Use {@link Flexis#initializeModule()} instead.
     */
    @Deprecated
	public static void main(final String[] _args) {
		initializeModule();
	}

	public static void initializeModule() {
		if (Flexis_loaded) return;
		Flexis_loaded = true;
		
		SYSTEM.initializeModule();
        CpuComponents.initializeModule();
        Project.initializeModule();
        Classes.initializeModule();
        Utils_System.initializeModule();
        Hw_Items.initializeModule();
        Utils_StrList.initializeModule();
        SysUtils.initializeModule();
        Insp.initializeModule();
        Devices.initializeModule();
        Beans.initializeModule();
    }


}
