/*
 * Turns wildcard masks into java.util.regex syntax. convertDelphiMaskToPattern walks the mask once
 * with a two-state machine that tracks whether it is inside a [...] set; outside one, '*' and '?'
 * become '.*' and '.', and other characters are escaped as literals. Inside a set, single
 * characters and a-b ranges are copied with set-specific escaping. Malformed masks raise
 * PatternSyntaxException, and the compiled pattern is case-insensitive. convertDosFileMaskToRegex
 * is a separate translator that returns regex text rather than a Pattern.
 */
package com.lorridor.utils.runtime;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implementation of Delphi string mask matching.
 */
public class Masks {

    /**
     * Whether the current character lies between an opening '[' and its closing ']'.
     */
    private enum States {
        OUTSIDE_SET,
        INSIDE_SET
    }

    /**
     * Compiles the mask on every call; matches() requires the whole string to fit, so "a*" matches
     * "ABC" but not "xa".
     */
    public static boolean MatchesMask(String stringToMatch, String delphiMask) {
        Pattern pattern = convertDelphiMaskToPattern(delphiMask);
        return pattern.matcher(stringToMatch).matches();
    }

    public static java.util.regex.Pattern convertDelphiMaskToPattern(String delphiMask) {
        StringBuffer patternStr = new StringBuffer();
        States state = States.OUTSIDE_SET;
        for ( int pos = 0; pos < delphiMask.length(); ++pos ) {
            char delphiChar = delphiMask.charAt(pos);
            switch ( state ) {
                case OUTSIDE_SET:
                    switch ( delphiChar ) {
                        case '*':
                            patternStr.append(".*");
                            break;
                        case '?':
                            patternStr.append('.');
                            break;
                        case '[':
                            // "[!" opens a negated set, emitted as "[^" with the '!' consumed, so
                            // "[!0-9]x" becomes "[^0-9]x"; "[]" is rejected as an empty set.
                            if ( pos + 1 < delphiMask.length() &&
                                 delphiMask.charAt(pos+1) == '!') {
                                patternStr.append("[^");
                                ++pos;
                            }
                            else if ( pos + 1 < delphiMask.length() &&
                                      delphiMask.charAt(pos+1) == ']') {
                                throw new PatternSyntaxException("Invalid set specifier",
                                                                 delphiMask, pos);
                            }
                            else {
                                patternStr.append('[');
                            }
                            state = States.INSIDE_SET;
                            break;
                        default:
                            // Other characters are escaped where needed, e.g. "a.b" becomes
                            // "a\.b".
                            patternStr.append(escapeOutsideSetLiteral(delphiChar));
                            break;
                    }
                    break;
                case INSIDE_SET:
                    switch ( delphiChar ) {
                        // The first ']' closes the set; the "[]" case was already rejected when
                        // the set opened.
                        case ']':
                            patternStr.append(']');
                            state = States.OUTSIDE_SET;
                            break;
                        default:
                            // A character followed by '-' and one more character forms a range:
                            // "a-z" is copied with both ends escaped, and pos skips the '-' and
                            // the end character. A descending range such as "z-a" throws, as does
                            // a '-' that ends the mask.
                            if ( pos + 1 < delphiMask.length() &&
                                 delphiMask.charAt(pos+1) == '-' ) {
                                if ( pos + 2 < delphiMask.length() ) {
                                    char firstChar = delphiChar;
                                    char lastChar = delphiMask.charAt(pos+2);
                                    if ( firstChar <= lastChar ) {
                                        patternStr.append(
                                                escapeInsideSetLiteral(firstChar));
                                        patternStr.append('-');
                                        patternStr.append(
                                                escapeInsideSetLiteral(lastChar));
                                        pos += 2;
                                    }
                                    else {
                                        throw new PatternSyntaxException("Invalid range specification",
                                                                         delphiMask, pos);
                                    }
                                }
                                else {
                                    throw new PatternSyntaxException("Unexpected end of mask after '-' character",
                                                                     delphiMask, pos);
                                }
                            }
                            else {
                                // Single members are escaped so that, e.g., '^' becomes "\^" and
                                // cannot negate the set.
                                patternStr.append(escapeInsideSetLiteral(delphiChar));
                            }
                            break;
                    }
                    break;
            }
        }

        // A set still open at the end, as in "a[bc", is an error reported at the mask's length.
        if ( state != States.OUTSIDE_SET ) {
            throw new PatternSyntaxException("Missing closing ']'",
                                             delphiMask, delphiMask.length());
        }

        return java.util.regex.Pattern.compile(patternStr.toString(),
                                               java.util.regex.Pattern.CASE_INSENSITIVE);
    }

    /**
     * Translates a DOS file mask into a regex over '/'-separated relative paths: '?' is one
     * character and '*' any run of characters within one path part, while "**" followed by a
     * separator stands for any number of folders, so "src\\**\\*.c" matches "src/a.c" and
     * "src/x/y/a.c".
     */
    public static String convertDosFileMaskToRegex(String dosMask) {
        StringBuffer regex = new StringBuffer();
        // Backslashes become '/' first, so masks may use either separator.
        String mask = dosMask.replace('\\', '/');
        for ( int pos = 0; pos < mask.length(); ++pos ) {
            char maskChar = mask.charAt(pos);
            if ( mask.startsWith("**/", pos) ) {
                regex.append("(.*/)?");
                pos += 2;
            }
            else if ( maskChar == '*' ) {
                regex.append("[^/]*");
            }
            else if ( maskChar == '?' ) {
                regex.append("[^/]");
            }
            else {
                regex.append(escapeOutsideSetLiteral(maskChar));
            }
        }
        return regex.toString();
    }

    /**
     * '*' and '?' never reach this method, because both callers translate them first.
     */
    private static String escapeOutsideSetLiteral(char charOutsideSet) {
        switch (charOutsideSet)
        {
            case '{':
            case '}':
            case '$':
            case '|':
            case '+':
            case '.':
            case '\\':
            case '^':
            case '(':
            case ')':
            case ']':
                return "\\" + charOutsideSet;
            default:
                return String.valueOf(charOutsideSet);
        }
    }

    /**
     * Escapes characters that keep a meaning inside a Java character class, including '&', since
     * "&&" is intersection there.
     */
    private static String escapeInsideSetLiteral(char charInsideSet) {
        switch (charInsideSet)
        {
            case '[':
            case ']':
            case '\\':
            case '^':
            case '&':
                return "\\" + charInsideSet;
            default:
                return String.valueOf(charInsideSet);
        }
    }

    public static void main(String[] _args) {
    }
}
