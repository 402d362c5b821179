/*
 * Shared support code for the property-inspector items. It defines small enums that have
 * ordinal-based navigation and comparison helpers, plus integer, mask and text constants, and
 * static lookup tables that map enum ordinals or 0/1 booleans to identifier strings, prefixes or
 * image indexes. It also formats integers as binary, octal, decimal or hexadecimal text for long
 * and BigInteger values, and parses prefixed number text back into numbers. It checks identifier
 * syntax and registers the item class names with ClassRegistration. The lookup tables stay
 * unfilled until initializeModule has run, so it must be called before any table is read.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.UtilsText;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

/**
 * All members are static. Every ..._2_... table, GROUP_NAME_PREFIX, TIME_FORMATS and
 * BASE_IMAGE_INDEX only hold their values after initializeModule has run.
 */
public class InspItms {

    /**
     * Guard for initializeModule. It is set to true at the very start of that method, so any later
     * call returns at once, including a call that reaches back here while the dependent modules
     * are being initialized.
     */
    static boolean InspItms_loaded = false;

    /**
     * Three ways a boolean can be spelled. Their identifier strings live in BOOL_DEF_SYMB_2_STRID,
     * indexed by ordinal.
     */
    public enum TBoolDefineSymbol {
        bdsYES_NO,
        bdsDEFINED_UNDEFINED,
        bdsTEXT_VALUE;

        /**
         * Returns the constant with the next ordinal. On the last constant the index runs past
         * values(), and Java throws ArrayIndexOutOfBoundsException, so compare with last() before
         * stepping.
         */
        public TBoolDefineSymbol next() {
            return values()[ordinal() + 1];
        }

        /**
         * Mirror of next(). On the first constant, ordinal()-1 is -1 and the array access throws.
         */
        public TBoolDefineSymbol prev() {
            return values()[ordinal() - 1];
        }

        /**
         * values() returns a fresh array on each call. first() and last() give the bounds to test
         * before calling prev() or next().
         */
        public static TBoolDefineSymbol first() {
            return TBoolDefineSymbol.values()[0];
        }

        public static TBoolDefineSymbol last() {
            return TBoolDefineSymbol.values()[TBoolDefineSymbol.values().length - 1];
        }

        /**
         * Only ordinals are compared, so X may be a constant of any enum type. For example,
         * bdsYES_NO (0) is less than bdsTEXT_VALUE (2). A null X throws NullPointerException.
         */
        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        /**
         * Same ordinal test with <=. A constant compared with itself gives true here but false in
         * isLssThan.
         */
        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        /**
         * Strictly greater ordinal. For example, bdsTEXT_VALUE.isGtrThan(bdsYES_NO) is true
         * because 2 > 0.
         */
        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        /**
         * Greater or equal ordinal. It is the negation of isLssThan for the same X.
         */
        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TBoolDefineSymbol

    /**
     * The comparison helpers below follow declaration order, so etaBEAN_FILE ranks lowest and
     * etaCHG_NOT_IN_PRJ highest. Identifier strings are kept in ENUM_TYPE_ASSIGNMENT_2_IDSTR.
     */
    public enum TEnumTypeAssignment { // symbol of enumeration and its assignment
        etaBEAN_FILE, // file where type is defined is inside currently opened bean file
        etaBEAN_OR_CHG, // file where type is defined is bean file currently opened or any CHG file including common internal CHG files
        etaCHG_NOT_IN_PRJ; // file where type is defined is CHG file which is not currently in the project

        /**
         * Same ordinal-based helpers as in TBoolDefineSymbol. next() on etaCHG_NOT_IN_PRJ and
         * prev() on etaBEAN_FILE throw ArrayIndexOutOfBoundsException.
         */
        public TEnumTypeAssignment next() {
            return values()[ordinal() + 1];
        }

        public TEnumTypeAssignment prev() {
            return values()[ordinal() - 1];
        }

        public static TEnumTypeAssignment first() {
            return TEnumTypeAssignment.values()[0];
        }

        public static TEnumTypeAssignment last() {
            return TEnumTypeAssignment.values()[TEnumTypeAssignment.values().length - 1];
        }

        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TEnumTypeAssignment

    /**
     * Expansion state of a group. expNO and expYES have ordinals 0 and 1, which BOOL_2_EXPANDED
     * and the raw-index writes at the end of initializeModule depend on. Names are in
     * EXPANDED_2_IDSTR and name prefixes in GROUP_NAME_PREFIX.
     */
    public enum TExpanded {
        expNO,
        expYES,
        expALWAYS, // group is always visually indented although it doesn't have subitems
        expNEVER;

        /**
         * Same ordinal-based helpers as in TBoolDefineSymbol. next() on expNEVER and prev() on
         * expNO throw.
         */
        public TExpanded next() {
            return values()[ordinal() + 1];
        }

        public TExpanded prev() {
            return values()[ordinal() - 1];
        }

        public static TExpanded first() {
            return TExpanded.values()[0];
        }

        public static TExpanded last() {
            return TExpanded.values()[TExpanded.values().length - 1];
        }

        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TExpanded

    /**
     * Three choices whose identifier strings in IF_DISABLED_BOOL_GROUP_2_STRID repeat the constant
     * names exactly.
     */
    public enum TIfDisabledBoolGroup {
        setNOTHING,
        setTRUE,
        setFALSE;

        /**
         * Same ordinal-based helpers as in TBoolDefineSymbol. next() on setFALSE and prev() on
         * setNOTHING throw.
         */
        public TIfDisabledBoolGroup next() {
            return values()[ordinal() + 1];
        }

        public TIfDisabledBoolGroup prev() {
            return values()[ordinal() - 1];
        }

        public static TIfDisabledBoolGroup first() {
            return TIfDisabledBoolGroup.values()[0];
        }

        public static TIfDisabledBoolGroup last() {
            return TIfDisabledBoolGroup.values()[TIfDisabledBoolGroup.values().length - 1];
        }

        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TIfDisabledBoolGroup

    /**
     * No lookup table is filled for this enum here. lchm_NONE has ordinal 0, so
     * isGtrThan(lchm_NONE) is true for both other modes.
     */
    public enum TListCheckingMode {
        // lchm_INSIDE takes the value from the list defined by property MacroExpr.
        // lchm_INSIDE_REPEAT is used by properties which are not mandatory; the list is then pure informative.
        lchm_NONE,
        lchm_INSIDE,
        lchm_INSIDE_REPEAT;

        /**
         * Same ordinal-based helpers as in TBoolDefineSymbol. next() on lchm_INSIDE_REPEAT and
         * prev() on lchm_NONE throw.
         */
        public TListCheckingMode next() {
            return values()[ordinal() + 1];
        }

        public TListCheckingMode prev() {
            return values()[ordinal() - 1];
        }

        public static TListCheckingMode first() {
            return TListCheckingMode.values()[0];
        }

        public static TListCheckingMode last() {
            return TListCheckingMode.values()[TListCheckingMode.values().length - 1];
        }

        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TListCheckingMode

    /**
     * Constant n matches the mask 1 << n declared below (ssEICON 1, ssUSED 2,
     * ssDONT_PUT_DOWN_INTERNAL_SIGNALS 4, ssALPHA 8). Reordering the constants breaks that match.
     * Identifier strings are in SORT_CRITERIA_2_STRID.
     */
    public enum TSortCriteria {
        ssEICON,
        ssUSED,
        ssDONT_PUT_DOWN_INTERNAL_SIGNALS,
        ssALPHA;

        /**
         * Same ordinal-based helpers as in TBoolDefineSymbol. next() on ssALPHA and prev() on
         * ssEICON throw.
         */
        public TSortCriteria next() {
            return values()[ordinal() + 1];
        }

        public TSortCriteria prev() {
            return values()[ordinal() - 1];
        }

        public static TSortCriteria first() {
            return TSortCriteria.values()[0];
        }

        public static TSortCriteria last() {
            return TSortCriteria.values()[TSortCriteria.values().length - 1];
        }

        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TSortCriteria

    /**
     * Identifier strings for these constants are in STR_DEFINE_2_STRID: defValue maps to
     * "nothing", the others to list identifiers.
     */
    public enum TStrDefine {
        defValue, // default value, text is 1-line. Default is empty string.
        defValueAndChars, // after choosing Edit from popup menu appears dialog, where new value might be entered; on screen is always only last line visible.
        defValueAndNums;

        /**
         * Same ordinal-based helpers as in TBoolDefineSymbol. next() on defValueAndNums and prev()
         * on defValue throw.
         */
        public TStrDefine next() {
            return values()[ordinal() + 1];
        }

        public TStrDefine prev() {
            return values()[ordinal() - 1];
        }

        public static TStrDefine first() {
            return TStrDefine.values()[0];
        }

        public static TStrDefine last() {
            return TStrDefine.values()[TStrDefine.values().length - 1];
        }

        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TStrDefine

    /**
     * Seven time formats. TIME_FORMATS holds their identifier strings by ordinal, so a new
     * constant needs a matching assignment in initializeModule.
     */
    public enum TTimeFormat {
        BY_COMPUTER_LONG,
        BY_COMPUTER_SHORT,
        HH_MM,
        HH_MM_SS,
        HH_MM_SS_100,
        T12_MM,
        T12_MM_SS;

        /**
         * Same ordinal-based helpers as in TBoolDefineSymbol. next() on T12_MM_SS and prev() on
         * BY_COMPUTER_LONG throw.
         */
        public TTimeFormat next() {
            return values()[ordinal() + 1];
        }

        public TTimeFormat prev() {
            return values()[ordinal() - 1];
        }

        public static TTimeFormat first() {
            return TTimeFormat.values()[0];
        }

        public static TTimeFormat last() {
            return TTimeFormat.values()[TTimeFormat.values().length - 1];
        }

        public boolean isLssThan(Enum<?> X) {
            // function isLssThan()
            if (ordinal() < X.ordinal())
                return(true);
            return(false);
            }

        public boolean isLeqThan(Enum<?> X) {
            // function isLeqThan()
            if (ordinal() <= X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGtrThan(Enum<?> X) {
            // function isGtrThan()
            if (ordinal() > X.ordinal())
                return(true);
            return(false);
            }

        public boolean isGeqThan(Enum<?> X) {
            // function isGeqThan()
            if (ordinal() >= X.ordinal())
                return(true);
            return(false);
            }

    } // TTimeFormat

    /**
     * Two index result codes: 0 for success and 1 for error.
     */
    public static final int iindexOK=0;
    public static final int iindexERROR=1;
    /**
     * Each mask equals 1 shifted left by the ordinal of the matching TSortCriteria constant, so
     * several criteria can be OR-ed into one int. For example, ssUSED and ssALPHA together give 2
     * | 8 = 10.
     */
    public final static int ssEICON_MASK = 1;
    public final static int ssUSED_MASK = 2;
    public final static int ssDONT_PUT_DOWN_INTERNAL_SIGNALS_MASK = 4;
    public final static int ssALPHA_MASK = 8;
    /**
     * Index 0 stands for false and 1 for true. They map to expNO and expYES once initializeModule
     * has run.
     */
    public static TExpanded[] BOOL_2_EXPANDED= new TExpanded[2];
    /**
     * Sized by the TIntgBase constants. initializeModule stores 2, 3, 4 and 5 for radix2, radix8,
     * radix10 and radix16, and slots for any other constant keep the default 0.
     */
    public static int[] BASE_IMAGE_INDEX = new int[Types.TIntgBase.values().length];
    /**
     * Each table below is sized by its enum's constant count and indexed by ordinal. A slot with
     * no assignment in initializeModule keeps whatever SYSTEM.InitArray put there.
     */
    public static String[] BOOL_DEF_SYMB_2_STRID = new String[TBoolDefineSymbol.values().length];
    public static String[] TIME_FORMATS = new String[TTimeFormat.values().length];
    public static String[] EXPANDED_2_IDSTR = new String[TExpanded.values().length];
    public static String[] SORT_CRITERIA_2_STRID = new String[TSortCriteria.values().length];
    public final static String cstrVALUE = "Value";
    public final static String cstrDefaultValue = "DefaultValue";
    public final static String cstrCanDelete = "CanDelete";
    /**
     * These codes index INDEX_ERROR_TYPE_2_IDSTR: 1 is "ERROR", 2 is "WARNING", 3 is
     * "LIGHT_ERROR", and index 0 is "NONE".
     */
    static final int INDEX_ERROR = 1;
    static final int INDEX_WARNING = 2;
    static final int LIGHT_INDEX_ERROR = 3;
    /**
     * Indexed by TExpanded ordinal: "+" for expNO, "-" for expYES, and empty for expALWAYS and
     * expNEVER.
     */
    static String[] GROUP_NAME_PREFIX = new String[TExpanded.values().length];
    static final int GrupItemsDepth = 1;
    /**
     * Indexed by TIntgBase ordinal, giving "BIN", "OCT", "DEC" and "HEX" for the four radixes set
     * in initializeModule.
     */
    @Deprecated
    static String[] BASE_2_IDSTR = new String[Types.TIntgBase.values().length];
    static final String cstrENUM_SYMB_VALUE = "EnumSymbVal";
    static final String cstrINDEX = "Index";
    static final String cstrDefaultIndex = "DefaultIndex";
    static final String cstrMinValue = "MinValue";
    static final String cstrMaxValue = "MaxValue";
    static final String cstrMinLength = "MinLength";
    static final String cstrMaxLength = "MaxLength";
    static final String cstrPopup = "Popup";
    static final String cstrTextValueIndex = "TextValueIndex";
    static final String cstrRuntimeProperty = "RuntimeProperty";
    public static final String CUR_VALUE_DESCR_STR = "Description for the current value";
    public static final String AUTOMATIC_VALUE_TOOLTIP_DESCR_STR = "The value represents \"no user requirement\". "
            + "In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
    public static final String UI_AUTOMATIC_VALUE_SELECTED_TOOLTIP_DESCR_STR = "Automatic enabled - there is no user requirement for configuration. The value "
            + "was selected automatically based on register configuration specified by other properties or based on after reset value.";
    public static final String UI_AUTOMATIC_VALUE_SUPPORTED_TOOLTIP_DESCR_STR =
            "The property supports automatic configuration, and currently it is disabled. Enter empty value or use popup menu to enable this feature."; 
    public static final String UI_AUTOMATIC_VALUE_SUPPORTED_FOR_READONLY_TOOLTIP_DESCR_STR =
            "The property supports automatic configuration, and currently it is disabled."; 
    /**
     * Index 0 is false ('N') and index 1 is true ('Y').
     */
    @Deprecated
    static char[] BOOL_2_YN = new char[2];
    /**
     * Four slots, one per index code 0 to 3. The codes themselves are INDEX_ERROR, INDEX_WARNING
     * and LIGHT_INDEX_ERROR above, plus 0.
     */
    static String[] INDEX_ERROR_TYPE_2_IDSTR = new String[4];
    static String[] ENUM_TYPE_ASSIGNMENT_2_IDSTR = new String[TEnumTypeAssignment.values().length];
    static String[] STR_DEFINE_2_STRID = new String[TStrDefine.values().length];
    /**
     * Indexed by a 0/1 boolean. initializeModule stores 10 for index 0 and 0 for index 1.
     */
    static short[] BOOLITEM_POPUP_2_ICON = new short[2];
    /**
     * Index 0 gives "FALSE" and index 1 gives "TRUE".
     */
    static String[] BOOLGROUP_BOOL_TO_DEFAULT_TEXT = new String[2];
    static String[] IF_DISABLED_BOOL_GROUP_2_STRID = new String[TIfDisabledBoolGroup.values().length];

    /**
     * Formats Value in the given radix. MinValue and MaxValue only set the minimum digit count for
     * binary and hexadecimal, and only when MaxValue >= MinValue. Decimal and octal ignore them.
     * Any radix outside the four cases throws an ExceptionDelphi.
     */
    public static String intgValueToText(long Value, long MinValue, long MaxValue, Types.TIntgBase Radix) {
        // function intgValueToText()

        StringBuilder tmpStr_2 = new StringBuilder();
        StringBuilder Result = new StringBuilder();
        long Mask=0;
        long Val=0;
        long Max=0;
        long MinMask=0;
        long HighestBitMask=0;
        long tmpValueMask=0;
        long tmpMinMask=0;
        int NumHexDigits=0;

        // The literal 0x80000000 is the int -2147483648 and is sign-extended when widened to long.
        // Shifting it left by 32 leaves only bit 63 set, which is Long.MIN_VALUE.
        HighestBitMask = 0x80000000;
        HighestBitMask = HighestBitMask << 32;
        switch (Radix) {
            case radix2 : // Binary
                // Scanning starts at bit 62 because a Value made non-negative above has bit 63
                // clear.
                Mask=0x40000000; // bit 62 after the shift
                Mask = Mask << 32;
                // The sign is written as a leading '-' and the magnitude is printed, so -5 in a
                // 0..255 range becomes "-00000101".
                if (Value < 0) {
                    Result.setLength(0);
                    Result.append('-');
                    Value = -Value;
                } else
                    Result.setLength(0);
                // Without a usable range, MinMask of 128 (bit 7) forces at least eight binary
                // digits.
                MinMask = 128;
                // MinMask is grown to the highest bit needed for the larger absolute bound. For a
                // range of 0..255: 1, 2, 4 … 128, where (128-1)*2+1 = 255 is no longer below 255,
                // so the loop stops at 128. For 0..5 it stops at 4, because 7 is not below 5.
                if (MaxValue >= MinValue) {
                    Max = Utils_Convert.maxI64(Math.abs(MinValue), Math.abs(MaxValue));
                    MinMask=1;
                    tmpMinMask = MinMask & HighestBitMask;
                    // (MinMask-1)*2+1 is the largest number that fits in the bits up to and
                    // including MinMask. The check on bit 63 stops the doubling before the mask
                    // leaves the long.
                    while ((tmpMinMask == 0) && ((MinMask - 1) * 2l + 1 < Max)) {
                        MinMask <<= 1;
                        tmpMinMask = MinMask & HighestBitMask;
                    }
                }
                // Leading zero bits above MinMask are skipped. The scan stops at the first set bit
                // of Value or at MinMask, whichever is reached first.
                tmpValueMask = Value & Mask;
                while ((tmpValueMask == 0) && (Mask > MinMask)) {
                    Mask = Mask / 2;
                    tmpValueMask = Value & Mask;
                }
                // One digit is emitted per bit from Mask down to bit 0. For Value 5 in range
                // 0..255, Mask stops at 128 and the output is "00000101". In range 0..5 it stops
                // at 4 and the output is "101".
                do {
                    tmpValueMask = Value & Mask;
                    if (tmpValueMask != 0)
                        Result.append('1');
                    else
                        Result.append('0');
                    Mask = Mask / 2;
                } while (Mask != 0);
                break;
            // Octal works on the magnitude, and the sign is added after the digits are built.
            case radix8 :
                if (Value < 0)
                    Val = -Value;
                else
                    Val = Value;
                Result.setLength(0);
                // The do-while emits at least one digit, so a Value of 0 gives "0". Each new digit
                // is put in front of the earlier ones; for example, 10 gives "2" and then "12".
                do {
                    tmpStr_2.setLength(0);
                    // Adding 0x30 turns the remainder 0..7 into the ASCII characters '0' to '7'.
                    tmpStr_2.append((char) (Val % 8 + 0x30));
                    tmpStr_2.append(Result);
                    Result.setLength(0);
                    Result.append(tmpStr_2);
                    Val = Val / 8;
                } while (Val != 0);
                // The '-' is added only after all digits exist, so it stays at the front. For
                // example, -10 gives "-12".
                if (Value < 0) {
                    {
                        String tmpStr_3 = new StringBuilder("-").append(Result).toString();
                        Result.setLength(0);
                        Result.append(tmpStr_3);
                    }
                }
                break;

            // Decimal uses Java's own rendering, which already includes a minus sign; the range is
            // not used.
            case radix10 :
                Result.setLength(0);
                Result.append(String.valueOf(Value));
                break;
            case radix16 : // Hexadecimal
                // The digit count is chosen only when MaxValue is exactly 16^n-1 or 16^n for n
                // from 2 to 8. For example, 255 or 256 gives 2 and 65535 gives 4, while any other
                // maximum such as 1000 keeps 1. The count is passed to SysUtils.intToHex.
                NumHexDigits = 1;
                if (MaxValue >= MinValue) {
                    if ((MaxValue == 255) || (MaxValue == 256))
                        NumHexDigits = 2;
                    else if ((MaxValue == 4095) || (MaxValue == 4096))
                        NumHexDigits = 3;
                    else if ((MaxValue == 65535) || (MaxValue == 65536))
                        NumHexDigits = 4;
                    else if ((MaxValue == 1048575) || (MaxValue == 1048576))
                        NumHexDigits = 5;
                    else if ((MaxValue == 16777215) || (MaxValue == 16777216))
                        NumHexDigits = 6;
                    else if ((MaxValue == 268435455) || (MaxValue == 268435456))
                        NumHexDigits = 7;
                    else if ((MaxValue == 4294967295l) || (MaxValue == 4294967296l))
                        NumHexDigits = 8;
                }
                // Long.MIN_VALUE is not negated, because in Java -Long.MIN_VALUE overflows back to
                // Long.MIN_VALUE. It is handed to intToHex unchanged and gets no '-' prefix.
                if ((Value < 0) && (Value != HighestBitMask)) {
                    Result.setLength(0);
                    Result.append('-').append(SysUtils.intToHex(-Value, NumHexDigits));
                } else {
                    Result.setLength(0);
                    Result.append(SysUtils.intToHex(Value, NumHexDigits));
                }
                break;
            default :
                throw ExceptionDelphi.Create("Unknown base");
            }

        return(Result.toString());
        }

    /**
     * BigInteger variant of the formatter. Unlike the long version, the sign is stripped once up
     * front for every radix, so hexadecimal output here also carries a leading '-'.
     */
    public static String intgValueToText(BigInteger value, BigInteger minValue, BigInteger maxValue, Types.TIntgBase radix) {
        // function intgValueToText()

        StringBuilder result = new StringBuilder();

        if (value.compareTo(BigInteger.ZERO) < 0) {
            result.append('-');
            value = value.negate();
        }
        switch (radix) {
            case radix2 : // Binary
                // Eight binary digits are the minimum when the range is unusable (maxValue <
                // minValue).
                int startBitIndex = 8;
                // bitLength of the larger absolute bound gives the digit count. For example, 255
                // gives 8, 5 gives 3 and 256 gives 9.
                if (maxValue.compareTo(minValue) >= 0) {
                    BigInteger max = minValue.abs().max(maxValue.abs());
                    startBitIndex = max.bitLength();
                }
                // The count is raised to the value's own bitLength, so a value outside the range
                // is never cut short.
                if (startBitIndex < value.bitLength()) {
                    startBitIndex = value.bitLength();
                }
                // The pre-decrement turns the count into the top bit index. A count of 3 prints
                // bits 2, 1 and 0, so 5 becomes "101".
                while (--startBitIndex >= 0) {
                    if (value.testBit(startBitIndex))
                        result.append('1');
                    else
                        result.append('0');
                }
                break;
            case radix8: // octal
                // The insertion point sits just after any '-' already written, so each new, more
                // significant digit goes in front of the earlier digits but behind the sign.
                int insertPos = result.length();
                do {
                    // value is non-negative here, so mod 8 yields 0..7, and adding 0x30 makes the
                    // ASCII digit.
                    result.insert(insertPos, (char) (value.mod(BigInteger.valueOf(8)).intValue() + 0x30));
                    value = value.divide(BigInteger.valueOf(8));
                } while (value.compareTo(BigInteger.ZERO) != 0);
                break;
            case radix10 :
                result.append(String.valueOf(value));
                break;
            case radix16 : // Hexadecimal
                // Same exact-maximum digit table as in the long version: for example, 4095 or 4096
                // gives 3 digits, and anything else keeps 1.
                int numHexDigits = 1;
                if (maxValue.compareTo(minValue) >= 0) {
                    if ((maxValue.compareTo(BigInteger.valueOf(255)) == 0) || (maxValue.compareTo(BigInteger.valueOf(256)) == 0))
                        numHexDigits = 2;
                    else if ((maxValue.compareTo(BigInteger.valueOf(4095)) == 0) || (maxValue.compareTo(BigInteger.valueOf(4096)) == 0))
                        numHexDigits = 3;
                    else if ((maxValue.compareTo(BigInteger.valueOf(65535)) == 0) || (maxValue.compareTo(BigInteger.valueOf(65536)) == 0))
                        numHexDigits = 4;
                    else if ((maxValue.compareTo(BigInteger.valueOf(1048575)) == 0) || (maxValue.compareTo(BigInteger.valueOf(1048576)) == 0))
                        numHexDigits = 5;
                    else if ((maxValue.compareTo(BigInteger.valueOf(16777215)) == 0) || (maxValue.compareTo(BigInteger.valueOf(16777216)) == 0))
                        numHexDigits = 6;
                    else if ((maxValue.compareTo(BigInteger.valueOf(268435455)) == 0) || (maxValue.compareTo(BigInteger.valueOf(268435456)) == 0))
                        numHexDigits = 7;
                    else if ((maxValue.compareTo(BigInteger.valueOf(4294967295l)) == 0) || (maxValue.compareTo(BigInteger.valueOf(4294967296l)) == 0))
                        numHexDigits = 8;
                }
                // The sign is already in result, so only the non-negative magnitude is passed to
                // SysUtilsReplacement.intToHex.
                result.append(SysUtilsReplacement.intToHex(value, numHexDigits));
                break;
            default :
                throw ExceptionDelphi.Create("Unknown base");
            }

        return(result.toString());
        }

    /**
     * Parses NewText into a long, choosing the radix from a prefix: "B:", "D:", "H:" or "O:", then
     * "0x", then "$". Text with none of these uses DefaultValueRadix. Parse failures come from
     * Utils_Convert.strToInt_Radix.
     */
    @Deprecated
    public static long intgValueToText(StringBuffer NewText, Types.TIntgBase DefaultValueRadix) {
        // function intgValueToText()

        long Result = 0;

        // Any text whose second character is ':' takes this path. The first character is
        // upper-cased, so "h:1F" and "H:1F" are the same, and any other letter or digit before the
        // colon throws "Unsupported number format".
        if (NewText.length() > 1 && (NewText.charAt(1)== ':')) {
            switch (SYSTEM.UpCase(NewText.charAt(0))) {
                case 'B': // Binary
                    // SYSTEM.Copy is given start 3 and count length-2, which in Pascal-style
                    // 1-based positions is the whole text after the two-character prefix. For
                    // example, "B:101" passes "101" in radix2, giving 5.
                    Result = Utils_Convert.strToInt_Radix(SYSTEM.Copy(NewText.toString(), 3, NewText.length()-2), Types.TIntgBase.radix2);
                    break;
                case 'D': // Decimal
                    Result = Utils_Convert.strToInt_Radix(SYSTEM.Copy(NewText.toString(), 3, NewText.length()-2), Types.TIntgBase.radix10);
                    break;
                case 'H': // Hexadecimal
                    Result = Utils_Convert.strToInt_Radix(SYSTEM.Copy(NewText.toString(), 3, NewText.length()-2), Types.TIntgBase.radix16);
                    break;
                case 'O': // Octal
                    Result = Utils_Convert.strToInt_Radix(SYSTEM.Copy(NewText.toString(), 3, NewText.length()-2), Types.TIntgBase.radix8);
                    break;
                default :
                    throw ExceptionDelphi.Create("Unsupported number format");
                }
        } else if (Utils_Text.beginsWith_CaseInsens(NewText.toString(), "0X")) {
            Result = Utils_Convert.strToInt_Radix(SYSTEM.Copy(NewText.toString(), 3, NewText.length()-2), Types.TIntgBase.radix16);
        } else if ((NewText.length() > 0) && (NewText.charAt(0) == '$')) {
            Result = Utils_Convert.strToInt_Radix(SYSTEM.Copy(NewText.toString(), 2, NewText.length()-1), Types.TIntgBase.radix16);
        } else
            Result = Utils_Convert.strToInt_Radix(NewText.toString(), DefaultValueRadix);

        return(Result);
        }

    /**
     * BigInteger counterpart of the parser above, taking a String. It recognizes the same prefixes
     * in the same order and throws on an unknown letter before ':'.
     */
    @Deprecated
    public static BigInteger bigIntgValueToText(String NewText, Types.TIntgBase DefaultValueRadix) {

        BigInteger Result = BigInteger.ZERO;

        if (NewText.length() > 1 && (NewText.charAt(1)== ':')) {
            switch (Character.toUpperCase( NewText.charAt(0))) {
                case 'B': // Binary
                    Result = UtilsText.strToBigInt_Radix(SYSTEM.Copy(NewText, 3, NewText.length()-2), Types.TIntgBase.radix2);
                    break;
                case 'D': // Decimal
                    Result = UtilsText.strToBigInt_Radix(SYSTEM.Copy(NewText, 3, NewText.length()-2), Types.TIntgBase.radix10);
                    break;
                case 'H': // Hexadecimal
                    Result = UtilsText.strToBigInt_Radix(SYSTEM.Copy(NewText, 3, NewText.length()-2), Types.TIntgBase.radix16);
                    break;
                case 'O': // Octal
                    Result = UtilsText.strToBigInt_Radix(SYSTEM.Copy(NewText, 3, NewText.length()-2), Types.TIntgBase.radix8);
                    break;
                default :
                    throw ExceptionDelphi.Create("Unsupported number format");
                }
        } else if (Utils_Text.beginsWith_CaseInsens(NewText, "0X")) {
            Result = UtilsText.strToBigInt_Radix(SYSTEM.Copy(NewText, 3, NewText.length()-2), Types.TIntgBase.radix16);
        } else if ((NewText.length() > 0) && (NewText.charAt(0) == '$')) {
            // A '$' prefix drops one character. For example, "$FF" passes "FF" in radix16, giving
            // 255.
            Result = UtilsText.strToBigInt_Radix(SYSTEM.Copy(NewText, 2, NewText.length()-1), Types.TIntgBase.radix16);
        } else
            Result = UtilsText.strToBigInt_Radix(NewText, DefaultValueRadix);

        return(Result);
        }

    /**
     * Returns "" when Text is a valid identifier, otherwise the message for the first rule broken.
     * A null Text throws NullPointerException at the length call.
     */
    public static String checkIdentifier(String Text) {
        // function checkIdentifier()

        String Result = "";
        char ch=0;
        int Ind=0; // Index for Text

        // Empty text is rejected before charAt(0), which would otherwise throw.
        if( Text.length() == 0 ) return( "No identifier" );
        ch = Text.charAt(0);
        // The first character must be an ASCII letter or '_', so "_x" passes while "9x" returns
        // the first-character message.
        if( !((ch >= 'a' )&&(ch <= 'z')) && !((ch >= 'A')&&(ch <= 'Z')) && (ch != '_') ) return( "First character of the identifier must be a letter" );
        // Pascal-style 1-based loop: Ind runs from 2 to the length and reads charAt(Ind-1), so
        // every character after the first is checked. A one-character identifier returns "" once
        // the first test has passed.
        for( Ind=2; Ind <= Text.length(); Ind++ ) {
            // Each character code is tested as a bit in the IDENTIFIER_CHARS set, which is sized
            // for 256 codes. The first character that is not in the set ends the check with an
            // error.
            if( !SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Text.charAt(Ind-1), 256 ) ) return( "Identifier contains invalid characters" );
        }

        return(Result);
        }

    /**
     * Maps each of the 16 short item class names to its fully qualified class name in
     * ClassRegistration, so those items can be looked up by the short name.
     */
    public static void InspItms_initialization() {
        ClassRegistration.registerClass("TIntgItem", "com.lorridor.core.inspector.items.TIntgItem");
        ClassRegistration.registerClass("TCardItem", "com.lorridor.core.inspector.items.TCardItem");
        ClassRegistration.registerClass("TRealItem", "com.lorridor.core.inspector.items.TRealItem");
        ClassRegistration.registerClass("TStrgItem", "com.lorridor.core.inspector.items.TStrgItem");
        ClassRegistration.registerClass("TEnumItem", "com.lorridor.core.inspector.items.TEnumItem");
        ClassRegistration.registerClass("TBoolItem", "com.lorridor.core.inspector.items.TBoolItem");
        ClassRegistration.registerClass("TTimeItem", "com.lorridor.core.inspector.items.TTimeItem");
        ClassRegistration.registerClass("TDateItem", "com.lorridor.core.inspector.items.TDateItem");
        ClassRegistration.registerClass("TGrupItem", "com.lorridor.core.inspector.items.TGrupItem");
        ClassRegistration.registerClass("TListItem", "com.lorridor.core.inspector.items.TListItem");
        ClassRegistration.registerClass("TBoolGrupItem", "com.lorridor.core.inspector.items.TBoolGrupItem");
        ClassRegistration.registerClass("TEnumGrupItem", "com.lorridor.core.inspector.items.TEnumGrupItem");
        ClassRegistration.registerClass("TDebugBoolGrupItem", "com.lorridor.core.inspector.items.TDebugBoolGrupItem");
        ClassRegistration.registerClass("TListItemFromFile", "com.lorridor.core.inspector.items.TListItemFromFile");
        ClassRegistration.registerClass("TEnumSpec", "com.lorridor.core.inspector.items.TEnumSpec");
        ClassRegistration.registerClass("TBoolSpec", "com.lorridor.core.inspector.items.TBoolSpec");
        }

    @Deprecated
    public static void main(String[] args) {
        initializeModule();
        }

    /**
     * Idempotent module setup in three steps: it prepares the String tables, initializes the
     * modules this code uses, and then fills every lookup table by enum ordinal.
     */
    public static void initializeModule() {
        if (InspItms_loaded)
            return;
        // The flag is set before any other module is initialized, so a cycle that calls back into
        // this method returns at once instead of recursing.
        InspItms_loaded = true;
        // Every String lookup table goes through SYSTEM.InitArray before it is filled.
        // BOOL_2_EXPANDED, BASE_IMAGE_INDEX, BOOL_2_YN and BOOLITEM_POPUP_2_ICON do not, and are
        // written directly below.
        SYSTEM.InitArray(BOOL_DEF_SYMB_2_STRID);
        SYSTEM.InitArray(TIME_FORMATS); // initialization of InspItms.TIME_FORMATS
        SYSTEM.InitArray(GROUP_NAME_PREFIX); // initialization of InspItms.GROUP_NAME_PREFIX
        SYSTEM.InitArray(BASE_2_IDSTR); // initialization of InspItms.BASE_2_IDSTR
        SYSTEM.InitArray(SORT_CRITERIA_2_STRID);
        SYSTEM.InitArray(INDEX_ERROR_TYPE_2_IDSTR);
        SYSTEM.InitArray(ENUM_TYPE_ASSIGNMENT_2_IDSTR);
        SYSTEM.InitArray(STR_DEFINE_2_STRID);
        SYSTEM.InitArray(EXPANDED_2_IDSTR);
        SYSTEM.InitArray(BOOLGROUP_BOOL_TO_DEFAULT_TEXT);
        SYSTEM.InitArray(IF_DISABLED_BOOL_GROUP_2_STRID);
        // The dependent modules are initialized before the tables are filled, in the order listed.
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils_Convert.initializeModule();
        Utils_Console.initializeModule();
        Utils_StorageTxt.initializeModule();
        Insp.initializeModule();
        PEtypes.initializeModule();
        UtilsArrays.initializeModule();
        Utils_System.initializeModule();
        Idea2Text.initializeModule();
        Macros.initializeModule();
        ErrorAdapter.initializeModule();
        Beans.initializeModule();
        Config.initializeModule();
        Cnfgrtns.initializeModule();
        Project.initializeModule();
        ComponentItems.initializeModule();
        InhrItms.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Text.initializeModule();
        Utils_XML_Cnv.initializeModule();
        CompntUtils.initializeModule();
        SysUtils.initializeModule();
        Cmpnts.initializeModule();
        // Tables are filled by ordinal rather than position, so reordering enum constants keeps
        // each mapping correct, but a new constant needs its own line here.
        BOOL_2_EXPANDED[0] = TExpanded.expNO; // initialization of InspItms.BOOL_2_EXPANDED
        BOOL_2_EXPANDED[1] = TExpanded.expYES; // initialization of InspItms.BOOL_2_EXPANDED
        BASE_IMAGE_INDEX[Types.TIntgBase.radix2.ordinal()] = 2; // initialization of InspItms.BASE_IMAGE_INDEX
        BASE_IMAGE_INDEX[Types.TIntgBase.radix8.ordinal()] = 3; // initialization of InspItms.BASE_IMAGE_INDEX
        BASE_IMAGE_INDEX[Types.TIntgBase.radix10.ordinal()] = 4; // initialization of InspItms.BASE_IMAGE_INDEX
        BASE_IMAGE_INDEX[Types.TIntgBase.radix16.ordinal()] = 5; // initialization of InspItms.BASE_IMAGE_INDEX
        BOOL_DEF_SYMB_2_STRID[TBoolDefineSymbol.bdsYES_NO.ordinal()] = "YES_NO"; // initialization of InspItms.BOOL_DEF_SYMB_2_STRID
        BOOL_DEF_SYMB_2_STRID[TBoolDefineSymbol.bdsDEFINED_UNDEFINED.ordinal()] = "DEF_UNDEF"; // initialization of
                                                                                               // InspItms.BOOL_DEF_SYMB_2_STRID
        BOOL_DEF_SYMB_2_STRID[TBoolDefineSymbol.bdsTEXT_VALUE.ordinal()] = "TEXT_VAL"; // initialization of InspItms.BOOL_DEF_SYMB_2_STRID
        TIME_FORMATS[TTimeFormat.BY_COMPUTER_LONG.ordinal()] = "PC_LONG"; // initialization of InspItms.TIME_FORMATS
        TIME_FORMATS[TTimeFormat.BY_COMPUTER_SHORT.ordinal()] = "PC_SHORT"; // initialization of InspItms.TIME_FORMATS
        TIME_FORMATS[TTimeFormat.HH_MM.ordinal()] = "HH_MM"; // initialization of InspItms.TIME_FORMATS
        TIME_FORMATS[TTimeFormat.HH_MM_SS.ordinal()] = "HH_MM_SS"; // initialization of InspItms.TIME_FORMATS
        TIME_FORMATS[TTimeFormat.HH_MM_SS_100.ordinal()] = "HH_MM_SS_100"; // initialization of InspItms.TIME_FORMATS
        TIME_FORMATS[TTimeFormat.T12_MM.ordinal()] = "12_MM"; // initialization of InspItms.TIME_FORMATS
        TIME_FORMATS[TTimeFormat.T12_MM_SS.ordinal()] = "12_MM_SS"; // initialization of InspItms.TIME_FORMATS
        // "+" marks an expNO group and "-" an expYES group, while expALWAYS and expNEVER get no
        // prefix.
        GROUP_NAME_PREFIX[TExpanded.expNO.ordinal()] = String.valueOf('+'); // initialization of InspItms.GROUP_NAME_PREFIX
        GROUP_NAME_PREFIX[TExpanded.expYES.ordinal()] = String.valueOf('-'); // initialization of InspItms.GROUP_NAME_PREFIX
        GROUP_NAME_PREFIX[TExpanded.expALWAYS.ordinal()] = ""; // initialization of InspItms.GROUP_NAME_PREFIX
        GROUP_NAME_PREFIX[TExpanded.expNEVER.ordinal()] = ""; // initialization of InspItms.GROUP_NAME_PREFIX
        BASE_2_IDSTR[Types.TIntgBase.radix2.ordinal()] = "BIN"; // initialization of InspItms.BASE_2_IDSTR
        BASE_2_IDSTR[Types.TIntgBase.radix8.ordinal()] = "OCT"; // initialization of InspItms.BASE_2_IDSTR
        BASE_2_IDSTR[Types.TIntgBase.radix10.ordinal()] = "DEC"; // initialization of InspItms.BASE_2_IDSTR
        BASE_2_IDSTR[Types.TIntgBase.radix16.ordinal()] = "HEX"; // initialization of InspItms.BASE_2_IDSTR
        SORT_CRITERIA_2_STRID[TSortCriteria.ssEICON.ordinal()] = "eicons"; // initialization of InspItms.SORT_CRITERIA_2_STRID
        SORT_CRITERIA_2_STRID[TSortCriteria.ssUSED.ordinal()] = "used"; // initialization of InspItms.SORT_CRITERIA_2_STRID
        SORT_CRITERIA_2_STRID[TSortCriteria.ssDONT_PUT_DOWN_INTERNAL_SIGNALS.ordinal()] = "down_put_down_int_sign"; // initialization of
                                                                                                                   // InspItms.SORT_CRITERIA_2_STRID
        SORT_CRITERIA_2_STRID[TSortCriteria.ssALPHA.ordinal()] = "alpha"; // initialization of InspItms.SORT_CRITERIA_2_STRID
        // Index 0 is false and index 1 is true, matching BOOL_2_EXPANDED and
        // BOOLGROUP_BOOL_TO_DEFAULT_TEXT.
        BOOL_2_YN[0] = 'N'; // initialization of InspItms.BOOL_2_YN
        BOOL_2_YN[1] = 'Y'; // initialization of InspItms.BOOL_2_YN
        // Each slot matches a code constant: 1 is INDEX_ERROR, 2 is INDEX_WARNING and 3 is
        // LIGHT_INDEX_ERROR.
        INDEX_ERROR_TYPE_2_IDSTR[0] = "NONE"; // initialization of InspItms.INDEX_ERROR_TYPE_2_IDSTR
        INDEX_ERROR_TYPE_2_IDSTR[1] = "ERROR"; // initialization of InspItms.INDEX_ERROR_TYPE_2_IDSTR
        INDEX_ERROR_TYPE_2_IDSTR[2] = "WARNING"; // initialization of InspItms.INDEX_ERROR_TYPE_2_IDSTR
        INDEX_ERROR_TYPE_2_IDSTR[3] = "LIGHT_ERROR"; // initialization of InspItms.INDEX_ERROR_TYPE_2_IDSTR
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaBEAN_FILE.ordinal()] = "BEAN_FILE"; // initialization of
                                                                                                // InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaBEAN_OR_CHG.ordinal()] = "BEAN_OR_CHG"; // initialization of
                                                                                                    // InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR
        ENUM_TYPE_ASSIGNMENT_2_IDSTR[TEnumTypeAssignment.etaCHG_NOT_IN_PRJ.ordinal()] = "CHG_NOT_IN_PRJ"; // initialization of
                                                                                                           // InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR
        STR_DEFINE_2_STRID[TStrDefine.defValue.ordinal()] = "nothing"; // initialization of InspItms.STR_DEFINE_2_STRID
        STR_DEFINE_2_STRID[TStrDefine.defValueAndChars.ordinal()] = "list_of_chars"; // initialization of InspItms.STR_DEFINE_2_STRID
        STR_DEFINE_2_STRID[TStrDefine.defValueAndNums.ordinal()] = "list_of_nums"; // initialization of InspItms.STR_DEFINE_2_STRID
        EXPANDED_2_IDSTR[TExpanded.expNO.ordinal()] = "No"; // initialization of InspItms.EXPANDED_2_IDSTR
        EXPANDED_2_IDSTR[TExpanded.expYES.ordinal()] = "Yes"; // initialization of InspItms.EXPANDED_2_IDSTR
        EXPANDED_2_IDSTR[TExpanded.expALWAYS.ordinal()] = "Always"; // initialization of InspItms.EXPANDED_2_IDSTR
        EXPANDED_2_IDSTR[TExpanded.expNEVER.ordinal()] = "Never"; // initialization of InspItms.EXPANDED_2_IDSTR
        // Stores icon index 10 for index 0 (false) and 0 for index 1 (true).
        BOOLITEM_POPUP_2_ICON[0] = 10; // initialization of InspItms.BOOLITEM_POPUP_2_ICON
        BOOLITEM_POPUP_2_ICON[1] = 0; // initialization of InspItms.BOOLITEM_POPUP_2_ICON
        BOOLGROUP_BOOL_TO_DEFAULT_TEXT[0] = "FALSE"; // initialization of InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT
        BOOLGROUP_BOOL_TO_DEFAULT_TEXT[1] = "TRUE"; // initialization of InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT
        IF_DISABLED_BOOL_GROUP_2_STRID[TIfDisabledBoolGroup.setNOTHING.ordinal()] = "setNOTHING"; // initialization of
                                                                                                  // InspItms.IF_DISABLED_BOOL_GROUP_2_STRID
        IF_DISABLED_BOOL_GROUP_2_STRID[TIfDisabledBoolGroup.setTRUE.ordinal()] = "setTRUE"; // initialization of
                                                                                            // InspItms.IF_DISABLED_BOOL_GROUP_2_STRID
        IF_DISABLED_BOOL_GROUP_2_STRID[TIfDisabledBoolGroup.setFALSE.ordinal()] = "setFALSE"; // initialization of
                                                                                              // InspItms.IF_DISABLED_BOOL_GROUP_2_STRID

        GROUP_NAME_PREFIX[0]="+";
        // This line and the one before it write slots 0 and 1 by raw index. They hold the same
        // values set above because expNO and expYES have ordinals 0 and 1; if TExpanded were
        // reordered, these writes would hit other states.
        GROUP_NAME_PREFIX[1]="-";
        }

    }
