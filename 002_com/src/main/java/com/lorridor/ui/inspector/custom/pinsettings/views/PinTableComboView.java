/*
 * Shows a pin-settings component's signals as a tree table inside a tab, with group rows whose
 * children are the signals and columns for function name, an optional auto-init checkbox, pin
 * selection, direction, user signal name and selected pin name. The constructor finds the
 * enclosing GenericPeripheralTabGridView, picks the CPU of the active project and builds the
 * widgets; setComponent must follow to supply the signal items, install the cell editors and
 * register for component changes. Component updates queue an asynchronous refreshUI, which builds
 * the tree input on its first run and then sets the tab's error image. Group expand state and the
 * tree viewer itself are shared with other views through keyed data stored on the component.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.custom.pinsettings.Activator;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDImageResource;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.InspItemEditSupportComboBox;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.InspItemEditSupportPinDirection;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.PeripheralNameItemTextEditSupport;
import com.lorridor.ui.inspector.custom.pinsettings.model.ModeViewCompositeWithStatusChange;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinSettingInspItemProvider;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinSettingsModelInspItemProvider;
import com.lorridor.ui.inspector.pinmuxing.PinMuxingHelper;
import com.lorridor.ui.swt.HtmlToolTipSupport;
import com.lorridor.ui.swt.UtilsImage;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.GridItem;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Implements IPEBeanEventsListener so component updates can refresh the table. It registers in
 * setComponent and unregisters when disposed.
 */
public class PinTableComboView extends ModeViewCompositeWithStatusChange
		implements IPEBeanEventsListener {

	private Composite compFillLayout;
	private Composite compTableLayout;

	protected IComponent pinSettingsComponent = null;
	/**
	 * Signal items given to setComponent. refreshUI reads them only when the viewer has no input
	 * yet, to build the row model.
	 */
	private ArrayList<InspItem> list = new ArrayList<InspItem>();
	/**
	 * Group children passed with the signal list to PinSettingInspItemProvider when the model is
	 * first built.
	 */
	private Map<String, List<InspItem>> groupChildren;

	/**
	 * Package-visible, and also published in the component's data under ID_FOR_TREE_VIEWER_PREFIX
	 * plus the tab text.
	 */
	TreeViewer treeViewer;
	private TreeViewerColumn tblclmnFunctions;
	private TreeViewerColumn tblclmnPinSelection;
	private TreeViewerColumn tblclmnDirection;
	private TreeViewerColumn tblclmnUserSignalName;
	private TreeViewerColumn tblclmnSelectedPinName;
	private TreeViewerColumn tblclmnInitCheckbox;
	/**
	 * Set in the constructor when the component has data under PROPERTY_SYMBOL_SUFFIX_AUTO_INIT.
	 * When true, the checkbox column sits at index 1 and every later column index shifts by one.
	 */
	boolean displayInitCheckboxColumn = false;

	private InspItemEditSupportComboBox editComboBoxSupportPinSelection;
	private InspItemEditSupportPinDirection editComboBoxSupportPinDirection;

	/**
	 * Stays null when the project list is empty. stopBlinking then returns early.
	 */
	private CPU objCPU = null;
	private Collection<ICpuPin> pins = null;
	private ITargetCpuView tgtCpuView;
	private CTabItem tabItem;
	/**
	 * The nearest GenericPeripheralTabGridView ancestor. Inside initUI's anonymous classes, the
	 * name parent refers to this field, so row backgrounds and fonts come from that ancestor.
	 */
	protected GenericPeripheralTabGridView parent = null;
	private RAppIDWizardUtility objUtility = null;
	/**
	 * Appended to a signal's symbol to find the BoolItem behind its auto-init checkbox. The
	 * component's data under this bare key turns the checkbox column on.
	 */
	public static final String PROPERTY_SYMBOL_SUFFIX_AUTO_INIT = "_autoInit";
	/**
	 * The prefix plus the tab text forms the data key under which the tree viewer is published on
	 * the component.
	 */
	protected static final String ID_FOR_TREE_VIEWER_PREFIX = "treeViewer-";

	public PinTableComboView(Composite parent, int style,
			DataBindingContext dbc, CTabItem tabItem,
			RAppIDWizardUtility utility, IComponent component) {
		super(parent, style);
		pinSettingsComponent = component;
		// Only the presence of the data is checked, not its value.
		if (component.getData(PROPERTY_SYMBOL_SUFFIX_AUTO_INIT) != null) {
			displayInitCheckboxColumn = true;
		}

		// Walks up from the SWT parent's parent. The loop ends only once an ancestor of that type
		// is found, so this view must be placed inside one.
		Composite compParent = parent.getParent();
		while (this.parent == null) {
			if (compParent instanceof GenericPeripheralTabGridView) {
				this.parent = (GenericPeripheralTabGridView) compParent;
			} else {
				compParent = compParent.getParent();
			}
		}
		this.tabItem = tabItem;
		objUtility = utility;

		// Uses the active project, or the first project if none is active. With no projects objCPU
		// stays null.
		ProjectList projectList = ProjectManager.getDefault().getProjectList();
		if (!projectList.getProjects().isEmpty()) {
			ProjectPE proj = projectList.getActiveProject();
			if (proj == null) {
				proj = projectList.getProjects().iterator().next();
			}
			objCPU = proj.getActiveCpu();
		}
		// Builds the widgets only. Rows appear after setComponent and a refresh.
		initUI();
	}

	private void initUI() {
		setLayout(new GridLayout(1, false));
		{
			compFillLayout = new Composite(this, SWT.NONE);
			GridData gd_compFillLayout = new GridData(SWT.FILL, SWT.FILL,
					true, true, 1, 1);
			gd_compFillLayout.widthHint = 712;
			gd_compFillLayout.heightHint = 159;
			compFillLayout.setLayoutData(gd_compFillLayout);
			compFillLayout.setLayout(new FillLayout(SWT.HORIZONTAL));

			{
				compTableLayout = new Composite(compFillLayout, SWT.NONE);
				// TreeColumnLayout shares spare width among columns by weight, with the second
				// ColumnWeightData value as each column's minimum width.
				TreeColumnLayout tcl_compTableLayout = new TreeColumnLayout();
				compTableLayout.setLayout(tcl_compTableLayout);

				treeViewer = new TreeViewer(compTableLayout, SWT.FULL_SELECTION
						| SWT.BORDER);
				treeViewer.getTree().setHeaderVisible(true);
				treeViewer.getTree().setLinesVisible(true);
				treeViewer.getTree().setBackground(
						Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				{
					tblclmnFunctions = new TreeViewerColumn(treeViewer,
							SWT.NONE);
					tblclmnFunctions.getColumn().setText(
							Messages.PinTable_Functions);
					tblclmnFunctions.getColumn().setAlignment(SWT.CENTER);
					TreeColumn colFunctions = tblclmnFunctions.getColumn();
					tcl_compTableLayout.setColumnData(colFunctions,
							new ColumnWeightData(1, 250));
					// Group rows show their name in bold. Every row takes the ancestor view's
					// background.
					tblclmnFunctions.setLabelProvider(new CellLabelProvider() {
						@Override
						public void update(ViewerCell cell) {
							PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) cell
									.getElement();
							cell.setText(objPinSettingModel.getSignalItem()
									.getItemName());
							if (objPinSettingModel.getSignalItem() instanceof GroupItem) {
								// The bold font is looked up in the JFace font registry under the
								// ancestor's font description string.
								cell.setFont(JFaceResources
										.getFontRegistry()
										.getBold(parent.getFont()
												.toString()));
							}
							cell.setBackground(parent
									.getBackground());
						}
					});
				}
				if (displayInitCheckboxColumn) {
					tblclmnInitCheckbox = new TreeViewerColumn(treeViewer,
							SWT.NONE);
					tblclmnInitCheckbox
							.getColumn().setText(Messages.PinTableComboView_AutoInit);
					tblclmnInitCheckbox.getColumn()
							.setAlignment(SWT.CENTER);
					tblclmnInitCheckbox.getColumn()
							.setToolTipText(Messages.PinTableComboView_AutoInitTooltip);
					tblclmnInitCheckbox.getColumn()
							.setResizable(false);
					TreeColumn colInitCheckbox = tblclmnInitCheckbox
							.getColumn();
					// Weight 0 keeps this column at its 30-pixel minimum, and setResizable(false)
					// stops the user from widening it.
					tcl_compTableLayout.setColumnData(colInitCheckbox,
							new ColumnWeightData(0, 30));
					tblclmnInitCheckbox.setLabelProvider(new CellLabelProvider() {
						@Override
						public void update(ViewerCell cell) {
							PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) cell.getElement();
							// Rows without a matching BoolItem, group rows included, get no
							// checkbox image.
							BoolItem boolItem = (BoolItem) pinSettingsComponent
									.findBySymbol(objPinSettingModel.getSignalItem().getSymbol() + PROPERTY_SYMBOL_SUFFIX_AUTO_INIT);
							if (boolItem != null) {
								cell.setImage(UtilsImage.getNativLookCheckboxSharedImage(boolItem.getBoolValue(), true, 5));
							} else {
								cell.setImage(null);
							}
						   if (objPinSettingModel.getSignalItem() instanceof GroupItem) {
							   cell.setBackground(parent.getBackground());
						   }
						}
						@Override
						public String getToolTipText(Object element) {
							PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) element;
							BoolItem boolItem = (BoolItem) pinSettingsComponent
									.findBySymbol(objPinSettingModel.getSignalItem().getSymbol() + PROPERTY_SYMBOL_SUFFIX_AUTO_INIT);
							if (boolItem != null) {
								return boolItem.getItemHint();
							}
							return null;
						}
					});
				}
				{
					tblclmnPinSelection = new TreeViewerColumn(treeViewer,
							SWT.NONE);
					tblclmnPinSelection.getColumn().setText(
							Messages.PinTable_Pin_Selection);
					tblclmnPinSelection.getColumn().setAlignment(SWT.CENTER);
					tblclmnPinSelection.getColumn().setToolTipText(Messages.PinTableComboView_column_tooltip_PinSelection);

					// Finds x boundaries by adding the widths of the columns before each one to
					// the tree's x. Example: tree x 0, functions 250, checkbox 30, pin selection
					// 100, direction 80 gives left 280, middle 380 and right 460. A right click at
					// 300 opens the pin-selection menu, at 400 the direction menu. A left click
					// between 250 and 280 toggles the checkbox. Any other click removes the
					// context menu so no stale menu appears.
					treeViewer.getTree().addMouseListener(new MouseAdapter() {
						@Override
						public void mouseDown(MouseEvent event) {
							int columnLeftEdge = treeViewer.getTree()
									.getBounds().x
									+ treeViewer.getTree().getColumn(0)
											.getWidth()
									+ (displayInitCheckboxColumn ? treeViewer.getTree().getColumn(1).getWidth() : 0);
							int checkboxColumnIncrement = displayInitCheckboxColumn ? 1
									: 0;
							int columnMiddleEdge = columnLeftEdge
									+ treeViewer
											.getTree()
											.getColumn(
													1 + checkboxColumnIncrement)
											.getWidth();
							int columnRightEdge = columnMiddleEdge
									+ treeViewer
											.getTree()
											.getColumn(
													2 + checkboxColumnIncrement)
											.getWidth();
							if ((event.button == 3) && (columnLeftEdge < event.x && event.x < columnMiddleEdge)) {
								createPopupMenuForAutomaticValue(true);
							} else if ((event.button == 3)
									&& (columnMiddleEdge < event.x && event.x < columnRightEdge)) {
								createPopupMenuForAutomaticValue(false);
							} else if (displayInitCheckboxColumn && event.button == 1
									&& event.x < columnLeftEdge &&
									columnLeftEdge - treeViewer.getTree().getColumn(1).getWidth() < event.x) {
								StructuredSelection selection = (StructuredSelection) treeViewer
										.getSelection();
								PinSettingsModelInspItemProvider itemProvider = (PinSettingsModelInspItemProvider) selection
										.getFirstElement();
								// The toggle acts on the first selected row. With no selection
								// nothing changes.
								BoolItem boolItem = itemProvider == null ? null : (BoolItem) pinSettingsComponent
										.findBySymbol(itemProvider.getSignalItem().getSymbol() + PROPERTY_SYMBOL_SUFFIX_AUTO_INIT);
								if (boolItem != null) {
									List<String> items = boolItem.getTypeSpec().getItems();
									if (items != null && items.size() == 2) {
										// The type spec must list exactly two texts. Setting the
										// text at the other index flips the value: index 0 sets
										// items[1], any other index sets items[0]. The refresh
										// redraws the checkbox.
										boolItem.setTextOnBackground(items.get(boolItem.getIndex() == 0 ? 1 : 0));
									} else {
										assert false;
									}
									treeViewer.refresh();
								}
							} else {
								treeViewer.getTree().setMenu(null);
							}
						}
					});
					TreeColumn colPinSelection = tblclmnPinSelection
							.getColumn();
					tcl_compTableLayout.setColumnData(colPinSelection,
							new ColumnWeightData(1, 100));
					// Tooltip and cell both come from the signal item. The tooltip text is
					// produced by the item's hint service.
					tblclmnPinSelection
							.setLabelProvider(new ColumnLabelProvider() {
								@Override
								public String getToolTipText(Object element) {
									if (element instanceof PinSettingsModelInspItemProvider) {
										PinSettingsModelInspItemProvider item = (PinSettingsModelInspItemProvider) element;
										if (item.getSignalItem() != null) {
											return item.getSignalItem()
													.getItemHintFromService(
															true,
															4);
										}
									}
									return null;
								}

								@Override
								public void update(ViewerCell cell) {
									PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) cell
											.getElement();
									if (objPinSettingModel.getSignalItem() != null
											&& !(objPinSettingModel
													.getSignalItem() instanceof GroupItem)) {
										String selectedPinName = objPinSettingModel
												.getSignalItem().getText();
										boolean automaticValue;
										// A signal text of "<Automatic>" means the pin is chosen
										// automatically. The cell then shows the chosen pin, held
										// in the extra text, in italics.
										if ("<Automatic>".equals(selectedPinName)) {
											automaticValue = true;
											selectedPinName = objPinSettingModel
											.getSignalItem().getExtraText();
										} else {
											automaticValue = false;
										}
										// Read-only signals are drawn dark gray.
										if (objPinSettingModel.getSignalItem()
												.isReadOnly()) {
											cell.setForeground(Display
													.getCurrent()
													.getSystemColor(
															SWT.COLOR_DARK_GRAY));
										}
										cell.setText(selectedPinName);
										if (automaticValue) {
											// The italic font is derived from the cell's current
											// font. Setting null in the other branch restores the
											// default, which matters because the viewer reuses
											// cells on refresh.
											cell.setFont(JFaceResources.getFontRegistry().getItalic(cell.getFont().toString()));
										} else {
											cell.setFont(null);
										}
										// The error icon wins over the warning icon. Otherwise the
										// image is cleared.
										boolean hasError = objPinSettingModel.getSignalItem().getExtendedStatus() == InspItem.STATUS_ERROR;
										boolean hasWarning = objPinSettingModel.getSignalItem().getExtendedStatus() == InspItem.STATUS_WARNING;
										if (hasError) {
											cell.setImage(RAppIDImageResource.ERROR_IMAGE);
										} else if (hasWarning) {
											cell.setImage(RAppIDImageResource.WARNING_IMAGE);
										} else {
											cell.setImage(null);
										}
									} else {
										// Group rows and rows without a signal item only get the
										// ancestor's background.
										cell.setBackground(parent.getBackground());
									}
								}
							});
				}
				{
					tblclmnDirection = new TreeViewerColumn(treeViewer,
							SWT.NONE);
					tblclmnDirection.getColumn().setText(
							Messages.PinTable_Direction);
					tblclmnDirection.getColumn().setAlignment(SWT.CENTER);
					TreeColumn colDirection = tblclmnDirection.getColumn();
					tcl_compTableLayout.setColumnData(colDirection,
							new ColumnWeightData(1, 80));
					tblclmnDirection
							.setLabelProvider(new ColumnLabelProvider() {
								@Override
								public String getToolTipText(Object element) {
									if (element instanceof PinSettingsModelInspItemProvider) {
										PinSettingsModelInspItemProvider item = (PinSettingsModelInspItemProvider) element;
										if (item.isDirectionConfigurable()
												&& item.getDirectionItem() != null) {
											return item.getDirectionItem()
													.getItemHintFromService(
															true,
															4);
										}
									}
									return null;
								}

								@Override
								public void update(ViewerCell cell) {
									PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) cell
											.getElement();
									// Group rows carry no direction. They get the background and
									// nothing else.
									if (objPinSettingModel.getSignalItem() instanceof GroupItem) {
										cell.setBackground(parent
												.getBackground());
										return;
									}
									String selectedDirection = null;
									boolean automaticValue;
									// In automatic mode the displayed direction is the direction
									// item's extra text. That path expects a direction item to
									// exist.
									if ("<Automatic>".equals(objPinSettingModel.getDirection())) {
										automaticValue = true;
										selectedDirection = objPinSettingModel.getDirectionItem().getExtraText();
									} else {
										automaticValue = false;
										selectedDirection = objPinSettingModel.getDirection();
									}
									// A non-configurable direction is always gray. A configurable
									// one is gray only when its item is read-only.
									if (objPinSettingModel
											.isDirectionConfigurable()) {
										InspItem directionItem = objPinSettingModel
												.getDirectionItem();
										if (directionItem != null
												&& directionItem.isReadOnly()) {
											cell.setForeground(Display
													.getCurrent()
													.getSystemColor(
															SWT.COLOR_DARK_GRAY));
										}
									} else {
										cell.setForeground(Display
												.getCurrent()
												.getSystemColor(
														SWT.COLOR_DARK_GRAY));
									}
									cell.setText(selectedDirection);
									if (automaticValue) {
										cell.setFont(JFaceResources.getFontRegistry().getItalic(cell.getFont().toString()));
									} else {
										cell.setFont(null);
									}
									// The status icon is set only for a configurable direction
									// with an item. In other cases the cell's image is left as it
									// was.
									if (objPinSettingModel
											.isDirectionConfigurable()
											&& objPinSettingModel
													.getDirectionItem() != null) {
										boolean hasError = objPinSettingModel
												.getDirectionItem()
												.getExtendedStatus() == InspItem.STATUS_ERROR;
										boolean hasWarning = objPinSettingModel
												.getDirectionItem()
												.getExtendedStatus() == InspItem.STATUS_WARNING;
										if (hasError) {
											cell.setImage(RAppIDImageResource.ERROR_IMAGE);
										} else if (hasWarning) {
											cell.setImage(RAppIDImageResource.WARNING_IMAGE);
										} else {
											cell.setImage(null);
										}
									}
								}
							});
				}
				{
					tblclmnUserSignalName = new TreeViewerColumn(treeViewer,
							SWT.NONE);
					tblclmnUserSignalName.getColumn().setText(
							Messages.PinTable_Column_Signal_Name);
					tblclmnUserSignalName.getColumn().setAlignment(SWT.CENTER);
					tblclmnUserSignalName.getColumn().setToolTipText(Messages.PinTableComboView_column_tooltip_UserSignalName);

					TreeColumn colUserSignalNameValue = tblclmnUserSignalName
							.getColumn();
					tcl_compTableLayout.setColumnData(colUserSignalNameValue,
							new ColumnWeightData(1, 100));
					tblclmnUserSignalName
							.setLabelProvider(new CellLabelProvider() {
								@Override
								public String getToolTipText(Object element) {
									if (element instanceof PinSettingsModelInspItemProvider) {
										PinSettingsModelInspItemProvider item = (PinSettingsModelInspItemProvider) element;
										if (item.getSelectedPinItem() != null) {
											return item.getSelectedPinItem()
													.getItemHintFromService(
															true,
															4);
										}
									}
									return null;
								}

								@Override
								public void update(ViewerCell cell) {
									PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) cell
											.getElement();
									if (objPinSettingModel.getSignalItem() instanceof GroupItem) {
										cell.setBackground(parent
												.getBackground());
										return;
									}
									boolean hasError = false;
									boolean hasWarning = false;
									// Starts from the model's user signal name. When a selected
									// pin item exists, its text and status replace it.
									String userSignalName = objPinSettingModel
											.getUserSignalName();
									InspItem pinItem = objPinSettingModel
											.getSelectedPinItem();
									if (pinItem != null) {
										hasError = pinItem.getExtendedStatus() == InspItem.STATUS_ERROR;
										hasWarning = pinItem.getExtendedStatus() == InspItem.STATUS_WARNING;
										userSignalName = pinItem.getText();
									}
									cell.setText(userSignalName);
									if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(userSignalName)) {
										userSignalName = "";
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
				}
				{
					tblclmnSelectedPinName = new TreeViewerColumn(treeViewer,
							SWT.NONE);
					tblclmnSelectedPinName.getColumn().setText(
							Messages.PinTable_Selected_Pin_Name);
					tblclmnSelectedPinName.getColumn().setAlignment(SWT.CENTER);
					tblclmnSelectedPinName.getColumn().setToolTipText(Messages.PinTableComboView_column_tooltip_SelectedPinName);

					TreeColumn colselectedPinValue = tblclmnSelectedPinName
							.getColumn();
					tcl_compTableLayout.setColumnData(colselectedPinValue,
							new ColumnWeightData(1, 100));
					// Shows the selected pin's name, red when the model reports an error.
					tblclmnSelectedPinName
							.setLabelProvider(new ColumnLabelProvider() {
								@Override
								public void update(ViewerCell cell) {
									PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) cell
											.getElement();
									if (objPinSettingModel.getSignalItem() instanceof GroupItem) {
										cell.setBackground(parent
												.getBackground());
										return;
									}
									String selectedPinName = objPinSettingModel
											.getSelectedPinName();
									cell.setText(selectedPinName);
									if (objPinSettingModel.isInError()) {
										cell.setForeground(getDisplay()
												.getSystemColor(SWT.COLOR_RED));
									} else {
										// Black is set explicitly so a reused cell does not keep
										// red from an earlier error.
										cell.setForeground(getDisplay()
												.getSystemColor(SWT.COLOR_BLACK));
									}
									cell.setBackground(parent
											.getBackground());
								}

								@Override
								public String getToolTipText(Object element) {
									// The tooltips use HTML font tags, which HtmlToolTipSupport
									// renders once setComponent enables it. Errors show the
									// signal's extra text in red, warnings in DarkSlateBlue, and
									// other rows get no tooltip.
									if (element instanceof PinSettingsModelInspItemProvider) {
										PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) element;
										if (objPinSettingModel
												.getSignalItem()
												.getExtendedStatus() == InspItem.STATUS_ERROR) {
											return "<font color=\"red\">"
													+ objPinSettingModel
															.getSignalItem()
															.getExtraText()
													+ "</font>";
										} else if (objPinSettingModel
												.getSignalItem()
												.getExtendedStatus() == InspItem.STATUS_WARNING) {
											return "<FONT COLOR=\"DarkSlateBlue\">"
													+ objPinSettingModel
															.getSignalItem()
															.getExtraText()
													+ "</FONT>";
										}
										return null;
									}
									return null;
								}
							});
				}
				treeViewer.setContentProvider(new ITreeContentProvider() {

					@Override
					public void inputChanged(Viewer viewer, Object oldInput,
							Object newInput) {
					}

					@Override
					public void dispose() {
					}

					@Override
					public boolean hasChildren(Object element) {
						if (element instanceof PinSettingsModelInspItemProvider) {
							PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) element;
							if (objPinSettingModel.getSignalItem() instanceof GroupItem) {
								return true;
							}
							return false;
						}
						return false;
					}

					@Override
					public Object getParent(Object element) {
						return null;
					}

					// An array input is shown as is. A collection input goes through the read-only
					// filter. Any other input gives an empty tree.
					@Override
					public Object[] getElements(Object inputElement) {
						if (inputElement instanceof Object[]) {
							return (Object[]) inputElement;
						} else if (inputElement instanceof Collection<?>) {
							return filterReadOnlyItems(inputElement);
						}
						return new Object[0];
					}

					// The component's "showDedicatedPins" data must be set, because its toString
					// is taken directly. When true, every row is kept. Otherwise rows with
					// read-only signal items are dropped, so three rows with one read-only give
					// two. The input must be a List for the cast.
					private Object[] filterReadOnlyItems(Object inputElement) {
						boolean showDedicatedPins = Boolean.parseBoolean(pinSettingsComponent.getData("showDedicatedPins").toString());
						if (showDedicatedPins) {
							return ((Collection<?>) inputElement).toArray();
						}
						@SuppressWarnings("unchecked")
						List<PinSettingsModelInspItemProvider> children  = (List<PinSettingsModelInspItemProvider>) inputElement;
						List<PinSettingsModelInspItemProvider> filtered = new ArrayList<>();
						for (PinSettingsModelInspItemProvider pinSettingsModelInspItemProvider : children) {
							if (pinSettingsModelInspItemProvider.getSignalItem().isReadOnly()) {
								continue;
							}
							filtered.add(pinSettingsModelInspItemProvider);
						}
						return filtered.toArray();
					}

					// Only group rows have children, and they pass through the same read-only
					// filter as the top level.
					@Override
					public Object[] getChildren(Object parentElement) {
						if (parentElement instanceof PinSettingsModelInspItemProvider) {
							PinSettingsModelInspItemProvider objPinSettingModel = (PinSettingsModelInspItemProvider) parentElement;
							if (objPinSettingModel.getSignalItem() instanceof GroupItem) {
								return filterReadOnlyItems(objPinSettingModel.getChildren());
							}
							return null;
						}
						return null;
					}
				});
				// Each expand or collapse is stored under "groupExpand-" plus the group's symbol,
				// so refreshUI can restore it when the input is rebuilt. It is also mirrored to
				// the grid view of the same tab.
				treeViewer.getTree().addListener(SWT.Expand, new Listener() {
					@Override
					public void handleEvent(Event e) {
						if (e.item.getData() instanceof PinSettingsModelInspItemProvider) {
							PinSettingsModelInspItemProvider modelProvider = (PinSettingsModelInspItemProvider) e.item.getData();
							pinSettingsComponent.setData("groupExpand-" + modelProvider.getSignalItem().getSymbol(), Boolean.TRUE);
							updateStateInExpandedView(modelProvider, true);
						}
					}
				});
				treeViewer.getTree().addListener(SWT.Collapse, new Listener() {
					@Override
					public void handleEvent(Event e) {
						if (e.item.getData() instanceof PinSettingsModelInspItemProvider) {
							PinSettingsModelInspItemProvider modelProvider = (PinSettingsModelInspItemProvider) e.item.getData();
							pinSettingsComponent.setData("groupExpand-" + modelProvider.getSignalItem().getSymbol(), Boolean.FALSE);
							updateStateInExpandedView(modelProvider, false);
						}
					}
				});
				// Other code can reach this tree viewer through the component with this key.
				pinSettingsComponent.setData(ID_FOR_TREE_VIEWER_PREFIX + tabItem.getText(), treeViewer);
			}
		}

	}

	/**
	 * Looks up the GridViewHtml stored on the component under "gridTable-" plus the tab text. The
	 * first grid item whose text equals the group's item name takes the same expand state. Without
	 * a stored grid nothing happens.
	 */
	void updateStateInExpandedView(
			PinSettingsModelInspItemProvider modelProvider, boolean expand) {
		GridViewHtml gridViewHtml = (GridViewHtml) pinSettingsComponent
				.getData("gridTable-" + tabItem.getText());
		if (gridViewHtml != null) {
			for (GridItem gridItem : gridViewHtml.getItems()) {
				if (gridItem.getText().equals(
						modelProvider.getSignalItem().getItemName())) {
					gridItem.setExpanded(expand);
					return;
				}
			}
		}
	}

	/**
	 * SWT rejects subclasses of its widgets unless checkSubclass is overridden. The empty override
	 * allows this composite subclass.
	 */
	@Override
	protected void checkSubclass() {
		// Do nothing
	}

	/**
	 * Must run after the constructor and before any refresh, since refreshUI and stopBlinking use
	 * what it sets. It installs editors on the pin-selection, direction and user-signal-name
	 * columns and registers for component events. It refreshes at once only if the component is
	 * ready to edit; otherwise the first EVENT_UPDATED does it. The dispose listener removes the
	 * registration so no events reach a disposed view. peripheralName is not used here.
	 */
	public void setComponent(ArrayList<InspItem> objSignalPropertyList,
			Map<String, List<InspItem>> groupChildren, String peripheralName) {
		list = objSignalPropertyList;
		this.groupChildren = groupChildren;
		editComboBoxSupportPinSelection = new InspItemEditSupportComboBox(
				treeViewer, objCPU, pinSettingsComponent);
		tblclmnPinSelection
				.setEditingSupport(editComboBoxSupportPinSelection);
		editComboBoxSupportPinDirection = new InspItemEditSupportPinDirection(
				treeViewer);
		tblclmnDirection.setEditingSupport(editComboBoxSupportPinDirection);
		tblclmnUserSignalName
				.setEditingSupport(new PeripheralNameItemTextEditSupport<>(
						treeViewer));

		((Comp) pinSettingsComponent).addListener(this);
		if (pinSettingsComponent.isReadyToEdit()) {
			refreshUI();
		}
		// Turns on HTML rendering for the tooltips produced by the label providers.
		HtmlToolTipSupport.enableFor(treeViewer, 2);

		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				((Comp) pinSettingsComponent).removeListener(PinTableComboView.this);
			}
		});
	}

	/**
	 * Shared between beanChanged and the runnables it queues on the UI thread.
	 */
	boolean refreshed = false;

	@Override
	public void beanChanged(Bean component, int changeType) {
		// Events from a component not yet ready to edit are ignored. The properties cache is
		// rebuilt before any refresh is queued. Only EVENT_UPDATED leads to a refresh.
		if (component.isReadyToEdit()) {
			objUtility.initializePropertiesCache(component);
			switch (changeType) {
			// Several EVENT_UPDATED changes can arrive before the UI thread runs. Each one resets
			// the flag and queues a runnable, but only the first runnable to run after the latest
			// reset refreshes; the rest see the flag set and do nothing.
			case EVENT_UPDATED:
				refreshed = false;
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (!refreshed) {
							refreshed = true;
							refreshUI();
							// After refreshing, the ancestor's report buttons are enabled only
							// when the component reports no error.
							parent.setReportButtonsEnabled(!PinTableComboView.this.pinSettingsComponent
									.hasError(true));
						}
					}
				});
				break;
			}
		}
	}

	/**
	 * Returns quietly if the tree is gone. The first call builds the row model from the signal
	 * list and makes it the input; later calls only refresh, so list and groupChildren are read
	 * only here.
	 */
	protected void refreshUI() {
		if (treeViewer == null || treeViewer.getControl().isDisposed()) {
			return;
		}
		if (treeViewer.getInput() == null) {
			PinSettingInspItemProvider provider = new PinSettingInspItemProvider(
					pinSettingsComponent, list, groupChildren, objCPU,
					objUtility);
			Collection<PinSettingsModelInspItemProvider> allProps = provider
					.getPinSettingsModelList();
			treeViewer.setInput(allProps);
			for(PinSettingsModelInspItemProvider pinSettingsModelInspItemProvider : allProps) {
				InspItem signalItem = pinSettingsModelInspItemProvider.getSignalItem();
				if (signalItem instanceof GroupItem) {
					Object expanded = pinSettingsComponent.getData("groupExpand-" + signalItem.getSymbol());
					// A stored state wins over the group item's own flag. Example: "groupExpand-"
					// plus the symbol holding FALSE keeps the group collapsed even when the
					// GroupItem says it is expanded.
					if ( expanded != null ? Boolean.parseBoolean(expanded.toString()) :  ((GroupItem)signalItem).isExpanded() ) {
						treeViewer.expandToLevel(pinSettingsModelInspItemProvider, AbstractTreeViewer.ALL_LEVELS);
					} else {
						treeViewer.collapseToLevel(pinSettingsModelInspItemProvider, AbstractTreeViewer.ALL_LEVELS);
					}
				}
			}
		} else {
			treeViewer.refresh();
		}
		// Runs after both paths so the tab image follows the latest statuses.
		updateStatus();
	}

	/**
	 * Expects the viewer input to be set, as refreshUI ensures before calling it. A top-level row
	 * counts as an error when its signal item or selected pin item is in error; otherwise its
	 * children's signal items are checked.
	 */
	public void updateStatus() {
		boolean showError = false;
		@SuppressWarnings("unchecked")
		Collection<PinSettingsModelInspItemProvider> input = (Collection<PinSettingsModelInspItemProvider>) treeViewer
				.getInput();
		for (Iterator<PinSettingsModelInspItemProvider> iter = input.iterator(); iter.hasNext();) {
			PinSettingsModelInspItemProvider itemProvider = iter
					.next();
			if ((itemProvider.getSignalItem().getExtendedStatus() == InspItem.STATUS_ERROR)
					|| (itemProvider.getSelectedPinItem() != null && itemProvider
							.getSelectedPinItem().getExtendedStatus() == InspItem.STATUS_ERROR)) {
				showError = true;
			} else {
				if (itemProvider.getChildren() != null) {
					for (Iterator<?> iterator = itemProvider.getChildren()
							.iterator(); iterator.hasNext();) {
						PinSettingsModelInspItemProvider child = (PinSettingsModelInspItemProvider) iterator
								.next();
						if (child.getSignalItem().getExtendedStatus() == InspItem.STATUS_ERROR) {
							showError = true;
							break;
						}
					}
				}
			}
		}
		// The image is compared by reference, and the status event fires only when the tab's image
		// actually changes.
		Image newImage = (showError) ? SharedPEImages
				.getPEImage("decorators/error.gif") : null;
		if (newImage != tabItem.getImage()) {
			tabItem.setImage(newImage);
			fireStatusChangedEvent();
		}
	}

	@SuppressWarnings("deprecation")
	public void stopBlinking(String peripheralName) {
		// An empty name returns at once. Any other name only passes this check, because it is
		// replaced below by the name held by the pin-selection editor, which setComponent creates.
		if (peripheralName.equalsIgnoreCase("")) {
			return;
		}
		if (objCPU == null) {
			return;
		}
		peripheralName = editComboBoxSupportPinSelection.getPeripheralName();
		// The peripheral is looked up through the project's hardware proxy, and its pins are kept
		// in the pins field.
		ICPUPeripheral periphery = objCPU.getProject().getHWProxy()
				.getPeriphery(peripheralName);
		if (periphery != null) {
			pins = periphery.getPeripheralPins();
			IWorkbenchPage activePage = Activator.getDefault().getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			// getView(false) returns the target CPU view only if it already exists, without
			// creating it. The peripheral's pins are then un-highlighted there.
			IViewReference ref = activePage
					.findViewReference("com.lorridor.ui.targetcpu.views.TargetCpuView");
			if (ref != null) {
				tgtCpuView = (ITargetCpuView) ref.getView(false);
				if (tgtCpuView != null) {
					tgtCpuView.setPinsHighlight(pins, false);
				}
			}
		}
	}

	/**
	 * Installs a context menu for the pin-selection column when firstColumn is true, or the
	 * direction column otherwise. With setRemoveAllWhenShown the items are rebuilt from the
	 * current selection each time the menu opens.
	 */
	void createPopupMenuForAutomaticValue(final boolean firstColumn) {
		MenuManager popupMenu = new MenuManager();
		popupMenu.setRemoveAllWhenShown(true);
		popupMenu.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {
				StructuredSelection selection = (StructuredSelection) treeViewer
						.getSelection();
				final PinSettingsModelInspItemProvider itemProvider = (PinSettingsModelInspItemProvider) selection
						.getFirstElement();
				// With no selected row the menu opens empty.
				if (itemProvider == null)
					return;
				// For a pin, automatic means its text is "<Automatic>". For a direction, it means
				// the direction item reports an automatic value.
				final boolean automatic = firstColumn ? "<Automatic>"
						.equals(itemProvider.getSignalItem().getText())
						: (itemProvider.getDirectionItem() != null && itemProvider
								.getDirectionItem().isAutomaticValueAssigned());
				Action setValue = new Action() {
					@SuppressWarnings("synthetic-access")
					@Override
					public void run() {
						// Turning automatic off first copies the automatically chosen value from
						// the extra text. It then uses the EnumPred text for the auto-selected
						// state when one exists. Both items must be EnumPred for these casts.
						if (automatic) {
							if (firstColumn) {
								itemProvider.getSignalItem().setText(
										itemProvider.getSignalItem()
												.getExtraText());
								String newText = ((EnumPred)itemProvider.getSignalItem()).convertStateToText(itemProvider.getSignalItem()
										.getAutoSelectedValue());
								if (newText != null) {
									itemProvider.getSignalItem().setText(newText);
								}
							} else {
								if (itemProvider.getDirectionItem() != null) {
									String newText = ((EnumPred)itemProvider.getDirectionItem()).convertStateToText(itemProvider.getDirectionItem()
											.getAutoSelectedValue());
									if (newText != null) {
										itemProvider.getDirectionItem().setText(newText);
									}

								}
							}
						} else {
							// Turning automatic on stores the literal "<Automatic>", which the
							// label providers and this menu recognise.
							if (firstColumn) {
								itemProvider.getSignalItem().setText(
										"<Automatic>");
							} else {
								if (itemProvider.getDirectionItem() != null) {
									itemProvider.getDirectionItem().setText(
											"<Automatic>");
								}
							}
						}
					}
				};
				// The label names the action that flips the current state.
				setValue.setText(automatic ? "Disable Automatic"
						: "Enable Automatic");
				// Disabled for a read-only signal in the pin menu. In the direction menu it is
				// disabled when there is no direction item, or when its automatic value cannot be
				// turned off.
				if ((firstColumn && itemProvider.getSignalItem().isReadOnly())
						|| (!firstColumn && (itemProvider.getDirectionItem() == null || (itemProvider
								.getDirectionItem().isAutomaticValueAssigned() && !itemProvider
								.getDirectionItem()
								.canBeAutomaticValueTurnedOff())))) {
					setValue.setEnabled(false);
				} else {
					setValue.setEnabled(true);
				}
				// Finds the property for the selected pin through PinMuxingHelper. The
				// peripheral-specific dialog opens only when one is found.
				final InspItem pinInspItem = pinSettingsComponent.findBySymbol(PinMuxingHelper.getPropertySymbolForPin(pinSettingsComponent, itemProvider.getSelectedPinName()));
				Action peripheralSpecific = new Action() {
					@SuppressWarnings("synthetic-access")
					@Override
					public void run() {
						if (pinInspItem != null) {
							PeripheralSpecificPropertyDialog propertyDialog = new PeripheralSpecificPropertyDialog(
									ShellProvider.getAnyShellParent(treeViewer.getTree().getDisplay()));
							propertyDialog.setPinItem(pinInspItem,pinSettingsComponent);
							propertyDialog.open();
						}
					}
				};
				peripheralSpecific.setText(Messages.SIUViewer_PeripheralFunction);

				manager.add(setValue);
				// The peripheral-specific entry appears only in the pin-selection menu, and it is
				// disabled when no pin property was found.
				if (firstColumn) {
					if (pinInspItem == null) {
						peripheralSpecific.setEnabled(false);
					}
					manager.add(peripheralSpecific);
				}
			}
		});

		// The new menu replaces any earlier one on the tree.
		Menu menu = popupMenu.createContextMenu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);
	}
}
