/*
 * Converts between text and numbers for the rest of the program: it parses integers in base 2, 8,
 * 10 or 16 and reals, formats doubles with fixed or trimmed decimal places, and parses Czech or
 * ISO date strings. The integer parser looks its numeric base up in INTG_BASE_2_BASE, and the
 * character-set arrays start empty; main fills both, so main must run before strToInt_Radix or
 * those sets are used. All real formatting goes through real2StrWithPrecision, which rounds to a
 * given number of decimals. The realToStrX_Y variants then choose a precision and trim trailing
 * zeros and the decimal point as each one needs.
 */
package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class Utils_Convert {

  /**
   * The constant order matters, because ordinal() indexes INTG_BASE_2_BASE and the comparison
   * methods below.
   */
  public static enum TIntgBase {
    radix2, radix8, radix10, radix16;

    /**
     * There is no wraparound: next() on radix16 and prev() on radix2 fall outside values() and
     * throw ArrayIndexOutOfBoundsException.
     */
    public TIntgBase next() {
      return values()[ordinal() + 1];
    }

    public TIntgBase prev() {
      return values()[ordinal() - 1];
    }

    /**
     * Compares only ordinals, so X may be a constant of any enum type, not just TIntgBase.
     */
    public boolean isLssThan(Enum<?> X) {
      boolean result = false;
      if (this.ordinal() < X.ordinal()) {
        result = true;
      }
      return result;
    }

    public boolean isLeqThan(Enum<?> X) {
      boolean result = false;
      if (this.ordinal() <= X.ordinal()) {
        result = true;
      }
      return result;
    }

    public boolean isGtrThan(Enum<?> X) {
      boolean result = false;
      if (this.ordinal() > X.ordinal()) {
        result = true;
      }
      return result;
    }

    public boolean isGeqThan(Enum<?> X) {
      boolean result = false;
      if (this.ordinal() >= X.ordinal()) {
        result = true;
      }
      return result;
    }
  }

  /**
   * Guard for main, so that a repeated call does not initialise the sets and tables again.
   */
  static boolean Utils_Convert_loaded = false;
  //   ASCII stringy ...

  public static byte[] BLANK_CHARS = new byte[32];

  public static byte[] EOLN_CHARS = new byte[32];

  public static byte[] EOLN_EOF_CHARS = new byte[32];

  public static byte[] DECIMAL_DIGIT_CHARS = new byte[32];

  public static byte[] DECIMAL_DIGIT_NONZERO_CHARS = new byte[32];

  public static byte[] IDENTIFIER_CHARS = new byte[32];

  //   Zakladni konstanty

  public static final int radix2_MASK = 1;

  public static final int radix8_MASK = 2;

  public static final int radix10_MASK = 4;

  public static final int radix16_MASK = 8;

  /**
   * Maps TIntgBase ordinal to its numeric base; every entry is 0 until main runs.
   */
  static int[] INTG_BASE_2_BASE = new int[4];

  /**
   * On a tie, A is returned; minI64, maxI and maxI64 follow the same rule.
   */
  public static int minI(int A, int B) {
    int Result = 0;
    if (B < A) {
      Result = B;
    }
    else Result = A;
    return Result;
  }

  public static long minI64(long A, long B) {
    long Result = 0L;
    if (B < A) {
      Result = B;
    }
    else Result = A;
    return Result;
  }

  public static int maxI(int A, int B) {
    int Result = 0;
    if (B > A) {
      Result = B;
    }
    else Result = A;
    return Result;
  }

  public static long maxI64(long A, long B) {
    long Result = 0L;
    if (B > A) {
      Result = B;
    }
    else Result = A;
    return Result;
  }

  //  -------------------------------------------------------------------
  //  -                    STRING REPRESENTATION                        -
  //  -------------------------------------------------------------------


  public static long strToInt_Radix(String Text, TIntgBase IntgBase) {
    // Parses an optional leading '-' and then digits of the chosen base, using 1-based Ind as in
    // the Pascal string routines; any other character throws "Unknown char". For example, "-42" in
    // radix10 starts at Ind 2, builds 4 and then 42, and returns -42; "1a" in radix16 builds 1 and
    // then 1*16+10 = 26.
    long Result = 0L;
    int Ind = 0;
    long Tmp = 0L;
    int Cifra = 0;
    // Empty text is rejected here, before charAt(0) is read below.
    if (Text.length() == 0) {
      throw ExceptionDelphi.Create("Unknown Text");
    }
    // If main has not run, Base is 0, and every digit then fails the Cifra >= Base test.
    long Base = INTG_BASE_2_BASE[IntgBase.ordinal()];
    long Val = 0L;
    if (Text.charAt(0) == '-') {
      Ind = 2;
    }
    else Ind = 1;

    //   Cteme cislici bez znamenka
    for (; Ind <= Text.length(); Ind ++ ) {
      if ('0' <= Text.charAt(Ind - 1) && Text.charAt(Ind - 1) <= '9') {
        Cifra = Text.charAt(Ind - 1) - '0';
        // Rejects digits that are valid in decimal but too large for the base, e.g. '8' in radix8.
        if (Cifra >= Base) {
          throw ExceptionDelphi.Create("Unknown char");
        }
        // Before each digit is added, Val is masked with Utils_System.CONST64; any bit left set
        // stops the parse with "Number too big".
        Tmp = Val & Utils_System.CONST64;
        if (Tmp != 0L) {
          //   mame preteceni...
          throw ExceptionDelphi.Create("Number too big");
        }
        // Base 16 uses a 4-bit shift, which gives the same value as Val * 16.
        if (Base != 16L) {
          Val = Val * Base + Cifra;
        }
        else {
          Val = (Val << 4) + Cifra;
        }
      }
      else if ('a' <= Text.charAt(Ind - 1) && Text.charAt(Ind - 1) <= 'f' 
               || 'A' <= Text.charAt(Ind - 1) && Text.charAt(Ind - 1) <= 'F') {
        if (Base != 16L) {
          throw ExceptionDelphi.Create("Unknown char");
        }
        Tmp = Val & Utils_System.CONST64;
        if (Tmp != 0L) {
          //   mame preteceni...
          throw ExceptionDelphi.Create("Number too big");
        }
        // UpCase makes 'a'..'f' and 'A'..'F' both map to 10..15.
        Val <<= 4;
        Val += SYSTEM.UpCase(Text.charAt(Ind - 1)) - 'A' + 10;
      }
      else throw ExceptionDelphi.Create("Unknown char");
    }
    if (Text.charAt(0) == '-') {
      Result = - Val;
    }
    else Result = Val;
    return Result;
  }

  //  ------------------------------------------------------------------
  //  -          CONVERSION FROM STRING REPRESENTATION BACK            -
  //  ------------------------------------------------------------------


  public static double strToReal(String Value) {
    int Err = 0;
    double Tmp = 0.0;
    // SYSTEM.VAL reports through holder objects, so the parsed value and the error code are read
    // back from tmpRef and errRef.
    SYSTEM_PDOUBLE tmpRef = new SYSTEM_PDOUBLE(Tmp);
    SYSTEM_PLONGINT errRef = new SYSTEM_PLONGINT(Err);
    SYSTEM.VAL(new StringBuffer().append( Value), tmpRef, errRef);
    Tmp = tmpRef.val;
    Err = errRef.val;
    // A non-zero error code becomes an exception, so callers never receive a partial value.
    if (Err != 0) {
      throw ExceptionDelphi.Create("Incorrect number format");
    }
    return Tmp;
  }

  /**
   * Rounds Value to Prec decimals by scaling it by 10^Prec, rounding to a whole number and scaling
   * back. For example, 3.14159 with Prec 2 becomes 314.159, then 314, then 3.14.
   */
  public static String real2StrWithPrecision(double Value, byte Prec) {
    String result = null;
    StringBuffer Result = new StringBuffer();
    double Mul = 0.0;
    StringBuffer ResultStr = new StringBuffer();
    // At 15 or more decimals, or for a whole number, the value is formatted without the scaling
    // step.
    if (Prec >= 15 || SYSTEM.Frac(Value) == 0.0) {
      //  komplet zachovam; nebo je to cele cislo
      SYSTEM.RealToStr(Value, ResultStr, 0, Prec, true);
    }
    else {
      Mul = Math.pow(10.0, Prec);
      Value *= Mul;
      // If the scaled value lies outside ±Utils_System.MAX64, it is not rounded; the unscaled
      // value is formatted directly.
      if (Value < - Utils_System.MAX64 || Value > Utils_System.MAX64) {
        //  pri velkym cisle uz nejde zaokrouhlit; vypisi komplet
        SYSTEM.RealToStr(Value / Mul, ResultStr, 0, Prec, true);
        Result.setLength(0);
        Result.append( ResultStr);
        result = Result.toString();
        return result;
      }
      Value = SYSTEM.Round(Value) / Mul;
      SYSTEM.RealToStr(Value, ResultStr, 0, Prec, true);
    }
    Result.setLength(0);
    Result.append( ResultStr);
    result = Result.toString();
    return result;
  }

  
  //  v principu se pocita s tim, ze se zaokrouhleni vzdy
  //  provede je tak nebude chybu
  public static String realToStr0or12(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // Whole numbers get no decimals; tiny non-zero values get a 17-wide format with the padding
    // trimmed; all others get exactly 12 decimals, with trailing zeros kept.
    if (SYSTEM.Frac(Value) == 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    else if (Math.abs(Value) < 1e-12) {
      SYSTEM.RealToStr(Value, Result, 17, -1, true);
      String trimmed = SysUtils.Trim(Result.toString());
      Result.setLength(0);
      Result.append( trimmed);
    }
    else {
      //  zaokrouhlim na prijatelny pocet mist
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)12));
    }

    result = Result.toString();
    return result;
  }

  public static String realToStr0_12(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // Anything below 1e-15 in magnitude, including -0.0, prints as "0". Negative values recurse on
    // their absolute value, so the branches below only see positive numbers.
    if (Math.abs(Value) < 1e-15) {
      Result.setLength(0);
      Result.append('0');
    }
    else if (Value < 0.0) {
      Result.setLength(0);
      Result.append('-');
      Result.append( realToStr0_12( - Value));
    }
    else if (SYSTEM.Frac(Value) == 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    else if (Value < 1e-12) {
      SYSTEM.RealToStr(Value, Result, 17, -1, true);
      String trimmed = SysUtils.Trim(Result.toString());
      Result.setLength(0);
      Result.append( trimmed);
    }
    else {
      //  zaokrouhlim na prijatelny pocet mist
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)12));
      // The length > 1 guard keeps at least one character. A value printed with 12 decimals, such
      // as 2.500000000000, is trimmed to 2.5.
      while (Result.length() > 1 && Result.charAt(Result.length() - 1) == '0') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
      // If all decimals were zero, the bare trailing point is removed too, so 2.000000000000 ends
      // as 2.
      if (Result.charAt(Result.length() - 1) == '.') {
        //  zahodim i desetinnou tecku
        SYSTEM.Delete(Result, Result.length(), 1);
      }
    }

    result = Result.toString();
    return result;
  }

  //  vzdy alespon 1 desetinne misto
  public static String realToStr1_12(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // The sign is split off by recursion. -0.0 is not < 0.0, so it reaches the zero branch and
    // prints "0.0".
    if (Value < 0.0) {
      Result.setLength(0);
      Result.append('-');
      Result.append( realToStr1_12( - Value));
    }
    else if (Value == 0.0) {
      Result.setLength(0);
      Result.append("0.0");  //  zobrazim vzdy jedno misto
    }
    else if (Math.abs(Value) < 1e-12) {
      SYSTEM.RealToStr(Value, Result, 17, -1, true);
      String trimmed = SysUtils.Trim(Result.toString());
      Result.setLength(0);
      Result.append( trimmed);
    }
    else {
      //  zaokrouhlim na prijatelny pocet mist
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)12));
      while (Result.length() > 1 && Result.charAt(Result.length() - 1) == '0') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
      // The point is kept with one zero after it, so the result always has at least one decimal,
      // e.g. 3.000000000000 becomes "3.0".
      if (Result.charAt(Result.length() - 1) == '.') {
        //  pridam jednu 0 na konec     
        Result.append('0');
      }
    }
    result = Result.toString();
    return result;
  }


  public static String realToStr0or3(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // A tolerance of 1e-9 is used instead of exact equality, so a value such as 2.0000000001 is
    // printed with no decimals.
    if (Math.abs(SYSTEM.Frac(Value)) < 1e-09) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)3));
    }

    result = Result.toString();
    return result;
  }

  public static String realToStr0or5(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // Same rule as realToStr0or3, but with 5 decimals.
    if (Math.abs(SYSTEM.Frac(Value)) < 1e-09) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)5));
    }

    result = Result.toString();
    return result;
  }

  static String realToStr0_1(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();
    if (SYSTEM.Frac(Value) == 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)1));
      // With a non-zero fraction that still rounds to x.0, e.g. 2.04, the text "2.0" has length 3.
      // Copying len-2 = 1 character keeps "2", dropping both the '0' and the point.
      if (Result.charAt(Result.length() - 1) == '0') {
        //   poslednii znak je '0' a tu nepotrebuju
        StringBuffer shortened = SYSTEM.Copy(new StringBuffer().append( Result), 1, Result.length() - 2);
        Result.setLength(0);
        Result.append( shortened);
      }
    }
    result = Result.toString();
    return result;
  }

  public static String realToStr0_2(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();
    if (SYSTEM.Frac(Value) != 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)2));
      // Each pass copies all but the last character, removing one trailing zero; e.g. 1.001 goes
      // "1.00", "1.0", "1.", and the next check then gives "1".
      while (Result.charAt(Result.length() - 1) == '0') {
        //   poslednii znak je '0' a tu nepotrebuju
        StringBuffer shortened = SYSTEM.Copy(new StringBuffer().append( Result), 1, Result.length() - 1);
        Result.setLength(0);
        Result.append( shortened);
      }
      if (Result.charAt(Result.length() - 1) == '.') {
        //   poslednii znak je '.' a tu nepotrebuju
        StringBuffer shortened = SYSTEM.Copy(new StringBuffer().append( Result), 1, Result.length() - 1);
        Result.setLength(0);
        Result.append( shortened);
      }
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    result = Result.toString();
    return result;
  }

  public static String realToStr0_3(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    if (SYSTEM.Frac(Value) == 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)3));
      // Same trimming as in realToStr0_12, applied to 3 decimals.
      while (Result.length() > 1 && Result.charAt(Result.length() - 1) == '0') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
      if (Result.charAt(Result.length() - 1) == '.') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
    }
    result = Result.toString();
    return result;
  }

  //  vzdy alespon 1 desetinne misto
  public static String realToStr1_3(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // Whole numbers are printed with one decimal, so they keep the ".0" form of the other branch.
    if (SYSTEM.Frac(Value) == 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)1));
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)3));
      while (Result.length() > 1 && Result.charAt(Result.length() - 1) == '0') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
      // The point gets a zero back, so 2.0004, which rounds to "2.000", ends as "2.0".
      if (Result.charAt(Result.length() - 1) == '.') {
        Result.append('0');
      }
    }
    result = Result.toString();
    return result;
  }

  public static String realToStr0_6(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // Only large positive values take this branch; negative ones, however large, go through the
    // rounding branches below.
    if (Value >= 1e9) {
      //   v tomto pripade vracim ve standardnim tvaru
      SYSTEM.RealToStr(Value, Result, 1, 6, true);
    }
    else if (SYSTEM.Frac(Value) == 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)0));
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)6));
      while (Result.length() > 1 && Result.charAt(Result.length() - 1) == '0') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
      if (Result.charAt(Result.length() - 1) == '.') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
    }
    result = Result.toString();
    return result;
  }

   //  vzdy nechat alespon 1 desetinne misto
  public static String realToStr1_6(double Value) {
    String result = null;
    StringBuffer Result = new StringBuffer();

    // The threshold here is 1e7, lower than the 1e9 used by realToStr0_6.
    if (Value >= 1e7) {
      //   v tomto pripade vracim ve standardnim tvaru
      SYSTEM.RealToStr(Value, Result, 1, 6, true);
    }
    else if (SYSTEM.Frac(Value) == 0.0) {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)1));
    }
    else {
      Result.setLength(0);
      Result.append(real2StrWithPrecision(Value, (byte)6));
      while (Result.length() > 1 && Result.charAt(Result.length() - 1) == '0') {
        SYSTEM.Delete(Result, Result.length(), 1);
      }
      if (Result.charAt(Result.length() - 1) == '.') {
        Result.append('0');
      }
    }
    result = Result.toString();
    return result;
  }

  //  ---------------------------------------------------------
  //  -             CONVERT FROM STRING DATE ...              -
  //  ---------------------------------------------------------

  public static double strCzToDate(String Str) {
    // Any exception from the parse is swallowed and -1.0 is returned, so callers must test for
    // -1.0. The stack trace is printed only when the debug flag is on.
    double Result = 0.0;
    try {
      Result = SysUtilsReplacement.strToDateFormat(Str, SysUtilsReplacement.DateStringFormat.dateFormatCZ);
    }
    catch (Exception e) {
      if (PEDebug.isFSLdebug()) {
        e.printStackTrace();
      }
      Result = -1.0;
    }
    return Result;
  }

  public static double strXmlToDate(String Str) {
    // Unlike strCzToDate, any parse exception reaches the caller.
    return SysUtilsReplacement.strToDateFormat(Str, SysUtilsReplacement.DateStringFormat.dateFormatISO);
  }

  public static void main(String[] args) {
    
    // main can be called more than once; only the first call does the work.
    if (Utils_Convert_loaded) return;
    Utils_Convert_loaded = true;
    
    // The units this class depends on are initialised before their routines are used below.
    SYSTEM.main(args);
    Utils_System.main(args);
    SysUtils.main(args);
    // Each set is built on a fresh 32-byte array and copied in with arraycopy, so the public array
    // objects keep their identity for code that already holds them. Set1 adds single codes and
    // Set2 adds ranges: here 32 and 9 for blanks, 13 and 10 for line ends, and 0 added for EOF.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 32), 9), 0, 
                     BLANK_CHARS, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 13), 10), 0, 
                     EOLN_CHARS, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 13), 10), 
                              0), 0, EOLN_EOF_CHARS, 0, 32);
    System.arraycopy(SYSTEM.Set2(new byte[32], '0', '9'), 0, 
                     DECIMAL_DIGIT_CHARS, 0, 32);
    System.arraycopy(SYSTEM.Set2(new byte[32], '1', '9'), 0, 
                     DECIMAL_DIGIT_NONZERO_CHARS, 0, 32);
    // The identifier set combines '0'..'9', '_', 'A'..'Z' and 'a'..'z'.
    System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set1(
                                         SYSTEM.Set2(new byte[32], '0', '9'), 
                                         '_'), 'A', 'Z'), 'a', 'z'), 0, 
                     IDENTIFIER_CHARS, 0, 32);
    // Filling this table here is what lets strToInt_Radix accept any digits; before this runs,
    // every entry is 0.
    INTG_BASE_2_BASE[TIntgBase.radix2.ordinal()] = 2;
    INTG_BASE_2_BASE[TIntgBase.radix8.ordinal()] = 8;
    INTG_BASE_2_BASE[TIntgBase.radix10.ordinal()] = 10;
    INTG_BASE_2_BASE[TIntgBase.radix16.ordinal()] = 16;
  }
}
