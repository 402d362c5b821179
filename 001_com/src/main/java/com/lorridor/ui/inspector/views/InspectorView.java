/*
 * Shows an editable inspector for one project component at a time and keeps it in step with the
 * project view selection, project add/remove events, error-marker opens and change events from the
 * displayed component. A selection or event calls setInspectorData(Object), which looks up an
 * IInspectorListProvider adapter on a background thread and then, back on the UI thread, installs
 * the descriptors through setInspectorData(descriptors, owner). That second method swaps component
 * listeners, rebuilds the toolbar and view menu from the component's inspector options, feeds
 * InspectorFolderHelper, renames the part, notifies contributed plugins and refreshes the dirty
 * state. A view with a secondary id is pinned: it ignores the selection, notifies no plugins and
 * hides itself when its data is cleared. Saving and dirty state are delegated to the project that
 * owns the displayed object.
 */
package com.lorridor.ui.inspector.views;

import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.IComponent;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.UserFolder;
import com.lorridor.core.adapters.IInspectorDescriptor;
import com.lorridor.core.adapters.IInspectorListProvider;
import com.lorridor.core.adapters.InspectorListDescriptor;
import com.lorridor.core.adapters.InspectorListProvider;
import com.lorridor.core.errors.ILorriDorMarkHandler;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.ui.dialogs.SaveGlobalTemplateDialog;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.IInspectorViewListener;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.ui.inspector.dialogs.SearchPropertyDialog;
import com.lorridor.ui.inspector.events.IInspectorComponentChanged;
import com.lorridor.ui.inspector.menus.TreeActions;
import com.lorridor.ui.inspector.ui.InspectorFolderHelper;
import com.lorridor.ui.inspector.ui.InspectorTreePage;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.osgi.service.prefs.BackingStoreException;

public class InspectorView extends ViewPart implements IInspectorPluginViewer, IPEBeanEventsListener,
		ISaveablePart2 {

	/**
	 * Group id used both when the pull-down menu is first built and when updateMenusForComponent
	 * re-adds the level actions, so they return to the same place.
	 */
	private static final String MENU_GROUP_COM_LORRIDOR_VIEWLEVELS = "com.lorridor.viewlevels";
	
	protected static final boolean NO_INSPECTOR_FOR_DEVICE_INIT = true;

	/**
	 * Preference key for the graphical mode checkbox; makeActions reads it and each toggle writes
	 * it back.
	 */
	private static final String GRAPHICAL_MODE_STATE = "graphicalModeEnabled";
	/**
	 * Key in the plugin preference store; MessageDialogWithToggle.PROMPT or ALWAYS decides how a
	 * search for a hidden property treats the view level.
	 */
	private static final String AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF = "AutoSwitchViewLevelForSearchProperty";
	
	/**
	 * Three display states shared by the level actions and the graphical mode action: shown and
	 * usable, shown but greyed out, or removed from toolbar and menu.
	 */
	private static final int INSP_ACTION_ENABLED = 1;
	private static final int INSP_ACTION_DISABLED = 2;
	private static final int INSP_ACTION_HIDDEN = 3;
	
	/** whether show or hide action for View Level combo */
	private int showLevelActions = INSP_ACTION_ENABLED;
	private int showGraphAction = INSP_ACTION_ENABLED;
	private InspectorFolderHelper inspector;
	private IAction[] levelFilterActions;
	private Action graphicalModeAction;
	/**
	 * Object currently shown, or null when empty; volatile because plugin notification threads and
	 * the data-loading thread read it.
	 */
	private volatile Object inspectorsOwner;
	/**
	 * Token for the newest data request; each _setInspectorData call stores a fresh Object and the
	 * UI callback drops its result unless it still holds the stored token, so only the last
	 * request wins.
	 */
	private volatile Object latestSetDataRequest;
	private IMemento fMemento;
	private InspectorExtensions inspectorExtensions;
	/**
	 * Elements are cast to InspectorPlugin when listeners are notified.
	 */
	private ArrayList<Object> inspectorPlugins;
	private Composite parent;
	private Action actionHelpOnBean;
	private Action actionSaveTemplate;
	private Action actionLightError;
	private Action actionSearch;
	private Action actionDetachPinnedInspector;
	private IProjectManagerListener projectManagerListener;
	private IEclipsePreferences prefs;
	private TreeActions treeActions;
	private ILorriDorMarkHandler openMarkerListener;

	/** flag if this view - instance is detached - pinned - view site is also secondary view */
	private boolean pinned = false;
	
	public InspectorView() {
		// Instance-scope node holding the graphical mode flag and an "inspector" child node that
		// InspectorFolderHelper loads and saves.
		prefs = new InstanceScope().getNode("com.elnerix.lorridor.ui.inspector");
	}

	/**
	 * A secondary id marks a pinned view; only the primary view registers itself with the
	 * activator, and dispose unregisters it under the same condition.
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		String secondaryId = site.getSecondaryId();
		if (secondaryId != null) {
			setPinned(true);
		} else {
			// this is initial primary inspector view 
			InspectorActivator.getDefault().setInspectorView(this);
		} 
		fMemento = memento;
	}

	protected void setPinned(boolean pinned) {
		this.pinned = pinned;
	}
	public boolean isPinned(){
		return this.pinned;
	}

	public void saveState(IMemento memento) {
		super.saveState(memento);
		// View level and selected page go into the memento, then the helper's settings are written
		// and flushed so they outlive the session; a flush failure is only printed.
		memento.putInteger("visibility", inspector.getViewLevel());
		memento.putString("page", inspector.getSelectedPage());
		
		inspector.savePreferences(prefs.node("inspector"));

		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public void logAppend(int severity, String message) {
		InspectorActivator.logAppend(severity, message);

		// Every logged message is also shown to the user in a dialog.
		showMessage(message);
	}

	private void showMessage(String message) {
		// Before createPartControl has stored the parent, messages are logged but no dialog is
		// opened.
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), "Inspector", message);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// Order matters: the helper must exist before makeActions, which hands its viewer to
		// TreeActions, and the actions must exist before contributeToActionBars and
		// hookContextMenu, whose fill methods use them.
		this.parent = parent;

		inspector = new InspectorFolderHelper(parent);
		inspector.loadPreferences(prefs.node("inspector"));
		
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
		hookToSelectionProviders();
		
		// Loads the plugin list before the initial selection below, because every data change
		// iterates it.
		getInspectorPlugins();
		
		setContextHelp();
		hookToProjectManager();
		// A pinned view does not take the project view's current selection.
		ISelectionService selectionService = getSite().getWorkbenchWindow().getSelectionService();
		// initialize inspector by current selection
		if (!isPinned())
			componentSelectionChanged(selectionService.getSelection(PEApi.getProjectViewId()));
	}

	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.elnerix.lorridor.ui.inspector.Inspector");
	}

	private void getInspectorPlugins() {
		inspectorExtensions = new InspectorExtensions();
		inspectorPlugins = inspectorExtensions.getInspectorPlugins();
		
	}
	
	private ISelectionListener fProjectPanelSelectionListener = new ISelectionListener() {
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {

			componentSelectionChanged(selection);
		}
	};
	
	/**
	 * Only a single-element structured selection of a Comp that is not a UserFolder and belongs to
	 * a project counts; anything else, such as a selection of two items, leaves the current data
	 * in place, and reselecting the shown component does nothing.
	 */
	private void componentSelectionChanged(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structSel = (IStructuredSelection) selection;

			if (structSel.size() == 1) {
				Object selected = structSel.getFirstElement();

				if (selected != null)
					if (selected instanceof Comp && !(selected instanceof UserFolder)) {
						Comp comp = (Comp) selected;
						
						if (comp != inspectorsOwner && comp.getProject() != null) {
							// A project in mode 2 clears the inspector instead of loading the
							// component.
							if (comp.getProject().getPEmode() == 2) {
								setInspectorData(null);
							} else {
								setInspectorData(comp);
							}
						}

					}
			}
		}
	}

	private void hookToProjectManager() {
		projectManagerListener = new IProjectManagerListener() {
			public void projectAdded(ProjectPE project) {
				// When nothing is shown yet, a newly added project in mode 1 that has an active
				// CPU gets that CPU shown.
				if (inspectorsOwner == null && project.getActiveCpu() != null && project.getPEmode() == 1) {
					setInspectorData(project.getActiveCpu());
				}
			}

			public void projectRemoved(ProjectPE project) {
				// Clears the inspector when the removed project owns the displayed component.
				if (inspectorsOwner != null && inspectorsOwner instanceof Comp
						&& ((Comp) inspectorsOwner).getProject() == project) {
					setInspectorData(null);
				}
			}
		};

		ProjectManager.getDefault().addListener(projectManagerListener);
		
		// open marker listener
		openMarkerListener = new ILorriDorMarkHandler() {
			// Opening an error marker loads its component and asks the helper to focus the item in
			// error.
			public void handleOpen(IMarker marker, Comp component) {
				setInspectorData(component);
				inspector.focusToErrorItem(); 
			}
		};
		ProjectManager.getDefault().getErrorManager().addOpenMarkerListener(openMarkerListener);
	}

	private void hookToSelectionProviders() {
		// Makes the inspector tree the site's selection provider so other parts can see what is
		// selected in it.
		getSite().setSelectionProvider(inspector.getViewer());

		// add Project's Explorer selection listener
		if (!isPinned())
			getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(PEApi.getProjectViewId(),
				fProjectPanelSelectionListener);
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.add(new GroupMarker("group.managing"));
		menuMgr.add(new GroupMarker("additions"));
		// With remove-all-when-shown, the menu is emptied and refilled by fillContextMenu each
		// time it opens, so the enabled states are always current.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});

		// viewer tree contextual menu
		Menu menu = menuMgr.createContextMenu(inspector.getViewer().getControl());
		inspector.getViewer().getControl().setMenu(menu);

		// register context menu for inspector view
		getSite().registerContextMenu(menuMgr, inspector.getViewer());
	}

	protected void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());

		fillLocalToolBar(bars.getToolBarManager());
		bars.updateActionBars();
	}

	/**
	 * Appends each level action to the group and checks only the one whose index equals the
	 * current view level, so the radio group shows the active level.
	 */
	protected void addViewLevelActionsToMenu(IMenuManager manager, String groupMenu, IAction[] levelFilterActions2) {
		// fill menu items to levels combobox
		for (int i = 0; i < levelFilterActions2.length; i++) {
			levelFilterActions2[i].setChecked(i == inspector.getViewLevel());
			manager.appendToGroup(groupMenu, levelFilterActions2[i]);
		}
	}

	protected void fillLocalPullDown(IMenuManager manager) {

		String menu_group_com_lorridor_viewlevels = MENU_GROUP_COM_LORRIDOR_VIEWLEVELS;
		// Pull-down layout: view levels, light-error override, then tree actions, help and
		// save-as-template, then detach and search.
		manager.add(new Separator(menu_group_com_lorridor_viewlevels));
		addViewLevelActionsToMenu(manager, menu_group_com_lorridor_viewlevels, this.levelFilterActions);

		manager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				// Enablement depends on the object shown at the moment the menu opens, so it is
				// recomputed on each opening.
				checkEnabledActions();
			}
		});
		
		manager.add(new Separator("com.lorridor.errors"));
		manager.add(actionLightError);
		
		manager.add(new Separator("com.lorridor.other"));
		
		treeActions.fillContextMenu(manager);
		manager.add(actionHelpOnBean);
		manager.add(actionSaveTemplate);
		manager.add(new Separator("com.lorridor.detach"));
		manager.add(actionDetachPinnedInspector);
		manager.add(actionSearch);
	}

	/**
	 * Resets both actions to enabled, then reads the comma-separated "UI_InspectorOptions" entry;
	 * for example "graphical_ui_hidden,view_level_disabled" hides graphical mode and greys out the
	 * levels. A later option for the same action overrides an earlier one, unknown tokens are
	 * ignored and tokens are matched exactly, so a token with a leading space does not match.
	 */
	private void updateMenusForComponent() {
		int prevShowLevelActions = this.showLevelActions;
		int prevshowGraphAction = this.showGraphAction;
		this.showLevelActions = INSP_ACTION_ENABLED;
		this.showGraphAction = INSP_ACTION_ENABLED;
		
		if (inspectorsOwner != null && inspectorsOwner instanceof IComponent) {
			IComponent comp = (IComponent) inspectorsOwner;

			String inspOptionsString = comp.getOptionsEntryString("UI_InspectorOptions");
			
			if (inspOptionsString != null) {
				String[] inspOptions = inspOptionsString.split(",");
				
				for (String option : inspOptions) 
					if ("graphical_ui_disabled".equals(option)) {
						this.showGraphAction = INSP_ACTION_DISABLED;
					} else if ("graphical_ui_hidden".equals(option)) {
						this.showGraphAction = INSP_ACTION_HIDDEN;
					} else if ("view_level_disabled".equals(option))
						this.showLevelActions = INSP_ACTION_DISABLED;
					else if ("view_level_hidden".equals(option))
						this.showLevelActions = INSP_ACTION_HIDDEN;
			}
		}
		// The toolbar and menu are rebuilt only when one of the two states actually changed, not
		// on every new component.
		if (prevshowGraphAction != this.showGraphAction || prevShowLevelActions != this.showLevelActions) {
			
			IActionBars bars = getViewSite().getActionBars();
			IToolBarManager toolBarManager = bars.getToolBarManager();
			// The toolbar is emptied first because fillLocalToolBar only adds items.
			toolBarManager.removeAll();
			fillLocalToolBar(toolBarManager);

			IMenuManager viewMenu = bars.getMenuManager();
			// Level actions are removed before being appended again so the menu does not get
			// duplicates; when hidden they are simply left out.
			removeActionsFromMenu(viewMenu, levelFilterActions);
			if (this.showLevelActions != INSP_ACTION_HIDDEN)
				addViewLevelActionsToMenu(viewMenu, MENU_GROUP_COM_LORRIDOR_VIEWLEVELS, levelFilterActions);

			if (this.showLevelActions != INSP_ACTION_ENABLED) {
				// switch to the highest view level so that all items are visible
				inspector.setViewLevel((byte) (levelFilterActions.length-1)); 
			}

			bars.updateActionBars();
		}
	}

	/**
	 * Save-as-template needs a component that is not a Configuration; light-error override needs a
	 * component that supports it; detach needs data and an unpinned view; search needs the tree
	 * page to be visible.
	 */
	protected void checkEnabledActions() {
		this.actionSaveTemplate.setEnabled(inspectorsOwner != null 
				&& inspectorsOwner instanceof IComponent
				&& !(inspectorsOwner instanceof Configuration));
		this.actionHelpOnBean.setEnabled(inspectorsOwner != null 
				&& inspectorsOwner instanceof IComponent);
		this.actionLightError.setEnabled(inspectorsOwner != null 
				&& inspectorsOwner instanceof IComponent
				&& ((IComponent)inspectorsOwner).isLightErrorSupport());
		this.actionDetachPinnedInspector.setEnabled(inspectorsOwner != null 
				&& !isPinned());
		this.actionSearch.setEnabled(
				inspector.getVisibleCustomPage() instanceof InspectorTreePage);
	}
	
	/**
	 * Mirrors the component's ignored-light-errors flag into the checkbox; called after a refresh
	 * when the component reports a change.
	 */
	protected void updateActionState() {
		this.actionLightError.setChecked(inspectorsOwner != null
				&& inspectorsOwner instanceof IComponent
				&& ((IComponent)inspectorsOwner).isLightErrorsIgnored());
	}

	/**
	 * Enabled states are recomputed before the entries are added, since the context menu is
	 * refilled on each opening.
	 */
	private void fillContextMenu(IMenuManager manager) {
		checkEnabledActions();
		treeActions.fillContextMenu(manager);
		manager.add(actionHelpOnBean);
	}
	/**
	 * Removes items by action identity, stopping at the first match for each item; items that wrap
	 * other actions, or that are not action items, stay.
	 */
	protected void removeActionsFromMenu(IContributionManager manager, IAction[] actions) {
		IContributionItem[] items = manager.getItems();
			
		for (IContributionItem item : items) {
			if (item instanceof ActionContributionItem) {
				ActionContributionItem actItem = (ActionContributionItem)item;
				IAction itemAction = actItem.getAction();
				
				for (IAction act : actions) {
					if (itemAction == act) {
						manager.remove(item);
						break;
					}
				}
			}
		}
	}
	/**
	 * Adds a fresh contribution item per level action, carrying the action's id, checked only at
	 * the current level and enabled only in the enabled state; the graphical mode action follows
	 * the same three-state rule.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {

		if (showLevelActions != INSP_ACTION_HIDDEN) {
			for (int i = 0; i < levelFilterActions.length; i++) {
				levelFilterActions[i].setChecked(i == inspector.getViewLevel());
				levelFilterActions[i].setEnabled(showLevelActions == INSP_ACTION_ENABLED);
				
				ActionContributionItem actItem = new ActionContributionItem(levelFilterActions[i]);
				actItem.setId(levelFilterActions[i].getId());
				manager.add(actItem);
			}
		} else {
			// In the hidden state nothing is added, and any items left for these actions are
			// removed.
			removeActionsFromMenu(manager, levelFilterActions);
		}
		
		if (showGraphAction != INSP_ACTION_HIDDEN) {
			graphicalModeAction.setEnabled(showGraphAction == INSP_ACTION_ENABLED);
			ActionContributionItem graphicalModeActionContr = new ActionContributionItem(graphicalModeAction);
			manager.add(graphicalModeActionContr);
		} else
			removeActionsFromMenu(manager, new IAction[]{graphicalModeAction});
	}

	private void makeActions() {
		treeActions = new TreeActions(inspector.getViewer());
		// Tells the helper when expand-all or collapse-all ran, matched by action id.
		treeActions.setActionsListener(new TreeActions.ITreeActionListener() {
			public void treeActionExecuted(IAction action) {
				if ("com.lorridor.treeactions.expandall".equals(action.getId())) {
					inspector.handleAllExpanded();
				}
				if ("com.lorridor.treeactions.collapseall".equals(action.getId())) {
					inspector.handleAllCollapsed();
				}
			}
		});
		// One action per visibility level from low to high inclusive; for example levels 0 to 3
		// give four actions. Debug mode can raise the high level and so add an action.
		levelFilterActions = new Action[ItemVisibility.getVisibilityHigh(isDebugMode()) - ItemVisibility.getVisibilityLow() + 1];  
		for (byte i = ItemVisibility.getVisibilityLow(); i <= ItemVisibility.getVisibilityHigh(isDebugMode()); i++) {
			levelFilterActions[i] = new Action(ItemVisibility.levelToHumanString(i), IAction.AS_RADIO_BUTTON) {
				public void run() {
				    // A radio group also runs the action that is being unchecked; the isChecked
				    // guard ignores that call.
				    if (isChecked()) {
						// Finds this action's own index by identity and adds the low level back to
						// get the view level to set.
						for (byte i = 0; i<levelFilterActions.length; i++) {
							if (levelFilterActions[i] == this) {
								inspector.setViewLevel((byte) (i+ItemVisibility.getVisibilityLow()));
								inspector.refresh();
								break;
							}
						}
					}
				}
			};
			levelFilterActions[i].setToolTipText(InspectorStrings.InspectorView_ChangeVisibilityTooltip + 
					ItemVisibility.levelToHumanString(i));
			// The id built here is also given to the toolbar items, so toolbar and menu entries
			// can be identified by it.
			levelFilterActions[i].setId("com.lorridor.viewlevel.action." + ItemVisibility.viewLevelToStr[i]);
		}


		actionHelpOnBean = new Action() {
			public void run() {
				if (inspectorsOwner != null && inspectorsOwner instanceof Comp) {
					Comp comp = (Comp) inspectorsOwner;
					// Help needs a header, since the CPU bean from the header is passed along with
					// the component type.
					if (comp.header != null) {
						PEApi.showHelpForComponent(comp.getType(), comp.header.cpubean);
					}
				}
			}
		};
		this.actionHelpOnBean.setText(InspectorStrings.InspectorView_HelpOnComponent);
		this.actionSaveTemplate = new Action() {
			public void run() {
				if (inspectorsOwner != null && inspectorsOwner instanceof Comp) {
					SaveGlobalTemplateDialog.performSaveSettings((Comp) inspectorsOwner, getSite()
						.getShell());
				}
			}
		};
		this.actionSaveTemplate.setText(InspectorStrings.InspectorView_SaveComponentAsTemplate);
		this.actionSaveTemplate.setImageDescriptor(SharedPEImages.getPEImageDescriptor("buttons/filesave.gif"));
		this.graphicalModeAction = new Action(InspectorStrings.InspectorView_GraphicalMode, IAction.AS_CHECK_BOX) {
			public void run() {
				// Shows or hides the graphical area and stores the new state in the preferences
				// right away; the preferences are flushed in saveState.
				inspector.showGraphicalArea(isChecked(), true);
				// write this state to the prefs immediately
				prefs.putBoolean(GRAPHICAL_MODE_STATE, isChecked());
			}
		};
		// Restores the stored state, default off, and applies it to the helper so the area matches
		// the checkbox from the start.
		boolean persistedValue = prefs.getBoolean(GRAPHICAL_MODE_STATE, false);
		this.graphicalModeAction.setImageDescriptor(InspectorActivator.getImageDescriptor("icons/graphical_mode.png"));
		this.graphicalModeAction.setChecked(persistedValue);
		inspector.showGraphicalArea(persistedValue, true);

		this.actionLightError = new Action(InspectorStrings.InspectorView_LightErrorsOverride, IAction.AS_CHECK_BOX) {
			public void run() {
				if (inspectorsOwner instanceof Comp) {
					Comp comp = (Comp)inspectorsOwner;
					// Only writes the flag on the component; the checkbox state is read back from
					// the component by updateActionState.
					comp.setLightErrorsIgnored(isChecked());
				}
			}
		};
		this.actionLightError.setChecked(false);

		actionDetachPinnedInspector = new Action("Open New Pinned View") {
			public void run() {
				if (inspectorsOwner instanceof Comp) {
					// The activator creates a separate pinned view for the current component.
					InspectorActivator.getDefault().createPinnedView(inspectorsOwner);
				}
			}
		};
		this.actionSearch = new Action("Search...") {
			public void run() {
				if (inspectorsOwner instanceof Comp) {
					// Offers a flat list of all properties, starting with the pattern "?".
					SearchPropertyDialog dlg = new SearchPropertyDialog(getSite().getShell(), false, inspector.getPropertiesFlat());
					dlg.setTitle("Select Inspector Item");
					dlg.setInitialPattern("?");
					if (dlg.open() == Window.OK) {
						IPropertyView property = (IPropertyView)dlg.getFirstResult();
						if (property != null) {
							// A property above the current view level would be hidden, so the
							// stored preference decides: PROMPT asks, ALWAYS switches the level,
							// and any other value keeps the level and the property is shown
							// temporarily.
							if (property.getVisibilityLevel() > getViewLevel()) {
								IPreferenceStore prefStore = InspectorActivator.getDefault().getPreferenceStore();
								// Setting the default makes an unset preference read as PROMPT, so
								// the first such search asks.
								prefStore.setDefault(AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF, MessageDialogWithToggle.PROMPT);
								String pref = prefStore.getString(AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF);
								if (MessageDialogWithToggle.PROMPT.equals(pref)) {
									// When the user ticks the toggle, MessageDialogWithToggle
									// stores the answer under the key, so later searches skip the
									// question.
									MessageDialogWithToggle dlgVisibility = MessageDialogWithToggle.openYesNoQuestion(getSite().getShell(), 
											"Question", 
											"Selected property is hidden by current View Level. Would you like to change the View Level?" +
											"\nIf not, the searched item will be showed temporarily.", null, true, prefStore, AUTO_SWITCH_VIEW_LEVEL_FOR_SEARCH_PREF);
									if (dlgVisibility.getReturnCode() == IDialogConstants.YES_ID) {
										
										setViewLevel((byte)property.getVisibilityLevel());
									}
								} else if (MessageDialogWithToggle.ALWAYS.equals(pref)) {
									setViewLevel((byte)property.getVisibilityLevel());
								}
							}
							// Focuses the property whether or not the level was changed.
							inspector.focusProperty(property);
						}
					}
				}
			}
		};
		this.actionSearch.setImageDescriptor(SharedPEImages.getPEImageDescriptor("search.gif"));
	}

	private void hookDoubleClickAction() {
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		inspector.setFocus();
	}

	public void addDataChangeListener(IInspectorViewListener listener) {
	}

	public void removeDataChangeListener(IInspectorViewListener listener) {
	}

	/**
	 * Stops listening to the previous owner before the field is replaced, then listens to a new
	 * component so beanChanged sees its events; updateMenusForComponent reads the field and must
	 * run after the assignment and before the helper gets the data.
	 */
	public void setInspectorData(IInspectorDescriptor input[], Object inspectorsOwner) {
		if (this.inspectorsOwner != null && this.inspectorsOwner instanceof IPEProjectObject) {
			IPEProjectObject bean = (IPEProjectObject)this.inspectorsOwner;
			bean.removeListener(this);
		}
		
		this.inspectorsOwner = inspectorsOwner;
		
		if (this.inspectorsOwner != null && this.inspectorsOwner instanceof IComponent) {
			IPEProjectObject bean = (IPEProjectObject)this.inspectorsOwner;
			bean.addListener(this);
		}
		updateMenusForComponent();
		inspector.setInspectorData(input, inspectorsOwner);

		if (inspectorsOwner instanceof Comp) {
			// A pinned view adds the component name; for example a pinned component named X gets
			// the standard title plus " - pinned X ".
			String extraInfo = isPinned() ? MessageFormat.format(" - pinned {0} ", new Object[]{((Comp)inspectorsOwner).getName()}) : "";
			if (inspectorsOwner instanceof Configuration)
				setPartName(InspectorStrings.VIEW_CONFIGURATION_INSPECTOR + extraInfo);
			else
				setPartName(InspectorStrings.VIEW_COMPONENT_INSPECTOR + extraInfo);
		}
		// Only the primary view tells plugins about the change.
		if (!isPinned())
			notifyInspectorChangeListeners();
		updateDirtyStatus();
	}
	
	private void updateDirtyStatus() {
		// The dirty property change is posted to the UI thread, so the workbench rechecks isDirty
		// after the current work finishes.
		Display.getDefault().asyncExec(new Runnable(){
			public void run() {
				firePropertyChange(IEditorPart.PROP_DIRTY);
			}});
	}
	
	/**
	 * Starts one thread per plugin on each change and ignores any exception a contributor throws;
	 * each thread reads the owner only when it runs, so after a quick second change a plugin may
	 * see the newer object.
	 */
	private synchronized void notifyInspectorChangeListeners() {
		for (Object obj : inspectorPlugins) {
			final InspectorPlugin plug = (InspectorPlugin) obj;
			
			new Thread(new Runnable(){
				public void run() {

					IInspectorComponentChanged contrib = plug.getContributor();

					if (contrib != null) {
						try {
							contrib.componentChanged(inspectorsOwner);
						} catch (Exception e) {
							//nothing
						}
					}
				}
			}, InspectorStrings.InspectorView_InspectorThreadName).start();
		}
	}

	protected void reloadInspectorData() {
		if (this.inspectorsOwner == null)
			return;
		// Forces a rebuild even though the owner is unchanged, for example after the component
		// reports change type 5; does nothing while empty.
		_setInspectorData(this.inspectorsOwner, true);
	}
	
	public void setInspectorData(final Object obj) {
		
		if (this.inspectorsOwner == null && obj == null) {
			return;
		}
		// Reselecting the object already shown, compared by identity, is skipped, as is clearing
		// an already empty view.
		if (this.inspectorsOwner == obj) {
			return;
		}
		_setInspectorData(obj, false);
	}
	
	private void _setInspectorData(final Object obj, final boolean forceReload) {
		final Object request = new Object();
		latestSetDataRequest = request;
		new Thread(new Runnable() {
			
			public void run() {
				final InspectorListProvider inspListProvider;
				if (obj != null)
					inspListProvider = (InspectorListProvider) Platform.getAdapterManager().getAdapter(obj, IInspectorListProvider.class);
				else 
					inspListProvider = null;
				
				Display.getDefault().asyncExec(new Runnable() {
					
					public void run() {
						// A newer request has been made since this one started, so this result is
						// discarded.
						if (request != latestSetDataRequest) {
							return;
						}
						if (obj == null) {
							 setInspectorData(null, null);
							 // add close for pinned inspector
							 if (isPinned()) {
								 IViewSite site = getViewSite();
								 IWorkbenchPage activePage = site.getWorkbenchWindow().getActivePage();
								 if (activePage != null) {
									activePage.hideView(InspectorView.this);
								}
							}
						} else if (forceReload || inspectorsOwner != obj || obj == null) {
								if (inspListProvider != null)
									setInspectorData(inspListProvider.getListDescriptors(), obj);
								else 
									setInspectorData(null, null);
						}
					}
				});
			}
		}, "Inspector View - set Inspector Data").start();
	}

	private void setTestValues() {
		
		try {
			InspListTest test = new InspListTest();
			
			test.nothingToDo();
			
			IInspectorDescriptor dscr[] = {
					new InspectorListDescriptor("Properties", "Properties", 
						InspListTest.createTestPropertiesList()),
					new InspectorListDescriptor("Methods", "Methods", 
						InspListTest.createTestMethodsList())
			};
			
			setInspectorData(dscr, null);
		} catch (Exception e) {
			logAppend(IStatus.ERROR, InspectorStrings.InspectorView_LogSelfTestFailed + e.getMessage());
			e.printStackTrace();
		}
	}

	public int getViewLevel() {
		return inspector.getViewLevel();
	}
	
	public void setViewLevel(byte viewLevel) {
		// Also checks the matching level action and refreshes, so toolbar, menu and tree agree;
		// the search action uses this.
		inspector.setViewLevel(viewLevel);
		for (int i = 0; i < levelFilterActions.length; i++) {
			levelFilterActions[i].setChecked(i == inspector.getViewLevel());
		}
		inspector.refresh();
	}

	public void beanChanged(IComponent obj, int changeType) {
		// Only events from the shown object count: type 2 refreshes values and the light-error
		// checkbox, type 3 clears the view, type 4 tells the helper the items were reloaded, type
		// 5 rebuilds the descriptors, and other types only refresh the dirty state.
		if (obj == inspectorsOwner) {
			switch (changeType) {
				case 2: 
					//refresh displayed values
					inspector.refresh();
					updateActionState();
					break;
				case 3: 
					setInspectorData(null);
					break;
				case 4:
					inspector.itemsReloaded();
					break;
				case 5:
					reloadInspectorData();
					break;
				default:
					break;
			}
			updateDirtyStatus();
		}
	}

	public void doSave(IProgressMonitor monitor) {
		// Saves the whole project of the shown object; with nothing shown there is nothing to
		// save.
		if (inspectorsOwner != null && inspectorsOwner instanceof IPEProjectObject) {
			IPEProjectObject projectObject = (IPEProjectObject)inspectorsOwner;
			projectObject.getProject().doSave(monitor);
		}
		updateDirtyStatus();
	}

	public void doSaveAs() {
		
	}

	public boolean isDirty() {
		// The view is dirty when the owning project is dirty, not just the shown component.
		if (inspectorsOwner != null && inspectorsOwner instanceof IPEProjectObject) {
			IPEProjectObject projectObject = (IPEProjectObject)inspectorsOwner;
			return projectObject.getProject().isDirty();
		}
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Returning false means the workbench does not ask to save when this view closes.
	 */
	public boolean isSaveOnCloseNeeded() {
		return false;
	}

	public int promptToSaveOnClose() {
		if (inspectorsOwner != null && inspectorsOwner instanceof IPEProjectObject) {
			IPEProjectObject projectObject = (IPEProjectObject)inspectorsOwner;
			return projectObject.getProject().promptToSaveOnClose();
		}
		// With nothing shown the answer is YES; otherwise the project decides.
		return ISaveablePart2.YES;
	}
	
	@Override
	public void dispose() {
		// Clearing the data first removes this view's listener from the shown component before the
		// helper is disposed.
		setInspectorData(null, null);
		inspector.dispose();
		if (!isPinned())
			InspectorActivator.getDefault().setInspectorView(null);
			
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(PEApi.getProjectViewId(),
				fProjectPanelSelectionListener);
		ProjectManager.getDefault().removeListener(projectManagerListener);
		ProjectManager.getDefault().getErrorManager().removeOpenMarkerListener(openMarkerListener);
		super.dispose();
	}
	
	/**
	 * Check if PE is in developer mode - additional events are displayed and additional view level is present
	 */
	public boolean isDebugMode() {
		return PEDebug.isFSLdebug();
	}
	
	@Override
	public Object getAdapter(Class adapter) {
		// Adapters from the helper take precedence over the ones the view part supplies.
		Object result = inspector.getAdapter(adapter);
		if (result != null)
			return result;
		return super.getAdapter(adapter);
	}
}
