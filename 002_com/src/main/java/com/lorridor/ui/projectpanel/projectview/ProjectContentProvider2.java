package com.lorridor.ui.projectpanel.projectview;

import com.lorridor.core.CPU;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectManagerAdapter;
import com.lorridor.core.ProjectOpenAdvisor;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.ProjectContentProvider;
import com.lorridor.ui.projectpanel.ProjectSaveablesProvider;
import com.lorridor.ui.projectpanel.sourceprovider.CommandState;
import com.lorridor.ui.projectview.IProjectSelectionAdvisor;
import com.lorridor.ui.projectview.NavigatorChangeAdapter;
import com.lorridor.ui.projectview.ProjectView;
import com.lorridor.ui.projectview.WorkspaceChangeAdapter;
import com.lorridor.ui.projectview.WorkspaceProjectChangeNotifier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.SaveablesProvider;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Improved version of the content provider, which provides also other features:
 * <br>- remembers the expanded elements and the selection for each project
 * <br>- listens for the changes in resources (adding, removing files). Refreshes automatically,
 *  and reopens the selected project if a new PE file was added to it
 * */
public class ProjectContentProvider2 extends ProjectContentProvider implements IAdaptable {

	public ProjectContentProvider2(){
		//don't open projects when the tree is expanded
		openProjectOnExpand = false; 
	}
	
	//Provides information for the save operations in a project
	ProjectSaveablesProvider projectSaveablesProvider = new ProjectSaveablesProvider(this);
	
	/**
	 * Guards the one-time registration below, since inputChanged can run many times. It is set
	 * only once a ProjectView navigator was found, so other viewers never register listeners.
	 */
	private boolean initializedListeners = false;

	// listens for changes in the PE project model and refreshes the tree
	private ProjectManagerListener projectManagerListener;

	//listens for the changed in the projects tree
	//we should reopen the project if there are some changes in the .pe files
	private WorkspaceProjectChangeNotifier workspaceNotifier;
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		super.inputChanged(viewer, oldInput, newInput);
		
		// When the viewer is not a CommonViewer of a ProjectView, the listener fields stay null
		// and dispose skips removing them.
		if(!initializedListeners && viewer instanceof CommonViewer){
			CommonViewer commonViewer = ((CommonViewer)viewer);
			CommonNavigator navigator = commonViewer.getCommonNavigator();
			if(navigator instanceof ProjectView){
				ProjectView prjView = (ProjectView) navigator;
				
				//register the listener which will provide selection events for the software which is using 
				//project view
				navigatorListener = new ExpertNavigatorListener();
				prjView.addNavigatorListener(navigatorListener);
				
				projectManagerListener = new ProjectManagerListener();
				ProjectManager.getDefault().addListener(projectManagerListener);
				
				workspaceNotifier = new WorkspaceProjectChangeNotifier(){
					@Override
					protected void processChangedResources(IResourceDelta oneDelta) {
						// Only added children matter here; removed or changed files never trigger
						// a reopen.
						IResourceDelta[] children = oneDelta.getAffectedChildren(IResourceDelta.ADDED);
						
						//check if we are interested about changes in the selected project - we don't need to reload
						//all projects just one
						IProject ourProject = null;
						if(oneDelta.getResource() instanceof IProject){
							IProject proj = (IProject) oneDelta.getResource();
							ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
							ISourceProvider provider = service.getSourceProvider(CommandState.PE_SELECTED);
							
							if(provider instanceof CommandState){
								CommandState cmdState = (CommandState) provider;
								ourProject = cmdState.getProject();
								// Reference comparison: deltas for any project other than the one
								// held by CommandState are ignored.
								if(ourProject != proj){
									return;
								}
							}
						}
						// Stays null when the delta is not for a project or no CommandState
						// provider exists, so nothing is reopened in those cases.
						if(ourProject == null) return;
						
						for (IResourceDelta delta : children) {
							IResource resource = delta.getResource();
							if(resource instanceof IFile){
								IFile oneFile = (IFile) resource;
								if(ProjectManager.getDefault().isValidProjectFile(oneFile)){
									//reopen project - there is a new PE file
									ProjectOpenAdvisor.getDefault().openProject(ourProject);
									// Reopen once, even if several PE files were added in the same
									// delta.
									break;
								}
							}
						}
					}
				};
				// Separately from the reopen logic above, any resource change in a project
				// refreshes the tree.
				workspaceNotifier.addListener(new ProjectResourceChangeListener());
				ResourcesPlugin.getWorkspace().addResourceChangeListener(workspaceNotifier);
				
				//first time when navigator opens the status variables have to be set 
				//to show commands correctly
				initializedListeners = true;
				if(prjView.getProjectRootNode().getActiveProject()!=null){
					ProjectOpenAdvisor.getDefault().openProject(prjView.getProjectRootNode().getActiveProject());
				}
			}
		}
	}
	
	protected void fireStateChanged(){
		//notify the status variables source provider that the state was changed
		ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
		ISourceProvider provider = service.getSourceProvider(CommandState.PE_SELECTED);
		
		if(provider instanceof CommandState){
			CommandState cmdState = (CommandState) provider;
			cmdState.fireSourceChanged();
			
			ProjectManager manager = ProjectManager.getDefault();
			ProjectPE activeProject = manager.getActiveProject();
			
			// Sync the manager only when its active project differs from the selected one, so
			// repeated refreshes do not re-notify.
			if(activeProject == null || activeProject.getEclipseProject()!=cmdState.getProject()){
				manager.notifyAboutActiveProject(manager.findProjectByEclipseProject(cmdState.getProject()));
			}
		}
	}
	
	/**
	 * Asynchronously refresh the tree (when model has changed)
	 * */
	protected void refreshTreeAsync(final Runnable run) {
		final CommonViewer viewer = getViewer();
		// Checked here and again inside the runnable, because the control can be disposed before
		// asyncExec runs it.
		if(viewer==null || viewer.getControl()==null || viewer.getControl().isDisposed()){
			return;
		}
			
		
		viewer.getControl().getDisplay().asyncExec(new Runnable(){
					public void run() {
						if(viewer==null || viewer.getControl()==null || viewer.getControl().isDisposed()){
							return;
						}
						// Order matters: the tree is refreshed before the command state is fired
						// and the caller's runnable runs, so both see the refreshed tree.
						viewer.refresh();
						fireStateChanged();
						if(run!=null) run.run();
					}
		});
	}
	
	@Override
	public void dispose() {
		// Every listener registered in inputChanged is removed here. The navigator listener is
		// removed only while the viewer and its ProjectView are still reachable.
		super.dispose();
		
		//remove the listener that we've added
		if(navigatorListener!=null){
			CommonViewer commonViewer = getViewer();
			
			if(commonViewer!=null){
				CommonNavigator navigator = commonViewer.getCommonNavigator();
				if(navigator instanceof ProjectView){
					ProjectView prjView = (ProjectView) navigator;
					prjView.removeNavigatorListener(navigatorListener);
				}
			}
		}
		
		if(projectManagerListener!=null){
			ProjectManager.getDefault().removeListener(projectManagerListener);
		}
		
		if(workspaceNotifier!=null){
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(workspaceNotifier);
		}
	}
	
	/**
	 * Listens project model changes shown in the navigator
	 * So that we are able to set correct project selections
	 * */
	class ExpertNavigatorListener extends NavigatorChangeAdapter implements IProjectSelectionAdvisor {
		/**
		 * Prefix for the keys stored on ProjectPE. The save and restore methods must use the same
		 * keys, so renaming this class drops previously stored tree state.
		 */
		String ID = this.getClass().getCanonicalName();

		public void saveExpandedLevelsOnTree(CommonViewer commonViewer, IProject project) {
			// Nothing is saved once the tree control is gone.
			if(commonViewer.getControl()==null || commonViewer.getControl().isDisposed()){
				return;
			}
			
			ProjectPE pePrj = ProjectManager.getDefault().findProjectByEclipseProject(project);
			if(pePrj!=null){
				pePrj.setData(ID+".expanded.elements", commonViewer.getExpandedElements());
				pePrj.setData(ID+".selection", commonViewer.getSelection());
			}
		}

		public void restoreExpandedLevelsOnTree(CommonViewer commonViewer, IProject project) {
			ProjectManager projectManager = ProjectManager.getDefault();
			ProjectPE pePrj = projectManager.findProjectByEclipseProject(project);
			// Called even when pePrj is null, i.e. when the project is not open in the model.
			projectManager.notifyAboutActiveProject(pePrj);
			if(pePrj!=null){
				// Cast relies on the value having been stored by saveExpandedLevelsOnTree as an
				// Object[].
				Object [] data = (Object[]) pePrj.getData(ID+".expanded.elements");
				if(data != null){
					commonViewer.setExpandedElements(data);
				}
				else {
					//by default we want to expand active cpu if no other expand information is available
					CPU cpu = pePrj.getActiveCpu();
					if(cpu!=null){
						commonViewer.setExpandedElements(new Object[]{cpu});						
					}
				}
				
				Object selection = pePrj.getData(ID+".selection");
				if(selection != null){
					// true also reveals the restored selection.
					commonViewer.setSelection((ISelection) selection, true);
				}
			}
		}

		public void handleProjectSelected(IProject selectedProject) {
			//notify the status variables source provider that a new project is selected
			ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
			ISourceProvider provider = service.getSourceProvider(CommandState.PE_SELECTED);
			
			if(provider instanceof CommandState){
				CommandState cmdState = (CommandState) provider;
				cmdState.setProject(selectedProject);
			}
			
			if(projectSaveablesProvider!=null){
				//stores information about the selected project
				projectSaveablesProvider.setProject(selectedProject);
			}
			
			// A null selection still clears CommandState and the saveables provider but opens
			// nothing.
			if(selectedProject!=null){
				ProjectOpenAdvisor advisor = ProjectOpenAdvisor.getDefault();
				advisor.openProject(selectedProject); 
			}
		}

		public IProject getActiveProjectFromPart(IWorkbenchPart part,
				ISelection selection) {
			//only an empty selection without a part is handled
			if(part==null && selection!=null && selection.isEmpty()){
				ProjectManager manager = ProjectManager.getDefault();
				ProjectPE pePrj = manager.getActiveProject();
				
				if(pePrj!=null){
					return pePrj.getEclipseProject();
				}
				else {
					//create instance from the property
					String lastPrjName = manager.getLastSessionActiveProject();
					// Fallback: the project name from the last session is used only if that
					// project exists and is open.
					if(lastPrjName!=null){
						IProject eclipsePrj = ResourcesPlugin.getWorkspace().getRoot().getProject(lastPrjName);
						if(eclipsePrj!=null && eclipsePrj.isAccessible()){
							return eclipsePrj;
						}
					}
				}
			}
			
			return null;
		}
	}
	
	class ProjectManagerListener extends ProjectManagerAdapter {
		/**
		 * Every model event just posts a refresh through asyncExec, so callers need not be on the
		 * UI thread.
		 */
		public void projectAdded(ProjectPE project) {
			refreshTreeAsync(null);
		}

		@Override
		public void projectRemoved(ProjectPE project) {
			refreshTreeAsync(null);
		}

		@Override
		public void projectToBeAdded(ProjectPE project) {
			refreshTreeAsync(null);
		}

		@Override
		public void projectOpenCancelled(ProjectPE project) {
			refreshTreeAsync(null);
		}
	}
	
	class ProjectResourceChangeListener extends WorkspaceChangeAdapter {

		@Override
		public void projectResourcesChanged(IProject project) {
			refreshTreeAsync(null);
		}
		
	}

	private ExpertNavigatorListener navigatorListener;

	public Object getAdapter(Class adapter) {
		// Returns itself only when asked for its exact runtime class.
		if(adapter == this.getClass()){
			return this;
		}
		if(adapter == SaveablesProvider.class){
			return projectSaveablesProvider;
		}
		
		return null;
	}
}
