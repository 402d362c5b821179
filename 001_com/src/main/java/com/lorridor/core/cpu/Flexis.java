/*
 * Reads the main CPU's Flexis id and uses it to save and restore the pin assigned to each
 * component port item through a string list. getFlexisId reads a special CPU register, and both
 * save and load do nothing useful when it is empty. savePinsForFlexis writes the id, the pin
 * count, then one section per component of symbol-to-pin-number entries. loadPinsForFlexis reads
 * those entries back in the same order with one shared TLinePos, and only when the id and pin
 * count both match the current CPU. main initializes the units this code depends on, once.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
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

public class Flexis
{
static boolean loaded = false;

/**
 * Returns an empty string for a null CPU or for a register value of "#". Otherwise it returns the
 * register text as is, so callers can test length zero to mean no Flexis id.
 */
public static String getFlexisId(TCpu Cpu)
{
	final StringBuffer Result = new StringBuffer();

	if (Cpu == null)
	{
		Result.setLength(0);
	}
	else
	{
		// The special register can only be read after the CPU model is initialized.
		DelphiSystem.Assert(Cpu.IsCPUmodelInited, "getFlexisId: Cpu.IsCPUmodelInited");
		Result.setLength(0);
		Result.append(Cpu.getSpecialRegisterByFunction("CPU", "Elnerix_Flexis_id", false));
		if (("#").contentEquals(Result))
		{
			Result.setLength(0);  // eliminuje prazdnu hodnotu "#"
		}
	}

	return Result.toString();
}

public static void savePinsForFlexis(TProject Prj, TStringList StrList)
{
	TCompnt Bean = null;
	TObjectList ItmsList = null;
	int ItmInd = 0;
	TInspItem Itm = null;

	if ((Prj == null) || (StrList == null))
	{
		DelphiSystem.Assert(false, "savePinsForFlexis: invalid null arguments");
	}

	TCpu MainCpu = Prj.FMainCpu;

	if ((MainCpu == null) || (!MainCpu.IsCPUmodelInited))
	{
		DelphiSystem.Assert(false, "savePinsForFlexis: (MainCpu<>nil) and MainCpu.IsCPUmodelInited");
	}

	// The list is cleared even when no id exists, so in that case it ends up holding only the
	// closing "_end_" section.
	StrList.clear();
	if (!((Flexis.getFlexisId(MainCpu).length())==0))
	{
		Utils_StrList.saveString(StrList, "FlexisId", Flexis.getFlexisId(MainCpu));
		Utils_StrList.saveInteger(StrList, "PinNum", MainCpu.getPins());
		ItmsList = TObjectList.create();
		try
		{
		Bean = null;
		while (((Bean = Prj.getNextCompnt(Bean)) != null))
		{
			// Every component gets its own section named by its CompNumb, even when none of its
			// ports qualifies.
			Bean.PropList.getAllItems(ItmsList, true);
			Utils_StrList.saveSection(StrList, String.valueOf(Bean.CompNumb), true);
			for (ItmInd=0; ItmInd<=ItmsList.count() - 1; ItmInd++)
			{
				Itm = (TInspItem)ItmsList.get(ItmInd);
				if (Itm instanceof TPortItem)
				{
					// Only ports whose resource attribute passes this bit test are saved. Other
					// port items are left out of the section.
					if (SYSTEM.TestBit(MainCpu.getResAttr(Itm.getText()), 80, 256))
					{
						// The key is the item's symbol and the value is the decimal pin number of
						// the resource named by the item's text.
						Utils_StrList.saveString(StrList, Itm.FSymbol.toString(), String.valueOf(MainCpu.getPinNum(Itm.getText())));
					}
				}
			}
		}
		}
		finally
		{
			ItmsList.Destroy();
		}
	}
	// The closing section is written in every case, whether or not an id was found.
	Utils_StrList.saveSection(StrList, "_end_", false);
}


/**
 * Returns true only if at least one port item's text was changed. It returns false when there is
 * no id, the id differs, or the pin count differs.
 */
public static boolean loadPinsForFlexis(TCpu Cpu, TProject Prj, TStringList StrList)
{
	boolean Result;

	TObjectList ItmsList = null;
	StringBuffer PinNoStr = new StringBuffer();
	StringBuffer SetPinName = new StringBuffer();
	short PinNo = 0;
	int ItmInd = 0;
	TCompnt Bean = null;
	TInspItem Itm = null;

	if ((Cpu == null) || (!Cpu.IsCPUmodelInited) || (Prj == null) || (StrList == null) || (StrList.count() == 0))
	{
		DelphiSystem.Assert(false, "loadPinsForFlexis: invalid parameter(s)");
	}

	final TLinePos Line = new TLinePos();
	Result = false;
	if (!((Flexis.getFlexisId(Cpu).length())==0))
	{
		// The stored id and then the pin count are read first, matching the order the save writes
		// them, and both use the same Line position.
		if (new String(Flexis.getFlexisId(Cpu)).contentEquals(Utils_StrList.loadString(StrList, Line, "FlexisId", "")))
		{
			// PinNum is read with -1 as its fallback.
			if (Cpu.getPins() == Utils_StrList.loadInteger(StrList, Line, "PinNum", (long)(-1)))
			{
				ItmsList = TObjectList.create();
				try
				{
				Bean = null;
				while (((Bean = Prj.getNextCompnt(Bean)) != null))
				{
					// Components with no matching section are skipped, and the next component's
					// lookup goes on from the same Line.
					if (Utils_StrList.loadCorrectSection(StrList, Line, String.valueOf(Bean.CompNumb)))
					{
						Bean.PropList.getAllItems(ItmsList, true);
						for (ItmInd=0; ItmInd<=ItmsList.count() - 1; ItmInd++)
						{
							Itm = (TInspItem)ItmsList.get(ItmInd);
							if (Itm instanceof TPortItem)
							{
								PinNoStr.setLength(0);
								PinNoStr.append(Utils_StrList.loadString(StrList, Line, Itm.FSymbol.toString(), ""));
								if (!(PinNoStr.length()==0))
								{
									// Text that is not a number gives -1 and is skipped. The cast
									// to short wraps large values: 40000 becomes -25536 and fails
									// the PinNo > 0 test, as pin 0 does.
									PinNo = (short)SysUtils.StrToIntDef(PinNoStr.toString(), -1);
									if (PinNo > 0)
									{
										SetPinName.setLength(0);
										SetPinName.append(Cpu.getPinName(PinNo));
										// The text is only written, and the result only set to
										// true, when the pin name actually differs from the
										// current text.
										if (!new String(Itm.getText()).contentEquals(SetPinName))
										{
											Itm.setText(SetPinName.toString());
											Result = true;
										}
									}
								}
							}
						}
					}
				}
				}
				finally
				{
					ItmsList.Destroy();
				}
			}
		}
	}
	Line.Destroy();

	return Result;
}

	public static void main(String[] args)
	{
		// The loaded flag makes repeated calls return at once, so each dependency is initialized
		// only once.
		if (loaded) return;
		loaded = true;

		// Initialize units

		SYSTEM.main(args);
		CpuComponents.main(args);
		Project.main(args);
		Classes.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		Hw_Items.main(args);
		Utils_StrList.main(args);
		SysUtils.main(args);
		Insp.main(args);
		Devices.main(args);
		Beans.main(args);
	}
}
