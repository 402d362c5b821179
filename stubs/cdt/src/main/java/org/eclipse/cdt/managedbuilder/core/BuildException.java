/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: an option read or written as a type it does not have. */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {
	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}
