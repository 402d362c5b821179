package com.lorridor.core.service.api;

/**
 * Ordered list of strings held by an inspector item. Indexes start at zero, reading or writing at
 * an index at or past the line count throws IndexOutOfBoundsException, and adding or putting a
 * line needs write access.
 */
public interface IPExStringListItemAPI extends IPExInspectorItemAPI {
	/**
	 * Gets the number of strings.
	 * 
	 * @return the number of strings in the set.
	 */
	int getLineCount();
	
	/**
	 * Gets the string at a specific index.
	 * 
	 * @param atIndex the index to get the list of strings.
	 * 
	 * @return the string value at a specific index.
	 */
	String getLine(int atIndex);
	
	/**
	 * Puts a specific string at a specified index in the set.
	 * 
	 * @param atIndex the location to put the new line.
	 * @param line the string to put into this set.
	 */
	void putLine(int atIndex, String line);
	
	/**
	 * Adds a specific string to this list.
	 * 
	 * @param line the string to add.
	 */
	void addLine(String line);
	
	/**
	 * Gets the index in this string set of the specified line.
	 * 
	 * @param line the string to search this set. 
	 * 
	 * @return the index of the line in this set, or -1 if the line is not in this set.
	 */
	int indexOfLine(String line);
}
