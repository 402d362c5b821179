/*
 * Deletes the configurations chosen in the selection. selectionChanged stores them, and
 * setActivePart keeps the part whose shell hosts error dialogs. run refuses the whole request if
 * any owning project is generating code. Otherwise it removes the configurations on a background
 * thread and then synchronizes each affected project once.
 */
package com.lorridor.ui.inspector.menus.configurations;

import com.lorridor.core.Configuration;
import com.lorridor.ui.inspector.menus.SelectionToConfigurationHelper;
import com.lorridor.core.ProjectPE;

import java.util.ArrayList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DelConfigurationActionDelegate implements IObjectActionDelegate {
	
	private IWorkbenchPart targetPart;
	
	Configuration[] selectionElements;
	
	public DelConfigurationActionDelegate() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

		// The check runs on the calling thread before any removal, so one generating project
		// cancels the deletion of every selected configuration.
		for (Configuration config : selectionElements) {
			ProjectPE project = (ProjectPE) config.getProject();
			if (project.isProjectGenerating()) {
				MessageDialog.openError(targetPart.getSite().getShell(), "Error",
						"Cannot delete the configuration. Code generation is in progress.");
				return;
			}
		}

		new Thread(new Runnable() {

			public void run() {
				ArrayList<Configuration> activeConfigs = new ArrayList<Configuration>();
				ArrayList<ProjectPE> projects = new ArrayList<ProjectPE>();

				for (Configuration config : selectionElements) {

					ProjectPE project = (ProjectPE) config.getProject();

					// Each project is collected only once, so it is synchronized a single time
					// even when several of its configurations are deleted.
					if (!projects.contains(project)) {
						projects.add(project);
					}

					// Enabled configurations are deferred and removed only after all disabled
					// ones.
					if( config.isComponentEnabled() )
						activeConfigs.add( config );
					else
						project.removeConfiguration(config);
				}
				
				// Remove active configurations at the end
				for( Configuration config : activeConfigs ) {
					ProjectPE project = (ProjectPE) config.getProject();
					project.removeConfiguration(config);				
				}
				
				// Synchronization runs only after every removal has finished.
				for (ProjectPE project : projects) {
					project.synchronizePEProject(new NullProgressMonitor());
				}
			}
		}, "Processor Expert Delete configuration").start();

	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		selectionElements = SelectionToConfigurationHelper.getConfigurations(selection);
	}

}
