package com.lorridor.wizards;

import java.util.Hashtable;

/**
 * What a component wizard descriptor file sets up for the Add New Component wizard.
 */
public interface IComponentWizardDescriptor {

	/**
	 * The conditions the wizard starts with, condition id to value.
	 */
	public Hashtable<String, String> getAddWizardConditions();
}
