/*
 * Supplies the children of a navigator tree whose roots are model files with one of two project
 * extensions, and keeps that tree current as the workspace and the projects change. On the first
 * expansion of a model file, getChildren asks each registered contributor that supports the
 * project's mode for root nodes. It caches those nodes per file in projectFileHash, records the
 * file in trackedFiles and registers this object as a listener on the project. Later workspace
 * deltas and project events refresh the viewer for tracked files, while close, delete and closing
 * events drop a file from both the set and the cache. Work on the viewer runs on the display
 * thread, posted with asyncExec when a call arrives from another thread.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.navigator.CommonViewer;

/**
 * Provides tree content for the project panel.
 */
@SuppressWarnings("restriction")
public class ProjectContentProvider implements ITreeContentProvider, IResourceChangeListener, IPEProjectEventsListener {
	
	/**
	 * Set by inputChanged and cleared by dispose; every refresh and expand path checks it for null
	 * and for a disposed tree before using it.
	 */
	private CommonViewer viewer = null;
	
	/**
	 * Hash containing list of files to be tracked.
	 */
	private HashSet<IFile> trackedFiles = new HashSet<IFile>();
	
	/**
	 * Shared empty result, so getChildren never hands null to the viewer.
	 */
	private static final Object[] NO_CHILDREN = new Object[0];

    /**
     * Cache for the project files.
     */
    private HashMap<IFile, Object[]> projectFileHash = new HashMap<IFile, Object[]>();
    
    /**
     * Root-node contributors, loaded once in the constructor; getProjectFolders filters them by
     * the project's mode.
     */
    private PEProjectTreeNodeExtensionDescriptor[] treeNodeProviders = new PEProjectTreeNodeExtensionDescriptor[0]; 
	
	/**
	 * Registers with the activator so its stop() can call stopWatching, starts listening to the
	 * workspace, then loads contributors; an empty contributor list is only logged.
	 */
	public ProjectContentProvider() {
		ProjectPanelActivator.getDefault().setContentProvider(this); // Activator needs the link for clean up
		startWatching();
		treeNodeProviders = PEProjectTreeNodeExtension.getNodesContributors();
		
		if (treeNodeProviders == null || treeNodeProviders.length == 0)
			ProjectPanelActivator.logAppend(IStatus.ERROR, "There is no Processor Expert project tree provider");  //$NON-NLS-1$
	}
	
	/**
	 * Registers this content provider as a resource change listener. 
	 */
	public void startWatching() {
		// Uses the default event mask, which covers post-change, pre-close and pre-delete events,
		// the three types resourceChanged handles.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}
	
	/**
	 * Removes this content provider as a resource change listener on the workspace.
	 */
	public void stopWatching() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}
	
	    /**
		 * If we have a file, we look up the PE model and return it children.
		 */
	public Object[] getChildren(Object parentElement) {		
		// Stays null for element types not handled below; filterFolders passes null through and
		// the return turns it into NO_CHILDREN.
		Object[] children = (Object[])null;
		
		// A tree node asks its provider to update it before its children are read.
		if (parentElement instanceof IPEProjectTreeNode) { // We are interested in the node only to update it
			children = updateFolderContent((IPEProjectTreeNode)parentElement);
		} else if (parentElement instanceof IFile) {
			IFile modelFile = ((IFile) parentElement);
			// Folders, projects and files with any other extension get no children.
			if (modelFile.getType() != IFile.FILE || !isSupportedFile(modelFile))
				return NO_CHILDREN;
		
					
				// See if we already know if this file
				children = projectFileHash.get(modelFile);
	
				// Cached path: the same root nodes are returned, but each is updated first so its
				// children reflect the current model.
				if (children != null) { // we know the file already
					for (int i = 0; i < children.length; i++) {
						if (children[i] instanceof IPEProjectTreeNode) {
							IPEProjectTreeNode folder = (IPEProjectTreeNode) children[i];
							updateFolderContent(folder);
						}
					}
				} else { // No, we don't
					// First expansion builds the root nodes and starts tracking the file inside
					// getProjectContent, before the put below, so the cache removal in
					// lookupOnTheFile cannot discard this array. A null result, meaning the
					// project could not be opened, is not cached, so a later expansion tries
					// again.
					children = getProjectContent(modelFile);

					if (children != null) {
						projectFileHash.put(modelFile, children);
	
						// Expand the file node in order to see children nodes
						expandElement(parentElement, 2, null);
					}
				}			
		} else if (parentElement instanceof UserFolder) {
			UserFolder userFolder = (UserFolder)parentElement;
			Collection<IComponent> coll = userFolder.getChildren();
			if (coll != null)			
				children = coll.toArray();
		} else if (parentElement instanceof Bean) {
			// Read once and captured by the filter below.
			final byte visibility = PEApplication.getItemsLevel();
			IPropertyFilter pflt = new IPropertyFilter() {
				@Override
				public boolean accept(InspItem inspItem) { 
						// Keeps only visible method and event items whose view level is neither 3
						// nor above the application's items level; with a level of 2, a visible
						// method at level 1 or 2 passes and one at level 4 does not.
						if(!inspItem.isVisible() 
								|| (inspItem.getViewLevel() == 3)
								|| (inspItem.getViewLevel() > visibility)
								|| !(inspItem instanceof MethodItem || inspItem instanceof EventItem)
								)
							return false; 
						return true;
				}
            };					
			Collection <Object> childrenCollection = new ArrayList<Object>();
			Bean bean = (Bean)parentElement;
			// Inherited beans always come first. Methods and then events follow only when the bean
			// is enabled, the project mode is 1, and the bean is either top-level or its parent
			// item has ShowInheritedMethodsEventsInPrjTree set.
			childrenCollection.addAll(bean.getInheritedBeansVisibility(true));
			if (bean.isComponentEnabled() && ((bean.getParentBean()==null || (bean.getParentItem()!=null && bean.getParentItem().ShowInheritedMethodsEventsInPrjTree))) && 
				bean.getProject().getPEmode()==1){
					Collection <InspItem> coll = bean.getMethods().getChildrenFlat(pflt, true);
					coll.addAll(bean.getEvents().getChildrenFlat(pflt, true));
					childrenCollection.addAll(coll);
			}
			children = childrenCollection.toArray(new Object[childrenCollection.size()]);
		}	
		// Applied to every branch, including the cached root nodes.
		children = filterFolders(children);
		return children != null ? children : NO_CHILDREN;
	}

	/**
	 * Hides IPEProjectTreeNode that return false by IPEProjectTreeNode.isVisible()
	 * @param children original content of the IPEProjectTreeNode
	 * @return modified content
	 */
	protected Object[] filterFolders(Object[] children) {
		// Null and empty arrays are returned as they are.
		if (children == null || children.length == 0)
			return children;
		int removed = 0;
		ArrayList<Object> newChildrenList = new ArrayList<Object>(children.length);
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof IPEProjectTreeNode) {
				IPEProjectTreeNode folder = (IPEProjectTreeNode)children[i];
				if (!folder.isVisible()) {
					removed++;
					continue;
				} else
					newChildrenList.add(children[i]);				
			} else
				newChildrenList.add(children[i]);
		}
		
		// The original array is returned when nothing is hidden; with three children of which one
		// is invisible, a new two-element array is returned instead.
		if (removed == 0)
			return children;
		
		return newChildrenList.toArray();
	}	
	
	/**
	 * Expands tree at passed element to the given level
	 * @param element to be expanded
	 * @param level to expand
	 * @param focusedElement if not null, after project element is expanded, the focus goes  on next expanded to the level element
	 */
	private void expandElement(final Object element, final int level, final Object focusedElement) {
		// Expansion is always posted with asyncExec, even from the UI thread, so it runs after the
		// current getChildren call has returned its content to the viewer.
		if (element != null && this.viewer != null && !this.viewer.getTree().isDisposed()) {
			Display.getDefault().asyncExec(new  Runnable() {
				public void run() {
					ProjectContentProvider.this.viewer.expandToLevel(element, level);
					if (focusedElement != null) {
						// Selects focusedElement as a single-segment tree path.
						ProjectContentProvider.this.viewer.setSelection(new TreeSelection(new TreePath(new Object[]{focusedElement})));
					}
				}
			});
		}
	}	
	
	/**
	 * Checks if it is supported extension
	 * @param modelFile
	 * @return true if it is supported extension
	 */
	private boolean isSupportedFile(IFile modelFile) {
		// Files without an extension are rejected; the comparison lowercases the extension, so it
		// ignores case.
		if (modelFile.getFileExtension() == null)
			return false;
		if (!(ProjectManager.PROCESSOR_EXPERT_PRJ_EXT.equals(modelFile.getFileExtension().toLowerCase())
				|| ProjectManager.DEVICE_INIT_PRJ_EXT.equals(modelFile.getFileExtension().toLowerCase())))
			return false;
		return true;
	}	
	
	/**
	 * Nodes without a provider just return the children they already hold.
	 */
	private Object[] updateFolderContent(IPEProjectTreeNode folder) {
		if (folder.getProvider() != null)
			folder.getProvider().updateNode(folder);
		return folder.getChildren();
	}	
	
	private Object[] getProjectContent(IFile modelFile) {
		Object[] rootData = null;
		
		// A file the project manager cannot map to a project is logged with its full path and
		// yields null.
		ProjectPE PEPrj = ProjectManager.getDefault().getProject(modelFile);
		if (PEPrj == null) {
			ProjectPanelActivator.logAppend(IStatus.ERROR, Messages.ProjectContentProvider_CannotOpenPEProject + modelFile.getFullPath().toOSString());
			return null;
		}
		
		rootData = getProjectFolders(modelFile, PEPrj);

		if (rootData != null)
			for (Object folder : rootData) {
				// The cast holds because getProjectFolders only collects IPEProjectTreeNode
				// instances.
				updateFolderContent((IPEProjectTreeNode)folder);
			}
		
		// Tracking starts only after the root nodes exist; this also subscribes to the project's
		// events.
		lookupOnTheFile(modelFile, PEPrj);
				
		return rootData;
	}
	
	/**
	 * Returns the root nodes contributed for the mode of the project.
	 * @param PEProjectFile
	 * @param PEProject
	 * @return array of viewing items
	 */
	private Object[] getProjectFolders(IFile PEProjectFile, ProjectPE PEProject) {
		Collection <IPEProjectTreeNode> nodes = new ArrayList<IPEProjectTreeNode> ();
				
		String projectModeId = PEProject.getPEmodeIdentifier();
		// Contributors are asked in registry order, their nodes are concatenated in that order,
		// and a contributor that returns null adds nothing.
		for (PEProjectTreeNodeExtensionDescriptor contrib: treeNodeProviders) {
			if (!contrib.isProjectModeSupported(projectModeId)) // if project mode is not suported
				continue;
			Collection <IPEProjectTreeNode> folders = contrib.contributor.getProjectFolders(PEProjectFile, PEProject);
			if (folders == null)
				continue;
			nodes.addAll(folders);
		}

		return nodes.toArray();
	}

	/**
	 * Add PE model file to the list of tracked files.
	 * Add project change listener. 
	 * @param modelFile
	 */
	private void lookupOnTheFile(IFile modelFile, ProjectPE prj) {
		
		// Only the first call for a file adds the project listener; repeat calls change nothing.
		synchronized(trackedFiles) {
			if (!trackedFiles.contains(modelFile)) {
				// Drops any cached array left from before the file was tracked.
				if (projectFileHash.containsKey(modelFile)) {
					// Drop a cached copy of a file that is not tracked
					projectFileHash.remove(modelFile);
				}
				trackedFiles.add(modelFile);
				
				prj.addListener(this);
			}
		}
	}
	
	/**
	 * Stop any lookups on the specific PE model.
	 * 
	 * @param modelFile
	 */
	private void stopLookupOnProject(IResource modelFile) {
		
		synchronized(trackedFiles) {
			// Removes the file from both the set and the cache, so the next getChildren for it
			// rebuilds the nodes and tracks it again.
			if (trackedFiles.contains(modelFile)) {
				trackedFiles.remove(modelFile);
				projectFileHash.remove(modelFile);
			}
		}
	}	
	
	/**
	 * Only tree nodes can report a parent; every other element yields null.
	 */
	public Object getParent(Object element) {
		if (element instanceof IPEProjectTreeNode)
			return ((IPEProjectTreeNode)element).getParent(element);
		return null;
	}

	public boolean hasChildren(Object element) {
		// Answers without building children, so it can differ from getChildren: a user folder with
		// a non-null but empty collection still reports true.
		if (element instanceof IPEProjectTreeNode) {
			return ((IPEProjectTreeNode)element).hasChildren(element);
		} else if (element instanceof UserFolder) {
			UserFolder userFolder = (UserFolder)element;
		
			if (userFolder.getChildren() != null) {
					return true;			
			}
		} else if (element instanceof Bean) {
			Bean bean = (Bean) element;
			// A nested bean whose parent item does not show inherited methods and events counts
			// only its inherited beans. Any other bean also adds its raw method and event counts,
			// which are not passed through the visibility filter that getChildren applies.
			if (bean.getParentBean()!= null && (bean.getParentItem()==null || 
						!bean.getParentItem().ShowInheritedMethodsEventsInPrjTree)){//check inherits only for nesting beans
						if (bean.getInheritedBeansVisibility(true).size() > 0) {
							return true;
						}
			}
			else if (bean.getInheritedBeansVisibility(true).size() + 
					 bean.getMethods().getItemsCount() + 
					 bean.getEvents().getItemsCount()>0) 
					return true;
			return false;
		} else if (element instanceof IFile) { 
					IFile modelFile = ((IFile)element);
					// Supported model files report children without opening the project; the
					// loading is left to getChildren.
					if (modelFile.getType() != IFile.FILE || !isSupportedFile(modelFile))
						return false;
					return true;
		}
		
		return false;
	}

	public Object[] getElements(Object inputElement) {
		// A single fixed string is returned whatever the input is.
		return new String[] {"ComponentX"};              	     //$NON-NLS-1$
	}

	public void dispose() {
		// With the viewer dropped, every later refresh or expand returns at its null check.
		trackedFiles.clear();
		this.viewer = null;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {		
		// Tooltip support is enabled only when a viewer is set while none is held yet.
		if (this.viewer == null && viewer != null && viewer instanceof ColumnViewer) {
			MyColumnViewerToolTipSupport.enableFor((ColumnViewer)viewer);
		}
		// The cast requires a CommonViewer; any other non-null viewer throws ClassCastException
		// here.
		this.viewer = (CommonViewer)viewer;
	}

	/**
	 * Runs directly when already on a UI thread, otherwise posts the work; doRefreshSourceElement
	 * checks the viewer again because a posted task can run after dispose.
	 */
	private void refreshSourceElement(final Object element) {
		if (this.viewer != null && !this.viewer.getTree().isDisposed()) {
			if (Display.getCurrent() != null)
				doRefreshSourceElement(element);
			else {
				Display.getDefault().asyncExec(new  Runnable() {
					public void run() { 
						doRefreshSourceElement(element);	
					}
				});
			}
		}
	}
	
	private void updateSourceElement(final Object element) {
		// Closed or deleted resources are skipped. The posted task re-reads the field because
		// dispose may clear it before the task runs.
		if (element instanceof IResource && !((IResource)element).isAccessible())
			return;
		if (this.viewer == null || this.viewer.getTree().isDisposed())
			return;

		if (Display.getCurrent() != null)
			this.viewer.refresh(element);
		else {
			Display.getDefault().asyncExec(new  Runnable() {
				public void run() { 
					CommonViewer v = ProjectContentProvider.this.viewer;
					if (v != null && !v.getTree().isDisposed())
						v.refresh(element);	
				}
			});
		}		
	}
	
	/**
	 * Expands the element, then refreshes each child with label updates; calling getChildren here
	 * also updates the tree nodes' content before they are refreshed. Any exception is logged by
	 * its message only.
	 */
	private void doRefreshSourceElement(Object element) {
		if (this.viewer == null || this.viewer.getTree().isDisposed())
				return;
		try {
                viewer.setExpandedState(element, true);
                Object[] children = getChildren(element);
                if (children != null) {
                    for (int i=0;i<children.length;i++) {
                        viewer.refresh(children[i], true);
                    }
                }
        } catch (Exception ex) {
        	ProjectPanelActivator.logAppend(IStatus.ERROR, ex.getMessage());
        }
	}	
	
	
	public void resourceChanged(IResourceChangeEvent event) {
		IResource res = event.getResource();
		// Refreshes tracked files that were added or changed; returning true lets the visitor
		// descend through the whole delta tree.
		class Visitor implements IResourceDeltaVisitor {
			
			public boolean visit(IResourceDelta delta) {
				switch(delta.getKind()) {
						case IResourceDelta.ADDED:
							if (ProjectContentProvider.this.trackedFiles.contains(delta.getResource())) {
								refreshSourceElement(delta.getResource());
							}
							break;
						case IResourceDelta.CHANGED: 
							if (ProjectContentProvider.this.trackedFiles.contains(delta.getResource())) {
								refreshSourceElement(delta.getResource());
							}
							break;
					default: break;
				}
	
				return true;
			}
		}
		
		// Pre-close and pre-delete events carry no delta, so the type check must come before
		// getDelta().accept.
		if (event.getType() == IResourceChangeEvent.POST_CHANGE) { //listen to deltas only
			try {
				event.getDelta().accept(new Visitor());
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		
		if (res instanceof IProject) {
			ProjectPE project = ProjectManager.getDefault().findProjectByEclipseProject((IProject)res);
			
			// When no model project matches a closing or deleted workspace project, tracking stops
			// for the first tracked file inside that project.
			if (project == null && (event.getType() == IResourceChangeEvent.PRE_CLOSE || event.getType() == IResourceChangeEvent.PRE_DELETE)) {
				synchronized(this.trackedFiles) {
					for (IFile f : this.trackedFiles) {
						if (f.getProject().equals(res)) {
							stopLookupOnProject(f);
							// The break is needed because stopLookupOnProject removes from the set
							// being iterated; continuing the loop would make the iterator throw
							// ConcurrentModificationException.
							break;
						}
					}
				}
			}
			
			if (!this.trackedFiles.contains(project))
				return;						
		}
		
		// stopLookupOnProject ignores resources that are not in trackedFiles, so this is harmless
		// for anything but a tracked file.
		switch (event.getType()) {
		case IResourceChangeEvent.PRE_CLOSE:
			stopLookupOnProject(res);
			break;
		case IResourceChangeEvent.PRE_DELETE:
			stopLookupOnProject(res);
			break;
		}
	}

	/**
	 * Refreshes the model file's subtree and fires a change for all labels; any other project type
	 * is only logged.
	 */
	protected void refreshProject(IPEProject project) {
		if (project instanceof ProjectPE) {
			refreshSourceElement(project.getProjectFile());
			ProjectLabelProvider.fireMyChangeLabelEvent(null);
		} else {
			ProjectPanelActivator.logAppend(IStatus.ERROR, Messages.ProjectContentProvider_UnknownProjectType);
		}
	}

	public void projectActivated(IPEProject project) {
	}

	public void projectChanged(IPEProject project) {
		if (this.viewer != null) 
			refreshProject(project);
	}

	/**
	 * Stops tracking and drops the cached nodes, so a later expansion rebuilds them.
	 */
	public void projectClosing(IPEProject project) {
		stopLookupOnProject(project.getProjectFile());
	}

	public void projectGenerated(IPEProject project, boolean success) {
	}

	public void projectObjectAdded(IPEProject project, int objectType, String ID) {
		if (this.viewer != null)
		refreshProject(project);
	}
	
	/**
	 * After the refresh, expands the node with this fixed id by one level and selects
	 * focusedElement. Both steps use posted tasks from a non-UI thread, and asyncExec keeps their
	 * order, so the expansion sees the refreshed tree.
	 */
	public void projectObjectAddInProgress(ProjectPE project, Object focusedElement, Object value) {
		if (this.viewer != null) {
			refreshProject(project);
				
			Object [] children = this.projectFileHash.get(project.getProjectFile());
			if (children != null)
				for (Object obj: children) {
					if (obj instanceof IPEProjectTreeNode) {
						IPEProjectTreeNode folder = (IPEProjectTreeNode) obj;
						if ("com.lorridor.project.tree.Embedded_Components".equals(folder.getId())) { //$NON-NLS-1$
							expandElement(obj, 1, focusedElement);
						}
					}
				}
		}				
	}

	public void projectObjectDeleted(IPEProject project, int objectType, String ID) {
		if (this.viewer != null)
		refreshProject(project);
	}

	public boolean projectQueryClosing(IPEProject project) {
		return false;
	}

	public boolean projectQueryGenerate(IPEProject project) {
		return false;
	}

	public boolean projectQueryReload(IPEProject project) {
		return false;
	}

	/**
	 * A reload refreshes the file's node with a plain viewer refresh rather than the
	 * expand-and-refresh used by refreshProject.
	 */
	public void projectReloaded(IPEProject project) {
		updateSourceElement(project.getProjectFile());
	}

	public void projectSaved(IPEProject project) {
	}

	/**
	 * Fires for all labels, then for the project's beans, then refreshes the file's subtree.
	 */
	public void projectIdleUpdated(ProjectPE proj) {
		ProjectLabelProvider.fireMyChangeLabelEvent(null);//for Components node
		ProjectLabelProvider.fireMyChangeLabelEvent(proj.getBeans());//for Bean nodes 
		refreshProject(proj);
		
	}

	public void projectBeforeSave(ProjectPE project) {
	}

	@Override
	public void projectCheckCompleted(IPEProject project, boolean success) {
	}
}
