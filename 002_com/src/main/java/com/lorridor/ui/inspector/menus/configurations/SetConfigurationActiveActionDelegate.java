/*
 * Enables the selected configuration. selectionChanged records the first element of a structured
 * selection. run then enables that configuration, updates the project's build tools from it and
 * fires ProjectLabelProvider's change event for all of the project's configurations.
 */
package com.lorridor.ui.inspector.menus.configurations;

import com.lorridor.core.Configuration;
import com.lorridor.ui.projectpanel.ProjectLabelProvider;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class SetConfigurationActiveActionDelegate implements IObjectActionDelegate {

	public SetConfigurationActiveActionDelegate() {
		super();
	}

	Configuration selectedConfiguration;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

		if (selectedConfiguration != null) {
			Runnable runnable = new Runnable() {

				public void run() {
					selectedConfiguration.setComponentEnabled(true);
					selectedConfiguration.getProject().setBuildToolsByConfiguration();
					ProjectLabelProvider.fireMyChangeLabelEvent(selectedConfiguration.getProject().getConfigurations());
				}
			};
			// Display.getCurrent returns null off the UI thread, where the work runs directly; on
			// the UI thread it runs under a busy cursor.
			Display display = Display.getCurrent();
			if (display == null)
				runnable.run();
			else
				BusyIndicator.showWhile(display, runnable);
		}

	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Reset first so that an empty or non-structured selection leaves nothing for run to act
		// on.
		selectedConfiguration = null;

		if (selection instanceof IStructuredSelection) {
			if (!selection.isEmpty()) {
				selectedConfiguration = (Configuration) ((IStructuredSelection) selection).getFirstElement();
			}
		}
	}

}
