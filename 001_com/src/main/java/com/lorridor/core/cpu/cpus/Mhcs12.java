/*
 * Uses initializeModule as its one-time setup entry, calling initializeModule on each dependency,
 * mhcs12_pred included. main is a deprecated wrapper that forwards to it. Both routes share one
 * flag, so whichever runs first does the work and the other returns at once.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelLdr;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;

import mhc.runtime.pas.SYSTEM;

public class Mhcs12
{
/**
 * Shared by initializeModule and, through it, main. It is set before the dependency calls, so a
 * call that comes back into this class during them returns instead of recursing.
 */
static boolean Mhcs12_loaded = false;

public static void initializeModule() { 
 if (   Mhcs12_loaded ) return ; else Mhcs12_loaded = true ;

// Dependencies are reached through initializeModule rather than main, and each follows the same
// guarded run-once rule.
SYSTEM.initializeModule();
ModelCPU.initializeModule();
Modeldev.initializeModule();
Devices.initializeModule();
ModelLdr.initializeModule();
Model.initializeModule();
mhcs12_pred.initializeModule();
Types.initializeModule();
Insp.initializeModule();
InspItms.initializeModule();
MemMapView.initializeModule();
PEtypes.initializeModule();
PEstatus.initializeModule();
Utils.initializeModule();
Cmpnts.initializeModule();
Beans.initializeModule();
Classes.initializeModule();
Config.initializeModule();
Macros.initializeModule();
CpuCnct.initializeModule();
SysUtils.initializeModule();
Hw_Items.initializeModule();
CpuComponents.initializeModule();
DevsProc.initializeModule();
ErrorAdapter.initializeModule();

}

/**
 * Has the same effect as initializeModule, and args is ignored.
 */
@Deprecated
public static void main(String[] args) {
	initializeModule();
}//end of main
 
}//end of class Mhcs12
