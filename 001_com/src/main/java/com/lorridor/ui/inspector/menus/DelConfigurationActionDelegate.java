/*
 * Deletes every selected configuration. selectionChanged reduces the selection to its
 * Configuration objects, and run later removes each one from its project on a background thread,
 * then synchronizes that project.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Configuration;
import com.lorridor.core.ProjectPE;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DelConfigurationActionDelegate implements
        IObjectActionDelegate {

    public DelConfigurationActionDelegate() {

        super();
    }

    /**
     * Removes the selected configurations from their projects in a background
     * thread and synchronizes each project afterwards.
     */
    public void run(IAction action) {

        new Thread(new Runnable() {
            public void run() {

                // The loop reads the array from the last selectionChanged call; an empty array
                // lets the thread finish without changes.
                for (final Configuration config : selectionElements) {
                    final ProjectPE project = (ProjectPE) config.getProject();
                    project.removeConfiguration(config);
                    // Synchronizing after each removal means a project with two selected
                    // configurations is synchronized twice.
                    project.synchronizePEProject(new NullProgressMonitor());
                }
            }
        }).start();
    }

    public void selectionChanged(IAction action, ISelection selection) {

        selectionElements = SelectionToConfigurationHelper
                .getConfigurations(selection);
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    private Configuration[] selectionElements;

}
