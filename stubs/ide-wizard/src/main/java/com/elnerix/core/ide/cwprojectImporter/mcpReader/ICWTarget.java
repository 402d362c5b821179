/*
 * Stand-in for the vendor IDE classic project reader (com.elnerix.core.ide.cwprojectImporter.mcpReader), which no
 * registry serves: one build target of a classic project.
 */
package com.elnerix.core.ide.cwprojectImporter.mcpReader;

public interface ICWTarget {
	ICWProject getProject();
}
