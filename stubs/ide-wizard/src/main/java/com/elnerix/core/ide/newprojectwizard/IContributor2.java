/*
 * Stand-in for the vendor IDE new-project wizard framework (com.elnerix.core.ide.newprojectwizard), which no
 * registry serves: a contributor that is also told when the wizard opens.
 */
package com.elnerix.core.ide.newprojectwizard;

public interface IContributor2 {
	void wizardAboutToLaunch(CWWizard wizard);
}
