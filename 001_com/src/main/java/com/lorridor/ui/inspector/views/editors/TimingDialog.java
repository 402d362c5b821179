/*
 * Edits a timing setting in a resizable JFace dialog and lists which timing values the hardware
 * can reach. initializeFormData reads a TimingSettings (extra value 0) and TimingPossibilities
 * (extra value 1) from the property element. It builds editable rows (an init value, interval
 * limits, or a list of modes), each with a value and a unit, plus an allowed-error field and an
 * optional minimal-tick spinner. It also builds a second table of reachable ranges, converted into
 * the unit of the first row. Each edit writes the rows back into the shared settings object and
 * sends it to the property element on a background thread, which then updates the cell editor and
 * error text on the UI thread. OK and Cancel send the final settings, then close once that send
 * signals or about twenty seconds pass. setPropertyElement and setCellEditor must be called before
 * the dialog area is built.
 */
package com.lorridor.ui.inspector.views.editors;

import com.lorridor.core.PEApi;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.db.TimingPossibilities;
import com.lorridor.core.db.TimingSettings;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.utils.NumberFormatter;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Implements the timing dialog for use in the PE inspector dialog.
 * 
 *  The TimingPossibilities and TimingSettings information is exchanged
 *  with PE through the property element (IPropertyView).
 */
public class TimingDialog extends TrayDialog {
	
	/**
	 * Marks "not set" in parseNumberValue and in the error text; an empty unit or number string is
	 * replaced by the caller's default.
	 */
	private final static String EMPTY_STRING = "";
	
	/**
	 * Used as the shell's minimum size in createDialogArea; the shell can grow because isResizable
	 * returns true.
	 */
	private final static int DEFAULT_DIALOG_HEIGHT = 480;
	private final static int DEFAULT_DIALOG_WIDTH = 500;
	
	/**
	 * waitForDialogClosePulse waits in slices of WAIT_CLOSE_TIMEOUT until the total reaches
	 * WAIT_CLOSE_TIMEOUT_MAX: 5000 ms slices against 20000 ms allow at most four waits before the
	 * dialog closes anyway.
	 */
	final int WAIT_CLOSE_TIMEOUT = 5000;
	final int WAIT_CLOSE_TIMEOUT_MAX= 20000;
	
	/* SWT specific */
	
 	/** text displayed on the cancel button */
	private final static String LABEL_CANCEL = "Cancel";
	/** text displayed on the OK button */
	private final static String LABEL_OK = "OK";
	
	/* STR_UNITS_* these variables holds all the strings in the table. */
	private final static String PERCENT = "%";		// symbol for percent
	/** text displayed as unit */
	private final static String UNIT_SEC = "sec";
	/** text displayed as unit */
	private final static String UNIT_MSEC = "ms";
	/** text displayed as unit */
	private final static String UNIT_USEC = "\u00B5s";	// symbol for micro
	/** text displayed as unit */
	private final static String UNIT_USEC_COMPATIBILITY = "us";	// for compatibility with el units
	/** text displayed as unit */
	private final static String UNIT_HERTZ = "Hz";
	/** text displayed as unit */
	private final static String UNIT_KHERTZ = "kHz";
	/** text displayed as unit */
	private final static String UNIT_MHERTZ = "MHz";
	/** text displayed as unit */
	private final static String UNIT_BAUD = "baud";
	/** text displayed as unit */
	private final static String UNIT_TICKS = "ticks";
	/** text displayed as unit */
	private final static String UNIT_TIMER_TICKS = "timer-ticks";
	/** text displayed as unit */
	private final static String UNIT_KBIT = "kbit/s";
	/** text displayed as unit */
	private final static String UNIT_BIT = "bit/s";
	
	/** number of items in timingList */
	private final static int TIMING_LIST_MIN_COUNT = 15;
	
	/** identifiers of available runtimes - Runtime setting value types */
	private final static String RUNTIME_LIST_OF_VALUES = "list of values";
	/**
	 * These display strings double as keys: their position in STR_RUN_TIME_SETTINGS_ALL maps them
	 * to the numeric runtimeSetting stored in TimingSettings (fixed 0, interval 1, list 2).
	 */
	private final static String RUNTIME_INTERVAL = "interval";
	private final static String RUNTIME_FIXED_VALUE = "fixed value";
	
	/* Names of TimingValueItem items */
	
	private final static String LABEL_INIT_VALUE = "Init. value:";
	/**
	 * Row names shown in the first column of the value table for interval mode; list mode names
	 * its rows "Mode n:" instead.
	 */
	private final static String LABEL_INTERVAL_LOW = "Low limit:";
	private final static String LABEL_INTERVAL_HIGH = "High limit:";
	
	/* Column identifiers in viewers */
	
	private final static String PROPERTY_UNIT = "unit";
	/**
	 * Column property ids; their order in setColumnProperties ties them to columns 0, 1 and 2,
	 * which the cell modifier then tells apart by name.
	 */
	private final static String PROPERTY_LABEL = "label";
	private final static String PROPERTY_VALUE = "value";

	/**
	 * Fallback when the settings carry an empty default unit; initializeFormData copies it into
	 * defaultUnit in that case.
	 */
	protected final static String DEFAULT_UNIT_MASTER = UNIT_MSEC;
	
	/** variable for storing default unit */
	protected static String defaultUnit = UNIT_MSEC;

	/* Widgets */
	
	private Table tableValues;
	private TableViewer tableValuesViewer;
	/**
	 * Unit picker for column 2; it starts with only "ticks" and initializeFormData replaces its
	 * items with UnitsTable. The editor's value is an index into that list.
	 */
	ComboBoxCellEditor unitsCombo;

	/**
	 * Recreated on every fillInPossibleSettings; columnStep is disposed and nulled whenever the
	 * rows are shown as frequency, bit rate, baud or timer ticks, which have no step value.
	 */
	private TableColumn columnFrom;
	private TableColumn columnTo;
	private TableColumn columnStep;
	private Table tablePossibleSettings;
	private Text textError;
	/**
	 * Last inspector message from the property element; checkValuesCorrect shows it unless a
	 * duplicate-list error takes precedence.
	 */
	private String textErrorString;
	private Combo comboRuntime;
	private Combo comboErrorUnit;
	private Label minTimerTicks;
	private Spinner spinnerMinTimerTicks;
	private Text textPrecision;
	/**
	 * Its selection index (0..3) is passed as the mode argument to
	 * TimingPossibilities.getBoundaries.
	 */
	private Combo possibleSettingsModes;
	
	/**
	 * Cast to IPropertyView on every use and also used as the lock in sendSettingsToPE, so
	 * concurrent sends reach the property element one at a time.
	 */
	private Object communicationElement;
	/** communication variable - possibilities for timing alterations */
	private TimingPossibilities possibilities;
	/** communication variable - timing settings of the current timing bean */
	private TimingSettings settings;
	/**
	 * Copy of the settings as first read, taken once; Cancel sends it back to undo edits. If
	 * cloning fails it refers to the live settings object instead.
	 */
	private TimingSettings settingsBackup; 
	
	/** store row item values in TimingValueItem[] format, to be stored directly in the viewer table */
	private Object [] valuesContent;
	
	/** identifies the selected mode of runtime setting - shows the fixed value */
	private String[] STR_RUN_TIME_SETTINGS_FIXED = {RUNTIME_FIXED_VALUE};
	
	/** identifies the selected mode of runtime setting - shows the fixed value or list of values */
	private String[] STR_RUN_TIME_SETTINGS_FIXED_LIST = {RUNTIME_FIXED_VALUE, RUNTIME_LIST_OF_VALUES};

	/** identifies the selected mode of runtime setting - all possible modes. */
	private String[] STR_RUN_TIME_SETTINGS_ALL = {RUNTIME_FIXED_VALUE, RUNTIME_INTERVAL,RUNTIME_LIST_OF_VALUES};
	/**
	 * Numeric runtime ids, parallel by position to STR_RUN_TIME_SETTINGS_ALL; both conversion
	 * methods depend on the two arrays staying aligned.
	 */
	private int[] RUN_TIME_SETTINGS_ALL = {0, 1, 2};
	
	/* these contain the string represented units. They are combined into UnitsTable in the initializeFormData() method */

	private String[] STR_UNITS_TICKS = {UNIT_TICKS};
	/**
	 * Each unit family is ordered from smallest to largest with a factor of 1000 between
	 * neighbours; formatWithBestUnits depends on that spacing when it rescales.
	 */
	private String[] STR_UNITS_TIME = {UNIT_USEC, UNIT_MSEC, UNIT_SEC};
	private String[] STR_UNITS_FREQ = {UNIT_HERTZ, UNIT_KHERTZ, UNIT_MHERTZ};
	private String[] STR_UNITS_BAUD = {UNIT_BAUD};
	private String[] STR_UNITS_BITS = {UNIT_BIT, UNIT_KBIT};
	private String[] STR_UNITS_PERCENT = {PERCENT};
	private String[] STR_UNITS_TIMER_TICKS = {UNIT_TIMER_TICKS};

	/**
	 * Units the user may pick, built from the unitTypes bits in initializeFormData. It is null
	 * until the first full initialization, and while null parseNumberValue accepts any unit text.
	 */
	private Vector<String> UnitsTable;
	/**
	 * Any edit sets this; performCancel uses it to decide whether the backup must be resent before
	 * closing.
	 */
	private boolean hasBeenModified = false;
	
	/** variable to hold waiting thread for passing the signal of sent stuff to PE. Used in Cancel and OK buttons. */
	private Object synchroCloseDialog = new String("notif");

	/**
	 * Monitor notified by the send started in setMinCounterTicks; a waiting thread then reloads
	 * the form with the new possibilities.
	 */
	private Object synchroTimingPossibilitiesChanged = new String("notifTimPossibilities");

	/** boolean flag for passing the signal from the messages response */
	private boolean closeDialog = false;
	/**
	 * True only after fillInPossibleSettings got a non-null list of bounds; while false,
	 * boundariesThreadCheck keeps calling initializeFormData.
	 */
	private boolean boundariesInitialized;

	/**
	 * Receives the sent init value after every send, so the inline editor that opened the dialog
	 * stays in step; it must be set before the first send runs.
	 */
	private ICellEditorDoSetValue cellEditor;

	private Composite dialogControl;

	private Button btnOK;

	private Button btnCancel;

	/**
	 * Init value string chosen by OK, or the backup's init value on Cancel; getValue returns it.
	 */
	private Object returnValue;

	
	/**
	 * Constructor.
	 * 
	 * @param shell  The shell to contain this dialog
	 */
	public TimingDialog(Shell shell) {
		super(shell);
		setHelpAvailable(true);
	}
	
	/**
	 * Allowing resize is paired with the shell resize listener in createListeners, which re-lays
	 * out the dialog area.
	 */
	protected boolean isResizable() {
		return true;
	}

	/*
	 * buttonPressed is overridden cause this dialog has
	 * own buttons, see createButtonsForButtonBar
	 */
	protected void buttonPressed(int buttonId) {
	}
	
	/**
	 * Create a composite containing Cancel and OK buttons
	 * 
	 * @param parent  The parent Composite
	 */	
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel run their own actions through selection listeners because buttonPressed is
		// overridden to do nothing, so the default close-on-press is skipped.
		btnOK = createButton(parent, IDialogConstants.OK_ID, LABEL_OK, true);
		btnOK.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				performConfirm();
			}
		});
		btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, LABEL_CANCEL, false);
		btnCancel.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				performCancel();
			}
		});
	}

	/**
	 * Polls for the reachable-values data when it was not ready at open time. Every 10 seconds,
	 * while the flag is false and the shell lives, it re-runs initializeFormData on the UI thread;
	 * the thread ends once data arrives or the shell is disposed.
	 */
	private void boundariesThreadCheck() {
		final Shell sh = getShell();
		new Thread(new Runnable() {
			public void run() {
				// updates dialog
				while (!boundariesInitialized && sh != null && !sh.isDisposed()) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
					}
					// The shell may have been closed during the sleep; leaving here avoids
					// scheduling UI work for a disposed dialog.
					if (sh == null || sh.isDisposed()) {
						break;
					}
					if (!boundariesInitialized) {
						// widgets may only be accessed from the UI thread
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								// Checked again on the UI thread because the flag or the shell may
								// have changed between scheduling and running.
								if (!sh.isDisposed() && !boundariesInitialized) {
									initializeFormData();
								}
							}
						});
					}
				}
			}}).start();
	}

	
	/**
	 * Create and display the timing dialog
	 */
	protected Control createDialogArea(Composite parent) {

		// Wraps the area in its own composite so it gets this two-column grid; the same composite
		// is stored in dialogControl and returned.
		parent = new Composite(parent, SWT.NONE);
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		setContextHelp();
		
		// Reset before initializeFormData so that, if no bounds arrive, the check after
		// initialization starts the polling thread.
		boundariesInitialized = false;

		getShell().setText("Timing dialog");
		getShell().setImage(SharedPEImages.getPEImage("pe.gif"));
		
		// Two equal columns: the edit panel on the left spans two rows, and the right column holds
		// the possible-settings header and its table.
		parent.setLayout(new GridLayout(2, true));
		
		getShell().setMinimumSize(new Point(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT));

		// prescaler settings are not available
		Label prescalerDummy = new Label(parent, SWT.NONE);
		prescalerDummy.setText("Prescaler setting not available in this version");
		// The notice spans both grid columns so it sits above both panels.
		GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
		gridData.horizontalSpan = 2;
		prescalerDummy.setLayoutData(gridData);
		
		//
		// Editor panel - Left Table
		//
		Composite editLeftPanel = new Composite(parent, SWT.BORDER);
		// Spanning two rows keeps the edit panel beside both the possible-settings header and its
		// table.
		gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		gridData.horizontalSpan = 1;
		gridData.verticalSpan = 2;
		gridData.widthHint = 350;
		// Three columns: runtime label plus a combo spanning two, the value table spanning all
		// three, then a row of three labels above the precision text, error-unit combo and tick
		// spinner.
		editLeftPanel.setLayout(new GridLayout(3, true));
		editLeftPanel.setLayoutData(gridData);
		
		Label labelRuntime = new Label(editLeftPanel, SWT.NONE);
		labelRuntime.setText(InspectorStrings.TIMING_RUNTIME_SETTINGS_TYPE_LABEL);
		comboRuntime = new Combo(editLeftPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData(SWT.BEGINNING, SWT.NONE, true, false);
		gridData.horizontalSpan = 2;
		comboRuntime.setLayoutData(gridData);
		// Choosing a runtime mode rebuilds the value rows for that mode and sends the settings at
		// once.
		comboRuntime.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				selectRuntimeSettings(comboRuntime.getItem(comboRuntime.getSelectionIndex()));
			}

			public void widgetSelected(SelectionEvent e) {
				selectRuntimeSettings(comboRuntime.getItem(comboRuntime.getSelectionIndex()));
			}
			
		});
		
		
		// Rows of the value table are the TimingValueItem objects in valuesContent, edited through
		// tableValuesViewer.
		tableValues = new Table(editLeftPanel, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL
	            | SWT.V_SCROLL);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		tableValues.setLayoutData(gridData);
		tableValues.setHeaderVisible(true);
		tableValues.setLinesVisible(true);
		
		// Delete clears the selected row to 0 in the default unit and sends at once. In list mode
		// a zero row is left out when the table is copied back, so this removes that mode.
		tableValues.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.DEL) {
					int index = tableValues.getSelectionIndex();
					// With one row and nothing selected there is nothing to clear, and the method
					// returns before re-checking values.
					if (index == -1 && valuesContent.length == 1) {
						return;
					}
					if (index != -1 && index < valuesContent.length) {
						TimingValueItem timingItem = (TimingValueItem) valuesContent[index];
							timingItem.value = 0;
							timingItem.unit = defaultUnit;
							hasBeenModified = true;
							// Copying first writes the rows into the settings object that is then
							// sent; the refresh shows the cleared row.
							sendSettingsToPE(copyFromTableIntoSettings(), null, false);
							tableValuesViewer.refresh(timingItem);
					}
					checkValuesCorrect();
				}				
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		
		// Column order must match the label provider (0 name, 1 value, 2 unit) and the cell editor
		// array built in attachEditorsToTableValues.
		TableColumn columntType = new TableColumn(tableValues, SWT.NONE);
		columntType.setText(InspectorStrings.TIMING_VALUE_TYPE_LABEL);
		columntType.setWidth(100);
		
		TableColumn columnValue = new TableColumn(tableValues, SWT.RIGHT);
		columnValue.setText(InspectorStrings.TIMING_VALUE_LABEL);
		columnValue.setWidth(125);
		columnValue.setAlignment(SWT.LEFT);
				
		TableColumn columnUnit = new TableColumn(tableValues, SWT.NONE);
		columnUnit.setText(InspectorStrings.TIMING_UNIT_LABEL);
		columnUnit.setWidth(Math.max(columnUnit.getWidth(), 100));

		columnUnit.setWidth(100);
		
		// Creates tableValuesViewer, so it must run before attachLabelProvider, which receives
		// that viewer.
		attachEditorsToTableValues(tableValues);
		
		attachLabelProvider(tableValuesViewer);
		
		tableValues.setSize(tableValues.computeSize(SWT.DEFAULT, 200));
			
		Label precisionLabel = new Label(editLeftPanel, SWT.NONE);
		precisionLabel.setText("Allowed error:");
		
		Label unitLabel = new Label(editLeftPanel, SWT.NONE);
		unitLabel.setText("Unit:");

		// The label and spinner stay hidden unless initializeFormData finds minCounterTicks >= 0
		// and a hint text.
		minTimerTicks = new Label(editLeftPanel, SWT.NONE);
		minTimerTicks.setText("Minimal timer ticks:");
		minTimerTicks.setVisible(false);

		textPrecision = new Text(editLeftPanel, SWT.BORDER);
		// Placeholder only; fillInTimingValues overwrites it with settings.precision.
		textPrecision.setText("5");
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		textPrecision.setLayoutData(gridData);
		textPrecision.setToolTipText("Allowed error between requested and adjusted value.");

		// Starts with "%" only; selectErrorUnits rebuilds the items from the timing type and the
		// unit of the first row.
		comboErrorUnit = new Combo(editLeftPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboErrorUnit.setItems(new String[]{PERCENT});
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		comboErrorUnit.setLayoutData(gridData);
		comboErrorUnit.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				selectErrorUnits(comboErrorUnit.getText());
			}

			public void widgetSelected(SelectionEvent e) {
				selectErrorUnits(comboErrorUnit.getText());
			}
			
		});
		
		// Each change of the spinner goes to setMinCounterTicks, which sends and then reloads the
		// reachable values.
		spinnerMinTimerTicks = new Spinner(editLeftPanel, SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		spinnerMinTimerTicks.setLayoutData(gridData);
		spinnerMinTimerTicks.setMinimum(0);
		spinnerMinTimerTicks.setIncrement(1);
		spinnerMinTimerTicks.setVisible(false);
		spinnerMinTimerTicks.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				setMinCounterTicks(spinnerMinTimerTicks.getSelection());
			}

			public void widgetSelected(SelectionEvent e) {
				setMinCounterTicks(spinnerMinTimerTicks.getSelection());
			}
			
		});
		

		//
		// Possible timing settings group
		//
		
		Composite possibleSettingsPanel = new Composite(parent, SWT.BORDER);
		possibleSettingsPanel.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		Label labelPossibleSettings = new Label(possibleSettingsPanel, SWT.NONE);
		labelPossibleSettings.setText(InspectorStrings.TIMING_POSSIBLE_SETTINGS_LABEL);
		
		possibleSettingsModes = new Combo(possibleSettingsPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The selection index is the mode read by fillInPossibleSettings; index 0 is selected so
		// the table has a mode on first fill.
		possibleSettingsModes.setItems(new String[]{"All", "High", "Low", "Slow"});
		possibleSettingsModes.select(0);
		possibleSettingsModes.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				selectPossibleModes(possibleSettingsModes.getSelectionIndex());
			}

			public void widgetSelected(SelectionEvent e) {
				selectPossibleModes(possibleSettingsModes.getSelectionIndex());
			}
			
		});
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		possibleSettingsPanel.setLayoutData(gridData);
		
		// Rows are built by fillInPossibleSettings; each row's data is its bounds array.
		tablePossibleSettings = new Table(parent, 
				SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL
					| SWT.RIGHT);
		tablePossibleSettings.setHeaderVisible(true);
		tablePossibleSettings.setLinesVisible(true); 

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.verticalSpan = 1;
		tablePossibleSettings.setLayoutData(gridData);
		tablePossibleSettings.setSize(tablePossibleSettings.computeSize(200, 200));
		
		// Keeps the hidden first column at zero width and shares the rest equally whenever the
		// table is resized.
		tablePossibleSettings.addControlListener(new ControlAdapter(){

			public void controlResized(ControlEvent e) {
				resizeColumns(tablePossibleSettings);
			}
			
		});

		// Double-clicking a reachable value copies it into the selected row of the value table and
		// sends the change.
		tablePossibleSettings.addMouseListener(new MouseListener(){

			public void mouseDoubleClick(MouseEvent e) {

				int column = -1;
				Point coords = new Point(e.x, e.y);
				TableItem item = tablePossibleSettings.getItem(coords);
				int n=tablePossibleSettings.getColumnCount();

				// Finds the clicked column; any index above 2, which is the Step column, is read
				// as 1 (From). For example, a double-click on a step cell takes the row's From
				// text.
				for(int i=0; item != null && i<n; i++){
					Rectangle rect = item.getBounds(i);
					if(rect.contains(coords)){
						column=i<=2?i:1;
						break;
					}
				}
				
				if (item != null && e.count > 1) {
					int index = tableValues.getSelectionIndex();
					// With a single row and no selection, the value goes into that row.
					if (index == -1 && valuesContent.length == 1) {
						index = 0;
					}
					
					if (index != -1 && index < valuesContent.length) {
						TimingValueItem timingItem = (TimingValueItem) valuesContent[index];
						
						// we don't need to check the index, as it was
						// already done few lines above
						
						if ("".equals(item.getText(column))) {
							// Empty cells, such as the hidden first column or a missing To or
							// Step, fall back to the From column.
							column = 1;
						}
						// Splits text such as "12.5 ms" into "12.5" and "ms"; a unit not in
						// UnitsTable becomes defaultUnit, and a missing number becomes 0.
						Object[] parsedValue = parseNumberValue(item.getText(column), 0, defaultUnit);
						
						timingItem.value = Double.parseDouble((String) parsedValue[0]);
						timingItem.unit = (String) parsedValue[1];
						hasBeenModified = true;
						sendSettingsToPE(copyFromTableIntoSettings(), null, false);
							tableValuesViewer.refresh(timingItem);
					}
				}
				// Runs on every double-click, even when nothing was copied, so the OK state and
				// error text are refreshed.
				checkValuesCorrect();				
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseUp(MouseEvent e) {
			}
			
		});
		
		// Read-only red line showing either the inspector message or the duplicate-list error set
		// by checkValuesCorrect.
		textError = new Text(parent, SWT.BORDER);
		textError.setText(EMPTY_STRING);
		textErrorString = EMPTY_STRING;
		textError.setEditable(false);
		textError.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_RED));

		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		textError.setLayoutData(gridData);
		
		// Needs every widget above to exist, since it fills the combos, both tables, the precision
		// field and the spinner.
		initializeFormData();
		
		// No bounds were available yet, so the polling thread retries initializeFormData until
		// they are.
		if (!boundariesInitialized ) {
			boundariesThreadCheck();
		}
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PEApi.getHelpPluginPrefix() + "TimingDlg");

		// A forced layout after the widgets are filled sizes the controls; dialogControl lets the
		// resize listener repeat it.
		parent.layout(true);
		dialogControl = parent;
		createListeners();
		return parent;
	}

	/**
	 * Creates all the listeners necessary
	 */
	private void createListeners() {
		// Re-lays out the stored dialog area on each shell resize, skipping it once the area is
		// disposed.
		Listener resizeListener = new Listener() {
			public void handleEvent(Event event) {
			    if (dialogControl!=null && !dialogControl.isDisposed()) {
					dialogControl.layout(true);
			    }
			}
		};
		getShell().addListener(SWT.Resize, resizeListener);
	}

	/**
	 * To provide labels on timing value table
	 *  
	 * @param tableValuesViewer
	 */
	private void attachLabelProvider(TableViewer tableValuesViewer) {

		// Maps TimingValueItem fields to columns: name, value formatted by NumberFormatter, and
		// unit.
		tableValuesViewer.setLabelProvider(new ITableLabelProvider(){

			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int columnIndex) {
				switch (columnIndex) {
				case 0:
					return ((TimingValueItem) element).name;
				case 1:
						return NumberFormatter.formatDoubleToNiceString(((TimingValueItem) element).value);
				case 2:
					return ((TimingValueItem) element).unit;
				default:
					// Any column beyond the three known ones shows the invalid-column text
					// followed by its index.
					return InspectorStrings.TIMING_INVALID_COLUMN + " " + columnIndex;
				}
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}});
	}

	/**
	 * Attach Cell Editors to timing table
	 * 
	 * @param tableValues Timing table
	 */
	private void attachEditorsToTableValues(Table tableValues) {

		// The viewer wraps the existing table, so the columns created in createDialogArea are the
		// ones it edits.
		tableValuesViewer = new TableViewer(tableValues);

		// The input is the valuesContent array itself, so rows are the live TimingValueItem
		// objects and edits change them in place.
		tableValuesViewer.setContentProvider(new IStructuredContentProvider(){

			public Object[] getElements(Object inputElement) {
				return (Object[]) inputElement;

			}
			public void dispose() {		}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
			
		});

		tableValuesViewer.setCellModifier(new ICellModifier(){

			// Only the name column is read-only; it also has no cell editor in the array set
			// below.
			public boolean canModify(Object element, String property) {
				return !PROPERTY_LABEL.equals(property);
			}

			public Object getValue(Object element, String property) {
				if (PROPERTY_VALUE.equals(property)) {
					return NumberFormatter.formatDoubleToNiceString(((TimingValueItem) element).value);
				} else if (PROPERTY_LABEL.equals(property)) {
					return ((TimingValueItem) element).name;
				} else if (PROPERTY_UNIT.equals(property)) {
					// The combo editor works with an index into UnitsTable; a unit not in the
					// table gives -1, and no item is shown.
					return UnitsTable.indexOf(((TimingValueItem) element).unit);
				}	
				return "<error>";
			}

			// JFace passes the TableItem here, not the model element, so the TimingValueItem comes
			// from getData.
			public void modify(Object element, String property, Object value) {
				TableItem tableItem = ((TableItem) element);
				TimingValueItem data = ((TimingValueItem) tableItem.getData());
				// Set before parsing, so even input rejected below counts as modified and makes
				// Cancel resend the backup.
				hasBeenModified = true;
				if (PROPERTY_VALUE.equals(property)) {
					// The row's current value and unit are the defaults: typing "20" keeps the
					// unit, typing "20 kHz" switches to kHz if allowed, and typing "abc" keeps
					// both. Input such as "." makes parseDouble fail, and the edit is dropped
					// before any send.
					Object [] parsedValue = parseNumberValue(value.toString(), data.value, data.unit);
					try {
						data.value = Double.parseDouble((String) parsedValue[0]);
					} catch (NumberFormatException e) {
						return;
					}
					data.unit = (String) parsedValue[1];
				} else if (PROPERTY_UNIT.equals(property)) {
					// -1 means no item was chosen; the unit is then left as it was.
					int index = ((Integer) value).intValue();
					if (index >= 0) {
						data.unit = (String) UnitsTable.elementAt(index);
						// The error-unit combo lists the first row's unit, so it is rebuilt after
						// a unit change.
						selectErrorUnits(data.unit);
					}
				}
				// Sends the updated settings, then rebuilds the possible-settings table, because
				// its values are shown in the first row's unit.
				sendSettingsToPE(copyFromTableIntoSettings(), null, false);
					tableValuesViewer.refresh(data);
					fillInPossibleSettings();
				checkValuesCorrect();
			}});

		// Placeholder items only; initializeFormData sets the allowed units once the settings are
		// known.
		unitsCombo = new ComboBoxCellEditor(tableValues, STR_UNITS_TICKS, SWT.READ_ONLY);
		// Array order matches the columns: no editor for the name, text for the value, combo for
		// the unit.
		tableValuesViewer.setCellEditors(new CellEditor[] {null, new TextCellEditor(tableValues), unitsCombo});
		tableValuesViewer.setColumnProperties(new String[] {PROPERTY_LABEL, PROPERTY_VALUE, PROPERTY_UNIT});
	}

	/**
	 * Starts one thread per send; locking the property element keeps sends in order. The UI update
	 * runs through syncExec only while the shell lives, then notifyObject (if given) is notified
	 * after closeDialog is set. settingsToSend is usually the live settings object, because
	 * copyFromTableIntoSettings returns it.
	 */
	protected void sendSettingsToPE(final TimingSettings settingsToSend, final Object notifyObject, final boolean setClosingDialog) {
		new Thread(new Runnable() {
			public void run() {
				synchronized (communicationElement) {
					((IPropertyView) communicationElement).setExtraValue(settingsToSend);
					
					// After the dialog has closed there are no widgets to update, but the settings
					// are still sent and the waiter is still notified.
					if (getShell() != null &&  !getShell().isDisposed()) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								cellEditor.externDoSetValue(settingsToSend.initValue);
								
								// A positive status means the property element has a message to
								// show; otherwise the error text is cleared.
								if (((IPropertyView) communicationElement).getStatus() > 0) {
									textErrorString = ((IPropertyView) communicationElement).getInspectorMessage();
								} else {
									textErrorString = EMPTY_STRING;
								}
								checkValuesCorrect();
							}
						});
					}
					
					// closeDialog is written before the notify, so the close waiter sees it when
					// it wakes and stops waiting.
					if (notifyObject != null) {
						closeDialog = setClosingDialog;
						synchronized (notifyObject) {
							notifyObject.notify();
						}
					}
				}
			}
		}, "LorriDor-Inpector-TimingDialog").start();
	}

	/**
	 * The index argument is not read; fillInPossibleSettings reads the combo's selection itself.
	 * Without possibilities there is nothing to list.
	 */
	protected void selectPossibleModes(int modes) {
		if (possibilities != null) {
			fillInPossibleSettings();
		}
	}

	/**
	 * Converts the String value to representation of a value in runtime array of settings.
	 * @param runtimeSetting 
	 * @return translated value
	 */
	protected int runtimeSettingsToId(String runtimeSetting) {
		// Looks the text up in the display strings and returns the id at the same position;
		// unknown text yields 0, the fixed-value id.
		for (int i = 0; i < STR_RUN_TIME_SETTINGS_ALL.length; i++) {
			if (STR_RUN_TIME_SETTINGS_ALL[i].equals(runtimeSetting)) {
				return RUN_TIME_SETTINGS_ALL[i];
			}
		}
		return 0;
	}
	
	/**
	 * Converts the setting represent int to setting string.
	 * @param ID of the setting
	 * @return setting string
	 */
	protected String runtimeSettingsIdToIdentifier(int runtimeSetting) {
		// Reverse lookup; an unknown id yields the fixed-value string.
		for (int i = 0; i < RUN_TIME_SETTINGS_ALL.length; i++) {
			if (RUN_TIME_SETTINGS_ALL[i] == runtimeSetting) {
				return STR_RUN_TIME_SETTINGS_ALL[i];
			}
		}
		return STR_RUN_TIME_SETTINGS_ALL[0];
	}

	/**
	 * Action for changing the runtime settings
	 * @param newSetting text value of the new setting
	 */
	protected void selectRuntimeSettings(String newSetting) {
		// Without loaded settings the choice is ignored.
		if (settings != null) {
			// Rows are rebuilt from settings in the new mode before they are copied back. For
			// example, switching to list mode gives the init row plus at least 15 mode rows.
			settings.runtimeSetting = runtimeSettingsToId(newSetting);
			hasBeenModified = true;
			fillInTimingValues();
			sendSettingsToPE(copyFromTableIntoSettings(), null, false);	
		}
	}

	/**
	 * The combo is responsible for fixing the error unit. 
	 * @param setUnits 
	 */
	protected void selectErrorUnits(String setUnits) {

		// Rebuilds the error-unit items and, when needed, converts the precision between percent
		// and absolute form. The first row is read, so at least one row must exist.
		if (settings != null && valuesContent.length > 0) {
		
			// Read before setItems clears the selection, so the same position is reselected
			// afterwards.
			int selectionIndex = comboErrorUnit.getSelectionIndex();

			// These two timing types allow only a percent error; other types list the first row's
			// unit first.
			if (settings.timingType == 0 
					|| settings.timingType == 1) {
				comboErrorUnit.setItems(new String[] {"%"});
			} else {
				TimingValueItem timingItem = (TimingValueItem) valuesContent[0];
				comboErrorUnit.setItems(new String[] {timingItem.unit});
				// Timing type 4 gets no percent option and its precision is marked absolute; in
				// list mode the percent item is labelled "% of low limit".
				if (settings.timingType != 4) {
					if (settings.runtimeSetting == 2) {
						comboErrorUnit.add("% of low limit");
					} else {
						comboErrorUnit.add("%");
					}
				} else {
					settings.precInProc = false;
				}
			}
			
			if (selectionIndex >= 0) {
				comboErrorUnit.select(selectionIndex);
			} else {
				// With no earlier selection, the second item is chosen if it equals setUnits or
				// the precision is already a percentage; otherwise the first.
				if (comboErrorUnit.getItems().length > 1 && 
						(comboErrorUnit.getItems()[1].equals(setUnits) || settings.precInProc)) {
					comboErrorUnit.select(1);
				} else {
					comboErrorUnit.select(0);
				}
			}

			// Converts when the chosen unit's kind differs from precInProc. For example, 5 % of
			// 200 ms becomes 200 × 5 × 0.01 = 10 (ms), and 10 (ms) against 200 becomes 10 × 100 /
			// 200 = 5 %. A non-positive value skips the percent conversion, avoiding division by
			// zero.
			if (comboErrorUnit.getText().startsWith("%") != settings.precInProc) {
				Double precision = null;
				try {
					precision = Double.valueOf(textPrecision.getText());
				} catch (NumberFormatException e) {
					precision = settings.precision;
				}
				TimingValueItem valueItem = (TimingValueItem) valuesContent[0];
				if (valueItem != null) {
					if (settings.precInProc) {
						textPrecision.setText(NumberFormatter.formatDoubleToNiceString(valueItem.value * precision * 0.01));
					} else if (valueItem.value > 0) {
						textPrecision.setText(NumberFormatter.formatDoubleToNiceString(precision * 100.0 / valueItem.value ));
					}
					settings.precInProc = comboErrorUnit.getText().startsWith("%"); 
				}
			} else {
				// Same kind as stored, so the field shows settings.precision, replacing any text
				// typed since the last copy.
				textPrecision.setText(NumberFormatter.formatDoubleToNiceString(settings.precision));
			}
		}
	}
	
	
	/**
	 * Set minimal number of counter's ticks used for clock source selection
	 * @param minCounterTicks
	 */
	protected void setMinCounterTicks(int minCounterTicks) {
		// Shows a wait cursor, stores the tick count, rebuilds the rows and sends. A helper thread
		// waits up to 3 s for the send's notification, then reloads the form on the UI thread and
		// restores the cursor. If the notification comes before the wait begins, the timeout still
		// lets the reload run.
		if (settings != null) {
			final Cursor cursor = getShell().getCursor();
			getShell().setCursor(new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT));
			settings.minCounterTicks = minCounterTicks;
			hasBeenModified = true;
			fillInTimingValues();
			
			final Shell sh = getShell();
			new Thread(new Runnable() {
				public void run() {
					synchronized (synchroTimingPossibilitiesChanged) {
						try {
							synchroTimingPossibilitiesChanged.wait(3000);
						} catch (InterruptedException e) { }
					}
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (!sh.isDisposed()) {
								initializeFormData();
								sh.setCursor(cursor);
							}
						}
					});
				}
			}).start();
			// Passing the monitor makes the send wake the helper thread above; false keeps the
			// close flag unset.
			sendSettingsToPE(copyFromTableIntoSettings(), synchroTimingPossibilitiesChanged, false);
		}
	}
	
	/**
	 * OK button action
	 */
	protected void performConfirm() {
		// Writes the rows into settings and keeps the resulting init value string for getValue.
		TimingSettings newSettings = copyFromTableIntoSettings();
		returnValue = newSettings.initValue;
		
		prepareForClosing();
		
		// The waiter must start before the send: it resets closeDialog to false when it starts,
		// which would otherwise overwrite the true written by a send that finished first.
		waitForDialogClosePulse();
		
		sendSettingsToPE(newSettings, synchroCloseDialog, true);
	}

	/**
	 * Method to prepare the dialog for closing.
	 * 
	 * Disable the button to prevent double action.
	 */
	private void prepareForClosing() {
		btnOK.setEnabled(false);
		btnCancel.setEnabled(false);
	}
	
	/**
	 * Cancel button action
	 */
	protected void performCancel() {
		// Cancel reports the original init value. If anything was edited, the backup is sent to
		// undo the changes and the dialog closes after that send; otherwise it closes at once.
		returnValue = settingsBackup.initValue;
		
		prepareForClosing(); 

		if (hasBeenModified) {
			waitForDialogClosePulse();
			
			sendSettingsToPE(settingsBackup, synchroCloseDialog, true);
		} else {
			close();
		}
	}
	
	/** tell the help system to listen to context help
	 * 
	 */
	private void setContextHelp() {
		// Registers the shell with the workbench help system under the plugin prefix plus
		// "TimingDlg" so context help resolves to this dialog.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PEApi.getHelpPluginPrefix() + "TimingDlg");
	}

	/**
	 * Launches help
	 */
	protected void performHelp() {
		// Opens a fixed page of the user manual through the workbench help system, using an Action
		// that is run immediately.
		final IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		final String helpURL = "/com.elnerix.doc.mcu.lorridor.usersmanual/html/beantiming.html";
		Action helpAction = new Action() {
			@Override
			public void run() {
				helpSystem.displayHelpResource(helpURL);
			}
		};
		helpAction.run();
	}

	/**
	 * Thread waiting for a signal of timing data being sent to PE. For max time
	 * WAIT_CLOSE_TIMEOUT_MAX it checks if all the information was sent.
	 * After that the dialog is closed. 
	 */
	private void waitForDialogClosePulse() {
		// Clears the flag, then waits on synchroCloseDialog in 5 s slices until a closing send
		// sets it or 20 s have passed, then closes the dialog on the UI thread.
		closeDialog = false;
		new Thread(new Runnable() {
			public void run() {
				synchronized (synchroCloseDialog) {
					int time = 0;
					// Example: if no signal comes, time goes 0, 5000, 10000, 15000, 20000 and the
					// loop ends after the fourth wait.
					while (!closeDialog && time < WAIT_CLOSE_TIMEOUT_MAX) {
						try {
							synchroCloseDialog.wait(WAIT_CLOSE_TIMEOUT);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						time += WAIT_CLOSE_TIMEOUT;
					}
				}
				// Closes whether the signal arrived or the wait timed out; the shell is checked
				// again inside because it may be disposed by then.
				if (getShell() != null &&  !getShell().isDisposed()) {
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							if (!getShell().isDisposed()) {
								close();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Initialize data in the dialog's controls
	 */
	private void initializeFormData() {
		
		// Reloads both values from the property element; called at open time, by the polling
		// thread and after a tick change. Both fields are cleared first so stale data from an
		// earlier call is not kept.
		Cursor cursor = getShell().getCursor();
		getShell().setCursor(new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT));
		
		Object extraValue = ((IPropertyView) communicationElement).getExtraValue(1);
		possibilities = null;
		settings = null;
		
		if (extraValue instanceof TimingPossibilities) {
			possibilities = (TimingPossibilities) extraValue;
		}
		IPropertyView prop = (IPropertyView) communicationElement;
		// The inspector message is taken only when the possibilities value is present and the
		// status is positive.
		if (extraValue != null && prop.getStatus() > 0) {
			textErrorString = prop.getInspectorMessage();
		}
		
		extraValue = ((IPropertyView) communicationElement).getExtraValue(0);
		
		if (extraValue instanceof TimingSettings) {
			settings = (TimingSettings) extraValue;
			
			// The backup is taken only on the first successful read, so later reloads do not
			// replace what Cancel restores.
			if (settingsBackup == null) {
				try {
					settingsBackup = (TimingSettings) settings.clone();
				} catch (CloneNotSupportedException e) {
					Logging.log("TimingDlgEditor: cannot clone TimingSettings?", "com.elnerix.lorridor.ui.inspector", 8);
					e.printStackTrace();
					settingsBackup = settings;
				}
			}
			
			fillInTimingValues();
		} else {
			// Without settings the runtime combo shows "error" and the rest of the form is left
			// unfilled.
			comboRuntime.setItems(new String[] {"error"});
			getShell().setCursor(cursor);
			return;
		}

		// An empty default unit becomes ms, and the legacy "us" spelling becomes the µs symbol, so
		// it matches the unit lists.
		defaultUnit = new String(settings.defaultUnit);
		
		if (EMPTY_STRING.equals(defaultUnit)) {
			defaultUnit = DEFAULT_UNIT_MASTER;
		}
		if (UNIT_USEC_COMPATIBILITY.equals(defaultUnit)) {
			defaultUnit = UNIT_USEC;
		}
		
		// Each set bit of unitTypes appends one unit family in bit order. For example, 0x06 gives
		// µs, ms, sec, Hz, kHz, MHz.
		UnitsTable = new Vector<String>();

		if ((settings.unitTypes & 0x01) != 0) {
			UnitsTable.addAll(Arrays.asList(STR_UNITS_TICKS));
		}
		if ((settings.unitTypes & 0x02) != 0) {
			UnitsTable.addAll(Arrays.asList(STR_UNITS_TIME));
		}
		if ((settings.unitTypes & 0x04) != 0) {
			UnitsTable.addAll(Arrays.asList(STR_UNITS_FREQ));
		}
		if ((settings.unitTypes & 0x08) != 0) {
			UnitsTable.addAll(Arrays.asList(STR_UNITS_BAUD));
		}
		if ((settings.unitTypes & 0x10) != 0) {
			UnitsTable.addAll(Arrays.asList(STR_UNITS_BITS));
		}
		if ((settings.unitTypes & 0x20) != 0) {
			UnitsTable.addAll(Arrays.asList(STR_UNITS_PERCENT));
		}		
		if ((settings.unitTypes & 0x40) != 0) {
			UnitsTable.addAll(Arrays.asList(STR_UNITS_TIMER_TICKS));
		}
		// Built before the combo gets its items; the reachable values use the first row's unit,
		// which fillInTimingValues has already set.
		fillInPossibleSettings();

		String[] units = (String[]) UnitsTable.toArray(new String[UnitsTable.size()]);
		unitsCombo.setItems(units);
		
		// Passing "%" when the precision is a percentage lets selectErrorUnits pick the percent
		// item when nothing is selected yet.
		selectErrorUnits(settings.precInProc? PERCENT: null);
		
		// Minimal ticks apply only when the settings carry a non-negative count and a hint text,
		// which becomes the tooltip.
		if (settings.minCounterTicks >= 0 && settings.minCounterTicksHint != null) {
			minTimerTicks.setVisible(true);
			minTimerTicks.setToolTipText(settings.minCounterTicksHint);
			spinnerMinTimerTicks.setVisible(true);
			spinnerMinTimerTicks.setToolTipText(settings.minCounterTicksHint);
			spinnerMinTimerTicks.setSelection(settings.minCounterTicks);
		}
		
		// Re-validates the rows so the OK button and error text match the freshly loaded settings.
		checkValuesCorrect();
		getShell().setCursor(cursor);
	}

	/**
	 * Method parses @param strValue to the unit and value.
	 * Use defaultValue if the value of the unit is left empty.
	 * Units should be located in the UnitsTable in order to be valid. 
	 * @param strValue
	 * @param defaultValue
	 * @param defaultUnit default unit to be used for field if not specified
	 * @return
	 */
	private Object[] parseNumberValue(String strValue, double defaultValue, String defaultUnit) {
		// Splits text into {number, unit}: the leading run of digits, dots and commas is the
		// number, and the trimmed rest is the unit. For example, "3,5 kHz" gives {"3.5", "kHz"}.
		// "-5" has no leading number, so it gives the default value, and the unit "-5" is replaced
		// by the default unit.
		Object[] result = {EMPTY_STRING, EMPTY_STRING};
		String numberChars = "0123456789.,";
		if (strValue != null) {
			// Tries to separate the unit from the value.
			int i = 0;
			for (; i < strValue.length() 
				&& numberChars.indexOf(strValue.charAt(i)) != -1; i++);
			result[0] = strValue.substring(0, i);
			result[1] = strValue.substring(i).trim();
			if (UNIT_USEC_COMPATIBILITY.equals(result[1])) {
				result[1] = UNIT_USEC;
			}
			// Units outside UnitsTable fall back to the default; before the table exists, any
			// trailing text is kept as the unit.
			if (UnitsTable != null && !UnitsTable.contains(result[1])) {
				result[1] = defaultUnit;
			}
		}

		// tries to set the defaults if not set. If the default is not set, set the value to default default.
		if (EMPTY_STRING.equals(result[0])) {
			// No digits found, so the caller's default value is used, formatted as text.
			result[0] = NumberFormatter.formatDoubleToNiceString(defaultValue);
		}
		// An empty unit can survive the check above only while UnitsTable is null, or when the
		// table itself contains an empty string.
		if (EMPTY_STRING.equals(result[1])) {
			result[1] = defaultUnit;
		}		
		// Repeated here because the default unit passed in, such as the raw settings.defaultUnit,
		// may itself be the legacy "us".
		if (UNIT_USEC_COMPATIBILITY.equals(result[1])) {
			result[1] = UNIT_USEC;
		}
		
		// Use dots only for separation
		result[0] = ((String) result[0]).replace(",",".");
		return result;
	}
	
	/**
	 * Fill in data based on settings and setup dialog accordingly.
	 */
	private void fillInTimingValues() {
		
		// assign possible settings according to the behaviour of the beans
		switch (settings.timingType) {
		// The timing type decides which runtime modes the combo offers; any type not listed allows
		// only a fixed value, and runtimeSetting is forced to 0 to match.
		case 1:
		case 3:
		case 6:
		case 7:
		case 12:
		case 13:
			comboRuntime.setItems(STR_RUN_TIME_SETTINGS_FIXED_LIST);
			break;
		case 8:
		case 16:
			comboRuntime.setItems(STR_RUN_TIME_SETTINGS_ALL);
			break;
		default:
			comboRuntime.setItems(STR_RUN_TIME_SETTINGS_FIXED);
			settings.runtimeSetting = 0;
		}
		
		// Old rows are removed before the viewer gets a new input array below.
		tableValues.removeAll();

		// prepare format of the initValue for usage in tableValuesViewer
		Object [] parsedInitValue = parseNumberValue(settings.initValue, 0, settings.defaultUnit);
		
		// Shows the stored precision; selectErrorUnits may convert it afterwards.
		textPrecision.setText(NumberFormatter.formatDoubleToNiceString(settings.precision));
		
		switch (settings.runtimeSetting) {
		case 1:
			// Selects by matching the string in the current combo items, since the item list
			// depends on the timing type.
			comboRuntime.select(UtilsText.indexOfString(comboRuntime.getItems(), RUNTIME_INTERVAL));
			
			Object [] parsedLowLimit = parseNumberValue(settings.getLowLimit(), 0, settings.defaultUnit);
			Object [] parsedHighLimit = parseNumberValue(settings.getHighLimit(), 0, settings.defaultUnit);

			// Interval mode shows three rows: init value, low limit and high limit, each parsed
			// with the settings' default unit.
			valuesContent = new Object[] {
					new TimingValueItem(
							LABEL_INIT_VALUE, 
							new Double((String) parsedInitValue[0]),
							(String) parsedInitValue[1]),
							
					new TimingValueItem(
							LABEL_INTERVAL_LOW, 
							new Double((String) parsedLowLimit[0]),
							(String) parsedLowLimit[1]),
							
					new TimingValueItem(
							LABEL_INTERVAL_HIGH, 
							new Double((String) parsedHighLimit[0]),
							(String) parsedHighLimit[1])};
			break;
		case 2:
			comboRuntime.select(UtilsText.indexOfString(comboRuntime.getItems(), RUNTIME_LIST_OF_VALUES));

			if (settings.listOfValues == null) {
				settings.listOfValues = new String[0];
			}
			// Row 0 is the init value, followed by at least 15 mode rows. For example, 3 stored
			// values give 16 rows (3 parsed plus 12 zero rows), and 20 values give 21.
			valuesContent = new Object[1 + Math.max(settings.listOfValues.length, TIMING_LIST_MIN_COUNT)];
			valuesContent[0] = new TimingValueItem(
					LABEL_INIT_VALUE, 
					new Double((String) parsedInitValue[0]),
					(String) parsedInitValue[1]);

			for (int i = 0; i< settings.listOfValues.length; i++) {
				
				Object [] parsedValue = parseNumberValue(settings.listOfValues[i], 0, settings.defaultUnit);
				
				valuesContent[i+1] = new TimingValueItem(
						"Mode " + String.valueOf(i + 1) + ":", 
						new Double((String) parsedValue[0]),
						(String) parsedValue[1]);
			}
			// Padding rows are 0 in the default unit; copyFromTableIntoSettings skips values that
			// are not above 0, so they are not stored.
			for (int i = settings.listOfValues.length; i< TIMING_LIST_MIN_COUNT; i++) {
				valuesContent[i + 1] = new TimingValueItem(
						"Mode " + String.valueOf(i + 1) + ":", 
						new Double(0),
						settings.defaultUnit);
			}
			break;
		// Fixed mode shows only the init-value row.
		case 0:
			comboRuntime.select(UtilsText.indexOfString(comboRuntime.getItems(), RUNTIME_FIXED_VALUE));
			valuesContent = new Object[] {
					new TimingValueItem(
							LABEL_INIT_VALUE, 
							new Double((String) parsedInitValue[0]),
							(String) parsedInitValue[1])};
		}
		// The array itself is the viewer input; the content provider returns it unchanged.
		tableValuesViewer.setInput(valuesContent);
		tableValuesViewer.refresh();
	}

	/**
	 * Copies data from tableValuesViewer to settings.
	 * Compatible with the original TimingSettings as the target of copying
	 * 
	 * @return the settings filled with data from the dialog
	 */
	private TimingSettings copyFromTableIntoSettings() {
		// Writes into the live settings object, not a copy, and returns it, so every send passes
		// the same object. Values are stored as number text joined to the unit without a space,
		// for example 10 and "ms" give "10ms", which parseNumberValue splits back.
		TimingSettings newSettings = settings;
		TimingValueItem [] values = new TimingValueItem[valuesContent.length];
		System.arraycopy(valuesContent, 0, values, 0, valuesContent.length);
		
		// The mode comes from the combo text, which fillInTimingValues keeps in step with the
		// rows.
		newSettings.runtimeSetting = runtimeSettingsToId(comboRuntime.getItem(comboRuntime.getSelectionIndex()));
		Double precision = null;
		try {
			precision = Double.valueOf(textPrecision.getText());
		} catch (NumberFormatException e) {
			precision = settings.precision;
		}
		newSettings.precision = precision;
		// The precision counts as a percentage whenever the chosen error unit starts with "%",
		// including "% of low limit".
		newSettings.precInProc = comboErrorUnit.getText().startsWith("%"); 
		switch (newSettings.runtimeSetting) {
			
			case 0:
				newSettings.initValue = NumberFormatter.formatDoubleToNiceString(values[0].value.doubleValue()) + values[0].unit;
				break;
			
			case 1:
				newSettings.initValue = NumberFormatter.formatDoubleToNiceString(values[0].value.doubleValue()) + values[0].unit;
				newSettings.setLowLimit(NumberFormatter.formatDoubleToNiceString(values[1].value.doubleValue()) + values[1].unit);
				newSettings.setHighLimit(NumberFormatter.formatDoubleToNiceString(values[2].value.doubleValue()) + values[2].unit);
				break;
			
			case 2:
				newSettings.initValue = NumberFormatter.formatDoubleToNiceString(values[0].value.doubleValue()) + values[0].unit;
				Vector<String> listOfValues = new Vector<String>();
				// Only rows above 0 are kept, in row order, so empty slots close up. For example,
				// init, 5, 0, 7 (ms) stores ["5ms", "7ms"].
				for (int i = 1; i < values.length; i++) {
					if (values[i].value > 0) {
						listOfValues.add(NumberFormatter.formatDoubleToNiceString(values[i].value.doubleValue()) + values[i].unit);
					}
				}
				newSettings.listOfValues = listOfValues.toArray(new String[listOfValues.size()]);
				break;
		}
		return newSettings;
	}

	/**
	 * Sorts the data in the table of possible settings and refreshes the table
	 */
	private void fillInPossibleSettings() {

		// Rebuilds the reachable-values table. The flag is cleared first, so it becomes true only
		// if bounds are actually returned below.
		if (tablePossibleSettings != null) {
			tablePossibleSettings.removeAll();
		}
		boundariesInitialized = false;
		if (possibilities == null) { 
			return;
		}
		
		// Maps the selected index to a mode; any other index, such as -1 with nothing selected,
		// stays 0.
		int mode = 0;
		switch (possibleSettingsModes.getSelectionIndex()) {

			case 0:
				mode = 0;
				break;
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 2;
				break;
			case 3:
				mode = 3;
				break;
		}
		
		// Each entry is {from, till, step}. Below they are shown as ticks, time, frequency, bit
		// rate or baud, using CPUclock and timeDivisor.
		ArrayList<double[]> bounds = possibilities.getBoundaries(mode);
		
		double freq = possibilities.CPUclock;
		double timeDivisor = possibilities.timeDivisor;
		String selectedUnits = ((TimingValueItem) valuesContent[0]).unit;
		boolean firstValuesEqual = true;
		boolean allAboveFirstValuesEqual = true;
		if (bounds != null) {
				// Columns are rebuilt because their number depends on the shape of the bounds.
				while (tablePossibleSettings.getColumns().length > 0) {
					tablePossibleSettings.getColumns()[0].dispose();
				}
			
			Collections.sort(bounds, new BoundsComparator());

			// a single step between the limits is treated as step 0
			for (int i = 0; i < bounds.size(); i++) {
				double [] arr = (double []) bounds.get(i);

				// A range whose only step lands on its end, such as {10, 12, 2}, is treated as
				// having no step and shows only its two ends.
				if (arr[0] + arr[2] == arr[1]) {
					arr[2] = 0;
					bounds.set(i, arr);
				}
			}

			// Reference step that the range-shape checks below compare the later ranges against.
			double startStep = 0;
			if (bounds.size() > 0) {
				startStep = ((double[]) bounds.get(0))[2];
			}
			
			// Evaluate bounds size 
			
			if (bounds.size() == 1) {
				
				// One range: the first-row test is whether it is a single point, and three columns
				// (From/To/Step) are used.
				double arr0[] = (double []) bounds.get(0);
				firstValuesEqual = arr0[0] == arr0[1];
				allAboveFirstValuesEqual = false;
			} else if (bounds.size() == 2) {
				
				// Two ranges: if the first is not a point, the second's step becomes the
				// reference, and a single Value column is used only if the second range is a
				// point.
				double arr0[] = (double []) bounds.get(0);
				double arr1[] = (double []) bounds.get(1);
				firstValuesEqual = arr0[0] == arr0[1];
				if (!firstValuesEqual) {
					startStep = arr1[2];
				}
				allAboveFirstValuesEqual = arr1[0] == arr1[1];
			} else if (bounds.size() > 2) {
				// Three or more ranges: the first two steps are compared, and a single Value
				// column is used only if every later range has the reference step or is a single
				// point.
				double arr0[] = (double []) bounds.get(0);
				double arr1[] =(double []) bounds.get(1);
				
				firstValuesEqual = arr0[2] == arr1[2];
				if (!firstValuesEqual) {
					startStep = arr1[2];
				}
				for (int i = 0; i < bounds.size(); i++) {
					double arr[] = (double []) bounds.get(i);
					if (i > 0) {
						allAboveFirstValuesEqual &= (arr[2] == startStep) || (arr[0] == arr[1]);
					}
				}
			}
			
			// Zero-width first column, kept at zero by resizeColumns, so the visible columns start
			// at index 1.
			TableColumn columnFirst = new TableColumn(tablePossibleSettings, SWT.NULL);
			columnFirst.setWidth(0);
			// When all later ranges share one step, one Value column is enough; otherwise From, To
			// and Step are shown.
			if (allAboveFirstValuesEqual) {
				columnFrom = new TableColumn(tablePossibleSettings, SWT.RIGHT);
				columnFrom.setAlignment(SWT.RIGHT);
				columnFrom.setText(InspectorStrings.TIMING_VALUE_LABEL);
			} else {
				columnFrom = new TableColumn(tablePossibleSettings, SWT.RIGHT);
				columnFrom.setText(InspectorStrings.TIMING_FROM_LABEL);
				columnFrom.setAlignment(SWT.RIGHT);
				
				columnTo = new TableColumn(tablePossibleSettings, SWT.RIGHT);
				columnTo.setText(InspectorStrings.TIMING_TO_LABEL);
				
				columnStep = new TableColumn(tablePossibleSettings, SWT.RIGHT);
				columnStep.setText(InspectorStrings.TIMING_STEP_LABEL);
			}
			
			// Starting at -1 splits the first range into two rows: at -1 it shows only its low end
			// (till is set to from), and at 0 only its high end (from is set to till).
			for (int i = (!firstValuesEqual && allAboveFirstValuesEqual) ? -1 : 0; i < bounds.size(); i++) {
				double arr[];
				if (i == -1) {
					arr = (double []) bounds.get(0);
				} else {
					arr = (double []) bounds.get(i);
				}
				double from = arr[0];
				double till = arr[1];				
				double step = arr[2];
				
				if (!firstValuesEqual && allAboveFirstValuesEqual) {
					if (i == -1) {
						till = arr[0];
					}
					if (i == 0) {
						from = arr[1];
					}
				}
				long unitsDiv = 1;
				
				String fromStr = EMPTY_STRING;
				String tillStr = EMPTY_STRING;
				String stepStr = EMPTY_STRING;

				// Raises the range start to the minimal tick count: ranges wholly below it are
				// skipped, and a stepless range keeps only its end. For example, with a minimum of
				// 10, {4, 20, 3} starts at 10 (4, 7, 10).
				if (from < settings.minCounterTicks) {
					if (till < settings.minCounterTicks) {
						continue;
					} else if (step == 0) {
						from = till;
					} else {
						while (from < settings.minCounterTicks) {
							from += step;
						}
					}
				}
				// Outside interval mode, a stepped range is moved past the previous non-point
				// range's last value plus its step. For example, previous {0, 10, 2} moves {8, 20,
				// 2} to start at 12.
				if (settings.runtimeSetting != 1) {
					if (i > 0 && step != 0 && 
							((double[]) bounds.get(i - 1))[0] != ((double[]) bounds.get(i - 1))[1] && 
							from < ((double[]) bounds.get(i - 1))[1] + ((double[]) bounds.get(i - 1))[2]) {
						from = ((double[]) bounds.get(i - 1))[1] + ((double[]) bounds.get(i - 1))[2];
					}
				}
				// skip items duplicated by the next one
				if (i + 1 < bounds.size()) {
					// The row is skipped when the next range repeats it, or when it is a single
					// point equal to the next range's start.
					double[] arrNext = (double[]) bounds.get(i + 1);
					if ((arrNext[0] == from && arrNext[1] == till
							&& (arrNext[2] == step || allAboveFirstValuesEqual)) || 
							(from == till && arrNext[0] == till && firstValuesEqual)) {
						continue;
					}
				}
				
				// Ticks are the counts times timeDivisor, including the step.
				if (selectedUnits.equals(UNIT_TICKS)) {
					
					fromStr = NumberFormatter.formatDoubleToNiceString(from * timeDivisor) + " " + UNIT_TICKS;
					tillStr = NumberFormatter.formatDoubleToNiceString(till * timeDivisor) + " " + UNIT_TICKS;
					stepStr = NumberFormatter.formatDoubleToNiceString(step * timeDivisor);
				} else if (selectedUnits.equals(UNIT_BIT) || selectedUnits.equals(UNIT_KBIT)) { 
					
					// Bit rate is the reciprocal of the count, so the row's From comes from till.
					// For example, with CPUclock 8 and divisor 1, till 100 gives 8E6 / 100 = 80000
					// bit/s, shown as 80 kbit/s.
					fromStr = formatWithBestUnits(freq * 1E6 / timeDivisor / till, UNIT_BIT, STR_UNITS_BITS);
					tillStr = formatWithBestUnits(freq * 1E6 / timeDivisor / from, UNIT_BIT, STR_UNITS_BITS);
					if (columnStep != null) {
						columnStep.dispose();
						columnStep = null;
					}
					stepStr = EMPTY_STRING;
				} else if (selectedUnits.equals(UNIT_USEC) || selectedUnits.equals(UNIT_MSEC) || 
						selectedUnits.equals(UNIT_SEC) || selectedUnits.equals(UNIT_USEC_COMPATIBILITY)) {
					
					// Count divided by CPUclock is taken as microseconds and rescaled. For
					// example, 1000 / 8 = 125 stays in µs.
					fromStr = formatWithBestUnits(from / freq * unitsDiv, UNIT_USEC, STR_UNITS_TIME);
					tillStr = formatWithBestUnits(till / freq * unitsDiv, UNIT_USEC, STR_UNITS_TIME);
					stepStr = formatWithBestUnits(step / freq * unitsDiv, UNIT_USEC, STR_UNITS_TIME);
				} else if (selectedUnits.equals(UNIT_BAUD)) {
					
					// Baud is rounded to whole numbers and, like bit rate, uses till for From.
					fromStr = NumberFormatter.formatDoubleToNiceString(Math.round(freq * 1E6 / timeDivisor / till)) + " " + UNIT_BAUD;
					tillStr = NumberFormatter.formatDoubleToNiceString(Math.round(freq * 1E6 / timeDivisor / from)) + " " + UNIT_BAUD;
					if (columnStep != null) {
						columnStep.dispose();
						columnStep = null;
					}
					stepStr = EMPTY_STRING;
				} else if (selectedUnits.equals(UNIT_HERTZ) || selectedUnits.equals(UNIT_KHERTZ) || 
						selectedUnits.equals(UNIT_MHERTZ)) {
					
					// Frequency is 1000 divided by the time, taken as kHz. For example, till 1000
					// at CPUclock 8 gives 1000 / 125 = 8, shown as 8 kHz.
					fromStr = formatWithBestUnits(1000.0 / (till / freq * unitsDiv), UNIT_KHERTZ, STR_UNITS_FREQ);
					tillStr = formatWithBestUnits(1000.0 / (from / freq * unitsDiv), UNIT_KHERTZ, STR_UNITS_FREQ);
					if (columnStep != null) {
						columnStep.dispose();
						columnStep = null;
					}
					stepStr = EMPTY_STRING;
				} else if (selectedUnits.equals(UNIT_TIMER_TICKS)) {
					// Timer ticks show the same low and high limit from the possibilities on every
					// row.
					fromStr = NumberFormatter.formatDoubleToNiceString(possibilities.timerTicksLo) + " " + UNIT_TIMER_TICKS;
					tillStr = NumberFormatter.formatDoubleToNiceString(possibilities.timerTicksHi) + " " + UNIT_TIMER_TICKS;
					if (columnStep != null) {
						columnStep.dispose();
						columnStep = null;
					}
					stepStr = EMPTY_STRING;					
				} else {
					// Other units show no text in the row.
					fromStr = null;
					tillStr = null;
					stepStr = null;
				}
			
				// A single point shows only From; a range without a step shows no Step.
				if (from == till && step == 0) {
					tillStr = null;
					stepStr = null;
				} else if (step == 0) {
					stepStr = null;
				}

				TableItem item;
				// For frequency and bit-rate units each row is inserted at the top, reversing the
				// bounds order, because these values are reciprocals of the counts.
				if (selectedUnits.equals(UNIT_HERTZ) || selectedUnits.equals(UNIT_KHERTZ) 
						|| selectedUnits.equals(UNIT_MHERTZ) || selectedUnits.equals(UNIT_BIT) || selectedUnits.equals(UNIT_KBIT)) { 
					item = new TableItem(tablePossibleSettings, SWT.NONE, 0);
				} else {
					item = new TableItem(tablePossibleSettings, SWT.NONE);
				}
				// The first text fills the hidden column; From, To and Step follow.
				item.setText(new String[] {EMPTY_STRING, fromStr, tillStr, stepStr});
				// The bounds array is kept on the row as its data.
				item.setData(arr);
			}

			// indicates whether the table is filled, so that automatic refresh can be performed
			boundariesInitialized = true;
		}
		// Run even when no bounds arrived, so the widths match the current columns.
		resizeColumns(tablePossibleSettings);
	}

	/**
	 * Rescales a value given in one unit of a 1000-spaced family to the largest unit that keeps it
	 * at or above 1, or the smallest unit. An unknown base unit is logged.
	 */
	private String formatWithBestUnits(double value, String units, String[] unitsTable) {
		String outputUnits = units;
		int unitIndex = -1;
		for (int i = 0; i < unitsTable.length; i++) {
			if (units.equals(unitsTable[i])) {
				unitIndex = i;
				break;
			}
		}
		if (unitIndex == -1) {
			Logging.log("TimingDlgEditor: invalid base unit: " + units, "com.elnerix.lorridor.ui.inspector", 8);
			Exception e = new Exception("TimingDlgEditor: invalid base unit: " + units);
			e.printStackTrace();
		}
		// Steps down to the smallest unit first, multiplying by 1000 each step. For example, 8 kHz
		// becomes 8000 Hz.
		while (unitIndex != 0) {
			value *= 1000.0;
			outputUnits = unitsTable[--unitIndex];
		}
		// Then steps up while the value is at least 1000 and a larger unit exists. For example,
		// 8000 Hz becomes 8 kHz.
		while (unitIndex < unitsTable.length - 1) {
			if (value < 1E3) break;
			value /= 1E3;
			outputUnits = unitsTable[++unitIndex];
		}
		return NumberFormatter.formatDoubleToNiceString(value) + " " + outputUnits;
	}

	/**
	 * Must be called before the dialog area is built; initialization and every send cast this to
	 * IPropertyView without a null check.
	 */
	public void setPropertyElement(Object element) {
		this.communicationElement = element;
	}
	
	/**
	 * Column 0 is fixed at zero width and cannot be resized; the others share the client width
	 * evenly. For example, 300 px across three visible columns gives 100 each, and any remainder
	 * from integer division is left unused.
	 */
	private void resizeColumns(Table table) {

		Rectangle area = table.getClientArea();

		for (int i = 0; i < table.getColumns().length; i++) {
			TableColumn col = table.getColumn(i);
			if (i == 0) {
				col.setWidth(0);
				col.setResizable(false);
			} else {
				col.setWidth(area.width / (table.getColumns().length - 1));
			}
		}
	}
	
	/**
	 * The editor receives each sent init value through externDoSetValue on the UI thread.
	 */
	public void setCellEditor(ICellEditorDoSetValue cellEditor) {
		this.cellEditor = cellEditor;
	}

	/**
	 * Null until OK or Cancel is pressed; afterwards it holds the chosen or original init value
	 * string.
	 */
	public Object getValue() {
		return this.returnValue;
	}
	/**
	 * Check values set <br>
	 * 
	 * Values in the list of runtime settings should be unique. The result is set to ok button
	 * and user is notified with information.
	 * 
	 * @return true/false
	 */
	public boolean checkValuesCorrect() {
		
		// In list mode, checks the stored init value and list for repeated strings. This reads the
		// settings as last copied, not the rows, so it reflects the last send. For example, init
		// "10ms" with list ["5ms", "10ms"] fails.
		boolean result = true;

		if (settings.runtimeSetting == 2) {
			ArrayList<String> tempList = new ArrayList<String>();
			tempList.add(settings.initValue);
			
			for (String value: settings.listOfValues) {
				if (tempList.contains(value)) {
					result = false;
					break;
				}
				tempList.add(value);
			}
		}
		
		// The OK button does not exist yet when this runs during initialization, because the
		// dialog area is built before the button bar.
		if (btnOK != null) {
			btnOK.setEnabled(result);
		}
		
		// May run from a UI-thread task scheduled by a send after the dialog has closed, so the
		// widget is checked first.
		if (!textError.isDisposed()) {
			if (!result) {
				// A duplicate error takes precedence over any inspector message until the
				// duplicate is removed.
				textError.setText("Duplicated items in the list of runtime settings! Please remove the duplicated item");
			} else {
				textError.setText(textErrorString);
			}
			textError.update();
		}

		return result;
	}
}
