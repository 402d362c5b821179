package com.lorridor.ui.inspector.views;

import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.events.IInspectorComponentChanged;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * One inspectorPlugin extension: its contributor is made on first use and told about every new
 * Inspector owner.
 */
public class InspectorPlugin {
	private final IConfigurationElement element;
	private IInspectorComponentChanged contributor;
	private boolean failed;

	public InspectorPlugin(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id"); //$NON-NLS-1$
	}

	/** The contributor, or null when it cannot be created. */
	public synchronized IInspectorComponentChanged getContributor() {
		if (contributor == null && !failed) {
			try {
				contributor = (IInspectorComponentChanged) element.createExecutableExtension("class"); //$NON-NLS-1$
			} catch (CoreException e) {
				failed = true;
				InspectorActivator.log(e);
			}
		}
		return contributor;
	}
}
