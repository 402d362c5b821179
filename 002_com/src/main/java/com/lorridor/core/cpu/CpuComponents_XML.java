/*
 * Fills two static tables, indexed by the ordinal of CpuComponents.TUsedPrphGroups, with a display
 * name and a hint for each used-peripheral group. Both are filled inside initializeModule only
 * after every dependent module has initialized. A guard flag makes that work happen only once.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class CpuComponents_XML {
	
	static boolean CpuBeans_XML_loaded = false;

/**
 * Sized from the enum, so each group value owns one slot; group values not assigned in
 * initializeModule keep what SYSTEM.InitArray set.
 */
public static
String [] CPU_XML_PRPH_STRUCT_UG2NAME = new String [CpuComponents.TUsedPrphGroups.values().length];

public static
String [] CPU_XML_PRPH_STRUCT_UG2HINT = new String [CpuComponents.TUsedPrphGroups.values().length];

		/** @deprecated */
		public static void main(String... args) {
			initializeModule();
		}

		/**
		 * The flag is set first, so a re-entrant call from a dependent module returns before the
		 * tables are filled.
		 */
		public static void initializeModule() {
     if (CpuBeans_XML_loaded) return;
     CpuBeans_XML_loaded = true;

    // The arrays are prepared before the dependencies initialize and are filled only after them.
    SYSTEM.InitArray(CPU_XML_PRPH_STRUCT_UG2NAME);
    SYSTEM.InitArray(CPU_XML_PRPH_STRUCT_UG2HINT);
     
     SYSTEM.initializeModule();
     CpuComponents.initializeModule();
     TPE_Sts.initializeModule();
     Utils_System.initializeModule();
     SysUtils.initializeModule();
     Utils_XML_Cnv.initializeModule();
     PE_API_constants.initializeModule();
     Utils_Text.initializeModule();
     Classes.initializeModule();
     Beans.initializeModule();
     Devices.initializeModule(); 
     CpuUtils.initializeModule();
     CDB.initializeModule();
     Cmpnts.initializeModule();
     Contnrs.initializeModule();
     IOTypes.initializeModule();
     PE_XML_interface.initializeModule();
     
       CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()]= "I/O Pins";
       CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()]= "I/O Ports";
       // The name and the hint for ugTIMERs are the same text.
       CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()]= "Peripheral Modules";
       CPU_XML_PRPH_STRUCT_UG2NAME[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()]= "XXX";

       CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugIOPINs.ordinal()]= "Input/Output pins";
       CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugPORTs.ordinal()]= "Input/Output ports";
       CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugTIMERs.ordinal()]= "Peripheral Modules";
       CPU_XML_PRPH_STRUCT_UG2HINT[CpuComponents.TUsedPrphGroups.ugCHANELs.ordinal()]= "Currently not useds";
		}
    
    
}
