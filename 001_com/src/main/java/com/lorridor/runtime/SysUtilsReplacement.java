/*
 * Static helpers that give Java code a Pascal-style runtime: integer, float and boolean parsing
 * and formatting, trimming, comparing and replacing strings, Windows-style path handling, file and
 * directory operations with a find-first/find-next listing, and date conversions. Each path
 * argument is turned into platform form by UtilsFile.convertToOSPathFormat before java.io.File
 * sees it, and returned paths go back through convertToWinPathFormat. The integer parsers all
 * start from _parseIntegerString, which splits off the sign, the hex prefix and the digits. The
 * file listing keeps its state in the caller's TSearchRec: findFirst fills it, findNext advances
 * it and findClose clears it. Dates travel as days since 1899-12-30, and
 * convertCalendarToTDateTime and convertTDateTimeToCalendar move local wall-clock fields into and
 * out of UTC calendars.
 */
package com.lorridor.runtime;

import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.runtime.sysutils.TSearchRec;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class SysUtilsReplacement {

    /**
     * Result of _parseIntegerString: sign is +1 or -1, radix is 10 or 16, and mantissaString is
     * whatever text follows the sign and prefix, unchecked and possibly empty, for the callers'
     * parsers to accept or reject.
     */
    private static class Radix_Sign_String {
        int radix;
        int sign;
        String mantissaString;
    }

    /**
     * Filter passed to File.listFiles by findFirst: an entry passes only when its name matches the
     * wildcard mask, compiled once into a case-insensitive regex, and its attribute bits all lie
     * within attrMask.
     */
    private static class FindFirst_FileFilter implements FileFilter {
        Pattern filenamePattern;
        private int attrMask;

        public FindFirst_FileFilter(String filenameMask, int _attrMask) {
            // Compose pattern:
            StringBuffer patternString = new StringBuffer();
            // Regex metacharacters are escaped so they match themselves, '?' stands for one
            // character other than '.', and '*' for any run, dots included. Example: mask "*.t?t"
            // becomes ".*\.t[^.]t", which matches "notes.TXT" but not "notes.t.t".
            for (int maskPos = 0; maskPos < filenameMask.length(); maskPos++) {
                switch (filenameMask.charAt(maskPos)) {
                case '\\':
                case '.':
                case '^':
                case '+':
                case '$':
                case '[':
                case ']':
                case '{':
                case '}':
                case '|':
                case '(':
                case ')':
                    patternString.append('\\');
                    patternString.append(filenameMask.charAt(maskPos));
                    break;
                case '?':
                    patternString.append("[^.]"); // NOT zero or two "."
                    break;
                case '*':
                    patternString.append(".*");
                    break;
                default:
                    patternString.append(filenameMask.charAt(maskPos));
                }
            }
            // matches() later tests the whole name, not a substring, and UNICODE_CASE lets case
            // folding work beyond ASCII letters.
            filenamePattern = Pattern.compile(patternString.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            attrMask = _attrMask;
        }

        @Override
        public boolean accept(File file) {
            // Add "." when file has no extension, so that masks with "." can match it:
            String nameWithExtension;
            // Example: "README" is tested as "README.", so both "*." and "*.*" (regex ".*\..*")
            // accept it, while a name with a dot is tested unchanged.
            if (file.getName().contains(".")) {
                nameWithExtension = file.getName();
            } else {
                nameWithExtension = file.getName() + ".";
            }
            boolean patternMatch = filenamePattern.matcher(nameWithExtension).matches();
            // Any attribute bit the file has but attrMask lacks rejects it, so a directory (bit
            // 0x10) is listed only when attrMask includes 0x10, and a plain writable file
            // (attributes 0) always passes this test.
            boolean attributesMatch = (fileGetAttr(file.getPath()) & ~attrMask) == 0;
            if (patternMatch && attributesMatch) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Accepts decimal or hex with a "$", "x", "X", "0x" or "0X" prefix and throws
     * NumberFormatException on bad text. Hex with more than seven digits is parsed in two parts so
     * that a set top bit wraps to a negative int, as Pascal does.
     */
    public static int strToInt(String integerString) {

        Radix_Sign_String parsedString = _parseIntegerString(integerString);

        // Pascal interpretes unsigned hexadecimal values with MSB set as negative:
        if ((parsedString.radix == 16) && (parsedString.mantissaString.length() > 7)) {
            // Must cut to maximum 31 bits and handle "sign" independently:

            // Separate less significant hex digit:
            String lowestDigitStr = parsedString.mantissaString.substring(parsedString.mantissaString.length() - 1);
            // Parse part of string without less significant hex digit:
            String highDigitsStr = parsedString.mantissaString.substring(0, parsedString.mantissaString.length() - 1);
            // All digits but the last are parsed first; keeping them at or below 0x0FFFFFFF lets
            // the 4-bit shift stay inside 32 bits. Example: "$FFFFFFFF" gives high 0x0FFFFFFF and
            // low 0xF, and (0x0FFFFFFF << 4) | 0xF is 0xFFFFFFFF, which is -1. "$100000000" gives
            // high 0x10000000 and throws. Leading zeros also take this path: "$0000000A" gives 10.
            int highDigitsVal = Integer.parseInt(highDigitsStr, 16);
            // Do not allow overflow of unsigned for int 32:
            if (highDigitsVal > 0x0FFFFFFF) {
                throw new NumberFormatException("Integer string conversion overflow");
            }
            // Less significant digit should be within range of 1 hex digit:
            int lowestDigitVal = Integer.parseInt(lowestDigitStr, 16);
            // Add parts and restore sign:
            return parsedString.sign == -1 ? -((highDigitsVal << 4) | lowestDigitVal) : ((highDigitsVal << 4) | lowestDigitVal);
        } else {
            // Pass sign as part of string of parsed characters: NumberFormatException if missing digits:
            return Integer.parseInt(parsedString.sign == -1 ? ("-" + parsedString.mantissaString) : parsedString.mantissaString,
                    parsedString.radix);
        }
    }

    /**
     * Only NumberFormatException maps to defaultValue; a null string fails in trim() with
     * NullPointerException, which passes through.
     */
    public static int strToIntDef(String integerString, int defaultValue) {
        try {
            return strToInt(integerString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same scheme as strToInt with 15 digits and 64 bits: "$FFFFFFFFFFFFFFFF" gives -1 and
     * "$8000000000000000" gives Long.MIN_VALUE, since high 0x0800000000000000 shifted by 4 sets
     * the sign bit.
     */
    public static long strToInt64(String integerString) {

        Radix_Sign_String parsedString = _parseIntegerString(integerString);

        // Pascal interpretes unsigned hexadecimal values with MSB set as negative:
        if ((parsedString.radix == 16) && (parsedString.mantissaString.length() > 15)) {
            // Must cut to maximum 63 bits and handle "sign" independently:

            // Separate less significant hex digit:
            String lowestDigitStr = parsedString.mantissaString.substring(parsedString.mantissaString.length() - 1);
            // Parse part of string without less significant hex digit:
            String highDigitsStr = parsedString.mantissaString.substring(0, parsedString.mantissaString.length() - 1);
            // Limit 0x0FFFFFFFFFFFFFFF leaves room for the final 4-bit shift; one more high digit
            // would push bits out of the long.
            long highDigitsVal = Long.parseLong(highDigitsStr, 16);
            // Do not allow overflow of unsigned for int 64:
            if (highDigitsVal > 0x0FFFFFFFFFFFFFFFL) {
                throw new NumberFormatException("Integer string conversion overflow");
            }
            // Less significant digit should be within range of 1 hex digit:
            long lowestDigitVal = Long.parseLong(lowestDigitStr, 16);
            // Add parts and restore sign:
            return parsedString.sign == -1 ? -((highDigitsVal << 4) | lowestDigitVal)
                    : ((highDigitsVal << 4) | lowestDigitVal);
        } else {
            // Pass sign as part of string of parsed characters: NumberFormatException if missing digits:
            return Long.parseLong(parsedString.sign == -1 ? ("-" + parsedString.mantissaString) : parsedString.mantissaString,
                    parsedString.radix);
        }
    }

    /**
     * Same syntax as strToInt64, without a size limit: hexadecimal digits are never read as a sign,
     * so "$FFFFFFFFFFFFFFFF" gives 18446744073709551615.
     */
    public static BigInteger strToBigInt(String integerString) {
        Radix_Sign_String parsedString = _parseIntegerString(integerString);
        // An empty mantissa, as from "$" or "-", makes the BigInteger constructor throw
        // NumberFormatException, so the Def variant returns its default for it.
        BigInteger value = new BigInteger(parsedString.mantissaString, parsedString.radix);
        return parsedString.sign == -1 ? value.negate() : value;
    }

    public static BigInteger strToBigIntDef(String integerString, BigInteger defaultValue) {
        try {
            return strToBigInt(integerString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns defaultValue for any text strToInt64 rejects, including hex wider than 16 digits.
     */
    public static long strToInt64Def(String integerString, long defaultValue) {
        try {
            return strToInt64(integerString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The decimal separator is always '.', whatever the locale; Java syntax such as "1e3", "NaN"
     * or "Infinity" is accepted and surrounding whitespace is ignored.
     */
    public static double strToFloat(String fpString) {
        // Throws NumberFormatException on invalid format:
        return Double.parseDouble(fpString);
    }

    public static double strToFloatDef(String fpString, double defaultValue) {
        try {
            return strToFloat(fpString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String intToStr(int value) {
        return Integer.toString(value);
    }

    public static String intToStr(long value) {
        return Long.toString(value);
    }

    /**
     * Integer.toHexString writes two's complement without a sign, so negative values always give
     * eight digits; digits only pads and never cuts. Examples: intToHex(255, 4) is "00FF",
     * intToHex(-1, 4) is "FFFFFFFF".
     */
    public static String intToHex(int value, int digits) {
        return strLeftPadding(Integer.toHexString(value).toUpperCase(Locale.ENGLISH), digits, '0');
    }

    public static String intToHex(long value, int digits) {
        return strLeftPadding(Long.toHexString(value).toUpperCase(Locale.ENGLISH), digits, '0');
    }

    /**
     * Unlike the int and long forms, the digits come from BigInteger.toString(16), so a negative
     * value carries a minus sign instead of two's-complement digits.
     */
    public static String intToHex(java.math.BigInteger value, int digits) {
        return strLeftPadding(value.toString(16).toUpperCase(Locale.ENGLISH), digits, '0');
    }

    /**
     * With useBoolStrs false, true is written as "-1" and false as "0".
     */
    public static String boolToStr(boolean boolVal, boolean useBoolStrs) {
        if (useBoolStrs) {
            return boolVal ? "True" : "False";
        } else {
            return boolVal ? "-1" : "0";
        }
    }

    /**
     * Infinities and NaN get fixed spellings; other values use Double.toString, which switches to
     * exponent form outside 10^-3 to 10^7, e.g. 1.0E7.
     */
    public static String floatToStr(double value) {
        if (Double.isInfinite(value)) {
            if (value > 0) {
                return "+INF";
            } else {
                return "-INF";
            }
        } else if (Double.isNaN(value)) {
            return "NAN";
        } else {
            return Double.toString(value);
        }
    }

    /**
     * Trims, reads one optional sign, rejects a second sign right after it, then reads at most one
     * hex prefix. Example: " -$1F " gives sign -1, radix 16, mantissa "1F"; "0x1A" gives radix 16,
     * mantissa "1A"; "x" alone leaves an empty mantissa that the callers reject.
     */
    private static Radix_Sign_String _parseIntegerString(String integerString) {

        Radix_Sign_String result = new Radix_Sign_String();
        String strBuff = integerString.trim();
        int strOffset = 0;

        // Parse sign:
        if (strBuff.startsWith("+", strOffset)) {
            result.sign = 1;
            strOffset++;
        } else if (strBuff.startsWith("-", strOffset)) {
            result.sign = -1;
            strOffset++;
        } else {
            result.sign = 1;
        }

        // Sign must be preceding hexadecimal prefix or digits:
        if (strBuff.startsWith("+", strOffset) || strBuff.startsWith("-", strOffset)) {
            throw new NumberFormatException("Incorrect string representation of integer value");
        }

        // Parse radix:
        if (strBuff.startsWith("$", strOffset)) { // Pascal convention
            result.radix = 16;
            strOffset++;
        } else if (strBuff.startsWith("x", strOffset)) { // Pascal convention
            result.radix = 16;
            strOffset++;
        } else if (strBuff.startsWith("X", strOffset)) { // Pascal convention
            result.radix = 16;
            strOffset++;
        } else if (strBuff.startsWith("0x", strOffset)) { // C convention
            result.radix = 16;
            strOffset += 2;
        } else if (strBuff.startsWith("0X", strOffset)) { // C convention
            result.radix = 16;
            strOffset += 2;
        } else {
            result.radix = 10;
        }

        // Extract numerical part of the string for parsing by platform methods:
        result.mantissaString = strBuff.substring(strOffset);

        return result;
    }

    /**
     * String.trim removes every character up to U+0020 from both ends, control characters
     * included.
     */
    public static String trim(String s) {
        return s.trim();
    }

    /**
     * The appended '.' is not whitespace, so trim cannot touch the right end; only leading blanks
     * go, then the '.' is cut. Example: "  ab  " becomes "  ab  .", then "ab  .", then "ab  ".
     */
    public static String trimLeft(String s) {
        String suffixed = s + '.';
        String trimSuffixed = suffixed.trim();
        return trimSuffixed.substring(0, trimSuffixed.length() - 1); // cut back before just added '.'
    }

    /**
     * Mirror of trimLeft: the leading '.' shields the left end. Example: "  ab  " becomes ".  ab
     * ", then ".  ab", then "  ab".
     */
    public static String trimRight(String s) {
        String prefixed = '.' + s;
        String trimPrefixed = prefixed.trim();
        return trimPrefixed.substring(1); // cut prefixing '.'
    }

    /**
     * Ordinal UTF-16 comparison; only the sign of the result is meaningful, the magnitude being a
     * character or length difference.
     */
    public static int compareStr(String s1, String s2) {
        return s1.compareTo(s2);
    }

    public static int compareText(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }

    public static boolean sameText(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    /**
     * The fixed English locale keeps results independent of the default locale (a Turkish default
     * would turn 'i' into a dotted capital); ansiUpperCase uses the default locale instead.
     */
    public static String upperCase(String s) {
        return s.toUpperCase(Locale.ENGLISH);
    }

    public static String ansiUpperCase(String s) {
        return s.toUpperCase();
    }

    public static String lowerCase(String s) {
        return s.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Returns the 1-based position of the last character of s that occurs anywhere in delimiters,
     * or 0. Example: lastDelimiter(".", "a.b.c") sees dots at indexes 1 and 3 and returns 4.
     */
    public static int lastDelimiter(String delimiters, String s) {
        int lastDelimPos = 0; // 0 if not found in Pascal rtl
        for (int i = 0; i < s.length(); i++) {
            if (-1 != delimiters.indexOf(s.charAt(i))) {
                lastDelimPos = i + 1;
            }
        }
        return lastDelimPos;
    }

    /**
     * An empty oldPattern returns s unchanged. Case-sensitive replace-all uses String.replace; the
     * other cases search upper-cased copies but copy text from s, so unmatched parts keep their
     * case. Example: ("aXbxc", "x", "-", true, true) gives "a-b-c"; with replaceAll false it gives
     * "a-bxc".
     */
    public static String stringReplace(String s, String oldPattern, String newPattern, boolean replaceAll,
            boolean ignoreCase) {
        if (oldPattern.length() == 0) {
            return s; // Instead of Java exception
        }
        // Fastes case:
        if ((ignoreCase == false) && (replaceAll == true)) {
            return s.replace(oldPattern, newPattern);
        }
        String upperS = ignoreCase ? s.toUpperCase(Locale.ENGLISH) : s;
        String upperSrchPattern = ignoreCase ? oldPattern.toUpperCase(Locale.ENGLISH) : oldPattern;
        int pattPos = upperS.indexOf(upperSrchPattern);
        if (pattPos != -1) {
            StringBuffer result = new StringBuffer();
            int startPos = 0;
            // Runs at least once because a match was found; startPos moves past each match, so
            // inserted text is never searched again, and the loop stops after the first pass when
            // replaceAll is false.
            do {
                result.append(s.substring(startPos, pattPos));
                result.append(newPattern);
                startPos = pattPos + oldPattern.length();
                pattPos = upperS.indexOf(upperSrchPattern, startPos);
            } while (replaceAll && (-1 != pattPos));
            result.append(s.substring(startPos));
            return result.toString();
        }
        return s;
    }

    /**
     * Pads on the left up to resultLength; a string already that long or longer is returned as is,
     * never truncated.
     */
    private static String strLeftPadding(String s, int resultLength, char ch) {
        if (s.length() >= resultLength) {
            return s;
        }
        StringBuffer paddedString = new StringBuffer();
        int paddingWidth = resultLength - s.length();
        for (int i = 0; i < paddingWidth; i++) {
            paddedString.append(ch);
        }
        paddedString.append(s);
        return paddedString.toString();
    }

    /**
     * Absoluteness is judged by java.io.File under the running platform's rules for the converted
     * string.
     */
    public static boolean pathIsRelative(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        return !(new File(javaFileName)).isAbsolute();
    }

    /**
     * A trailing separator marks a directory name and gives ""; otherwise File.getName yields the
     * last path component.
     */
    public static String extractFileName(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        if (javaFileName.endsWith(File.separator)) {
            return "";
        }
        String namePart = (new File(javaFileName)).getName();
        return namePart; // Already is WIN-compatible format
    }

    /**
     * The result keeps a trailing separator. Example in platform form: "dir/file.txt" gives parent
     * "dir", returned as "dir/" before converting back.
     */
    public static String extractFilePath(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        if (javaFileName.endsWith(File.separator)) {
            // If ends with separator, then is directory name, without filename part:
            return UtilsFile.convertToWinPathFormat(javaFileName);
        } else {
            // Otherwise "File.getParent()" truncates last part (the name) "parent-to-child" style:
            File file = new File(javaFileName);
            String javaParentPath = file.getParent();
            // getParent is null for a bare name or a root; the branches below tell those apart by
            // whether a name part remains.
            if (javaParentPath != null) {
                // Alredy clear of file name in "parent-to-child" style, just needs directory name:
                return UtilsFile
                        .convertToWinPathFormat(includeTrailingPathSeparator_JavaFormat(javaParentPath));
            } else if (file.getName().length() == 0) {
                // Something like "C:\" given:
                return UtilsFile.convertToWinPathFormat(javaFileName);
            } else {
                // Only simple filename given:
                return "";
            }
        }
    }

    /**
     * Takes the last dot of the name part, dot included: "a.tar.gz" gives ".gz", "name." gives
     * ".", and ".profile" gives ".profile".
     */
    public static String extractFileExt(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        if (javaFileName.endsWith(File.separator)) {
            return ""; // Some directory name specified
        }
        String namePart = (new File(javaFileName)).getName();
        int dotPos = namePart.lastIndexOf('.');
        if (dotPos != -1) {
            // Pascal convention requires that extension starts with '.':
            return namePart.substring(dotPos);
        } else {
            return "";
        }
    }

    /**
     * Removes at most one trailing separator, so a root "/" in platform form becomes "".
     */
    public static String excludeTrailingBackslash(String winPath) {
        String javaPath = UtilsFile.convertToOSPathFormat(winPath);
        if (javaPath.endsWith(File.separator)) {
            return UtilsFile.convertToWinPathFormat(javaPath.substring(0, javaPath.length() - 1));
        } else {
            return UtilsFile.convertToWinPathFormat(javaPath);
        }
    }

    public static String includeTrailingBackslash(String winPath) {
        return includeTrailingPathDelimiter(winPath);
    }

    /**
     * Converts to platform form, appends the separator there, and converts back.
     */
    public static String includeTrailingPathDelimiter(String winPath) {
        String javaPath = UtilsFile.convertToOSPathFormat(winPath);
        return UtilsFile.convertToWinPathFormat(includeTrailingPathSeparator_JavaFormat(javaPath));
    }

    /**
     * An empty path falls through to the last line and becomes just the separator.
     */
    private static String includeTrailingPathSeparator_JavaFormat(String javaPath) {
        if (javaPath.endsWith(File.separator)) {
            return javaPath;
        }
        // Special case "C:" --> no slash should be added (to not render relative path):
        if (javaPath.endsWith(":")) {
            return javaPath;
        }
        return javaPath + File.separator;
    }

    /**
     * File.compareTo compares the path strings without resolving them, case-insensitively on
     * Windows and case-sensitively on Unix-like systems, so "a/../b" and "b" differ.
     */
    public static int ansiCompareFileName(String winFileName1, String winFileName2) {
        // Use OS file naming rules:
        String javaFileName1 = UtilsFile.convertToOSPathFormat(winFileName1);
        String javaFileName2 = UtilsFile.convertToOSPathFormat(winFileName2);
        return (new File(javaFileName1)).compareTo(new File(javaFileName2));
    }

    /**
     * File.createTempFile needs a prefix of at least three characters, so "a" is padded to "__a".
     * A null suffix yields ".tmp", and a null directory means the default temporary directory. The
     * file is really created on disk.
     */
    public static String getTmpFileName(String winDirectoryOrNull, String prefixString) {
        // Ensure minimum length of "prefix":
        while (prefixString.length() < 3) {
            prefixString = "_" + prefixString;
        }
        try {
            String javaDirectoryOrNull = UtilsFile.convertToOSPathFormat(winDirectoryOrNull);
            // Create temporary file:
            File javaTmpFile = File.createTempFile(prefixString, null,
                                         javaDirectoryOrNull == null ? null : new File(javaDirectoryOrNull));
            return UtilsFile.convertToWinPathFormat(javaTmpFile.getAbsolutePath());
        } catch (IOException E) {
            // IOException is rethrown as ExceptionDelphi, keeping the cause.
            throw new ExceptionDelphi(E.getMessage(), E);
        }
    }

    /**
     * Reserves a unique name with createTempFile, deletes that file and makes a directory of the
     * same name. Another process can take the name in between, so up to 10 attempts are made. An
     * empty parent is treated like null. The result ends with a separator.
     */
    public static String getTmpSubDirName(String winParentDirectoryOrNull, String prefixString) {
        // Ensure minimum length of "prefix":
        while (prefixString.length() < 3) {
            prefixString = "_" + prefixString;
        }
        // Try 10 times, to create temporary directory:
        int retryCount = 10;
        // Declared outside the loop so the final exception can name the last attempted path.
        File tempFile;
        do {
            try {
                String javaParentDirectoryOrNull = UtilsFile.convertToOSPathFormat(winParentDirectoryOrNull);
                // Create temporary file:
                tempFile = File.createTempFile(prefixString, null,
                                         javaParentDirectoryOrNull == null ? null
                                                 : ("".equals(javaParentDirectoryOrNull) ? null : new File(
                                                 javaParentDirectoryOrNull)));
            } catch (IOException E) {
                throw new ExceptionDelphi(E.getMessage(), E);
            }
            // Convert temporary file into temporary directory:
            tempFile.delete();
            if (tempFile.mkdir()) {
                // Success on creating temporary directory:
                String javaTempDir = includeTrailingPathSeparator_JavaFormat(tempFile.getAbsolutePath());
                // Return Win-compatible delimited directory name:
                return UtilsFile.convertToWinPathFormat(javaTempDir);
            }
        } while (--retryCount > 0);

        throw new ExceptionDelphi("Cannot create temporary sub-directory " + "\"" + tempFile.getAbsolutePath() + "\"");
    }

    /**
     * isFile, so a directory of that name gives false; directoryExists is the reverse check.
     */
    public static boolean fileExists(String winFileName) {
        String javaFilename = UtilsFile.convertToOSPathFormat(winFileName);
        File file = new File(javaFilename);
        return file.isFile();
    }

    public static boolean directoryExists(String winDirectory) {
        String javaDirectory = UtilsFile.convertToOSPathFormat(winDirectory);
        File file = new File(javaDirectory);
        return file.isDirectory();
    }

    /**
     * mkdirs also creates missing parents; it returns false when creation fails, including when a
     * regular file already holds the path.
     */
    public static boolean forceDirectories(String winDirectory) {
        String javaDirectory = UtilsFile.convertToOSPathFormat(winDirectory);
        File dir = new File(javaDirectory);
        if (!dir.isDirectory()) {
            return dir.mkdirs();
        }
        return true; // Directory already exists, identical to Pascal pseudo-success
    }

    /**
     * A directory name gives false without deleting anything; removeDir is the directory
     * counterpart.
     */
    public static boolean deleteFile(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        File file = new File(javaFileName);
        if (file.isFile()) {
            return file.delete();
        }
        return false;
    }

    public static boolean removeDir(String winDirectory) {
        String javaDirectory = UtilsFile.convertToOSPathFormat(winDirectory);
        File file = new File(javaDirectory);
        if (file.isDirectory()) {
            // File.delete removes a directory only when it is empty, so a non-empty directory
            // gives false.
            return file.delete();
        }
        return false;
    }

    /**
     * Removes the directory now or, when it cannot be removed yet, when the program ends.
     */
    public static void removeDirOrOnExit(String winDirectory) {
        if (!removeDir(winDirectory)) {
            // deleteOnExit acts only on normal JVM termination and, like delete, still needs the
            // directory to be empty by then.
            openFileForWinFileName(winDirectory).deleteOnExit();
        }
    }

    /**
     * Builds a File object only; nothing is opened or created.
     */
    public static File openFileForWinFileName(String winFileName) {
        return new File(UtilsFile.convertToOSPathFormat(winFileName));
    }

    public static int fileAge(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        File file = new File(javaFileName);
        // lastModified is 0 for a missing file, which the conversion maps to -1.
        return convertJavaLastModifiedToDelphiFileAge(file.lastModified());
    }

    public static int findFirst(String winFileNameMask, int attrMask, TSearchRec SR) {
        String javaFileNameMask = UtilsFile.convertToOSPathFormat(winFileNameMask);
        File filePathname = new File(javaFileNameMask);
        File filePath = filePathname.getParentFile(); // Returns null for names without parent part, which
                                                      // are relative to "current directory"
        if (filePath == null) {
            // A bare mask such as "*.txt" is searched in "." (the JVM working directory).
            filePath = new File(".");
        }
        String mask = filePathname.getName();

        // Enumeration is simple if done with filter directly:
        FindFirst_FileFilter filter = new FindFirst_FileFilter(mask, attrMask);
        // listFiles returns null when the directory is missing or cannot be read, which makes
        // findNext report -1.
        SR._filesList = filePath.listFiles(filter);
        SR._pos = 0;
        // And setup search record:
        return findNext(SR);
    }

    /**
     * Each call copies the name and attributes of the entry at the current position and advances
     * it; it returns -1 past the last entry, before findFirst or after findClose. Entries come in
     * listFiles order, which is unspecified.
     */
    public static int findNext(TSearchRec SR) {
        if (SR._filesList == null) {
            // "Find..." has not been initialized
            return -1;
        }
        if (SR._pos < SR._filesList.length) {
            // SRName holds only the entry name, not its directory.
            SR.SRName = UtilsFile.convertToWinPathFormat(SR._filesList[SR._pos].getName());
            // Attributes are important, others are not used for anything:
            SR.Attr = fileGetAttr(SR._filesList[SR._pos].getPath());
            SR._pos++;
            return 0; // As Pascal "FindNext"
        } else {
            return -1;
        }
    }

    public static void findClose(TSearchRec SR) {
        // Initialize for later check in "findNext":
        SR._filesList = null;
    }

    /**
     * Only three Pascal bits are produced: read-only when this process cannot write, hidden per
     * File.isHidden (a leading dot on Unix-like systems), directory; e.g. a hidden read-only file
     * gives 3. A missing path gives -1.
     */
    public static int fileGetAttr(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        File f = new File(javaFileName);
        if (f.exists()) {
            // Pascal attribute bits: 1 read-only, 2 hidden, 0x10 directory
            return (f.canWrite() ? 0 : 1) | (f.isHidden() ? 2 : 0)
                    | (f.isDirectory() ? 0x10 : 0);
        } else {
            return -1;
        }
    }

    /**
     * Only the read-only bit is applied; hidden and other bits are ignored. The directory bit must
     * match the real type: attr 0x11 on a directory makes it read-only, attr 1 on a directory
     * gives -1. A missing file fails at setWritable and also gives -1.
     */
    public static int fileSetAttr(String winFileName, int attr) {
        boolean setReadOnly = (attr & 1) != 0;
        boolean setDirectory = (attr & 0x10) != 0;

        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);

        File f = new File(javaFileName);
        // Cannot change "isDirectory" attr:
        if (f.isDirectory() != setDirectory) {
            return -1;
        } else if (!fileSetWritableIfAvailable(f, !setReadOnly)) {
            return -1;
        } else {
            return 0; // As Pascal "FileSetAttr"
        }
    }

    /**
     * Reaches setWritable through reflection; a failing invocation gives false, and when no such
     * method exists the result is just whether the file exists, with nothing changed.
     */
    public static boolean fileSetWritableIfAvailable(File f, boolean writable) {
        // Reflection is used, as "file.setWritable" may not be available:
        try {
            Method setWritableMethod;
            setWritableMethod = f.getClass().getMethod("setWritable", boolean.class);
            try {
                Object res = setWritableMethod.invoke(f, writable);
                return (Boolean) res;
            } catch (SecurityException e) {
                return false;
            } catch (IllegalArgumentException e) {
                return false;
            } catch (IllegalAccessException e) {
                return false;
            } catch (InvocationTargetException e) {
                return false;
            }
        } catch (NoSuchMethodError e) {
            // Consider that nothing is to be done:
            return f.exists();
        } catch (NoSuchMethodException e) { // if such method is not available
            // Consider that nothing is to be done:
            return f.exists();
        }
    }

    /**
     * Throws for a missing path instead of returning a code.
     */
    public static int fileGetSize(String winFileName) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        File file = new File(javaFileName);
        if (file.exists()) {
            return (int) file.length(); // May lose bits for large files
        } else {
            throw new ExceptionDelphi("File \"" + winFileName + "\" does not exists.");
        }
    }

    /**
     * Reads the user.dir system property; no separator is appended here.
     */
    public static String getCurrentDir() {
        return UtilsFile.convertToWinPathFormat(System.getProperty("user.dir"));
    }

    /**
     * Copies the bytes, then the modification time. Returns false on any IOException, including an
     * existing destination when failIfDestFileExists is set, and also when the timestamp cannot be
     * set, even though the content was already copied.
     */
    public static boolean copyFileOnDisk(String winSourceFileName, String winDestFileName, boolean failIfDestFileExists) {
        try {
            String javaSourceFileName = UtilsFile.convertToOSPathFormat(winSourceFileName);
            String javaDestFileName = UtilsFile.convertToOSPathFormat(winDestFileName);
            File sourceFile = new File(javaSourceFileName);
            File destFile = new File(javaDestFileName);
            copyFileOnDisk_throwing(sourceFile, destFile, failIfDestFileExists);
            if (destFile.setLastModified(sourceFile.lastModified())) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same as the four-argument overload, with the error text dropped.
     */
    public static boolean copyFileToProject(String winSourceFileName, String winDestFileName, IProject project) {
        return copyFileToProject(winSourceFileName, winDestFileName, project, new StringBuffer());
    }

    /**
     * As copyFileToProject; the reason of a failed read or write is appended to errorMessage.
     */
    public static boolean copyFileToProject(String winSourceFileName, String winDestFileName, IProject project,
            StringBuffer errorMessage) {

        // Without a project the copy goes straight to disk and overwrites an existing destination.
        if (project == null) {
            return copyFileOnDisk(winSourceFileName, winDestFileName, false);
        }

        try {
            String javaSourceFileName = UtilsFile.convertToOSPathFormat(winSourceFileName);
            String eclipseFileName = winDestFileName.replace("\\", "/");

            String projectFullPath = project.getLocation().toString();

            // Removing the project location turns an absolute destination into a project-relative
            // path, e.g. "/ws/prj/src/a.c" with location "/ws/prj" gives "/src/a.c"; if nothing
            // was removed, the destination lies outside the project and is copied on disk.
            String destPrjFilename = eclipseFileName.replace(projectFullPath, "");

            if (eclipseFileName.equals(destPrjFilename)) {
                return copyFileOnDisk(winSourceFileName, winDestFileName, false);
            }

            IFile destFile = project.getFile(destPrjFilename);
            File sourceFile = new File(javaSourceFileName);

            InputStream sourceStream = null;
            try {
                sourceStream = new FileInputStream(sourceFile);
                if (UtilsFile.writeProjectFile(destFile, sourceStream, project, false)) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                if (sourceStream != null) {
                    sourceStream.close();
                }
            }

        } catch (IOException e) {
            // Only IOException text is recorded here, e.g. a missing source file; the on-disk
            // fallbacks leave errorMessage untouched.
            errorMessage.append(e.getMessage());
            return false;
        }
    }

    /**
     * 4096-byte chunk size shared by copying and comparing.
     */
    private static final int COPY_COMPARE_BUFFER_SIZE = 0x1000;

    private static void copyFileOnDisk_throwing(File sourceFile, File destFile, boolean failIfDestFileExists)
            throws IOException {

        // Checked before any stream opens, because FileOutputStream would otherwise truncate the
        // existing file.
        if (failIfDestFileExists && destFile.exists()) {
            throw new IOException("Destination file '" + destFile.getName() + "' already exists");
        }

        // Nested try/finally closes the source even when opening the destination fails, and closes
        // the destination before the source.
        InputStream sourceStream = new FileInputStream(sourceFile);
        try {
            OutputStream destStream = new FileOutputStream(destFile);
            try {
                byte[] copyBuffer = new byte[COPY_COMPARE_BUFFER_SIZE];
                for (;;) {
                    // read may return fewer bytes than the buffer holds; only that many are
                    // written each round.
                    int readLenOrM1OnEOF = sourceStream.read(copyBuffer);
                    if (-1 == readLenOrM1OnEOF) {
                        break;
                    }
                    destStream.write(copyBuffer, 0, readLenOrM1OnEOF);
                }
            } finally {
                destStream.close();
            }
        } finally {
            sourceStream.close();
        }
    }

    /**
     * Returns false when either path is not a regular file or the lengths differ; only
     * equal-length files are compared chunk by chunk. IOException is rethrown as ExceptionDelphi
     * rather than reported as false.
     */
    public static boolean compareFiles(String winFileName1, String winFileName2) {
        try {
            String javaFileName1 = UtilsFile.convertToOSPathFormat(winFileName1);
            String javaFileName2 = UtilsFile.convertToOSPathFormat(winFileName2);
            File file1 = new File(javaFileName1);
            File file2 = new File(javaFileName2);
            if (!file1.isFile() || !file2.isFile()) {
                return false;
            }
            if (file1.length() != file2.length()) {
                return false;
            } else {
                InputStream input1;
                input1 = new FileInputStream(file1);
                try {
                    {
                        InputStream input2 = new FileInputStream(file2);
                        try {
                            ByteBuffer buffer1 = ByteBuffer.allocate(COPY_COMPARE_BUFFER_SIZE);
                            ByteBuffer buffer2 = ByteBuffer.allocate(COPY_COMPARE_BUFFER_SIZE);
                            for (;;) {
                                // Fill buffer1 completely or issue error if can't:
                                int readLen1;
                                // Each round reads up to 4096 bytes from input1, then exactly as
                                // many from input2, looping because one read may return fewer, so
                                // both chunks cover the same file offsets.
                                if (-1 == (readLen1 = input1.read(buffer1.array()))) {
                                    // Input1 was at EOF, must be at EOF also input2:
                                    return -1 == input2.read(buffer2.array()); // true if both EOF
                                } else {
                                    // Fill buffer 2 with the same number of bytes
                                    // (there is no sense to check EOF input 2, because input 1 was not at EOF):
                                    int readLen2 = 0;
                                    do {
                                        int read2 = input2.read(buffer2.array(), readLen2, readLen1 - readLen2);
                                        if (read2 == -1) {
                                            // Input2 unexpectedly at EOF:
                                            return false;
                                        }
                                        readLen2 += read2;
                                    } while (readLen2 != readLen1); // until we readLen same number of bytes as from "input1"
                                    // rewind plus limit restrict ByteBuffer.compareTo, which
                                    // compares remaining elements, to this round's bytes; leftover
                                    // bytes from a longer earlier round are ignored.
                                    buffer1.rewind();
                                    buffer1.limit(readLen1);
                                    buffer2.rewind();
                                    buffer2.limit(readLen2);
                                    // Compare both buffers up to limit:
                                    if (buffer1.compareTo(buffer2) != 0) {
                                        return false;
                                    } // else continue loop
                                }
                            }
                        } finally {
                            input2.close();
                        }
                    }
                } finally {
                    input1.close();
                }
            }
        } catch (IOException E) {
            throw new ExceptionDelphi(E.getMessage(), E);
        }
    }

    /**
     * Reads the whole file into buffer from offset 0 and returns the number of bytes read. A file
     * longer than bufferSize or than an int can index throws IndexOutOfBoundsException before
     * reading. An empty file performs one zero-length read and returns 0.
     */
    public static int fileReadContent(String winFileName, byte[] buffer, int bufferSize) {
        String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
        File file = new File(javaFileName);
        try {
            FileInputStream fileStream = new FileInputStream(file);
            try {
                long fileSize_long = file.length();
                if ((fileSize_long > bufferSize) || (fileSize_long > Integer.MAX_VALUE)) {
                    throw new IndexOutOfBoundsException("Not enough buffer to load \"" + javaFileName + "\"");
                }
                int fileSize_int = (int) fileSize_long;
                int totalRead = 0;
                do {
                    int readLenOrM1 = fileStream.read(buffer, totalRead, fileSize_int - totalRead);
                    // The assert runs only with assertions enabled; otherwise a file that shrank
                    // during reading just yields a smaller count.
                    if (readLenOrM1 == -1) {
                        // End of stream is expected only after reading the whole known file length:
                        assert (totalRead == fileSize_int);
                        // Valid end of file reached even earlier than reading file's length
                        break;
                    } else {
                        totalRead += readLenOrM1;
                    }
                } while (totalRead < fileSize_int);
                return totalRead;
            } finally {
                fileStream.close();
            }
        } catch (IOException E) {
            // IOException, including a missing file, is rethrown as ExceptionDelphi.
            throw new ExceptionDelphi(E.getMessage(), E);
        }
    }

    /**
     * Current local time as days since 1899-12-30 with the time as a fraction, e.g. 1900-01-01
     * 18:00 would be 2.75.
     */
    public static double now() {
        Calendar now = Calendar.getInstance();
        return convertCalendarToTDateTime(now);
    }

    /**
     * The mapping keeps Calendar's own numbering, Sunday 1 through Saturday 7.
     */
    public static short dayOfWeek(double dateTime) {
        // Convert Pascal date to Java date:
        Calendar calDateTime = convertTDateTimeToCalendar(dateTime);
        switch (calDateTime.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.SUNDAY:
            return 1; // Pascal requres Sunday to have number 1.
        case Calendar.MONDAY:
            return 2;
        case Calendar.TUESDAY:
            return 3;
        case Calendar.WEDNESDAY:
            return 4;
        case Calendar.THURSDAY:
            return 5;
        case Calendar.FRIDAY:
            return 6;
        case Calendar.SATURDAY:
            return 7;
        default:
            /* Invalid value returned */
            throw new RuntimeException("Invalid day of week returned");
        }
    }

    public enum DateStringFormat {
        dateFormatCZ, dateFormatISO, dateFormatJavaDefault
    };

    /**
     * Non-lenient parsing rejects impossible dates such as "31.2.2014", and the parse must consume
     * the whole trimmed text, so "11.3.2014x" fails. The result is local midnight with no
     * fraction, e.g. "1.1.1900" gives 2.0.
     */
    public static double strToDateFormat(String dateString, DateStringFormat format) {
        DateFormat dateFormat;
        switch (format) {
        case dateFormatCZ:
            dateFormat = new SimpleDateFormat("d.M.y"); // ex. "11.3.2014"
            break;
        case dateFormatISO: // Only simplest variant in ISO standard
            dateFormat = new SimpleDateFormat("y-M-d");
            break;
        case dateFormatJavaDefault:
            // Locale-dependent: the accepted text follows the JVM default locale's medium date
            // style.
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            break;
        default:
            throw new IllegalArgumentException("Invalid string representation format");
        }

        String trimmedDateString = dateString.trim();

        dateFormat.setLenient(false);
        ParsePosition parsePosition = new ParsePosition(0);
        Date parsedDate = dateFormat.parse(trimmedDateString, parsePosition);
        if ((parsedDate != null) && (parsePosition.getIndex() == trimmedDateString.length())) {
            // Convert parsed Date to Calendar
            // (symmetrical to "formatDateTime" -- because millis are missing in parsed value):
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            return convertCalendarToTDateTime(calendar);
        } else {
            throw new IllegalArgumentException("Error in conversion of date " + "\"" + dateString + "\"");
        }
    }

    /**
     * Same strict whole-string rule as strToDateFormat. The formats have no date fields, so the
     * parsed time falls on 1970-01-01, and the result is that day's number, 25569, plus the time
     * fraction: "12:00:00" gives 25569.5.
     */
    private static double strToTimeWithFormat(String timeString, DateFormat timeFormat) {
        String trimmedTimeString = timeString.toString().trim();

        timeFormat.setLenient(false);
        ParsePosition parsePosition = new ParsePosition(0);
        Date parsedTime = timeFormat.parse(trimmedTimeString, parsePosition);
        if ((parsedTime != null) && (parsePosition.getIndex() == trimmedTimeString.length())) {
            // Convert parsed Date to Calendar
            // (symmetrical to "formatDateTime" -- because millis are missing in parsed value):
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedTime);
            return convertCalendarToTDateTime(calendar);
        } else {
            throw new IllegalArgumentException("Error in conversion of time " + "\"" + timeString + "\"");
        }
    }

    // Result is only determinated within milliseconds:
    public static double strToTime(String timeString) {
        // Single-letter fields accept one or two digits, e.g. "9:5:7"; all three fields are
        // required, and strict mode rejects "25:00:00".
        DateFormat timeFormat = new SimpleDateFormat("H:m:s");
        return strToTimeWithFormat(timeString, timeFormat);
    }

    public static double strToTime_JavaDefaultFormat(String timeString) {
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        return strToTimeWithFormat(timeString, timeFormat);
    }

    /**
     * The pattern uses SimpleDateFormat letters, and an invalid pattern throws
     * IllegalArgumentException. Example: "yyyy-MM-dd" with 2.25 gives "1900-01-01".
     */
    public static String formatDateTime_JavaFormat(String javaDateFormatPattern, double delphiDateTime) {
        Calendar calendar = convertTDateTimeToCalendar(delphiDateTime);
        DateFormat javaDateTimeFormat = new SimpleDateFormat(javaDateFormatPattern);
        return javaDateTimeFormat.format(calendar.getTime());
    }

    /**
     * Output follows the JVM default locale's medium time style; the date variant below uses the
     * medium date style.
     */
    public static String formatDateTime_JavaDefaultTimeFormat(double delphiDateTime) {
        Calendar calendar = convertTDateTimeToCalendar(delphiDateTime);
        DateFormat javaDefaultTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        return javaDefaultTimeFormat.format(calendar.getTime());
    }

    public static String formatDateTime_JavaDefaultDateFormat(double delphiDateTime) {
        Calendar calendar = convertTDateTimeToCalendar(delphiDateTime);
        DateFormat javaDefaultDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        return javaDefaultDateFormat.format(calendar.getTime());
    }

    /**
     * Packs local fields into a 32-bit stamp with the bit layout listed in
     * convertFileAgeToCalendar; seconds are halved, rounding up.
     */
    private static int convertCalendarToFileAge(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int monthZeroBased = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        year -= 1980; // DOS time origin
        monthZeroBased += 1; // DateTime zero-based
        // Delphi second field has 5 bits for values 0..29 2-seconds step
        second = ((second + 1) >> 1);
        // Example: 2000-01-02 03:04:06 packs year 20, month 1, day 2, hour 3, minute 4 and second
        // field 3 into 0x28221883.
        int yearField = year << 25;
        int monthField = monthZeroBased << 21;
        int dayField = day << 16;
        int hourField = hour << 11;
        int minuteField = minute << 5;
        int secondField = second << 0;
        return yearField | monthField | dayField | hourField | minuteField | secondField;
    }

    /**
     * File.lastModified returns 0 for a missing file or an error; a file genuinely stamped at the
     * Unix epoch also maps to -1.
     */
    public static int convertJavaLastModifiedToDelphiFileAge(long lastModified) {
        if (lastModified == 0) {
            // File does not exists:
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastModified);
        return convertCalendarToFileAge(cal);
    }

    private static Calendar convertFileAgeToCalendar(int fileStamp) {
        // Fields of the file stamp:
        // seconds / 2: 5 bits at offset 0
        // minute: 6 bits at offset 5
        // hour: 5 bits at offset 11
        // day: 5 bits at offset 16
        // month (1..12): 4 bits at offset 21
        // year - 1980: bits from offset 25
        Calendar cal = Calendar.getInstance();
        // Each field is masked, shifted down and offset back: year plus 1980, month minus 1 for
        // Calendar's 0-based months, and the seconds field doubled, so odd seconds come back even.
        cal.set(((fileStamp & 0x3e000000) >> 25) + 1980, ((fileStamp & 0x1e00000) >> 21) - 1, // Java 0..11
                (fileStamp & 0x1f0000) >> 16, (fileStamp & 0xf800) >> 11,
                (fileStamp & 0x7e0) >> 5, ((fileStamp & 0x1f) >> 0) << 1);
        // Calendar.getInstance carries the current milliseconds, which set(...) leaves alone, so
        // they are cleared here.
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    /**
     * Both calendars are UTC and the local wall-clock fields are copied across, so the result
     * counts local days since 1899-12-30 00:00 with no daylight-saving gaps. Example: local
     * 1900-01-01 18:00 is 2 days plus 64800000 ms, which is 2.75.
     */
    private static double convertCalendarToTDateTime(Calendar locTime) {
        Calendar utcDelphiEpoch = Calendar.getInstance();
        utcDelphiEpoch.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Month 11 is December, since Calendar months start at 0; milliseconds are cleared next
        // because getInstance keeps the current ones.
        utcDelphiEpoch.set(1899, 11, 30, 0, 0, 0);
        utcDelphiEpoch.set(Calendar.MILLISECOND, 0);

        Calendar utcTime = Calendar.getInstance();
        utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Copy local field values into a UTC calendar, so no daylight saving shifts apply:
        utcTime.set(locTime.get(Calendar.YEAR), locTime.get(Calendar.MONTH), locTime.get(Calendar.DAY_OF_MONTH),
                locTime.get(Calendar.HOUR_OF_DAY), locTime.get(Calendar.MINUTE), locTime.get(Calendar.SECOND));
        utcTime.set(Calendar.MILLISECOND, locTime.get(Calendar.MILLISECOND));

        long msFromDelphiEpoch = utcTime.getTimeInMillis() - utcDelphiEpoch.getTimeInMillis();
        // Floating-point division keeps the time of day as a fraction instead of truncating to
        // whole days.
        double daysFromDelphiEpoch = msFromDelphiEpoch / 86400000.0;
        return daysFromDelphiEpoch;
    }

    /**
     * Inverse of convertCalendarToTDateTime. The int cast truncates toward zero, so negative
     * values give a negative fraction as well: -1.25 gives -1 day and -21600000 ms, which is
     * 1899-12-28 18:00.
     */
    public static Calendar convertTDateTimeToCalendar(double delphiDateTime) {
        Calendar utcTime = Calendar.getInstance();
        utcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
        utcTime.set(1899, 11, 30, 0, 0, 0);
        utcTime.set(Calendar.MILLISECOND, 0);

        int daysFromEpoch = (int) delphiDateTime;
        double fractionDaysFromEpoch = delphiDateTime - daysFromEpoch;
        // Rounded to whole milliseconds, under 86400000, so an int is enough; a fraction that
        // rounds to a full day rolls into the next day when added.
        int msFromEpoch = (int) Math.round(fractionDaysFromEpoch * 86400000.0);

        utcTime.add(Calendar.DAY_OF_MONTH, daysFromEpoch);
        utcTime.add(Calendar.MILLISECOND, msFromEpoch);

        // The UTC fields are copied as local wall-clock fields; a time that falls in a local
        // daylight-saving gap is shifted by the lenient local calendar. Milliseconds are set
        // separately because getInstance carries the current ones.
        Calendar locTime = Calendar.getInstance();
        locTime.set(utcTime.get(Calendar.YEAR), utcTime.get(Calendar.MONTH), utcTime.get(Calendar.DAY_OF_MONTH),
                utcTime.get(Calendar.HOUR_OF_DAY), utcTime.get(Calendar.MINUTE), utcTime.get(Calendar.SECOND));
        locTime.set(Calendar.MILLISECOND, utcTime.get(Calendar.MILLISECOND));
        return locTime;
    }

}
