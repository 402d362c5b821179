/*
 * Runs static-code synchronization on every project found in the current context. The context is
 * the project view when it is open, otherwise the page selection. Each project resolved from a
 * structured selection is synchronized in turn.
 */
package com.lorridor.ui.projectpanel.handlers;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.navigator.CommonNavigator;

public class SynchronizeStaticCodeActionHandler extends AbstractHandler implements IHandler {

	public SynchronizeStaticCodeActionHandler() {
	}


	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IWorkbenchPage page = window.getActivePage();
		IViewPart view = page.findView(PEApi.getProjectViewId());
		ISelection selection = null;
		if (view != null) {
			selection = view.getSite().getSelectionProvider().getSelection();
			// Whenever the view's selection is non-null and the view is a common navigator with an
			// adaptable input that yields a project, the selection is replaced by that project.
			// This happens whatever was actually selected.
			if ((selection != null) && (view instanceof CommonNavigator)) {
				CommonNavigator navigator = (CommonNavigator) view;
				Object input = navigator.getCommonViewer().getInput();
				if (input != null && (input instanceof IAdaptable)) {
					IProject project = ((IAdaptable) input).getAdapter(IProject.class);
					if (project != null)
						selection = new StructuredSelection(project);
				}
			} 
		} else {
			// Without the project view, the page selection is used as it is, with no project
			// fallback.
			selection = page.getSelection();
		}

		if (selection != null) {
			if (selection instanceof IStructuredSelection) {
				IPEProject[] projects = ProjectSelectionHelper.getProjectsFromSelection((IStructuredSelection) selection);

				// A selection with no projects, or one that isn't structured, leads to no action
				// and no message.
				if (projects.length > 0) {
					for(IPEProject prj : projects) {
						prj.synchronizeStaticCode();
					}
				} else {
					return null;
				}
			}
		}
		
		return null;
	}

	
}
