/*
 * Builds the inspector's navigation pane: a filtered, searchable tree with a hide button beside
 * it, showing a PropertyProvider's item hierarchy under one root node labelled "All". The content
 * provider expects an InspList as viewer input and returns the provider itself as the only top
 * node. Children come from getChildrenAdv, which replaces PANE-style groups with their own
 * children. An item appears only if it has children and the IInspectorPanel accepts it through
 * showPropertyInTree. Selection changes go to the panel's treeFocusChanged, and the hide and show
 * buttons call setNavigationVisible.
 */
package com.lorridor.ui.inspector.graphical.internal;

import com.lorridor.core.InspList;
import com.lorridor.core.PEApplication;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.databinding.util.ErrorStatusItem;
import com.lorridor.ui.inspector.graphical.PropertyProvider;
import com.lorridor.ui.swt.HtmlToolTipSupport;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.jface.window.ToolTip;

/**
 * Property navigation tree pane of the inspector
 */
public class NavigationTree {
	/**
	 * Label of the root node, which is the PropertyProvider rather than an item.
	 */
	private static final String ROOT_NODE_NAME = "All";
	/**
	 * The content and label callbacks read this field, so setPropertyProvider must run before the
	 * tree asks for content.
	 */
	PropertyProvider propertyProvider;
	/**
	 * Decides which items the tree shows, receives the focused element and switches the pane's
	 * visibility.
	 */
	IInspectorPanel inspPanel;
	/**
	 * Set only by createControl; getTreeViewer throws NullPointerException if called earlier.
	 */
	FilteredTree filteredTree;

	public NavigationTree(IInspectorPanel inspPanel) {
		this.inspPanel = inspPanel;
	}

	public void setPropertyProvider(PropertyProvider propertyProvider) {
		this.propertyProvider = propertyProvider;
	}
	
	/**
	 * Creates a pane
	 */
	public Control createControl(Composite parent) {
		Composite navi = new Composite(parent, SWT.NONE);
		// Two columns: the filtered tree goes in the first and the hide button in the second.
		navi.setLayout(GridLayoutFactory.swtDefaults().margins(0,0).numColumns(2).margins(0, 0).spacing(1, 1).create());
		PatternFilter filter = new PatternFilter();
		// With a leading wildcard the typed text matches anywhere in a label, so "size" also
		// matches "Font size".
		filter.setIncludeLeadingWildcard(true);
		filteredTree = new FilteredTree(navi, SWT.BORDER | SWT.FULL_SELECTION, filter, true);
		GridDataFactory.swtDefaults().applyTo(filteredTree);
		
		Button btnHideNavigationTree = new Button(navi, SWT.PUSH);
		GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.FILL).applyTo(btnHideNavigationTree);
		btnHideNavigationTree.setText("<<");
		btnHideNavigationTree.setToolTipText("Hide the navigation tree");
		btnHideNavigationTree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				inspPanel.setNavigationVisible(false);
			}
		});

		TreeViewer navigationTreeViewer = filteredTree.getViewer();
		
		// Fills the cell and grabs vertical space, so the tree runs the full height of the pane at
		// its preferred width.
		GridDataFactory.fillDefaults().grab(false, true).applyTo(filteredTree);

		navigationTreeViewer.setContentProvider(new ITreeContentProvider() {

			// For the root it starts from the provider's top elements; for an item it keeps only
			// subitems that have children and are shown in the tree. PANE groups in that list are
			// then replaced, recursively, by their own children, so a pane holding groups A and B
			// yields A and B and never appears itself.
			private Collection<InspItem> getChildrenAdv(Object parentElement) {
				Collection<InspItem> children = new ArrayList<InspItem>();
				if (parentElement instanceof PropertyProvider) {
					children = propertyProvider.getElements();
				}

				if (parentElement instanceof InspItem) {
					InspItem item = (InspItem) parentElement;
					// List items are leaves here: their entries are never offered as tree nodes.
					if (item instanceof ListItem)
						return children;
					Collection<InspItem> childItems;
					childItems = propertyProvider.getChildren(item);
					for (InspItem sub : childItems) {
						if (propertyProvider.hasChildren(sub) && inspPanel.showPropertyInTree(sub)) {
							children.add(sub);
						}
					}
				}

				// pane groups are flattened into their parent
				Collection<InspItem> result = new ArrayList<InspItem>(children.size());
				for (InspItem item : children) {
					if (item.getUI_StyleRaw() == Types.GroupItemStyle.PANE) {
						result.addAll(getChildrenAdv(item));
					} else {
						result.add(item);
					}
				}

				return result;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			// Any input other than an InspList gives an empty tree; an InspList gives exactly one
			// top node, the provider.
			public Object[] getElements(Object inputElement) {
				ArrayList<Object> children = new ArrayList<Object>();
				if (inputElement instanceof InspList) {
					children.add(propertyProvider);
				}
				return children.toArray();
			}

			// The root is always expandable. Any other item is expandable only if some shown child
			// after pane flattening has a non-empty child list of its own.
			public boolean hasChildren(Object element) {
				if (element instanceof PropertyProvider) {
					return true;
				} else if (element instanceof InspItem) {
					InspItem item = (InspItem) element;
					if (item instanceof GroupPred) {
						GroupPred group = (GroupPred) item;
						// Table-style groups stay leaves whatever they contain.
						if (group.getUI_GroupStyle().isTableStyle())
							return false;
					}
					
					Collection<InspItem> children = getChildrenAdv(item);
					for (InspItem sub : children) {
						if (inspPanel.showPropertyInTree(sub) && !propertyProvider.getChildren(sub).isEmpty()){						
							return true;
						}
					}
				}

				return false;
			}

			public Object getParent(Object element) {
				if (element instanceof InspItem) {
					InspItem item = (InspItem) element;
					// The parent comes from the provider's visible-parent lookup; anything that is
					// not an item, such as the root, has no parent.
					return propertyProvider.getParentVisibleProperty(item);
				}
				return null;
			}

			public Object[] getChildren(Object parentElement) {
				ArrayList<InspItem> children = new ArrayList<InspItem>();
				if (parentElement instanceof PropertyProvider) {
					Collection<InspItem> candidates = getChildrenAdv(propertyProvider);
					for (InspItem sub : candidates) {
						// At the top level a BoolGroupItem is kept even when it has no children;
						// deeper levels keep only items with children.
						if (propertyProvider.hasChildren(sub) || sub instanceof BoolGroupItem) {
							if (inspPanel.showPropertyInTree(sub)) {
								children.add(sub);
							}
						}
					}
				}
				if (parentElement instanceof InspItem) {
					InspItem item = (InspItem) parentElement;
					if (item instanceof ListItem)
						return children.toArray();
					Collection<InspItem> candidates = getChildrenAdv(item);
					for (InspItem sub : candidates) {
						if (propertyProvider.hasChildren(sub)) {
							if (inspPanel.showPropertyInTree(sub)) {
								children.add(sub);
							}
						}
					}
				}
				return children.toArray();
			}
		});

		navigationTreeViewer.setLabelProvider(new NavigationLabelProvider(navigationTreeViewer));
		navigationTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				// An empty selection clears the panel's focus by passing null; with several
				// elements selected only the first one is passed on.
				if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
					inspPanel.treeFocusChanged(null);
				} else {
					IStructuredSelection strSel = (IStructuredSelection) selection;
					// The first element can be the root PropertyProvider as well as an InspItem.
					inspPanel.treeFocusChanged(strSel.getFirstElement());
				}
			}
		});
		// Attaches tooltip support to the viewer so the hints from getToolTipText can be shown.
		new HtmlToolTipSupport(navigationTreeViewer, ToolTip.NO_RECREATE, false);
		// Callers get the filtered tree; the two-column composite that also holds the hide button
		// is its parent.
		return filteredTree;
	}
	
	/**
	 * Create a "show navigation" button. Must return the new button.
	 */
	public Button createHideNavigationButton(Composite parent) {
		Button btnShowNavigation = new Button(parent, SWT.PUSH);
		btnShowNavigation.setText(">>");
		btnShowNavigation.setToolTipText("Show the navigation tree");
		// Excluded from the layout and invisible, so the button takes no space while the tree is
		// visible; showing it later also needs exclude cleared before it gets space.
		GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.FILL).exclude(true).applyTo(btnShowNavigation);
		btnShowNavigation.setVisible(false);
		btnShowNavigation.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				inspPanel.setNavigationVisible(true);

			}
		});
		return btnShowNavigation;
	}
	
	public FilteredTree getFilteredTree() {
		return filteredTree;
	}
	
	public TreeViewer getTreeViewer() {
		// Throws NullPointerException until createControl has created the filtered tree.
		return filteredTree.getViewer();
	}

	/**
	 * Supplies the item name, an error icon, the hint tooltip and grey text for disabled items.
	 */
	class NavigationLabelProvider extends ColumnLabelProvider {
		private Viewer viewer;

		public NavigationLabelProvider(ColumnViewer viewer) {
			this.viewer = viewer;
		}

		@Override
		public String getText(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				return item.getItemName();
			}
			if (element instanceof PropertyProvider) {
				return ROOT_NODE_NAME;
			}
			return null;
		}
		
		@Override
		public Image getImage(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				ErrorStatusItem errStatus = new ErrorStatusItem(true);
				// Only an exact Boolean.TRUE error value gives the icon; null or false give no
				// image.
				if (Boolean.TRUE.equals(errStatus.getItemValue(item)))
					return SharedPEImages.getPEImage("decorators/error16.gif");
			} else if (element instanceof PropertyProvider) {
				PropertyProvider provider = (PropertyProvider) element;
				// The root gets the error icon when the flat list of matching items is not empty.
				// At items level 3 the FilterErrorItemsDebug filter is used, otherwise
				// FilterErrorVisibleItems.
				if (!provider.getInspList().getChildrenFlat(
						(PEApplication.getItemsLevel() == 3) ? new InspList.FilterErrorItemsDebug() : (IPropertyFilter) new InspList.FilterErrorVisibleItems(), true).isEmpty()) {
					return SharedPEImages.getPEImage("decorators/error16.gif");					
				}
			}
			return null;
		}
		
		
		@Override
		public String getToolTipText(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				// The item's hint becomes its hover text; other elements fall back to the default.
				return item.getItemHint();
			}
			return super.getToolTipText(element);
		}
		
		@Override
		public Color getForeground(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				// Disabled items are drawn in dark grey, while enabled items and the root keep the
				// default foreground.
				if (item.isItemEnabled() == false) {
					return viewer.getControl().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			}
			return super.getForeground(element);
		}
	}
	
}
