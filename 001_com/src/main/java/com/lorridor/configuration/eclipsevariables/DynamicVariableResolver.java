package com.lorridor.configuration.eclipsevariables;

import com.lorridor.configuration.PEConfiguration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

/**
 * @brief A class for resolving Dynamic language variables
 */

public class DynamicVariableResolver implements IDynamicVariableResolver {
	private static final String VAR_PROCESSOR_EXPERT_PATH = "LorriDorPath";
	private static final String PARAMETER_SYSTEM = "system";
	private static final String PARAMETER_USER = "user";

	/**
	 * Constructor
	 */
	public DynamicVariableResolver() {

	}

	/**
	 * Returns the user working directory for argument "user" and the system directory for
	 * "system", a null argument or any other argument. Returns null for any variable other than
	 * LorriDorPath.
	 */
	public String resolveValue(IDynamicVariable variable, String argument)
			throws CoreException {
		if (variable == null)
			return null;

		if (VAR_PROCESSOR_EXPERT_PATH.equals(variable.getName())) {
			if (argument != null) {
				if (PARAMETER_USER.equals(argument))
					return PEConfiguration.UserWorkingDirectory;
				else if (PARAMETER_SYSTEM.equals(argument))
					return PEConfiguration.SystemDirectory;
			}
			return PEConfiguration.SystemDirectory;
		}
		return null;
	}

}
