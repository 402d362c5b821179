package com.lorridor.ui.inspector.custom.ddr.view;

import com.lorridor.ui.inspector.custom.ddr.DdrImportMemoryPage;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryImporter;
import com.lorridor.ui.inspector.custom.ddr.Messages;
import com.lorridor.ui.inspector.custom.ddr.listeners.ImportMemoryFileListener;
import com.lorridor.ui.inspector.custom.ddr.listeners.InputModifyAddressListener;
import com.lorridor.ui.inspector.custom.ddr.listeners.InputModifyListener;
import com.lorridor.ui.inspector.custom.ddr.listeners.SelectDataFormatterListener;
import com.lorridor.ui.inspector.custom.ddr.listeners.SelectDefaultDdrCtrlMemoryListener;
import com.lorridor.ui.inspector.custom.ddr.listeners.SelectMemoryFileListener;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Import page view that collects the dump file, its format and the addresses, then hands them to
 * the importer through the listeners. The getters report invalid addresses as -1.
 */
public class DdrImportMemoryComposite extends Composite {

    private Text textInputFile;
	private Text textStartAddr;
	private Text textDdrMemory;
	private Combo comboFileFormat;
	private Combo comboAddressableSize;
	private Combo comboEndianness;
	private ControlDecoration inputControlDecorator;
	private ControlDecoration comboFileFormatControlDecorator;
	private ControlDecoration beginningMemoryAddressDecorator;
	private ControlDecoration beginningControllerAddressDecorator;
	private Button btnImport;
	private DdrImportMemoryPage controller;
	
	public static final String DEFAULT_BEGIN_ADDRESS = "0";
	public static final String DEFAULT_BEGIN_DDR_ADDRESS = "0";
	
	/**
	 * Constructor for the DRAM import page. Here all the required controls added.
	 * 
	 * @param controller
	 * @param parent
	 * @param style
	 */
	public DdrImportMemoryComposite (DdrImportMemoryPage controller, Composite parent, int style) {
		super (parent, style);
		
		this.controller = controller;
		
		setLayout(new GridLayout(1, false));

		Group grpInputFile = new Group(this, SWT.NONE);
		grpInputFile.setLayout(new GridLayout(3, false));
		grpInputFile.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		grpInputFile.setText("Memory Dump File");
		
		Label lblInputFile = new Label(grpInputFile, SWT.NONE);
		lblInputFile.setToolTipText("Select the input memory dump file");
		lblInputFile.setText("Input File");
		    
		textInputFile = new Text(grpInputFile, SWT.BORDER);
		textInputFile.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		textInputFile.setToolTipText("Select the input memory dump file");
		textInputFile.addModifyListener(new InputModifyListener(this));

		Button btnBrowse = new Button(grpInputFile, SWT.NONE);
		btnBrowse.setText("Browse...");
		btnBrowse.addSelectionListener(new SelectMemoryFileListener(this));

		Label lblFileFormat = new Label(grpInputFile, SWT.NONE);		
		lblFileFormat.setToolTipText("Select the input file format");
		lblFileFormat.setText("File Format");

		comboFileFormat = new Combo(grpInputFile, SWT.READ_ONLY);
		GridData gd_comboFileFormat = new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1);
		gd_comboFileFormat.widthHint = 134;
		comboFileFormat.setLayoutData(gd_comboFileFormat);
		comboFileFormat.setVisibleItemCount(10);
		comboFileFormat.setToolTipText("Select the input file format");

		String [] formatNames = DdrMemoryImporter.getSupportedFormatterNames();
		for (int i = 0; i < formatNames.length; ++ i) {
			comboFileFormat.add(formatNames[i]);
		}

		// Registered before select(0), but that programmatic select does not notify it.
		comboFileFormat.addSelectionListener(new SelectDataFormatterListener(this));
		comboFileFormat.select(0);

		Group grpAddrInfo = new Group(this, SWT.NONE);
		grpAddrInfo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		grpAddrInfo.setText("Address Information");
		
		//this label is added to properly align the grpAddrInfo and its contents
		@SuppressWarnings("unused")
		Label nullLabel2 = new Label(grpInputFile, SWT.NONE);

		Label lblAddressableSize = new Label(grpInputFile, SWT.NONE);
		lblAddressableSize.setToolTipText("Denotes the the number of bytes per address increment. Applicable only for SRec format");
		lblAddressableSize.setText("Addressable Size");

		comboAddressableSize = new Combo(grpInputFile, SWT.READ_ONLY);
		GridData gd_comboAddressableSize = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
		gd_comboAddressableSize.widthHint = 135;
		comboAddressableSize.setLayoutData(gd_comboAddressableSize);
		comboAddressableSize.setToolTipText("Denotes the the number of bytes per address increment");
	
		String [] addrSizesNames = {"1 byte", "2 bytes", "4 bytes", "8 bytes", "16 bytes"};
		Integer [] addrSizesValues = {1, 2, 4, 8, 16};
		
		for (int i = 0; i < addrSizesNames.length; ++ i) {
			comboAddressableSize.add(addrSizesNames[i]);
			// Data is keyed by the shown label, so getAddressableSize finds the value only while
			// labels stay unique and unchanged. The two arrays must keep the same length and
			// order.
			comboAddressableSize.setData(addrSizesNames[i], addrSizesValues[i]);
		}
		comboAddressableSize.select(0);
		
		// Third-column filler that ends the addressable-size row.
		new Label(grpInputFile, SWT.NONE);
		
		Label lblEndianess = new Label(grpInputFile, SWT.NONE);
		lblEndianess.setToolTipText("Denotes the ordering of the individual bytes in the data units." +
									"Applicable for Hex, Annotated Hex, U-Boot Dump, Signed Decimal," +
									"Unsigned Decimal formats.");
		lblEndianess.setText("Endianness");
		
		comboEndianness = new Combo(grpInputFile, SWT.READ_ONLY);
		GridData gd_comboEndianness = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_comboEndianness.widthHint = 135;
		comboEndianness.setLayoutData(gd_comboEndianness);
		comboEndianness.setToolTipText("Denotes the ordering of the individual bytes in the data units");
		String [] endianNames = {"Big Endian (default)", "Little Endian"};
		// 1 = big endian, 0 = little endian
		Integer [] endianValues = {1, 0};
		
		for (int i = 0; i < endianNames.length; ++ i) {
			comboEndianness.add(endianNames[i]);
			comboEndianness.setData(endianNames[i], endianValues[i]);
		}
		// Data from the loop is keyed by name on the widget, not on the items. Replacing the items
		// here leaves the lookups in getEndianType working, and the combo holds each name once.
		comboEndianness.setItems(endianNames);
		
		comboEndianness.select(0);
		
		//this label is added to properly align the grpAddrInfo and its contents
		@SuppressWarnings("unused")
		Label nullLabel3 = new Label(grpInputFile, SWT.NONE);
		grpAddrInfo.setLayout(new GridLayout(4, false));
				
		Label lblFirstMemAddr = new Label(grpAddrInfo, SWT.NONE);
		lblFirstMemAddr.setToolTipText("Set the beginning memory address of the memory region exported in the input file, " +
									   "if the format requires it(Hex, Raw Binary, Signed and Unsigned Decimal)");
		lblFirstMemAddr.setText("First address from memory dump file");
		
		textStartAddr = new Text(grpAddrInfo, SWT.BORDER);
		textStartAddr.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		textStartAddr.setToolTipText("Set the beginning memory address of the memory region exported in the input file ," +
									 " if the format requires it(Hex, Raw Binary, Signed and Unsigned Decimal)");
		textStartAddr.setText(DEFAULT_BEGIN_ADDRESS);
		textStartAddr.addModifyListener(new InputModifyAddressListener(this));
						
		// Two empty cells complete the 4-column row after textStartAddr, so the controller address
		// starts a new row.
		@SuppressWarnings("unused")
		Label nullLabel4 = new Label(grpAddrInfo, SWT.NONE);
		@SuppressWarnings("unused")
		Label nullLabel5 = new Label(grpAddrInfo, SWT.NONE);
		
		Label lblDDRAddr = new Label(grpAddrInfo, SWT.NONE);
		lblDDRAddr.setToolTipText("Set the beggining address of the memory-mapped registers of the DDR Controller." );
		lblDDRAddr.setText("Start address of DDR Memory Controller");
		
		textDdrMemory = new Text(grpAddrInfo, SWT.BORDER);
		textDdrMemory.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		textDdrMemory.setToolTipText("Set the beggining address of the memory-mapped registers of the DDR Controller.");
		// Starts disabled to match the "Use default" check box, which is selected below.
		textDdrMemory.setEnabled(false);
		textDdrMemory.setText(DEFAULT_BEGIN_DDR_ADDRESS);
		textDdrMemory.addModifyListener(new InputModifyAddressListener(this));
		
		@SuppressWarnings("unused")
		Label nullLabel6 = new Label(grpAddrInfo, SWT.NONE);
		
		Button checkUseDefaultDdrMemory = new Button(grpAddrInfo, SWT.CHECK);
		
		checkUseDefaultDdrMemory.setToolTipText("Select to use default DDR Controller memory address.");
		checkUseDefaultDdrMemory.setSelection(true);
		checkUseDefaultDdrMemory.setText("Use default");
		checkUseDefaultDdrMemory.addSelectionListener(new SelectDefaultDdrCtrlMemoryListener(this));
		
		
		btnImport = new Button(this, SWT.NONE);
		btnImport.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false));
		btnImport.setText("Import");
		// controller must be non-null here, since its importer is wired to the button.
		btnImport.addSelectionListener(new ImportMemoryFileListener(controller.getImporter(),this));
				
		// This one is not hidden, unlike the others, so the file-missing error is visible while
		// the input field starts empty.
		inputControlDecorator = new ControlDecoration (textInputFile, SWT.LEFT | SWT.TOP,  this);
		inputControlDecorator.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		inputControlDecorator.setDescriptionText(Messages.InspectorDDRImportPage_Err_FileNotExisting);
		
		comboFileFormatControlDecorator = new ControlDecoration (comboFileFormat, SWT.LEFT | SWT.TOP,  this);
		comboFileFormatControlDecorator.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		comboFileFormatControlDecorator.hide();
		
		beginningMemoryAddressDecorator = new ControlDecoration (textStartAddr, SWT.LEFT | SWT.TOP,  this);
		beginningMemoryAddressDecorator.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		beginningMemoryAddressDecorator.hide();
		
		beginningControllerAddressDecorator = new ControlDecoration (textDdrMemory, SWT.LEFT | SWT.TOP,  this);
		beginningControllerAddressDecorator.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		beginningControllerAddressDecorator.hide();
		
		// Combo.select fires no selection event, so the format-dependent enabling has to be
		// applied here once. It runs last because it calls getController() and overwrites the "0"
		// put into textStartAddr.
		enableContentsForFileFormat(comboFileFormat.getItem(comboFileFormat.getSelectionIndex()));
    }
	
	/**
	 * Allows this Composite to be subclassed
	 */
	@Override
	protected void checkSubclass() {
	}

	/**
	 * Returns the beginning memory address from the ImportMemory view.
	 * Returns "-1" if an invalid number is introduced (non hexa string or a value above FFFFFFFF),
	 * and 0 if the field is disabled
	 * @return long rez
	 */
	public long getStartAddr() {
		// Stays -1 when the text cannot be parsed as hexadecimal, including when it is empty.
		long rez=-1;
		
		try{
			rez = Long.valueOf(textStartAddr.getText(), 16);}
		catch (Exception e) {
			getBeginningMemoryAddressDecorator().setDescriptionText("The starting address should be an 8 digit hexa string!");
			getBeginningMemoryAddressDecorator().show();
			setButtonImport(false);
		}
		 // Values above 0xFFFFFFFF also give -1, e.g. "100000000" = 4294967296. This path leaves
		 // the decorator and the import button as they were.
		 if(rez > Long.valueOf("FFFFFFFF",16)){rez=-1;}
		 
		// Checked after parsing so that it overrides both the -1 and the decorator shown by the
		// catch. A disabled field holds placeholder text such as "read from memory dump file",
		// which always fails to parse first. The caller then gets 0.
		if (textStartAddr.getEnabled() == false) {
			getBeginningMemoryAddressDecorator().hide();
			rez=0;
		}	
		return rez;
	}
	
	public void setStartAddr(String content) {
		textStartAddr.setText(content);
	}
	
	/**
	 * Returns the DDR Controller memory address from the ImportMemory view.
	 * Returns "-1" if an invalid number is introduced (non hexa string or a value above FFFFFFFF)
	 * @return long rez
	 */	
	public long getControllerAddr(){
		// Stays -1 on a parse failure; unlike getStartAddr, a disabled field still gets parsed.
		long rez=-1;
		
		try{
			rez = Long.valueOf(textDdrMemory.getText(), 16);}
		catch (Exception e) {
			getBeginningControllerMemoryAddressDecorator().setDescriptionText("The DDR Controller memory address should be an 8 digit hexa string!");
			getBeginningControllerMemoryAddressDecorator().show();
			setButtonImport(false);
		}
		if(rez > Long.valueOf("FFFFFFFF",16)){rez=-1;}
		return rez;
	}
	
	public ControlDecoration getInputControlDecorator() {
		return inputControlDecorator;
	}

	public ControlDecoration getComboFileFormatControlDecorator() {
		return comboFileFormatControlDecorator;
	}

	public ControlDecoration getBeginningMemoryAddressDecorator() {
		return beginningMemoryAddressDecorator;
	}
	
	public ControlDecoration getBeginningControllerMemoryAddressDecorator() {
		return beginningControllerAddressDecorator;
	}

	/**
	 * Sets the name of input file that will be imported
	 * 
	 * @param inputFilePath to be imported
	 */
	public void setInputFile(String inputFilePath) {
		// SWT Text.setText rejects null with an IllegalArgumentException, so null becomes an empty
		// field.
		if(inputFilePath == null) {
			textInputFile.setText("");
		}
		else {
			textInputFile.setText(inputFilePath);			
		}
	}

	public String getInputFile() {
		return textInputFile.getText();
	}

	/**
	 * Tells if the import file is binary or not
	 * 
	 * @return true if the file is binary
	 */
	public boolean importFileIsBinary() {
		// Exact, case-sensitive match, whereas enableContentsForFileFormat ignores case. The name
		// must match the formatter name from DdrMemoryImporter exactly.
		return comboFileFormat.getItem(comboFileFormat.getSelectionIndex()).equals("Raw Binary");
	}
	
	/**
	 * Returns the type of input file that will be used.
	 * @return a string with the type of input file
	 */
	public String getFileType() {
		return comboFileFormat.getItem(comboFileFormat.getSelectionIndex());
	}

	/**
	 * Returns the endianity of the data, which is specified in the Endianity combo
	 * @return the type of data. 
	 * For big endian the method returns 1, for little endian it returns 0
	 */
	public int getEndianType() {
		// select(0) in the constructor and the read-only style keep an index available, so getItem
		// does not get -1 here.
		String itemName = comboEndianness.getItem(comboEndianness.getSelectionIndex());
		// Unboxes to 1 for big endian and 0 for little endian; a label without data would throw on
		// unboxing.
		return (Integer)comboEndianness.getData(itemName);
	}
	
	/**
	 * Returns the addressable size for S-Records which is read from the 
	 * Addressable size combo
	 * @return int Addressable Size
	 */
	public int getAddressableSize(){
		String itemName = comboAddressableSize.getItem(comboAddressableSize.getSelectionIndex());
		// Gives the bytes per address step, one of 1, 2, 4, 8 or 16.
		return (int)comboAddressableSize.getData(itemName);
	}
	
	public void setButtonImport(boolean enabled){
		
		btnImport.setEnabled(enabled);
	}
	
	/**
	 * Enables or disables some parameters used for importing using a certain input file format.
	 * Depending on the selected file format to import from, some parameters may be disabled or enabled.
	 * This method enables and disables the fields in order to fit this purpose.
	 * 
	 * @param fileType the selected file format to import from
	 */
	public void enableContentsForFileFormat(String fileType)
	{
		if (fileType.equalsIgnoreCase("Annotated hex")) {
			textStartAddr.setEnabled(false);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			// setText raises a Modify event, so the address listener also runs on these
			// programmatic changes.
			setStartAddr("read from memory dump file");
		}
		if (fileType.equalsIgnoreCase("U-Boot Dump")) {
			textStartAddr.setEnabled(false);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr("read from memory dump file");
		}
		if (fileType.equalsIgnoreCase("Hex")) {
			textStartAddr.setEnabled(true);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr(getController().getDefaultDdrControllerMemoryAddress());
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
			setStartAddr((getController().getDefaultDdrControllerMemoryAddress()).toUpperCase());
		}
		if (fileType.equalsIgnoreCase("Signed Decimal")) {
			textStartAddr.setEnabled(true);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr((getController().getDefaultDdrControllerMemoryAddress()).toUpperCase());
		}
		if (fileType.equalsIgnoreCase("Unsigned Decimal")) {
			textStartAddr.setEnabled(true);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr((getController().getDefaultDdrControllerMemoryAddress()).toUpperCase());
		}
		if (fileType.equalsIgnoreCase("CodeWarrior REGS")) {
			textStartAddr.setEnabled(false);
			comboAddressableSize.setEnabled(false);
			comboEndianness.setEnabled(true);
			setStartAddr("read from memory dump file");
		}
	}
	
	/**
	 * With the default in use the field is read-only and refilled from the controller. Unchecking
	 * only enables editing and keeps the current text.
	 */
	public void useDefaultDdrCtrlMemory(boolean useDefault) {
		textDdrMemory.setEnabled(!useDefault);
		
		if (useDefault) {
			textDdrMemory.setText(controller.getDefaultDdrControllerMemoryAddress());
		}
	}
	
	/**
	 * Sets in the GUI the default values for the beginning of the memory region
	 * and the address of the DDR Controller
	 * 
	 * @param beginAddrStr the initial address for the DDR memory
	 * @param ddrAddrStr the address of the memory-mapped control registers for 
	 * the DDR controller 
	 */
	public void setDefaultAddresses(String beginAddrStr, String ddrAddrStr) {
		// Both setText calls raise Modify events that reach the address listeners.
		textStartAddr.setText(beginAddrStr);
		textDdrMemory.setText(ddrAddrStr);
	}
	
	public DdrImportMemoryPage getController(){
		return controller;
	}
}
