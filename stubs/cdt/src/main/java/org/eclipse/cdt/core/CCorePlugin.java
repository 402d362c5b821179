/* Stand-in for Eclipse CDT (org.eclipse.cdt.core), which is not in this build's registries: the core's entry points. */
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.model.CoreModel;

public class CCorePlugin {
	private static final CCorePlugin DEFAULT = new CCorePlugin();
	private final ICdtVariableManager variableManager = new ICdtVariableManager() {
	};

	public static CCorePlugin getDefault() {
		return DEFAULT;
	}

	public CoreModel getCoreModel() {
		return CoreModel.getDefault();
	}

	public ICdtVariableManager getCdtVariableManager() {
		return variableManager;
	}
}
