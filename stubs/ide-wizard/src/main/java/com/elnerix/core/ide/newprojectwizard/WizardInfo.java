/*
 * Stand-in for the vendor IDE new-project wizard framework (com.elnerix.core.ide.newprojectwizard), which no
 * registry serves: what the wizard hands its contributors besides the conditions.
 */
package com.elnerix.core.ide.newprojectwizard;

public class WizardInfo {
	private final WizardVariables variables = new WizardVariables();

	public WizardVariables getVariables() {
		return variables;
	}
}
