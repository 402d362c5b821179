package com.lorridor.ui.selector.addwizards;

import com.lorridor.core.IComponent;

import org.eclipse.core.runtime.IProgressMonitor;

/** Callback interface used by the IAddComponentWithWizard interface implementors. See {@link IAddComponentWithWizard#showAddWithWizardDialog} for the potential usages.
 */
public interface ICreateComponentCallback {
	/** Create the initial component, but do not add to to the model yet. If the creation was OK, return the created component reference, return {@code null} otherwise.
	 * @param monitor to be used by the created component.
	 * @return component reference or {@code null}.
	 */
	IComponent createComponent(IProgressMonitor monitor);
}
