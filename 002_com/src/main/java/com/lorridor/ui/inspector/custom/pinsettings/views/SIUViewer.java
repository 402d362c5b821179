/*
 * Shows a pad configuration table as an SWT composite, with one row per pin and one column per
 * electrical property. The rows are SIUModelInspItemProvider objects that SIUInspItemProvider
 * builds from the pin-to-signal map's keys. There are three fixed columns (pin with status icon,
 * user signal name, selected function) followed by one column per electrical property listed in
 * the utility's header map. The constructor reads the utility maps and the active CPU, then builds
 * the columns and label providers; setInput must come next, since it attaches the editing
 * supports, registers this viewer as a bean listener and does the first refresh when the component
 * is ready. Bean update events are collapsed into one asynchronous refreshUI, which fires a status
 * change only when the presence of error icons flips. The static sibling helpers treat items with
 * the same class and item name under one parent as peripheral-specific copies of one property.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.HWitems.PinFuncPropItem;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.custom.pinsettings.Activator;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDImageResource;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.PeripheralNameItemTextEditSupport;
import com.lorridor.ui.inspector.custom.pinsettings.model.InspItemComboEditSupportForSIU;
import com.lorridor.ui.inspector.custom.pinsettings.model.InspItemSelectedFunctionEditSupportForSIU;
import com.lorridor.ui.inspector.custom.pinsettings.model.ModeViewCompositeWithStatusChange;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinFunctionDirectionModel;
import com.lorridor.ui.inspector.custom.pinsettings.model.SIUInspItemProvider;
import com.lorridor.ui.inspector.custom.pinsettings.model.SIUModelInspItemProvider;
import com.lorridor.ui.swt.HtmlToolTipSupport;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Reports its error state to the base class through fireStatusChangedEvent and receives model
 * changes through beanChanged once setInput has registered it on the component.
 */
public class SIUViewer extends ModeViewCompositeWithStatusChange implements IPEBeanEventsListener {

	//constants for headings
	private static final String BLANK_STRING = "";
	/**
	 * The three headings fill table columns 0 to 2, so electrical property columns start at index
	 * 3; update subtracts 3 and processUserMouseClick requires a column above 2 because of this.
	 */
	private static final String[] PAD_CONFIG_TABLE_HEADINGS = { Messages.PinTable_Column_Pin,
			Messages.PinTable_Column_Signal_Name, Messages.PinTable_Column_Selected_Function };

	private Group grpPadConfiguration;

	// UI
	private Composite compFillLayout;
	Table tablePadConfig;
	TableViewer tableViewerPadConfig;

	// Table Column Viewers
	private TableViewerColumn columnPinName;
	private TableViewerColumn columnSignalName;
	private TableViewerColumn columnSelectedFun;

	// Table Column Viewer for electrical properties
	private TableViewerColumn[] columnViewer;

	// Reference variables
	protected IComponent siuComponent;
	/**
	 * Keys are pin symbols and each value lists that pin's functions; the key set decides which
	 * rows exist, and initUI dereferences the map without a null check, so the utility must return
	 * one.
	 */
	private Map<String, ArrayList<PinFunctionDirectionModel>> mapPinToSignal;
	// combo box edit support for electrical properties
	private InspItemComboEditSupportForSIU editComboBoxSupportSpeed;
	/**
	 * Count of electrical property columns, taken from the header map and zero when that map is
	 * null; it sizes columnViewer and bounds the column loops in initUI and setInput.
	 */
	private int numOfColumns = 0;
	private Map<String, String> mapColumnHeader;
	private Map<String, String> mapElectricalPropSymbols;
	/**
	 * Suffixes appended to a pin symbol to find a property item, so pin symbol "P1" with suffix
	 * "X" looks up item "P1X"; the i-th suffix is paired by position with the i-th header key.
	 */
	protected Object[] electricalPropSymbols;
	private ArrayList<String> selectedFunsComboValues = null;
	protected RAppIDWizardUtility objUtility = null;
	/**
	 * Stays null when the project list is empty; stopBlinking checks for that before asking the
	 * project for its hardware proxy.
	 */
	private CPU objCPU = null;
	/**
	 * Set only by setInput, and stopBlinking reads it without a null check, so stopBlinking must
	 * not run before setInput.
	 */
	private InspItemSelectedFunctionEditSupportForSIU editSupportFunctionSelection = null;

	/**
	 * The utility maps and the CPU are read before initUI because initUI sizes and labels the
	 * property columns from them.
	 */
	public SIUViewer(Composite parent, int style, IComponent siuComponent, RAppIDWizardUtility utility) {
		super(parent, style);
		this.siuComponent = siuComponent;
		this.objUtility = utility;

		// Initialize map header, symbols, no of columns, list of functions
		// for combo and project/active cpu
		mapColumnHeader = objUtility.getMapElectricalPropertiesTableHeaderTooltip();
		mapElectricalPropSymbols = objUtility.getMapElectricalPropertiesIndividualSymbols();
		numOfColumns = mapColumnHeader == null ? 0 : mapColumnHeader.size();
		mapPinToSignal = objUtility.getMapPinToSignal();

		ProjectList projectList = ProjectManager.getDefault().getProjectList();
		// Uses the active project when there is one, otherwise the first project in the list.
		if (!projectList.getProjects().isEmpty()) {
			ProjectPE proj = projectList.getActiveProject();
			if (proj == null) {
				proj = projectList.getProjects().iterator().next();
			}
			this.objCPU = proj.getActiveCpu();
		}
		initUI();
	}

	/*
	 * this method initializes UI
	 */
	private void initUI() {
		setLayout(new GridLayout(1, false));

		grpPadConfiguration = new Group(this, SWT.NONE);
		grpPadConfiguration.setText(Messages.PinTable_Pad_Configuration);
		GridData gd_grpPadConfiguration = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_grpPadConfiguration.widthHint = 1041;
		grpPadConfiguration.setLayoutData(gd_grpPadConfiguration);
		grpPadConfiguration.setLayout(new GridLayout(1, false));

		compFillLayout = new Composite(grpPadConfiguration, SWT.NONE);
		compFillLayout.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compFillLayout.setLayout(new FillLayout(SWT.HORIZONTAL));

		// FULL_SELECTION selects whole rows, which processUserMouseClick relies on when it takes
		// the first selected element as the clicked pin.
		tableViewerPadConfig = new TableViewer(compFillLayout, SWT.BORDER | SWT.FULL_SELECTION);
		tablePadConfig = tableViewerPadConfig.getTable();

		tablePadConfig.setLinesVisible(true);
		tablePadConfig.setHeaderVisible(true);

		columnPinName = new TableViewerColumn(tableViewerPadConfig, SWT.NONE);
		columnPinName.getColumn().setWidth(50);
		columnPinName.getColumn().setText(PAD_CONFIG_TABLE_HEADINGS[0]);
		// Shows the pin number and an icon for the worst extended status found on the pin item or
		// any of its direct children, error before warning; a pin with warning status and one
		// child with error status shows the error image.
		columnPinName.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {

				boolean hasError = false;
				boolean hasWarning = false;
				SIUModelInspItemProvider objSIUModelProvider = (SIUModelInspItemProvider) cell.getElement();
				ArrayList<InspItem> lstPinProperties = objSIUModelProvider.getPinItem().getChildren();
				cell.setText(RAppIDWizardUtility.getPinNumber(objSIUModelProvider.getPinItem()));

				cell.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
				hasError = objSIUModelProvider.getPinItem().getExtendedStatus() == InspItem.STATUS_ERROR;
				for (InspItem item : lstPinProperties) {
					hasError = hasError || (item.getExtendedStatus() == InspItem.STATUS_ERROR);
				}
				hasWarning = objSIUModelProvider.getPinItem().getExtendedStatus() == InspItem.STATUS_WARNING;
				for (InspItem item : lstPinProperties) {
					hasWarning = hasWarning || (item.getExtendedStatus() == InspItem.STATUS_WARNING);
				}
				if (hasError) {
					cell.setImage(RAppIDImageResource.ERROR_IMAGE);
				} else if (hasWarning) {
					cell.setImage(RAppIDImageResource.WARNING_IMAGE);
				} else {
					cell.setImage(null);
				}
			}
		});

		columnSignalName = new TableViewerColumn(tableViewerPadConfig, SWT.NONE);
		columnSignalName.getColumn().setWidth(50);
		columnSignalName.getColumn().setText(PAD_CONFIG_TABLE_HEADINGS[1]);
		// Signal name column; the user name lives in the item whose symbol is the pin symbol plus
		// "_UserName", and a pin without that item gets a blank cell and no tooltip.
		columnSignalName.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getToolTipText(Object element) {
				if (element instanceof SIUModelInspItemProvider) {
					SIUModelInspItemProvider objSIUModelProvider = (SIUModelInspItemProvider) element;
					InspItem pinItem = objSIUModelProvider.getPinItem();
					InspItem itemCustomName = objSIUModelProvider.getItemValue(pinItem.getSymbol() + "_UserName");
					if (itemCustomName == null) {
						return null;
					}
					return itemCustomName.getItemHintFromService(true, 4);
				} else {
					return null;
				}
			};

			public void update(ViewerCell cell) {
				SIUModelInspItemProvider objSIUModelProvider = (SIUModelInspItemProvider) cell.getElement();
				InspItem pinItem = objSIUModelProvider.getPinItem();
				InspItem itemCustomName = objSIUModelProvider.getItemValue(pinItem.getSymbol() + "_UserName");
				if (itemCustomName != null) {
					cell.setText(itemCustomName.getText());
				} else {
					cell.setText(BLANK_STRING);
				}
			}
		});

		columnSelectedFun = new TableViewerColumn(tableViewerPadConfig, SWT.NONE);
		columnSelectedFun.getColumn().setWidth(100);
		columnSelectedFun.getColumn().setText(PAD_CONFIG_TABLE_HEADINGS[2]);

		// With an error the tooltip is the provider's error message; with two or more routed
		// functions it is an HTML list, each name on its own line, where functions whose parent
		// symbol is "special" get the MISC label prefix, e.g. "MISC/A<br/>B<br/>"; otherwise a
		// fixed hint.
		columnSelectedFun.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getToolTipText(Object element) {
				if (element instanceof SIUModelInspItemProvider) {
					SIUModelInspItemProvider item = (SIUModelInspItemProvider) element;
					List<PinFunctionDirectionModel> selected = item.getSelectedFunctions();
					if (selected != null && item.containsError()) {
						return item.getErrorMessage();
					}
					if (selected != null && selected.size() > 1) {
						String output = Messages.SIUViewer_ListOfRoutedPins + "<BR/>";
						for (PinFunctionDirectionModel model : selected) {
							if (model.getFunctionItem().getParent().getSymbol().equals("special")) {
								output += Messages.PinTable_MISC + "/";
							}
							output += model.getFunctionName() + "<br/>";
						}
						output += Messages.SIUViewer_Tooltip_SeeConfiguration;
						return output;
					}
				}
				return Messages.PinTable_Selected_Function_Tooltip;
			};

			// A read-only candidate function turns the text dark gray, but when the
			// selected-function list is non-null the colour is overwritten below with red or
			// black, so the gray stays only when that list is null.
			public void update(ViewerCell cell) {
				SIUModelInspItemProvider objSIUModelProvider = (SIUModelInspItemProvider) cell.getElement();

				// For read-only functions write in different colour
				ArrayList<PinFunctionDirectionModel> lstSelectedFuns = objSIUModelProvider.getListOfFunctionsForPin();
				if (lstSelectedFuns != null && lstSelectedFuns.size() > 0) {
					for (int i = 0; i < lstSelectedFuns.size(); i++) {
						PinFunctionDirectionModel pinFunctionDirectionModel = lstSelectedFuns.get(i);
						// if function is read only foreground is dark gray in color
						if (pinFunctionDirectionModel.getFunctionItem().isReadOnly()) {
							cell.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
						}
					}
				}

				List<PinFunctionDirectionModel> selectedFunction = objSIUModelProvider.getSelectedFunctions();

				if (selectedFunction != null) {
					// No selection shows the "none" text, one shows that function's name, and two
					// or more show a generic "more functions" text whose details are in the
					// tooltip.
					if (selectedFunction.isEmpty()) {
						cell.setText(Messages.SIUViewer_SelectedFunction_None);
					} else if (selectedFunction.size() == 1) {
						cell.setText(selectedFunction.get(0).getFunctionName());
					} else {
						cell.setText(Messages.SIUViewer_SelectedFunction_MoreFunctionsAssigned);
					}

					if (objSIUModelProvider.containsError()) {
						cell.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
						cell.setImage(RAppIDImageResource.ERROR_IMAGE);
					} else {
						cell.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
						cell.setImage(null);
					}

					// Italic only when every selected function has an automatically assigned
					// value; an empty list leaves the flag true, so the "none" text is also drawn
					// in italics.
					boolean isAutomatic = true;
					for (PinFunctionDirectionModel pinFunctionDirectionModel : selectedFunction) {
						if (!pinFunctionDirectionModel.getFunctionItem().isAutomaticValueAssigned()) {
							isAutomatic = false;
							break;
						}
					}
					if (isAutomatic) {
						cell.setFont(JFaceResources.getFontRegistry().getItalic(cell.getFont().toString()));
					} else {
						cell.setFont(null);
					}
				}
			}
		});

		tableViewerPadConfig.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent event) {
				// Works out the clicked column by adding column widths from the table's x position
				// until the running edge reaches the click x plus the horizontal scroll offset.
				// With widths 50, 50, 100 and a click at x 180 with no scroll, the edges 50 and
				// 100 fall short and 200 stops the loop, giving column 2. A click past the last
				// column yields the column count, which processUserMouseClick rejects.
				int columnLeftEdge = tableViewerPadConfig.getTable().getBounds().x;
				// Only the left button (1) and right button (3) are handled, and button 3 is
				// passed on as a right click.
				if (event.button == 1 || event.button == 3) {
					int selectedColumn = 0;
					for (int i = 0; i < tableViewerPadConfig.getTable().getColumnCount(); i++) {
						columnLeftEdge += tableViewerPadConfig.getTable().getColumn(i).getWidth();
						if (columnLeftEdge >= event.x + tableViewerPadConfig.getTable().getHorizontalBar().getSelection()) {
							break;
						}
						selectedColumn = i + 1;
					}

					processUserMouseClick(selectedColumn, event.button == 3);
				}
			}
		});

		// create dynamic table viewer columns for electrical properties
		// on basis of the total no. of electrical properties available
		Object[] colHeaders = mapColumnHeader == null ? new String[0] : mapColumnHeader.keySet().toArray();
		electricalPropSymbols = mapElectricalPropSymbols == null ? new String[0] : mapElectricalPropSymbols.values()
				.toArray();

		// These columns are created after the three fixed ones, so property column i is table
		// column i + 3.
		columnViewer = new TableViewerColumn[numOfColumns];
		for (int i = 0; i < numOfColumns; i++) {
			columnViewer[i] = new TableViewerColumn(tableViewerPadConfig, SWT.NONE);
			columnViewer[i].getColumn().setWidth(100);
			columnViewer[i].getColumn().setAlignment(SWT.CENTER);
			columnViewer[i].getColumn().setText(colHeaders[i].toString());
			columnViewer[i].getColumn().setToolTipText(
					objUtility.getMapElectricalPropertiesTableHeaderTooltip().get(colHeaders[i].toString()));
		}

		// The property label providers are installed once per pin, and each pass replaces the
		// previous pass's providers; an empty pin map leaves the property columns without label
		// providers.
		Iterator<String> iter = mapPinToSignal.keySet().iterator();
		while (iter.hasNext()) {
			// get pin symbol
			String strPinSymbol = iter.next();
			// get functions for pin symbol
			ArrayList<PinFunctionDirectionModel> lstSelectedFuns = mapPinToSignal.get(strPinSymbol);
			selectedFunsComboValues = new ArrayList<String>();

			// Starts at index 1, so the first function in each pin's list is left out of the combo
			// values.
			for (int i = 1; i < lstSelectedFuns.size(); i++) {
				PinFunctionDirectionModel pinFunctionDirectionModel = lstSelectedFuns.get(i);
				selectedFunsComboValues.add(pinFunctionDirectionModel.getFunctionName());
			}

			for (int i = 0; i < numOfColumns; i++) {
				columnViewer[i].setLabelProvider(new CellLabelProvider() {

					// Set by update and read by getToolTipText, so the tooltip stays null until
					// this provider has drawn a cell; each column has its own instance, so the
					// value is fixed per column.
					private int columnIndex = -1;

					@Override
					public String getToolTipText(Object element) {
						if (element instanceof SIUModelInspItemProvider) {
							SIUModelInspItemProvider objSIUModelProvider = (SIUModelInspItemProvider) element;
							InspItem inspItemPin = objSIUModelProvider.getPinItem();
							if (columnIndex > -1) {
								String propertyName = inspItemPin.getSymbol() + electricalPropSymbols[columnIndex];
								InspItem inspItemElectricalProperty = objSIUModelProvider.getItemValue(propertyName);

								// Checks the peripheral-specific copies for errors first, then for
								// warnings. A warning found on a copy while the item itself has
								// error status gives no copy tooltip and falls through to the
								// item's own hint. Otherwise the matching copies are collected.
								// More than one copy, or one copy while the item shares the
								// status, gives the conflicts message; a single copy gives that
								// copy's hint. isStatusOnPeripheralSpecific uses the same filter,
								// so the list is never empty here.
								for (byte status : new byte[] { InspItem.STATUS_ERROR, InspItem.STATUS_WARNING }) {
									if (inspItemElectricalProperty != null
											&& isStatusOnPeripheralSpecific(inspItemElectricalProperty, status)) {
										if (status == InspItem.STATUS_WARNING && inspItemElectricalProperty.getStatus() == InspItem.STATUS_ERROR) {
											// don't give tooltip for non-specific warning
											break;
										}
										List<InspItem> specPropertiesWithError = new ArrayList<InspItem>();
										for (InspItem sibling : inspItemElectricalProperty.getParent().getChildren()) {
											if (sibling.getClass().equals(inspItemElectricalProperty.getClass())
													&& sibling.getItemName().equals(inspItemElectricalProperty.getItemName())
													&& !sibling.equals(inspItemElectricalProperty)
													&& sibling.getExtendedStatus() == status) {
												specPropertiesWithError.add(sibling);
											}
										}
										if (specPropertiesWithError.size() > 1 || (specPropertiesWithError.size() == 1 && inspItemElectricalProperty.getStatus() == status)) {
											return Messages.SIUViewer_MultipleConfigurationConflicts;
										} else {
											return specPropertiesWithError.get(0).getItemHintFromService(true, 4);
										}
									}
								}

								if (inspItemElectricalProperty != null) {
									return inspItemElectricalProperty.getItemHintFromService(true, 4);
								}
							}
						}
						return null;
					};

					public void update(ViewerCell cell) {
						SIUModelInspItemProvider objSIUModelProvider = (SIUModelInspItemProvider) cell.getElement();
						InspItem inspItemPin = objSIUModelProvider.getPinItem();
						// Converts the table column to an index into electricalPropSymbols by
						// removing the three fixed columns, so table column 4 reads symbol 1.
						columnIndex = cell.getColumnIndex() - 3;
						String propertyName = inspItemPin.getSymbol() + electricalPropSymbols[columnIndex];
						InspItem inspItemElectricalProperty = objSIUModelProvider.getItemValue(propertyName);
						// Pins that lack this property, or whose item is not a PinFuncPropItem,
						// get a blank grey cell.
						if (inspItemElectricalProperty != null && inspItemElectricalProperty instanceof PinFuncPropItem) {
							boolean peripheralSpecific = isPeripheralSpecific(inspItemElectricalProperty);
							boolean automaticValue = false;

							// When the copies of the property hold different texts, the cell shows
							// the peripheral-specific label instead of a value.
							if (peripheralSpecific) {
								cell.setText(Messages.SIUViewer_PeripheralSpecific);
								cell.setFont(null);
							} else {
								// The "<Automatic>" text means the value is chosen automatically,
								// so the cell shows the extra text in italics.
								if ("<Automatic>".equals(inspItemElectricalProperty.getText())) {
									automaticValue = true;
									cell.setText(inspItemElectricalProperty.getExtraText());
								} else {
									automaticValue = false;
									cell.setText(inspItemElectricalProperty.getText());
								}
								if (automaticValue) {
									cell.setFont(JFaceResources.getFontRegistry().getItalic(cell.getFont().toString()));
								} else {
									cell.setFont(null);
								}
							}

							boolean errorOnPeripheralSpecific = false;
							boolean warningOnPeripheralSpecific = false;
							// The " ..." suffix marks properties that have peripheral-specific
							// copies, and only these can take their icon status from the copies.
							if (isPeripheralSpecificSupported(inspItemElectricalProperty)) {
								cell.setText(cell.getText() + " ...");
								errorOnPeripheralSpecific = isStatusOnPeripheralSpecific(inspItemElectricalProperty, InspItem.STATUS_ERROR);
								warningOnPeripheralSpecific = isStatusOnPeripheralSpecific(inspItemElectricalProperty, InspItem.STATUS_WARNING);
							}
							// An error on the item or any copy wins over a warning, and no icon is
							// shown when neither is present.
							if (inspItemElectricalProperty.getExtendedStatus() == InspItem.STATUS_ERROR || errorOnPeripheralSpecific) {
								cell.setImage(RAppIDImageResource.ERROR_IMAGE);
							} else if (inspItemElectricalProperty.getExtendedStatus() == InspItem.STATUS_WARNING || warningOnPeripheralSpecific) {
								cell.setImage(RAppIDImageResource.WARNING_IMAGE);
							} else{
								cell.setImage(null);
							}
						} else {
							cell.setText(BLANK_STRING);
							cell.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
						}
					}
				});
			}
		}
		// Set last; refreshUI only sets the input once a content provider exists.
		tableViewerPadConfig.setContentProvider(new ArrayContentProvider());
	}

	/**
	 * set the input to this view, create edit support for each column of
	 * viewer, register listener for common commands on components
	 * 
	 * @param component
	 * @param fbBindingContext
	 * @param converter
	 */
	@SuppressWarnings("rawtypes")
	public void setInput(IComponent component, DataBindingContext fbBindingContext, RawStringValueConverter converter) {
		// instance of enclosing component - Component/CPU
		this.siuComponent = component;

		// Symbols are read again by position, so editor i edits the property paired with header i.
		Object[] electricalPropsSymbols = mapElectricalPropSymbols == null ? new String[0] : mapElectricalPropSymbols
				.values().toArray();

		// create edit support for signal name
		columnSignalName.setEditingSupport(new PeripheralNameItemTextEditSupport(tableViewerPadConfig));

		// create edit support for function selection
		editSupportFunctionSelection = new InspItemSelectedFunctionEditSupportForSIU(tableViewerPadConfig, objUtility,
				objCPU);
		columnSelectedFun.setEditingSupport(editSupportFunctionSelection);

		// create edit support for each dynamic column of electrical properties
		for (int i = 0; i < numOfColumns; i++) {
			String propertyName = electricalPropsSymbols[i].toString();
			// A new editor is made for each column; the field keeps only the last one.
			editComboBoxSupportSpeed = new InspItemComboEditSupportForSIU(tableViewerPadConfig, propertyName);
			columnViewer[i].setEditingSupport(editComboBoxSupportSpeed);
		}

		((Comp) siuComponent).addListener(this);
		// A component that is not ready yet gets no table here; the first EVENT_UPDATED after it
		// becomes ready fills it through beanChanged.
		if (component.isReadyToEdit()) {
			refreshUI();
		}

		// Enables the tooltip support used for the HTML-formatted tooltips built by the label
		// providers.
		HtmlToolTipSupport.enableFor(tableViewerPadConfig, 2);
		// Removes this viewer from the component's listeners on dispose, so model events stop
		// reaching a disposed table.
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				((Comp) siuComponent).removeListener(SIUViewer.this);
			}
		});
	}

	@Override
	public void beanChanged(Bean component, int changeType) {
		// Events from a component that is not ready to edit are ignored.
		if (component.isReadyToEdit()) {
			switch (changeType) {
			case EVENT_UPDATED:
				// Each change event clears the flag and posts a refresh. The first posted runnable
				// to run sets the flag and refreshes, and later ones from the same burst skip.
				// Several events thus give one refresh on the UI thread. Only EVENT_UPDATED
				// triggers this.
				refreshed = false;
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (!refreshed) {
							refreshed = true;
							refreshUI();
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Written when beanChanged handles an update event and read and set by the runnables it posts
	 * through Display.asyncExec, which run on the UI thread.
	 */
	boolean refreshed;
	/**
	 * Last reported error state; it starts false, so no status event fires until an error icon
	 * first appears.
	 */
	private boolean containsAnyError = false;
	private Collection<SIUModelInspItemProvider> siuItemProviders = null;

	/**
	 * update the view on table
	 */
	protected void refreshUI() {
		boolean anyError =false;
		if (tableViewerPadConfig.getInput() == null) {
			// Get pin symbols
			Set<String> keySet = mapPinToSignal.keySet();
			SIUInspItemProvider provider = new SIUInspItemProvider(siuComponent, keySet, objUtility);
			siuItemProviders = provider.getSIUModelList();
			// the content provider may not be set yet
			if(tableViewerPadConfig.getContentProvider()!=null){
				tableViewerPadConfig.setInput(siuItemProviders);
			}
		} else {
			tableViewerPadConfig.refresh();
		}
		if (!tablePadConfig.isDisposed()) {
			// TableItem.getImage reads column 0, so only the pin column's error icon counts, which
			// covers errors on the pin item and its direct children.
			for (TableItem tableItem : tablePadConfig.getItems()) {
				if (RAppIDImageResource.ERROR_IMAGE.equals(tableItem.getImage())) {
					anyError = true;
					break;
				}
			}
		}

		// Fires only on a change, so going from no error to an error fires once and further
		// refreshes with errors fire nothing.
		if (anyError != containsAnyError) {
			containsAnyError = anyError;
			fireStatusChangedEvent();
		}
	}

	/**
	 * Reflects the table as of the last refreshUI, not the current model.
	 */
	public boolean containsAnyError() {
		return containsAnyError;
	}

	/**
	 * stop highlighting the pins of the selected peripheral in the target cpu view
	 */
	public void stopBlinking() {
		// Uses the peripheral last chosen in the function-selection editor and clears its pin
		// highlight in the target CPU view.
		String peripheralName = editSupportFunctionSelection.getPeripheralName();
		ICPUPeripheral periphery = null;

		// An empty name returns at once, while a null name is not caught here and goes on to the
		// lookup.
		if(peripheralName != null && peripheralName.equalsIgnoreCase("")) {
			return;
		}

		// get hardware proxy of project and its periphery
		if (objCPU != null)
			periphery = objCPU.getProject().getHWProxy().getPeriphery(peripheralName);

		if (periphery != null) {
			// get peripheral pins and pass them to target cpu view to unblink
			// them
			Collection<ICpuPin> pins = periphery.getPeripheralPins();
			IWorkbenchPage activePage = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewReference ref = activePage.findViewReference("com.lorridor.ui.targetcpu.views.TargetCpuView"); //$NON-NLS-1$
			if (ref != null) {
				// getView(false) does not restore the view, so the highlight is cleared only when
				// the target CPU view is already instantiated.
				ITargetCpuView tgtCpuView = (ITargetCpuView) ref.getView(false);
				if (tgtCpuView != null) {
					// to stop highlighting
					tgtCpuView.setPinsHighlight(pins, false);
				}
			}
		}
	}

	/**
	 * Acts only on property columns (index above 2 and below the column count) and only with a row
	 * selected. The column's short header is mapped to its long name, which is matched against the
	 * item names of the pin's PinFuncPropItem children.
	 */
	void processUserMouseClick(int selectedColumn, boolean rightClick) {
		Menu menu = null;

		if (selectedColumn > 2 && selectedColumn < tableViewerPadConfig.getTable().getColumnCount()
				&& !tableViewerPadConfig.getSelection().isEmpty()) {
			MenuManager popupMenu = new MenuManager();
			final StructuredSelection selection = (StructuredSelection) tableViewerPadConfig.getSelection();
			SIUModelInspItemProvider itemProvider = (SIUModelInspItemProvider) selection.getFirstElement();
			String columnBriefName = tableViewerPadConfig.getTable().getColumn(selectedColumn).getText();
			String columnLongName = objUtility.getMapElectricalPropertiesTableHeaderTooltip()
					.get(columnBriefName);

			InspItem functionalProperty = null;
			for (InspItem child : itemProvider.getPinItem().getChildren()) {
				if (!(child instanceof PinFuncPropItem)) {
					continue;
				}
				PinFuncPropItem pinFuncPropItem = (PinFuncPropItem) child;
				if (columnLongName.equals(pinFuncPropItem.getItemName())) {
					functionalProperty = pinFuncPropItem;
					break;
				}
			}
			// Final copy so the action and menu listener below can capture the matched property,
			// which may be null.
			final InspItem selectedFunctionalProperty = functionalProperty;
			Action peripheralSpecific = new Action() {
				@Override
				public void run() {
					// The dialog edits the matched property's peripheral-specific copies, and its
					// decorator support is disposed once open returns.
					PeripheralSpecificPropertyDialog propertyDialog = new PeripheralSpecificPropertyDialog(ShellProvider
							.getAnyShellParent(tablePadConfig.getDisplay()));
					propertyDialog.setPinItem(selectedFunctionalProperty, siuComponent);
					propertyDialog.open();
					propertyDialog.disposeDecoratorSupport();
				}
			};

			if (rightClick) {
				// The menu is emptied and rebuilt each time it is shown, so the toggle label
				// reflects the automatic state at that moment.
				popupMenu.setRemoveAllWhenShown(true);
				if (selectedFunctionalProperty != null && selectedFunctionalProperty instanceof PinFuncPropItem) {
					popupMenu.addMenuListener(new IMenuListener() {
						@Override
						public void menuAboutToShow(IMenuManager manager) {
							boolean automatic = selectedFunctionalProperty.isAutomaticValueAssigned();

							Action setValue = new Action() {
								@Override
								public void run() {
									// Turning automatic off writes the text of the auto-selected
									// value into the item and all copies, and turning it on writes
									// "<Automatic>" into all of them; both keep the copies equal,
									// so isPeripheralSpecific is false afterwards.
									if (automatic) {
										String newText = ((EnumPred) selectedFunctionalProperty).convertStateToText(selectedFunctionalProperty.getAutoSelectedValue());
										if (newText != null) {
											selectedFunctionalProperty.setText(newText);
											setTextInSiblings(selectedFunctionalProperty, newText);
										}
									} else {
										selectedFunctionalProperty.setText("<Automatic>");
										setTextInSiblings(selectedFunctionalProperty, "<Automatic>");
									}
								}
							};
							setValue.setText(automatic ? "Disable Automatic" : "Enable Automatic");
							// Read-only properties show the toggle disabled.
							if (selectedFunctionalProperty.isReadOnly()) {
								setValue.setEnabled(false);
							} else {
								setValue.setEnabled(true);
							}

							peripheralSpecific.setText(Messages.SIUViewer_PeripheralSpecificPopupMenu);
							// Enabled only when the property has at least one peripheral-specific
							// copy.
							peripheralSpecific.setEnabled(isPeripheralSpecificSupported(selectedFunctionalProperty));

							manager.add(setValue);
							manager.add(peripheralSpecific);
						}
					});
				}
				// A menu is created even when no property matched, and it then shows no entries.
				menu = popupMenu.createContextMenu(tableViewerPadConfig.getTable());
			} else if (selectedFunctionalProperty != null && isPeripheralSpecificSupported(selectedFunctionalProperty)) {
				// left click opens the peripheral specific dialog
				peripheralSpecific.run();
			}
		}
		// Every right click replaces the table menu, with null when the click is outside a
		// property column or no row is selected, so no menu from an earlier row is kept.
		if (rightClick) {
			tableViewerPadConfig.getTable().setMenu(menu);
		}
	}

	/**
	 * True when any item with the same class and name under the same parent has a different text;
	 * the item itself is compared too but always matches. Copies with "Fast", "Fast" and "Slow"
	 * give true.
	 */
	protected static boolean isPeripheralSpecific(InspItem inspItem) {
		for (InspItem sibling : inspItem.getParent().getChildren()) {
			if (sibling.getClass().equals(inspItem.getClass()) && sibling.getItemName().equals(inspItem.getItemName())) {
				boolean compare = sibling.getText().equals(inspItem.getText());
				if (!compare) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when at least one other item under the same parent has the same class and item name.
	 */
	public static boolean isPeripheralSpecificSupported(InspItem inspItem) {
		for (InspItem sibling : inspItem.getParent().getChildren()) {
			if (!sibling.getClass().equals(inspItem.getClass())) {
				continue;
			}
			if (!sibling.getItemName().equals(inspItem.getItemName())) {
				continue;
			}
			if (sibling.equals(inspItem)) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * True when any of those other copies has the given extended status; the item's own status is
	 * not checked.
	 */
	static boolean isStatusOnPeripheralSpecific(InspItem inspItem, byte status) {
		for (InspItem sibling : inspItem.getParent().getChildren()) {
			if (!sibling.getClass().equals(inspItem.getClass())) {
				continue;
			}
			if (!sibling.getItemName().equals(inspItem.getItemName())) {
				continue;
			}
			if (sibling.equals(inspItem)) {
				continue;
			}
			if (sibling.getExtendedStatus() == status) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the value into every copy except the item itself, so the caller must set the item's
	 * own text separately.
	 */
	public static void setTextInSiblings(InspItem inspItem, String value) {
		for (InspItem sibling : inspItem.getParent().getChildren()) {
			if (sibling.getClass().equals(inspItem.getClass()) && sibling.getItemName().equals(inspItem.getItemName())
					&& !sibling.equals(inspItem)) {
				sibling.setText(value);
			}
		}
	}
}
