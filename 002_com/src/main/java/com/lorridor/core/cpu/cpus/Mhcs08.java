/*
 * Starts, exactly once, every module this one depends on, in a fixed order. The only state is a
 * static loaded flag, set before any dependency runs, so repeat calls and calls made back into
 * this initializer while it is running return at once. No tables or constants are defined here,
 * and main only forwards to initializeModule.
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
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Mhcs08 {
/**
 * Stays false until the first call to initializeModule and is never reset, so the dependency chain
 * runs only once per program run.
 */
static boolean Mhcs08_loaded=false;

@Deprecated
public static void main(/*String*/String[] _args) {
  initializeModule();
}

public static void initializeModule() {
  // initialize only once
  if ( Mhcs08_loaded  ) return;
  // Must come before the dependency calls; otherwise a dependency that calls back here would start
  // the whole chain again.
  Mhcs08_loaded=true;

  // Initialize units used
  SYSTEM.initializeModule();
  // Each dependency's own initializer is guarded the same way, so modules already started by
  // another initializer cost only a flag check.
  ModelCPU.initializeModule();
  Modeldev.initializeModule();
  Devices.initializeModule();
  ModelLdr.initializeModule();
  Model.initializeModule();
  // MHC08 is in this same package, which is why it needs no import.
  MHC08.initializeModule();
  Utils_System.initializeModule();
  Classes.initializeModule();
  Insp.initializeModule();
  InspItms.initializeModule();
  Idea2Text.initializeModule();
  MemMapView.initializeModule();
  MemMapDef.initializeModule();
  PEtypes.initializeModule();
  TPE_Sts.initializeModule();
  Utils.initializeModule();
  Config.initializeModule();
  Cmpnts.initializeModule();
  CpuComponents.initializeModule();
  Macros.initializeModule();
  CpuCnct.initializeModule();
  ComponentItems.initializeModule();
  CpuItems.initializeModule();
  Beans.initializeModule();
  Project.initializeModule();
  Utils_Convert.initializeModule();
  Utils_StorageTxt.initializeModule();
  Utils_Text.initializeModule();
  SysUtils.initializeModule();
  Hw_Items.initializeModule();
  ErrorAdapter.initializeModule();
  // DevsProc is started last here, after everything else this initializer lists.
  DevsProc.initializeModule();
}

}
