/*
 * Plain record of one generated file: its name, time text, owning component ID (-1 until set),
 * type, description, age, relative name and linked flag.
 */
package com.lorridor.core;

public class GeneratedFileInfo {

	public String fileName;
	public String timeAndDate;
	public int compID = -1;
	public int type;
	public String description = null;
	public long fileAge;
	public String relativeFileName;
	public boolean linked = false;
	
	public GeneratedFileInfo(String fN, String time,  int nCompID, int type){
		fileName = fN;
		timeAndDate = time;
		this.compID = nCompID;
		this.type = type;
	}

	public GeneratedFileInfo(){
		
	}
}
