/*
 * Sets up, once, the modules this one relies on and then fills three flash tables of eight entries
 * each: base addresses per block, and a flag per block saying whether it fills from its last
 * address toward its first. The block128, block64 and block256 families each hold their own
 * address layout. All table work happens after the dependency calls, so until main finishes the
 * arrays hold zeros and false, and callers must run main before reading them.
 */
package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public  class MHCS12X_pred {
      static boolean MHCS12X_pred_loaded = false;

  public static final int PITS_TOTAL_MAX_INDEX = 7;

  /**
   * The arrays below are sized with the literal 8, not this constant, so changing it does not
   * resize them.
   */
  static final int S12X_FLASH_BASE_BLOCKS_NUMBER = 8 ;
  /**
   * 131072 is 0x20000; base addresses derived below step down by this amount from a neighbouring
   * entry.
   */
  static final int S12X_FLASH_BASE_BLOCK_SIZE = 131072 ;
  /**
   * Entry 0 of each base address table holds this same value, written as a literal rather than
   * through this constant, so the two must be kept equal by hand.
   */
  static final int S12X_FLASH_BASE_END_ADDRESS = 0x810000 ;
  static int[] S12X_FLASH_BASE_ADDRESSES_BLOCK128 = new int[8]; // flash block base address table (block128)
  static int[] S12X_FLASH_BASE_ADDRESSES_BLOCK64 = new int[8]; // flash block base address table (block64)
  static int[] S12X_FLASH_BASE_ADDRESSES_BLOCK256 = new int[8]; // flash block base address table (block256)

  static boolean[] FLASH_BLOCK128_FILL_FROM_LAST_ADDR = new boolean[8]; // block is filled from the last address to the first
  static boolean[] FLASH_BLOCK64_FILL_FROM_LAST_ADDR = new boolean[8];    //see above
  static boolean[] FLASH_BLOCK256_FILL_FROM_LAST_ADDR = new boolean[8];  //see above


  static final String LEGACY_MODE_NAME = "_LegacyMode";
  static final String PRECISION_MODE_NAME = "_PrecisionMode";
  static final String ECT_TIMER_PREFIX = "ECT" ;

  static final String MODULUS_COUNTER_PREFIX = "ModulusCounter" ;


  /**
   * Guarded by MHCS12X_pred_loaded, which is set before the calls, so a cycle back into this main
   * returns early; a module reached in that cycle would see the tables still empty.
   */
  public static void main(String[] _args) {
      if (MHCS12X_pred_loaded) {
          return;
      }
      MHCS12X_pred_loaded = true;
      SYSTEM.main(_args);
      com.lorridor.core.cpumodel.ModelCPU.main(_args);
      com.lorridor.core.cpumodel.Modeldev.main(_args);
      com.lorridor.core.cpumodel.Devices.main(_args);
      com.lorridor.core.cpumodel.ModelLdr.main(_args);
      com.lorridor.core.cpu.cpus.test.Model.main(_args);
      com.lorridor.core.cpu.cpus.mhcs12_pred.main(_args);
      com.lorridor.core.cpu.DevsProc.main(_args);
      com.lorridor.runtime.system.Types.main(_args);
      com.lorridor.core.inspector.Insp.main(_args);
      com.lorridor.core.inspector.items.InspItms.main(_args);
      com.lorridor.core.cpu.MemMapDef.main(_args);
      com.lorridor.core.cpu.MemMapView.main(_args);
      com.lorridor.core.pe.PEtypes.main(_args);
      com.lorridor.core.pe.PEstatus.main(_args);
      com.lorridor.core.pe.Utils.main(_args);
      com.lorridor.core.shared.Utils_StrList.main(_args);
      com.lorridor.core.shared.Utils_Convert.main(_args);
      com.lorridor.core.components.Cmpnts.main(_args);
      com.lorridor.core.components.Beans.main(_args);
      com.lorridor.runtime.classes.Classes.main(_args);
      com.lorridor.core.pe.Config.main(_args);
      com.lorridor.core.macrolanguage.Macros.main(_args);
      com.lorridor.core.cpu.CpuCnct.main(_args);
      com.lorridor.runtime.system.SysUtils.main(_args);
      com.lorridor.core.shared.Idea2Text.main(_args);
      com.lorridor.core.cpu.CpuComponents.main(_args);
      com.lorridor.core.inspector.items.Hw_Items.main(_args);
      com.lorridor.core.inspector.items.Tmg_Items.main(_args);
      com.lorridor.runtime.system.Utils_System.main(_args);
      com.lorridor.runtime.system.DelphiSystem.main(_args);

      // Every block128 and block64 flag is true; in the block256 set only index 1 is false.
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[0] = true ;
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[1] = true ;
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[2] = true ;
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[3] = true ;
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[4] = true ;
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[5] = true ;
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[6] = true ;
      FLASH_BLOCK128_FILL_FROM_LAST_ADDR[7] = true ;

      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[0] = true ;
      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[1] = true ;
      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[2] = true ;
      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[3] = true ;
      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[4] = true ;
      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[5] = true ;
      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[6] = true ;
      FLASH_BLOCK64_FILL_FROM_LAST_ADDR[7] = true ;

      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[0] = true ;
      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[1] = false ;
      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[2] = true ;
      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[3] = true ;
      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[4] = true ;
      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[5] = true ;
      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[6] = true ;
      FLASH_BLOCK256_FILL_FROM_LAST_ADDR[7] = true ;



      // Derived entries read an entry assigned just above, so the order of these lines matters:
      // [3] = 0x7F0000 - 0x20000 = 0x7D0000, and [5], [6], [7] step down from 0x790000 to
      // 0x770000, 0x750000 and 0x730000.
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[0] = 0x810000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[1] = 0x7B0000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[2] = 0x7F0000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[3] = S12X_FLASH_BASE_ADDRESSES_BLOCK128[2] - S12X_FLASH_BASE_BLOCK_SIZE ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[4] = 0x790000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[5] = S12X_FLASH_BASE_ADDRESSES_BLOCK128[4] - S12X_FLASH_BASE_BLOCK_SIZE ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[6] = S12X_FLASH_BASE_ADDRESSES_BLOCK128[5] - S12X_FLASH_BASE_BLOCK_SIZE ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK128[7] = S12X_FLASH_BASE_ADDRESSES_BLOCK128[6] - S12X_FLASH_BASE_BLOCK_SIZE ;

      // Here [3] = 0x7E0000 - 0x20000 = 0x7C0000 and [6] = 0x760000 - 0x20000 = 0x740000, while
      // [4], [5] and [7] are literals, so this table does not fall in even steps.
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[0] = 0x810000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[1] = 0x7A0000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[2] = 0x7E0000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[3] = S12X_FLASH_BASE_ADDRESSES_BLOCK64[2] - S12X_FLASH_BASE_BLOCK_SIZE ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[4] = 0x780000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[5] = 0x760000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[6] = S12X_FLASH_BASE_ADDRESSES_BLOCK64[5] - S12X_FLASH_BASE_BLOCK_SIZE ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK64[7] = 0x720000 ;

      // All eight entries are literals; the first four are spaced 0x40000 apart, twice the block
      // size, and indices 4 to 7 are zero.
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[0] = 0x810000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[1] = 0x7D0000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[2] = 0x790000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[3] = 0x750000 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[4] = 0x0 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[5] = 0x0 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[6] = 0x0 ;
      S12X_FLASH_BASE_ADDRESSES_BLOCK256[7] = 0x0 ;
  }
}
