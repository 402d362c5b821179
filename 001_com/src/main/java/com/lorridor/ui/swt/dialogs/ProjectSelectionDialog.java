/*
 * Builds a cancellable list dialog over the workspace's projects, shown through
 * ProjectLabelProvider, with an optional project preselected.
 */
package com.lorridor.ui.swt.dialogs;

import com.lorridor.ui.projectpanel.ProjectLabelProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * List dialog used to select IProject objects in the Eclipse workspace.
 */
public class ProjectSelectionDialog extends ListDialog{
	public ProjectSelectionDialog(Shell parentShell, IProject initialSelection){
		super(parentShell);
		setAddCancelButton(true);
		// The project array is read once here, so the list shows the projects that exist when the
		// dialog is constructed.
		setInput(ResourcesPlugin.getWorkspace().getRoot().getProjects());
		setLabelProvider(new ProjectLabelProvider());
		// ArrayContentProvider is needed because the input set above is a plain array.
		setContentProvider(new ArrayContentProvider());
		// A null initial selection skips preselection.
		if(initialSelection != null){
			setInitialSelections(new Object[]{initialSelection});
		}
		setTitle("Select Project");
	}
}
