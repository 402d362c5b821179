package com.lorridor.wizards.internal;

import com.lorridor.core.PECoreActivator;
import com.lorridor.wizards.IComponentWizardPostProcess;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the post process customizations that plug-ins contribute to the Add New Component wizard:
 * extension point com.elnerix.lorridor.core.componentWizardPostProcess, element postProcess with
 * attributes id and class (an IComponentWizardPostProcess).
 */
public class ComponentWizardExtension {

	public static final String EXTENSION_POINT_ID = "com.elnerix.lorridor.core.componentWizardPostProcess";

	/**
	 * Creates the contribution with the given id, or returns null when no plug-in contributes it.
	 */
	public static IComponentWizardPostProcess findContributorById(String id) {
		if (id == null || Platform.getExtensionRegistry() == null)
			return null;
		for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			if (id.equals(el.getAttribute("id"))) {
				try {
					return (IComponentWizardPostProcess) el.createExecutableExtension("class");
				} catch (CoreException e) {
					PECoreActivator.logAppend(IStatus.ERROR, e.getMessage());
				}
			}
		}
		return null;
	}
}
