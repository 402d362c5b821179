/*
 * Initializes, once per run, the modules this one depends on by calling each module's main in the
 * order written; the MHC08_loaded flag turns every later call into an immediate return. MCF_V1
 * calls this main in the middle of its own list, so these modules are readied at that point in its
 * sequence.
 */
package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public  class MHC08 {

  static boolean MHC08_loaded = false;


  public static void main(String[] _args) {
	  if (MHC08_loaded) {
        return;
    }
    // The flag is raised before the dependency calls, so a cycle that reaches this main again
    // stops here rather than overflowing the stack.
    MHC08_loaded = true;

    SYSTEM.main(_args);
    com.lorridor.core.cpumodel.ModelCPU.main(_args);
    com.lorridor.core.cpumodel.ModelCPUsupport.main(_args);
    com.lorridor.core.cpumodel.Modeldev.main(_args);
    com.lorridor.core.cpumodel.Devices.main(_args);
    com.lorridor.core.cpumodel.ModelLdr.main(_args);
    com.lorridor.core.cpumodel.Model_GDN.main(_args);
    com.lorridor.core.cpu.cpus.test.Model.main(_args);
    com.lorridor.runtime.classes.Classes.main(_args);
    com.lorridor.core.inspector.Insp.main(_args);
    com.lorridor.core.inspector.items.InspItms.main(_args);
    com.lorridor.core.cpu.MemMapView.main(_args);
    com.lorridor.core.pe.PEtypes.main(_args);
    com.lorridor.core.pe.PEstatus.main(_args);
    com.lorridor.core.shared.Messgs.main(_args);
    com.lorridor.core.cpu.DevsProc.main(_args);
    com.lorridor.core.pe.Utils.main(_args);
    com.lorridor.core.pe.Config.main(_args);
    com.lorridor.core.components.Cmpnts.main(_args);
    com.lorridor.core.cpu.CpuComponents.main(_args);
    com.lorridor.core.macrolanguage.Macros.main(_args);
    com.lorridor.core.cpu.CpuCnct.main(_args);
    com.lorridor.core.inspector.items.ComponentItems.main(_args);
    com.lorridor.core.inspector.items.CpuItems.main(_args);
    com.lorridor.core.components.Beans.main(_args);
    com.lorridor.runtime.system.SysUtils.main(_args);
    com.lorridor.core.pe.ErrorAdapter.main(_args);
    com.lorridor.core.shared.Utils_StrList.main(_args);
    com.lorridor.core.shared.Utils_Text.main(_args);
  }
}
