/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.cdtvariables), which is not in this build's registries: a build variable. */
package org.eclipse.cdt.core.cdtvariables;

public interface ICdtVariable {
	String getName();

	String getStringValue() throws CdtVariableException;
}
