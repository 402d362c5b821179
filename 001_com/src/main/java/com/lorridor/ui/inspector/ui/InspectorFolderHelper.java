package com.lorridor.ui.inspector.ui;

import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.adapters.IInspectorDescriptor;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.IComponentInspector;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorActivator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.osgi.service.prefs.Preferences;

/**
 * Inspector Folder Helper
 *
 */
public class InspectorFolderHelper extends InspectorHelper implements IComponentInspector {
	/** Constant string "" */
	private final static String EMPTY_STRING = "";  //$NON-NLS-1$

	/** Instance of Tab Folder */
	private CTabFolder fTabFolder;

	/**
	 * Instance of inspector descriptor
	 *
	 * @see IInspectorDescriptor
	 */
	private IInspectorDescriptor[] descriptors;

	/** Current selected tab name */
	private String fSelectedTabName;

	/**
	 * Instance of IInspectorCustomPage
	 *
	 * @see IInspectorCustomPage
	 */
	private IInspectorCustomPage fSelectedPage; //selected page

	/**
	 * Instance od Control
	 *
	 * @see Control
	 */
	private Control fStdTabContent;

	/**
	 * Instance od Composite
	 *
	 * @see Composite
	 */
	private Composite componentStructurePanel;

	/** Structure area showing*/
	private boolean fStructureAreaIsShowing =false;

    /** Structure area initialized */
    private boolean fStructureAreaInitialized =false;

    /**
     * Instance od SashForm
     *
     * @see SashForm
     */
    private SashForm inspectorPanel;

    /** Instance of IInpectorStructureView*/
    private IInspectorStructureView structureView;

    /** Inspector Custom Data */
    private Map<String,Object> inspectorCustomData = new HashMap<String,Object>();

    /** Instance of IInspectorCustomPage with InspectorCustomPageDescriptor*/
	private Map<IInspectorCustomPage,InspectorCustomPageDescriptor > fCustomPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);

    /**
	 * Instance of tool bar
	 *
	 * @see ToolBar
	 */
	private ToolBar fRestoreBar;

	/**
	 * Constructor for inspector folder
	 *
	 * @param parent
	 */
	public InspectorFolderHelper(Composite parent) {
		super(parent);
	}

	/**
	 * Create control
	 *
	 * @param parent
	 * @return Control
	 */
	@Override
	protected Control createControl(Composite parent) {
        // The structure panel is the sash's first child and the tab folder its second, so weight
        // arrays here and in the preferences follow that order.
        inspectorPanel = new SashForm(parent, SWT.BORDER | SWT.HORIZONTAL);
        inspectorPanel.setSashWidth(1);

        componentStructurePanel = new Composite(inspectorPanel, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        componentStructurePanel.setLayout(gridLayout);


		// create Tab Folder
		createTabFolder();

		// The tab folder, not the sash, is returned as this helper's control; the sash is only its
		// parent.
		return fTabFolder;
	}

	/**
	 * Create Tab Folder
	 *
	 * @see CTabFolder
	 */
	private void createTabFolder() {
		//init tab folder
		fTabFolder = new CTabFolder(inspectorPanel,SWT.FLAT|SWT.TOP);
			fTabFolder.setSimple(false);

		//create standard inspector or tab tree content
		fStdTabContent = super.createControl(fTabFolder);

		// listener responding on change of tab
		fTabFolder.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					CTabItem tabItem = (CTabItem) e.item;

					// Tabs whose data was cleared while createTabs disposes them carry null and
					// are ignored, so the remembered tab name is not overwritten by them.
					if (tabItem.getData()!=null) {
						showContentForTab(tabItem);
						fSelectedTabName = tabItem.getText();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Logging.log(ex.getMessage(), null);
				}
			}
		});

        // Set after both sash children exist, because SWT requires one weight per child; 2 and 3
        // give the structure panel two fifths of the width.
        inspectorPanel.setWeights(new int[] { 2, 3 });

        // Starts with the structure area hidden, which maximizes the tab folder.
        showStructureArea(false);

        // if restore item is need, we just show/hide restore menu icon in toolbar
        fRestoreBar = new ToolBar(fTabFolder, SWT.NONE | SWT.FLAT);
		fTabFolder.setTopRight(fRestoreBar, SWT.RIGHT);
		fRestoreBar.setVisible(false);
        // Tab height grows to fit the toolbar so it is not clipped; -1 asks for the default size.
        fTabFolder.setTabHeight(Math.max( fRestoreBar.computeSize(-1,-1).y,fTabFolder.getTabHeight()));

		fTabFolder.layout();
	}

	/**
	 * Disposes all components structure area
	 */
	private void disposeStructureAreaContents() {
	    // All children are disposed, so the structure view's controls are rebuilt on every call to
	    // showStructureArea.
	    for (Control child:componentStructurePanel.getChildren()) {
            child.dispose();
	    }
	    componentStructurePanel.layout(true);
	}

	/** Shows active structure view
	 * @param show
	 */
	private void showStructureArea(boolean show) {
	    boolean doNothing=false;
	    // Any previous structure view is disposed before a new one is picked, so at most one
	    // exists at a time.
	    if (structureView!=null) {
	        structureView.dispose();
	        structureView=null;
	    }

	    if (show && inspectorsOwner instanceof IComponent) {
	        IInspectorStructureView[] views= StructureViewExtension.getStructureViews((IComponent) inspectorsOwner);
	        if (views.length>0)
	            structureView = views[0]; // only the first view is used
	    }
        // The area is shown only when a view was found; without one it is hidden even if show was
        // true.
        show&=(structureView!=null);

        if (doNothing && fStructureAreaInitialized) return ;
	    fStructureAreaIsShowing=show;
	    fStructureAreaInitialized=true;

	    disposeStructureAreaContents();

	    if (show) {
	        if (structureView!=null) {
	            structureView.setInspectorView(this);
	            structureView.createControl(componentStructurePanel);
	            structureView.setInput((IComponent)inspectorsOwner);
	        }

	        componentStructurePanel.layout(true);
            // Null restores both sash children; maximizing the tab folder hides the structure
            // panel.
            inspectorPanel.setMaximizedControl(null);
	    }
	    else {
	        inspectorPanel.setMaximizedControl(fTabFolder);
	    }

	    fTabFolder.getParent().layout(true);
	}

	/**
	 * Creates tabs
	 *
	 * @param descriptors
	 * @param bean Parameter, instance of Object
	 */
	private void createTabs(IInspectorDescriptor[] descriptors, Object bean) {
		fTabFolder.setTabList(null);

		// Custom pages are disposed and detached before their tabs go, so the selection listener
		// sees null data for tabs being removed.
		for (CTabItem item: fTabFolder.getItems()) {
			Object customPage = item.getData();

			if (customPage instanceof IInspectorCustomPage) {
			    ((IInspectorCustomPage)customPage).dispose();
			}

			item.setData(null);
		}

		fTabFolder.setVisible(false);

		CTabItem[] tabsToDispose = fTabFolder.getItems();
		for(CTabItem item : tabsToDispose) {
			item.dispose();
		}

		fTabFolder.setVisible(true);

       // The map is emptied first, so with null descriptors the method returns here and leaves the
       // folder with no tabs.
       fCustomPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);

        if (descriptors==null && fCustomPages.size()==0)
            return;

        CTabItem selectedTabItem = null;

        ArrayList<InspectorTreePage> stdPages = new ArrayList<InspectorTreePage>();
        ArrayList<InspectorCustomPageDescriptor> stdDescriptors = new ArrayList<InspectorCustomPageDescriptor>();
        // wraps inspector descriptors as custom pages
        for(IInspectorDescriptor descr : descriptors) {
            // Each descriptor becomes a tree page plus a page descriptor with the same id, so
            // standard and custom pages can be sorted together.
            InspectorTreePage stdPage = new InspectorTreePage(descr, fStdTabContent);
            stdPages.add(stdPage);
            InspectorCustomPageDescriptor pageDescr = new InspectorCustomPageDescriptor();
            pageDescr.setPage(stdPage);
            pageDescr.setId(descr.getId());
            stdDescriptors.add(pageDescr);
        }

        // copy to list of custom pages to have full list of custom pages + standard pages
        Vector <IInspectorCustomPage> sortedPages = new Vector<IInspectorCustomPage>(stdPages);

        IComponent peProjObj = null;
        // add custom pages only if owner of inspectors is PEProjectObject
        if (bean instanceof IPEProjectObject) {
            // Custom pages come only for IPEProjectObject owners, which are then used as
            // IComponent; for other beans peProjObj stays null and showFor receives null.
            peProjObj = (IComponent)bean;
            fCustomPages = CustomPageExtension.getPages(peProjObj,inspectorCustomData);
            sortedPages.addAll(fCustomPages.keySet());

            // sort standard and custom pages by their descriptors
            ArrayList<InspectorCustomPageDescriptor> tmpDescr = new ArrayList<InspectorCustomPageDescriptor>();
            tmpDescr.addAll(stdDescriptors);
            tmpDescr.addAll(fCustomPages.values());
            CustomPageExtension.sortPages(sortedPages, tmpDescr);
        }

        for(IInspectorCustomPage page:sortedPages) {
            // Pages whose showFor returns false get no tab.
            if (!page.showFor(peProjObj)) continue;

            CTabItem newTab = new CTabItem(fTabFolder, SWT.NONE);
            newTab.setData(page);
            newTab.setText(page.getName());
            // Standard pages all return the shared tree, so several tabs hold the same control.
            newTab.setControl(page.createControl(fTabFolder));

            // Only the first tab whose name matches the remembered name is selected.
            if (selectedTabItem==null && fSelectedTabName!=null && fSelectedTabName.equals(page.getName())) {
                selectedTabItem=newTab;
            }
        }

        if (selectedTabItem!=null)
            fTabFolder.setSelection(selectedTabItem);

        // With no selection the first tab's content is shown, though the folder selection itself
        // is not changed.
        int selItemIdx = fTabFolder.getSelectionIndex();
		if (selItemIdx!=-1) {
			showContentForTab(fTabFolder.getItem(selItemIdx));
		} else if (fTabFolder.getItemCount()>0) {
			showContentForTab(fTabFolder.getItem(0));
		}
	}

	/** Sets focus to the tab folder
	 */
	public void setFocus() {
		fTabFolder.setFocus();
	}

	/**
	 * Is used to set new data to inspector tree table.
	 *
	 * @param descriptors
	 * @param bean
	 */
	public void setInspectorData(IInspectorDescriptor[] descriptors, Object bean) {
		// Owner and descriptors are stored even when the folder is disposed, so reloadCustomPages
		// later rebuilds from them.
		inspectorsOwner=bean;
		this.descriptors = descriptors;

		if (fTabFolder.isDisposed()) {
			return;
		}

		// Custom data is cleared before tabs are rebuilt, so pages created in createTabs start
		// with an empty map.
		inspectorCustomData.clear();

		if (descriptors == null) {
			// Null descriptors clear the tabs and hide the structure area; the message is logged
			// only when a bean was given.
			createTabs(null, null);
			showStructureArea(false);
			if (bean!=null)
			    Logging.log("Null data", null);
			return;
		}

		createTabs(descriptors, bean);
		showStructureArea(true);

		CTabItem[] tabs = fTabFolder.getItems();

		// select the previously selected tab, otherwise the first one
		if (tabs.length!=0) {
			// Falls back to the first tab when no name matches, and the remembered name then
			// follows the chosen tab.
			CTabItem tabToSelect = tabs[0];
				for (CTabItem tab:tabs) {
					if (tab.getText().equals(fSelectedTabName)) {
						tabToSelect=tab;
						break;
					}
				}

				fTabFolder.setSelection(tabToSelect);
				showContentForTab(tabToSelect);
				fSelectedTabName=tabToSelect.getText();
		} else {
			// With no tabs the tree input is cleared and the remembered name becomes empty.
			setInput(null);
			fSelectedTabName=EMPTY_STRING;
		}
		updateTabErrors();
	}

	/**
	 * Show tab content
	 *
	 * @param tabItem
	 */
	private void showContentForTab(final CTabItem tabItem) {
		Object data = tabItem.getData();

		// Tab data must be null or an IInspectorCustomPage; null also clears the visible page.
		fSelectedPage = (IInspectorCustomPage)data;

		if (data==null) return;

		// Checked first because a tree page is also an IInspectorCustomPage; tree tabs feed their
		// descriptor's input to the shared tree and never show the restore toolbar.
		if (data instanceof InspectorTreePage) {
			fRestoreBar.setVisible(false);
			IInspectorDescriptor descr =((InspectorTreePage) data).getDescr();
			setInput(descr.getInput());
		} else if (data instanceof IInspectorCustomPage) {
            IInspectorCustomPage customPage = (IInspectorCustomPage)data;
            customPage.setInput((IComponent)inspectorsOwner);

            // if restore items are needed, then we add restore icon in toolbar
            ArrayList<String> itemsFromPage = new ArrayList<String>(Arrays.asList(fCustomPages.get(customPage).getSymbols()));
            if (customPage instanceof IInspectorRestoreDefaultPage) {
                itemsFromPage.addAll(Arrays.asList(((IInspectorRestoreDefaultPage)customPage).getInspectorItems()));
            }
            if (itemsFromPage.size()>0) {
                fRestoreBar.setVisible(true);
            }
            else {
                fRestoreBar.setVisible(false);
            }

		}
	}

	/**
	 * return - Name of active tab
	 */
	public String getSelectedPage() {
		return fSelectedTabName;
	}

	/**
	 *  Returns the page of the currently selected tab
	 */
	@Override
	public IInspectorCustomPage getVisibleCustomPage() {
		return fSelectedPage;
	}

	/**
	 * Refresh all properties for all tabs in this folder helper instance
	 */
	@Override
    public void refresh() {
        super.refresh();
        updateTabErrors();
        updateStructureView();
	}

    /**
     * Update the structure view. If no structure view, then nothing is done
     */
    protected void updateStructureView() {
        if (structureView!=null) {
            // Runs later on the UI thread, so disposal is checked again and structureView is read
            // again, as it may have been cleared meanwhile.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    if (getViewer().getControl().isDisposed()) return;

                    if (structureView != null)
                        structureView.componentUpdated();
                }
            });
        }
    }

    /**
	 * Updates error status for every tab in folder.
	 */
	protected void updateTabErrors() {
		if (descriptors == null) return;

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (getViewer().getControl().isDisposed()) return;

				for (CTabItem tab : fTabFolder.getItems()) {
					boolean showError = false;
					Object data = tab.getData();
					if (data instanceof IInspectorCustomPage) {
						// Only ERROR severity gets the icon; warnings leave the tab without an
						// image.
						showError = ((IInspectorCustomPage)data).getStatus().getSeverity() == IStatus.ERROR;
					}
					// show appropriate error icon on tab

					tab.setImage(showError?SharedPEImages.getPEImage("decorators/error.gif") : null); //$NON-NLS-1$
				}

				// update tabs pane
				fTabFolder.redraw();
			}
		});
	}

	/**
	 * Focuses the first property item with an error.
	 */
    public void focusToErrorItem() {
		Collection<IPropertyView> items = findAllErrorItems();

		if (!items.isEmpty()) {
		    // Only the first item in the collection's iteration order is focused.
		    focusProperty(items.iterator().next());
		}
	}

	/**
	 * Used to set data to inspector list
	 * Allowed only instances of InspList or InspItem
	 *
	 * @param data
	 */
	@Override
    public void setInputToCurrentView(Object data) {
		// Any other type is rejected before the tree input changes, and tab errors are not
		// updated.
		if (data instanceof InspList || data instanceof InspItem) {
			setInput(data);
		} else {
			throw new IllegalArgumentException("Allowed only instances of InspList or InspItem"); //$NON-NLS-1$
		}
		updateTabErrors();
	}

	/**
	 * Return custom data to inspector
	 *
	 * @param key
	 * @return Value for key (key = custom data to inspector)
	 */
	@Override
    public Object getInspectorData(String key) {
		return inspectorCustomData.get(key);
	}

	/**
	 * Set value for key in custom data to inspector
	 *
	 * @param key
	 * @param value
	 */
	@Override
    public void setInspectorData(String key, Object value) {
		inspectorCustomData.put(key, value);
	}

	/**
	 * Reload custom pages in inspector UI
	 */
	@Override
    public void reloadCustomPages() {
		createTabs(descriptors, inspectorsOwner);
	}

	/**
	 * Get Active Custom Pages
	 */
	@Override
    public IInspectorCustomPage[] getActiveCustomPages() {
		assert fCustomPages != null;
		// The map holds only the extension's custom pages, not the standard tree pages.
		Set<IInspectorCustomPage> pages = fCustomPages.keySet();
		return pages.toArray(new IInspectorCustomPage[pages.size()]);
	}

	/**
	 * Get active structure (max 1 structure view at the moment)
	 */
	@Override
    public IInspectorStructureView[] getActiveStructureViews() {
	    return structureView==null?new IInspectorStructureView[0]:new IInspectorStructureView[] {structureView};
	}


	/**
	 * Load preferences
	 *
	 * @param pref
	 */
	@Override
    public void loadPreferences(Preferences pref) {
		super.loadPreferences(pref);

		 // Current weights serve as defaults, and each stored weight is raised to at least 1; keys
		 // are sashWeight0 and sashWeight1 in child order.
		 int[] weights = inspectorPanel.getWeights();
		 for (int i = 0; i < weights.length; i ++) {
		 	 weights[i] = Math.max(1,
		 	                       pref.getInt("sashWeight" + String.valueOf(i), //$NON-NLS-1$
		 	                                   weights[i]));
		 }

		try {
			inspectorPanel.setWeights(weights);
		} catch (SWTException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Save preferences
	 *
	 * @param pref
	 */
	@Override
    public void savePreferences(Preferences pref) {
		super.savePreferences(pref);

        int[] weights = inspectorPanel.getWeights();
        for (int i = 0; i < weights.length; i ++) {
            pref.putInt("sashWeight" + String.valueOf(i), weights[i]); //$NON-NLS-1$
        }
	}

	/**
	 * Restore items from pages
	 *
	 * @param customPage
	 */
	private void restoreItemsFromPage(IInspectorCustomPage customPage) {
		// The TreeSet sorts the symbols and drops duplicates, so each is restored once; the page
		// is notified before any value is restored.
		TreeSet<String> itemsFromPage = new TreeSet<String>(Arrays.asList(fCustomPages.get(customPage).getSymbols()));

		// notify page
		if (customPage instanceof IInspectorRestoreDefaultPage) {
			((IInspectorRestoreDefaultPage)customPage).onRestoreToDefault();
		}

		// restore items by symbol
		for(String symbol : itemsFromPage){
			// The owner must be an IComponent; symbols are trimmed, and symbols with no matching
			// item are skipped.
			IComponent bean = (IComponent)inspectorsOwner;
			InspItem item = bean.findBySymbol(symbol.trim());
			if (item!=null)
			    item.restoreDefaultValue();
		}
	}

	@Override
    public void dispose() {
        if (structureView!=null) {
            try {
                structureView.dispose();
            } catch (Exception e) {
                InspectorActivator.log(e);
            }
            structureView=null;
        }

		// Pages are copied before the map is cleared, and each failure is logged so the remaining
		// pages are still disposed.
		IInspectorCustomPage[] custPages = getActiveCustomPages();
		fCustomPages.clear();
		for(IInspectorCustomPage page:custPages) {
			try {
				page.dispose();
			} catch (Exception e) {
                InspectorActivator.log(e);
			}
		}
	}

	/** Focuses to a property item
	 * @param property - item to be focused
	 */
    public void focusProperty(IPropertyView property) {
        // reload viewer if searched property is not currently visible
        if (!getViewerFilter().select(getViewer(), property.getParent(), property)) {
            // A hidden property becomes the searched one, which the filter then admits while the
            // property is visible; refreshing the parent runs the filter again.
            getViewerFilter().setSearchedProperty(property);
            getViewer().refresh(property.getParent());
        }
        else {
            // Clears a searched property left from an earlier call.
            getViewerFilter().setSearchedProperty(null);
        }

        getViewer().setSelection(new TreeSelection(new TreePath(property.getTreePath())));
        propertySelected(property, false);

        getViewer().getTree().showSelection();
    }

    /** Gets active structure view. If no structure view exists, returns null.
     * @return IInspectorStructureView IInspectorStructureView
     */
    public IInspectorStructureView getStructureView() {
        return structureView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getAdapter(Class adapter)
    {
        // The structure view is asked first; the visible custom page only when the view gives
        // nothing.
        Object foundObject = null;

        // try the structure view
        if (structureView != null) foundObject =
                Platform.getAdapterManager().getAdapter(structureView, adapter);

        // otherwise, try the current custom page
        if (foundObject == null && getVisibleCustomPage() != null) foundObject =
                Platform.getAdapterManager().getAdapter(getVisibleCustomPage(), adapter);

        return foundObject;
    }
}
