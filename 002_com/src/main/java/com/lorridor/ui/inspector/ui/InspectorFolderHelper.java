/*
 * Builds an inspector view from a horizontal sash holding a structure-view panel and a tab folder,
 * where each tab is either a standard tree page made from an inspector descriptor or a custom page
 * contributed through extensions. setInspectorData is the main entry: it fills a shared map of
 * condition data for the owner, rebuilds every tab (disposing old pages, asking each page whether
 * to show, sorting and filtering alternatives), shows or hides the structure area, restores the
 * earlier tab selection, and schedules an asynchronous update of tab error icons and tree
 * enablement. The selected tab name, plugin id and page fields are shared by the folder's
 * selection listener, createTabs and restoreTabSelection, so the user's choice survives a rebuild.
 * Two maps tie each page to its descriptor, which supplies ids, replace ids and restore-default
 * symbols.
 */
package com.lorridor.ui.inspector.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.adapters.IInspectorDescriptor;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.IComponentInspector;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.internal.CustomPageExtension;
import com.lorridor.ui.inspector.internal.StructureViewExtension;
import com.lorridor.ui.inspector.ui.internal.pages.ICustomPageNoLicense;
import com.lorridor.ui.inspector.ui.internal.pages.InspectorTreePage;
import com.lorridor.utils.lang.ThrowableStackTracePrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.osgi.service.prefs.Preferences;

/**
 * Helper for inspector-like pages. Has built-in folder with standardized behaviors,
 * which are controled via set of custom views passed externally.
 *
 */
@SuppressWarnings("restriction")
public class InspectorFolderHelper extends InspectorHelper implements IComponentInspector {
  /**
   * Marks "no id": getPluginId returns it for a page without a descriptor, and restoreTabSelection
   * stores it when there are no tabs at all.
   */
  private static final String EMPTY_STRING = ""; //$NON-NLS-1$
  /**
   * Top-level control returned by createControl; it is the sash's right child and holds every tab,
   * standard and custom alike.
   */
  CTabFolder fTabFolder;
  /**
   * Descriptors last passed to setInspectorData; null makes applyComponentStateToUI skip its work,
   * and reloadCustomPages rebuilds tabs from them.
   */
  private IInspectorDescriptor[] descriptors;
  // used to restore selection on page change
  String fSelectedTabName;
  /**
   * Descriptor id of the selected page; when tabs are rebuilt it is matched against each page's id
   * and replace id, and a match beats a match on fSelectedTabName.
   */
  String fSelectedPluginId;
  /**
   * Page of the tab currently shown, as reported by getVisibleCustomPage; written by
   * showContentForTab and by the selection listener.
   */
  IInspectorCustomPage fSelectedPage;
  /**
   * Tree control built by the inherited helper inside the folder; every standard InspectorTreePage
   * is created over it, so all standard tabs share one tree.
   */
  private Control fStdTabContent;
  private Composite  componentStructurePanel;
  private boolean fStructureAreaIsShowing = false;
  /**
   * Set once showStructureArea has run at least once.
   */
  private boolean fStructureAreaInitialized = false;
  private SashForm inspectorPanel;
  IInspectorStructureView structureView;
  /**
   * String-keyed condition values handed to CustomPageExtension.getPages to decide which custom
   * pages apply; cleared and refilled for each new owner, and open to callers through
   * getInspectorData and setInspectorData.
   */
  private Map<String, Object> inspectorCustomData = new HashMap<String, Object>();
  /**
   * Custom pages from extensions mapped to their descriptors; replaced on every createTabs and
   * used for ids, replace ids and restore symbols.
   */
  private Map<IInspectorCustomPage, InspectorCustomPageDescriptor> fCustomPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);
  /**
   * Standard tree pages mapped to descriptors carrying the inspector descriptor's id, so standard
   * and custom pages can be matched by id the same way.
   */
  private Map<IInspectorCustomPage, InspectorCustomPageDescriptor> fStandardPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);
  /**
   * Sits in the folder's top-right corner and is made visible only while a custom page with
   * restore symbols or items is shown.
   */
  private ToolBar fRestoreBar;
  /**
   * Passed to page filters in filterAlternativeCustomPages and returned by getAdapter when asked
   * for an IInspectorPluginViewer.
   */
  private IAdaptable inspectorPluginViewer;

 public InspectorFolderHelper(Composite parent) {
    super(parent);
  }

  @Override
  protected Control createControl(Composite parent) {
    // The structure panel is created first, so it is the left child and the folder the right; the
    // weights {2,3} set later give them 40% and 60% of the width when both are shown.
    inspectorPanel = new SashForm(parent, SWT.HORIZONTAL | SWT.BORDER);
    inspectorPanel.setSashWidth(1);

    // Zero margins let the structure view fill its panel edge to edge.
    componentStructurePanel = new Composite(inspectorPanel, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    componentStructurePanel.setLayout(gridLayout);

    // Must follow the structure panel's creation, because the folder has to be the sash's second
    // child to match the two weights and the maximize calls in showStructureArea.
    createTabFolder();

    // top level widget
    return fTabFolder;
  }

  private void createTabFolder() {
    // Flat tabs on top; setSimple(false) switches CTabFolder to its rounded tab style.
    fTabFolder = new CTabFolder(inspectorPanel, SWT.FLAT | SWT.TOP);

    fTabFolder.setSimple(false);
    fTabFolder.setSelectionForeground(inspectorPanel.getDisplay().getSystemColor(SWT.COLOR_BLUE));

    // standard tab
    fStdTabContent = super.createControl(fTabFolder);

    // listener must be added after initial controls are created
    fTabFolder.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        // Only tabs carrying a page react; the name, id and page are recorded after the content is
        // shown so the next rebuild restores this choice.
        try {
          CTabItem tabItem = (CTabItem)event.item;
          if(tabItem.getData() != null) {
            showContentForTab(tabItem);
            setFocus();
            fSelectedTabName = tabItem.getText();
            Object data = tabItem.getData();
            // The id comes from the descriptor maps, so a page with no descriptor records the
            // empty string.
            fSelectedPluginId = getPluginId((IInspectorCustomPage) data);
            fSelectedPage = (IInspectorCustomPage) data;
          }
        } catch (Exception e) {
          // Page failures are printed and logged rather than thrown, so one broken page does not
          // stop tab switching.
          e.printStackTrace();
          Logging.log(e.getLocalizedMessage(), null);
        }
      }
    });

    // One weight per sash child: structure panel first, folder second.
    inspectorPanel.setWeights(new int[] {2,3});

    // No owner exists yet, so the structure area starts hidden and the folder is maximized.
    showStructureArea(false);

    // Created hidden; showContentForTab toggles it per page.
    fRestoreBar = new ToolBar(fTabFolder, SWT.FLAT);
    fTabFolder.setTopRight(fRestoreBar, SWT.RIGHT);
    fRestoreBar.setVisible(false);
    // Tab height grows to the toolbar's preferred height when that is larger, so the corner
    // control is not clipped.
    fTabFolder.setTabHeight(Math.max(fRestoreBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y, fTabFolder.getTabHeight()));
    fTabFolder.layout();
  }

  /**
   * Disposes only the children, keeping the panel itself so it can host the next structure view.
   */
  private void disposeStructureAreaContents() {
    // remove children only
    for (Control child : componentStructurePanel.getChildren()) {
      child.dispose();
    }
    componentStructurePanel.layout(true);
  }

  /**
   * Every call disposes the current structure view; a new one is fetched only when showing is
   * requested and the owner is an IComponent, taking the first view the extension returns.
   */
  private void showStructureArea(boolean show) {
    boolean doNothing = false;

      // we do it every time to be able to switch views online
      if(structureView != null) {
        structureView.dispose();
        structureView = null;
      }

      if(show && inspectorsOwner instanceof IComponent) {
        IInspectorStructureView[] structureViews = StructureViewExtension.getStructureViews((IComponent) inspectorsOwner);

        if(structureViews.length > 0) {
          structureView = structureViews[0];
        }
      }

    // Showing needs a view, so an owner with no registered structure views leaves the folder
    // maximized even when show was requested.
    show = show & (structureView != null);

    if(doNothing && fStructureAreaInitialized) {
      return;
    }

    fStructureAreaIsShowing = show;
    fStructureAreaInitialized = true;

    if(show) {
      disposeStructureAreaContents();
      if(structureView!=null) {
        structureView.setInspectorView(this);
        // The view receives this inspector, then builds its controls inside the emptied panel,
        // then gets the owner as input.
        structureView.createControl(componentStructurePanel);

        structureView.setInput((IComponent) inspectorsOwner);
      }

      componentStructurePanel.layout(true);

      // Clearing the maximized control lets both sash children share the width by their weights.
      inspectorPanel.setMaximizedControl(null);
    } else {
      disposeStructureAreaContents();

      // Maximizing the folder hides the empty structure panel without disposing it.
      inspectorPanel.setMaximizedControl(fTabFolder); // maximize the folder control
    }

    // Relayouts the sash's parent so the changed split takes effect immediately.
    fTabFolder.getParent().layout(true);
  }

  /**
   * Rebuilds the folder from scratch: old pages and tab items are disposed, the page maps reset,
   * custom pages fetched for project objects, one tree page made per descriptor, the combined list
   * sorted, pruned by showFor and by alternative filters, a tab created per survivor, and a
   * selection chosen by id first and by name second.
   */
  private void createTabs(IInspectorDescriptor[] descriptors, Object inspectorsOwner) {

    // Resets keyboard traversal to the default order before the tab controls are disposed.
    fTabFolder.setTabList(null);

    // remove existing tabs
    for(CTabItem tabItem : fTabFolder.getItems()) {
      // Each page is disposed inside SafeRunner so one throwing page does not stop the loop;
      // clearing the data keeps later handlers from seeing a disposed page.
      Object data = tabItem.getData();
      if(data instanceof IInspectorCustomPage) {
        final IInspectorCustomPage customPage = (IInspectorCustomPage) data;
        SafeRunner.run(new SafeRunnable() {
          public void run() throws Exception {
            customPage.dispose();
          }
        });
      }

      tabItem.setData(null);
    }
    // hide folder to make things quicker
    fTabFolder.setVisible(false);
    // Items are disposed only after all pages, each in its own try so a failure is logged and the
    // rest still go.
    for(CTabItem tabItem : fTabFolder.getItems()) {
      try {
        tabItem.dispose();
      } catch(Exception x) {
        InspectorActivator.log(x);
      }
    }
    fTabFolder.setVisible(true);

    // Fresh maps each rebuild, so no disposed page stays reachable through them.
    fCustomPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);
    fStandardPages = new Hashtable<IInspectorCustomPage, InspectorCustomPageDescriptor>(0);

    IComponent peProjObj = null;
    // Only project objects get custom pages; for any other owner peProjObj stays null and only
    // standard pages can appear.
    if(inspectorsOwner instanceof IPEProjectObject) {
      peProjObj = (IComponent) inspectorsOwner;
     String disabledPagesStr = peProjObj.getOptionsEntryString("UI_InspectorDisabledCustomViews");
     Set<String> disabledPageIds = null;
     if(disabledPagesStr != null) {
       // The option is split on commas without trimming: "a,b" disables ids "a" and "b", while "a,
       // b" yields " b"; a missing option passes null.
       disabledPageIds = new HashSet<String>(Arrays.asList(disabledPagesStr.split(",")));
     }

      fCustomPages = CustomPageExtension.getPages(peProjObj, inspectorCustomData, disabledPageIds);
    }

    // Leaving here keeps the folder empty; restoreTabSelection then blanks the viewer.
    if((descriptors == null || descriptors.length == 0) && fCustomPages.size() == 0) {
      // no pages to show
      return;
    }

    CTabItem selectedTabItem = null;

    ArrayList<InspectorTreePage> stdPages = new ArrayList<InspectorTreePage>();
    ArrayList<InspectorCustomPageDescriptor> stdDescriptors = new ArrayList<InspectorCustomPageDescriptor>();
    // Null descriptors are treated as an empty array; each descriptor becomes a tree page over the
    // shared tree, and its id serves as the page id.
    for(IInspectorDescriptor descr : descriptors != null ? descriptors : new IInspectorDescriptor[0]) {
      InspectorTreePage stdPage = new InspectorTreePage(descr, fStdTabContent);
      stdPages.add(stdPage);

      InspectorCustomPageDescriptor pageDescr = new InspectorCustomPageDescriptor();
      pageDescr.setPage(stdPage);

      // instead of plugin ID ...
      pageDescr.setId(descr.getId());
      stdDescriptors.add(pageDescr);

      fStandardPages.put(stdPage, pageDescr);
    }

    // Standard pages come first; when custom pages exist, sortPages orders the merged list using
    // the merged descriptors, standard ones first.
    Vector<IInspectorCustomPage> sortedPages = new Vector<IInspectorCustomPage>(stdPages);
    if(!fCustomPages.isEmpty()) {
      sortedPages.addAll(fCustomPages.keySet());
      ArrayList<InspectorCustomPageDescriptor> tmpDescr = new ArrayList<InspectorCustomPageDescriptor>();
      tmpDescr.addAll(stdDescriptors);
      tmpDescr.addAll(fCustomPages.values());
      CustomPageExtension.sortPages(sortedPages, tmpDescr);
    }

    // An id match locks the selection; a name match only holds until an id match appears.
    boolean foundBestPageById = false;

    // with an invalid component license only pages not requiring a license are asked to show
    boolean invalidLicense = "invalid".equals(inspectorCustomData.get("com.lorridor.ui.inspector.component.licensedUI"));

    // Each page is asked through showFor with the project object, null for other owners; the local
    // class carries the answer out of SafeRunner, and since show starts false, a page that throws
    // or is never asked is dropped.
    for(Iterator<IInspectorCustomPage> it = sortedPages.iterator(); it.hasNext(); ) {
      IInspectorCustomPage customPage = it.next();
      class SRR extends SafeRunnable {
        boolean show = false;
        IInspectorCustomPage page = null;
        IComponent input = null;
        public void run() throws Exception {
          show = page.showFor(input);
        }

      }

      SRR srr = new SRR();
      srr.input = peProjObj;
      srr.page = customPage;

      // When licensedUI is "invalid", only ICustomPageNoLicense pages are asked, so every other
      // page is removed.
      if(!invalidLicense || customPage instanceof ICustomPageNoLicense) {
        SafeRunner.run(srr);
      }

      if(!srr.show) {
        // Removal through the iterator is required because sortedPages is being iterated.
        it.remove();
      }
    }

    // Tabs are created in sorted order from the pages left after alternative filtering.
    for(IInspectorCustomPage customPage : filterAlternativeCustomPages(sortedPages)) {
      // create new tab
      CTabItem tabItem = new CTabItem(fTabFolder, SWT.NONE);
      // The page is attached before its control, so the selection listener and showContentForTab
      // can map the tab back to it.
      tabItem.setData(customPage);
      tabItem.setText(customPage.getName());

      // create tab content
      Control customPageControl = null;
      try {
        // IInspectorCustomPage2 pages receive the inspector before creating their controls.
        if(customPage instanceof IInspectorCustomPage2) {
          ((IInspectorCustomPage2)customPage).setInspectorView(this);
        }
        customPageControl = customPage.createControl(fTabFolder);
      } catch(Exception e) {
        // On an Exception or a LinkageError such as a missing class, the tab still appears with a
        // read-only stack trace, and the error is logged.
        customPageControl = createControlForFailedPage(fTabFolder, e);
        InspectorActivator.log(e);
      } catch(LinkageError e) {
        customPageControl = createControlForFailedPage(fTabFolder, e);
        InspectorActivator.log(e);
      }

      tabItem.setControl(customPageControl);

      // Example: with saved id "x", the first page whose id or replace id is "x" is selected and
      // no later page can take over; without such a page, the first page named like the saved tab
      // wins.
      if(!foundBestPageById && fSelectedPluginId != null && !EMPTY_STRING.equals(fSelectedPluginId)
          && (fSelectedPluginId.equals(getPluginId(customPage)) || fSelectedPluginId.equals(getPluginReplaceId(customPage)))) {
        selectedTabItem = tabItem;
        foundBestPageById = true;
      } else if(!foundBestPageById && selectedTabItem == null
          && fSelectedTabName != null && fSelectedTabName.equals(customPage.getName())) {

        selectedTabItem = tabItem;
      }
    }

    // finally remember initial selection, if found
    if(selectedTabItem != null) {
      fTabFolder.setSelection(selectedTabItem);
    }

    {
      // show content of the selected tab, or of the first one if none is selected
      int selItemIdx = fTabFolder.getSelectionIndex();
      // The index is -1 when nothing was selected; the first tab's content is then shown instead.
      if(selItemIdx != -1) {
        showContentForTab(fTabFolder.getItem(selItemIdx));
      } else if(fTabFolder.getItemCount() > 0) {
        showContentForTab(fTabFolder.getItem(0));
      }
    }
  }

  /**
   * Allow pages to filter out pages which have no sense if certain pages open.
   *
   * @param customPages - available pages after featuring system happened
   * @return result - filtered out pages
   */
  private Collection<IInspectorCustomPage> filterAlternativeCustomPages(Collection<IInspectorCustomPage> customPages) {
    // With no filtering page present, a plain copy is returned and the descriptor work below is
    // skipped.
    boolean filteringNeeded = false;
    for(IInspectorCustomPage page : customPages) {
      if(page instanceof IInspectorCustomPageFilter) {
        filteringNeeded = true;
        break;
      }
    }

    if(!filteringNeeded) {
      return new ArrayList<IInspectorCustomPage>(customPages);
    }

    Collection<IInspectorCustomPage> result = new ArrayList<IInspectorCustomPage>();
    Collection<IInspectorCustomPage> pagesToRemove = new ArrayList<IInspectorCustomPage>();
    ArrayList<InspectorCustomPageDescriptor> descriptors = new ArrayList<InspectorCustomPageDescriptor>();
    // Standard and custom descriptors are merged, then reduced to those whose page is still a
    // candidate, so filters see only pages that passed showFor.
    descriptors.addAll(fStandardPages.values());
    descriptors.addAll(fCustomPages.values());

    // need to remove entries from arrayList copy directly
    for(Iterator<InspectorCustomPageDescriptor> it = descriptors.iterator(); it.hasNext();) {
      InspectorCustomPageDescriptor descr = it.next();
      if(!customPages.contains(descr.getPage())) {
        it.remove();
      }
    }

    result.addAll(customPages);
    // Every filtering page sees the same full candidate list and descriptors, and the union of
    // their answers is removed at the end, so the order of filters does not change the outcome; a
    // filter may even remove itself.
    for(IInspectorCustomPage page : customPages) {
      if(page instanceof IInspectorCustomPageFilter) {
        IInspectorCustomPageFilter filtering = (IInspectorCustomPageFilter) page;
        Collection<? extends IInspectorCustomPage> pagesToFilter = filtering.getPagesToFilter(descriptors, inspectorPluginViewer);
        if(pagesToFilter != null) {
          pagesToRemove.addAll(pagesToFilter);
        }
      }
    }

    if(!pagesToRemove.isEmpty()) {
      result.removeAll(pagesToRemove);
    }

    return result;
  }

  /**
   * Example: a NullPointerException yields "Page failed to initialize." followed by a blank line
   * and the exception's stack trace, wrapped in a read-only text filling the tab.
   */
  private static Control createControlForFailedPage(Composite parent, Throwable e) {
    Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(new FillLayout());

    Text text = new Text(panel, SWT.WRAP | SWT.READ_ONLY);
    text.setText("Page failed to initialize.\n\n" + ThrowableStackTracePrinter.getStackTrace(e));
    return panel;
  }

  /**
   * IInspectorCustomPage2 pages set focus themselves; otherwise the control already holding focus
   * is refocused, or the folder when none does.
   */
  public void setFocus() {
    IInspectorCustomPage page = this.getVisibleCustomPage();
    if(page instanceof IInspectorCustomPage2) {
      IInspectorCustomPage2 page2 = (IInspectorCustomPage2)page;
      page2.setFocus();
    } else {
      Control control = fTabFolder.getDisplay().getFocusControl();
      if(control != null) {
        control.setFocus();
      } else {
        fTabFolder.setFocus();
      }
    }
  }

  /**
   * The owner and descriptors are stored even when the folder is disposed; after that the order
   * matters: custom data cleared and refilled, tabs rebuilt, structure area shown, selection
   * restored, then UI state updated.
   */
  public void setInspectorData(IInspectorDescriptor[] descriptors, Object inspectorsOwner) {
    setInspectorsOwner(inspectorsOwner);
    this.descriptors = descriptors;

    if(fTabFolder.isDisposed()) {
      return;
    }

      inspectorCustomData.clear();

    // Null descriptors clear tabs, structure area and viewer; it is logged only when an owner came
    // with them.
    if(descriptors == null) {
      createTabs(null, null);

      showStructureArea(false);
      getViewer().setInput(null);

      if(inspectorsOwner != null) {
        Logging.log("Null data", null);
      }
      return;
    }

    // Clears the tree selection so nothing from the previous owner stays selected.
    getViewer().setSelection(StructuredSelection.EMPTY);

    // Must precede createTabs, which reads this data for page conditions and the license check.
    initializeDefaultCustomData(inspectorsOwner);

    createTabs(descriptors, inspectorsOwner);

    // Runs after the tabs so the structure view starts beside a complete folder.
    showStructureArea(true);

    restoreTabSelection();

    applyComponentStateToUI();
  }

  /**
   * Picks the tab to show: the first whose page id or replace id equals the saved id, else the
   * last one named like the saved tab, else the first tab; example: tabs A, B, C, saved name "B"
   * and id matching C select C.
   */
  private void restoreTabSelection() {
    CTabItem[] tabs = fTabFolder.getItems();
    if(tabs.length == 0) {
      // make sure viewer will be blank if there is no inspection data
      setInput(null); // will disable viewer
      fSelectedTabName = EMPTY_STRING;
      fSelectedPluginId = EMPTY_STRING;
    } else {
      // try to found selected plugin, if possible, otherwise select by name
      CTabItem tabToSelect = tabs[0];
      for(CTabItem tab : tabs) {
        if(tab.getData() != null) {
          IInspectorCustomPage page = (IInspectorCustomPage)tab.getData();
          if(fSelectedPluginId != null && !EMPTY_STRING.equals(fSelectedPluginId)
              && (fSelectedPluginId.equals(getPluginId(page)) || fSelectedPluginId.equals(getPluginReplaceId(page)))) {
            tabToSelect = tab;
            break;
          }
        }

        if(tab.getText().equals(fSelectedTabName)) {
          tabToSelect = tab;
        }
      }

      // Content is pushed only when the selection really changes, avoiding a second setInput for
      // the tab createTabs already showed.
      if (fTabFolder.getSelection() != tabToSelect) {
        fTabFolder.setSelection(tabToSelect);
        showContentForTab(tabToSelect);
      }

      // Recorded so the next rebuild can find this tab again; a page without a descriptor records
      // the empty id.
      fSelectedTabName = tabToSelect.getText();
      fSelectedPluginId = getPluginId((IInspectorCustomPage)tabToSelect.getData());
    }
  }

  /**
   * Fills string flags read by custom page conditions; example: a CPU owner gives configuration
   * "false", cpu "true", and component "false" even though a CPU may be a Bean.
   */
  protected void initializeDefaultCustomData(Object inspOwner) {
    // load condition data for various plugins
    inspectorCustomData.put("com.lorridor.ui.inspector.editing.configuration", //$NON-NLS-1$
        Boolean.toString(inspOwner instanceof Configuration) );

    inspectorCustomData.put("com.lorridor.ui.inspector.editing.cpu", //$NON-NLS-1$
        Boolean.toString(inspOwner instanceof CPU));
    inspectorCustomData.put("com.lorridor.ui.inspector.editing.component", //$NON-NLS-1$
        Boolean.toString((!(inspOwner instanceof CPU)) && (inspOwner instanceof Bean)));

    if(inspOwner instanceof Comp) {
      Comp comp = (Comp) inspOwner;
      // licensedUI is "no" unless option LicensedUI equals "yes" ignoring case; then "valid" if
      // the component is ready to edit and has no reason to hide its UI, else "invalid".
      inspectorCustomData.put("com.lorridor.ui.inspector.component.licensedUI", //$NON-NLS-1$
          "yes".equalsIgnoreCase(comp.getOptionsEntryString("LicensedUI"))? //$NON-NLS-1$ //$NON-NLS-2$
        ((comp.isReadyToEdit() && (comp.getReasonToHideCompomponentUI() == null)) ? "valid": "invalid")   //$NON-NLS-1$ //$NON-NLS-2$
        : "no"); //$NON-NLS-1$
    } else {
     inspectorCustomData.put("com.lorridor.ui.inspector.component.licensedUI", "no"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * Sets the visible page before the null check, so a tab without data clears it; tree pages feed
   * their descriptor's input into the shared tree, custom pages get the owner.
   */
  void showContentForTab(CTabItem tabItem) {
    Object data = tabItem.getData();

    fSelectedPage = (IInspectorCustomPage)data;

    // The InspectorTreePage branch must come first: tree pages are also IInspectorCustomPage but
    // have no entry in fCustomPages, which the last branch reads.
    if(data == null) {
      return;
    } else if(data instanceof InspectorTreePage) {
      fRestoreBar.setVisible(false);

      IInspectorDescriptor descr = ((InspectorTreePage)data).getDescr();

      // descriptor execution takes place inside
      setInput(descr.getInput());
    } else if(data instanceof IInspectorCustomPage) {
      final IInspectorCustomPage customPage = (IInspectorCustomPage)data;
      // The input is set through SafeRunner, so a throwing page still lets the restore bar be
      // updated.
      SafeRunner.run(new SafeRunnable() {
        public void run() throws Exception {
          customPage.setInput((IComponent) inspectorsOwner);
        }
      });
      ArrayList<String> itemsFromPage =
        new ArrayList<String> (Arrays.asList(fCustomPages.get(customPage).getSymbols()));
      if (customPage instanceof IInspectorRestoreDefaultPage) {
        itemsFromPage.addAll(Arrays.asList(((IInspectorRestoreDefaultPage)customPage).getInspectorItems()));
      }

      // The restore bar appears when the descriptor lists symbols or the page adds its own restore
      // items.
      if(itemsFromPage.size() > 0) {
        fRestoreBar.setVisible(true);
      } else {
        fRestoreBar.setVisible(false);
      }
    }
  }

  /**
   * Returns the tab name, not the page object.
   */
  public String getSelectedPage() {
    return fSelectedTabName;
  }

  @Override
  public IInspectorCustomPage getVisibleCustomPage() {
    return fSelectedPage;
  }

  /**
   * After the inherited refresh, both follow-ups run later on the UI thread.
   */
  @Override
  public void refresh() {
    super.refresh();
    applyComponentStateToUI();

    updateStructureView();
  }

  /**
   * Deferred with asyncExec; the disposal check and the second null check guard against the view
   * or viewer going away before the runnable runs.
   */
  protected void updateStructureView() {
    if(structureView != null) {
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          if(isDisposed()) {
            return;
          }

          if(structureView != null) {
            structureView.componentUpdated();
          }
        }
      });
    }
  }

  /**
   * The tree control's state stands for the whole inspector.
   */
  boolean isDisposed() {
    return getViewer().getControl().isDisposed();
  }

  /**
   * Updates error images of the tabs and enables or disables the tree
   * according to the state of the inspected component.
   */
  protected void applyComponentStateToUI(){
    // Without descriptors there is no data, so icons and tree state are left untouched.
    if(descriptors == null) {
      return;
    }

    // Runs later on the UI thread and checks disposal first.
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
        if(isDisposed()) {
          return;
        }

        for(CTabItem tab : fTabFolder.getItems()) {
          boolean showError = false;
          Object data = tab.getData();
          if(data instanceof IInspectorCustomPage) {
            IInspectorCustomPage page = (IInspectorCustomPage)data;
            // Only ERROR severity shows the icon; any other status and all tree pages get none.
            showError = page.getStatus().getSeverity() == IStatus.ERROR;
          }

          tab.setImage(showError ? SharedPEImages.getPEImage("decorators/error.gif"): null);
        }

        fTabFolder.redraw();

        // The tree is editable only while the component is ready to edit; other owners always keep
        // it enabled.
        if(inspectorsOwner instanceof IComponent) {
          IComponent comp = (IComponent)inspectorsOwner;
          safeTreeSetEnabled(comp.isReadyToEdit());
        } else {
          safeTreeSetEnabled(true);
        }
      }
    });
  }

  /**
   * Skips setEnabled when the state already matches, avoiding a needless widget update.
   */
  protected void safeTreeSetEnabled(boolean enabled) {
    if(getViewer().getTree().isEnabled() == enabled) {
      return;
    }

    getViewer().getTree().setEnabled(enabled);
  }

  /**
   * Only IInspectorCustomPage2 pages report their items; any other page gives an empty list.
   */
  public Collection<InspItem> getAllPageProperties() {
    if(getVisibleCustomPage() instanceof IInspectorCustomPage2) {
      return ((IInspectorCustomPage2) getVisibleCustomPage()).getAllPageProperties();
    }
    return Collections.emptyList();
  }

  public Collection<InspItem> findAllErrorItems() {
    ArrayList<InspItem> errorProps = new ArrayList<InspItem>();
    Collection<InspItem> allProps = getAllPageProperties();
    for(InspItem property : allProps) {
      // Any status other than STATUS_OK counts.
      if(property.getStatus() != InspItem.STATUS_OK) {
        errorProps.add(property);
      }
    }

    return errorProps;
  }

  /**
   * Focuses the first error item by its symbol through focusProperty; nothing happens when there
   * are none.
   */
  public void focusToErrorItem() {
    Collection<InspItem> items = findAllErrorItems();
    if(!items.isEmpty()) {
      focusProperty(items.iterator().next().getSymbol());
    }
  }

  @Override
  public void setInputToCurrentView(Object input) {
    // Rejects other inputs before the viewer sees them.
    if(!(input instanceof InspList) && !(input instanceof InspItem)) {
      throw new IllegalArgumentException("Allowed only instances of InspList or InspItem");
    }
    setInput(input);
    applyComponentStateToUI();
  }

  public Object getInspectorData(String key) {
    return inspectorCustomData.get(key);
  }

  public void setInspectorData(String key, Object value) {
    inspectorCustomData.put(key, value);
  }

  /**
   * Unlike setInspectorData, it does not clear the custom data, so values put by callers survive
   * except for the keys refilled here; the structure area is not touched.
   */
  public void reloadCustomPages() {
    initializeDefaultCustomData(this.inspectorsOwner);
    createTabs(this.descriptors, this.inspectorsOwner);
    restoreTabSelection();
  }

  /**
   * Returns only extension pages, never the standard tree pages.
   */
  @SuppressWarnings("unchecked")
  public IInspectorCustomPage[] getActiveCustomPages() {
    assert fCustomPages != null;
    Set pages = fCustomPages.keySet();
    return (IInspectorCustomPage[]) pages.toArray(new IInspectorCustomPage[pages.size()]);
  }

  public IInspectorStructureView[] getActiveStructureViews() {
    return structureView == null? new IInspectorStructureView[0]
      : new IInspectorStructureView[] { structureView };
  }

  @Override
  public void loadPreferences(Preferences pref) {
    super.loadPreferences(pref);

    // Each stored "sashWeight<i>" is read with the current weight as default and raised to at
    // least 1; example: a stored 0 becomes 1.
    int[] weights = inspectorPanel.getWeights();
    for(int i=0; i<weights.length; i++) {
      weights[i] = Math.max(1,
          pref.getInt("sashWeight"+String.valueOf(i), weights[i]));
    }

    // A failure from setWeights is printed and leaves the current split.
    try {
      inspectorPanel.setWeights(weights);
    } catch(SWTException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void savePreferences(Preferences pref) {
    super.savePreferences(pref);

    // Stores one key per sash child, "sashWeight0" and "sashWeight1", matching what
    // loadPreferences reads.
    int[] weights = inspectorPanel.getWeights();
    for(int i=0; i<weights.length; i++) {
      pref.putInt("sashWeight"+String.valueOf(i), weights[i]);
    }
  }

  /**
   * Symbols go into a TreeSet, so duplicates collapse and they are processed sorted; the page's
   * own restore hook runs first, then each trimmed symbol is looked up on the owner and missing
   * ones are skipped.
   */
  private void restoreItemsFromPage(IInspectorCustomPage customPage) {
    TreeSet<String> itemsFromPage =
      new TreeSet<String> (Arrays.asList(fCustomPages.get(customPage).getSymbols()));
    if (customPage instanceof IInspectorRestoreDefaultPage) {
      ((IInspectorRestoreDefaultPage)customPage).onRestoreToDefault();
    }

    String symbol;
    IComponent bean;
    InspItem item;
    for(Iterator<String> i = itemsFromPage.iterator(); i.hasNext(); ) {
      symbol = i.next();
      bean = (IComponent) inspectorsOwner;
      item = bean.findBySymbol(symbol.trim());
      if(item != null) {
        item.restoreDefaultValue();
      }
    }
  }

  /**
   * Disposes the structure view, then each custom page, logging each failure so the rest still
   * run.
   */
  @Override
  public void dispose() {
    if(structureView != null) {
      try {
        structureView.dispose();
      } catch (Exception e) {
        InspectorActivator.log(e);
      }
      structureView = null;
    }

    // Clean up custom pages
    IInspectorCustomPage[] custPages = getActiveCustomPages();
    fCustomPages.clear();
    for(IInspectorCustomPage page : custPages) {
      try {
        page.dispose();
      } catch (Exception e) {
        InspectorActivator.log(e);
      }
    }
  }

  /**
   * <p>Unselect the current item and selects the item with requested id.</p>
   *
   * <p>If the id is not found no item is selected.</p>
   *
   * @param propertyId item id (based on the symbol)
   */
  public void focusProperty(String propertyId) {
    // For a tree page, finds the view whose id matches; if the viewer filter would hide it, it is
    // made the searched property and its parent refreshed, then it is selected, reported and
    // scrolled into view.
    if(getVisibleCustomPage() instanceof InspectorTreePage) {
      Collection<IPropertyView> properties =
        ((InspectorTreePage)getVisibleCustomPage()).getAllPageProperties2();

      IPropertyView property = null;
      for(IPropertyView prop : properties) {
       if(propertyId.equals(prop.getID())) {
         property = prop;
         break;
       }
      }

      if(property == null) {
        return;
      }

      // force the viewer to show the the searched property
      if(!getViewerFilter().select(getViewer(), property.getParent(), property)) {
        getViewerFilter().setSearchedProperty(property);
        getViewer().refresh(property.getParent());
      } else {
        // leave the search filtered property void - because it is selected
        getViewerFilter().setSearchedProperty(null);
      }

      getViewer().setSelection(new TreeSelection(new TreePath(property.getTreePath())));
      propertySelected(property, false, false);
      getViewer().getTree().showSelection();
    } else if(getVisibleCustomPage() instanceof IInspectorCustomPage2 &&
        inspectorsOwner instanceof Comp) {
      Comp comp = (Comp) inspectorsOwner;
      InspItem inspItem = comp.findBySymbol(propertyId);
      if(inspItem != null) {
        ((IInspectorCustomPage2)getVisibleCustomPage()).focusProperty(inspItem);
      }
    }
  }

  public IInspectorStructureView getStructureView() {
    return this.structureView;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Object getAdapter(Class adapter) {
    // Answers in order: the plugin viewer, then an adapter of the structure view, then one of the
    // visible page.
    Object foundObject = null;
    if(adapter == IInspectorPluginViewer.class && 
        inspectorPluginViewer instanceof IInspectorPluginViewer) {
      return inspectorPluginViewer;
    }
    if(this.structureView != null) {
      foundObject = Platform.getAdapterManager().getAdapter(this.structureView, adapter);
    }
    if(foundObject == null && this.getVisibleCustomPage() != null) {
      foundObject = Platform.getAdapterManager().getAdapter(this.getVisibleCustomPage(), adapter);
    }
    return foundObject;
  }

  /*
   * Gets descriptor registered for plugged in pages,
   * by actual plugin instance
   * @param plugin
   * @return descriptor, null if no
   */
  protected InspectorCustomPageDescriptor getPluginDescriptor(IInspectorCustomPage plugin) {
    // Custom pages are checked before standard ones; null input yields null.
    if(plugin == null) {
      return null;
    }
    InspectorCustomPageDescriptor res = fCustomPages.get(plugin);
    return res != null ? res : fStandardPages.get(plugin);
  }

  /*
   * Fins plugin id
   * @param plugin
   * @return plugin id, possibly empty string when not found
   */
  protected String getPluginId(IInspectorCustomPage plugin) {
    // Unknown pages yield the empty string.
    InspectorCustomPageDescriptor descr = getPluginDescriptor(plugin);
    return descr==null?EMPTY_STRING:descr.getId();
  }

  /**
   * Lets a page take over a selection saved for the page it replaces.
   */
  protected String getPluginReplaceId(IInspectorCustomPage plugin) {
    InspectorCustomPageDescriptor descr = getPluginDescriptor(plugin);
    return descr==null?EMPTY_STRING:descr.getReplacesPageId();
  }

  public void setInspectorViewOwner(IAdaptable inspectorPluginViewer) {
    this.inspectorPluginViewer = inspectorPluginViewer;
  }

  @Override
  public IAdaptable getInspectorViewOwner() {
    return inspectorPluginViewer;
  }

}
