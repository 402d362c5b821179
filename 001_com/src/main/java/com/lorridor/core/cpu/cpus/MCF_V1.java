/*
 * Performs one-time start-up for this module by calling the main method of each module it relies
 * on, in the listed order, guarded by MCF_V1_loaded. Apart from setting that flag it changes no
 * state of its own, and its three text constants are fixed at compile time.
 */
package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public class MCF_V1 {
    static boolean MCF_V1_loaded = false;

    static final String PRIOR_LEVEL_NAME = "level ";
    static final String PRIOR_LEVEL_PRIOR_NAME = "priority within level ";
    static final String MIDPOINT_PRIOR_LEVEL = "midpoint priority within level";


    public static void main(String[] _args) {
        if (MCF_V1_loaded) {
            return;
        }
        MCF_V1_loaded = true;
        SYSTEM.main(_args);
        com.lorridor.runtime.classes.Classes.main(_args);
        com.lorridor.core.cpumodel.Devices.main(_args);
        com.lorridor.core.inspector.Insp.main(_args);
        // MHC08 runs its own longer chain here, so the modules it lists, such as ModelCPU, are set
        // up before the remaining calls below; any of them called again later return through their
        // guards.
        com.lorridor.core.cpu.cpus.MHC08.main(_args);
        com.lorridor.core.cpu.MemMapView.main(_args);
        com.lorridor.core.cpu.MemMapDef.main(_args);
        com.lorridor.core.cpumodel.Model_GDN.main(_args);
        com.lorridor.core.pe.PEstatus.main(_args);
        com.lorridor.core.cpu.DevsProc.main(_args);
        com.lorridor.core.shared.Utils_Text.main(_args);
        com.lorridor.core.shared.Utils_Console.main(_args);
        com.lorridor.core.components.Cmpnts.main(_args);
        com.lorridor.core.pe.Config.main(_args);
        com.lorridor.core.cpu.CpuComponents.main(_args);
        com.lorridor.core.pe.ErrorAdapter.main(_args);
        com.lorridor.core.shared.Idea2Text.main(_args);
        com.lorridor.core.pe.PEtypes.main(_args);
        com.lorridor.core.project.Project.main(_args);
        com.lorridor.runtime.system.SysUtils.main(_args);
        com.lorridor.runtime.system.Utils_System.main(_args);
        com.lorridor.runtime.system.DelphiSystem.main(_args);
    }
}
