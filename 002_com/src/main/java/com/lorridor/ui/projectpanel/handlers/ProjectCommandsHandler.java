/*
 * Handles the open, close and properties commands for a project, told apart by command id. Each
 * run first finds the Eclipse project from the page selection or, failing that, from the input of
 * the active common navigator part; with no project it returns. Open loads the project through the
 * project manager under a progress dialog. Close cancels pending open jobs and waits for
 * generation before asking the manager to close with a save prompt. Properties opens the project
 * property page.
 */
package com.lorridor.ui.projectpanel.handlers;

import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectOpenAdvisor;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.Messages;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * Implements Open/Close/Project Properties commands
 */
public class ProjectCommandsHandler extends AbstractHandler implements IHandler {

	/**
	 * Constant identifying Open command
	 */
	public static final String CMD_OPEN = "com.lorridor.ui.projectpanel.project.open";

	/**
	 * Constant identifying Close command
	 */
	public static final String CMD_CLOSE = "com.lorridor.ui.projectpanel.project.close";

	/**
	 * Constant identifying Project Properties command
	 */
	public static final String CMD_PROPERTIES = "com.lorridor.ui.projectpanel.project.properties";

	public ProjectCommandsHandler() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IWorkbenchPage page = window.getActivePage();
		IWorkbenchPart part = page.getActivePart();
		
		IProject project = null;
		
		ISelection selection = page.getSelection();
		
		Object firstElement = null;
		
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection)selection;
			firstElement = sel.getFirstElement();
			// The first element is kept so that Open can prefer a project file the user selected
			// directly.
			project = ProjectSelectionHelper.getEclipseProjectFromSelection(sel);
		}
		
		if(project == null ) {
			if(part instanceof CommonNavigator) {
				CommonNavigator cnf = (CommonNavigator)part;
				Object input = cnf.getCommonViewer().getInput();
				if(input != null && (input instanceof IAdaptable)) {
					project = ((IAdaptable)input).getAdapter(IProject.class);
				}
			}
		}
		

		if(project == null) {
			return null;
		}
		ProjectManager projectManager = ProjectManager.getDefault();
		if(CMD_OPEN.equals(event.getCommand().getId())) {
			ProjectPE pePrj = projectManager.findProjectByEclipseProject(project);
			
			// A project the manager already knows is not opened again.
			if(pePrj != null) return null;
			IFile file;

			// A selected file is tried first if the manager accepts it as a project file. If there
			// is no such file, or loading returns null, the manager searches the project for its
			// project file instead.
			if(firstElement instanceof IFile) {
				file = (IFile)firstElement;
				if(projectManager.isValidProjectFile(file)) {
					pePrj = openProjectWithProgress(projectManager, file, event);
				}
			}
			if(pePrj == null) {
				file = projectManager.findPEProjectFile(project);
				if(file != null) {
					pePrj = openProjectWithProgress(projectManager, file, event);
				}
			}
		} else if(CMD_CLOSE.equals(event.getCommand().getId())) {
			ProjectPE pePrj = projectManager.findProjectByEclipseProject(project);
			
			if(pePrj != null) {
				// While the project isn't ready, pending open jobs are cancelled. If any were
				// cancelled, a 300 ms pause follows, and if the project is then closing, the
				// command returns without calling close.
				if(!pePrj.isProjectReady()) {
					if(ProjectOpenAdvisor.getDefault().cancelAllJobs() > 0) {
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
						}
					}
					if(pePrj.isProjectClosing()) return null;
				}
				if(pePrj.isProjectGenerating()) {
					Shell shell = HandlerUtil.getActiveShell(event);
					ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
					try {
						// A one-element array lets the anonymous runnable report cancellation
						// back, because the locals it captures must be effectively final.
						final boolean[] cancelled = new boolean[1];
						pmd.run(true, true, new IRunnableWithProgress() {
							
							@Override
							public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
								
								monitor.beginTask(Messages.ProjectCommandsHandler_WaitForGenerationTask, IProgressMonitor.UNKNOWN);
								// Polls every 300 ms until generation ends or the user cancels.
								// Cancelling makes the command return without closing the project.
								while(pePrj.isProjectGenerating()) {
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) {
									}
									if(monitor.isCanceled()) {
										cancelled[0] = true;
										break;
									}
								}
								
							}
						});
						if(cancelled[0]) 
							return null;
					} catch (InvocationTargetException | InterruptedException e) {
					}
				}
				projectManager.closeProject(pePrj, ProjectManager.CLOSE_PROMPT_FOR_SAVE);
			}
		} else if (CMD_PROPERTIES.equals(event.getCommand().getId())) {
			// Opens the property dialog on the project with this page preselected. Passing null as
			// the display list leaves every page available.
			PreferenceDialog dlg = PreferencesUtil.createPropertyDialogOn(window.getShell(), project, "com.lorridor.core.preferences.PEProjectPropertyPage", null, Collections.EMPTY_MAP); //$NON-NLS-1$
			dlg.open();
		} else {
			// Any other command id bound to this handler fails with an
			// UnsupportedOperationException that names the id.
			throw new UnsupportedOperationException(MessageFormat.format(Messages.ProjectCommandsHandler_UnknownCommandMessage, event.getCommand().getId()));
		}
		return null; // no return values yet
	}
	
	/**
	 * Loads the project inside a forked, cancelable progress dialog. It returns the loaded
	 * project, or null when loading gives null, throws or is interrupted.
	 */
	private ProjectPE openProjectWithProgress(final ProjectManager projectManager, final IFile projectFile, ExecutionEvent event) {
		Shell shell = HandlerUtil.getActiveShell(event);
		if(shell == null) {
			projectManager.getProject(projectFile);
		}
		// The list carries the result out of the runnable, which cannot assign to a local. It
		// holds at most one project.
		final ArrayList<ProjectPE> result = new ArrayList<ProjectPE>();
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
		try {
			pmd.run(true, true, new IRunnableWithProgress() {
				
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					// All 100 units of the converted monitor go to a single child.
					// SUPPRESS_BEGINTASK keeps the manager's own beginTask from replacing the task
					// name set here.
					ProjectPE prj = projectManager.getProject(projectFile, SubMonitor.convert(monitor,  MessageFormat.format(Messages.ProjectCommandsHandler_OpenLorriDorProject, projectFile.getProject().getName()), 100).newChild(100,  SubMonitor.SUPPRESS_BEGINTASK));
					if(prj != null) result.add(prj);
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
		}
		return result.size() == 0 ? null : result.listIterator().next();
	}
	

}
