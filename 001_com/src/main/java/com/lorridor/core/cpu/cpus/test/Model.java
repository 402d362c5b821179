package com.lorridor.core.cpu.cpus.test;

import com.lorridor.core.pe.PEstatus;

import mhc.runtime.pas.SYSTEM;

public class Model
{
    public static void main(String[] _args)
    {
        // Runs only on the first call, so every unit initialised below is set up once even when
        // several units import this one.
        if (Model_loaded) return;
        Model_loaded=true;
        //Import PE Runtime libraries (views dependency to runtime libraries)
        SYSTEM.main(_args);
        //Import Units
        com.lorridor.core.cpumodel.ModelLdr.main(_args);
        com.lorridor.core.cpumodel.Model_GDN.main(_args);
        com.lorridor.core.cpu.MemMapView.main(_args);
        PEstatus.main(_args);
    };
    static boolean Model_loaded=false;
}
