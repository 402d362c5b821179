package com.lorridor.utils;

import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class NumberFormatter {

  /**
   * Both pads are 64 characters long. The padding needed must not exceed 64.
   */
  public static String BLANK = "                                                                ";
  public static String ZEROS = "0000000000000000000000000000000000000000000000000000000000000000";
  
  protected static String formatNumberZeroAligned(long value, int minDigits, int base) {
    // Digits are upper-cased. formatHexadecimal(255, 4) gives "00FF".
    String s = Long.toString(value, base).toUpperCase();
    if(s.length() < minDigits) {
      s = ZEROS.substring(0,minDigits - s.length()) + s; 
    }
    return s;
  }

  /**
   * Returns binary representation of the value up to minimum minDigits.
   * @param value 
   * @param minDigits
   * @return
   */
  public static String formatBinary(long value, int minDigits) {
    return formatNumberZeroAligned(value, minDigits, 2);
  }
  
  /**
   * Returns hexadecimal representation of the value up to minimum minDigits.
   * @param value 
   * @param minDigits
   * @return
   */
  public static String formatHexadecimal(long value, int minDigits) {
    return formatNumberZeroAligned(value, minDigits, 16);
  }

  /**
   * Returns octal representation of the value up to minimum minDigits.
   * @param value 
   * @param minDigits
   * @return
   */
  public static String formatOctal(long value, int minDigits) {
    return formatNumberZeroAligned(value, minDigits, 8);
  }

  /**
   * Convert octal input to decimal output
   * @param value 
   * @return
   */
  public static int octalToDec(String value) {
    // Returns int, unlike the hex and binary parsers, which return long.
    return Integer.parseInt(value, 8);
  }

  /**
   * Convert hex input to decimal output
   * @param value 
   * @return
   */
  public static long hexadecimalToDec(String value) {
    return Long.parseLong(value, 16);
  }

  /**
   * Convert bin input to decimal output
   * @param value 
   * @return
   */
  public static long binaryToDec(String value) {
    return Long.parseLong(value, 2);
  }

  /**
   * Parse even German format like 2,5
   * @param value
   * @return
   */
  public static double valueToDouble(Object value) {
    double newValue;
    
    if(value instanceof String) {
      // text -> try to parse
      try {
        // Java's "." format is tried first. Only if that fails is the default locale's number
        // format used, so "2,5" gives 2.5 where "," is the decimal separator.
        newValue = Double.parseDouble((String)value);
      } catch(NumberFormatException e) {
        // try locale format        
        Number x;
        try {
          x = DecimalFormat.getNumberInstance().parse(value.toString());
        } catch (ParseException e1) {
          throw new NumberFormatException("Cannot interpret string as a double: " + (String)value);
        }
        newValue = x.doubleValue();
      }
    } else if(value instanceof Float) {
      newValue = ((Float)value).doubleValue();
    } else if(value instanceof Double) {
      newValue = ((Double)value).doubleValue();
    } else if(value instanceof Integer) {
      newValue = ((Integer)value).intValue(); 
    } else if(value instanceof Long) {
      newValue = ((Long)value).longValue();
    } else if(value instanceof Short) {
      newValue = ((Short)value).shortValue();
    } else if(value instanceof Byte) {
      newValue = ((Byte)value).byteValue();
    } else {
      // Any other type, including null, throws InvalidParameterException.
      throw new InvalidParameterException(); 
    }
    return newValue;
  }

  /*
   * Format floating point value to Expert Value pattern, rounded to 7 decimal digits.
   * #0.0###### is used -> it shows "0.1" instead ".1".
   */
  public static String formatDoubleValue(double value) {
    // At least one integer and one fraction digit, at most 7 fraction digits. The separator
    // follows the default locale: 0.1 gives "0.1" and 2 gives "2.0".
    DecimalFormat myFormatter = new DecimalFormat("#0.0######");
    return myFormatter.format(value);
  }

  /*
   * Format floating point value to Expert Value pattern, rounded to 7 decimal digits. Uses "." as decimal separator and removes trailing ".0"  
   */
  public static String formatDoubleToNiceString(double value) {
    DecimalFormat decFormat = new DecimalFormat("##0.0######");
    decFormat.setParseBigDecimal(true);
    DecimalFormatSymbols decimalFormatSymbols = decFormat.getDecimalFormatSymbols();
    // "." is forced as separator whatever the locale, e.g. 2.5 gives "2.5".
    decimalFormatSymbols.setDecimalSeparator('.');
    decFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    String result = decFormat.format(value);
    // Whole numbers lose ".0": 3.0 gives "3", while 3.25 stays "3.25".
    if (result.endsWith(".0")){
      result = result.replace(".0", "");
    }
    return result;
  }
  
}
