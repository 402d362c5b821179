/*
 * Context-menu action that runs code generation for the projects found in the current selection.
 * If no project is found, it warns the user instead.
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
 * Generate code context menu action
 */
public class GenerateCodeActionDelegate implements IObjectActionDelegate, IViewActionDelegate {
	/**
	 * Null when the last selection was not structured; run passes it unchanged to the selection
	 * helper.
	 */
	private IStructuredSelection selection;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		IPEProject[] projects = ProjectSelectionHelper.getProjectsFromSelection(selection);
		// Projects are filtered before the generation job starts. No workbench part is kept, so
		// the warning appears over any available shell of the default display.
		if (projects.length > 0) GenerationHelper.runGenerationJob(GenerationHelper.filterProjects(projects));
		else GenerationHelper.warningNoProjectSelected(ShellProvider.getAnyShellParent(Display.getDefault()));
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first, so a selection that is not structured does not leave an older one behind.
		this.selection = null;
		
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection) selection;
		}
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		//ignore
	}
}
