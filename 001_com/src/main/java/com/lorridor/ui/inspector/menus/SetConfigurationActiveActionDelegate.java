/*
 * Makes the first selected configuration the active one. selectionChanged records it, and run
 * enables it, has its project set build tools by configuration, and then fires a label change
 * event with the project's configurations.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Configuration;
import com.lorridor.ui.projectpanel.ProjectLabelProvider;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class SetConfigurationActiveActionDelegate implements
        IObjectActionDelegate {

    public SetConfigurationActiveActionDelegate() {

        super();
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    public void run(IAction action) {
        if (selectedConfiguration != null) {
            selectedConfiguration.setComponentEnabled(true);
            selectedConfiguration.getProject().setBuildToolsByConfiguration();
            // The event carries every configuration of the project, not only the one just enabled.
            ProjectLabelProvider.fireMyChangeLabelEvent(selectedConfiguration
                    .getProject().getConfigurations());
        }
    }

    public void selectionChanged(IAction action, ISelection selection) {

        // The field is cleared first, so an empty or non-structured selection leaves run with
        // nothing to do.
        selectedConfiguration = null;
        if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
            selectedConfiguration = (Configuration) ((IStructuredSelection) selection)
                    .getFirstElement();
        }
    }

    private Configuration selectedConfiguration;

}
