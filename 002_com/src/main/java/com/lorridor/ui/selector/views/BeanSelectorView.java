/*
 * Shows a tabbed tree of the components, templates and CPUs that can be added to a project, and
 * adds the selected one to the project currently selected in the project view. Pages come from the
 * BeanSelectorPageExtension extension point. Each tab maps by index to one provider, but all tabs
 * share one panel and one TreeViewer, which selectPageProvider reconfigures and then fills from a
 * background thread. Project view selection and project, bean manager and project manager events
 * feed projectPanelSelectionChanged, which keeps the CPU filter and status bar current. Adding
 * runs as Eclipse jobs on the project's scheduling rule, either directly, through a
 * shared/distinct dialog, or through a registered or reflectively loaded wizard.
 */
package com.lorridor.ui.selector.views;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.BeanCategory;
import com.lorridor.core.BeanLoader;
import com.lorridor.core.BeanManager;
import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.IBeanManagerListener;
import com.lorridor.core.IComponent;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedComponents;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.ui.dialogs.SaveGlobalTemplateDialog;
import com.lorridor.core.ui.dialogs.SharedDistinctChooseDialog;
import com.lorridor.debug.Logging;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.projectpanel.helpers.ProjectSelectionHelper;
import com.lorridor.ui.services.DirectSelectionService;
import com.lorridor.ui.selector.BeanSelectorActivator;
import com.lorridor.ui.selector.ComponentsFilter;
import com.lorridor.ui.selector.IChangeSelectorInputData;
import com.lorridor.ui.selector.IColumnProvider;
import com.lorridor.ui.selector.IPageDataProvider;
import com.lorridor.ui.selector.IPageGuideProvider;
import com.lorridor.ui.selector.ISelectorPageProvider;
import com.lorridor.ui.selector.Messages;
import com.lorridor.ui.selector.MultipleBeanHeader;
import com.lorridor.ui.selector.addwizards.IAddComponentWithWizard;
import com.lorridor.ui.selector.addwizards.ICreateComponentCallback;
import com.lorridor.ui.selector.addwizards.internal.AddWizardExtension;
import com.lorridor.ui.selector.dnd.ComponentHeaderTransfer;
import com.lorridor.ui.selector.dnd.HeaderDragSourceListener;
import com.lorridor.ui.selector.page.BeanSelectorLabelProviderCategories;
import com.lorridor.ui.selector.page.BeanSelectorProviderCategories;
import com.lorridor.ui.selector.page.BusyString;
import com.lorridor.ui.selector.wizards.MCUAddWizard;
import com.lorridor.ui.swt.HtmlToolTipSupport;
import com.lorridor.utils.files.UtilsFile;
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
import java.util.List;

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
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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
import org.osgi.service.prefs.BackingStoreException;

/**
 * This is an Eclipse View that shows a list of available components in the system.The component can be added to an
 * opened project by drop operation or by "Add to Project" action.
 */
public class BeanSelectorView extends ViewPart implements ISelectionChangedListener, IChangeSelectorInputData {
    //
    // Strings
    //

    private static final String MB_REFRESH = "refresh"; //$NON-NLS-1$

    // preferences keys
    private static final String PREF_DEFAULT_PROVIDER_ID = "defaultProviderID"; //$NON-NLS-1$
    /**
     * Preference key for the whole ComponentsFilter bit mask. Only bit value 2, family filtering,
     * is set or cleared by this view.
     */
    private static final String PREF_FILTERING = "componentFilter"; //$NON-NLS-1$

    /**
     * Used both as the id of the bundle for the reflective wizard fallback and as the package of
     * the class loaded from it.
     */
    private static final String COM_LORRIDOR_COMPONENTS_PROJECTWIZARD = "com.lorridor.components.projectwizard.SinglePage"; //$NON-NLS-1$

    /** icons */
    private static final String IMG_ADD_ICON = "icons/add-icon.gif"; //$NON-NLS-1$
    private static final String IMG_FILTER = "icons/filter.gif"; //$NON-NLS-1$

    /** when true, drill-down navigation actions are added to the toolbar */
    private static final boolean USE_NAVIGATION_ACTIONS = false;

    //
    // Controls and actions
    private TreeViewer viewer;
    /**
     * Instance-scope preference node, shared by the provider id, the filter mask and each column
     * provider's saved layout.
     */
    private IEclipsePreferences prefs;
    private DrillDownAdapter drillDownAdapter;
    private Action actionAddToProject;
    /**
     * Add-with-wizard action. It is only enabled when a wizard source exists for the selected
     * header.
     */
    private Action actionAddToProjectWizrd;
    private Action doubleClickAction;
    /**
     * First element of the current tree selection, or null when the selection is empty. The
     * actions read it when they run.
     */
    private Object selectedObject;
    /**
     * Full current selection. It is non-null exactly when selectedObject is non-null, so size
     * checks are guarded by isSelectedComponent.
     */
    private List<Object> selectedObjectsList;
    private ISelection lastSelection;

    /** Tab folder that contains plug-in provided pages */

    private CTabFolder folders;

    /**
     * Loaded once in createPartControl. Index i of this array matches tab i of folders, which the
     * tab listener relies on.
     */
    private ISelectorPageProvider[] providers;

    // a currently displayed page
    private ISelectorPageProvider selectedProvider;

    /**
     * Single composite used as the control of every tab, holding the description area and the
     * shared viewer.
     */
    private Composite panel;

    /**
     * Area above the tree that the current provider's guide panel is built into.
     */
    private Composite panelDescription;

    private Action actionExpandAll;

    private Action actionCollapseAll;

    private Action actionHelpOnBean;

    /**
     * Guide control returned by the current guide provider. It is handed back to updateGuidePanel
     * on later input changes.
     */
    private Composite pluginGuideChildPanel;

    /**
     * Passed unchanged to every add operation started from this view. It is never reassigned here,
     * so it stays empty.
     */
    private String defaultAutoConnectPeriphery = ""; //$NON-NLS-1$

    private Composite parent;

    private Action actionFilterComponents;

    private ComponentsFilter componentFilter;

    /**
     * While true, tab selection events are ignored so that building the tabs can't load a page
     * early.
     */
    private boolean foldersEventsDisabled;

    private ISelectionListener projectPanelSelectionListener = null;

    private PEProjectEventsAdapter projectEventsListener = null;

    /**
     * The project that projectEventsListener is currently attached to. It is kept so the listener
     * can be detached before moving to another project.
     */
    private IPEProject listeningProject;

    private Label statusBar;

    private Composite selectorTopPanel;

    private IProjectManagerListener projectManagerListener;

    private IBeanManagerListener beanManagerListener;

    /**
     * Computed once in the constructor. It gates the add-with-wizard action in
     * enableActionsBasedOnSelection.
     */
    private boolean componentWizardAvailable;

    /**
     * Holds the most recently constructed view, so getInstance can return null before any view
     * exists.
     */
    private static BeanSelectorView instance;

    public static BeanSelectorView getInstance() {
        return instance;
    }

    /**
     * Sorts the viewer elements by their labels.
     */
    class NameSorter extends ViewerSorter {
    }

    /**
     * The constructor.
     */
    public BeanSelectorView() {
        // Preferences stored here survive restarts and are written back by savePrefs.
        prefs = new InstanceScope().getNode("com.elnerix.lorridor.ui.selector"); //$NON-NLS-1$
        // Every new view replaces the previous static reference.
        instance = this;

        Bundle b = Platform.getBundle(COM_LORRIDOR_COMPONENTS_PROJECTWIZARD);
        // The wizard action can work through either the legacy wizard bundle or an add-wizard
        // extension, so either one is enough.
        componentWizardAvailable = b != null || AddWizardExtension.isAnyExtensionAvailable();
    }

    /**
     * This is a callback that will allow us to create the viewer and initialize it.
     */
    @Override
    @SuppressWarnings({ "rawtypes" })
    public void createPartControl(Composite parent) {
        // Kept for setContextHelp, which attaches help to this composite.
        this.parent = parent;

        selectorTopPanel = new Composite(parent, SWT.NONE);
        GridLayout gridTopLayout = new GridLayout(1, false);
        gridTopLayout.marginWidth = 0;
        selectorTopPanel.setLayout(gridTopLayout);

        // Tabs sit at the top of a one-column grid with the status bar below. Each tab is created
        // later, in createFolders.
        folders = new CTabFolder(selectorTopPanel, SWT.FLAT | SWT.TOP);
        folders.setSimple(false);
        folders.setLayoutData(new GridData(GridData.FILL_BOTH));

        panel = new Composite(folders, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginWidth = 0;
        panel.setLayout(gridLayout);

        panelDescription = new Composite(panel, SWT.NONE);
        panelDescription.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        panelDescription.setLayout(new FillLayout());

        Label label = new Label(panelDescription, SWT.NONE);
        label.setText(Messages.BeanSelectorView_LabelDescription);

        // Created before the viewer because it is installed as a viewer filter and handed to every
        // provider in selectPageProvider.
        componentFilter = new ComponentsFilter();

        // SWT.MULTI allows multiple selection. Adding is enabled only when exactly one element is
        // selected.
        viewer = new TreeViewer(panel, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        viewer.getTree().setLayoutData(gridData);

        drillDownAdapter = new DrillDownAdapter(viewer);

        // Placeholder providers and input. selectPageProvider replaces them once the first page is
        // chosen.
        viewer.setContentProvider(new BeanSelectorProviderCategories());
        viewer.setLabelProvider(new BeanSelectorLabelProviderCategories());
        viewer.setSorter(new NameSorter());
        // A busy string is shown until the first background input build finishes.
        viewer.setInput(new BusyString(Messages.BeanSelectorView_BUILDING_TREE_WAIT));
        viewer.addSelectionChangedListener(this);

        viewer.addFilter(componentFilter);

        viewer.getTree().setHeaderVisible(false);

        folders.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
            }

            @Override
            public void widgetSelected(SelectionEvent event) {
                if (foldersEventsDisabled) {
                    return;
                }

                try {
                    int i = folders.getSelectionIndex();

                    // The tab index maps straight into providers because createFolders adds one
                    // tab per provider in array order.
                    selectPageProvider(providers[i]);
                } catch (Exception e) {
                    // ERROR is not INFO, so the failure is also shown to the user in a dialog.
                    logAppend(IStatus.ERROR, e.getMessage());
                }
            }
        });

        // The status bar must exist before makeActions, because setFilteringByFamily can reach
        // updateStatusBar during action creation.
        statusBar = new Label(selectorTopPanel, SWT.NONE);
        statusBar.setBackground(selectorTopPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        GridData layoutStatusBar = new GridData(GridData.FILL_HORIZONTAL);
        layoutStatusBar.horizontalIndent = 4;
        statusBar.setLayoutData(layoutStatusBar);
        statusBar.setText(""); //$NON-NLS-1$

        // Must come before createFolders and the default-tab selection below, since both index
        // into providers.
        getPageProviders();

        // makeActions runs before the menus and toolbar are filled, because those add the action
        // objects it creates.
        makeActions();
        hookContextMenu();
        hookDoubleClickAction();
        contributeToActionBars();

        new HtmlToolTipSupport(viewer, ToolTip.NO_RECREATE, false);

        createExpertListeners();
        // The listener built just above is registered here and removed in dispose.
        ProjectManager.getDefault().addListener(projectManagerListener);

        // The guard is raised only for tab creation. The default page is then loaded explicitly
        // below.
        foldersEventsDisabled = true;
        createFolders();
        foldersEventsDisabled = false;

        // Picks the start tab: the first provider flagged as default, overridden by the id saved
        // in preferences. For example, with providers A, B (default) and C, a saved "C" gives
        // index 2, no saved value gives B at index 1, and a saved id that matches nothing leaves
        // index 0.
        if (providers.length > 0) {
            int wantedIndex = 0;
            String defaultId = ""; //$NON-NLS-1$
            for (int i = 0; i < providers.length; i++) {
                if (providers[i].isDefault()) {
                    defaultId = providers[i].getId();
                    break;
                }
            }
            defaultId = prefs.get(PREF_DEFAULT_PROVIDER_ID, defaultId);

            for (int i = 0; i < providers.length; i++) {
                if (defaultId.equals(providers[i].getId())) {
                    wantedIndex = i;
                    break;
                }
            }

            // The page is loaded by the explicit call after the tab is selected, not by a tab
            // event.
            folders.setSelection(folders.getItem(wantedIndex));
            selectPageProvider(providers[wantedIndex]);
        }
        panel.setVisible(true);
        panel.pack();
        setContextHelp();

        hookToSelectionProviders();
        // A null selection still reads the currently selected project, which sets up the CPU
        // filter, the project listener and the status bar for the first time.
        projectPanelSelectionChanged(null);

        dragAndDropSupport();

        // make sure the default selection has actions enabled properly
        enableActionsBasedOnSelection(viewer.getSelection());
    }

    private void dragAndDropSupport() {
        // Components may be dragged out as copy or move, carrying either the header transfer type
        // or the plug-in transfer type.
        int ops = DND.DROP_COPY | DND.DROP_MOVE;
        Transfer[] transfers = new Transfer[] { ComponentHeaderTransfer.getInstance(), PluginTransfer.getInstance() };

        viewer.addDragSupport(ops, transfers, new HeaderDragSourceListener(viewer));
    }

    /**
     * Only builds the project manager listener. createPartControl registers it right after this
     * returns.
     */
    private void createExpertListeners() {
        projectManagerListener = new IProjectManagerListener() {
            @Override
            public void projectAdded(ProjectPE project) {
                // All three project manager events lead to the same re-evaluation of the selected
                // project.
                doAsyncRefresh();
            }

            @Override
            public void projectRemoved(ProjectPE project) {
                doAsyncRefresh();
            }

            @Override
            public void projectActivated(ProjectPE project) {
                doAsyncRefresh();
            }

            private void doAsyncRefresh() {
                // Checked before asyncExec because getDisplay can't be called on a disposed
                // widget.
                if (selectorTopPanel.isDisposed()) {
                    return;
                }
                selectorTopPanel.getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the view can be disposed between posting the
                        // runnable and running it.
                        if (selectorTopPanel.isDisposed()) {
                            return;
                        }
                        projectPanelSelectionChanged(null);
                    }
                });
            }
        };
    }

    private void hookToSelectionProviders() {
        // Makes the tree's selection visible to the workbench, for example to the context menu
        // registered in hookContextMenu.
        getSite().setSelectionProvider(viewer);

        // this listener will be notified when Project View selection changes
        projectPanelSelectionListener = new ISelectionListener() {
            @Override
            public void selectionChanged(IWorkbenchPart part, ISelection selection) {
                // Events can still arrive after the tree is disposed, so they are dropped then.
                // Only structured selections are passed on.
                if (viewer != null && viewer.getTree() != null && !viewer.getTree().isDisposed()) {
                    if (selection instanceof IStructuredSelection) {
                        projectPanelSelectionChanged(selection);
                    }
                }
            }
        };
        // The same listener is registered with both the workbench service and
        // DirectSelectionService, and both are removed in unHookToSelectionProviders.
        getSite().getWorkbenchWindow().getSelectionService()
                .addSelectionListener(PEApi.getProjectViewId(), projectPanelSelectionListener);
        DirectSelectionService.getInstance()
                .addSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, projectPanelSelectionListener);

        beanManagerListener = new IBeanManagerListener() {
            @Override
            public void componentListRefreshed() {
                // Bean manager events may arrive off the UI thread, so the refresh is posted to
                // the display. It keeps the bean cache.
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        refreshComponentList(false);
                    }
                });
            }

            @Override
            public void componentChanged(String objectName, int objectType) {
                // A change to a single object is handled like a full list refresh.
                componentListRefreshed();
            }
        };

        PEApi.getDefault().getBeanManager().addListener(beanManagerListener);

        projectEventsListener = new PEProjectEventsAdapter() {
            @Override
            public void projectChanged(IPEProject project) {
                // Compared by identity with the CPU the filter holds. Project changes that keep
                // the same CPU object cause no refresh.
                if (componentFilter.getCpu() == project.getActiveCpu()) {
                    // Don't generate event when CPU didn't change
                    return;
                }
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        projectPanelSelectionChanged(null);
                    }
                });
            }
        };
    }

    /**
     * Picks one of four messages. With no project, the message depends only on the filter
     * checkbox. With a project, filtering is reported as on only when the project has an active
     * CPU and the checkbox is set. Otherwise the message reports it as off and shows only the
     * project name.
     */
    private void updateStatusBar(ProjectPE project) {
        CPU cpu = (project != null) ? project.getActiveCpu() : null;

        statusBar
                .setText(
                        (project == null) ? ((actionFilterComponents.isChecked())
                                ? Messages.BeanSelectorView_StatusNoPrjFocusedFilteringDisabled
                                : Messages.BeanSelectorView_StatusNoPrjFocusedAllComponentsDisplayed)
                                : ((cpu != null && actionFilterComponents.isChecked())
                                        ? MessageFormat.format(Messages.BeanSelectorView_StatusFilteringOn,
                                                project.getEclipseProject().getName(), cpu.getTypeForUI())
                                        : MessageFormat.format(Messages.BeanSelectorView_StatusFilteringOff,
                                                project.getEclipseProject().getName())));
    }

    @Override
    public void dispose() {
        // The order matters: listeners are removed before savePrefs, and savePrefs skips column
        // preferences if the tree is already disposed.
        super.dispose();
        ProjectManager.getDefault().removeListener(projectManagerListener);
        unHookToSelectionProviders();
        savePrefs();
    }

    /**
     * Writes the current page's column layout, the current page id and the filter mask. dispose
     * and saveState both call it.
     */
    private void savePrefs() {
        // save selected provider's preferences
        if (selectedProvider != null && selectedProvider.getColumnProvider() != null && !viewer.getControl().isDisposed()) {
            selectedProvider.getColumnProvider().savePreferences(viewer, prefs);
        }

        if (selectedProvider != null) {
            prefs.put(PREF_DEFAULT_PROVIDER_ID, selectedProvider.getId());
        }
        prefs.putInt(PREF_FILTERING, componentFilter.getFilter());

        try {
            // A failed flush is ignored. Only persistence is lost and the view keeps working.
            prefs.flush();
        } catch (BackingStoreException e) {
        }
    }

    @Override
    public void saveState(IMemento memento) {
        super.saveState(memento);

        // The workbench calls saveState on its own, so preferences are also written without the
        // view being closed.
        savePrefs();
    }

    private void unHookToSelectionProviders() {
        // Any exception is swallowed so that dispose still reaches savePrefs.
        try {
            getSite().getWorkbenchWindow().getSelectionService()
                    .removeSelectionListener(PEApi.getProjectViewId(), projectPanelSelectionListener);
            DirectSelectionService.getInstance()
                    .removeSelectionListener(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, projectPanelSelectionListener);

            PEApi.getDefault().getBeanManager().removeListener(beanManagerListener);

            if (listeningProject != null) {
                listeningProject.removeListener(projectEventsListener);
            }
        } catch (Exception e) {
        }
    }

    private void setContextHelp() {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.elnerix.lorridor.ui.selector.ComponentsLibrary"); //$NON-NLS-1$
    }

    /** Gets information about available menu pages. */
    private void getPageProviders() {
        // The list holds only PagePluginProvider objects, so the typed array conversion succeeds.
        ArrayList<Object> plugins = getPagesPlugins();
        providers = plugins.toArray(new ISelectorPageProvider[plugins.size()]);
    }

    /** Creates folder/tab for each available page provider. */
    private void createFolders() {
        for (int i = 0; i < providers.length; i++) {
            // Every tab gets the same panel as its control. Switching tabs therefore does not swap
            // widgets; the listener calls selectPageProvider to re-populate the shared viewer.
            CTabItem newTab = new CTabItem(folders, SWT.NONE);
            newTab.setControl(panel);
            newTab.setText(providers[i].getHumanLabel());
        }
    }

    /**
     * Change a current page provider.
     * 
     * @param provider newly selected provider (page).
     */
    private synchronized void selectPageProvider(final ISelectorPageProvider provider) {
        // Synchronized because both the UI thread and refresh paths call it. The previous provider
        // is remembered so its column preferences can be saved after the switch.
        final ISelectorPageProvider previousProvider = selectedProvider;

        if (viewer.getTree().isDisposed()) {
            Logging.logDebug("Selector selectPageProvider for disposed Tree", "com.elnerix.lorridor.ui.selector"); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        // save expanded state of previous provider
        if (selectedProvider != null) {
            TreePath[] expandedTreePaths = viewer.getExpandedTreePaths();
            // Saving is skipped only when re-selecting the same provider with nothing expanded.
            // For example, a refresh while the tree still shows the busy string has no expanded
            // paths, and saving then would wipe the provider's stored expansion.
            if (expandedTreePaths.length > 0 || (selectedProvider != provider)) {
                selectedProvider.saveExpandedState(expandedTreePaths);
            }
        }

        final ISelection oldSelection = viewer.getSelection();
        selectedProvider = provider;

        // Every provider receives the shared filter, so a filter change applies whichever page is
        // shown.
        provider.setFilter(componentFilter);

        if (previousProvider != null && previousProvider.getColumnProvider() != null) {
            previousProvider.getColumnProvider().savePreferences(viewer, prefs);
        }

        TreeColumn[] columns;
        // Old columns are removed before the placeholder input is shown, so the previous page's
        // columns don't stay over the busy string.
        for (TreeColumn column : columns = viewer.getTree().getColumns()) {
            column.dispose();
        }
        // The placeholder stays as input while the new content and label providers are installed.
        // The real input arrives later from the thread below.
        viewer.setInput(new BusyString(Messages.BeanSelectorView_BUILDING_TREE_WAIT));

        viewer.setContentProvider(provider.getContentProvider());
        viewer.setLabelProvider(provider.getLabelProvider());

        createDynamicColumns(provider.getColumnProvider());

        // The guide provider receives the busy placeholder as viewer input at this point.
        updateGuidePanel(provider);

        enableActionsForProvider();

        // Builds the page input off the UI thread. The provider and previous selection are
        // captured in the instance initializer so the result can be matched to the request that
        // started it.
        Thread t = new Thread(new Runnable() {
            ISelectorPageProvider reqProvider;
            ISelection reqSelection;
            {
                reqProvider = provider;
                reqSelection = oldSelection;
            }

            @Override
            public void run() {
                try {
                    BeanManager bm = PEApi.getDefault().getBeanManager();
                    BeanCategory root = bm.getRootCategory();
                    // With no root category the busy string stays in the tree, and only a warning
                    // is logged.
                    if (root == null) {
                        BeanSelectorActivator.logAppend(IStatus.WARNING, "Got null root category from BeanManager"); //$NON-NLS-1$

                        return;
                    }

                    // This call can be slow, which is why it runs on this worker thread rather
                    // than the UI thread.
                    final Object preparedInput = reqProvider.getInput(root);
                    if (!panel.isDisposed()) {
                        panel.getDisplay().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                if (viewer.getTree().isDisposed())
                                    return;

                                // new viewer input prepared for a different provider. We don't want to set it because user
                                // has already changed his mind and selected some other provider.
                                if (reqProvider != selectedProvider) {
                                    return;
                                }

                                viewer.setInput(preparedInput);

                                // Expansion is restored from the provider's saved state, which was
                                // stored when the user last left that page.
                                viewer.setExpandedTreePaths(reqProvider.getExpandedState());

                                // restore selection to aware the user ;)
                                if (reqSelection != null && !reqSelection.isEmpty()) {
                                    // The selection from before the rebuild is re-applied. This
                                    // only takes effect if its elements exist in the new input.
                                    viewer.setSelection(reqSelection);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    BeanSelectorActivator.logError(Messages.BeanSelectorView_ERROR_GET_FROM_MANAGER, ex);
                    Logging.log(ex.toString(), "com.elnerix.lorridor.ui.selector"); //$NON-NLS-1$
                }
            }
        });
        t.setName(Messages.BeanSelectorView_ThreadName);
        t.start();
    }

    /** Creates dynamic columns for currently selected page requestor. */
    private void createDynamicColumns(IColumnProvider columnProvider) {
        // dispose previous columns
        for (TreeColumn column : viewer.getTree().getColumns()) {
            column.dispose();
        }

        // Columns are created first and then sized and ordered from saved preferences. A page with
        // no column provider shows a plain tree.
        if (columnProvider != null) {
            columnProvider.createColumns(viewer);
            columnProvider.loadPreferences(viewer, prefs);
        }

        // The header is shown only when the page added at least one column.
        viewer.getTree().setHeaderVisible(viewer.getTree().getColumnCount() > 0);
    }

    private void updateGuidePanel(ISelectorPageProvider provider) {
        Control children[] = panelDescription.getChildren();

        // clear panel
        for (int i = 0; i < children.length; i++) {
            children[i].dispose();
        }

        panelDescription.setLayout(new FillLayout());

        pluginGuideChildPanel = provider.getGuideProvider().createGuidePanel(panelDescription, viewer.getInput(), this);
        // With no guide panel, a 1x1 placeholder and no layout keep the description area at
        // minimal size. The next call restores FillLayout.
        if (pluginGuideChildPanel == null) {
            Composite c = new Composite(panelDescription, SWT.NONE);
            c.setSize(1, 1);
            panelDescription.setLayout(null);
        }

        // Both composites are laid out again so the description area's new size is applied to the
        // tree below it.
        panelDescription.layout(true);
        panel.layout(true);
    }

    private void hookContextMenu() {
        MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
        // The menu is rebuilt on every showing via fillContextMenu, so the actions' current
        // enabled state is always used.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                BeanSelectorView.this.fillContextMenu(manager);
            }
        });
        Menu menu = menuMgr.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);
        // Registration together with the additions separator lets other plug-ins contribute items
        // against the tree's selection.
        getSite().registerContextMenu(menuMgr, viewer);
    }

    private void contributeToActionBars() {
        IActionBars bars = getViewSite().getActionBars();
        fillLocalPullDown(bars.getMenuManager());
        fillLocalToolBar(bars.getToolBarManager());
    }

    private void fillLocalPullDown(IMenuManager manager) {
        manager.add(actionAddToProject);
        manager.add(actionAddToProjectWizrd);
        manager.add(new Separator());
        manager.add(actionExpandAll);
        manager.add(actionCollapseAll);
        // Named separator that gives contributors a fixed insertion point after the expand and
        // collapse items.
        manager.add(new Separator(MB_REFRESH));
        manager.add(actionHelpOnBean);
        manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    }

    private void fillContextMenu(IMenuManager manager) {
        manager.add(actionAddToProject);
        manager.add(actionAddToProjectWizrd);
        manager.add(new Separator());
        manager.add(actionExpandAll);
        manager.add(actionCollapseAll);
        manager.add(new Separator(MB_REFRESH));
        manager.add(actionHelpOnBean);
        manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    }

    private void fillLocalToolBar(IToolBarManager manager) {
        // The flag is false, so the drill-down buttons are never added.
        if (USE_NAVIGATION_ACTIONS) {
            drillDownAdapter.addNavigationActions(manager);
            manager.add(new Separator());
        }
        manager.add(actionAddToProject);
        manager.add(actionFilterComponents);
        manager.add(new Separator());
    }

    private void makeActions() {
        actionExpandAll = new Action() {
            @Override
            public void run() {
                viewer.expandAll();
            }
        };
        actionExpandAll.setText(Messages.BeanSelectorView_ExpandAll);

        actionCollapseAll = new Action() {
            @Override
            public void run() {
                viewer.collapseAll();
            }
        };
        actionCollapseAll.setText(Messages.BeanSelectorView_CollapseAll);

        actionHelpOnBean = new Action() {
            @Override
            public void run() {
                IBaseBeanHeader header = getSelectedObjectAsHeader();

                if (header != null) {

                    if (header instanceof MultipleBeanHeader) {
                        ProjectPE project = getSelectedExpertProject();
                        if (project != null) {
                            CPU cpu = project.getActiveCpu();
                            if (cpu != null) {
                                // A multiple header stands for several CPU variants. With an
                                // active CPU, help is shown for the variant that matches it;
                                // otherwise the generic header is used.
                                header = CreateComponentOperation.findExactHeaderForCpu(header, cpu);
                            }
                        }
                    }
                    // Templates show help for the type they were created from, not for their own
                    // type name.
                    PEApi.showHelpForComponent(
                            (header.isTemplate()) ? header.getRequestedType() : header.getType(),
                            header.isCpuBean());
                }
            }
        };
        actionHelpOnBean.setText(Messages.BeanSelectorView_HelpOnComponent);

        actionAddToProject = new Action() {
            @Override
            public void run() {
                IBaseBeanHeader header = getSelectedObjectAsHeader();

                if (header != null) {
                    addBeanToProjectAction(header, defaultAutoConnectPeriphery);
                } else {
                    showMessage(Messages.BeanSelectorView_NO_BEAN_SELECTED);
                }
            }
        };
        actionAddToProject.setText(Messages.BeanSelectorView_ADD_TO_PROJECT);
        actionAddToProject.setToolTipText(Messages.BeanSelectorView_ADD_TO_PROJECT_HINT);
        actionAddToProject.setImageDescriptor(BeanSelectorActivator.getImageDescriptor(IMG_ADD_ICON));
        // Starts disabled. enableActionsBasedOnSelection turns it on when exactly one component is
        // selected and a project is available.
        actionAddToProject.setEnabled(false);

        actionAddToProjectWizrd = new Action() {
            @Override
            public void run() {
                IBaseBeanHeader header = getSelectedObjectAsHeader();

                if (header != null) {
                    addBeanToProjectWithWizard(header, defaultAutoConnectPeriphery);
                } else {
                    showMessage(Messages.BeanSelectorView_NO_BEAN_SELECTED);
                }
            }
        };
        actionAddToProjectWizrd.setText(Messages.BeanSelectorView_ADD_TO_PROJECT_WIZARD);
        actionAddToProjectWizrd.setToolTipText(Messages.BeanSelectorView_ADD_TO_PROJECT_HINT);

        // reuses the add icon
        actionAddToProjectWizrd.setImageDescriptor(BeanSelectorActivator.getImageDescriptor(IMG_ADD_ICON));

        actionFilterComponents = new Action("", IAction.AS_CHECK_BOX) //$NON-NLS-1$
        {
            @Override
            public void run() {
                setFilteringByFamily(isChecked());
            }
        };

        actionFilterComponents.setText(Messages.BeanSelectorView_FilterComponents);
        actionFilterComponents.setToolTipText(Messages.BeanSelectorView_FilterComponentsToolTip);
        actionFilterComponents.setImageDescriptor(BeanSelectorActivator.getImageDescriptor(IMG_FILTER));
        // Default 2 means family filtering starts on when nothing is stored. For example, a stored
        // mask of 0 gives 0 & 2 = 0, so the box starts unchecked.
        actionFilterComponents.setChecked((prefs.getInt(PREF_FILTERING, 2) & 2) > 0);

        // Applies the restored checkbox state to the filter. No page is selected yet, so only the
        // status bar can be refreshed here.
        setFilteringByFamily(actionFilterComponents.isChecked());

        doubleClickAction = new Action() {
            @Override
            public void run() {
                ISelection selection = viewer.getSelection();
                // The tree viewer always yields a structured selection, so the cast holds.
                Object obj = ((IStructuredSelection) selection).getFirstElement();

                if (obj instanceof BeanCategory) {
                    // A double-click on a category toggles it instead of adding anything.
                    viewer.setExpandedState(obj, !viewer.getExpandedState(obj));
                } else if (obj instanceof IBaseBeanHeader) {
                    addBeanToProjectAction((IBaseBeanHeader) obj, defaultAutoConnectPeriphery);
                } else {
                    // let's try IAdaptable adapter - perhaps proposal can be resolved to a template
                    IBaseBeanHeader bh = null;
                    if (obj instanceof IAdaptable) {
                        bh = ((IAdaptable) obj).getAdapter(IBaseBeanHeader.class);
                    }

                    if (bh != null) {
                        addBeanToProjectAction(bh, defaultAutoConnectPeriphery);
                    } else if (selectedProvider != null) {
                        // Elements that are neither categories nor headers are handed to the page,
                        // which may return a new input, for example to navigate within it.
                        Object newInput = selectedProvider.performAction(obj, viewer.getInput());
                        changeSelectorInputData(newInput);
                    }
                }
            }
        };
    }

    public void deleteUserTemplate(IBaseBeanHeader header) {
        // Only templates are handled here. Components go through deleteComponent.
        if (!header.isTemplate()) {
            return;
        }
        if (SaveGlobalTemplateDialog.performDeleteTemplate(header.getType(), header.isCpuBean(), getSite().getShell())) {
            // set deleted flag for header - somebody else could try to reuse the header
            header.getOptions().put("DELETING_OBJECT", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
            PEApi.getDefault().getBeanManager().objectRemoved(header.getType(), BeanManager.ENTRY_TYPE_TEMPLATE);

            // refresh library
            viewer.refresh();
        }
    }

    public void deleteComponent(IBaseBeanHeader header) {
        if (header.isTemplate()) {
            return; // safety
        }
        // determine if it is core component - we cannot delete it
        boolean core = false;
        // A component counts as a user component only if its file exists under the user working
        // directory. Components found elsewhere cannot be deleted.
        String relPath = BeanLoader.getBeanRelativePath(header.getType());
        File f = new File(PEConfiguration.getUserWorkingDirectory() + File.separator + relPath);
        core = !f.exists();

        if (core) {
            MessageDialog.openError(getSite().getShell(), "Delete component", //$NON-NLS-1$
                    MessageFormat.format(
                            "The component {0} cannot be deleted. Only the user components can be deleted", //$NON-NLS-1$
                            header.getTypeForUI()));
        } else {
            // first detect if any opened project imports this component - if yes, we can't delete it!!!
            Collection<IPEProject> projects = ProjectManager.getDefault().findProjectsUsingComponent(header.getType());
            // Deletion is refused while any open project uses the component. The message lists the
            // project file paths, for example "p1, p2" for two projects.
            if (projects.size() > 0) {
                // notify user that it can't be deleted
                String projectNames = null;
                for (IPEProject proj : projects) {
                    if (projectNames == null) {
                        projectNames = proj.getProjectFile().getFullPath().toString();
                    } else {
                        projectNames = projectNames + ", " + proj.getProjectFile().getFullPath(); //$NON-NLS-1$
                    }
                }
                MessageDialog.openError(getSite().getShell(), "Delete component", //$NON-NLS-1$
                        MessageFormat.format(
                                "The components {0} is used by one or more opened projects [{1}] and cannot be deleted until projects are closed or components removed from those projects.", //$NON-NLS-1$
                                header.getTypeForUI(), projectNames));
                return;
            }
            // show message box
            if (MessageDialog.openConfirm(getSite().getShell(), "Delete component", //$NON-NLS-1$
                    MessageFormat.format("Do you really want to delete the component {0}? It will be deleted from disk.", //$NON-NLS-1$
                            header.getTypeForUI()))) {
                // The whole directory containing the component file is removed.
                File componentDir = f.getParentFile();

                if (UtilsFile.deleteDirectory(componentDir)) {
                    // set deleted flag for header - somebody else could try to reuse the header
                    header.getOptions().put("DELETING_OBJECT", "yes"); //$NON-NLS-1$ //$NON-NLS-2$
                    // The entry type passed depends on whether the header is a CPU or an ordinary
                    // component.
                    PEApi.getDefault().getBeanManager().objectRemoved(header.getType(),
                            header.isCpuBean() ? BeanManager.ENTRY_TYPE_CPU : BeanManager.ENTRY_TYPE_COMPONENT);

                    // refresh library
                    viewer.refresh();
                }
            }
        }
    }

    /**
     * Sets or clears bit value 2 and leaves other bits alone. With a previous mask of 1, enabling
     * gives 3 and refreshes. With 3, enabling keeps 3 and nothing is refreshed. With 3, disabling
     * gives 1 and refreshes.
     */
    protected void setFilteringByFamily(boolean enabled) {
        int prevFilter = componentFilter.getFilter();
        if (enabled) {
            componentFilter.setFilter(prevFilter | 2);
        } else {
            componentFilter.setFilter(prevFilter & ~2);
        }

        if (componentFilter.getFilter() != prevFilter) {
            componentsFilterChanged();
        }
    }

    private void componentsFilterChanged() {
        // Re-selecting the current page rebuilds its input in the background, now passed through
        // the changed filter.
        if (selectedProvider != null) {
            selectPageProvider(selectedProvider);
        }
        updateStatusBar(getSelectedExpertProject());
    }

    public void refreshComponentList(final boolean invalidateCache) {

        // Uses Display.getCurrent, so it must be called on the UI thread. The bean manager
        // listener posts it there. The busy cursor covers only the setup, because
        // selectPageProvider builds the input on its own thread.
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
            @Override
            public void run() {
                BeanManager bm = PEApi.getDefault().getBeanManager();

                if (invalidateCache) {
                    // Clearing the cache makes the rebuild re-read component data rather than
                    // reuse cached beans.
                    bm.clearBeansCache();
                }
                if (selectedProvider != null) {
                    selectPageProvider(selectedProvider);
                }
            }
        });
    }

    @Override
    public Object getInputData() {
        return viewer.getInput();
    }

    @Override
    public void changeSelectorInputData(Object inputData) {
        Object prevData = viewer.getInput();
        // Input is replaced only when it is a different object. The guide panel below is updated
        // in every case.
        if (inputData != prevData) {
            viewer.setInput(inputData);
        }

        // Expects a page to be selected. Both calls in this file happen after the page setup in
        // createPartControl.
        pluginGuideChildPanel = selectedProvider.getGuideProvider().updateGuidePanel(panel, pluginGuideChildPanel,
                viewer.getInput(), this);
    }

    public void addComponentInJob(final IPEProject project, IBaseBeanHeader header, final String autoConnectPeriphery,
            final boolean foregroundJob) {

        // Headers carrying this attribute are handed to the MCU add wizard instead of being
        // created here.
        if (header.getAttribute("CW_MCU_NAME") != null) { //$NON-NLS-1$
            // it is the special component added by MCU wizard
            MCUAddWizard.runWizard(getSite().getPart(), new StructuredSelection(header), project,
                    (String) header.getAttribute("CW_MCU_NAME")); //$NON-NLS-1$
            return;
        }

        // Resolve real component to be added in case of MultipleBeanHeader passed
        CPU cpu = project.getActiveCpu();
        // Resolves a multiple header to the variant for the project's CPU. Without an active CPU
        // the header is used unchanged.
        if (cpu != null && header instanceof MultipleBeanHeader) {
            header = CreateComponentOperation.findExactHeaderForCpu(header, cpu);
        }

        // Make the variables final as they 'leak' to anonymous job
        final IBaseBeanHeader forcedHeader = header;

        HashMap<String, String> beanOptions = header.getOptions();

        // Components with shared driver support first ask the user whether to create a distinct
        // instance, a new shared one or reuse an existing shared one.
        if (beanOptions != null && beanOptions.containsKey("SharedDriverSupport")) { //$NON-NLS-1$

            SharedDistinctChooseDialog dlgShared = new SharedDistinctChooseDialog(
                    ShellProvider.getAnyShellParent(Display.getDefault()));

            // we have to create an object, which can provide us a list of components, which
            // we can import
            final SharedComponents sharing = new SharedComponents((ProjectPE) project);

            Collection<Bean> sharingComponents = sharing.getSharingComponents(forcedHeader.getType());

            // prepare input for dlgShared dialog
            HashMap<String, Bean> helpTable = new HashMap<String, Bean>(); // this table is used to temporary
                                                                           // map from component name to component
            if (sharingComponents.size() > 0) {
                // Builds the names offered in the dialog. The map resolves the chosen name back to
                // its bean; a later bean with the same name replaces the earlier one in the map,
                // while the list still holds both names.
                String list[] = new String[sharingComponents.size()];
                int i = 0;
                for (Bean b : sharingComponents) {
                    list[i++] = b.getName();
                    helpTable.put(b.getName(), b);
                }
                dlgShared.setExistingList(list);
            }

            if (dlgShared.open() != Window.OK) {
                return; // cancel button chosen by user
            }
            final int mode = dlgShared.getMode();

            // let's create a job, within which we will create a component
            if (mode != SharedDistinctChooseDialog.MODE_DISTINCT) {
                @SuppressWarnings("serial")
                Job job = new Job(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent,
                        header.getTypeForUI())) {
                    @Override
                    protected IStatus run(IProgressMonitor monitor) {
                        switch (mode) {
                        case SharedDistinctChooseDialog.MODE_DISTINCT:
                            break;

                        case SharedDistinctChooseDialog.MODE_NEW_SHARED: {
                            sharing.createNewSharingComponent(forcedHeader.getType());
                        }
                            break;

                        case SharedDistinctChooseDialog.MODE_EXISTING_SHARED: {
                            Bean sharingComp = helpTable.get(dlgShared.getSelectedSharedName());
                            if (sharingComp == null) {
                                Logging.log("Existing distinct - NULL sharing component", //$NON-NLS-1$
                                        "com.elnerix.lorridor.ui.selector"); //$NON-NLS-1$
                                break;
                            }

                            sharing.addNewSharedComponent(forcedHeader.getType(), sharingComp);
                            break;
                        }

                        default:
                            Logging.log("Shared-distinct - unknown mode", "com.elnerix.lorridor.ui.selector"); //$NON-NLS-1$ //$NON-NLS-2$
                        }

                        return Status.OK_STATUS;
                    }
                };
                // Using the project's scheduling rule keeps this job from running alongside other
                // jobs on the same project. foregroundJob decides whether it is shown to the user
                // as a user job.
                job.setRule(project.getJobScheduleRule());
                job.setUser(foregroundJob);
                job.setPriority(Job.SHORT);
                job.schedule();
                // we return now - the result is in a job
                return;
            }

        }

        // otherwise the normal CreateComponentOperation does the work
        {
            // Ordinary path: options are set on the UI thread, and only the operation's run
            // happens in the job.
            final CreateComponentOperation operation = new CreateComponentOperation();

            operation.setOptions(header, project, autoConnectPeriphery);

            @SuppressWarnings("serial")
            Job job = new Job(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent, header.getTypeForUI())) {
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    return operation.run(monitor);
                }
            };
            job.setRule(project.getJobScheduleRule());
            job.setUser(foregroundJob);
            job.setPriority(Job.SHORT);
            job.schedule();
        }
    }

    /**
     * Called when user selected any component and clicked "Add To Project" action or double clicked component in
     * selector.
     * 
     * @param header
     * @param autoConnectPeriphery
     */
    private void addBeanToProjectAction(IBaseBeanHeader header, final String autoConnectPeriphery) {
        // show error message if project is in a mode where components cannot be added
        ProjectPE project = getSelectedExpertProject();
        // A project in this mode does not accept components, so the user gets an error and nothing
        // is scheduled.
        if (project != null && project.getPEmode() == IPEProject.pmDEV_INIT) {
            MessageDialog.openError(getSite().getShell(), Messages.BeanSelectorView_Error, MessageFormat.format(
                    Messages.BeanSelectorView_CannotAddComponent, header.getTypeForUI()));
            return;
        }

        // With no selected project nothing happens. The job is made a user job for CPU beans or
        // when the project is not ready or is busy.
        if (project != null) {
            addComponentInJob(project, header, autoConnectPeriphery,
                    header.isCpuBean() || !project.isProjectReady() || project.isBusy());
        }
    }

    protected void addBeanToProjectWithWizard(final IBaseBeanHeader header, final String autoConnectPeriphery) {
        // show error message if project is in a mode where components cannot be added
        ProjectPE project = getSelectedExpertProject();
        // The same mode check as in addBeanToProjectAction.
        if (project != null && project.getPEmode() == IPEProject.pmDEV_INIT) {
            MessageDialog.openError(getSite().getShell(), Messages.BeanSelectorView_Error, MessageFormat.format(
                    Messages.BeanSelectorView_CannotAddComponent, header.getTypeForUI()));
            return;
        }

        if (project != null) {
            // try to get wizard from extension points, based on component ID
            Collection<IAddComponentWithWizard> wizards = AddWizardExtension.getWizards(
                    CreateComponentOperation.findExactHeaderForCpu(header, project.getActiveCpu()).getRequestedType());
            if (!wizards.isEmpty()) {
                // the first registered wizard is used
                IAddComponentWithWizard wizard = wizards.iterator().next();
                // The wizard receives the requested type of the header as given, plus a callback
                // that it invokes to create the component.
                wizard.showAddWithWizardDialog(header.getRequestedType(), new ICreateComponentCallback() {
                    @Override
                    public IComponent createComponent(final IProgressMonitor userMonitor) {
                        final CreateComponentOperation operation = new CreateComponentOperation();

                        operation.setOptions(header, project, defaultAutoConnectPeriphery);

                        // The creation job uses the project's rule, like the non-wizard path.
                        Job job = new Job(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent,
                                header.getTypeForUI())) {
                            @Override
                            protected IStatus run(IProgressMonitor monitor) {
                                // If the wizard supplied a monitor, every progress call is sent to
                                // it as well as to the job's own monitor, so the wizard shows the
                                // job's progress.
                                IProgressMonitor wrappedMonitor = (userMonitor != null) ? new ProgressMonitorWrapper(
                                        monitor) {
                                    @Override
                                    public void beginTask(String name, int totalWork) {
                                        userMonitor.beginTask(name, totalWork);
                                        super.beginTask(name, totalWork);
                                    }

                                    @Override
                                    public void done() {
                                        userMonitor.done();
                                        super.done();
                                    }

                                    @Override
                                    public void setTaskName(String name) {
                                        userMonitor.setTaskName(name);
                                        super.setTaskName(name);
                                    }

                                    @Override
                                    public void subTask(String name) {
                                        userMonitor.subTask(name);
                                        super.subTask(name);
                                    }

                                    @Override
                                    public void worked(int work) {
                                        userMonitor.worked(work);
                                        super.worked(work);
                                    }
                                } : monitor;

                                return operation.run(wrappedMonitor);
                            }
                        };
                        job.setRule(project.getJobScheduleRule());
                        job.setUser(true);
                        job.setPriority(Job.SHORT);
                        job.schedule();

                        try {
                            // The callback must return the created component, so it waits for the
                            // job to finish. An interrupt ends the wait early.
                            job.join(); // block Add Component wizard till modifications for adding component have been
                                        // done
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Returns whatever the operation recorded. This is reached after the job
                        // has joined, or early on interrupt.
                        return operation.getResultComponent();
                    }
                }, project, getSite().getShell());
            } else {
                // Fallback when no extension wizard is registered: the legacy wizard bundle is
                // required, and without it an error names the missing bundle.
                Bundle b = Platform.getBundle(COM_LORRIDOR_COMPONENTS_PROJECTWIZARD);
                if (b == null) {
                    MessageDialog
                            .openError(
                                    getSite().getShell(),
                                    Messages.BeanSelectorView_Error,
                                    MessageFormat.format(Messages.BeanSelectorView_MissingWizardPlugin,
                                            COM_LORRIDOR_COMPONENTS_PROJECTWIZARD));
                    return;
                }

                // let's try old add wizard
                Object res;
                try {
                    // The bundle is started before loading the wizard class from it.
                    b.start();
                    Class clazz = b.loadClass("com.lorridor.components.projectwizard.SinglePage.NPWAction"); //$NON-NLS-1$

                    // The device type starts as "unknown" and is replaced by the CPU type, then by
                    // the first MCU name listed for that CPU when the list is not empty.
                    String deviceType = "unknown"; //$NON-NLS-1$
                    CPU cpu = project.getActiveCpu();
                    if (cpu != null) {
                        deviceType = cpu.getType();
                        // use a valid device type
                        SupportedDerivatives supp = SupportedDerivatives.getSharedSupportedDerivatives();
                        String mcuNames[] = supp.getMcuNamesForCpu(deviceType + ""); //$NON-NLS-1$
                        if (mcuNames.length > 0) {
                            deviceType = mcuNames[0];
                        }
                    }

                    String ref = header.getOptions().get("CustomWizardRef"); //$NON-NLS-1$

                    IComponentWizardDescriptor descr = ComponentWizardDescriptorProvider.getCompWizardDescriptor(ref);

                    // Conditions come from the header's custom wizard descriptor when one exists.
                    // The selected processor is then marked with a key built from the device type.
                    Hashtable<String, String> setConditions = (descr != null) ? descr.getAddWizardConditions() : new Hashtable<String, String>();
                    setConditions.put("com.lorridor.projectWizard.processor." + deviceType + ".selected", "true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                    // The wizard is found and invoked by reflection: simpleWizard(IProject,
                    // String, Hashtable) on a new instance of the class.
                    Method m = clazz.getMethod("simpleWizard", new Class[] { IProject.class, String.class, Hashtable.class }); //$NON-NLS-1$
                    res = m.invoke(clazz.newInstance(), new Object[] { project.getEclipseProject(), deviceType, setConditions });
                    // Only a result of Integer 0 leads to creating the component. Any other
                    // result, or null, does nothing.
                    if (new Integer(0).equals(res)) {
                        // the wizard returned 0, create the component
                        Job job = new Job(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent,
                                header.getTypeForUI())) {
                            @Override
                            protected IStatus run(IProgressMonitor monitor) {
                                project.createComponentFromWizard(header, monitor);

                                return Status.OK_STATUS;
                            }
                        };

                        // combined rule of the Eclipse project and the project's job rule
                        ISchedulingRule combinedRule = null;
                        // The job locks both the Eclipse project and the project's job rule, since
                        // creation from the wizard can touch both.
                        combinedRule = MultiRule.combine(project.getEclipseProject(), project.getJobScheduleRule());

                        job.setRule(combinedRule);
                        job.setUser(true);
                        job.setPriority(Job.SHORT);
                        job.schedule();
                    }
                } catch (BundleException e) {
                    // Every reflective or bundle failure is logged and otherwise ignored, so no
                    // component is created.
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                } catch (SecurityException e) {
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    BeanSelectorActivator.logError(e);
                    e.printStackTrace();
                }
            }
        }

    }

    private void hookDoubleClickAction() {
        viewer.addDoubleClickListener(new IDoubleClickListener() {
            @Override
            public void doubleClick(DoubleClickEvent event) {
                // Double-click handling is kept in one action so its logic sits with the other
                // actions in makeActions.
                doubleClickAction.run();
            }
        });
    }

    private void showMessage(String message) {
        MessageDialog.openInformation(viewer.getControl().getShell(), Messages.BeanSelectorView_DialogTitleBeanSelector,
                message);
    }

    /**
     * * Passing the focus request to the viewer's control.
     */
    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    protected IBaseBeanHeader getSelectedObjectAsHeader() {
        // Returns the first selected element as a header, directly or through its adapter. It
        // returns null for empty selections and for elements with no header.
        if (selectedObject == null)
            return null;

        // selectedObject is of type IBaseBeanHeader - we are done
        if (selectedObject instanceof IBaseBeanHeader)
            return (IBaseBeanHeader) selectedObject;

        IBaseBeanHeader bh = null;
        // try to get IBaseBeanHeader using IAdaptable
        if (selectedObject instanceof IAdaptable) {
            bh = ((IAdaptable) selectedObject).getAdapter(IBaseBeanHeader.class);
        }
        return bh;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        ISelection sel = event.getSelection();
        // Every tree selection change recomputes the action states.
        enableActionsBasedOnSelection(sel);
    }

    private void enableActionsBasedOnSelection(ISelection sel) {
        if (sel != null && !sel.isEmpty()) {
            IStructuredSelection strSel = (IStructuredSelection) sel;
            selectedObject = strSel.getFirstElement();
            selectedObjectsList = strSel.toList();
        } else {
            selectedObject = null;
            selectedObjectsList = null;
        }

        // Stored for getLastSelection, including when the selection is empty.
        setLastSelection(sel);

        IBaseBeanHeader selectedHeader = null;

        if (selectedObject instanceof IBaseBeanHeader) {
            selectedHeader = (IBaseBeanHeader) selectedObject;
        } else if (selectedObject instanceof IAdaptable) {
            selectedHeader = ((IAdaptable) selectedObject).getAdapter(IBaseBeanHeader.class);
        }

        // An element only counts as a component if it resolves to a header. Categories and other
        // page elements do not.
        boolean isSelectedComponent = (selectedObject != null) && (selectedHeader != null);

        // "Add To Project" action is enabled only when selection contains
        // description for a bean
        // and when there is valid project open
        // and when only one Component is selected
        actionAddToProject.setEnabled(isSelectedComponent && getSelectedExpertProject() != null
                && selectedObjectsList.size() == 1);

        // "Add To Project with wizard" action is enabled only when
        // - it is "add with wizard" plugin available
        // - selection contains description for a bean
        // - if there is valid project open
        // - if only one Component is selected
        if (componentWizardAvailable && isSelectedComponent && getSelectedExpertProject() != null
                && selectedObjectsList.size() == 1) {
            // Re-read here for the CPU used in the wizard lookup. The check just above guarantees
            // it is not null at this point.
            ProjectPE prj = getSelectedExpertProject();

            // This lookup must match the one in addBeanToProjectWithWizard; otherwise the action
            // could be enabled with nothing to run.
            boolean registeredAddWithWizard = !AddWizardExtension.getWizards(
                    CreateComponentOperation.findExactHeaderForCpu(selectedHeader, prj.getActiveCpu()).getRequestedType())
                    .isEmpty();

            // Action should be enabled only either if component registered "add with wizard" page OR if
            // component has a custom wizard reference
            actionAddToProjectWizrd.setEnabled(registeredAddWithWizard
                    || (selectedHeader.getOptions().get("CustomWizardRef") != null)); //$NON-NLS-1$
        } else {
            actionAddToProjectWizrd.setEnabled(false);
        }
        // "Help on.." action is enabled only when selection contains description for a bean
        actionHelpOnBean.setEnabled(isSelectedComponent);

        // Also refreshes the expand, collapse and filter actions, which depend on the page rather
        // than the selection.
        enableActionsForProvider();
    }

    private void enableActionsForProvider() {
        if (selectedProvider != null) {
            // Expand and collapse only make sense for pages whose input is a tree. Filtering is
            // enabled only where the page supports it.
            boolean inputAsTree = selectedProvider.isInputAsTree();

            actionCollapseAll.setEnabled(inputAsTree);
            actionExpandAll.setEnabled(inputAsTree);
            actionFilterComponents.setEnabled(selectedProvider.isFilteringSupported());
        } else {
            actionCollapseAll.setEnabled(false);
            actionExpandAll.setEnabled(false);
            actionFilterComponents.setEnabled(false);
        }
    }

    /**
     * Logs information into error log and into the console.
     * 
     * @param Severity : severity of the message; anything other than 1 (information) is also shown to the user
     * @param Message : an information to log
     */
    public void logAppend(int Severity, String Message) {
        // Everything is logged. Any severity other than INFO also opens a dialog with the same
        // text.
        BeanSelectorActivator.logAppend(Severity, Message);
        // append informations also to user
        if (Severity != IStatus.INFO) {
            showMessage(Message);
        }
    }

    /**
     * Checks for installed plug-ins that support the Bean Selector Page Extension point and if it find one returns
     * objects describing those plug-ins to the caller
     * 
     * @return ArrayList containing instances of PagePluginProvider class.
     */

    private ArrayList<Object> getPagesPlugins() {
        // Reads every element contributed to the selector page extension point and turns each into
        // a provider.
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        IExtensionPoint ep = reg.getExtensionPoint("com.elnerix.lorridor.ui.selector.BeanSelectorPageExtension"); //$NON-NLS-1$

        if (ep == null) {
            Logging.log(" reg.getExtensionPoint is NULL", "com.elnerix.lorridor.ui.selector"); //$NON-NLS-1$ //$NON-NLS-2$
            logAppend(IStatus.ERROR, "reg.getExtensionPoint is NULL"); //$NON-NLS-1$
            return null;
        }

        IExtension[] extensions = ep.getExtensions();

        ArrayList<Object> contributors = new ArrayList<Object>();

        for (int i = 0; i < extensions.length; i++) {
            IExtension ext = extensions[i];
            IConfigurationElement[] ce = ext.getConfigurationElements();

            for (int j = 0; j < ce.length; j++) {
                try {
                    // Label and content providers are required. If creating either one throws
                    // CoreException, that element is skipped with an error dialog, and the other
                    // elements still load.
                    IBaseLabelProvider objLabel = (IBaseLabelProvider) ce[j].createExecutableExtension("LabelProvider");//$NON-NLS-1$
                    ITreeContentProvider objContent = (ITreeContentProvider) ce[j].createExecutableExtension("ContentProvider");//$NON-NLS-1$
                    IPageDataProvider objDataProvider = null;
                    IPageGuideProvider objGuideProvider = null;
                    IColumnProvider objColumnProvider = null;
                    // DataProvider is optional
                    if (!"".equals(ce[j].getAttribute("DataProvider"))) {//$NON-NLS-1$ //$NON-NLS-2$
                        objDataProvider = (IPageDataProvider) ce[j].createExecutableExtension("DataProvider");//$NON-NLS-1$
                    }
                    if (!"".equals(ce[j].getAttribute("GuideProvider"))) {//$NON-NLS-1$ //$NON-NLS-2$
                        objGuideProvider = (IPageGuideProvider) ce[j].createExecutableExtension("GuideProvider"); //$NON-NLS-1$
                    }
                    if (!"".equals(ce[j].getAttribute("ColumnProvider")) && ce[j].getAttribute("ColumnProvider") != null) { //$NON-NLS-1$ //$NON-NLS-2$
                        objColumnProvider = (IColumnProvider) ce[j].createExecutableExtension("ColumnProvider"); //$NON-NLS-1$
                    }
                    // The ID attribute becomes the page id used for the saved default tab, and
                    // Name becomes the tab label.
                    PagePluginProvider plugin = new PagePluginProvider(ce[j].getAttribute("ID"), //$NON-NLS-1$
                            ce[j].getAttribute("Name"), //$NON-NLS-1$
                            objContent, objLabel, objDataProvider, objGuideProvider, objColumnProvider);

                    contributors.add(plugin);
                } catch (CoreException e) {
                    // ERROR severity, so each failing element also raises a dialog.
                    logAppend(IStatus.ERROR, "Plugin " + ext.getLabel() + " " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                    e.printStackTrace();
                }
            }
        }
        return contributors;
    }

    /**
     * We are interested not in selection itself, but in "active cpu" parameter of selected tree; if it changes, then we
     * refresh component filter so it will display only components for this cpu. If this parameter doesn't change, it
     * means that tree change was different (other component added or removed, user selected other element in same tree)
     * and we don't need to refresh anything
     * 
     * @param selection
     */
    private void projectPanelSelectionChanged(ISelection selection) {
        // The project is read from the selection helper rather than from the passed selection.
        ProjectPE project = getSelectedExpertProject();
        CPU newCpu = null;
        if (project != null && project.getActiveCpu() != null) {
            newCpu = project.getActiveCpu();
        }

        // The project listener is moved to the current project on every call, so CPU changes
        // inside that project also trigger this method.
        if (listeningProject != null) {
            listeningProject.removeListener(projectEventsListener);
        }
        if (project != null) {
            project.addListener(projectEventsListener);
        }
        listeningProject = project;

        // The status bar is updated on every call, even when the CPU is unchanged, so project name
        // changes are shown.
        updateStatusBar(project);

        // Same identity check as in projectEventsListener. The page is rebuilt only when the CPU
        // object actually changes.
        if (componentFilter.getCpu() == newCpu) {
            return;
        }

        try {
            // An exception from setCpu is ignored, and the refresh decision below still runs.
            componentFilter.setCpu(newCpu);
        } catch (Exception e) {
        }

        // With a mask of 0 no filtering is active, so a new CPU does not change what is shown and
        // no rebuild is needed.
        if (componentFilter.getFilter() != 0) {
            componentsFilterChanged();
        }
    }

    protected ProjectPE getSelectedExpertProject() {
        // All add and help actions use this to find the target project.
        return ProjectSelectionHelper.getSelectedExpertProject(getSite());
    }

    public ISelection getLastSelection() {
        // Holds the selection last seen by enableActionsBasedOnSelection, which may be null or
        // empty.
        return lastSelection;
    }

    protected void setLastSelection(ISelection lastSelection) {
        this.lastSelection = lastSelection;
    }
}
