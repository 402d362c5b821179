/*
 * Starts code generation for the projects implied by the current context. When the project view is
 * open, the selection comes from it, or from the view's input project if that selection is empty
 * or points at a file. Otherwise the page selection or the active part's project is used, and the
 * active project is the last resort. The projects found are filtered and passed to a scheduled
 * background job; if none are found, the user gets a warning.
 */
package com.lorridor.ui.projectpanel.handlers;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.StringElement;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;
import com.lorridor.utils.GenerationHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.navigator.CommonNavigator;

public class GenerateCodeActionHandler extends AbstractHandler implements IHandler {

	public GenerateCodeActionHandler() {
	}


	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		boolean delayGeneration = false;
		// When the active part's class is named InspectorView, that part gets focus and the job
		// delay rises from 100 to 333 ms.
		if (part != null && "InspectorView".equals(part.getClass().getSimpleName())) {
			part.setFocus();
			delayGeneration = true;
		}
		IWorkbenchPage page = window.getActivePage();
		IViewPart view = page.findView(PEApi.getProjectViewId());
		ISelection selection = null;
		if (view != null) {
			selection = view.getSite().getSelectionProvider().getSelection();
			// An empty selection, or one whose first element is a StringElement holding an IFile,
			// is replaced by the project adapted from the navigator's input, if there is one.
			if (selection != null && selectionEmptyOrNotOpened(selection)) {
				if (view instanceof CommonNavigator) {
					CommonNavigator navigator = (CommonNavigator) view;
					Object input = navigator.getCommonViewer().getInput();
					if (input != null && (input instanceof IAdaptable)) {
						IProject project = ((IAdaptable) input).getAdapter(IProject.class);
						if (project != null)
							selection = new StructuredSelection(project);
					}
				}
			} 
		} else {
			selection = page.getSelection();
			if (selection == null && part != null) {
				IProject project = part.getAdapter(IProject.class);
				if (project != null) {
					selection = new StructuredSelection(project);
				}
			}
		}

		ProjectPE activeProject = ProjectManager.getDefault().getActiveProject();
		// This fallback applies only when every earlier source gave null. An empty but non-null
		// selection is not replaced here.
		if (selection == null && activeProject != null) {
			selection = new StructuredSelection(activeProject);
		}
		
		if (selection != null) {
			if (selection instanceof IStructuredSelection) {
				IPEProject[] projects = ProjectSelectionHelper.getProjectsFromSelection((IStructuredSelection) selection);

				// A structured selection that yields no projects triggers the warning. A selection
				// that isn't structured does nothing.
				if (projects.length > 0) {
					Job job = GenerationHelper.prepareGenerationJob(GenerationHelper.filterProjects(projects));
					job.schedule(delayGeneration ? 333 : 100);
				} else {
					GenerationHelper.warningNoProjectSelected(window.getShell());
				}
			}
		}
		return null;
	}


	/**
	 * Returns true for an empty selection, or when the first element is a StringElement whose data
	 * is an IFile. It returns false otherwise, including for a StringElement holding other data.
	 */
	private boolean selectionEmptyOrNotOpened(ISelection selection) {
		if(selection.isEmpty()) return true;
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection)selection;
			if(strSel.getFirstElement() instanceof StringElement) {
				StringElement strEl = (StringElement)strSel.getFirstElement();
				return strEl.getData() instanceof IFile;
			}
		}
		return false;
	}	

	
}
