/*
 * Holds fixed tables of names and a port mask, and a one-time initializer that fills them. The
 * initializer first starts every module this one relies on, then assigns the table entries, so the
 * tables hold their values only after initializeModule has returned. All state is static, and a
 * loaded flag makes every later call return at once; main only forwards to initializeModule.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.cpus.test.Model;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelCPUsupport;
import com.lorridor.core.cpumodel.ModelLdr;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Mdsp_pred {
/**
 * Guard flag; it is set before any dependency is started, so if a dependency calls back into this
 * initializer, that call returns early instead of recursing.
 */
static boolean Mdsp_pred_loaded=false;
public static final int DSP_PortPullSameNum=1;
public static final String FAST_INTERRUPT_0_USERNAME="fast interrupt 0";
public static final String FAST_INTERRUPT_1_USERNAME="fast interrupt 1";
public static final String FAST_INTERRUPT_USERNAME="fast interrupt";
/**
 * One entry, matching DSP_PortPullSameNum; it is filled with 0x0C (bits 2 and 3 set) during
 * initialization.
 */
static byte[] DSP_PortPullSameMask=new byte[1];
static /*String*/String[] DSP_PortPullSameName=new String[1];
/**
 * Each of these two-entry tables holds a plain clock name at index 0 and its 3x variant at index
 * 1.
 */
static /*String*/String[] TMR_JOIN_VALUES=new String[2];
static /*String*/String[] SCI_JOIN_VALUES=new String[2];
static /*String*/String[] PWM_JOIN_VALUES=new String[2];

@Deprecated
public static void main(/*String*/String[] _args) {
  initializeModule();
}

public static void initializeModule() {
  // initialize only once
  if ( Mdsp_pred_loaded  ) return;
  // Must stay ahead of the dependency calls below; moving it after them would let a re-entrant
  // call run the whole body twice.
  Mdsp_pred_loaded=true;
  // The arrays are prepared here, but their values are written only at the end, after all
  // dependencies have started.
  SYSTEM.InitArray(DSP_PortPullSameName);
  SYSTEM.InitArray(TMR_JOIN_VALUES);
  SYSTEM.InitArray(SCI_JOIN_VALUES);
  SYSTEM.InitArray(PWM_JOIN_VALUES);

  // Initialize units used
  SYSTEM.initializeModule();
  // Dependencies start in this fixed order; each has its own once-only guard, so a module already
  // started elsewhere is skipped.
  ModelCPUsupport.initializeModule();
  ModelCPU.initializeModule();
  Modeldev.initializeModule();
  Devices.initializeModule();
  ModelLdr.initializeModule();
  Model_GDN.initializeModule();
  Model.initializeModule();
  CpuComponents.initializeModule();
  Insp.initializeModule();
  InspItms.initializeModule();
  MemMapView.initializeModule();
  PEtypes.initializeModule();
  TPE_Sts.initializeModule();
  CpuItems.initializeModule();
  Utils.initializeModule();
  Cmpnts.initializeModule();
  Classes.initializeModule();
  Config.initializeModule();
  Macros.initializeModule();
  CpuCnct.initializeModule();
  DevsProc.initializeModule();
  Utils_Convert.initializeModule();
  Utils_StrList.initializeModule();
  Utils_Text.initializeModule();
  Utils_Console.initializeModule();
  SysUtils.initializeModule();
  Hw_Items.initializeModule();
  Tmg_Items.initializeModule();
  ErrorAdapter.initializeModule();
  Utils_System.initializeModule();

  // Statements
  DSP_PortPullSameMask[0]=(byte)0x0C;
  // Index 0 pairs with DSP_PortPullSameMask[0], the only entry in both tables.
  DSP_PortPullSameName[0]="IRQ";
  TMR_JOIN_VALUES[0]="TMR_System_clock";
  TMR_JOIN_VALUES[1]="TMR_3x_System_clock";
  SCI_JOIN_VALUES[0]="SCI_System_clock";
  SCI_JOIN_VALUES[1]="SCI_3x_System_clock";
  PWM_JOIN_VALUES[0]="PWM_System_clock";
  PWM_JOIN_VALUES[1]="PWM_3x_System_clock";
}

}
