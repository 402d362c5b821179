/*
 * Defines the enumerations, bit masks, message strings and lookup tables that the hardware
 * inspector items share, plus two helpers: one describes who else owns a resource, the other puts
 * a CPU-database error on an item. Every lookup table is an array indexed by an enum ordinal or a
 * small index. Until initializeModule runs, its slots are null, and the standalone sets are empty.
 * initializeModule is guarded by Hw_Items_loaded; it starts the dependency modules first and then
 * fills each table once. Enum accessors such as TPortType.getRequiredAccess and
 * TIntrType.string2enum read these arrays, so they give usable results only after that call.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpu.cpus.MRS08;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class Hw_Items {

  /**
   * Resolution choices for A/D items. The ordinal indexes AD_RESOLUTION_2_SYMB_VALUE,
   * ADresolSpecRegs and AD_RESOLUTION_SPECIAL_REGISTERS_UPPERCASE. Each constant's mask below is 1
   * shifted left by that ordinal: adres12 has ordinal 3, so adres12_MASK is 8. Reordering or
   * inserting constants therefore shifts every table and every mask.
   */
  public enum TADresolution {
    adresAUTO,
    adres8,
    adres10,
    adres12,
    adres14,
    adres16;
    /**
     * Returns adresAUTO, the constant with ordinal 0, which is also the one whose mask is left out
     * of ADresolutionsALL.
     */
    public static TADresolution first() { return values()[0]; }
    /**
     * Steps through declaration order by ordinal. next() on adres16 and prev() on adresAUTO index
     * past the values() array and throw ArrayIndexOutOfBoundsException, so a caller walking the
     * range must stop at the ends itself. Every other enum in this class uses the same scheme.
     */
    public TADresolution next(){ return values()[ordinal()+1];}
    public TADresolution prev(){ return values()[ordinal()-1];}
    /**
     * These four compare declaration positions only. adres10 (ordinal 2) isLssThan adres12
     * (ordinal 3) gives true, and isLeqThan is also true for the same constant. The argument may
     * be any Enum, so a constant of another enum type is compared by its position alone, with no
     * type check; the same holds in every enum below.
     */
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

  /**
   * Auto-set modes. AUTOSET_2_IDSTR turns the ordinal into the stored identifier, and those
   * identifiers differ from the constant names: as_AUTOSET is written as "full" and as_ONE_OK as
   * "oneOK".
   */
  public enum TAutoSet {
    as_NONE,
    as_AUTOSET,
    as_ONE_OK,
    as_NEVER;
    public TAutoSet next(){ return values()[ordinal()+1];}
    public TAutoSet prev(){ return values()[ordinal()-1];}
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

  /**
   * The fourteen CFPI types. The ordinal indexes CFPITYPE_2_IDSTR, CT2Access, CT2VarAccess,
   * CT2NotAccess and CT2SoftwareRTI, each sized 14, so a new constant needs a larger array and an
   * entry in all five. The strings in the trailing comments are the ones CFPITYPE_2_IDSTR stores.
   */
  public enum TCfpiType {
              // identification string
    ct_COMPARE,       		 // "compare"
    ct_COMP_RESET,    		 // "compare-reset"
    ct_COMP_FREE,     		 // "compare/free"
    ct_FREERUN,      		 // "free running"
    ct_COMP_RTI,      		 // "compare/timer overflow/RTI"
    ct_COMP_S_RTI,   		 // "compare/timer overflow/RTI/shared RTI"
    ct_RTI,            		 // "RTI"
    ct_SWRTI,              // "shared RTI"
    ct_PWM,         		 // "PWM"
    ct_PWM_BUFFER,  		 // "PWM_BUFFER"
    ct_PWM_PPG,     		 // "PWM/PPG"
    ct_PPGperiod,		     // "PPG period"
    ct_PPGduty,			     // "PPG duty"
    ct_PPG_special;		 	 // "PPG special"
    public TCfpiType next(){ return values()[ordinal()+1];}
    public TCfpiType prev(){ return values()[ordinal()-1];}
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

//  PPG-item
  public enum TPPGinfo {
    /**
     * Two PPG details, duty and counter, in that order; only stepping and the ordinal comparisons
     * are defined on this enum.
     */
    ppgDUTY,							//< duty
    ppgCOUNTER;						//< counter
    public TPPGinfo next(){ return values()[ordinal()+1];}
    public TPPGinfo prev(){ return values()[ordinal()-1];}
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

	// possible kinds of bit parity
  public enum TPariType {
    /**
     * The ordinals index INDEX_2_PARITY_ACCESS and PARITY_2_TEXT, both with 8 slots. Hardware and
     * software variants of the same parity share one display text there.
     */
    pariNONE,							//< NONE
    pariODD_HW,           //< hardware ODD
    pariEVEN_HW,          //< hardware EVEN
    pariODD_SW,           //< software ODD
    pariEVEN_SW,          //< software EVEN
    pariWAKEUP_SW,        //< software WAKE-UP
    pariWAKEUP_HW,        //< hardware WAKE-UP
    pariWAKEUP_SW_master; //< software WAKE-UP from master
    public TPariType next(){ return values()[ordinal()+1];}
    public TPariType prev(){ return values()[ordinal()-1];}
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

  /**
   * Pin and port kinds for port items. Of the 40 constants, the thirteen from pt_PORT to
   * pt_PORT_64 describe whole ports, and each of the others describes a single pin, which its
   * PT_2_ACCESS entry marks with d_Pin. The ordinal indexes PORT_TYPE_2_STRID, PT_2_ACCESS,
   * PT_2_VAR_ACCESS, PT_2_NOT_ACCESS and PT_2_NAME, each with 40 slots. Until initializeModule
   * fills them, the three access getters return null and isPin throws NullPointerException.
   */
  public enum TPortType {
  	pt_IO_PIN,
  	pt_RawDataPin,
  	pt_PORT,
  	pt_PORT_1_7,
  	pt_PORT_1_8,
  	pt_PORT_8,
  	pt_PORT_1_15,
  	pt_PORT_1_16,
  	pt_PORT_16,
  	pt_PORT_1_31,
  	pt_PORT_1_32,
  	pt_PORT_32,
  	pt_PORT_1_63,
  	pt_PORT_1_64,
  	pt_PORT_64,
  	pt_EXTINT,							             // external interrupt pin
  	pt_IRQ_MODULE,						          // external interrupt pin from IRQ module
  	pt_TMRCLK,							             // external clock pin
  	pt_FLIPFLOP,						            // compare output pin
  	pt_PWM_PPG,							             // PWM/PPG output pin
  	pt_CAPTURE,							             // input capture pin
  	pt_AD_PIN,							             // A/D channel pin
  	pt_AD_Channel,						          // A/D channel
  	pt_AD_Trigger,						          // A/D external trigger pin
  	pt_CTS,								               // CTS (Clear To Send) pin
  	pt_RTS,								               // RTS (Request To Send) pin
  	pt_SS,
  	pt_SCLK,											   // SCLK pin
  	pt_RxD,
  	pt_TxD,
  	pt_SDA,
  	pt_MasterRxD,
  	pt_MasterTxD,
  	pt_SlaveRxD,
  	pt_SlaveTxD,
  	pt_WDTOUT, 										   // watchdog output pin
  	pt_CMP_POS_INP,								    // analog comparator positive input
  	pt_CMP_NEG_INP,								    // analog comparator negative input
  	pt_CMP_OUT,								       // analog comparator output pin
  	pt_PIN;							      			    // general pin
    /** Devices the peripheral of a port item of this type must have (see PT_2_ACCESS). */
    public Set<TCPUDevices> getRequiredAccess() { return PT_2_ACCESS[ordinal()]; }
    /** Devices of which the peripheral must have at least one (see PT_2_VAR_ACCESS). */
    public Set<TCPUDevices> getVariantAccess() { return PT_2_VAR_ACCESS[ordinal()]; }
    /** Devices the peripheral must not have (see PT_2_NOT_ACCESS). */
    public Set<TCPUDevices> getForbiddenAccess() { return PT_2_NOT_ACCESS[ordinal()]; }
    /** True for the types of a single pin (not of a port). */
    public boolean isPin() { return PT_2_ACCESS[ordinal()].contains(TCPUDevices.d_Pin); }
    /**
     * Returns pt_IO_PIN, which is a pin type. Walking with next() from here visits all 40
     * constants and throws after pt_PIN.
     */
    public static TPortType first() { return values()[0]; }
    public TPortType next(){ return values()[ordinal()+1];}
    public TPortType prev(){ return values()[ordinal()-1];}
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

  // pin sharing mode
  public enum TSharingType {
    /**
     * The ordinals of these two modes index SharingType2Str, stored as "DESIGN_TIME" and
     * "RUN_TIME". They also index the first dimension of PRPH_ITEM_HINT_SHARING_TYPE_2_HINT.
     */
    stDESIGN_TIME_SHARING,
    stRUN_TIME_SHARING;
    public TSharingType next(){ return values()[ordinal()+1];}
    public TSharingType prev(){ return values()[ordinal()-1];}
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

  /**
   * twidth_ALL is declared last, so isLssThan(twidth_ALL) is true for exactly the six fixed
   * widths. The ordinal indexes TIMER_WIDTH_2_IDSTR and TIMER_WIDTH_2_DEVICE, both with 7 slots.
   */
  public enum TTimerWidth {										              // timer hw data width
    twidth_8,         //< 8-bit width
    twidth_16,        //< 16-bit width
    twidth_24,        //< 24-bit width
    twidth_32,        //< 32-bit width
    twidth_48,        //< 48-bit width
    twidth_64,        //< 64-bit width
    twidth_ALL;       // all widths are allowed
    public TTimerWidth next(){ return values()[ordinal()+1];}
    public TTimerWidth prev(){ return values()[ordinal()-1];}
    public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
    public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
    public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
    public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
  }

/**
 * The first initializeModule call sets this before doing anything else. Later calls, and nested
 * calls made while dependencies are starting, therefore return at once, and the tables are filled
 * only once.
 */
static boolean Hw_Items_loaded = false;

/**
 * Item flag bits, each a distinct power of two from 1 (bit 0) to 524288 (bit 19). Several flags
 * fit in one int and are tested with &; for example, pfALLOCATE_MASK | pfREQUIRED_MASK is 1 + 4096
 * = 4097.
 */
public static final int pfALLOCATE_MASK = 1;
public static final int pfALLOCATED_MASK = 2;
public static final int pfALLOCATE_CHANGING_MASK = 4;
public static final int pfRECONNECTING_MASK = 8;
public static final int pfRECONNECTING_DSBLD_MASK = 16;
public static final int pfSUPP_PRPH_EVEN_NOT_ALLOC_MASK = 32;
public static final int pfAUTO_SET_MASK = 64;
public static final int pfAUTO_SET_ONE_MASK = 128;
public static final int pfAUTO_SET_NEVER_MASK = 256;
public static final int pfAUTOCON_ONE_EVEN_ALLOCATED_MASK = 512;
public static final int pfWAS_ERROR_MASK = 1024;
public static final int pfIS_VALUE_OK_MASK = 2048;
public static final int pfREQUIRED_MASK = 4096;
public static final int pfHIDE_NOT_CONNECTED_MASK = 8192;
public static final int pfNOT_ALLOCATED_MASK = 16384;
public static final int pfALLOW_SHARING_MASK = 32768;
public static final int pfCHG_SELECTABLE_SHARING_MASK = 65536;
public static final int pfSHARED_MASK = 131072;
public static final int pfDESIGN_TIME_SHARING_MASK = 262144;
public static final int pfSET_COMPONENT_NAME_MASK = 524288;

/**
 * Interrupt flag bits 0 to 3, combined and tested the same way as the pf masks; for example,
 * intrREQUESTED_MASK | intrRESET_MASK is 0x0009.
 */
public static final int intrREQUESTED_MASK	    = 0x0001;
public static final int intrINTR_USED_MASK 	  = 0x0002;
public static final int intrUSED_ONCE_MASK    	= 0x0004;
public static final int intrRESET_MASK		  = 0x0008;

  /**
   * One bit per TADresolution constant, bit n for ordinal n, so a set of allowed resolutions fits
   * in one int. 1 << adr.ordinal() gives the matching mask, e.g. 1 << 4 = 0x0010 for adres14.
   * ADresolutionsALL adds the five non-auto masks: 2+4+8+16+32 = 62 (0x3E). Because each mask is a
   * separate bit, that sum equals their bitwise OR.
   */
  public static final int adresAUTO_MASK	= 0x0001;
  public static final int adres8_MASK	= 0x0002;
  public static final int adres10_MASK 	= 0x0004;
  public static final int adres12_MASK	= 0x0008;
  public static final int adres14_MASK	= 0x0010;
  public static final int adres16_MASK	= 0x0020;

public static final int ERROR_AUTO_PRESCALER_VALUE		= -1;
public static char NOTSET_PRESCALER_VALUE_STR;
public static final String IGNORED_PRESCALER_VALUE		= "ignored";

/**
 * Opens a quoted peripheral name, and IS_ALREADY_USED_BY_STR starts with the matching closing
 * quote. For a peripheral X and a component Y, PERIPHERAL_APH_STR + X + IS_ALREADY_USED_BY_STR + Y
 * reads: Peripheral "X" is already used by the component Y.
 */
public static final String PERIPHERAL_APH_STR = "Peripheral \"";
public static final String IS_ALREADY_USED_STR = " is already used";
/**
 * Built once at class load from a double quote, IS_ALREADY_USED_STR and " by the component ". The
 * result starts with the closing quote and ends with a space, ready for a component name.
 */
public static final String IS_ALREADY_USED_BY_STR = new StringBuffer("\"").append(IS_ALREADY_USED_STR).append(" by the component ").toString(); 
public static final String UnassignedPeripheralStr = "Unassigned peripheral";
public static final String BEAN_DISABLED_STR = "Component is disabled";
public static final String IN_ALL_SPEED_MODES_STR = " in all speed modes";
public static final String PRIORITY_NOT_SUPPORTED_STR = "not supported";
public static final String PRIORITY_NOT_USED_FOR_SHARED_RTI = "not used for shared RTI interrupt";
public static final String PRIORITY_NON_MASKABLE_INTERRUPT_STR = "non maskable interrupt or priority not supported";
public static final String PERIPHERAL_NOT_SUPPORT_INTR = "peripheral does not support interrupt";

/**
 * Indexed by TSharingType ordinal; both slots are null until initializeModule.
 */
public static String[] SharingType2Str = new String[2];

// all resolutions except the automatic one
static final int ADresolutionsALL = adres8_MASK + adres10_MASK + adres12_MASK + adres14_MASK + adres16_MASK;

/**
 * String identifiers of the 40 TPortType constants, by ordinal, filled in initializeModule. Note
 * that pt_IO_PIN is "pin" while pt_PIN is "generalpin".
 */
public static String[] PORT_TYPE_2_STRID = new String[40];

static final int DEFAULT_SORT_STYLE = 11;

/**
 * Hardware parity device for indexes 0 to 5. Indexes 1 to 4 map to d_Parity5 through d_Parity8,
 * and both ends, 0 and 5, map to d_X.
 */
public static TCPUDevices[] INDEX_2_PARITY_HW_WIDTH = new TCPUDevices[6];

/**
 * Software parity devices for the same 0 to 5 index. Index i holds the pair d_(i+4) and d_(i+5);
 * for example, index 3 holds d_7 and d_8. Index 5 holds an empty set.
 */
public static Set<TCPUDevices>[] INDEX_2_PARITY_SW_WIDTH = new Set[6];

/**
 * Six byte values for the same 0 to 5 index, filled in initializeModule as consecutive values with
 * the lowest at index 0.
 */
public static byte[] INDEX_2_WORD_WIDTH = new byte[6];

/**
 * Stop-bit devices by index: 0 is d_Stop1, 1 is d_Stop1_5 and 2 is d_Stop2.
 */
public static TCPUDevices[] INDEX_2_STOP_BIT = new TCPUDevices[3];

/**
 * Devices for each TPariType ordinal. The hardware odd and even entries list the four d_Parity
 * widths. None and the software odd and even entries hold d_Asynchronal. The wake-up entries hold
 * d_9 or d_WakeUp, or d_9 with d_AsynchroMasterOnly for the master variant.
 */
public static Set<TCPUDevices>[] INDEX_2_PARITY_ACCESS = new Set[8];

/**
 * Symbolic value per TADresolution ordinal: "0" for adresAUTO and the bit count as text for the
 * rest, e.g. "12" for adres12.
 */
static String[] AD_RESOLUTION_2_SYMB_VALUE = new String[6];

/**
 * Display text per TPariType ordinal. The odd, even and wake-up texts are shared by the hardware
 * and software variants, so the text alone does not tell them apart. The two prefixes below end in
 * a space so they can be put directly before such a text.
 */
static String[] PARITY_2_TEXT = new String[8];

static final String PARITY_HW_PREFIX_TEXT = "hardware ";
static final String PARITY_SW_PREFIX_TEXT = "software ";
/**
 * Identification strings by TCfpiType ordinal, 14 slots, matching the trailing comments on the
 * enum constants.
 */
static String[] CFPITYPE_2_IDSTR = new String[14];

/**
 * Width text by TTimerWidth ordinal: the bit count for the six fixed widths and "all" for
 * twidth_ALL.
 */
static String[] TIMER_WIDTH_2_IDSTR = new String[7];

/**
 * One byte per TTimerWidth ordinal, set in initializeModule. twidth_8 gets 110, and the rest run
 * from 118 for twidth_16 up to 123 for twidth_ALL.
 */
static byte[] TIMER_WIDTH_2_DEVICE = new byte[7];

/**
 * Starts empty and is replaced in initializeModule by the six fixed-width devices d_8 to d_64; it
 * has no member for twidth_ALL.
 */
static Set<TCPUDevices> ALL_TIMER_WIDTHS = EnumSet.noneOf(TCPUDevices.class);

/**
 * Three modes whose stored ids in COUNTER_EXT_CLK_REQUIRED_2_IDSTR are "only_if_pin_assigned",
 * "never" and "always", in ordinal order.
 */
public enum TCounterExternalClockRequired {
  cecrONLY_IF_PIN_ASSIGNED,
  cecrNEVER,
  cecrALWAYS;
  public TCounterExternalClockRequired next(){ return values()[ordinal()+1];}
  public TCounterExternalClockRequired prev(){ return values()[ordinal()-1];}
  public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
  public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
  public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
  public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
}

/**
 * Indexed by TCounterExternalClockRequired ordinal; all three slots are null until
 * initializeModule.
 */
static String[] COUNTER_EXT_CLK_REQUIRED_2_IDSTR = new String[3];

/**
 * Replaced in initializeModule by the three edge devices: falling, rising and both.
 */
static Set<TCPUDevices> CAPTURE_EDGES = EnumSet.noneOf(TCPUDevices.class);

/**
 * Interrupt kinds for interrupt items, 16 in all. The ordinal indexes
 * INTR_ITEM_INTR_TYPE_2_ACCESS, INTR_ITEM_INTR_TYPE_2_NOT_ACCESS and INTR_TYPE_2_IDSTR, so the
 * three accessors return null until initializeModule has run.
 */
public enum TIntrType {				// interrupt types
  intrNORMAL ,
  intrEXTERNAL,
  intrKEYBOARD,
  intrCOMPARE,
  intrCAPTURE ,
  intrFREERUN ,
  intrCFPI,
  intrCOUNTER ,
  intrSERIAL_RXD ,
  intrSERIAL_TXD ,
  intrSERIAL_SPEC ,
  intrCAN_RXD ,
  intrCAN_TXD  ,
  intrCAN_SPEC  ,
  intrANY,
  intrANY_INCLUDING_RESERVED;  // any interrupt, reserved vectors included
  /** Devices the interrupt of an interrupt item of this type must have (see INTR_ITEM_INTR_TYPE_2_ACCESS). */
  public Set<TCPUDevices> getRequiredAccess() { return INTR_ITEM_INTR_TYPE_2_ACCESS[ordinal()]; }
  /** Devices the interrupt must not have (see INTR_ITEM_INTR_TYPE_2_NOT_ACCESS). */
  public Set<TCPUDevices> getForbiddenAccess() { return INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[ordinal()]; }
  /** Identification string of the type (see INTR_TYPE_2_IDSTR). */
  public String getStorageId() { return INTR_TYPE_2_IDSTR[ordinal()]; }
  /**
   * Searches the storage ids in order. The 16 ids are distinct, so at most one constant matches.
   * Matching is exact and case-sensitive: "serial_rxd" returns intrSERIAL_RXD, while "Serial_RXD",
   * an empty string or null returns defaultValue, since equals(null) is false. Called before
   * initializeModule, getStorageId yields null and the equals call throws NullPointerException.
   */
  public static TIntrType string2enum(String storageId, TIntrType defaultValue) {
    for (TIntrType t : values()) {
      if (t.getStorageId().equals(storageId)) return t;
    }
    return defaultValue;
  }
  public TIntrType next(){ return values()[ordinal()+1];}
  public TIntrType prev(){ return values()[ordinal()-1];}
  public boolean	isLssThan(Enum<?> X1){if(this.ordinal()<X1.ordinal()) return true; return false;}
  public boolean	isLeqThan(Enum<?> X1){if(this.ordinal()<=X1.ordinal()) return true; return false;}
  public boolean	isGtrThan(Enum<?> X1){if(this.ordinal()>X1.ordinal()) return true; return false;}
  public boolean	isGeqThan(Enum<?> X1){if(this.ordinal()>=X1.ordinal()) return true; return false;}
}

/**
 * Required devices for compare interrupts; initializeModule sets it to d_Interrupt alone. Its
 * CPU_DEVICES_ partner and the intrCOMPARE and intrCFPI entries of INTR_ITEM_INTR_TYPE_2_ACCESS
 * are taken from it with EnumSet.copyOf. A later change to this set therefore does not reach them.
 */
static Set<TCPUDevices> INTR_CFPI_COMPARE_ACCESS = EnumSet.noneOf(TCPUDevices.class);

/**
 * Each CPU_DEVICES_ set gets the same members as its INTR_CFPI_ partner but is a separate set
 * object. The freerun one is built with EnumSet.of rather than copied, with the same single
 * member.
 */
static Set<TCPUDevices> CPU_DEVICES_INTR_CFPI_COMPARE_ACCESS = EnumSet.noneOf(TCPUDevices.class);
static Set<TCPUDevices> INTR_CFPI_CAPTURE_ACCESS = EnumSet.noneOf(TCPUDevices.class);
static Set<TCPUDevices> CPU_DEVICES_INTR_CFPI_CAPTURE_ACCESS = EnumSet.noneOf(TCPUDevices.class);
static Set<TCPUDevices> INTR_CFPI_FREERUN_ACCESS = EnumSet.noneOf(TCPUDevices.class);
static Set<TCPUDevices> CPU_DEVICES_INTR_CFPI_FREERUN_ACCESS = EnumSet.noneOf(TCPUDevices.class);
/**
 * Holds the reserved, pin and pin-signal devices. It is copied into the intrCFPI slot of
 * INTR_ITEM_INTR_TYPE_2_NOT_ACCESS, so it must be assigned before that slot.
 */
static Set<TCPUDevices> INTR_CFPI_NOT_ACCESS = EnumSet.noneOf(TCPUDevices.class);

static Set<TCPUDevices> CPU_DEVICES_INTR_CFPI_NOT_ACCESS = EnumSet.noneOf(TCPUDevices.class);

static final String SHARED_RTI_INTERRUPT_NAME = "Shared RTI interrupt";

static final String SHARED_RTI_COUNTER_NAME = "Shared RTI counter";
static final String NotOverFlowModeStr = "no overflow mode";
static final String NotOverFlowModeHint = "counter holds maximal value";

/**
 * Special-register suffix per TADresolution ordinal. The five explicit resolutions hold "w" plus
 * the bit count, like "w12", and the adresAUTO slot holds its own marker string.
 */
static String[] ADresolSpecRegs = new String[6];
/** ADresolSpecRegs in upper case, for matching against upper case special register names. */
static String[] AD_RESOLUTION_SPECIAL_REGISTERS_UPPERCASE = new String[6];

/**
 * Stored identifier per TAutoSet ordinal, four slots, null until initializeModule fills them.
 */
static String[] AUTOSET_2_IDSTR = new String[4];

/**
 * There is one slot per TIntrType constant, 16 in all.
 */
static String[] INTR_TYPE_2_IDSTR = new String[16];

/**
 * Reads the speed mode from the PE status of the list the item belongs to. A null Itm, FList or
 * PE_Sts throws NullPointerException.
 */
public static Types.TSpeedMode getCurSpeedMode(TInspItem Itm)
{
  return Itm.FList.PE_Sts.SpeedMode;
}

/**
 * Describes who else owns the resource named ResName, as text starting " by ..." so it can follow
 * a phrase such as IS_ALREADY_USED_STR. It returns an empty string when there is no target CPU, no
 * owner list or no other owner. Owners belonging to a component win: Result keeps the first one
 * met in the walk. Only when there is none does the text built in VarErrMsg for a CPU
 * other-connections owner become the result.
 */
public static String getConflictBeanDescr(TInspItem Itm, String ResName)
{
  StringBuffer Result = new StringBuffer();
  TCompPred comp = null;
  int Ind;
  TInspItem CnflctItm = null;
  StringBuffer VarErrMsg = new StringBuffer();

  Result.setLength(0);
  TPE_Sts PE_Sts = Itm.FList.PE_Sts;
  TCpu MainCpu = PE_Sts.TgtCpu;
  // Without a target CPU there is no owner list to consult.
  if (MainCpu == null)
   return Result.toString();
  // The list comes from the CPU and is released by Destroy in the finally block below, so nothing
  // may hold on to it after this method returns.
  TObjectList OwnItms = MainCpu.getOwnerItems(ResName.toString());
  if (OwnItms == null)
   return Result.toString();
  try {
    VarErrMsg.setLength(0);
    // Walks the owners from the last index down to 0. Ind starts at count and is decremented
    // before each use, so a list of 3 visits indexes 2, 1 and 0, and an empty list makes no pass.
    for (Ind = OwnItms.count(); 0 < Ind; ) {
      --Ind;
      CnflctItm = (TInspItem)OwnItms.get(Ind);
      // The asking item may be among the owners; it is never reported as its own conflict.
      if (CnflctItm == Itm)
       continue;
      // Once a component owner has filled Result, the remaining owners are passed over; the loop
      // still runs to the end but adds nothing.
      if (Result.length() != 0)
       continue;
      // getBeanFromItem gives the owning component. If it is the same component the asking item
      // belongs to, the text says "by this" with only the node name; otherwise it says "by the"
      // with the node name and component name.
      comp = Beans.getBeanFromItem(CnflctItm);
      if (comp != null) {
        if (comp == Beans.getBeanFromItem(Itm)) {
          Result.setLength(0);
          Result.append(" by this ");
          Result.append(comp.getProjectNodeName());
        }else {
          Result.setLength(0);
          Result.append(" by the ");
          Result.append(comp.getProjectNodeName());
          Result.append(' ');
          Result.append(comp.getCompName());
        };
        // A named conflicting item adds its path, joined with " / ", in brackets; an unnamed item
        // adds nothing.
        if (CnflctItm.getItemName().length()!=0) {
          Result.append(" [see item: ");
          Result.append(CnflctItm.getItemPath(" / ", 1));
          Result.append(']');
        };
      }else {
        // Only the first owner that fills VarErrMsg counts, because this branch is skipped once
        // VarErrMsg holds text. If an owner's component is null or not a TCpuOtherConnections,
        // VarErrMsg stays empty and a later owner can still fill it.
        if (VarErrMsg.length() == 0) {
          comp = Beans.getCompFromItem(CnflctItm, PE_Sts);
          if ((comp != null) && (comp instanceof TCpuOtherConnections)) {
            VarErrMsg.setLength(0);
            VarErrMsg.append(((TCpuOtherConnections)comp).getOtherHint((short)0, ResName.toString()));
            // A non-empty hint is wrapped in " (" and ")". With an empty hint nothing is wrapped,
            // but the type description is still built.
            if ( VarErrMsg.length()!=0) {
              StringBuffer hintInParens = new StringBuffer(" (");
              hintInParens.append(VarErrMsg);
              hintInParens.append(')');
              VarErrMsg.setLength(0);
              VarErrMsg.append(hintInParens);
            };
            // Builds " by the <node> <type>" plus the wrapped hint in a new buffer, then copies it
            // back. A new buffer is needed because VarErrMsg itself holds the hint being appended.
            StringBuffer typeDescr = new StringBuffer(" by the ");
            typeDescr.append(comp.getProjectNodeName());
            typeDescr.append(' ');
            typeDescr.append(comp.getCompType());
            typeDescr.append(VarErrMsg);
            VarErrMsg.setLength(0);
            VarErrMsg.append(typeDescr);
          }
        };
      }
    }  //for
  }finally{
    // Runs even if a lookup throws, so the owner list is released on every path.
    OwnItms.Destroy();
  };
  // Component owners take precedence, even when VarErrMsg was filled earlier in the walk. Example
  // with owners [A of component C, B of another-connections part, Itm]: the walk skips Itm, fills
  // VarErrMsg from B, then fills Result from A. The result describes A.
  if (Result.length() == 0) {
    Result.setLength(0);
    Result.append(VarErrMsg);
  };
  return Result.toString();
}

/**
 * Puts an error text from the CPU database on an item and then calls checkIt_Ex on it. A TPrphItem
 * keeps the text in its own FCPUDB_Error buffer, replacing earlier text, so an empty ErrMsg just
 * clears it. Every other item receives the text through setError_Externally. A null item is
 * ignored entirely.
 */
public static void setItemErrorFromCPUDB(TInspItem Item, String ErrMsg)
{
  if (Item != null) {
    if (Item instanceof TPrphItem)
      {((TPrphItem)Item).FCPUDB_Error.setLength(0); ((TPrphItem)Item).FCPUDB_Error.append(ErrMsg);}
    else
      Item.setError_Externally(ErrMsg.toString());
    Item.checkIt_Ex();
  }
}

/**
 * Edge symbol per Cmpnts.TEdgeType ordinal, with six slots filled. edgeAUTO maps to "!error!"
 * rather than an edge name, and the two level types map to "high" and "low".
 */
static String[] EDGE_ITEM_EDGE_2_SYMBOL = new String[6];

/**
 * Hint text by TSharingType ordinal and a second index of 0 or 1. Design-time sharing has the same
 * text at both indexes. Run-time sharing has one text naming ConnectPin at index 0 and one naming
 * user code at index 1.
 */
static String[][] PRPH_ITEM_HINT_SHARING_TYPE_2_HINT = new String[2][2];

/**
 * Required devices per TPortType ordinal, read by getRequiredAccess and isPin. Pin types pair
 * d_Pin with their function device. Port types pair d_IOport with a width device and never contain
 * d_Pin.
 */
static Set<TCPUDevices>[] PT_2_ACCESS = new Set[40];

/**
 * Per TPortType ordinal, the set read by getVariantAccess. It is non-empty for: the 1-to-N port
 * types that end at a power of two (d_IOport with the exact width); CTS; RTS; the master and slave
 * RxD and TxD pins; and the A/D channel. It is empty for every other type.
 */
static Set<TCPUDevices>[] PT_2_VAR_ACCESS = new Set[40];

/**
 * Forbidden devices per TPortType ordinal. Each of the 13 port types forbids d_Pin and
 * d_PinSignal, and every pin type forbids nothing. Pin types require d_Pin, so a peripheral
 * matching a pin type cannot match a port type.
 */
static Set<TCPUDevices>[] PT_2_NOT_ACCESS = new Set[40];

/**
 * Display name per TPortType ordinal. Several types share a name: every widthless or 1-to-N port
 * reads "I/O port", and master and slave RxD both read "RxD pin". The name therefore cannot be
 * mapped back to a type.
 */
static String[] PT_2_NAME = new String[40];

/**
 * Every slot contains d_Interrupt. The external, serial and CAN receive and transmit types add
 * d_Extern, d_RXD or d_TXD. The compare, capture, freerun and cfpi slots are copies of the
 * INTR_CFPI_ sets.
 */
static Set<TCPUDevices>[] INTR_ITEM_INTR_TYPE_2_ACCESS = new Set[16];

/**
 * Each slot forbids d_Pin and d_PinSignal, and all but intrANY_INCLUDING_RESERVED also forbid
 * d_Reserved. The serial and CAN spec types further forbid d_RXD and d_TXD, the devices their
 * receive and transmit counterparts require, which keeps the two groups apart.
 */
static Set<TCPUDevices>[] INTR_ITEM_INTR_TYPE_2_NOT_ACCESS = new Set[16];

/**
 * Required devices per TCfpiType ordinal. ct_SWRTI is the only type with an empty set here, and
 * also in CT2VarAccess and CT2NotAccess.
 */
static Set<TCPUDevices>[] CT2Access = new Set[14];

/**
 * Variant devices per TCfpiType ordinal: d_TimerFree for ct_COMP_FREE, ct_COMP_RTI and
 * ct_COMP_S_RTI, d_TimerCompare with d_Period for ct_PWM_PPG, and empty for the rest.
 */
static Set<TCPUDevices>[] CT2VarAccess = new Set[14];

/**
 * Forbidden devices per TCfpiType ordinal. Every type except ct_SWRTI forbids pin, pin-signal and
 * interrupt devices. d_PPG_ONLY is forbidden for all of those except ct_PPGperiod, ct_PPGduty and
 * ct_PPG_special. ct_PPG_special requires d_PPG_ONLY and instead forbids d_Period and d_Duty, the
 * devices the period and duty types require.
 */
static Set<TCPUDevices>[] CT2NotAccess = new Set[14];

/**
 * True only for ct_COMP_S_RTI and ct_SWRTI, the two types whose id contains "shared RTI".
 */
static boolean[] CT2SoftwareRTI = new boolean[14];

/** Registers the item classes of this unit */
public static void Hw_Items_initialization() {
    // Each call maps a short class name to the fully qualified name of the class with that simple
    // name in this package, 18 classes in all. initializeModule does not call this method, so
    // registration happens only when this method is invoked directly.
    ClassRegistration.registerClass( "TADrsItem", "com.lorridor.core.inspector.items.TADrsItem");
    // pull item
    ClassRegistration.registerClass( "TPullItem", "com.lorridor.core.inspector.items.TPullItem");
    // output_data_enable item
    ClassRegistration.registerClass( "T_ODEItem", "com.lorridor.core.inspector.items.T_ODEItem");
    // direction_item
    ClassRegistration.registerClass( "TDrctItem", "com.lorridor.core.inspector.items.TDrctItem");
    // edge item
    ClassRegistration.registerClass( "TEdgeItem", "com.lorridor.core.inspector.items.TEdgeItem");
    // word width item
    ClassRegistration.registerClass( "TWordWdthItem", "com.lorridor.core.inspector.items.TWordWdthItem");
    // stop bits item
    ClassRegistration.registerClass( "TStopBitsItem", "com.lorridor.core.inspector.items.TStopBitsItem");
    // parity item
    ClassRegistration.registerClass( "TPariItem", "com.lorridor.core.inspector.items.TPariItem"); 
    // priority item
    ClassRegistration.registerClass( "TPrioItem", "com.lorridor.core.inspector.items.TPrioItem");
    // port item
    ClassRegistration.registerClass( "TPortItem", "com.lorridor.core.inspector.items.TPortItem"); 
    // edge_pin item
    ClassRegistration.registerClass( "TEdgePinItem", "com.lorridor.core.inspector.items.TEdgePinItem");
    // pin number item
    ClassRegistration.registerClass( "TPinNumItem", "com.lorridor.core.inspector.items.TPinNumItem");
    // interrupt item
    ClassRegistration.registerClass( "TIntrItem", "com.lorridor.core.inspector.items.TIntrItem");    
    // interrupt source item with peripheral
    ClassRegistration.registerClass( "TIntrSrcPrphItem", "com.lorridor.core.inspector.items.TIntrSrcPrphItem"); 
    // counter item
    ClassRegistration.registerClass( "TCntrItem", "com.lorridor.core.inspector.items.TCntrItem");  
    // CFPI item
    ClassRegistration.registerClass( "TCfpiItem", "com.lorridor.core.inspector.items.TCfpiItem"); 
    // overflow test item
    ClassRegistration.registerClass( "TOverFlowTestItem", "com.lorridor.core.inspector.items.TOverFlowTestItem");
    // capture item
    ClassRegistration.registerClass( "TCaptItem", "com.lorridor.core.inspector.items.TCaptItem"); 
}

/**
 * Entry point that does nothing but run initializeModule.
 */
@Deprecated
    public static void main(String[] args) {
        initializeModule();
    }

    /**
     * Starts the modules this one depends on, then fills every lookup table. Hw_Items_loaded is
     * set first, so a call that comes back here while the dependencies are starting returns before
     * any table exists.
     */
    public static void initializeModule() {
    if(Hw_Items_loaded) return;
    Hw_Items_loaded = true;

 
    // Dependencies start before any table below is written, so none of their initialization sees
    // this module's tables filled.
    SYSTEM.initializeModule(); 
    Classes.initializeModule();
    Utils.initializeModule();
    Utils_StorageTxt.initializeModule();
    Utils_StorageXML.initializeModule();            
    Insp.initializeModule();
    InspItms.initializeModule();
    CpuComponents.initializeModule();
    Cmpnts.initializeModule();    
    Timing.initializeModule();    
    PEtypes.initializeModule();
    Utils_System.initializeModule();           
    DelphiSystem.initializeModule();
    ComponentItems.initializeModule();
    Config.initializeModule();
    DevsProc.initializeModule();
    ErrorAdapter.initializeModule();
    Macros.initializeModule();
    Messgs.initializeModule();
    PEstatus.initializeModule();
    SysUtils.initializeModule();
    Utils_Text.initializeModule();
    Utils_XML_Cnv.initializeModule();
    MRS08.initializeModule();
    CpuCnct.initializeModule();
    Project.initializeModule();
    Cnfgrtns.initializeModule();
    CpuItems.initializeModule();
    ModelCPU.initializeModule();
    Beans.initializeModule();
    Names.initializeModule();
    HwEx_Items.initializeModule();    
    Utils_Convert.initializeModule();
    
    NOTSET_PRESCALER_VALUE_STR = '-';
                                              // Enum String
    SharingType2Str[TSharingType.stDESIGN_TIME_SHARING.ordinal()] = "DESIGN_TIME";
    SharingType2Str[TSharingType.stRUN_TIME_SHARING.ordinal()] = "RUN_TIME";
    // From here on, each table is filled slot by slot using an enum ordinal. Each array length
    // above must therefore equal its enum's constant count, and a constant without an entry leaves
    // a null slot.
    PORT_TYPE_2_STRID[TPortType.pt_IO_PIN.ordinal()] = "pin";
    PORT_TYPE_2_STRID[TPortType.pt_RawDataPin.ordinal()] = "RawDataPin";
    PORT_TYPE_2_STRID[TPortType.pt_PORT.ordinal()] = "port";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_7.ordinal()] = "port1-7";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_8.ordinal()] = "port1-8";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_8.ordinal()] = "port8";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_15.ordinal()] = "port1-15";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_16.ordinal()] = "port1-16";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_16.ordinal()] = "port16";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_31.ordinal()] = "port1-31";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_32.ordinal()] = "port1-32";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_32.ordinal()] = "port32";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_63.ordinal()] = "port1-63";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_1_64.ordinal()] = "port1-64";
    PORT_TYPE_2_STRID[TPortType.pt_PORT_64.ordinal()] = "port64";
    PORT_TYPE_2_STRID[TPortType.pt_EXTINT.ordinal()] = "extint";
    PORT_TYPE_2_STRID[TPortType.pt_IRQ_MODULE.ordinal()] = "IRQmodule";
    PORT_TYPE_2_STRID[TPortType.pt_TMRCLK.ordinal()] = "tmrclk";
    PORT_TYPE_2_STRID[TPortType.pt_FLIPFLOP.ordinal()] = "flipflop";
    PORT_TYPE_2_STRID[TPortType.pt_PWM_PPG.ordinal()] = "PPG";
    PORT_TYPE_2_STRID[TPortType.pt_CAPTURE.ordinal()] = "capture";
    PORT_TYPE_2_STRID[TPortType.pt_AD_PIN.ordinal()] = "AD";
    PORT_TYPE_2_STRID[TPortType.pt_AD_Channel.ordinal()] = "ADchannel";
    PORT_TYPE_2_STRID[TPortType.pt_AD_Trigger.ordinal()] = "ADtrigger";
    PORT_TYPE_2_STRID[TPortType.pt_CTS.ordinal()] = "CTS";
    PORT_TYPE_2_STRID[TPortType.pt_RTS.ordinal()] = "RTS";
    PORT_TYPE_2_STRID[TPortType.pt_SS.ordinal()] = "SS";
    PORT_TYPE_2_STRID[TPortType.pt_SCLK.ordinal()] = "SCLK";
    PORT_TYPE_2_STRID[TPortType.pt_RxD.ordinal()] = "RxD";
    PORT_TYPE_2_STRID[TPortType.pt_TxD.ordinal()] = "TxD";
    PORT_TYPE_2_STRID[TPortType.pt_SDA.ordinal()] = "SDA";
    PORT_TYPE_2_STRID[TPortType.pt_MasterRxD.ordinal()] = "MasterRxD";
    PORT_TYPE_2_STRID[TPortType.pt_MasterTxD.ordinal()] = "MasterTxD";
    PORT_TYPE_2_STRID[TPortType.pt_SlaveRxD.ordinal()] = "SlaveRxD";
    PORT_TYPE_2_STRID[TPortType.pt_SlaveTxD.ordinal()] = "SlaveTxD";
    PORT_TYPE_2_STRID[TPortType.pt_WDTOUT.ordinal()] = "WDTOUT";
    PORT_TYPE_2_STRID[TPortType.pt_CMP_POS_INP.ordinal()] = "CMP_POS_INP";
    PORT_TYPE_2_STRID[TPortType.pt_CMP_NEG_INP.ordinal()] = "CMP_NEG_INP";
    PORT_TYPE_2_STRID[TPortType.pt_CMP_OUT.ordinal()] = "CMP_OUT";
    PORT_TYPE_2_STRID[TPortType.pt_PIN.ordinal()] = "generalpin";

    INDEX_2_PARITY_HW_WIDTH[0] = TCPUDevices.d_X;
    INDEX_2_PARITY_HW_WIDTH[1] = TCPUDevices.d_Parity5;
    INDEX_2_PARITY_HW_WIDTH[2] = TCPUDevices.d_Parity6;
    INDEX_2_PARITY_HW_WIDTH[3] = TCPUDevices.d_Parity7;
    INDEX_2_PARITY_HW_WIDTH[4] = TCPUDevices.d_Parity8;
    INDEX_2_PARITY_HW_WIDTH[5] = TCPUDevices.d_X;

    INDEX_2_PARITY_SW_WIDTH[0] = EnumSet.of(TCPUDevices.d_4, TCPUDevices.d_5);
    INDEX_2_PARITY_SW_WIDTH[1] = EnumSet.of(TCPUDevices.d_5, TCPUDevices.d_6);
    INDEX_2_PARITY_SW_WIDTH[2] = EnumSet.of(TCPUDevices.d_6, TCPUDevices.d_7);
    INDEX_2_PARITY_SW_WIDTH[3] = EnumSet.of(TCPUDevices.d_7, TCPUDevices.d_8);
    INDEX_2_PARITY_SW_WIDTH[4] = EnumSet.of(TCPUDevices.d_8, TCPUDevices.d_9);
    INDEX_2_PARITY_SW_WIDTH[5] = EnumSet.noneOf(TCPUDevices.class);

    INDEX_2_WORD_WIDTH[0] = 106;
    INDEX_2_WORD_WIDTH[1] = 107;
    INDEX_2_WORD_WIDTH[2] = 108;
    INDEX_2_WORD_WIDTH[3] = 109;
    INDEX_2_WORD_WIDTH[4] = 110;
    INDEX_2_WORD_WIDTH[5] = 111;

    INDEX_2_STOP_BIT[0] = TCPUDevices.d_Stop1;
    INDEX_2_STOP_BIT[1] = TCPUDevices.d_Stop1_5;
    INDEX_2_STOP_BIT[2] = TCPUDevices.d_Stop2;

    INDEX_2_PARITY_ACCESS[TPariType.pariNONE.ordinal()] = EnumSet.of(TCPUDevices.d_Asynchronal);
    INDEX_2_PARITY_ACCESS[TPariType.pariODD_HW.ordinal()] = EnumSet.of(TCPUDevices.d_Parity5, TCPUDevices.d_Parity6, TCPUDevices.d_Parity7, TCPUDevices.d_Parity8);
    INDEX_2_PARITY_ACCESS[TPariType.pariEVEN_HW.ordinal()] = EnumSet.of(TCPUDevices.d_Parity5, TCPUDevices.d_Parity6, TCPUDevices.d_Parity7, TCPUDevices.d_Parity8);
    INDEX_2_PARITY_ACCESS[TPariType.pariODD_SW.ordinal()] = EnumSet.of(TCPUDevices.d_Asynchronal);
    INDEX_2_PARITY_ACCESS[TPariType.pariEVEN_SW.ordinal()] = EnumSet.of(TCPUDevices.d_Asynchronal);
    INDEX_2_PARITY_ACCESS[TPariType.pariWAKEUP_SW.ordinal()] = EnumSet.of(TCPUDevices.d_9);
    INDEX_2_PARITY_ACCESS[TPariType.pariWAKEUP_HW.ordinal()] = EnumSet.of(TCPUDevices.d_WakeUp);
    INDEX_2_PARITY_ACCESS[TPariType.pariWAKEUP_SW_master.ordinal()] = EnumSet.of(TCPUDevices.d_9, TCPUDevices.d_AsynchroMasterOnly);

    AD_RESOLUTION_2_SYMB_VALUE[TADresolution.adresAUTO.ordinal()] = "0";
    AD_RESOLUTION_2_SYMB_VALUE[TADresolution.adres8.ordinal()] = "8";
    AD_RESOLUTION_2_SYMB_VALUE[TADresolution.adres10.ordinal()] = "10";
    AD_RESOLUTION_2_SYMB_VALUE[TADresolution.adres12.ordinal()] = "12";
    AD_RESOLUTION_2_SYMB_VALUE[TADresolution.adres14.ordinal()] = "14";
    AD_RESOLUTION_2_SYMB_VALUE[TADresolution.adres16.ordinal()] = "16";

    PARITY_2_TEXT[TPariType.pariNONE.ordinal()] = "none";
    PARITY_2_TEXT[TPariType.pariODD_HW.ordinal()] = "odd";
    PARITY_2_TEXT[TPariType.pariEVEN_HW.ordinal()] = "even";
    PARITY_2_TEXT[TPariType.pariODD_SW.ordinal()] = "odd";
    PARITY_2_TEXT[TPariType.pariEVEN_SW.ordinal()] = "even";
    PARITY_2_TEXT[TPariType.pariWAKEUP_SW.ordinal()] = "wake-up";
    PARITY_2_TEXT[TPariType.pariWAKEUP_HW.ordinal()] = "wake-up";
    PARITY_2_TEXT[TPariType.pariWAKEUP_SW_master.ordinal()] = "wake-up";

    CFPITYPE_2_IDSTR[TCfpiType.ct_COMPARE.ordinal()] = "compare";
    CFPITYPE_2_IDSTR[TCfpiType.ct_COMP_RESET.ordinal()] = "compare-reset";
    CFPITYPE_2_IDSTR[TCfpiType.ct_COMP_FREE.ordinal()] = "compare/free";
    CFPITYPE_2_IDSTR[TCfpiType.ct_FREERUN.ordinal()] = "free running";
    CFPITYPE_2_IDSTR[TCfpiType.ct_COMP_RTI.ordinal()] = "compare/timer overflow/RTI";
    CFPITYPE_2_IDSTR[TCfpiType.ct_COMP_S_RTI.ordinal()] = "compare/timer overflow/RTI/shared RTI";
    CFPITYPE_2_IDSTR[TCfpiType.ct_RTI.ordinal()] = "RTI";
    CFPITYPE_2_IDSTR[TCfpiType.ct_SWRTI.ordinal()] = "shared RTI";
    CFPITYPE_2_IDSTR[TCfpiType.ct_PWM.ordinal()] = "PWM";
    CFPITYPE_2_IDSTR[TCfpiType.ct_PWM_BUFFER.ordinal()] = "PWM_BUFFER";
    CFPITYPE_2_IDSTR[TCfpiType.ct_PWM_PPG.ordinal()] = "PWM/PPG";
    CFPITYPE_2_IDSTR[TCfpiType.ct_PPGperiod.ordinal()] = "PPG period";
    CFPITYPE_2_IDSTR[TCfpiType.ct_PPGduty.ordinal()] = "PPG duty";
    CFPITYPE_2_IDSTR[TCfpiType.ct_PPG_special.ordinal()] = "PPG special";

    TIMER_WIDTH_2_IDSTR[TTimerWidth.twidth_8.ordinal()] = "8";
    TIMER_WIDTH_2_IDSTR[TTimerWidth.twidth_16.ordinal()] = "16";
    TIMER_WIDTH_2_IDSTR[TTimerWidth.twidth_24.ordinal()] = "24";
    TIMER_WIDTH_2_IDSTR[TTimerWidth.twidth_32.ordinal()] = "32";
    TIMER_WIDTH_2_IDSTR[TTimerWidth.twidth_48.ordinal()] = "48";
    TIMER_WIDTH_2_IDSTR[TTimerWidth.twidth_64.ordinal()] = "64";
    TIMER_WIDTH_2_IDSTR[TTimerWidth.twidth_ALL.ordinal()] = "all";

    // These are byte values written in directly, unlike the TCPUDevices entries in the parity and
    // stop-bit tables.
    TIMER_WIDTH_2_DEVICE[TTimerWidth.twidth_8.ordinal()] = 110;
    TIMER_WIDTH_2_DEVICE[TTimerWidth.twidth_16.ordinal()] = 118;
    TIMER_WIDTH_2_DEVICE[TTimerWidth.twidth_24.ordinal()] = 119;
    TIMER_WIDTH_2_DEVICE[TTimerWidth.twidth_32.ordinal()] = 120;
    TIMER_WIDTH_2_DEVICE[TTimerWidth.twidth_48.ordinal()] = 121;
    TIMER_WIDTH_2_DEVICE[TTimerWidth.twidth_64.ordinal()] = 122;
    TIMER_WIDTH_2_DEVICE[TTimerWidth.twidth_ALL.ordinal()] = 123;

    // Replaces the empty set from the declaration with a new EnumSet. A reference taken before
    // this call still points to the old empty set; the same applies to CAPTURE_EDGES and the
    // INTR_CFPI_ sets below.
    ALL_TIMER_WIDTHS = EnumSet.of(TCPUDevices.d_8, TCPUDevices.d_16, TCPUDevices.d_24, TCPUDevices.d_32, TCPUDevices.d_48, TCPUDevices.d_64);

    COUNTER_EXT_CLK_REQUIRED_2_IDSTR[TCounterExternalClockRequired.cecrONLY_IF_PIN_ASSIGNED.ordinal()] = "only_if_pin_assigned";
    COUNTER_EXT_CLK_REQUIRED_2_IDSTR[TCounterExternalClockRequired.cecrNEVER.ordinal()] = "never";
    COUNTER_EXT_CLK_REQUIRED_2_IDSTR[TCounterExternalClockRequired.cecrALWAYS.ordinal()] = "always";

    CAPTURE_EDGES = EnumSet.of(TCPUDevices.d_FallingEdge, TCPUDevices.d_RisingEdge, TCPUDevices.d_BothEdges);

    // The INTR_CFPI_ sets must be assigned before the INTR_ITEM_INTR_TYPE_2_ACCESS and _NOT_ACCESS
    // entries further down copy them. Moving those copies above this point would copy the empty
    // starting sets.
    INTR_CFPI_COMPARE_ACCESS = EnumSet.of(TCPUDevices.d_Interrupt);	// compare
    CPU_DEVICES_INTR_CFPI_COMPARE_ACCESS = EnumSet.copyOf(INTR_CFPI_COMPARE_ACCESS);

    INTR_CFPI_CAPTURE_ACCESS = EnumSet.of(TCPUDevices.d_Interrupt);	// capture
    CPU_DEVICES_INTR_CFPI_CAPTURE_ACCESS = EnumSet.copyOf(INTR_CFPI_CAPTURE_ACCESS);

    INTR_CFPI_FREERUN_ACCESS = EnumSet.of(TCPUDevices.d_Interrupt);	// freerun
    CPU_DEVICES_INTR_CFPI_FREERUN_ACCESS = EnumSet.of(TCPUDevices.d_Interrupt);

    INTR_CFPI_NOT_ACCESS = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    CPU_DEVICES_INTR_CFPI_NOT_ACCESS = EnumSet.copyOf(INTR_CFPI_NOT_ACCESS);

    ADresolSpecRegs[TADresolution.adresAUTO.ordinal()] = "({)undefined(!(\\()";
    ADresolSpecRegs[TADresolution.adres8.ordinal()] = "w8";
    ADresolSpecRegs[TADresolution.adres10.ordinal()] = "w10";
    ADresolSpecRegs[TADresolution.adres12.ordinal()] = "w12";
    ADresolSpecRegs[TADresolution.adres14.ordinal()] = "w14";
    ADresolSpecRegs[TADresolution.adres16.ordinal()] = "w16";
    // Must follow the six assignments above, because it upper-cases each entry, e.g. "w8" becomes
    // "W8". Run earlier, it would call toUpperCase on a null slot and throw NullPointerException.
    for (TADresolution adr : TADresolution.values()) {
      AD_RESOLUTION_SPECIAL_REGISTERS_UPPERCASE[adr.ordinal()] = ADresolSpecRegs[adr.ordinal()].toUpperCase();
    }

    AUTOSET_2_IDSTR[TAutoSet.as_NONE.ordinal()] = "none";
    AUTOSET_2_IDSTR[TAutoSet.as_AUTOSET.ordinal()] = "full";
    AUTOSET_2_IDSTR[TAutoSet.as_ONE_OK.ordinal()] = "oneOK";
    AUTOSET_2_IDSTR[TAutoSet.as_NEVER.ordinal()] = "never";

    // TIntrType.getStorageId and string2enum read these ids, so they must stay distinct for
    // string2enum to return the right constant.
    INTR_TYPE_2_IDSTR[TIntrType.intrNORMAL.ordinal()] = "normal";
    INTR_TYPE_2_IDSTR[TIntrType.intrEXTERNAL.ordinal()] = "external";
    INTR_TYPE_2_IDSTR[TIntrType.intrKEYBOARD.ordinal()] = "keyboard";
    INTR_TYPE_2_IDSTR[TIntrType.intrCOMPARE.ordinal()] = "compare";
    INTR_TYPE_2_IDSTR[TIntrType.intrCAPTURE.ordinal()] = "capture";
    INTR_TYPE_2_IDSTR[TIntrType.intrFREERUN.ordinal()] = "freerun";
    INTR_TYPE_2_IDSTR[TIntrType.intrCFPI.ordinal()] = "cfpi";
    INTR_TYPE_2_IDSTR[TIntrType.intrCOUNTER.ordinal()] = "counter";
    INTR_TYPE_2_IDSTR[TIntrType.intrSERIAL_RXD.ordinal()] = "serial_rxd";
    INTR_TYPE_2_IDSTR[TIntrType.intrSERIAL_TXD.ordinal()] = "serial_txd";
    INTR_TYPE_2_IDSTR[TIntrType.intrSERIAL_SPEC.ordinal()] = "serial_spec";
    INTR_TYPE_2_IDSTR[TIntrType.intrCAN_RXD.ordinal()] = "can_rxd";
    INTR_TYPE_2_IDSTR[TIntrType.intrCAN_TXD.ordinal()] = "can_txd";
    INTR_TYPE_2_IDSTR[TIntrType.intrCAN_SPEC.ordinal()] = "can_spec";
    INTR_TYPE_2_IDSTR[TIntrType.intrANY.ordinal()] = "any";
    INTR_TYPE_2_IDSTR[TIntrType.intrANY_INCLUDING_RESERVED.ordinal()] = "any_including_reserved";

    // Indexes come from the Cmpnts.TEdgeType ordinals, so this table follows that enum's
    // declaration order.
    EDGE_ITEM_EDGE_2_SYMBOL[Cmpnts.TEdgeType.edgeAUTO.ordinal()] = "!error!";
    EDGE_ITEM_EDGE_2_SYMBOL[Cmpnts.TEdgeType.edgeRISING.ordinal()] = "rising";
    EDGE_ITEM_EDGE_2_SYMBOL[Cmpnts.TEdgeType.edgeFALLING.ordinal()] = "falling";
    EDGE_ITEM_EDGE_2_SYMBOL[Cmpnts.TEdgeType.edgeBOTH.ordinal()] = "both";
    EDGE_ITEM_EDGE_2_SYMBOL[Cmpnts.TEdgeType.edgeLEVEL1.ordinal()] = "high";
    EDGE_ITEM_EDGE_2_SYMBOL[Cmpnts.TEdgeType.edgeLEVEL0.ordinal()] = "low";

    PRPH_ITEM_HINT_SHARING_TYPE_2_HINT[TSharingType.stDESIGN_TIME_SHARING.ordinal()][0] = "Pin is in design-time sharing mode.";
    PRPH_ITEM_HINT_SHARING_TYPE_2_HINT[TSharingType.stDESIGN_TIME_SHARING.ordinal()][1] = "Pin is in design-time sharing mode.";
    PRPH_ITEM_HINT_SHARING_TYPE_2_HINT[TSharingType.stRUN_TIME_SHARING.ordinal()][0] = "Pin is in run-time sharing mode. It's necessary to invoke method ConnectPin to configure the pin properly.";
    PRPH_ITEM_HINT_SHARING_TYPE_2_HINT[TSharingType.stRUN_TIME_SHARING.ordinal()][1] = "Pin is in run-time sharing mode. It's necessary to use user code to configure the pin properly.";

    // ACCESS:
    PT_2_ACCESS[TPortType.pt_IO_PIN.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_IOport);
    PT_2_ACCESS[TPortType.pt_RawDataPin.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_RawData);
    PT_2_ACCESS[TPortType.pt_PORT.ordinal()] = EnumSet.of(TCPUDevices.d_IOport);
    PT_2_ACCESS[TPortType.pt_PORT_1_7.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_X);
    PT_2_ACCESS[TPortType.pt_PORT_1_8.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_X);
    PT_2_ACCESS[TPortType.pt_PORT_8.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_8);
    PT_2_ACCESS[TPortType.pt_PORT_1_15.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_X16);
    PT_2_ACCESS[TPortType.pt_PORT_1_16.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_X16);
    PT_2_ACCESS[TPortType.pt_PORT_16.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_16);
    PT_2_ACCESS[TPortType.pt_PORT_1_31.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_X32);
    PT_2_ACCESS[TPortType.pt_PORT_1_32.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_X32);
    PT_2_ACCESS[TPortType.pt_PORT_32.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_32);
    PT_2_ACCESS[TPortType.pt_PORT_1_63.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_ADconverterPrescaler);
    PT_2_ACCESS[TPortType.pt_PORT_1_64.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_ADconverterPrescaler);
    PT_2_ACCESS[TPortType.pt_PORT_64.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_64);
    PT_2_ACCESS[TPortType.pt_EXTINT.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_Interrupt);
    PT_2_ACCESS[TPortType.pt_IRQ_MODULE.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_Interrupt);
    PT_2_ACCESS[TPortType.pt_TMRCLK.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_TimerCounter);
    PT_2_ACCESS[TPortType.pt_FLIPFLOP.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_TimerFlipFlop);
    PT_2_ACCESS[TPortType.pt_PWM_PPG.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_TimerFlipFlop);
    PT_2_ACCESS[TPortType.pt_CAPTURE.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_TimerCapture);
    PT_2_ACCESS[TPortType.pt_AD_PIN.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_ADconverter);
    PT_2_ACCESS[TPortType.pt_AD_Channel.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_ADconverter);
    PT_2_ACCESS[TPortType.pt_AD_Trigger.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_ADconverterExternalTrigger);
    PT_2_ACCESS[TPortType.pt_CTS.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_CTS);
    PT_2_ACCESS[TPortType.pt_RTS.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_RTS);
    PT_2_ACCESS[TPortType.pt_SS.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_SS);
    PT_2_ACCESS[TPortType.pt_SCLK.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_SCLK);
    PT_2_ACCESS[TPortType.pt_RxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_RXD);
    PT_2_ACCESS[TPortType.pt_TxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_TXD);
    PT_2_ACCESS[TPortType.pt_SDA.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_SDA);
    // Master and slave roles use the two SPI data lines the other way round: the master receives
    // on MISO and transmits on MOSI, and the slave does the reverse.
    PT_2_ACCESS[TPortType.pt_MasterRxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_MISO);
    PT_2_ACCESS[TPortType.pt_MasterTxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_MOSI);
    PT_2_ACCESS[TPortType.pt_SlaveRxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_MOSI);
    PT_2_ACCESS[TPortType.pt_SlaveTxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_MISO);
    PT_2_ACCESS[TPortType.pt_WDTOUT.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_Watchdog);
    PT_2_ACCESS[TPortType.pt_CMP_POS_INP.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_AnalogCompare);
    PT_2_ACCESS[TPortType.pt_CMP_NEG_INP.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_AnalogCompare);
    PT_2_ACCESS[TPortType.pt_CMP_OUT.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_AnalogCompare);
    PT_2_ACCESS[TPortType.pt_PIN.ordinal()] = EnumSet.of(TCPUDevices.d_Pin);

    // VAR ACCESS:
    PT_2_VAR_ACCESS[TPortType.pt_IO_PIN.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_RawDataPin.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_7.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_8.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_8);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_8.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_15.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_16.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_16);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_16.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_31.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_32.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_32);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_32.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_63.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_1_64.ordinal()] = EnumSet.of(TCPUDevices.d_IOport, TCPUDevices.d_64);
    PT_2_VAR_ACCESS[TPortType.pt_PORT_64.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_EXTINT.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_IRQ_MODULE.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_TMRCLK.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_FLIPFLOP.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PWM_PPG.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_CAPTURE.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_AD_PIN.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_AD_Channel.ordinal()] = EnumSet.of(TCPUDevices.d_ADconverter);
    PT_2_VAR_ACCESS[TPortType.pt_AD_Trigger.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    // Per the variant rule, CTS may be served by a pin, an I/O port, an interrupt or a port input,
    // and RTS by a pin, an I/O port or a port output.
    PT_2_VAR_ACCESS[TPortType.pt_CTS.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_IOport, TCPUDevices.d_Interrupt, TCPUDevices.d_PortInput);
    PT_2_VAR_ACCESS[TPortType.pt_RTS.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_IOport, TCPUDevices.d_PortOutput);
    PT_2_VAR_ACCESS[TPortType.pt_SS.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_SCLK.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_RxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_TxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_SDA.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_MasterRxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_RXD);
    PT_2_VAR_ACCESS[TPortType.pt_MasterTxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_TXD);
    PT_2_VAR_ACCESS[TPortType.pt_SlaveRxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_RXD);
    PT_2_VAR_ACCESS[TPortType.pt_SlaveTxD.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_TXD);
    PT_2_VAR_ACCESS[TPortType.pt_WDTOUT.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_CMP_POS_INP.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_CMP_NEG_INP.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_CMP_OUT.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_VAR_ACCESS[TPortType.pt_PIN.ordinal()] = EnumSet.noneOf(TCPUDevices.class);

    // NOT ACCESS:
    PT_2_NOT_ACCESS[TPortType.pt_IO_PIN.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_RawDataPin.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_PORT.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_7.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_8.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_8.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_15.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_16.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_16.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_31.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_32.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_32.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_63.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_1_64.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_PORT_64.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    PT_2_NOT_ACCESS[TPortType.pt_EXTINT.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_IRQ_MODULE.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_TMRCLK.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_FLIPFLOP.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_PWM_PPG.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_CAPTURE.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_AD_PIN.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_AD_Channel.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_AD_Trigger.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_CTS.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_RTS.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_SS.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_SCLK.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_RxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_TxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_SDA.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_MasterRxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_MasterTxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_SlaveRxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_SlaveTxD.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_WDTOUT.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_CMP_POS_INP.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_CMP_NEG_INP.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_CMP_OUT.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    PT_2_NOT_ACCESS[TPortType.pt_PIN.ordinal()] = EnumSet.noneOf(TCPUDevices.class);

    PT_2_NAME[TPortType.pt_IO_PIN.ordinal()] = "I/O pin";
    PT_2_NAME[TPortType.pt_RawDataPin.ordinal()] = "raw data pin";
    PT_2_NAME[TPortType.pt_PORT.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_7.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_8.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_8.ordinal()] = "8-bits I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_15.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_16.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_16.ordinal()] = "16-bits I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_31.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_32.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_32.ordinal()] = "32-bits I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_63.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_1_64.ordinal()] = "I/O port";
    PT_2_NAME[TPortType.pt_PORT_64.ordinal()] = "64-bits I/O port";
    PT_2_NAME[TPortType.pt_EXTINT.ordinal()] = "external interrupt pin";
    PT_2_NAME[TPortType.pt_IRQ_MODULE.ordinal()] = "external interrupt pin from IRQ module";
    PT_2_NAME[TPortType.pt_TMRCLK.ordinal()] = "external clock pin";
    PT_2_NAME[TPortType.pt_FLIPFLOP.ordinal()] = "compare output pin";
    PT_2_NAME[TPortType.pt_PWM_PPG.ordinal()] = "PWM/PPG output pin";
    PT_2_NAME[TPortType.pt_CAPTURE.ordinal()] = "input capture pin";
    PT_2_NAME[TPortType.pt_AD_PIN.ordinal()] = "A/D channel pin";
    PT_2_NAME[TPortType.pt_AD_Channel.ordinal()] = "A/D channel";
    PT_2_NAME[TPortType.pt_AD_Trigger.ordinal()] = "A/D external trigger pin";
    PT_2_NAME[TPortType.pt_CTS.ordinal()] = "CTS pin";
    PT_2_NAME[TPortType.pt_RTS.ordinal()] = "RTS pin";
    PT_2_NAME[TPortType.pt_SS.ordinal()] = "SS pin";
    PT_2_NAME[TPortType.pt_SCLK.ordinal()] = "SCLK pin";
    PT_2_NAME[TPortType.pt_RxD.ordinal()] = "RxD pin";
    PT_2_NAME[TPortType.pt_TxD.ordinal()] = "TxD pin";
    PT_2_NAME[TPortType.pt_SDA.ordinal()] = "SDA pin";
    PT_2_NAME[TPortType.pt_MasterRxD.ordinal()] = "RxD pin";
    PT_2_NAME[TPortType.pt_MasterTxD.ordinal()] = "TxD pin";
    PT_2_NAME[TPortType.pt_SlaveRxD.ordinal()] = "RxD pin";
    PT_2_NAME[TPortType.pt_SlaveTxD.ordinal()] = "TxD pin";
    PT_2_NAME[TPortType.pt_WDTOUT.ordinal()] = "watchdog output pin";
    PT_2_NAME[TPortType.pt_CMP_POS_INP.ordinal()] = "analog comparator positive input device";
    PT_2_NAME[TPortType.pt_CMP_NEG_INP.ordinal()] = "analog comparator negative input device";
    PT_2_NAME[TPortType.pt_CMP_OUT.ordinal()] = "analog comparator output pin";
    PT_2_NAME[TPortType.pt_PIN.ordinal()] = "pin";

    // interrupt item access by interrupt type
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrNORMAL.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrEXTERNAL.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt, TCPUDevices.d_Extern);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrKEYBOARD.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt);
    // These are copies rather than shared references, so editing one interrupt type's set cannot
    // change another's; intrCFPI takes the compare set as well.
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrCOMPARE.ordinal()] = EnumSet.copyOf(INTR_CFPI_COMPARE_ACCESS);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrCAPTURE.ordinal()] = EnumSet.copyOf(INTR_CFPI_CAPTURE_ACCESS);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrFREERUN.ordinal()] = EnumSet.copyOf(INTR_CFPI_FREERUN_ACCESS);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrCFPI.ordinal()] = EnumSet.copyOf(INTR_CFPI_COMPARE_ACCESS);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrCOUNTER.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrSERIAL_RXD.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt, TCPUDevices.d_RXD);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrSERIAL_TXD.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt, TCPUDevices.d_TXD);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrSERIAL_SPEC.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrCAN_RXD.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt, TCPUDevices.d_RXD);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrCAN_TXD.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt, TCPUDevices.d_TXD);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrCAN_SPEC.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrANY.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt);
    INTR_ITEM_INTR_TYPE_2_ACCESS[TIntrType.intrANY_INCLUDING_RESERVED.ordinal()] = EnumSet.of(TCPUDevices.d_Interrupt);

    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrNORMAL.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrEXTERNAL.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrKEYBOARD.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrCOMPARE.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrCAPTURE.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrFREERUN.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    // Copy of the CFPI forbidden set, which has the same three members as the intrNORMAL entry.
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrCFPI.ordinal()] = EnumSet.copyOf(INTR_CFPI_NOT_ACCESS);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrCOUNTER.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrSERIAL_RXD.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrSERIAL_TXD.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrSERIAL_SPEC.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_RXD, TCPUDevices.d_TXD);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrCAN_RXD.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrCAN_TXD.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrCAN_SPEC.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_RXD, TCPUDevices.d_TXD);
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrANY.ordinal()] = EnumSet.of(TCPUDevices.d_Reserved, TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);
    // the same as intrANY, but reserved interrupt vectors are not excluded
    INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[TIntrType.intrANY_INCLUDING_RESERVED.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal);

    // CFPI item access by CFPI type
    CT2Access[TCfpiType.ct_COMPARE.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare);
    CT2Access[TCfpiType.ct_COMP_RESET.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_CompareReset);
    CT2Access[TCfpiType.ct_COMP_FREE.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare);
    CT2Access[TCfpiType.ct_FREERUN.ordinal()] = EnumSet.of(TCPUDevices.d_TimerFree);
    CT2Access[TCfpiType.ct_COMP_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare);
    CT2Access[TCfpiType.ct_COMP_S_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare);
    CT2Access[TCfpiType.ct_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_TimerFree);
    CT2Access[TCfpiType.ct_SWRTI.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2Access[TCfpiType.ct_PWM.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_PWM);
    CT2Access[TCfpiType.ct_PWM_BUFFER.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_PWM);
    CT2Access[TCfpiType.ct_PWM_PPG.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_PWM);
    CT2Access[TCfpiType.ct_PPGperiod.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_Period);
    CT2Access[TCfpiType.ct_PPGduty.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_Duty);
    CT2Access[TCfpiType.ct_PPG_special.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_PPG_ONLY);

    CT2VarAccess[TCfpiType.ct_COMPARE.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_COMP_RESET.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_COMP_FREE.ordinal()] = EnumSet.of(TCPUDevices.d_TimerFree);
    CT2VarAccess[TCfpiType.ct_FREERUN.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_COMP_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_TimerFree);
    CT2VarAccess[TCfpiType.ct_COMP_S_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_TimerFree);
    CT2VarAccess[TCfpiType.ct_RTI.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_SWRTI.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_PWM.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_PWM_BUFFER.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_PWM_PPG.ordinal()] = EnumSet.of(TCPUDevices.d_TimerCompare, TCPUDevices.d_Period);
    CT2VarAccess[TCfpiType.ct_PPGperiod.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_PPGduty.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2VarAccess[TCfpiType.ct_PPG_special.ordinal()] = EnumSet.noneOf(TCPUDevices.class);

    CT2NotAccess[TCfpiType.ct_COMPARE.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_COMP_RESET.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_COMP_FREE.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_FREERUN.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_COMP_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_COMP_S_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_RTI.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_SWRTI.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
    CT2NotAccess[TCfpiType.ct_PWM.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_PWM_BUFFER.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_PWM_PPG.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_PPG_ONLY);
    CT2NotAccess[TCfpiType.ct_PPGperiod.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt);
    CT2NotAccess[TCfpiType.ct_PPGduty.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt);
    CT2NotAccess[TCfpiType.ct_PPG_special.ordinal()] = EnumSet.of(TCPUDevices.d_Pin, TCPUDevices.d_PinSignal, TCPUDevices.d_Interrupt, TCPUDevices.d_Period, TCPUDevices.d_Duty);

    CT2SoftwareRTI[TCfpiType.ct_COMPARE.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_COMP_RESET.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_COMP_FREE.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_FREERUN.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_COMP_RTI.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_COMP_S_RTI.ordinal()] = true;
    CT2SoftwareRTI[TCfpiType.ct_RTI.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_SWRTI.ordinal()] = true;
    CT2SoftwareRTI[TCfpiType.ct_PWM.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_PWM_BUFFER.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_PWM_PPG.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_PPGperiod.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_PPGduty.ordinal()] = false;
    CT2SoftwareRTI[TCfpiType.ct_PPG_special.ordinal()] = false;

    AD_RESOLUTION_2_SYMB_VALUE[0] = "0";
    AD_RESOLUTION_2_SYMB_VALUE[1] = "8";
    TIMER_WIDTH_2_IDSTR[0] = "8";
}

}
