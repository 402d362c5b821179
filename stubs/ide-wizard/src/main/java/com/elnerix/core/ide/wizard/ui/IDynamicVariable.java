/*
 * Stand-in for the vendor IDE wizard framework (com.elnerix.core.ide.wizard.ui), which no registry serves:
 * a variable whose value a contributor computes from a project when the wizard starts.
 */
package com.elnerix.core.ide.wizard.ui;

import org.eclipse.core.resources.IResource;

public interface IDynamicVariable {
	/** The value of the variable for the project, or null when the contributor does not know it. */
	String resolveDynamicVariable(String varID, IResource project, WizardUI wizardUI);
}
