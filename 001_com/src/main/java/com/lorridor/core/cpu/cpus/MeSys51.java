/*
 * Runs the one-time initialization of the modules it depends on, then sets NUM_2_EXP_33. The
 * loaded flag is set before anything else, so every later call to main returns at once.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelLdr;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MeSys51
{
static boolean MeSys51_loaded = false;
/**
 * A field separate from MeSys.NUM_2_EXP_33. It is not final and stays 0 until the last line of
 * main, so any read made from within the dependency calls gets 0.
 */
static long NUM_2_EXP_33;

public static void main(String[] args)
{ 
 if (   MeSys51_loaded ) return ; else MeSys51_loaded = true ;

// Each dependency's main is guarded by its own flag, so a module already initialized by another
// path is not run again.
SYSTEM.main(args);
Classes.main(args);
Utils.main(args);
Utils_Convert.main(args);
Insp.main(args);
InspItms.main(args);
CpuItems.main(args);
MemMapView.main(args);
PEtypes.main(args);
PEstatus.main(args);
Cmpnts.main(args);
Config.main(args);
Macros.main(args);
CpuCnct.main(args);
Devices.main(args);
ModelCPU.main(args);
Modeldev.main(args);
ModelLdr.main(args);
Model_GDN.main(args);
Model.main(args);
SysUtils.main(args);
Hw_Items.main(args);
ErrorAdapter.main(args);
Utils_System.main(args);

NUM_2_EXP_33 = 4294967296L;
}//end of main
 
}//end of class MeSys51
