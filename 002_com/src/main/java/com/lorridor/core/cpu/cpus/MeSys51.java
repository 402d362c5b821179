/*
 * Starts the modules this one depends on, once only, and defines one BigInteger constant. A static
 * loaded flag, set before any dependency runs, makes repeat and re-entrant calls return
 * immediately. Apart from that flag the class keeps no state, and main only forwards to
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
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

public class MeSys51 {
static boolean MeSys51_loaded=false;
/**
 * Held as a BigInteger so arithmetic with it does not overflow a long.
 */
static final BigInteger NUM_2_EXP_33 = BigInteger.valueOf(4294967296L);

@Deprecated
public static void main(/*String*/String[] _args) {
  initializeModule();
}

public static void initializeModule() {
  // initialize only once
  if ( MeSys51_loaded  ) return;
  // Set first, so that a dependency that calls back into this initializer finds it already loaded
  // and does not recurse.
  MeSys51_loaded=true;

  // Initialize units used
  SYSTEM.initializeModule();
  // Dependencies start in this order; each one guards itself, so a module already started by
  // another caller is skipped.
  Classes.initializeModule();
  Utils.initializeModule();
  Utils_Convert.initializeModule();
  Insp.initializeModule();
  InspItms.initializeModule();
  CpuItems.initializeModule();
  MemMapView.initializeModule();
  PEtypes.initializeModule();
  TPE_Sts.initializeModule();
  Cmpnts.initializeModule();
  Config.initializeModule();
  Macros.initializeModule();
  CpuCnct.initializeModule();
  Devices.initializeModule();
  ModelCPU.initializeModule();
  Modeldev.initializeModule();
  ModelLdr.initializeModule();
  Model_GDN.initializeModule();
  Model.initializeModule();
  SysUtils.initializeModule();
  Hw_Items.initializeModule();
  ErrorAdapter.initializeModule();
  Utils_System.initializeModule();
}

}
