/*
 * Removes each configuration in the current selection from its project and resynchronizes that
 * project. The work runs on a new thread, so the action returns at once. selectionChanged turns
 * the workbench selection into a Configuration array, and run later iterates over that stored
 * array.
 */
package com.lorridor.ui.inspector.menus.configurations;

import com.lorridor.core.Configuration;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.inspector.menus.SelectionToConfigurationHelper;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DelConfigurationActionDelegate implements IObjectActionDelegate {

	private Configuration[] selectionElements;
	
	public DelConfigurationActionDelegate() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}

	public void run(IAction action) {
		
		Thread delConfiguration = new Thread(new Runnable() {
			
			public void run() {
				// Each configuration triggers its own synchronize call, so deleting two
				// configurations of one project synchronizes that project twice.
				for (Configuration config:selectionElements){
					ProjectPE prj = (ProjectPE) config.getProject();
					prj.removeConfiguration(config);
					prj.synchronizePEProject(new NullProgressMonitor());
				}
			}
		}, "Processor Expert Delete configuration");	
		delConfiguration.start();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
		selectionElements = SelectionToConfigurationHelper.getConfigurations(selection);
	}
}
