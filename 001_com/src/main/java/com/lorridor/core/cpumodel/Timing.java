/*
 * Parses, checks, converts and formats timing values written as a number followed by a unit
 * (ticks, time, frequency, baud, bit rate, percent, timer ticks), and intersects or merges value
 * ranges held as TPBoundariesArray lists. Text goes through checkTime, then checkJedn, which
 * normalizes the unit spelling in place, then decodeTiming and decodeAbsTiming, which store a
 * TTimingSource and a value in internal units (µs, MHz, bit/s) into a TTimingRec;
 * getValueWithUnit, getTimeStr and getFreqStr turn internal values back into text. The range code
 * intersects two arithmetic progressions (From, Till, Step) in intersectBounds, extends that to
 * lists in intersectBoundAndVrnts and intersectVrnts, and combines one list per speed mode in
 * vrntsIntersection, which keeps a 16-entry most-recently-used cache. main must run first: it sets
 * the percent and "s" unit characters, the character-set tables and the name tables, and
 * Timing_finalization frees the cache.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.defs.Types;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cmpnts.TTimingSource;
import com.lorridor.core.components.Cmpnts.TTimingType;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

/**
 * All members are static, so the name tables, the character sets and the intersection cache are
 * shared class-wide; nothing in the class synchronizes access to them.
 */
public class Timing {
    /**
     * Set first thing in main so the module set-up runs once.
     */
    static boolean Timing_loaded = false;
    /**
     * Bit flags for the UnitTypes arguments; callers OR them together to say which unit families a
     * value may use.
     */
    public static final int unitTICKS_MASK = 1;
    public static final int unitTIME_MASK = 2;
    public static final int unitFREQ_MASK = 4;
    public static final int unitBAUD_MASK = 8;
    public static final int unitBITS_MASK = 16;
    public static final int unitPRCNT_MASK = 32;
    public static final int unitTIMER_TICKS_MASK = 64;
    /**
     * Combines every family except unitPRCNT_MASK, giving 1|2|4|8|16|64 = 95.
     */
    public static final int ALL_UNITS_MASK = unitTICKS_MASK | unitTIME_MASK | unitFREQ_MASK | unitBAUD_MASK | unitBITS_MASK | unitTIMER_TICKS_MASK;
    /**
     * Canonical unit spellings; checkJedn rewrites accepted alternatives to these, and
     * decodeAbsTiming and getUnitMultiplier compare only against them.
     */
    public static final String jednstrUS = "µs";
    public static final String jednstrMS = "ms";
    public static final String jednstrSec = "sec";
    public static final String jednstrMin = "min";
    public static final String jednstrTICKS = "ticks";
    public static final String jednstrTIMER_TICKS = "timer-ticks";
    public static final String jednstrTIMER_TICK = "timer-tick";
    public static final String jednstrHz = "Hz";
    public static final String jednstrkHz = "kHz";
    public static final String jednstrMHz = "MHz";
    public static final String jednstrBaud = "baud";
    public static final String jednstrBitSec = "bit/s";
    public static final String jednstrKBitSec = "kbit/s";
    /**
     * Set in main, so the percent tests that use it need main to have run first.
     */
    public static char jednstrPercent;
    /**
     * Indexed by TUnitType ordinal and filled in main; the seven slots cover every member except
     * unitUNDEF.
     */
    public static Cmpnts.TTimingSource[] UnitType2TimingSource = new Cmpnts.TTimingSource[7];
    /**
     * Display names per TUnitType ordinal, filled in main.
     */
    public static StringBuffer[] UNIT_TYPE_2_IDSTR = new StringBuffer[7];
    public static double BaudPrecisionProc;
    public static final String BaudPrecisionProcStr = "1.5";
    public static final int UNKNOWN_REQUESTED_PRESC_VALUE = -2;
    /**
     * Assigned in Timing_initialization, not in main.
     */
    public static long REQUESTED_PRESC_VALUE_AS_STRING;
    /**
     * Alternate input spellings accepted by checkJedn and getUnitType and mapped to the canonical
     * constants above.
     */
    static final String jednstrUS_ = "us";
    static final String jednstrUS__ = "microsec";
    static final String jednstrMS_ = "millisec";
    /**
     * Second spelling for seconds, assigned in main.
     */
    static char jednstrSec_;
    static final String jednstrBaud_ = "Bd";
    static final String jednstrBitSec_ = "bs";
    static final String jednstrKBitSec_ = "kbs";
    static final String jednstrBitSec__ = "bits";
    static final String jednstrKBitSec__ = "kbits";
    /**
     * Display names per TDevicePrescType ordinal, filled in main.
     */
    static StringBuffer[] DEV_PRESC_TYPE_2_IDSTR = new StringBuffer[TDevicePrescType.values().length];
    /**
     * Character sets of 32 bytes read with SYSTEM.TestBit; main fills them, and checkTime and the
     * convertUSto methods rely on them.
     */
    static byte[] TIMING_REAL_NUMBER_CHARS = new byte[32];
    static byte[] TIMING_EXPONENT_NUMBER_CHARS = new byte[32];
    static byte[] TIMING_DECIMAL_DIGIT_AND_BLANK_CHARS = new byte[32];
    static byte[] TIMING_VALUE_AND_UNIT_CHARS = new byte[32];
    static final int INTER_SECT_BNDS_BUFFER_SIZE = 15;
    /**
     * Most-recently-used cache for vrntsIntersection: entry 0 is the newest and entry
     * INTER_SECT_BNDS_BUFFER_SIZE the oldest, so it holds 16 results.
     */
    static TInterSectBndsInfo[] InterSectBndsBuffer = new TInterSectBndsInfo[15 + 1];

    /**
     * Returns true when JednStr names a unit allowed by the UnitTypes mask, rewriting an accepted
     * alternate spelling to its canonical form in place, e.g. "us" becomes "µs" and "timer-tick"
     * becomes "timer-ticks". For "Bd" and the time and bit-rate spellings the rewrite happens
     * before the mask test, so the caller sees the canonical spelling even when the unit is then
     * rejected.
     */
    public static boolean checkJedn(StringBuffer JednStr, int UnitTypes) {
        boolean Result = false;
        Result = true;
        if ("Bd".contentEquals(JednStr)) {
            JednStr.setLength(0);
            JednStr.append(jednstrBaud);
        }
        if (jednstrBaud.contentEquals(JednStr) && (unitBAUD_MASK & UnitTypes) != 0) {
            return Result;
        }
        if (jednstrUS.contentEquals(JednStr) || jednstrUS_.contentEquals(JednStr) || jednstrUS__.contentEquals(JednStr)) {
            JednStr.setLength(0);
            JednStr.append(jednstrUS);
            if ((unitTIME_MASK & UnitTypes) != 0) {
                return Result;
            }
        }
        if (jednstrMS.contentEquals(JednStr) || jednstrMS_.contentEquals(JednStr)) {
            JednStr.setLength(0);
            JednStr.append(jednstrMS);
            if ((unitTIME_MASK & UnitTypes) != 0) {
                return Result;
            }
        }
        if (jednstrSec.contentEquals(JednStr) || SYSTEM.StrCmp(new String(JednStr).toCharArray(), String.valueOf(jednstrSec_).toCharArray()) == 0) {
            JednStr.setLength(0);
            JednStr.append(jednstrSec);
            if ((unitTIME_MASK & UnitTypes) != 0) {
                return Result;
            }
        }
        if (jednstrMin.contentEquals(JednStr) && (unitTIME_MASK & UnitTypes) != 0) {
            return Result;
        }
        // Ticks are also accepted with any mask while Config.ProjectAutoTesting is set.
        if (jednstrTICKS.contentEquals(JednStr) && (((unitTICKS_MASK & UnitTypes) != 0) || Config.ProjectAutoTesting)) {
            return Result;
        }
        if (jednstrTIMER_TICKS.contentEquals(JednStr) && (unitTIMER_TICKS_MASK & UnitTypes) != 0) {
            return Result;
        }
        if (jednstrTIMER_TICK.contentEquals(JednStr) && (unitTIMER_TICKS_MASK & UnitTypes) != 0) {
            JednStr.setLength(0);
            JednStr.append(jednstrTIMER_TICKS);
            return Result;
        }
        if ((jednstrHz.contentEquals(JednStr) || jednstrkHz.contentEquals(JednStr) || jednstrMHz.contentEquals(JednStr)) && (unitFREQ_MASK & UnitTypes) != 0) {
            return Result;
        }
        if (jednstrBitSec.contentEquals(JednStr) || jednstrBitSec_.contentEquals(JednStr) || jednstrBitSec__.contentEquals(JednStr)) {
            JednStr.setLength(0);
            JednStr.append(jednstrBitSec);
            if ((unitBITS_MASK & UnitTypes) != 0) {
                return Result;
            }
        }
        if (jednstrKBitSec.contentEquals(JednStr) || jednstrKBitSec_.contentEquals(JednStr) || jednstrKBitSec__.contentEquals(JednStr)) {
            JednStr.setLength(0);
            JednStr.append(jednstrKBitSec);
            if ((unitBITS_MASK & UnitTypes) != 0) {
                return Result;
            }
        }
        // The percent character passes here only with unitPRCNT_MASK; the next test accepts "%"
        // whatever the mask, and checkTime then applies its own percent rule.
        if (SYSTEM.StrCmp(new String(JednStr).toCharArray(), String.valueOf(jednstrPercent).toCharArray()) == 0 && (unitPRCNT_MASK & UnitTypes) != 0) {
            return Result;
        }
        if ("%".contentEquals(JednStr)) {
            return Result;
        }
        // Every other name is rejected, including a known unit whose family the mask leaves out.
        return false;
    }

    /**
     * Maps a unit name to its family without a mask. Names the explicit tests don't match go
     * through checkJedn with ALL_UNITS_MASK; if it accepts them the result is unitTIME, otherwise
     * Default. Examples: "millisec" gives unitTIME, "Bd" gives unitBAUD, "xyz" gives Default.
     */
    static public TUnitType getUnitType(String UnitName, boolean PercentEnabled, TUnitType Default) {
        TUnitType Result;
        StringBuffer JednStr = new StringBuffer();
        boolean OK = false;
        if (jednstrTICKS.contentEquals(UnitName)) {
            Result = TUnitType.unitTICKS;
        } else {
            if (jednstrHz.contentEquals(UnitName) || jednstrkHz.contentEquals(UnitName) || jednstrMHz.contentEquals(UnitName)) {
                Result = TUnitType.unitFREQ;
            } else {
                if (jednstrBaud.contentEquals(UnitName) || jednstrBaud_.contentEquals(UnitName)) {
                    Result = TUnitType.unitBAUD;
                } else {
                    if (jednstrBitSec.contentEquals(UnitName) || jednstrBitSec_.contentEquals(UnitName) || jednstrBitSec__.contentEquals(UnitName) || jednstrKBitSec.contentEquals(UnitName) || jednstrKBitSec_.contentEquals(UnitName) || jednstrKBitSec__.contentEquals(UnitName)) {
                        Result = TUnitType.unitBITS;
                    } else {
                        // Uses jednstrPercent, so "%" is matched here only after main has run.
                        if (SYSTEM.StrCmp(new String(UnitName).toCharArray(), String.valueOf(jednstrPercent).toCharArray()) == 0) {
                            Result = TUnitType.unitPRCNT;
                        } else {
                            if (jednstrTIMER_TICKS.contentEquals(UnitName) || jednstrTIMER_TICK.contentEquals(UnitName)) {
                                Result = TUnitType.unitTIMER_TICKS;
                            } else {
                                JednStr.setLength(0);
                                JednStr.append(UnitName);
                                // Ticks, frequency, baud, bit-rate, percent and timer-tick names
                                // were matched above, so what checkJedn accepts here is normally a
                                // time spelling such as "us", "s" or "min".
                                OK = Timing.checkJedn(JednStr, Timing.ALL_UNITS_MASK);
                                if (OK) {
                                    Result = TUnitType.unitTIME;
                                } else {
                                    Result = Default;
                                }
                            }
                        }
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Builds the "known units are: ..." text for checkTime's error messages, listing the canonical
     * spellings of each family enabled in the mask; "%" and "min" are not listed.
     */
    static String getKnownUnits(int UnitTypes) {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append("known units are: ");
        if ((unitBAUD_MASK & UnitTypes) != 0) {
            Result.append('"');
            Result.append(jednstrBaud);
            Result.append("\", ");
        }
        if ((unitTIME_MASK & UnitTypes) != 0) {
            Result.append('"');
            Result.append(jednstrUS);
            Result.append("\", ");
            Result.append('"');
            Result.append(jednstrMS);
            Result.append("\", ");
            Result.append('"');
            Result.append(jednstrSec);
            Result.append("\", ");
        }
        if ((unitFREQ_MASK & UnitTypes) != 0) {
            Result.append('"');
            Result.append(jednstrHz);
            Result.append("\", ");
            Result.append('"');
            Result.append(jednstrkHz);
            Result.append("\", ");
            Result.append('"');
            Result.append(jednstrMHz);
            Result.append("\", ");
        }
        if ((unitTICKS_MASK & UnitTypes) != 0) {
            Result.append('"');
            Result.append(jednstrTICKS);
            Result.append("\", ");
        }
        if ((unitTIMER_TICKS_MASK & UnitTypes) != 0) {
            Result.append('"');
            Result.append(jednstrTIMER_TICKS);
            Result.append("\", ");
        }
        if ((unitBITS_MASK & UnitTypes) != 0) {
            Result.append('"');
            Result.append(jednstrBitSec);
            Result.append("\", ");
            Result.append('"');
            Result.append(jednstrKBitSec);
            Result.append("\", ");
        }
        // drop the trailing ", "
        StringBuffer _6 = SYSTEM.Copy(new StringBuffer().append(Result), 1, Result.length() - 2);
        Result.setLength(0);
        Result.append(_6);
        return Result.toString();
    }

    /**
     * Splits TimeStr into a number (Hodnota) and a unit (Jednotka) and checks them, returning ""
     * on success or an error message; the out buffers are filled even when an error is returned.
     * The accepted layout is blanks, number characters, an optional exponent, blanks, unit
     * characters, blanks, end. Each later check clears the message before writing, so only the
     * last failure is reported; for instance unit-family text followed by extra characters reports
     * "Incorrect format" rather than the unit error. "No value specified" returns at once.
     */
    static public String checkTime(String TimeStr, StringBuffer Hodnota, StringBuffer Jednotka, String DefaultJednotka, int UnitTypes, boolean Procent) {
        StringBuffer Result = new StringBuffer();
        int I = 0;
        int UnitStartPos = 0;
        boolean OK = false;
        Result.setLength(0);
        // A zero mask falls back to ticks, so there is still one family to check against.
        if (UnitTypes == 0) {
            UnitTypes = unitTICKS_MASK;
        }
        // Empty input returns "" and leaves Hodnota and Jednotka untouched, because they are
        // cleared only after this test; decodeTiming reports the empty text itself.
        if (TimeStr.length() == 0) {
            return Result.toString();
        }
        // Positions are 1-based, hence charAt(I - 1) throughout.
        I = 1;
        Hodnota.setLength(0);
        Jednotka.setLength(0);
        while (I <= TimeStr.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, TimeStr.charAt(I - 1), 256)) {
            I++;
        }
        while (I <= TimeStr.length() && SYSTEM.TestBit(TIMING_REAL_NUMBER_CHARS, TimeStr.charAt(I - 1), 256)) {
            StringBuffer _0 = new StringBuffer();
            _0.append(Hodnota);
            _0.append(TimeStr.charAt(I - 1));
            Hodnota.setLength(0);
            Hodnota.append(_0);
            I++;
        }
        // An exponent marker is taken only when a character follows it and that character is in
        // TIMING_EXPONENT_NUMBER_CHARS; I < length keeps the look-ahead at I + 1 inside the
        // string. Otherwise the marker is left for the unit scan.
        if (I < TimeStr.length() && SYSTEM.UpCase(TimeStr.charAt(I - 1)) == 'E' && SYSTEM.TestBit(TIMING_EXPONENT_NUMBER_CHARS, TimeStr.charAt(I + 1 - 1), 256)) {
            StringBuffer _1 = new StringBuffer();
            _1.append(Hodnota);
            _1.append(TimeStr.charAt(I - 1));
            Hodnota.setLength(0);
            Hodnota.append(_1);
            I++;
            while (I <= TimeStr.length() && SYSTEM.TestBit(TIMING_EXPONENT_NUMBER_CHARS, TimeStr.charAt(I - 1), 256)) {
                StringBuffer _2 = new StringBuffer();
                _2.append(Hodnota);
                _2.append(TimeStr.charAt(I - 1));
                Hodnota.setLength(0);
                Hodnota.append(_2);
                I++;
            }
        }
        while (I <= TimeStr.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, TimeStr.charAt(I - 1), 256)) {
            I++;
        }
        // Kept so the format error below can quote everything from the unit onward.
        UnitStartPos = I;
        while (I <= TimeStr.length() && (SYSTEM.TestBit(TIMING_VALUE_AND_UNIT_CHARS, TimeStr.charAt(I - 1), 256) || (TimeStr.charAt(I - 1) == 181))) {
            StringBuffer _3 = new StringBuffer();
            _3.append(Jednotka);
            _3.append(TimeStr.charAt(I - 1));
            Jednotka.setLength(0);
            Jednotka.append(_3);
            I++;
        }
        // With no unit written, DefaultJednotka is used; decodeTiming passes "", so there a
        // missing unit is an error.
        if (Jednotka.length() == 0) {
            Jednotka.setLength(0);
            Jednotka.append(DefaultJednotka);
        }
        if (Jednotka.length() == 0) {
            Result.setLength(0);
            Result.append("Unit not specified, ");
            Result.append(getKnownUnits(UnitTypes));
        } else {
            // checkJedn may rewrite Jednotka to its canonical spelling, which decodeAbsTiming
            // depends on.
            OK = checkJedn(Jednotka, UnitTypes);
            if (!OK) {
                Result.setLength(0);
                Result.append("Error in unit type, ");
                Result.append(getKnownUnits(UnitTypes));
            }
        }
        while (I <= TimeStr.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, TimeStr.charAt(I - 1), 256)) {
            I++;
        }
        if (Hodnota.length() == 0) {
            Result.setLength(0);
            Result.append("No value specified");
            return Result.toString();
        }
        // Any character left after the unit and trailing blanks means the text did not match
        // <value> <unit>.
        if (I <= TimeStr.length()) {
            Result.setLength(0);
            Result.append("Incorrect format of value, expected format is <value> <unit>, ");
            Result.append(getKnownUnits(UnitTypes));
            Result.append(". Unit \"");
            Result.append(SYSTEM.Copy(new StringBuffer().append(TimeStr), UnitStartPos, TimeStr.length()));
            Result.append("\" is not supported.");
        }
        // Percent needs the Procent flag (decodeTiming sets it when a main clock exists) or
        // unitPRCNT_MASK, and the value must not exceed 100.
        if ("%".contentEquals(Jednotka)) {
            if (!Procent && (unitPRCNT_MASK & UnitTypes) == 0) {
                Result.setLength(0);
                Result.append("Can't use \"%\" as unit for this value");
            } else if (Utils_Convert.strToReal(Hodnota.toString()) > 100) {
                Result.setLength(0);
                Result.append("Value above 100% is invalid");
            }
        }
        return Result.toString();
    }

    /**
     * Stores the source family and the value in internal units in Rec: time in µs, frequency in
     * MHz, bit rate in bit/s, with ticks, baud, timer ticks and percent kept as given. Examples: 2
     * ms gives srcTIME 2000, 500 kHz gives srcFREQ 0.5, 3 min gives srcTIME 1.8E8. Jednotka must
     * already be canonical, which checkJedn ensures; any other spelling, such as "us", throws
     * "Unknown unit". The returned string is empty whenever the method returns.
     */
    static String decodeAbsTiming(TTimingRec Rec, double Value, String Jednotka) {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        boolean err = true;
        if (jednstrTICKS.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcTICKS;
            Rec.Value = Value;
            return Result.toString();
        }
        if (jednstrUS.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcTIME;
            Rec.Value = Value;
            return Result.toString();
        }
        if (jednstrMS.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcTIME;
            Rec.Value = 1E3 * Value;
            return Result.toString();
        }
        if (jednstrSec.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcTIME;
            Rec.Value = 1E6 * Value;
            return Result.toString();
        }
        if (jednstrHz.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcFREQ;
            Rec.Value = Value / 1E6;
            return Result.toString();
        }
        if (jednstrkHz.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcFREQ;
            Rec.Value = Value / 1E3;
            return Result.toString();
        }
        if (jednstrMHz.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcFREQ;
            Rec.Value = Value;
            return Result.toString();
        }
        if (jednstrBitSec.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcBITS;
            Rec.Value = Value;
            return Result.toString();
        }
        if (jednstrKBitSec.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcBITS;
            Rec.Value = 1E3 * Value;
            return Result.toString();
        }
        if (jednstrMin.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcTIME;
            Rec.Value = 6E7 * Value;
            return Result.toString();
        }
        if (jednstrBaud.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcBAUD;
            Rec.Value = Value;
            return Result.toString();
        }
        if (jednstrTIMER_TICKS.contentEquals(Jednotka)) {
            Rec.Source = TTimingSource.srcTIMER_TICKS;
            Rec.Value = Value;
            return Result.toString();
        }
        if (SYSTEM.StrCmp(new String(Jednotka).toCharArray(), String.valueOf(jednstrPercent).toCharArray()) == 0) {
            Rec.Source = TTimingSource.srcPRCNT;
            Rec.Value = Value;
            return Result.toString();
        }
        if (err) {
            throw ExceptionDelphi.Create("Unknown unit");
        }
        return Result.toString();
    }

    /**
     * Checks Rec.Text against the mask and fills Rec.Source and Rec.Value, returning "" on success
     * or an error text. On an error Rec is left as it was, except for empty text, which sets Value
     * to -1.
     */
    static public String decodeTiming(TTimingRec Rec, int UnitTypes) {
        StringBuffer Result = new StringBuffer();
        StringBuffer Hodnota = new StringBuffer();
        StringBuffer Jednotka = new StringBuffer();
        double Value = 0;
        Result.setLength(0);
        // A non-null MainClock is what lets a "%" value through checkTime's percent rule.
        Result.append(checkTime(Rec.Text.toString(), Hodnota, Jednotka, "", UnitTypes, Rec.MainClock != null));
        if (Result.length() != 0) {
            return Result.toString();
        }
        // checkTime returns "" for empty text, so empty input is caught here rather than there.
        if (Rec.Text.length() == 0) {
            Rec.Value = -1;
            Result.setLength(0);
            Result.append("No value");
            return Result.toString();
        }
        try {
            Value = Utils_Convert.strToReal(Hodnota.toString());
        } catch (java.lang.Exception _e) {
            if (PEDebug.isFSLdebug()) {
                _e.printStackTrace();
            }
            Result.setLength(0);
            Result.append("Error in value, bad format");
            return Result.toString();
        }
        if (Value < 0) {
            Result.setLength(0);
            Result.append("Value is negative");
            return Result.toString();
        }
        // percentage of the main clock
        if (Rec.MainClock != null && "%".contentEquals(Jednotka)) {
            // A percentage of the main clock takes the clock's source. For a time source it scales
            // the clock directly (25% of 1000 µs gives 250 µs); for frequency-like sources it
            // applies to the period, so 50% of 8 MHz gives 1/(1/8/100*50) = 16 MHz. A value near
            // zero, or a clock value below 1e-9, gives 0 and leaves Rec.Source unchanged.
            if (Value <= 1e-09) {
                Rec.Value = 0;
            } else if (Rec.MainClock.Value >= 1e-09) {
                Rec.Source = Rec.MainClock.Source;
                if (Rec.Source == TTimingSource.srcFREQ || Rec.Source == TTimingSource.srcBAUD || Rec.Source == TTimingSource.srcBITS) {
                    Rec.Value = 1 / (1 / Rec.MainClock.Value / 100 * Value);
                } else {
                    Rec.Value = Rec.MainClock.Value * (Value / 100);
                }
            } else {
                Rec.Value = 0;
            }
            return Result.toString();
        }
        // Every other unit, including "%" without a main clock, goes through decodeAbsTiming.
        Result.setLength(0);
        Result.append(decodeAbsTiming(Rec, Value, Jednotka.toString()));
        return Result.toString();
    }

    /**
     * Turns a timing text into an identifier fragment: trims spaces at both ends, deletes inner
     * spaces, and replaces ',' and '.' with '_' and 'µ' with 'u', so " 1.5 µs " becomes "1_5us".
     * Only the space character is removed, not tabs.
     */
    static public String timeToIdent(String Time) {
        StringBuffer Result = new StringBuffer();
        int b = 0;
        int e = 0;
        Result.setLength(0);
        Result.append(Time);
        if (Time.length() == 0) {
            return Result.toString();
        }
        b = 1;
        e = Result.length();
        // For all-space input b ends past e, so the Copy below takes zero characters and the
        // result is empty.
        while (b <= Result.length() && Result.charAt(b - 1) == ' ') {
            b++;
        }
        while (e >= b && Result.charAt(e - 1) == ' ') {
            e--;
        }
        StringBuffer _0 = new StringBuffer();
        _0 = SYSTEM.Copy(new StringBuffer().append(Result), b, e - b + 1);
        Result.setLength(0);
        Result.append(_0);
        for (b = 1; b <= Result.length(); b++) {
            switch (Result.charAt(b - 1)) {
                case ' ':
                    SYSTEM.Delete(Result, b, 1);
                    // Steps back after a deletion so the character that moved into this slot is
                    // examined too.
                    b--;
                    break;
                case ',':
                case '.':
                    Result.setCharAt(b - 1, '_');
                    break;
                case 'µ':
                    Result.setCharAt(b - 1, 'u');
                    break;
                default:
                    break;
            }
        }
        return Result.toString();
    }

    /**
     * Returns the factor that converts a value in UnitName to its family's internal unit: time to
     * µs, bit rate to bit/s, ticks, baud and timer ticks unchanged. For frequency,
     * ToInternalFormat selects the factor into MHz (Hz gives 1E-6); otherwise it gives the number
     * of Hz per unit (kHz gives 1E3). A name outside the family, "min" included, throws "Error";
     * unitPRCNT and unitUNDEF reach the failing assertion.
     */
    static public double getUnitMultiplier(String UnitName, TUnitType UnitType, boolean ToInternalFormat) {
        double Result = 0;
        switch (UnitType) {
            case unitTICKS:
                /*FALL_THROUGH*/
            case unitBAUD:
                /*FALL_THROUGH*/
            case unitTIMER_TICKS:
                Result = 1;
                break;
            case unitTIME:
                if (Timing.jednstrUS.contentEquals(UnitName)) {
                    Result = 1;
                } else if (Timing.jednstrMS.contentEquals(UnitName)) {
                    Result = 1E3;
                } else if (Timing.jednstrSec.contentEquals(UnitName)) {
                    Result = 1E6;
                } else {
                    throw ExceptionDelphi.Create("Error");
                }
                break;
            case unitFREQ:
                if (ToInternalFormat) {
                    if (Timing.jednstrHz.contentEquals(UnitName)) {
                        Result = 1E-6;
                    } else if (Timing.jednstrkHz.contentEquals(UnitName)) {
                        Result = 1E-3;
                    } else if (Timing.jednstrMHz.contentEquals(UnitName)) {
                        Result = 1;
                    } else {
                        throw ExceptionDelphi.Create("Error");
                    }
                } else {
                    if (Timing.jednstrHz.contentEquals(UnitName)) {
                        Result = 1;
                    } else if (Timing.jednstrkHz.contentEquals(UnitName)) {
                        Result = 1E3;
                    } else if (Timing.jednstrMHz.contentEquals(UnitName)) {
                        Result = 1E6;
                    } else {
                        throw ExceptionDelphi.Create("Error");
                    }
                }
                break;
            case unitBITS:
                if (Timing.jednstrBitSec.contentEquals(UnitName)) {
                    Result = 1;
                } else if (Timing.jednstrKBitSec.contentEquals(UnitName)) {
                    Result = 1E3;
                } else {
                    throw ExceptionDelphi.Create("Error");
                }
                break;
            default:
                DelphiSystem.Assert(false, "getUnitMultiplier: false");
                throw ExceptionDelphi.Create("Error");
        }
        return Result;
    }

    /**
     * Groups units into three scales whatever their family: µs, ticks, baud and MHz give 1, ms,
     * kHz and kbit/s give 1E-3, sec, Hz and bit/s give 1E-6, and percent and timer ticks give 1.
     * Any other name, "min" included, throws "Unknown unit".
     */
    static public double getUnitMult4InterUnitConversion(String UnitName) {
        double Result = 0;
        if (jednstrUS.contentEquals(UnitName) || jednstrTICKS.contentEquals(UnitName) || jednstrBaud.contentEquals(UnitName) || jednstrMHz.contentEquals(UnitName)) {
            Result = 1;
        } else if (jednstrMS.contentEquals(UnitName) || jednstrkHz.contentEquals(UnitName) || jednstrKBitSec.contentEquals(UnitName)) {
            Result = 1E-3;
        } else if (jednstrSec.contentEquals(UnitName) || jednstrHz.contentEquals(UnitName) || jednstrBitSec.contentEquals(UnitName)) {
            Result = 1E-6;
        } else if ((0 == SYSTEM.StrCmp(new String(UnitName).toCharArray(), String.valueOf(jednstrPercent).toCharArray())) || (0 == SYSTEM.StrCmp(new String(UnitName).toCharArray(), new String("timer-ticks").toCharArray()))) {
            Result = 1;
        } else {
            throw ExceptionDelphi.Create("Unknown unit");
        }
        return Result;
    }

    /**
     * When RoundUp is set and Value has anything below the third decimal place, adds 0.0005, half
     * a unit of that place, before formatting; a value such as 1.5, exact to three places, passes
     * through.
     */
    static double getValueWithUnit_getValue3(double Value, boolean RoundUp) {
        double Result = 0;
        if (RoundUp && SYSTEM.Frac(Value * 1E3) != 0) {
            Result = Value + 0.5E-3;
        } else {
            Result = Value;
        }
        return Result;
    }

    /**
     * Same rule at the fifth decimal place, adding 0.000005.
     */
    static double getValueWithUnit_getValue5(double Value, boolean RoundUp) {
        double Result = 0;
        if (RoundUp && SYSTEM.Frac(Value * 1E5) != 0) {
            Result = Value + 0.5E-5;
        } else {
            Result = Value;
        }
        return Result;
    }

    /**
     * Formats a value held in internal units and appends Spc and the unit. HighPrec with a shown
     * value below 1000 uses realToStr0or5, otherwise realToStr0or3, and RoundUp goes through the
     * getValue helpers first. Ticks, baud, bits and timer ticks ignore UnitText and pick their own
     * unit; unitPRCNT and unitUNDEF throw.
     */
    static public String getValueWithUnit(double Value, TUnitType UnitType, String UnitText, String Spc, boolean HighPrec, boolean RoundUp) {
        StringBuffer Result = new StringBuffer();
        switch (UnitType) {
            case unitTICKS:
                // Counts below 64 with a fraction above 1E-4 get decimals; since Value < 64 here,
                // the Value < 1E3 test always holds and HighPrec alone picks the formatter. Whole
                // or larger counts go through SYSTEM.RealToStr.
                if (Value < 64 && SYSTEM.Frac(Value) > 1E-4) {
                    if (HighPrec && Value < 1E3) {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or5(getValueWithUnit_getValue5(Value, RoundUp)));
                    } else {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or3(getValueWithUnit_getValue3(Value, RoundUp)));
                    }
                } else {
                    SYSTEM.RealToStr(Value, Result, 0, 0, true);
                }
                Result.append(Spc);
                Result.append(jednstrTICKS);
                break;
            case unitTIME:
                // Value arrives in µs; for ms it is divided by 1E3 and for any other unit text by
                // 1E6, so 2500000 with "sec" becomes 2.5.
                if (!Timing.jednstrUS.contentEquals(UnitText)) {
                    Value = Value / 1E3;
                    if (!Timing.jednstrMS.contentEquals(UnitText)) {
                        Value = Value / 1E3;
                    }
                }
                if (HighPrec && Value < 1E3) {
                    Result.setLength(0);
                    Result.append(Utils_Convert.realToStr0or5(getValueWithUnit_getValue5(Value, RoundUp)));
                } else {
                    Result.setLength(0);
                    Result.append(Utils_Convert.realToStr0or3(getValueWithUnit_getValue3(Value, RoundUp)));
                }
                Result.append(Spc);
                Result.append(UnitText);
                break;
            case unitFREQ:
                // Value arrives in MHz; for kHz it is multiplied by 1E3 and for any other text by
                // 1E6, so 0.0325 MHz shown as kHz becomes 32.5.
                if (!Timing.jednstrMHz.contentEquals(UnitText)) {
                    Value = Value * 1E3;
                    if (!Timing.jednstrkHz.contentEquals(UnitText)) {
                        Value = Value * 1E3;
                    }
                }
                // small Hz values with a significant fractional part get more digits
                if (Timing.jednstrHz.contentEquals(UnitText) && Value > 1E-12 && ((Value - SYSTEM.Round(Value * 1E3) / 1.E3) / Value > 0.2)) {
                    if ((HighPrec && Value < 1E4) || ((Value - SYSTEM.Round(Value * 1E6) / 1.E6) / Value > 0.2)) {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or12(Value));
                    } else {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or5(getValueWithUnit_getValue5(Value, RoundUp)));
                    }
                    Result.append(Spc);
                    Result.append(UnitText);
                    break;
                }
                if (HighPrec && Value < 1E3) {
                    Result.setLength(0);
                    Result.append(Utils_Convert.realToStr0or5(getValueWithUnit_getValue5(Value, RoundUp)));
                } else {
                    Result.setLength(0);
                    Result.append(Utils_Convert.realToStr0or3(getValueWithUnit_getValue3(Value, RoundUp)));
                }
                Result.append(Spc);
                Result.append(UnitText);
                break;
            case unitBAUD:
                if (HighPrec && Value < 1E3) {
                    Result.setLength(0);
                    Result.append(Utils_Convert.realToStr0or5(getValueWithUnit_getValue5(Value, RoundUp)));
                    Result.append(Spc);
                    Result.append(jednstrBaud);
                } else {
                    Result.setLength(0);
                    Result.append(Utils_Convert.realToStr0or3(getValueWithUnit_getValue3(Value, RoundUp)));
                    Result.append(Spc);
                    Result.append(jednstrBaud);
                }
                break;
            case unitBITS:
                // Rates of 10000 bit/s and up are shown in kbit/s, so 19200 becomes 19.2 with the
                // kbit/s unit.
                if (Value >= 10000) {
                    Value = Value / 1E3;
                    if (HighPrec && Value < 1E3) {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or5(getValueWithUnit_getValue5(Value, RoundUp)));
                        Result.append(Spc);
                        Result.append(jednstrKBitSec);
                    } else {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or3(getValueWithUnit_getValue3(Value, RoundUp)));
                        Result.append(Spc);
                        Result.append(jednstrKBitSec);
                    }
                } else {
                    if (HighPrec && Value < 1E3) {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or5(getValueWithUnit_getValue5(Value, RoundUp)));
                        Result.append(Spc);
                        Result.append(jednstrBitSec);
                    } else {
                        Result.setLength(0);
                        Result.append(Utils_Convert.realToStr0or3(getValueWithUnit_getValue3(Value, RoundUp)));
                        Result.append(Spc);
                        Result.append(jednstrBitSec);
                    }
                }
                break;
            case unitTIMER_TICKS:
                SYSTEM.RealToStr(Value, Result, 0, 0, true);
                Result.append(Spc);
                Result.append(jednstrTIMER_TICKS);
                break;
            default:
                throw ExceptionDelphi.Create("Unknown unit type");
        }
        return Result.toString();
    }

    /**
     * Replaces the 'u' of the first "us" in Time with 'µ' when that "us" starts the text or
     * follows a character in TIMING_DECIMAL_DIGIT_AND_BLANK_CHARS. Later occurrences are never
     * checked, so if the first one fails the test the text is returned unchanged.
     */
    static public String convertUStoMicro(String Time) {
        StringBuffer Result = new StringBuffer();
        int p = 0;
        Result.setLength(0);
        Result.append(Time);
        // indexOf is 0-based and gives -1 when absent, so p is the 1-based position or 0.
        p = 1 + Result.indexOf(jednstrUS_);
        if (p > 0 && (p == 1 || SYSTEM.TestBit(TIMING_DECIMAL_DIGIT_AND_BLANK_CHARS, Result.charAt(p - 1 - 1), 256))) {
            Result.setCharAt(p - 1, 'µ');
        }
        return Result.toString();
    }

    /**
     * The reverse of convertUStoMicro: under the same rule, the first "µs" gets 'u' in place of
     * its 'µ'.
     */
    static public String convertUStoText(String Time) {
        StringBuffer Result = new StringBuffer();
        int p = 0;
        Result.setLength(0);
        Result.append(Time);
        p = 1 + Result.indexOf(jednstrUS);
        if (p > 0 && (p == 1 || SYSTEM.TestBit(TIMING_DECIMAL_DIGIT_AND_BLANK_CHARS, Result.charAt(p - 1 - 1), 256))) {
            Result.setCharAt(p - 1, 'u');
        }
        return Result.toString();
    }

    /**
     * Returns a new array with Vrnt's Sorted flag and each boundary's From, Till and Step
     * multiplied by Clk; null gives null. With Clk exactly 1 whole elements are copied with _copy,
     * while a scaled copy sets only those three fields. Elements sit at indices 1 to NumOfValues.
     */
    static TPBoundariesArray copyVrnts(TPBoundariesArray Vrnt, double Clk) {
        TPBoundariesArray Result = null;
        int Ind = 0;
        int Cnt = 0;
        if (Vrnt != null) {
            Cnt = Vrnt.NumOfValues;
            Result = ModelBnd.newBoundariesArray(Cnt);
            Result.Sorted = Vrnt.Sorted;
            if (Clk == 1) {
                for (Ind = 1; Ind <= Cnt; ++ Ind) {
                    Result.Values.a[Ind]._copy(Vrnt.Values.a[Ind]);
                }
                return Result;
            }
            for (Ind = 1; Ind <= Cnt; ++ Ind) {
                Result.Values.a[Ind].From = Clk * Vrnt.Values.a[Ind].From;
                Result.Values.a[Ind].Till = Clk * Vrnt.Values.a[Ind].Till;
                Result.Values.a[Ind].Step = Clk * Vrnt.Values.a[Ind].Step;
            }
            return Result;
        } else {
            Result = null;
            return Result;
        }
    }

    /**
     * Intersects two arithmetic progressions From..Till by Step and returns the shared values as a
     * boundaries array, or null when there are none. Both inputs are cloned, so the caller's
     * bounds stay unchanged. A Step of 0 marks a single value and is walked as 1. Comparisons use
     * a relative tolerance of 1E-13, mostly scaled by Bound1.From, to absorb floating-point error.
     */
    static TPBoundariesArray intersectBounds(TBoundaries Bound1, TBoundaries Bound2) {
        TPBoundariesArray Result = null;
        boolean Nasobek = false;
        boolean Bound1Interval = false;
        boolean Bound2Interval = false;
        TBoundaries B = new TBoundaries();
        long Divi = 0;
        long B1MS = 0;
        long B2MS = 0;
        long MaxCycles = 0;
        Bound1 = (TBoundaries) Bound1._clone();
        Bound2 = (TBoundaries) Bound2._clone();
        Result = null;
        if (Bound1.Step == 0) {
            Bound1.Step = 1;
        }
        if (Bound2.Step == 0) {
            Bound2.Step = 1;
        }
        // Recorded before the steps change so the final range can take the larger of the two
        // steps.
        boolean Bound1StepGtr = Bound1.Step >= Bound2.Step;
        // Nasobek says whether the larger step is a whole multiple of the smaller; it stays false
        // when either bound is a single value. Steps 2 and 6 give true, 4 and 6 give false.
        if (Bound1.From == Bound1.Till || Bound2.From == Bound2.Till) {
            Nasobek = false;
        } else {
            if (Bound1StepGtr) {
                Nasobek = SYSTEM.Frac(Bound1.Step / Bound2.Step) <= Bound1.Step * 1E-13;
            } else {
                Nasobek = SYSTEM.Frac(Bound2.Step / Bound1.Step) <= Bound1.Step * 1E-13;
            }
        }
        B.Step = 1;
        while (true) {
            // Limits alignment to 2048 rounds per pass; when they run out the method returns what
            // it has collected.
            MaxCycles = 2048;
            // align both starting points
            while (Math.abs(Bound1.From - Bound2.From) > Bound1.From * 1E-13) {
                // The bound that starts lower jumps forward by whole steps (Trunc of the gap) and
                // then single steps until it reaches or passes the other start. A single-value
                // bound cannot move, so the method returns what it has collected.
                if (Bound2.From - Bound1.From > Bound1.From * 1E-13) {
                    if (Bound1.Till - Bound1.From < Bound1.From * 1E-13) {
                        return Result;
                    }
                    Divi = SYSTEM.Trunc((Bound2.From - Bound1.From) / Bound1.Step);
                    if (Divi > 0) {
                        Bound1.From += Divi * Bound1.Step;
                    }
                    while (Bound2.From - Bound1.From > Bound1.From * 1E-13) {
                        Bound1.From += Bound1.Step;
                    }
                }
                if (Bound1.From - Bound2.From > Bound1.From * 1E-13) {
                    if (Bound2.Till - Bound2.From < Bound2.From * 1E-13) {
                        return Result;
                    }
                    Divi = SYSTEM.Trunc((Bound1.From - Bound2.From) / Bound2.Step);
                    if (Divi > 0) {
                        Bound2.From += Divi * Bound2.Step;
                    }
                    while (Bound1.From - Bound2.From > Bound1.From * 1E-13) {
                        Bound2.From += Bound2.Step;
                    }
                }
                // Once either From passes its Till, the progressions share no further value.
                if (Bound1.From - Bound1.Till > Bound1.From * 1E-13 || Bound2.From - Bound2.Till > Bound2.From * 1E-13) {
                    return Result;
                }
                MaxCycles -= 1;
                if (MaxCycles <= 0) {
                    return Result;
                }
            }
            // A bound counts as an interval when it spans more than a tiny fraction of its step.
            Bound1Interval = Bound1.Till - Bound1.From > 1E-13 * Bound1.Step;
            Bound2Interval = Bound2.Till - Bound2.From > 1E-13 * Bound2.Step;
            // Steps that are not multiples: a single value is returned when ModelBnd.nasobekKroku
            // places it on the other bound's grid; otherwise both steps are raised to a common
            // multiple.
            if (!Nasobek && (Bound1Interval || Bound2Interval)) {
                if (!Bound1Interval) {
                    if (Bound1.From >= Bound2.From) {
                        if (ModelBnd.nasobekKroku(Bound1.From, Bound2.From, Bound2.Step)) {
                            B._copy(Bound1);
                            B.Step = 0;
                            return ModelBnd.joinBoundToArray(Result, B);
                        }
                    }
                } else if (!Bound2Interval) {
                    if (Bound2.From >= Bound1.From) {
                        if (ModelBnd.nasobekKroku(Bound2.From, Bound1.From, Bound1.Step)) {
                            B._copy(Bound2);
                            B.Step = 0;
                            return ModelBnd.joinBoundToArray(Result, B);
                        }
                    }
                }
                // search for a common multiple of both steps
                B1MS = 1;
                B2MS = 1;
                do {
                    while (Bound1.Step * B1MS < Bound2.Step * B2MS) {
                        Divi = SYSTEM.Trunc(Bound2.Step * B2MS / Bound1.Step);
                        if (B1MS >= Divi) {
                            B1MS += 1;
                        } else {
                            B1MS = Divi;
                        }
                    }
                    while (Bound2.Step * B2MS < Bound1.Step * B1MS) {
                        Divi = SYSTEM.Trunc(Bound1.Step * B1MS / Bound2.Step);
                        if (B2MS >= Divi) {
                            B2MS += 1;
                        } else {
                            B2MS = Divi;
                        }
                    }
                } while (!((Math.abs(Bound1.Step * B1MS - Bound2.Step * B2MS) < 1E-12) || (B1MS * B2MS > 1E07)));
                // With a common step both Tills are cut back to a whole number of new steps;
                // without one each bound shrinks to its aligned start, which then becomes the only
                // shared value.
                if (Math.abs(Bound1.Step * B1MS - Bound2.Step * B2MS) < 1E-12) {
                    Bound1.Step = B1MS * Bound1.Step;
                    Bound1.Till = Bound1.From + SYSTEM.Trunc((Bound1.Till - Bound1.From) / Bound1.Step) * Bound1.Step;
                    Bound2.Step = B2MS * Bound2.Step;
                    Bound2.Till = Bound2.From + SYSTEM.Trunc((Bound2.Till - Bound2.From) / Bound2.Step) * Bound2.Step;
                } else {
                    Bound1.Step = 0;
                    Bound1.Till = Bound1.From;
                    Bound2.Step = 0;
                    Bound2.Till = Bound2.From;
                }
                Nasobek = true;
            }
            // Both grids now meet at the common start, so the Tills are walked down in whole steps
            // until they coincide, and the result is Bound1 with the larger step. If a From passes
            // its Till first, nothing more is shared.
            if (Nasobek) {
                do {
                    if (!(Math.abs(Bound1.Till - Bound2.Till) > Bound1.Till * 1E-13)) {
                        B._copy(Bound1);
                        if (!Bound1StepGtr) {
                            B.Step = Bound2.Step;
                        }
                        return ModelBnd.joinBoundToArray(null, B);
                    }
                    if (Bound1.Till > Bound2.Till) {
                        Divi = SYSTEM.Trunc((Bound1.Till - Bound2.Till) / Bound1.Step);
                        if (Divi > 0) {
                            Bound1.Till -= Divi * Bound1.Step;
                        }
                        if (Bound1.Till - Bound2.Till > Bound1.Till * 1E-13) {
                            Bound1.Till -= Bound1.Step;
                        }
                    }
                    if (Bound2.Till > Bound1.Till) {
                        Divi = SYSTEM.Trunc((Bound2.Till - Bound1.Till) / Bound2.Step);
                        if (Divi > 0) {
                            Bound2.Till -= Divi * Bound2.Step;
                        }
                        if (Bound2.Till - Bound1.Till > Bound2.Till * 1E-13) {
                            Bound2.Till -= Bound2.Step;
                        }
                    }
                } while (!((Bound1.From - Bound1.Till > Bound1.From * 1E-13) || (Bound2.From - Bound2.Till > Bound2.From * 1E-13)));
                return Result;
            }
            // Neither bound is an interval here, so the aligned start is the one shared value. It
            // is added with the Step of 1 set before the loop, and Bound1 moves one step on before
            // aligning again.
            B.From = Bound1.From;
            B.Till = B.From;
            Result = ModelBnd.joinBoundToArray(Result, B);
            Bound1.From += Bound1.Step;
            if (Math.abs(Bound1.Till - Bound1.From) < Bound1.From * 1E-13) {
                break;
            }
        }
        return Result;
    }

    /**
     * True when Bound1 equals Bound2 scaled by Clk in From, Till and Step, each within an absolute
     * 1e-10.
     */
    static public boolean isSameBoundaries(TBoundaries Bound1, TBoundaries Bound2, double Clk) {
        boolean Result = false;
        Result = false;
        if (Math.abs(Bound1.From - Bound2.From * Clk) < 1e-10 && Math.abs(Bound1.Till - Bound2.Till * Clk) < 1e-10 && Math.abs(Bound1.Step - Bound2.Step * Clk) < 1e-10) {
            Result = true;
        }
        return Result;
    }

    /**
     * Rounds to a whole number; above Utils_System.MAX64 the fraction is subtracted instead, so
     * SYSTEM.Round is used only up to that limit.
     */
    static double roundFixed(double Value) {
        double Result = 0;
        if (Value > Utils_System.MAX64) {
            Result = Value - SYSTEM.Frac(Value);
        } else {
            Result = SYSTEM.Round(Value);
        }
        return Result;
    }

    /**
     * Truncates in the same way, using SYSTEM.Trunc only up to Utils_System.MAX64.
     */
    static double truncFixed(double Value) {
        double Result = 0;
        if (Value > Utils_System.MAX64) {
            Result = Value - SYSTEM.Frac(Value);
        } else {
            Result = SYSTEM.Trunc(Value);
        }
        return Result;
    }

    /**
     * Intersects one boundary with a list of variant boundaries whose values must be multiplied by
     * Clk to reach the bound's scale. Bound is used for an exact lookup and BoundNoDupl, its
     * duplicate-free form, for the actual work; Vrnts and VrntsNoDupl must be sorted. An exact
     * match returns Bound itself. Otherwise a step-aligned pass takes whole pieces, and unless
     * Fast is set, what remains of the bound is intersected exactly with each overlapping variant
     * through intersectBounds.
     */
    static TPBoundariesArray intersectBoundAndVrnts(TBoundaries Bound, TBoundaries BoundNoDupl, TPBoundariesArray Vrnts, TPBoundariesArray VrntsNoDupl, double Clk, boolean Fast) {
        TPBoundariesArray Result = null;
        int Cnt = 0;
        int SB = 0;
        int SE = 0;
        int SM = 0;
        int IBoundI = 0;
        TBoundaries MyBoundNoDUpl = new TBoundaries();
        TBoundaries RBound = new TBoundaries();
        TBoundaries PartBound = new TBoundaries();
        int Cmp = 0;
        TPBoundariesArray InterSectBndArr = null;
        Result = null;
        // Only a real interval with a positive step is looked up: Bound is divided by Clk into the
        // variants' scale and found by binary search with ModelBnd.compareTwoBoundaries, which is
        // why Vrnts must be sorted.
        if (Bound.From < Bound.Till && Bound.Step > 0) {
            DelphiSystem.Assert(Vrnts.Sorted, "intersectBoundAndVrnts: list Vrnts expected Sorted");
            RBound.From = Bound.From / Clk;
            RBound.Till = Bound.Till / Clk;
            RBound.Step = Bound.Step / Clk;
            // binary search for an identical boundary
            SB = 1;
            SE = Vrnts.NumOfValues;
            while (SB < SE) {
                SM = (SB + SE) / 2;
                IBoundI = 1;
                IBoundI += SM - 1;
                Cmp = ModelBnd.compareTwoBoundaries(RBound, Vrnts.Values.a[IBoundI]);
                if (Cmp > 0) {
                    SB = SM + 1;
                } else if (Cmp == 0) {
                    return ModelBnd.joinBoundToArray(Result, Bound);
                } else {
                    SE = SM;
                }
            }
        }
        // Tolerance relative to the bound's start, used for the step test and the overlap tests
        // below.
        double LocZeroTolerance = BoundNoDupl.From * 1e-10;
        MyBoundNoDUpl._copy(BoundNoDupl);
        if (MyBoundNoDUpl.Till > MyBoundNoDUpl.From) {
            Cnt = VrntsNoDupl.NumOfValues;
            IBoundI = 1;
            while (Cnt > 0) {
                if (VrntsNoDupl.Values.a[IBoundI].From < VrntsNoDupl.Values.a[IBoundI].Till) {
                    RBound.Step = VrntsNoDupl.Values.a[IBoundI].Step * Clk;
                    // The pass applies only when the bound's step is a whole multiple of the
                    // variant's step and one start lies on the other's grid, so every bound value
                    // within the variant's range is also a variant value.
                    if (Math.abs(roundFixed(MyBoundNoDUpl.Step / RBound.Step) * RBound.Step - MyBoundNoDUpl.Step) < LocZeroTolerance) {
                        RBound.From = VrntsNoDupl.Values.a[IBoundI].From * Clk;
                        RBound.Till = VrntsNoDupl.Values.a[IBoundI].Till * Clk;
                        if (((RBound.From >= MyBoundNoDUpl.From) && ModelBnd.nasobekKroku(RBound.From, MyBoundNoDUpl.From, MyBoundNoDUpl.Step)) || (MyBoundNoDUpl.From > RBound.From && ModelBnd.nasobekKroku(MyBoundNoDUpl.From, RBound.From, RBound.Step))) {
                            if (MyBoundNoDUpl.From <= RBound.From && RBound.From < MyBoundNoDUpl.Till) {
                                // The variant reaches the end of the bound, so the bound from
                                // the variant's start onward is common. It is added to what was
                                // collected so far and returned.
                                if (RBound.Till >= MyBoundNoDUpl.Till) {
                                    MyBoundNoDUpl.From = RBound.From;
                                    return ModelBnd.joinBoundToArray(Result, MyBoundNoDUpl);
                                }
                                // Otherwise a piece from the current start up to the variant's
                                // Till, rounded to whole bound steps, is added, and the remaining
                                // bound restarts one bound step after that Till.
                                PartBound.Step = BoundNoDupl.Step;
                                PartBound.From = MyBoundNoDUpl.From;
                                PartBound.Till = MyBoundNoDUpl.From + roundFixed((RBound.Till - PartBound.From) / PartBound.Step) * PartBound.Step;
                                Result = ModelBnd.joinBoundToArray(Result, PartBound);
                                MyBoundNoDUpl.From = RBound.Till + BoundNoDupl.Step;
                            } else if (MyBoundNoDUpl.Till >= RBound.Till && RBound.Till > MyBoundNoDUpl.From) {
                                PartBound.Step = BoundNoDupl.Step;
                                PartBound.Till = truncFixed(RBound.Till / BoundNoDupl.Step) * BoundNoDupl.Step;
                                if (MyBoundNoDUpl.From <= RBound.From) {
                                    PartBound.From = RBound.From;
                                } else {
                                    PartBound.From = MyBoundNoDUpl.From;
                                }
                                PartBound.From = PartBound.Till - roundFixed((PartBound.Till - PartBound.From) / PartBound.Step) * PartBound.Step;
                                Result = ModelBnd.joinBoundToArray(Result, PartBound);
                                MyBoundNoDUpl.From = PartBound.Till + BoundNoDupl.Step;
                                // Ends the pass once the remaining bound is used up.
                                if (MyBoundNoDUpl.From > MyBoundNoDUpl.Till) {
                                    break;
                                }
                            }
                        }
                    }
                }
                ++ IBoundI;
                -- Cnt;
            }
        }
        // Fast mode returns only the pieces from the aligned pass and skips the exact but slower
        // intersection.
        if (Fast) {
            return Result;
        }
        Cnt = VrntsNoDupl.NumOfValues;
        IBoundI = 1;
        DelphiSystem.Assert(VrntsNoDupl.Sorted, "intersectBoundAndVrnts: VrntsNoDupl.Sorted");
        while (Cnt > 0) {
            // Only variants that overlap what remains of the bound, within the tolerance, are
            // intersected; a Till of 0 skips the entry.
            if ((VrntsNoDupl.Values.a[IBoundI].Till != 0) && (MyBoundNoDUpl.From <= VrntsNoDupl.Values.a[IBoundI].Till * Clk + LocZeroTolerance) && (MyBoundNoDUpl.Till >= VrntsNoDupl.Values.a[IBoundI].From * Clk - LocZeroTolerance)) {
                RBound.From = VrntsNoDupl.Values.a[IBoundI].From * Clk;
                RBound.Till = VrntsNoDupl.Values.a[IBoundI].Till * Clk;
                RBound.Step = VrntsNoDupl.Values.a[IBoundI].Step * Clk;
                InterSectBndArr = intersectBounds(MyBoundNoDUpl, RBound);
                Result = ModelBnd.joinBoundariesArray(Result, InterSectBndArr);
                // A single-value bound can match at most once, so the first hit ends the search.
                if (MyBoundNoDUpl.Step == 0 && Result != null) {
                    return Result;
                }
            }
            ++ IBoundI;
            -- Cnt;
        }
        return Result;
    }

    /**
     * Intersects two variant lists, where Vrnts2 values times Clk give Vrnts1's scale. A null list
     * means no restriction: the other list is copied, Vrnts2 scaled by Clk and Vrnts1 as is.
     * Otherwise each boundary of Vrnts1 is intersected with all of Vrnts2 and the pieces are
     * joined. Vrnts1NoDupl is read in step with Vrnts1, so it needs the same count, which
     * vrntsRemoveDuplicatesFromArray output has.
     */
    static TPBoundariesArray intersectVrnts(TPBoundariesArray Vrnts1, TPBoundariesArray Vrnts1NoDupl, TPBoundariesArray Vrnts2, TPBoundariesArray Vrnts2NoDupl, double Clk) {
        TPBoundariesArray Result = null;
        int Ind = 0;
        int BoundI = 0;
        int BoundNoDuplI = 0;
        long Long = 0;
        boolean Fast = false;
        if (Vrnts1 == null) {
            if (Vrnts2 == null) {
                Result = null;
            } else {
                Result = Timing.copyVrnts(Vrnts2, Clk);
            }
        } else if (Vrnts2 == null) {
            Result = Timing.copyVrnts(Vrnts1, 1);
        } else {
            Ind = Vrnts1.NumOfValues;
            BoundI = 1;
            BoundNoDuplI = 1;
            Result = null;
            Long = Vrnts1.NumOfValues;
            // large inputs use the fast (approximate) intersection
            Fast = Long * Vrnts2.NumOfValues > 256000L;
            if (!Fast && Ind > 0 && (Vrnts1.Values.a[BoundI].Till > Vrnts1.Values.a[BoundI].From) && (Vrnts1.Values.a[BoundI].Till / Vrnts1.Values.a[BoundI].Step > 2.68435456E08) && (Vrnts1.NumOfValues * Vrnts2.NumOfValues > 128000)) {
                Fast = true;
            }
            while (Ind > 0) {
                Result = ModelBnd.joinBoundariesArray(Result, Timing.intersectBoundAndVrnts(Vrnts1.Values.a[BoundI], Vrnts1NoDupl.Values.a[BoundNoDuplI], Vrnts2, Vrnts2NoDupl, Clk, Fast));
                ++ BoundI;
                ++ BoundNoDuplI;
                -- Ind;
            }
        }
        return Result;
    }

    /**
     * Returns a duplicate of Vrnts in which a later boundary's start is moved past an earlier
     * boundary whenever its values up to that boundary's Till are already in it; the count stays
     * the same, Vrnts is untouched, and null gives null. Example: with B1 = 0..100 step 2 and B2 =
     * 10..200 step 4, B2's step is a multiple of 2 and its start lies on B1's grid, so B2 becomes
     * 102..200 step 4.
     */
    static public TPBoundariesArray vrntsRemoveDuplicatesFromArray(TPBoundariesArray Vrnts, boolean ReqSorted) {
        TPBoundariesArray Result = null;
        int I1 = 0;
        int B2I = 0;
        int I2 = 0;
        int B3I = 0;
        int B_tmpI = 0;
        int I3 = 0;
        int I3L = 0;
        int I3H = 0;
        TBoundaries TmpB = new TBoundaries();
        double Nasobek = 0;
        double NewB2From = 0;
        int CmpRes = 0;
        boolean B2FromIsEqB1Till = false;
        int i = 0;
        if (Vrnts == null) {
            return null;
        }
        Result = ModelBnd.duplicateBoundariesArray(Vrnts);
        int B1I = 1;
        I1 = Result.NumOfValues;
        while (I1 > 0) {
            if (Result.Values.a[B1I].From < Result.Values.a[B1I].Till) {
                B2I = B1I;
                ++ B2I;
                I2 = I1 - 1;
                B2FromIsEqB1Till = false;
                // Later boundaries are checked while their From does not pass B1's Till; a second
                // one starting exactly at that Till ends the scan.
                while (I2 > 0 && !(Result.Values.a[B2I].From > Result.Values.a[B1I].Till)) {
                    if (Result.Values.a[B2I].From == Result.Values.a[B1I].Till) {
                        if (B2FromIsEqB1Till) {
                            break;
                        } else {
                            B2FromIsEqB1Till = true;
                        }
                    }
                    if (Result.Values.a[B2I].From < Result.Values.a[B2I].Till) {
                        Nasobek = Result.Values.a[B2I].Step / Result.Values.a[B1I].Step;
                        if (SYSTEM.Frac(Nasobek) == 0 && Math.abs(SYSTEM.Frac((Result.Values.a[B2I].From - Result.Values.a[B1I].From) / Result.Values.a[B1I].Step)) < 1E-12) {
                            // move the start of B2 behind the end of B1
                            Result.Values.a[B2I].From = Result.Values.a[B2I].From + Result.Values.a[B2I].Step * SYSTEM.Trunc((Result.Values.a[B1I].Till - Result.Values.a[B2I].From) / Result.Values.a[B2I].Step);
                            while (Result.Values.a[B2I].From <= Result.Values.a[B1I].Till) {
                                NewB2From = Result.Values.a[B2I].From + Result.Values.a[B2I].Step;
                                // A step too small to change From would loop forever, so From is
                                // set to B1's Till and the walk stops.
                                if (Math.abs(NewB2From - Result.Values.a[B2I].From) < 1E-12) {
                                    Result.Values.a[B2I].From = Result.Values.a[B1I].Till;
                                    break;
                                } else {
                                    Result.Values.a[B2I].From = NewB2From;
                                }
                            }
                            // Moving From can break the order: a sorted input with ReqSorted has
                            // B2 moved by binary search to its new place among the following
                            // entries, otherwise the result is marked unsorted.
                            if (Vrnts.Sorted && ReqSorted) {
                                // find the new sorted position of B2
                                I3L = 1;
                                I3H = I2;
                                while (I3L < I3H) {
                                    I3 = (I3L + I3H) / 2;
                                    B3I = B2I;
                                    B3I += I3;
                                    CmpRes = ModelBnd.compareTwoBoundaries(Result.Values.a[B2I], Result.Values.a[B3I]);
                                    if (CmpRes > 0) {
                                        I3L = I3 + 1;
                                    } else {
                                        I3H = I3 - 1;
                                    }
                                }
                                B3I = B2I;
                                B3I += I3L;
                                if (I3L < I2 && ModelBnd.compareTwoBoundaries(Result.Values.a[B2I], Result.Values.a[B3I]) > 0) {
                                    I3 = I2 - I3L;
                                } else {
                                    B3I--;
                                    I3 = I2 - I3L + 1;
                                }
                                if (I3 < I2 - 1) {
                                    TmpB._copy(Result.Values.a[B2I]);
                                    B3I--;
                                    B_tmpI = B2I;
                                    ++ B_tmpI;
                                    for (i = 0; i <= I2 - 2 - I3; i++) {
                                        Result.Values.a[B2I + i]._copy(Result.Values.a[B_tmpI + i]);
                                    }
                                    Result.Values.a[B3I]._copy(TmpB);
                                    // The entry moved into B2's slot has not been checked yet, so
                                    // the scan continues without advancing.
                                    continue;
                                }
                            } else {
                                Result.Sorted = false;
                            }
                        }
                    }
                    ++ B2I;
                    -- I2;
                }
            }
            ++ B1I;
            -- I1;
        }
        return Result;
    }

    /**
     * Intersects the variant lists of all speed modes; Vrnts and Clk are indexed by TSpeedMode
     * ordinal and null lists are skipped. Each list is scaled into the clock at index 0 with
     * Clk[speed] / Clk[0], and the work stops as soon as the running intersection is null. The
     * caller owns the returned array, and the cache keeps its own duplicates.
     */
    static public TPBoundariesArray vrntsIntersection(TPBoundariesArray[] Vrnts, double[] Clk) {
        TPBoundariesArray Result = null;
        TPBoundariesArray Res = null;
        TPBoundariesArray NoDuplVrnts = null;
        TPBoundariesArray ResultNoDupl = null;
        int ISBufInd = 0;
        int Ind = 0;
        int MoveInd = 0;
        int PBound1I = 0;
        int PBound2I = 0;
        TInterSectBndsInfo TmpInfo = new TInterSectBndsInfo();
        boolean UseBuffer = false;
        // the cache is used only when all speed modes are present
        for (Types.TSpeedMode Spd = Types.TSpeedMode.lastIndexed(); true; Spd = Spd.prev()) {
            if (Vrnts[Spd.ordinal()] == null) {
                break;
            }
            if (Spd == Types.TSpeedMode.speedHIGH) {
                UseBuffer = true;
                break;
            }
        }
        // Lists of fewer than 128 boundaries at speedHIGH are not cached.
        if (UseBuffer && Vrnts[Types.TSpeedMode.speedHIGH.ordinal()].NumOfValues < 128) {
            UseBuffer = false;
        }
        if (UseBuffer) {
            for (ISBufInd = 0; ISBufInd <= INTER_SECT_BNDS_BUFFER_SIZE; ++ ISBufInd) {
                for (Types.TSpeedMode Speed: Types.INDEXED_SPEED_MODES_ENUMSET) {
                    // An entry is a hit when, for every indexed mode in order, the clock and count
                    // match and each boundary compares equal through isSameBoundaries; the first
                    // mismatch, or a null list on either side, abandons that entry.
                    if (Clk[Speed.ordinal()] == InterSectBndsBuffer[ISBufInd].Clk[Speed.ordinal()] && Vrnts[Speed.ordinal()] != null && InterSectBndsBuffer[ISBufInd].Vrnts[Speed.ordinal()] != null && Vrnts[Speed.ordinal()].NumOfValues == InterSectBndsBuffer[ISBufInd].Vrnts[Speed.ordinal()].NumOfValues) {
                        PBound1I = 1;
                        PBound2I = 1;
                        Ind = Vrnts[Speed.ordinal()].NumOfValues;
                        while (Ind > 0 && Timing.isSameBoundaries(Vrnts[Speed.ordinal()].Values.a[PBound1I], InterSectBndsBuffer[ISBufInd].Vrnts[Speed.ordinal()].Values.a[PBound2I], 1)) {
                            ++ PBound1I;
                            ++ PBound2I;
                            -- Ind;
                        }
                        if (Ind == 0 && Speed == Types.TSpeedMode.lastIndexed()) {
                            // move the hit to the front of the cache
                            if (ISBufInd > 0) {
                                TmpInfo._copy(InterSectBndsBuffer[ISBufInd]);
                                for (MoveInd = ISBufInd - 1; MoveInd >= 0; MoveInd -= 1) {
                                    InterSectBndsBuffer[MoveInd + 1]._copy(InterSectBndsBuffer[MoveInd]);
                                }
                                InterSectBndsBuffer[0]._copy(TmpInfo);
                            }
                            // Returned as a duplicate so the caller can free it without affecting
                            // the cache.
                            return ModelBnd.duplicateBoundariesArray(InterSectBndsBuffer[0].InterSection);
                        }
                        if (Ind != 0) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        boolean Empty = false;
        Result = ModelBnd.duplicateBoundariesArray(Vrnts[0]);
        for (Types.TSpeedMode Speed: EnumSet.range(Types.TSpeedMode.speedLOW, Types.TSpeedMode.lastIndexed())) {
            if (Vrnts[Speed.ordinal()] == null) {
                continue;
            }
            // Each round removes duplicates from both sides and intersects them; the finally block
            // frees the temporaries and the previous result even if intersectVrnts throws.
            Res = Result;
            NoDuplVrnts = Timing.vrntsRemoveDuplicatesFromArray(Vrnts[Speed.ordinal()], true);
            ResultNoDupl = Timing.vrntsRemoveDuplicatesFromArray(Result, false);
            try {
                Result = Timing.intersectVrnts(Result, ResultNoDupl, Vrnts[Speed.ordinal()], NoDuplVrnts, Clk[Speed.ordinal()] / Clk[0]);
            } finally {
                ModelBnd.freeBoundariesArray(NoDuplVrnts);
                ModelBnd.freeBoundariesArray(ResultNoDupl);
                if (Res != null) {
                    ModelBnd.freeBoundariesArray(Res);
                    // Empty is updated only when there was a previous result to free.
                    Empty = Result == null;
                }
            }
            if (Empty) {
                break;
            }
        }
        if (UseBuffer) {
            // The oldest entry's intersection is freed before every entry shifts down one slot to
            // make room at the front.
            if (InterSectBndsBuffer[INTER_SECT_BNDS_BUFFER_SIZE].InterSection != null) {
                ModelBnd.freeBoundariesArray(InterSectBndsBuffer[INTER_SECT_BNDS_BUFFER_SIZE].InterSection);
                InterSectBndsBuffer[INTER_SECT_BNDS_BUFFER_SIZE].InterSection = null;
            }
            for (MoveInd = INTER_SECT_BNDS_BUFFER_SIZE - 1; MoveInd >= 0; MoveInd -= 1) {
                InterSectBndsBuffer[MoveInd + 1]._copy(InterSectBndsBuffer[MoveInd]);
            }
            for (Types.TSpeedMode Speed: Types.INDEXED_SPEED_MODES_ENUMSET) {
                InterSectBndsBuffer[0].Vrnts[Speed.ordinal()] = ModelBnd.duplicateBoundariesArray(Vrnts[Speed.ordinal()]);
                InterSectBndsBuffer[0].Clk[Speed.ordinal()] = Clk[Speed.ordinal()];
            }
            InterSectBndsBuffer[0].InterSection = ModelBnd.duplicateBoundariesArray(Result);
            return Result;
        }
        return Result;
    }

    /**
     * Merges a sorted list into a new list in which overlapping boundaries are joined, keeping the
     * smaller non-zero step; Vrnts is not changed, and an unsorted list throws "not sorted".
     * Boundaries starting below 16 are copied as they are and also stop the backward merge.
     * Example: 20..40 step 2 followed by 30..60 step 4 becomes 20..60; step 2 is kept and then,
     * lying between 1 and 32, is set to 1.
     */
    static public TPBoundariesArray vrntsIntervalUnion(TPBoundariesArray Vrnts) {
        TBoundaries SBnd = new TBoundaries();
        if (!Vrnts.Sorted) {
            throw ExceptionDelphi.Create("not sorted");
        }
        TPBoundariesArray TmpResult = ModelBnd.newBoundariesArray(Vrnts.NumOfValues);
        TmpResult.NumOfValues = 0;
        TmpResult.Sorted = true;
        int SBoundI = 1;
        int SInd = Vrnts.NumOfValues;
        int DBoundI = 1;
        int DInd = 0;
        while (SInd > 0) {
            SBnd._copy(Vrnts.Values.a[SBoundI]);
            // Steps between 1e-10 and 1 are halved first.
            if (SBnd.From >= 16.0) {
                if (SBnd.Step > 1e-10 && SBnd.Step < 1) {
                    SBnd.Step /= 2;
                }
                // merge with overlapping boundaries already in the result
                while (DInd > 0) {
                    // DBoundI points one past the last result entry, so it steps back to inspect
                    // it; a merged entry is taken off DInd and its slot is reused for the growing
                    // SBnd.
                    DBoundI--;
                    if (TmpResult.Values.a[DBoundI].From < 16.0) {
                        DBoundI++;
                        break;
                    }
                    // Cases in order: SBnd contains the entry, the entry contains SBnd, the entry
                    // starts inside SBnd, the entry ends inside SBnd; anything else ends the
                    // merge.
                    if ((TmpResult.Values.a[DBoundI].From >= SBnd.From) && (TmpResult.Values.a[DBoundI].Till <= SBnd.Till)) {
                        DInd--;
                        if (TmpResult.Values.a[DBoundI].Step > 1e-10 && ((TmpResult.Values.a[DBoundI].Step < SBnd.Step) || (SBnd.Step < 1e-10))) {
                            SBnd.Step = TmpResult.Values.a[DBoundI].Step;
                        }
                    } else if ((SBnd.From >= TmpResult.Values.a[DBoundI].From) && (SBnd.Till <= TmpResult.Values.a[DBoundI].Till)) {
                        DInd--;
                        // Single values get step 1 here so the ratios below don't divide by zero.
                        if (SBnd.From == SBnd.Till) {
                            SBnd.Step = 1;
                        }
                        if (TmpResult.Values.a[DBoundI].From == TmpResult.Values.a[DBoundI].Till) {
                            TmpResult.Values.a[DBoundI].Step = 1;
                        }
                        // When both the start-offset ratio and the step ratio come out whole
                        // within 1E-6, the containing entry is kept as it is; otherwise its range
                        // is taken with the smaller non-zero step.
                        if ((SYSTEM.Frac((TmpResult.Values.a[DBoundI].From - SBnd.From) / TmpResult.Values.a[DBoundI].Step) < 1E-6) && (SYSTEM.Frac(TmpResult.Values.a[DBoundI].Step / SBnd.Step) < 1E-6)) {
                            SBnd._copy(TmpResult.Values.a[DBoundI]);
                        } else {
                            SBnd.From = TmpResult.Values.a[DBoundI].From;
                            SBnd.Till = TmpResult.Values.a[DBoundI].Till;
                            if (TmpResult.Values.a[DBoundI].Step > 1e-10 && ((TmpResult.Values.a[DBoundI].Step < SBnd.Step) || (SBnd.Step < 1e-10))) {
                                SBnd.Step = TmpResult.Values.a[DBoundI].Step;
                            }
                        }
                    } else if (SBnd.From <= TmpResult.Values.a[DBoundI].From && TmpResult.Values.a[DBoundI].From <= SBnd.Till) {
                        DInd--;
                        SBnd.Till = TmpResult.Values.a[DBoundI].Till;
                        if (TmpResult.Values.a[DBoundI].Step > 1e-10 && ((SBnd.Step > TmpResult.Values.a[DBoundI].Step) || (SBnd.Step < 1e-10))) {
                            SBnd.Step = TmpResult.Values.a[DBoundI].Step;
                        }
                        if (SBnd.Step > 1 && SBnd.Step < 32) {
                            SBnd.Step = 1;
                        }
                    } else if (SBnd.Till >= TmpResult.Values.a[DBoundI].Till && TmpResult.Values.a[DBoundI].Till >= SBnd.From) {
                        DInd--;
                        SBnd.From = TmpResult.Values.a[DBoundI].From;
                        if (TmpResult.Values.a[DBoundI].Step > 1e-10 && ((SBnd.Step > TmpResult.Values.a[DBoundI].Step) || (SBnd.Step <= 1e-10))) {
                            SBnd.Step = TmpResult.Values.a[DBoundI].Step;
                        }
                        if (SBnd.Step > 1 && SBnd.Step < 32) {
                            SBnd.Step = 1;
                        }
                    } else {
                        DBoundI++;
                        break;
                    }
                }
            }
            TmpResult.Values.a[DBoundI]._copy(SBnd);
            ++ DBoundI;
            ++ DInd;
            ++ SBoundI;
            -- SInd;
        }
        // Only the first DInd entries are valid; the array keeps the input's capacity.
        TmpResult.NumOfValues = DInd;
        return TmpResult;
    }

    /**
     * Frees every cached list and intersection, zeroes the clocks, then drops the buffer
     * reference; a second call returns at once on the null check.
     */
    static void freeInterSectBndsBuffer() {
        int Ind = 0;
        if (InterSectBndsBuffer == null) {
            return;
        }
        for (Ind = 0; Ind <= INTER_SECT_BNDS_BUFFER_SIZE; ++ Ind) {
            for (Types.TSpeedMode Speed: Types.INDEXED_SPEED_MODES_ENUMSET) {
                if (InterSectBndsBuffer[Ind].Vrnts[Speed.ordinal()] != null) {
                    ModelBnd.freeBoundariesArray(InterSectBndsBuffer[Ind].Vrnts[Speed.ordinal()]);
                    InterSectBndsBuffer[Ind].Vrnts[Speed.ordinal()] = null;
                }
                InterSectBndsBuffer[Ind].Clk[Speed.ordinal()] = 0;
            }
            if (InterSectBndsBuffer[Ind].InterSection != null) {
                ModelBnd.freeBoundariesArray(InterSectBndsBuffer[Ind].InterSection);
                InterSectBndsBuffer[Ind].InterSection = null;
            }
        }
        InterSectBndsBuffer = null;
    }

    /**
     * The same as the form taking Cmpnts.TTimingType, for callers holding the Types.TTimingType
     * of the main version. Only the capture type formats differently.
     */
    static public String getTimeStr(double TimeUS, Types.TTimingType TimngType, boolean AllowZero, String ForceUnit) {
        return getTimeStr(TimeUS, TimngType == Types.TTimingType.tmgCAPTURE ? TTimingType.tmgCAPTURE : TTimingType.tmgPERIOD, AllowZero, ForceUnit);
    }

    /**
     * Formats a time in µs with a chosen or forced unit and no space before it. Above 9999 µs it
     * switches to ms and above 9999999 µs to sec, so 12345 µs is shown in ms as 12.345. Capture
     * timings are first truncated to three decimals of the unit, e.g. 1234.5678 µs becomes
     * 1234.567.
     */
    static public String getTimeStr(double TimeUS, Cmpnts.TTimingType TimngType, boolean AllowZero, String ForceUnit) {
        StringBuffer Result = new StringBuffer();
        StringBuffer JednStr = new StringBuffer();
        // A zero or near-zero time becomes 1 µs unless AllowZero is set.
        if (TimeUS < 1E-10 && !AllowZero) {
            TimeUS = 1;
        }
        // A ForceUnit other than µs, ms or sec is ignored and the unit is picked automatically.
        if (ForceUnit.length() != 0 && (jednstrUS.contentEquals(ForceUnit) || jednstrMS.contentEquals(ForceUnit) || jednstrSec.contentEquals(ForceUnit))) {
            JednStr.setLength(0);
            JednStr.append(ForceUnit);
            if (TimngType == TTimingType.tmgCAPTURE) {
                if (jednstrSec.contentEquals(JednStr)) {
                    TimeUS = SYSTEM.Trunc(TimeUS / 1000) * 1000L;
                } else if (jednstrMS.contentEquals(JednStr)) {
                    TimeUS = SYSTEM.Trunc(TimeUS);
                } else if (jednstrUS.contentEquals(JednStr)) {
                    TimeUS = SYSTEM.Trunc(TimeUS * 1000) / 1000.0;
                } else {
                    DelphiSystem.Assert(jednstrTICKS.contentEquals(JednStr), "getTimeStr: JednStr = jednstrTICKS");
                }
            }
        } else if (TimngType == TTimingType.tmgCAPTURE) {
            if (TimeUS > 9999) {
                if (TimeUS > 9999999) {
                    // Second values are truncated to whole ms only below 1E12 µs; larger ones are
                    // left as they are.
                    if (TimeUS < 1E12) {
                        TimeUS = SYSTEM.Trunc(TimeUS / 1000) * 1000L;
                    }
                    JednStr.setLength(0);
                    JednStr.append(jednstrSec);
                } else {
                    TimeUS = SYSTEM.Trunc(TimeUS);
                    JednStr.setLength(0);
                    JednStr.append(jednstrMS);
                }
            } else {
                TimeUS = SYSTEM.Trunc(TimeUS * 1000) / 1000.0;
                JednStr.setLength(0);
                JednStr.append(jednstrUS);
            }
        } else if (TimeUS > 9999) {
            if (TimeUS > 9999999) {
                JednStr.setLength(0);
                JednStr.append(jednstrSec);
            } else {
                JednStr.setLength(0);
                JednStr.append(jednstrMS);
            }
        } else {
            JednStr.setLength(0);
            JednStr.append(jednstrUS);
        }
        Result.setLength(0);
        Result.append(getValueWithUnit(TimeUS, TUnitType.unitTIME, JednStr.toString(), "", false, false));
        return Result.toString();
    }

    /**
     * Formats a frequency held in MHz: above 1 MHz in MHz, above 1E-3 MHz in kHz, otherwise in Hz,
     * unless ForceUnit names one of those three. Example: 0.032768 MHz is shown in kHz as 32.768.
     */
    static public String getFreqStr(double FreqMHz, String ForceUnit) {
        StringBuffer Result = new StringBuffer();
        StringBuffer JednStr = new StringBuffer();
        if (ForceUnit.length() != 0 && (jednstrMHz.contentEquals(ForceUnit) || jednstrkHz.contentEquals(ForceUnit) || jednstrHz.contentEquals(ForceUnit))) {
            JednStr.setLength(0);
            JednStr.append(ForceUnit);
        } else if (FreqMHz > 1) {
            JednStr.setLength(0);
            JednStr.append(jednstrMHz);
        } else if (FreqMHz > 1E-3) {
            JednStr.setLength(0);
            JednStr.append(jednstrkHz);
        } else {
            JednStr.setLength(0);
            JednStr.append(jednstrHz);
        }
        Result.setLength(0);
        Result.append(getValueWithUnit(FreqMHz, TUnitType.unitFREQ, JednStr.toString(), "", false, false));
        return Result.toString();
    }

    /**
     * Picks the formatter by magnitude: realToStr0_3 below 1, realToStr0_2 below 50,
     * Utils.extendedToStr otherwise.
     */
    static public String getTimingValueStr(double Value) {
        StringBuffer Result = new StringBuffer();
        if (Value < 1) {
            Result.setLength(0);
            Result.append(Utils_Convert.realToStr0_3(Value));
        } else if (Value < 50) {
            Result.setLength(0);
            Result.append(Utils_Convert.realToStr0_2(Value));
        } else {
            Result.setLength(0);
            Result.append(Utils.extendedToStr(Value));
        }
        return Result.toString();
    }

    /**
     * Sets REQUESTED_PRESC_VALUE_AS_STRING, which main leaves unset.
     */
    static public void Timing_initialization() {
        REQUESTED_PRESC_VALUE_AS_STRING = 25483472622L;
    }

    /**
     * Releases the intersection cache; the cache array is null afterwards.
     */
    static public void Timing_finalization() {
        Timing.freeInterSectBndsBuffer();
    }

    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    /**
     * Sets the module up once: creates the table elements, starts the modules it uses, then fills
     * the unit tables, the percent and "s" characters and the character sets the parsing code
     * reads. Timing_loaded is set first, so later calls return at once.
     */
    static public void main(String[] _args) {
        if (Timing_loaded) return;
        Timing_loaded = true;
        // The elements of these arrays are later used through setLength and _copy, so InitArray
        // has to fill them with objects.
        SYSTEM.InitArray(Timing.UNIT_TYPE_2_IDSTR);
        SYSTEM.InitArray(Timing.DEV_PRESC_TYPE_2_IDSTR);
        SYSTEM.InitArray(InterSectBndsBuffer);
        SYSTEM.main(_args);
        Classes.main(_args);
        SysUtils.main(_args);
        Utils.main(_args);
        Utils_StrList.main(_args);
        Utils_StorageTxt.main(_args);
        Utils_Convert.main(_args);
        Cmpnts.main(_args);
        Devices.main(_args);
        PEtypes.main(_args);
        ModelBnd.main(_args);
        Utils_System.main(_args);
        DelphiSystem.main(_args);
        Config.main(_args);
        // checkJedn, getUnitType and the decoders compare against this character, so percent units
        // are recognized only after this line.
        jednstrPercent = '%';
        Timing.UnitType2TimingSource[TUnitType.unitTICKS.ordinal()] = TTimingSource.srcTICKS;
        Timing.UnitType2TimingSource[TUnitType.unitTIME.ordinal()] = TTimingSource.srcTIME;
        Timing.UnitType2TimingSource[TUnitType.unitFREQ.ordinal()] = TTimingSource.srcFREQ;
        Timing.UnitType2TimingSource[TUnitType.unitBAUD.ordinal()] = TTimingSource.srcBAUD;
        Timing.UnitType2TimingSource[TUnitType.unitBITS.ordinal()] = TTimingSource.srcBITS;
        Timing.UnitType2TimingSource[TUnitType.unitPRCNT.ordinal()] = TTimingSource.srcPRCNT;
        Timing.UnitType2TimingSource[TUnitType.unitTIMER_TICKS.ordinal()] = TTimingSource.srcTIMER_TICKS;
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitTICKS.ordinal()].setLength(0);
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitTICKS.ordinal()].append("ticks");
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitTIME.ordinal()].setLength(0);
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitTIME.ordinal()].append("time");
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitFREQ.ordinal()].setLength(0);
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitFREQ.ordinal()].append("freq");
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitBAUD.ordinal()].setLength(0);
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitBAUD.ordinal()].append("baud");
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitBITS.ordinal()].setLength(0);
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitBITS.ordinal()].append("bits");
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitPRCNT.ordinal()].setLength(0);
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitPRCNT.ordinal()].append("percent");
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitTIMER_TICKS.ordinal()].setLength(0);
        Timing.UNIT_TYPE_2_IDSTR[TUnitType.unitTIMER_TICKS.ordinal()].append("timer_ticks");
        Timing.BaudPrecisionProc = 1.5;
        jednstrSec_ = ('s');
        Timing.DEV_PRESC_TYPE_2_IDSTR[TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()].setLength(0);
        Timing.DEV_PRESC_TYPE_2_IDSTR[TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()].append("DevPresc");
        Timing.DEV_PRESC_TYPE_2_IDSTR[TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()].setLength(0);
        Timing.DEV_PRESC_TYPE_2_IDSTR[TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()].append("ExtCompPresc");
        Timing.DEV_PRESC_TYPE_2_IDSTR[TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()].setLength(0);
        Timing.DEV_PRESC_TYPE_2_IDSTR[TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()].append("SrcClkPresc");
        // Each set is 32 bytes, one bit for each character code from 0 to 255, built from single
        // codes with Set1 and ranges with Set2.
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set2(new byte[32], 48, 57), 46), 0, TIMING_REAL_NUMBER_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set2(new byte[32], 48, 57), 43), 45), 0, TIMING_EXPONENT_NUMBER_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 32), 9), 48, 57), 0, TIMING_DECIMAL_DIGIT_AND_BLANK_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(new byte[32], 97, 122), 65, 90), 37), 47), 45), 0, TIMING_VALUE_AND_UNIT_CHARS, 0, 32);
    }

    /**
     * Prescaler kinds; their ordinals index DEV_PRESC_TYPE_2_IDSTR.
     */
    static public enum TDevicePrescType  {
        pdtCLOCK_SOURCE_PRESC,
        pdtEXT_COMP_PRESCALER,
        pdtDEVICE_PRESCALER;

        /**
         * next and prev don't check the ends, so next on the last member or prev on the first
         * throws ArrayIndexOutOfBoundsException.
         */
        public TDevicePrescType next() {
            return TDevicePrescType.values()[this.ordinal()+1];
        }

        public TDevicePrescType prev() {
            return TDevicePrescType.values()[this.ordinal()-1];
        }

        /**
        * Compare one enum member with another enum member X that must be
        * of the same type.
        * @param X - an enum member.
        * @return boolean - true if this enum member is less than X.
        */
        public boolean isLssThan(Enum<?> X) {
            if (this.ordinal() < X.ordinal())
                return true;
            else
                return false;
        }

        /**
         * Like isLssThan but also true for equal ordinals; the two methods below are the reverse
         * comparisons.
         */
        public boolean isLeqThan(Enum<?> X) {
            if (this.ordinal() <= X.ordinal())
                return true; else return false;
        }

        public boolean isGtrThan(Enum<?> X) {
            if (this.ordinal() > X.ordinal())
                return true; else return false;
        }

        public boolean isGeqThan(Enum<?> X) {
            if (this.ordinal() >= X.ordinal())
                return true; else return false;
        }

    }

    /**
     * Unit families; their ordinals index UnitType2TimingSource and UNIT_TYPE_2_IDSTR, whose seven
     * slots end before unitUNDEF.
     */
    static public enum TUnitType  {
        unitTICKS,
        unitTIME,
        unitFREQ,
        unitBAUD,
        unitBITS,
        unitPRCNT,
        unitTIMER_TICKS,
        /**
         * Has no table slot and no branch in getUnitMultiplier or getValueWithUnit, both of which
         * reject it.
         */
        unitUNDEF;

        /**
         * As in TDevicePrescType, neither direction checks the ends, so stepping past either end
         * throws.
         */
        public TUnitType next() {
            return TUnitType.values()[this.ordinal()+1];
        }

        public TUnitType prev() {
            return TUnitType.values()[this.ordinal()-1];
        }

        /**
        * Compare one enum member with another enum member X that must be
        * of the same type.
        * @param X - an enum member.
        * @return boolean - true if this enum member is less than X.
        */
        public boolean isLssThan(Enum<?> X) {
            if (this.ordinal() < X.ordinal())
                return true;
            else
                return false;
        }

        /**
         * True for equal ordinals as well; the two methods below compare the other way.
         */
        public boolean isLeqThan(Enum<?> X) {
            if (this.ordinal() <= X.ordinal())
                return true; else return false;
        }

        public boolean isGtrThan(Enum<?> X) {
            if (this.ordinal() > X.ordinal())
                return true; else return false;
        }

        public boolean isGeqThan(Enum<?> X) {
            if (this.ordinal() >= X.ordinal())
                return true; else return false;
        }

    }

}
