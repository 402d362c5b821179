package com.lorridor.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/** 
 * Provides services for loading of ini file
 */
public class IniLoader {
  private BufferedReader reader;
  /**
   * One line of look-ahead. A line read but not consumed is kept here and returned by the next
   * readLine.
   */
  private String lineCache = null;
  
  public IniLoader(BufferedReader reader) {
    super();
    this.reader = reader;
  }
  
  public IniLoader(InputStream stream) {
    this(new BufferedReader(new InputStreamReader(stream)));
  }
  
  /**
   * Put line back into the buffer for later reading.  
   * @param line A String containing the text of the line just read or skipped.  
   */    
  private void putLineBack(String line) {
    // A second put-back before the cached line is read fails this assertion.
    Assert.isTrue(lineCache == null, "Cannot put back more than one line");
    lineCache = line;
  }

  
  /**
   * Read line in the ini file, skipping comments and empty lines. 
   * @param stopOnSection if a section line is found during reading, put it back and return null 
   * @return Line as String
   * @throws IOException
   */  
  private String readLine(boolean stopOnSection) throws IOException {
    // Lines starting with ";" and empty lines are skipped. Whitespace-only lines are not. Returns
    // null at end of stream.
    String line;
    do {
      if(lineCache != null) {
        line = lineCache; 
        lineCache = null;
      } else {
        line = reader.readLine();
      }
      // With stopOnSection, a "[" line ends the current section. It stays unread and null is
      // returned.
      if(stopOnSection && isSectionLine(line)) {
        putLineBack(line);
        return null;
      }
    } while(line != null && (line.startsWith(";") || "".equals(line)));
    
    return line;
  }

  /**
   * Returns value of the inifile at defined name
   * @param name name of value
   * @return the value at name
   * @throws Exception if the next line has a different name
   */
  public long readLong(String name) throws Exception {
    String line, rdName, rdValue;
    line = readLine(true);
    rdName = getName(line);
    if(!name.equals(rdName)) {
      // On a name mismatch the line is put back, so the caller can try another name.
      putLineBack(line);
      throw new Exception("Line not found");
    }
    rdValue = getValue(line);
    // A non-numeric value throws NumberFormatException.
    return Long.parseLong(rdValue);
  }

  public int readInt(String name) throws Exception {
    String line, rdName, rdValue;
    line = readLine(true);
    rdName = getName(line);
    if(!name.equals(rdName)) {
      putLineBack(line);
      throw new Exception("Line not found");
    }
    rdValue = getValue(line);
    return Integer.parseInt(rdValue);
  }
  
  /**
   * Returns null at section end or when the next line has another name. The line then stays
   * unread.
   */
  public String readString(String name) throws IOException {
    String line, rdName, rdValue;
    line = readLine(true);
    if(line==null) {
      return null;
    }
    rdName = getName(line);
    if(!name.equals(rdName)) {
      putLineBack(line);
      return null;
    }
    
    rdValue = getValue(line);
    return rdValue;
  }
  
  /**
   * Takes the next line whatever its name. A line without "=" is returned whole.
   */
  public String readString() throws IOException {
    String line;

    line = readLine(true);
    
    if(line==null) {
      return null;
    }
    
    return getValue(line);
  }

  /**
   * Same as readString(name), but returns defaultValue instead of null.
   */
  public String readString(String name, String defaultValue) throws IOException {
    String line, rdName, rdValue;
    line = readLine(true);
    if(line==null) {
      return defaultValue;
    }
    rdName = getName(line);
    if(!name.equals(rdName)) {
      putLineBack(line);
      return defaultValue;
    }
    
    rdValue = getValue(line);
    return rdValue;
  }

  /**
   * Search to next section and return section name. 
   * @return Name of the founded section. Null is returned if no section was found 
   */
  public String readSection() {
    // Skips key lines up to the next section header. An I/O error counts as end of file.
    for(;;) {
      String line;
      try {
        line = readLine(false);
      } catch(IOException e) {
        return null;
      }
      if(line==null) {
        return null;
      }

      if(isSectionLine(line)) {
        return getSectionName(line); // Section found
      }
    } 
  }

  /**
   * Peek at the next line of the current section and check whether
   * its name is equal to arg. name. The line is put back.
   * @param name
   * @return true if the next line has the given name
   */
  public boolean isCorrectLine(String name) {
	String line = null;  
    try {
    	// A read error leaves line null, so the result is false.
    	line = readLine(true);	
	} catch (Exception e) { /* line is null */ }
    
    if(line != null) {
    	putLineBack(line);
    	return name.equals(getName(line));
    }
    
    return false;
  }

  /**
   * Read next line, and detect if line is end of section
   * @return true if end 
   */
  public boolean isSectionEnd() {
    String line;
    try {
      // Reads without stopping at sections, so a following header is put back and reported as the
      // end.
      line = readLine(false);
    } catch(IOException e) {
      return true;
    }
    if(line==null) {
      return true; // end of section
    }
    putLineBack(line);
    return isSectionLine(line);
  }
  
  /**
   * Read lines up to the next section or end of file 
   * into the map.
   * @return map
   * @throws IOException
   */
  public Map<String, String> readValuesToMap() throws IOException {
    Map<String, String> map = new HashMap<String, String>();
      String line;
    do {
      line = readLine(false);
      if(line != null && !isSectionLine(line)) {
        // A later duplicate name overwrites the earlier value.
        map.put(getName(line), getValue(line));
      }
    } while(line != null && !isSectionLine(line)); 

    if(isSectionLine(line)) {
      // The header that ended the loop stays unread for the next readSection.
      putLineBack(line); // put section line to next reading
    }
    return map;
  }
  
  /** 
   * Return the section name from the line.
   * @param line A String containing the line read from the inifile.
   * @return String containing the section name.
   */
  public static String getSectionName(String line) {
    Assert.isTrue(line.startsWith("["), "corrupted section in INI file");
    int right = line.indexOf("]");
    Assert.isTrue(right > -1, "corrupted section in INI file");
    // Text after "]" is ignored: "[Main] ;x" gives "Main".
    return line.substring(1, right);
  }

  /** 
   * Return the value part of the line.
   * @param line A String containing the line read from the inifile.
   * @return String containing value part of line.
   */
  public static String getValue(String line) {
    int pos = line.indexOf("=");
    // "a=b=c" gives value "b=c". With pos 0, a line starting with "=" is returned whole.
    if(pos>0) {
      return line.substring(pos+1);
    }
    return line;
  }

  /**
   * Return the line name.
   * @param line A String containing the name of a line that was read.
   * @return The name of the line.
   */
  public static String getName(String line) {
    int pos = line.indexOf("=");
    // "a=b=c" gives name "a". A line with no "=" is its own name.
    if(pos>0) {
      return line.substring(0, pos);
    }
    return line;
  }
  
  /** 
   * Return true if the line is the start of a section.
   * @param line String containing the line from a inifile.
   * @return boolean value indicating true if the line is a section.
   */
  public static boolean isSectionLine(String line) {
    if(line != null && line.startsWith("[")) {
      return true;
    }
    return false;
  }
}
