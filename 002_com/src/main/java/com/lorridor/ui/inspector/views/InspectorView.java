/*
 * Hosts the component inspector as an Eclipse view. It follows single-component selections in the
 * project views, project manager events and error-marker open requests, and shows the chosen
 * object through an InspectorFolderHelper. A new owner is requested through _setInspectorData,
 * which looks up an IInspectorListProvider adapter on a background thread and then applies the
 * descriptors on the display thread through setInspectorData(descriptors, owner). That method
 * moves the bean and project listeners to the new owner, rebuilds the menus, renames the part and
 * notifies plugins and listeners. The current owner is shared state read by every action, by save
 * handling and by dirty tracking, and createPartControl must build the helper before any of these
 * run.
 */
package com.lorridor.ui.inspector.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.IComponent;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectManagerAdapter;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.UserFolder;
import com.lorridor.core.adapters.IInspectorDescriptor;
import com.lorridor.core.adapters.IInspectorListProvider;
import com.lorridor.core.adapters.InspectorListDescriptor;
import com.lorridor.core.errors.ILorriDorMarkHandler;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.dialogs.SaveGlobalTemplateDialog;
import com.lorridor.ui.inspector.IComponentInspector;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.ui.inspector.dialogs.SearchPropertyDialog;
import com.lorridor.ui.inspector.events.IInspectorComponentChanged;
import com.lorridor.ui.inspector.events.IInspectorViewListener;
import com.lorridor.ui.inspector.menus.TreeActions;
import com.lorridor.ui.inspector.ui.InspectorFolderHelper;
import com.lorridor.ui.inspector.ui.internal.pages.InspectorTreePage;
import com.lorridor.ui.inspector.views.editors.StringsEditor;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.perspectives.PerspectivesHelper;
import com.lorridor.ui.services.DirectSelectionService;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.runtime.PlatformDetect;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

/**
 * This is the view that contains inspector pages. 
 *
 */
@SuppressWarnings("restriction")
public class InspectorView extends ViewPart implements IInspectorPluginViewer, IPEBeanEventsListener, ISaveablePart2 {
	
	/**
	 * Key under which the id of the last shown component is stored in its project's data, so
	 * projectReloaded can show the same component again.
	 */
	static final String KEY_LAST_COMPONENT_ID = InspectorView.class.getCanonicalName() + ".lastComponentId";
	
	private static final String MENU_GROUP_COM_LORRIDOR_VIEWLEVELS = "com.lorridor.viewlevels";

	protected static final boolean NO_INSPECTOR_FOR_DEVICE_INIT = true;

	private static final String GRAPHICAL_MODE_STATE = "graphicalModeEnabled";
	
	private static final String AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF = "AutoSwitchViewLevelForSearchProperty";

	/**
	 * Three display states for the view-level and graphical-mode actions, chosen per component
	 * from its UI_InspectorOptions entry in updateMenusForComponent.
	 */
	private static final int INSP_ACTION_ENABLED = 1;
	private static final int INSP_ACTION_DISABLED = 2;
	private static final int INSP_ACTION_HIDDEN = 3;
	
	/**
	 * Current states; updateMenusForComponent compares them with the newly computed states and
	 * rebuilds the toolbar only when one differs.
	 */
	private int showLevelActions = INSP_ACTION_ENABLED;
	private int showGraphAction = INSP_ACTION_ENABLED;
	
	private InspectorFolderHelper inspector;
	
	private IAction[] levelFilterActions;
	private Action graphicalModeAction;
	private Action newInspectorLook;
	private boolean inspectorGraphicalMode = true;
	
	/**
	 * Object whose data the pages currently show; read by every action and listener, and written
	 * only in setInspectorData(descriptors, owner).
	 */
	volatile Object inspectorsOwner;
	/**
	 * Object most recently requested through _setInspectorData but not yet applied; cleared when
	 * setInspectorData(descriptors, owner) runs.
	 */
	volatile Object inspectorsOwnerInProgress;
	/**
	 * Token of the newest asynchronous set-data request; an older request whose token no longer
	 * matches is dropped on the display thread.
	 */
	private volatile Object latestSetDataRequest;
	private IMemento memento;
	private InspectorExtensions inspectorExtensions;
	private ArrayList<Object> inspectorPlugins = new ArrayList<Object>();
	private Composite parent;
	
	private Action actionHelpOnBean;
	private Action actionSaveTemplate;
	private Action actionLightError;
	private Action actionEditComment;
	private Action actionDetachPinnedInspector;
	
	// Editor Listeners
	private IProjectManagerListener projectManagerListener;
	private PEProjectEventsAdapter projectListener;
	
	// Inspector listeners
	private Collection<IInspectorViewListener> inspectorListeners = Collections.synchronizedCollection(new ArrayList<IInspectorViewListener>());
	
	private IEclipsePreferences prefs;
	private TreeActions treeActions;
	private ILorriDorMarkHandler openMarkerListener;
	private boolean pinned = false;


	// -- ViewPart API support
  
	public InspectorView() {
		// Instance-scope preference node that holds the graphical-mode flag and, under the child
		// node "inspector", the helper's own preferences.
		prefs = new InstanceScope().getNode("com.elnerix.lorridor.ui.inspector");
	}
  
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// A view opened with a secondary id is a pinned copy. Only the primary view registers
		// itself with the activator, and dispose unregisters only the unpinned view, matching this
		// branch.
		if(site.getSecondaryId() != null) {
			setPinned(true);
		} else {
			InspectorActivator.getDefault().setInspectorView(this);
		}
		this.memento = memento;
	}
	
	protected void setPinned(boolean pinned) {
		this.pinned = pinned;
	}
	
	public boolean isPinned() {
		return pinned;
	}
	
	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// The view level and selected page go into the memento; helper preferences are flushed to
		// the preference store so they outlive the workbench session.
		memento.putInteger("visibility", inspector.getViewLevel());
		memento.putString("page", inspector.getSelectedPage());
		inspector.savePreferences(prefs.node("inspector"));
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}


	public void logAppend(int Severity, String Message) {
    InspectorActivator.logAppend(Severity, Message);
    showMessage(Message);
  }
  
	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
		// Order matters: the helper must exist before makeActions, because the tree actions and
		// view-level actions use its viewer and level, and the actions must exist before the menus
		// and toolbar are filled.
		this.parent = parent;
		inspector = new InspectorFolderHelper(parent);
		inspector.loadPreferences(prefs.node("inspector"));
		inspector.setInspectorViewOwner(this);
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
		hookToSelectionProviders();
		getInspectorPlugins();
		setContextHelp();
		installListeners();
		activateContext();
		ISelectionService selectionService = getSite().getWorkbenchWindow().getSelectionService();
		// A pinned view keeps its own component. An unpinned view takes the current selection of
		// both project views so it does not open empty; the second call wins when both hold a
		// component.
		if(!isPinned()) {
			componentSelectionChanged(selectionService.getSelection(PEApi.getProjectViewId()));
			componentSelectionChanged(selectionService.getSelection(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW));
		}
	}
	
	/**
	 * Acts only on a structured selection of exactly one Comp that is not a UserFolder, belongs to
	 * a project and differs from the current owner. Anything else leaves the inspector unchanged.
	 */
	void componentSelectionChanged(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structSel = (IStructuredSelection) selection;
			if(structSel.size() == 1) {
				Object selected = structSel.getFirstElement();
				if(selected != null && selected instanceof Comp && !(selected instanceof UserFolder)) {
					Comp comp = (Comp) selected;
					if(comp != inspectorsOwner && comp.getProject() != null) {
						comp.getProject().getPEmode();
						setInspectorData(comp);
					}
				}
			}
		}
	}


	/**
	 * Picks a component to show for a project. In device-init mode the active CPU is shown at
	 * once. Otherwise the call returns early when the shown Comp already belongs to this project
	 * (only when force is false) or, in the other branch, when a pending request targets this
	 * project.
	 */
	void selectDefaultComponentOrDefer(ProjectPE project, boolean force) {		
		if(project.getPEmode() == IPEProject.pmDEV_INIT) {
			setInspectorData(project.getActiveCpu());
		} else {
			if(!force && inspectorsOwner != null && inspectorsOwner instanceof Comp) {
				Comp comp = (Comp) inspectorsOwner;
				if(comp.getProject() == project) {
					return;
				}
			} else {
				Object inProgress = inspectorsOwnerInProgress;
				if(inProgress != null && inProgress instanceof Comp) {
					Comp comp = (Comp) inProgress;
					if(comp.getProject() == project) {
						return;
					}
				}
			}
			// Preference order: the first enabled bean of type PinSettings, then the active CPU,
			// then the first bean in the project; it stays null only for a project with no beans
			// and no active CPU.
			ArrayList<Bean> components = project.getBeansCopy();
			Object activeCpu = project.getActiveCpu();
			for (Bean b: components) {
				if("PinSettings".equals(b.getType()) && b.isComponentEnabled()) {
					activeCpu = b;
					break;
				}
			}
			if(activeCpu == null && components.size() > 0) {
				activeCpu = components.get(0);
			}
			setInspectorData(activeCpu);
			// While a project is still being created or loaded it may have no beans yet. A
			// one-shot listener removes itself on the first projectChanged or
			// projectPartiallyLoaded and retries, but only if nothing has been shown in the
			// meantime.
			if(activeCpu == null && (project.isProjectCreating() || !project.isStructureLoaded())) {
				project.addListener(new PEProjectEventsAdapter() {
					private void retry(IPEProject project) {
						project.removeListener(this);
						if(inspectorsOwner == null) {
							selectDefaultComponentOrDefer((ProjectPE)project, false);
						}
					}
					
					@Override
					public void projectChanged(IPEProject pproject) {
						retry(pproject);
					}
					
					@Override
					public void projectPartiallyLoaded(IPEProject pproject) {
						retry(pproject);
					}
				});
			}
		}
	}
	
	private void installListeners() {

		// Project manager events: removing the shown component's project clears the view, and
		// activating a project selects a default component unless the view is pinned.
		projectManagerListener = new ProjectManagerAdapter() {
			@Override
			public void projectAdded(ProjectPE project) {
				if(inspectorsOwner == null && project.getActiveCpu() != null && project.getPEmode() != IPEProject.pmCLASSIC) {
					project.getPEmode();
				}
			}
			
			@Override
			public void projectRemoved(ProjectPE project) {
				if(inspectorsOwner != null && inspectorsOwner instanceof Comp) {
					Comp comp = (Comp) inspectorsOwner;
					if(comp.getProject() == project)
						setInspectorData(null);
				}
			}
			
			@Override
			public void projectActivated(ProjectPE project) {
				if (isPinned())
					return;
				if(project == null) {
					if(inspectorsOwner != null)
						setInspectorData(null);
				}  else 
					selectDefaultComponentOrDefer(project, false);
			}
			
		};
		ProjectManager.getDefault().addListener(projectManagerListener);
		
		// Listener attached to the shown owner's project in setInspectorData; it is moved to the
		// new project whenever the owner changes.
		projectListener = new PEProjectEventsAdapter() {
			
			@Override
			public void projectSaved(IPEProject pproject) {
				updateDirtyStatus();
			}
			@Override
			public void projectChanged(IPEProject pproject) {
				updateDirtyStatus();
			}
			// When the shown CPU becomes disabled after a configuration change, a default
			// component is chosen again with force set, so the early return for a component in the
			// same project is skipped.
			@Override
			public void initialConfigurationChanged(IPEProject pproject) {
				if (isPinned())
					return;
				if(!(inspectorsOwner instanceof CPU)) 
					return;
				CPU cpu = (CPU) inspectorsOwner;
				if(!cpu.isComponentEnabled()) {
					selectDefaultComponentOrDefer((ProjectPE)pproject, true);
				}
			}
			// Restores the component whose id was stored under KEY_LAST_COMPONENT_ID, when the
			// view is empty or shows a component of the reloaded project; if that id is gone, a
			// default component is chosen.
			public void projectReloaded(IPEProject pproject) {
				if (inspectorsOwner == null || (inspectorsOwner instanceof Comp && ((Comp)inspectorsOwner).getProject() == pproject)) {
					Long componentId = (Long)pproject.getData(KEY_LAST_COMPONENT_ID);
					if(componentId != null) {
						Comp comp = pproject.getComp(componentId);
						if(comp != null) {
							setInspectorData(comp);
							return;
						}
					}
					selectDefaultComponentOrDefer((ProjectPE)pproject, false);
				}
			}
			
		};

    // Opens the inspector on the component of an error marker and focuses the property named by
    // its problem.propertyID attribute, or the error item when the attribute is missing or
    // unreadable.
    openMarkerListener = new ILorriDorMarkHandler() {			
			public void handleOpen(IMarker marker, Comp component) {
				
				String propertyId = null;
				try {
					propertyId = (String)marker.getAttribute("problem.propertyID");
				} catch (CoreException e) {
					// We don't have a property ID so ignore the exception
				}
				
				// A different component is set asynchronously, so the property cannot be focused
				// yet. The id is parked in focusRequestpropertyId, with "" meaning "focus the
				// error item", and handlePendingFocusRequest applies it after the new data
				// arrives.
				if (component != inspectorsOwner) {
					// pass property ID to handlePendingFocusRequest
					focusRequestpropertyId = (propertyId == null) ? "" : propertyId;
					setInspectorData(component);
				} else {
					
					if (propertyId != null) {
						inspector.focusProperty(propertyId);
					} else {
						inspector.focusToErrorItem();
					}
				}
				
				// If the Inspector or its page is not visible then bring it to top
				if( !getSite().getPage().isPartVisible(InspectorView.this) || !PerspectivesHelper.isViewVisible("com.lorridor.ui.inspector.views.InspectorView")) {
					getSite().getPage().bringToTop(InspectorView.this);
				}
			}
    };
    ProjectManager.getDefault().getErrorManager().addOpenMarkerListener(openMarkerListener);
  }

	/**
	 * Pending focus request: null means none, an empty string means the error item, anything else
	 * is a property id.
	 */
	String focusRequestpropertyId = null;
	/**
	 * Called at the end of setInspectorData(descriptors, owner). The field is cleared before
	 * focusing so a request is applied once.
	 */
	private void handlePendingFocusRequest () {
		if(focusRequestpropertyId != null) {
			String propertyId = focusRequestpropertyId;
			focusRequestpropertyId = null;
			
			if ( UtilsText.isEmpty(propertyId)) {
				inspector.focusToErrorItem();
			} else {
				inspector.focusProperty (propertyId);
			}
		}
	}

	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.elnerix.lorridor.ui.inspector.Inspector");
	}
	
	private void getInspectorPlugins() {
    inspectorExtensions = new InspectorExtensions();
    inspectorPlugins = inspectorExtensions.getInspectorPlugins();
  }

  /**
   * Selection listener shared by the project view and the new-project view; registered in
   * hookToSelectionProviders and removed in dispose through the same platform-version branch.
   */
  private ISelectionListener fProjectPanelSelectionListener = new ISelectionListener() {
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    	componentSelectionChanged(selection);
    }
  };
  
  private void hookToSelectionProviders() {
    getSite().setSelectionProvider(inspector.getViewer());
    if( !isPinned() ) {
	    // catch selection changes
	    if (PlatformDetect.getPlatformVersion() >= 4) {
	    	DirectSelectionService.getInstance().addSelectionListener(PEApi.getProjectViewId(), fProjectPanelSelectionListener);
	    	DirectSelectionService.getInstance().addSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, fProjectPanelSelectionListener);
	    } else
	    	getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(PEApi.getProjectViewId(), fProjectPanelSelectionListener);
    }
	}
  
	private void hookContextMenu() {
		// The popup menu is emptied before each showing and refilled by fillContextMenu, so
		// enablement is recomputed every time it opens.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.add(new GroupMarker("group.managing"));
		menuMgr.add(new GroupMarker("additions"));
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(inspector.getViewer().getControl());
		inspector.getViewer().getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, inspector.getViewer());
	}
	
	protected void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
		bars.updateActionBars();
 	}
	
	
	/**
	 * Loops through all the possible view levels in levelFilterActions and adds them to the passed 
	 * IMenuManager and groups them in the groupMenu group
	 * @param manager The manager to add the view levels to
	 * @param groupMenu The menu to group the actions,
	 * @param levelFilterActions Contains all possible view levels
	 */
	protected void addViewLevelActionsToMenu(IMenuManager manager, String groupMenu, IAction[] levelFilterActions) {
	  // Checks the action whose index equals the current view level. The action at index 2 is
	  // never appended, here or in the toolbar.
	  for (int i=0; i<levelFilterActions.length; i++) {
	    levelFilterActions[i].setChecked(i == inspector.getViewLevel());
	    if(i != 2) {
		    manager.appendToGroup(groupMenu, levelFilterActions[i]);
	    }
	  }
  }
	
	protected void fillLocalPullDown(IMenuManager manager) {
		// View levels.
    manager.add(new Separator(MENU_GROUP_COM_LORRIDOR_VIEWLEVELS));
    addViewLevelActionsToMenu(manager, MENU_GROUP_COM_LORRIDOR_VIEWLEVELS, levelFilterActions);
    // Enablement of the view menu actions is recomputed each time the menu opens, since it depends
    // on the owner shown at that moment.
    manager.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        checkEnabledActions();
      }
    });

    manager.add(new Separator("com.lorridor.errors"));
    manager.add(actionLightError);

    manager.add(new Separator("com.lorridor.other"));
    
		treeActions.fillContextMenu(manager);		// tree manipulation
		manager.add(actionHelpOnBean);
		
		manager.add(actionSaveTemplate);
		manager.add(actionEditComment);
    manager.add(new Separator("com.lorridor.detach"));
		manager.add(actionDetachPinnedInspector);
		
		// The tabs-view toggle is offered only when the graphical inspector bundle is installed.
		Bundle b = Platform.getBundle("com.elnerix.lorridor.ui.inspector.graphical");
		if(b != null) {
			manager.add(new Separator());
			manager.add(newInspectorLook);
		}
	}
	
	
	/**
	 * Reads the component's comma-separated UI_InspectorOptions entry; unknown tokens are ignored
	 * and a missing entry leaves both states enabled. For example
	 * "graphical_ui_hidden,view_level_disabled" gives a hidden graphical action and disabled level
	 * actions.
	 */
	private void updateMenusForComponent() {
		int prevShowLevelActions = showLevelActions;
		int prevshowGraphAction = showGraphAction;
		showLevelActions = INSP_ACTION_ENABLED;
		showGraphAction = INSP_ACTION_ENABLED;
		if(inspectorsOwner != null && inspectorsOwner instanceof IComponent) {
			IComponent comp = (IComponent) inspectorsOwner;
			String inspOptionsString = comp.getOptionsEntryString("UI_InspectorOptions");
			if ( inspOptionsString != null) { 
				String [] inspOptions = inspOptionsString.split(",");
				for ( String option : inspOptions) {
					if("graphical_ui_disabled".equals(option)) {
						showGraphAction = INSP_ACTION_DISABLED;
					} else if("graphical_ui_hidden".equals(option)) {
						showGraphAction = INSP_ACTION_HIDDEN;
					} else if("view_level_disabled".equals(option)) {
						showLevelActions = INSP_ACTION_DISABLED;
					} else if("view_level_hidden".equals(option)) {
						showLevelActions = INSP_ACTION_HIDDEN;
					}
				}
			}
		}
		// The toolbar and the level entries of the view menu are rebuilt only when a state
		// changed, which avoids flicker when moving between components with the same options.
		if(prevshowGraphAction != showGraphAction || prevShowLevelActions != showLevelActions) {
			IActionBars bars = getViewSite().getActionBars();
			IToolBarManager toolBarManager = bars.getToolBarManager();
			toolBarManager.removeAll();
			fillLocalToolBar(toolBarManager);
			IMenuManager viewMenu = bars.getMenuManager();
			removeActionsFromMenu(viewMenu, levelFilterActions);
			if(showLevelActions != INSP_ACTION_HIDDEN) {
				addViewLevelActionsToMenu(viewMenu, MENU_GROUP_COM_LORRIDOR_VIEWLEVELS, levelFilterActions);
			}
			// When the level actions are disabled or hidden the user cannot change levels, so the
			// view level is forced to the last index of levelFilterActions.
			if(showLevelActions != INSP_ACTION_ENABLED) {
				inspector.setViewLevel((byte)(levelFilterActions.length-1));			
			}
			bars.updateActionBars();
		}
		updateCommentAction();
	}
	/**
	 * Enablement rules: saving as a template needs a component of a project in classic mode that
	 * is not a Configuration; help and comment editing need any component; the light-error toggle
	 * needs a component that supports light errors; detaching needs an owner in an unpinned view.
	 */
	protected void checkEnabledActions() {
    actionSaveTemplate.setEnabled(inspectorsOwner != null && inspectorsOwner instanceof IComponent 
    		&& ((IComponent)inspectorsOwner).getProject().getPEmode() == IPEProject.pmCLASSIC
    		&& !(inspectorsOwner instanceof Configuration));
    actionHelpOnBean.setEnabled(inspectorsOwner != null && inspectorsOwner instanceof IComponent);
    actionEditComment.setEnabled(inspectorsOwner != null && inspectorsOwner instanceof IComponent);
    updateCommentAction();
    actionLightError.setEnabled(inspectorsOwner != null && 
    		inspectorsOwner instanceof IComponent && 
    		((IComponent)inspectorsOwner).isLightErrorSupport());
    actionDetachPinnedInspector.setEnabled(inspectorsOwner != null && !isPinned());
		treeActions.setEnabled(inspectorsOwner != null);
    newInspectorLook.setEnabled(!PEApplication.isCustomViewPreferred());
		updateActionState();
	}
	
	/*
	 * Updates the icon and the tooltip of the edit comment action according to
	 * the comment of the current component.
	 */
	void updateCommentAction() {
		// With comment lines {"a", "b"} the tooltip becomes "Edit comment for the
		// component.\na\nb" and the icon is comment.gif; with no comment, or when the action is
		// disabled, only the first sentence and comment_off.gif are used.
		StringBuilder editCommentHintBuilder = new StringBuilder("Edit comment for the component.");
		boolean nonEmptyComment = false;
		if(actionEditComment.isEnabled() && inspectorsOwner instanceof IComponent) 
		{
			String comment[] = ((IComponent)inspectorsOwner).getComment();
			if (comment != null && comment.length > 0) {
				editCommentHintBuilder.append("\n").append(UtilsText.join(comment, "\n"));
				nonEmptyComment = true;
			}
		}
		actionEditComment.setImageDescriptor(InspectorActivator.getImageDescriptor(nonEmptyComment ? "icons/comment.gif" : "icons/comment_off.gif"));
		actionEditComment.setToolTipText(editCommentHintBuilder.toString());
	}
	
	/**
	 * The light-error toggle mirrors the owner's current flag, so it stays right after the owner
	 * changes or is updated.
	 */
	protected void updateActionState() {
		actionLightError.setChecked(inspectorsOwner != null && inspectorsOwner instanceof IComponent && ((IComponent)inspectorsOwner).isLightErrorsIgnored());
	}

	void fillContextMenu(IMenuManager manager) {
		checkEnabledActions();
		treeActions.fillContextMenu(manager);
		manager.add(actionHelpOnBean);
	}

	/**
	 * Removes every contribution item whose action is one of the given actions, compared by
	 * identity; other items, including separators, stay.
	 */
	protected void removeActionsFromMenu(IContributionManager manager, IAction[] actions) {
	  IContributionItem items[] = manager.getItems();
		for(IContributionItem item : items) {
		  if(item instanceof ActionContributionItem) {
        ActionContributionItem actItem = (ActionContributionItem) item;
        IAction itemAction  = actItem.getAction();
        for (IAction act : actions) {
          if(itemAction == act) {
            manager.remove(item);
            break;
          }
        }
		  }
    }
  }
	
	private void fillLocalToolBar(IToolBarManager manager) {
		// Each call creates new contribution items, which is why updateMenusForComponent empties
		// the toolbar before calling this again.
		if(showLevelActions != INSP_ACTION_HIDDEN) {
	    for (int i=0; i<levelFilterActions.length; i++) {
	      levelFilterActions[i].setChecked(i == inspector.getViewLevel());
	      levelFilterActions[i].setEnabled(showLevelActions == INSP_ACTION_ENABLED);
	      ActionContributionItem actItem = new ActionContributionItem(levelFilterActions[i]);
	      actItem.setId(levelFilterActions[i].getId());
	      if(i != 2) {
	      	manager.add(actItem);
	      }
	    }
		} else {
			removeActionsFromMenu(manager, levelFilterActions);
		}
		if(showGraphAction != INSP_ACTION_HIDDEN) {
			graphicalModeAction.setEnabled(showGraphAction == INSP_ACTION_ENABLED);
			manager.add(graphicalModeAction);
		} else {
			removeActionsFromMenu(manager, new IAction[]{graphicalModeAction});
		}
		manager.add(actionEditComment);
	}
	/**
	 * Creates every action used by the menus and toolbar. It must run after the helper exists,
	 * because the tree actions wrap its viewer and the graphical mode is applied to it here.
	 */
	private void makeActions() {
		treeActions = new TreeActions(inspector.getViewer());
		// Expand-all and collapse-all are forwarded to the helper so it can track the expansion
		// state.
		treeActions.setActionsListener(new TreeActions.ITreeActionListener() {
			public void treeActionExecuted(IAction action) {
				if("com.lorridor.treeactions.expandall".equals(action.getId())) {
					inspector.handleAllExpanded();
				} 
				if("com.lorridor.treeactions.collapseall".equals(action.getId())) {
					inspector.handleAllCollapsed();
				} 
			}
		});
		
    
    // view levels
    levelFilterActions = new Action[ItemVisibility.getVisibilityHigh(isDebugMode())-ItemVisibility.getVisibilityLow()+1];
    // One radio action per visibility level from low to high; the high end depends on debug mode,
    // so debug mode adds levels.
    for (byte i=ItemVisibility.getVisibilityLow(); i<=ItemVisibility.getVisibilityHigh(isDebugMode()); i++) {
    	levelFilterActions[i] = new Action (ItemVisibility.levelToHumanString(i),IAction.AS_RADIO_BUTTON) {
	      @Override
	      public void run() {
	        // Radio actions also run when they are unchecked, so only the newly checked one acts.
	        // It finds its own index, turns it into a level by adding the low bound, and resets
	        // the input.
	        if (isChecked()) {
	          for (byte i=0; i<levelFilterActions.length; i++)
	          	if (levelFilterActions[i] == this) {
	        		int prevLevel = inspector.getViewLevel();
	        		byte newLevel = (byte) (i+ItemVisibility.getVisibilityLow());
							if (prevLevel != newLevel ) {
	        			inspector.setViewLevel(newLevel);
	        			inspector.setInput(inspector.getInput());
	        			// A switch into or out of level 3 reloads the items and custom pages; any
	        			// other level change only refreshes the tree.
	        			if (newLevel == 3 || prevLevel == 3) {
	        				inspector.itemsReloaded();
	        				inspector.reloadCustomPages();
	        			}
	        			else 
	        				inspector.refresh();
	        		}
	        		return;	// done with it
	        	}
	        }
	      }
	    };
    	levelFilterActions[i].setToolTipText(InspectorStrings.InspectorView_ChangeVisibilityTooltip + ItemVisibility.levelToHumanString(i));
    	levelFilterActions[i].setId("com.lorridor.viewlevel.action." + ItemVisibility.viewLevelToStr[i]);
    }
		
		actionHelpOnBean = new Action() {
			public void run() {
				if(inspectorsOwner != null && inspectorsOwner instanceof Comp) {
					Comp comp = (Comp) inspectorsOwner;
					// Help is shown only for components that have a header, since the help lookup
					// needs the header's CPU bean.
					if(comp.header != null) {
						PEApi.showHelpForComponent(comp.getType(), comp.header.cpubean);
					}
				}
			}
		};
		
		actionHelpOnBean.setText(InspectorStrings.InspectorView_HelpOnComponent);
		
		actionSaveTemplate = new Action() {
			public void run() {
				if(inspectorsOwner != null && inspectorsOwner instanceof Comp) {
					SaveGlobalTemplateDialog.performSaveSettings((Comp)inspectorsOwner, getSite().getShell());
				}
			}
		};
		
		actionSaveTemplate.setText(InspectorStrings.InspectorView_SaveComponentAsTemplate);
		actionSaveTemplate.setImageDescriptor(SharedPEImages.getPEImageDescriptor("buttons/filesave.gif"));
    
    graphicalModeAction = new Action (InspectorStrings.InspectorView_GraphicalMode,IAction.AS_CHECK_BOX) {
    	@Override
    	public void run() {
    		showGraphicalArea(isChecked());
    	}
    };
    // The graphical-area flag defaults to false and is written back in showGraphicalArea, so the
    // last choice is restored when the view is created again.
    boolean persistedValue = prefs.getBoolean(GRAPHICAL_MODE_STATE, false);
    graphicalModeAction.setImageDescriptor(InspectorActivator.getImageDescriptor("icons/graphical_mode.png"));
    graphicalModeAction.setChecked(persistedValue);
    inspector.showGraphicalArea(persistedValue, true);

    newInspectorLook = new Action (InspectorStrings.InspectorView_MenuTabsView,IAction.AS_CHECK_BOX) {
    	@Override
    	public void run() {
    		changeInspectorLook(isChecked());
    	}
    };
    // The tabs-view preference sets both the toggle and the flag returned by
    // isNewInspectorEnabled.
    newInspectorLook.setChecked(PEApplication.isTabsViewPreferred());
    inspectorGraphicalMode = newInspectorLook.isChecked();
    
    actionLightError = new Action (InspectorStrings.InspectorView_LightErrorsOverride, IAction.AS_CHECK_BOX) {
    	@Override
    	public void run() {
    		if(inspectorsOwner instanceof Comp) {
    			// Changing the light-error flag reloads the custom pages, which may take time, so
    			// a busy cursor is shown meanwhile.
    			BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
    				public void run(){
    					Comp comp = (Comp)inspectorsOwner;
    					comp.setLightErrorsIgnored(isChecked());
    					inspector.reloadCustomPages();
    				}
    			});
    		}
    	}
    };
    actionLightError.setChecked(false);
    
    actionEditComment = new Action ("Edit comment", IAction.AS_PUSH_BUTTON) {
    	@Override
    	public void run() {
    		// After editing, the icon and tooltip are refreshed and the dirty state is re-fired,
    		// because setting a comment may mark the project dirty.
    		if(inspectorsOwner instanceof Comp) {
    			Comp comp = (Comp)inspectorsOwner;
    			editComment(comp);
    			updateCommentAction();
    			updateDirtyStatus();
    		}
    	}
    };
    actionEditComment.setImageDescriptor(InspectorActivator.getImageDescriptor("icons/comment_off.gif"));
    
    // Opens a pinned copy of the inspector for the current component.
    actionDetachPinnedInspector = new Action (InspectorStrings.InspectorView_MenuOpenPinnedView) {    	
    	@Override
    	public void run() {
    		if(inspectorsOwner instanceof Comp) {
    			InspectorActivator.getDefault().createPinnedView(inspectorsOwner);
    		}
    	}
    };
	}

	/**
	 * Shows a strings editor with the component's comment lines, using an empty array when there
	 * is none.
	 */
	protected void editComment(final Comp comp) {
		StringsEditor se = new StringsEditor(getSite().getShell()) {
			
			@Override
			protected void valueChange(String text) {
				UtilsText.isEmpty(text); 
				// Empty text stores an empty array rather than one empty line; other text is split
				// on the platform line separator, so "a" EOL "b" becomes {"a", "b"}.
				if("".equals(text)) {
					comp.setComment(new String[0]);
				} else {
					String strings[] = text.split(UtilsText.platformEOL);
					comp.setComment(strings);
				}
			}
		};
		String[] value = comp.getComment();
		if(value == null) {
			value = new String[0];
		}
		se.editDialog(getSite().getShell(), value, MessageFormat.format("User comment for component {0}", comp.getName()));
	}
	
	/**
	 * Only stores the flag and reloads the pages, which read it through isNewInspectorEnabled.
	 */
	protected void changeInspectorLook(boolean graphicalView) {
		inspectorGraphicalMode = graphicalView;
		inspector.reloadCustomPages();
	}

	public boolean isNewInspectorEnabled() {
		return inspectorGraphicalMode;
	}
	
	/**
	 * Applies the graphical area at once and remembers the choice in the preferences, which
	 * saveState flushes.
	 */
	public void showGraphicalArea(boolean state) {
		inspector.showGraphicalArea(state, true);
		prefs.putBoolean(GRAPHICAL_MODE_STATE, state);
	}

	/**
	 * Lets the user search the owner's properties and focuses the chosen one. It returns null when
	 * the owner is not a Comp or the dialog is cancelled, and returns the item without focusing it
	 * when the tree page has no matching property.
	 */
	public InspItem openSearchDialog() {
		if(inspectorsOwner instanceof Comp) {
			SearchPropertyDialog dlg = new SearchPropertyDialog(getSite().getShell(), false, inspector.getAllPageProperties());
			dlg.setTitle(InspectorStrings.InspectorView_SearchDlgTitle);
			dlg.setInitialPattern("?");
			if(dlg.open() == IDialogConstants.OK_ID) {
				InspItem item = (InspItem) dlg.getFirstResult();
				if(item != null) {
					if(inspector.getVisibleCustomPage() instanceof InspectorTreePage) {
						InspectorTreePage treePage = (InspectorTreePage) inspector.getVisibleCustomPage();
						IPropertyView property = null;
						for (IPropertyView prop : treePage.getAllPageProperties2()) {
							if(prop.getID().equals(item.getSymbol())) {
								property = prop;
								break;
							}
						}
						if(property == null) {
							return item;
						}
						// A property above the current view level would be hidden. The stored
						// preference decides: PROMPT asks with a yes/no dialog whose toggle can
						// save the answer, ALWAYS raises the level silently, any other value
						// leaves it.
						if(property.getVisibilityLevel() > getViewLevel()) {
							IPreferenceStore prefStore = InspectorActivator.getDefault().getPreferenceStore();
							prefStore.setDefault(AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF, MessageDialogWithToggle.PROMPT);
							String pref = prefStore.getString(AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF);
							if(MessageDialogWithToggle.PROMPT.equals(pref)) {
								MessageDialogWithToggle dlgVisibility = MessageDialogWithToggle.openYesNoQuestion(getSite().getShell(), 
										InspectorStrings.InspectorView_SearchDlgVisibilityTitle, InspectorStrings.InspectorView_SearchDlgVisibilityText, null, true, prefStore, AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF);
								if(dlgVisibility.getReturnCode() == IDialogConstants.YES_ID) {
									setViewLevel((byte)property.getVisibilityLevel());
								}
							} else if(MessageDialogWithToggle.ALWAYS.equals(pref)) {
								setViewLevel((byte)property.getVisibilityLevel());
							}
						}
					}
					inspector.focusProperty(item.getSymbol());
				}
				return item;
			}
		}
		return null;
	}
	
  private void hookDoubleClickAction() {
  }
	
  /**
   * Shows an information dialog only after the part control exists.
   */
  private void showMessage(String message) {
  	if(parent != null) {
  		MessageDialog.openInformation(
  		parent.getShell(),
  		"Inspector",
  		message);
  	}
  }
	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		// The workbench can ask for focus after the controls are gone, so a disposed parent is
		// ignored.
		if(parent.isDisposed()) return;
		inspector.setFocus();
	}

	/**
	 * The check and the add happen under the collection's lock, so one listener is never added
	 * twice even from several threads.
	 */
	public void addDataChangeListener(IInspectorViewListener listener) {
		synchronized(inspectorListeners) {
			if(!inspectorListeners.contains(listener)) inspectorListeners.add(listener);
		}
	}

	public void removeDataChangeListener(IInspectorViewListener listener) {
		inspectorListeners.remove(listener);
	}

	public IComponentInspector getInspector() {
		return inspector;
	}


  /**
	 * Sets the descriptors shown by the inspector and the object they belong to.
	 * @param descriptors
	 * @param inspectorsOwner
	 */
	public void setInspectorData(IInspectorDescriptor[] descriptors, Object inspectorsOwner) {
	  // stop listening for changes of the previous inspectors owner
	  if (this.inspectorsOwner != null && this.inspectorsOwner instanceof IPEProjectObject) {
	  	// Detaches the view and the project listener from the old owner so its events no longer
	  	// reach this view.
	  	IPEProjectObject bean = (IPEProjectObject) this.inspectorsOwner;
	    bean.removeListener(this);
	    if (bean.getProject() != null)
	      bean.getProject().removeListener(projectListener);
	  }
	  
	  // set new inspectors owner
	  this.inspectorsOwner = inspectorsOwner;
	  // The request is now applied, so selectDefaultComponentOrDefer no longer treats it as
	  // pending.
	  inspectorsOwnerInProgress = null;
	  // start listening for changes in the new inspectors owner
	  if (this.inspectorsOwner != null && this.inspectorsOwner instanceof IComponent) {
	    Comp bean = (Comp) this.inspectorsOwner;
	    // A deleted component is not shown: both the parameter and the field are cleared and the
	    // pages get null descriptors.
	    if(bean.isComponentDeleted()) {
	    	inspectorsOwner = null;
	    	this.inspectorsOwner = null;
	    	descriptors = null;
	    } else {
		    bean.addListener(this);
		    if (bean.getProject() != null) {
		    	bean.getProject().addListener(projectListener);
		    	// The id is stored so projectReloaded can show this component again after its
		    	// project reloads.
		    	bean.getProject().setData(KEY_LAST_COMPONENT_ID, new Long(bean.getCompID()));
		    }
	    }
	  }
		
	  // set data on the pages
	  updateMenusForComponent();
	  inspector.setInspectorData(descriptors, inspectorsOwner);
	  
	  // let the user modify inspector
		if (getSite().getPage().getActivePart() == getSite().getPart() ) {
	    setFocus();
		}
		
	  // update
	  updatePartName();
	  // Pinned views do not notify, so plugins and listeners follow only the primary inspector's
	  // component.
	  if( !isPinned() ) {
		  notifyInspectorChangeListeners();
	  }
	  updateDirtyStatus();
	  // Runs last so a pending marker focus finds the new pages already filled.
	  handlePendingFocusRequest();
	}

	/**
	 * Builds the title from the owner. For a disabled pinned component "X" the suffix is " -
	 * pinned X  (disabled)". Configurations get the configuration title, and no Comp owner gives
	 * the bare component title.
	 */
	private void updatePartName() {
		Runnable runnable = new Runnable() {
			public void run() {
				if(inspectorsOwner instanceof Comp) {
					Comp comp = (Comp) inspectorsOwner;
					String extraInfo = MessageFormat.format(isPinned() ? " - pinned {0} " : " - {0}", comp.getName());
					if(!comp.isComponentEnabled()) {
						extraInfo += " (disabled)";
					}
					if(inspectorsOwner instanceof Configuration) {
						setPartName(InspectorStrings.VIEW_CONFIGURATION_INSPECTOR + extraInfo);
					} else {
						setPartName(InspectorStrings.VIEW_COMPONENT_INSPECTOR + extraInfo);
					}
				} else {
					setPartName(InspectorStrings.VIEW_COMPONENT_INSPECTOR);
				}
			}
		};
		// Called from event threads as well, so off the display thread the update is posted there
		// with asyncExec.
		if(Thread.currentThread() == Display.getDefault().getThread()) {
			runnable.run();
		} else {
			Display.getDefault().asyncExec(runnable);
		}
	}
	
	void updateDirtyStatus() {
		// Always posted to the display thread, so it can be called from any thread; the workbench
		// then asks isDirty again.
		Display.getDefault().asyncExec(new Runnable() { public void run() { firePropertyChange(PROP_DIRTY); }});
	}

	private synchronized void notifyInspectorChangeListeners() {
	  // Each plugin contributor is called on its own new thread and its exceptions are dropped, so
	  // a slow or failing plugin does not block the UI. The owner is read when the thread runs,
	  // not when it is started.
	  for(Object obj : inspectorPlugins ) {
      final InspectorPlugin plug = (InspectorPlugin) obj;
      Thread worker = new Thread(new Runnable() {
        public void run() {
          IInspectorComponentChanged contrib = plug.getContributor();
          if(contrib != null) {
	          try {
	            contrib.componentChanged(inspectorsOwner);
	          } catch(Exception e) { }
          }
        }
      }, InspectorStrings.InspectorView_InspectorThreadName);
      worker.start();
    }
    // Listeners are called on a snapshot array, so adding or removing listeners during
    // notification does not disturb the loop; SafeRunner keeps one failing listener from stopping
    // the rest.
    for(final IInspectorViewListener listener : inspectorListeners.toArray(new IInspectorViewListener [0])) {
	    SafeRunner.run(new SafeRunnable() {
	    	public void run() throws Exception {
  			  listener.componentChanged(inspectorsOwner);
				}
	    });
	  }
  }
	
	/**
	 * Reloads the inspector's data.
	 */
	protected void reloadInspectorData () {
		// Forces a new descriptor lookup for the same owner, which the same-owner check in
		// setInspectorData(Object) would otherwise skip.
		if(inspectorsOwner == null) {
			return;
		}
		_setInspectorData(inspectorsOwner, true);
	}
	
	public void setInspectorData(Object obj) {
	    // Clearing an already empty view and reselecting the shown owner are both no-ops.
	    if (inspectorsOwner == null && obj == null)
	      return;
	    
	    // return if same bean selected
	    if (inspectorsOwner == obj) 
	    	return;
	    
	    _setInspectorData(obj, false);
	}

	
	private void _setInspectorData(Object obj, boolean forceReload) {
		// Records the requested owner before any work starts, so selectDefaultComponentOrDefer can
		// see a pending selection. The adapter lookup runs on a new background thread. Every
		// change to the view is posted back to the display thread with asyncExec. When several
		// requests overlap, only the most recent one is applied.
		inspectorsOwnerInProgress = obj;
		final Object objFin = obj;
		final Object request = new Object();
		latestSetDataRequest = request;
	    new Thread (new Runnable () {
	        public void run () {
	        	final IInspectorListProvider inspListProvider; 
		        // The adapter lookup runs on this background thread; a null object gives no
		        // provider.
		        if (objFin != null)
		            inspListProvider = Platform.getAdapterManager().getAdapter(objFin, IInspectorListProvider.class);
		        else
		        	inspListProvider = null;
		        
		        Display.getDefault().asyncExec(new Runnable () {
		        	public void run() {
		        		// A newer request has started since this one, so this result is stale and
		        		// is dropped.
		        		if(request != latestSetDataRequest) {
		        			return;
		        		}
		        		// A clear request empties the pages; a pinned view that loses its
		        		// component is also hidden.
		        		if(obj == null) {
		        			setInspectorData(null, null);
		        			if(isPinned()) {
		        				IViewSite site = getViewSite();
		        				IWorkbenchPage activePage = site.getWorkbenchWindow().getActivePage();
		        				if(activePage != null) {
		        					activePage.hideView(InspectorView.this);
		        				}
		        			}
		        			return;
		        		}
		        		// Skipped when the owner was already set to this object by another path,
		        		// unless a reload was forced. An object without a provider clears the
		        		// view.
		        		if(forceReload || inspectorsOwner != objFin || objFin == null) {	        
		        			if (inspListProvider != null) {
		        				setInspectorData(inspListProvider.getListDescriptors(), objFin);
		        			} else {
		        				setInspectorData(null, null);
		        			}
		        		}
		        	}
		        });
		      }
		    }, "Inspector View - set Inspector Data").start();
	}

  @SuppressWarnings("unused")
	private void setTestValues() {
	  try {
      InspListTest test = new InspListTest();
      test.nothingToDo();
      IInspectorDescriptor descr[] = new IInspectorDescriptor []{
        new InspectorListDescriptor ("Properties", "Properties", InspListTest.createTestPropertiesList()),
        new InspectorListDescriptor ("Methods", "Methods", InspListTest.createTestMethodsList())
      };
      setInspectorData(descr, null); 
	  } catch(Exception e) {
      logAppend(IStatus.ERROR,InspectorStrings.InspectorView_LogSelfTestFailed+e.getMessage());
      e.printStackTrace();
    }
  }
	
	/**
	 * @return Current view level
	 */
	public int getViewLevel() {
		return inspector.getViewLevel();
	}
	
	/**
	 * Sets the level directly, without running the radio actions, so the checked action is synced
	 * here and the tree refreshed.
	 */
	public void setViewLevel(byte viewLevel) {
		inspector.setViewLevel(viewLevel);
		for (int i=0; i<levelFilterActions.length; i++) {
			levelFilterActions[i].setChecked(i == inspector.getViewLevel());
		}
		inspector.refresh();
	}

	/**
	 * Only events for the current owner are handled. EVENT_UPDATED refreshes, EVENT_DELETED
	 * clears the view, EVENT_LOADED_ITEMS reloads items, and EVENT_COMPILER_CHANGED rebuilds all
	 * descriptors. Any event for the owner refreshes the dirty state.
	 */
	public void beanChanged(Bean component, int changeType) {
		if(component == inspectorsOwner) {
			switch(changeType) {
				case EVENT_UPDATED:
					inspector.refresh();
					updateActionState();
					updatePartName();
				break;
				case EVENT_DELETED:
					// The clear goes through the asynchronous path, which also hides a pinned
					// view.
					setInspectorData(null);
				break;
				case EVENT_LOADED_ITEMS:
					inspector.itemsReloaded();
				break;
				case EVENT_COMPILER_CHANGED:
					reloadInspectorData();
					break;
			}
			updateDirtyStatus();
		}
	}

	/**
	 * Saving saves the whole project of the owner; with no project object as owner nothing is
	 * saved and only the dirty state is re-fired.
	 */
	public void doSave(IProgressMonitor monitor) {
		if(inspectorsOwner != null && inspectorsOwner instanceof IPEProjectObject) {
			IPEProjectObject projectObject = (IPEProjectObject) inspectorsOwner;
			projectObject.getProject().doSave(monitor);
		}
		updateDirtyStatus();
	}

	public void doSaveAs() {	/*no saveas support*/ }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISaveablePart#isDirty()
	 */
	public boolean isDirty() {
		if(inspectorsOwner != null && inspectorsOwner instanceof IPEProjectObject) {
			IPEProjectObject projectObject = (IPEProjectObject) inspectorsOwner;
			return projectObject.getProject().isDirty();
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		return false;	// Not supported
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISaveablePart2#isSaveOnCloseNeeded()
	 */
	public boolean isSaveOnCloseNeeded() {
    return false;
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.ISaveablePart2#promptToSaveOnClose()
   */
  public int promptToSaveOnClose() {
		if(inspectorsOwner != null && inspectorsOwner instanceof IPEProjectObject) {
			IPEProjectObject projectObject = (IPEProjectObject) inspectorsOwner;
			return projectObject.getProject().promptToSaveOnClose();
		}
    return ISaveablePart2.YES;
  }
	
	
  /* (non-Javadoc)
   * @see org.eclipse.ui.part.WorkbenchPart#dispose()
   */
  @Override
  public void dispose() {
    // Clearing the data first detaches the bean and project listeners from the last owner before
    // the helper is disposed.
    setInspectorData(null, null);
    inspector.dispose();
    if( !isPinned() ) {
    	InspectorActivator.getDefault().setInspectorView(null);
    }
	  // Selection listeners are removed through the same platform-version branch used to add them
	  // in hookToSelectionProviders.
	  if (PlatformDetect.getPlatformVersion() >= 4) {
	  	DirectSelectionService.getInstance().removeSelectionListener(PEApi.getProjectViewId(), fProjectPanelSelectionListener);
	  	DirectSelectionService.getInstance().removeSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, fProjectPanelSelectionListener);
	  } else
	  	getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(PEApi.getProjectViewId(), fProjectPanelSelectionListener); 
    ProjectManager projectManager = ProjectManager.getDefault();
	  projectManager.removeListener(projectManagerListener);
    projectManager.getErrorManager().removeOpenMarkerListener(openMarkerListener);
    super.dispose();
  }

  /**
   * Returns whether the debug mode is on.
   */
	public boolean isDebugMode() {
		return PEDebug.isFSLdebug();
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		if(adapter == IInspectorPluginViewer.class) {
			return this;
		}
		Object result = inspector.getAdapter(adapter);
		if(result != null) return result;
		return super.getAdapter(adapter);
	}

	private void activateContext() {
		// Activates the inspector's key-binding context for as long as this view's site lives.
		IContextService contextService = getSite().getService(IContextService.class);
		contextService.activateContext("com.lorridor.ui.inspector.views.InspectorView.context");
	}

}
