package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.cpus.MRS08;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.ModelCPU;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

/**
 * Holds the enums, bit masks, constant strings and lookup tables for the timing and prescaler
 * items. main() fills the tables once and registers the item classes by name.
 */
public class Tmg_Items
{
    // --------------------------------------------------------------------------
    public enum TTmngStts
    {
        /**
         * The declaration order is meaningful: isLssThan and the other comparisons work on
         * ordinals, so inserting or moving a constant changes every ordered comparison of states.
         */
        tsDSBLD,        // disabled
        tsERR,          // error inside timing item
        tsCHCK,         // check values
        tsSET,          // values are set
        tsTMG_ERR,      // error inside timing value
        tsGET;          // values get
        /**
         * next() on the last constant and prev() on the first one index outside values() and throw
         * ArrayIndexOutOfBoundsException. The same holds in every enum of this class.
         */
        public TTmngStts next() { return TTmngStts.values()[ordinal()+1]; }
        public TTmngStts prev() { return TTmngStts.values()[ordinal()-1]; }
        /**
         * Only ordinals are compared, and the argument may be a constant of any enum type, so no
         * check prevents comparing across types.
         */
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    // --------------------------------------------------------------------------
    public enum TPrscFlag
    {
        /**
         * Each constant's ordinal is the bit position of its mask below, so new constants go at
         * the end with a matching mask.
         */
        prsfAUTOSEL,
        prsfSHOW_ALL_VALUES,
        prsfNOT_ALLOC,
        prsfALLOCATED_PRESCALER,
        prsfALLOCATED_CASCADE,
        prsfINSIDESET;
        public TPrscFlag next() { return TPrscFlag.values()[ordinal()+1]; }
        public TPrscFlag prev() { return TPrscFlag.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    // bit masks of the TPrscFlag values
    public static final int prsfAUTOSEL_MASK                 = 0x0001;
    /**
     * Each mask is 1 shifted left by the ordinal of its flag, for example prsfINSIDESET has
     * ordinal 5 and mask 0x20.
     */
    public static final int prsfSHOW_ALL_VALUES_MASK         = 0x0002;
    public static final int prsfNOT_ALLOC_MASK               = 0x0004;
    public static final int prsfALLOCATED_PRESCALER_MASK     = 0x0008;
    public static final int prsfALLOCATED_CASCADE_MASK       = 0x0010;
    public static final int prsfINSIDESET_MASK               = 0x0020;

    // --------------------------------------------------------------------------
    static final String TMG_ITM_EXTERNAL_ERROR_PREFIX          = "$%^#TS2@>";
    static final String TMGITMERR_PERIPHERAL_PROPERLY          = "Peripheral is not set properly";

    // ----------------------------------------------------------------------------------
    static StringBuffer[] RUNTIME_SETTING_2_STR        = new StringBuffer[3 /* set upper bound 2*/ ];
    // ----------------------------------------------------------------------------------
    static final String INTERN_PRESC_CASCADE_DIVIDER_STR       = " - ";

    static final String TIMING_SET_TEXT_CLKSRC_PRESC_PREFIX    = "clksrc_presc[";   // end with "["

    static final String TIMING_SET_TEXT_DEVICE_PRESC_PREFIX    = "dev_presc[";      // end with "["

    static final String TIMING_SETTESTVALUE_PRESC_AUTOSEL_FOR_LIST_IDSTR = "autoselect_for_list";

    // --------------------------------------------------------------------------
    public enum TPrscType
    {
        prescMAIN_IN_TMGEDITOR,
        prescMAIN,
        prescMAIN_NOINTERN,
        prescMAIN_NOVALUES,

        prescMAIN_CASCADE,
        prescINTERN_PRESC,
        prescINTERN_COMPARE,
        prescCOMMON_IN_CPU
        ;
        public TPrscType next() { return TPrscType.values()[ordinal()+1]; }
        public TPrscType prev() { return TPrscType.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    /**
     * Length is the last ordinal plus one, 7 + 1 = 8 slots. A constant added after
     * prescCOMMON_IN_CPU needs this bound moved to it, or its lookup goes out of range.
     */
    static StringBuffer[] PRESC_TYPE_2_IDSTR = new StringBuffer[TPrscType.prescCOMMON_IN_CPU.ordinal()      +1 /* set upper bound 7*/ ];

    // -------------------------------------------------------------------------------
    static final String PRESC_VALUE_SPEC_REG_NAME              = "PrescValue"; // special register's name

    // -------------------------------------------------------------------------------
    public enum TAutotestRuntimeSetting
    {
        rtaALL,
        rtaNONE,
        rtaLIST,
        rtaLIMITS
        ;
        public TAutotestRuntimeSetting next() { return TAutotestRuntimeSetting.values()[ordinal()+1]; }
        public TAutotestRuntimeSetting prev() { return TAutotestRuntimeSetting.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    // -------------------------------------------------------------------------------
    static StringBuffer[] RUNTIME_TIMING_AUTOTEST_2_IDSTR      = new StringBuffer[TAutotestRuntimeSetting.rtaLIMITS.ordinal()      +1 /* set upper bound 3*/ ];

    // -------------------------------------------------------------------------------
    public enum TAutotestModeClockSources
    {
        amcsAUTO,
        amcsTEST_ALL,
        amcsCOMBINATIONS
        ;
        public TAutotestModeClockSources next() { return TAutotestModeClockSources.values()[ordinal()+1]; }
        public TAutotestModeClockSources prev() { return TAutotestModeClockSources.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    /**
     * Sized from the last constant, 2 + 1 = 3 slots, one per clock-source autotest mode.
     */
    static StringBuffer[] AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR  = new StringBuffer[TAutotestModeClockSources.amcsCOMBINATIONS.ordinal()   +1 /* set upper bound 2*/ ];

    // -------------------------------------------------------------------------------
    public enum TAutotestModePrescalers
    {
        ampAUTO,
        ampTEST_ALL
        ;
        public TAutotestModePrescalers next() { return TAutotestModePrescalers.values()[ordinal()+1]; }
        public TAutotestModePrescalers prev() { return TAutotestModePrescalers.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    /**
     * Sized from the last constant, 1 + 1 = 2 slots.
     */
    static StringBuffer[] AUTOTEST_MODE_PRESCALERS_2_IDSTR     = new StringBuffer[TAutotestModePrescalers.ampTEST_ALL.ordinal()        +1 /* set upper bound 1*/ ];

    // -------------------------------------------------------------------------------
    static final int vtNONE                         = 128;
    /**
     * Same value as vtNONE, so a code of 128 matches both constants.
     */
    static final int vtINIT_VALUE                   = 128;
    static final int vtPRECISION                    = 129;
    static final int vtLOW_LIMIT                    = 130;
    static final int vtHIGH_LIMIT                   = 131;
    static final int vtDEV_PRESC                    = 132;
    static final int vtCLKSRC_PRESC                 = 133;
    static final int vtEXTCOMP_PRESC                = 134;
    static final int vtMIN_TICKS                    = 135;
    /**
     * Not adjacent to vtMIN_TICKS; no constant here takes 136 to 142.
     */
    static final int vtRTS                          = 143;
    static final int vtMODE                         = 0;

    static final String INITVALUE_STR1 = "init value";
    static final String INITVALUE_STR2 = "init";
    static final String PRECISION_STR1 = "precision";
    static final String PRECISION_STR2 = "prec";
    static final String LOWLIMIT_STR1 = "low limit";
    static final String LOWLIMIT_STR2 = "low";
    static final String HIGHLIMIT_STR1 = "high limit";
    static final String HIGHLIMIT_STR2 = "high";
    static final String RUNTIMESET_STR1 = "run";
    static final String RUNTIMESET_STR2 = "RTS";
    /**
     * Holds the same text as TIMING_SET_TEXT_DEVICE_PRESC_PREFIX, and CLKSRC_PRESC_STR holds the
     * same text as TIMING_SET_TEXT_CLKSRC_PRESC_PREFIX. Changing one string without the other
     * makes them differ.
     */
    static final String DEV_PRESC_STR                   = "dev_presc[".toString();
    static final String CLKSRC_PRESC_STR                = "clksrc_presc[".toString();
    static final String EXTCOMP_PRESC_STR               = "extcomp_presc[";
    static final String MODE_STR = "mode";
    static final String MIN_TICKS_STR = "min_ticks";

    // --------------------------------------------------------------------------
    // set of separator characters: space, ']', ':', '=', tab
    static byte[] CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB = new byte[ 32 /* set upper bound 31*/ ];

    // --------------------------------------------------------------------------
    static StringBuffer[] TMG_TYPE_2_IDSTR         = new StringBuffer[23 /* set upper bound to 22*/ ];
    /**
     * The lengths of this array and TMG_TYPE_2_IDSTR are literals, not taken from the enums. main
     * fills exactly 23 timing types and 5 timing infos, so a new Cmpnts.TTimingType or TTimingInfo
     * constant needs both a larger array and a new entry.
     */
    static StringBuffer[] TMG_INFO_2_IDSTR         = new StringBuffer[5 /* set upper bound to 4*/ ];

    // --------------------------------------------------------------------------
    public enum TPrscPrphType
    {
        pptAD;
        public TPrscPrphType next() { return TPrscPrphType.values()[ordinal()+1]; }
        public TPrscPrphType prev() { return TPrscPrphType.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }
    /**
     * One entry per TPrscPrphType. A new constant needs this array and PRSC_PRPH_ITEM_PPT_2_ACCESS
     * to grow with it, since both are sized from pptAD.
     */
    static StringBuffer[] PPT2String               = new StringBuffer[TPrscPrphType.pptAD.ordinal()                   +1 /* set upper bound 0*/ ];
    /**
     * One 32-byte set per peripheral type, filled in main.
     */
    static byte[][] PRSC_PRPH_ITEM_PPT_2_ACCESS       = new byte[TPrscPrphType.pptAD.ordinal() +1 /* set upper bound 0*/ ][32 /* set upper bound 31*/ ];

    // -------------------------------------------------------------------------------
    public enum TTimingSetValueType
    {
        tsvtVALUE,
        tsvtCOMPARE_VALUE
        ;
        public TTimingSetValueType next() { return TTimingSetValueType.values()[ordinal()+1]; }
        public TTimingSetValueType prev() { return TTimingSetValueType.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    // -------------------------------------------------------------------------------
    enum TDecode
    {
        decodeNOTH,
        decodeONE,
        decodeLIMITS,
        decodeLIST;
        public TDecode next() { return TDecode.values()[ordinal()+1]; }
        public TDecode prev() { return TDecode.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    // -------------------------------------------------------------------------------
    public enum TGetExtCompPrescReturn
    {
        getPRESC_NAME,
        getEXISTS,
        getADJUSTED_NAME,
        getADJUSTED_VALUE;
        public TGetExtCompPrescReturn next() { return TGetExtCompPrescReturn.values()[ordinal()+1]; }
        public TGetExtCompPrescReturn prev() { return TGetExtCompPrescReturn.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    /**
     * Indexed by Cmpnts.TRuntimeSetting ordinals like RUNTIME_SETTING_2_STR, so that enum must
     * keep its ordinals within 0 to 2.
     */
    static StringBuffer[] TMNG_ITEM_HINT_RTS_2_STR             = new StringBuffer[3 /* set upper bound 2*/ ];

    // -------------------------------------------------------------------------------
    static boolean Tmg_Items_loaded = false;
    
    /**
     * Acts as the one-time initializer for this unit rather than a program entry point. Arguments
     * are only passed on to the other units.
     */
    public static void main( String[] _args )
    {
        // The flag is set before any other unit's main is called. A chain of calls that comes back
        // here therefore returns at once instead of recursing, but it then sees the tables below
        // still empty.
        if( Tmg_Items_loaded ) return;
        Tmg_Items_loaded = true;
        // The fills below call setLength on every slot, so InitArray must leave no slot null
        // before that.
        SYSTEM.InitArray( RUNTIME_SETTING_2_STR );
        SYSTEM.InitArray( PRESC_TYPE_2_IDSTR );
        SYSTEM.InitArray( RUNTIME_TIMING_AUTOTEST_2_IDSTR );
        SYSTEM.InitArray( AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR );
        SYSTEM.InitArray( AUTOTEST_MODE_PRESCALERS_2_IDSTR );
        SYSTEM.InitArray( TMG_TYPE_2_IDSTR );
        SYSTEM.InitArray( TMG_INFO_2_IDSTR );
        SYSTEM.InitArray( PPT2String );
        SYSTEM.InitArray( TMNG_ITEM_HINT_RTS_2_STR );
        // Each dependent unit is initialized before the tables here are filled. A second call from
        // any of them is stopped by their own flags or by the one above.
        SYSTEM.main( _args );
        Classes.main( _args );
        Utils.main( _args );
        Utils_StorageTxt.main( _args );
        Utils_StorageXML.main( _args );
        Utils_Console.main( _args );
        Hw_Items.main( _args );
        Insp.main( _args );
        InspItms.main( _args );
        CpuComponents.main( _args );
        Devices.main( _args );
        Cmpnts.main( _args );
        Timing.main( _args );
        PEtypes.main( _args );
        Utils_System.main( _args );
        DelphiSystem.main( _args );
        ComponentItems.main( _args );
        Config.main( _args );
        DevsProc.main( _args );
        ErrorAdapter.main( _args );
        Macros.main( _args );
        Messgs.main( _args );
        ModelBnd.main( _args );
        PEstatus.main( _args );
        SysUtils.main( _args );
        Utils_StrList.main( _args );
        Utils_Text.main( _args );
        Utils_XML_Cnv.main( _args );
        MRS08.main( _args );
        CpuCnct.main( _args );
        Project.main( _args );
        Cnfgrtns.main( _args );
        CpuItems.main( _args );
        ModelCPU.main( _args );
        Beans.main( _args );
        Names.main( _args );
        Utils_Convert.main( _args );
        HwEx_Items.main( _args );
        // Index 0 to 2 by TRuntimeSetting ordinal into a 3-slot array. Clearing before appending
        // leaves each slot with exactly one string.
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsNONE.ordinal() ].setLength(0);
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsNONE.ordinal() ].append("none" );
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsLIMITS.ordinal() ].setLength(0);
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsLIMITS.ordinal() ].append("interval" );
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsLIST.ordinal() ].setLength(0);
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsLIST.ordinal() ].append("list" );
        // Each prescaler type gets its id string; all 8 slots are filled, matching the array
        // length.
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_IN_TMGEDITOR.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_IN_TMGEDITOR.ordinal() ].append("main-in-tmgeditor" );
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN.ordinal() ].append("main" );
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_NOINTERN.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_NOINTERN.ordinal() ].append("main-nointern" );
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_NOVALUES.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_NOVALUES.ordinal() ].append("main-novalues" );
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_CASCADE.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_CASCADE.ordinal() ].append("main-cascade" );
        PRESC_TYPE_2_IDSTR[TPrscType.prescINTERN_PRESC.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescINTERN_PRESC.ordinal() ].append("intern-presc" );
        PRESC_TYPE_2_IDSTR[TPrscType.prescINTERN_COMPARE.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescINTERN_COMPARE.ordinal() ].append("intern-compare" );
        PRESC_TYPE_2_IDSTR[TPrscType.prescCOMMON_IN_CPU.ordinal() ].setLength(0);
        PRESC_TYPE_2_IDSTR[TPrscType.prescCOMMON_IN_CPU.ordinal() ].append("common" );
        // The four autotest runtime settings fill all 4 slots in ordinal order.
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaALL.ordinal() ].setLength(0);
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaALL.ordinal() ].append("ALL" );
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaNONE.ordinal() ].setLength(0);
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaNONE.ordinal() ].append("NONE" );
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaLIST.ordinal() ].setLength(0);
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaLIST.ordinal() ].append("LIST" );
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaLIMITS.ordinal() ].setLength(0);
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaLIMITS.ordinal() ].append("LIMITS" );
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsAUTO.ordinal() ].setLength(0);
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsAUTO.ordinal() ].append("AUTO" );
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsTEST_ALL.ordinal() ].setLength(0);
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsTEST_ALL.ordinal() ].append("TEST_ALL" );
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsCOMBINATIONS.ordinal() ].setLength(0);
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsCOMBINATIONS.ordinal() ].append("COMBINATIONS" );
        AUTOTEST_MODE_PRESCALERS_2_IDSTR[TAutotestModePrescalers.ampAUTO.ordinal() ].setLength(0);
        AUTOTEST_MODE_PRESCALERS_2_IDSTR[TAutotestModePrescalers.ampAUTO.ordinal() ].append("AUTO" );
        AUTOTEST_MODE_PRESCALERS_2_IDSTR[TAutotestModePrescalers.ampTEST_ALL.ordinal() ].setLength(0);
        AUTOTEST_MODE_PRESCALERS_2_IDSTR[TAutotestModePrescalers.ampTEST_ALL.ordinal() ].append("TEST_ALL" );
        // A 32-byte array gives 256 bits, one for each 8-bit character code. The codes 32, 93, 58,
        // 61 and 9 are the ASCII codes of the listed characters, each passed in turn to Set1. The
        // set is built in a new array and copied in, so the static array keeps its identity and
        // only its contents change.
        System.arraycopy(                                          
                              SYSTEM.Set1(
                              SYSTEM.Set1(
                              SYSTEM.Set1(
                              SYSTEM.Set1(
                              SYSTEM.Set1(
                              new byte[32 /* set upper bound 31*/ ],
                              32 ),  // space
                              93 ),  // ]
                              58 ),  // :
                              61 ),  // =
                              9  )  // tab
                              ,0,CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB,0,32);
        // Fills all 23 slots of TMG_TYPE_2_IDSTR, one per timing type. A type left out here would
        // keep an empty id string.
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgBAUD.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgBAUD.ordinal() ].append("baud" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgBAUD_LIST.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgBAUD_LIST.ordinal() ].append("baud_list" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK.ordinal() ].append("tmrcntr_inp_clk" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST.ordinal() ].append("tmrcntr_inp_clk_list" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCAPTURE.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCAPTURE.ordinal() ].append("capture" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD.ordinal() ].append("period" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD_LIST.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD_LIST.ordinal() ].append("period_list" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD_LIST_incl0.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD_LIST_incl0.ordinal() ].append("period_list_0" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCOMPACT_PERIOD.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCOMPACT_PERIOD.ordinal() ].append("compact" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCONVERSION_TIME.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCONVERSION_TIME.ordinal() ].append("convtime" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL.ordinal() ].append("universal" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_incl0.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_incl0.ordinal() ].append("universal_0" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_LIST.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_LIST.ordinal() ].append("universal_list" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0.ordinal() ].append("universal_list_0" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK.ordinal() ].append("tmrcntr_ext_clk" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCOMPARE_VALUE.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCOMPARE_VALUE.ordinal() ].append("compval" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT.ordinal() ].append("compval_nohilimit" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_COMPACT.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_COMPACT.ordinal() ].append("compval_compact" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT.ordinal() ].append("compval_full_compact" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT.ordinal() ].append("compval_incl0_compact" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT.ordinal() ].append("compval_nohilimit_compact" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_incl0.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_incl0.ordinal() ].append("compval_0" );
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_full.ordinal() ].setLength(0);
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_full.ordinal() ].append("compval_full" );
        // Fills all 5 slots of TMG_INFO_2_IDSTR.
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiDEFAULT.ordinal() ].setLength(0);
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiDEFAULT.ordinal() ].append("default" );
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiPWM_PPG.ordinal() ].setLength(0);
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiPWM_PPG.ordinal() ].append("PWM" );
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiWATCHDOG.ordinal() ].setLength(0);
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiWATCHDOG.ordinal() ].append("watchdog" );
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiAD.ordinal() ].setLength(0);
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiAD.ordinal() ].append("AD" );
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiCAN.ordinal() ].setLength(0);
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiCAN.ordinal() ].append("CAN" );
        PPT2String[TPrscPrphType.pptAD.ordinal() ].setLength(0);
        PPT2String[TPrscPrphType.pptAD.ordinal() ].append("AD" );
        // The pptAD row receives a set holding the single code 26, copied into the existing
        // 32-byte row.
        System.arraycopy(
                              SYSTEM.Set1(
                              new byte[32 /* set upper bound 31*/ ],
                              26 )
                              ,0,PRSC_PRPH_ITEM_PPT_2_ACCESS[TPrscPrphType.pptAD.ordinal() ],0,32);
        // Hint texts for the same three runtime settings whose short names fill
        // RUNTIME_SETTING_2_STR above.
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsNONE.ordinal() ].setLength(0);
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsNONE.ordinal() ].append("fixed value" );
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsLIMITS.ordinal() ].setLength(0);
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsLIMITS.ordinal() ].append("from time interval" );
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsLIST.ordinal() ].setLength(0);
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsLIST.ordinal() ].append("from list of values" );
        // Registration comes after every table is filled. Each short name must match the simple
        // name of the class in this package that it is paired with.
        ClassRegistration.registerClass( "TPrscItem",            "com.lorridor.core.inspector.items.TPrscItem" );
        ClassRegistration.registerClass( "TPrscPrphItem",        "com.lorridor.core.inspector.items.TPrscPrphItem" );
        ClassRegistration.registerClass( "TTmngItem",            "com.lorridor.core.inspector.items.TTmngItem" );
    } // main
     
} // class Tmg_Items
