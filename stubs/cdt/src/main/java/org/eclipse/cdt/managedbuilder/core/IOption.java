/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: one option of a tool: a flag, a string, a choice or a list of strings. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
	String getId();

	String getName();

	/** The command line form, where ${VALUE} stands for the value. */
	String getCommand();

	/** Boolean, String, or List of String for a list option. */
	Object getValue();

	boolean getBooleanValue() throws BuildException;

	String getStringValue() throws BuildException;

	String[] getBasicStringListValue() throws BuildException;

	void setValue(boolean value) throws BuildException;

	void setValue(String value) throws BuildException;

	void setValue(String[] value) throws BuildException;
}
