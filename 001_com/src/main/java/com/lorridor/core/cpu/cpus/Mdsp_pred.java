/*
 * Holds static tables (one port mask with its name, and three two-entry lists of clock join names)
 * and fills them once in main. main sets its loaded flag first and gives each buffer array its
 * objects. It then runs the main of every module it depends on, and only after that writes the
 * mask and the text. The values are therefore present only once the whole chain has returned.
 * Every later call to main returns at the flag check.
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
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Mdsp_pred
{

/**
 * Set before any dependency runs, so a dependency that calls back into this main returns at once
 * instead of recursing.
 */
static boolean Mdsp_pred_loaded = false;
/**
 * Sizes both DSP_PortPullSameMask and DSP_PortPullSameName, so with 1 each array has only index 0,
 * which main fills. A larger value would add slots that main leaves unset.
 */
static public final int DSP_PortPullSameNum = 1;
public static final String FAST_INTERRUPT_0_USERNAME = "fast interrupt 0" ;
public static final String FAST_INTERRUPT_1_USERNAME = "fast interrupt 1" ;

public static final String FAST_INTERRUPT_USERNAME = "fast interrupt" ;

/**
 * Matched to DSP_PortPullSameName by index: the mask at index 0 goes with the name at index 0.
 */
static byte[] DSP_PortPullSameMask = new byte[DSP_PortPullSameNum];
/**
 * The slots start out null, so the setLength calls at the end of main need InitArray to have put a
 * buffer in each slot first.
 */
static StringBuffer [] DSP_PortPullSameName= new StringBuffer[DSP_PortPullSameNum]; 
                
/**
 * The three JOIN arrays run in parallel: index 0 holds the System_clock name and index 1 the
 * 3x_System_clock name, for the TMR, SCI and PWM lists alike.
 */
static StringBuffer [] TMR_JOIN_VALUES= new StringBuffer[2];
static StringBuffer [] SCI_JOIN_VALUES= new StringBuffer[2];
static StringBuffer [] PWM_JOIN_VALUES= new StringBuffer[2];



public static void main(String[] args)
{ 
 if (   Mdsp_pred_loaded ) return ; else Mdsp_pred_loaded = true ;

 // Done before the dependency calls, so a module that reaches these arrays during that chain finds
 // objects rather than null, though the text set at the end of main is not there yet.
 SYSTEM.InitArray(DSP_PortPullSameName);
 SYSTEM.InitArray(TMR_JOIN_VALUES);
 SYSTEM.InitArray(SCI_JOIN_VALUES);
 SYSTEM.InitArray(PWM_JOIN_VALUES);
 
// Each call below returns at once if that module has already run, so this order matters only for
// modules initialized for the first time through this call.
SYSTEM.main(args);
ModelCPUsupport.main(args);
ModelCPU.main(args);
Modeldev.main(args);
Devices.main(args);
ModelLdr.main(args);
Model_GDN.main(args);
Model.main(args);
CpuComponents.main(args);
Insp.main(args);
InspItms.main(args);
MemMapView.main(args);
PEtypes.main(args);
PEstatus.main(args);
CpuItems.main(args);
Utils.main(args);
Cmpnts.main(args);
Classes.main(args);
Config.main(args);
Macros.main(args);
CpuCnct.main(args);
DevsProc.main(args);
Utils_Convert.main(args);
Utils_StrList.main(args);
Utils_Text.main(args);
Utils_Console.main(args);
SysUtils.main(args);
Hw_Items.main(args);
Tmg_Items.main(args);
ErrorAdapter.main(args);
Utils_System.main(args);
DelphiSystem.main(args);

// Written after all dependencies, so code run inside that chain still reads 0 here.
DSP_PortPullSameMask[0] = (byte)0xC;

// setLength(0) clears the buffer before append, so the slot ends up holding exactly the new text
// and not text added to what was there.
DSP_PortPullSameName[0].setLength(0); DSP_PortPullSameName[0].append("IRQ"); //static type is : StringBuffer

TMR_JOIN_VALUES[0].setLength(0); TMR_JOIN_VALUES[0].append("TMR_System_clock"); //static type is : StringBuffer
TMR_JOIN_VALUES[1].setLength(0); TMR_JOIN_VALUES[1].append("TMR_3x_System_clock"); //static type is : StringBuffer

SCI_JOIN_VALUES[0].setLength(0); SCI_JOIN_VALUES[0].append("SCI_System_clock"); //static type is : StringBuffer
SCI_JOIN_VALUES[1].setLength(0); SCI_JOIN_VALUES[1].append("SCI_3x_System_clock"); //static type is : StringBuffer

PWM_JOIN_VALUES[0].setLength(0); PWM_JOIN_VALUES[0].append("PWM_System_clock"); //static type is : StringBuffer
PWM_JOIN_VALUES[1].setLength(0); PWM_JOIN_VALUES[1].append("PWM_3x_System_clock"); //static type is : StringBuffer

}//end of main
 
}//end of class Mdsp_pred
