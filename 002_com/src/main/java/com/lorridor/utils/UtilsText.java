package com.lorridor.utils;

import com.lorridor.core.defs.Types;

import java.math.BigInteger;

public class UtilsText {

    //** CR + LF types */
    static public final String CRLF = "\r\n";

    //** LF type */
    static public final String LF = "\n";

    //** OS dependent - line separator */
    static public final String platformEOL;

    static {
        String platformEOLTemp = System.getProperty("line.separator");
        // Falls back to CRLF when the property is unset.
        platformEOL = (platformEOLTemp == null) ? CRLF : platformEOLTemp;
    }

    /**
     * Empty string definition, equal to "".
     */
    public static final String EMPTY_STRING = "";

    /**
     * Returns true if string is null or is empty string.
     * 
     * @param value
     *            string to check
     * @return true if string is null or is empty
     */
    public static boolean isEmpty(String value) {
        if ((value != null) && !value.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true if array is null or contains no elements
     * 
     * @param value
     *            array to check
     * @return true if array is null or contains no elements.
     */
    public static boolean isArrayEmpty(String[] value) {
        if ((value != null) && (value.length != 0)) {
            return false;
        }
        return true;
    }

    /**
     * Helper returning only safe null empty string if parameter is null.
     */
    public static String safeString(String value) {
        return (value == null) ? UtilsText.EMPTY_STRING : value;
    }

    /**
     * Concatenates the elements of a string array, inserting the <em>separator</em>
     * between each element.
     * 
     * @param s string array to be joined.
     * @param delimiter delimiter.
     * @return string which results from concatenation of elements of array <em>s</em>
     * with delimiters between each element.
     */
    public static String join(String[] s, String delimiter) {
        if (s == null)
        {
            throw new NullPointerException();
        }

        if (s.length == 0)
        {
            return "";
        }

        // A null delimiter is appended as the text "null" by StringBuffer.
        StringBuffer buffer = new StringBuffer(s[0]);
        
        for (int i = 1; i < s.length;) {
          buffer.append(delimiter);
          buffer.append(s[i++]);
        }
        
        return buffer.toString();
    }

    /**
     * Returns index of string value in string array.
     * 
     * @param stringArray where to search.
     * @param value string value.
     * @return index of string in string array. -1 when not found.
     */
    public static int indexOfString(String[] stringArray, String value) {

        for (int i = 0; i < stringArray.length; i++) {
            // A null value matches the first null entry.
            if ((stringArray[i] == null) && (value == null)) {
                return i;
            }

            if ((stringArray[i] != null) && stringArray[i].equals(value)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Adds string to string array. It returns new array.
     * 
     * @param array array without string.
     * @param value string to be added to array.
     * @return array with added string.
     */
    public static String[] addStringToArray(String[] array, String value) {
        // Always a new array one element longer than the input.
        String[] result = new String[array.length + 1];
        System.arraycopy(array, 0, result, 0, array.length);
        result[array.length] = value;
        return result;
    }

    /**
     * Removes string from string array.
     * 
     * @param array string array.
     * @param value string in string array to be removed.
     * @return string array without string.
     */
    public static String[] removeStringFromArray(String[] array, String value) {
        // Only the first equal entry is removed. When none matches, the same array instance is
        // returned.
        int index = indexOfString(array, value);
        if (index == -1) {
            return array;
        }
        String[] result = new String[array.length - 1];

        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, result.length - index);

        return result;
    }

    /**
     * Uses Java identifier rules per code point, so a supplementary character counts once. Empty
     * text gives false.
     */
    public static boolean isIdentifier(CharSequence name) {
        String id = name.toString();
        if(id.length() == 0) return false;
        int cp = id.codePointAt(0);
        if(!Character.isJavaIdentifierStart(cp)) {
            return false;
        }
        for(int i = Character.charCount(cp); i < id.length(); i += Character.charCount(cp)) {
            cp = id.codePointAt(i);
            if(!Character.isJavaIdentifierPart(cp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as isIdentifier, but a leading digit is also allowed, as in "1st".
     */
    public static boolean isIdentifierAllowStartNumber(CharSequence name) {
        String id = name.toString();
        if(id.length() == 0) return false;
        int cp = id.codePointAt(0);
        if(!Character.isJavaIdentifierStart(cp) && !Character.isDigit(cp)) {
            return false;
        }
        for(int i = Character.charCount(cp); i < id.length(); i += Character.charCount(cp)) {
            cp = id.codePointAt(i);
            if(!Character.isJavaIdentifierPart(cp)) {
                return false;
            }
        }
        return true;
    }
    
  /**
   * Convert HTML document text to standard string.
   * @param text html text
   * @return string with plain text or null when text is null
   */
  public static String html2Text(String text)
  {  
      if(text == null) return null;

      // Replace paragraph, line break and list tags with new lines
      text = text.replaceAll("\\<p/\\>","\n");
      text = text.replaceAll("\\<P/\\>","\n");
      text = text.replaceAll("\\<br/\\>","\n");
      text = text.replaceAll("\\<br /\\>","\n");
      text = text.replaceAll("\\<li\\>","\n -");
      text = text.replaceAll("\\<LI\\>","\n -");

      // remove html code
      text = text.replaceAll("\\<.*?\\>", "");
 
      // Replace character entities
      text = text.replaceAll("&nbsp;"," ");
      text = text.replaceAll("&amp;","&");
      text = text.replaceAll("&quot;","\"");
      text = text.replaceAll("&apos;","\'");
      text = text.replaceAll("&copy;","(c)");     // copyright
      text = text.replaceAll("&plusmn;","\ufffd"); // +- symbol
      text = text.replaceAll("&micro;","\ufffd");   // micro sign
      text = text.replaceAll("&deg;","\ufffd");  // degree symbol

      // strange chars
      text = text.replaceAll("&lt;","<");
      text = text.replaceAll("&gt;",">");
      text = text.replaceAll("&tilde;","~");  

      // multiple new lines into single
      text = text.replaceAll("[\n]+","\n");         
 
    // limit number of chars on line to 120
      text = wrapText(text, DEFAULT_MAX_COLUMNS);      

    return text;
  }
  
  private static final int DEFAULT_MAX_COLUMNS = 120;
  public static String wrapText(String text, int maxColumns) {
    // Null text, or text shorter than maxColumns, is returned unchanged.
    if (text == null || text.length() < maxColumns) return text;
    StringBuffer newText = new StringBuffer(text);
    int i = 0;
    int column = 0;
    int lastSpace = -1;
    while (i < newText.length()) {
      char ch = newText.charAt(i++);
      column++;
      if (ch == ' ') lastSpace = column;
      if (ch == '\n') {
        column = 0;
        lastSpace = -1;
      } else if (column > maxColumns) {
        if (lastSpace != -1) {
          // Breaks just after the last space, which stays at the end of the line. With no space in
          // the line, the break is forced after the current char. Existing newlines restart the
          // column count.
          newText.insert(i - column + lastSpace, '\n');
          column = column - lastSpace;
          lastSpace = -1;
        } else {
          newText.insert(i, '\n');
          column = 0;
          lastSpace = -1;
        }
      }
    }
    return newText.toString();
  }     

  /**
   * Convert value text to big integer according to text type.
   * @param NewText String to be converted
   * @param DefaultValueRadix default Radix to be used when NewText dont't have definition of base
   * @return Result - converted value.
   * @throws RuntimeException if number format or used number char is not supported for selected base
   */
 
  public static BigInteger bigIntgValueToText(String NewText, Types.TIntgBase DefaultValueRadix)
  {
      BigInteger Result = BigInteger.ZERO;
      
      // An "X:" prefix selects the base: B, D, H or O, in either case. For example, "H:1F" and
      // "B:11111" both give 31. "0x", "0X" and "$" also mean hex; otherwise the default radix
      // applies.
      if(NewText.length() > 1 && NewText.charAt(1) == ':') {
          switch(Character.toUpperCase(NewText.charAt(0))) {
          case 'B':
              Result = strToBigInt_Radix(NewText.substring(2), Types.TIntgBase.radix2);
              break;
          case 'D':
              Result = strToBigInt_Radix(NewText.substring(2), Types.TIntgBase.radix10);
              break;
          case 'H':
              Result = strToBigInt_Radix(NewText.substring(2), Types.TIntgBase.radix16);
              break;
          case 'O':
              Result = strToBigInt_Radix(NewText.substring(2), Types.TIntgBase.radix8);
              break;
          default:
              throw new RuntimeException("Unsupported number format");
          }
      } else if(NewText.startsWith("0X") || NewText.startsWith("0x")) {
          Result = strToBigInt_Radix(NewText.substring(2), Types.TIntgBase.radix16);
      } else if(NewText.length() > 0 && NewText.charAt(0) =='$') {
          Result = strToBigInt_Radix(NewText.substring(1), Types.TIntgBase.radix16);
      } else {
          Result = strToBigInt_Radix(NewText, DefaultValueRadix);
      }
      return Result;
  }
  /**
   * Convert text to big integer numbers according to selected base.
   * @param text input text
   * @param intgBase base used for convert
   * @return BigInteger representation of text.
   * @throws RuntimeException if text is empty or used number char is not supported for selected base
   */
  public static BigInteger strToBigInt_Radix(String text, Types.TIntgBase intgBase)
  {
      if(text.length() == 0){
          throw new RuntimeException("Unknown Text (empty)");
      }
      
      BigInteger value = BigInteger.ZERO;
      long baseInt = 0;
      boolean negative = false;

      baseInt = intgBase.getRadixIntValue();
      int charIndex = 1;
      char curChar;

      if(text.charAt(0) == '-'){
          charIndex++;
          negative = true;
      }

      // charIndex is 1-based and starts one further after a leading '-', so the sign is skipped. A
      // lone "-" yields zero.
      while(charIndex <= text.length()) 
      {
        curChar = text.charAt(charIndex - 1);
        charIndex++;
        // Digits must be below the base, so "8" fails in base 8. Letters a-f, in either case, are
        // accepted only in base 16. Any other char, including spaces, throws.
        if('0' <= curChar && curChar <= '9'){
            int digit = curChar - '0';
            if(digit >= baseInt){
                throw new RuntimeException("Char '" + curChar + "' exceeds selected number format");
            }
            
            if(baseInt == 16){
                // In base 16, a shift by 4 equals multiplying by 16: "1F" gives (1 << 4) + 15 =
                // 31.
                value = value.shiftLeft(4).add(BigInteger.valueOf(digit));
            } else {
                value = value.multiply(intgBase.getRadixBigIntValue()).add(BigInteger.valueOf(digit));
            }
        } else if(('a' <= curChar && curChar <= 'f') || ('A' <= curChar && curChar <= 'F')	) {
                if(baseInt != 16){
                    throw new RuntimeException("Hex chars not supported in selected number format");
                }
                value = value.shiftLeft(4).add(BigInteger.valueOf((Character.toUpperCase(curChar) - 'A') + 10));
        } else {
            throw new RuntimeException("Unknown char: " + curChar);
        }
      }

      if(negative) value = value.negate();
      return value;
  }

  /**
   * Helpers for converting automatic values.
   */
  public static String convertFromValueToAutomaticValuePreSufFix(String textValue){
    // Wraps a value in angle brackets, so "5" becomes "<5>". Null and empty values pass through.
    if(isEmpty(textValue)) return textValue;
    return "<" + textValue + ">"; 
  }
  
  public static String convertFromAutomaticPreSuffixToValue(String textValue){
    if(isEmpty(textValue)) return textValue;
    // "<Automatic>", in any case, keeps its brackets. Other bracketed values are unwrapped, so
    // "<5>" becomes "5".
    if(!textValue.equalsIgnoreCase("<Automatic>") && textValue.startsWith("<") && textValue.endsWith(">")) {
      return textValue.substring(1, textValue.length()-1);
    } else {
      return textValue;
    }
  }
    
}
