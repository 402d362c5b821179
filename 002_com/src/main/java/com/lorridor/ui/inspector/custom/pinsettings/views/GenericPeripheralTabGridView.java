/*
 * Builds a pin settings inspector panel that shows peripheral signals in up to four views stacked
 * in one StackLayout: an expanded grid tab per peripheral, a collapsed combo tab per peripheral,
 * an optional pins electrical-property viewer, and an optional folder of per-peripheral signal
 * electrical-property tabs. The constructor creates the fixed controls through initUI, and
 * setInput must then be called with a component. setInput creates the folders and tabs from the
 * routing item's children, restores the saved view and tab from component data, and shows
 * processor errors. Radio and tab selections go through widgetSelected, which swaps the top
 * control and records the choice on the component, while child views call statusChanged to set
 * error decorations on the radios. A confirmed processor switch in beanChanged disposes the
 * contents and rebuilds them with initUI and setInput.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.service.api.IPExProjectAPI;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.editors.EditorHelper;
import com.lorridor.ui.inspector.IComponentInspector;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.RSLabel;
import com.lorridor.ui.inspector.custom.pinsettings.model.IStatusChangeListener;
import com.lorridor.ui.swt.HtmlColor;
import com.lorridor.ui.swt.HtmlTooltip;
import com.lorridor.utils.files.UtilsFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.RowDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public class GenericPeripheralTabGridView extends Composite implements
		SelectionListener, MouseListener, IPEBeanEventsListener,
		IStatusChangeListener {

	/**
	 * Component data key for the dedicated pins checkbox state; setInput reads it and writes a
	 * default, and the checkbox adapter writes it.
	 */
	protected static final String ID_SHOW_DEDICATED_PINS = "showDedicatedPins";
	/**
	 * Peripheral symbol matched case-insensitively; tabs for it are labelled with
	 * Messages.PinTable_MISC instead of the symbol.
	 */
	protected static final String SPECIAL = "special";
	/**
	 * Symbol of the component item whose extended status and extra text drive the processor error
	 * note and switch button.
	 */
	private static final String PROCESSOR = "Processor";
	protected CTabFolder tabFolderExpandedView = null;
	protected CTabFolder tabFolderCollapsedView = null;
	private CTabFolder tabFolderFuncPrphProps = null;
	/**
	 * Replaced with a fresh map for each peripheral in createTabForExpandedView and given at most
	 * one entry keyed by the peripheral index, so after the loop it holds at most one tab.
	 */
	private HashMap<String, CTabItem> mapTabExpanded = null;

	/**
	 * Shared cursor that setInput and the three tab builders all overwrite in their loops, so it
	 * holds whichever peripheral was handled last.
	 */
	private InspItem inspItemPeripheral = null;

	private Button btnExpandedView = null;
	private Button btnCollapsedView = null;
	private Button btnFunctionalPropertyPins = null;
	private Button btnFuncPrphProperties = null;
	private Button btnHtmlView = null;
	private Button btnReadOnlyPins = null;

	/**
	 * Error decorations for the view radios; statusChanged shows or hides them from the state of
	 * the matching view.
	 */
	private ControlDecoration btnExpandedDecoration = null;
	private ControlDecoration btnCollapsedDecoration = null;
	private ControlDecoration btnFuncPinPropertiesDecoration = null;
	private ControlDecoration btnFuncPrphPropertiesDecoration = null;

	/**
	 * Parent of every view created in setInput; stkLayout.topControl picks which one is visible,
	 * and null shows none.
	 */
	private Composite compStackLayout = null;
	private StackLayout stkLayout = null;

	private PeripheralElectricalPropertyView objElectricalTableView = null;
	private SIUViewer objSIUViewer = null;

	/**
	 * Selection state of whichever radio fired last, not only the expanded one; each radio branch
	 * in widgetSelected reuses it.
	 */
	private boolean isExpandedView = false;
	private InspItem inspItemRouting = null;
	/**
	 * Tab selection colour per peripheral symbol, filled in setInput before createTabs and
	 * widgetSelected read it.
	 */
	private HashMap<String, Color> tabClr;
	/**
	 * Peripheral symbols that got a colour entry; widgetSelected matches the selected tab against
	 * these names.
	 */
	private ArrayList<String> tabName;
	/**
	 * Colour parsed from the last peripheral that had editor data; a peripheral with empty editor
	 * data reuses the previous one.
	 */
	private Color colr;
	private Composite panelWithRadios;
	private Composite compTabFolder;
	private Composite compNote;
	private RSLabel lblNote;
	protected IComponent pinSettingsComponent;

	private Group grpGenerateReport;

	/**
	 * Red label in the note area that shows the processor item's extra text when it is in error.
	 */
	private RSLabel lblProcessorError;
	/**
	 * Shown next to the error label only when the project has an active CPU; see the listener
	 * added in initUI.
	 */
	private Button btnSwitchConfiguration;

	private HtmlTooltip tooltipHTMLReport;
	private FieldDecorationRegistry decorationRegistry;
	private FieldDecoration deco;
	private Image warningImage;
	private ControlDecoration ctrlDecoHTML;

	/**
	 * Text of the tab selected last in each folder, so a tab switch can stop blinking on the tab
	 * being left.
	 */
	protected String previousSelectedTabNameExpandedView = null;
	protected String previousSelectedTabNameCollapsedView = null;
	protected String previousSelectedTabNameElecticalPropsSignals = null;
	private InspItem itemProcessor = null;
	protected RAppIDWizardUtility objUtility;
	/**
	 * Set by showSwitchConfigurationControls; it forces the tall note area and is required for
	 * beanChanged to rebuild.
	 */
	private boolean isProcessorError;
	/**
	 * Type of the active CPU, taken when the switch button is released; used in the confirmation
	 * text and written into the processor item.
	 */
	protected String cpuName = null;

	/**
	 * These keys include the runtime class name, so each subclass stores its view and tab choice
	 * separately on the component. For this class the view key is
	 * "com.lorridor.ui.inspector.custom.pinsettings.views.GenericPeripheralTabGridView_VIEW".
	 */
	private final String ID_VIEW = this.getClass().getName() + "_VIEW"; //$NON-NLS-1$
	private final String ID_TAB = this.getClass().getName() + "_TAB"; //$NON-NLS-1$
	/**
	 * Last height hint given to compNote (0, 33 or 73); it starts at -1 so the first layout call
	 * always applies a hint.
	 */
	private int compNotePreviousHeight = -1;
	/**
	 * Inspector asked to reload its custom pages when the dedicated pins checkbox changes.
	 */
	IComponentInspector inspectorView;

	/**
	 * Returns false for any item; this view never takes focus for a property.
	 */
	public boolean focusProperty(InspItem prop) {
		return false;
	}

	/**
	 * The utility is stored before initUI runs because initUI reads its flags to decide which
	 * radios to create.
	 */
	public GenericPeripheralTabGridView(Composite parent, int style,
			RAppIDWizardUtility utility, IComponentInspector inspectorView) {
		super(parent, style);
		objUtility = utility;
		this.inspectorView = inspectorView;
		// A single GridLayout column stacks the radio panel, the view area and the note area in
		// creation order.
		setLayout(new GridLayout(1, false));
		initUI();
	}

	/**
	 * Hover text for each view radio's error decoration.
	 */
	protected final String ERROR_DECORATOR_TOOLTIP = "There is an error in the view mode";

	/**
	 * Creates the fixed controls: the view radios, the report group, the dedicated pins checkbox,
	 * the stack composite and the note area. beanChanged runs it again after dispose, and each run
	 * assigns new controls to these fields.
	 */
	protected void initUI() {
		FieldDecoration fieldErrorDecoration = FieldDecorationRegistry
				.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		GridData gridData = null;
		// View settings - RadioButtons
		panelWithRadios = new Composite(this, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		panelWithRadios.setLayoutData(gridData);
		panelWithRadios.setLayout(new GridLayout(3, false));

		Group grpPinViewSettings = new Group(panelWithRadios, SWT.NONE);
		gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		grpPinViewSettings.setLayoutData(gridData);
		RowLayout rowRadioLayout = new RowLayout(SWT.HORIZONTAL);
		// Row spacing and left margin are raised past the widest field decoration, so the error
		// icons at the left top of each radio have room and do not overlap the radio before them.
		if (rowRadioLayout.spacing <= FieldDecorationRegistry.getDefault()
				.getMaximumDecorationWidth()) {
			rowRadioLayout.spacing = FieldDecorationRegistry.getDefault()
					.getMaximumDecorationWidth() + 1;
		}

		if (rowRadioLayout.marginLeft <= FieldDecorationRegistry.getDefault()
				.getMaximumDecorationWidth()) {
			rowRadioLayout.marginLeft = FieldDecorationRegistry.getDefault()
					.getMaximumDecorationWidth() + 1;
		}

		grpPinViewSettings.setLayout(rowRadioLayout);
		grpPinViewSettings.setText(Messages.PinTable_View_Pin_Signals);

		btnExpandedView = new Button(grpPinViewSettings, SWT.RADIO);
		btnExpandedView.setText(Messages.PinTable_Radio_Button_Expanded);
		btnExpandedView.addSelectionListener(this);
		btnExpandedDecoration = new ControlDecoration(btnExpandedView,
				SWT.LEFT | SWT.TOP);
		btnExpandedDecoration.hide();
		btnExpandedDecoration.setDescriptionText(ERROR_DECORATOR_TOOLTIP);
		btnExpandedDecoration.setImage(fieldErrorDecoration.getImage());
		// When the collapsed view is the default, the expanded radio is left out of the row
		// layout; setInput also hides it.
		RowDataFactory.swtDefaults().exclude(objUtility.isCollapsedViewDefault())
				.applyTo(btnExpandedView);

		btnCollapsedView = new Button(grpPinViewSettings, SWT.RADIO);
		btnCollapsedView.setText(Messages.PinTable_Radio_Button_Collapsed);
		btnCollapsedView.addSelectionListener(this);
		btnCollapsedDecoration = new ControlDecoration(btnCollapsedView,
				SWT.LEFT | SWT.TOP);
		btnCollapsedDecoration.hide();
		btnCollapsedDecoration.setDescriptionText(ERROR_DECORATOR_TOOLTIP);
		btnCollapsedDecoration.setImage(fieldErrorDecoration.getImage());
		// The pins electrical radio and its decoration exist only when the utility supports it;
		// otherwise the field stays null and later code checks for null or the same flag.
		if (objUtility.isElectricalPropertiesForPinsSupported()) {
			btnFunctionalPropertyPins = new Button(grpPinViewSettings,
					SWT.RADIO);
			btnFunctionalPropertyPins
					.setText(Messages.PinTable_Radio_Button_Functional_Property);
			btnFuncPinPropertiesDecoration = new ControlDecoration(
					btnFunctionalPropertyPins, SWT.LEFT | SWT.TOP);
			btnFuncPinPropertiesDecoration.hide();
			btnFuncPinPropertiesDecoration
					.setDescriptionText(ERROR_DECORATOR_TOOLTIP);
			btnFuncPinPropertiesDecoration.setImage(fieldErrorDecoration
					.getImage());

			btnFunctionalPropertyPins.addSelectionListener(this);
		} else {
			btnFunctionalPropertyPins = null;
		}

		// Same pattern for the signals electrical radio: created only when supported, else null.
		if (objUtility.isElectricalPropertiesForSignalsSupported()) {
			btnFuncPrphProperties = new Button(grpPinViewSettings, SWT.RADIO);
			btnFuncPrphProperties
					.setText(Messages.PinTable_Radio_Button_Functional_Property_Signals);
			btnFuncPrphPropertiesDecoration = new ControlDecoration(
					btnFuncPrphProperties, SWT.LEFT | SWT.TOP);
			btnFuncPrphPropertiesDecoration.hide();
			btnFuncPrphPropertiesDecoration
					.setDescriptionText(ERROR_DECORATOR_TOOLTIP);
			btnFuncPrphPropertiesDecoration.setImage(fieldErrorDecoration
					.getImage());

			btnFuncPrphProperties.addSelectionListener(this);
		} else {
			btnFuncPrphProperties = null;
		}

		grpGenerateReport = new Group(panelWithRadios, SWT.NONE);
		gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		grpGenerateReport.setLayoutData(gridData);
		grpGenerateReport.setLayout(new RowLayout(SWT.HORIZONTAL));
		grpGenerateReport.setText(Messages.PinTable_Generate_Report);

		// Button for generating Report
		btnHtmlView = new Button(grpGenerateReport, SWT.NONE);
		btnHtmlView.setText(Messages.PinTable_Button_HTML_Report);
		// HTML tooltip explaining where the report file is written.
		tooltipHTMLReport = new HtmlTooltip(btnHtmlView);
		tooltipHTMLReport
				.setText("<HTML>Generate HTML Report for Pin Settings.<BR> The <B><i>PinSettings_Report.html</i></B>will be generated in Documentation directory.</HTML>");

		// Check box placed in the third column of the radio panel, beside the two groups.
		btnReadOnlyPins = new Button(panelWithRadios, SWT.CHECK);
		btnReadOnlyPins.setText(Messages.GenericPeripheralTabGridView_ShowDedicatedPins);
		// The checkbox uses its own adapter instead of this, so its events never reach
		// widgetSelected.
		btnReadOnlyPins.addSelectionListener(mySelectionAdapterForDedicatedPins);

		compTabFolder = new Composite(this, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		compTabFolder.setLayoutData(gridData);
		compTabFolder.setLayout(new FillLayout(SWT.HORIZONTAL));

		compStackLayout = new Composite(compTabFolder, SWT.NONE);
		stkLayout = new StackLayout();
		compStackLayout.setLayout(stkLayout);

		// Warning image for the report button's decoration, taken from the shared JFace decoration
		// registry.
		decorationRegistry = FieldDecorationRegistry.getDefault();
		deco = decorationRegistry
				.getFieldDecoration(FieldDecorationRegistry.DEC_WARNING);
		warningImage = deco.getImage();

		// Warning decoration shown by setReportButtonsEnabled(false) to explain why the report
		// button is disabled.
		ctrlDecoHTML = new ControlDecoration(btnHtmlView, SWT.LEFT | SWT.TOP);
		ctrlDecoHTML.setImage(warningImage);
		ctrlDecoHTML
				.setDescriptionText("This button is inactive because of conflicts in Pin Settings configuration. To generate the Report conflicts must be resolved.");
		ctrlDecoHTML.hide();

		// The report is produced on mouseDown through the MouseListener methods below, not through
		// a selection event.
		btnHtmlView.addMouseListener(this);

		// Initial Status Pane with Pin signals data, visible only in Expanded
		// View
		compNote = new Composite(this, SWT.NONE);
		// Null layout: the note children are placed with the absolute bounds below, and the
		// composite's height comes only from updateCompNoteLayout.
		compNote.setLayout(null);

		lblNote = new RSLabel(compNote, SWT.NONE);
		lblNote.setText(Messages.PinTable_Note_Bold);

		lblNote.setForeground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_BLUE));
		lblNote.setBounds(10, 10, 762, 15);
		lblNote.setVisible(false);

		lblProcessorError = new RSLabel(compNote, SWT.WRAP);
		lblProcessorError.setForeground(Display.getCurrent().getSystemColor(
				SWT.COLOR_RED));

		lblProcessorError.setBounds(10, 31, 434, 32);
		lblProcessorError.setVisible(false);

		btnSwitchConfiguration = new Button(compNote, SWT.NONE);
		btnSwitchConfiguration.setBounds(458, 31, 124, 32);
		btnSwitchConfiguration
				.setText(Messages.PinTable_Button_Switch_Configuration);
		// Releasing the switch button takes the active CPU type and calls beanChanged as for an
		// update event, which asks for confirmation and may rebuild; nothing happens when the
		// project or active CPU is null.
		btnSwitchConfiguration.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(MouseEvent e) {
				if (pinSettingsComponent.getProject() != null
						&& pinSettingsComponent.getProject().getActiveCpu() != null) {
					cpuName = pinSettingsComponent.getProject().getActiveCpu()
							.getType();
					beanChanged((Bean) pinSettingsComponent, EVENT_UPDATED);
				}
			}
		});
		btnSwitchConfiguration.setVisible(false);

		// All three note children are hidden at this point, so the first call gives compNote a
		// height of 0.
		updateCompNoteLayout();
	}

	/**
	 * Chooses the note height from what is visible: 0 when nothing is, 33 when only the note label
	 * is, 73 when the error label is visible or isProcessorError is set. The parent is laid out
	 * again only when a hint is applied; with isProcessorError true the third branch applies 73 on
	 * every call. Example: showSwitchConfigurationControls(true) makes the error label visible, so
	 * the height becomes 73.
	 */
	private void updateCompNoteLayout() {
		GridData gd_compNote = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		boolean changed = false;
		if (!lblNote.isVisible() && !lblProcessorError.isVisible()
				&& !btnSwitchConfiguration.isVisible()
				&& compNotePreviousHeight != 0) {

			compNotePreviousHeight = 0;
			gd_compNote.heightHint = 0;
			changed = true;

		} else if (lblNote.isVisible() && !lblProcessorError.isVisible()
				&& !btnSwitchConfiguration.isVisible()
				&& compNotePreviousHeight != 33) {

			compNotePreviousHeight = 33;
			gd_compNote.heightHint = 33;
			changed = true;

		} else if (lblProcessorError.isVisible()
				&& compNotePreviousHeight != 73 || isProcessorError) {

			compNotePreviousHeight = 73;
			gd_compNote.heightHint = 73;
			changed = true;
		}
		// Applying only a changed hint keeps repeated calls from relaying out the parent each
		// time.
		if (changed) {
			compNote.setLayoutData(gd_compNote);
			compNote.getParent().layout();
		}
	}

	/**
	 * Binds the view to a component and builds everything that depends on it; call it after
	 * construction and before anything that reads pinSettingsComponent. It either builds all views
	 * or, in error mode, shows the processor error and disables the controls.
	 */
	public void setInput(IComponent objComponent, DataBindingContext dbContext,
			RAppIDWizardUtility utility) {

		this.pinSettingsComponent = objComponent;

		Object showDedicatedPins = pinSettingsComponent
				.getData(ID_SHOW_DEDICATED_PINS);
		// On first use dedicated pins default to shown and true is saved; otherwise the stored
		// value is parsed through toString, so Boolean or String data both work.
		if (showDedicatedPins == null) {
			pinSettingsComponent.setData(ID_SHOW_DEDICATED_PINS, Boolean.TRUE);
			btnReadOnlyPins.setSelection(true);
		} else {
			btnReadOnlyPins.setSelection(Boolean.parseBoolean(showDedicatedPins
					.toString()));
		}

		// Both lookups are dereferenced without null checks, so the component must contain the
		// Processor and PeriphDevice items.
		itemProcessor = pinSettingsComponent.findBySymbol(PROCESSOR);
		// The build below runs when at least one of these two items is not in error, the project
		// has an active CPU and the utility held so far has a routing item; the utility passed in
		// replaces it only after that check.
		InspItem pinSettingsIpBlock = pinSettingsComponent
				.findBySymbol("PeriphDevice");

		// extended status 1 marks an item in error
		if ((itemProcessor.getExtendedStatus() != InspItem.STATUS_ERROR || pinSettingsIpBlock
				.getExtendedStatus() != InspItem.STATUS_ERROR)
				&& pinSettingsComponent.getProject().getActiveCpu() != null
				&& objUtility.inspItemRouting != null) {

			objUtility = utility;
			inspItemRouting = objUtility.inspItemRouting;

			// The folders are created once and reused if setInput runs again, but the listener
			// after each is added on every call.
			if (tabFolderExpandedView == null) {
				tabFolderExpandedView = new CTabFolder(compStackLayout,
						SWT.NONE);
				tabFolderExpandedView.setBounds(10, 10, 800, 450);
			}

			// Stops blinking in the grid view of the tab being left, then remembers the new tab.
			// The cast needs every expanded tab control to be a PinTableGridView, as
			// createTabForExpandedView sets.
			tabFolderExpandedView.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (e.item instanceof CTabItem) {
						CTabItem tabItem = (CTabItem) e.item;

						if (previousSelectedTabNameExpandedView != null) {
							CTabItem[] tabItems = tabFolderExpandedView
									.getItems();
							search: for (int i = 0; i < tabItems.length; i++) {
								CTabItem prevTab = tabItems[i];
								if (prevTab.getText().equals(
										previousSelectedTabNameExpandedView)) {
									((PinTableGridView) prevTab.getControl())
											.stopBlinking(previousSelectedTabNameExpandedView);

									break search;
								}
							}
						}
						previousSelectedTabNameExpandedView = tabItem.getText();
					}
				}
			});

			if (tabFolderCollapsedView == null) {
				tabFolderCollapsedView = new CTabFolder(compStackLayout,
						SWT.NONE);
				tabFolderCollapsedView.setBounds(10, 10, 800, 450);
			}

			// Same bookkeeping for the collapsed folder, whose tab controls are PinTableComboView
			// instances.
			tabFolderCollapsedView
					.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							if (e.item instanceof CTabItem) {
								CTabItem tabItem = (CTabItem) e.item;
								if (previousSelectedTabNameCollapsedView != null) {
									CTabItem[] tabItems = tabFolderCollapsedView
											.getItems();
									search: for (int i = 0; i < tabItems.length; i++) {
										CTabItem prevTab = tabItems[i];
										if (prevTab
												.getText()
												.equals(previousSelectedTabNameCollapsedView)) {
											((PinTableComboView) prevTab
													.getControl())
													.stopBlinking(previousSelectedTabNameCollapsedView);
											break search;
										}
									}
								}
								previousSelectedTabNameCollapsedView = tabItem
										.getText();
							}
						}
					});

			// Unlike the folders, a new SIUViewer is created on every call; this is registered so
			// its status changes reach statusChanged.
			if (objUtility.isElectricalPropertiesForPinsSupported()) {
				objSIUViewer = new SIUViewer(compStackLayout, SWT.NONE,
						pinSettingsComponent, objUtility);
				objSIUViewer.setBounds(10, 10, 800, 450);
				objSIUViewer.addStatusChangeListener(this);
			}

			if (objUtility.isElectricalPropertiesForSignalsSupported()) {
				if (tabFolderFuncPrphProps == null) {
					tabFolderFuncPrphProps = new CTabFolder(compStackLayout,
							SWT.NONE);
					tabFolderFuncPrphProps.setBounds(10, 10, 800, 450);
				}
			}

			// Name and colour tables are rebuilt on each call from the current routing children.
			tabClr = new HashMap<String, Color>();
			tabName = new ArrayList<String>();

			// The expanded radio is hidden and left out of the layout when the collapsed view is
			// the default.
			btnExpandedView.setVisible(!objUtility
					.isCollapsedViewDefault());
			RowDataFactory.swtDefaults()
			.exclude(objUtility.isCollapsedViewDefault())
			.applyTo(btnExpandedView);

			// The saved view is the radio label that widgetSelected stored; any value matching no
			// label falls back to the expanded folder, and with nothing saved the utility's
			// default decides.
			Object savedView = pinSettingsComponent.getData(ID_VIEW);
			if (savedView != null) {
				if (savedView
						.equals(Messages.PinTable_Radio_Button_Collapsed)) {
					stkLayout.topControl = tabFolderCollapsedView;
				} else if (savedView
						.equals(Messages.PinTable_Radio_Button_Functional_Property)) {
					stkLayout.topControl = objSIUViewer;
				} else if (savedView
						.equals(Messages.PinTable_Radio_Button_Functional_Property_Signals)) {
					stkLayout.topControl = tabFolderFuncPrphProps;
				} else {
					stkLayout.topControl = tabFolderExpandedView;
				}
			} else {
				if (!objUtility
						.isCollapsedViewDefault()) {
					stkLayout.topControl = tabFolderExpandedView;
				} else {
					stkLayout.topControl = tabFolderCollapsedView;
				}
			}
			compStackLayout.layout();

			if (objUtility.isElectricalPropertiesForSignalsSupported()) {
				// Added next to the blink listeners so widgetSelected can record the tab choice
				// and colour for each folder.
				tabFolderFuncPrphProps.addSelectionListener(this);
			}

			tabFolderCollapsedView.addSelectionListener(this);
			tabFolderExpandedView.addSelectionListener(this);

			// First pass over the peripherals only collects tab names and colours for createTabs.
			ArrayList<InspItem> objPeripheralList = inspItemRouting
					.getChildren();
			for (int peripheralIndex = 0; peripheralIndex < objPeripheralList
					.size(); peripheralIndex++) {

				final String delimiter = "\"";
				inspItemPeripheral = objPeripheralList.get(peripheralIndex);
				String peripheralEditorData = inspItemPeripheral.getEditorData();
				if (peripheralEditorData != null
						&& peripheralEditorData.length() > 0) {
					// The editor data is split on double quotes and the second piece goes to
					// HtmlColor; for data a"b"c the piece used is b.
					String[] strColr = peripheralEditorData.split(delimiter);
					colr = new Color(getDisplay(),
							HtmlColor.htmlColor(strColr[1]));
				}
				/*
				 * Collect the names and colours of peripherals that get a tab
				 */
				ArrayList<InspItem> objChildrenList = objUtility
						.getPeripheralSignalList(inspItemPeripheral.getSymbol(),
								2);
				// Only peripherals with at least one signal from list mode 2 get a name and colour
				// entry.
				if (objChildrenList != null && objChildrenList.size() > 0) {
					String periName = inspItemPeripheral.getSymbol();
					tabName.add(periName);
					tabClr.put(periName, colr);
				}

			}
			// Runs after the name and colour tables are filled, because tab creation looks up
			// colours in tabClr.
			createTabs(objComponent, dbContext);
			if (objSIUViewer != null) {
				objSIUViewer.setInput(objComponent, dbContext, null);
			}
			// Programmatic setSelection on an SWT radio does not clear its siblings, so every
			// radio is cleared before the saved one is selected.
			btnExpandedView.setSelection(false);
			btnCollapsedView.setSelection(false);
			if (btnFunctionalPropertyPins != null) {
				btnFunctionalPropertyPins.setSelection(false);
			}
			if (btnFuncPrphProperties != null) {
				btnFuncPrphProperties.setSelection(false);
			}

			savedView = pinSettingsComponent.getData(ID_VIEW);
			if (savedView != null) {
				if (savedView
						.equals(Messages.PinTable_Radio_Button_Collapsed)) {
					btnCollapsedView.setSelection(true);
				} else if (savedView
						.equals(Messages.PinTable_Radio_Button_Functional_Property)) {
					// This relies on the pins electrical radio existing whenever its label was
					// saved as the view.
					btnFunctionalPropertyPins.setSelection(true);
					// The dedicated pins checkbox is hidden in both electrical views, matching
					// widgetSelected.
					btnReadOnlyPins.setVisible(false);
				} else if (savedView
						.equals(Messages.PinTable_Radio_Button_Functional_Property_Signals)) {
					btnFuncPrphProperties.setSelection(true);
					btnReadOnlyPins.setVisible(false);
				} else {
					btnExpandedView.setSelection(true);
					lblNote.setVisible(true);
				}
			} else {
				if (!objUtility
						.isCollapsedViewDefault()) {
					btnExpandedView.setSelection(true);
					lblNote.setVisible(true);
				} else {
					btnCollapsedView.setSelection(true);
				}
			}

			updateCompNoteLayout();
			// The processor item is read again after the tabs are built, and its error status
			// shows or hides the switch controls and disables the view.
			itemProcessor = pinSettingsComponent.findBySymbol(PROCESSOR);
			if (itemProcessor.getExtendedStatus() == InspItem.STATUS_ERROR) {
				showSwitchConfigurationControls(true);
			} else {
				showSwitchConfigurationControls(false);
			}

			// Decorations are refreshed, the report button is enabled only when the component has
			// no errors, and decorations are refreshed again.
			statusChanged();
			setReportButtonsEnabled(!objComponent.hasError(true));
			statusChanged();

		} else {

			// Error mode: the processor's extra text is shown, the controls are disabled, and the
			// stack is emptied when the active CPU does not support the pin model; activeCpu may
			// be null here.
			CPU activeCpu = pinSettingsComponent.getProject().getActiveCpu();
			lblProcessorError.setText(itemProcessor.getExtraText());
			lblProcessorError.setVisible(true);
			updateCompNoteLayout();
			setForUnsupported();
			if (activeCpu != null && !activeCpu.isPinsModelSupported()) {
				stkLayout.topControl = null;
				compStackLayout.layout();
			}

		}
	}

	/**
	 * Disables the view radios, report button and checkbox. The signals radio is disabled only
	 * when the pins electrical feature is also supported, because that check is nested.
	 */
	private void setForUnsupported() {

		btnExpandedView.setEnabled(false);
		btnCollapsedView.setEnabled(false);
		if (objUtility.isElectricalPropertiesForPinsSupported()) {
			btnFunctionalPropertyPins.setEnabled(false);
			if (objUtility.isElectricalPropertiesForSignalsSupported()) {
				btnFuncPrphProperties.setEnabled(false);
			}
		}
		btnHtmlView.setEnabled(false);
		btnReadOnlyPins.setEnabled(false);

	}

	/**
	 * Fills each folder and selects its default tab, storing that tab's name as previously
	 * selected so the first switch stops its blinking. Expanded tabs are built only when the
	 * collapsed view is not the default.
	 */
	private void createTabs(IComponent objComponent,
			DataBindingContext dbContext) {

		ArrayList<InspItem> objPeripheralList = inspItemRouting.getChildren();
		CTabItem defaultSelectionTab = null;
		if (!objUtility.isCollapsedViewDefault()) {
			defaultSelectionTab = createTabForExpandedView(objComponent,
					dbContext, objPeripheralList);
			if (defaultSelectionTab != null) {
				previousSelectedTabNameExpandedView = defaultSelectionTab
						.getText();
				tabFolderExpandedView.setSelection(defaultSelectionTab);
			}
		}

		defaultSelectionTab = createTabForCollapsedView(objComponent,
				dbContext, objPeripheralList);
		if (defaultSelectionTab != null) {
			previousSelectedTabNameCollapsedView = defaultSelectionTab
					.getText();
			tabFolderCollapsedView.setSelection(defaultSelectionTab);
		}

		// Returns null without touching tabFolderFuncPrphProps when signal electrical properties
		// are unsupported.
		defaultSelectionTab = createTabForElecticalPropsSignals(objComponent,
				objPeripheralList);
		if (defaultSelectionTab != null) {
			previousSelectedTabNameElecticalPropsSignals = defaultSelectionTab
					.getText();
			tabFolderFuncPrphProps.setSelection(defaultSelectionTab);
		}
	}

	/**
	 * Adds one tab per peripheral that has at least one list-mode-1 signal. If a peripheral's
	 * label already exists as a tab, it returns at once and skips the remaining peripherals, so a
	 * rerun on a filled folder adds nothing. The default tab is the first one made, replaced by
	 * any later tab whose label equals the saved ID_TAB; with saved tab B and peripherals A then
	 * B, B wins.
	 */
	private CTabItem createTabForElecticalPropsSignals(
			IComponent objComponent, ArrayList<InspItem> objPeripheralList) {

		if (!objUtility.isElectricalPropertiesForSignalsSupported()) {
			return null;
		}

		CTabItem defaultSelectionTab = null;
		boolean isNonPeripheral = false;

		for (int peripheralIndex = 0; peripheralIndex < objPeripheralList
				.size(); peripheralIndex++) {
			inspItemPeripheral = objPeripheralList.get(peripheralIndex);
			String peripheralNameElectricalSignalsView = inspItemPeripheral
					.getSymbol();
			// The special peripheral gets the misc label, and the duplicate check compares labels
			// case-insensitively.
			if (peripheralNameElectricalSignalsView.equalsIgnoreCase(SPECIAL)) {
				peripheralNameElectricalSignalsView = Messages.PinTable_MISC;
				isNonPeripheral = true;
			}

			if (tabFolderFuncPrphProps.getItems().length > 0) {

				for (int i = 0; i < tabFolderFuncPrphProps.getItems().length; i++) {
					String tabItemText = tabFolderFuncPrphProps.getItem(i)
							.getText();
					if (tabItemText
							.equalsIgnoreCase(peripheralNameElectricalSignalsView)) {
						return defaultSelectionTab;
					}
				}

			}

			// signals for electrical properties
			ArrayList<InspItem> signals = objUtility
					.getPeripheralSignalList(
							inspItemPeripheral.getSymbol(), 1);

			// group-signals's children for electrical properties
			Map<String, List<InspItem>> groupSignalChildren = objUtility
					.getGroupChildren();

			if (signals == null
					|| !(signals.size() >= 1 || (isNonPeripheral && signals.size() >= 1))) {
				continue;
			}

			CTabItem peripheralTabElectricalSignalsView = new CTabItem(
					tabFolderFuncPrphProps, SWT.BORDER);
			peripheralTabElectricalSignalsView
					.setText(peripheralNameElectricalSignalsView);
			// Whenever a tab becomes the default, the folder's selection background is set from
			// tabClr using the tab label.
			if (defaultSelectionTab == null
					|| (peripheralNameElectricalSignalsView
							.equals(pinSettingsComponent.getData(ID_TAB)))) {
				defaultSelectionTab = peripheralTabElectricalSignalsView;
				peripheralTabElectricalSignalsView.getParent()
						.setSelectionBackground(
								tabClr.get(peripheralTabElectricalSignalsView
										.getText()));
			}
			// Each tab gets its own property view, with this registered so its status changes
			// reach statusChanged.
			objElectricalTableView = new PeripheralElectricalPropertyView(
					tabFolderFuncPrphProps, SWT.NONE,
					peripheralTabElectricalSignalsView, objUtility);
			objElectricalTableView.setComponent(objComponent, signals,
					groupSignalChildren);
			objElectricalTableView.addStatusChangeListener(this);
			peripheralTabElectricalSignalsView
					.setControl(objElectricalTableView);

		}
		return defaultSelectionTab;
	}

	/**
	 * Collapsed counterpart of the signals tab builder: list mode 0 signals, PinTableComboView
	 * pages, the same early return on an existing label and the same default tab rule.
	 */
	private CTabItem createTabForCollapsedView(IComponent objComponent,
			DataBindingContext dbContext, ArrayList<InspItem> objPeripheralList) {

		boolean isNonPeripheral = false;
		CTabItem defaultSelectionTab = null;

		for (int peripheralIndex = 0; peripheralIndex < objPeripheralList
				.size(); peripheralIndex++) {
			inspItemPeripheral = objPeripheralList.get(peripheralIndex);
			String peripheralNameCollapsedView = inspItemPeripheral
					.getSymbol();
			if (peripheralNameCollapsedView.equalsIgnoreCase(SPECIAL)) {
				peripheralNameCollapsedView = Messages.PinTable_MISC;
				isNonPeripheral = true;
			}

			if (tabFolderCollapsedView.getItems().length > 0) {

				for (int i = 0; i < tabFolderCollapsedView.getItems().length; i++) {
					String tabItemText = tabFolderCollapsedView.getItem(i)
							.getText();
					if (tabItemText.equalsIgnoreCase(peripheralNameCollapsedView)) {
						return defaultSelectionTab;
					}
				}

			}

			/*
			 * Checking for the availability of tab(for combo view)
			 */
			ArrayList<InspItem> lstSignalProperties = objUtility
					.getPeripheralSignalList(inspItemPeripheral.getSymbol(),
							0);

			// group-signals's children for combo properties
			Map<String, List<InspItem>> groupSignalChildren = objUtility
					.getGroupChildren();

			if (lstSignalProperties == null
					|| !(lstSignalProperties.size() >= 1 || (isNonPeripheral && lstSignalProperties
							.size() >= 1))) {
				continue;
			}
			CTabItem peripheralTabCollapsedView = new CTabItem(
					tabFolderCollapsedView, SWT.BORDER);
			peripheralTabCollapsedView.setText(peripheralNameCollapsedView);
			if (defaultSelectionTab == null
					|| (peripheralNameCollapsedView
							.equals(pinSettingsComponent.getData(ID_TAB)))) {
				defaultSelectionTab = peripheralTabCollapsedView;
				peripheralTabCollapsedView.getParent().setSelectionBackground(
						tabClr.get(peripheralTabCollapsedView.getText()));
			}

			PinTableComboView objTableView = new PinTableComboView(
					tabFolderCollapsedView, SWT.NONE, dbContext,
					peripheralTabCollapsedView, objUtility, objComponent);
			objTableView.setComponent(lstSignalProperties,
					groupSignalChildren, peripheralNameCollapsedView);
			objTableView.addStatusChangeListener(this);
			peripheralTabCollapsedView.setControl(objTableView);

		}

		return defaultSelectionTab;
	}

	/**
	 * Expanded counterpart using PinTableGridView pages, which also receive the tab's colour.
	 * isNonPeripheral is reset per peripheral here, while the other builders keep it once set.
	 */
	private CTabItem createTabForExpandedView(IComponent objComponent,
			DataBindingContext dbContext, ArrayList<InspItem> objPeripheralList) {

		CTabItem defaultSelectionTab = null;

		// Generate tabs and fill in data
		for (int peripheralIndex = 0; peripheralIndex < objPeripheralList
				.size(); peripheralIndex++) {
			boolean isNonPeripheral = false;
			inspItemPeripheral = objPeripheralList.get(peripheralIndex);
			String peripheralNameExpandedView = inspItemPeripheral.getSymbol();
			if (peripheralNameExpandedView.equalsIgnoreCase(SPECIAL)) {
				peripheralNameExpandedView = Messages.PinTable_MISC;
				isNonPeripheral = true;
			}

			if (tabFolderExpandedView.getItems().length > 0) {

				for (int i = 0; i < tabFolderExpandedView.getItems().length; i++) {
					String tabItemText = tabFolderExpandedView.getItem(i)
							.getText();
					if (tabItemText.equalsIgnoreCase(peripheralNameExpandedView)) {
						return defaultSelectionTab;
					}
				}

			}

			// A new map per peripheral, so earlier entries are dropped.
			mapTabExpanded = null;
			mapTabExpanded = new HashMap<String, CTabItem>();

			ArrayList<InspItem> objChildrenList = objUtility
					.getPeripheralSignalList(
							inspItemPeripheral.getSymbol(), 0);

			// group-signals's children for combo properties
			Map<String, List<InspItem>> groupChildren = objUtility
					.getGroupChildren();

			// Peripherals with a null or empty list get no tab and are skipped without ending the
			// loop.
			if (objChildrenList == null
					|| !(objChildrenList.size() >= 1 || (isNonPeripheral && objChildrenList
							.size() >= 1))) {
				continue;
			}
			CTabItem peripheralTabExpandedView = new CTabItem(
					tabFolderExpandedView, SWT.BORDER);
			mapTabExpanded.put(Integer.toString(peripheralIndex),
					peripheralTabExpandedView);
			peripheralTabExpandedView.setText(peripheralNameExpandedView);
			if (defaultSelectionTab == null
					|| (peripheralNameExpandedView.equals(pinSettingsComponent
							.getData(ID_TAB)))) {
				defaultSelectionTab = peripheralTabExpandedView;
				peripheralTabExpandedView.getParent().setSelectionBackground(
						tabClr.get(peripheralTabExpandedView.getText()));
			}
			PinTableGridView objPinTableGridView = new PinTableGridView(
					tabFolderExpandedView, SWT.NONE, dbContext,
					objComponent, objChildrenList, groupChildren,
					peripheralTabExpandedView, tabClr.get(peripheralTabExpandedView.getText()),objUtility
					);
			objPinTableGridView.setComponent(objChildrenList,
					groupChildren);
			objPinTableGridView.addStatusChangeListener(this);
			peripheralTabExpandedView.setControl(objPinTableGridView);

		}

		return defaultSelectionTab;
	}

	/**
	 * SWT subclass check replaced with a no-op so this Composite subclass can be instantiated.
	 */
	@Override
	protected void checkSubclass() {
	}

	/**
	 * Disposes the tab pages, the folders and the containers, then nulls the fields so the null
	 * checks in setEnabled, statusChanged and setInput treat them as absent. super.dispose is not
	 * called, so the composite itself stays alive and beanChanged can rebuild into it. The
	 * isDisposed checks skip widgets already gone with a disposed parent, such as objSIUViewer
	 * inside compStackLayout.
	 */
	@Override
	public void dispose() {

		// tabName is nulled here; widgetSelected iterates it on folder events.
		tabClr = null;
		tabName = null;

		Control[] controlsCollapsed;
		Control[] controlsExpanded;
		Control[] controlsPeripheral;
		if (tabFolderCollapsedView != null) {
			controlsCollapsed = tabFolderCollapsedView.getChildren();
			for (int i = 0; i < controlsCollapsed.length; i++) {
				controlsCollapsed[i].dispose();
				controlsCollapsed[i] = null;
			}
		}

		if (tabFolderExpandedView != null) {
			controlsExpanded = tabFolderExpandedView.getChildren();
			for (int i = 0; i < controlsExpanded.length; i++) {
				controlsExpanded[i].dispose();
				controlsExpanded[i] = null;
			}
		}

		if (tabFolderFuncPrphProps != null) {
			controlsPeripheral = tabFolderFuncPrphProps.getChildren();
			for (int i = 0; i < controlsPeripheral.length; i++) {
				controlsPeripheral[i].dispose();
				controlsPeripheral[i] = null;
			}
			if (!tabFolderFuncPrphProps.isDisposed()) {
				tabFolderFuncPrphProps.dispose();
				tabFolderFuncPrphProps = null;
			}
		}
		if (tabFolderExpandedView != null && !tabFolderExpandedView.isDisposed()) {
			tabFolderExpandedView.dispose();
			tabFolderExpandedView = null;
		}
		if (tabFolderCollapsedView != null
				&& !tabFolderCollapsedView.isDisposed()) {
			tabFolderCollapsedView.dispose();
			tabFolderCollapsedView = null;
		}
		if (compStackLayout != null && !compStackLayout.isDisposed()) {
			compStackLayout.dispose();
			compStackLayout = null;
		}
		if (panelWithRadios != null && !panelWithRadios.isDisposed()) {
			panelWithRadios.dispose();
			panelWithRadios = null;
		}
		if (compTabFolder != null && !compTabFolder.isDisposed()) {
			compTabFolder.dispose();
			compTabFolder = null;
		}
		if (objSIUViewer != null && !objSIUViewer.isDisposed()) {
			objSIUViewer.dispose();
			objSIUViewer = null;
		}
		if (compNote != null && !compNote.isDisposed()) {
			compNote.dispose();
			compNote = null;
		}
	}

	/**
	 * Tab and colour taken when a radio loses selection and applied when the other radio gains it.
	 */
	private CTabItem tabFromPreviousView = null;
	private Color colorFromPreviousView = null;
	/**
	 * Handles tab selections from all three folders and the view radio toggles. SWT sends a
	 * selection event both to the radio losing selection and to the one gaining it: the losing
	 * branch records the matching tab, the gaining branch shows its view, applies what was
	 * recorded and saves the radio label as ID_VIEW. The note height is updated last.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {

		// CTabItem.toString gives "CTabItem {text}", so the selected tab is matched to a
		// peripheral name by label; the match sets the folder colour and saves the name as ID_TAB.
		if (e.getSource() instanceof CTabFolder && e.item != null) {
			for (int j = 0; j < tabName.size(); j++) {
				if (e.item.toString().equalsIgnoreCase(
						"CTabItem {" + tabName.get(j) + "}")) {
					((CTabFolder) e.getSource()).setSelectionBackground(tabClr
							.get(tabName.get(j)));
					pinSettingsComponent.setData(ID_TAB, tabName.get(j));
				}
			}

		} else if (e.getSource().equals(btnCollapsedView)) {
			isExpandedView = btnCollapsedView.getSelection();
			btnReadOnlyPins.setVisible(true);
			// Collapsed losing selection: finds the expanded tab with the same label as the
			// selected collapsed tab and keeps it with the collapsed colour.
			if (!isExpandedView) {
				for (CTabItem element : tabFolderExpandedView.getItems()) {
					if (element.getText().equals(
							tabFolderCollapsedView.getSelection().getText())) {
						tabFromPreviousView = element;
						colorFromPreviousView = tabFolderCollapsedView
								.getSelectionBackground();
						break;
					}
				}
			} else {
				if(tabFromPreviousView != null){
				tabFolderCollapsedView.setSelection(tabFromPreviousView);
				tabFolderCollapsedView
						.setSelectionBackground(colorFromPreviousView);
				}
				// Collapsed gaining selection: shows the collapsed folder, stops blinking in the
				// pins viewer and hides the expanded-only note.
				stkLayout.topControl = tabFolderCollapsedView;
				compStackLayout.layout();
				if (objSIUViewer != null) {
					objSIUViewer.stopBlinking();
				}
				lblNote.setVisible(false);

				pinSettingsComponent.setData(ID_VIEW, btnCollapsedView.getText());

			}

		} else if (e.getSource().equals(btnExpandedView)) {
			isExpandedView = btnExpandedView.getSelection();
			btnReadOnlyPins.setVisible(true);
			if (!isExpandedView) {
				// The radio's background is the fallback colour when no collapsed tab matches the
				// selected expanded tab.
				colorFromPreviousView = btnExpandedView.getBackground();
				for (CTabItem element : tabFolderCollapsedView.getItems()) {
					if (element.getText().equals(
							tabFolderExpandedView.getSelection().getText())) {
						tabFromPreviousView = element;
						colorFromPreviousView = tabFolderExpandedView
								.getSelectionBackground();
						break;
					}
				}
			} else {
				if(tabFromPreviousView != null){
				tabFolderExpandedView.setSelection(tabFromPreviousView);
				tabFolderExpandedView
						.setSelectionBackground(colorFromPreviousView);
				}
				// Expanded gaining selection: shows the expanded folder and its note label, which
				// only this view uses.
				stkLayout.topControl = tabFolderExpandedView;
				compStackLayout.layout();
				if (objSIUViewer != null) {
					objSIUViewer.stopBlinking();
				}
				lblNote.setVisible(true);
				
				pinSettingsComponent.setData(ID_VIEW, btnExpandedView.getText());

			}

		} else if (e.getSource().equals(btnFunctionalPropertyPins)) {
			// Pins electrical radio: acts only on gaining selection, and the stack changes only
			// when the viewer exists.
			isExpandedView = btnFunctionalPropertyPins.getSelection();
			btnReadOnlyPins.setVisible(false);
			if (isExpandedView) {
				if (objSIUViewer != null) {
					stkLayout.topControl = objSIUViewer;
				}
				compStackLayout.layout();
				lblNote.setVisible(false);
				pinSettingsComponent.setData(ID_VIEW, btnFunctionalPropertyPins.getText());
			}
		} else if (e.getSource().equals(btnFuncPrphProperties)) {
			// Signals electrical radio: shows the signal property folder when supported, stops
			// pins viewer blinking and saves the view.
			isExpandedView = btnFuncPrphProperties.getSelection();
			btnReadOnlyPins.setVisible(false);
			if (isExpandedView) {
				if (objUtility.isElectricalPropertiesForSignalsSupported()) {
					stkLayout.topControl = tabFolderFuncPrphProps;
				}
				compStackLayout.layout();
				if (objSIUViewer != null) {
					objSIUViewer.stopBlinking();
				}

				lblNote.setVisible(false);
				pinSettingsComponent.setData(ID_VIEW, btnFuncPrphProperties.getText());
			}
		}
		// Runs after any branch, since lblNote visibility may have changed.
		updateCompNoteLayout();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public CTabFolder getTabFolderExpandedView() {
		return tabFolderExpandedView;
	}

	public CTabFolder getTabFolderCollapsedView() {
		return tabFolderCollapsedView;
	}

	/**
	 * Removes this from the folders and radios, the mouse listener from the report button and the
	 * checkbox adapter; beanChanged calls it before dispose.
	 */
	public void disposeListeners() {
		if (tabFolderCollapsedView != null) {
			tabFolderCollapsedView.removeSelectionListener(this);
		}
		if (tabFolderExpandedView != null) {
			tabFolderExpandedView.removeSelectionListener(this);
		}
		if (tabFolderFuncPrphProps != null) {
			tabFolderFuncPrphProps.removeSelectionListener(this);
		}
		if (btnCollapsedView != null) {
			btnCollapsedView.removeSelectionListener(this);
		}
		if (btnExpandedView != null) {
			btnExpandedView.removeSelectionListener(this);
		}
		if (btnFunctionalPropertyPins != null) {
			btnFunctionalPropertyPins.removeSelectionListener(this);
		}
		if (btnHtmlView != null) {
			btnHtmlView.removeMouseListener(this);
		}
		if (btnReadOnlyPins != null) {
			btnReadOnlyPins.removeSelectionListener(mySelectionAdapterForDedicatedPins);
		}
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
	}

	@Override
	public void mouseDown(MouseEvent e) {
		// The project and documentation folder are resolved for every mouse press, before the
		// source is checked.
		IPEProject project = pinSettingsComponent.getProject();
		IFile projectFile = project.getProjectFile();
		IFolder folder = projectFile.getProject().getFolder(
				UtilsFile.convertToOSPathFormat(project.getDocumentationDir()));
		IFile htmlFile = null;

		if (e.getSource().equals(btnHtmlView)) {
			// The report comes from the project API adapter; without one no file is written and
			// htmlFile stays null, so no editor opens.
			Object adapter = Platform.getAdapterManager().getAdapter(
					inspItemRouting.getProject(), IPExProjectAPI.class);

			if (adapter != null) {
				IPExProjectAPI objProjectAPI = (IPExProjectAPI) adapter;
				String reportString = objProjectAPI
						.getPinSettingsReport(false);

				// Written to PinSettings_Report.html: overwritten if present, created otherwise,
				// with FORCE in both cases; failures are only printed.
				htmlFile = folder.getFile("PinSettings_Report.html");
				try {
					// Java's UTF-16 charset encodes big-endian and writes a byte order mark, so
					// the file starts with two marker bytes.
					InputStream stream = new ByteArrayInputStream(
							reportString.getBytes(Charset.forName("UTF-16")));
					if (htmlFile.exists()) {
						htmlFile.setContents(stream, IResource.FORCE,
								new NullProgressMonitor());
					} else {
						htmlFile.create(stream, IResource.FORCE,
								new NullProgressMonitor());
					}
				} catch (CoreException e1) {
					e1.printStackTrace();
				}
			}
		}

		try {
			// Refreshes the folder so the workspace sees the new file before the editor opens it.
			folder.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (htmlFile != null) {
			EditorHelper.openInEditor(htmlFile);
		}

	}

	@Override
	public void mouseUp(MouseEvent e) {
	}

	/**
	 * Does nothing once the report button is disposed; disabling shows the warning decoration and
	 * enabling hides it.
	 */
	public void setReportButtonsEnabled(boolean enabled) {
		if (btnHtmlView == null || btnHtmlView.isDisposed()) {
			return;
		}
		btnHtmlView.setEnabled(enabled);
		if (!enabled) {
			ctrlDecoHTML.show();
		} else {
			if (ctrlDecoHTML.isVisible()) {
				ctrlDecoHTML.hide();
			}
		}
	}

	/**
	 * Shows or hides the processor error label and records the flag; the switch button is shown
	 * only when the project has an active CPU. The note height is updated and the view is disabled
	 * while the error shows, through the setEnabled override.
	 */
	private void showSwitchConfigurationControls(boolean value) {

		if (value) {
			lblProcessorError.setText(itemProcessor.getExtraText());
		}

		lblProcessorError.setVisible(value);
		if (pinSettingsComponent.getProject().getActiveCpu() != null) {
			btnSwitchConfiguration.setVisible(value);
		}
		isProcessorError = value;
		updateCompNoteLayout();

		setEnabled(!value);
	}

	/**
	 * Asks for confirmation on every bean event, whatever the change type. A yes resets the
	 * properties cache, and only when isProcessorError is set does it rebuild under a busy cursor:
	 * it writes cpuName into the processor item, waits with a limit of 3000, removes listeners,
	 * disposes the contents, clears utility caches, and runs initUI and setInput with a fresh
	 * DataBindingContext.
	 */
	@Override
	public void beanChanged(Bean component, int changeType) {

		boolean changeConfiguration = MessageDialog.openQuestion(
				ShellProvider.getAnyShellParent(Display.getDefault()),
				Messages.PinTable_Change_Processor_Dialog_Title,
				"Are you sure to switch configuration to processor \""
						+ cpuName
						+ "\"? The current configuration will be discarded.");
		if (changeConfiguration) {

			objUtility.initializePropertiesCache(component);
			if (isProcessorError) {
				BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {

					@Override
					public void run() {
						InspItem pinSettingProcessorItem = pinSettingsComponent
								.findBySymbol(PROCESSOR);
						pinSettingProcessorItem.setText(cpuName);
						pinSettingsComponent.waitForUpdated(false, 3000);
						disposeListeners();
						dispose();
						objUtility.clearDirectionsCache();
						objUtility.clearEditorData();
						objUtility
								.updateSignalPinsMap(pinSettingsComponent);
						initUI();
						DataBindingContext dbContext = new DataBindingContext();
						setInput(pinSettingsComponent, dbContext,
								objUtility);
					}
				});
				// The view is enabled again and laid out after the rebuild.
				setEnabled(true);
				layout();
				Display.getCurrent().update();
			}
		}
	}

	/**
	 * Overrides Composite.setEnabled without calling super, so only the listed controls change.
	 * Each folder's page controls and the folder are switched. The expanded radio is touched only
	 * when the collapsed view is not the default, and the electrical radios only when they exist
	 * and are supported.
	 */
	@Override
	public void setEnabled(boolean value) {
		Control[] controlsCollapsed;
		Control[] controlsExpanded;
		Control[] controlsPeripheral;

		if (tabFolderCollapsedView != null) {
			controlsCollapsed = tabFolderCollapsedView.getChildren();
			for (int i = 0; i < controlsCollapsed.length; i++) {
				controlsCollapsed[i].setEnabled(value);
			}
			tabFolderCollapsedView.setEnabled(value);
		}
		if (tabFolderExpandedView != null) {
			controlsExpanded = tabFolderExpandedView.getChildren();
			for (int i = 0; i < controlsExpanded.length; i++) {
				controlsExpanded[i].setEnabled(value);
			}
			tabFolderExpandedView.setEnabled(value);
		}

		// The expanded radio keeps its state when the collapsed view is the default, since it is
		// hidden then.
		if (!objUtility.isCollapsedViewDefault()) {
			btnExpandedView.setEnabled(value);
		}

		if (btnFunctionalPropertyPins != null&& objUtility.isElectricalPropertiesForPinsSupported()) {
			btnFunctionalPropertyPins.setEnabled(value);
		}
		if (btnFuncPrphProperties != null && objUtility.isElectricalPropertiesForSignalsSupported()) {
			btnFuncPrphProperties.setEnabled(value);

			if (tabFolderFuncPrphProps != null) {
				controlsPeripheral = tabFolderFuncPrphProps.getChildren();
				for (int i = 0; i < controlsPeripheral.length; i++) {
					controlsPeripheral[i].setEnabled(value);
				}
				tabFolderFuncPrphProps.setEnabled(value);
			}
		}

		btnCollapsedView.setEnabled(value);
		btnHtmlView.setEnabled(value);
		btnReadOnlyPins.setEnabled(value);
	}

	/**
	 * Shows a radio's error decoration when its view reports an error. A folder counts as in error
	 * when any of its tabs has an image, while the pins viewer is asked through containsAnyError.
	 * Each check is skipped while its folder or viewer, radio or decoration is null, as before
	 * setInput or when a feature is unsupported.
	 */
	@Override
	public void statusChanged() {

		if (tabFolderExpandedView == null || btnExpandedView == null || btnExpandedDecoration == null) {
			
		} else {
			CTabItem tab;
			boolean anyError = false;
			for (CTabItem item : tabFolderExpandedView.getItems()) {
				tab = item;
				if (tab.getImage() != null) {
					anyError = true;
					break;
				}
			}
			if (anyError) {
				btnExpandedDecoration.show();
			} else {
				btnExpandedDecoration.hide();
			}
		}

		if (tabFolderCollapsedView == null || btnCollapsedView == null
				|| btnCollapsedDecoration == null) {
		} else {
			CTabItem tab;
			boolean anyError = false;
			for (CTabItem item : tabFolderCollapsedView.getItems()) {
				tab = item;
				if (tab.getImage() != null) {
					anyError = true;
					break;
				}
			}
			if (anyError) {
				btnCollapsedDecoration.show();
			} else {
				btnCollapsedDecoration.hide();
			}
		}

		if (objSIUViewer == null || btnFunctionalPropertyPins == null
				|| btnFuncPinPropertiesDecoration == null) {
		} else {
			if (objSIUViewer.containsAnyError()) {
				btnFuncPinPropertiesDecoration.show();
			} else {
				btnFuncPinPropertiesDecoration.hide();
			}
		}

		if (tabFolderFuncPrphProps == null || btnFuncPrphProperties == null
				|| btnFuncPrphPropertiesDecoration == null) {

		} else {
			CTabItem tab;
			boolean anyError = false;
			for (CTabItem item : tabFolderFuncPrphProps.getItems()) {
				tab = item;
				if (tab.getImage() != null) {
					anyError = true;
					break;
				}
			}
			if (anyError) {
				btnFuncPrphPropertiesDecoration.show();
			} else {
				btnFuncPrphPropertiesDecoration.hide();
			}
		}

	}
	
	/**
	 * The adapter instance is kept in a field so disposeListeners can remove the same object it
	 * added.
	 */
	private SelectionAdapter mySelectionAdapterForDedicatedPins = new MySelectionAdapterForDedicatedPins();
	
	/**
	 * Saves the checkbox state as a Boolean under the dedicated pins key, which setInput reads,
	 * then asks the inspector to reload its custom pages.
	 */
	class MySelectionAdapterForDedicatedPins extends SelectionAdapter{

		@Override
		public void widgetSelected(SelectionEvent e) {
			final boolean selection = ((Button) e.widget).getSelection();
			pinSettingsComponent.setData(ID_SHOW_DEDICATED_PINS, selection);
			inspectorView.reloadCustomPages();
		}
	}

}
