/*
 * Initializes this module's runtime and unit dependencies once; the loaded flag is set before
 * those calls, so a dependency that calls back into initializeModule returns at once instead of
 * recursing.
 */
package com.lorridor.core.cpu.cpus.test;

import com.lorridor.core.pe.PEstatus;

import mhc.runtime.pas.SYSTEM;

public class Model
{
    public static void initializeModule() {
        if (Model_loaded) return;
        Model_loaded=true;
        //Import PE Runtime libraries (views dependency to runtime libraries)
        SYSTEM.initializeModule();
        //Import Units
        com.lorridor.core.cpumodel.ModelLdr.initializeModule();
        com.lorridor.core.cpumodel.Model_GDN.initializeModule();
        com.lorridor.core.cpu.MemMapView.initializeModule();
        PEstatus.initializeModule();
    }

    @Deprecated
    public static void main(String[] _args) {
      initializeModule();
    };
    static boolean Model_loaded=false;
}
