/*
 * Runs one-time start-up for this module: main calls the main method of each module in a fixed
 * list, in the order written, and then fills its own static value NUM_2_EXP_33. A boolean flag
 * makes every repeat call return at once, so any module may call main without tracking who called
 * it first.
 */
package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public  class MCF {
    /**
     * Set before any dependency is called, so a call that loops back here through another module
     * returns at once instead of recursing.
     */
    static boolean MCF_loaded = false;

  static final String EXTRA_PLL_PREDIVIDER = "Predivider" ;
  static final String EXTRA_PLL_REF_DIVIDER = "REFDiv";
  static final String EXTRA_PLL_LOW_PWR_DIV = "LowPowerDivider";
  static final String EXTRA_PLL_LIMP_DIVIDER = "LimpDivider" ;
  static final String EXTRA_PLL_VCXOOUT_DIVIDER = "VCXOOUTDiv" ;
  static final String EXTRA_PLL_CPU_DIVIDER = "CPUDiv";
  static final String EXTRA_PLL_CRSEL_DIVIDER = "CRSELDiv" ;
  static long NUM_2_EXP_33 ;

  public static void main(String[] _args) {
      if (MCF_loaded) {
          return;
      }
      MCF_loaded = true;
      SYSTEM.main(_args);
      com.lorridor.core.cpumodel.Model_GDN.main(_args);
      com.lorridor.core.cpu.MemMapView.main(_args);
      com.lorridor.core.cpumodel.Devices.main(_args);
      com.lorridor.core.inspector.Insp.main(_args);
      com.lorridor.core.pe.PEtypes.main(_args);
      com.lorridor.core.pe.PEstatus.main(_args);
      com.lorridor.core.cpu.MemMapDef.main(_args);
      com.lorridor.runtime.classes.Classes.main(_args);
      com.lorridor.runtime.system.SysUtils.main(_args);
      com.lorridor.core.cpumodel.Modeldev.main(_args);
      com.lorridor.core.components.Cmpnts.main(_args);
      com.lorridor.core.shared.Utils_StrList.main(_args);
      com.lorridor.core.shared.Utils_Text.main(_args);
      com.lorridor.core.cpu.DevsProc.main(_args);
      com.lorridor.core.shared.Idea2Text.main(_args);
      com.lorridor.core.pe.Config.main(_args);
      com.lorridor.runtime.system.Utils_System.main(_args);
      com.lorridor.runtime.system.DelphiSystem.main(_args);
      com.lorridor.core.cpu.CpuComponents.main(_args);

        // Assigned only after every dependency above has run, so code reached during that chain
        // still reads the default 0.
        NUM_2_EXP_33 = 4294967296L;
  }
}
