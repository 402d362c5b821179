/*
 * Builds a table editor for a group or list property: a narrow index table and a master data table
 * share one content provider, filter and selection. createControl lays out a label bar, then both
 * tables, their columns and an optional detail pane. The label bar gets add, delete, count and
 * move controls only for a ListItem. bindValues must run afterwards to wire the row-count field,
 * the status decoration and view-level refreshes. Changes to the item, its owning component or the
 * view level refresh the tables and buttons. Row edits go through the owning Comp or the list
 * item's text.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.HWitems.PeripheralItem;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.IInspItemChangeListener;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.ListItemFromFile;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.ItemValueConverter;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.graphical.PropertyProvider;
import com.lorridor.ui.inspector.graphical.api.IDetailEditorCreator;
import com.lorridor.ui.inspector.graphical.api.IGraphicalPropertyEditor;
import com.lorridor.ui.inspector.graphical.api.IMasterDetailEditor;
import com.lorridor.ui.inspector.graphical.preferences.EditorsColorPreferences;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.IEditingSupportEnabledInfoProvider;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.MasterColumnLabelProvider;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.MasterTableComparator;
import com.lorridor.ui.swt.HtmlToolTipSupport;
import com.lorridor.ui.swt.SharedSWTResources;
import com.lorridor.ui.swt.WidgetDecorator;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.os.OSDetect;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.jface.window.ToolTip;

public class MasterDetailEditor extends AbstractSWTPropertyEditor<Composite>
	implements IMasterDetailEditor<Composite>, IInspItemChangeListener,
					IPEBeanEventsListener, IEditingSupportEnabledInfoProvider, ILockingSupport {

	/**
	 * Data key marking a column as the row-number column, so width enforcement applies the smaller
	 * index minimum to it.
	 */
	static final String KEY_INDEX_COLUMN = "column.index"; //$NON-NLS-1$
	/**
	 * Data key on a column holding the MasterTableComparator.CompareType used when sorting by that
	 * column; columns without it sort as strings.
	 */
	static final String KEY_SORT_COLUMN = "column.sort.type";
	/**
	 * Default number of visible rows when the group sets none; doubled to 12 for big tables.
	 */
	private static final int MIN_ROW_COUNT_VISIBLE = 6;
	/**
	 * Fallback table height in pixels, used only if numRows stays at or below zero.
	 */
	static final int TABLE_HEIGHT_HINT = 120;
	/**
	 * Child count at or above which the derived visible row count is doubled.
	 */
	static final int NR_OF_ROWS_MEANING_BIG_TABLE = 50;
	static final int COLUMN_WIDTH = 80;
	/**
	 * Packed data columns narrower than this are widened to it; with three or fewer columns the
	 * floor becomes twice this, 160.
	 */
	static final int MIN_COLUMN_WIDTH = 80;
	static final int MIN_COLUMN_INDEX_WIDTH = 40;
	/**
	 * Column data key holding the IColumnPropertyProvider that maps a row item to the cell item
	 * shown in that column.
	 */
	static final String COLUMN_PROPERTY_PROVIDER = MasterDetailEditor.class.getCanonicalName() + ".columnPropertyProvider"; //$NON-NLS-1$
	/**
	 * Column data key holding the InspItem a column was built from; width persistence and
	 * hide/show only act on columns carrying it.
	 */
	static final String COLUMN_PROPERTY_ITEM = MasterDetailEditor.class.getCanonicalName() + ".columnPropertyItem"; //$NON-NLS-1$
	/**
	 * Prefix of the per-column width stored on the owning component; the column item's symbol is
	 * appended to it.
	 */
	static final String COLUMN_WIDTH_KEY_FOR_PERSISTENCY = MasterDetailEditor.class.getCanonicalName() + ".width."; //$NON-NLS-1$
	/**
	 * Column data key holding the column's label provider, which the comparator uses to read the
	 * text it sorts by.
	 */
	public static final String COLUMN_LABEL_PROVIDER = "labelProvider";
	/**
	 * Compared against event.keyCode so that the spacebar starts cell editing.
	 */
	protected static final char SPACE = ' ';
	
	/**
	 * Container returned by createControl; it holds the two tables and, in master-detail style,
	 * the detail pane.
	 */
	Composite group;

	TableViewer masterTableViewer;
	TableViewer indexTableViewer;

	/**
	 * Created only in master-detail style, either in createControl or on the first selection;
	 * while null no detail editors are built.
	 */
	private Composite detailsPane;
	
	/**
	 * Owning component registered in setInput, kept so dispose can unregister this listener from
	 * it.
	 */
	private Comp component;

	Button btnNew;
	Button btnDel;
	Button btnMoveUp;
	Button btnMoveDown;
	/**
	 * Text field that shows and edits the row count; created only for a ListItem, together with
	 * btnNew and btnDel.
	 */
	Text nbRows = null;
	private IDetailEditorCreator<Composite> detailEditorCreator;
	/**
	 * Row whose detail editors are currently shown; updateDetailPane compares against it to skip
	 * needless rebuilds.
	 */
	private InspItem focusedDetailItem;
	/**
	 * Editors currently in the detail pane, released through the renderer before new ones are
	 * created or on dispose.
	 */
	private Collection<IGraphicalPropertyEditor<Composite>> detailEditors;
	
	/**
	 * Binding between nbRows and the list's row count; pressing Enter pushes the typed text to the
	 * model through it.
	 */
	Binding spinnerBinding = null;
	
	/**
	 * Row count last read from the model by the count binding, restored into nbRows when Escape is
	 * pressed.
	 */
	int savedValue;
	
	private IValueChangeListener viewLevelListener;

	private Control tableLabel = null;
	
	TableViewerFocusCellManager focusCellManager;
	
	private ColumnSelectionHandler columnSelectionHandler;
	
	private ColumnResizeHandler columnResizeHandler;
	
	/**
	 * Set while this code changes widths itself (pack, restore, hide), so ColumnResizeHandler does
	 * not store those widths as user widths.
	 */
	public boolean resizeHandlerLocked;
	
	private MasterTableComparator comparator;
	
	/**
	 * Set by the menu-detect listener: true when the context menu opens over a row, false over the
	 * header or empty space.
	 */
	boolean popupMenuOnRow;

	/**
	 * Last seen visibility of the master table's horizontal scrollbar; the paint listener resizes
	 * the index table when it changes.
	 */
	boolean containsHorizontalBar = false;

	/**
	 * Number of rows the table is sized to show; compared with the child count to decide whether
	 * the vertical scrollbar is enabled.
	 */
	int numRows;

	private ISelectionChangedListener selectionChangedListenerMasterTable;

	/**
	 * Needs property set by setInput first, since it reads it throughout. Builds the label row,
	 * the index table on the left and the master table on the right, then the columns, input,
	 * column widths and detail pane. It then adds listeners, selects the first row by default and
	 * returns group.
	 */
	@Override
	public Object createControl(Composite parent) {
		Composite compositeLabelTable = new Composite(parent, SWT.NONE);
		// Spans all layout columns of the renderer so the table takes a whole row of the
		// surrounding grid.
		GridDataFactory.fillDefaults().grab(true,false).span(SWTRenderer.getLayoutTotalColumnCount(), 1).applyTo(compositeLabelTable);
		GridLayoutFactory.swtDefaults().spacing(0,0).applyTo(compositeLabelTable); 

		Composite labelComposite = new Composite(compositeLabelTable, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true,false).applyTo(labelComposite);
		
		// Three columns: the property label, the buttons panel (ListItem only) and the extra text
		// label.
		GridLayout labelLayout = new GridLayout(3, false);
		labelLayout.marginWidth = 0;
		labelLayout.marginTop = 2;
		labelLayout.marginBottom = 2;
		labelLayout.marginLeft = 4;
		labelLayout.marginHeight = 0;
		labelComposite.setLayout(labelLayout);

		//property label
		tableLabel = createPropertyLabel(labelComposite);
		GridDataFactory.fillDefaults().grab(false,false).applyTo(tableLabel);
		enableTooltip(tableLabel);
		
		labelComposite.setBackground(EditorsColorPreferences.getGroupBgColor(Display.getCurrent()));

		group = new Composite(compositeLabelTable, SWT.NONE);
		
		GridLayout groupGridLayout = new GridLayout(1, false);
		groupGridLayout.marginWidth = 0;
		groupGridLayout.marginRight = 2;
		groupGridLayout.marginLeft = 2;
		groupGridLayout.marginHeight = 0;
		groupGridLayout.marginBottom = 2;
		group.setLayout(groupGridLayout);
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		// Row-count controls exist only for lists; a plain group has a fixed set of rows.
		if(property instanceof ListItem) {
			ListItem listItem = (ListItem)property;
			
			Composite buttonsPanel = new Composite(labelComposite, SWT.NONE);
			// Five equal-width cells for delete, count, add, up and down; reduced to three below
			// when reordering is off.
			GridLayout gridLayout = new GridLayout(5, true);
			gridLayout.marginHeight = 0;
			gridLayout.marginLeft = 5;
			gridLayout.marginRight = 5;
			buttonsPanel.setLayout(gridLayout);
			GridDataFactory.swtDefaults().align(SWT.END, SWT.CENTER).applyTo(buttonsPanel);
			
			
			
			// One GridData instance is shared by every button and the count field so they all get
			// the same size; the hints differ on Windows.
			GridData gd = GridDataFactory.swtDefaults().grab(true, false).hint(OSDetect.isWindows() ? 25 : 40, -1).create();
			gd.heightHint = OSDetect.isWindows() ? 18 : 25; 
			
			btnDel = new Button(buttonsPanel, SWT.PUSH);
			btnDel.setLayoutData(gd);
			btnDel.setText("-"); //$NON-NLS-1$
			btnDel.setToolTipText(Messages.MasterDetailEditor_DeleteTooltip);
			btnDel.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Removes one row from the end of the list, not the selected row.
					deleteLastItem(1);
				}
			});
			
			
			//create text field for setting number of rows
			nbRows = new Text(buttonsPanel, SWT.CENTER | SWT.BORDER);
			nbRows.setToolTipText(Messages.MasterDetailEditor_SpinnerTooltip);
			// Escape puts back the model's last count and moves the caret to the end without
			// writing anything to the model.
			nbRows.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.character == SWT.ESC) {
						nbRows.setText(Integer.toString(savedValue));
						nbRows.setSelection(nbRows.getText().length());
					}
				}
			});
			// The text observable is created with a delay of Integer.MAX_VALUE in bindValues, so
			// this explicit update on Enter is how typed text reaches the model.
			nbRows.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if(e.character == SWT.CR) { //enter
						if(spinnerBinding != null) {
							spinnerBinding.updateTargetToModel();
						}
					}
				}
			});
			

			// add button
			btnNew = new Button(buttonsPanel, SWT.PUSH );
			btnNew.setLayoutData(gd);
			btnNew.setText("+"); //$NON-NLS-1$
			btnNew.setToolTipText(Messages.MasterDetailEditor_AddTooltip);
			btnNew.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent e) {
					createNewItem(1);
				}
			});
			

			if(listItem.isItemsReorderingEnabled()) {
				// move up/down buttons
				btnMoveUp = new Button(buttonsPanel, SWT.PUSH );
				btnMoveUp.setLayoutData(gd);
				btnMoveUp.setText("^"); //$NON-NLS-1$
				btnMoveUp.setToolTipText(Messages.MasterDetailEditor_MoveUpTooltip);
				
				btnMoveUp.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						moveItemUp();
					}
				});
				
				btnMoveDown = new Button(buttonsPanel, SWT.PUSH );
				btnMoveDown.setLayoutData(gd);
				btnMoveDown.setText("v"); //$NON-NLS-1$
				btnMoveDown.setToolTipText(Messages.MasterDetailEditor_MoveDownTooltip);
				
				btnMoveDown.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent e) {
						moveItemDown();
					}
				});
				
				} else {
					//compensation for different number of columns in case the move buttons are not used
					gridLayout.numColumns = 3;
					buttonsPanel.setLayout(gridLayout);
				}
			
				// The count field gets the shared layout data too, so it matches the buttons'
				// size.
				nbRows.setLayoutData(gd);
			
			if(!listItem.isItemsReorderingEnabled() && btnMoveDown != null) {
				btnMoveDown.setToolTipText(Messages.MasterDetailEditor_MoveDisableReason);
			}
			
		}

		extraTextLabel = createPropertyExtraTextLabel(labelComposite);
		
		Composite subGroup = new Composite(group, SWT.NONE);
		GridLayout subGroupGridLayout = new GridLayout(2, false);
		subGroupGridLayout.marginWidth = 0;
		subGroupGridLayout.marginHeight = 0;
		subGroupGridLayout.horizontalSpacing = 0;
		subGroup.setLayout(subGroupGridLayout);
		subGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// The index table has no scrollbars of its own; its top row is kept in step with the
		// master table by the listeners below and by refreshTable.
		indexTableViewer = new TableViewer(subGroup, SWT.NO_SCROLL | SWT.FULL_SELECTION);
		indexTableViewer.getTable().setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
		indexTableViewer.getTable().setHeaderVisible(true);
		// On Windows the master table is a MyTable, whose showItem checks its argument but does
		// not scroll to the item.
		if(OSDetect.isWindows()) {
			masterTableViewer = new MyTableViewer(subGroup, SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION);
		} else {
			masterTableViewer = new TableViewer(subGroup, SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION);
		}
		
		
		masterTableViewer.getTable().setLinesVisible(true);
		indexTableViewer.getTable().setLinesVisible(true);
		masterTableViewer.getTable().setHeaderVisible(true);
		
		// Selection indices are copied in both directions so a row appears selected in both tables
		// at once.
		masterTableViewer.getTable().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				indexTableViewer.getTable().setSelection(masterTableViewer.getTable().getSelectionIndices());
			}
		});
			
		indexTableViewer.getTable().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				masterTableViewer.getTable().setSelection(indexTableViewer.getTable().getSelectionIndices());
			}
		});
		
		ScrollBar vBarRight = masterTableViewer.getTable().getVerticalBar();
		
		// Dragging the master table's vertical scrollbar moves the index table to the same top
		// row.
		vBarRight.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				indexTableViewer.getTable().setTopIndex(masterTableViewer.getTable().getTopIndex());
			}
		});		

		comparator = new MasterTableComparator();
		
		//calculate number of rows displayed
		int heightHint = TABLE_HEIGHT_HINT;
		// A configured count above zero is used as is; zero means a count is derived from the
		// children below.
		numRows = ((GroupPred)property).getUI_TableNumRowsDisplayed();

		if (numRows == 0) {
			// Examples: a plain group with 4 children shows 4 rows; a list with 4 children shows
			// 6; any property with 60 children shows 12; no children also gives 6.
			if (!(property instanceof ListItem) && property.hasChildren() && property.getChildren().size() <= MIN_ROW_COUNT_VISIBLE) {
				//if table contains less then number of visible rows
				numRows = property.getChildren().size();
			} else
				if (property.hasChildren() && property.getChildren().size() >= NR_OF_ROWS_MEANING_BIG_TABLE) {
					//if table contains more than NR_OF_ROWS_MEANING_BIG_TABLE rows
					numRows = (MIN_ROW_COUNT_VISIBLE * 2); 
				} else
					if (property.hasChildren() && !property.getChildren().isEmpty()) {
						//standard size of table
						numRows = MIN_ROW_COUNT_VISIBLE;
					} else {
						//if there are no rows -> minimal table
						numRows = MIN_ROW_COUNT_VISIBLE;
					}
		}
		//conditional height of table
		if(numRows > 0) {
			// Header height plus numRows - 1 item heights plus 2 pixels; e.g. header 25, items 20
			// and 6 rows give 25 + 100 + 2 = 127.
			heightHint = masterTableViewer.getTable().getHeaderHeight() +
							(numRows - 1) * masterTableViewer.getTable().getItemHeight() + 2;
		}
		
		//sizing of master table (data table)
		GridData tableGridData = GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.TOP)
				.hint(SWT.DEFAULT, heightHint).create();
		
		// The master table grabs horizontal space but not vertical, so its height is fixed by this
		// hint.
		masterTableViewer.getTable().setLayoutData(tableGridData);
		
		//sizing of second table (number of row)
		GridData indexTableGridData = GridDataFactory.swtDefaults().grab(false, false).align(SWT.FILL, SWT.TOP)
				.hint(SWT.DEFAULT, heightHint + (containsHorizontalBar ? 0 : masterTableViewer.getTable().getItemHeight())).create();
		// The index table has no horizontal bar, so while the master is assumed to have none it
		// gets one extra item height; CenteredCheckbocCellPaint corrects this when the bar appears
		// or disappears.
		indexTableViewer.getTable().setLayoutData(indexTableGridData);
		
		// Editing starts on tab traversal, left click, F2, Enter, space or programmatic
		// activation; other keys and right or middle clicks open no editor.
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(masterTableViewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				// Start editing also when F2, enter or spacebar is pressed
				if(event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
					|| ( event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION && ((MouseEvent)event.sourceEvent).button == 1)
					|| ( event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && ( event.keyCode == SWT.F2 || event.keyCode == SWT.CR || event.keyCode == SPACE ))
					|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC ) {
					return true;
				}
				return false;
			}

		};
		
		// filter row by visibility
		ViewerFilter filter = new ViewerFilter() {

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				
				if (PEApplication.getItemsLevel()==3){
					return true;
				}

				if (element instanceof InspItem) {
					InspItem item = ((InspItem) element);
					item = getPropertyProvider().getFirstVisibleProperty(item);
					if (item.getUI_DisplayIn().canBeDisplayedInGraphical() &&
							!item.isDisabledByCondGroup(true)) {
						return true;
					} else {
						return false;
					}
				}
				return true;
			}
		};

		masterTableViewer.addFilter(filter);
		indexTableViewer.addFilter(filter);
		
		// One key adapter serves both tables, so the row shortcuts work whichever table has focus.
		KeyShortcuts keyShortcutsAdapter = new KeyShortcuts();
		masterTableViewer.getTable().addKeyListener(keyShortcutsAdapter);
		indexTableViewer.getTable().addKeyListener(keyShortcutsAdapter);

		// Each table gets its own menu, but both menus read the master table's selection.
		createPopupMenu(masterTableViewer.getTable());
		createPopupMenu(indexTableViewer.getTable());

		// In table style single cells take focus so they can be edited; in master-detail style
		// whole rows are painted as selected instead.
		if(!showDetailPane()) {
			// enables the cells of the table to be selected individually.
			focusCellManager = new TableViewerFocusCellManager(masterTableViewer, new FocusCellOwnerDrawHighlighter(
							masterTableViewer));
		} else {
			// no cell focus, whole rows are highlighted instead
			focusCellManager = null;
			
			// for coloring focused rows
			Listener MyRowHighlighter = new Listener() {
				@Override
				public void handleEvent(Event event) {
					if((event.detail & SWT.SELECTED) == 0) {
						return; // item not selected
					}
				    GC gc = event.gc;
				    gc.setForeground(masterTableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
				    gc.setBackground(masterTableViewer.getTable().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
					ViewerCell cell = masterTableViewer.getCell(new Point(event.x, event.y));
					if(cell != null){
						if(cell.getBackground()!=null &&
							!cell.getBackground().equals(masterTableViewer.getTable().getBackground()))
						{
							gc.setBackground(cell.getBackground());
						}
						gc.fillRectangle(cell.getBounds());
					} else {
						gc.fillRectangle(event.getBounds());						
					}
					
				    event.detail &= ~SWT.SELECTED;
				}
			};
			masterTableViewer.getTable().addListener(SWT.EraseItem, MyRowHighlighter);
			indexTableViewer.getTable().addListener(SWT.EraseItem, MyRowHighlighter);
		}
		
		// This will create the necessary editors
		TableViewerEditor.create(masterTableViewer, focusCellManager, actSupport, ColumnViewerEditor.TABBING_HORIZONTAL
							| ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL
							| ColumnViewerEditor.KEYBOARD_ACTIVATION);
		
		//create tooltip
		new HtmlToolTipSupport(masterTableViewer, ToolTip.NO_RECREATE, false);

		// One provider instance and the same children list as input for both tables, so row i is
		// the same item in each.
		ListContentProvider listContentProvider = new ListContentProvider();
		masterTableViewer.setContentProvider(listContentProvider);
		indexTableViewer.setContentProvider(listContentProvider);

		// The index column is made only at this first build; later rebuilds pass false because the
		// index table keeps its column.
		createColumns(true);

		masterTableViewer.setInput(property.getChildren());
		indexTableViewer.setInput(property.getChildren());

		// Registers itself on the master table's erase and paint events; no reference is kept.
		new CenteredCheckbocCellPaint(masterTableViewer.getTable());

		// Only columns that are shown (width not 0), resizable and without a stored width are
		// packed; the ellipsis column is not resizable and keeps its 22 pixels.
		if(property.hasChildren()) {
			TableColumn tc[] = masterTableViewer.getTable().getColumns();
			// apply resize handler locker, because pack may lead to multiple column resizing
			resizeHandlerLocked = true; 
			for(TableColumn col: tc) {
				if(col.getWidth() != 0 && col.getResizable() && ! restoreColumnWidth(col)) {
					col.pack();
					// enforce minimal width of the packed column
					if(col.getData(KEY_INDEX_COLUMN) == null) {
						// Example: a data column packed to 50 pixels becomes 160 when the table
						// has at most three columns, or 80 otherwise; an index-marked column is
						// only raised to 40.
						if(tc.length <= 3) {
							if(col.getWidth() < 2*MIN_COLUMN_WIDTH) { 
								col.setWidth(2*MIN_COLUMN_WIDTH);
							}
						} else if(col.getWidth() < MIN_COLUMN_WIDTH) { 
							col.setWidth(MIN_COLUMN_WIDTH);
						}
					} else {
						if(col.getWidth() < MIN_COLUMN_INDEX_WIDTH) {
							col.setWidth(MIN_COLUMN_INDEX_WIDTH);
						}
					}
				}
			}
			resizeHandlerLocked = false;
		}
		
		// Without children the pane is created later by selectionChanged once a row gets selected.
		if(showDetailPane() && property.hasChildren()) {
			createEmptyDetailsPane();
		}

		// add outer border to the table
		WidgetDecorator decorator = new WidgetDecorator(group, 14);
		decorator.setLineWidth(1);
		decorator.setMarginBottom(1);
		decorator.setForeground(labelComposite.getBackground());
	
		hookListeners();
		
		// With nothing selected and at least one row, the first row is selected so buttons and the
		// detail pane start from a row.
		ISelection selection = masterTableViewer.getSelection();
		if ((selection == null || selection.isEmpty()) && masterTableViewer.getTable().getItemCount() > 0) {
			selection = new StructuredSelection(masterTableViewer.getElementAt(0));
			masterTableViewer.setSelection(selection);
			indexTableViewer.setSelection(selection);
		}

		// A click on the image part of a cell toggles the cell item's automatic value if it can
		// have one, otherwise its pin-sharing mode when sharing is allowed; clicks elsewhere in
		// the cell are ignored here.
		if(!showDetailPane()) {
			// toggle automatic value or pin sharing when the cell image is clicked
			masterTableViewer.getTable().addListener(SWT.MouseDown, new Listener() {
				@Override
				public void handleEvent(Event event) {
					ISelection selection = masterTableViewer.getSelection();
					InspItem group = getPropertyFromSelection(selection);
					Point pt = new Point(event.x, event.y);
					ViewerCell selectedCell = masterTableViewer.getCell(pt);
					if(group != null && selectedCell != null) {
						IColumnPropertyProvider columnPropertyProvider =
								(IColumnPropertyProvider)masterTableViewer.getTable().getColumn(selectedCell.getColumnIndex()).getData(COLUMN_PROPERTY_PROVIDER);
						final InspItem selectedCellItem = columnPropertyProvider != null ? columnPropertyProvider.getColumnItem(group) : null;
						final Rectangle imageRect = selectedCell.getImageBounds();
						if(selectedCellItem != null && imageRect != null && imageRect.contains(pt)) {
							if(selectedCellItem.isAutomaticValueAssignable()) {
								// checkButtonChangeAutomatic may refuse the toggle; the temporary
								// observable is disposed straight after its single write.
								if(checkButtonChangeAutomatic(selectedCellItem)) {
									IObservableValue modelAutomatic = PExProperties.automaticValue(selectedCellItem.getSymbol())
											.observe(selectedCellItem.getCompOwner());
									modelAutomatic.setValue(!selectedCellItem.isAutomaticValueAssigned());
									modelAutomatic.dispose();
								}
							} else {
								if(selectedCellItem instanceof PeripheralItem) {
									final PeripheralItem shareItem = (PeripheralItem)selectedCellItem;
									if(shareItem.isSharingAllowed()) {
										shareItem.setSharingMode(!shareItem.isSharingMode());
									}
								}
							}
						}
					}
				}
			});
		}
		// Sets initial button enablement from whatever row is now selected.
		enablementButtons(getPropertyFromSelection(masterTableViewer.getSelection()));
		return group;
	}
	
	/**
	 * Sums the column widths; zero columns or all widths zero give SWT.DEFAULT. Example: columns
	 * of 80, 80 and 22 give 182.
	 */
	private static int computeFixedTableWidth(Table table) {
		int result = 0;
		for (TableColumn column : table.getColumns()) {
			result += column.getWidth();
		}
		return result == 0 ? SWT.DEFAULT : result;
	}
	
	/**
	 * Adds a help label and below it the composite that will hold the detail editors; called at
	 * most once, since both callers check or run before detailsPane exists.
	 */
	private void createEmptyDetailsPane() {
		Label labelDetailsPane = new Label(group, SWT.NONE);
		labelDetailsPane.setText(Messages.MasterDetailEditor_Help_info_label_for_detail_pane);
		
		detailsPane = new Composite(group, SWT.NONE);
		detailsPane.setLayout(SWTRenderer.createDefaultLayout());
		GridDataFactory.fillDefaults().grab(true, false).applyTo(detailsPane);
	}

	/**
	 * The menu is emptied and rebuilt each time it opens, so its entries reflect the current
	 * selection, focus cell and button states.
	 */
	private void createPopupMenu(final Table table) {
		MenuManager popupMenu = new MenuManager();
		popupMenu.setRemoveAllWhenShown(true);
		popupMenu.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				ISelection selection = masterTableViewer.getSelection();
				final InspItem selectedItem = getPropertyFromSelection(selection);
				// index stays -1 when nothing is selected; the move actions are then still
				// disabled because the buttons require a selection.
				int index = -1;
				if(selectedItem != null) {
					index = property.getChildren().indexOf(selectedItem);
				}

				//graphical editor only
				if(focusCellManager != null) {
					final ViewerCell focusCell = focusCellManager.getFocusCell();
					IColumnPropertyProvider columnPropertyProvider =
							focusCell == null ? null : (IColumnPropertyProvider)masterTableViewer.getTable()
									.getColumn(focusCell.getColumnIndex()).getData(COLUMN_PROPERTY_PROVIDER);
					
					final InspItem selectedCellItem = columnPropertyProvider != null ? columnPropertyProvider
									.getColumnItem(selectedItem) : null;
					
					// A cell with an automatic value gets the automatic toggle; otherwise a
					// PeripheralItem that allows sharing gets the pin-sharing toggle.
					if(selectedCellItem != null && selectedCellItem.isAutomaticValueAssignable()) {
						Action actionAutomatic = new Action() {
							@Override
							public void run() {
								if(checkButtonChangeAutomatic(selectedCellItem)) {
									IObservableValue modelAutomatic = PExProperties
											.automaticValue(selectedCellItem.getSymbol()).observe(selectedCellItem
															.getCompOwner());
									modelAutomatic.setValue(!selectedCellItem.isAutomaticValueAssigned());
									modelAutomatic.dispose();
								}
							}
						};
						actionAutomatic.setText(selectedCellItem.isAutomaticValueAssigned() ? "Disable Automatic"
								: "Enable Automatic");
						actionAutomatic.setEnabled(selectedCellItem.isItemEnabled());
						actionAutomatic.setToolTipText(selectedCellItem.isAutomaticValueAssigned() ? Messages.AbstractSWTPropertyEditor_Automatic_OFF_Tooltip : Messages.AbstractSWTPropertyEditor_Automatic_ON_Tooltip);
						manager.add(actionAutomatic);

					} else if(selectedCellItem != null && selectedCellItem instanceof PeripheralItem) {
						//for PinSharing
						final PeripheralItem shareItem = (PeripheralItem)selectedCellItem;
						if(shareItem.isSharingAllowed()) {
							Action actionSharing = new Action() {
								@Override
								public void run() {
									shareItem.setSharingMode(!shareItem.isSharingMode());
								}
							};
							actionSharing.setText(shareItem.isSharingMode() ? Messages.MasterDetailEditor_PinSharingDisable : Messages.MasterDetailEditor_PinSharingEnable);
							actionSharing.setEnabled(shareItem.isItemEnabled());
							actionSharing.setToolTipText(Messages.ComboInstatntSearchGraphicEditor_PinSharing_ToolTip);
							manager.add(actionSharing);
						}
					} 
				}
				
				
				// Row actions need a reorderable list and a menu opened over a row.
				if(property instanceof ListItem && ((ListItem)property).isItemsReorderingEnabled() &&
						// menu actions dealing with rows (moving, inserting, etc.) are available only on row context,
						// but they are shown also when table columns are modified (using tabulator on last table cell),
						// thus we keep popupMenuOnRow variable to deal with it
						popupMenuOnRow) {
					if (!manager.isEmpty()) {
						manager.add(new Separator());
					}
					
					Action actionMoveUp = new Action() {
						@Override
						public void run() {
							moveItemUp();
						}
					};
					
					// Matches the up button, plus the selected row must not be the first.
					actionMoveUp.setEnabled(btnMoveUp != null && btnMoveUp.isEnabled() && masterTableViewer.getTable().getItemCount() > 1 && index != 0);
					actionMoveUp.setText(Messages.MasterDetailEditor_PopupMenuMoveItemUp);
					actionMoveUp.setAccelerator(SWT.CTRL | SWT.ARROW_UP);
					manager.add(actionMoveUp);
					
					Action actionMoveDown = new Action() {
						@Override
						public void run() {
							moveItemDown();
						}
					};
					
					// ++index makes the index a one-based position, so the last row disables
					// moving down; e.g. with 5 rows the row at index 4 gives 5, equal to the
					// count.
					actionMoveDown.setEnabled( btnMoveDown != null && btnMoveDown.isEnabled() && masterTableViewer.getTable().getItemCount() > 1 && masterTableViewer.getTable()
											.getItemCount() != ++index);
					actionMoveDown.setText(Messages.MasterDetailEditor_PopupMenuMoveItemDown);
					actionMoveDown.setAccelerator(SWT.CTRL | SWT.ARROW_DOWN);
					manager.add(actionMoveDown);
					
					Action actionInsertItem = new Action() {
						@Override
						public void run() {
							insertItem();
						}
					};
					
					// Insertion needs at least one row, because insertItem inserts at the selected
					// row's index.
					actionInsertItem.setEnabled(((ListItem)property).isItemsReorderingEnabled() && masterTableViewer.getTable().getItemCount() > 0 );
					actionInsertItem.setText(Messages.MasterDetailEditor_PopupMenuInsertItem);
					actionInsertItem.setAccelerator(SWT.INSERT);
					manager.add(actionInsertItem);
					
					Action actionDelete = new Action() {
						@Override
						public void run() {
							deleteSelectedItem();
						}
					};
					
					// Deletion is allowed above the minimum row count, or for a ListItemFromFile
					// whose minimum is not protected.
					actionDelete.setEnabled(btnDel != null
								&& btnDel.isEnabled()
								&& ((ListItem)property).isItemsReorderingEnabled()
								&& (masterTableViewer.getTable().getItemCount() > ((ListItem)property).getMinItems() ||
									property instanceof ListItemFromFile &&
									!((ListItemFromFile)property).isMinItemsProtected()));
					actionDelete.setText(Messages.MasterDetailEditor_PopupMenuDeleteItem);
					actionDelete.setActionDefinitionId("org.eclipse.ui.edit.delete"); //$NON-NLS-1$
					manager.add(actionDelete);
				}
				
				// Whole-column fill is offered only on the master table, over a row and in table
				// style; setWholeColumn reads focusCellManager, which exists only in that style.
				if(!table.equals(indexTableViewer.getTable()) &&
					// menu actions dealing with rows are available only on row context
					// (see similar case some lines above for explanation)
					popupMenuOnRow &&
					// window-detail pane doesn't offer table operations, also in listing of overall properties
					// DetailPane table doesn't contain cell-based actions
					!showDetailPane()) {
					
					Action setColumn = new Action() {
						@Override
						public void run() {
							setWholeColumn();
						}
					};
					setColumn.setText(Messages.MasterDetailEditor_PopupMenuSetWholeColumn);
					manager.add( setColumn );

				} 

			}
		});
		Menu menu = popupMenu.createContextMenu(table);
		table.setMenu(menu);

		// Runs before the menu is shown: the display point is mapped to table coordinates, and a
		// point inside the header band or not on any item counts as off-row.
		table.addMenuDetectListener(new MenuDetectListener() {
			@Override
			public void menuDetected(MenuDetectEvent event) {
				Point curLoc = Display.getCurrent().map(null, table, new Point(event.x, event.y));
				Rectangle clientArea = table.getClientArea();
				if( 	(clientArea.y <= curLoc.y && curLoc.y < (clientArea.y + table.getHeaderHeight())) &&
						(clientArea.x <= curLoc.x && curLoc.x < (clientArea.x + clientArea.width)) ||
						( (Table)event.getSource()).getItem( curLoc ) == null) {
					popupMenuOnRow = false;
				} else {
					popupMenuOnRow = true;
				}
			}
		});
	}

	private void hookListeners() {
		// One listener instance is added to both viewers, and dispose removes it from both.
		selectionChangedListenerMasterTable = new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				MasterDetailEditor.this.selectionChanged(event.getSelection());
			}
		};
		masterTableViewer.addSelectionChangedListener(selectionChangedListenerMasterTable);
		indexTableViewer.addSelectionChangedListener(selectionChangedListenerMasterTable);
	}
	
	/**
	 * Button enablement is always updated; only the master-detail-table style (read from the raw
	 * style) also rebuilds the detail pane, creating it on the first non-null selection.
	 */
	void selectionChanged(ISelection selection) {
		enablementButtons(getPropertyFromSelection(selection));
		if(Types.GroupItemStyle.MASTER_DETAIL_TABLE.equals(property.getUI_StyleRaw())) {
			InspItem selectedItem = getPropertyFromSelection(selection);

			if(detailsPane == null && selectedItem != null) {
				createEmptyDetailsPane();
			}
			updateDetailPane(selectedItem, false);
		} 
	}
	
	/**
	 * Rebuilds only when forced or when the row changed. Old controls are disposed and old editors
	 * released through the renderer before the creator builds new ones; without a creator the pane
	 * is left empty until setDetailCreator.
	 */
	private void updateDetailPane(InspItem selectedItem, boolean force) {
		if(detailsPane != null && (force || focusedDetailItem != selectedItem)) {
			focusedDetailItem = selectedItem;
			for(Control control: detailsPane.getChildren()) {
				control.dispose();
			}
			if(detailEditors != null) {
				((SWTRenderer)getRenderer()).disposeEditors(detailEditors);
				detailEditors = null;
			}
			if(detailEditorCreator != null) {
				detailEditors = detailEditorCreator.createDetailEditor(this, detailsPane, selectedItem);
			}
		}
	}

	/**
	 * Computes list button enablement from the item's enabled and read-only state, the selected
	 * row and the min/max counts; for non-list groups nothing changes.
	 */
	void enablementButtons(final InspItem selectedItem) {
		final boolean enablement = property.isItemEnabled() && !property.isReadOnly();
		
		int index = property.getChildren().indexOf(selectedItem);

		if(property instanceof ListItem) {
			final ListItem listItem = (ListItem)property;
			if(btnMoveUp != null) {
				// Up needs a selected row that is not the first of at least two rows.
				btnMoveUp.setEnabled(enablement && selectedItem != null && masterTableViewer.getTable().getItemCount() > 1 && index != 0);
			}

			if(btnMoveDown != null) {
				// ++index gives a one-based position, so the last row disables moving down.
				btnMoveDown.setEnabled(enablement && selectedItem != null && masterTableViewer.getTable().getItemCount() > 1 && masterTableViewer.getTable()
								.getItemCount() != ++index);
			}

			if(btnNew != null) {
				// Add is allowed below the maximum, or whenever the maximum is below the minimum;
				// e.g. a maximum of -1, which the count field treats as no limit, keeps add
				// enabled for a minimum of 0.
				btnNew.setEnabled(enablement && (property.getChildren().size() < listItem.getMaxItems() || listItem.getMaxItems() < listItem.getMinItems()));
			}

			if(btnDel != null) {
				// Delete needs more rows than the minimum.
				btnDel.setEnabled(enablement && !property.getChildren().isEmpty() && property.getChildren().size() > listItem.getMinItems());
			}

			if(nbRows != null) {
				// The count field is editable when either adding or deleting is possible; btnNew
				// and btnDel always exist when nbRows does.
				nbRows.setEnabled(enablement && (btnNew.isEnabled() || btnDel.isEnabled()));
			}
		}
	}

	/**
	 * Returns only the first selected element, and null for an empty or non-structured selection
	 * or a non-InspItem element.
	 */
	InspItem getPropertyFromSelection(ISelection selection) {
		if(selection == null || selection.isEmpty()) {
			return null;
		} else if(selection instanceof IStructuredSelection){
			IStructuredSelection strSel = (IStructuredSelection)selection;
			Object element = strSel.getFirstElement();
			if(element instanceof InspItem) {
				return (InspItem)element;
			}
		}
		return null;
	}

	/**
	 * Refuses with an error dialog while a sort is active. The move goes through the owning Comp,
	 * and only a status of 0 rebuilds the detail pane for the moved row.
	 */
	protected void moveItemDown() {
		if(!checkSortingIsOff()) {
			return;
		}
		ISelection selection = masterTableViewer.getSelection();
		InspItem item = getPropertyFromSelection(selection);
		if(item != null) {
			int index = property.getChildren().indexOf(item);
			// The last row cannot move further down.
			if(index < property.getChildren().size() - 1) {
				Object compOwner = property.getCompOwner();
				if(compOwner != null) {
					Comp comp = (Comp)compOwner;
					int status = comp.moveItemInList(property.getSymbol(), index, index + 1);
					if(status == 0) {
						updateDetailPane(item, true);
					}
				}
			}
		}
	}

	protected void moveItemUp() {
		if(!checkSortingIsOff()) {
			return;
		}
		ISelection selection = masterTableViewer.getSelection();
		InspItem item = getPropertyFromSelection(selection);
		
		if(item != null) {
			int index = property.getChildren().indexOf(item);
			// The first row cannot move further up.
			if(index > 0) {
				Object compOwner = property.getCompOwner();
				if(compOwner != null) {
					Comp comp = (Comp)compOwner;
					int status = comp.moveItemInList(property.getSymbol(), index, index - 1);
					if(status == 0) {
						updateDetailPane(item, true);
					}
				}
			}
		}
	}

	/**
	 * Any comparator on the master viewer means a sort is active, since setSortingColumn removes
	 * it when sorting is turned off.
	 */
	private boolean checkSortingIsOff() {
		if(masterTableViewer.getComparator() != null) {
			MessageDialog.openError(ShellProvider.getAnyShellParent(masterTableViewer.getControl().getDisplay()),
							Messages.MasterDetailEditor_ErrorMoveUpDownDialogTitle, Messages.MasterDetailEditor_ErrorMoveUpDownDialogText);
			return false;
		}
		return true;
	}
	
	/**
	 * Inserts a row at the selected row's index through the owning component; a status of 0
	 * rebuilds the detail pane for the selected item.
	 */
	protected void insertItem() {
		final ISelection selection = masterTableViewer.getSelection();
		final InspItem item = getPropertyFromSelection(selection);
		if(item != null) {
			int index =  property.getChildren().indexOf(item);
			if(index >= 0) {
				Object compOwner = property.getCompOwner();
				if(compOwner != null) {
					final Comp comp = (Comp)compOwner;
					int status = comp.insertItem(property.getSymbol(), index);
					if(status == 0) {
						updateDetailPane(item, true);
					}
				}
			}
		}
	}
	
	/**
	 * Removes the selected row through the owner, then selects the row after it, or the one before
	 * it if it was the last.
	 */
	protected void deleteSelectedItem() {
		final ISelection selection = masterTableViewer.getSelection();
		final InspItem item = getPropertyFromSelection(selection);
		if (item != null) {
			int index =  property.getChildren().indexOf(item);
			if (index >= 0) {
				Object compOwner = property.getCompOwner();
				if (compOwner != null) {				
					final Comp comp = (Comp)compOwner;
					comp.removeItemFromList(property.getSymbol(), index);
				}
				// Example: with rows 5, removing index 2 selects element 3, while removing index 4
				// selects element 3 because 5 < 5 fails.
				int rows = masterTableViewer.getTable().getItemCount();
				if(rows > 1) {
					StructuredSelection rowSelection = new StructuredSelection(masterTableViewer.getElementAt(index + (index + 1 < rows ? 1 : -1)));
					masterTableViewer.setSelection(rowSelection, true);
					indexTableViewer.setSelection(rowSelection, true);
				}
			}
		}
	}
	
	/**
	 * Copies the focused cell's text into the same column of every row under a busy cursor.
	 */
	protected void setWholeColumn() {
		final ISelection selection = masterTableViewer.getSelection();
		final InspItem item = getPropertyFromSelection(selection);
		if(item != null) {
			int rowIndex =  property.getChildren().indexOf(item);
			if(rowIndex >= 0) {
				ViewerCell focusCell = focusCellManager.getFocusCell();
				IColumnPropertyProvider columnPropertyProvider = focusCell == null ? null : (IColumnPropertyProvider)masterTableViewer.getTable().getColumn(focusCell.getColumnIndex()).getData(COLUMN_PROPERTY_PROVIDER);
				final InspItem selectedCellItem = columnPropertyProvider != null ? columnPropertyProvider.getColumnItem(item) : null;
				if(selectedCellItem != null) {
					// The cell item's position among its row's children, used as the column
					// position in every row.
					final int columnIndex = selectedCellItem.getParent().getChildren().indexOf(selectedCellItem);
					BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(), new SetWholeColumn(columnIndex, selectedCellItem));
				}
			}
		}
	}
	
	/**
	 * Writes selectedItem's text into child columnIndex of each row of property.
	 */
	private class SetWholeColumn implements Runnable {
		
		int columnIndex;
		InspItem selectedItem;
		
		SetWholeColumn(int columnIndex, InspItem selectedItem) {
			this.columnIndex = columnIndex;
			this.selectedItem = selectedItem;
		}
		
		@Override
		public void run() {
			InspItem group;
			for(Iterator<InspItem> it = property.getChildren().iterator(); it.hasNext();) {
				group = it.next();
				group.getChildren().get(columnIndex).setText(selectedItem.getText());
			}
		}
	}
	
	
	/**
	 * Removes decrement rows from the end. While sorted it first asks for confirmation, naming the
	 * last row by its displayed number: size - 1 plus the row start index, e.g. 10 rows starting
	 * at 1 give "#10".
	 */
	protected void deleteLastItem(int decrement) {
		if(property instanceof ListItem) {
			ListItem listItem = (ListItem)property;
			if(masterTableViewer.getComparator() != null) {
				int index = listItem.getChildren().size() - 1;
				index += ((GroupPred)property).getUI_TableRowStartIndex();
				String lineIndex = "#" + String.valueOf(index);
				if(!MessageDialog.openConfirm(ShellProvider.getAnyShellParent(masterTableViewer.getControl().getDisplay()),
								Messages.MasterDetailEditor_ConfirmDialog,
								MessageFormat.format(Messages.MasterDetailEditor_RemoveLastItemWhenSortedOn, lineIndex))) {
					return;
				}
			}
			BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(), new DeleteLastItem(decrement));
		}
	}

	/**
	 * Only lists grow; the work runs in CreateNewItem under a busy cursor.
	 */
	protected void createNewItem(int increment) {
		if(property instanceof ListItem) {
			BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(), new CreateNewItem(increment));				
		}
	}

	/**
	 * Shrinks a list by writing the new count as the list item's text, e.g. 8 rows and a decrement
	 * of 3 set "5".
	 */
	private class DeleteLastItem implements Runnable {

		int decrement;
		
		DeleteLastItem(int decrement) {
			this.decrement = decrement;
		}
				
		@Override
		public void run() {
			ListItem liff = (ListItem) property;
			if (!liff.getChildren().isEmpty()) {
				liff.setText(String.valueOf(liff.getChildren().size() - decrement));

				//selection correction
				final int rows = masterTableViewer.getTable().getItemCount();
				// Needs at least one row left; it then selects the last remaining row, e.g. 8 rows
				// with decrement 3 select the element at 4.
				if(rows > 1 && rows > decrement) {
					//move selection to the last remaining row
					StructuredSelection rowSelection = new StructuredSelection(masterTableViewer.getElementAt(rows - decrement -1));
					masterTableViewer.setSelection(rowSelection, true);
					indexTableViewer.setSelection(rowSelection, true);
				}
			}
		}
	}

	/**
	 * Grows a list by writing the new count as its text, creates columns if the table was empty,
	 * refreshes both viewers and selects the last row.
	 */
	private class CreateNewItem implements Runnable {

		int increment;		
	
		CreateNewItem(int increment) {
			this.increment = increment;
		}
				
		@Override
		public void run() {
		
			ListItem liff = (ListItem) property;
			liff.setText(String.valueOf(liff.getChildren().size() + increment));

			// Updating table first time (it was empty)
			if(masterTableViewer.getTable().getItemCount() == 0) {
				createColumns(false);
			}
			masterTableViewer.refresh();
			indexTableViewer.refresh();
			Object element = masterTableViewer.getElementAt(masterTableViewer.getTable().getItemCount() - 1);
			if(element != null) {
				// This will select the new record
				StructuredSelection selection = new StructuredSelection(element);
				masterTableViewer.setSelection(selection, true);
				indexTableViewer.setSelection(selection, true);
			}
		}
	}

	@Override
	public void bindValues() {
		// The superclass runs first because dataBindingContext and extraTextLabel are used below.
		super.bindValues();
		property.addListener(this, 3);

		if (extraTextLabel != null) {
			bindDetailText(extraTextLabel, dataBindingContext);
		}

		if (nbRows != null) {
			//bind for number of rows table
			
			//the text field -> list
			IObservableValue spinnerWidgetValue =
				WidgetProperties.text(SWT.Modify).observeDelayed(Integer.MAX_VALUE, nbRows);
			
			spinnerWidgetValue.addValueChangeListener(new IValueChangeListener() {
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					// Text that is not a number leaves value at -1, which falls below any
					// non-negative minimum and is rejected.
					int value = -1;
					try {
						value = Integer.parseInt(event.diff.getNewValue().toString());
					} catch (NumberFormatException e) {
					}
					
					int rowCount = masterTableViewer.getTable().getItemCount();
					ListItem list = (ListItem)property;

					// Out-of-range values show an error and put the old text back without changing
					// rows.
					if(value < list.getMinItems()) {
						// if less then minItems -> error
						MessageDialog.openError(nbRows.getShell(), Messages.MasterDetailEditor_ErrorDialog, Messages.MasterDetailEditor_ErrorDialogValueUnderMinimum + list.getMinItems() + ".");
						nbRows.setText(event.diff.getOldValue().toString());
					} else if(list.getMaxItems() != -1 && value > list.getMaxItems()) {
						// if more then maxItems -> error
						MessageDialog.openError(nbRows.getShell(), Messages.MasterDetailEditor_ErrorDialog, Messages.MasterDetailEditor_ErrorDialogValueAboveMaximum + list.getMaxItems() + ".");
						nbRows.setText(event.diff.getOldValue().toString());
					} else if(value > rowCount) {
						// if bigger then current -> create new items
						createNewItem(value - rowCount);
					} else if(value < rowCount) {
					// if smaller then current -> remove last n items
						boolean result = MessageDialog.openConfirm(nbRows.getShell(), Messages.MasterDetailEditor_ConfirmDialog,
						
						MessageFormat.format(Messages.MasterDetailEditor_ConfirmDialogLastItem, new Integer(rowCount - value)));
					
						if(result) {
							deleteLastItem(rowCount - value);
						}
					}
				}
			});
			
			//the list -> text field
			IObservableValue spinnerModelValue = 
				PExProperties.value(property.getSymbol(), new ItemValueConverter() {
					@Override
					public void setItemValue(InspItem item, Object value) {
					}
					
					@Override
					public Object getItemValueType() {
						return ListItem.class;
					}
					
					@Override
					public Object getItemValue(InspItem item) {
						savedValue = item.getChildren().size();
						return new Integer(savedValue);
					}
				}, true).observe(property.getCompOwner());
			spinnerBinding = dataBindingContext.bindValue(spinnerWidgetValue, spinnerModelValue);
		}
		
		if (tableLabel != null && tableLabel instanceof Label)
		{
			IObservableValue tableLabelValue =  
				WidgetProperties.font().observe(tableLabel);

			IObservableValue propertyModelValue =  
				PExProperties.value(property.getSymbol(), new RawStringValueConverter(), true).observe(property.getCompOwner());

			// Only ties the label to the value for the status decoration; a string is no font.
			Binding labelBinding = dataBindingContext.bindValue(tableLabelValue, propertyModelValue,
					new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
			// The status decoration is attached to this binding so the label shows the property's
			// status.
			createPropertyStatusDecoration(labelBinding);
		}
		bindToViewLevel();
	}


	/**
	 * Refreshes both tables whenever the application items level changes, since the row filter
	 * depends on it; dispose removes the listener.
	 */
	private void bindToViewLevel() {
		viewLevelListener = new IValueChangeListener() {
			
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				if(masterTableViewer.getTable().isDisposed()) {
					return;
				}
				masterTableViewer.refresh();
				indexTableViewer.refresh();
			}
		};

		PEApplication.getItemsLevelObservable().addValueChangeListener(viewLevelListener);
	}

	/**
	 * Unhooks the listeners added by setInput, bindValues and hookListeners and releases detail
	 * editors before the superclass disposal.
	 */
	@Override
	public void dispose() {
		property.removeListener(this);
		if(component != null) {
			component.removeListener(this);	
		}
		
		if(viewLevelListener != null) {
			PEApplication.getItemsLevelObservable().removeValueChangeListener(viewLevelListener);
			viewLevelListener = null;
		}

		masterTableViewer.removeSelectionChangedListener(selectionChangedListenerMasterTable);
		indexTableViewer.removeSelectionChangedListener(selectionChangedListenerMasterTable);	

		if(detailEditors != null) {
			((SWTRenderer)getRenderer()).disposeEditors(detailEditors);
			detailEditors = null;
		}
		
		super.dispose();
	}

	/**
	 * The work runs later on the UI thread through asyncExec, so disposal is checked both before
	 * scheduling and when it runs.
	 */
	protected void refreshTable() {
		if(masterTableViewer.getControl().isDisposed()) {
			return;
		}
		Display d = masterTableViewer.getControl().getDisplay();
		d.asyncExec(new Runnable() {
			@Override
			public void run() {
				if(masterTableViewer.getControl().isDisposed()) {
					return;
				}
				// Columns are rebuilt when the table has none yet but children now exist;
				// otherwise only visibility-driven widths change.
				if(masterTableViewer.getTable().getColumnCount() == 0 && property.hasChildren()) {
					createColumns(false);
				} else {
					hideShowColumns();
				}
				
				// correction of the the table top index -> according to indexTable 
				masterTableViewer.getTable().setTopIndex(indexTableViewer.getTable().getTopIndex());
				
				masterTableViewer.refresh(true);
				indexTableViewer.getTable().setTopIndex(masterTableViewer.getTable().getTopIndex());
				indexTableViewer.refresh();
				
				enablementButtons(getPropertyFromSelection(masterTableViewer.getSelection()));

				// With no horizontal bar and exactly numRows children all rows fit, so the
				// vertical bar is disabled.
				if (!containsHorizontalBar && property.getChildren().size() == numRows) {
					masterTableViewer.getTable().getVerticalBar().setEnabled(false);
				} else {
					masterTableViewer.getTable().getVerticalBar().setEnabled(true);
				}
			}
		});
	}
	
	@Override
	public void itemChanged(int type, InspItem sourceItem, Object data) {
		refreshTable();
	}
	
	/**
	 * A column is visible if some row's cell item is not disabled by a conditional group or is
	 * hidden by an enum group; a row without a cell item makes it visible at once. Without rows
	 * the result stays true.
	 */
	private boolean isColumnVisible(IColumnPropertyProvider columnPropertyProvider, InspItem item) {
		boolean isSomethingVisible = true;
		for (InspItem rowProperty : getPropertyProvider().getChildren(property)){
			
			InspItem columnItem = columnPropertyProvider.getColumnItem(rowProperty);
			if(columnItem == null) {
				return true;
			}
			isSomethingVisible = !columnItem.isDisabledByCondGroup(true) || columnItem.isHiddenByEnumGroupInNewUI();
			if(isSomethingVisible) {
				break;
			}
		}
		return isSomethingVisible;
	}
	
	/**
	 * For GroupPred items a trailing number is stripped, e.g. "Channel 3" gives "Channel". If
	 * every row's cell strips to the same name, that name is used; otherwise the type's item names
	 * are joined with "/". A row without a cell item returns the raw name.
	 */
	private String createColumnLabel(IColumnPropertyProvider columnPropertyProvider, InspItem item) {
		String columnName = item.getItemName();
		if(item instanceof GroupPred) {
			//removing numeric suffix from column names and combine them to one
			Pattern pattern = Pattern.compile("(.*[^\\s]+)(\\s*\\d+)");
			
			String nameWithoutSuffix = columnName;
			Matcher matcher = pattern.matcher(nameWithoutSuffix);
			if(matcher.matches()) {
				nameWithoutSuffix = matcher.group(1);
			}

			boolean foundPrefix = true;
			for (InspItem rowProperty : getPropertyProvider().getChildren(property)) {
				InspItem columnItem = columnPropertyProvider.getColumnItem(rowProperty);
				if(columnItem == null) {
					return columnName;
				}
				String itemName = columnItem.getItemName();
				matcher = pattern.matcher(itemName);
				if (matcher.matches()) {
					itemName = matcher.group(1);
				}
				if (!itemName.equalsIgnoreCase(nameWithoutSuffix)) {
					foundPrefix = false;
					break;
				}
			}
			if (!foundPrefix) {
				TypeSpec typeSpec  = item.getTypeSpec();
				if(typeSpec != null) {
					columnName = UtilsText.join(typeSpec.getItems().toArray(new String[0]), "/");
				}
			} else {
				columnName = nameWithoutSuffix;
			}
		}	
		return columnName;
	}

	/**
	 * Disposes the master columns and builds them again by property type. An exact ListItem gets
	 * one column for its items' symbol. A ListItemFromFile or any other group gets one column per
	 * accepted item of a template row, capped by maxColumns: 9 by default, or configured for file
	 * lists. Editable tables get no cap. The index column is added only when asked for and the row
	 * start index is not negative.
	 */
	void createColumns(boolean createIndexColumn) {
		int maxColumns = 9;
		SharedSWTResources resources = ((SWTRenderer)getRenderer()).getSharedResources();
		
		for(TableColumn column : masterTableViewer.getTable().getColumns()) {
			column.dispose();
		}

		if(columnResizeHandler == null) {
			columnResizeHandler = new ColumnResizeHandler();
		}
		
		if(columnSelectionHandler == null) {
			columnSelectionHandler = new ColumnSelectionHandler();
		}

		// An exact-class check, so a subclass of ListItem does not take this branch.
		if(((Object) property).getClass().equals(ListItem.class)) {
			if(isIndexColumnRequired() && createIndexColumn) {
				TableViewerColumn indexCol = createIndexColumn(indexTableViewer);
				indexCol.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
			}
			ListItem listItem = (ListItem)property;
			
			TableViewerColumn column = new TableViewerColumn(masterTableViewer, SWT.NONE);
			MasterColumnLabelProvider labelProvider = new MasterColumnLabelProvider(column.getViewer(), this, resources);
			IColumnPropertyProvider columnPropertyProvider = new ColumnPropertyProvider(listItem.getItemsSymbol());
			labelProvider.setPropertyProvider(columnPropertyProvider);
			column.setLabelProvider(labelProvider);
			TableColumn tableColumn = column.getColumn();
			tableColumn.setText(listItem.getItemsName());
			tableColumn.setWidth(COLUMN_WIDTH);
			tableColumn.setData(COLUMN_PROPERTY_PROVIDER, columnPropertyProvider);
			tableColumn.setData(COLUMN_LABEL_PROVIDER, labelProvider);
			if(isEditingSupportEnabled()) {
				column.setEditingSupport(new TablePropertyEditingSupport(masterTableViewer, columnPropertyProvider, column, this));
			}
		} else if(property instanceof ListItemFromFile) {
			if(isIndexColumnRequired() && createIndexColumn) {
				TableViewerColumn indexCol = createIndexColumn(indexTableViewer);
				indexCol.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
			}
			ListItemFromFile liff = (ListItemFromFile)property;
			maxColumns = liff.getUI_MaxTableColsInMasterDetail();
			// A configured limit of zero or less, or an editable table, means every column is
			// shown.
			if(maxColumns <= 0 || isEditingSupportEnabled()) {
				maxColumns = Integer.MAX_VALUE;
			}
			createColumnsWithFactory(resources, maxColumns, new IColumnPropertyProviderFactory() {
				@Override
				public IColumnPropertyProvider getColumnProvider(InspItem item, int baseIndex) {
					return new ColumnPropertyProvider(item.getSymbolForSave());
				}
			});
		} else {
			if(isEditingSupportEnabled()) {
				maxColumns = Integer.MAX_VALUE;
			}
			if(isIndexColumnRequired() && createIndexColumn) {
				createIndexColumn(indexTableViewer);
			}
			createColumnsWithFactory(resources, maxColumns, new IColumnPropertyProviderFactory() {
				@Override
				public IColumnPropertyProvider getColumnProvider(InspItem item, int baseIndex) {
					return new ColumnPropertyItemNameProvider(item.getSymbolForSave(), item.getItemName(), baseIndex, getPropertyProvider());
				}
			});
		}
	}

	/**
	 * Once the column being edited is the sort column, the comparator stays locked until
	 * setSortingColumn clears it.
	 */
	@Override
	public void lockSortingColumn(final ViewerColumn column) {
		if(column instanceof TableViewerColumn) {
			TableViewerColumn columnViewer = (TableViewerColumn)column;
			TableColumn editingColumn = columnViewer.getColumn();
			comparator.setLocked(comparator.isLocked() || masterTableViewer.getTable().getSortColumn() == editingColumn);
		}
	}

	/**
	 * Uses as template the row with the most nested properties, or the first row for lists. It
	 * walks that row and its recursive children, adding a column for each item showColumn accepts.
	 * A trailing "..." column is added once maxColumns columns exist or explicit column symbols
	 * are configured.
	 */
	private void createColumnsWithFactory(SharedSWTResources resources, int maxColumns, IColumnPropertyProviderFactory factory) {
		boolean createEllipsisColumn = !UtilsText.isEmpty(((GroupPred)property).getUI_TableColumnSymbols());
		ArrayList<InspItem> groups = property.getChildren();

		// group of properties with maximum childrens
		if(!groups.isEmpty()) {
			PropertyProvider propProvider = getPropertyProvider();
			InspItem firstChild = propProvider.getFirstVisibleProperty(groups.get(0));
			if(!(property instanceof ListItem)) {
				int count = propProvider
					.getChildrenRecursive(firstChild, new PropertyChildrenFilter()).size();
				for (InspItem child : groups) {
					child = propProvider.getFirstVisibleProperty(child);
					int cnt2 = propProvider.getChildrenRecursive(child, new PropertyChildrenFilter()).size();
					if (cnt2 > count) {
						count = cnt2;
						firstChild = child;
					}
				}
			}
				
			Collection<InspItem> limitedChildrenList = new ArrayList<InspItem>();
			
			limitedChildrenList.add(firstChild);
			limitedChildrenList.addAll(propProvider
					.getChildrenRecursive(firstChild, new PropertyChildrenFilter()));
			int index = 0;
			int indexInChildren = -1;
			for (InspItem itm : limitedChildrenList) {
				indexInChildren++;
				if(!showColumn(itm, indexInChildren)) {
					continue;
				}
				
				TableViewerColumn column = new TableViewerColumn(masterTableViewer, SWT.NONE);
				MasterColumnLabelProvider labelProvider = new MasterColumnLabelProvider(column.getViewer(), this, resources);
				IColumnPropertyProvider columnPropertyProvider = factory.getColumnProvider(itm, indexInChildren);
				labelProvider.setPropertyProvider(columnPropertyProvider);	
				column.setLabelProvider(labelProvider);
				TableColumn tableColumn = column.getColumn();
				tableColumn.setText(createColumnLabel(columnPropertyProvider, itm));
				tableColumn.setToolTipText(getColumnTooltip(itm, tableColumn.getText()));
				// A cap of one column doubles the width to 160.
				tableColumn.setWidth(maxColumns == 1 ? 2*COLUMN_WIDTH : COLUMN_WIDTH);
				// Hidden columns keep their place at width 0 and cannot be resized, so
				// hideShowColumns can show them again.
				if(!isColumnVisible(columnPropertyProvider, itm)) {
					tableColumn.setResizable(false);
					tableColumn.setWidth(0);
				}
				tableColumn.setData(COLUMN_PROPERTY_PROVIDER, columnPropertyProvider);
				tableColumn.setData(COLUMN_PROPERTY_ITEM, itm);
				tableColumn.setData(COLUMN_LABEL_PROVIDER, labelProvider);
				if(isEditingSupportEnabled()) {
					column.setEditingSupport(new TablePropertyEditingSupport(masterTableViewer, columnPropertyProvider, column, this));
				}
				
				tableColumn.addControlListener(columnResizeHandler);
				tableColumn.addSelectionListener(columnSelectionHandler);

				// Example: with maxColumns 9, the ninth accepted column stops the loop and sets
				// the ellipsis flag.
				if(++index >= maxColumns) {
					createEllipsisColumn = true;
					break;
				}
			}
		}

		if(createEllipsisColumn) {
			createColumnEllipsis(masterTableViewer);
		}
		
	}

	/**
	 * Configured column symbols pick columns by "#n" position among the template items or by
	 * symbol, e.g. "#0,#2" keeps positions 0 and 2. Without them, every item except an exact
	 * GroupItem becomes a column.
	 */
	private boolean showColumn(InspItem itm, int columnIndex) {
		
		String columnSymbols = ((GroupPred)property).getUI_TableColumnSymbols();
		if(!UtilsText.isEmpty(columnSymbols)) {
			String[] values = columnSymbols.split(",");
			
			if(UtilsText.indexOfString(values, "#" + String.valueOf(columnIndex)) == -1
								&& UtilsText.indexOfString(values, itm.getSymbolForSave()) == -1) {
				return false;
			} else {
				return true;
			}
		}
		
		
		// plain groups are not shown as columns
		if(itm.getClass().equals(GroupItem.class)) { 
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Prefixes the column name with the names of its visible ancestors below the row level.
	 * Example: "Name" under "Inner" under "Outer" in a row gives "Outer/Inner/Name".
	 */
	private String getColumnTooltip(InspItem item, String columnName) {
		item = getPropertyProvider().getParentVisibleProperty(item);
		StringBuffer sb = new StringBuffer(columnName);
		while(item != null && item != property && getPropertyProvider().getParentVisibleProperty(item) != property) {
			if (sb.length() > 0) {
				sb.insert(0, "/");
			}
			sb.insert(0, item.getItemName());
			item = getPropertyProvider().getParentVisibleProperty(item);
		}
		return sb.toString();
	}

	/**
	 * Only changes columns whose shown state flips; a column shown again gets its stored width or
	 * is packed. Resize persistence is locked meanwhile.
	 */
	protected void hideShowColumns() {
		resizeHandlerLocked = true;
		for(TableColumn column : masterTableViewer.getTable().getColumns()) {
			IColumnPropertyProvider columnPropertyProvider = (IColumnPropertyProvider)column.getData(COLUMN_PROPERTY_PROVIDER);
			InspItem item = (InspItem)column.getData(COLUMN_PROPERTY_ITEM);
			if(columnPropertyProvider != null && item != null) {
				boolean columnVisible = isColumnVisible(columnPropertyProvider, item);
				
				if((columnVisible && column.getWidth() != 0) || (!columnVisible && column.getWidth() == 0)) {
					continue;
				}
				if(columnVisible) {
					column.setResizable(true);
					if(! restoreColumnWidth(column)) {
						column.pack();
					}
				} else {
					column.setResizable(false);
					column.setWidth(0);	
				}
			}
		}
		resizeHandlerLocked = false;
	}

	/**
	 * Detail editors are placed in the detail pane; null when there is none.
	 */
	@Override
	public Composite getContainer() {
		return detailsPane;
	}
	
	/**
	 * With a fixed-width table, the minimum is the master column widths plus the index table's
	 * preferred width.
	 */
	@Override
	public int computeEditorMinWidth() {
		if(((GroupPred)property).getUI_TableWidthIsFixed()) {
			int reqWidth = computeFixedTableWidth(masterTableViewer.getTable());
			if(indexTableViewer != null) {
				reqWidth += indexTableViewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
			}
			return reqWidth;
		}
		return super.computeEditorMinWidth();
	}
	
	/**
	 * A negative row start index means no index column.
	 */
	private boolean isIndexColumnRequired() {
		if(((GroupPred)property).getUI_TableRowStartIndex() >= 0) {
			return true;
		}
		return false;
	}

	//extra column signalling that not all columns are shown
	private static void createColumnEllipsis(TableViewer table) {
		TableViewerColumn column = new TableViewerColumn(table, SWT.NONE);
		
		ColumnLabelProvider labelProvider = new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return "...";
			}
			
			@Override
			public String getToolTipText(Object element) {
				return Messages.MasterDetailEditor_EllipsisTooltip;
			}			
		};
		column.setLabelProvider(labelProvider);	
		column.getColumn().setText("...");
		// Fixed at 22 pixels and not resizable; it has no selection listener, so clicking its
		// header does not sort.
		column.getColumn().setWidth(22);
		column.getColumn().setData(COLUMN_LABEL_PROVIDER, labelProvider);
		column.getColumn().setToolTipText(Messages.MasterDetailEditor_EllipsisTooltip);
		column.getColumn().setResizable(false);
	}

	//first column with indexes of row
	private TableViewerColumn createIndexColumn(TableViewer table) {
		TableViewerColumn column = new TableViewerColumn(table, SWT.NONE);

		ColumnLabelProvider labelProvider = new ColumnLabelProvider() {

			// An item counts as erroneous if it, or any item reached through its recursive
			// children, has STATUS_ERROR while visible and enabled.
			private boolean containsError(InspItem item) {
				boolean childrenContainsError = false;
				for(InspItem child: getPropertyProvider()
										.getChildrenRecursive(item, new PropertyChildrenFilter())) {
					if(containsError(child)) {
						childrenContainsError = true;
						break;
					}
				}
				if(childrenContainsError || 
				   item.getStatus() == InspItem.STATUS_ERROR && item.isVisible() && item.isItemEnabled()) {
					return true;
				} else {
					return false;
				}
			}
			@Override
			public String getText(Object element) {

				if(element instanceof InspItem) {
					InspItem item = (InspItem)element;
					// List rows show their position plus the row start index, e.g. row 0 with
					// start 1 shows "1"; group rows show the name of their first visible property.
					if(!(item.getParent() instanceof ListItem)) {
						return getPropertyProvider().getFirstVisibleProperty(item).getItemName();
					} else {
						int index = item.getParent().getChildren().indexOf(element);
						index += ((GroupPred)property).getUI_TableRowStartIndex(); 
						return String.valueOf(index);
					}
				}
				return super.getText(element);
			}
			
			@Override
			public Image getImage(Object element) {
				if(element instanceof InspItem && ((InspItem)element).getChildren() != null) {
					for(InspItem item: ((InspItem)element).getChildren()) {
						if(containsError(item)) {
							//image only for the error
							return MasterColumnLabelProvider.getSharedImageWithTableBorder("decorators/error16.gif");
						}
					}
				}
				return null;
			}
			
			@Override
			public String getToolTipText(Object element) {
				if(element instanceof InspItem && ((InspItem)element).getChildren() != null) {
					for(InspItem item: ((InspItem)element).getChildren()) {
						if(containsError(item)) {
							return Messages.MasterDetailEditor_indexColumn_tooltip;
						}
					}
				}
				return null;
			}
			
			@Override
			public Color getBackground(Object element) {
				return indexTableViewer.getControl().getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND);
			}
		};
		column.setLabelProvider(labelProvider);
		String indexColumnName = ((GroupPred)property).getUI_TableFirstColumnLabel();
		if(!UtilsText.isEmpty(indexColumnName)) {
			column.getColumn().setText(indexColumnName);
		} else {
			column.getColumn().setText(property instanceof ListItem ? Messages.MasterDetailEditor_IndexColumnName :
								Messages.MasterDetailEditor_IndexColumnNameForGroup);
		}
		// Lists get a fixed width. Groups size to the longer of the first row's name and the
		// header, in average character widths plus 20 pixels; e.g. 8-pixel characters, a 12-letter
		// name and a 5-letter header give 116.
		if(property instanceof ListItem) {
			column.getColumn().setWidth(OSDetect.isWindows() ? 40 : 50);
		} else {
			// The GC only reads font metrics and is disposed after use; the first child must exist
			// here.
			GC gc = new GC(indexTableViewer.getTable());
			FontMetrics fm = gc.getFontMetrics();
			int propertyWidth = fm.getAverageCharWidth() *
						getPropertyProvider().getFirstVisibleProperty(
										property.getChildren().get(0))
										.getItemName().length();
			int columWidth = fm.getAverageCharWidth() *column.getColumn().getText().length();
			column.getColumn().setWidth(Math.max(propertyWidth, columWidth) + 20);
			gc.dispose();
		}
		column.getColumn().setResizable(false);
		column.getColumn().setData(KEY_INDEX_COLUMN, Boolean.TRUE);
		column.getColumn().setData(COLUMN_LABEL_PROVIDER, labelProvider);
		// Clicking the index header sorts through the same handler, by number for lists.
		column.getColumn().addSelectionListener(columnSelectionHandler);
		return column;
	}

	/**
	 * True only for the MASTER_DETAIL_TABLE group style; isEditingSupportEnabled returns the
	 * opposite.
	 */
	@Override
	public boolean showDetailPane() {
		GroupPred groupItem = (GroupPred)property;
		if(groupItem.getUI_GroupStyle() == Types.GroupItemStyle.MASTER_DETAIL_TABLE) {
			return true;
		}
		return false;
	}

	@Override
	public void setInput(InspItem property) {
		super.setInput(property);
		// Bean events are received only when the owner is a Comp; dispose unregisters from it.
		Object propertyOwner = property.getCompOwner();
		if(propertyOwner instanceof Comp) {
			component = (Comp)propertyOwner;
			component.addListener(this);
		}
	}

	@Override
	public void beanChanged(Bean component, int changeType) {
		// Ignores events once the table is gone or when the component was deleted.
		if(masterTableViewer == null || masterTableViewer.getControl().isDisposed()) {
			return;
		}
		if(component.isComponentDeleted()) {
			return;
		}
		refreshTable();
	}

	@Override
	public void setDetailCreator(IDetailEditorCreator<Composite> detailEditorCreator) {
		// Forces a rebuild so the current row gets editors from the new creator.
		this.detailEditorCreator = detailEditorCreator;
		updateDetailPane(focusedDetailItem, true);
	}
	
	@Override
	public boolean isEditingSupportEnabled() {
		return !showDetailPane();
	}

	@Override
	public Object getEditControl() {
		return masterTableViewer;
	}
	
	/**
	 * Stores a user's new column width on the owning component under the prefix plus the item
	 * symbol, for restoreColumnWidth to read back; ignored while resizeHandlerLocked.
	 */
	private class ColumnResizeHandler extends ControlAdapter {
		
		public ColumnResizeHandler() {
		}
		
		public void controlResized(ControlEvent e) {
			if(resizeHandlerLocked) {
				return;
			}
			if(e.getSource() instanceof TableColumn) {
				TableColumn col = (TableColumn)e.widget;
				final InspItem itm = (InspItem)col.getData(COLUMN_PROPERTY_ITEM);
				final IComponent component = (IComponent)property.getCompOwner();
				if(component != null && itm != null) {
					component.setData(COLUMN_WIDTH_KEY_FOR_PERSISTENCY + itm.getSymbol(), new Integer(col.getWidth()));
				}
			}
		}
	}
	
	/**
	 * Turns header clicks on any column into setSortingColumn calls.
	 */
	private class ColumnSelectionHandler extends SelectionAdapter {
		
		public ColumnSelectionHandler() {
		}
		
		public void widgetSelected(SelectionEvent e) {
			if(e.getSource() instanceof TableColumn) {
				TableColumn column = (TableColumn)e.widget;
				setSortingColumn(column);
			}
		}
	}
	
	/**
	 * Header clicks cycle: another column sorts ascending, then descending, then unsorted with the
	 * comparator removed from both viewers. After that the sort column is null, so the next click
	 * starts ascending again.
	 */
	void setSortingColumn(final TableColumn column) {
		int direction;
		if(masterTableViewer.getTable().getSortColumn() == column) {
			direction = masterTableViewer.getTable().getSortDirection();
			if(direction ==  SWT.UP) {
				direction = SWT.DOWN;
			} else {
				direction = SWT.NONE;
				masterTableViewer.setComparator(null);
				indexTableViewer.setComparator(null);
			}
		} else {
			direction = SWT.UP;
			masterTableViewer.setComparator(comparator);
			indexTableViewer.setComparator(comparator);
		}
		masterTableViewer.getTable().setSortColumn(direction == SWT.NONE ? null : column);
		masterTableViewer.getTable().setSortDirection(direction);
		// The comparator reads sort text through the column's label provider; the compare type
		// defaults to STRING, and any edit lock is cleared.
		comparator.setLabelProvider((ColumnLabelProvider)column.getData(COLUMN_LABEL_PROVIDER));
		comparator.setDirection(direction);
		comparator.setCompareType(column.getData(KEY_SORT_COLUMN) == null ?
							MasterTableComparator.CompareType.STRING : (MasterTableComparator.CompareType)column.getData(KEY_SORT_COLUMN));
		comparator.setLocked(false);
		masterTableViewer.refresh();
		indexTableViewer.refresh();
	}
	
	/**
	 * Returns true when an Integer width was stored and applied; callers pack the column
	 * otherwise. Columns without COLUMN_PROPERTY_ITEM never restore.
	 */
	private boolean restoreColumnWidth(TableColumn column) {
		IComponent component = (IComponent)property.getCompOwner();
		InspItem itm = (InspItem)column.getData(COLUMN_PROPERTY_ITEM);
		if(component != null && itm != null) {
			Object widthData = component.getData(COLUMN_WIDTH_KEY_FOR_PERSISTENCY + itm.getSymbol());
			if(widthData instanceof Integer) {
				Integer widthValue = (Integer)widthData;
				column.setWidth(widthValue.intValue());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Draws checkbox cells as a centered image, and a status decorator image in every cell. Its
	 * paint pass also tracks the master table's horizontal scrollbar to keep the index table
	 * height matched.
	 */
	protected class CenteredCheckbocCellPaint implements Listener {
        public CenteredCheckbocCellPaint(final Table table) {
		    table.addListener(SWT.EraseItem, this);
		    table.addListener(SWT.PaintItem, this);
		}

        @Override
        public void handleEvent(Event event) {
		    TableItem tableItem = (TableItem)event.item;
		    InspItem groupItem = (InspItem) tableItem.getData();
		    IColumnPropertyProvider columnPropertyProvider =
						(IColumnPropertyProvider)masterTableViewer.getTable().getColumn(event.index).getData(COLUMN_PROPERTY_PROVIDER);
		    InspItem cellItem = columnPropertyProvider != null && groupItem != null ? columnPropertyProvider.getColumnItem(groupItem) : null;
		    if(cellItem != null) {
			    Image cellImage = tableItem.getImage(event.index);
			    int cellImageWidth = cellImage != null ? cellImage.getBounds().width : 0;
			    Image img = null;
			    if(MasterColumnLabelProvider.showedAsCheckBox(cellItem)) {
				    if (event.type == SWT.EraseItem) {
					    event.detail &= 0x7fffffef;
				    } else if (event.type == SWT.PaintItem) {
					    if(cellImage != null) {
						    event.gc.drawImage(cellImage, event.x, event.y);
					    }
					    img = MasterColumnLabelProvider.getCheckBoxImage(
										    cellItem.isAutomaticValueAssigned() ? cellItem.getAutoSelectedValue() : cellItem.getText(),
											cellItem);
					    if(img != null) {
						    Rectangle size = img.getBounds();
						    Table tbl = (Table) event.widget;
						    // Centers in the space right of the cell's own image: a column of 80
						    // with a 16-pixel image and 16-pixel checkbox draws at x + 16 + 24 = x
						    // + 40.
						    event.gc.drawImage(img, event.x + cellImageWidth + (tbl.getColumn(event.index).getWidth() - size.width - cellImageWidth) / 2, event.y
											    + (tableItem.getBounds().height - size.height) / 2);
					    }
				    }
			    }

			    if(event.type == SWT.PaintItem) {
					img = MasterColumnLabelProvider.getStatusDecoratorImage(cellItem);
					if(img != null) {
						event.gc.drawImage(img, event.x + cellImageWidth, event.y);
					}

					boolean currentHorizontalBarVisibility = masterTableViewer.getTable().getHorizontalBar().isVisible();

					// When the bar disappears the index table gains one item height, and the
					// vertical bar is disabled if all rows fit. When it appears the index table
					// loses that height and the vertical bar is re-enabled.
					if (containsHorizontalBar != currentHorizontalBarVisibility) {
						GridData layoutData = (GridData) indexTableViewer.getTable().getLayoutData();
						if (containsHorizontalBar) {
							layoutData.heightHint += masterTableViewer.getTable().getItemHeight();
							if (property.getChildren().size() == numRows) {
								masterTableViewer.getTable().getVerticalBar().setEnabled(false);
							}
						} else {
							layoutData.heightHint -= masterTableViewer.getTable().getItemHeight();
							masterTableViewer.getTable().getVerticalBar().setEnabled(true);
						}
						indexTableViewer.getTable().setLayoutData(layoutData);
						indexTableViewer.getTable().getParent().layout();
						containsHorizontalBar = currentHorizontalBarVisibility;
					}
				}
            }
        }
    }
	
	 /**
	  * A Table subclass; overriding checkSubclass lets it be created.
	  */
	 class MyTable extends Table {

		public MyTable(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		protected void checkSubclass () {}
		    
		/**
		 * Only validates the item, the table is not scrolled to it.
		 *
		 * @param item the item
		 */
		@Override
		public void showItem (TableItem item) {
			checkWidget ();
			if (item == null) error (SWT.ERROR_NULL_ARGUMENT);
			if (item.isDisposed()) error (SWT.ERROR_INVALID_ARGUMENT);
		}

		void error (int code) {
			SWT.error(code);
		}
	}

	/**
	 * Wraps a MyTable, used for the master table on Windows.
	 */
	class MyTableViewer extends TableViewer {

		public MyTableViewer(Composite group, int i) {
			super(new MyTable(group, i));
		}
	}

	/**
	 * Keys mirror the buttons and act only when the matching button exists and is enabled. '+' and
	 * '-' add or remove at the end, Insert and Delete act on the selected row, and Ctrl+arrows
	 * move it. doit = false keeps the key from the table.
	 */
	class KeyShortcuts extends KeyAdapter {
		
		@Override
		public void keyPressed(KeyEvent e) {

			if(e.character == '+' && btnNew != null && btnNew.isEnabled()) {
				createNewItem(1);
				e.doit = false;
			} else if(e.character == '-' && btnDel != null && btnDel.isEnabled()) {
				deleteLastItem(1);
				e.doit = false;
			} else if(e.keyCode == SWT.INSERT && btnNew != null && btnNew.isEnabled()) {
				insertItem();
				e.doit = false;
			}else if(e.keyCode == SWT.DEL && btnDel != null && btnDel.isEnabled()) {
				deleteSelectedItem();
				e.doit = false;
			} else if(e.keyCode == SWT.ARROW_UP && (e.stateMask & SWT.CTRL) == SWT.CTRL && btnMoveUp != null && btnMoveUp.isEnabled()) {
				moveItemUp();
				e.doit = false;
			} else if(e.keyCode == SWT.ARROW_DOWN && (e.stateMask & SWT.CTRL) == SWT.CTRL && btnMoveDown != null && btnMoveDown.isEnabled()) {
				moveItemDown();
				e.doit = false;
			}
		}
	}

}
