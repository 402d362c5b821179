/*
 * Shows a table whose first column names peripheral functions and whose other columns, one per
 * entry of the utility's column-name map, show the selected pin for each function, in italics when
 * it was chosen automatically and with an error or warning icon. setComponent must run before the
 * table gets content: it attaches combo-box editing, registers the view as a bean listener
 * (removed again on dispose) and fills the table if the component is ready. Update events from the
 * component queue a refresh on the display thread, which also recomputes the tab's error icon and
 * the report buttons. A right-click finds the column under the pointer and rebuilds a context menu
 * that switches that cell's automatic value on or off.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDImageResource;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.InspItemEditSupportComboBox;
import com.lorridor.ui.inspector.custom.pinsettings.model.ModeViewCompositeWithStatusChange;
import com.lorridor.ui.inspector.custom.pinsettings.model.PeripheralElectPropsInspItemProvider;
import com.lorridor.ui.inspector.custom.pinsettings.model.PeripheralFuncPropertiesObject;
import com.lorridor.ui.swt.HtmlToolTipSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 
 * This class draw the peripheral electrical property view in property inspector
 * 
 * 
 * 
 */
public class PeripheralElectricalPropertyView extends
		ModeViewCompositeWithStatusChange implements IPEBeanEventsListener {

	/**
	 * Key under which each value column stores its property suffix, so the right-click handler can
	 * recover the suffix from a column index.
	 */
	private static final String COLUMN_SUFFIX = "columnSuffix";
	private CTabItem tabItem;
	protected RAppIDWizardUtility objUtility;
	/**
	 * Found by walking up the widget tree in the constructor, and used for the cell background and
	 * the report buttons.
	 */
	protected GenericPeripheralTabGridView parent;
	TableViewer tableViewer;
	private TableViewerColumn tblclmnFunctions;
	private Map<String, String> mapColumnNames;
	private List<TableViewerColumn> listColumns;
	protected IComponent pinSettingsComponent;
	private ArrayList<InspItem> signalsList;
	private Map<String, List<InspItem>> groupChildren;
	/**
	 * Lets several update events that arrive before the display thread runs collapse into one
	 * refresh: each event clears it, the first queued runnable sets it and refreshes, and later
	 * runnables see it set and skip.
	 */
	protected boolean refreshed;

	public PeripheralElectricalPropertyView(Composite parent, int style,
			CTabItem tabItem, RAppIDWizardUtility utility) {
		super(parent, style);
		Composite compParent = parent.getParent();
		// The search starts at the parent's parent, not at parent itself, and needs some ancestor
		// above it to be a GenericPeripheralTabGridView.
		while (this.parent == null) {
			if (compParent instanceof GenericPeripheralTabGridView) {
				this.parent = (GenericPeripheralTabGridView) compParent;
			} else {
				compParent = compParent.getParent();
			}
		}
		this.tabItem = tabItem;
		this.objUtility = utility;
		listColumns = new ArrayList<TableViewerColumn>();
		
		// Keys are brief names and values are column headers; this must be set before initUI,
		// which builds one column per key.
		mapColumnNames = objUtility.getMapNames();
		initUI();
	}

	private void initUI() {
		setLayout(new GridLayout(1, false));

		Composite compFillLayout = new Composite(this, SWT.NONE);
		GridData gd_compFillLayout = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1);
		gd_compFillLayout.widthHint = 712;
		gd_compFillLayout.heightHint = 159;
		compFillLayout.setLayoutData(gd_compFillLayout);
		compFillLayout.setLayout(new FillLayout(SWT.HORIZONTAL));

		Composite compTableLayout = new Composite(compFillLayout, SWT.NONE);

		TableColumnLayout tcl_compTableLayout = new TableColumnLayout();
		compTableLayout.setLayout(tcl_compTableLayout);

		tableViewer = new TableViewer(compTableLayout, SWT.BORDER
				| SWT.FULL_SELECTION);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);

		tblclmnFunctions = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnFunctions.getColumn().setText(Messages.PinTable_Functions);
		tblclmnFunctions.getColumn().setAlignment(SWT.CENTER);
		TableColumn colFunctions = tblclmnFunctions.getColumn();
		// Every column has weight 1, so all columns share extra width equally; the Functions
		// column is never narrower than 200 pixels and the value columns never narrower than 100.
		tcl_compTableLayout.setColumnData(colFunctions, new ColumnWeightData(
				1, 200));
		tblclmnFunctions.setLabelProvider(new CellLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				PeripheralFuncPropertiesObject signal = (PeripheralFuncPropertiesObject) cell
						.getElement();
				cell.setText(signal.getParentSignalName());
				// Here parent is the enclosing GenericPeripheralTabGridView field, so function
				// cells match its background.
				cell.setBackground(parent.getBackground());
			}
		});

		// Create all columns as specified by Component
		if (mapColumnNames != null) {
			// Columns appear in the iteration order of the map's key set, and each stores its
			// suffix so the right-click handler can find it.
			for (final String briefName : mapColumnNames.keySet()) {
				final TableViewerColumn tblclmn = new TableViewerColumn(
						tableViewer, SWT.NONE);
				tblclmn.getColumn().setText(mapColumnNames.get(briefName));
				tblclmn.getColumn().setData(COLUMN_SUFFIX,
						objUtility.getMapSuffixes().get(briefName));
				tblclmn.getColumn().setAlignment(SWT.CENTER);
				TableColumn tableColumn = tblclmn.getColumn();
				tcl_compTableLayout.setColumnData(tableColumn,
						new ColumnWeightData(1, 100));
				tblclmn.setLabelProvider(new ColumnLabelProvider() {

					// A row that has no property for this column's suffix gets no tooltip;
					// otherwise the text is the hint of that property's signal item.
					@Override
					public String getToolTipText(Object element) {

						if (element instanceof PeripheralFuncPropertiesObject) {
							PeripheralFuncPropertiesObject item = (PeripheralFuncPropertiesObject) element;
							if (item.getProperty(objUtility.getMapSuffixes()
									.get(briefName)) != null)
								return item.getProperty(
										objUtility.getMapSuffixes().get(
												briefName)).getSignalItem()
										.getItemHintFromService(true, 4);
						}
						return null;
					}

					// For a value of "<Automatic>" the cell shows the item's extra text instead,
					// in italics, so the user sees the pin that was picked automatically.
					public void update(ViewerCell cell) {

						PeripheralFuncPropertiesObject item = (PeripheralFuncPropertiesObject) cell.getElement();

						if (item.getProperty(objUtility.getMapSuffixes().get(
								briefName)) != null) {
							
							String selectedPinName = item.getProperty(objUtility.getMapSuffixes()
										.get(briefName)).getSignalItem().getText();
							boolean automaticValue = false;
							if ("<Automatic>".equals(selectedPinName)) {
								selectedPinName = item.getProperty(objUtility.getMapSuffixes()
												.get(briefName)).getSignalItem().getExtraText();
								automaticValue = true;
							}
							cell.setText(selectedPinName);
							if (automaticValue) {
								cell.setFont(JFaceResources.getFontRegistry().getItalic(cell.getFont().toString()));
							} else {
								// The font is reset on purpose: without it, a cell whose value
								// stopped being automatic would keep the italic font from an
								// earlier update.
								cell.setFont(null);
							}
							
							// extended status: 1 = error, 2 = warning
							boolean hasError = item.getProperty(
									objUtility.getMapSuffixes()
											.get(briefName)).getSignalItem()
									.getExtendedStatus() == InspItem.STATUS_ERROR;
							boolean hasWarning = item.getProperty(
									objUtility.getMapSuffixes()
											.get(briefName)).getSignalItem()
									.getExtendedStatus() == InspItem.STATUS_WARNING;

							// Error wins over warning when choosing the icon, and a clean status
							// clears any icon from an earlier update.
							if (hasError) {
								cell.setImage(RAppIDImageResource.ERROR_IMAGE);
								
								
							} else if (hasWarning) {
								cell.setImage(RAppIDImageResource.WARNING_IMAGE);
							} else {
								cell.setImage(null);
							}
							
						} else {
							// A function without this property gets a gray cell with no text or
							// icon, marking the combination as not applicable.
							cell.setBackground(Display.getCurrent()
									.getSystemColor(SWT.COLOR_GRAY));
						}
					}

				});
				listColumns.add(tblclmn);
			}
		}
		// Only right-clicks rebuild the menu. Starting from the table's x and adding the scroll
		// offset to the click, column widths are summed until they pass the click; with widths
		// 200, 100 and 100, a click at x 250 selects column 1, and a click at x 450 gives 3, which
		// equals the column count.
		MouseAdapter mouseListner = new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent event) {

				int columnLeftEdge = tableViewer.getTable().getBounds().x;
				if (event.button == 3) {
				int selectedColumn = 0;
				for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
					columnLeftEdge += tableViewer.getTable().getColumn(i)
							.getWidth();
					if (columnLeftEdge >= (event.x + tableViewer.getTable()
							.getHorizontalBar().getSelection())) {
						break;
					}
					selectedColumn = i+1;
				}
				// The Functions column has no suffix and a click past the last column has no
				// column, so either clears the context menu.
				createPopupMenuForAutomaticValue(selectedColumn < tableViewer.getTable().getColumnCount() ? tableViewer.getTable()
						.getColumn(selectedColumn).getData(COLUMN_SUFFIX) : null);
			}
			}
		};
		tableViewer.getTable().addMouseListener(mouseListner);

		// The input is the collection of PeripheralFuncPropertiesObject rows that refreshUI sets
		// once.
		tableViewer.setContentProvider(new ArrayContentProvider());
	}

	/**
	 * Editing support is added only to columns whose header text maps back to a suffix through
	 * getSuffixFromName. Calling this more than once would register the listener again.
	 */
	public void setComponent(IComponent component,
			ArrayList<InspItem> objSignalPropertyList,
			Map<String, List<InspItem>> groupChildren) {
		this.pinSettingsComponent = component;
		this.signalsList = objSignalPropertyList;
		this.groupChildren = groupChildren;
		for (TableViewerColumn column : listColumns) {
			String suffix = getSuffixFromName(column.getColumn().getText());
			if (suffix != null) {
				InspItemEditSupportComboBox editComboBoxSupport = new InspItemEditSupportComboBox(
						tableViewer, this.pinSettingsComponent, suffix);
				column.setEditingSupport(editComboBoxSupport);
			}
		}
		((Comp) pinSettingsComponent).addListener(this);
		// If the component is not ready yet, the table stays empty until an update event arrives
		// after it becomes ready.
		if (pinSettingsComponent.isReadyToEdit()) {
			refreshUI();
		}
		HtmlToolTipSupport.enableFor(tableViewer, 2);
		// Pairs with the addListener call above, so a disposed view is no longer notified by the
		// component.
		this.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				((Comp) pinSettingsComponent)
						.removeListener(PeripheralElectricalPropertyView.this);
			}
		});
	}

	/**
	 * The first call builds the rows from the component and sets them as input; later calls only
	 * refresh those rows, so the set of rows is fixed after the first fill. The disposed check
	 * matters because the call may come from a runnable queued after the view was closed.
	 */
	void refreshUI() {
		if (tableViewer != null && !tableViewer.getControl().isDisposed()) {
			if (tableViewer.getInput() == null) {
				PeripheralElectPropsInspItemProvider provider = new  PeripheralElectPropsInspItemProvider(pinSettingsComponent, signalsList, groupChildren, objUtility);
				Collection<PeripheralFuncPropertiesObject> allProps = provider.getPeripheralFuncPropsList();
				tableViewer.setInput(allProps);
			} else {
				tableViewer.refresh();
			}
			updateStatus();
		}
	}

	/**
	 * The input must already be set: refreshUI calls this only after setInput. A single row with
	 * an error is enough to show the error image on the tab.
	 */
	@Override
	public void updateStatus() {
		boolean showError = false;
		@SuppressWarnings({"unchecked","rawtypes"})
		Collection<PeripheralFuncPropertiesObject> input = (Collection)tableViewer.getInput();
		
		for (Iterator<PeripheralFuncPropertiesObject>  iter = input.iterator(); iter.hasNext();) {
			PeripheralFuncPropertiesObject itemProvider = iter.next();
			if (itemProvider.hasError())
				showError = true;
		}
		final Image newImage = showError ? SharedPEImages
				.getPEImage("decorators/error.gif") : null;
		// Images are compared by reference, and listeners are told about a status change only when
		// the tab image actually changes.
		if (newImage != tabItem.getImage()) {
			tabItem.setImage(newImage);
			fireStatusChangedEvent();
		}
	}

	/**
	 * The properties cache is rebuilt on every change once the component is ready, but only
	 * EVENT_UPDATED repaints the table.
	 */
	public void beanChanged(Bean component, int changeType) {
		if (pinSettingsComponent.isReadyToEdit()) {
			// The properties cache is rebuilt for every change type, before the switch, while the
			// table repaints only for EVENT_UPDATED.
			PeripheralElectricalPropertyView.this.objUtility.initializePropertiesCache(component);
			switch (changeType) {
			case EVENT_UPDATED:
				refreshed = false;
				// The refresh is queued on the display thread instead of running inside the
				// listener call.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (!refreshed) {
							refreshed = true;
							refreshUI();
							// The report buttons are enabled only while the component reports no
							// errors.
							parent.setReportButtonsEnabled(!(pinSettingsComponent.hasError(true)));
						}
					}
				});
				break;
		
			default:
			}
		}
	}
	
	/**
	 * Reverse lookup from header text to brief name to suffix: a header equal to a map value
	 * returns the suffix of that value's key; the first matching entry wins, and null means no
	 * match.
	 */
	private String getSuffixFromName(String name){
		for (java.util.Map.Entry<String, String> entry : mapColumnNames.entrySet()) {
			if (entry.getValue().equals(name)) { 
				return objUtility.getMapSuffixes().get(entry.getKey()); 
			}
		}
		return null;
	}
	
	
	/**
	 * A null suffix installs a null menu, which removes the context menu from the table. Otherwise
	 * the menu is emptied and rebuilt from the current selection each time it opens.
	 */
	void createPopupMenuForAutomaticValue(final Object columnSuffix) {
		final PeripheralElectricalPropertyView view = this;
		Menu menu = null;
		if(columnSuffix != null) {
			MenuManager popupMenu = new MenuManager();
			popupMenu.setRemoveAllWhenShown(true);
			popupMenu.addMenuListener(new IMenuListener() {

				@Override
				public void menuAboutToShow(IMenuManager manager) {
					
					StructuredSelection selection = (StructuredSelection)view.tableViewer.getSelection();
					PeripheralFuncPropertiesObject itemProvider = (PeripheralFuncPropertiesObject)selection.getFirstElement();
					
					InspItem item = null; 
					// With no selected row, or a row that lacks this column's property, the menu
					// opens with no items.
					if (itemProvider == null || itemProvider.getProperty(columnSuffix.toString()) == null) return;
					 item = itemProvider.getProperty(columnSuffix.toString()).getSignalItem();
					
					final boolean automatic = "<Automatic>".equals(item.getText());
					final InspItem finalItem = item;
					Action setValue = new Action() {
						@Override
						public void run() {
							if(automatic) {
								// Turning automatic off writes the auto-selected state as fixed
								// text; this cast needs the item to be an EnumPred, and a null
								// conversion leaves the value unchanged.
								String newText = ((EnumPred)finalItem).convertStateToText(finalItem.getAutoSelectedValue());
								if (newText != null)
									finalItem.setText(newText);
							} else {
								finalItem.setText("<Automatic>");
								
							}
						}
					};
					setValue.setText(automatic? "Disable Automatic" : "Enable Automatic");
					// Read-only items still show the action, but it is disabled so the value
					// cannot be toggled.
					if(finalItem.isReadOnly()){
						setValue.setEnabled(false);
					}
					else{
						setValue.setEnabled(true);
					}
					manager.add(setValue);
				}
			});
			menu = popupMenu.createContextMenu(tableViewer.getTable());
		}
		tableViewer.getTable().setMenu(menu);
	}
}
