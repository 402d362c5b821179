/*
 * Holds the shared enums, constants and lookup tables for timing and prescaler inspector items,
 * plus a one-time initializer that fills them. The string tables are static arrays indexed by enum
 * ordinals, and every slot stays null until initializeModule has run, so callers must run it
 * before reading any table. initializeModule first brings up each dependent unit and then fills
 * the tables in turn: runtime settings, prescaler types, autotest modes, the separator set, timing
 * types and infos, the peripheral access set and the hint texts. Its last step registers three
 * item class names. A static flag makes any later call return at once.
 */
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
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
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

import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

/**
 * Static holder only: it has no instance fields or constructors, and all of its state is the
 * static tables filled by initializeModule.
 */
public class Tmg_Items
{
    // --------------------------------------------------------------------------
    public enum TTmngStts
    {
        /**
         * Declaration order matters because the comparison helpers below use ordinals, running
         * from tsDSBLD (0) up to tsADJUSTED (6).
         */
        tsDSBLD,        // disabled
        tsERR,          // error inside timing item
        tsCHCK,         // check values
        tsSET,          // values are set
        tsTMG_ERR,      // error inside timing value
        tsGET,          // values get
        tsADJUSTED;     // values get, adjusted by the tool
        /**
         * Returns the constant one position later by indexing values(); on tsADJUSTED the index is
         * 7, which is past the end and throws ArrayIndexOutOfBoundsException.
         */
        public TTmngStts next() { return TTmngStts.values()[ordinal()+1]; }
        /**
         * Mirror of next(); on tsDSBLD the index is -1 and the call throws
         * ArrayIndexOutOfBoundsException.
         */
        public TTmngStts prev() { return TTmngStts.values()[ordinal()-1]; }
        /**
         * Compares raw ordinals and accepts any Enum, so an argument of another enum type is
         * compared by position alone; for example tsGET (5) isGtrThan tsSET (3) gives true.
         */
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        /**
         * Inclusive form, so a constant compared with itself gives true: tsSET.isGeqThan(tsSET)
         * holds because 3 >= 3.
         */
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    // --------------------------------------------------------------------------
    public enum TPrscFlag
    {
        /**
         * The position of each flag fixes its mask below as 1 << ordinal, so reordering these
         * constants would break that match.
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
     * Derived as 1 << 1 from prsfSHOW_ALL_VALUES' ordinal; masks combine with OR, so AUTOSEL
     * together with SHOW_ALL_VALUES gives 0x0003.
     */
    public static final int prsfSHOW_ALL_VALUES_MASK         = 0x0002;
    public static final int prsfNOT_ALLOC_MASK               = 0x0004;
    public static final int prsfALLOCATED_PRESCALER_MASK     = 0x0008;
    /**
     * prsfALLOCATED_CASCADE has ordinal 4, and 1 << 4 = 16 = 0x0010; the same rule gives 0x0020
     * for prsfINSIDESET at ordinal 5.
     */
    public static final int prsfALLOCATED_CASCADE_MASK       = 0x0010;
    public static final int prsfINSIDESET_MASK               = 0x0020;

    // --------------------------------------------------------------------------
    static final String TMG_ITM_EXTERNAL_ERROR_PREFIX          = "$%^#TS2@>";
    /**
     * Fixed message text with no format placeholders, so it needs no arguments.
     */
    static final String TMGITMERR_PERIPHERAL_PROPERLY          = "Peripheral is not set properly";

    // ----------------------------------------------------------------------------------
    static String[] RUNTIME_SETTING_2_STR        = new String[3 /* set upper bound 2*/ ];
    // ----------------------------------------------------------------------------------
    static final String INTERN_PRESC_CASCADE_DIVIDER_STR       = " - ";

    /**
     * Same text as CLKSRC_PRESC_STR below; the closing ']' that pairs with the trailing "[" is one
     * of the separator characters set in initializeModule.
     */
    static final String TIMING_SET_TEXT_CLKSRC_PRESC_PREFIX    = "clksrc_presc[";   // end with "["

    /**
     * Same text as DEV_PRESC_STR below, so the two constants can be used in place of each other.
     */
    static final String TIMING_SET_TEXT_DEVICE_PRESC_PREFIX    = "dev_presc[";      // end with "["

    static final String TIMING_SETTESTVALUE_PRESC_AUTOSEL_FOR_LIST_IDSTR = "autoselect_for_list";

    // --------------------------------------------------------------------------
    public enum TPrscType
    {
        /**
         * The four prescMAIN variants without CASCADE take ordinals 0 to 3, so
         * isLeqThan(prescMAIN_NOVALUES) is true for exactly those four.
         */
        prescMAIN_IN_TMGEDITOR,
        prescMAIN,
        prescMAIN_NOINTERN,
        prescMAIN_NOVALUES,

        prescMAIN_CASCADE,
        prescINTERN_PRESC,
        prescINTERN_COMPARE,
        prescCOMMON_IN_CPU
        ;
        /**
         * Calling next() on prescCOMMON_IN_CPU, the last constant, throws
         * ArrayIndexOutOfBoundsException, and prev() on prescMAIN_IN_TMGEDITOR does the same.
         */
        public TPrscType next() { return TPrscType.values()[ordinal()+1]; }
        public TPrscType prev() { return TPrscType.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }

    /**
     * Size comes from the last constant's ordinal: 7 + 1 = 8. A constant added after
     * prescCOMMON_IN_CPU would have no slot unless this expression changes too.
     */
    static String[] PRESC_TYPE_2_IDSTR = new String[TPrscType.prescCOMMON_IN_CPU.ordinal()      +1 /* set upper bound 7*/ ];

    // -------------------------------------------------------------------------------
    static final String PRESC_VALUE_SPEC_REG_NAME              = "PrescValue"; // special register's name

    // -------------------------------------------------------------------------------
    public enum TAutotestRuntimeSetting
    {
        /**
         * Ordinals run from 0 to 3 in this order, and they index RUNTIME_TIMING_AUTOTEST_2_IDSTR.
         */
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
    static String[] RUNTIME_TIMING_AUTOTEST_2_IDSTR      = new String[TAutotestRuntimeSetting.rtaLIMITS.ordinal()      +1 /* set upper bound 3*/ ];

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
     * Sized from amcsCOMBINATIONS' ordinal, giving 2 + 1 = 3 slots, one for each clock-source
     * mode.
     */
    static String[] AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR  = new String[TAutotestModeClockSources.amcsCOMBINATIONS.ordinal()   +1 /* set upper bound 2*/ ];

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
     * Sized from ampTEST_ALL's ordinal, giving 1 + 1 = 2 slots.
     */
    static String[] AUTOTEST_MODE_PRESCALERS_2_IDSTR     = new String[TAutotestModePrescalers.ampTEST_ALL.ordinal()        +1 /* set upper bound 1*/ ];

    // -------------------------------------------------------------------------------
    static final int vtNONE                         = 128;
    /**
     * Has the same value as vtNONE, 128, so the two codes cannot be told apart by value.
     */
    static final int vtINIT_VALUE                   = 128;
    static final int vtPRECISION                    = 129;
    static final int vtLOW_LIMIT                    = 130;
    static final int vtHIGH_LIMIT                   = 131;
    static final int vtDEV_PRESC                    = 132;
    static final int vtCLKSRC_PRESC                 = 133;
    static final int vtEXTCOMP_PRESC                = 134;
    /**
     * The next code, vtRTS, is 143, so no constant here uses the values 136 to 142.
     */
    static final int vtMIN_TICKS                    = 135;
    static final int vtRTS                          = 143;
    /**
     * At 0, vtMODE lies outside the 128 to 143 range that the other codes use.
     */
    static final int vtMODE                         = 0;

    /**
     * Most keywords come in a long form (STR1) and a short form (STR2), and the long forms may
     * contain spaces, as "init value" does.
     */
    static final String INITVALUE_STR1 = "init value";
    static final String INITVALUE_STR2 = "init";
    static final String PRECISION_STR1 = "precision";
    static final String PRECISION_STR2 = "prec";
    static final String LOWLIMIT_STR1 = "low limit";
    static final String LOWLIMIT_STR2 = "low";
    static final String HIGHLIMIT_STR1 = "high limit";
    static final String HIGHLIMIT_STR2 = "high";
    /**
     * The short form "RTS" is upper case while its long form "run" is lower case, so exact-case
     * comparison treats them as different text.
     */
    static final String RUNTIMESET_STR1 = "run";
    static final String RUNTIMESET_STR2 = "RTS";
    /**
     * toString() on a String returns that same string, so the value is plainly "dev_presc[".
     */
    static final String DEV_PRESC_STR                   = "dev_presc[".toString();
    static final String CLKSRC_PRESC_STR                = "clksrc_presc[".toString();
    /**
     * Ends in "[" like the two prescaler keywords above, but unlike them it has no TIMING_SET_TEXT
     * prefix twin among these constants.
     */
    static final String EXTCOMP_PRESC_STR               = "extcomp_presc[";
    static final String MODE_STR = "mode";
    static final String MIN_TICKS_STR = "min_ticks";

    // --------------------------------------------------------------------------
    // set of separator characters: space, ']', ':', '=', tab
    static byte[] CHARS_SPACE_RSQBRACKET_COLON_EQ_TAB = new byte[ 32 /* set upper bound 31*/ ];

    // --------------------------------------------------------------------------
    static String[] TMG_TYPE_2_IDSTR         = new String[23 /* set upper bound to 22*/ ];
    /**
     * Indexed by Cmpnts.TTimingInfo ordinals; initializeModule writes five entries into these five
     * slots.
     */
    static String[] TMG_INFO_2_IDSTR         = new String[5 /* set upper bound to 4*/ ];

    // --------------------------------------------------------------------------
    public enum TPrscPrphType
    {
        /**
         * With a single constant, next() always throws (index 1) and prev() always throws (index
         * -1).
         */
        pptAD;
        public TPrscPrphType next() { return TPrscPrphType.values()[ordinal()+1]; }
        public TPrscPrphType prev() { return TPrscPrphType.values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { if (ordinal() <  x.ordinal()) return true; else return false; }
        public boolean isLeqThan(Enum<?> x) { if (ordinal() <= x.ordinal()) return true; else return false; }
        public boolean isGtrThan(Enum<?> x) { if (ordinal() >  x.ordinal()) return true; else return false; }
        public boolean isGeqThan(Enum<?> x) { if (ordinal() >= x.ordinal()) return true; else return false; }
    }
    /**
     * Sized 0 + 1 = 1 from pptAD, holding one name per peripheral type.
     */
    static String[] PPT2String               = new String[TPrscPrphType.pptAD.ordinal()                   +1 /* set upper bound 0*/ ];
    /**
     * Java cannot create a generic array, so this uses a raw Set array; each row is null until
     * initializeModule stores an EnumSet in it.
     */
    static Set<TCPUDevices>[] PRSC_PRPH_ITEM_PPT_2_ACCESS       = new Set[TPrscPrphType.pptAD.ordinal() +1 /* set upper bound 0*/ ];

    // -------------------------------------------------------------------------------
    public enum TTimingSetValueType
    {
        /**
         * Ordinals are 0 and 1; comparisons through the helpers depend on this order.
         */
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
        /**
         * Unlike the other enums here, this one has package visibility, so only classes in this
         * package can use it.
         */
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
        /**
         * Ordinals run from 0 to 3 in this order, which the ordinal-based helpers rely on.
         */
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
     * Holds display hints in parallel with RUNTIME_SETTING_2_STR: the same TRuntimeSetting ordinal
     * picks the keyword there and the hint here.
     */
    static String[] TMNG_ITEM_HINT_RTS_2_STR             = new String[3 /* set upper bound 2*/ ];

    // -------------------------------------------------------------------------------
    static boolean Tmg_Items_loaded = false;
    
    /**
     * Kept only as an entry point; it ignores its arguments and does nothing more than
     * initializeModule.
     */
    @Deprecated
    public static void main(String[] _args) {
        initializeModule();
    }

    /**
     * Idempotent setup that callers must invoke before reading any table or looking up the
     * registered item classes.
     */
    public static void initializeModule() {
        // Once the flag is set, every later call returns here and leaves the tables as they are,
        // so they are never refilled or reset.
        if( Tmg_Items_loaded ) return;
        // The check and the set have no lock around them, so once-only behaviour holds only when
        // calls come from one thread.
        Tmg_Items_loaded = true;
        // The fills below call setLength on every slot, so InitArray must leave no slot null
        // before that.
        // Each dependent unit is initialized before the tables here are filled. A second call from
        // any of them is stopped by their own flags or by the one above.
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils.initializeModule();
        Utils_StorageTxt.initializeModule();
        Utils_StorageXML.initializeModule();
        Utils_Console.initializeModule();
        Hw_Items.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
        CpuComponents.initializeModule();
        Devices.initializeModule();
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
        ModelBnd.initializeModule();
        PEstatus.initializeModule();
        SysUtils.initializeModule();
        Utils_StrList.initializeModule();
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
        Utils_Convert.initializeModule();
        // This is the last dependent call. Every table below is filled only after it returns, so a
        // nested call made during these calls returns early and finds the tables still null.
        HwEx_Items.initializeModule();
        // Three entries go into a three-slot array by TRuntimeSetting ordinal, so those ordinals
        // must stay within 0 to 2.
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsNONE.ordinal() ] = "none";
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsLIMITS.ordinal() ] = "interval";
        RUNTIME_SETTING_2_STR[Cmpnts.TRuntimeSetting.rtsLIST.ordinal() ] = "list";
        // The eight assignments cover all eight TPrscType constants, so no slot of
        // PRESC_TYPE_2_IDSTR stays null.
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_IN_TMGEDITOR.ordinal() ] = "main-in-tmgeditor";
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN.ordinal() ] = "main";
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_NOINTERN.ordinal() ] = "main-nointern";
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_NOVALUES.ordinal() ] = "main-novalues";
        PRESC_TYPE_2_IDSTR[TPrscType.prescMAIN_CASCADE.ordinal() ] = "main-cascade";
        PRESC_TYPE_2_IDSTR[TPrscType.prescINTERN_PRESC.ordinal() ] = "intern-presc";
        PRESC_TYPE_2_IDSTR[TPrscType.prescINTERN_COMPARE.ordinal() ] = "intern-compare";
        PRESC_TYPE_2_IDSTR[TPrscType.prescCOMMON_IN_CPU.ordinal() ] = "common";
        // Four ids for the four TAutotestRuntimeSetting constants fill every slot; the ids are
        // upper case, unlike the lower-case prescaler ids above.
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaALL.ordinal() ] = "ALL";
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaNONE.ordinal() ] = "NONE";
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaLIST.ordinal() ] = "LIST";
        RUNTIME_TIMING_AUTOTEST_2_IDSTR[TAutotestRuntimeSetting.rtaLIMITS.ordinal() ] = "LIMITS";
        // Fills all three slots by ordinal.
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsAUTO.ordinal() ] = "AUTO";
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsTEST_ALL.ordinal() ] = "TEST_ALL";
        AUTOTEST_MODE_CLOCK_SOURCES_2_IDSTR[TAutotestModeClockSources.amcsCOMBINATIONS.ordinal() ] = "COMBINATIONS";
        // "AUTO" and "TEST_ALL" also appear in the clock-source table, so an id string alone does
        // not tell the two tables apart; the caller must know which one it reads.
        AUTOTEST_MODE_PRESCALERS_2_IDSTR[TAutotestModePrescalers.ampAUTO.ordinal() ] = "AUTO";
        AUTOTEST_MODE_PRESCALERS_2_IDSTR[TAutotestModePrescalers.ampTEST_ALL.ordinal() ] = "TEST_ALL";
        // The nested Set1 calls run innermost first on a fresh 32-byte buffer (256 bits, one per
        // 8-bit code), adding codes 32, 93, 58, 61 and 9. Copying all 32 bytes then replaces the
        // whole contents of the target.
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
        // There are 23 assignments for the 23 slots. Each index is a Cmpnts.TTimingType ordinal,
        // so those ordinals must stay within 0 to 22.
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgBAUD.ordinal() ] = "baud";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgBAUD_LIST.ordinal() ] = "baud_list";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK.ordinal() ] = "tmrcntr_inp_clk";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST.ordinal() ] = "tmrcntr_inp_clk_list";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCAPTURE.ordinal() ] = "capture";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD.ordinal() ] = "period";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD_LIST.ordinal() ] = "period_list";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgPERIOD_LIST_incl0.ordinal() ] = "period_list_0";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCOMPACT_PERIOD.ordinal() ] = "compact";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCONVERSION_TIME.ordinal() ] = "convtime";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL.ordinal() ] = "universal";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_incl0.ordinal() ] = "universal_0";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_LIST.ordinal() ] = "universal_list";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0.ordinal() ] = "universal_list_0";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK.ordinal() ] = "tmrcntr_ext_clk";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCOMPARE_VALUE.ordinal() ] = "compval";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT.ordinal() ] = "compval_nohilimit";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_COMPACT.ordinal() ] = "compval_compact";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT.ordinal() ] = "compval_full_compact";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT.ordinal() ] = "compval_incl0_compact";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT.ordinal() ] = "compval_nohilimit_compact";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_incl0.ordinal() ] = "compval_0";
        TMG_TYPE_2_IDSTR[Cmpnts.TTimingType.tmgCMPVAL_full.ordinal() ] = "compval_full";
        // The ids mix lower case ("default") with upper case ("PWM", "AD", "CAN"), so lookups must
        // match the exact case.
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiDEFAULT.ordinal() ] = "default";
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiPWM_PPG.ordinal() ] = "PWM";
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiWATCHDOG.ordinal() ] = "watchdog";
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiAD.ordinal() ] = "AD";
        TMG_INFO_2_IDSTR[Cmpnts.TTimingInfo.tmgiCAN.ordinal() ] = "CAN";
        // Uses the same text as the tmgiAD entry in TMG_INFO_2_IDSTR.
        PPT2String[TPrscPrphType.pptAD.ordinal() ] = "AD";
        // The pptAD row holds the single device d_ADconverterPrescaler (code 26).
        PRSC_PRPH_ITEM_PPT_2_ACCESS[TPrscPrphType.pptAD.ordinal() ] = EnumSet.of(TCPUDevices.d_ADconverterPrescaler);
        // Hint texts use the same three TRuntimeSetting indices as RUNTIME_SETTING_2_STR, so the
        // two tables stay aligned slot by slot.
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsNONE.ordinal() ] = "fixed value";
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsLIMITS.ordinal() ] = "from time interval";
        TMNG_ITEM_HINT_RTS_2_STR[Cmpnts.TRuntimeSetting.rtsLIST.ordinal() ] = "from list of values";
        // Pairs each short class name with its fully qualified name through ClassRegistration; the
        // two strings must match the real package and class names exactly.
        ClassRegistration.registerClass( "TPrscItem",            "com.lorridor.core.inspector.items.TPrscItem" );
        ClassRegistration.registerClass( "TPrscPrphItem",        "com.lorridor.core.inspector.items.TPrscPrphItem" );
        // Registration comes after all tables are filled, so by the time these names are
        // registered every table above has its entries.
        ClassRegistration.registerClass( "TTmngItem",            "com.lorridor.core.inspector.items.TTmngItem" );
    } // main
     
} // class Tmg_Items
