package com.lorridor.core;

/**
 * Class that stores info about a generated file.
 */

public class GeneratedFileInfo {
	public String fileName; // Name of file, absolute path
	public String timeAndDate; // Time & date of last change
	/**
	 * Stays -1 when the no-argument constructor is used.
	 */
	public int compID = -1;
	public int type; // Bits of type info
	public String description = null;
	public long fileAge; // For quick sorting

	public GeneratedFileInfo(String name, String td, int cid, int typ) {
		fileName = name;
		timeAndDate = td;
		compID = cid;
		type = typ;
	}
	
	/**
	 * Leaves the strings null, type and fileAge 0, and compID -1.
	 */
	public GeneratedFileInfo() {
		
	}
}
