package com.lorridor.ui.selector.views;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanCategory;
import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.IBeanManagerListener;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedComponents;
import com.lorridor.core.db.CpuDBInformation;
import com.lorridor.debug.Logging;
import com.lorridor.ui.dialogs.SaveGlobalTemplateDialog;
import com.lorridor.ui.dialogs.SharedDistinctChooseDialog;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;
import com.lorridor.ui.selector.BeanSelectorActivator;
import com.lorridor.ui.selector.ComponentsFilter;
import com.lorridor.ui.selector.EmptyPageGuideProvider;
import com.lorridor.ui.selector.IChangeSelectorInputData;
import com.lorridor.ui.selector.IColumnProvider;
import com.lorridor.ui.selector.IPageDataProvider;
import com.lorridor.ui.selector.IPageGuideProvider;
import com.lorridor.ui.selector.ISelectorPageProvider;
import com.lorridor.ui.selector.Messages;
import com.lorridor.ui.selector.MultipleBeanHeader;
import com.lorridor.ui.selector.dnd.ComponentHeaderTransfer;
import com.lorridor.ui.selector.dnd.HeaderDragSourceListener;
import com.lorridor.ui.selector.page.BeanSelectorLabelProviderCategories;
import com.lorridor.ui.selector.page.BeanSelectorProviderCategories;
import com.lorridor.ui.selector.page.BusyString;
import com.lorridor.ui.selector.wizards.MCUAddWizard;
import com.lorridor.wizards.ComponentWizardDescriptorProvider;
import com.lorridor.wizards.IComponentWizardDescriptor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * This class provides implementation of Bean Selector view part for the
 * component library. It is responsible for data refreshing by components and 
 * user templates automatical loading, components filtering depending on 
 * selected project CPU, showing additional information for components and 
 * providing other operations with components (like component adding to open 
 * project). 
 */

public class BeanSelectorView extends ViewPart implements
		ISelectionChangedListener,
		IChangeSelectorInputData {

	// Bundle of the project wizard plug-in
	private static final String COM_LORRIDOR_COMPONENTS_PROJECTWIZARD = "com.lorridor.components.projectwizard.SinglePage";

	private static final String IMG_ADD_ICON = "icons/add-icon.gif";

	private static final String IMG_FILTER = "icons/filter.gif";

	// plug-in id, used for logging and preferences
	private static final String PLUGIN_ID = "com.elnerix.lorridor.ui.selector";

	private TreeViewer viewer;
	private IEclipsePreferences prefs;
	private DrillDownAdapter drillDownAdapter;

	private Action actionAddToProject;
	private Action actionAddToProjectWizrd;
	private Action doubleClickAction;
	private Object selectedObject; // current tree item selected

	private CTabFolder folders; // Folders below tree view
	private ISelectorPageProvider[] providers; // available page providers
	private ISelectorPageProvider selectedProvider; // current page provider

	private Composite panel; // Tree viewer and description label
	private Composite panelDescription; // Description label

	private Action actionExpandAll;
	private Action actionCollapseAll;
	private Action actionRefreshComponents;
	private Action actionDeleteTemplate;
	private Action actionHelpOnBean;

	private Composite pluginGuideChildPanel;
	private String defaultAutoConnectPeriphery = ""; //$NON-NLS-1$
	private Composite parent; // main panel parent

	private Action actionFilterComponents;
	private ComponentsFilter componentFilter; // current components filter
	private boolean foldersEventsDisabled;
	private ISelectionListener projectPanelSelectionListener = null;

	private Label statusBar;

	/** toplevel panel containing toolbar and viewer+descriptionarea */
	private Composite selectorTopPanel;

	private IProjectManagerListener projectManagerListener;
	private IBeanManagerListener beanManagerListener;

	private static BeanSelectorView instance;

	/**
	 * Returns the most recently constructed view, which is set in the constructor.
	 */
	public static BeanSelectorView getInstance() {
		return instance;
	}

	/**
	 * Inherits ViewerSorter's default ordering by label text.
	 */
	class NameSorter extends ViewerSorter {
	}

	public BeanSelectorView() {
		// Column widths are saved to and loaded from this instance-scope node.
		prefs = new InstanceScope().getNode(PLUGIN_ID);
		instance = this;
	}

	/**
	 * This method is called when this part is created. It initializa all the
	 * view components like bean tree, its filter and description panel. It is
	 * also responsible for syncronization of current tree view and description
	 * label with the selected project CPU.
	 * 
	 * @param parent
	 */

	public void createPartControl(Composite parent) {
		this.parent = parent;

		// make top panel
		selectorTopPanel = new Composite(parent, SWT.NONE);
		GridLayout gridTopLayout = new GridLayout(1, false);
		gridTopLayout.marginWidth = 0;
		selectorTopPanel.setLayout(gridTopLayout);

		// Create folders, they are responsible for changing the selector
		// contents
		folders = new CTabFolder(selectorTopPanel, SWT.FLAT | SWT.TOP);
		folders.setSimple(false);
		folders.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create panel with description label and tree viewer
		panel = new Composite(folders, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		panel.setLayout(gridLayout);
		{ // create top label
			panelDescription = new Composite(panel, SWT.NONE);
			panelDescription.setLayoutData(new GridData(SWT.FILL, 0, true,
					false));
			panelDescription.setLayout(new FillLayout());
			Label label = new Label(panelDescription, SWT.NONE);
			label.setText(Messages.BeanSelectorView_LabelDescription);
		}

		// Create the tree viewer as a child of the composite parent
		componentFilter = new ComponentsFilter();

		viewer = new TreeViewer(panel, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		viewer.getTree().setLayoutData(gridData);
		drillDownAdapter = new DrillDownAdapter(viewer);
		viewer.setContentProvider(new BeanSelectorProviderCategories());
		viewer.setLabelProvider(new BeanSelectorLabelProviderCategories());
		viewer.setSorter(new NameSorter());

		// A placeholder is shown until a page provider loads the components.
		viewer.setInput(new BusyString(
				Messages.BeanSelectorView_BUILDING_TREE_WAIT));
		viewer.addSelectionChangedListener(this);
		viewer.addFilter(componentFilter);
		viewer.getTree().setHeaderVisible(false);

		// Switch the page provider when a folder tab is selected
		folders.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}

			public void widgetSelected(SelectionEvent event) {
				if (foldersEventsDisabled) {
					return;
				}
				try {
					int i = folders.getSelectionIndex();
					// The tab index equals the provider index, because createFolders adds one tab
					// per provider in array order.
					selectPageProvider(providers[i]);
				} catch (Exception e) {
					logAppend(IStatus.ERROR, e.getMessage());
				}
			}
		});

		// status bar
		statusBar = new Label(selectorTopPanel, SWT.NONE);
		statusBar.setBackground(selectorTopPanel.getDisplay().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));
		GridData layoutStatusBar = new GridData(GridData.FILL_HORIZONTAL);
		layoutStatusBar.horizontalIndent = 4;
		statusBar.setLayoutData(layoutStatusBar);
		statusBar.setText("");
		// initalize page providers from the plugin extensions
		getPageProviders();
		// make actions
		makeActions();
		// context menu to items
		hookContextMenu();
		// add double click behaviour
		hookDoubleClickAction();

		// This runs after makeActions because the bars take the action objects.
		contributeToActionBars();

		// Enable tooltip
		ColumnViewerToolTipSupport.enableFor(viewer);

		createExpertListeners();
		ProjectManager.getDefault().addListener(projectManagerListener);
		// create folders and select the default one (the first page)
		foldersEventsDisabled = true;
		// Tab selection events are suppressed while tabs are added, so creating them does not
		// switch providers.
		createFolders();
		foldersEventsDisabled = false;
		// With no providers, no tab is selected and the tree keeps the busy placeholder.
		if (providers.length > 0) {
			int wantedIndex = 0;
			for (int i = 0; i < providers.length; i++) {
				if (providers[i].isDefault()) {
					wantedIndex = i;
					break;
				}
			}
			// Selecting a tab programmatically does not fire the selection listener, so the
			// provider is switched explicitly. The first provider marked as default wins;
			// otherwise the first tab is used.
			folders.setSelection(folders.getItem(wantedIndex));
			selectPageProvider(providers[wantedIndex]);
		}
		// show created folders
		panel.setVisible(true);
		panel.pack();
		// set context help
		setContextHelp();

		hookToSelectionProviders();

		dragAndDropSupport();
	}

	/**
	 * This method provides drag and drop possibility for components moving from
	 * library onto project view
	 */
	private void dragAndDropSupport() {
		// Components can be dragged as a component header or as a plug-in transfer.
		int ops = DND.DROP_MOVE | DND.DROP_COPY;
		Transfer[] transfers = new Transfer[] {
				ComponentHeaderTransfer.getInstance(),
				PluginTransfer.getInstance() };

		viewer.addDragSupport(ops, transfers, new HeaderDragSourceListener(
				viewer));
	}

	/**
	 * This method creates project manager listener helping to catch events of
	 * adding and removing project from workspace.
	 */
	private void createExpertListeners() {

		projectManagerListener = new IProjectManagerListener() {

			public void projectAdded(ProjectPE project) {
				doAsyncRefresh();
			}

			public void projectRemoved(ProjectPE project) {
				doAsyncRefresh();
			}

			private void doAsyncRefresh() {
				// The project manager can report changes after the view's widgets are gone.
				if (selectorTopPanel.isDisposed())
					return;

				// The refresh is posted to the UI thread and re-reads the selected project rather
				// than using the event's project.
				selectorTopPanel.getDisplay().asyncExec(new Runnable() {
					public void run() {
						projectPanelSelectionChanged(null);
					}
				});
			}

		};

	}

	/**
	 * Registers listeners for selection changes in the project view and for
	 * refreshes of the component list.
	 */
	private void hookToSelectionProviders() {
		projectPanelSelectionListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection s) {
				if (viewer == null || viewer.getTree() == null
						|| (viewer.getTree().isDisposed())) {
					return;
				}
				// Only structured selections from the project view change the filter.
				if (s instanceof IStructuredSelection) {
					projectPanelSelectionChanged(s);
				}
			}
		};

		getSite().getWorkbenchWindow()
				.getSelectionService()
				.addSelectionListener(PEApi.getProjectViewId(),
						projectPanelSelectionListener);

		// register a listener to find out when to do a global refresh
		beanManagerListener = new IBeanManagerListener() {

			public void componentListRefreshed() {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						// False keeps the bean cache, since the manager has just refreshed its
						// list.
						refreshComponentList(false);
					}
				});
			}
		};
		PEApi.getDefault().getBeanManager().addListener(beanManagerListener);

	}

	/**
	 * Updates status bar in Component Library view.
	 * 
	 * @param project
	 *            an open project
	 */
	private void updateStatusBar(ProjectPE project) {
		// Four texts are possible. With no project, the text depends only on the filter checkbox.
		// With a project, the filtering-on text needs both an active CPU and the checkbox;
		// otherwise the filtering-off text is shown.
		CPU cpu = project != null ? project.getActiveCpu() : null;
		statusBar
				.setText(project == null ? actionFilterComponents.isChecked() ? Messages.BeanSelectorView_StatusNoPrjFocusedFilteringDisabled
						: Messages.BeanSelectorView_StatusNoPrjFocusedAllComponentsDisplayed
						: cpu != null && actionFilterComponents.isChecked() ? MessageFormat
								.format(
										Messages.BeanSelectorView_StatusFilteringOn,
										project.getEclipseProject().getName(),
										cpu.getTypeForUI())
								: MessageFormat
										.format(
												Messages.BeanSelectorView_StatusFilteringOff,
												project.getEclipseProject()
														.getName()));
	}

	/**
	 * Disposes resources created by this view. Unregisters listeners
	 * deregisters from selectionService
	 */
	public void dispose() {
		super.dispose();

		ProjectManager.getDefault().removeListener(projectManagerListener);

		unHookToSelectionProviders();
	}

	/**
	 * Saves the state of this part.
	 * 
	 */
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// Saves the column widths of the current page when the workbench saves state.
		if (selectedProvider != null
				&& selectedProvider.getColumnProvider() != null) {
			selectedProvider.getColumnProvider().savePreferences(viewer, prefs);
		}
	}

	/**
	 * Unregister a listener so that we do not longer listen
	 */
	private void unHookToSelectionProviders() {
		// Removal failures are ignored, for example when the site is no longer available.
		try {
			getSite().getWorkbenchWindow().getSelectionService()
					.removeSelectionListener(
							PEApi.getProjectViewId(),
							projectPanelSelectionListener);

			PEApi.getDefault().getBeanManager().removeListener(
					beanManagerListener);
		} catch (Exception e) {
			// ignore silently
		}
	}

	/**
	 * SetContextHelp links Selector view with its context help item located in
	 * Eclipse help system.
	 */
	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.elnerix.lorridor.ui.selector.ComponentsLibrary");

	}

	/**
	 * getPageProviders retrieves information about each contributed page from
	 * plugin extension
	 */
	private void getPageProviders() {

		/* Get extensions to properties page */
		ArrayList<Object> plugins = getPagesPlugins();
		providers = plugins.toArray(new ISelectorPageProvider[plugins.size()]);
	}

	/**
	 * createFolders make new folder items according array of providers
	 */
	private void createFolders() {
		for (int i = 0; i < providers.length; i++) {
			CTabItem newTab = new CTabItem(folders, 0);
			// Every tab shows the same panel. Switching tabs changes the viewer's providers and
			// input, not the control.
			newTab.setControl(panel);
			newTab.setText(providers[i].getHumanLabel());
		}
	}

	/**
	 * This method controls data flow between Tree viewr and description label
	 * located under it. It switches the viewer to the given provider, updates
	 * description and loads the components in a background thread.
	 * 
	 * @param provider
	 *            an object extracting contents from bean manager and handling
	 *            category opening
	 */
	private synchronized void selectPageProvider(ISelectorPageProvider provider) {
		// The old provider is captured before selectedProvider is replaced, so its column widths
		// can still be saved below.
		ISelectorPageProvider previousProvider = selectedProvider;
		if (viewer.getTree().isDisposed()) {
			Logging.logDebug("Selector selectPageProvider for disposed Tree",
					PLUGIN_ID);
			return;
		}
		// Save expanded paths for previous provider
		if (selectedProvider != null) {
			// Expanded paths must be saved before the input is replaced by the busy placeholder,
			// which drops the expansion.
			selectedProvider.saveExpandedState(viewer.getExpandedTreePaths());
		}

		// Set new provider
		selectedProvider = provider;
		provider.setFilter(componentFilter);

		// save prev provider columns width
		if (previousProvider != null
				&& previousProvider.getColumnProvider() != null) {
			// Widths are read from the live columns, so this must run before they are disposed.
			previousProvider.getColumnProvider().savePreferences(viewer, prefs);
		}

		// remove all columns before they are recreated
		for (TreeColumn column : viewer.getTree().getColumns()) {
			column.dispose();
		}
		
		// Show new contents
		viewer.setInput(new BusyString(
				Messages.BeanSelectorView_BUILDING_TREE_WAIT));
		viewer.setContentProvider(provider.getContentProvider());
		viewer.setLabelProvider(provider.getLabelProvider());
		createDynamicColumns(provider.getColumnProvider());
		// The guide panel is built while the input is still the busy placeholder.
		updateGuidePanel(provider);

		// Prepare thread waiting for the components
		new Thread(new Runnable() {
			public void run() {
				try {
					BeanManager bm = PEApi.getDefault().getBeanManager();
					// check if root category is present. if it is not, all
					// the components are still being loaded in background
					BeanCategory root = bm.getRootCategory();
					if (root == null) {
						return;
					}

					// Handling of updating UI widgets after components loading
					if (!panel.isDisposed()) {
						// Widget access is posted back to the UI thread.
						panel.getDisplay().asyncExec(new Runnable() {
							public void run() {
								if(viewer.getTree().isDisposed()) {
									return;
								}
								/*
								 * Provide data from bean manager to the
								 * selector page
								 */
								viewer
										.setInput(selectedProvider
												.getInput(root));
								// Restores the expansion that was saved when this provider was
								// last left.
								viewer
										.setExpandedTreePaths(selectedProvider
												.getExpandedState());

							}
						});
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					BeanSelectorActivator.logAppend(IStatus.ERROR,
							Messages.BeanSelectorView_ERROR_GET_FROM_MANAGER
									+ ":" + ex.getMessage()); //$NON-NLS-1$
					Logging.log(ex.toString(), PLUGIN_ID);
				}
			}
		}, Messages.BeanSelectorView_ThreadName).start();
	}

	/**
	 * Recreates the tree columns from the given column provider and loads
	 * previously stored column widths from Preferences.
	 * 
	 * @param columnProvider
	 *            an object that creates the columns, may be null
	 */
	private void createDynamicColumns(IColumnProvider columnProvider) {
		for (TreeColumn column : viewer.getTree().getColumns()) {
			column.dispose();
		}
		if (columnProvider != null) {
			// create columns
			columnProvider.createColumns(viewer);
			// load preferences
			columnProvider.loadPreferences(viewer, prefs);
		}
		// Hide header if no column defined
		viewer.getTree().setHeaderVisible(viewer.getTree().getColumnCount() > 0);
	}

	/**
	 * Update the guide panel with new widget get guide panel's layout from the
	 * page provider
	 * 
	 * @param provider
	 *            an object that manages guide panel
	 */
	private void updateGuidePanel(ISelectorPageProvider provider) {
		// The previous guide widgets are disposed before the new provider creates its own.
		Control[] children = panelDescription.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}

		// This resets a null layout left by an earlier placeholder.
		panelDescription.setLayout(new FillLayout());

		pluginGuideChildPanel = provider.getGuideProvider().createGuidePanel(
				panelDescription, viewer.getInput(), this);

		// When the provider supplies no guide panel, a 1x1 placeholder is added and the layout is
		// cleared. This stops FillLayout from stretching it, keeping the description area minimal.
		if (pluginGuideChildPanel == null) {
			Composite c = new Composite(panelDescription, SWT.NONE);
			c.setSize(1, 1);
			panelDescription.setLayout(null);
		}
		// Both levels are laid out so a change in the description height resizes the tree.
		panelDescription.layout(true);
		panel.layout(true);
	}

	/**
	 * Creates the context menu of the tree viewer and registers it with the
	 * site.
	 */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is rebuilt on every show, so its entries always reflect the current actions.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu with the site lets other plug-ins contribute at MB_ADDITIONS.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/**
	 * Fills the pull-down menu and the tool bar of the view.
	 * 
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * Makes new menu entries depending on selected category or bean.
	 * 
	 * @param manager
	 *            the menu manager
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(actionAddToProject);
		manager.add(actionAddToProjectWizrd);
		manager.add(new Separator());

		manager.add(actionExpandAll);
		manager.add(actionCollapseAll);
		manager.add(actionRefreshComponents);
		manager.add(new Separator());

		manager.add(actionHelpOnBean);
	}

	/**
	 * The method calls when adding menu entries to context menu for selected
	 * object (bean, category).
	 * 
	 * @param manager
	 *            the menu manager
	 */
	private void fillContextMenu(IMenuManager manager) {
		manager.add(actionAddToProject);
		manager.add(actionAddToProjectWizrd);
		manager.add(new Separator());

		manager.add(actionExpandAll);
		manager.add(actionCollapseAll);
		manager.add(actionRefreshComponents);
		manager.add(new Separator());
		manager.add(actionDeleteTemplate);
		manager.add(new Separator());

		manager.add(actionHelpOnBean);
        // Other plug-ins can contribute there actions here
        manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Makes menu entries depending on selected category or bean for bar located
	 * at the top of Processor Expert Components Library.
	 * 
	 * @param manager
	 *            the tool bar manager
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(actionAddToProject);
		manager.add(actionFilterComponents);
		manager.add(new Separator());
	}

	/**
	 * The method makes actions for each component that catch actions from
	 * Component Library view. Each action override 'run' method that is utilized
	 * when an action occurs(context menu, double click).
	 * 
	 */
	private void makeActions() {

		// Expand all Action
		actionExpandAll = new Action() {
			public void run() {
				viewer.expandAll();
			}
		};
		actionExpandAll.setText(Messages.BeanSelectorView_ExpandAll);

		// Collapse all Action
		actionCollapseAll = new Action() {
			public void run() {
				viewer.collapseAll();
			}
		};
		actionCollapseAll.setText(Messages.BeanSelectorView_CollapseAll);

		// Refresh Components and Template List Action
		actionRefreshComponents = new Action() {
			public void run() {
				refreshComponentList(true);
			}
		};
		actionRefreshComponents.setText(Messages.BeanSelectorView_Refresh);

		actionDeleteTemplate = new Action() {
			public void run() {
				IBaseBeanHeader header = getSelectedObjectAsHeader();
				if (header != null)
					deleteUserTemplate(header);
				else
					showMessage(Messages.BeanSelectorView_NO_BEAN_SELECTED);
			}
		};
		actionDeleteTemplate
				.setText(Messages.BeanSelectorView_DeleteSelectedTemplate);

		actionHelpOnBean = new Action() {
			public void run() {
				IBaseBeanHeader header = getSelectedObjectAsHeader();
				if (header != null) {
					if (header instanceof MultipleBeanHeader) {
						ProjectPE project = getSelectedExpertProject();
						if (project != null) {
							CPU cpu = project.getActiveCpu();
							if (cpu != null) {
								header = findExactHeaderForCpu(header, cpu);
							}
						}
					}
					PEApi.showHelpForComponent(header.getType(), header
							.isCpuBean());
				}
			}
		};
		actionHelpOnBean.setText(Messages.BeanSelectorView_HelpOnComponent);

		// Add to active project with default wizard settings Action
		actionAddToProject = new Action() {
			public void run() {
				IBaseBeanHeader header = getSelectedObjectAsHeader();
				if (header != null)
					addBeanToProjectAction(header,
							defaultAutoConnectPeriphery);
				else
					showMessage(Messages.BeanSelectorView_NO_BEAN_SELECTED);
			}
		};
		actionAddToProject.setText(Messages.BeanSelectorView_ADD_TO_PROJECT);
		actionAddToProject
				.setToolTipText(Messages.BeanSelectorView_ADD_TO_PROJECT_HINT);
		actionAddToProject.setImageDescriptor(BeanSelectorActivator
				.getImageDescriptor(BeanSelectorView.IMG_ADD_ICON));
		actionAddToProject.setEnabled(false);

		// Add to active project with wizard Action
		actionAddToProjectWizrd = new Action() {
			public void run() {
				IBaseBeanHeader header = getSelectedObjectAsHeader();
				if (header != null)
					addBeanToProjectWithWizard(header,
							defaultAutoConnectPeriphery);
				else
					showMessage(Messages.BeanSelectorView_NO_BEAN_SELECTED);
			}
		};
		actionAddToProjectWizrd
				.setText(Messages.BeanSelectorView_ADD_TO_PROJECT_WIZARD);
		actionAddToProjectWizrd
				.setToolTipText(Messages.BeanSelectorView_ADD_TO_PROJECT_HINT);
		actionAddToProjectWizrd.setImageDescriptor(BeanSelectorActivator
				.getImageDescriptor(BeanSelectorView.IMG_ADD_ICON));

		// Filter by Family Action
		actionFilterComponents = new Action("", //$NON-NLS-1$
				Action.AS_CHECK_BOX) {
			public void run() {
				setFilteringByFamily(isChecked());
			}
		};
		actionFilterComponents
				.setText(Messages.BeanSelectorView_FilterComponents);
		actionFilterComponents
				.setToolTipText(Messages.BeanSelectorView_FilterComponentsToolTip);
		actionFilterComponents.setImageDescriptor(BeanSelectorActivator
				.getImageDescriptor(BeanSelectorView.IMG_FILTER));
		// The checked state must be set before setFilteringByFamily below, which reads it through
		// updateStatusBar. This also relies on componentFilter and statusBar already existing when
		// makeActions runs.
		actionFilterComponents.setChecked(true);

		// No page provider is selected yet at this point, so this only sets the filter bit and the
		// status bar text.
		setFilteringByFamily(true);

		doubleClickAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				if (obj instanceof BeanCategory) { // open/close for the category
					// Double-clicking a category toggles its expansion instead of adding anything.
					viewer.setExpandedState(obj, !viewer
							.getExpandedState(obj));
				} else { // component
					if (obj instanceof IBaseBeanHeader) {
						addBeanToProjectAction((IBaseBeanHeader) obj,
								defaultAutoConnectPeriphery);
					} else {
						IBaseBeanHeader bh = null;
						if (obj instanceof IAdaptable) {
							bh = (IBaseBeanHeader) ((IAdaptable) obj)
									.getAdapter(IBaseBeanHeader.class);
						}
						if (bh != null) {
							addBeanToProjectAction(
									bh,
									defaultAutoConnectPeriphery);
						} else if (selectedProvider != null) {
							// Elements that are neither categories nor headers are handed to the
							// page provider, and its result becomes the new tree input.
							Object newInput = selectedProvider.performAction(
									obj, viewer.getInput());
							changeSelectorInputData(newInput);
						}
					}
				}
			}
		};
	}

	protected void deleteUserTemplate(IBaseBeanHeader header) {
		if (SaveGlobalTemplateDialog.performDeleteTemplate(header.getType(),
				header.isCpuBean(), getSite().getShell())) {
			// set the deleting attribute
			header.getOptions().put("DELETING_OBJECT", "yes"); //$NON-NLS-1$//$NON-NLS-2$
			// refresh the viewer
			viewer.refresh();
		}
	}

	protected void setFilteringByFamily(boolean enabled) {
		int prevFilter = componentFilter.getFilter();
		// bit 2 of the filter: filtering by CPU family
		if (enabled)
			componentFilter.setFilter(prevFilter
					| 2);
		else
			componentFilter.setFilter(prevFilter
					& ~2);

		// The page is rebuilt only when the bit actually changes. Re-applying the current state
		// does nothing.
		if (componentFilter.getFilter() != prevFilter)
			componentsFilterChanged();
	}

	private void componentsFilterChanged() {
		if (selectedProvider != null)
			selectPageProvider(selectedProvider);

		updateStatusBar(getSelectedExpertProject());
	}

	protected void refreshComponentList(boolean invalidateCache) {
		BeanManager bm = PEApi.getDefault().getBeanManager();
		// Only the refresh action passes true to clear the cache before the page is rebuilt.
		if (invalidateCache)
			bm.clearBeansCache();

		// force refreshing tree in selected provider
		if (selectedProvider != null)
			selectPageProvider(selectedProvider);
	}

	/**
	 * Returns input information used by the page provider.
	 * 
	 * @return information used by the page provider.
	 */
	public Object getInputData() {
		return viewer.getInput();
	}

	/**
	 * The method performs changes depending on selected device choosed from
	 * input data var.
	 * 
	 * @param inputData
	 *            informs about device changes
	 */
	public void changeSelectorInputData(Object inputData) {
		// Update input data only if necessary
		Object prevData = viewer.getInput();
		if (inputData != prevData) {
			// The input is replaced only when it is a different object, which avoids rebuilding
			// the tree. The guide panel is updated either way.
			viewer.setInput(inputData);
		}
		pluginGuideChildPanel = selectedProvider.getGuideProvider()
				.updateGuidePanel(panel, pluginGuideChildPanel,
						viewer.getInput(), this);

	}

	/**
	 * Adds new component to the active project. Method checks for shared or
	 * distinct configuration.
	 * 
	 * @param project
	 *            selected project in Project Panel
	 * @param header
	 *            selected component in Component Library
	 * @param autoConnectPeriphery
	 *            peripheral link name for adding component via wizard
	 */
	public void addComponentInJob(final IPEProject project,
			IBaseBeanHeader header, final String autoConnectPeriphery,
			boolean foregroundJob) {
		// Headers carrying a CW_MCU_NAME attribute are handed to the MCU wizard. They skip CPU
		// resolution, the shared/distinct dialog and job creation.
		if (header.getAttribute("CW_MCU_NAME") != null) {
			// MCU headers are added by the MCU wizard
			MCUAddWizard.runWizard(getSite().getPart(),
					new StructuredSelection(header), project,
					(String) header.getAttribute("CW_MCU_NAME"));
			return;
		}
		// check the selected variant
		CPU cpu = project.getActiveCpu();
		if (cpu != null) { // actual variant selected
			if (header instanceof MultipleBeanHeader) {
				header = findExactHeaderForCpu(header, cpu);
			}
		}
		
		// final copy of the resolved header for use in the job
		final IBaseBeanHeader forcedHeader = header;
		
		// here we check if the component uses the assignment mode
		HashMap<String, String> beanOptions = header.getOptions();
		if (beanOptions != null && beanOptions.containsKey("SharedDriverSupport")) {
			SharedDistinctChooseDialog dlgShared = new SharedDistinctChooseDialog(ShellProvider.getAnyShellParent(Display.getDefault()));
			final SharedComponents sharing = new SharedComponents(project);
			// is there a shared component ?
			Collection<Bean> sharingComponents = sharing.getSharingComponents(forcedHeader.getType());
			final HashMap<String,Bean> helpTable = new HashMap<String,Bean>();
			// With no existing sharing components, the dialog is opened without an existing list.
			if (sharingComponents.size()>0) {
				String list[] = new String[sharingComponents.size()];
				int i=0;
				for(Bean b : sharingComponents) {
					list[i++]=b.getName();
					helpTable.put(b.getName(), b);
				}
				dlgShared.setExistingList(list);
			}
			int x = dlgShared.open();
			// Cancelling the dialog adds nothing.
			if (x != IDialogConstants.OK_ID) return;
			final int mode = dlgShared.getMode();
			// Mode 0 skips this job and falls through to the ordinary component creation below.
			// Modes 1 and 2 use only the sharing job and return.
			if (mode!=0) {
				Job job = new Job(
						MessageFormat.format(
								Messages.BeanSelectorView_JobNewComponent,
								header.getTypeForUI())) {
					protected IStatus run(IProgressMonitor monitor) {
						switch(mode) {
						case 0:
							break;
						case 1: // OK, user selected new shared component
							sharing.createNewSharingComponent(forcedHeader.getType());
							break;
						case 2: // OK, user selected existing sharing component
							// The chosen shared name is read from the dialog when the job runs,
							// after the dialog has closed. A name not in helpTable is only logged,
							// and nothing is added.
							Bean sharingComp = helpTable.get(dlgShared.getSelectedSharedName());
							if (sharingComp == null) {
								Logging.log("Existing distinct - NULL sharing component", PLUGIN_ID);
								break;
							}
							sharing.addNewSharedComponent(forcedHeader.getType(), sharingComp);
							break;
						default:
							Logging.log("Shared-distinct - unknown mode", PLUGIN_ID);
							break;
						}
						return Status.OK_STATUS;
					}
				};
				// The project's scheduling rule serialises this job with other jobs holding the
				// same rule.
				job.setRule(project.getJobScheduleRule());
				job.setUser(foregroundJob);
				// Job.SHORT gives component creation precedence over longer background jobs.
				job.setPriority(Job.SHORT);
				job.schedule();
				return;
			}
		}
		
		final CreateComponentOperation operation = new CreateComponentOperation();
		operation.setOptions(header, project, autoConnectPeriphery);
		Job job = new Job(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent,
				header.getTypeForUI())) {
			protected IStatus run(IProgressMonitor monitor) {
				return operation.run(monitor);
			}
		};
		job.setRule(project.getJobScheduleRule());
		job.setUser(foregroundJob);
		job.setPriority(Job.SHORT);
		job.schedule();
	}

	/**
	 * The caller must pass a MultipleBeanHeader, because it is cast unconditionally. The first
	 * sub-header that matches wins, in the order getHeaders returns. If none matches, the multiple
	 * header itself is returned.
	 */
	private IBaseBeanHeader findExactHeaderForCpu(IBaseBeanHeader header,
			CPU cpu) {
		CpuDBInformation cdb = CpuDBInformation.createCpuDBInformation(cpu
				.getType());
		// find exact header based on CPU
		MultipleBeanHeader mheader = (MultipleBeanHeader) header;
		Collection<IBaseBeanHeader> headers = mheader.getHeaders();
		for (IBaseBeanHeader h : headers) {
			if (cdb != null) {
				// With CPU database information, a sub-header matches when its type is listed as
				// supported for the CPU type.
				if (cdb.getSupportedComponents().contains(h.getType())) {
					header = h;
					break;
				}
			} else {
				// Without database information, the match is on the type name ending with the CPU
				// family, ignoring case. For example, type "TimerHCS08" matches family "hcs08".
				if (h.getType().toLowerCase().endsWith(cpu.getCpuFamily().toLowerCase())) {
					header = h;
					break;
				}
			}
		}
		return header;
	}

	private void addBeanToProjectAction(IBaseBeanHeader header,
			String autoConnectPeriphery) {
		ProjectPE project = getSelectedExpertProject();
		// mode 2: components of the project cannot be edited
		if (project != null && project.getPEmode() == 2) {
			MessageDialog.openError(getSite().getShell(), Messages.BeanSelectorView_Error,
					MessageFormat.format(Messages.BeanSelectorView_CannotAddComponent, header.getTypeForUI()));
			return;
		}
		if (project != null)
			addComponentInJob(project, header, autoConnectPeriphery, header.isCpuBean());
	}

	protected void addBeanToProjectWithWizard(IBaseBeanHeader header,
			String autoConnectPeriphery) {
		ProjectPE project = getSelectedExpertProject();
		// mode 2: components of the project cannot be edited
		if (project != null && project.getPEmode() == 2) {
			MessageDialog.openError(getSite().getShell(), Messages.BeanSelectorView_Error,
					MessageFormat.format(Messages.BeanSelectorView_CannotAddComponent, header.getTypeForUI()));
			return;
		}
		if (project != null) {
			Bundle b = Platform.getBundle(COM_LORRIDOR_COMPONENTS_PROJECTWIZARD);
			
			if (b != null) {
				try {
					// The bundle is started before its class is loaded. Every reflection failure
					// below is printed to the console, and no component is added.
					b.start();
					Class clazz = b.loadClass("com.lorridor.components.projectwizard.SinglePage.NPWAction");//$NON-NLS-1$
					String deviceType = "unknown"; //$NON-NLS-1$
					CPU cpu = project.getActiveCpu();
					if (cpu != null) {
						deviceType = cpu.getCpuVariant();
					}
					String ref = (String)header.getOptions().get("CustomWizardRef");
					IComponentWizardDescriptor descr = ComponentWizardDescriptorProvider.getCompWizardDescriptor(ref);
					
					// Without a descriptor for the option's CustomWizardRef, the only condition
					// passed is the processor one added below.
					final Hashtable<String,String> setConditions = descr!=null ? descr.getAddWizardConditions() : new Hashtable<String,String>();
					// The key embeds the device type, so variant "X" gives
					// "com.lorridor.projectWizard.processor.X.selected". With no active
					// CPU, the variant part is "unknown".
					setConditions.put("com.lorridor.projectWizard.processor."+deviceType+".selected","true");//$NON-NLS-1$//$NON-NLS-2$
					
					Method m = clazz.getMethod("simpleWizard", new Class[] {IProject.class, String.class, Hashtable.class}); //$NON-NLS-1$//$NON-NLS-2$
					// The wizard class lives in a separate bundle, so it is reached by reflection.
					// The method must have exactly the signature (IProject, String, Hashtable),
					// and a fresh instance is made through its no-argument constructor on every
					// call.
					Object res = m.invoke(clazz.newInstance(), new Object[] {project.getEclipseProject(), deviceType,setConditions});
					// A component is created only when the wizard returns Integer 0. Any other
					// result, including null, adds nothing and shows nothing.
					if (new Integer(0).equals(res)) {
						Job job = new Job(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent,
								header.getTypeForUI())) {
							protected IStatus run(IProgressMonitor monitor) {
								project.createComponentFromWizard(header,monitor);
								return Status.OK_STATUS;
							}
						};
						job.setRule(project.getJobScheduleRule());
						// Wizard-created components always run as user jobs.
						job.setUser(true);
						job.setPriority(Job.SHORT);
						job.schedule();
					}
				} catch (BundleException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}	

			} else {
				MessageDialog.openError(getSite().getShell(), Messages.BeanSelectorView_Error,
						MessageFormat.format(Messages.BeanSelectorView_MissingWizardPlugin,
								COM_LORRIDOR_COMPONENTS_PROJECTWIZARD));				
			}
		}
	}
	
	/**
	 * Performs action on doubleclicking selected object (bean, category).
	 *  
	 */
	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
	}

	/**
	 * The method allows to show some message in the Selector view dialog.
	 * 
	 * @param message
	 *            the information message
	 */
	private void showMessage(String message) {
		MessageDialog
				.openInformation(
						viewer.getControl().getShell(),
						Messages.BeanSelectorView_DialogTitleBeanSelector,
						message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 * 
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * This method returns a basic header which was selected in Component
	 * Library view treeview.
	 * 
	 * @return 'null' if there is no selected header, otherwise object is formed
	 *         as a header.
	 */
	protected IBaseBeanHeader getSelectedObjectAsHeader() {
		if (selectedObject == null)
			return null;
		if (selectedObject instanceof IBaseBeanHeader) {
			return (IBaseBeanHeader) selectedObject;
		} else {
			IBaseBeanHeader bh = null;
			if (selectedObject instanceof IAdaptable) {
				// Non-header elements count as components when they adapt to IBaseBeanHeader.
				bh = (IBaseBeanHeader) ((IAdaptable) selectedObject)
						.getAdapter(IBaseBeanHeader.class);
			}
			return bh;
		}
	}

	// Selection Changed listener code section /////////////////////////////////

	/**
	 * The method controls access to actions available from the context menu to
	 * the selected object (bean, category).
	 * 
	 * @param event
	 *            the object which accepts it selection
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection sel = event.getSelection();
		if (sel.isEmpty()) {
			selectedObject = null;
		} else {
			IStructuredSelection strSel = (IStructuredSelection) sel;
			// With multiple items selected, only the first element drives the actions.
			selectedObject = strSel.getFirstElement();
		}
		IBaseBeanHeader selectedHeader = null;
		if (selectedObject instanceof IBaseBeanHeader) {
			selectedHeader = (IBaseBeanHeader) selectedObject;
		} else if (selectedObject instanceof IAdaptable) {
			selectedHeader = (IBaseBeanHeader) ((IAdaptable) selectedObject)
					.getAdapter(IBaseBeanHeader.class);
		}
		boolean isSelectedComponent = selectedObject != null
				&& selectedHeader != null;
		actionAddToProject.setEnabled(isSelectedComponent && getSelectedExpertProject()!=null);
		if (isSelectedComponent && getSelectedExpertProject()!=null) {
			// The wizard action is offered only for headers whose options carry a CustomWizardRef.
			actionAddToProjectWizrd.setEnabled(selectedHeader.getOptions().get("CustomWizardRef") != null);
		} else {
			actionAddToProjectWizrd.setEnabled(false);
		}
		actionHelpOnBean.setEnabled(isSelectedComponent);
		actionDeleteTemplate.setEnabled(false);
		if (selectedObject instanceof IBaseBeanHeader
				&& ((IBaseBeanHeader) selectedObject).isTemplate()) {
			actionHelpOnBean.setEnabled(false);
			IBaseBeanHeader header = (IBaseBeanHeader)selectedObject;
			String fileName = BeanManager.getBeanLoader().getFullPathUserGlobalTemplate(header.getType(), header.isCpuBean());
			File f = new File(fileName);
			// For templates, help is disabled, and delete is enabled only while the user template
			// file exists on disk.
			actionDeleteTemplate.setEnabled(f.exists());
		}
		if (selectedProvider != null) {
			// Expand and collapse are enabled only on pages whose guide provider is an
			// EmptyPageGuideProvider.
			actionCollapseAll.setEnabled(selectedProvider.getGuideProvider() instanceof EmptyPageGuideProvider);
			actionExpandAll.setEnabled(selectedProvider.getGuideProvider() instanceof EmptyPageGuideProvider);
		} else {
			actionCollapseAll.setEnabled(false);
			actionExpandAll.setEnabled(false);
		}
	}

	// Various functions ////////////////////////////////////////////////////

	/**
	 * LogAdd logs the component error message to the Error logging file and,
	 * unless it is an info message, shows it in a dialog.
	 * 
	 * @param Severity
	 *            event type number in log file
	 * @param Message
	 *            string with the information about event
	 */
	public void logAppend(int Severity, String Message) {
		BeanSelectorActivator.logAppend(Severity, Message);
		// Every severity except INFO also opens a dialog. This includes errors raised while
		// switching tabs.
		if (Severity != IStatus.INFO)
			showMessage(Message);
	}

	/**
	 * getPagesPlugins retrieves information about currently available page
	 * plugins
	 * 
	 * @return ArrayList of returned page plugins
	 */
	private ArrayList<Object> getPagesPlugins() {

		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg.getExtensionPoint(PLUGIN_ID
				+ ".BeanSelectorPageExtension");
		if (ep == null) {
			Logging.log(" reg.getExtensionPoint is NULL", PLUGIN_ID);
			logAppend(IStatus.ERROR, "reg.getExtensionPoint is NULL");
			return null;
		}
		IExtension[] extensions = ep.getExtensions();
		ArrayList<Object> contributors = new ArrayList<Object>();
		IConfigurationElement[] ce;
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			ce = ext.getConfigurationElements();

			for (int j = 0; j < ce.length; j++) {
				IBaseLabelProvider objLabel;
				ITreeContentProvider objContent;
				IPageDataProvider objDataProvider;
				IPageGuideProvider objGuideProvider;
				IColumnProvider objColumnProvider;
				try {
					objLabel = (IBaseLabelProvider) (ce[j]
							.createExecutableExtension("LabelProvider"));
					objContent = (ITreeContentProvider) (ce[j]
							.createExecutableExtension("ContentProvider"));
					objDataProvider = null;
					objGuideProvider = null;
					objColumnProvider = null;
					// An empty DataProvider attribute leaves the page without a data provider.
					if (!"".equals(ce[j].getAttribute("DataProvider"))) {
						objDataProvider = (IPageDataProvider) (ce[j]
								.createExecutableExtension("DataProvider"));
					}
					if (!"".equals(ce[j].getAttribute("GuideProvider"))) {
						objGuideProvider = (IPageGuideProvider) (ce[j]
								.createExecutableExtension("GuideProvider"));
					}
					// ColumnProvider may be empty or absent; either leaves the page without
					// columns.
					if (!"".equals(ce[j].getAttribute("ColumnProvider"))
							&& ce[j].getAttribute("ColumnProvider") != null) {
						objColumnProvider = (IColumnProvider) (ce[j]
								.createExecutableExtension("ColumnProvider"));
					}
					PagePluginProvider plugin = new PagePluginProvider(ce[j]
							.getAttribute("ID"), ce[j].getAttribute("Name"),
							objContent, objLabel, objDataProvider,
							objGuideProvider, objColumnProvider);
					contributors.add(plugin);
				} catch (CoreException e) {
					logAppend(IStatus.ERROR, "Plugin " + ext.getLabel() + " "
							+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return contributors;
	}
	
	/**
	 * This method updates filter depending on CPU which is related to selected
	 * project, it also updates information about filtering in Component 
	 * Library view.
	 * 
	 * @param selection describes activity in the proeject panel tree view 
	 */
	private void projectPanelSelectionChanged(ISelection selection) {
		ProjectPE project = getSelectedExpertProject();
		CPU newCpu = null;
		if (project != null && project.getActiveCpu() != null) {
			newCpu = project.getActiveCpu();
		}

		updateStatusBar(project);

		// if filter does not change, return
		if (componentFilter.getCpu() == newCpu) {
			return;
		}
		
		try {
			componentFilter.setCpu(newCpu);
		} catch (Exception e) {
			// ignore silently
		}

		// if no filter is applied, return
		if (componentFilter.getFilter() == 0) {
			return;
		}
		
		// otherwise update
		componentsFilterChanged();
	}

	/**
	 * Method gets current Eclipse project where a component will be added.
	 * 
	 * @return project
	 */
	protected ProjectPE getSelectedExpertProject() {
		return ProjectSelectionHelper.getSelectedExpertProject(getSite());
	}
}
