package com.lorridor.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * INI file loader
 */
public class IniLoader {

    private BufferedReader reader;

    /**
     * One-line pushback buffer; at most one line can be pending.
     */
    private String lineCache = null;

    /**
     * Reader shall already positioned at section that is going to be loaded
     */
    public IniLoader(BufferedReader reader) {
        this.reader = reader;
    }

    /**
     * Converts stream into reader and calls the previous constructor
     */
    public IniLoader(InputStream stream) {
        this(new BufferedReader(new InputStreamReader(stream)));
    }

    /**
     * Puts one line back so that it is returned by the next read
     */
    private void putLineBack(String line) {
        // Holds only because every caller first reads a line through readLine, which clears the
        // cache.
        Assert.isTrue(lineCache == null, "Cannot put back more than one line"); //$NON-NLS-1$
        this.lineCache = line;
    }

    /**
     * Read next line from input, do not read over another section
     * 
     * @param stopOnSection
     *            true to stop reading next line when line starting with '['
     *            character is found
     * @return next non-empty, non-comment line, or null
     */
    private String readLine(boolean stopOnSection) throws IOException {
        // Skips lines starting with ';' and empty lines; whitespace-only lines are returned.
        // Returns null at end of stream.
        do {
            String line;
            if (lineCache != null) {
                line = lineCache;
                lineCache = null;
            }
            else {
                line = reader.readLine();
            }
            if (stopOnSection) {
                // The header line is pushed back, not consumed, so readSection or the next read
                // can see it. isSectionLine(null) is false, so end of stream passes through.
                if (isSectionLine(line)) {
                    putLineBack(line);
                    return null;
                }
            }
            if (line == null || !(line.startsWith(";") || "".equals(line))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                return line;
        }
        while (true);
    }

    /**
     * Reads next long value from INI stream
     */
    public long readLong(String name) throws IOException {
        String line = readLine(true);
        String rdName = getName(line);
        // Values must come in the expected order. The name check is only a Java assert, so it does
        // nothing unless assertions are enabled.
        assert (name.equals(rdName));
        return Long.parseLong(getValue(line));
    }

    /**
     * Reads next int value from INI stream
     */
    public int readInt(String name) throws IOException {
        String line = readLine(true);
        String rdName = getName(line);
        assert (name.equals(rdName));
        // Integer.parseInt throws NumberFormatException for a non-numeric or out-of-range value.
        return Integer.parseInt(getValue(line));
    }

    /**
     * Reads next String value from INI stream
     */
    public String readString(String name) throws IOException {
        String line = readLine(true);
        if (line == null)
            return null;
        String rdName = getName(line);
        assert (name.equals(rdName));
        return getValue(line);
    }

    /**
     * Reads next String value from INI stream
     * 
     * @param defaultValue
     *            returned when key name doesn't match expected name
     */
    public String readString(String name, String defaultValue)
            throws IOException {
        String line = readLine(true);
        if (line == null)
            return defaultValue;
        String rdName = getName(line);
        // A different key is pushed back so a later read can take it, which lets optional keys be
        // skipped with a default.
        if (!name.equals(rdName)) {
            // desired key isn't available for the current section
            putLineBack(line);
            return defaultValue;
        }
        return getValue(line);
    }

    /**
     * Finds next section, doesn't reset data source (doesn't seek to any
     * specific position)
     * 
     * @return name of the next section, or null
     */
    public String readSection() {
        String line;
        do {
            try {
                // Reads past value lines, including one that was pushed back. An IOException is
                // treated as having no more sections.
                line = readLine(false);
            }
            catch (IOException e) {
                // no more sections
                return null;
            }
            if (line == null)
                return null;

            if (isSectionLine(line))
                return getSectionName(line);
        }
        while (true);
    }

    /**
     * Returns all values below current section to the map. Used when we access
     * INI file randomly
     */
    public Map<String, String> readValuesToMap() throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        String line;
        do {
            line = readLine(false);
            if (line != null && !isSectionLine(line)) {
                // A duplicate key keeps the last value. A line without '=' maps to itself, e.g.
                // "flag" -> "flag"="flag".
                map.put(getName(line), getValue(line));
            }
        }
        while (line != null && !isSectionLine(line));
        // A following header is pushed back so the next readSection returns it; end of stream
        // leaves the cache empty.
        if (isSectionLine(line)) {
            putLineBack(line);
        }

        return map;
    }

    /**
     * Returns the section name enclosed in brackets
     */
    public static String getSectionName(String line) {
        Assert.isTrue(line.startsWith("["), "corrupted section in INI file"); //$NON-NLS-1$ //$NON-NLS-2$
        int right = line.indexOf("]"); //$NON-NLS-1$
        Assert.isTrue(right > -1, "corrupted section in INI file"); //$NON-NLS-1$
        // Text after the first ']' is ignored, e.g. "[abc]x" -> "abc".
        return line.substring(1, right);
    }

    /**
     * Get attributes value. The name can be omitted, i.e.
     * "anAtttribute=someValue" -> someValue. It is also ok when there's no '='
     * character in string passed, in this case same value is returned as
     * passed.
     * 
     * @return value of attribute, i.e. "moduleSizeProgram=6437" -> 6437
     */
    public static String getValue(String line) {
        int pos = line.indexOf("="); //$NON-NLS-1$
        // Splits at the first '=', e.g. "a=b=c" -> "b=c". A leading '=' (pos 0) is not a
        // separator, so "=x" -> "=x".
        if (pos > 0) {
            return line.substring(pos + 1);
        }
        return line;
    }

    /**
     * Get attributes name.
     * 
     * @return name of attribute, i.e. "moduleSizeProgram=6437" -> moduleSizeProgram
     */
    public static String getName(String line) {
        int pos = line.indexOf("="); //$NON-NLS-1$
        // Same split as getValue: "a=b=c" -> "a", and "=x" -> "=x".
        if (pos > 0) {
            return line.substring(0, pos);
        }
        return line;
    }

    /**
     * @return true when the line starts a section
     */
    public static boolean isSectionLine(String line) {
        if (line != null && line.startsWith("[")) //$NON-NLS-1$
            return true;
        return false;
    }

}
