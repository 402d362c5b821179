/*
 * Stand-in for the vendor IDE classic project reader (com.elnerix.core.ide.cwprojectImporter.mcpReader), which no
 * registry serves: a classic project file being imported.
 */
package com.elnerix.core.ide.cwprojectImporter.mcpReader;

public interface ICWProject {
	String getFilePath();
}
