/*
 * Runs code generation for the projects found in the current structured selection.
 * selectionChanged keeps the selection, or null when it is not structured. run resolves it to
 * projects through ProjectSelectionHelper, filters them with GenerationHelper and starts the
 * generation job, or shows a no-project warning when none was found.
 */
package com.lorridor.ui.projectpanel.actions;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;
import com.lorridor.utils.GenerationHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 	Action that triggers code generation for the selected projects.
 * 
 */
public class GenerateCodeActionDelegate implements IObjectActionDelegate,
		IViewActionDelegate {
	private IStructuredSelection selection;
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		IPEProject[] _tmpProjects = ProjectSelectionHelper
				.getProjectsFromSelection(this.selection);
		
		// The warning's parent shell is taken from the default display, since this action keeps no
		// workbench part.
		if (_tmpProjects.length > 0) {
			GenerationHelper.runGenerationJob(GenerationHelper.filterProjects(_tmpProjects));
		} else {
			GenerationHelper.warningNoProjectSelected(ShellProvider.getAnyShellParent(Display.getDefault()));
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = null;
		
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
		

	}

	public void init(IViewPart view) {
	}
}
