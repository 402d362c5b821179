package com.lorridor.core.eclipsevariables;

import com.lorridor.core.PEConfiguration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

// Dynamic variable resolver which resolves the LorriDorPath variable
public class DynamicVariableResolver implements IDynamicVariableResolver {

	// Eclipse low-level variable for PE Path
	private static final String VAR_PROCESSOR_EXPERT_PATH = "LorriDorPath"; //$NON-NLS-1$
	
	// Parameter selecting the system directory
	private static final String PARAMETER_SYSTEM = "system"; //$NON-NLS-1$
	
	// Parameter selecting the user working directory
	private static final String PARAMETER_USER = "user"; //$NON-NLS-1$
	
	// resolve the value of dynamic variable
	public String resolveValue(IDynamicVariable variable, String argument)
			throws CoreException {
		// Protect on some NULL cases
		if (variable == null)
			return null;
		
		// Only the LorriDorPath variable is resolved here; any other variable name falls
		// through to null.
		if (VAR_PROCESSOR_EXPERT_PATH.equals(variable.getName())) {
			if (argument != null) {
				if (PARAMETER_USER.equals(argument))
					return PEConfiguration.UserWorkingDirectory;
				if (PARAMETER_SYSTEM.equals(argument))
					return PEConfiguration.SystemDirectory;
			}
			// A null argument, "system" or any unrecognised argument all give the system
			// directory, so only "user" selects the working directory.
			return PEConfiguration.SystemDirectory;
		}
		
		// Default situation
		return null;
	}

}
