/*
 * Reads an INI stream line by line, with room to push back one line. readLine skips blank lines
 * and lines starting with ';'. When asked, it stops at a '[' header by pushing the header back and
 * returning null, so value readers never cross into the next section. Callers advance to a header
 * with readSection, then read name=value lines in order. When a name does not match, the line is
 * pushed back so the next reader can try it.
 */
package com.lorridor.utils.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * Helper routines for loading the INI file.
 * 
 */
public class IniLoader {

	private BufferedReader reader;
	/**
	 * Holds at most one line that was read but not used; readLine returns it before touching the
	 * reader.
	 */
	private String lineCache = null; 

	public IniLoader(BufferedReader reader) {
		super();
		this.reader = reader;
	}


	public IniLoader(InputStream stream) {
		this(new BufferedReader(new InputStreamReader(stream)));
	}

	private void putLineBack(String line) {
		// A second put-back before a read would overwrite and lose the first line.
		Assert.isTrue(lineCache == null, "Cannot put back more than one line");
		lineCache = line;
	}

	private String readLine(boolean stopOnSection) throws IOException {
		String line;
		do {
			if (lineCache != null) {
				line = lineCache;
				lineCache = null;
			} else
				line = reader.readLine();
			
			// Leaving the header in lineCache lets readSection or isSectionEnd see it next; a null
			// line at end of input is not a header.
			if (stopOnSection) {
				if (isSectionLine(line)) {
					putLineBack(line);
					return null;
				}
			}
			
			if (line != null) {
				// A line holding only spaces is not empty and is returned.
				if ((!line.startsWith(";")) && (!"".equals(line)))
					break;
			} else
				break;
		} while (true);
		return line;
	}

	public long readLong(String name) throws Exception {
		String line = readLine(true);
		String rdName = getName(line);
		// On a mismatch the line is pushed back before throwing, so the caller can retry with
		// another name.
		if (!name.equals(rdName)) {
			putLineBack(line);
			throw new Exception("Line not found (" + name + ")");
		}
		return Long.parseLong(getValue(line));
	}

	public int readInt(String name) throws Exception {
		String line = readLine(true);
		String rdName = getName(line);
		if (!name.equals(rdName)) {
			putLineBack(line);
			throw new Exception("Line not found");
		}
		return Integer.parseInt(getValue(line));
	}

	/**
	 * Returns null both at a section boundary and on a name mismatch; callers cannot tell these
	 * apart.
	 */
	public String readString(String name) throws IOException {
		String line = readLine(true);
		if (line == null)
			return null;

		String rdName = getName(line);
		if (!name.equals(rdName)) {
			putLineBack(line);
			return null;
		}
		return getValue(line);
	}

	/**
	 * Does not check the name; a line without '=' is returned whole.
	 */
	public String readString() throws IOException {
		String line = readLine(true);
		if (line == null)
			return null;

		return getValue(line);
	}

	public String readString(String name, String defaultValue) throws IOException {
		String line = readLine(true);
		if (line == null)
			return defaultValue;

		String rdName = getName(line);
		if (!name.equals(rdName)) {
			putLineBack(line);
			return defaultValue;
		}
		return getValue(line);
	}


	/**
	 * Uses readLine(false) so that headers are returned instead of pushed back; value lines before
	 * the header are discarded. Returns null at end of input or on a read error.
	 */
	public String readSection() {
		String line;
		try {
			do {
				line = readLine(false);
				if (line == null)
					return null;
			} while (!isSectionLine(line));
			return getSectionName(line);
		} catch (IOException e) {
			return null;
		}

	}
	
	/**
	 * Peeks only: the line is always pushed back, and a read error counts as no line.
	 */
	public boolean isCorrectLine(String name){
		String line = null;
		try {
			line = readLine(true);
		} catch (Exception e) {
		}
		if (line != null){
			putLineBack(line);
			return name.equals(getName(line));
		}
		return false;
	}
	
	/**
	 * Returns true at end of input, on a read error, or when the next line is a header, which is
	 * pushed back.
	 */
	public boolean isSectionEnd() {
		String line;
		try {
			line = readLine(false);
		} catch (IOException e) {
			return true;
		}
		if (line == null)
			return true;
		putLineBack(line);
		
		return isSectionLine(line);
	}

	/**
	 * If a name repeats, the last value wins because HashMap.put overwrites.
	 */
	public Map<String, String> readValuesToMap() throws IOException{
		HashMap<String, String> map = new HashMap<String, String>();
		
		String line;
		
		do{
			line = readLine(false);
			if (line != null && !isSectionLine(line))
				map.put(getName(line), getValue(line));
			
		}while (line != null && !isSectionLine(line));
		
		// Pushing the header back lets a following readSection find it.
		if (isSectionLine(line))
			putLineBack(line);
		
		return map;
			
		
	}
	
	
	/**
	 * For example, "[Main]x" gives "Main"; text after ']' is ignored.
	 */
	public static String getSectionName(String line) {
		Assert.isTrue(line.startsWith("["), "corrupted section in INI file");
		int right = line.indexOf("]");
		Assert.isTrue(right > -1, "corrupted section in INI file");
		return line.substring(1, right);
	}

	/**
	 * Splits at the first '=', so "a=b=c" gives value "b=c". Spaces are kept, so "x = 5" gives "
	 * 5". A line starting with '=' has pos 0 and is returned whole.
	 */
	public static String getValue(String line) {
		int pos = line.indexOf("=");
		if (pos > 0) {
			return line.substring(pos + 1);
		}

		return line;
	}

	public static String getName(String line) {
		int pos = line.indexOf("=");
		if (pos > 0) {
			return line.substring(0, pos);
		}

		return line;
	}

	/**
	 * A null line counts as not a header, so end of input never looks like a section.
	 */
	public static boolean isSectionLine(String line) {
		if (line != null)
			if (line.startsWith("["))
				return true;

		return false;
	}
}
