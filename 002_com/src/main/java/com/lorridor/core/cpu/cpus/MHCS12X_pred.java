/*
 * Sets up dependent modules once, then fills static tables that describe eight flash blocks for
 * three layouts named 64, 128 and 256. Each layout has one base-address table and one flag table.
 * The tables are plain arrays that start as zeros and false, and they hold their listed values
 * only after initializeModule returns.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelLdr;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MHCS12X_pred {
  static boolean MHCS12X_pred_loaded = false;
  
  /**
   * Fixed at 7; it is public, unlike the other constants here.
   */
  public static final int PITS_TOTAL_MAX_INDEX = 7;
  /**
   * Sets the length of all six tables, so every table uses indices 0 through 7.
   */
  static final int S12X_FLASH_BASE_BLOCKS_NUMBER = 8;
  /**
   * Equals 0x20000. The BLOCK128 addresses at indices 1 to 7 are all distinct multiples of it, and
   * the BLOCK256 entries step down by twice this value, for example 0x7D0000 minus 0x790000 is
   * 0x40000.
   */
  static final int S12X_FLASH_BASE_BLOCK_SIZE = 131072;
  /**
   * Equals 0x810000, the same value stored at index 0 of all three address tables.
   */
  static final int S12X_FLASH_BASE_END_ADDRESS = 8454144;
  /**
   * The tables are mutable statics, so any code that writes to them changes what every later
   * reader sees.
   */
  static int[] S12X_FLASH_BASE_ADDRESSES_BLOCK128 = new int[S12X_FLASH_BASE_BLOCKS_NUMBER];
  static int[] S12X_FLASH_BASE_ADDRESSES_BLOCK64 = new int[S12X_FLASH_BASE_BLOCKS_NUMBER];
  static int[] S12X_FLASH_BASE_ADDRESSES_BLOCK256 = new int[S12X_FLASH_BASE_BLOCKS_NUMBER];
  /**
   * The flags for each layout line up index by index with that layout's base-address table.
   */
  static boolean[] FLASH_BLOCK128_FILL_FROM_LAST_ADDR = new boolean[S12X_FLASH_BASE_BLOCKS_NUMBER];
  static boolean[] FLASH_BLOCK64_FILL_FROM_LAST_ADDR = new boolean[S12X_FLASH_BASE_BLOCKS_NUMBER];
  static boolean[] FLASH_BLOCK256_FILL_FROM_LAST_ADDR = new boolean[S12X_FLASH_BASE_BLOCKS_NUMBER];
  static final String LEGACY_MODE_NAME = "_LegacyMode";
  static final String PRECISION_MODE_NAME = "_PrecisionMode";
  static final String ECT_TIMER_PREFIX = "ECT";
  static final String MODULUS_COUNTER_PREFIX = "ModulusCounter";

  	@Deprecated //legacy main() function
	public static void main(String[] _args) {
		initializeModule();
	}
  	
	public static void initializeModule() {
	 if (MHCS12X_pred_loaded)
	   return;
		// The flag is set before the table assignments. A caller that re-enters through one of the
		// dependency setups below therefore returns early and sees the tables still zero and
		// false.
		MHCS12X_pred_loaded = true;
		SYSTEM.initializeModule(); 
		ModelCPU.initializeModule();
		Modeldev.initializeModule();
		Devices.initializeModule();
		ModelLdr.initializeModule();
		Model.initializeModule();
		mhcs12_pred.initializeModule();
		DevsProc.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		MemMapDef.initializeModule();
		MemMapView.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Utils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Convert.initializeModule();
		Cmpnts.initializeModule();
		Beans.initializeModule();
		Classes.initializeModule();
		Config.initializeModule();
		Macros.initializeModule();
		CpuCnct.initializeModule();
		SysUtils.initializeModule();
		Idea2Text.initializeModule();
		CpuComponents.initializeModule();
		Hw_Items.initializeModule();
		Tmg_Items.initializeModule();
		Utils_System.initializeModule();
		// Each BLOCK128 and BLOCK64 flag is set true.
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[0] = true;
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[1] = true;
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[2] = true;
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[3] = true;
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[4] = true;
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[5] = true;
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[6] = true;
		FLASH_BLOCK128_FILL_FROM_LAST_ADDR[7] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[0] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[1] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[2] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[3] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[4] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[5] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[6] = true;
		FLASH_BLOCK64_FILL_FROM_LAST_ADDR[7] = true;
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[0] = true;
		// Index 1 of the BLOCK256 flags is the only flag in the three tables set false.
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[1] = false;
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[2] = true;
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[3] = true;
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[4] = true;
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[5] = true;
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[6] = true;
		FLASH_BLOCK256_FILL_FROM_LAST_ADDR[7] = true;
		// Apart from index 0, the entries are not in address order: index 1 is 0x7B0000 but index
		// 2 is 0x7F0000.
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[0] = 0x810000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[1] = 0x7B0000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[2] = 0x7F0000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[3] = 0x7D0000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[4] = 0x790000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[5] = 0x770000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[6] = 0x750000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK128[7] = 0x730000 ;
		// Each BLOCK64 entry from index 1 onward is the matching BLOCK128 entry minus 0x10000. For
		// example, 0x7B0000 becomes 0x7A0000.
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[0] = 0x810000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[1] = 0x7A0000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[2] = 0x7E0000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[3] = 0x7C0000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[4] = 0x780000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[5] = 0x760000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[6] = 0x740000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK64[7] = 0x720000 ;
		// Runs downward from 0x810000 by 0x40000 per index through index 3, ending at 0x750000.
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[0] = 0x810000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[1] = 0x7D0000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[2] = 0x790000 ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[3] = 0x750000 ;
		// Indices 4 to 7 are set to 0 explicitly, the same value the array held before
		// initializeModule ran.
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[4] = 0  ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[5] = 0  ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[6] = 0  ;
		S12X_FLASH_BASE_ADDRESSES_BLOCK256[7] = 0  ;
	}
}
