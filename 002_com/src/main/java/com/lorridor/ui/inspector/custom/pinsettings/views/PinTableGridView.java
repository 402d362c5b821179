/*
 * Shows the signals of a pin settings component in a Nebula grid. Each signal gets one row with a
 * functions cell, checkbox columns for its input pins and its output pins, an editable user signal
 * name cell and a selected pin name cell. Header labels sit in a separate composite that is kept
 * aligned with the columns. The constructor builds the columns and listeners, and setComponent
 * must run next to create the model array and the rows. refreshUI then re-derives checks,
 * highlights, tooltips and error images from the component. Checkbox clicks write pin choices back
 * to the component, and component updates schedule refreshUI.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.ProjectList;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.PeripheralNameItem;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.custom.pinsettings.Activator;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDImageResource;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.custom.pinsettings.model.ModeViewCompositeWithStatusChange;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinDetails;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinSettingModel;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinSettingsModelInspItemProvider;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.GridEditor;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * {@link ModeViewCompositeWithStatusChange} with group-supported signal table.
 */
public class PinTableGridView extends ModeViewCompositeWithStatusChange implements IPEBeanEventsListener {
    /**
     * Group parents whose symbol ends with this suffix get their own collapsible group row in
     * setComponent, and getPeripheryName takes the text before the suffix as the peripheral name.
     */
    private static final String PROPERTY_SUFFIX_SUBGROUP = "_subgroup";
   /**
    * Data key set only on group rows; indexOfWithoutGroups checks it to tell group rows apart from
    * signal rows.
    */
   private static final String ID_FOR_GROUP = "group";
   /**
    * Data key on group rows holding the group item's symbol, read by the expand and collapse
    * listeners and by updateStateInCollapsedView.
    */
   protected static final String ID_FOR_GROUP_SYMBOL = "groupSymbol";
   /**
    * Prefix of the component data key that stores each group's expanded state by group symbol, so
    * setComponent can restore it when rows are rebuilt.
    */
   protected static final String ID_FOR_GROUP_EXPAND_PREFIX = "groupExpand-";
   /**
    * Prefix of the component data key under which the grid is published, followed by the tab text;
    * dispose sets that entry back to null.
    */
   protected static final String ID_FOR_GRID_TABLE_PREFIX = "gridTable-"; 
    
    /**
     * Width of each pin checkbox column when a group has two or more pin columns.
     */
    private static final int COLUMN_WIDTH_50 = 50;
    /**
     * Width of a lone pin column, and of the placeholder column created when no signal has pins of
     * that direction.
     */
    private static final int COLUMN_WIDTH_125 = 125;
    private static final int COLUMN_WIDTH_300 = 300;
    private static final String ONE_CHAR_SPACE = " ";
    /**
     * Direction text treated like Input_Output: a check in one group is mirrored into the other
     * group's cell at the same position.
     */
    private static final String UNSPECIFIED = "unspecified";
    /**
     * Direction texts are compared case-insensitively with direction item texts, and the checkbox
     * handler writes Output or Input into a signal's "_Dir" item when a pin is checked.
     */
    private static final String PINTABLE_OUTPUT = "Output";
    private static final String PINTABLE_INPUT = "Input";
    private static final String PINTABLE_INPUT_OUTPUT = "Input_Output";


    /** ID of the Target CPU view. */
    public static final String TARGET_CPU_VIEW = "com.lorridor.ui.targetcpu.views.TargetCpuView"; //$NON-NLS-1$


    /** The Constant BLANK_STRING. */
    private static final String BLANK_STRING = "";

    /**
     * Component holding the signal, pin, direction and "_UserName" items, which are looked up by
     * symbol; its setData/getData also carry UI state shared with other views.
     */
    protected IComponent pinSettingsComponent = null;
   /**
    * Flattened signal list, with groups replaced by their children; the model array and
    * selectedCheckboxIndexes use its positions.
    */
   protected ArrayList<InspItem> list = new ArrayList<InspItem>();
   /**
    * Positions the in-cell Text used to edit a user signal name; setComponent replaces it once per
    * row with an editor that grabs horizontal space.
    */
   protected GridEditor editor = null;
   /**
    * Grid index of the user signal name column, which follows the functions column and all pin
    * columns. For example, 2 input and 3 output columns give 1 + 2 + 3 = 6.
    */
   protected int editableColumn;
   protected GridViewHtml gridTable;
   protected GridColumn colFunctions;
   private GridColumnGroup colGrpInput;
   private GridColumnGroup colGrpOutput;
   protected GridColumn colUserSignalName;
   /**
    * Always holds at least one column: with no pins in a direction, a single non-checkbox
    * placeholder is created so that column positions stay predictable.
    */
   protected GridColumn[] colInputPins;
   protected GridColumn[] colOutputPins;
   private GridColumn colPinName;
    /**
     * Stores, for each model index, the grid column of the pin currently selected for that signal;
     * 0 means no pin is selected. The name editor and refreshUI read it to find the pin whose user
     * name is shown.
     */
    protected int[] selectedCheckboxIndexes;
    /**
     * Largest input pin count of any signal; the update method only raises it and never resets it.
     */
    int maxInputPinsCount = 0;
    int maxOutputPinsCount = 0;
    private Collection<ICpuPin> pins = null;
    /**
     * Target CPU view found by the last highlight call, used to set or clear pin highlights.
     */
    private ITargetCpuView tgtCpuView;

    /** The object CPU. */
    private CPU objCPU = null;
    /**
     * Tab that shows this view; its text is the suffix of the component data keys, and its image
     * shows the error decorator set by refreshUI.
     */
    private CTabItem tabItem;
    /**
     * Peripheral recorded by triggerPinHighlight; stopBlinking clears the pins of this peripheral.
     */
    private String peripheralName = "";
    
    /** Minimum width of the "Functions" column. */
    protected int funWidth = 250;
    
    /** Minimum width of the "User Signal Name" column. */
    protected int userSignalWidth = 250;

    /**
     * Enclosing tab view, found by walking up the widget tree in the constructor; it provides row
     * backgrounds and takes the report-button state.
     */
    protected GenericPeripheralTabGridView parent;
    /**
     * Handler for checkbox clicks and for opening the name editor; setComponent adds it and
     * dispose removes it.
     */
    private Listener listenerTable = null;
    /**
     * Holds one slot per flattened list position; the slot is null for invisible signals, which
     * get no row.
     */
    protected PinSettingModel[] model;
    /**
     * Background used for default pins and for selected or reserved pin cells.
     */
    private Color cellBackground = null;
    /** Header label of the functions column. */
    Label column1;
    /** Header label of the user signal name column. */
    Label column4;

    /** retain column widths after its parent composite layout. */
    boolean isLabelReLayoutNeeded = false;

    /** Maps grid rows to model indexes when read-only signals are hidden. */
    private Map<GridItem, Integer> reindexingTable = new HashMap<GridItem, Integer>();

   /** The pin setting utility for getting a peripheral specific information. */
    protected RAppIDWizardUtility objUtility = null;
   
   /** Flag for refreshed state */
   protected boolean refreshed;
   
   /**
    * Constructor ,
    * @param parent
    * @param style
    * @param dbc
    * @param objComponent
    * @param objChildrenList
    * @param groupChildren
    * @param peripheralTabExpandedView
    * @param tabColor
    * @param utility
    */
   public PinTableGridView(Composite parent, int style, DataBindingContext dbc, final IComponent objComponent,
         ArrayList<InspItem> objChildrenList, Map<String, List<InspItem>> groupChildren,
         CTabItem peripheralTabExpandedView, Color tabColor, RAppIDWizardUtility utility) {
      super(parent, style);
      // The utility must be set before updateMaxInputPinsCount and updateMaxOutputPinsCount run,
      // because both read its pin maps.
      this.objUtility = utility;
      /* Find out the parent GenericPeripheralTabGridView */
      Composite compParent = parent.getParent();
      // Walks up from the grandparent until an ancestor is a GenericPeripheralTabGridView. The
      // widget must have such an ancestor, because otherwise the walk reaches a null parent and
      // getParent fails.
      while(true) {
         if(this.parent != null) break;
         if(compParent instanceof GenericPeripheralTabGridView) {
            this.parent = (GenericPeripheralTabGridView) compParent;
            break;
         }
         compParent = compParent.getParent();
      }
      setLayout(new FillLayout(SWT.HORIZONTAL));
      
      pinSettingsComponent = objComponent;
      // The list must be flattened before the pin counts and selectedCheckboxIndexes are derived,
      // because both are sized from it.
      list = convertIntoNoGroupHierarchy(objChildrenList, groupChildren);
      tabItem = peripheralTabExpandedView;
      cellBackground = tabColor;
      // When projects exist, the CPU comes from the active project, or from the first listed
      // project if none is active. With no projects objCPU stays null, and the highlight methods
      // then return early.
      ProjectList projectList = ProjectManager.getDefault().getProjectList();
      if (!projectList.getProjects().isEmpty()) {
          ProjectPE proj = projectList.getActiveProject();
          if (proj == null) {
              proj = projectList.getProjects().iterator().next();
          }
          objCPU = proj.getActiveCpu();
      }
      updateMaxInputPinsCount();
      updateMaxOutputPinsCount();
      selectedCheckboxIndexes = new int[list.size()];
      // create a GridLayout for GroupItems and Signals
      GridLayout gridLayout = new GridLayout(1, false);
      gridLayout.verticalSpacing = 0;
      this.setLayout(gridLayout);
      // row1 labels (Groups are not need) 
      final Composite composite = new Composite(this, SWT.NONE);
      // The header row holds five labels, one each for the functions, input, output, user signal
      // name and pin name areas. Zero margin and spacing keep the label width hints adding up to
      // the column widths.
      gridLayout = new GridLayout(5, false);
      gridLayout.marginWidth = 0;
      gridLayout.horizontalSpacing = 0;
      composite.setLayout(gridLayout);
      composite.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, false));
      // row2 Grid table
      this.gridTable = new GridViewHtml(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
      this.gridTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      // The grid's own header is hidden; the label row above it stands in for the header.
      this.gridTable.setHeaderVisible(false);
      this.gridTable.setLinesVisible(true);
      // paint listener, which is deferred the reaction while grid table is rendered
      this.gridTable.addPaintListener(new PaintListener() {
         @Override
         public void paintControl(PaintEvent e) {
            // The resize listener only sets this flag. The labels are laid out again on the grid's
            // next paint, after the new column widths have taken effect.
            if(isLabelReLayoutNeeded) {
               composite.layout();
               isLabelReLayoutNeeded = false;
            }
         }
      });
      // scroll listener 
      final ScrollBar hBarDown = this.gridTable.getHorizontalBar();
      hBarDown.addListener(SWT.Selection, new Listener() {
         public void handleEvent(Event event) {
            // Shifts the header composite left by the horizontal scroll offset so that the labels
            // follow the columns. For example, a scroll of 120 pixels gives an indent of -120.
            GridDataFactory.fillDefaults().grab(true, false).indent(-hBarDown.getSelection(), 0).applyTo(composite);
            composite.getParent().layout();
         }
      });
      // grid table editor 
      this.editor = new GridEditor(this.gridTable);
      // resize listener to the grid table 
      this.gridTable.addControlListener(new ControlAdapter() {
         public void controlResized(ControlEvent e) {
            Grid g = (Grid) e.getSource();
            // About 750 pixels are left for the other columns, and the remainder goes to both the
            // functions and the user signal name columns, never below funWidth or userSignalWidth.
            // For example, a width of 1400 with a border of 1 gives 649 each, and a 17-pixel
            // vertical bar cuts only the functions column to 632.
            int funWidthResize = g.getSize().x - 750 - g.getBorderWidth();
            int userSignalWidthResize = g.getSize().x - 750 - g.getBorderWidth();
            if(g.getVerticalBar().getVisible()) {
               funWidthResize -= g.getVerticalBar().getSize().x;
            }
            colFunctions.setWidth(funWidthResize < funWidth ? funWidth : funWidthResize);
            colUserSignalName.setWidth(userSignalWidthResize < userSignalWidth ? userSignalWidth : userSignalWidthResize);
            // The label hints copy the new column widths so that the header row lines up with the
            // columns.
            GridDataFactory.swtDefaults().hint(colFunctions.getWidth(), SWT.DEFAULT).applyTo(column1);
            GridDataFactory.swtDefaults().hint(colUserSignalName.getWidth(), SWT.DEFAULT).applyTo(column4);
            isLabelReLayoutNeeded = true;
         }
      });
      // selection listener: pin check boxes and the user signal name editor.
      this.listenerTable = new Listener() {
        public void handleEvent(final Event e) {
            int columnIndex = 0;
            // Checkbox events in any column before the user signal name and pin name columns take
            // this branch; every other selection opens the user name editor in the else branch.
            if(e.detail == SWT.CHECK && e.index < gridTable.getColumnCount() - 2){
                final GridItem gridItem = (GridItem) e.item;
                // The row's model index, which can differ from its grid position; -1 means a group
                // row, which has no signal.
                int rowIndex = indexOfWithoutGroups(gridItem);
                if(rowIndex == -1) return;
                final String strSignalSymbol = model[rowIndex].getSignalSymbol();
                final InspItem inspItem = model[rowIndex].getInspItem();
                columnIndex = e.index;
				final String strPinName = gridItem.getText(columnIndex);
                // Selects the clicked row so that the grid selection matches the row being
                // changed.
                gridTable.setSelection(gridTable.indexOf(gridItem));
                // Optional direction item named after the signal symbol plus "_Dir". When it
                // exists, even a read-only signal can be changed through this handler.
                final InspItem inspItemDirection = pinSettingsComponent.findBySymbol(strSignalSymbol + "_Dir");
				InspItem inspItemTmp = null;
                // stop blinking already highlighted pin on Target CPU view
                stopBlinking(getPeripheryName(inspItem));
                // Columns 1 to colInputPins.length are input pins. For example, with 2 input
                // columns, columns 1 and 2 are inputs and column 3 onwards are outputs.
                if(columnIndex < colInputPins.length + 1) {
                    if (inspItem.isReadOnly() && inspItemDirection == null) {
						return;
                    }
                    ArrayList<String> lstInputPins = model[rowIndex].getInputPins();
                    ((IPEProjectObject)pinSettingsComponent).transactionBegin(Messages.PinTableGridView_TransactionSetPin);
					try {
						for(int i = 0; i < lstInputPins.size(); i++) {
							final String pinNameModel = model[rowIndex].getInputPinName(lstInputPins.get(i)).getPinName();
							final Vector<String> dropDownItems = inspItem.getTypeSpec().getItems();
							// A pin matches only when its name equals the clicked cell's text,
							// ignoring case, and the cell is now checked. Each pin before the
							// match, and every pin when the box was unchecked, goes through the
							// reset branch; a later match overrides that reset.
							if(strPinName.equalsIgnoreCase(pinNameModel) && gridItem.getChecked(columnIndex)) {
								inspItemTmp = pinSettingsComponent.findBySymbol(lstInputPins.get(i));
								if (inspItemDirection != null) {
									inspItemDirection.setText(PINTABLE_INPUT);
								}
								// Option 0 is skipped because it is the reset value. The chosen
								// option is one that the pin's first child text ends with, and if
								// several options end that text, the last one wins.
								for(int j = 1; j<dropDownItems.size(); j++) {
									if(objUtility.getInspItemPin(strPinName).getChildren().get(0).getText().endsWith(dropDownItems.get(j))) {
										inspItem.setText(dropDownItems.get(j));
										selectedCheckboxIndexes[rowIndex] = columnIndex;
									}
								}
								
								// Adding colInputPins.length gives the same position in the output
								// group, so a bidirectional or unspecified pin gets its output
								// cell updated too. For example, with 2 input columns, column 1
								// maps to column 3.
								getInputOutputDirectionUpdates(gridItem, inspItem, inspItemTmp.getSymbol(), columnIndex + colInputPins.length);
								break;
							}
                            else {
								// reset the signal to the first dropdown option
								inspItemTmp = objUtility.getInspItemPin(strPinName);
								// On a reset, the signal goes back to its first option, no pin is
								// recorded as selected, and the direction item also goes back to
								// its first option.
								inspItem.setText(dropDownItems.firstElement());
								selectedCheckboxIndexes[rowIndex] = 0;
								
								if (inspItemDirection != null) {
									inspItemDirection.setText(inspItemDirection.getTypeSpec().getItems().firstElement());
								}
								getInputOutputDirectionUpdates(gridItem, inspItem, inspItemTmp.getSymbol(), columnIndex + colInputPins.length);
							}
						}
					} finally {
						((IPEProjectObject)pinSettingsComponent).transactionCompleted();
					}
                    setErrorDecoration(inspItem, gridItem, false);
                }
                else if(columnIndex > colInputPins.length && columnIndex < colOutputPins.length + colInputPins.length + 1) {
                    if (inspItem.isReadOnly() && inspItemDirection == null) {
                    		return;
                    }
                    ArrayList<String> lstOutputPins = model[rowIndex].getOutputPins();
                    ((IPEProjectObject)pinSettingsComponent).transactionBegin(Messages.PinTableGridView_TransactionSetPin);
                    try {
                       // Unlike the input branch, the check state is tested once: a checked cell
                       // searches for its pin, and an unchecked cell resets the signal directly.
                       if(gridItem.getChecked(columnIndex)) {
						   if (inspItemDirection != null) {
							   inspItemDirection.setText(PINTABLE_OUTPUT);
						   }
						   List<String> dropDownItems = inspItem.getTypeSpec().getItems();
							for(int i = 0; i < lstOutputPins.size(); i++) {
                              String pinSymbol = lstOutputPins.get(i);
								if(strPinName.equalsIgnoreCase(model[rowIndex].getOutputPinName(pinSymbol).getPinName())) {
									inspItemTmp = pinSettingsComponent.findBySymbol(pinSymbol);
									for(int j = 1; j<dropDownItems.size(); j++) {
										if(objUtility.getInspItemPin(strPinName).getChildren().get(0).getText().endsWith(dropDownItems.get(j))) {
											inspItem.setText(dropDownItems.get(j));
											selectedCheckboxIndexes[rowIndex] = columnIndex;
										}
									}
									// Subtracting colInputPins.length gives the same position in
									// the input group, which is the mirror of the offset used in
									// the input branch.
									getInputOutputDirectionUpdates(gridItem, inspItem, inspItemTmp.getSymbol(), columnIndex - colInputPins.length);
									break;
								}
                            }
						} else {
							inspItemTmp = objUtility.getInspItemPin(strPinName);
							inspItem.setText(inspItem.getTypeSpec().getItems().firstElement());
							selectedCheckboxIndexes[rowIndex] = 0;
							
							if (inspItemDirection != null) {
								inspItemDirection.setText(inspItemDirection.getTypeSpec().getItems().firstElement());
							}
							getInputOutputDirectionUpdates(gridItem, inspItem, inspItemTmp.getSymbol(), columnIndex - colInputPins.length);
						}
                    }finally {
                       ((IPEProjectObject)pinSettingsComponent).transactionCompleted();
                    }
                    setErrorDecoration(inspItem, gridItem, false);
                }
                // The user signal name column (column count minus 2) is blanked when no pin is
                // routed. Otherwise it is filled from the chosen pin's "_UserName" item, and that
                // pin's decoration is updated.
                String extraText = inspItem.getExtraText();
                // Get user pin name singal and set it to table.
				if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(extraText)) {
					extraText = "";
					gridItem.setText(gridTable.getColumnCount() - 2, extraText);
                }
                else if(inspItemTmp != null) { 
                    // A "_UserName" item must exist for the chosen pin, because its text is read
                    // without a null check.
                    extraText = pinSettingsComponent.findBySymbol(inspItemTmp.getSymbol() + "_UserName").getText();
					gridItem.setText(gridTable.getColumnCount() - 2, extraText);
                    setErrorDecoration(inspItemTmp, gridItem, true);
                }
                // The extra text is read again after the transaction so the pin name column shows
                // the value the component now holds, or blank when no pin is routed.
                extraText = inspItem.getExtraText();
				if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(extraText)) {
					extraText = "";
				}
				gridItem.setText(gridTable.getColumnCount() - 1, extraText);
                triggerPinHighlight(inspItem);
            }
            else  {
                // Only one in-cell editor exists at a time, so any previous editor is disposed
                // before a new one is made.
                final Control oldEditor = editor.getEditor();
                if (oldEditor != null) {
                  oldEditor.dispose();
                }
               GridItem item = (GridItem)e.item;
               if(item == null) return;
               // The editor applies to the selected row; without a selection nothing happens.
               if (gridTable.getSelection().length == 0)
					return;
                int selectedIndex = indexOfWithoutGroups(gridTable.getSelection()[0]);
                if(selectedIndex == -1) return;
				InspItem inspItem = list.get(selectedIndex);
                String inspItemText = inspItem.getText();
                String extraText = inspItem.getExtraText();
                final Text newEditor = new Text(gridTable, SWT.NONE);
                newEditor.setEditable(true);
                newEditor.setEnabled(true);
				// An <Automatic> signal with no routed pin, or a signal in error, gets no editor:
				// the new Text is disposed at once and doit=false cancels the event.
				if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(extraText)) {
					inspItemText = "";
					if("<Automatic>".equalsIgnoreCase(inspItem.getText())) {
                        newEditor.setEditable(false);
                        newEditor.setEnabled(false);
                        newEditor.dispose();
                        e.doit = false;
						return;
                    }
                }
                else if(inspItem.getExtendedStatus() == InspItem.STATUS_ERROR) {
                    newEditor.setEditable(false);
                    newEditor.setEnabled(false);
                    newEditor.dispose();
                    e.doit = false;
                    return;
                }
                selectedIndex = indexOfWithoutGroups(item);
                if(selectedIndex == -1) return;
                // A selected pin is required (index greater than 0), because the user name belongs
                // to that pin's item and not to the signal.
                if (selectedCheckboxIndexes[selectedIndex] <= 0) return;
                // The text of the selected pin cell is the pin name used to look up the pin item.
                // Editing proceeds only if the pin's first child is a PeripheralNameItem.
                InspItem inspItemPin = objUtility.getInspItemPin(item.getText(selectedCheckboxIndexes[selectedIndex]));
                final InspItem inspItemCustomName = inspItemPin.getChildren().get(0);
                if((inspItemCustomName != null) && (inspItemCustomName instanceof PeripheralNameItem)) {
                    final PeripheralNameItem inspItemTmpCustomName = (PeripheralNameItem) inspItemCustomName;
                    final Listener textListener = new Listener() {
                      /* private field to hold the status from previous iteration */
                      private boolean ignoreAllEventsWhileProcessingPreviousEvent = false;
                      @Override
                      public void handleEvent(final Event event) {
                          if(ignoreAllEventsWhileProcessingPreviousEvent) return;
                          String strSignalName = newEditor.getText();
                          switch(event.type) {
                          case SWT.FocusIn:
                             newEditor.setFocus();
                             break;
                          // Losing focus commits the trimmed text. The cell shows the typed text
                          // only when the setter reports success, and the editor is closed either
                          // way.
                          case SWT.FocusOut:
                             if(RAppIDWizardUtility.setNewCustomPeripheralNameItem(inspItemTmpCustomName, strSignalName.trim())) {
                                item.setText(editableColumn, strSignalName);
                             }
                             newEditor.dispose();
                             break;
                          case SWT.Traverse:
                             switch (event.detail) {
                             // Escape closes the editor without saving.
                             case SWT.TRAVERSE_ESCAPE:
                                break;
                             case SWT.TRAVERSE_RETURN:
                                ignoreAllEventsWhileProcessingPreviousEvent = true;
                                try {
                                   if(RAppIDWizardUtility.setNewCustomPeripheralNameItem(inspItemTmpCustomName, strSignalName.trim())) {
                                      item.setText(editableColumn, strSignalName);
                                   }
                                } finally {
                                   ignoreAllEventsWhileProcessingPreviousEvent = false;
                                }
                                break;
                             // Other traversal keys leave the editor open and do not cancel the
                             // event, so a later loss of focus still commits.
                             default:
                                return;
                             }
                             newEditor.dispose();
                             event.doit = false;
                             break;
                          default:
                             newEditor.dispose();
                             event.doit = false;
                             break;
                          }
                      }
                    };
                    newEditor.addListener(SWT.FocusOut, textListener);
                    newEditor.addListener(SWT.Traverse, textListener);
                    editor.setEditor(newEditor, item, editableColumn);
                    // For <Automatic> signals the cell is first set to the pin's custom name, or
                    // cleared when no pin is routed, so the editor starts from that text.
                    if("<Automatic>".equalsIgnoreCase(inspItemText)) {
						if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(extraText)) {
                            item.setText(editableColumn, "");
                        }
                        else {
                            extraText = inspItemPin.getChildren().get(0).getText();
                         item.setText(editableColumn, extraText);
                        }
                    }
                    newEditor.setText(item.getText(editableColumn));
                }
            }
        }
      };
      // create first column
      this.colFunctions = new GridColumn(this.gridTable, SWT.NONE);
      // Starting widths only; the first resize event replaces the functions and user signal name
      // widths.
      this.colFunctions.setWidth(COLUMN_WIDTH_300);
      this.column1 = new Label(composite, SWT.NONE);
      this.column1.setText(ONE_CHAR_SPACE + Messages.PinTable_Functions);
      GridDataFactory.swtDefaults().hint(COLUMN_WIDTH_300, SWT.DEFAULT).applyTo(column1);
		this.colGrpInput = new GridColumnGroup(this.gridTable, SWT.NONE);
      // Each input pin becomes a checkbox column. When there is exactly one, it is widened to 125
      // so that it fits its header label.
      if(maxInputPinsCount != 0) {
        this.colInputPins = new GridColumn[maxInputPinsCount];
        for (int i = 0; i < maxInputPinsCount; i++) {
            this.colInputPins[i] = new GridColumn(this.colGrpInput, SWT.CHECK | SWT.LEFT);
            this.colInputPins[i].setWidth(COLUMN_WIDTH_50);
            this.colInputPins[i].setHeaderControl(null);
            if(maxInputPinsCount == 1) {
               this.colInputPins[i].setWidth(COLUMN_WIDTH_125);
            }
        }
      }
      else {
        // No signal has input pins, so a single non-checkbox placeholder is created. This is why
        // output columns start at 2 in the maxInputPinsCount == 0 branches.
        colInputPins = new GridColumn[1];
        colInputPins[0] = new GridColumn(colGrpInput, SWT.NONE);
        colInputPins[0].setWidth(COLUMN_WIDTH_125);
        colInputPins[0].setHeaderControl(null);
      }
      Label column2 = new Label(composite, SWT.NONE);
      column2.setText(" Input"); //$NON-NLS-1$
      // The label width matches the input columns: 125 for fewer than 2 pins, otherwise the count
      // times 50. For example, 3 pins give 150.
      GridDataFactory.swtDefaults().hint((maxInputPinsCount < 2 ? COLUMN_WIDTH_125 : maxInputPinsCount * COLUMN_WIDTH_50), SWT.DEFAULT).applyTo(column2);
      this.colGrpOutput = new GridColumnGroup(this.gridTable, SWT.NONE);
        if(maxOutputPinsCount != 0) {
         this.colOutputPins = new GridColumn[maxOutputPinsCount];
        for (int i = 0; i < maxOutputPinsCount; i++) {
            this.colOutputPins[i] = new GridColumn(this.colGrpOutput, SWT.CHECK | SWT.LEFT);
            this.colOutputPins[i].setWidth(COLUMN_WIDTH_50);
            if(maxOutputPinsCount == 1) {
               this.colOutputPins[i].setWidth(COLUMN_WIDTH_125);
            }
        }
      }
        else {
           colOutputPins = new GridColumn[1];
           colOutputPins[0] = new GridColumn(colGrpOutput, SWT.NONE);
           colOutputPins[0].setWidth(COLUMN_WIDTH_125);
      }
      Label column3 = new Label(composite, SWT.NONE);
      column3.setText(" Output"); //$NON-NLS-1$
      GridDataFactory.swtDefaults().hint((maxOutputPinsCount < 2 ? COLUMN_WIDTH_125 : maxOutputPinsCount * COLUMN_WIDTH_50), SWT.DEFAULT).applyTo(column3);
        this.colUserSignalName = new GridColumn(this.gridTable, SWT.NONE);
        // Uses the array lengths, which include placeholders. For example, no input pins and 2
        // output pins give 1 + 2 + 1 = 4.
        this.editableColumn = colInputPins.length + colOutputPins.length + 1;

        this.colUserSignalName.setWidth(COLUMN_WIDTH_300);
		column4 = new Label(composite, SWT.NONE);
		column4.setText(ONE_CHAR_SPACE + Messages.PinTable_Column_Signal_Name);
        GridDataFactory.swtDefaults().hint(COLUMN_WIDTH_300, SWT.DEFAULT).applyTo(column4);
        this.colPinName = new GridColumn(this.gridTable, SWT.NONE);
        this.colPinName.setWidth(COLUMN_WIDTH_300);
		Label column5 = new Label(composite, SWT.NONE);
		column5.setText(ONE_CHAR_SPACE + Messages.PinTable_Selected_Pin_Name);
        GridDataFactory.swtDefaults().hint(COLUMN_WIDTH_300, SWT.DEFAULT).applyTo(column5);
      this.gridTable.addMouseListener(new MouseAdapter() {
         public void mouseDown(MouseEvent event) {
            // Right-clicks are mapped to a pin column. The left edge is the end of the functions
            // column, and the scroll offset turns the event x into a content position.
            int columnLeftEdge = gridTable.getBounds().x + gridTable.getColumn(0).getWidth();
            int columnRightEdge = columnLeftEdge;
            if(event.button == 3) {
               int currentX = event.x + hBarDown.getSelection();
               int i=-1, nbColumn = maxInputPinsCount + maxOutputPinsCount;
               // At least two pin columns are walked, since each group has at least one column
               // even without pins.
               if (nbColumn < 2) {
                  nbColumn += (2-nbColumn);
               }
               // The loop adds column widths until the right edge passes the click, then i-- turns
               // the grid column into a zero-based pin index. For example, with a functions column
               // of 300, inputs of 50 each and a content x of 370, the edges are 350 and 400, so i
               // becomes 2 and then 1, the second input pin.
               for (i=1; i<=nbColumn; i++) {
                  columnRightEdge += gridTable.getColumn(i).getWidth();
                  if (currentX < columnRightEdge) {
                     i--;
                     break;
                  }
               }
               // A click outside the pin columns, or with no row selected, removes the context
               // menu instead.
               if((columnLeftEdge < currentX) && (currentX < columnRightEdge) && gridTable.getSelection().length > 0) {
                  int selectedIndex = indexOfWithoutGroups(gridTable.getSelection()[0]);
                  createPopupMenuForAutomaticValue(selectedIndex, i);
               }
               else {
                  gridTable.setMenu(null);
               }
            }
         }
      });
        // Unregisters from the component when the widget is disposed; the registration is made in
        // setComponent.
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                ((Comp) pinSettingsComponent).removeListener(PinTableGridView.this);
            }
       });
       // The expand state is stored by group symbol in component data for later rebuilds, and
       // mirrored into the tree viewer of the same tab.
       this.gridTable.addListener(SWT.Expand, new Listener() {
         @Override
         public void handleEvent(Event e) {
           pinSettingsComponent.setData(new StringBuilder(ID_FOR_GROUP_EXPAND_PREFIX).append(e.item.getData(ID_FOR_GROUP_SYMBOL)).toString(), Boolean.TRUE);
           updateStateInCollapsedView(e, true);
         }
       });
       this.gridTable.addListener(SWT.Collapse, new Listener() {
         @Override
         public void handleEvent(Event e) {
           pinSettingsComponent.setData(new StringBuilder(ID_FOR_GROUP_EXPAND_PREFIX).append(e.item.getData(ID_FOR_GROUP_SYMBOL)).toString(), Boolean.FALSE);
           updateStateInCollapsedView(e, false);
         }
       });
       // Publishes the grid under a key built from the tab text, so other code can find it through
       // the component.
       pinSettingsComponent.setData(new StringBuilder(ID_FOR_GRID_TABLE_PREFIX).append(tabItem.getText()).toString(), gridTable);
   }
   void updateStateInCollapsedView(final Event e, boolean expand) {
     // The tree viewer must be stored under "treeViewer-" plus the tab text, with a collection of
     // PinSettingsModelInspItemProvider as its input. Only the first group item whose symbol
     // matches the row's stored symbol is expanded or collapsed, together with all levels below
     // it.
     TreeViewer treeViewer = (TreeViewer) pinSettingsComponent.getData(new StringBuilder("treeViewer-").append(tabItem.getText()).toString());
     for (PinSettingsModelInspItemProvider pinSettingsModelInspItemProvider : (Collection<PinSettingsModelInspItemProvider>)treeViewer.getInput()) {
       final InspItem signalItem = pinSettingsModelInspItemProvider.getSignalItem();
       if (signalItem instanceof GroupItem && signalItem.getSymbol().equals(e.item.getData(ID_FOR_GROUP_SYMBOL))) {
         if (expand) {
           treeViewer.expandToLevel(pinSettingsModelInspItemProvider, TreeViewer.ALL_LEVELS);
         } else {
           treeViewer.collapseToLevel(pinSettingsModelInspItemProvider, TreeViewer.ALL_LEVELS);
         }
         break;
       }
     }
   }
   
    /**
     * Raises maxOutputPinsCount to the largest output pin list among the flattened signals. Each
     * symbol needs an entry in the utility's output map, because the entry's size is read without
     * a null check.
     */
    private void updateMaxOutputPinsCount() {
        int maxOutputPins = 0;

        for (int i=0; i<list.size(); i++) {
            InspItem inspItem = list.get(i);
            maxOutputPins = ((ArrayList)objUtility.getMapSignalOutputPins().get(inspItem.getSymbol())).size();
            if(maxOutputPinsCount < maxOutputPins) {
               maxOutputPinsCount = maxOutputPins;
            }
        }
    }

    /**
     * Same scan as the output count, using the utility's input pin map; each symbol needs an entry
     * there too.
     */
    private void updateMaxInputPinsCount() {
        int maxInputPins = 0;

        for (int i=0; i<list.size(); i++) {
            InspItem inspItem = list.get(i);
            maxInputPins = ((ArrayList)objUtility.getMapSignalInputPins().get(inspItem.getSymbol())).size();
            if(maxInputPinsCount < maxInputPins) {
               maxInputPinsCount = maxInputPins;
            }
        }
    }

   /**
    * Allows subclassing of this widget.
    */
   protected void checkSubclass() {
       //nothing to do.
   }

    /**
     * To set the error decorator for user defined name and signal name based on InspItem extendedStatus.
     * @param inspItem the object to check extendedStatus property.
     * @param gridItem object of {@link GridItem}
     * @param isUserSignalName whether the user signal name cell is decorated instead of the function cell.
     */
    protected void setErrorDecoration(final InspItem inspItem, GridItem gridItem, boolean isUserSignalName) {
        // A null item is a no-op; refreshUI can pass null when no pin is selected.
        if(inspItem == null) {
           return;
        }
        InspItem objInspItem = null;
        int cellIndex = 0;
        // The user-name decoration uses the pin's first child and the column at count minus 2;
        // otherwise the signal itself decorates column 0.
        if (isUserSignalName){
            objInspItem = inspItem.getChildren().get(0); 
            cellIndex = gridTable.getColumnCount() - 2;
        }
        else
        {
            objInspItem = inspItem;
            cellIndex = 0;
        }
        // For the user-name cell, once the row has an image in its first cell, only errors are
        // drawn and warnings or clears are skipped. setComponent gives every row a blank image.
        if(gridItem.getImage() != null && isUserSignalName == true && objInspItem.getExtendedStatus() != InspItem.STATUS_ERROR) {
            return;
        }
        // The text is trimmed in every case, and the image becomes the error, warning or blank
        // image according to the extended status.
        if(objInspItem.getExtendedStatus() == InspItem.STATUS_ERROR) {
            gridItem.setText(cellIndex, gridItem.getText(cellIndex).trim());
            gridItem.setImage(cellIndex,RAppIDImageResource.ERROR_IMAGE);
        }
        else if (objInspItem.getExtendedStatus() == InspItem.STATUS_WARNING) {
            gridItem.setText(cellIndex, gridItem.getText(cellIndex).trim());
            gridItem.setImage(cellIndex,RAppIDImageResource.WARNING_IMAGE);
        }
        else {
        	gridItem.setImage(cellIndex,RAppIDImageResource.BLANK_IMAGE);
            gridItem.setText(cellIndex, gridItem.getText(cellIndex).trim());
        }
    }


   /**
    * Fills the grid table with rows for the given signal items.
    *
    * @param objChildrenList The signal items, possibly containing groups
    * @param groupChildren The children of the groups, keyed by group symbol
    */
   public void setComponent(final ArrayList<InspItem> objChildrenList,
                                    final Map<String, List<InspItem>> groupChildren) {
      // Groups are flattened first, and all model positions below follow this list.
      list = convertIntoNoGroupHierarchy(objChildrenList, groupChildren);
      // check multi-level hierarchy, tree=true
      boolean multiLevelHierarchy = false;
      // Only group items at the top level turn on tree expanders in the functions column.
      for(InspItem inspItem : objChildrenList) {
         if(inspItem instanceof GroupItem) {
            multiLevelHierarchy = true;
            break;
         }
      }
      this.colFunctions.setTree(multiLevelHierarchy);
      // Invisible signals keep null slots, so model indexes stay aligned with list positions.
      model = new PinSettingModel[list.size()];
      for (int index = 0; index < list.size(); index++) {
           InspItem inspItem = list.get(index);
            if(inspItem.isVisible()) {
               model[index] = new PinSettingModel(pinSettingsComponent,
                      inspItem.getSymbol(),
                      objUtility.getMapSignalInputPins().get(inspItem.getSymbol()),
                      objUtility.getMapSignalOutputPins().get(inspItem.getSymbol()),
                      inspItem.getExtraText(), inspItem);
            }
        }

      ((Comp) pinSettingsComponent).addListener(this);
      // Consecutive signals under the same subgroup, compared by the group item's name, share one
      // group row. A signal whose parent is not a subgroup ends the current group.
      String oldGroup = null;
      GridItem gridGroup = null;
      for (int index = 0; index < list.size(); index++) {
         if(model[index] == null || model[index].getSignalName() == null) continue;
         final GroupItem groupParent = (GroupItem) model[index].getInspItem().getParent();
         final String group = groupParent.getSymbol().endsWith(PROPERTY_SUFFIX_SUBGROUP) ? groupParent.getItemName() : null;
         if (group != null && !group.equals(oldGroup)) {
            gridGroup = new GridItem(this.gridTable, SWT.NONE);
            gridGroup.setText(group);
            gridGroup.setData(ID_FOR_GROUP, group);
            gridGroup.setData(ID_FOR_GROUP_SYMBOL, groupParent.getSymbol());
            // The group row's first cell spans across the pin columns and the user signal name
            // column.
            gridGroup.setColumnSpan(0, colInputPins.length+colOutputPins.length+2);
            final Object expanded = pinSettingsComponent.getData(new StringBuilder(ID_FOR_GROUP_EXPAND_PREFIX).append(groupParent.getSymbol()).toString());
            // A state stored by the expand or collapse listener takes priority over the group
            // item's own expanded flag.
            gridGroup.setExpanded(expanded != null ? Boolean.parseBoolean(expanded.toString()) : groupParent.isExpanded());
            gridGroup.setFont(JFaceResources.getFontRegistry().getBold(gridTable.getFont().toString()));
            gridGroup.setBackground(0, parent.getBackground());
            oldGroup = group;
         }
         else if(group == null) gridGroup = null;

         //For Read Only signals
          boolean showDedicatedPins = (Boolean.parseBoolean(pinSettingsComponent.getData("showDedicatedPins").toString()) ? true : false);
          if (showDedicatedPins == false) {
            if (model[index].getInspItem().isReadOnly() == true) {
              continue;
            }
          }

         final GridItem gridItem;
         if(gridGroup != null) 
             gridItem = new GridItem(gridGroup, SWT.NONE);
         else 
             gridItem = new GridItem(this.gridTable, SWT.NONE);
         // Hidden signals and, when read-only signals are hidden, those too skip their rows, so
         // grid order no longer matches model order; each row records its model index for
         // indexOfWithoutGroups.
          reindexingTable.put(gridItem, index);
         // The blank image also makes setErrorDecoration skip non-error user-name decorations for
         // this row.
         gridItem.setImage(RAppIDImageResource.BLANK_IMAGE);
         gridItem.setHeight(18);
         gridItem.setText(0, model[index].getSignalName());
         gridItem.setBackground(0, parent.getBackground());
          ArrayList<String> lstInputPins = model[index].getInputPins();
          int lastCheckBoxIndex = 0;
          // Input pin i of the signal goes into column i + 1.
          for (int i = 0; i < colGrpInput.getColumns().length; i++) {
              if (lstInputPins.size() > 0 && i < lstInputPins.size()) {
                  InspItem inspItemPin = pinSettingsComponent.findBySymbol(lstInputPins.get(i));
                  if (inspItemPin != null) {
                      PinDetails objPinDetails = model[index].getInputPinName(inspItemPin.getSymbol());
                      gridItem.setText(i + 1, objPinDetails.getPinName());
                      InspItem inspItem = pinSettingsComponent.findBySymbol(model[index].getSignalSymbol());
                      // The default pin is shown bold with the pin background, in gray text when
                      // the signal is read-only, and is recorded as the selected pin.
                      if (objPinDetails.isDefault()) {
                          if (inspItem.isReadOnly()) {
                              gridItem.setForeground(i + 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
                          }
                          gridItem.setFont(i + 1, JFaceResources.getFontRegistry().getBold(gridItem.getFont().toString()));
                          gridItem.setBackground(i + 1, cellBackground);
                          selectedCheckboxIndexes[index] = i + 1;
                      } else {
                          if ((inspItem != null  && inspItem.getText().equalsIgnoreCase("<Automatic>")) && !inspItem.getExtraText().equalsIgnoreCase(Messages.PinTable_No_Pin_Routed)) {
                              // Select the pin which is reserved for selected signal
                              if (inspItemPin.getItemName().endsWith(inspItem.getExtraText())) {
                                  gridItem.setBackground(i + 1, cellBackground);
                              }
                              else {
                                  gridItem.setBackground(i + 1, cellBackground);
                              }
                          }
                          else {
                              gridItem.setBackground(i + 1, cellBackground);
                          }
                      }
                      lastCheckBoxIndex = i + 1;
                  }
              }
              else gridItem.setColumnSpan(lastCheckBoxIndex, colInputPins.length - lastCheckBoxIndex);
          }
          ArrayList<String> lstOutputPins = model[index].getOutputPins();
          // When the signal has output pins, output spans start after all the input columns;
          // otherwise they continue from the last input cell.
          if (lstOutputPins.size() > 0) {
              lastCheckBoxIndex=colInputPins.length;
          }
          for (int i = 0; i < colGrpOutput.getColumns().length; i++) {
              if (lstOutputPins.size() > 0 && i < lstOutputPins.size()) {
                  InspItem inspItemPin = pinSettingsComponent.findBySymbol(lstOutputPins.get(i));
                  if(inspItemPin != null){
                     PinDetails objPinDetails = model[index].getOutputPinName(inspItemPin.getSymbol());
                     lastCheckBoxIndex = i+maxInputPinsCount+1;
                     // With no input pins, the placeholder input column shifts each output one
                     // further, so output i sits at column i + 2 instead of i + maxInputPinsCount
                     // + 1. For example, with 2 inputs, output 0 is at column 3.
                     if(maxInputPinsCount == 0) {
                      lastCheckBoxIndex = i+maxInputPinsCount+1+1;
                      gridItem.setText(i+maxInputPinsCount + 1 + 1, objPinDetails.getPinName());
                      InspItem inspItem = pinSettingsComponent.findBySymbol(model[index].getSignalSymbol());
                      if(objPinDetails.isDefault()){
                          if(inspItem.isReadOnly()) {
                              gridItem.setForeground(i+maxInputPinsCount + 1 + 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
                          }
                          gridItem.setFont(i+maxInputPinsCount + 1 + 1,JFaceResources.getFontRegistry().getBold(gridItem.getFont().toString()));
                          gridItem.setBackground(i+maxInputPinsCount + 1 + 1, cellBackground);
                          selectedCheckboxIndexes[index] = i + maxInputPinsCount + 1+1;
                      }
                      else {
                         if ((inspItem != null && inspItem.getText().equalsIgnoreCase("<Automatic>")) && !inspItem.getExtraText().equalsIgnoreCase(Messages.PinTable_No_Pin_Routed)) {
                            // Select the pin which is reserved for selected signal 
                            if (inspItemPin.getItemName().endsWith(inspItem.getExtraText())) {
                               gridItem.setBackground(i+maxInputPinsCount + 1 + 1, cellBackground);
                            }
                            else {
                              gridItem.setBackground(i+maxInputPinsCount + 1 + 1, null);
                            }
                         }
                         else {
                           gridItem.setBackground(i+maxInputPinsCount + 1 + 1, null);
                         }
                        }
                   }
                   else {
                       lastCheckBoxIndex = i+maxInputPinsCount+1;
                       gridItem.setText(i+maxInputPinsCount + 1, objPinDetails.getPinName());
                       InspItem inspItem = pinSettingsComponent.findBySymbol(model[index].getSignalSymbol());
                       if(objPinDetails.isDefault()){
                           if(inspItem.isReadOnly()) {
                               gridItem.setForeground(i+maxInputPinsCount + 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
                           }
                           gridItem.setFont(i+maxInputPinsCount + 1,JFaceResources.getFontRegistry().getBold(gridItem.getFont().toString()));
                           gridItem.setBackground(i+maxInputPinsCount + 1, cellBackground);
                       }
                      else {
                         if ((inspItem != null && inspItem.getText().equalsIgnoreCase("<Automatic>")) && !inspItem.getExtraText().equalsIgnoreCase(Messages.PinTable_No_Pin_Routed)) {
                            // Select the pin which is reserved for selected signal 
                            if (inspItemPin.getItemName().endsWith(inspItem.getExtraText())) {
                               gridItem.setBackground(i+maxInputPinsCount + 1, cellBackground);
                            }
                            else {
                              gridItem.setBackground(i+maxInputPinsCount + 1, null);
                            }
                         }
                         else {
                           gridItem.setBackground(i+maxInputPinsCount + 1, null);
                         }
                       }
                   }
                      
                }
                }
                else gridItem.setColumnSpan(lastCheckBoxIndex, (colInputPins.length+colOutputPins.length)-lastCheckBoxIndex);
            }
            gridItem.setBackground(gridTable.getColumnCount() - 1, parent.getBackground());
            // A fresh editor is made for each row, and the last one remains in the field.
            editor = new GridEditor(gridTable);
            editor.grabHorizontal = true;
      }
      // The handler is added only after the rows exist; refreshUI runs only when the component is
      // ready to edit.
      this.gridTable.addListener(SWT.Selection, listenerTable);
      if(pinSettingsComponent.isReadyToEdit()) {
         refreshUI();
      }
   }

     /**
      * Flattens one level. A group is replaced by its children, taken from groupChildren when that
      * map has an entry for the group's symbol and from the group otherwise, minus filtered
      * symbols. Other items keep their order, a null map is allowed, and child groups stay nested.
      */
     public static ArrayList<InspItem> convertIntoNoGroupHierarchy(final ArrayList<InspItem> items, final Map<String, List<InspItem>> groupChildren) {
      final ArrayList<InspItem> converted = new ArrayList<InspItem>();
      for(InspItem inspItem : items) {
         if(inspItem instanceof GroupItem) {
            for(InspItem child : (groupChildren!=null&&groupChildren.containsKey(inspItem.getSymbol())?groupChildren.get(inspItem.getSymbol()):inspItem.getChildren())) {
               if(!RAppIDWizardUtility.isSymbolFiltered(child.getSymbol())) {
                  converted.add(child);
               }
            }
         }
         else {
            converted.add(inspItem);
         }
      }
      return converted;
   }
    
   /**
    * Mirrors a pin check into the opposite group when the pin's direction is Input_Output or
    * unspecified; read-only signals are left untouched.
    */
   protected void getInputOutputDirectionUpdates(GridItem gridItem, InspItem inspItem, String pinSymbol, int columnIndex) {
      if(inspItem.isReadOnly()) {
        return;
      }
        String strDirection = null;
      // A null pin symbol makes the lookup key the signal symbol alone.
      if(pinSymbol == null) {
         pinSymbol = "";
      }
        // The direction for this signal and pin pair is used first. Failing that, the map entry
        // under the signal symbol names a direction item whose text is used, and with no direction
        // at all nothing changes.
        strDirection =  objUtility.getMapSignalPinDirection().get(inspItem.getSymbol()+pinSymbol);
        if(strDirection == null) {
           Map<String, String> mapSignalPinDirection = objUtility.getMapSignalPinDirection();
           final InspItem inspItemDirection = pinSettingsComponent.findBySymbol(mapSignalPinDirection.get(inspItem.getSymbol()));
           strDirection = inspItemDirection != null ? inspItemDirection.getText() : null;
        }
        if(strDirection == null) {
          return;
        }
        if (PINTABLE_INPUT_OUTPUT.equalsIgnoreCase(strDirection) || UNSPECIFIED.equalsIgnoreCase(strDirection)) {
              updateCheckStatus(inspItem, gridItem, columnIndex, inspItem.getText(), getUserPinNameText(inspItem));
        }
   }

    private void updateCheckStatus(InspItem inspItem, GridItem gridItem, int checkBoxIndex, String pinName, String userPinName) {
		// Matches when the pin's user name equals the signal's auto-selected value, or the pin
		// name ends with the signal's extra text or text, and the pin name does not contain
		// "Automatic". A match is checked unless the value was auto-assigned, and is grayed and
		// not checkable when read-only.
		if ((((userPinName != null) && userPinName.equals(inspItem.getAutoSelectedValue()))
					|| (pinName.endsWith(inspItem.getExtraText())) || pinName.endsWith(inspItem.getText()))
					&& !pinName.contains("Automatic")) {

			gridItem.setChecked(checkBoxIndex, (!inspItem.isAutomaticValueAssigned()));
            gridItem.setGrayed(checkBoxIndex, inspItem.isReadOnly());
            gridItem.setCheckable(checkBoxIndex, !inspItem.isReadOnly());
            gridItem.setBackground(checkBoxIndex, cellBackground);
            setErrorDecoration(inspItem, gridItem, false);
        }
        else {
            // A non-matching cell is cleared, except for read-only signals, whose cells are kept
            // as they are.
            if(inspItem.isReadOnly()) {
				return;
            }
            gridItem.setBackground(checkBoxIndex, null);
            gridItem.setChecked(checkBoxIndex, false);
        }
    }


   @Override
   public void dispose() {
      if(gridTable != null && ! gridTable.isDisposed()) {
         // The listener is removed before the grid is disposed. The field is nulled so that a
         // later refreshUI returns early, and the published data entry is cleared.
         gridTable.removeListener(SWT.Selection, listenerTable);
         gridTable.dispose();
         gridTable = null;
         this.pinSettingsComponent.setData(new StringBuilder(ID_FOR_GRID_TABLE_PREFIX).append(tabItem.getText()).toString(), null);      }
      super.dispose();
   }

   @Override
   public void beanChanged(Bean component, int changeType) {
      // Events are ignored until the component is ready to edit, and only EVENT_UPDATED triggers
      // work.
      if(component.isReadyToEdit()) {
         switch(changeType) {
         case EVENT_UPDATED:
            // Each EVENT_UPDATED change clears the flag and queues a refresh; the first queued run
            // refreshes and sets it, so later runs queued in the same burst do nothing.
            this.refreshed = false;
            Display.getDefault().asyncExec(new Runnable() {
               @Override
               public void run() {
                  if(!refreshed) {
                     refreshed = true;
                     refreshUI();

                     // After the refresh, the report buttons are enabled only when the component
                     // reports no error.
                     parent.setReportButtonsEnabled(!pinSettingsComponent.hasError(true));
                  }
               }
            });
            break;
         default:
            ;
         }
      }
   }

    /**
     * Returns the text of the "_UserName" sub item of an item (= pin) of
     * the "PinSettings" component. If the item has no such sub item, null is returned.
     * 
     * @param inspItemPin
     *           A "pin" item form the "PinSettings" component.
     * @return The user name of the given pin.
     */
    private static String getUserPinNameText(final InspItem inspItemPin) {
		// Only the first child is checked; the method returns null when there are no children or
		// the first child's symbol differs.
		ArrayList<InspItem> inspItemPinChildren = inspItemPin.getChildren();

		if (inspItemPinChildren != null && inspItemPinChildren.size() > 0) {
			final InspItem userNameItem = inspItemPinChildren.get(0);

			if (userNameItem.getSymbol().equals(inspItemPin.getSymbol() + "_UserName")) { //$NON-NLS-1$
				return userNameItem.getText();
			}
		}

      return null;
   }

   /**
    * Re-derives every signal row from the current component state. Group rows, and rows whose
    * signal symbol is no longer found, are skipped, and at the end the tab image reflects any
    * error.
    */
   protected void refreshUI() {
      if (this.gridTable == null || this.gridTable.isDisposed())
         return;
      boolean hasError = false;
      int index = -1;

      for(GridItem gridItem : this.gridTable.getItems()) {
         index = indexOfWithoutGroups(gridItem);
         if(index == -1) continue;
         InspItem inspItem = this.pinSettingsComponent.findBySymbol(model[index].getSignalSymbol());
         if(inspItem == null) {
           continue;
         }

         final ArrayList<String> lstInputPins = model[index].getInputPins();
         int lastCheckBoxIndex = 0;
         String tooltip = inspItem.getItemHintFromService(true, 4);
        InspItem inspItemSelectedPin = null;
        // Signal-level direction item, looked up through the map entry under the signal symbol; it
        // may be null.
        InspItem inspItemDirection = pinSettingsComponent.findBySymbol(objUtility.getMapSignalPinDirection().get(inspItem.getSymbol()));
         for (int i = 0; i < colGrpInput.getColumns().length; i++) {
            if (lstInputPins.size() > 0 && i < lstInputPins.size()) {
                final InspItem inspItemPin = this.pinSettingsComponent.findBySymbol(lstInputPins.get(i));
               if (inspItemPin == null) {
                  continue;
              }
				final String userPinNameText = getUserPinNameText(inspItemPin);
                lastCheckBoxIndex = i+1;
              // A direction specific to this signal and pin pair wins over the signal-level
              // direction item's text.
              String strDirection =  objUtility.getMapSignalPinDirection().get(inspItem.getSymbol()+inspItemPin.getSymbol());
                if(strDirection == null && inspItemDirection != null) {
                    strDirection = inspItemDirection.getText();
                }
                 // A bidirectional or unspecified pin goes through updateCheckStatus on the output
                 // cell at the same position, and the input cell is recorded as selected if it is
                 // checked.
                 if (strDirection != null && (PINTABLE_INPUT_OUTPUT.equalsIgnoreCase(strDirection) || UNSPECIFIED.equalsIgnoreCase(strDirection))) {
                   updateCheckStatus(inspItem, gridItem, i + maxInputPinsCount + 1, inspItemPin.getItemName(), userPinNameText);
                   if(gridItem.getChecked(i+1)) {
                      selectedCheckboxIndexes[index] = i+1;
                   }
                }
                else if ((strDirection != null) && (!"<Automatic>".equalsIgnoreCase(inspItem.getText()))
                      && (userPinNameText != null) && (userPinNameText.endsWith(inspItem.getText()) || inspItemPin.getItemName().endsWith(inspItem.getText()))
                      && PINTABLE_INPUT.equalsIgnoreCase(strDirection)){
                   // A pure Input direction is checked when the signal has an explicit value
                   // matching the pin's user name or item name suffix. It is grayed only for a
                   // read-only signal that has no direction item.
                   gridItem.setChecked(i+1, true);
                   gridItem.setGrayed(i+1, inspItem.isReadOnly() && (inspItemDirection == null));
                   gridItem.setCheckable(i+1, !inspItem.isReadOnly() || (inspItemDirection != null));
                   gridItem.setBackground(i+1, cellBackground);
                   selectedCheckboxIndexes[index] = i+1;
                }
                      else {
                  // Otherwise the cell is unchecked. It is still highlighted and recorded as
                  // selected when an <Automatic> signal has reserved this pin (the name ends with
                  // the extra text), or when the direction itself is <Automatic>.
                  gridItem.setChecked(i + 1, false);
                  gridItem.setBackground(i+1, null);
                  if ((
                        "<Automatic>".equalsIgnoreCase(inspItem.getText())) &&
							!Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(inspItem.getExtraText()) && (inspItemPin.getItemName().endsWith(inspItem.getExtraText()))) {
                   selectedCheckboxIndexes[index] = i+1;
                     gridItem.setBackground(i+1, cellBackground);
                  }
                  else if (
                     ((!"<Automatic>".equalsIgnoreCase(inspItem.getText())) && !Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(inspItem.getExtraText()))
                     && "<Automatic>".equalsIgnoreCase(strDirection) && inspItemPin.getItemName().endsWith(inspItem.getExtraText())){
                   selectedCheckboxIndexes[index] = i+1;
                     gridItem.setBackground(i+1, cellBackground);
                  }
               }
            }
             // The signal hint becomes the tooltip of column i, counting from the functions
             // column.
             gridItem.setToolTipText(i, tooltip);
         }
         final ArrayList<String> lstOutputPins = model[index].getOutputPins();
         if (lstOutputPins.size() > 0) {
            lastCheckBoxIndex=colInputPins.length;
         }
         for (int i = 0; i < colGrpOutput.getColumns().length; i++) {
             if (lstOutputPins.size() > 0 && i < lstOutputPins.size()) {
                final InspItem inspItemPin = this.pinSettingsComponent.findBySymbol(lstOutputPins.get(i));
               if (inspItemPin == null) {
                  continue;
              }
				final String userPinNameText = getUserPinNameText(inspItemPin);
                if(maxInputPinsCount == 0) {
                    // With no input pins, outputs sit one column further right, and only a pure
                    // Output direction checks a cell here.
                    lastCheckBoxIndex = i+maxInputPinsCount+1+1;
                  String strDirection =  objUtility.getMapSignalPinDirection().get(inspItem.getSymbol()+inspItemPin.getSymbol());
                  if(strDirection == null && inspItemDirection != null) {
                     strDirection = inspItemDirection.getText();
                  }
                          if ((strDirection != null)
                              && (userPinNameText != null)
                              && (userPinNameText.endsWith(inspItem.getText()) || inspItemPin.getItemName().endsWith(inspItem.getText()))
                              && PINTABLE_OUTPUT.equalsIgnoreCase(strDirection)) {
                    gridItem.setChecked(i + maxInputPinsCount + 1 + 1, true);
                    gridItem.setGrayed(i + maxInputPinsCount + 1 + 1, inspItem.isReadOnly() && (inspItemDirection == null));
                    gridItem.setCheckable(i + maxInputPinsCount + 1 + 1, !inspItem.isReadOnly() || (inspItemDirection != null));
                          gridItem.setBackground(i + maxInputPinsCount + 1 + 1, cellBackground);
                    selectedCheckboxIndexes[index] = i + maxInputPinsCount + 1 + 1;
                    }
                  else {
                    gridItem.setChecked(i + maxInputPinsCount + 1 + 1, false);
                    gridItem.setBackground(i + maxInputPinsCount + 1 + 1, null);
                    if ((inspItem.getText().equalsIgnoreCase("<Automatic>")) && !Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(inspItem.getExtraText()) && inspItemPin.getItemName().endsWith(inspItem.getExtraText())) {
                            selectedCheckboxIndexes[index] = i + maxInputPinsCount + 1 + 1;
                              gridItem.setBackground(i + maxInputPinsCount + 1 + 1, cellBackground);
                    }
                          else if (
                             ((!"<Automatic>".equalsIgnoreCase(inspItem.getText())) && !Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(inspItem.getExtraText()))
                             && "<Automatic>".equalsIgnoreCase(strDirection) && inspItemPin.getItemName().endsWith(inspItem.getExtraText())){
                       selectedCheckboxIndexes[index] = i+maxInputPinsCount + 1+1;
                       gridItem.setBackground(i+maxInputPinsCount + 1+1, cellBackground);
                          }
                  }
                }
                else {
                    lastCheckBoxIndex = i+maxInputPinsCount+1;
					
					String strDirection = objUtility.getMapSignalPinDirection()
							.get(inspItem.getSymbol() + inspItemPin.getSymbol());
                    if(strDirection == null && inspItemDirection != null) {
                        strDirection = inspItemDirection.getText();
                    }
                    if (strDirection != null && (PINTABLE_INPUT_OUTPUT.equalsIgnoreCase(strDirection)	|| UNSPECIFIED.equalsIgnoreCase(strDirection))) {
                        // A bidirectional or unspecified output pin goes through updateCheckStatus
                        // on the input cell at the same position, and the output cell is recorded
                        // if it is checked.
                        updateCheckStatus(inspItem, gridItem, i + 1, inspItemPin.getItemName(), userPinNameText);
                      if(gridItem.getChecked(i+maxInputPinsCount + 1)) {
                         selectedCheckboxIndexes[index] = i+maxInputPinsCount + 1;
                      }
						} else if (strDirection != null && !UtilsText.isEmpty(inspItem.getText())
								&& (userPinNameText != null)
								&& (userPinNameText.endsWith(inspItem.getText())
										|| inspItemPin.getItemName().endsWith(inspItem.getText()))
							&& PINTABLE_OUTPUT.equalsIgnoreCase(strDirection)) {
                       gridItem.setChecked(i+maxInputPinsCount + 1, true);
                       gridItem.setGrayed(i+maxInputPinsCount + 1, inspItem.isReadOnly() && (inspItemDirection == null) );
                       gridItem.setCheckable(i + maxInputPinsCount + 1, !inspItem.isReadOnly() || (inspItemDirection != null));
                          gridItem.setBackground(i+maxInputPinsCount + 1, cellBackground);
                       selectedCheckboxIndexes[index] = i+maxInputPinsCount + 1;
                      }
                      else {
                        gridItem.setChecked(i+maxInputPinsCount + 1, false);
                        gridItem.setBackground(i+maxInputPinsCount + 1, null);
                        // The automatic reserved-pin highlight is skipped when the direction
                        // item's auto-selected value is Input.
                        if ("<Automatic>".equalsIgnoreCase(inspItem.getText()) && (inspItemDirection == null || !PINTABLE_INPUT.equalsIgnoreCase(inspItemDirection.getAutoSelectedValue())) && !Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(inspItem.getExtraText()) && inspItemPin.getItemName().endsWith(inspItem.getExtraText())) {
                              selectedCheckboxIndexes[index] = i+maxInputPinsCount + 1;
                                gridItem.setBackground(i+maxInputPinsCount + 1, cellBackground);
                        }
                        else if (
                           ((!"<Automatic>".equalsIgnoreCase(inspItem.getText())) && !Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(inspItem.getExtraText()))
                          && "<Automatic>".equalsIgnoreCase(strDirection) && inspItemPin.getItemName().endsWith(inspItem.getExtraText())){
                           selectedCheckboxIndexes[index] = i+maxInputPinsCount + 1;
                              gridItem.setBackground(i+maxInputPinsCount + 1, cellBackground);
                        }
                    }
                }	
             }
                // The hint goes on the last filled pin cell of the row.
                gridItem.setToolTipText(lastCheckBoxIndex, tooltip);
            }
         // Functions column decorator update
         setErrorDecoration(inspItem, gridItem, false);
         // Show signal name in custom text area.
        String extraText = inspItem.getExtraText();
		// With no pin routed, the user name cell and its tooltip are cleared; the decoration call
		// gets null and does nothing.
		if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(extraText)) {
        	extraText = "";
            tooltip = null;
            gridItem.setToolTipText(gridTable.getColumnCount() - 2, tooltip);
            gridItem.setText(gridTable.getColumnCount() - 2, extraText);
            setErrorDecoration(inspItemSelectedPin, gridItem, true);
        }
        else if(selectedCheckboxIndexes[index] > 0) {
           // Otherwise the selected pin's "_UserName" item supplies the name and hint, and an
           // error on that item also marks the tab as in error.
           inspItemSelectedPin = this.objUtility.getInspItemPin(gridItem.getText(selectedCheckboxIndexes[index]));
            if(inspItemSelectedPin != null) {
               InspItem inspItemPinCustomName = pinSettingsComponent.findBySymbol(inspItemSelectedPin.getSymbol() + "_UserName");
               if(inspItemPinCustomName != null) {
            	   if(inspItemPinCustomName.getExtendedStatus() == InspItem.STATUS_ERROR) {
                      hasError = true;
                   }
            	   extraText = inspItemPinCustomName.getText();
                   if(extraText != null) {
                    tooltip = inspItemPinCustomName.getItemHintFromService(true, 4);
                    gridItem.setToolTipText(gridTable.getColumnCount() - 2, tooltip);
                    gridItem.setText(gridTable.getColumnCount() - 2, extraText);
                    setErrorDecoration(inspItemSelectedPin, gridItem, true);
                    }
               }
               else {
				extraText = "";
				gridItem.setText(gridTable.getColumnCount() - 2, extraText);
               }
            }
         }
         // Show signal decorators.
        extraText = inspItem.getExtraText();
		if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(extraText)) {
        	extraText = "";
        }
        gridItem.setText(gridTable.getColumnCount()-1, extraText);
              // Signals in error show red text and a red-styled tooltip in the pin name column;
              // otherwise the tooltip is cleared and the text is black.
              if(inspItem.getExtendedStatus() == InspItem.STATUS_ERROR){
                  gridItem.setForeground(gridTable.getColumnCount()-1, getDisplay().getSystemColor(SWT.COLOR_RED));
                  if(!"".equals(extraText)) {
                      gridItem.setToolTipText(gridTable.getColumnCount() - 1, "<font color=\"red\">ERROR: " + extraText + "</font>");
                  }
              }
        else {
           gridItem.setToolTipText(gridTable.getColumnCount() - 1, null);
           gridItem.setForeground(gridTable.getColumnCount()-1, getDisplay().getSystemColor(SWT.COLOR_BLACK));
        }
              // An error image left in the functions cell also counts toward the tab's error
              // state.
              if(inspItem.getExtendedStatus() == InspItem.STATUS_ERROR || (gridItem.getImage(0) != null && gridItem.getImage(0).equals(RAppIDImageResource.ERROR_IMAGE))) {
                 hasError = true;
        }
         }
      // Images are compared by reference, so the status event fires only when the tab image
      // changes.
      final Image newImage = hasError ? SharedPEImages.getPEImage("decorators/error.gif") : null;
      if(newImage != tabItem.getImage()) {
         tabItem.setImage(newImage);
         fireStatusChangedEvent();
      }
   }

    public static String getPeripheryName(InspItem inspItem)
    {
       // A parent symbol containing "_subgroup" after position 0 gives the text before its last
       // occurrence, so "XYZ_subgroup" yields "XYZ". Otherwise the item name up to its first colon
       // is used, so "XYZ:RX" yields "XYZ", and a name without a colon yields "".
       final int lastIndex = inspItem.getParent().getSymbol().lastIndexOf(PROPERTY_SUFFIX_SUBGROUP);
        if (lastIndex > 0)
		{
            return inspItem.getParent().getSymbol().substring(0, lastIndex);
        }
        String name = inspItem.getItemName();
		if (name.contains(":")) { //$NON-NLS-1$
			name = name.substring(0, name.indexOf(":")); //$NON-NLS-1$
        }
        else
        {
			name = "";
        }
        return name;
    }
    
    /**
     * Highlights the pins of the item's peripheral in the Target CPU view.
     * 
     * @param inspItem The current selected {@link InspItem}
     */
    protected void triggerPinHighlight(InspItem inspItem){
        // The name is stored in the field so that stopBlinking can later clear the same
        // peripheral.
        peripheralName = getPeripheryName(inspItem);
		if ("".equalsIgnoreCase(peripheralName)) {
           return;
        }
        if(objCPU == null)  return;
        final ICPUPeripheral periphery = objCPU.getProject().getHWProxy().getPeriphery(peripheralName);
        if(periphery != null){
            pins = periphery.getPeripheralPins();        
            // Pins are highlighted only when the Target CPU view is already open; getView(false)
            // does not create it.
            IWorkbenchPage activePage = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
            IViewReference ref = activePage.findViewReference(TARGET_CPU_VIEW);
            if (ref != null) {
               tgtCpuView = (ITargetCpuView) ref.getView(false);
               if(tgtCpuView != null)
                  tgtCpuView.setPinsHighlight(pins, true);
            }
         }
    }

	public void stopBlinking(String peripheral_Name) {
		if (peripheral_Name != null && "".equalsIgnoreCase(peripheralName)) {
			return;
		}
		if (objCPU == null)
			return;
		// Looks up the peripheral recorded by the last triggerPinHighlight call and clears its pin
		// highlight in the Target CPU view, if that view is open.
		final ICPUPeripheral periphery = objCPU.getProject().getHWProxy().getPeriphery(peripheralName);
		if (periphery != null) {
			pins = periphery.getPeripheralPins();
			final IWorkbenchPage activePage = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow()
					.getActivePage();
			final IViewReference ref = activePage.findViewReference(TARGET_CPU_VIEW);
			if (ref != null) {
				tgtCpuView = (ITargetCpuView) ref.getView(false);
				if (tgtCpuView != null)
					tgtCpuView.setPinsHighlight(pins, false);
         }
      }
   }

   void createPopupMenuForAutomaticValue(int rowIndex, int columnIndex) {
      MenuManager popupMenu = new MenuManager();
      // The menu is rebuilt each time it is shown, so the action is created fresh with the current
      // pin item.
      popupMenu.setRemoveAllWhenShown(true);
      String pinSymbol = null;
      // columnIndex is the zero-based pin index from the mouse handler. The menu is removed when
      // the row is -1 or when the signal has no pin at that position.
      if(rowIndex < 0) {
         gridTable.setMenu(null);
         return;
      }
      if(columnIndex < colInputPins.length) {
         if(model[rowIndex].getInputPins().size() <= columnIndex) {
            gridTable.setMenu(null);
            return;
         }
         pinSymbol = model[rowIndex].getInputPins().get(columnIndex);
      }
      else if (columnIndex >= colInputPins.length && columnIndex < colOutputPins.length + colInputPins.length + 1) {
         if(model[rowIndex].getOutputPins().size() <= columnIndex-colInputPins.length) {
            gridTable.setMenu(null);
            return;
         }
         pinSymbol = model[rowIndex].getOutputPins().get(columnIndex-colInputPins.length);
      }
      final InspItem pinInspItem = pinSettingsComponent.findBySymbol(pinSymbol);
      popupMenu.addMenuListener(new IMenuListener() {
         public void menuAboutToShow(IMenuManager manager) {
            Action peripheralSpecific = new Action() {
               public void run() {
                  // The dialog opens only if the pin symbol was found in the component.
                  if(pinInspItem != null) {
					PeripheralSpecificPropertyDialog propertyDialog = new PeripheralSpecificPropertyDialog(
							ShellProvider.getAnyShellParent(gridTable.getDisplay()));
                  propertyDialog.setPinItem(pinInspItem, pinSettingsComponent);
                  propertyDialog.open();
                  }
               }
            };
            peripheralSpecific.setText(Messages.SIUViewer_PeripheralFunction);
            manager.add(peripheralSpecific);
         }
      });
      Menu menu = popupMenu.createContextMenu(gridTable);
      gridTable.setMenu(menu);
   }

   /**
    * Returns the model index of a grid row, ignoring group rows.
    *
    * @param item The grid row.
    * @return The index found, or -1.
    */
   int indexOfWithoutGroups(final GridItem item) {
    // Rows created by setComponent are found in reindexingTable. Any other row is counted among
    // the non-group rows, and group rows yield -1. For example, in the rows group, A, B, the
    // fallback gives B the index 1.
    int index=0,rowIndex = -1;

    if (reindexingTable.containsKey(item)) {
      return reindexingTable.get(item);
    }

    for(final GridItem gridItem : gridTable.getItems()) {
      if(gridItem.getData(ID_FOR_GROUP) != null) continue;
      if(gridItem.equals(item)) {
        rowIndex = index;
        break;
      }
      index++;
    }
    return rowIndex;
  }
}
