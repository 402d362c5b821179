/*
 * Starts up, once, every module this one depends on by calling each main in turn; it holds no data
 * of its own besides the MRS08_loaded guard.
 */
package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public  class MRS08 {
	static boolean MRS08_loaded = false;

public static void main(String[] _args) {
	  if (MRS08_loaded) {
        return;
    }
    // Raised before the calls, so reentry through a dependency chain returns at once and each
    // dependency sees this module as already loaded.
    MRS08_loaded = true;
    
    SYSTEM.main(_args);
    com.lorridor.runtime.classes.Classes.main(_args);
    com.lorridor.runtime.system.SysUtils.main(_args);
    com.lorridor.core.cpumodel.Devices.main(_args);
    com.lorridor.core.components.Cmpnts.main(_args);
    com.lorridor.core.shared.Idea2Text.main(_args);
    com.lorridor.core.pe.Config.main(_args);
    com.lorridor.core.cpumodel.Model_GDN.main(_args);
    com.lorridor.core.cpu.MemMapDef.main(_args);
    com.lorridor.core.cpu.MemMapView.main(_args);
    com.lorridor.core.pe.PEstatus.main(_args);
    com.lorridor.core.pe.PEtypes.main(_args);
    com.lorridor.core.inspector.Insp.main(_args);
    com.lorridor.core.inspector.items.InspItms.main(_args);
    com.lorridor.core.project.Project.main(_args);
    com.lorridor.core.pe.ErrorAdapter.main(_args);
    com.lorridor.runtime.system.Utils_System.main(_args);
    com.lorridor.runtime.system.DelphiSystem.main(_args);

}
}
