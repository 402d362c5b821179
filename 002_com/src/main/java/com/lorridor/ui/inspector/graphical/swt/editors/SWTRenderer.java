/*
 * Builds the SWT widgets of the graphical inspector: titled group panels, tab folders with HTML
 * tooltips, tabs carrying an error-image decorator, and the property editors, which it looks up
 * per property and places in their parent's panel. It keeps shared state in the list of editors it
 * created, a map from property to its tab, and a set of properties forced to count as tabs.
 * isPropertyCreatedAsTab reads the map and the set, while disposeEditors, the tab dispose listener
 * and dispose prune them. Grid column counts scale with the application's configured number of
 * inspector columns. Layout runs through an installed runnable or, without one, through the root
 * panel, which can be set only once.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.PEApplication;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.items.IncludeItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.ErrorStatusItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.graphical.PropertyProvider;
import com.lorridor.ui.inspector.graphical.api.IBindingStrategy;
import com.lorridor.ui.inspector.graphical.api.IGraphicalPropertyEditor;
import com.lorridor.ui.inspector.graphical.api.ILayoutingEditor;
import com.lorridor.ui.inspector.graphical.api.IRenderer;
import com.lorridor.ui.inspector.graphical.internal.PropertyEditorMapping;
import com.lorridor.ui.swt.HtmlTooltip;
import com.lorridor.ui.swt.ITooltipProvider2;
import com.lorridor.ui.swt.SharedSWTResources;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;

public class SWTRenderer implements IRenderer<Composite> {
	/** The number of columns of a property item. */
	public static final int LAYOUT_COLUMNS_FOR_PROPERTY = 3;
	/** The margin of the panels. */
	public static final int LEFT_MARGIN_SIMPLE_PANEL = 5;
	/**
	 * Right margin of each tab's root composite.
	 */
	public static final int RIGHT_MARGIN = 6;

	/**
	 * Every editor built by createEditor, in creation order; getEditor searches it, and dispose
	 * and disposeEditors empty it.
	 */
	Collection<ISWTPropertyEditor> editors = new ArrayList<ISWTPropertyEditor>();

	private Composite rootPanel;

	private Runnable layoutRunnable;

	/**
	 * Property to the tab item createTab made for it; an entry is removed when the tab widget is
	 * disposed or its editor is passed to disposeEditors.
	 */
	Hashtable<InspItem, CTabItem> tabPropeties = new Hashtable<InspItem, CTabItem>();
	/**
	 * Properties that isPropertyCreatedAsTab reports as tabs even though no tab item exists for
	 * them.
	 */
	Set<InspItem> tabFakedProperties = new HashSet<InspItem>();

	private SharedSWTResources resources = new SharedSWTResources();

	/** The attached InpectorPlugin. */
	private IInspectorPluginViewer inspectorPluginViewer;

	/** The key under which a tab item stores its property. */
	public static final String KEY_TAB_INSP_ITEM = SWTRenderer.class.getCanonicalName() + ".pex.property" ;
	/**
	 * Data key on a parent composite holding an Integer default text width, which is passed to
	 * each editor created under that composite.
	 */
	public static final String PROPERTY_TEXT_WIDTH = "propertyTextWidth";

	/**
	 * Set at the end of dispose; the assertion there rejects a second call when assertions are
	 * enabled.
	 */
	boolean disposed = false;

	@Override
	public Composite createPanel(Composite parent, InspItem property) {
		// Each panel is a titled Group spanning the three columns of one property and growing
		// horizontally.
		Group section = new Group(parent, SWT.NONE);
		section.setText(property.getItemName());
		section.setLayout(createDefaultLayout());
		GridData grdPanel = GridDataFactory.swtDefaults().span(LAYOUT_COLUMNS_FOR_PROPERTY, 1).grab(true, false).align(SWT.FILL, SWT.CENTER).create();
		section.setLayoutData(grdPanel);
		return section;
	}

	@Override
	public Composite createFolder(Composite parent) {
		final CTabFolder folder = new CTabFolder(parent, SWT.BORDER | SWT.FLAT | SWT.TOP);
		folder.setSelectionForeground(parent.getDisplay().getSystemColor(SWT.COLOR_BLUE));
		folder.setSelectionBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		folder.setSimple(false);
		GridLayoutFactory.fillDefaults().applyTo(folder);

		final GridLayout folderLayout = createDefaultLayout();
		folder.setLayout(folderLayout);
		createHtmlTooltipFolder(folder);
		return folder;
	}

	@SuppressWarnings("restriction")
	private void createHtmlTooltipFolder(final CTabFolder folder) {
		HtmlTooltip tooltip = new HtmlTooltip(folder, new ITooltipProvider2() {
			public String getToolTipText(Event event) {
				// Finds the tab under the pointer; the property that createTab stored under
				// KEY_TAB_INSP_ITEM supplies the hint, and null means no tooltip is shown.
				CTabItem tabItem = folder.getItem(new Point(event.x, event.y));
				if (tabItem != null) {
					Object data = tabItem.getData(KEY_TAB_INSP_ITEM);
					if (data instanceof InspItem) {
						return ((InspItem) data).getItemHintFromService(true, 4);
					}
				}
				return null;
			}
			public String getToolTipText() {
				return null;
			}
		});

		tooltip.setShift(new Point(AbstractSWTPropertyEditor.TOOLTIP_SHIFT_X, AbstractSWTPropertyEditor.TOOLTIP_SHIFT_Y));
	}

	@Override
	public Composite createTab(Composite parent, InspItem property) {
		// Tabs can be added only to a CTabFolder such as the one createFolder returns.
		if ( !(parent instanceof CTabFolder)) {
			throw new IllegalArgumentException();
		}

		CTabFolder folder = (CTabFolder) parent;
		CTabItem tab = new CTabItem(folder, SWT.NONE);
		// An include item that has children is labelled with its first child's name instead of its
		// own.
		if (property instanceof IncludeItem && !property.getChildren().isEmpty()) {
			tab.setText(property.getChildren().get(0).getItemName());
		} else {
			tab.setText(property.getItemName());
		}
		// On disposal the listener reads the property stored just below to drop this tab's map
		// entry.
		tab.addDisposeListener(new TabDisposeListener());
		bindErrorDecoratorForTab(tab, property);
		tab.setData(KEY_TAB_INSP_ITEM, property);

		Composite root = new Composite(folder, SWT.NONE);
		root.setBackgroundMode(SWT.INHERIT_DEFAULT);

		// Same column count as the other panels, but explicit left and right margins replace the
		// default width margin.
		GridLayout layout = createDefaultLayout();
		layout.marginWidth = 0;
		layout.marginLeft = LEFT_MARGIN_SIMPLE_PANEL;
		layout.marginRight = RIGHT_MARGIN;
		root.setLayout(layout);

		tab.setControl(root);
		// Registering here lets isPropertyCreatedAsTab and getTabForProperty find the tab.
		tabPropeties.put(property, tab);
		return root;
	}

	/**
	 * Sets a property to be forced into a tab (regardless of is it an information or expandable (category) property.
	 * 
	 * @param property the property, never null
	 */
	public void forceInformationPropertyAsTab(InspItem property) {
		tabFakedProperties.add(property);
	}

	/**
	 * Clears all the information properties to be created as tab.
	 */
	public void clearInformationPropertyAsTab() {
		tabFakedProperties.clear();
	}

	/**
	 * Returns <code>true</code> if the property is created as a tab item, <code>false</code> if not.
	 * 
	 * @param property the property, may be null
	 * @return boolean
	 */
	public boolean isPropertyCreatedAsTab(InspItem property) {
		return tabPropeties.containsKey(property) ||tabFakedProperties.contains(property);
	}

	private void bindErrorDecoratorForTab(CTabItem item, InspItem property) {

		// Each tab gets its own binding context for its error image.
		final DataBindingContext ctx = new DataBindingContext();

		ISWTObservableValue targetValue = WidgetProperties.image().observe(item);
		final IObservableValue modelValue = PExProperties.value(property.getSymbol(), new ErrorStatusItem(true), false).observe(
				property.getCompOwner());
		// Recomputes whenever the observed error status changes: a Boolean true shows the error
		// image, and anything else, including null, clears it.
		ComputedValue computedValue = new ComputedValue() {

			private Object statusVal;

			@Override
			protected Object calculate() {
				statusVal = modelValue.getValue();
				if (statusVal instanceof Boolean && ((Boolean) statusVal).booleanValue()) {
					return SharedPEImages.getPEImage("decorators/error.gif");
				} else {
					return null;
				}
			}
		};
		// A listener built from the computed value is attached to the tab's disposal.
		item.addDisposeListener(new AbstractSWTPropertyEditor.ObservableValueSWTDisposeListener(computedValue));
		ctx.bindValue(targetValue, computedValue);
	}

	/**
	 * Creates the default panel layout.
	 */
	static GridLayout createDefaultLayout() {
		GridLayout grdLayout = new GridLayout(getLayoutTotalColumnCount(), false);
		grdLayout.verticalSpacing = 0;

		return grdLayout;
	}

	/**
	 * Returns the number of columns.
	 * @return int number of columns.
	 */
	public static int getLayoutTotalColumnCount() {
		// Clamped to at least one, so a setting of 2 gives 6 columns and a setting of 0 or less
		// gives 3.
		int coeff = Math.max(PEApplication.graphicalInspectorColumns, 1);
		return LAYOUT_COLUMNS_FOR_PROPERTY * coeff;
	}

	public static boolean isMorePropertyColumnsEnabled() {
		// True only when more than one property column per row is configured.
		return getLayoutTotalColumnCount() > LAYOUT_COLUMNS_FOR_PROPERTY;
	}

	@Override
	public IGraphicalPropertyEditor<Composite> createEditor(Composite parent,
			InspItem property, PropertyProvider propertyProvider,
			IGraphicalPropertyEditor<Composite> parentEditor,
			IBindingStrategy<Composite> bindingStrategy) {
		// When no editor type is mapped, the property gets no editor and null is returned.
		ISWTPropertyEditor propertyEditor = PropertyEditorMapping.getPropertyEditor(property);

		if (propertyEditor == null) {
			return null;
		} else {
			propertyEditor.setInput(property);
			propertyEditor.setPropertyProvider(propertyProvider);
			propertyEditor.setRenderer(this);
			// The parent editor must be an ISWTPropertyEditor or null, or this cast fails.
			propertyEditor.setParentEditor((ISWTPropertyEditor) parentEditor);

			Composite parentComposite = parent;
			// A layouting parent supplies a dedicated child panel; otherwise the editor goes
			// straight into parent.
			if (parentEditor instanceof ILayoutingEditor) {
				ILayoutingEditor<Composite> layoutingParentEditor = (ILayoutingEditor<Composite>) parentEditor;
				parentComposite = layoutingParentEditor.createPanelForChild(parent);
			}

			// The width is read from the original parent, not from a panel the layouting parent
			// may have created.
			Integer propertyTextWidth = (Integer) parent.getData(PROPERTY_TEXT_WIDTH);
			if (propertyTextWidth != null) {
				propertyEditor.setDefaultTextWidth(propertyTextWidth);
			}

			propertyEditor.createControl(parentComposite);

			// Without a strategy every editor is bound at once; a strategy returning false leaves
			// binding to a later call such as bindEditors.
			if (bindingStrategy == null || bindingStrategy.bindEditor(propertyEditor)) {
				propertyEditor.bindValues();
			}

			// Only editors that were created are registered, and getEditor, getEditors and dispose
			// work from this list.
			editors.add(propertyEditor);
			return propertyEditor;
		}


	}

	@Override
	public void dispose() {
		assert !disposed;
		// Iterates a copy because the loop removes from editors, which would break an iterator
		// over the live list.
		Collection<ISWTPropertyEditor> editorsCopy = new ArrayList<ISWTPropertyEditor>(editors);

		for (ISWTPropertyEditor editor : editorsCopy) {
			editors.remove(editor);
			editor.dispose();
		}

		// If some editor is not disposed. --> remove it
		editors.clear();
		tabPropeties.clear();
		tabFakedProperties.clear();
		// The shared resources handed out by getSharedResources are released after all editors.
		resources.dispose();
		disposed = true;
	}

	public void setRootPanel(Composite panel) {
		// A second call throws IllegalStateException, even with the same panel.
		if (rootPanel != null) {
			throw new IllegalStateException("The root panel can be set only once");
		} else {
			rootPanel = panel;
		}
	}

	Composite getRootPanel() {
		return rootPanel;
	}

	public void setLayouter(Runnable runnable) {
		layoutRunnable = runnable;
	}

	@Override
	public void layout() {
		// Without a layouter the root panel must already be set, because it is laid out directly
		// with both flags true.
		if (layoutRunnable != null) {		// Layout runnable and custom editors
			layoutRunnable.run();
		} else {
			rootPanel.layout(true, true);
		}

	}

	/**
	 * Binds each given editor; it does not register them with this renderer.
	 */
	public void bindEditors(Collection<IGraphicalPropertyEditor<Composite>> editors) {
		Iterator<IGraphicalPropertyEditor<Composite>> iterator = editors.iterator();
		while (iterator.hasNext()) {
			IGraphicalPropertyEditor<Composite> editor = iterator.next();
			editor.bindValues();
		}
	}

	public IGraphicalPropertyEditor<Composite> getEditor(InspItem property) {
		if (property == null) {
			throw new IllegalArgumentException("Null property");
		}

		// Linear search comparing each editor's input with equals; the first match in creation
		// order wins, and null means none.
		Iterator<ISWTPropertyEditor> propertyIterator = editors.iterator();

		while (propertyIterator.hasNext()) {
			ISWTPropertyEditor editor = propertyIterator.next();
			if (property.equals(editor.getInput())) {
				return editor;
			}
		}
		return null;
	}

	public void disposeEditors(
			Collection<IGraphicalPropertyEditor<Composite>> disposedEditors) {
		// A null collection is a no-op.
		if (disposedEditors == null) {
			return;
		}

		for (IGraphicalPropertyEditor<Composite> editor : disposedEditors) {
			// An editor unknown to this renderer is still removed from the tab state and disposed;
			// only a debug message is logged.
			if (editors.contains(editor)) {
				editors.remove(editor);
			} else {
				// To ensure both collections have the same content
				Logging.logDebug(
						MessageFormat.format("The property editor for property {0} was not registered in the SWTRenderer", editor.getInput()), "com.elnerix.lorridor.ui.inspector.graphical");
			}

			InspItem property = editor.getInput(); 

			// Is this one of the tabs?
			if (tabPropeties.containsKey(property)) {
				tabPropeties.remove(property);
			}

			// Is this one of the forced
			if(tabFakedProperties.contains(property)) {
				tabFakedProperties.remove(property);
			}

			// The editor is disposed after its property's tab entries are removed.
			editor.dispose();
		}
	}

	public SharedSWTResources getSharedResources() {
		return resources;
	}

	/**
	 * Return the editors.
	 */
	public Collection<IGraphicalPropertyEditor<Composite>> getEditors() {
		// Returns a new list, so callers can iterate it while editors are created or disposed.
		return new LinkedList<IGraphicalPropertyEditor<Composite>>(editors);
	}
	
	/**
	 * Keeps tabPropeties free of tabs whose widget is gone, using the property stored in the tab's
	 * data.
	 */
	class TabDisposeListener implements DisposeListener {
		public void widgetDisposed(DisposeEvent e) {
			Object oTabItem = e.getSource();
			if (oTabItem instanceof CTabItem) {
				Object oInspItem = ((CTabItem) oTabItem).getData(KEY_TAB_INSP_ITEM);
				if (oInspItem instanceof InspItem) {
					InspItem property = (InspItem) oInspItem;
					if (tabPropeties.containsKey(property)) {
						tabPropeties.remove(property);
					}

				}
			}
		}
	}

	/**
	 * Returns the tab item for the given property.
	 * 
	 * @param property the property, may be null.
	 *
	 * @return the tab, may be null if no tab was created for the property.
	 */
	public CTabItem getTabForProperty(InspItem property) {
		return tabPropeties.get(property);
	}
	
	public void setInspectorPlugin(IInspectorPluginViewer inspectorPluginViewer) {
		this.inspectorPluginViewer = inspectorPluginViewer;
	}
	
	public IInspectorPluginViewer getInspectorPlugin() {
		return inspectorPluginViewer;
	}
}
