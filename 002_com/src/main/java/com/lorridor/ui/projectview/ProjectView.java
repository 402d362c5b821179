/*
 * Tree view that scopes its contents to one active project, chosen from workbench selections,
 * editor inputs, workspace project changes and advisor listeners. getInitialInput registers the
 * selection, resource-change and command-execution listeners, builds the ProjectRootNode root and
 * schedules a first asynchronous selection pass. selectionChangedAdv resolves a project, lets
 * listeners save tree expansion for the outgoing project, stores the new one on root, refreshes,
 * renames the part and fires handleProjectSelected. Around paste, rename and delete commands,
 * listeners are told before and after, for the projects selected when the command began. dispose
 * removes the registered listeners.
 */
package com.lorridor.ui.projectview;

import com.lorridor.ui.projectpanel.ProjectsNavigator;
import com.lorridor.utils.runtime.PlatformDetect;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.part.EditorPart;

/**
 * Project Explorer view
 * 
 * @internal
 *
 */
public class ProjectView extends ProjectsNavigator implements ISelectionListener {

	/**
	 * Bit flags for the flags argument of selectionChangedAdv; IGNORE_SAME_PROJECT makes it
	 * re-apply a project even when it equals the current active one.
	 */
	private static final int NONE = 0;
	private static final int IGNORE_NULL_PART = 1;
	private static final int IGNORE_SAME_PROJECT = 2;

	/**
	 * Projects captured by preExecute and replayed to listeners by postExecuteSuccess; replaced by
	 * a new list at the start of every command.
	 */
	ArrayList<IProject> selectedProjectsForCommand = new ArrayList<IProject>();
	
	/**
	 * Listeners notified of project switches and edit commands; addNavigatorListener rejects null
	 * and keeps one entry per listener.
	 */
	ArrayList<INavigatorChangeListener> listeners =  new ArrayList<INavigatorChangeListener>();

	/**
	 * Built in getInitialInput and null before it, which is why setPartName checks it.
	 */
	ProjectRootNode root;

	/**
	 * Base part name captured on the first updatePartName call, so the project suffix is always
	 * appended to the base and never to an already suffixed name.
	 */
	private String defaultPartName;

	private WorkspaceProjectChangeNotifier workspaceNotifier;

	private IExecutionListener executionListener;
	
	public void addNavigatorListener(INavigatorChangeListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeNavigatorListener(INavigatorChangeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	@Override
	protected IAdaptable getInitialInput() {
		// Platform version 4 or later uses the window selection service, older ones the page
		// post-selection listener; dispose removes both registrations.
		if (PlatformDetect.getPlatformVersion() >= 4) {
			getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		} else {
			getSite().getPage().addPostSelectionListener(this);			
		}
		
		workspaceNotifier = new WorkspaceProjectChangeNotifier();
		// Resource-change callbacks may arrive off the UI thread, so each one runs
		// selectionChangedAdv directly on the display thread and through asyncExec otherwise.
		workspaceNotifier.addListener(new WorkspaceChangeAdapter() {
			@Override
			public void projectAdded(final IProject project) {
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						// A null part with IGNORE_SAME_PROJECT forces the added project to become
						// active and the tree to refresh even if it already was.
						selectionChangedAdv(null, new StructuredSelection(project), IGNORE_SAME_PROJECT);
					}
				};
				if (Thread.currentThread() == Display.getDefault().getThread()) {
					runnable.run();
				} else {
					Display.getDefault().asyncExec(runnable);
				}
			}
			
			// Reopening matters only for the active project, which is re-applied through
			// projectAdded.
			public void projectOpen(IProject project) {
				if (project == root.getActiveProject()) 
					projectAdded(project);
			}
			@Override
			public void projectRemoved(IProject project) {
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						// An empty selection resolves no project; unless an advisor supplies one,
						// the active project is cleared when the old one is no longer accessible.
						selectionChangedAdv(null, new StructuredSelection(), IGNORE_NULL_PART);
					}
				};
				if (Thread.currentThread() == Display.getDefault().getThread()) {
					runnable.run();
				} else {
					Display.getDefault().asyncExec(runnable);
				}
			}
		});
		ResourcesPlugin.getWorkspace().addResourceChangeListener(workspaceNotifier);
				
		
		ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
		executionListener = new IExecutionListener() {
			
			@Override
			public void postExecuteSuccess(String commandId, Object returnValue) {
				// Each recorded project yields one postExecutedCmd per listener for the paste,
				// rename or delete command ids; any other command id produces no call.
				if (selectedProjectsForCommand != null) {
					Iterator<IProject> itp = selectedProjectsForCommand.iterator();
					while (itp.hasNext()) {
						IProject project = itp.next();
						Iterator<INavigatorChangeListener> it = listeners.iterator();
						while (it.hasNext()) {
							INavigatorChangeListener listener = it.next();
							if (commandId.equals("org.eclipse.ui.edit.paste")) 
								listener.postExecutedCmd(CommandEnumeration.PASTECMD, project);
							else 
								if (commandId.equals("org.eclipse.ui.edit.rename")) 
									listener.postExecutedCmd(CommandEnumeration.RENAMECMD, project);
								else
									if (commandId.equals("org.eclipse.ui.edit.delete")) 
										listener.postExecutedCmd(CommandEnumeration.DELETECMD, project);
						}
					}
				}				
			}
			
			@Override
			public void postExecuteFailure(String commandId, ExecutionException exception) {
			}
			
			@Override
			public void preExecute(String commandId, ExecutionEvent event) {
				// A fresh list per command keeps projects from an earlier command out of
				// postExecuteSuccess.
				selectedProjectsForCommand = new ArrayList<IProject>();
				IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// Without an active window the selection is null and nothing is recorded; only
				// IProject elements count, so a selection of a project and a file records just the
				// project.
				ISelection selection = activeWorkbenchWindow != null ? 
					activeWorkbenchWindow.getActivePage().getSelection(): null;
					if(selection instanceof IStructuredSelection)
					{
						for(Iterator<?> itp = ((IStructuredSelection) selection).iterator();itp.hasNext();)
						{
							Object obj = itp.next();
							if (obj instanceof IProject) {
								IProject project = (IProject)obj;
								selectedProjectsForCommand.add(project);
								
								Iterator<INavigatorChangeListener> it = listeners.iterator();
								while(it.hasNext()) {
									INavigatorChangeListener listener = it.next();
									if (commandId.equals("org.eclipse.ui.edit.paste")) 
										listener.preExecutedCmd(CommandEnumeration.PASTECMD, project);
									else 
										if (commandId.equals("org.eclipse.ui.edit.rename")) 
											listener.preExecutedCmd(CommandEnumeration.RENAMECMD, project);
										else
											if (commandId.equals("org.eclipse.ui.edit.delete")) 
												listener.preExecutedCmd(CommandEnumeration.DELETECMD, project);
								}
							}
						}								
					}
			}
			
			@Override
			public void notHandled(String commandId, NotHandledException exception) {
			}
		};
		service.addExecutionListener(executionListener);
			
		CommonViewer view = super.getCommonViewer();
		view.refresh();
		Object input = getSite().getPage().getInput();
		// A page with no input falls back to the workspace root.
		if (input == null)
			input = ResourcesPlugin.getWorkspace().getRoot();
		root = new ProjectRootNode((IAdaptable)input);
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (workbenchWindow != null && workbenchWindow.getSelectionService() != null) {
			ISelection selection = workbenchWindow.getSelectionService().getSelection();
			// An empty start selection with exactly one workspace project selects that project;
			// with zero or two or more projects it stays empty and no project is resolved.
			if (selection == null || selection.isEmpty()) {
				IProject[] wkspcProjects = root.getWorkspaceRoot().getProjects(); 
				if (wkspcProjects != null && wkspcProjects.length == 1) {
					selection = new StructuredSelection(wkspcProjects[0]);
				} 
			}
			// The active project is set synchronously so updatePartName below already shows it;
			// the async pass then uses IGNORE_SAME_PROJECT to run the full update although root
			// already holds this project.
			final IProject activeProject = getProjectFromSelection(selection);
			root.setActiveProject(activeProject);
			// refresh the tree async
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					selectionChangedAdv(null, activeProject!=null ? new StructuredSelection(activeProject): new StructuredSelection(), IGNORE_SAME_PROJECT);
				}
			});
		}
		updatePartName();
		return root;
	}

	@Override
	protected void setPartName(String partName) {
		super.setPartName(partName);
		// Skips while root is unset or no project is active; updatePartName calls
		// super.setPartName, so this override does not recurse.
		if (root == null || root.getActiveProject() == null) return;
		updatePartName();
	}
	
	protected void updatePartName() {
		
		if (defaultPartName == null)
			defaultPartName = getPartName();
		String oldName = super.getPartName();
		// For a base name "Explorer" and an open project "demo" this gives "Explorer - demo"; a
		// closed or missing project leaves the base name alone.
		String newName = defaultPartName + ((root.getActiveProject() != null) &&
				root.getActiveProject().isOpen() ?  " - " +  root.getActiveProject().getName() : "");
		if (oldName == null || !newName.equals(oldName))
			super.setPartName(newName);
		// The tree is disabled whenever no project is active.
		getCommonViewer().getTree().setEnabled(root.getActiveProject() != null);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		selectionChangedAdv(part, selection, NONE);
	}
	
	protected void selectionChangedAdv(IWorkbenchPart part, ISelection selection, int flags) {
		IProject selectedProject = null;
		// Late async calls after the viewer is disposed are ignored.
		if (getCommonViewer().getControl().isDisposed()) return;
		boolean doNothingIfProjectNull = false;
		// Selections coming from this view or another ProjectView never change the active project.
		if (part != this && !(part instanceof ProjectView)) {
			// A null part comes from this class's own calls: initialisation and the workspace
			// notifier.
			if (part == null) {
				selectedProject = getProjectFromSelection(selection);
				doNothingIfProjectNull = (((selectedProject == null) && ((flags&IGNORE_NULL_PART) == 0)));
			} else 
				if (part instanceof EditorPart) {
					EditorPart editor = (EditorPart) part; 
					IFile editorFile = ((editor.getEditorInput() != null) ?
							editor.getEditorInput().getAdapter(IFile.class):
								null);
					if (editorFile != null) {
						selectedProject = editorFile.getProject();
					} else {
						doNothingIfProjectNull = true;
					}
				} else 
					if (part instanceof CommonNavigator) {
						selectedProject = getProjectFromSelection(selection);
					} else 
						if (selection instanceof IStructuredSelection) {
							selectedProject = getProjectFromSelection(selection);
							doNothingIfProjectNull = (
									(selectedProject == null) &&
									// nothing selected and the part isn't the Projects view
									!"com.elnerix.core.ide.projectsview.views.ProjectsView".equals(part.getClass().getCanonicalName()) 
									);
						} else
							if (selection instanceof org.eclipse.jface.text.ITextSelection) {
								doNothingIfProjectNull = true;
							}

			


			// Advisor listeners are asked in registration order; the first one returning an
			// existing project wins and ends the loop.
			if (selectedProject == null) {
				for (Iterator<INavigatorChangeListener> it2= (listeners.iterator());it2.hasNext() && selectedProject == null;)
				{
					INavigatorChangeListener listener = it2.next();
					if (listener instanceof IProjectSelectionAdvisor) {
						IProjectSelectionAdvisor advisor = (IProjectSelectionAdvisor) listener;
						selectedProject = advisor.getActiveProjectFromPart(part, selection);
						if (selectedProject != null && !selectedProject.exists()) // ignore projects that don't exist
							selectedProject = null; 
					}
				}
			}

			IProject prevPrj = root.getActiveProject(); 
			// This assignment decides the outcome: an unresolved selection keeps the current
			// project as long as it is still accessible, e.g. clicking an unrelated view keeps it,
			// while after a deletion it is cleared.
			doNothingIfProjectNull = ((prevPrj != null && prevPrj.isAccessible())); 
			if (selectedProject == null && doNothingIfProjectNull)
				return;

			// Projects are compared by identity; an unchanged project without IGNORE_SAME_PROJECT
			// returns with no refresh, rename or events.
			if ((selectedProject != root.getActiveProject()) ||((flags&IGNORE_SAME_PROJECT) > 0))
			{
				// Listeners save the outgoing project's expansion state before root switches, and
				// only while that project is open.
				for (Iterator<INavigatorChangeListener> it2= (listeners.iterator());it2.hasNext();)
				{
					INavigatorChangeListener listener = it2.next();
					if (root.getActiveProject() != null && root.getActiveProject().isOpen())					
						listener.saveExpandedLevelsOnTree(getCommonViewer(), root.getActiveProject());
				}
				root.setActiveProject( selectedProject);
				getCommonViewer().refresh();
			} else {
				return;
			}
			updatePartName();		
			fireProjectSelected(selectedProject);
			getCommonViewer().refresh();
		}
	}

	/**
	 * Every listener gets handleProjectSelected, even for null, and then restores the saved
	 * expansion of an open project.
	 */
	private void fireProjectSelected(IProject selectedProject) {
		for (Iterator<INavigatorChangeListener> it2= (listeners.iterator());it2.hasNext();)
		{
			INavigatorChangeListener listener = it2.next();
			listener.handleProjectSelected(selectedProject);
			if (selectedProject != null && selectedProject.isOpen())
				listener.restoreExpandedLevelsOnTree(getCommonViewer(), selectedProject);
		}
		
	}

	protected IProject getProjectFromSelection(ISelection selection) {
		// Text selections never map to a project.
		if (selection instanceof org.eclipse.jface.text.ITextSelection)
			return null; 
		IStructuredSelection sel = (IStructuredSelection) selection;
		if ((sel == null) || sel.isEmpty()) return null;
		IProject selectedProject = null;
		Object firstElement = sel.getFirstElement();
		// A project is asked to adapt to IProject and falls back to itself when it returns null.
		if (firstElement instanceof IProject)
		{
			IProject p = (IProject) firstElement;
			selectedProject = p.getAdapter(IProject.class); 
			if (selectedProject == null)
				selectedProject = p;
		} else {
			if (firstElement instanceof IResource)
			{
				IResource resource = (IResource) firstElement;
				// A resource maps to its containing project, e.g. a file inside project p gives p.
				selectedProject = resource.getProject();
			} else // resolve the adaptable directly 
				if (firstElement instanceof IAdaptable) 
				{
					// Resolution order: direct IProject adapter, then the adapter manager, then an
					// IResource found the same two ways and its project.
					selectedProject = ((IAdaptable)firstElement).getAdapter(IProject.class);
					if (selectedProject == null)
						selectedProject = Platform.getAdapterManager().getAdapter(firstElement, IProject.class);
					if (selectedProject == null)
					{
						IResource res = ((IAdaptable)firstElement).getAdapter(IResource.class);
						if (res != null)
							selectedProject = res.getProject();
						else {
							res = Platform.getAdapterManager().getAdapter(firstElement, IResource.class);
							if (res != null)
								selectedProject = res.getProject();
						}
					}
				}
		}

		// Last resort: the workbench adapter's parent, taken as a project directly or adapted to
		// one.
		if (selectedProject == null && firstElement instanceof IWorkbenchAdapter) {
			IWorkbenchAdapter provider = (IWorkbenchAdapter) firstElement;
			Object parent = provider.getParent(firstElement);
			if (parent instanceof IProject) 
			{
				selectedProject = (IProject) parent;
			} else {
				if (parent instanceof IAdaptable)
				{
					selectedProject = ((IAdaptable)parent).getAdapter(IProject.class);
				}
			}
		}
		return selectedProject;
	}

	public void dispose() {
		// Removes both listener kinds, matching either registration made in getInitialInput.
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		getSite().getPage().removePostSelectionListener(this);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(workspaceNotifier);
		ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
		if (service != null) {
			service.removeExecutionListener(executionListener);
		}
		super.dispose();
	}

	/**
	 * Null until getInitialInput has run.
	 */
	public ProjectRootNode getProjectRootNode() {
		return root;
	}
	
}
