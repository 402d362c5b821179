/*
 * Holds a prescaler name and a set of 64-bit constants named in hex digits, and assigns those
 * constants once in main after running its dependency modules. The fields are plain statics, not
 * compile-time constants, so any code that reads them before main has finished sees 0. The loaded
 * flag is set first, so repeat calls and callbacks from the dependency chain return at once.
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
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MeSys
{
/**
 * Never reset once set, so the body of main runs at most once per loaded class.
 */
static boolean MeSys_loaded = false;

/**
 * Package-private, so only classes in this package can read it.
 */
static final String PLL_PRESCALER_NAME = "PE_PLLPrescaler" ;

/**
 * Not final and assigned only at the end of main, so it reads 0 until then.
 */
static long NUM_2_EXP_33;

/**
 * In main, each field named in hex digits gets the value of those digits read as hexadecimal:
 * C3F00000 gets 3287285760, which is 0xC3F00000, and FFFE0000 gets 4294836224. They are long
 * because every value is above Integer.MAX_VALUE (2147483647) and would turn negative as an int.
 */
static long C3F00000;
static long C3F80000;
static long C3F84000;
static long C3F88000;
static long C3F90000;
static long C3FA0000;
static long C3FC0000;
static long C3FC8000;
static long C3FCC000;
static long C3FD0000;
static long FFF00000;
static long FFF04000;
static long FFF40000;
static long FFF44000;
static long FFF4C000;
static long FFF48000;
static long FFF80000;
static long FFF90000;
static long FFF94000;
static long FFF98000;
static long FFF9C000;
static long FFFB0000;
static long FFFB4000;
static long FFFC0000;
static long FFFC4000;
static long FFFC8000;
static long FFFFC000;
static long FFFCC000;
static long FFFD0000;
static long FFFE0000;
    
    
public static void main(String[] args)
{ 
 if (   MeSys_loaded ) return ; else MeSys_loaded = true ;

// Every module here guards itself the same way, so a module already run is skipped, and the
// constants below are written only after this whole chain returns.
SYSTEM.main(args);
DelphiSystem.main(args);
Classes.main(args);
ModelCPU.main(args);
Modeldev.main(args);
Devices.main(args);
ModelLdr.main(args);
Model_GDN.main(args);
Model.main(args);
PEtypes.main(args);
PEstatus.main(args);
Insp.main(args);
MemMapView.main(args);
Utils.main(args);
Cmpnts.main(args);
Config.main(args);
Macros.main(args);
CpuCnct.main(args);
CpuItems.main(args);
SysUtils.main(args);
Hw_Items.main(args);
ErrorAdapter.main(args);
Utils_StrList.main(args);
Utils_System.main(args);

NUM_2_EXP_33 = 4294967296L;

// The L suffix is required, because without it these decimal literals are outside the int range
// and don't compile.
C3F00000                 = 3287285760L;
          C3F80000                 = 3287810048L;
          C3F84000                 = 3287826432L;
          C3F88000                 = 3287842816L;
          C3F90000                 = 3287875584L;
          C3FA0000                 = 3287941120L;
          C3FC0000                 = 3288072192L;
          C3FC8000                 = 3288104960L;
          C3FCC000                 = 3288121344L;
          C3FD0000                 = 3288137728L;
          FFF00000                 = 4293918720L;
          FFF04000                 = 4293935104L;
          FFF40000                 = 4294180864L;
          FFF44000                 = 4294197248L;
          FFF4C000                 = 4294230016L;
          FFF48000                 = 4294213632L;
          FFF80000                 = 4294443008L;
          FFF90000                 = 4294508544L;
          FFF94000                 = 4294524928L;
          FFF98000                 = 4294541312L;
          FFF9C000                 = 4294557696L;
          FFFB0000                 = 4294639616L;
          FFFB4000                 = 4294656000L;
          FFFC0000                 = 4294705152L;
          FFFC4000                 = 4294721536L;
          FFFC8000                 = 4294737920L;
          FFFFC000                 = 4294950912L;
          FFFCC000                 = 4294754304L;
          FFFD0000                 = 4294770688L;
          FFFE0000 = 4294836224L;
}//end of main
 
}//end of class MeSys
