/*
 * Stand-in for the vendor IDE classic project importer (com.elnerix.core.ide.cwprojectImporter), which no registry
 * serves: a plug-in that computes one import variable for a target of the imported project.
 */
package com.elnerix.core.ide.cwprojectImporter;

import com.elnerix.core.ide.cwprojectImporter.mcpReader.ICWTarget;

public interface IVariableExtension {
	String getValue(ITable table, ICWTarget target);
}
