/*
 * Makes the first selected configuration active. It enables the configuration, has its project
 * choose build tools by configuration, and fires a label-change event for all the project's
 * configurations so their labels refresh. The work runs on the calling thread, under a busy cursor
 * when a display is current.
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

	private Configuration selectedConfiguration;
	
	public SetConfigurationActiveActionDelegate() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		if (selectedConfiguration != null) {
			
			Runnable runnable = new Runnable() {
				public void run() {
					
					selectedConfiguration.setComponentEnabled(true);
					selectedConfiguration.getProject().setBuildToolsByConfiguration();
					
					ProjectLabelProvider
						.fireMyChangeLabelEvent(selectedConfiguration.getProject().getConfigurations());
				}
			};
			// Display.getCurrent returns null off the UI thread; the runnable then runs directly,
			// because BusyIndicator needs a display.
			Display display = Display.getCurrent();
			if (display == null) {
				runnable.run();
			}
			else {
				BusyIndicator.showWhile(display, runnable);
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
		// Cleared first so that a non-structured or empty selection leaves run with nothing to do;
		// only the first element is kept, cast to Configuration.
		selectedConfiguration = null;
		if (selection instanceof IStructuredSelection) {
			if (!selection.isEmpty()) {
				selectedConfiguration = (Configuration) ((IStructuredSelection) selection).getFirstElement();
			}
		}
	}
}
