/*
 * Has no data of its own: its main only triggers the one-time initialization of the modules it
 * uses, MHC08 among them, in a fixed order. The flag is set before the chain starts, so a later or
 * recursive call to main returns at once. A dependency already initialized elsewhere returns at
 * its own flag.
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
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Mhcs08
{
/**
 * Set to true on the first call and never reset, so the body of main runs at most once per loaded
 * class.
 */
static boolean Mhcs08_loaded = false;
public static void main(String[] args)
{ 
 if (   Mhcs08_loaded ) return ; else Mhcs08_loaded = true ;

// SYSTEM runs ahead of the model modules. Because every call is guarded, this order applies only
// to modules not yet initialized when main runs.
SYSTEM.main(args);
ModelCPU.main(args);
Modeldev.main(args);
Devices.main(args);
ModelLdr.main(args);
Model.main(args);
// Runs after ModelCPU, Modeldev, Devices, ModelLdr and Model, so on a first run started here those
// have finished before MHC08's main starts.
MHC08.main(args);
Utils_System.main(args);
DelphiSystem.main(args);
Classes.main(args);
Insp.main(args);
InspItms.main(args);
Idea2Text.main(args);
MemMapView.main(args);
MemMapDef.main(args);
PEtypes.main(args);
PEstatus.main(args);
Utils.main(args);
Config.main(args);
Cmpnts.main(args);
CpuComponents.main(args);
Macros.main(args);
CpuCnct.main(args);
ComponentItems.main(args);
CpuItems.main(args);
Beans.main(args);
Project.main(args);
Utils_Convert.main(args);
Utils_StorageTxt.main(args);
Utils_Text.main(args);
SysUtils.main(args);
Hw_Items.main(args);
ErrorAdapter.main(args);
DevsProc.main(args);

}//end of main
 
}//end of class Mhcs08
