/*
 * Holds static lookup tables for HCS12 and HCS12X CPU models: per-family lists of port names,
 * matching bit masks, four integer tables of address values, and two lists of counter and register
 * names. Every table starts unfilled and gets its values from initializeModule, which runs once
 * behind a static flag. It first passes each string array to SYSTEM.InitArray, then starts a fixed
 * chain of other modules' initializeModule methods, and only then stores the values. Any code that
 * reads these tables has to run initializeModule first; before that, the numeric arrays hold
 * zeros.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.ModelCPUsupport;
import com.lorridor.core.cpumodel.Model_GDN;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class mhcs12_pred  {

/**
 * Guard for initializeModule, so repeat calls return at once and the tables are written only by
 * the first call.
 */
static boolean mhcs12_pred_loaded = false;

/**
 * These counts set the lengths of several arrays below, so changing one changes how many entries
 * initializeModule may store without an index error.
 */
public static final int HCS12_PORT_PULL_SAME_NUM		=	4;
public static final int HCS12X_PORT_PULL_SAME_NUM		=	6;
public static final int HCS12_PORT_PULL_SAME_NUM_MAX	=	6;
public static final int HCS12_PORT_PULL_EINT_NUM_MAX	=	6;
public static final int HCS12_PORT_PULL_EINT_NUM		=	3;
public static final int HCS12_80_PORT_PULL_SAME_NUM 	=	3;
public static final int HCS12_80_PORT_PULL_EINT_NUM		=   2;
public static final int HCS12_H256_PORT_PULL_EINT_NUM	=	2;
/**
 * This array is sized by the HCS12X count (6), not the HCS12 count (4), so it holds six masks
 * while HCS12_PORT_PULL_SAME_NAME holds four names.
 */
public static short[] 		HCS12_PORT_PULL_SAME_MASK = new short[HCS12X_PORT_PULL_SAME_NUM];
public static String[] 	HCS12_PORT_PULL_SAME_NAME = new String[HCS12_PORT_PULL_SAME_NUM];
public static short[]		HCS12X_PORT_PULL_SAME_MASK = new short[HCS12X_PORT_PULL_SAME_NUM];
public static String[] 	HCS12X_PORT_PULL_SAME_NAME = new String[HCS12X_PORT_PULL_SAME_NUM];

public static String[] 	HCS12_80_PORT_PULL_SAME_NAME = new String[HCS12_80_PORT_PULL_SAME_NUM];
/**
 * The one-entry arrays still go through the same InitArray and fill steps as the longer ones.
 */
public static String[] 	HCS12_E128_80_PORT_PULL_SAME_NAME = new String[1];

public static String[] 	HCS12_PORT_PULL_EINT_NAMES = new String[HCS12_PORT_PULL_EINT_NUM];
public static String[] 	HCS12_E128_PORT_PULL_EINT_NAMES = new String[2];
public static String[] 	HCS12_NE64_PORT_PULL_EINT_NAMES = new String[3];
public static String[]		HCS12_H256_PORT_PULL_EINT_NAMES = new String[HCS12_H256_PORT_PULL_EINT_NUM];
public static String[]		HCS12_80_PORT_PULL_EINT_NAMES = new String[HCS12_80_PORT_PULL_EINT_NUM];
public static String[] 	HCS12_L80_PORT_PULL_EINT_NAMES = new String[1];
public static String[] 	HCS12_HZ_PORT_PULL_EINT_NAMES = new String[1];

public static String[] 	HCS12_HAHY_PORT_PULL_SAME_NAME = new String[2];
public static String[] 	HCS12_HAHY_EINT_NAMES = new String[3];

	final static String HCS12X_FAMILY =	"HCS12X";

//IMPLEMENTATION
static int [] OFF_CHIP_SPACE = new int[4];
/**
 * The values for these four tables are stored only inside initializeModule, never at declaration.
 */
static int [] FLASH_ROM_SPACE = new int[4];
static int [] ALLOC_REG_SPACE = new int[2];
static int [] ALLOC_RAM_SPACE = new int[8];

	/**
	 * These are plain text keys, while the S12_DIS_ arrays are filled at startup.
	 */
	final static String S12_ECT_COUNTER = "ECT_Counter";
	/**
	 * Holds the same text as the last entry stored into S12_DIS_PACNTx.
	 */
	final static String S12_PACNT23 = "PACNT23";
static String[] 	S12_DIS_PACNTx = new String[6];
static String[] 	S12_DIS_TCx = new String[6];

	/**
	 * Every String array declared here is passed to SYSTEM.InitArray, but the short and int arrays
	 * are not. Their values come only from the plain assignments further down.
	 */
	public static void initializeModule() {

if(mhcs12_pred_loaded) return;
// The flag is set before any other work, so a call that comes back in through one of the modules
// started below returns at once, before any table has its values.
mhcs12_pred_loaded = true;

//SYSTEM INITS
SYSTEM.InitArray(HCS12_PORT_PULL_SAME_NAME);
SYSTEM.InitArray(HCS12X_PORT_PULL_SAME_NAME);
SYSTEM.InitArray(HCS12_80_PORT_PULL_SAME_NAME);
SYSTEM.InitArray(HCS12_E128_80_PORT_PULL_SAME_NAME);
SYSTEM.InitArray(HCS12_PORT_PULL_EINT_NAMES);
SYSTEM.InitArray(HCS12_E128_PORT_PULL_EINT_NAMES);
SYSTEM.InitArray(HCS12_NE64_PORT_PULL_EINT_NAMES);
SYSTEM.InitArray(HCS12_H256_PORT_PULL_EINT_NAMES);
SYSTEM.InitArray(HCS12_80_PORT_PULL_EINT_NAMES);
SYSTEM.InitArray(HCS12_L80_PORT_PULL_EINT_NAMES);
SYSTEM.InitArray(HCS12_HZ_PORT_PULL_EINT_NAMES);
SYSTEM.InitArray(HCS12_HAHY_PORT_PULL_SAME_NAME);
SYSTEM.InitArray(HCS12_HAHY_EINT_NAMES);
SYSTEM.InitArray(S12_DIS_PACNTx);
SYSTEM.InitArray(S12_DIS_TCx);

// The other modules are started in this fixed order, after every InitArray call and before any
// value is stored. So each value written below is the last write to its slot within this method.
SYSTEM.initializeModule();
ModelCPUsupport.initializeModule();
ModelCPU.initializeModule();
Devices.initializeModule();
Model_GDN.initializeModule();
Insp.initializeModule();
MemMapView.initializeModule();
PEtypes.initializeModule();
PEstatus.initializeModule();
MemMapDef.initializeModule();
Cmpnts.initializeModule();
Beans.initializeModule();
Utils_System.initializeModule();
DelphiSystem.initializeModule();
Utils_Console.initializeModule();
Classes.initializeModule();
Utils.initializeModule();
Config.initializeModule();
SysUtils.initializeModule();
Idea2Text.initializeModule();
Hw_Items.initializeModule();
Tmg_Items.initializeModule();
CpuComponents.initializeModule();
DevsProc.initializeModule();
Cnfgrtns.initializeModule();
Project.initializeModule();
Utils_StrList.initializeModule();
Utils_Text.initializeModule();

// Masks line up with HCS12_PORT_PULL_SAME_NAME by index. For example, index 2 (E) is 0x9f = 1001
// 1111, which clears bits 5 and 6, and index 3 (K) is 0xbf = 1011 1111, which clears bit 6 only.
// Indexes 4 and 5 have no name in the four-slot name array.
HCS12_PORT_PULL_SAME_MASK[0] = (short)0xff;
HCS12_PORT_PULL_SAME_MASK[1] = (short)0xff;
HCS12_PORT_PULL_SAME_MASK[2] = (short)0x9f;
HCS12_PORT_PULL_SAME_MASK[3] = (short)0xbf;
HCS12_PORT_PULL_SAME_MASK[4] = (short)0xff;
HCS12_PORT_PULL_SAME_MASK[5] = (short)0xff;
HCS12_PORT_PULL_SAME_NAME[0] = "A";
HCS12_PORT_PULL_SAME_NAME[1] = "B";
HCS12_PORT_PULL_SAME_NAME[2] = "E";
HCS12_PORT_PULL_SAME_NAME[3] = "K";
// For HCS12X, all six masks are 0xff, and each one pairs by index with a name from A to K.
HCS12X_PORT_PULL_SAME_MASK[0] = (short)0xff;
HCS12X_PORT_PULL_SAME_MASK[1] = (short)0xff;
HCS12X_PORT_PULL_SAME_MASK[2] = (short)0xff;
HCS12X_PORT_PULL_SAME_MASK[3] = (short)0xff;
HCS12X_PORT_PULL_SAME_MASK[4] = (short)0xff;
HCS12X_PORT_PULL_SAME_MASK[5] = (short)0xff;
HCS12X_PORT_PULL_SAME_NAME[0] = "A";
HCS12X_PORT_PULL_SAME_NAME[1] = "B";
HCS12X_PORT_PULL_SAME_NAME[2] = "C";
HCS12X_PORT_PULL_SAME_NAME[3] = "D";
HCS12X_PORT_PULL_SAME_NAME[4] = "E";
HCS12X_PORT_PULL_SAME_NAME[5] = "K";
HCS12_80_PORT_PULL_SAME_NAME[0] = "A";
HCS12_80_PORT_PULL_SAME_NAME[1] = "B";
HCS12_80_PORT_PULL_SAME_NAME[2] = "E";
HCS12_E128_80_PORT_PULL_SAME_NAME[0] = "E";
HCS12_PORT_PULL_EINT_NAMES[0] = "H";
HCS12_PORT_PULL_EINT_NAMES[1] = "J";
HCS12_PORT_PULL_EINT_NAMES[2] = "P";
HCS12_E128_PORT_PULL_EINT_NAMES[0] = "AD0";
HCS12_E128_PORT_PULL_EINT_NAMES[1] = "AD1";
HCS12_NE64_PORT_PULL_EINT_NAMES[0] = "H";
HCS12_NE64_PORT_PULL_EINT_NAMES[1] = "J";
HCS12_NE64_PORT_PULL_EINT_NAMES[2] = "G";
HCS12_H256_PORT_PULL_EINT_NAMES[0] = "H";
HCS12_H256_PORT_PULL_EINT_NAMES[1] = "J";
HCS12_80_PORT_PULL_EINT_NAMES[0] = "J";
HCS12_80_PORT_PULL_EINT_NAMES[1] = "P";
HCS12_L80_PORT_PULL_EINT_NAMES[0] = "P";
HCS12_HZ_PORT_PULL_EINT_NAMES[0] = "AD";
HCS12_HAHY_PORT_PULL_SAME_NAME[0] = "A";
HCS12_HAHY_PORT_PULL_SAME_NAME[1] = "B";
HCS12_HAHY_EINT_NAMES[0] = "R";
HCS12_HAHY_EINT_NAMES[1] = "S";
HCS12_HAHY_EINT_NAMES[2] = "T";

// OFF_CHIP_SPACE runs downward and ends at 0, while FLASH_ROM_SPACE runs upward from 0.
OFF_CHIP_SPACE[0] = 0xE0000;
OFF_CHIP_SPACE[1] = 0xC0000;
OFF_CHIP_SPACE[2] = 0x80000;
OFF_CHIP_SPACE[3] = 0;
FLASH_ROM_SPACE[0] = 0;
FLASH_ROM_SPACE[1] = 0x10;
FLASH_ROM_SPACE[2] = 0x30;
FLASH_ROM_SPACE[3] = 0x40;
ALLOC_REG_SPACE[0] = 0x400;
ALLOC_REG_SPACE[1] = 0x800;
// Each entry is 0x800 more than the one before, so entry i is 0x800 * (i + 1). For example, index
// 3 is 0x2000 = 8192 and index 7 is 0x4000 = 16384.
ALLOC_RAM_SPACE[0] = 0x800;
ALLOC_RAM_SPACE[1] = 0x1000;
ALLOC_RAM_SPACE[2] = 0x1800;
ALLOC_RAM_SPACE[3] = 0x2000;
ALLOC_RAM_SPACE[4] = 0x2800;
ALLOC_RAM_SPACE[5] = 0x3000;
ALLOC_RAM_SPACE[6] = 0x3800;
ALLOC_RAM_SPACE[7] = 0x4000;

// Both arrays fill all six slots. In S12_DIS_TCx, indexes 0 and 4 hold the same text, TC0.
S12_DIS_PACNTx[0] = "PACNT0";
S12_DIS_PACNTx[1] = "PACNT1";
S12_DIS_PACNTx[2] = "PACNT2";
S12_DIS_PACNTx[3] = "PACNT3";
S12_DIS_PACNTx[4] = "PACNT01";
S12_DIS_PACNTx[5] = "PACNT23";
S12_DIS_TCx[0] = "TC0";
S12_DIS_TCx[1] = "TC1";
S12_DIS_TCx[2] = "TC2";
S12_DIS_TCx[3] = "TC3";
S12_DIS_TCx[4] = "TC0";
S12_DIS_TCx[5] = "TC7";



		// This block writes the same text that was already stored above, so the final values are
		// the same whichever block runs last.
		HCS12X_PORT_PULL_SAME_NAME[0] = "A";
		HCS12X_PORT_PULL_SAME_NAME[1] = "B"; 
		HCS12X_PORT_PULL_SAME_NAME[2] = "C"; 
		HCS12X_PORT_PULL_SAME_NAME[3] = "D"; 
		HCS12X_PORT_PULL_SAME_NAME[4] = "E"; 
		HCS12X_PORT_PULL_SAME_NAME[5] = "K";

		// Only name arrays are written a second time. The masks, the four address tables, the
		// S12_DIS_ arrays and the E128 and HZ interrupt name arrays keep their single write from
		// above.
		HCS12_PORT_PULL_EINT_NAMES[0] = "H";
		HCS12_PORT_PULL_EINT_NAMES[1] = "J";
		HCS12_PORT_PULL_EINT_NAMES[2] = "P";

		HCS12_80_PORT_PULL_SAME_NAME[0] = "A";
		HCS12_80_PORT_PULL_SAME_NAME[1] = "B";
		HCS12_80_PORT_PULL_SAME_NAME[2] = "E";

		HCS12_HAHY_EINT_NAMES[0] = "R";
		HCS12_HAHY_EINT_NAMES[1] = "S";
		HCS12_HAHY_EINT_NAMES[2] = "T";

		HCS12_PORT_PULL_SAME_NAME[0] = "A";
		HCS12_PORT_PULL_SAME_NAME[1] = "B";
		HCS12_PORT_PULL_SAME_NAME[2] = "E";
		HCS12_PORT_PULL_SAME_NAME[3] = "K";

		HCS12_80_PORT_PULL_EINT_NAMES[0] = "J";
		HCS12_80_PORT_PULL_EINT_NAMES[1] = "P";

		HCS12_H256_PORT_PULL_EINT_NAMES[0] = "H";
		HCS12_H256_PORT_PULL_EINT_NAMES[1] = "J";

		HCS12_NE64_PORT_PULL_EINT_NAMES[0] = "H";
		HCS12_NE64_PORT_PULL_EINT_NAMES[1] = "J";
		HCS12_NE64_PORT_PULL_EINT_NAMES[2] = "G";

		HCS12_E128_80_PORT_PULL_SAME_NAME[0] = "E";

		HCS12_L80_PORT_PULL_EINT_NAMES[0] = "P";

		HCS12_HAHY_PORT_PULL_SAME_NAME[0] = "A";
		HCS12_HAHY_PORT_PULL_SAME_NAME[1] = "B";

}

	/**
	 * Runs initializeModule and nothing else, so running this class directly only fills the tables
	 * and returns.
	 */
	@Deprecated
	public static void main(String[] args) {
		initializeModule();
	}


}
