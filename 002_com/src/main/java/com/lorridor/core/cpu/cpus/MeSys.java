/*
 * Defines address constants, power-of-two sizes and a prescaler name, with a one-time initializer
 * that starts its dependency modules and then loads the address values. The address fields are
 * plain statics, so they read as zero until initializeModule has run. A loaded flag, set before
 * the dependencies start, makes repeat and re-entrant calls return at once; main only forwards to
 * initializeModule.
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
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

public class MeSys {
static boolean MeSys_loaded=false;
/**
 * Fixed name string kept as a constant so every user of it spells it the same way.
 */
static final /*String*/String PLL_PRESCALER_NAME="PE_PLLPrescaler";
/**
 * Kept as a BigInteger so products and sums with it can be formed without long overflow.
 */
static final BigInteger NUM_2_EXP_33 = BigInteger.valueOf(4294967296L);
/**
 * Powers of two as long constants: 2^24 = 16777216, 2^29 = 536870912 and 2^30 = 1073741824.
 */
static final long NUM_2_EXP_24 = 16777216L;
static final long NUM_2_EXP_29 = 536870912L;
static final long NUM_2_EXP_30 = 1073741824L;
/**
 * Each field holds the address written in its name; it is assigned during initialization and is
 * zero until then.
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

@Deprecated
public static void main(/*String*/String[] _args) {
  initializeModule();
}

public static void initializeModule() {
  // initialize only once
  if ( MeSys_loaded  ) return;
  // Set before the dependency calls so that a dependency calling back here returns at once instead
  // of recursing.
  MeSys_loaded=true;

  // Initialize units used
  SYSTEM.initializeModule();
  Classes.initializeModule();
  ModelCPU.initializeModule();
  Modeldev.initializeModule();
  Devices.initializeModule();
  ModelLdr.initializeModule();
  Model_GDN.initializeModule();
  Model.initializeModule();
  PEtypes.initializeModule();
  TPE_Sts.initializeModule();
  Insp.initializeModule();
  MemMapView.initializeModule();
  Utils.initializeModule();
  Cmpnts.initializeModule();
  Config.initializeModule();
  Macros.initializeModule();
  CpuCnct.initializeModule();
  CpuItems.initializeModule();
  SysUtils.initializeModule();
  Hw_Items.initializeModule();
  ErrorAdapter.initializeModule();
  Utils_StrList.initializeModule();
  Utils_System.initializeModule();

  // Statements
  C3F00000=0xC3F00000L;
  // The L suffix keeps these values positive: 0xC3F80000L is 3288858624, whereas the int literal
  // 0xC3F80000 would be negative (-1006108672).
  C3F80000=0xC3F80000L;
  C3F84000=0xC3F84000L;
  C3F88000=0xC3F88000L;
  C3F90000=0xC3F90000L;
  C3FA0000=0xC3FA0000L;
  C3FC0000=0xC3FC0000L;
  C3FC8000=0xC3FC8000L;
  C3FCC000=0xC3FCC000L;
  C3FD0000=0xC3FD0000L;
  FFF00000=0xFFF00000L;
  FFF04000=0xFFF04000L;
  FFF40000=0xFFF40000L;
  FFF44000=0xFFF44000L;
  FFF4C000=0xFFF4C000L;
  // Assignment order among these fields does not matter, since each is an independent constant.
  FFF48000=0xFFF48000L;
  FFF80000=0xFFF80000L;
  FFF90000=0xFFF90000L;
  FFF94000=0xFFF94000L;
  FFF98000=0xFFF98000L;
  FFF9C000=0xFFF9C000L;
  FFFB0000=0xFFFB0000L;
  FFFB4000=0xFFFB4000L;
  FFFC0000=0xFFFC0000L;
  FFFC4000=0xFFFC4000L;
  FFFC8000=0xFFFC8000L;
  FFFFC000=0xFFFFC000L;
  FFFCC000=0xFFFCC000L;
  FFFD0000=0xFFFD0000L;
  FFFE0000=0xFFFE0000L;
}

}
