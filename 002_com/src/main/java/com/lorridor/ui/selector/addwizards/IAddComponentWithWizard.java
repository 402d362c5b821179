package com.lorridor.ui.selector.addwizards;

import com.lorridor.core.PEinterface.IPEProject;

import org.eclipse.swt.widgets.Shell;

/** Interface for the components implementing functionality that will create a Add Component wizard to display, return/create component reference to preprocess further on. If created component is NULL, then do not do anything.<br>
 * This interface is intended to be used to contribute components that need to be added using a wizard.
 */
public interface IAddComponentWithWizard {
	
	/** create Add Component wizard to display, return wizard result code.
	 * @param sName the component name
	 * @param callback the callback to perform the initial component creation.
	 * @param project the project for which the component is added.
	 * @param parentShell the parent shell of the wizard.
	 * @return The result code of the wizard dialog.
	 */
	public int showAddWithWizardDialog(String sName, ICreateComponentCallback callback, IPEProject project, Shell parentShell); 

}
