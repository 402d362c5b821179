/*
 * Defines limits for the data-driven CPU model and a one-time initializer that starts its
 * dependency modules, ending with Mdsp_pred. A static loaded flag, set before any dependency runs,
 * stops repeat and re-entrant calls from running the chain again. The constants are compile-time
 * values, so they can be read without calling initializeModule; main only forwards to it.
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
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class ModelCpuDataDriven {
static boolean ModelCpuDataDriven_loaded=false;
/**
 * Upper bounds kept as compile-time constants: at most 4 ADC instances, 8 same-pull port entries
 * and 6 external-interrupt pull entries.
 */
public static final int MAX_ADC_INSTANCES_FOR_DDCPU=4;
public static final int DDHCS12X_PORT_PULL_SAME_NUM_MAX=8;
public static final int DDHCS12X_PORT_PULL_EINT_NUM_MAX=6;

@Deprecated
public static void main(/*String*/String[] _args) {
  initializeModule();
}

public static void initializeModule() {
  // initialize only once
  if ( ModelCpuDataDriven_loaded  ) return;
  // Set before the calls below so that a module calling back here during startup returns at once.
  ModelCpuDataDriven_loaded=true;

  // Initialize units used
  SYSTEM.initializeModule();
  // Each listed module guards itself, so one already started elsewhere is skipped, and the order
  // only matters for the first start of each.
  Classes.initializeModule();
  SysUtils.initializeModule();
  Utils_StrList.initializeModule();
  Utils.initializeModule();
  Utils_Text.initializeModule();
  Utils_Console.initializeModule();
  TPE_Sts.initializeModule();
  PEtypes.initializeModule();
  Config.initializeModule();
  Idea2Text.initializeModule();
  Devices.initializeModule();
  Insp.initializeModule();
  MemMapView.initializeModule();
  DevsProc.initializeModule();
  Hw_Items.initializeModule();
  Cmpnts.initializeModule();
  ModelCPUsupport.initializeModule();
  ModelCPU.initializeModule();
  ModelLdr.initializeModule();
  Model_GDN.initializeModule();
  MemMapDef.initializeModule();
  CpuComponents.initializeModule();
  Utils_System.initializeModule();
  Modeldev.initializeModule();
  ErrorAdapter.initializeModule();
  // Started last, so its port tables are filled after all other dependencies here; if it already
  // ran, this call returns at once.
  Mdsp_pred.initializeModule();
}

}
