/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.cdtvariables), which is not in this build's registries: a variable that cannot be resolved. */
package org.eclipse.cdt.core.cdtvariables;

public class CdtVariableException extends Exception {
	private static final long serialVersionUID = 1L;

	public CdtVariableException(String message) {
		super(message);
	}
}
