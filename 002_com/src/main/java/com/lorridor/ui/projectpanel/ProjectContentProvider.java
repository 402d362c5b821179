package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.SaveablesProvider;

public class ProjectContentProvider implements ITreeContentProvider,IResourceChangeListener, IPEProjectEventsListener, IAdaptable
{
	CommonViewer	viewer = null;
    HashSet <IFile> trackedFiles=new HashSet <IFile>();
    private static final Object[] NO_CHILDREN = new Object[0];
    
    protected boolean openProjectOnExpand = true;
    /** Project files whose project was closed: expanding them does not open it again. */
    private Set<IFile> closedFiles = Collections.synchronizedSet(new HashSet<IFile>());
    protected static final String KEY_EXPAND_FOLDERS_NEXT_UPDATE = ".expandfolders_next_update";
    private static final String KEY_COMPONENT_FOLDERS = ".component.folders";
    
    private HashMap <IFile, Object []> projectContentHash = new HashMap<IFile, Object []>();
    
    /** Array of the project tree node contributors from extentions' sets. */
    private PEProjectTreeNodeExtensionDescriptor [] treeNodeProviders = new PEProjectTreeNodeExtensionDescriptor[0];
    
	/**
	 * Constructor.
	 */
	public ProjectContentProvider() { 
		// The activator is given this instance before the workspace listener is added.
		ProjectPanelActivator.getDefault().setContentProvider(this);
		startWatching();
		
		// Prepare the node contributors
		treeNodeProviders = PEProjectTreeNodeExtension.getNodesContributors();
		// With no contributors every project gets an empty folder array, so the tree shows
		// projects without folders.
		if(treeNodeProviders == null || treeNodeProviders.length == 0){
			ProjectPanelActivator.logAppend(IStatus.ERROR, "There is no Processor Expert project tree provider");
		}
	}

	/**
	 * Setup listener for the resource change.
	 */
	public void startWatching() {
      ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	/**
	 * Stop listening for the resource change.
	 */
	public void stopWatching() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement) {
		Object[] children = null;
		
		if (parentElement instanceof IPEProjectTreeNode) {
			// folder
			children = updateFolderContent((IPEProjectTreeNode) parentElement);
		}
		else if (parentElement instanceof IPEProject) {
			// Project item was expanded - update folders
			IPEProject pePrj = (IPEProject) parentElement;
			
			IFile modelFile = pePrj.getProjectFile();
			
			// IPEProject and .pe IFile elements share this cache, keyed by the project file, so
			// expanding either one reuses the other's top-level nodes.
			children = projectContentHash.get(modelFile);
			if(children == null) {
				children = getProjectContent(modelFile);
				if(children != null) {
					projectContentHash.put(modelFile, children);
					
					// While the project is still being created, expansion waits; projectChanged
					// reads and clears this flag and expands the folders then.
					if(pePrj.isProjectCreating()){
						// Project is being created - expand the folders on the next project update
						pePrj.setData("com.elnerix.lorridor.ui.projectpanel.expandfolders_next_update", Boolean.TRUE);
					}
					else {
						expandInterestingFolders(parentElement, children);
					}
				}
			} 
			else 
			{
				// call update methods 
				updateProjectFolders(children);
			}
		}
		else
		if (parentElement instanceof IFile) {
			IFile modelFile = (IFile) parentElement;
			if (modelFile.getType() == IFile.FILE && isSupportedFile(modelFile)) 
			{
				children = projectContentHash.get(modelFile);
				if (children == null) {
					// There are no cached children - the project tree wasn't loaded yet.

					// Two modes - 1) automatically open, 2) open on Expand
					// 1) Automatically open mode - find the project and its structure for the .pe file.
					// 2) Open on Expand mode - if the project is open, same as automatically open,
					//    otherwise a placeholder element is shown.
					
					ProjectPE projectPE = ProjectManager.getDefault().findProjectByFile(modelFile);
					if (projectPE != null)
						closedFiles.remove(modelFile);
					// A project whose structure is still loading gets a placeholder that is not
					// cached, so the next expansion checks again.
					if (projectPE != null && !projectPE.isStructureLoaded()) {
						// project found but its opening is still in progress -
						// show temporary content with one item
						children = getOpeningProjectContent(projectPE);
					}
					else 
					if (openProjectOnExpand && !closedFiles.contains(modelFile) || projectPE != null) {
						// **** Automatically open mode (openProjectOnExpand) ****
						children = getProjectContent(modelFile);
						// A null result (project could not be opened or is closing) is not cached,
						// so a later expansion tries again.
						if (children != null) {
							// put to hash
							projectContentHash.put(modelFile, children);
							// expand vital nodes
							expandInterestingFolders(parentElement, children);
						}
					}
					else {
						// **** Open on Expand mode
						// we have only .pe file
						children = getOfflineProjectContent(modelFile);				
					}					
				}
				else {
					// call update methods 
					updateProjectFolders(children);
				}
			} 
		} else if(parentElement instanceof UserFolder){			
			UserFolder fld=(UserFolder)parentElement;
			Collection<IComponent> coll = fld.getChildren();
			if(coll != null) children = coll.toArray();		
		}
		else if(parentElement instanceof Bean){
			Bean b = (Bean) parentElement;
			final byte visibility = PEApplication.getItemsLevel();
			IPropertyFilter flt;
			Collection<InspItem> coll;

			Collection<Object> childrenCollection = new ArrayList<Object>();
			
			// Events and methods
			flt = new IPropertyFilter() {
				public boolean accept(InspItem item) {
					// Items at view level 3, or above the current items level, are never listed.
					if( !item.isVisible() || item.getUI_ViewLevel() == ItemVisibility.ITL_HIDDEN 
							|| item.getUI_ViewLevel() > visibility ) return false;
					if (!(item instanceof MethodItem  || item instanceof EventItem)) return false; 
					return true;
				}

			};
			
			// Child order is inherited beans first, then methods and events, then sub-folders.
			childrenCollection.addAll(b.getInheritedBeansVisibility(true, false));
			
			if (b.isComponentEnabled()) {
				/* if Bean is in the disabled state, then we don't show Methods/Events in the project content tree*/
				if (b.getParentBean() == null ||
					(b.getParentItem() != null) && (b.getParentItem().ShowInheritedMethodsEventsInPrjTree)) {
					/* switch show methods/events for these cases
					 *  bean is not inherited
					 *  bean is inherited but config of the upper level is ShowInheritedMethodsEventsInPrjTree==true */
					if (b.getProject().getPEmode() == IPEProject.pmCLASSIC) {
						coll = b.getMethods().getChildrenFlat(flt, true);
						coll.addAll(b.getEvents().getChildrenFlat(flt, true));
						// For this level, EventName properties that are enabled, visible and have
						// an interrupt link item are listed with the methods and events.
						if ("Peripheral Initialization".equals(b.header.getLevel())) {
							coll.addAll(b.getProperties().getChildrenFlat(new IPropertyFilter() {
								public boolean accept(InspItem item) {
									if (!item.isVisible() || item.isItemEnabled() == false ||
										!(item instanceof EventName) ||
										((EventName)item).getInterruptLinkItem() == null ||
										item.getUI_ViewLevel() == ItemVisibility.ITL_HIDDEN ||
										item.getUI_ViewLevel() > visibility ) 
										return false;
									return true;
								}
							}, true));
						}
						childrenCollection.addAll(coll);
					}
				}
			}
			
			// Sub-Folders
			Object tmpData  = b.getData("com.elnerix.lorridor.ui.projectpanel.component.folders");
			Object folders[] = null;
			if (tmpData instanceof Object[])
				folders  = (Object[]) tmpData;
			else {
				// No project file is passed for component-level folders; contributors get only the
				// bean as target.
				folders = getProjectFolders(null, b.getProject(), b);
				b.setData("com.elnerix.lorridor.ui.projectpanel.component.folders", folders);
			}
			if(folders != null) { 
				// call update methods
				for (Object folder : folders) {
					// getProjectFolders only collects IPEProjectTreeNode instances, so this cast
					// holds.
					updateFolderContent((IPEProjectTreeNode) folder); 
				}
				childrenCollection.addAll(Arrays.asList(folders));
			}
			
			children = childrenCollection.toArray(new Object[childrenCollection.size()]);
		}
		
		// Filtering runs on every call and never touches the cached arrays, so a change in node
		// visibility shows after the next refresh.
		children = filterFolders(children);		
		// The viewer never receives null.
		return (children != null) ? children : NO_CHILDREN;
	}

	/** Update folders in the array.
	 * Elements which are not tree nodes are skipped.
	 */
	private static void updateProjectFolders(Object[] children) {
		if (children == null)
			return;
		for (int i = 0; i< children.length; i++) {
			if (children[i] instanceof IPEProjectTreeNode) {
				IPEProjectTreeNode folder = (IPEProjectTreeNode) children[i];
				// call update methods
				updateFolderContent(folder);
			}
		}
	}

	/** Expand some "interesting" nodes.
	 * Check folders for expandNodeByDefault() property to show/hide.
	 * @param parentElement node to be updated
	 * @param children collected children for parentElement
	 */
	private void expandInterestingFolders(Object parentElement,
			Object[] children) {
		// Elements that are not tree nodes are always expanded; tree nodes only when
		// expandNodeByDefault() is true.
		Collection expandedElements = new ArrayList();
		for (Object o : children) {
			if (o instanceof IPEProjectTreeNode) {
				IPEProjectTreeNode treeNode = (IPEProjectTreeNode) o;
				if (treeNode.expandNodeByDefault())
					expandedElements.add(o);
			}
			else
				expandedElements.add(o);
		}
		expandElements(expandedElements, 1, null);
	}

	/** Filter invisible nodes.
	 * Node visibility property is used.
	 * @param children array which needs to be filtered
	 * @return filtered array
	 */
	protected Object[] filterFolders(Object[] children) {
		if(children == null || children.length == 0) return children;
		// drop the tree nodes which are not visible
		int removed = 0;
		ArrayList<Object> newChildrenList=new ArrayList<Object>(children.length);
		for (int i = 0; i< children.length; i++) {
			if (children[i] instanceof IPEProjectTreeNode) {
				IPEProjectTreeNode folder = (IPEProjectTreeNode) children[i];
				if(!folder.isVisible()) {
					removed++;
				} else {
					newChildrenList.add(children[i]);
				}
			}
			else {
				newChildrenList.add(children[i]); // we don't want any filtering items that comes from bean item
			}
		}
		// When nothing is hidden the same array instance is returned, cached arrays included.
		if(removed == 0) return children;
		return newChildrenList.toArray();
	}
	
	/** Expand an element in the viewer.
	 * Runs asynchronously in the UI thread.
	 * @param element to expand
	 * @param level see {@link AbstractTreeViewer#expandToLevel(Object, int)}
	 * @param focusedElement to set the selection/focus to (null - no focus shift)
	 */
	private void expandElement(final Object element, final int level, final Object focusedElement) {
		if (element == null || viewer == null || viewer.getTree().isDisposed())
			return;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				viewer.expandToLevel(element, level);
				if (focusedElement != null) {
					// set the selection to a new element
					viewer.setSelection(new TreeSelection(new TreePath(new Object[]{focusedElement})));
				}
			}
		});
	}

	/** Expand list of elements in the viewer.
	 * Runs asynchronously in the UI thread.
	 * @param elements to expand
	 * @param level see {@link AbstractTreeViewer#expandToLevel(Object, int)}
	 * @param focusedElement to set the selection/focus to (null - no focus shift)
	 */
	private void expandElements(final Collection elements, final int level, final Object focusedElement) {
		if (elements == null || viewer == null || viewer.getTree().isDisposed())
			return;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// Checked again here because dispose() or a new input may clear the viewer between
				// scheduling and running.
				if (viewer == null || viewer.getTree().isDisposed())
					return;
				// Refresh first so newly contributed nodes exist in the tree before expandToLevel
				// looks for them.
				viewer.refresh(false);
				for (Object element : elements)
					viewer.expandToLevel(element, level);
				if (focusedElement != null) {
					// set the selection to a new element
					viewer.setSelection(new TreeSelection(new TreePath(new Object[]{focusedElement})));
				}
			}
		});
	}

	/** Simple file type check for supported types.
	 * Supported .pe and .ipe types.
	 * @param modelFile file to be checked
	 * @return true when file is LorriDor project
	 */
	private static boolean isSupportedFile(IFile modelFile)
	{
		if(modelFile.getFileExtension() == null){
			return false;
		} else {
			// The extension check ignores case, so "PE" and "IPE" are accepted as well.
			if(!"pe".equals(modelFile.getFileExtension().toLowerCase())
			&& !"ipe".equals(modelFile.getFileExtension().toLowerCase())
			){
				return false;
			}
		}
		return true;
	}
	
	/** Update children in the folder node.
	 * Used to synchronize content with project status.
	 * @param folder folder node to be updated
	 * @return children of the folder
	 */
	private static Object[] updateFolderContent(IPEProjectTreeNode folder) {
		if(folder.getProvider() != null)
			folder.getProvider().updateNode(folder);
		return folder.getChildren();
	}
	
	/** Collect project tree nodes for top-level folders.
	 * PEProject object is refered by PEProjectFile object.
	 * Attempt to open project is made if project is closed.
	 * @param modelFile project file
	 * @return project folders collected by the project tree node extensions
	 */
	private Object[] getProjectContent(IFile modelFile) {
		// Attempt to open the project
		ProjectPE PEPrj = ProjectManager.getDefault().getProject(modelFile);
		if (PEPrj == null) {
			ProjectPanelActivator.logAppend(IStatus.ERROR, Messages.ProjectContentProvider_CannotOpenPEProject + modelFile.getFullPath().toOSString());
			return null;
		}
		// A closing project yields null, which leaves no cache entry and shows no children.
		if (PEPrj.isProjectClosing()) {
			return null;
		}
		// Nodes container
		Object rootData[] = getProjectFolders(modelFile, PEPrj, PEPrj);

		// update received project tree nodes using implemented methods
		for (Object folder : rootData) {
			updateFolderContent((IPEProjectTreeNode) folder);
		}
				
		// start listening to the project events
		lookupOnTheFile(modelFile, PEPrj);
		
		return rootData;
	} // private Object[] getProjectContent(IFile modelFile)

	private Object[] getProjectFolders(IFile PEProjectFile, IPEProject PEProject, Object tgtObject) {
		Collection <IPEProjectTreeNode>	nodes = new ArrayList <IPEProjectTreeNode>();
		// Only contributors that support this project's mode identifier are asked.
		String projectModeId = PEProject.getPEmodeIdentifier();
		// Step1 : ask all the contributors to Add their root nodes as children of the model node 
		for (PEProjectTreeNodeExtensionDescriptor contrib : treeNodeProviders) {
			if(contrib.isProjectModeSupported(projectModeId)){
				Collection <IPEProjectTreeNode> folders = contrib.contributor.getProjectFolders(PEProjectFile, tgtObject);
				if (folders != null) {
					nodes.addAll(folders);
				}
			}
		}
		return nodes.toArray();
	}	
	
	  /**
  	   * <p>Start tracking the project file and listening to the project events.</p>
  	   * @param modelFile file or project which is added into the viewer
  	   * @param prj project which has elements for listening
  	   */
	private void lookupOnTheFile(IFile modelFile, IPEProject prj)
	{
		// Only the first call for a file registers this provider as a project listener; later
		// calls do nothing.
		synchronized (trackedFiles) {
			if(!trackedFiles.contains(modelFile)) {
				
				if (projectContentHash.containsKey(modelFile)) { 
					projectContentHash.remove(modelFile);
				} // if
				
			  	trackedFiles.add(modelFile);
				prj.addListener(this);
				
				// In open-on-expand mode the file node may still show the offline placeholder, so
				// it is refreshed to show the loaded content.
				if (!openProjectOnExpand) {
					// Update content in the viewer
					updateSourceElement(modelFile);
				} // if
			} // if
		} // synchronized
	} // private void lookupOnTheFile(IFile modelFile, IPEProject prj)
		  
	private void stopLookupOnProject(IResource modelFile)
	{
		synchronized (trackedFiles) {
			if(trackedFiles.contains(modelFile)) 
			{
				// Dropping the cache entry makes the next expansion rebuild the project's nodes.
				trackedFiles.remove(modelFile);
				// Clean the children of the deleted item from the cache
				projectContentHash.remove(modelFile);
			}
		}
	} // private void stopLookupOnProject(IResource modelFile)	
	
	/*
	 * (non-Javadoc)
	 * @see ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		if(element instanceof IPEProjectTreeNode) {
			return ((IPEProjectTreeNode)element).getParent(element);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof IPEProjectTreeNode) {

			return ((IPEProjectTreeNode) element).hasChildren(element);
		}
		if (element instanceof UserFolder) {
			UserFolder f = (UserFolder) element;
			if (f.getChildren() != null ) return true;
			else return false;
		}
		
		if (element instanceof Bean) { 
			// Component has children, when inherited component is present of Method/Event are defined
			Bean b = (Bean) element; 
			if ((b.getParentBean() != null) && ((b.getParentItem() == null) || 
				(!b.getParentItem().ShowInheritedMethodsEventsInPrjTree))) {
				
				if (b.getInheritedBeansVisibility(true, false).size() > 0) return true;
				return false;
			}
			else 		
				if ((b.getInheritedBeansVisibility(true, false).size() + b.getMethods().getItemsCount() + b.getEvents().getItemsCount()) > 0) return true;
			return false;
		}
		if (element instanceof IFile) {
			IFile modelFile = (IFile) element;
			// A supported project file always reports children without loading anything; the
			// loading happens in getChildren.
			if (modelFile.getType() == IFile.FILE && isSupportedFile(modelFile)) return true;
			else return false;
		} 
	
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see ITreeContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof IAdaptable) {
			IProject project = ((IAdaptable) inputElement).getAdapter(IProject.class);
			if (project != null) {
				ProjectPE pePrj = ProjectManager.getDefault().findProjectByEclipseProject(project);
				// Loaded project: real children. Project still opening: placeholder. No open PE
				// project but a project file exists: offline placeholder.
				if (pePrj != null && pePrj.isStructureLoaded()) {
					return getChildren(pePrj);
				} else 
					if(pePrj != null) { //project is being opened at this moment
						return getOpeningProjectContent(pePrj);
					} else {
						IFile file = ProjectManager.getDefault().findPEProjectFile(project);
						if(file != null) {
							return getOfflineProjectContent(file);
						}
					}	
			}
		} // if
		return NO_CHILDREN;
	}
	
	/** Returns folder list for closed project in the viewer - message box for user.
	 * It shown when file set in as input, but not opened.
	 * @param file actually a project descriptor file (folder)
	 * @return array with one child element
	 */
	private static Object[] getOfflineProjectContent(IFile file) {
		StringElement o = new StringElement();
		o.setLabel("Project is not opened yet.");
		o.setTooltip("Double click the project file to open it.");
		o.setData(file);
		return new Object[] { o }; 
	}
	
	/** Returns folder list for a project which is being opened.
	 * It is temporary feedback to user for opened projects.
	 * @param project
	 * @return array with one child element
	 */
	private Object[] getOpeningProjectContent(IPEProject project) {
		StringElement o = new StringElement();
		o.setLabel("Project is being opened.");
		o.setTooltip("Please wait until the content is loaded.");
		o.setData(project);
		// The shared loading listener removes itself on the first partial load, so it triggers one
		// refresh per opening.
		project.addListener(loadingListener);
		return new Object[] { o }; 
	}

	/**
	 * The saveables of the project selected in the project views, for File > Save in this view.
	 */
	public Object getAdapter(Class adapter) {
		return adapter == SaveablesProvider.class ? new ProjectSaveablesProvider(this) : null;
	}

	/*
	 * (non-Javadoc)
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
      trackedFiles.clear();
      // Pending async runnables check viewer for null, so clearing it here makes them return
      // early.
      viewer = null;
	}

	/*
	 * (non-Javadoc)
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(final Viewer viewerInstance, Object oldInput, Object newInput) {
		
		// Tooltip support is enabled only when the first viewer is set, not on later input
		// changes.
		if (viewer == null && viewerInstance != null && viewerInstance instanceof ColumnViewer) {
			MyColumnViewerToolTipSupport.enableFor((ColumnViewer) viewerInstance);
		} // if
		// Any non-null viewer must be a CommonViewer, or this cast throws; null is accepted and
		// clears the field.
		viewer = (CommonViewer) viewerInstance;
	}
	
	/** Elements waiting for a pending asynchronous refresh. */
	protected Set<Object> refreshRequirements = Collections.synchronizedSet(new HashSet<Object>());
	
	/** Refresh viewer content and expand the element children.
	 * Called from any thread.
	 * Refresh is done in the UI thread.
	 * If invoked from other thread, repeated requests for the same element are processed only once.
	 * @param element to refresh in viewer - for full refresh null is passed
	 */
	protected void refreshSourceElement(final Object element) {
		if (viewer == null || viewer.getTree().isDisposed())
			return;
		// Display.getCurrent() is non-null only in the UI thread, where the refresh can run
		// directly.
		if (Display.getCurrent() != null) {
			// In UI thread
			doRefreshSourceElement(element);
			return;
		}
		// Remember desired elements for refresh to process a pending request only once
		if (element != null)
			refreshRequirements.add(element);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// If a runnable for the same element already ran, remove() returns false and this
				// one does nothing; several requests queued before the first runs collapse into
				// one refresh.
				if (element != null && ! refreshRequirements.remove(element))
					return;
				doRefreshSourceElement(element);
			}
		});
	} // private void refreshSourceElement(Object element)

	/** Refresh element in the viewer.
	 * Refreshes directly in the UI thread when the viewer is not busy, otherwise asynchronously.
	 * @param element
	 */
	private void updateSourceElement(final Object element) {
		if (element instanceof IResource) {
			if (!((IResource) element).isAccessible())
				return; // don't refresh non-existent resources (when project is closed)
		}
		if (viewer == null || viewer.getTree().isDisposed())
			return;
		// A direct refresh is done only in the UI thread while the viewer is idle; otherwise it is
		// queued.
		if (Display.getCurrent() != null && ! viewer.isBusy()) {
			viewer.refresh(element);
			return;
		}
		// Run in UI thread
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (viewer == null || viewer.getTree().isDisposed())
					return;
				viewer.refresh(element);
			} // run
		}); // asyncExec
	} // private void updateSourceElement(Object element)

	/**
	 * Refresh the element set (expand and get all children).
	 * Called from the UI thread.
	 * Modify the viewer actual state.
	 * @param element
	 */
	void doRefreshSourceElement(Object element) {
		if (viewer == null || viewer.getTree().isDisposed())
			return;
		try {
			// The element is expanded before its children are fetched, so the viewer shows the
			// rebuilt nodes.
			viewer.setExpandedState(element, true);
			Object [] children = getChildren(element);
			if(children != null) {
				for(int i = 0; i < children.length; i++) {
					viewer.refresh(children[i], true);
				}
				return;
			}
		} catch (Exception ex) {
			ProjectPanelActivator.logAppend(IStatus.ERROR, ex.getMessage());
		}
	} // private void doRefreshSourceElement(Object element)

	/*
	 * (non-Javadoc)
	 * @see IResourceChangeListener#resourceChanged(IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		IResource res      = event.getResource();
		IResourceDelta delta = event.getDelta();
		
		// Only POST_CHANGE is walked as a delta; the PRE_CLOSE and PRE_DELETE events handled below
		// carry the project as the resource and no delta.
		if(event.getType()==IResourceChangeEvent.POST_CHANGE) {
			try {
				// setup visitor
	    	  class Visitor implements IResourceDeltaVisitor {
	    		public boolean visit(IResourceDelta delta) {
	    		
	    		  switch(delta.getKind())
	    		  {
	    		   case IResourceDelta.ADDED:
						if(trackedFiles.contains(delta.getResource()))
		    			  refreshSourceElement(delta.getResource());
 		    	  break;

	    		   case IResourceDelta.CHANGED:
						if(trackedFiles.contains(delta.getResource()))
		    			  refreshSourceElement(delta.getResource());
	    		   break;
	    		  }
	    		  
	    		  // Returning true walks all descendants, so tracked files anywhere in the tree
	    		  // are found.
	    		  return true;
	    		}
	    	  }
	    	  
	    	  delta.accept(new Visitor());
	    	} catch(CoreException e) {
	    		e.printStackTrace();
	    	}
		}
		
		// The event resource is a project only for the pre-close and pre-delete style events;
		// POST_CHANGE has none and skips this block.
		if (res instanceof IProject) {
			IProject prj = (IProject) res;
			
			ProjectPE modelFile = ProjectManager.getDefault().findProjectByEclipseProject(prj);
			
			if (modelFile == null) {
				if ((event.getType() == IResourceChangeEvent.PRE_DELETE) ||
					(event.getType() == IResourceChangeEvent.PRE_CLOSE)) {
					// select appropriate tracked file to discard from the updating cycle
					synchronized (trackedFiles) {
						for (IFile f : trackedFiles) {
							// Only the first tracked file of the project is dropped.
							if (f.getProject().equals(res)) {
								// It's our tracked file - stop to keep listening
								stopLookupOnProject(f);
								// stopLookupOnProject removes from trackedFiles, which this loop
								// iterates, so it must stop right after; the monitor is reentrant,
								// so the nested synchronized block does not deadlock.
								break;
							}
						}
					}
				}
			}
			if(!trackedFiles.contains(modelFile)) return;
		}
		
		switch(event.getType()) {
		case IResourceChangeEvent.PRE_DELETE:
			stopLookupOnProject(res);
			break;
		case IResourceChangeEvent.PRE_CLOSE:
			stopLookupOnProject(res);
			break;
		}
	}

	/*
	 * === Default Listener implementations ===
	 */

	/** Common method to handle project refresh.
	 * Called from listener methods from any (unknown) thread.
	 * Refresh is done independently by asyncExec() calls.
	 * @param project to refresh
	 */
	protected void refreshProject(IPEProject project) {
		if (project != null) { 
			ProjectLabelProvider.fireMyChangeLabelEvent(null);
			refreshSourceElement(project.getProjectFile());
		}
		else
			ProjectPanelActivator.logAppend(IStatus.ERROR, Messages.ProjectContentProvider_UnknownProjectType);
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.PEinterface.IPEProjectEventsListener#projectActivated(com.lorridor.core.PEinterface.IPEProject)
	 */
	public void projectActivated(IPEProject project) {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see IPEProjectEventsListener#projectChanged(IPEProject)
	 */
	public void projectChanged(IPEProject project) {
		// Without a viewer nothing is refreshed, but the expand-on-next-update flag below is still
		// handled.
		if (viewer != null)
			refreshProject(project);
		// check for folder expand on next update
		if (project.getData("com.elnerix.lorridor.ui.projectpanel.expandfolders_next_update") != null) {
			// The project was being created - expand its folders now
			project.setData("com.elnerix.lorridor.ui.projectpanel.expandfolders_next_update", null);
			// The flag is cleared even when no cached children exist yet; in that case nothing is
			// expanded.
			Object[] children = projectContentHash.get(project.getProjectFile());
			if (children != null)
				expandInterestingFolders(project, children);
		}
	} // public void projectChanged(IPEProject project)

	/*
	 * (non-Javadoc)
	 * @see IPEProjectEventsListener#projectClosing(IPEProject)
	 */
	public void projectClosing(IPEProject project) {
      final IFile modelFile = project.getProjectFile();
      stopLookupOnProject(modelFile);
      // The closed project's nodes leave the tree, which shows it as not opened until it is
      // opened again.
      closedFiles.add(modelFile);
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          if (viewer != null && !viewer.getTree().isDisposed())
            viewer.refresh(modelFile);
        }
      });
	}
	
	public void projectGenerated(IPEProject project, boolean success) {
		
	}

	public void projectObjectAdded(IPEProject project, int objectType, String ID) {
		if(viewer != null) {
			refreshProject(project);
		}
	}

	public void projectObjectAddInProgress(final ProjectPE project, Object target, Object component) {
		if (viewer == null) return;
		refreshProject(project);
		
		Object objForSelection = target;
		
		// Shared components are never selected; the "do not focus" type is used once and cleared
		// after the first component checked, whether it matched or not.
		if (objForSelection instanceof Comp) {
			// Shared components are not selected in the Project tree.
			Comp comp = (Comp)objForSelection;				
			if (comp.getData("shared.component") != null)
				objForSelection = null;
			
			// Remove the information that does say do not focus the following component
			String typeToNotFocus = (String) project.getData("inspector.donotfocus.componenttype");
			if (typeToNotFocus != null) { 
				if (typeToNotFocus.equals(comp.getType()))
					objForSelection = null;
				// remove the information from project for this
				project.setData("inspector.donotfocus.componenttype", null);
			}
		} // if
				
		//expand parent directory
		Object[] children = projectContentHash.get(project.getProjectFile());
		if(children != null) {
			IPEProjectTreeNode defaultFolder = null; // default folder for expand
			boolean folderFound = false;
			for (Object obj : children) {
				if (obj instanceof IPEProjectTreeNode) {
					IPEProjectTreeNode folder = (IPEProjectTreeNode) obj;
					// Folders are updated before the membership test, so it reflects the current
					// project content.
					updateFolderContent(folder);
					// Only the first folder that holds the target is expanded and given the
					// selection.
					if (folder.hasChildren(target) && folder.hasChild(target)) {
						expandElement(obj, 1, objForSelection);
						folderFound = true;
						break;
					}
					if("com.lorridor.project.tree.Embedded_Components".equals(folder.getId()))
						defaultFolder = folder;
				} // if
			} // for
			
			// When no folder holds the target, the Embedded_Components folder, if present, is
			// expanded instead.
			if (defaultFolder != null && ! folderFound) {
				expandElement(defaultFolder, 1, objForSelection);
			} // if
		}
	} // public void projectObjectAddInProgress(ProjectPE project, Object target, Object component)

	public void projectObjectDeleted(IPEProject project, int objectType, String ID) {
		if(viewer != null) {
			refreshProject(project);
		}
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

	public void projectReloaded(IPEProject project) {
		updateSourceElement(project.getProjectFile());
	}

	public void projectSaved(IPEProject project) {
		 
	}

	public void projectIdleUpdated(final ProjectPE proj) {
		// Dynamically change label 
		ProjectLabelProvider.fireMyChangeLabelEvent(proj.getBeansCopy());
		refreshProject(proj);
		
	}

	public void projectBeforeSave(ProjectPE project) {
		 
	}
	
	public void projectCheckCompleted(IPEProject project, boolean success) {
		refreshProject(project);
	}
	
    class ProjectLoadingListener extends PEProjectEventsAdapter {
    	public void projectPartiallyLoaded(IPEProject project) {
    		// Removed first so this listener fires only once per project opening.
    		project.removeListener(this);
    		
    		if (viewer == null || viewer.getTree().isDisposed())
    			return;
    		
    		Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if (viewer == null || viewer.getTree().isDisposed())
						return;
					viewer.refresh(); 
					// Toolbar actions are updated once the project content is available.
					refreshToolBars();
				} // run
    		}); // Display.getDefault().asyncExec
    	} // public void projectPartiallyLoaded(IPEProject project)
    } // class ProjectLoadingListener extends PEProjectEventsAdapter
    
    private IPEProjectEventsListener loadingListener = new ProjectLoadingListener(); 
    
    public CommonViewer getViewer() {
    	return viewer;
    }
    
    /**
     * Force the toolbar refresh.
     * Called when the project content becomes available.
     */
    void refreshToolBars() {
		CommonNavigator navigator = viewer.getCommonNavigator();
		if (navigator != null) {
			IWorkbenchPartSite site = navigator.getSite();
			if(site instanceof IViewSite) {
				IViewSite viewSite = (IViewSite) site;
				viewSite.getActionBars().updateActionBars();
			}
		}
	}
    
} // class ProjectContentProvider
