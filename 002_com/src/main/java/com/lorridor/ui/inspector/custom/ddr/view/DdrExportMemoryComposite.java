/*
 * Builds an SWT form for exporting memory to a file: an output-path field with a Browse button, a
 * file-format combo, addressable-size and endianness combos, and an address group that is hidden.
 * Picking a format calls enableContentsForFileFormat, which enables or disables the start-address
 * field and the two combos by format name, and refills the start-address text. Listeners and the
 * controller read the user's choices back through the getters, which parse the hex address fields;
 * a parse failure can disable the Export button as a side effect. The controller supplies the
 * exporter and the default DDR controller address, so it must be ready when the constructor runs.
 */
package com.lorridor.ui.inspector.custom.ddr.view;

import com.lorridor.ui.inspector.custom.ddr.DdrExportMemoryPage;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryExporter;
import com.lorridor.ui.inspector.custom.ddr.Messages;
import com.lorridor.ui.inspector.custom.ddr.listeners.ExportMemoryFileLIstener;
import com.lorridor.ui.inspector.custom.ddr.listeners.SelectExportFileLocationListener;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Holds no export logic of its own; it keeps the widgets and turns their text and combo selections
 * into the values the export code needs.
 */
public class DdrExportMemoryComposite extends Composite {

	/**
	 * Output path typed by the user or set through setInputFile; the error decoration is attached
	 * to this field.
	 */
	private Text textExportFileLocation;
	/**
	 * Hex start address; it holds a placeholder sentence when the chosen format disables it.
	 */
	private Text textStartAddr;
	/**
	 * Hex address of the DDR controller; it is disabled at construction and only filled through
	 * setDefaultAddresses.
	 */
	private Text textDdrMemory;
	private Combo comboFileFormat;
	private Combo comboAddressableSize;
	private Combo comboEndianness;
	private ControlDecoration exportControlDecorator;

	private Button btnExport;
	/**
	 * Page that supplies the exporter and the default DDR controller address used when a format
	 * enables the start address.
	 */
	private DdrExportMemoryPage controller;

	public static final String DEFAULT_BEGIN_ADDRESS = "0";
	public static final String DEFAULT_BEGIN_DDR_ADDRESS = "0";

	public DdrExportMemoryComposite(DdrExportMemoryPage controller,
			Composite parent, int style) {
		super(parent, style);
		this.controller = controller;
		setLayout(new GridLayout(1, false));

		Group grpInputFile = new Group(this, SWT.NONE);
		// Three columns per row (label, field, extra cell); rows with only two widgets get an
		// empty Label as filler to keep the grid aligned.
		grpInputFile.setLayout(new GridLayout(3, false));
		GridData gd_grpInputFile = new GridData(SWT.FILL, SWT.TOP, true,
				false);
		gd_grpInputFile.heightHint = 77;
		grpInputFile.setLayoutData(gd_grpInputFile);
		grpInputFile.setText("Export data into a file");

		// Input field for location of the export file
		Label lblInputFile = new Label(grpInputFile, SWT.NONE);
		lblInputFile.setToolTipText("Select location of the exported file");
		lblInputFile.setText("Output file");

		textExportFileLocation = new Text(grpInputFile, SWT.BORDER);
		textExportFileLocation.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
				true, false, 1, 1));
		textExportFileLocation
				.setToolTipText("Select location of the exported file");

		Button btnBrowse = new Button(grpInputFile, SWT.NONE);

		btnBrowse.setText("Browse...");

		btnBrowse.addSelectionListener(new SelectExportFileLocationListener(
				this));

		// Combo box to select the export file type
		Label lblFileFormat = new Label(grpInputFile, SWT.NONE);
		lblFileFormat.setToolTipText("Select the export file format");
		lblFileFormat.setText("File Format");


		comboFileFormat = new Combo(grpInputFile, SWT.READ_ONLY);
		GridData gd_comboFileFormat = new GridData(SWT.LEFT, SWT.TOP, true,
				false, 1, 1);
		gd_comboFileFormat.widthHint = 134;
		comboFileFormat.setLayoutData(gd_comboFileFormat);
		comboFileFormat.setVisibleItemCount(10);
		comboFileFormat.setToolTipText("Select the export file format");

		// Combo items are the exporter's format names, so the name strings tested in
		// enableContentsForFileFormat must match them ignoring case.
		String[] formatNames = DdrMemoryExporter.getSupportedFormatterNames();

		for (int i = 0; i < formatNames.length; i++) {
			comboFileFormat.add(formatNames[i]);
		}
		// Defaults to the first format; the list must not be empty, because the constructor later
		// calls getItem with this selection index.
		comboFileFormat.select(0);
		comboFileFormat.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passes the newly selected item text, so the widget states always follow the
				// current format.
				enableContentsForFileFormat(getFileType());
			}
		});


		// Group for the address information
		final Group grpAddrInfo = new Group(this, SWT.NONE);
		grpAddrInfo.setVisible(false);
		GridData gd_grpAddrInfo = new GridData(SWT.FILL, SWT.TOP, true,
				false);
		gd_grpAddrInfo.heightHint = 4;
		grpAddrInfo.setLayoutData(gd_grpAddrInfo);
		grpAddrInfo.setText("Address Information");
		
		// Filler for the third column of the file-format row.
		new Label(grpInputFile, SWT.NONE);
		grpAddrInfo.setVisible(false);

		final Label lblAddressableSize = new Label(grpInputFile, SWT.NONE);
		lblAddressableSize.setToolTipText("Denotes the the number of bytes per address increment. Applicable only for SRec format");
		lblAddressableSize.setText("Addressable Size:");
		lblAddressableSize.setVisible(false);

		comboAddressableSize = new Combo(grpInputFile, SWT.READ_ONLY);
		GridData gd_comboAddressableSize = new GridData(SWT.LEFT, SWT.TOP,
				true, false, 1, 1);
		gd_comboAddressableSize.widthHint = 135;
		comboAddressableSize.setLayoutData(gd_comboAddressableSize);
		comboAddressableSize
				.setToolTipText("Denotes the the number of bytes per address increment");
		comboAddressableSize.setVisible(false);
		String[] addrSizesNames = new String[] { "1 byte", "2 bytes",
				"4 bytes", "8 bytes", "16 bytes" };
		// Each item's text is used as the key for its numeric value, so getAddressableSize can
		// look up the value by the selected text, e.g. "4 bytes" gives 4.
		Integer[] addrSizesValues = new Integer[] { 1, 2, 4, 8, 16 };
		for (int i = 0; i < addrSizesNames.length; i++) {
			comboAddressableSize.add(addrSizesNames[i]);
			comboAddressableSize.setData(addrSizesNames[i], addrSizesValues[i]);
		}
		comboAddressableSize.select(0);

		new Label(grpInputFile, SWT.NONE);

		final Label lblEndianess = new Label(grpInputFile, SWT.NONE);
		lblEndianess.setToolTipText("Denotes the ordering of the individual bytes in the data units.Applicable for Annotated Hex, Hex, Signed Decimal,Unsigned Decimal formats.");
		lblEndianess.setText("Endian mode:");
		lblEndianess.setVisible(false);

		comboEndianness = new Combo(grpInputFile, SWT.READ_ONLY);
		GridData gd_comboEndianness = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_comboEndianness.widthHint = 135;
		comboEndianness.setLayoutData(gd_comboEndianness);
		comboEndianness
				.setToolTipText("Denotes the ordering of the individual bytes in the data units");
		String[] endianNames = new String[] {
				"Big Endian (default)",
				"Little Endian" };
		// Big Endian maps to 1 and Little Endian to 0; getEndianType returns these numbers, not
		// the labels.
		Integer[] endianValues = new Integer[] { 1, 0 };
		for (int i = 0; i < endianNames.length; i++) {
			comboEndianness.add(endianNames[i]);
			comboEndianness.setData(endianNames[i], endianValues[i]);
		}
		// Replacing the items with the same strings keeps the setData lookups working, because the
		// data is keyed by text, not by index.
		comboEndianness.setItems(endianNames);
		comboEndianness.select(0);
		comboEndianness.setVisible(false);
		
		new Label(grpInputFile, SWT.NONE);

		// Four columns: each address row is a label, a text field and two more cells, filled with
		// empty Labels or the checkbox.
		grpAddrInfo.setLayout(new GridLayout(4, false));

		final Label lblStartAddress = new Label(grpAddrInfo, SWT.NONE);
		lblStartAddress
				.setToolTipText("Set the beginning memory address of the memory region exported in the input file, if the format requires it(Hex, Raw Binary, Signed and Unsigned Decimal)");
		lblStartAddress.setText("First address from memory dump file");
		lblStartAddress.setVisible(false);

		textStartAddr = new Text(grpAddrInfo, SWT.BORDER);
		textStartAddr.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
				false));
		textStartAddr
				.setToolTipText("Set the beginning memory address of the memory region exported in the input file , if the format requires it(Hex, Raw Binary, Signed and Unsigned Decimal)");
		textStartAddr.setText("0");
		textStartAddr.setVisible(false);

		new Label(grpAddrInfo, SWT.NONE);
		new Label(grpAddrInfo, SWT.NONE);

		Label lblDdrMemory = new Label(grpAddrInfo, SWT.NONE);
		lblDdrMemory
				.setToolTipText("Set the beggining address of the memory-mapped registers of the DDR Controller.");
		lblDdrMemory.setText("Start address of DDR Memory Controller");
		lblDdrMemory.setVisible(false);

		textDdrMemory = new Text(grpAddrInfo, SWT.BORDER);
		textDdrMemory.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true,
				false));
		textDdrMemory
				.setToolTipText("Set the beggining address of the memory-mapped registers of the DDR Controller.");
		textDdrMemory.setEnabled(false);
		textDdrMemory.setText("0");
		textDdrMemory.setVisible(false);

		new Label(grpAddrInfo, SWT.NONE);

		Button checkUseDefaultDdrMemory = new Button(grpAddrInfo, SWT.CHECK);
		checkUseDefaultDdrMemory.setVisible(false);
		checkUseDefaultDdrMemory.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
			}
		});
		checkUseDefaultDdrMemory
				.setToolTipText("Select to use default DDR Controller memory address.");
		checkUseDefaultDdrMemory.setSelection(true);
		checkUseDefaultDdrMemory.setText("Use default");

		btnExport = new Button(this, SWT.NONE);
		btnExport.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
			}
		});
		GridData gd_btnExport = new GridData(SWT.CENTER, SWT.TOP, false,
				false);
		gd_btnExport.heightHint = 22;
		btnExport.setLayoutData(gd_btnExport);
		btnExport.setText("Export");

		// Calls controller.getExporter() during construction, so the controller must already
		// provide an exporter here.
		btnExport.addSelectionListener(new ExportMemoryFileLIstener(controller
				.getExporter(), this));

		
		
		// Runs only after every widget it touches exists, so the start field, combos and
		// placeholder text match the default format on first display.
		enableContentsForFileFormat(comboFileFormat.getItem(comboFileFormat
				.getSelectionIndex()));
		
		// The decoration is kept in a field and handed out through getInputControlDecorator, so
		// code outside this class decides when it is shown.
		exportControlDecorator = new ControlDecoration(textExportFileLocation,
				SWT.TOP | SWT.LEFT, this);
		exportControlDecorator.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR)
				.getImage());
		exportControlDecorator
				.setDescriptionText(Messages.InspectorDDRExportPage_Err_FolderNotExisting);
		
	}
		
	
	/**
	 * Parses the field as hex. For example, "1000" gives 4096, "100000000" is above 0xFFFFFFFF and
	 * gives -1, and "zz" fails to parse, leaves -1 and disables Export only if the field is
	 * enabled. Calling this getter can therefore change the button state.
	 */
	public long getStartAddr() {
		long rez = -1;
		try {
			rez = Long.valueOf(textStartAddr.getText(), 16);
		} catch (Exception e) {
			if (textStartAddr.getEnabled())
				setButtonExport(false);
		}
		// The upper limit is 0xFFFFFFFF = 4294967295, so any value wider than 32 bits is reported
		// as -1.
		if (rez > Long.valueOf("FFFFFFFF", 16))
			rez = -1;
		// This check runs last, so a disabled field always yields 0xFFFFFFFF0 and overrides both
		// -1 cases. A failed parse of a disabled field does not disable the export button.
		if (textStartAddr.getEnabled() == false)
			rez = Long.valueOf("FFFFFFFF0", 16);
		return rez;
	}

	/**
	 * Same hex parsing and 32-bit limit as getStartAddr, but a parse failure always disables
	 * Export, even though this field starts out disabled.
	 */
	public long getControllerAddr() {
		long rez = -1;
		try {
			rez = Long.valueOf(textDdrMemory.getText(), 16);
		} catch (Exception e) {
			// This only ever disables the button; enabling it again is left to whoever calls
			// setButtonExport(true).
			setButtonExport(false);
		}
		if (rez > Long.valueOf("FFFFFFFF", 16))
			rez = -1;
		return rez;
	}

	public ControlDecoration getInputControlDecorator() {
		return exportControlDecorator;
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components

	}

	/**
	 * A null path becomes an empty string, because SWT's Text.setText rejects null.
	 */
	public void setInputFile(String inputFilePath) {
		if (inputFilePath == null)
			textExportFileLocation.setText("");
		else
			textExportFileLocation.setText(inputFilePath);
	}

	public String getExportFileLocation() {
		return textExportFileLocation.getText();
	}
	
	/**
	 * Returns the widget itself rather than its text.
	 */
	public Text getFileExportFileLocation(){
		return textExportFileLocation;
	}
	
	/**
	 * Compares the exact, case-sensitive item text, unlike enableContentsForFileFormat, which
	 * ignores case.
	 */
	public boolean importFileIsBinary() {
		return comboFileFormat.getItem(comboFileFormat.getSelectionIndex()).equals("Raw Binary");
	}

	public String getFileType() {
		return comboFileFormat.getItem(comboFileFormat.getSelectionIndex());
	}

	/**
	 * Looks up the Integer stored under the selected item's text; with the default selection "1
	 * byte" it returns 1.
	 */
	public int getAddressableSize() {
		String itemName = comboAddressableSize.getItem(comboAddressableSize
				.getSelectionIndex());
		return (Integer) comboAddressableSize.getData(itemName);
	}

	/**
	 * Returns 1 for the default Big Endian selection and 0 for Little Endian.
	 */
	public int getEndianType() {
		String itemName = comboEndianness.getItem(comboEndianness
				.getSelectionIndex());
		return (Integer) comboEndianness.getData(itemName);
	}

	public void setButtonExport(boolean bool) {
		btnExport.setEnabled(bool);
	}

	/**
	 * Seven separate, case-insensitive name checks; a name that matches none leaves every widget
	 * as it was. Annotated hex, S-Record and CodeWarrior REGS disable the start field and fill it
	 * with a sentence, which getStartAddr then turns into 0xFFFFFFFF0 because the field is
	 * disabled. The other four enable the field and fill it with the controller's default address.
	 * Only S-Record enables the addressable-size combo, and only S-Record and Raw Binary disable
	 * endianness.
	 */
	public void enableContentsForFileFormat(String fileType) {

		if (fileType.equalsIgnoreCase("Annotated hex")) {
			textStartAddr.setEnabled(false);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr("read from memory dump file");
		}

		if (fileType.equalsIgnoreCase("Hex")) {
			textStartAddr.setEnabled(true);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			// Overwrites whatever the user typed or setDefaultAddresses set;
			// getDefaultDdrControllerMemoryAddress must not return null, because toUpperCase is
			// called on it.
			setStartAddr(getController().getDefaultDdrControllerMemoryAddress()
					.toUpperCase());
		}

		if (fileType.equalsIgnoreCase("S-Record")) {
			textStartAddr.setEnabled(false);
			comboAddressableSize.setEnabled(true);
			comboEndianness.setEnabled(false);
			setStartAddr("read from memory dump file");
		}

		if (fileType.equalsIgnoreCase("Raw Binary")) {
			textStartAddr.setEnabled(true);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(false);
			setStartAddr(getController().getDefaultDdrControllerMemoryAddress()
					.toUpperCase());
		}
		if (fileType.equalsIgnoreCase("Signed Decimal")) {
			textStartAddr.setEnabled(true);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr(getController().getDefaultDdrControllerMemoryAddress()
					.toUpperCase());
		}

		if (fileType.equalsIgnoreCase("Unsigned Decimal")) {
			textStartAddr.setEnabled(true);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr(getController().getDefaultDdrControllerMemoryAddress()
					.toUpperCase());
		}

		if (fileType
				.equalsIgnoreCase("CodeWarrior REGS")) {
			textStartAddr.setEnabled(false);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr("read from memory dump file");
		}
	}
	
	/**
	 * Stores the text without checking it; any hex check happens later, when getStartAddr parses
	 * it.
	 */
	public void setStartAddr(String content){
		textStartAddr.setText(content);
	}
	
	public DdrExportMemoryPage getController() {
		return controller;
	}

	/**
	 * Both strings should be hex, as getStartAddr and getControllerAddr parse them with radix 16;
	 * the start address will be replaced on the next format change.
	 */
	public void setDefaultAddresses(String beginAddrStr, String ddrAddrStr) {	
		textStartAddr.setText(beginAddrStr);
		textDdrMemory.setText(ddrAddrStr);
	}
}
