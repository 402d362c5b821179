/*
 * Modal editor for one timing property. It reads timing settings, allowed value boundaries, clock
 * sources and prescalers, and the clock path from the property view given to setPropertyElement,
 * shows them in a values table, a possible-settings table and a clock-path tab, and writes edits
 * back. Each edit is gathered into the shared settings object by copyFromTableIntoSettings and
 * pushed to the PE side on a worker thread by sendSettingsToPE, which then reads adjusted values
 * and the clock path again. setPropertyElement and setCellEditor must be called before the dialog
 * opens. OK and Cancel close the dialog only after the PE side has taken the final settings, or
 * after a 20 second limit.
 */
package com.lorridor.ui.inspector.views.editors;

import com.lorridor.core.Bean;
import com.lorridor.core.PEApplication;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.db.TimingPossibilities;
import com.lorridor.core.db.TimingSettings;
import com.lorridor.core.defs.TimingClockPath;
import com.lorridor.core.defs.TimingClockPath.TimingClockPathRow;
import com.lorridor.core.defs.TimingClockSourceAndPrescalerSettings;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.TimingItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.editors.EditorHelper;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.ui.swt.HtmlToolTipSupport;
import com.lorridor.ui.swt.HtmlTooltip;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.number.NumberFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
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
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.jdom.Element;

/**
 * Timing dialog implementation.
 */
@SuppressWarnings("deprecation")
public class TimingDialog extends TrayDialog {

    /** Text shown when the value is selected automatically */
    private static final String AUTOMATIC_VALUE_SELECTED = "Automatic value selected";

    /** Empty string */
    private static final String EMPTY_STRING = "";

    /** string for automatic value in timing dialog */
    static final String AUTO_VALUE = "Auto select";

    /** Default dialog height */
    private static final int DEFAULT_DIALOG_HEIGHT = 480;

    /** Default dialog width */
    private static final int DEFAULT_DIALOG_WIDTH = 500;

    /** Short timeout (ms) for waiting for response from PE side (i.e. dialog close) */
    final int WAIT_CLOSE_TIMEOUT = 5000;

    /** Maximum timeout (ms) for waiting for response from PE side (i.e. dialog close) */
    final int WAIT_CLOSE_TIMEOUT_MAX = 20000;

    /** background red */
    final static Color COLOR_RED_BACKGROUND = new Color(null, 255, 163, 163);

    /** foreground blue */
    private final static Color COLOR_BLUE_FOREGROUND = new Color(null, 0, 0, 255);
    /** foreground red */
    private final static Color COLOR_RED_FOREGROUND = new Color(null, 255, 0, 0);

    /** Cancel button label */
    private static final String LABEL_CANCEL = "Cancel";

    /** Ok button label */
    private static final String LABEL_OK = "OK";

    /** Create test case button label */
    private static final String LABEL_TEST_CASE = "#Create Test Case";

    /** Minimum number of values in the list of values table */
    private static final int TIMING_LIST_MIN_COUNT = 15;

    /** Runtime settings */
    private static final String RUNTIME_LIST_OF_VALUES = "list of values";
    /** Runtime settings */
    private static final String RUNTIME_INTERVAL = "interval";
    /** Runtime setting */
    private static final String RUNTIME_FIXED_VALUE = "fixed value";
    /** Row label */
    private static final String LABEL_INIT_VALUE = "Init. value:";
    /** Row label */
    private static final String LABEL_INTERVAL_LOW = "Low limit:";
    /** Row label */
    private static final String LABEL_INTERVAL_HIGH = "High limit:";
    /** Row label */
    private static final String LABEL_LIST_INIT_VALUE = "Mode 0 (Init. value)";
    /** Row label */
    private static final String LABEL_LIST_VALUE_MODE = "Mode {0}:";
    /** table column property */
    private static final String PROPERTY_UNIT = "unit";
    /** table column property */
    private static final String PROPERTY_LABEL = "label";
    /** table column property */
    private static final String PROPERTY_VALUE = "value";

    /** Master default units setting */
    protected static final String DEFAULT_UNIT_MASTER = "ms";
    /** Current default units setting */
    protected static String defaultUnit = DEFAULT_UNIT_MASTER;

    /**
     * Left-hand values table. Its rows are the TimingValueItem objects in valuesContent, and its
     * selection picks the row that the Delete key, a double-click on a possible setting and the
     * clock-path tab act on.
     */
    Table tableValues;
    TableViewer tableValuesViewer;
    /** Unit cell editor of the values table */
    ComboBoxCellEditor unitsCombo;

    private TableColumn columnFrom;
    private TableColumn columnTo;
    private TableColumn columnStep;

    /**
     * Right-hand table of reachable values. Column 0 is always kept at zero width, so the visible
     * data starts at column 1, which getPossibleSettings and the double-click handler both rely
     * on.
     */
    Table tablePossibleSettings;
    private Text textError;
    /**
     * Last message read from the property view by updateErrorMessage. An empty string means no
     * error. checkValuesCorrect shows this message in textError unless a duplicate-list error
     * takes its place.
     */
    String textErrorString;
    Combo comboRuntime;
    Combo comboErrorUnit;
    Label minTimerTicks;
    Spinner spinnerMinTimerTicks;
    Text textPrecision;
    Combo possibleSettingsModes;
    /**
     * Property view the dialog talks to. It is cast to IPropertyView for each read and write, and
     * sendSettingsToPE synchronizes on it so that sends run one after another.
     */
    Object communicationElement;
    TimingPossibilities possibilities;
    /**
     * Working settings read from the property view. copyFromTableIntoSettings writes into this
     * same object and returns it, so each send carries this instance and not a copy.
     */
    TimingSettings settings;
    /**
     * Clone taken at the first read of the settings. Cancel sends it back to undo edits that were
     * already pushed during the session.
     */
    TimingSettings settingsBackup;
    TimingClockSourceAndPrescalerSettings clockSourcesAndPrescalers;
    /** local values table content */
    Object[] valuesContent;
    /** runtime strings vector */
    private String[] STR_RUN_TIME_SETTINGS_FIXED = { RUNTIME_FIXED_VALUE };
    /**
     * Runtime choices that fillInTimingValues offers for each timing type. The order must match
     * RUN_TIME_SETTINGS_ALL, because runtimeSettingsToId maps position i of this array to the id
     * at position i.
     */
    private String[] STR_RUN_TIME_SETTINGS_ALL = { RUNTIME_FIXED_VALUE, RUNTIME_INTERVAL,
            RUNTIME_LIST_OF_VALUES };

    private String[] STR_RUN_TIME_SETTINGS_FIXED_LIST = { RUNTIME_FIXED_VALUE,
            RUNTIME_LIST_OF_VALUES };

    /** runtime values vector */
    private int[] RUN_TIME_SETTINGS_ALL = { 0, 1, 2 };

    /** units vector */
    Vector<String> UnitsTable;
    /**
     * Set by every edit handler. Cancel reads it to skip the restoring send and close at once when
     * nothing was pushed.
     */
    boolean hasBeenModified = false;
    /** monitor for dialog closure */
    Object synchroCloseDialog = new String("notif");
    /** monitor for timing possibilities changes */
    Object synchroTimingPossibilitiesChanged = new String("notifTimPossibilities");
    /** when available, the dialog can be closed */
    boolean closeDialog = false;
    /** true if dialog content is initialized (synchronize outside threads) */
    boolean boundariesInitialized;
    /** Call back interface */
    ICellEditorDoSetValue cellEditor;
    /** main dialog control */
    Composite dialogControl;

    /** push buttons */
    private Button btnOK;
    private Button btnCancel;
    private Button btntTestCase;
    private Object returnValue;

    /**
     * Check box for automatic timing. Its state is applied through setAutomaticValue, which
     * enables or disables nearly every other input.
     */
    Button automaticSettings;
    private Listener shellListener;

    /**
     * Toggle whose selected state, compared with the visibility of the prescalers table in
     * setAdvancedPrescalersVisibility, decides whether that table is expanded.
     */
    Button advancedButton;
    TableViewer prescalersTableViewer;
    Table prescalersTable;
    private Composite parent;
    private Composite editLeftPanel;
    private Composite possibleSettingsPanel;
    private Composite tablePossibleSettingsPanel;
    private Label possibleSettingsErrorLabel;
    /**
     * Read-only viewer of the clock path. It is created with no focus and hidden selection, and
     * its input is replaced by selectClockPathMode.
     */
    TableViewer tableClockPathViewer;
    private TimingClockSourceAndPrescalerProvider providerClkSources;
    private TimingClockPathProvider providerClkPath;
    private Label clockPathErrorLabel;
    TabFolder rightTabFolder;
    /**
     * Speed-mode combo of the clock-path tab. When there are two or more speed modes it leaves out
     * the first name, so its indexes are one lower than those in possibilities; variantIndex adds
     * the one back.
     */
    Combo clockPathModes;
    private Table tableClockPath;
    /**
     * Clock path read from the property view. It is read again after each send, and
     * selectClockPathMode asks it for rows and error messages.
     */
    protected TimingClockPath timingClockPath;
    private Composite clockPathPanel;
    private Label automaticSettingsHintLabel;
    /**
     * Row holding the automatic check box and its hint. setAutomaticValue removes it from the
     * layout when automatic values are not allowed.
     */
    private Composite parentAutoSet;

    /**
     * Constructor
     * 
     * @param shell
     *            dialog window's parent shell
     */
    public TimingDialog(Shell shell) {
        // Help is switched on so the tray dialog shows its help control, and performHelp opens the
        // timing help page.
        super(shell);
        setHelpAvailable(true);
    }

    @Override
    protected boolean isResizable() {
        // The dialog can be resized. The shell resize listener from createListeners lays the
        // content out again, and the possible-settings table spreads its columns over the new
        // width.
        return true;
    }

    /**
     * Left empty so the standard OK and Cancel handling of the JFace dialog, which would close it
     * at once, does not run. The selection listeners added in createButtonsForButtonBar close the
     * dialog only after the PE side has answered.
     */
    @Override
    protected void buttonPressed(int buttonId) {
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The test-case button exists only when the debug flag is set. It dumps the current
        // possible-settings rows into an XML test case.
        if (PEDebug.isFSLdebug()) {
            btntTestCase = createButton(parent, IDialogConstants.OK_ID,
                    LABEL_TEST_CASE, true);
            btntTestCase.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    performCreateTestCase();
                }
            });
        }
        // OK collects the edited rows, sends them and closes once the send has finished; see
        // performConfirm.
        btnOK = createButton(parent, IDialogConstants.OK_ID, LABEL_OK, true);
        btnOK.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                performConfirm();
            }
        });
        // Cancel sends back the backup settings, or closes at once when nothing was changed; see
        // performCancel.
        btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, LABEL_CANCEL,
                false);
        btnCancel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                performCancel();
            }
        });
    }

    /**
     * Background thread checks initialization of form data and takes necessary steps
     */
    private void boundariesThreadCheck() {
        // The shell is captured once so the loop can stop when the dialog is disposed. Every 10
        // seconds, while fillInPossibleSettings has not yet marked the boundaries as shown, the
        // whole form is read again through initializeFormData, which moves itself to the UI
        // thread. An interrupted sleep just goes on to the next check.
        final Shell sh = getShell();
        new Thread(new Runnable() {
            public void run() {
                while (!boundariesInitialized && sh != null && !sh.isDisposed()) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {

                    }
                    // Checked again after the sleep, because the dialog may have been closed while
                    // the thread slept.
                    if (sh.isDisposed()) {
                        break;
                    }
                    if (!boundariesInitialized) {
                        initializeFormData();
                    }
                }
            }
        }, "Processor Expert TimingDialog - check").start();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Builds a two-column grid: the auto-select row and the Advanced button on top, the
        // collapsed prescalers table under them, the values panel on the left, a two-tab panel on
        // the right and the error text across the bottom. Every widget must exist before
        // initializeFormData runs at the end, because that method fills them.
        this.parent = new Composite(parent, SWT.NONE);
        this.parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setContextHelp();
        // Cleared before the first read. If that read never reaches the end of
        // fillInPossibleSettings the flag stays false, and the check thread keeps retrying.
        boundariesInitialized = false;
        // The title names owner and item only when the element is a property view. Otherwise a
        // plain title is used.
        if (communicationElement instanceof IPropertyView) {
            String ownerName = ((Bean) ((IPropertyView) communicationElement).getOwner())
                    .getName();
            String itemName = ((IPropertyView) communicationElement).getLabel();
            getShell().setText("Timing dialog - " + ownerName + "/" + itemName);
        } else {
            getShell().setText("Timing dialog");
        }
        getShell().setImage(SharedPEImages.getPEImage("pe.gif"));
        // Two equal columns, so widgets with a horizontal span of 2 run across the full width.
        this.parent.setLayout(new GridLayout(2, true));
        getShell().setMinimumSize(new Point(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT));

        parentAutoSet = new Composite(this.parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        parentAutoSet.setLayout(layout);

        // check box Automatic settings
        automaticSettings = new Button(parentAutoSet, SWT.CHECK);
        automaticSettings.setText("Auto select timing");
        automaticSettings
                .setToolTipText("Set value for timing automatically (if supported).\nIf set, user can't set the value, it will be automatically set by the component.");
        // Toggling applies the mode to widgets and tables at once through setAutomaticValue and
        // then pushes the settings. In automatic mode copyFromTableIntoSettings sends the auto
        // marker in place of a number.
        automaticSettings.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                hasBeenModified = true;
                setAutomaticValue(automaticSettings.getSelection());
                sendSettingsToPE(copyFromTableIntoSettings(), null, false);
            }

        });

        // label: hint to uncheck the box
        automaticSettingsHintLabel = new Label(parentAutoSet, SWT.NONE);
        // Hint shown next to the check box. setAutomaticValue hides it once automatic mode is off.
        automaticSettingsHintLabel.setText("   <- Uncheck this to allow settings change");
        automaticSettingsHintLabel.setVisible(true);
        automaticSettingsHintLabel.setForeground(COLOR_BLUE_FOREGROUND);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        automaticSettings.setLayoutData(gridData);

        // prescalers table - button Advanced
        advancedButton = new Button(this.parent, SWT.TOGGLE);
        advancedButton.setText("Advanced >> ");
        advancedButton.setAlignment(SWT.RIGHT);
        // Each press expands or collapses the prescalers table to match the new toggle state.
        advancedButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                setAdvancedPrescalersVisibility();
            }
        });
        gridData = new GridData(SWT.RIGHT, SWT.NONE, false, false);
        gridData.horizontalSpan = 2;
        advancedButton.setLayoutData(gridData);

        // prescalers table
        prescalersTableViewer = new TableViewer(this.parent, SWT.SINGLE
                | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        // The prescalers table starts collapsed: zero height and excluded from the layout, so it
        // takes no room until setAdvancedPrescalersVisibility expands it.
        gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        gridData.heightHint = 0;
        gridData.exclude = true;
        // The provider is given the dialog. It serves as both content and label provider, and
        // updateAdjustedValuesAndClockPath passes adjusted values to it.
        providerClkSources = new TimingClockSourceAndPrescalerProvider(this);
        prescalersTable = prescalersTableViewer.getTable();
        prescalersTable.setLayoutData(gridData);
        prescalersTable.setLinesVisible(true);

        // left panel of the dialog
        editLeftPanel = new Composite(this.parent, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
        gridData.horizontalSpan = 1;
        gridData.verticalSpan = 2;
        gridData.widthHint = 350;
        editLeftPanel.setLayout(new GridLayout(3, false));
        editLeftPanel.setLayoutData(gridData);

        // label + combo new line
        Label labelRuntime = new Label(editLeftPanel, SWT.NONE);
        labelRuntime.setText(InspectorStrings.TIMING_RUNTIME_SETTINGS_TYPE_LABEL);
        // Read-only combo whose items fillInTimingValues sets for each timing type. Picking an
        // item switches the runtime mode, which rebuilds the values table with a different set of
        // rows.
        comboRuntime = new Combo(editLeftPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
        gridData = new GridData(SWT.BEGINNING, SWT.NONE, true, false);
        gridData.horizontalSpan = 2;
        comboRuntime.setLayoutData(gridData);
        comboRuntime.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                selectRuntimeSettings(comboRuntime.getItem(comboRuntime
                        .getSelectionIndex()));
            }

            public void widgetSelected(SelectionEvent e) {
                selectRuntimeSettings(comboRuntime.getItem(comboRuntime
                        .getSelectionIndex()));
            }
        });

        // VALUES TABLE
        tableValues = new Table(editLeftPanel, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL
                | SWT.FULL_SELECTION | SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 3;
        tableValues.setLayoutData(gridData);
        tableValues.setHeaderVisible(true);
        tableValues.setLinesVisible(true);
        // Delete clears the selected row: its value becomes NaN and its unit goes back to
        // defaultUnit, and the change is sent at once. With no selection and a single row nothing
        // happens. With no selection and more rows only the duplicate check runs.
        tableValues.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // sets table row to default value + unit
                if (e.keyCode == SWT.DEL) {
                    int index = tableValues.getSelectionIndex();
                    if (index == -1 && valuesContent.length == 1) {
                        return;
                    }
                    if (index != -1 && index < valuesContent.length) {
                        TimingValueItem timingItem = (TimingValueItem) valuesContent[index];
                        timingItem.value = Double.NaN;
                        timingItem.unit = defaultUnit;
                        hasBeenModified = true;
                        sendSettingsToPE(copyFromTableIntoSettings(), null, false);
                        tableValuesViewer.refresh(timingItem);
                    }
                    checkValuesCorrect();
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });
        // While the clock-path tab, index 1, is showing, selecting another values row shows the
        // clock path for that row.
        tableValues.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (rightTabFolder.getSelectionIndex() == 1) {
                    selectClockPathMode(clockPathModes.getSelectionIndex(),
                            tableValues.getSelectionIndex());
                }
            }
        });

        // table column 1
        TableColumn columntType = new TableColumn(tableValues, SWT.NONE);
        columntType.setText(InspectorStrings.TIMING_VALUE_TYPE_LABEL);
        columntType.setWidth(83);
        // table column 2
        TableColumn columnValue = new TableColumn(tableValues, SWT.RIGHT);
        columnValue.setText(InspectorStrings.TIMING_VALUE_LABEL);
        columnValue.setWidth(83);
        columnValue.setAlignment(SWT.LEFT);
        // table column 3
        TableColumn columnUnit = new TableColumn(tableValues, SWT.NONE);
        columnUnit.setText(InspectorStrings.TIMING_UNIT_LABEL);
        columnUnit.setWidth(Math.max(columnUnit.getWidth(), 100));
        columnUnit.setWidth(55);

        // attach editors and label providers to tableValues
        attachEditorsToTableValues(tableValues);
        attachLabelProvider(tableValuesViewer);
        tableValues.setSize(tableValues.computeSize(SWT.DEFAULT, 200));

        // label + edit box new line
        // left label: Allowed error
        Label precisionLabel = new Label(editLeftPanel, SWT.NONE);
        precisionLabel.setText("Allowed error:");
        // right label: Units
        Label unitLabel = new Label(editLeftPanel, SWT.NONE);
        unitLabel.setText("Unit:");
        // left2-label: Minimal timer tick:
        minTimerTicks = new Label(editLeftPanel, SWT.NONE);
        minTimerTicks.setText("Minimal timer ticks:");
        minTimerTicks.setVisible(false);
        // input field + combo
        textPrecision = new Text(editLeftPanel, SWT.BORDER);
        // The starting precision text is 5. fillInTimingValues replaces it with the stored
        // precision when a value is edited.
        textPrecision.setText("5");
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        textPrecision.setLayoutData(gridData);
        textPrecision
                .setToolTipText("Allowed error between requested and adjusted value.");
        textPrecision.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Only a change typed by the user counts. Text set from code while the field has
                // no focus, as in fillInTimingValues or selectErrorUnits, is ignored, so filling
                // the form in does not push settings or mark them modified.
                if (!textPrecision.isFocusControl()) {
                    return;
                }
                hasBeenModified = true;
                sendSettingsToPE(copyFromTableIntoSettings(), null, false);
            }
        });
        // right combobox
        comboErrorUnit = new Combo(editLeftPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Starts with the percent unit only. selectErrorUnits later replaces the list with the
        // units that are valid for the timing type and runtime mode.
        comboErrorUnit.setItems(new String[] { "%" });

        gridData = new GridData(SWT.BEGINNING, SWT.NONE, false, false);
        gridData.widthHint = 70;
        comboErrorUnit.setLayoutData(gridData);
        // A new error unit goes through selectErrorUnits, which converts the precision text
        // between percent and an absolute value.
        comboErrorUnit.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                selectErrorUnits(comboErrorUnit.getText());
            }

            public void widgetSelected(SelectionEvent e) {
                selectErrorUnits(comboErrorUnit.getText());
            }
        });
        // right2-spinner: Minimal Timer ticks
        spinnerMinTimerTicks = new Spinner(editLeftPanel, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        spinnerMinTimerTicks.setLayoutData(gridData);
        spinnerMinTimerTicks.setMinimum(0);
        spinnerMinTimerTicks.setMaximum(65536);
        spinnerMinTimerTicks.setIncrement(1);
        spinnerMinTimerTicks.setVisible(false);
        spinnerMinTimerTicks.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                setMinCounterTicks(spinnerMinTimerTicks.getSelection());
            }

            public void focusGained(FocusEvent e) {

            }
        });

        // right section of the dialog
        Composite editRightPanel = new Composite(this.parent, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
        gridData.horizontalSpan = 1;
        gridData.verticalSpan = 2;
        gridData.widthHint = 350;
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        editRightPanel.setLayout(gridLayout);
        editRightPanel.setLayoutData(gridData);

        // Tab order matters. Index 0 is Possible settings and index 1 is Clock path, and the
        // values-table selection listener checks for index 1.
        rightTabFolder = new TabFolder(editRightPanel, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridLayout = new GridLayout(2, false);
        rightTabFolder.setLayout(gridLayout);
        rightTabFolder.setLayoutData(gridData);

        // possible modes table
        TabItem tabItemPossibleSettings = new TabItem(rightTabFolder, SWT.NONE);
        tabItemPossibleSettings.setText("Possible settings");
        possibleSettingsPanel = new Composite(rightTabFolder, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        possibleSettingsPanel.setLayout(gridLayout);
        possibleSettingsPanel.setLayoutData(gridData);

        // Label + combo
        Label labelPossibleSettings = new Label(possibleSettingsPanel, SWT.NONE);
        labelPossibleSettings.setText("Selected clock configuration");
        // Lists every speed mode name. fillInPossibleSettings reads its selection index directly
        // to pick the boundaries and the divided clock for that mode.
        possibleSettingsModes = new Combo(possibleSettingsPanel, SWT.DROP_DOWN
                | SWT.READ_ONLY);
        possibleSettingsModes.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                selectPossibleModes(possibleSettingsModes.getSelectionIndex());
            }

            public void widgetSelected(SelectionEvent e) {
                selectPossibleModes(possibleSettingsModes.getSelectionIndex());
            }
        });

        // Possible(table) panel
        tablePossibleSettingsPanel = new Composite(possibleSettingsPanel, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 2;
        gridData.verticalSpan = 1;
        gridData.widthHint = 350;
        gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        tablePossibleSettingsPanel.setLayout(gridLayout);
        tablePossibleSettingsPanel.setLayoutData(gridData);

        // Table - possible values
        tablePossibleSettings = new Table(tablePossibleSettingsPanel, SWT.SINGLE | SWT.H_SCROLL
                | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER | SWT.RIGHT);
        tablePossibleSettings.setHeaderVisible(true);
        tablePossibleSettings.setLinesVisible(true);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = 350;
        tablePossibleSettings.setLayoutData(gridData);
        // Each resize spreads the visible columns evenly and keeps the hidden first column at zero
        // width.
        tablePossibleSettings.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                resizeColumns(tablePossibleSettings);
            }
        });
        // A double-click copies the clicked possible value into the selected values row, or into
        // row 0 when it is the only row. The cell text is parsed back into number and unit with
        // settings.parseNumberValue, so the displayed string, not the raw boundary, becomes the
        // new value.
        tablePossibleSettings.addMouseListener(new MouseListener() {
            public void mouseDoubleClick(MouseEvent e) {
                Point coords = new Point(e.x, e.y);
                TableItem item = tablePossibleSettings.getItem(coords);
                int column = -1;
                if (item != null) {
                    int n = tablePossibleSettings.getColumnCount();
                    for (int i = 0; i < n; i++) {
                        Rectangle rect = item.getBounds(i);
                        if (rect.contains(coords)) {
                            // Columns 0 to 2 are taken as clicked. Any later column, which is the
                            // Step column, maps to column 1, because a step is not a value to set.
                            column = (i <= 2) ? i : 1;
                            break;
                        }
                    }
                    if (e.count > 1) {
                        int index = tableValues.getSelectionIndex();
                        if (index == -1 && valuesContent.length == 1) {
                            index = 0;
                        }
                        if (index != -1 && index < valuesContent.length) {
                            TimingValueItem timingItem = (TimingValueItem) valuesContent[index];
                            // An empty cell, such as the To cell of a single-value row, falls back
                            // to the text in column 1.
                            if (EMPTY_STRING.equals(item.getText(column))) {
                                column = 1;
                            }
                            // A number missing from the text defaults to 0.0 and a missing unit to
                            // defaultUnit.
                            String parsedValue[] = settings.parseNumberValue(
                                    item.getText(column), 0.0d, defaultUnit);
                            timingItem.value = Double.parseDouble(parsedValue[0]);
                            timingItem.unit = parsedValue[1];
                            hasBeenModified = true;
                            sendSettingsToPE(copyFromTableIntoSettings(), null, false);
                            tableValuesViewer.refresh(timingItem);
                        }

                    }
                }
                checkValuesCorrect();
            }

            public void mouseDown(MouseEvent e) {
            }

            public void mouseUp(MouseEvent e) {
            }

        });
        tabItemPossibleSettings.setControl(possibleSettingsPanel);

        // Clock path TAB
        TabItem tabItemClockPath = new TabItem(rightTabFolder, SWT.NONE);
        tabItemClockPath.setText("Clock path");
        clockPathPanel = new Composite(rightTabFolder, SWT.NONE);
        gridLayout = new GridLayout(2, false);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        clockPathPanel.setLayout(gridLayout);
        clockPathPanel.setLayoutData(gridData);

        // Label + combo
        Label labelClockPath = new Label(clockPathPanel, SWT.NONE);
        labelClockPath.setText("Selected clock configuration");
        // The combo starts disabled. initializeFormData fills it and disables it again, and its
        // selection feeds selectClockPathMode.
        clockPathModes = new Combo(clockPathPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
        clockPathModes.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                selectClockPathMode(clockPathModes.getSelectionIndex(), tableValues
                        .getSelectionIndex());
            }

            public void widgetSelected(SelectionEvent e) {
                selectClockPathMode(clockPathModes.getSelectionIndex(), tableValues
                        .getSelectionIndex());

            }
        });
        clockPathModes.setEnabled(false);

        // Table - clock path
        tableClockPathViewer = new TableViewer(clockPathPanel, SWT.NO_FOCUS | SWT.FULL_SELECTION
                | SWT.HIDE_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

        tableClockPath = tableClockPathViewer.getTable();
        tableClockPath.setHeaderVisible(true);
        tableClockPath.setLinesVisible(true);
        // A light shadow background marks the clock-path table as display-only.
        tableClockPath.setBackground(Display.getDefault().getSystemColor(
                SWT.COLOR_WIDGET_LIGHT_SHADOW));
        providerClkPath = new TimingClockPathProvider();
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = 350;
        gridData.horizontalSpan = 2;
        tableClockPath.setLayoutData(gridData);
        createClockPathTableColumns();
        tabItemClockPath.setControl(clockPathPanel);

        // textError
        textError = new Text(this.parent, SWT.BORDER | SWT.WRAP);
        textError.setText(EMPTY_STRING);
        textErrorString = EMPTY_STRING;
        textError.setEditable(false);
        textError.setForeground(getShell().getDisplay().getSystemColor(
                SWT.COLOR_RED));
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        gridData.widthHint = 350;
        textError.setLayoutData(gridData);

        // Reads all data now. When this read does not finish the possible-settings table,
        // boundariesThreadCheck keeps retrying in the background.
        initializeFormData();
        // if data were initialized from update thread, do nothing
        if (!boundariesInitialized) {
            boundariesThreadCheck();
        }

        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(getShell(),
                        "com.elnerix.lorridor.ui.inspector.TimingDlg");
        this.parent.layout(true);
        // dialogControl is the composite that the shell resize listener lays out again.
        dialogControl = this.parent;
        createListeners();
        return this.parent;
    }

    protected void setAdvancedPrescalersVisibility() {
        // XOR of the toggle state and the table visibility is true only when they disagree. A
        // pressed toggle with a hidden table gives true and the table is expanded. Matching states
        // return at once, so repeated calls change nothing.
        boolean changed = advancedButton.getSelection() ^ prescalersTable.getVisible();
        if (!changed) {
            return;
        }

        if (advancedButton.getSelection()) {
            advancedButton.setText("<< Advanced ");
            prescalersTable.setHeaderVisible(true);
            prescalersTable.setVisible(true);

            // Expanding makes the table 65 pixels high and puts it back into the layout. It is the
            // GridData object already attached, so setting exclude after setLayoutData still
            // counts at the next parent.layout.
            GridData data = (GridData) prescalersTable.getLayoutData();
            data.heightHint = 65;
            prescalersTable.setLayoutData(data);
            data.exclude = false;
            parent.layout(true);

            prescalersTableViewer.refresh();
        } else {
            advancedButton.setText("Advanced >> ");
            prescalersTable.setHeaderVisible(false);
            prescalersTable.setVisible(false);

            GridData data = (GridData) prescalersTable.getLayoutData();
            data.heightHint = 0;
            data.exclude = true;
            prescalersTable.setLayoutData(data);
            parent.layout(true);

        }
    }

    void createPrescalersTableColumns() {
        // Rebuilt from scratch on each read. The old columns are disposed, then come one label
        // column, one editable column per speed mode except the first name, and an Adjusted values
        // column.
        TableColumn[] columns = prescalersTable.getColumns();
        for (TableColumn column : columns) {
            column.dispose();
        }

        final TableViewerColumn col1 = new TableViewerColumn(prescalersTableViewer,
                SWT.NONE);
        col1.getColumn().setWidth(130);
        col1.getColumn().setText("Prescalers\\Req.value");
        col1.getColumn().setResizable(false);
        prescalersTable.setToolTipText(clockSourcesAndPrescalers.getHint());

        if (possibilities != null) {
            boolean first = true;
            int idx = 0;
            // The first speed-mode name is skipped, and each remaining name gets editing support
            // for the next index. Names [A, B, C] give column B with index 0 and column C with
            // index 1, the same shift used by clockPathModes.
            for (String speedModeName : possibilities.speedModesNames) {
                if (first) {
                    first = false;
                    continue;
                }
                TableViewerColumn col = new TableViewerColumn(prescalersTableViewer,
                        SWT.NONE);
                col.getColumn().setWidth(100);
                col.getColumn().setText(speedModeName);
                PrescalersEditingSupport editingSupport = new PrescalersEditingSupport(
                        prescalersTableViewer);
                editingSupport.setSpeedMode(idx++);
                col.setEditingSupport(editingSupport);
            }
            TableViewerColumn col = new TableViewerColumn(prescalersTableViewer, SWT.NONE);
            col.getColumn().setWidth(150);
            col.getColumn().setText("Adjusted values");
        }

        // Providers are set only once. The viewer keeps them while its columns are disposed and
        // created again on later reads.
        if (prescalersTableViewer.getContentProvider() == null) {
            prescalersTableViewer.setContentProvider(providerClkSources);
            prescalersTableViewer.setLabelProvider(providerClkSources);
        }

    }

    private void createClockPathTableColumns() {
        // Four columns: icon, name, prescaler value and output frequency. Each tooltip shows the
        // row hint, or the row name when the hint is an empty string.
        TableColumn[] columns = tableClockPath.getColumns();
        for (TableColumn column : columns) {
            column.dispose();
        }
        tableClockPathViewer.setContentProvider(providerClkPath);

        TableViewerColumn col1 = new TableViewerColumn(tableClockPathViewer, SWT.NONE);
        col1.getColumn().setWidth(25);
        col1.getColumn().setResizable(false);

        col1.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // No text, so only the row icon shows in this narrow column.
                return null;
            }

            @Override
            public Image getImage(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    return SharedPEImages.getPEImage(row.icon);
                }
                return null;
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    if ("".equals(row.hint)) {
                        return row.name;
                    } else {
                        return row.hint;
                    }
                }
                return null;
            }
        });

        // Name column
        TableViewerColumn colName = new TableViewerColumn(tableClockPathViewer, SWT.NONE);
        colName.getColumn().setWidth(130);
        colName.getColumn().setText("Name");
        colName.getColumn().setAlignment(SWT.RIGHT);
        colName.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    return row.name;
                }
                return null;
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    if ("".equals(row.hint)) {
                        return row.name;
                    } else {
                        return row.hint;
                    }
                }
                return null;
            }
        });

        // Prescaler value column
        TableViewerColumn colPrescVal = new TableViewerColumn(tableClockPathViewer,
                SWT.NONE);
        colPrescVal.getColumn().setWidth(80);
        colPrescVal.getColumn().setText("Presc.Value");
        colPrescVal.getColumn().setAlignment(SWT.RIGHT);
        colPrescVal.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    return row.prescVal;
                }
                return null;
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    if ("".equals(row.hint)) {
                        return row.name;
                    } else {
                        return row.hint;
                    }
                }
                return null;
            }
        });

        // Frequency column
        TableViewerColumn colFreq = new TableViewerColumn(tableClockPathViewer, SWT.NONE);
        colFreq.getColumn().setWidth(90);
        colFreq.getColumn().setText("Frequency");
        colFreq.getColumn().setAlignment(SWT.RIGHT);
        colFreq.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    // A frequency at or below 1e-9 Hz, zero or negative included, leaves the cell
                    // blank. Other values are shown with three digits in the best-fitting
                    // frequency unit.
                    if (row.outputFreq - 0 <= 1e-9) {
                        return "";
                    }
                    return NumberFormatter.formatWithBestUnits(row.outputFreq, 3, "Hz",
                            TimingSettings.STR_UNITS_FREQ, false);
                }
                return null;
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof TimingClockPathRow) {
                    TimingClockPathRow row = (TimingClockPathRow) element;
                    if ("".equals(row.hint)) {
                        return row.name;
                    } else {
                        return row.hint;
                    }
                }
                return null;
            }
        });
        HtmlToolTipSupport.enableFor(tableClockPathViewer, 2);
    }

    private void createListeners() {
        // Lays the dialog content out again on every shell resize, as long as the content still
        // exists.
        shellListener = new Listener() {
            public void handleEvent(Event event) {
                if (dialogControl != null && !dialogControl.isDisposed()) {
                    dialogControl.layout(true);
                }
            }
        };
        getShell().addListener(SWT.Resize, shellListener);
    }

    @Override
    public boolean close() {
        // The listener is removed before super.close, because JFace disposes the shell there and
        // getShell then returns null.
        getShell().removeListener(SWT.Resize, shellListener);
        return super.close();
    }

    private void attachLabelProvider(TableViewer viewer) {
        ValuesTableLableProvider valuesTableLableProvider = new ValuesTableLableProvider();
        viewer.setLabelProvider(valuesTableLableProvider);
    }

    private void attachEditorsToTableValues(final Table table) {
        // The viewer wraps the existing table, so the three columns created in createDialogArea
        // are kept.
        tableValuesViewer = new TableViewer(table);
        tableValuesViewer.setContentProvider(new IStructuredContentProvider() {

            // The input is the valuesContent array itself, so the viewer rows are the same
            // TimingValueItem objects that the edit handlers change.
            public Object[] getElements(Object inputElement) {
                return (Object[]) inputElement;
            }

            public void dispose() {

            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

            }
        });

        tableValuesViewer.setCellModifier(new ICellModifier() {

            // The label column is never edited, and it has no cell editor either.
            public boolean canModify(Object element, String property) {
                if (PROPERTY_LABEL.equals(property)) {
                    return false;
                }
                return true;
            }

            // The text editor gets the auto text or the formatted number. The unit combo gets an
            // Integer index into UnitsTable, as ComboBoxCellEditor expects, which is -1 when the
            // unit is not in the table.
            public Object getValue(Object element, String property) {
                Object result = "<error>";
                TimingValueItem data = (TimingValueItem) element;

                if (PROPERTY_VALUE.equals(property) == true) {
                    if (data.isAutoValue) {
                        result = AUTO_VALUE;
                    } else {
                        result = NumberFormatter
                                .formatDoubleToNiceString(data.value.doubleValue());
                    }
                } else if (PROPERTY_LABEL.equals(property) == true) {
                    result = data.name;
                } else if (PROPERTY_UNIT.equals(property) == true) {
                    if (data.isAutoValue) {
                        result = EMPTY_STRING;
                    } else {
                        result = Integer.valueOf(UnitsTable.indexOf(data.unit));
                    }
                }

                return result;
            }

            public void modify(Object element, String property, Object value) {
                // For ICellModifier.modify the viewer passes the TableItem and not the row object,
                // so the row is taken from getData.
                TableItem tableItem = (TableItem) element;
                TimingValueItem data = (TimingValueItem) tableItem.getData();

                if (PROPERTY_VALUE.equals(property)) {
                    if (data.isAutoValue) {
                        return;
                    }
                    // A number or unit missing from the typed text falls back to the row's current
                    // value and unit.
                    String parsedValue[] = settings.parseNumberValue(value.toString(),
                            data.value, data.unit);
                    // An empty parsed number becomes NaN, which shows as a cleared value. A number
                    // that does not parse, e.g. "1.2.3", leaves the value as it is.
                    Double parsedDoubleVal;
                    try {
                        parsedDoubleVal = (EMPTY_STRING.equals(parsedValue[0]) ? Double
                                .valueOf(Double.NaN) : Double.parseDouble(parsedValue[0]));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Typing the same number and unit again changes nothing and sends nothing. A
                    // stored "us" counts as equal to a parsed "µs".
                    if (data.value != null && data.unit != null
                            && data.value.compareTo(parsedDoubleVal) == 0
                            && (data.unit.equals(parsedValue[1])
                            || ("us".equals(data.unit) && "µs".equals(parsedValue[1])))) {
                        return;
                    }
                    data.value = parsedDoubleVal;
                    data.unit = parsedValue[1];
                }
                // Set new unit
                else if (PROPERTY_UNIT.equals(property)) {
                    // The combo gives -1 when the user picked nothing, and such an edit is
                    // dropped.
                    int index = ((Integer) value).intValue();
                    if (index < 0) {
                        return;
                    }
                    data.unit = UnitsTable.elementAt(index);
                    // The unit of row 0 is offered as an error unit, so the error-unit combo is
                    // rebuilt after a unit change.
                    selectErrorUnits(null);
                }
                // After an edit: mark it, send it, redraw the row, rebuild the possible-settings
                // table because its units follow row 0, and check for duplicates.
                hasBeenModified = true;
                sendSettingsToPE(copyFromTableIntoSettings(), null, false);
                tableValuesViewer.refresh(data);
                fillInPossibleSettings();
                checkValuesCorrect();
            }
        });
        // Starts with the tick units. initializeFormData replaces the items with UnitsTable, which
        // getValue and modify use for their indexes.
        unitsCombo = new ComboBoxCellEditor(table, TimingSettings.STR_UNITS_TICKS,
                SWT.READ_ONLY);
        // Editors per column are none, text and unit combo. The column properties name the three
        // columns for the cell modifier.
        tableValuesViewer.setCellEditors(new CellEditor[] { null, new TextCellEditor(table),
                unitsCombo });
        tableValuesViewer.setColumnProperties(new String[] { PROPERTY_LABEL,
                PROPERTY_VALUE, PROPERTY_UNIT });
    }

    protected void sendSettingsToPE(final TimingSettings settingsToSend,
            final Object notifyObject, final boolean setClosingDialog) {
        // Runs on a worker thread, because setExtraValue and reading adjusted data back may take
        // time. UI work is moved to the display thread with syncExec.
        new Thread(new Runnable() {
            public void run() {
                // Synchronizing on the property view keeps sends in order, so a close or cancel
                // send cannot mix with an earlier edit send.
                synchronized (communicationElement) {
                    ((IPropertyView) communicationElement).setExtraValue(settingsToSend);
                    if (getShell() != null && !getShell().isDisposed()) {
                        // The caller's cell editor receives the auto text or the init value
                        // string, then the error text and duplicate check are refreshed.
                        Display.getDefault().syncExec(new Runnable() {
                            public void run() {
                                cellEditor.externDoSetValue(settingsToSend.initValueAutomatic ? AUTO_VALUE
                                        : settingsToSend.initValue);
                                updateErrorMessage();
                                checkValuesCorrect();
                            }
                        });
                    }
                    // refresh data if necessary
                    updateAdjustedValuesAndClockPath();
                    // closeDialog is set before notify. A waiter that has not yet started waiting
                    // finds the flag already set when it checks its loop condition.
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
     * The index is not used, because fillInPossibleSettings reads the combo's selection itself.
     */
    protected void selectPossibleModes(int selectionIndex) {
        if (possibilities != null) {
            fillInPossibleSettings();
        }
    }

    /**
     * Maps a clock-path combo index to a possibilities variant. With names [A, B, C] the combo
     * shows [B, C], so index 0 maps to variant 1. With a single name the index is kept.
     */
    private int variantIndex(int clockPathModeIndex) {
        return possibilities.speedModesNames.size() >= 2 ? clockPathModeIndex + 1
                : clockPathModeIndex;
    }

    protected void selectClockPathMode(int speedModeIndex, int selectedValueIndex) {
        // Negative indexes, such as -1 when nothing is selected, become 0, so row 0 of the first
        // mode is shown.
        if (speedModeIndex <= 0) {
            speedModeIndex = 0;
        }
        if (selectedValueIndex <= 0) {
            selectedValueIndex = 0;
        }

        // The combo index is taken as the TSpeedMode ordinal.
        final Types.TSpeedMode mode = Types.TSpeedMode.values()[speedModeIndex];
        // The table is shown only when the clock path has no error for this mode and row, and the
        // variant's error message is an empty string.
        if (!timingClockPath.isErrorInClockPath(mode, selectedValueIndex)
                && "".equals(possibilities.variantsErrorMessages.get(variantIndex(speedModeIndex)))) {

            if (clockPathErrorLabel != null) {
                clockPathErrorLabel.setVisible(false);
                GridData gridData = (GridData) clockPathErrorLabel.getLayoutData();
                gridData.exclude = true;
                clockPathErrorLabel.setLayoutData(gridData);
            }
            GridData gridData = (GridData) tableClockPath.getLayoutData();
            gridData.exclude = false;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;
            tableClockPath.setEnabled(true);
            tableClockPath.setVisible(true);
            tableClockPath.setLayoutData(gridData);
            clockPathPanel.layout();
            tableClockPathViewer.setInput(timingClockPath.getClockPath(mode,
                    selectedValueIndex));
            tableClockPathViewer.refresh(true);
        } else {
            tableClockPath.setVisible(false);
            GridData gridData = (GridData) tableClockPath.getLayoutData();
            gridData.exclude = true;
            tableClockPath.setLayoutData(gridData);

            // The error label is created at the first error and reused afterwards. Only its
            // visibility and layout exclusion switch.
            if (clockPathErrorLabel == null) {
                clockPathErrorLabel = new Label(clockPathPanel, SWT.WRAP);
            }
            clockPathErrorLabel.setVisible(true);
            gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
            gridData.widthHint = 300;
            gridData.exclude = false;
            gridData.horizontalSpan = 2;
            clockPathErrorLabel.setLayoutData(gridData);
            if (speedModeIndex >= 0) {
                String labelText = timingClockPath.getClockPathErrorMessage(mode,
                        selectedValueIndex);
                // The clock-path message for this mode and row comes first. The variant's message
                // is used when that one is null.
                if (labelText == null) {
                    labelText = possibilities.variantsErrorMessages.get(variantIndex(speedModeIndex));
                }
                clockPathErrorLabel.setText(labelText);
                clockPathErrorLabel.setForeground(COLOR_RED_FOREGROUND);
            }
            clockPathPanel.layout();
        }
    }

    /**
     * Maps a combo string to its runtime id. "interval" gives 1, and any other unknown text, such
     * as the "error" placeholder, gives 0.
     */
    protected int runtimeSettingsToId(String identifier) {
        for (int i = 0; i < STR_RUN_TIME_SETTINGS_ALL.length; i++) {
            if (STR_RUN_TIME_SETTINGS_ALL[i].equals(identifier)) {
                return RUN_TIME_SETTINGS_ALL[i];
            }
        }
        return 0; // assume - Fixed value
    }

    @SuppressWarnings("unused")
    protected String runtimeSettingsIdToIdentifier(int id) {
        for (int i = 0; i < RUN_TIME_SETTINGS_ALL.length; i++) {
            if (RUN_TIME_SETTINGS_ALL[i] == id) {
                return STR_RUN_TIME_SETTINGS_ALL[i];
            }
        }
        return STR_RUN_TIME_SETTINGS_ALL[0]; // assume - Fixed value
    }

    /**
     * The table is rebuilt before the copy, so copyFromTableIntoSettings reads rows that match the
     * new mode. Switching to interval gives three rows, so values[1] and values[2] exist.
     */
    protected void selectRuntimeSettings(String textValue) {
        if (settings != null) {
            settings.runtimeSetting = runtimeSettingsToId(textValue);
            hasBeenModified = true;
            fillInTimingValues();
            sendSettingsToPE(copyFromTableIntoSettings(), null, false);
        }
    }

    /**
     * Fills the allowed-error unit combo for the timing type and selects setUnits, or a default
     * when setUnits is null or empty. When the percent state of the combo differs from
     * settings.precInProc, it converts the precision text between percent and an absolute value.
     */
    protected void selectErrorUnits(final String setUnits) {
        if (settings == null || valuesContent == null || valuesContent.length <= 0) {
            return;
        }
        String select = setUnits;
        // only % for baud timing types
        if (settings.timingType == Types.TTimingType.tmgBAUD
                || settings.timingType == Types.TTimingType.tmgBAUD_LIST) {
            // Baud types offer only "%".
            comboErrorUnit.setItems(new String[] { "%" });
        } else {

            // set "Allowed error" units according to "Init. value" units
            TimingValueItem timingItem = (TimingValueItem) valuesContent[0];
            // Clear runtime values settings
            comboErrorUnit.removeAll();
            if (timingItem.unit != null) {
                comboErrorUnit.add(timingItem.unit);
            }
            if (select == null || EMPTY_STRING.equals(select)) {
                // Without a requested unit, "%" is chosen when the precision is stored in percent,
                // and otherwise the init value's unit.
                select = (settings.precInProc) ? "%" : timingItem.unit;
            }
            // Capture timing offers no percent entry and forces the absolute form.
            if (settings.timingType != Types.TTimingType.tmgCAPTURE) {
                // In runtime mode 2 the percent entry is "% of low limit", and a requested plain
                // "%" is mapped to it.
                if (settings.runtimeSetting == 2) {
                    comboErrorUnit.add("% of low limit");
                    if ("%".equals(select)) {
                        select = "% of low limit";
                    }
                } else {
                    comboErrorUnit.add("%");
                }
                // The combo items may have changed width, so the left panel is laid out again.
                editLeftPanel.layout();
            } else {
                // for capture timing, allowed error has to be in the value units
                settings.precInProc = false;
            }
        }

        // Last fallback is "%". No item is selected if it is not in the list.
        if (select == null || EMPTY_STRING.equals(select)) {
            select = "%";
        }
        for (int i = 0; i < comboErrorUnit.getItems().length; i++) {
            if (comboErrorUnit.getItems()[i].equals(select)) {
                comboErrorUnit.select(i);
                break;
            }
        }

        // In automatic mode the precision field is disabled, so no conversion is done.
        if (settings.initValueAutomatic) {
            return;
        }

        // Percent to absolute: 5 % of an init value of 10 gives 10 × 5 × 0.01 = 0.5. Absolute to
        // percent: 0.5 × 100 / 10 gives 5 again, and a zero or negative value skips that
        // direction. Unparseable text uses the stored precision.
        if (!(comboErrorUnit.getText().startsWith("%") == settings.precInProc)) {
            Double precision;
            try {
                precision = Double.valueOf(textPrecision.getText());
            } catch (NumberFormatException e) {
                precision = settings.precision;
            }
            TimingValueItem valueItem = (TimingValueItem) valuesContent[0];

            if (valueItem != null) {
                if (settings.precInProc) {
                    textPrecision
                            .setText(NumberFormatter.formatDoubleToNiceString(valueItem.value
                                    .doubleValue()
                                    * precision.doubleValue() * 0.01));
                } else if (valueItem.value > 0.0) {
                    textPrecision.setText(NumberFormatter
                            .formatDoubleToNiceString(precision.doubleValue() * 100.0
                                    / valueItem.value.doubleValue()));
                }

                // startsWith("%") is true for "% of low limit" as well, so both percent entries
                // set precInProc.
                settings.precInProc = comboErrorUnit.getText().startsWith("%");
            }
        }
    }

    /**
     * The tick count is stored as a BigInteger. The values table is refilled, then
     * updateDataAndTimingPossibilities sends the settings and reads the changed boundaries back.
     */
    protected void setMinCounterTicks(int minCounterTicks) {
        if (settings != null) {
            settings.minCounterTicks = BigInteger.valueOf(minCounterTicks);
            hasBeenModified = true;
            // refresh the values table
            fillInTimingValues();
            // send data to PE and refresh data once PE has them
            updateDataAndTimingPossibilities();
        }
    }

    // Called when "Ok" button is pressed
    protected void performConfirm() {
        // The rows are collected before the buttons are disabled. The waiter starts before the
        // send, so its reset of closeDialog to false cannot overwrite the true that the send sets.
        TimingSettings newSettings = copyFromTableIntoSettings();
        // getValue returns this init value string once the dialog has closed.
        returnValue = newSettings.initValue;
        prepareForClosing();
        waitForDialogClosePulse();
        sendSettingsToPE(newSettings, synchroCloseDialog, true);
    }

    /**
     * Disables the buttons and clears the possible settings before closing
     */
    private void prepareForClosing() {
        // Disabling both buttons stops a second OK or Cancel while the closing send runs.
        btnOK.setEnabled(false);
        btnCancel.setEnabled(false);
        if (tablePossibleSettings != null) {
            tablePossibleSettings.removeAll();
        }
    }

    // Called when "Cancel" button is pressed
    protected void performCancel() {
        // The backup goes back to the PE side only if something was pushed. Otherwise the dialog
        // closes at once without a send.
        returnValue = settingsBackup.initValue;
        prepareForClosing();
        if (hasBeenModified) {
            waitForDialogClosePulse();
            sendSettingsToPE(settingsBackup, synchroCloseDialog, true);
        } else {
            close();
        }
    }

    protected void performCreateTestCase() {
        // Only possible with a property view. The test case is built from the configuration
        // element that the view returns for TIMING_TEST_CASE_CONFIGURATION.
        if (communicationElement == null) {
            return;
        }

        Element timingConfiguration = (Element) ((IPropertyView) communicationElement)
                .getExtraValue(TimingItem.TIMING_TEST_CASE_CONFIGURATION);
        Element result = new Element("Result");
        result.addContent(getPossibleSettings());
        // The current possible-settings rows are written under a "Result" element of the
        // configuration.
        UtilsXML.writeElement(timingConfiguration, "Result", result);
        InputStream stream = UtilsXML.saveElementToStream(timingConfiguration);
        // The configuration is opened in an editor as testcase.xml from a stream, and the stream
        // is closed afterwards.
        EditorHelper.openFileEditor("testcase.xml", stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return <PossibleSettings>
     * 
     *         <Row>
     * 
     *         <Item>...</Item>
     * 
     *         </Row>
     * 
     *         </PossibleSettings>
     */
    public Element getPossibleSettings() {
        // Each table row becomes a Row element with three Item elements, taken from columns 1 to
        // 3. The hidden column 0 is left out.
        Element result = new Element("PossibleSettings");
        for (TableItem tableItem : tablePossibleSettings.getItems()) {
            Element row = new Element("Row");
            result.addContent(row);
            for (int i = 1; i < 4; i++) {
                Element item = new Element("Item");
                item.setText(tableItem.getText(i));
                row.addContent(item);
            }
        }
        return result;
    }

    /**
     * Set context help for this dialog
     */
    private void setContextHelp() {
        // Binds the dialog shell to the timing dialog's help context.
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(getShell(),
                        "com.elnerix.lorridor.ui.inspector.TimingDlg");
    }

    protected void performHelp() {
        // Opens the timing page of the user manual through the workbench help system.
        final IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench()
                .getHelpSystem();
        Action helpAction = new Action() {
            @Override
            public void run() {
                helpSystem
                        .displayHelpResource("/com.elnerix.doc.mcu.lorridor.usersmanual/html/beantiming.html");
            }
        };

        helpAction.run();
    }

    /**
     * Launch thread that will wait for closing the widget
     */
    private void waitForDialogClosePulse() {
        // Reset on the calling thread before the waiter starts, so a stale true from an earlier
        // send cannot end the wait early.
        closeDialog = false;
        new Thread(new Runnable() {
            public void run() {
                int time = 0;
                synchronized (synchroCloseDialog) {
                    // Waits in slices of 5000 ms and counts each wake-up as a full slice. At most
                    // four waits, 20000 ms, pass before the dialog is closed whether or not an
                    // answer came.
                    while (!closeDialog && time < WAIT_CLOSE_TIMEOUT_MAX) {
                        try {
                            synchroCloseDialog.wait(WAIT_CLOSE_TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        time += WAIT_CLOSE_TIMEOUT;
                    }
                }

                // Closing runs on the UI thread. The shell is checked again there, because it may
                // have been disposed in the meantime.
                if (getShell() != null && !getShell().isDisposed()) {
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            if (!getShell().isDisposed()) {
                                close();
                            }
                        }
                    });
                }

            }
        }, "Processor Expert TimingDialog - wait for close").start();
    }

    /**
     * init form data
     */
    void initializeFormData() {
        // May be called from the check thread. All work runs inside syncExec on the UI thread.
        if (getShell() == null || getShell().isDisposed()) {
            return;
        }

        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                // The current cursor is saved and a wait cursor is created. Each exit disposes
                // that wait cursor and puts the saved one back.
                Cursor cursor = getShell().getCursor();
                getShell()
                        .setCursor(
                                new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT));
                // read timing data from PE
                Object extraValue = ((IPropertyView) communicationElement)
                        .getExtraValue(TimingItem.TIMING_POSSIBILITIES);

                // Cleared first, so a failed read leaves null and not data from an earlier read.
                possibilities = null;
                settings = null;
                clockSourcesAndPrescalers = null;
                if (extraValue instanceof TimingPossibilities) {
                    possibilities = (TimingPossibilities) extraValue;
                }
                extraValue = ((IPropertyView) communicationElement)
                        .getExtraValue(TimingItem.TIMING_CLK_SOURCES_AND_PRESCALERS);

                // Advanced starts expanded when PEApplication.getItemsLevel() is above 0. Further
                // down, requested prescaler values can also expand it.
                boolean advancedEnabled = (PEApplication.getItemsLevel() > 0);

                // The prescaler columns are rebuilt before setInput. When setInput throws, the
                // Advanced button is disabled and the settings are dropped.
                if (extraValue != null
                        && extraValue instanceof TimingClockSourceAndPrescalerSettings) {
                    clockSourcesAndPrescalers = (TimingClockSourceAndPrescalerSettings) extraValue;
                    createPrescalersTableColumns();
                    try {
                        prescalersTableViewer.setInput(clockSourcesAndPrescalers);
                    } catch (Exception e) {
                        advancedButton.setEnabled(false);
                        clockSourcesAndPrescalers = null;
                    }
                } else {
                    advancedButton.setEnabled(false);
                    clockSourcesAndPrescalers = null;
                    advancedEnabled = false;
                }
                updateErrorMessage();
                extraValue = ((IPropertyView) communicationElement)
                        .getExtraValue(TimingItem.TIMING_SETTINGS);
                if (extraValue instanceof TimingSettings) {
                    settings = (TimingSettings) extraValue;
                    // The backup is taken at the first read only, so a later read (the check
                    // thread) does not replace the original settings with edited ones.
                    if (settingsBackup == null) {
                        try {
                            settingsBackup = (TimingSettings) settings.clone();
                        } catch (CloneNotSupportedException e) {
                            Logging.log("TimingDlgEditor: cannot clone TimingSettings?",
                                    "com.elnerix.lorridor.ui.inspector", 16);
                            e.printStackTrace();
                            settingsBackup = settings;
                        }
                    }
                    // Builds the values rows from the freshly read settings.
                    fillInTimingValues();
                } else {
                    // Without settings, only "error" appears in the runtime combo and the read
                    // stops.
                    comboRuntime.setItems(new String[] { "error" });
                    getShell().getCursor().dispose();
                    getShell().setCursor(cursor);
                    return;
                }
                // Without possibilities the read stops after filling the values.
                // boundariesInitialized stays false, so the check thread tries again.
                if (possibilities == null) {
                    getShell().getCursor().dispose();
                    getShell().setCursor(cursor);
                    return;
                }

                // The default unit is static and shared by every open timing dialog. An empty unit
                // becomes "ms", and "us" is shown as "µs".
                defaultUnit = new String(settings.getDefaultUnit());
                if (EMPTY_STRING.equals(defaultUnit)) {
                    defaultUnit = DEFAULT_UNIT_MASTER;
                }
                if ("us".equals(defaultUnit)) {
                    defaultUnit = "µs";
                }

                UnitsTable = settings.getUnitsTable();
                // fill in the values for possible settings table
                possibleSettingsModes.setItems(possibilities.speedModesNames
                        .toArray(new String[0]));
                possibleSettingsModes.select(0);
                // The clock-path combo drops the first speed-mode name when there are two or more,
                // matching the prescaler columns and variantIndex.
                ArrayList<String> speedModeNames = (ArrayList<String>) possibilities.speedModesNames
                        .clone();
                if (speedModeNames.size() >= 2) {
                    speedModeNames.remove(0);
                }
                clockPathModes.setItems(speedModeNames.toArray(new String[0]));
                clockPathModes.select(0);
                clockPathModes.setEnabled(false);

                extraValue = ((IPropertyView) communicationElement)
                        .getExtraValue(TimingItem.TIMING_CLOCK_PATH);
                if (extraValue instanceof TimingClockPath) {
                    timingClockPath = (TimingClockPath) extraValue;

                    // The first speed mode, row 0, is shown until a row or mode is selected.
                    final Types.TSpeedMode mode = Types.TSpeedMode.values()[0];
                    tableClockPathViewer.setInput(timingClockPath.getClockPath(mode, 0));
                }
                fillInPossibleSettings();
                // From here on, UnitsTable gives both the unit combo items and the indexes used by
                // the cell modifier.
                String[] units = UnitsTable.toArray(new String[UnitsTable.size()]);
                unitsCombo.setItems(units);
                selectErrorUnits(settings.precInProc ? "%" : null);
                // The minimum-tick controls appear only for a count of 0 or more with a hint. The
                // hint is shown as an HTML tooltip on the label and on the spinner.
                if (settings.minCounterTicks.compareTo(BigInteger.ZERO) >= 0
                        && settings.minCounterTicksHint != null) {
                    minTimerTicks.setVisible(true);

                    HtmlTooltip tooltip = new HtmlTooltip(minTimerTicks);
                    tooltip.setText(settings.minCounterTicksHint);

                    spinnerMinTimerTicks.setVisible(true);
                    spinnerMinTimerTicks.setSelection(settings.minCounterTicks.intValue());

                    tooltip = new HtmlTooltip(spinnerMinTimerTicks);
                    tooltip.setText(settings.minCounterTicksHint);
                }

                // Scans the requested clock sources, device prescalers and external prescalers. An
                // entry that is a String or a Long of 0 or more counts as a user choice, while -1
                // means automatic. For example reqDevPresc = [-1, 4] expands Advanced.
                if (advancedButton.isEnabled()) {
                    if (!advancedEnabled && settings != null
                            && clockSourcesAndPrescalers != null) {
                        int cnt = settings.reqSrcClkPresc.length;
                        for (int i = 0; i < cnt; i++) {
                            if (settings.reqSrcClkPresc[i] != null) {
                                if (!(settings.reqSrcClkPresc[i] instanceof Long)
                                        || ((Long) settings.reqSrcClkPresc[i] >= 0)) {
                                    advancedEnabled = true;
                                    break;
                                }
                            }
                        }
                        cnt = settings.reqDevPresc.length;
                        for (int i = 0; i < cnt; i++) {
                            if (settings.reqDevPresc[i] != null) {
                                if (!(settings.reqDevPresc[i] instanceof Long)
                                        || ((Long) settings.reqDevPresc[i] >= 0)) {
                                    advancedEnabled = true;
                                    break;
                                }
                            }
                        }
                        cnt = settings.reqExtCompPresc.length;
                        for (int i = 0; i < cnt; i++) {
                            if (settings.reqExtCompPresc[i] != null) {
                                if (!(settings.reqExtCompPresc[i] instanceof Long)
                                        || ((Long) settings.reqExtCompPresc[i] >= 0)) {
                                    advancedEnabled = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (advancedEnabled) {
                        // The table is hidden first, so the XOR in setAdvancedPrescalersVisibility
                        // sees a change and expands it.
                        prescalersTable.setVisible(false);
                        advancedButton.setSelection(true);
                        setAdvancedPrescalersVisibility();
                    }
                }

                checkValuesCorrect();
                updateAdjustedValuesAndClockPath();
                // When an error message exists, automatic mode is switched off so the user can
                // correct the values.
                if (!EMPTY_STRING.equals(textErrorString)
                        && settings.initValueAutomatic) {
                    settings.initValueAutomatic = false;
                }
                // The check box shows the final state, and setAutomaticValue applies it to all
                // inputs and tables.
                automaticSettings.setSelection(settings.initValueAutomatic);

                setAutomaticValue(settings.initValueAutomatic);
                getShell().getCursor().dispose();
                getShell().setCursor(cursor);
            }
        });
    }

    /** re-read returned data when timing possibilities were changed */
    void updateDataAndTimingPossibilities() {
        // Used after edits that change the boundaries, such as minimum ticks or a prescaler
        // choice. It does nothing once the dialog is closed.
        if (getShell() == null || getShell().isDisposed()) {
            return;
        }

        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                final Shell sh = getShell();
                // The system wait cursor needs no dispose. The shell gets its default cursor back
                // when the data are read, also when a later update is still pending.
                sh.setCursor(sh.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
                // A worker waits up to 3000 ms for the send's notify, as the send needs the UI
                // thread for its syncExec; then possibilities are read again on the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        synchronized (synchroTimingPossibilitiesChanged) {
                            try {
                                synchroTimingPossibilitiesChanged.wait(3000);
                            } catch (InterruptedException e) {
                            }
                        }
                        Display.getDefault().asyncExec(new Runnable() {
                            public void run() {
                                if (sh.isDisposed()) {
                                    return;
                                }
                                updateErrorMessage();
                                Object extraValue = ((IPropertyView) communicationElement)
                                        .getExtraValue(TimingItem.TIMING_POSSIBILITIES);
                                if (extraValue instanceof TimingPossibilities) {
                                    possibilities = (TimingPossibilities) extraValue;
                                }
                                // After change of all this, we need to recalculate and refresh this table!
                                fillInPossibleSettings();
                                sh.setCursor(null);
                            }
                        });
                    }
                }, "LorriDor-Inpector-TimingDialog").start();
                sendSettingsToPE(copyFromTableIntoSettings(),
                        synchroTimingPossibilitiesChanged, false);
            }
        });
    }

    // refresh error Message
    void updateErrorMessage() {

        // A status above 0 means the property view has a message to show. Otherwise the error text
        // is cleared.
        if (communicationElement != null
                && ((IPropertyView) communicationElement).getStatus() > 0) {
            textErrorString = ((IPropertyView) communicationElement)
                    .getInspectorMessage();
        } else {
            textErrorString = EMPTY_STRING;
        }
    }

    /**
     * Fill in the timing values table according to the timing type and runtime setting
     */
    void fillInTimingValues() {
        // Sets the runtime choices by timing type: fixed only, fixed or list, or all three.
        switch (settings.timingType) {
        case tmgBAUD:
        case tmgTMRCNTR_INP_CLK:
        case tmgCAPTURE:
        case tmgPERIOD:
        case tmgPERIOD_INCL0:
        case tmgCONVERSION_TIME:
        case tmgUNIVERSAL:
        case tmgUNIVERSAL_incl0:
        case tmgCOMPARE_VALUE:
        case tmgCMPVAL_NoHiLIMIT:
        case tmgCMPVAL_incl0:
        case tmgCMPVAL_full:
            // Fixed-only types also force runtime mode 0, so a stored interval or list is dropped.
            comboRuntime.setItems(STR_RUN_TIME_SETTINGS_FIXED);
            settings.runtimeSetting = 0;
            break;
        case tmgBAUD_LIST:
        case tmgTMRCNTR_INP_CLK_LIST:
        case tmgPERIOD_LIST:
        case tmgPERIOD_LIST_incl0:
        case tmgUNIVERSAL_LIST:
        case tmgUNIVERSAL_LIST_incl0:
            // List types keep the stored runtime setting.
            comboRuntime.setItems(STR_RUN_TIME_SETTINGS_FIXED_LIST);
            break;
        case tmgCOMPACT_PERIOD:
        case tmgCMPVAL_COMPACT:
        case tmgCMPVAL_full_COMPACT:
        case tmgCMPVAL_incl0_COMPACT:
        case tmgCMPVAL_NoHiLIMIT_COMPACT:
            comboRuntime.setItems(STR_RUN_TIME_SETTINGS_ALL);
            break;
        // Unknown types fall back to fixed only. In debug mode the assertion reports them.
        default:
            assert !PEDebug.isFSLdebug();
            comboRuntime.setItems(STR_RUN_TIME_SETTINGS_FIXED);
            settings.runtimeSetting = 0;
        }

        tableValues.removeAll();
        // Automatic mode shows a single row built from the label alone. The later switch is
        // skipped, so no numbers are parsed.
        if (settings.allowAutomaticValue && settings.initValueAutomatic) {
            valuesContent = new Object[] { new TimingValueItem(LABEL_INIT_VALUE) };
            settings.initValueAutomatic = true;
        }
        if (!settings.initValueAutomatic) {
            String initValue = settings.initValue;
            // When the stored init value is the auto text, the inspector message is parsed in its
            // place.
            if (AUTO_VALUE.equals(settings.initValue)) {
                initValue = ((IPropertyView) communicationElement).getInspectorMessage();
            }
            // A missing number parses as NaN, so the init row shows as cleared and gets the red
            // background.
            String parsedInitValue[] = settings.parseNumberValue(initValue,
                    Double.NaN, settings.getDefaultUnit());
            Double parsedInitDoubleVal = (EMPTY_STRING.equals(parsedInitValue[0]) ? Double
                    .valueOf(Double.NaN) : Double.parseDouble(parsedInitValue[0]));

            textPrecision
                    .setText(NumberFormatter.formatDoubleToNiceString(settings.precision));
            // fill in table "values"
            switch (settings.runtimeSetting) {
            case 0:
                comboRuntime
                        .select(UtilsText.indexOfString(comboRuntime.getItems(),
                                RUNTIME_FIXED_VALUE));
                valuesContent = new Object[] { new TimingValueItem(LABEL_INIT_VALUE,
                        parsedInitDoubleVal, parsedInitValue[1]) };
                break;
            case 1:
                comboRuntime.select(UtilsText.indexOfString(comboRuntime.getItems(),
                        RUNTIME_INTERVAL));
                // Missing limits default to 0 and to the settings' default unit.
                String parsedLowLimit[] = settings.parseNumberValue(settings
                        .getLowLimit(), 0.0d, settings.defaultUnit);
                String parsedHighLimit[] = settings.parseNumberValue(settings
                        .getHighLimit(), 0.0d, settings.defaultUnit);
                valuesContent = new Object[] {
                        new TimingValueItem(LABEL_INIT_VALUE, parsedInitDoubleVal,
                                parsedInitValue[1]),
                        new TimingValueItem(LABEL_INTERVAL_LOW, new Double(
                                parsedLowLimit[0]), parsedLowLimit[1]),
                        new TimingValueItem(LABEL_INTERVAL_HIGH, new Double(
                                parsedHighLimit[0]), parsedHighLimit[1]) };
                break;
            case 2:
                comboRuntime.select(UtilsText.indexOfString(comboRuntime.getItems(),
                        RUNTIME_LIST_OF_VALUES));
                if (settings.listOfValues == null) {
                    settings.listOfValues = new String[0];
                }
                // The count works out to max(n, 15) + 1. Three list values give 16 rows: the init
                // row, three values and twelve zero rows. Twenty values give 21 rows.
                valuesContent = new Object[TIMING_LIST_MIN_COUNT
                        + Math.max(settings.listOfValues.length, TIMING_LIST_MIN_COUNT)
                                - TIMING_LIST_MIN_COUNT + 1];
                valuesContent[0] = new TimingValueItem(LABEL_LIST_INIT_VALUE,
                        parsedInitDoubleVal, parsedInitValue[1]);

                for (int i = 0; i < settings.listOfValues.length; i++) {
                    String parsedValue[] = settings.parseNumberValue(
                            settings.listOfValues[i], 0.0d, settings.defaultUnit);
                    valuesContent[i + 1] = new TimingValueItem(MessageFormat.format(
                            LABEL_LIST_VALUE_MODE, String.valueOf(i + 1)), new Double(
                            parsedValue[0]), parsedValue[1]);
                }

                // Zero rows fill the list up to 15 modes. copyFromTableIntoSettings drops them
                // again, because it keeps only values above zero.
                for (int i = settings.listOfValues.length; i < TIMING_LIST_MIN_COUNT; i++) {
                    valuesContent[i + 1] = new TimingValueItem(MessageFormat.format(
                            LABEL_LIST_VALUE_MODE, String.valueOf(i + 1)), new Double(
                            0.0d), settings.defaultUnit);
                }
                break;
            default:
                break;
            }
        }
        // A runtime setting outside 0 to 2 leaves valuesContent as it was before.
        tableValuesViewer.setInput(valuesContent);
        tableValuesViewer.refresh();
        selectErrorUnits(settings.precInProc ? "%" : null);

    }

    /**
     * Collects data from timing dialog into the timing settings.
     * 
     * @return TimingSettings Updated timing settings.
     */
    TimingSettings copyFromTableIntoSettings() {
        // No copy is made: the rows are written into the shared settings object, which is
        // returned.
        TimingSettings newSettings = settings;
        // A shallow copy of the row array. The row objects themselves are shared.
        TimingValueItem values[] = new TimingValueItem[valuesContent.length];
        System.arraycopy(valuesContent, 0, values, 0, valuesContent.length);
        if (settings.initValueAutomatic) {
            newSettings.initValueAutomatic = true;
            newSettings.initValue = AUTO_VALUE;
        } else {
            // The runtime mode comes from the combo and not from the stored settings.
            newSettings.runtimeSetting = runtimeSettingsToId(comboRuntime
                    .getItem(comboRuntime.getSelectionIndex()));

            Double precision;
            try {
                // Unparseable precision text keeps the stored precision.
                precision = Double.valueOf(textPrecision.getText());
            } catch (NumberFormatException e) {
                precision = settings.precision;
            }
            newSettings.precision = precision;
            newSettings.precInProc = comboErrorUnit.getText().startsWith("%");

            switch (newSettings.runtimeSetting) {
            case 0:
                // Each value is stored as the nicely formatted number, a space and the unit. Value
                // 10 with unit "ms" gives the formatted 10 followed by " ms".
                newSettings.initValue = NumberFormatter
                        .formatDoubleToNiceString(values[0].value.doubleValue())
                        + " " + values[0].unit;
                break;
            case 1:
                newSettings.initValue = NumberFormatter
                        .formatDoubleToNiceString(values[0].value.doubleValue())
                        + " " + values[0].unit;
                newSettings
                        .setLowLimit(NumberFormatter.formatDoubleToNiceString(values[1].value
                                .doubleValue())
                                + " " + values[1].unit);
                newSettings
                        .setHighLimit(NumberFormatter.formatDoubleToNiceString(values[2].value
                                .doubleValue())
                                + " " + values[2].unit);

                break;
            case 2:
                newSettings.initValue = NumberFormatter
                        .formatDoubleToNiceString(values[0].value.doubleValue())
                        + " " + values[0].unit;
                Vector<String> listOfValues = new Vector<String>();
                // Only values above zero are kept, in row order. Zero padding rows and NaN rows
                // are dropped.
                for (int i = 1; i < values.length; i++) {
                    if (values[i].value > 0.0d) {
                        listOfValues.add(NumberFormatter
                                .formatDoubleToNiceString(values[i].value.doubleValue())
                                + " " + values[i].unit);
                    }
                }
                newSettings.listOfValues = listOfValues
                        .toArray(new String[listOfValues.size()]);
                break;
            default:
                break;
            }
        }
        return newSettings;
    }

    /**
     * fill in possible settings
     */
    void fillInPossibleSettings() {
        // Rebuilds the possible-settings table from the boundaries of the selected speed mode.
        // Each boundary is a double[3] of from, till and step; these are converted into the unit
        // of row 0, and rows that repeat the previous one are skipped. When there is nothing to
        // show, an error label takes the table's place.
        if (tablePossibleSettings != null) {
            tablePossibleSettings.removeAll();
        }

        // Cleared first and set again on both display paths below. A run without possibilities
        // leaves it false for the check thread.
        boundariesInitialized = false;
        if (possibilities == null) {
            return;
        }

        tablePossibleSettings.setEnabled(false);

        int speedModeIndex = possibleSettingsModes.getSelectionIndex();
        ArrayList<double[]> bounds = possibilities.getBoundaries(speedModeIndex);
        // With no speed mode selected, the reference clock stays 1.0. A zero clock is also
        // replaced by 1.0, because both clocks are used as divisors below.
        double refClk = 1.0;
        if (speedModeIndex != -1) {
            refClk = possibilities.dividedCPUclock.get(speedModeIndex)
                    .doubleValue();
        }
        if (isSame(possibilities.tickReferenceClock, 0.0d)) {
            possibilities.tickReferenceClock = 1.0;
        }
        if (isSame(refClk, 0.0d)) {
            refClk = 1.0;
        }
        // Ticks per boundary unit. A tick reference clock of 8 with a divided clock of 4 gives 2.
        double tickClk = possibilities.tickReferenceClock / refClk;
        String selectedUnits = EMPTY_STRING;

        // get selected units
        if (valuesContent != null && valuesContent.length > 0) {
            selectedUnits = ((TimingValueItem) valuesContent[0]).unit;
        }
        if (EMPTY_STRING.equals(selectedUnits) && UnitsTable.get(0) != null) {
            selectedUnits = UnitsTable.get(0);
        }
        // check equal values, no range
        boolean firstValuesEqual = true;
        boolean noSteps = true;
        boolean timerTicks = "timer-ticks".equals(selectedUnits);

        // Columns are rebuilt for each fill, starting with the hidden zero-width first column.
        while (tablePossibleSettings.getColumns().length > 0) {
            tablePossibleSettings.getColumns()[0].dispose();
        }
        TableColumn columnFirst = new TableColumn(tablePossibleSettings, SWT.NONE);
        columnFirst.setWidth(0);

        // Rows are filled only when boundaries exist and automatic mode is off.
        if (bounds != null && !settings.initValueAutomatic) {
            // data not null and timing allows this settings

            // sort the bounds
            Collections.sort(bounds, new BoundsComparator());
            double[] previousArr = { 0.0d, 0.0d, 0.0d };
            double startStep = 0.0d;
            if (bounds.size() > 0) {
                startStep = bounds.get(0)[2];
                previousArr = bounds.get(0).clone();
            }
            // check differences
            if (bounds.size() == 1) {
                double[] arr0 = bounds.get(0);
                firstValuesEqual = isSame(arr0[0], arr0[1]);
                noSteps = firstValuesEqual;
            } else if (bounds.size() == 2) {
                double[] arr0 = bounds.get(0);
                double[] arr1 = bounds.get(1);
                firstValuesEqual = isSame(arr0[0], arr0[1]);
                if (!firstValuesEqual) {
                    startStep = arr1[2];
                }
                noSteps = isSame(arr1[0], arr1[1]);
            } else if (bounds.size() > 2) {
                double[] arr0 = bounds.get(0);
                double[] arr1 = bounds.get(1);
                firstValuesEqual = isSame(arr0[2], arr1[2]);
                if (!firstValuesEqual) {
                    startStep = arr1[2];
                }
                // noSteps stays true only if every boundary uses the reference step, is a single
                // value, or holds exactly two values. When the first two steps differ, the first
                // boundary is checked as well.
                for (int i = 0; i < bounds.size(); i++) {
                    double[] arr = bounds.get(i);
                    if (i != 0 || !firstValuesEqual) {
                        noSteps &= isSame(arr[2], startStep) || isSame(arr[0], arr[1])
                                || isSame(arr[0] + arr[2], arr[1]);
                    }
                }
            }
            // create the table header
            if (noSteps && !timerTicks) {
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

            // fill data
            int startIndex = (!firstValuesEqual && noSteps) ? -1 : 0;
            for (int i = startIndex; i < bounds.size(); i++) {
                double[] arr;
                if (i == -1) {
                    arr = bounds.get(0).clone();
                } else {
                    arr = bounds.get(i).clone();
                }
                double from = arr[0];
                double till = arr[1];
                double step = arr[2];
                if (!firstValuesEqual && noSteps) {
                    if (i == -1) {
                        till = arr[0];
                    }
                    if (i == 0) {
                        from = arr[1];
                    }
                }
                // Kept at 1, so the time, frequency and ticks formulas use boundaries divided by
                // refClk without further scaling.
                long unitsDiv = 1;

                String fromStr = "";
                String tillStr = "";
                String stepStr = "";

                // align the start of an overlapping range to the step grid
                if (!("Hz".equals(selectedUnits) || "kHz".equals(selectedUnits)
                        || "MHz".equals(selectedUnits)) && settings.runtimeSetting != 1) {
                    if (i > 0 && compare(step, 0.0d) != 0 && !noSteps
                            && compare(from, previousArr[1]) <= 0) {
                        if (previousArr[1] <= till) {
                            double tmp = Math.IEEEremainder(previousArr[1] - from, step);
                            if (compare(tmp, 0.0) >= 0) {
                                from = previousArr[1] - tmp + step;
                                if (compare(previousArr[1] - tmp + step, till) >= 0) {
                                    from -= step;
                                }
                            } else {
                                from = previousArr[1] - tmp;
                                if (compare(previousArr[1] - tmp, till) >= 0) {
                                    from -= step;
                                }
                            }
                        } else {
                            // When the previous till lies beyond this range's till, from is moved
                            // by the remainder of the range length to one step above its own till.
                            double tmp = Math.IEEEremainder(till - from, step);
                            from = till - tmp + step;
                        }
                    }
                }

                // skip rows that would repeat the previous one
                if ("baud".equals(selectedUnits) || "bit/s".equals(selectedUnits)
                        || "kbit/s".equals(selectedUnits)) {
                    if (i != 0
                            && Math.round((refClk * 1e6 / from)) == Math
                                    .round((refClk * 1e6 / previousArr[0]))
                            && Math.round((refClk * 1e6 / till)) == Math
                                    .round((refClk * 1e6 / previousArr[1]))) {
                        continue;
                    } else if (i != 0
                            && Math.round((refClk * 1e6 / from)) == Math
                                    .round((refClk * 1e6 / till))
                            && Math.round((refClk * 1e6 / from)) == Math
                                    .round((refClk * 1e6 / previousArr[1]))) {
                        continue;
                    }
                } else if (i != 0 && isSame(from, previousArr[0])
                        && isSame(till, previousArr[1]) && isSame(step, previousArr[2])) {
                    continue;
                }
                // Tick values are the boundary times tickClk with 6 digits. Capture rounds down
                // and other types round half-even.
                if ("ticks".equals(selectedUnits)) {
                    RoundingMode roundingMode = (settings.timingType
                            == Types.TTimingType.tmgCAPTURE) ? RoundingMode.FLOOR
                            : RoundingMode.HALF_EVEN;
                    fromStr = NumberFormatter.formatDoubleToNiceString(from * tickClk, 6,
                            roundingMode)
                            + " " + "ticks";
                    tillStr = NumberFormatter.formatDoubleToNiceString(till * tickClk, 6,
                            roundingMode)
                            + " " + "ticks";
                    stepStr = NumberFormatter.formatDoubleToNiceString(step * tickClk, 6,
                            roundingMode);
                } else if ("bit/s".equals(selectedUnits) || "kbit/s".equals(selectedUnits)) {
                    fromStr = NumberFormatter.formatWithBestUnits(refClk * 1e6 / till,
                            "bit/s", TimingSettings.STR_UNITS_BITS,
                            false);
                    tillStr = NumberFormatter.formatWithBestUnits(refClk * 1e6 / from,
                            "bit/s", TimingSettings.STR_UNITS_BITS,
                            false);
                    if (columnStep != null) {
                        columnStep.dispose();
                        columnStep = null;
                    }
                    stepStr = "";
                } else if (("µs".equals(selectedUnits) || "ms".equals(selectedUnits)
                        || "sec".equals(selectedUnits) || "us".equals(selectedUnits))) {
                    boolean roundDown = settings.timingType == Types.TTimingType.tmgCAPTURE;
                    fromStr = NumberFormatter.formatWithBestUnits(from / refClk * unitsDiv,
                            "µs", TimingSettings.STR_UNITS_TIME,
                            roundDown);
                    tillStr = NumberFormatter.formatWithBestUnits(till / refClk * unitsDiv,
                            "µs", TimingSettings.STR_UNITS_TIME,
                            roundDown);
                    stepStr = NumberFormatter.formatWithBestUnits(step / refClk
                            * unitsDiv, "µs",
                            TimingSettings.STR_UNITS_TIME, roundDown);
                } else if ("baud".equals(selectedUnits)) {
                    fromStr = NumberFormatter.formatDoubleToNiceString(Math.round(refClk
                            * 1e6 / till))
                            + " " + "baud";
                    tillStr = NumberFormatter.formatDoubleToNiceString(Math.round(refClk
                            * 1e6 / from))
                            + " " + "baud";
                    if (columnStep != null) {
                        columnStep.dispose();
                        columnStep = null;
                    }
                    stepStr = "";
                } else if ("Hz".equals(selectedUnits) || "kHz".equals(selectedUnits)
                        || "MHz".equals(selectedUnits)) {
                    fromStr = NumberFormatter.formatWithBestUnits(1000.0 / (till / refClk
                            * unitsDiv), "kHz",
                            TimingSettings.STR_UNITS_FREQ, false);
                    tillStr = NumberFormatter.formatWithBestUnits(1000.0 / (from / refClk
                            * unitsDiv), "kHz",
                            TimingSettings.STR_UNITS_FREQ, false);
                    if (columnStep != null) {
                        columnStep.dispose();
                        columnStep = null;
                    }
                    stepStr = "";
                } else if ("timer-ticks".equals(selectedUnits)) {
                    fromStr = NumberFormatter
                            .formatDoubleToNiceString(possibilities.timerTicksLo)
                            + " "
                            + "timer-ticks";
                    tillStr = NumberFormatter
                            .formatDoubleToNiceString(possibilities.timerTicksHi)
                            + " "
                            + "timer-ticks";
                    if (columnStep != null) {
                        columnStep.dispose();
                        columnStep = null;
                    }
                    stepStr = "";
                } else {
                    // no units selected
                    if (i <= 0) {
                        if (settings.initValueAutomatic) {
                            fromStr = AUTOMATIC_VALUE_SELECTED;
                        } else {
                            fromStr = "No units selected!";
                            if (PEDebug.isFSLdebug()) {
                                Logging
                                        .log(
                                                "Timing dialog: No default units select (error in .bean?)",
                                                "com.elnerix.lorridor.core");
                            }
                        }
                    } else {
                        fromStr = null;
                    }
                    tillStr = null;
                    stepStr = null;
                    if (columnStep != null) {
                        columnStep.dispose();
                        columnStep = null;
                    }
                    if (columnTo != null) {
                        columnTo.dispose();
                        columnTo = null;
                    }
                }
                // A single value shows only From, and a zero step shows no Step.
                if (isSame(from, till) && !timerTicks) {
                    tillStr = null;
                    stepStr = null;
                }
                if (isSame(step, 0.0d)) {
                    stepStr = null;
                }
                // Rows in inverse units, frequency and bit rate, are inserted at the top, so they
                // appear in the reverse of the boundary order.
                TableItem item;
                if ("Hz".equals(selectedUnits) || "kHz".equals(selectedUnits)
                        || "MHz".equals(selectedUnits) || "bit/s".equals(selectedUnits)
                        || "kbit/s".equals(selectedUnits)) {
                    item = new TableItem(tablePossibleSettings, SWT.NONE, 0);
                } else {
                    item = new TableItem(tablePossibleSettings, SWT.NONE);
                }
                // A range that holds exactly two values is split. Its lower end gets its own row,
                // and the next setText writes the upper end into a new row. If the lower end
                // equals the previous till, no new row is made and the upper end replaces this
                // row's text.
                if (compare(from, till) != 0 && isSame(from + step, till) && noSteps) {
                    item.setText(new String[] { EMPTY_STRING, fromStr });
                    item.setData(arr);
                    fromStr = tillStr;
                    if (!isSame(previousArr[1], from)) {
                        if ("Hz".equals(selectedUnits) || "kHz".equals(selectedUnits)
                                || "MHz".equals(selectedUnits)
                                || "bit/s".equals(selectedUnits)
                                || "kbit/s".equals(selectedUnits)) {
                            item = new TableItem(tablePossibleSettings, SWT.NONE, 0);
                        } else {
                            item = new TableItem(tablePossibleSettings, SWT.NONE);
                        }
                    }
                }
                // previousArr is updated only for rows that are shown, so skipped rows do not move
                // the comparison point.
                previousArr[0] = from;
                previousArr[1] = till;
                previousArr[2] = step;
                item.setText(new String[] { EMPTY_STRING, fromStr, tillStr, stepStr });
                item.setData(arr);
                // Automatic mode and timer ticks show only the first row.
                if (settings.initValueAutomatic) {
                    break;
                }
                if (timerTicks) {
                    break;
                }
            }
            // Success path: any error label is hidden and the table is put back into the layout.
            boundariesInitialized = true;
            if (possibleSettingsErrorLabel != null) {
                possibleSettingsErrorLabel.setVisible(false);
                GridData gridData = (GridData) possibleSettingsErrorLabel.getLayoutData();
                gridData.exclude = true;
                possibleSettingsErrorLabel.setLayoutData(gridData);
                possibleSettingsErrorLabel.setForeground(COLOR_RED_FOREGROUND);
            }
            GridData gridData = (GridData) tablePossibleSettings.getLayoutData();
            gridData.exclude = false;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;
            tablePossibleSettings.setEnabled(true);
            tablePossibleSettings.setVisible(true);
            tablePossibleSettings.setLayoutData(gridData);
            tablePossibleSettingsPanel.layout();
        } else {
            tablePossibleSettings.setVisible(false);
            GridData gridData = (GridData) tablePossibleSettings.getLayoutData();
            gridData.exclude = true;
            tablePossibleSettings.setLayoutData(gridData);

            if (possibleSettingsErrorLabel == null) {
                possibleSettingsErrorLabel = new Label(tablePossibleSettingsPanel,
                        SWT.WRAP);
                possibleSettingsErrorLabel.setForeground(COLOR_RED_FOREGROUND);
            }
            possibleSettingsErrorLabel.setVisible(true);
            gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
            gridData.widthHint = 350;
            gridData.exclude = false;
            possibleSettingsErrorLabel.setLayoutData(gridData);
            if (speedModeIndex >= 0) {
                String labelText = settings.initValueAutomatic ? AUTOMATIC_VALUE_SELECTED
                        : possibilities.variantsErrorMessages.get(speedModeIndex);
                possibleSettingsErrorLabel.setText(labelText);
            }
            boundariesInitialized = true;
            tablePossibleSettingsPanel.layout();
        }

        // Column widths are spread again, because columns may have been created or disposed above.
        resizeColumns(tablePossibleSettings);
    }

    /**
     * Must be called before the dialog opens. createDialogArea and every read and send use this
     * element.
     */
    public void setPropertyElement(Object element) {
        communicationElement = element;
    }

    /** Flag of inside resizeColumns() method */
    private boolean insideResizeColumns = false;

    /** Resize table columns to fill the client area, the first column stays hidden */
    void resizeColumns(Table table) {
        // Guards against a nested call from the table's resize listener while the widths change. A
        // client area 300 wide with four columns gives three visible columns of 100 each.
        if (insideResizeColumns) {
            return;
        }
        insideResizeColumns = true;
        try {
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
        } finally {
            insideResizeColumns = false;
        }
    }

    /**
     * Set call back object for sending data to PE
     * 
     * @param cellEditor
     */
    public void setCellEditor(ICellEditorDoSetValue cellEditor) {
        // Must be set before the first send, because sendSettingsToPE passes each new init value
        // to this callback.
        this.cellEditor = cellEditor;
    }

    /**
     * Null until OK or Cancel is pressed. OK gives the new init value string and Cancel gives the
     * backup's value.
     */
    public Object getValue() {
        return returnValue;
    }

    /** check if values are not equal */
    public boolean checkValuesCorrect() {
        // In list mode the init value and all list values must be pairwise distinct strings. Init
        // "10 ms" with list ["5 ms", "10 ms"] fails. Strings are compared as they are, not as
        // numbers.
        boolean result = true;
        if (settings.runtimeSetting == 2) {
            ArrayList<String> tempList = new ArrayList<String>();
            tempList.add(settings.initValue);
            for (String value : settings.listOfValues) {
                if (tempList.contains(value)) {
                    result = false;
                    break;
                }
                tempList.add(value);
            }
        }
        // May run from a send that ends after the dialog has closed, so the disposed check comes
        // first.
        if (!textError.isDisposed()) {
            if (!result) {
                textError
                        .setText("Duplicated items in the list of runtime settings! Please remove the duplicated item");
            } else {
                textError.setText(textErrorString);
            }
            textError.update();
        }
        return result;
    }

    protected void updateAdjustedValuesAndClockPath() {
        // Called from sendSettingsToPE's worker and from initializeFormData on the UI thread. UI
        // changes go through syncExec, which runs at once when already on the UI thread.
        Object extraValue;
        extraValue = ((IPropertyView) communicationElement)
                .getExtraValue(TimingItem.TIMING_CLK_SOURCES_AND_PRESCALERS);
        boolean noAdvancedButton = false;

        if (extraValue != null && extraValue instanceof TimingClockSourceAndPrescalerSettings) {
            clockSourcesAndPrescalers = (TimingClockSourceAndPrescalerSettings) extraValue;
            // Missing or empty clock-source data drops the settings and disables the Advanced
            // button.
            if (!clockSourcesAndPrescalers.isEmpty()) {
                if (getShell() != null && !getShell().isDisposed()) {
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            if (!prescalersTable.isDisposed()
                                    && prescalersTableViewer.getLabelProvider() != null
                                    && prescalersTableViewer.getContentProvider() != null) {
                                try {
                                    if (clockSourcesAndPrescalers != null) {
                                        prescalersTableViewer
                                                .setInput(clockSourcesAndPrescalers);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                noAdvancedButton = true;
            }
        } else {
            noAdvancedButton = true;
        }
        if (noAdvancedButton) {
            clockSourcesAndPrescalers = null;
            if (getShell() != null && !getShell().isDisposed()) {
                Display.getDefault().syncExec(new Runnable() {
                    public void run() {
                        advancedButton.setEnabled(false);
                    }
                });
            }
        }

        // Adjusted values are passed to the prescalers provider and shown after a full refresh of
        // the table.
        extraValue = ((IPropertyView) communicationElement)
                .getExtraValue(TimingItem.TIMING_ADJUSTED_VALUES);

        if (extraValue != null) {
            ArrayList<String> values = (ArrayList<String>) extraValue;
            if (values.size() > 0) {
                providerClkSources.setAdjustedValues(values);
                if (getShell() != null && !getShell().isDisposed()) {
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            if (!prescalersTable.isDisposed()
                                    && prescalersTableViewer.getLabelProvider() != null) {
                                prescalersTable.update();
                                prescalersTableViewer.refresh(true, true);
                            }
                        }
                    });
                }
            }
        }

        extraValue = ((IPropertyView) communicationElement)
                .getExtraValue(TimingItem.TIMING_CLOCK_PATH);
        // A new clock path is shown for the current clock-path mode and the selected values row.
        if (extraValue instanceof TimingClockPath) {
            timingClockPath = (TimingClockPath) extraValue;

            if (getShell() != null && !getShell().isDisposed()) {
                Display.getDefault().syncExec(new Runnable() {
                    public void run() {
                        selectClockPathMode(clockPathModes.getSelectionIndex(), tableValues
                                .getSelectionIndex());
                    }
                });
            }
        }
        updateErrorMessage();
    }

    /**
     * Three-way compare with an absolute tolerance of 1e-9: 1.0 and 1.0 + 5e-10 compare as 0,
     * while 1.0 and 1.001 give -1.
     */
    private static int compare(Double n1, Double n2) {
        if (Math.abs(n1.doubleValue() - n2.doubleValue()) < 1e-9) {
            return 0;
        } else if (n1.doubleValue() < n2.doubleValue()) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Equality with the same 1e-9 absolute tolerance as compare.
     */
    static boolean isSame(Double n1, Double n2) {
        if (Math.abs(n1.doubleValue() - n2.doubleValue()) < 1e-9) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When automatic values are allowed the mode is stored and the check box stays. Otherwise the
     * mode is forced off, the check box row is taken out of the layout, and the Advanced button
     * spans both columns.
     */
    void setAutomaticValue(boolean autoValue) {
        if (settings.allowAutomaticValue) {
            settings.initValueAutomatic = autoValue;
            automaticSettings.setEnabled(true);
            automaticSettings.setVisible(true);
            GridData data = (GridData) advancedButton.getLayoutData();
            data.horizontalSpan = 1;
            advancedButton.setLayoutData(data);
        } else {
            settings.initValueAutomatic = false;
            automaticSettings.setEnabled(false);
            automaticSettings.setVisible(false);
            GridData data = new GridData();
            data.exclude = true;
            automaticSettings.setLayoutData(data);
            parentAutoSet.setLayoutData(data);
            data = (GridData) advancedButton.getLayoutData();
            data.horizontalSpan = 2;
            advancedButton.setLayoutData(data);
        }
        // Automatic mode deselects Advanced, so the call below collapses the prescalers table.
        // Manual mode hides the hint label.
        if (settings.initValueAutomatic) {
            advancedButton.setSelection(false);
        } else {
            automaticSettingsHintLabel.setVisible(false);
        }
        setAdvancedPrescalersVisibility();
        // Advanced stays enabled only in manual mode with clock-source data present.
        advancedButton.setEnabled(!settings.initValueAutomatic
                && clockSourcesAndPrescalers != null);
        comboRuntime.setEnabled(!settings.initValueAutomatic);
        tableValues.setEnabled(!settings.initValueAutomatic);
        minTimerTicks.setEnabled(!settings.initValueAutomatic);
        textPrecision.setEnabled(!settings.initValueAutomatic);
        comboErrorUnit.setEnabled(!settings.initValueAutomatic);
        spinnerMinTimerTicks.setEnabled(!settings.initValueAutomatic);
        possibleSettingsModes.setEnabled(!settings.initValueAutomatic);
        tablePossibleSettings.setEnabled(!settings.initValueAutomatic);

        // The values rows, possible settings and error units are rebuilt, because automatic mode
        // changes all three.
        fillInTimingValues();
        fillInPossibleSettings();
        selectErrorUnits(settings.precInProc ? "%" : null);
    }

    public TimingSettings getSettings() {
        return settings;
    }

    /**
     * Provider class for Value Table
     */
    public class ValuesTableLableProvider implements ITableLabelProvider,
            ITableColorProvider {

        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        /**
         * Column 1 shows the auto text for an automatic row and the formatted number otherwise.
         * Column 2 is empty for an automatic row.
         */
        public String getColumnText(Object element, int columnIndex) {
            switch (columnIndex) {
            case 0:
                return ((TimingValueItem) element).name;
            case 1:
                if (((TimingValueItem) element).isAutoValue) {
                    return AUTO_VALUE;
                }
                return NumberFormatter
                        .formatDoubleToNiceString(((TimingValueItem) element).value
                                .doubleValue());
            case 2:
                if (((TimingValueItem) element).isAutoValue) {
                    return EMPTY_STRING;
                }
                return ((TimingValueItem) element).unit;
            default:
                return InspectorStrings.TIMING_INVALID_COLUMN + " " + columnIndex;
            }
        }

        public boolean isLabelProperty(Object element, String property) {
            return false;
        }

        public void addListener(ILabelProviderListener listener) {
            Integer.valueOf(0);
        }

        public void dispose() {
        }

        public void removeListener(ILabelProviderListener listener) {
        }

        public Color getForeground(Object element, int columnIndex) {
            return null;
        }

        /**
         * Only the value cell of a row labelled exactly "Init. value:" turns red when its value is
         * 0 or NaN. The list mode's init row has a different label and is not flagged.
         */
        public Color getBackground(Object element, int columnIndex) {
            if (columnIndex == 1 && !((TimingValueItem) element).isAutoValue
                    && LABEL_INIT_VALUE.equals(((TimingValueItem) element).name)
                    && (isSame(((TimingValueItem) element).value, 0.0d) || Double
                            .isNaN(((TimingValueItem) element).value.doubleValue()))) {
                return COLOR_RED_BACKGROUND;
            }
            return null;
        }
    }

    /**
     * Sets and returns values for prescalers editing support
     */
    public class PrescalersEditingSupport extends EditingSupport {
        private int speedMode;
        public TableViewer viewer;

        public PrescalersEditingSupport(ColumnViewer viewer) {
            super(viewer);
            this.viewer = (TableViewer) viewer;
        }

        public void setSpeedMode(int index) {
            speedMode = index;
        }

        private String[] getAvailableList(Object element) {
            // The row element holds one option list per speed mode. An empty list means the cell
            // cannot be edited.
            if (element instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<ArrayList<String>> speedModesList = (ArrayList<ArrayList<String>>) element;
                ArrayList<String> list = speedModesList.get(speedMode);
                if (list.size() == 0) {
                    return null;
                }
                return list.toArray(new String[0]);
            }
            return null;
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            String[] strList = getAvailableList(element);
            if (strList == null) {
                return null;
            }

            // A read-only drop-down with the options of this speed mode.
            return new ComboBoxCellEditorAdvanced(viewer.getTable(), strList, null,
                    SWT.DROP_DOWN | SWT.READ_ONLY);
        }

        @Override
        protected boolean canEdit(Object element) {
            if (getAvailableList(element) != null) {
                return true;
            }
            return false;
        }

        @Override
        protected Object getValue(Object element) {
            // The row is identified by comparing the element with the three lists from
            // clockSourcesAndPrescalers. The stored request maps to text: a String as it is, a
            // Long of -1 as the auto text, other Longs as digits.
            Object res = null;
            if (element == clockSourcesAndPrescalers.getAllClockSources()) {
                res = settings.reqSrcClkPresc[speedMode];
            } else if (element == clockSourcesAndPrescalers.getAllPrescalers()) {
                res = settings.reqDevPresc[speedMode];
            } else if (element == clockSourcesAndPrescalers.getAllExtPrescalers()) {
                res = settings.reqExtCompPresc[speedMode];
            }
            String selected = null;
            if (res instanceof String) {
                selected = (String) res;
            }
            if (res instanceof Long) {
                if (((Long) res) == -1) {
                    selected = AUTO_VALUE;
                } else {
                    selected = ((Long) res).toString();
                }
            }
            // A missing request, or one not found in the options, selects the first option.
            if (selected == null) {
                return 0;
            }
            String[] strList = getAvailableList(element);
            if (strList == null) {
                return 0;
            }
            for (int i = 0; i < strList.length; i++) {
                if (selected.equals(strList[i])) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        protected void setValue(Object element, Object value) {
            // The chosen option is stored as a Long when it parses as one and as a String
            // otherwise. The auto text is stored as -1.
            String[] strList = getAvailableList(element);
            Object valueToSet = strList[((Integer) value).intValue()];
            try {
                Long val = Long.valueOf(strList[((Integer) value).intValue()]);
                valueToSet = val;
            } catch (Exception e) {
                valueToSet = strList[((Integer) value).intValue()];
            }
            if (AUTO_VALUE.equals(valueToSet)) {
                valueToSet = (long) -1;
            }
            // The value goes into the requested array of the row that was edited, at this column's
            // speed mode.
            if (clockSourcesAndPrescalers != null) {
                boolean isModified = false;
                boolean isString = (valueToSet instanceof String);
                if (element == clockSourcesAndPrescalers.getAllClockSources()) {
                    if (isString) {
                        isModified = !(((String) valueToSet)
                                .equals(settings.reqSrcClkPresc[speedMode]));
                    } else {
                        isModified = settings.reqSrcClkPresc[speedMode] != valueToSet;
                    }
                    settings.reqSrcClkPresc[speedMode] = valueToSet;
                } else if (element == clockSourcesAndPrescalers.getAllPrescalers()) {
                    if (isString) {
                        isModified = !(((String) valueToSet)
                                .equals(settings.reqDevPresc[speedMode]));
                    } else {
                        isModified = settings.reqDevPresc[speedMode] != valueToSet;
                    }
                    settings.reqDevPresc[speedMode] = valueToSet;
                } else if (element == clockSourcesAndPrescalers
                        .getAllExtPrescalers()) {
                    if (isString) {
                        isModified = !(((String) valueToSet)
                                .equals(settings.reqExtCompPresc[speedMode]));
                    } else {
                        isModified = settings.reqExtCompPresc[speedMode] != valueToSet;
                    }
                    settings.reqExtCompPresc[speedMode] = valueToSet;
                }
                // Only a real change refreshes the row, marks the dialog modified and sends the
                // settings, then reads back the changed boundaries.
                if (isModified) {
                    this.getViewer().update(element, null);
                    hasBeenModified = true;
                    updateDataAndTimingPossibilities();
                }
            }
        }
    }
}
