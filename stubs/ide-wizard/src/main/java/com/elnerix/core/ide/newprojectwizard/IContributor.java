/*
 * Stand-in for the vendor IDE new-project wizard framework (com.elnerix.core.ide.newprojectwizard), which no
 * registry serves: a plug-in that finishes the project after the wizard created it.
 */
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.WizardUI;

import org.eclipse.core.resources.IProject;

public interface IContributor {
	void projectWasCreated(IProject project, WizardUI wizUI, WizardInfo wizInfo);
}
