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

/**
 * Field-free module whose main only starts its dependencies once each, guarded by Mhcs12_loaded.
 */
public class Mhcs12
{
static boolean Mhcs12_loaded = false;

public static void main(String[] args)
{ 
 if (   Mhcs12_loaded ) return ; else Mhcs12_loaded = true ;

SYSTEM.main(args);
ModelCPU.main(args);
Modeldev.main(args);
Devices.main(args);
ModelLdr.main(args);
Model.main(args);
// Runs mhcs12_pred.main right after the CPU model modules and before Types and the inspector
// modules; reordering changes what is already initialised when it starts.
mhcs12_pred.main(args);
Types.main(args);
Insp.main(args);
InspItms.main(args);
MemMapView.main(args);
PEtypes.main(args);
PEstatus.main(args);
Utils.main(args);
Cmpnts.main(args);
Beans.main(args);
Classes.main(args);
Config.main(args);
Macros.main(args);
CpuCnct.main(args);
SysUtils.main(args);
Hw_Items.main(args);
CpuComponents.main(args);
DevsProc.main(args);
ErrorAdapter.main(args);

}//end of main
 
}//end of class Mhcs12
