/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.cdtvariables), which is not in this build's registries: the variables of a configuration. */
package org.eclipse.cdt.core.cdtvariables;

public interface ICdtVariablesContributor {
	/** The variable, or null when the configuration has none of that name. */
	ICdtVariable getVariable(String name, ICdtVariableManager provider);
}
