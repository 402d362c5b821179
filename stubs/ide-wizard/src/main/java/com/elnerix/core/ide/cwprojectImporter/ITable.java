/*
 * Stand-in for the vendor IDE classic project importer (com.elnerix.core.ide.cwprojectImporter), which no registry
 * serves: the values known while a classic project is imported.
 */
package com.elnerix.core.ide.cwprojectImporter;

public interface ITable {
	String getValue(String name);
}
