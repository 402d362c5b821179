/*
 * Converts between text, numbers and dates: it parses integers in a chosen radix and reals,
 * formats doubles with a fixed or trimmed number of decimals, and parses date strings in two
 * formats. Most realToStr variants call real2StrWithPrecision, which rounds by scaling and formats
 * through SYSTEM.doubleToStrWithPrecs, and many then strip trailing zeros or a trailing dot from
 * that text. The public character-set arrays and the radix table stay all zero until
 * initializeModule runs, so code that reads them needs that call first.
 */
package com.lorridor.core.shared;

import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class Utils_Convert
   {
    /**
     * Guard flag for initializeModule, so that its body runs only once per class load.
     */
    static boolean Utils_Convert_loaded = false;
    /**
     * Each set is a 32-byte array that initializeModule fills by copying into it, so the array
     * object that callers hold never changes.
     */
    public static byte[] BLANK_CHARS = new byte[32];
    public static byte[] EOLN_CHARS = new byte[32];
    public static byte[] EOLN_EOF_CHARS = new byte[32];
   @Deprecated()
   public static byte[] DECIMAL_DIGIT_CHARS = new byte[32];
   public static byte[] DECIMAL_DIGIT_NONZERO_CHARS = new byte[32];
   public static byte[] IDENTIFIER_CHARS = new byte[32];
   @Deprecated()
   public static int[] INTG_BASE_2_BASE = new int[Types.TIntgBase.values().length /* array dimension is same as enumeration cardinality */];

/**
 * On a tie, A is returned; minI64, maxI and maxI64 behave the same way.
 */
public static int minI(int A, int B)
   {
      int Result = 0;
      if (B < A)
         Result = B;
      else
	   Result = A;
      return Result;
   }
   public static long minI64(long A, long B)
   {
      long Result = 0;
      if (B < A)
         Result = B;
      else
	   Result = A;
      return Result;
   }
public static int maxI(int A, int B)
   {
      int Result = 0;
      if (B > A)
         Result = B;
      else
	   Result = A;
      return Result;
   }
   public static long  maxI64(long A, long B)
   {
      long Result = 0;
      if (B > A)
         Result = B;
      else
	   Result = A;
      return Result;
   }
/**
 * Parses Text in the radix of IntgBase and returns a long. An empty Text, a digit not below the
 * base, a hex letter when the base is not 16, or any other character throws. A lone "-" returns 0,
 * because the loop never runs.
 */
public static long  strToInt_Radix(String Text, Types.TIntgBase IntgBase)
   {
      long Result = 0;
      int Ind = 0;
    long Tmp = 0;
    int Cifra = 0;
      if (Text.length() == 0) throw ExceptionDelphi.Create("Unknown Text");
      long Base = IntgBase.getRadixIntValue();
      long Val = 0;
      // Ind is 1-based, matching the Ind - 1 accesses below. Starting at 2 skips the leading
      // minus, which is applied to the magnitude at the end.
      if (Text.charAt(0) == '-')
         Ind = 2;
      else
	   Ind = 1;
      while (Ind <= ((Text).length()))
         {
            if ( ('0' <= Text.charAt(Ind - 1)) && (Text.charAt(Ind - 1) <= '9')) 
               {
                  Cifra = Text.charAt(Ind - 1) - '0';
                  if (Cifra >= Base) throw ExceptionDelphi.Create("Unknown char");
                  // Before each new digit, any set bit among the top four stops the parse as too
                  // big, because a shift by 4 would push those bits out.
                  Tmp = (Val & (0xF000_0000__0000_0000L));
                  if (Tmp != 0) throw ExceptionDelphi.Create("Number too big");
                  if (Base == 16)
                     Val = (Val << 4) + Cifra;
                  else
				   Val = Val * Base + Cifra;
               }
            else if ( ('a' <= Text.charAt(Ind - 1)) && (Text.charAt(Ind - 1) <= 'f') || ('A' <= Text.charAt(Ind - 1)) && (Text.charAt(Ind - 1) <= 'F')) 
               {
                  if (Base != 16) throw ExceptionDelphi.Create("Unknown char");
                  Tmp = (Val & (0xF000_0000__0000_0000L));
                  if (Tmp != 0) throw ExceptionDelphi.Create("Number too big");
                  Val = (Val << 4);
                  // Upper-casing and subtracting 55 maps 'A'..'F' to 10..15. Example: "-1F" in
                  // radix 16 gives 1, then (1 << 4) + 15 = 31, and the result is -31.
                  Val += (long) (Character.toUpperCase(Text.charAt(Ind - 1)) - 55);
               }
            else
			   throw ExceptionDelphi.Create("Unknown char");
  
            Ind++;
         }
      if (Text.charAt(0) == '-')
         Result = -Val;
      else
	   Result = Val;
      return Result;
   }
/**
 * SYSTEM.VAL writes the parsed value and an error code into the holder objects. A nonzero code
 * throws with the input text in the message instead of returning a partial value.
 */
public static double strToReal(String Value)
      {
        double Result = 0;
        SYSTEM_PDOUBLE number = new SYSTEM_PDOUBLE(0.0);
        SYSTEM_PLONGINT errorCode = new SYSTEM_PLONGINT(0);
        SYSTEM.VAL (Value, number,errorCode);

        if (errorCode.val != 0)
          {
            throw ExceptionDelphi.Create("Incorrect number format: " + Value);
          }
        Result = number.val;

        return Result;
      }
/**
 * Rounds to Prec decimals by scaling, rounding and scaling back, then formats with Prec decimals.
 * Example: 1.234 with Prec 2 becomes 123.4, rounds to 123 and gives 1.23. Integers and Prec of 15
 * or more skip the rounding step.
 */
public static String real2StrWithPrecision(double Value, byte Prec)
   {
    
   	String Result;
    double mulE10 = 0;
    {
   	    if ( Prec < 15 && SYSTEM.Frac(Value) != 0 ) 
          {
            mulE10 = Math.pow(10, Prec);
            Value = Value * mulE10;
            // If the scaled value falls outside the long range that SYSTEM.round can return, the
            // value is formatted without the pre-rounding.
            if ( Value < Long.MIN_VALUE || Value > Long.MAX_VALUE ) 
               {
                 Result = SYSTEM.doubleToStrWithPrecs(Value/mulE10, 0, Prec, true);
                 return Result;
               }

            Value = (SYSTEM.round(Value)).doubleValue()/mulE10;
          }
         
         Result = SYSTEM.doubleToStrWithPrecs(Value, 0, Prec, true);
      }
   	return Result;
   }
public static String realToStr0or12(double Value)
      {
         String Result = "";
         // Whole numbers print with no decimals; values below 1E-12 use a width-17 format,
         // trimmed, so that the 12-decimal path does not print them as zero.
         if ( SYSTEM.Frac(Value) == 0 ) 
            {
              Result = real2StrWithPrecision(Value, (byte)0);
              return Result;
            }
         
         if ( Value < 1E-12 ) 
            {
              Result = SysUtils.Trim(SYSTEM.doubleToStrWithPrecs(Value, 17, -1, true));
              return Result;
            }

         Result = real2StrWithPrecision(Value, (byte)12);
         return Result;
      }
/**
 * Prints up to 12 decimals with trailing zeros removed. Example: 0.5 gives "0.500000000000" and
 * then "0.5".
 */
public static String realToStr0_12(double Value)
   {
      String Result = "";
      if ( Math.abs(Value) < 1E-15 ) 
         {
           Result = "0";
           return Result;
         }

      // Recursing on the negated value means the later branches only see positives, and the sign
      // is prefixed once.
      if ( Value < 0 ) 
         {
           Result = "-"+ realToStr0_12(-Value);
           return Result;
         }

      if ( SYSTEM.Frac(Value) == 0 ) 
         {
           Result = real2StrWithPrecision(Value, (byte)0);
           return Result;
         }
      
      if ( Value < 1E-12 ) 
         {
           Result = SysUtils.Trim(SYSTEM.doubleToStrWithPrecs(Value, 17, -1, true));
           return Result;
         }

      StringBuffer Result_SB = new StringBuffer();
      Result_SB.setLength(0);
      Result_SB.append(real2StrWithPrecision(Value, (byte)12));
      // SYSTEM.Delete is 1-based, so deleting at position length removes the last character. The
      // length guard keeps at least one character.
      while ( Result_SB.length() > 1 && Result_SB.charAt(Result_SB.length() - 1) == '0' )
                 SYSTEM.Delete(Result_SB, Result_SB.length() , 1);
      
      if ( Result_SB.charAt(Result_SB.length() - 1) == '.' ) 
         SYSTEM.Delete(Result_SB, Result_SB.length() , 1);

      Result = Result_SB.toString();
      return Result;
   }
/**
 * Like realToStr0_12, but always keeps one decimal. Zero gives "0.0", and a result such as "2."
 * gets a "0" appended, giving "2.0".
 */
public static String realToStr1_12(double Value)
   {

     String Result = "";
     if ( Value < 0 ) 
        {
            Result = "-"+ realToStr1_12(-Value);
            return Result;
        }

     if ( Value == 0 ) 
       {
            Result = "0.0";
            return Result;
       }

     if ( Math.abs(Value) < 1E-12 ) 
       {
            Result = SysUtils.Trim(SYSTEM.doubleToStrWithPrecs(Value, 17, -1, true));
            return Result;
       }

      StringBuffer Result_SB = new StringBuffer();
      Result_SB.setLength(0);
      Result_SB.append(real2StrWithPrecision(Value, (byte)12));
      while ( Result_SB.length() > 1 && Result_SB.charAt(Result_SB.length() - 1) == '0' )
                 SYSTEM.Delete(Result_SB, Result_SB.length() , 1);
      if ( Result_SB.charAt(Result_SB.length() - 1) == '.' ) 
         Result_SB.append('0');

      Result = Result_SB.toString();
      return Result;
   }

public static String realToStr0or3(double Value)
   {
      String Result = "";
      // The 1E-9 tolerance treats near-integers as whole. Taking the absolute value covers
      // negative fractional parts.
      if ( Math.abs(SYSTEM.Frac(Value)) < 1E-9 ) 
         {
           Result = real2StrWithPrecision(Value, (byte)0);
           return Result;
         }

      Result = real2StrWithPrecision(Value, (byte)3);
      return Result;
   }
public static String realToStr0or5(double Value)
   {
      String Result = "";
      if ( Math.abs(SYSTEM.Frac(Value)) < 1E-9 ) 
         {
           Result = real2StrWithPrecision(Value, (byte)0);
           return Result;
         }

      Result = real2StrWithPrecision(Value, (byte)5);
      return Result;
   }
   static String realToStr0_1(double Value)
      {
          String Result = "";
          if ( SYSTEM.Frac(Value) == 0 ) 
              {
                Result = real2StrWithPrecision(Value, (byte)0);
                return Result;
              }

          // Formats with one decimal, and if it ends in '0', copies only the first length-2
          // characters to drop ".0". Example: 2.04 gives "2.0" and then "2".
          Result = real2StrWithPrecision(Value, (byte)1);
          if ( Result.charAt(Result.length() - 1) == '0' ) 
              Result = SYSTEM.Copy(Result, 1, Result.length()-2);
      
          return Result;
      }
public static String realToStr0_2(double Value)
      {
          String Result = "";
          if ( SYSTEM.Frac(Value) == 0 ) 
            {
              Result = real2StrWithPrecision(Value, (byte)0);
              return Result;
            }

           Result = real2StrWithPrecision(Value, ((byte)2));
           // Unlike the StringBuffer variants, this loop has no length guard; it relies on the
           // text still holding a nonzero digit or a dot.
           while (Result.charAt(Result.length() - 1) == '0')
              Result = SYSTEM.Copy(Result, 1, Result.length()-1);
         
           if ( Result.charAt(Result.length() - 1) == '.' ) 
              Result = SYSTEM.Copy(Result, 1, Result.length()-1);
      
           return Result;
      }
public static String realToStr0_3(double Value)
   {
      String Result = "";
      if ( SYSTEM.Frac(Value) == 0 ) 
         {
           Result = real2StrWithPrecision(Value, (byte)0);
           return Result;
         }

      StringBuffer Result_SB = new StringBuffer();
      Result_SB.setLength(0);
      Result_SB.append(real2StrWithPrecision(Value, (byte)3));
      while ( Result_SB.length() > 1 && Result_SB.charAt(Result_SB.length() - 1) == '0' )
         SYSTEM.Delete(Result_SB, Result_SB.length() , 1);
      
      if ( Result_SB.charAt(Result_SB.length() - 1) == '.' ) 
         SYSTEM.Delete(Result_SB, Result_SB.length(), 1);

      Result = Result_SB.toString();
      return Result;
   }
/**
 * Whole numbers keep one decimal, as in "5.0". Non-integers lose all trailing zeros and the dot,
 * so 2.0004 gives "2.000" and then "2".
 */
public static String realToStr1_3(double Value)
   {
      String Result = "";
      if ( SYSTEM.Frac(Value) == 0 ) 
         {
           Result = real2StrWithPrecision(Value, (byte)1);
           return Result;
         }

      StringBuffer Result_SB = new StringBuffer();
      Result_SB.setLength(0);
      Result_SB.append(real2StrWithPrecision(Value, (byte)3));
      while ( Result_SB.length() > 1 && Result_SB.charAt(Result_SB.length() - 1) == '0' )
         SYSTEM.Delete(Result_SB, Result_SB.length(), 1);
      
      if ( Result_SB.charAt(Result_SB.length() - 1) == '.' ) 
         SYSTEM.Delete(Result_SB, Result_SB.length(), 1);

      Result = Result_SB.toString();
      return Result;
   }
public static String realToStr0_6(double Value)
   {
      String Result = "";
      // From 1E9 up, the value is formatted directly with 6 decimals through doubleToStrWithPrecs,
      // with no rounding and no trimming; realToStr1_6 does the same from 1E7.
      if ( Value >= 1E9 ) 
         {
            Result = SYSTEM.doubleToStrWithPrecs(Value, 1, 6, true);
            return Result;
         }

      if ( SYSTEM.Frac(Value) == 0 ) 
         {
           Result = real2StrWithPrecision(Value, (byte)0);
           return Result;
         }

      StringBuffer Result_SB = new StringBuffer();
      Result_SB.setLength(0);
      Result_SB.append(real2StrWithPrecision(Value, (byte)6));
      while ( Result_SB.length() > 1 && Result_SB.charAt(Result_SB.length() - 1) == '0' )
         SYSTEM.Delete(Result_SB, Result_SB.length(), 1);
      
      if ( Result_SB.charAt(Result_SB.length() - 1) == '.' ) 
         SYSTEM.Delete(Result_SB, Result_SB.length(), 1);

      Result = Result_SB.toString();
      return Result;
   }
public static String realToStr1_6(double Value)
   {
      String Result = "";
      if ( Value >= 1E7 ) 
         {
            Result = SYSTEM.doubleToStrWithPrecs(Value, 1, 6, true);
            return Result;
         }

      if ( SYSTEM.Frac(Value) == 0 ) 
         {
           Result = real2StrWithPrecision(Value, (byte)1);
           return Result;
         }

      StringBuffer Result_SB = new StringBuffer();
      Result_SB.setLength(0);
      Result_SB.append(real2StrWithPrecision(Value, (byte)6));
      while ( Result_SB.length() > 1 && Result_SB.charAt(Result_SB.length() - 1) == '0' )
         SYSTEM.Delete(Result_SB, Result_SB.length() , 1);
      
      if ( Result_SB.charAt(Result_SB.length() - 1) == '.' ) 
         SYSTEM.Delete(Result_SB, Result_SB.length(), 1);

      Result = Result_SB.toString();
      return Result;
   }
/**
 * A parse failure is logged through PEDebug and returned as -1 rather than thrown. Callers must
 * treat -1 as invalid.
 */
public static double strCzToDate(String Str)
   {
      double Result = 0;
      try
        {
    	  Result = SysUtilsReplacement.strToDateFormat(Str, SysUtilsReplacement.DateStringFormat.dateFormatCZ);
        }
      catch (Exception E)
        {
          PEDebug.printStackTraceForDebug(E);
          Result = -1;
        }

      return Result;
   }
/**
 * Unlike strCzToDate, any parse exception passes through to the caller.
 */
public static double strXmlToDate(String Str)
   {
     double Result = 0;
     Result = SysUtilsReplacement.strToDateFormat(Str, SysUtilsReplacement.DateStringFormat.dateFormatISO);
     return Result;
   }
   
@Deprecated()
   public static void main(String[] args)
      {
        initializeModule();
      }
public static void initializeModule() 
  {
    if (Utils_Convert_loaded) return;
    Utils_Convert_loaded = true;

    // The dependent modules are set up first, because the set-building below calls SYSTEM helpers.
    SYSTEM.initializeModule();
    Utils_System.initializeModule();
    SysUtils.initializeModule();
   // Each set is built by chaining SYSTEM.Set1 and Set2 calls on a fresh 32-byte array and is then
   // copied into the existing field.
   System.arraycopy(SYSTEM.Set1( SYSTEM.Set1(new byte[32], 32), 9), 0,BLANK_CHARS, 0,32);
   System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32],13),10), 0,EOLN_CHARS, 0,32);
   System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],13),10),0), 0,EOLN_EOF_CHARS, 0,32);
   System.arraycopy(SYSTEM.Set2(new byte[32],48,57), 0,DECIMAL_DIGIT_CHARS, 0,32);
   System.arraycopy(SYSTEM.Set2(new byte[32],49,57), 0,DECIMAL_DIGIT_NONZERO_CHARS, 0,32);
   System.arraycopy(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set2(new byte[32],48,57),95),65,90),97,122), 0, IDENTIFIER_CHARS, 0,32);
   INTG_BASE_2_BASE[Types.TIntgBase.radix2.ordinal()] = 2;
   INTG_BASE_2_BASE[Types.TIntgBase.radix8.ordinal()] = 8;
   INTG_BASE_2_BASE[Types.TIntgBase.radix10.ordinal()] = 10;
   INTG_BASE_2_BASE[Types.TIntgBase.radix16.ordinal()] = 16;
 
  }
}
