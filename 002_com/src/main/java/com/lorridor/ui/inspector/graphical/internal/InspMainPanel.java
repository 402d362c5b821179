/*
 * Builds and maintains an SWT property inspector for one component: a horizontal sash holding an
 * optional navigation tree and a scrolled panel of property editors. createControl must run before
 * setInput, because setInput uses the sash, the scrolled composite and the main panel. setInput
 * then creates a renderer, builds editors directly or through the tree's focus callback,
 * relayouts, restores saved scroll and sash state, binds the collected editors and registers for
 * bean events. createContent splits items into plain properties and tab groups and recurses
 * through createProperties, master-detail creators and DeferredCreateProperties, which builds
 * non-initial tabs only when first selected. Per-component UI state (scroll origin, sash weights,
 * tree selection, chosen tab) lives in the input's data map via setData/getData.
 */
package com.lorridor.ui.inspector.graphical.internal;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.defs.Types.GroupItemStyle;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.ConditionalGroupPred;
import com.lorridor.core.items.EnumGroupItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.IncludeItem;
import com.lorridor.core.items.InheritedItem;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.ListItemFromFile;
import com.lorridor.core.items.TimingItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.graphical.GraphicalInspectorActivator;
import com.lorridor.ui.inspector.graphical.PropertyProvider;
import com.lorridor.ui.inspector.graphical.api.IBindingStrategy;
import com.lorridor.ui.inspector.graphical.api.IDetailEditorCreator;
import com.lorridor.ui.inspector.graphical.api.IGraphicalPropertyEditor;
import com.lorridor.ui.inspector.graphical.api.IMasterDetailEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.ISWTPropertyEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.SWTRenderer;
import com.lorridor.ui.swt.WidgetDecorator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.osgi.service.prefs.BackingStoreException;

@SuppressWarnings("deprecation") 
public class InspMainPanel implements IPEBeanEventsListener{

	/**
	 * Lower bound for the width reLayoutWholePage uses when sizing the scrolled content; for
	 * example, a client area 250 px wide is treated as 300.
	 */
	final static int INSPECTOR_MIN_WIDTH = 300;

	/**
	 * Keys for UI state stored on the input. The sash and tree-selection keys get the InspList
	 * hash appended at use, so each property list keeps its own value. The scroll origin key is
	 * used as is, so it is shared by every list of a component.
	 */
	final static String KEY_SCROLL_ORIGIN = InspMainPanel.class.getCanonicalName() + ".scroll.origin";
	final static String KEY_SASH_WEIGHTS = InspMainPanel.class.getCanonicalName() + ".sash.weight";
	final static String KEY_TREE_SELECTION = InspMainPanel.class.getCanonicalName() + ".tree.selection";

	Composite  fParent;
	SashForm rootComposite;
	Composite mainPanel;
	ScrolledComposite sc;
	SWTRenderer renderer;
	PropertyProvider propertyProvider;
	/**
	 * Set when setInput shows the wait label because the input was not ready; needsRecreate then
	 * answers true before checking anything else.
	 */
	private boolean fNeedsRecreate = false;
	/**
	 * Items hidden by shouldBeDisplayed and items that were given editors; needsRecreate compares
	 * them with current visibility. Nothing in this class ever clears them.
	 */
	Collection<InspItem> skippedProperties = new ArrayList<InspItem>();
	Collection<InspItem> displayedProperties = new ArrayList<InspItem>();
	IComponent input;
	private IInspectorPluginViewer inspectorPluginViewer;
	/**
	 * When false, the sash has a single child and setInput builds all properties at once instead
	 * of leaving it to the tree selection.
	 */
	private boolean enableNavigationTree = true;
	private NavigationTree navigationTree;
	/**
	 * Updated by ScrollFocusHandler; held weakly so a disposed control is not kept alive by this
	 * panel.
	 */
	WeakReference<Control> lastFocusedControl = new WeakReference<Control>(null);
	private Composite scrollContainer;
	private Button btnShowNavigation;

	/**
	 * Builds the widget tree and returns the scrolled composite, not the sash. The returned
	 * control has no content until setInput runs.
	 */
	public Control createControl(Composite parent) {
		fParent = parent;		
		rootComposite = new SashForm(parent, SWT.HORIZONTAL);
		GridData rootGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		rootComposite.setLayoutData(rootGridData);
		GridLayout rootLayout = new GridLayout(1,true);
		rootLayout.marginHeight= 0;
		rootLayout.marginWidth = 0;
		rootComposite.setLayout(rootLayout);
		if (enableNavigationTree ) {
			// Two columns are reused for scrollContainer's grid, so the show-navigation button and
			// the scrolled composite sit side by side.
			rootLayout.numColumns = 2;
			navigationTree = createNavigationTree(rootComposite);
			// Dragging the sash resizes the tree, so the current weights are saved on the input
			// for restoreSashForm. The input check also guarantees propertyProvider exists, since
			// setInput assigns it first.
			navigationTree.getFilteredTree().addListener(SWT.Resize, new Listener() {
				
				public void handleEvent(Event event) {
					if (input != null && rootComposite != null) {
						input.setData(KEY_SASH_WEIGHTS + propertyProvider.getInspList().hashCode(), rootComposite.getWeights());
					}
				}
			});
		}
		scrollContainer = new Composite(rootComposite, SWT.NONE);
		scrollContainer.setLayout(GridLayoutFactory.swtDefaults().margins(0, 0).spacing(1, 0).numColumns(rootLayout.numColumns).create());
		if (enableNavigationTree) {
			btnShowNavigation = navigationTree.createHideNavigationButton(scrollContainer);
		}
		sc = new ScrolledComposite(scrollContainer, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		sc.setLayout(new GridLayout(1, true));
		if (enableNavigationTree) {
			// Default one-to-two split; restoreSashForm may replace it with saved weights once an
			// input is set.
			rootComposite.setWeights(new int[] {1,2});
			// Must follow createHideNavigationButton, because setNavigationVisible changes
			// btnShowNavigation.
			setNavigationVisible(getNavigationVisiblePreference());
		}
		// The constructor registers the handler as a display filter, so no reference needs to be
		// kept here.
		new ScrollFocusHandler(sc);
		mainPanel = new Composite(sc, SWT.NONE);
		mainPanel.setLayout(createDefaultLayout());
		mainPanel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		mainPanel.setBackgroundMode(SWT.INHERIT_DEFAULT);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(mainPanel);
		sc.setContent(mainPanel);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		sc.setAlwaysShowScrollBars(true);
		// Provisional size only; reLayoutWholePage recomputes the minimum size once editors exist.
		sc.setMinSize(parent.getSize());
		sc.getVerticalBar().setIncrement(8);
		
		mainPanel.addListener(SWT.Resize, new MainPanelResizeHandler());
		sc.addListener(SWT.Resize, new ScrollPanelResizeHandler());

		// Each scrollbar move records the origin on the input under the shared key, and
		// restoreScrollBars reads it back on the next setInput.
		SelectionListener scrollListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input.setData(KEY_SCROLL_ORIGIN, sc.getOrigin());
			}
		};

		sc.getHorizontalBar().addSelectionListener(scrollListener);
		sc.getVerticalBar().addSelectionListener(scrollListener);

		// Automatic scrolling on focus is turned off; ScrollFocusHandler does it only for controls
		// it accepts.
		sc.setShowFocusedControl(false);
		return sc;
	}
	
	/**
	 * Defaults to false, so the navigation tree starts hidden until the user shows it.
	 */
	private static boolean getNavigationVisiblePreference() {
		IEclipsePreferences prefs = getPreferenceStore();
		return prefs.getBoolean("navigationVisible", false);
	}

	/**
	 * Flushed right away so the choice persists; a backing-store failure is only logged.
	 */
	private static void setNavigationVisiblePreference(boolean value) {
		IEclipsePreferences prefs = getPreferenceStore();
		try {
			prefs.putBoolean("navigationVisible", value);
			prefs.flush();
		} catch (BackingStoreException e) {
			GraphicalInspectorActivator.log(e);
		}
	}

	private static IEclipsePreferences getPreferenceStore() {
		return new InstanceScope().getNode("com.elnerix.lorridor.ui.inspector.graphical");
	}

	/**
	 * The column count comes from SWTRenderer, so the main panel and tab folders use the same grid
	 * as the editors the renderer lays into them.
	 */
	private static GridLayout createDefaultLayout() {
		GridLayout layout = new GridLayout(SWTRenderer.getLayoutTotalColumnCount(), false);
		layout.verticalSpacing = 1;
		return layout;
	}

	/**
	 * Replaces the provider and renderer for a new input. The unsupported and not-ready cases only
	 * show a message, and the not-ready case marks the panel for recreation. Otherwise content is
	 * built, then relayout, scroll restore and binding follow in that order.
	 */
	public void setInput(final IComponent input, final InspList properties) {
		propertyProvider = new PropertyProvider(properties);
		// Items level 3 means show everything; shouldBeDisplayed and createProperties test the
		// same level.
		propertyProvider.setShowHiddenProperties(PEApplication.getItemsLevel() == 3);
		this.input = input;

		// Weights are restored before any content is built, so the later relayout uses the saved
		// split.
		restoreSashForm(input);

		renderer = new SWTRenderer();
		renderer.setInspectorPlugin(inspectorPluginViewer);
		renderer.setRootPanel(mainPanel);
		// The renderer calls this callback to relayout the whole page when editors change size.
		renderer.setLayouter(new Runnable() {
			public void run() {
				reLayoutWholePage();
			}
		});

		// Editors are only collected while they are built (bindEditor returns false) and are bound
		// in one batch by renderer.bindEditors after layout and scroll restore.
		final Collection<IGraphicalPropertyEditor<Composite>> editorsToBind = new LinkedList<IGraphicalPropertyEditor<Composite>>();
		IBindingStrategy<Composite> bindingStrategy  = new IBindingStrategy<Composite>() {
			public boolean bindEditor(IGraphicalPropertyEditor<Composite> editor) {
				editorsToBind.add(editor);

				return false;
			}
		};

		if (input.isUnsupported()) {
			createUnsupportedComponent(mainPanel);
		} else if (!input.isReadyToEdit()) {
			createWaitContent(mainPanel);
			fNeedsRecreate  = true;
		} else { 
			// With a tree, only the tree is filled and its selection restored here. Editors for
			// the chosen node are built by setInspectorInput when the tree reports focus through
			// treeFocusChanged. The default selection is the provider itself, meaning the whole
			// list; a saved symbol replaces it only if findBySymbol finds the item.
			if (getNavigationTreeViewer() != null) {
				navigationTree.setPropertyProvider(propertyProvider);
				getNavigationTreeViewer().setInput(properties);
				getNavigationTreeViewer().expandToLevel(3);
				Object symbolObj = input.getData(KEY_TREE_SELECTION + propertyProvider.getInspList().hashCode());
				ISelection selection = new StructuredSelection(propertyProvider);
				if (symbolObj != null) {
					InspItem selectedProperty = input.findBySymbol(symbolObj.toString());
					if (selectedProperty != null) {
						selection  = new StructuredSelection(selectedProperty);
					}
				}
				getNavigationTreeViewer().setSelection(selection);
			} else { 
				createContent(propertyProvider.getElements(), mainPanel, null, bindingStrategy);
			}
		}
		// Runs in every branch, including the message-only ones, so the scrolled minimum size
		// matches whatever was built.
		reLayoutWholePage();
		restoreScrollBars();
		renderer.bindEditors(editorsToBind);

		((Comp)input).addListener(this);
	}

	/**
	 * Ignores saved weights whose count differs from the sash's current children, for example
	 * weights saved while the tree was absent.
	 */
	private void restoreSashForm(IComponent inputComponent) {
		Object weightsObj = inputComponent.getData(KEY_SASH_WEIGHTS + propertyProvider.getInspList().hashCode());
			if (weightsObj != null) {
				int[] weights = (int[]) weightsObj;
				if (rootComposite.getWeights().length == weights.length) {
					rootComposite.setWeights(weights);
				}
			}
		
	}

	/**
	 * The origin is read from the shared key, so it may have been saved while another property
	 * list of the same component was shown.
	 */
	private void restoreScrollBars() {
		Point origin  = (Point)input.getData(KEY_SCROLL_ORIGIN);
		if (origin != null) {
			sc.setOrigin(origin);
		}
		fParent.redraw();
	}

	/**
	 * Used when the input is not ready yet; setInput sets fNeedsRecreate alongside it so the panel
	 * can be rebuilt later.
	 */
	private static void createWaitContent(Composite parent) {
		Label waitLabel = new Label(parent, SWT.NONE);
		parent.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		waitLabel.setText("Component is being initialized...");
		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).span(3, 1).applyTo(waitLabel);
	}

	private static void createUnsupportedComponent(Composite parent) {
		Label waitLabel = new Label(parent, SWT.NONE);
		parent.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		waitLabel.setText("Component is not supported or installed ...");
		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).span(2, 1).applyTo(waitLabel);
	}

	/**
	 * Chooses the content width as the largest of the client area, INSPECTOR_MIN_WIDTH and the
	 * widest editor minimum; for example, client 250 and editors 420 give 420. In multi-column
	 * mode, a natural width of 500 with editorsMinWidth 200 and 2 columns is capped to 400, and
	 * the height is computed at that width; a narrower natural size is used unchanged.
	 */
	void reLayoutWholePage() {
		mainPanel.layout();
		fParent.layout(true,true); //notify all parents		
		int clientAreaWidth = sc.getClientArea().width;

		if (clientAreaWidth <= INSPECTOR_MIN_WIDTH) {
			clientAreaWidth = INSPECTOR_MIN_WIDTH;
		}
		int editorsMinWidth = computeEditorsMinWidth();

		if (clientAreaWidth < editorsMinWidth) {
			clientAreaWidth = editorsMinWidth;
		}
		
		if (SWTRenderer.isMorePropertyColumnsEnabled()) {
			Point computedSize = mainPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			if (computedSize.x > editorsMinWidth * PEApplication.graphicalInspectorColumns) {
				clientAreaWidth = editorsMinWidth * PEApplication.graphicalInspectorColumns;
				sc.setMinSize(clientAreaWidth, mainPanel.computeSize(clientAreaWidth, SWT.DEFAULT).y);
			} else {
				sc.setMinSize(computedSize);
			}
		} else {
			sc.setMinSize(clientAreaWidth, mainPanel.computeSize(clientAreaWidth, SWT.DEFAULT).y);
		}
		fParent.redraw();
		// Processes at most one pending UI event before returning, letting the redraw request be
		// handled.
		Display.getCurrent().readAndDispatch();
	}

	/**
	 * For each editor, takes its own minimum width plus 5 for every item on the path from its
	 * input up to the root that has an editor, and 11 for every one shown as a tab. Returns the
	 * maximum over all editors, or 0 when there are none. Example: 120 px, an own editor, a parent
	 * group editor and a grandparent tab without an editor give 120+5+5+11 = 141.
	 */
	int computeEditorsMinWidth() {
		 
		Collection<IGraphicalPropertyEditor<Composite>> editors = renderer.getEditors();
		int totalMinWidth = 0;
		for (IGraphicalPropertyEditor<Composite> editor : editors) {

			ISWTPropertyEditor swtEditor = (ISWTPropertyEditor)editor;
			int editorWidth = swtEditor.computeEditorMinWidth();
			// add computed minimal widths of the parent containers;
			InspItem item = swtEditor.getInput();
			while (item!= null) {
				IGraphicalPropertyEditor<Composite> parentEditor = renderer.getEditor(item);
				if (parentEditor != null) {
					editorWidth += 5;
				}
				if (renderer.isPropertyCreatedAsTab(item)) {
					editorWidth+=11;
				}
				item = item.getParent();
			}
			totalMinWidth = Math.max(editorWidth, totalMinWidth);
		}
		return totalMinWidth;
	}

	/**
	 * Hidden items go to skippedProperties. Visible items are split into tab candidates and the
	 * rest. Plain properties are created before tabs, so a tab folder always follows them in the
	 * parent.
	 */
	void createContent(Collection<InspItem> items, Composite parent, IGraphicalPropertyEditor<Composite> parentEditor,
			IBindingStrategy<Composite> bindingStrategy) {
		Collection<InspItem> itemsForTabs = new ArrayList<InspItem>();
		Collection<InspItem> itemsTheRest  = new ArrayList<InspItem>();


		for (InspItem i : items) {
			if (!shouldBeDisplayed(i)) {
				skippedProperties.add(i);
				continue;
			}
			if (itemAsTab(i)) {
				itemsForTabs.add(i);
			} else {
				itemsTheRest.add(i);
			}
		}
		// A lone tab candidate with raw style GROUP gets no folder: every visible item, including
		// it, is built in its original order. For example, [A, G, B] renders G as a panel between
		// A and B instead of as a one-tab folder after them.
		if (itemsForTabs.size() == 1 && itemsForTabs.iterator().next().getUI_StyleRaw() == GroupItemStyle.GROUP) {
			itemsTheRest.clear();
			itemsForTabs.clear();
			for (InspItem i : items) {
				if (shouldBeDisplayed(i)) {
					itemsTheRest.add(i);
				}
			}
		}
		createProperties(itemsTheRest, parent, parentEditor,  bindingStrategy);
		createTabs(itemsForTabs, parent, parentEditor, bindingStrategy);
	}

	/**
	 * Creates one editor per visible provider element and recurses into groups. The nearest
	 * enclosing editor is passed down as the parent, so nested editors hang off it.
	 */
	private void createProperties(Collection<InspItem> items, Composite parent, final IGraphicalPropertyEditor<Composite> parentEditor,
			final IBindingStrategy<Composite> bindingStrategy) {

		Collection<InspItem> propertiesCollection = propertyProvider.getElements(items); 
		// Width of the widest label plus 16, stored on the parent as "propertyTextWidth"; -1 means
		// no shown item had text, so nothing is stored.
		int width = computeControlWidth(parent, propertiesCollection);
		if (width > -1) {
			parent.setData("propertyTextWidth", new Integer(width + 16));
		}

		for (InspItem item : propertiesCollection) {
			// Outside level 3, items not meant for the graphical view are skipped without being
			// recorded in either tracking list.
			if (PEApplication.getItemsLevel() != 3 && !item.getUI_DisplayIn().canBeDisplayedInGraphical()) {
				continue;
			}
			displayedProperties.add(item);
			IGraphicalPropertyEditor<Composite> editor = null; 
			// A childless, non-list group gets an editor only if it is a Bool or Enum group; other
			// childless groups get none and are only logged below. Groups with children, and
			// lists, get an editor whose container, or a plain panel when there is no editor,
			// receives their children.
			if (item instanceof GroupPred) {
				if (!propertyProvider.hasChildren(item) && ! (item instanceof ListItem)) {
					if (item instanceof BoolGroupItem || item instanceof EnumGroupItem) {
						editor = renderer.createEditor(parent, item, propertyProvider, parentEditor, bindingStrategy);
					}
				} else {
					editor = renderer.createEditor(parent, item, propertyProvider, parentEditor, bindingStrategy);
					Composite group =null;
					if (editor == null) {
						group = renderer.createPanel(parent, item);
					} else {
						group = editor.getContainer();
					}
					
					// A master-detail editor with a detail pane builds detail content on demand:
					// each call builds the given property with a collecting strategy, relayouts
					// and binds the result. A null property only repacks the detail parent.
					// Without a detail pane, no child content is created here.
					if (editor instanceof IMasterDetailEditor<?>) {
						IMasterDetailEditor<Composite> masterDetailEditor = (IMasterDetailEditor<Composite>) editor;
						if (masterDetailEditor.showDetailPane()) {
							masterDetailEditor.setDetailCreator(new IDetailEditorCreator<Composite>() {
								
								public Collection<IGraphicalPropertyEditor<Composite>> createDetailEditor(
										IGraphicalPropertyEditor<Composite> aParentEditor,
										Composite parent,
										InspItem property) {

									final ArrayList<IGraphicalPropertyEditor<Composite>> editors = new ArrayList<IGraphicalPropertyEditor<Composite>>();
		
									if (property != null) {
										createContent(Arrays.asList(property), parent, aParentEditor, new IBindingStrategy<Composite>() {
								
											public boolean bindEditor(IGraphicalPropertyEditor<Composite> anEditor) {
												editors.add(anEditor);
												return false;
											}
										});
									} else {
										parent.pack(true);
									}
									reLayoutWholePage();
									renderer.bindEditors(editors);
									return editors;
								}
							});
						}
					} else {
						createContent(propertyProvider.getChildren(item), group, editor == null ? parentEditor : editor, bindingStrategy);
					}
				} 
			} else {

				editor = renderer.createEditor(parent, item, propertyProvider, parentEditor, bindingStrategy);
			}
			// A missing editor is only logged; the item already counts as displayed.
			if (editor == null) {
				Logging.logDebug("Null property editor for property " + item.toString(), "com.elnerix.lorridor.ui.inspector.graphical");
			}
		}
	}

	/**
	 * Measures label text with a temporary GC, disposed in finally even if measuring fails.
	 * Inherited and timing items add 18 px and automatically assignable items add 30; for example,
	 * a 90 px label on an inherited, auto-assignable item gives 138.
	 */
	private static int computeControlWidth(Composite parent, Collection<InspItem> properties) {
		int width = -1;
		GC gc = new GC(parent);
		try {
			for (InspItem item : properties) {
				if (!item.getUI_DisplayIn().canBeDisplayedInGraphical()) {
					continue;
				}
				String value = item.getText();
				if (value != null) {
					Point extent = gc.textExtent(value);
					int extraSpace = 0;
					if (item instanceof InheritedLinkItem || item instanceof InheritedItem || item instanceof TimingItem) {
						extraSpace += 18;
					}
					if(item.isAutomaticValueAssignable())
						extraSpace +=30;
					width = Math.max(width, extent.x + extraSpace);
				}
			}
		} finally {
			gc.dispose();
		}
		
		return width;
	}

	/**
	 * Checks the renderer by default, so an item the renderer already made into a tab is not
	 * turned into a tab again.
	 */
	boolean itemAsTab(InspItem item) {
		return itemAsTab(item, true);
	}

	/**
	 * Tests in order: non-groups and plain lists (not loaded from file) are never tabs. An item
	 * already created as a tab (when checked) is refused. Style TAB means yes, PANE means no, and
	 * any other style falls back to the group's DisplayedAtTab flag.
	 */
	boolean itemAsTab(InspItem item, boolean checkRenderer) {
		if (!(item instanceof GroupPred)){
			return false;
		}
		
		if ((item instanceof ListItem) && !(item instanceof ListItemFromFile)) {
			return false;
		}
		
		GroupPred group =  (GroupPred)item;
		
		GroupItemStyle groupStyle = group.getUI_GroupStyle();
		if (checkRenderer && renderer.isPropertyCreatedAsTab(item)) {
			return false;
		} 
		
		if (GroupItemStyle.TAB.equals(groupStyle)) {
			return true;				
		}

		if (GroupItemStyle.PANE.equals(groupStyle)) {
			return false;				
		}
		
		return group.getUI_DisplayedAtTab();
	}

	/**
	 * Puts all tab items into one folder. The first pass picks the initial tab: the index of the
	 * item whose name equals the value saved under its tab key, where the last match wins and the
	 * default is 0. saveSelectedTab stores the tab text, so the two only match when text and item
	 * name agree.
	 */
	private void createTabs(Collection<InspItem> items, Composite parent, IGraphicalPropertyEditor<Composite> parentEditor, IBindingStrategy<Composite> bindingStrategy) {
		if (items.isEmpty()) {
			return;
		}
		CTabFolder folder = (CTabFolder)renderer.createFolder(parent);
		if (parent.getLayout() instanceof GridLayout) {
			GridDataFactory.fillDefaults().span(SWTRenderer.getLayoutTotalColumnCount(),1).grab(true,  false).indent(0, 8).applyTo(folder);
		}
		folder.setLayout(createDefaultLayout());
		// create tabs and match tab selection with project configuration
		int initialTabSelection = 0;
		int tabNr = -1;
		Collection<InspItem> tabProperties = propertyProvider.getElements(items);
		for (InspItem i : tabProperties) {
			tabNr++;
			String key = getTabKey(i);
			if (i.getItemName().equals(input.getData(key))) {
				initialTabSelection = tabNr;
			}
		}
		tabNr = -1;
		for (InspItem i : tabProperties) {
			tabNr++;
			final Composite itemControl = renderer.createTab(folder, i);

			Collection<InspItem> children = propertyProvider.getChildren(i);
			// For table styles or any group, the tab body is built from the item itself rather
			// than from its children, so the item gets its own editor inside the tab.
			if (GroupItemStyle.MASTER_DETAIL_TABLE.equals(i.getUI_StyleRaw()) || GroupItemStyle.TABLE.equals(i.getUI_StyleRaw())	|| (i instanceof GroupPred)) {
				children = Arrays.asList(i);
			}
			final DeferredCreateProperties runnable = new DeferredCreateProperties(i, children, itemControl, parentEditor);
			runnable.setBindingStrategy(bindingStrategy);
			// The tab just created is the initial one when the folder's tab list has grown to
			// initialTabSelection + 1 entries; only that tab is built at once.
			if (folder.getTabList().length == initialTabSelection + 1) {
				// selected tab
				runnable.run();
				// With a caller strategy, the initial tab's editors were handed to it during run;
				// without one, they are bound here.
				if (bindingStrategy == null) {
					renderer.bindEditors(runnable.getEditors());
				}
			} else {
				// Other tabs are built the first time they are selected. In proxy mode the
				// runnable collects editors itself and also forwards them to the caller's
				// strategy. The listener removes itself so the build happens only once.
				runnable.setBindingProxy(true);
				folder.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (!(e.item instanceof CTabItem)) {
							return;
						}
						CTabItem tab = (CTabItem) e.item;
						// create the properties;
						if (itemControl.equals(tab.getControl())) {
							folder.removeSelectionListener(this);
							runnable.run();
							reLayoutWholePage();
							renderer.bindEditors(runnable.getEditors());
							fParent.redraw();
							folder.setFocus();
						}
					}
				});
			}
		}
		// Saves the selected tab's text under the key derived from the item's parent, so the next
		// build of this folder reopens it.
		folder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!(e.item instanceof CTabItem)) {
					return;
				}
				CTabItem tab = (CTabItem) e.item;
				if (tab != null) {
					InspItem item = (InspItem) tab.getData(SWTRenderer.KEY_TAB_INSP_ITEM);
					if (item != null) {
						saveSelectedTab(item, tab.getText());
					}
				}
			}
		});
		// CTabFolder.setSelection does not fire SWT.Selection, which is why the initial tab was
		// built eagerly above rather than through a listener.
		folder.setSelection(initialTabSelection);

	}

	/**
	 * Saving of selection, which tab is selected
	 * 
	 * @param sourceItem
	 * @param tabName
	 */
	protected void saveSelectedTab(InspItem sourceItem, String tabName) {
		String id = getTabKey(sourceItem);
		input.setData(id, tabName);
	}

	/**
	 * Skips Include and ConditionalGroupPred ancestors, so tabs beneath them share the key of the
	 * nearest other ancestor; top-level items use "root".
	 */
	private String getTabKey(InspItem sourceItem) {
		InspItem parent = sourceItem.getParent();
		while(parent != null && (parent instanceof IncludeItem ||
				parent instanceof ConditionalGroupPred)) {
			parent = parent.getParent();
		}
		return this.getClass().getCanonicalName() + "." + (parent == null ? "root" : parent.getSymbol());
	}
	
	/**
	 * Builds one tab's content when run, either at once for the initial tab or later from a
	 * selection listener. It also acts as a binding strategy that records the editors created in
	 * that tab.
	 */
	class DeferredCreateProperties implements Runnable, IBindingStrategy<Composite> {

		private Collection<InspItem> items;
		Composite parent;
		private IGraphicalPropertyEditor<Composite> parentEditor;
		private Collection<IGraphicalPropertyEditor<Composite>> editors = new LinkedList<IGraphicalPropertyEditor<Composite>>();
		IBindingStrategy<Composite> bindingStrategy;
		private InspItem tabItem;
		private boolean proxying = false;

		public DeferredCreateProperties(InspItem tabItem, Collection<InspItem> items, Composite parent, 
				IGraphicalPropertyEditor<Composite> parentEditor) {
			this.items = items;
			this.parent = parent;
			this.parentEditor = parentEditor; 
			this.tabItem = tabItem;
		}

		public void setBindingProxy(boolean value) {
			this.proxying = value;
		}

		public void setBindingStrategy(IBindingStrategy<Composite> bindingStrategy) {
			this.bindingStrategy = bindingStrategy;
		}

		/**
		 * Clears editors first so a second run does not accumulate stale ones. It uses the
		 * caller's strategy directly unless proxying or none was given, and in those cases uses
		 * itself.
		 */
		public void run() {
			editors.clear();
			createContent(items, parent, parentEditor, bindingStrategy != null && !proxying ? bindingStrategy: this);
			decorateEmptySpace();
		}

		/**
		 * Paints in the free space below the lowest child, starting 4 px under it, only when more
		 * than 32 px remain; for example, a height of 300 with children ending at 200 gives a top
		 * margin of 204.
		 */
		private void decorateEmptySpace() {
			WidgetDecorator decorator = new  WidgetDecorator(parent, 1) {
				public void paintControl(PaintEvent e) {
					int maxY = 0;
					for (Control ctrl : parent.getChildren()) {
						maxY = Math.max(ctrl.getLocation().y + ctrl.getSize().y, maxY);
					}
					if (parent.getSize().y - maxY > 32 ) {
						setMarginTop(maxY + 4);
						super.paintControl(e);
					}
				};
			};
			decorator.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		}
		
		public Collection<IGraphicalPropertyEditor<Composite>> getEditors() {
			return editors;
		}

		public InspItem getTabItem() {
			return this.tabItem;
		}
		/**
		 * Returns false like the other collecting strategies here; in proxy mode it also passes
		 * the editor on to the caller's strategy.
		 */
		public boolean bindEditor(IGraphicalPropertyEditor<Composite> editor) {
			editors.add(editor);
			if (proxying&& bindingStrategy != null) {
				bindingStrategy.bindEditor(editor);
			} 
			return false;
		}

	}

	public Composite getParent() {
		return this.fParent;
	}

	/**
	 * Disposing the sash disposes every widget created by createControl; the renderer and the bean
	 * listener are released afterwards.
	 */
	public void dispose() {
		
		if (rootComposite != null) {
			rootComposite.dispose();
		}
		if (renderer != null) {
			renderer.dispose();
		}
		if (input != null) {
			((Comp)input).removeListener(this);
		}
		
	}

	/**
	 * True while waiting for the input and false if nothing was ever recorded. Otherwise true when
	 * any property's visibility differs from what was recorded, or when a displayed item owned by
	 * another component has left the provider's full list.
	 */
	public boolean needsRecreate() {
		if (this.fNeedsRecreate){
			return true;
		}
		if (displayedProperties.isEmpty() && skippedProperties.isEmpty()) {
			return false;
		}
		Collection<InspItem> allProperties = propertyProvider.getAllProperties();
		for (InspItem item : allProperties) {
			boolean shouldBeDisplayed = shouldBeDisplayed(item);
			if (skippedProperties.contains(item) && shouldBeDisplayed) { 
				return true;
			}
			if (displayedProperties.contains(item) && !shouldBeDisplayed) { 
				return true;
			}
		}
		for (InspItem item : displayedProperties) {
			// Items owned by the input itself are exempt from the membership check.
			if (item.getCompOwner() != input && !allProperties.contains(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Level 3 shows everything; otherwise an item is hidden if a conditional group disables it or
	 * an enum group hides it.
	 */
	boolean shouldBeDisplayed(InspItem item) {
		if (PEApplication.getItemsLevel() == 3) { 
			return true;
		} 
		if (item.isDisabledByCondGroup(true) || item.isHiddenByEnumGroupInNewUI()) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps page up and down moving by one visible viewport by setting the page increment to the
	 * thumb size, and only when the size changed.
	 */
	private class MainPanelResizeHandler implements Listener {

		protected int height = -1;
		protected int width = -1;

		public void handleEvent( Event e ) {

			int newHeight = sc.getVerticalBar().getThumb();
			int newWidth = sc.getHorizontalBar().getThumb();
			if (newHeight != height) {
				sc.getVerticalBar().setPageIncrement(newHeight);
				height = newHeight;
			}
			if (newWidth != width) {
				sc.getHorizontalBar().setPageIncrement(newWidth);
				width = newWidth;
			}
		}
	}

	/**
	 * When the view gets narrower while horizontal scrolling is possible, and the editors
	 * multiplied by the column count would fit the client area, a relayout is queued on the UI
	 * thread. layoutReq merges several resizes into one relayout.
	 */
	private class ScrollPanelResizeHandler extends MainPanelResizeHandler {

		public void handleEvent(Event e) {
			int prevWidth = width;

			super.handleEvent(e);
			int thumb = sc.getHorizontalBar().getThumb();
			int maximumThumb = sc.getHorizontalBar().getMaximum();
			if (width < prevWidth && thumb < maximumThumb) {
				int editorsMinWidth = computeEditorsMinWidth();
				editorsMinWidth*=PEApplication.graphicalInspectorColumns;
				if (editorsMinWidth < sc.getClientArea().width) {
					synchronized (this) {
						layoutReq = true;
					}
					Display.getCurrent().asyncExec(new Runnable() {

						public void run() {
							synchronized (ScrollPanelResizeHandler.this) {
								if (!layoutReq) {
									return;
								}
								layoutReq = false;
							}
							reLayoutWholePage();
						}
					});
				}
			}
		}

		boolean layoutReq = false;

	}

	/**
	 * Selects every tab on the property's parent path and fires SWT.Selection by hand, because
	 * setSelection alone does not, which lets lazily built tabs create their editors and the
	 * choice be saved. It then focuses the editor of the property or its nearest ancestor that has
	 * one. It returns false if no editor is found or its edit control is not an SWT Control.
	 */
	public boolean focusProperty(InspItem property) {
		InspItem[] parentPath = property.getParentPath();
		for (InspItem parent  : parentPath) {
			if (renderer.isPropertyCreatedAsTab(parent)) {
				CTabItem tab = renderer.getTabForProperty(parent);
				CTabFolder tabFolder = tab.getParent();
				tabFolder.setSelection(tab);
				Event event = new Event();
				event.item = tab;
				tabFolder.notifyListeners(SWT.Selection, event);
			}
		}
		IGraphicalPropertyEditor<Composite> editor = renderer.getEditor(property);
		if (editor == null) {
			InspItem parent = property;
			while (parent != null && editor == null) {
				parent= parent.getParent();
				if (parent != null) {
					editor = renderer.getEditor(parent);
				}
			}
		}
		if (editor != null) {
			Object widget = editor.getEditControl();  
			if (widget instanceof Control) {
				Control control = (Control)widget;
				if (!control.setFocus()) {
					control.forceFocus();
				}
				sc.showControl(control);
				return true;
			}
		}
		return false;

	}

	public void setInspectorPlugin(IInspectorPluginViewer inspectorPluginViewer) {
		this.inspectorPluginViewer = inspectorPluginViewer;
	}

	/**
	 * Connects the tree to this panel: focus changes rebuild the editors, and visible items appear
	 * in the tree unless their parent group uses a table style. Items whose parent is not a group
	 * appear only if they are groups.
	 */
	private NavigationTree createNavigationTree(final Composite parent) {
		NavigationTree navTree = new NavigationTree(new IInspectorPanel() {
			
			public void treeFocusChanged(Object focusedObject) {
				setInspectorInput(focusedObject);
			}

			public boolean showPropertyInTree(InspItem item) {
				if (shouldBeDisplayed(item)) {
					InspItem parentItem = item.getParent();
					if (parentItem instanceof GroupPred) {
						GroupPred group = (GroupPred)parentItem; 
						return !group.getUI_GroupStyle().isTableStyle();
					}
					return item instanceof GroupPred;
				}
				return false;
			}

			public void layout() {
				reLayoutWholePage();
			}

			public void setNavigationVisible(boolean visible) {
				InspMainPanel.this.setNavigationVisible(visible);
			}
		});
		Control control = navTree.createControl(parent);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(control);
		return navTree;
	}
	
	/**
	 * The show button is visible and laid out only while the tree is hidden; hiding the tree
	 * maximizes the scroll container within the sash. Every call also stores the choice as the
	 * preference.
	 */
	protected void setNavigationVisible(boolean visible) {
		btnShowNavigation.setVisible(!visible);
		((GridData)btnShowNavigation.getLayoutData()).exclude = visible;
		if (visible) {
			rootComposite.setMaximizedControl(null);
		} else {
			rootComposite.setMaximizedControl(scrollContainer);
		}
		setNavigationVisiblePreference(visible);
	}

	/**
	 * Rebuilds the main panel for a tree node. For an item, its symbol is saved, and table-style
	 * and Bool/Enum groups are rendered from the item itself, marked as a forced tab in the
	 * renderer. For the provider root, the saved selection is cleared and the whole list is built.
	 * Any other object leaves the panel empty.
	 */
	protected void setInspectorInput(Object focusedObject) {
		disposeAllEditors();
		final Collection<IGraphicalPropertyEditor<Composite>> editorsToBind = new LinkedList<IGraphicalPropertyEditor<Composite>>();
		IBindingStrategy<Composite> bindingStrategy  = new IBindingStrategy<Composite>() {
			public boolean bindEditor(IGraphicalPropertyEditor<Composite> editor) {
				editorsToBind.add(editor);
				return false;
			}
		};
		if (focusedObject instanceof InspItem) {
			InspItem item = (InspItem)focusedObject;
			input.setData(KEY_TREE_SELECTION + propertyProvider.getInspList().hashCode(), item.getSymbol());
			Collection<InspItem> children = propertyProvider.getChildren(item);
			if (GroupItemStyle.MASTER_DETAIL_TABLE.equals(item.getUI_StyleRaw()) || GroupItemStyle.TABLE.equals(item.getUI_StyleRaw())	|| 
					(item instanceof BoolGroupItem) || item instanceof EnumGroupItem) {
				children = Arrays.asList(item);
				renderer.forceInformationPropertyAsTab(item);
			}
			createContent(children, mainPanel, null, bindingStrategy);
		} else if (focusedObject instanceof PropertyProvider) {
			//Clear selection from a tree
			input.setData(KEY_TREE_SELECTION + propertyProvider.getInspList().hashCode(), null);
			createContent(propertyProvider.getElements(), mainPanel, null, bindingStrategy);
		}
		reLayoutWholePage();
		renderer.bindEditors(editorsToBind);
	}

	/**
	 * Widgets are disposed before the renderer's editors, and forced-tab marks are cleared so the
	 * next build starts fresh.
	 */
	private void disposeAllEditors() {
		for (Control child : mainPanel.getChildren()) {
			child.dispose();
		}
		renderer.disposeEditors(renderer.getEditors());
		renderer.clearInformationPropertyAsTab();
	}
	
	
	/**
	 * EVENT_DELETED is ignored. Others refresh the tree later, after checking again that the input
	 * still exists and the tree is not disposed, since either may be gone by then.
	 */
	public void beanChanged(final Bean component, int changeType) {
		switch (changeType) {
		case EVENT_DELETED:
			break;
		default:
			if (getNavigationTreeViewer() != null) {
				Display.getDefault().asyncExec(new Runnable() {
					
					public void run() {
						if (input == null || input.isComponentDeleted()) {
							return;
						}
						TreeViewer viewer = getNavigationTreeViewer();
						if (viewer != null && !viewer.getTree().isDisposed()) {
							viewer.refresh();
						}
					}
				});
			}
			break;
		}
	}

	public Control getLastFocusedControl() {
		return lastFocusedControl.get();
	}
	/**
	 * Null when the navigation tree is disabled; callers use this to tell which build path
	 * applies.
	 */
	TreeViewer getNavigationTreeViewer() {
		return navigationTree != null ? navigationTree.getTreeViewer() : null;
	}

	/**
	 * Installs a display-wide FocusIn filter that scrolls focused controls inside the scrolled
	 * composite into view and remembers them. The filter is removed when that composite is
	 * disposed.
	 */
	class ScrollFocusHandler implements Listener {
		
		private ScrolledComposite scrollComposite;

		public ScrollFocusHandler(ScrolledComposite scrollComposite) {
			this.scrollComposite = scrollComposite;
			scrollComposite.getDisplay().addFilter(SWT.FocusIn, this);
			scrollComposite.addDisposeListener(new DisposeListener() {

				public void widgetDisposed(DisposeEvent e) {
					scrollComposite.getDisplay().removeFilter(SWT.FocusIn, ScrollFocusHandler.this);
				}
			});

		}

		@SuppressWarnings("restriction")
		public void handleEvent(Event event) {
			if (!(event.widget instanceof Control)) {
				return;
			}
			Control control = (Control)event.widget;
			if (contains(control) && canScroll(control)) {
				scrollComposite.showControl(control);
				lastFocusedControl = new WeakReference<Control>(control);
			}
		}

		/**
		 * Only instances of exactly Composite are excluded, not its subclasses; tab folders,
		 * tables and toolbars are excluded too.
		 */
		private boolean canScroll(Control control) {
			if (control == null) {
				return false;
			}
			if (Composite.class == control.getClass() || control instanceof CTabFolder || control instanceof Table 
					|| control instanceof ToolBar) {
				return false;
			} 
			return true;
		}

		/**
		 * Walks up the parent chain, stopping at the first Shell, so controls in separate shells
		 * are never treated as contained.
		 */
		private boolean contains(Control control) {
			if (control == null || control.isDisposed()) {
				return false;
			}
			Composite parent = control.getParent(); 
			while (parent != null && !(parent instanceof Shell)) {
				if (scrollComposite == parent) {
					return true;
				}
				parent = parent.getParent();
			}
			return false;
		}

	}
}
