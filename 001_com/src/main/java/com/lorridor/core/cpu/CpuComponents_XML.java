/*
 * Sets up, once per run, the display names and hints for the peripheral usage groups of the CPU
 * structure. After a static flag guards against repeat runs, main prepares the two string-buffer
 * tables, starts the modules this one depends on, and then writes one name and one hint into a
 * slot of each table. Slots are indexed by the ordinal of a TUsedPrphGroups value, so other code
 * can look up a group's label and hint by that ordinal.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class CpuComponents_XML {
	static boolean CpuBeans_XML_loaded = false;

	/**
	 * Group names indexed by TUsedPrphGroups ordinal; the length of 4 must exceed every ordinal
	 * written below, or those writes throw ArrayIndexOutOfBoundsException.
	 */
	public static StringBuffer[] CPU_XML_PRPH_STRUCT_UG2NAME = new StringBuffer[4];
	public static StringBuffer[] CPU_XML_PRPH_STRUCT_UG2HINT = new StringBuffer[4];

	public static void main(String[] _args) {
		if (CpuBeans_XML_loaded) {
			return;
		}
		// Set before the dependencies start, so a call that loops back here while they run returns
		// at once instead of recursing.
		CpuBeans_XML_loaded = true;
		// A new StringBuffer array holds null slots; the setLength and append calls below need
		// each slot filled here first.
		SYSTEM.InitArray(CPU_XML_PRPH_STRUCT_UG2NAME);
		SYSTEM.InitArray(CPU_XML_PRPH_STRUCT_UG2HINT);
		SYSTEM.main(_args);
		CpuComponents.main(_args);
		PEstatus.main(_args);
		Utils_System.main(_args);
		DelphiSystem.main(_args);
		SysUtils.main(_args);
		Utils_XML_Cnv.main(_args);
		PE_API_constants.main(_args);
		Utils_Text.main(_args);
		Classes.main(_args);
		Beans.main(_args);
		Devices.main(_args);
		CpuUtils.main(_args);
		CDB.main(_args);
		Cmpnts.main(_args);
		Contnrs.main(_args);
		IOTypes.main(_args);
		PE_XML_interface.main(_args);
		// CPU structure group names
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()] // Usage group name
				.setLength(0);
		// Clearing each slot before appending leaves it holding only the given text, whatever the
		// table setup put there.
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()].append("I/O Pins");
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()] // Usage group name
				.setLength(0);
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()].append("I/O Ports");
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()] // Usage group name
				.setLength(0);
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()].append("Peripheral Modules");
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()] // Usage group name
				.setLength(0);
		CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()]
				.append("XXX");
		// CPU structure group hints
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()] // Usage group hint
				.setLength(0);
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()].append("Input/Output pins");
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()] // Usage group hint
				.setLength(0);
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()].append("Input/Output ports");
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()] // Usage group hint
				.setLength(0);
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()].append("Peripheral Modules");
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()] // Usage group hint
				.setLength(0);
		CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()]
				.append("Currently not useds");
	}

}
