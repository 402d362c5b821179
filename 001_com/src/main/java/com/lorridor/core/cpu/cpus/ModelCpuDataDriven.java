/*
 * Declares limits and name fragments, and in main runs the one-time initialization of its
 * dependencies, ending with Mdsp_pred. The flag is set first, so repeat or recursive calls return
 * at once. Mdsp_pred fills its port and clock-join tables only at the end of its own main. Those
 * tables are complete once this main returns, but may still be unset for modules whose setup runs
 * earlier in this chain.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelCPUsupport;
import com.lorridor.core.cpumodel.ModelLdr;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class ModelCpuDataDriven
{
static boolean ModelCpuDataDriven_loaded = false;
/**
 * Public compile-time constants, so the compiler copies their values into classes that use them,
 * and changing one requires those classes to be recompiled.
 */
public final static int MAX_ADC_INSTANCES_FOR_DDCPU = 4 ; 
public final static int DDHCS12X_PORT_PULL_SAME_NUM_MAX = 8 ;
public final static int DDHCS12X_PORT_PULL_EINT_NUM_MAX = 6 ;
/**
 * Package-private, unlike the limits above, so only classes in this package can read this prefix
 * and the two suffixes.
 */
final static String ADC_TOTAL_CONVERSION_PREFIX = "virtual_" ;
final static String ADC_TOTAL_CONVERSION_DIVI_SUFIX = "_TotalConversionPrescaler" ;
final static String ADC_TOTAL_CONVERSION_MULT_SUFIX = "_TotalConversionMultiplier" ;

public static void main(String[] args)
{ 
 if (   ModelCpuDataDriven_loaded ) return ; else ModelCpuDataDriven_loaded = true ;

SYSTEM.main(args);
Classes.main(args);
SysUtils.main(args);
Utils_StrList.main(args);
Utils.main(args);
Utils_Text.main(args);
Utils_Console.main(args);
PEstatus.main(args);
PEtypes.main(args);
Config.main(args);
Idea2Text.main(args);
Devices.main(args);
Insp.main(args);
MemMapView.main(args);
DevsProc.main(args);
Hw_Items.main(args);
Cmpnts.main(args);
ModelCPUsupport.main(args);
ModelCPU.main(args);
ModelLdr.main(args);
Model_GDN.main(args);
MemMapDef.main(args) ;
CpuComponents.main(args);
Utils_System.main(args);
DelphiSystem.main(args);
Modeldev.main(args);
ErrorAdapter.main(args);
// Called last. Mdsp_pred repeats many of the calls above, and those return at their own flags
// because they already ran here.
Mdsp_pred.main(args);

}//end of main
 
}//end of class ModelCpuDataDriven
