/*
 * Builds a sanitized sibling path for MCP_PATH: same directory and extension, with the base name
 * cleaned by fixPExProjectName. Returns null when the target has no project.
 */
package com.lorridor.ui.importwizard;

import com.elnerix.core.ide.cwprojectImporter.ITable;
import com.elnerix.core.ide.cwprojectImporter.IVariableExtension;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWProject;
import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PExProjectNameVariable implements IVariableExtension {

	@Override
	public String getValue(ITable table, ICWTarget target) {
		ICWProject CWPrj = target.getProject();
		if (CWPrj != null) {
			
           String MCP_PATH = table.getValue("MCP_PATH");

           File mcpFile = new File(MCP_PATH);

           String peName = UtilsFile.getFileNameWithoutExtension(mcpFile.getName());
           
           peName = fixPExProjectName(peName);
           
           String fullPeName = mcpFile.getParent() + File.separator + peName + "."+UtilsFile.getFileExtension(mcpFile.getName());
           
           return fullPeName;
           
		}
		return null;
	}
	
	/**
	 * Example: "1st demo" gains a leading underscore because it starts with a digit, then its
	 * space is replaced, giving "_1st_demo".
	 */
	private String fixPExProjectName(String name) {
		// Only the first character is tested, so an empty name stays empty.
		Pattern pattern = Pattern.compile("^[^a-zA-Z]");
		Matcher matcher = pattern.matcher(name);
		if (matcher.find()) {
			name = "_"+name;
		}
		
		// Each character outside [a-zA-Z0-9_] becomes one underscore, so "a-b c" gives "a_b_c".
		name = name.replaceAll("\\s|\\W", "_");
		return name;
	}
	

}
