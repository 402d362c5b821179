package com.lorridor.wizards.internal;

import com.lorridor.wizards.IComponentWizardDescriptor;

import java.util.Hashtable;

/**
 * Component wizard descriptor read from the wizard data of a component.
 */
public class ComponentWizardDescriptor implements IComponentWizardDescriptor {

	private Hashtable<String, String> addWizardConditions = new Hashtable<String, String>();

	public Hashtable<String, String> getAddWizardConditions() {
		return addWizardConditions;
	}
}
