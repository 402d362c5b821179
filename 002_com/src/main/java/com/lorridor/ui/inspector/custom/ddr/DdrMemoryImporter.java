/*
 * Reads a memory-dump file in one of several text or binary formats, extracts the 32-bit DDR
 * controller register values found at their offsets from the controller address, stores them in a
 * static register-info table, and can then push them into the component's properties. Callers
 * first set the file path, type, format parameters, addresses, component, project and register
 * table. isInitialized checks that these were set, and importMemory then clears old markers,
 * parses the file through FileEndpoint and the chosen formatter, scans the returned blocks and
 * turns problems into project error markers. The component, addresses, register table and
 * formatters are static, so every instance shares them.
 */
package com.lorridor.ui.inspector.custom.ddr;

import com.elnerix.importexportmemory.formatters.AnnotatedHex;
import com.elnerix.importexportmemory.formatters.CodeWarriorREGS;
import com.elnerix.importexportmemory.formatters.FileEndpoint;
import com.elnerix.importexportmemory.formatters.HexText;
import com.elnerix.importexportmemory.formatters.MotSRecFormat;
import com.elnerix.importexportmemory.formatters.RawBin;
import com.elnerix.importexportmemory.formatters.SignedDecimalText;
import com.elnerix.importexportmemory.formatters.UBootFormat;
import com.elnerix.importexportmemory.formatters.UnsignedDecimalText;
import com.elnerix.importexportmemory.model.IDataBlock;
import com.elnerix.importexportmemory.model.IDataFormatter;
import com.lorridor.core.Bean;
import com.lorridor.core.IComponent;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.CPURegister;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterDdrBeanPropertiesConverter;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;
import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo;
import com.lorridor.ui.registers.components.BunchOfRegisterLoader;
import com.lorridor.ui.registers.components.BunchOfRegisters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("restriction")
public class DdrMemoryImporter {

	public static final String ANN_HEX = "Annotated hex";
	public static final String UBOOT_FORMAT = "U-Boot Dump";
	public static final String SRECORD = "S-Record";
	public static final String RAW_BIN = "Raw Binary";
	public static final String HEX_TEXT = "Hex";
	public static final String SIGNED_DEC = "Signed Decimal";
	public static final String UNSIGNED_DEC = "Unsigned Decimal";
	public static final String UNKNOWN_FORMAT = "Unknown format";
	public static final String CODEWARRIOR_REGS = "CodeWarrior REGS";

	/**
	 * Each formatter is one shared static instance, so setEndianness during parsing and
	 * setNamesSet during import change it for every caller.
	 */
	public static final AnnotatedHex annHexFormatter = new AnnotatedHex();
	public static final UBootFormat uBootFormatter = new UBootFormat();
	public static final HexText hexTextFormatter = new HexText();
	public static final RawBin rawBinFormatter = new RawBin();
	public static final MotSRecFormat srecFormatter = new MotSRecFormat();
	public static final SignedDecimalText signedDecFormatter = new SignedDecimalText();
	public static final UnsignedDecimalText unsignedDecFormatter = new UnsignedDecimalText();
	public static final CodeWarriorREGS CodeWarriorRegsFormatter = new CodeWarriorREGS();

	private String filePath;
	private String fileType;
	private int addressableSize;
	private boolean bigEndian;
	/**
	 * These static fields are shared by all importers, so resetParameters in a new instance's
	 * constructor also nulls the component and addresses seen by any older instance.
	 */
	private static long startAddr;
	private static long ddrCtrlAddr;
	private static long ddrCtrlSize;
	private static IComponent ddrComponent;
	private IPEProject peProject;
	private ArrayList<String> errorMessages;
	private String importPanelErrorMessage;
	private boolean useImportPanel;
	private Composite importMemoryPanel;
	private boolean bFormatParamsSet = false;
	private boolean bAddressesSet = false;
	/**
	 * When false, parseInputFile runs even without full initialization and rethrows its errors,
	 * and importMemoryData skips the property update.
	 */
	private boolean processData = true;

	private static final int DDR_REG_SIZE = 4;
	public static SimpleRegInfo[] simpleRegInfoList = null;

	// Symbol CCSR_ResetAddress needed to compute start base address (for each controller)
	public static final String CCSR_RESET_ADDRESS_SYM = "CCSR_ResetAddress";
	/**
	 * Holds the last value read; if the symbol is missing, loadBaseAddress returns the previous
	 * value, which starts at 0.
	 */
	public static long baseAddr=0;

	public static int controllerNumber=1;
	public static int getControllerNumber() {
		return controllerNumber;
	}

	public static void setControllerNumber(int controllerNumber) {
		DdrMemoryImporter.controllerNumber = controllerNumber;
	}

	/**
	 * The symbol text is parsed as a decimal long, so text that is not plain decimal digits makes
	 * parseLong throw NumberFormatException.
	 */
	private static long loadBaseAddress()
	{
		InspItem inspItem = ddrComponent.getProject().getActiveCpu().findBySymbol(CCSR_RESET_ADDRESS_SYM);
		if (inspItem!=null)
			baseAddr = Long.parseLong(inspItem.getText());
		return baseAddr;
	}


	public static final int DEFAULT_ACCESS_SIZE = 1;
	public static final int DEFAULT_ADDRESSABLE_SIZE = 1;
	public static final boolean DEFAULT_BIG_ENDIAN = true;
	public static final long DEFAULT_START_ADDRESS = 0x0;
	public static final long DEFAULT_DDR_CONTROLLER_ADDRESS = 0x0;

	/**
	 * Queries the project for the component's peripheral control registers using "id;deviceId" and
	 * takes the first register group. It finds the first register whose name contains the type's
	 * start-register name and adds the CCSR base to that register's address. For example, a
	 * register at 0x2000 with a base of 0xE0000000 gives 0xE0002000. The method returns 0 for a
	 * component that is not a Bean and returns startAddr when the project is null.
	 */
	public static long getDDRBaseAddress()
	{

		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		long DDR_MC_OFFSET = 0;
		Bean owner = null;

		if (ddrComponent instanceof Bean) {
			String deviceId = getDeviceId();
			owner = ((Bean) ddrComponent);
			if (owner.getProject()==null) return startAddr;
			loader.setOwner(owner);
			loader.load(((ProjectPE)owner.getProject()).getProjectInfo("GetBeanPeripheralCtrlRegs", owner.getID() + ";" + deviceId));
			Vector<BunchOfRegisters> myregisters = (Vector) loader.getData();
			// Assumes at least one register group was loaded; an empty vector makes get(0) throw.
			BunchOfRegisters bunchOfRegister = myregisters.get(0);
			long ccsrOffset = loadBaseAddress();
			// get first register block starting address
			String registerStartAdress = RegisterSimpleRegInfoList.getRegisterStartAdress(ddrComponent.getType());
			DDR_MC_OFFSET = getPeripheralStartAdress(bunchOfRegister, registerStartAdress);
			DDR_MC_OFFSET += ccsrOffset;
		}
		return DDR_MC_OFFSET;
	}

	public static long getDDRControllerSize() {
		return ddrCtrlSize;
	}

	public static void setDDRControllerSize(long size){
		ddrCtrlSize = size;
	}

	/**
	 * Falls back to "DDR_Controller_1" when the symbol is absent or its text is empty. Otherwise
	 * it re-reads the text, sleeping 50 ms after each read, until the text is non-empty, and
	 * ignores interruptions.
	 */
	public static String getDeviceId()
	{
		String deviceId = "";
		InspItem deviceItem = ddrComponent.findBySymbol("PeriphDevice");
		if (deviceItem==null || deviceItem.getText().equals("")) {
			deviceId = "DDR_Controller_1";
		} else {
			while (deviceId.equalsIgnoreCase(""))
			{
				deviceId = deviceItem.getText();
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}
		}
		return deviceId;
	}

	/**
	 * Does a linear search in which a substring match on the name is enough and the first match
	 * wins; a null group or no match gives 0.
	 */
	public static long getPeripheralStartAdress(BunchOfRegisters bunchOfRegister, String registerStartAdress) {
		if (bunchOfRegister!=null) {
			Iterator iterator = bunchOfRegister.getRegisters().iterator();
		    while(iterator.hasNext()) {
		    	ICPURegister reg = (ICPURegister) iterator.next();
		    	if (reg.getName().contains(registerStartAdress)) {
		    		return reg.getAddress().longValue();
		    	}
		    }
		}
		return 0;
	}

	/**
	 * Collects every register name of the first register group and hands the list to the
	 * CodeWarrior REGS formatter, so that parsing can recognise the names. It uses the same
	 * device-id rule as getDeviceId and does nothing when the component is not a Bean.
	 */
	public static void insertValidDdrRegisterValues()
	{

		List<String> myset = new Vector<String>();
		Bean owner = null;

		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();

		if (ddrComponent instanceof Bean) {
			owner = ((Bean) ddrComponent);
			String deviceId = "";
			InspItem deviceItem = ddrComponent.findBySymbol("PeriphDevice");
			if (deviceItem==null || deviceItem.getText().equals("")) {
				deviceId = "DDR_Controller_1";
			} else {
				while (deviceId.equalsIgnoreCase(""))
				{
					deviceId = deviceItem.getText();
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
			}
			loader.setOwner(owner);
			loader.load(((ProjectPE)owner.getProject()).getProjectInfo("GetBeanPeripheralCtrlRegs", owner.getID() + ";" + deviceId));
			Vector<BunchOfRegisters> myregisters = (Vector) loader.getData();
			BunchOfRegisters bunchOfRegister = myregisters.get(0);
			Collection<ICPURegister> mylist = bunchOfRegister.getRegisters();
			Iterator<ICPURegister> it = mylist.iterator();
			while (it.hasNext()) {
				CPURegister element = (CPURegister)it.next();
				String name = element.getName();
				myset.add(name);
			}
			CodeWarriorRegsFormatter.setNamesSet(myset);
		
		}
	}

	/**
	 * Returns a new array on each call, so callers may modify it.
	 */
	public static String[] getSupportedFormatterNames() {
		return new String[] {
			HEX_TEXT, ANN_HEX, UBOOT_FORMAT, CODEWARRIOR_REGS, SRECORD, RAW_BIN, SIGNED_DEC, UNSIGNED_DEC
		};
	}

	/**
	 * Matches ignoring case and returns null for any other id, including UNKNOWN_FORMAT;
	 * setFileType keeps fileType within the accepted ids or UNKNOWN_FORMAT.
	 */
	public static IDataFormatter getFormatterById(String id) {
		if (id.equalsIgnoreCase(ANN_HEX))
			return annHexFormatter;
		if (id.equalsIgnoreCase(UBOOT_FORMAT))
			return uBootFormatter;
		if (id.equalsIgnoreCase(SRECORD))
			return srecFormatter;
		if (id.equalsIgnoreCase(RAW_BIN))
			return rawBinFormatter;
		if (id.equalsIgnoreCase(HEX_TEXT))
			return hexTextFormatter;
		if (id.equalsIgnoreCase(SIGNED_DEC))
			return signedDecFormatter;
		if (id.equalsIgnoreCase(UNSIGNED_DEC))
			return unsignedDecFormatter;
		if (id.equalsIgnoreCase(CODEWARRIOR_REGS))
			return CodeWarriorRegsFormatter;
		return null;
	}

	public static boolean isFormatIdValid(String id) {
		if (id.equalsIgnoreCase(ANN_HEX))
			return true;
		if (id.equalsIgnoreCase(UBOOT_FORMAT))
			return true;
		if (id.equalsIgnoreCase(SRECORD))
			return true;
		if (id.equalsIgnoreCase(RAW_BIN))
			return true;
		if (id.equalsIgnoreCase(HEX_TEXT))
			return true;
		if (id.equalsIgnoreCase(SIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(UNSIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(CODEWARRIOR_REGS))
			return true;
		return false;
	}

	/**
	 * This method and the next two share one table: raw binary, CodeWarrior REGS and unknown ids
	 * answer false, and the other formats answer true.
	 */
	public static boolean formatRequiresAccessSize(String id) {
		if (id.equalsIgnoreCase(ANN_HEX))
			return true;
		if (id.equalsIgnoreCase(UBOOT_FORMAT))
			return true;
		if (id.equalsIgnoreCase(SRECORD))
			return true;
		if (id.equalsIgnoreCase(RAW_BIN))
			return false;
		if (id.equalsIgnoreCase(HEX_TEXT))
			return true;
		if (id.equalsIgnoreCase(SIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(UNSIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(CODEWARRIOR_REGS))
			return false;

		return false;
	}

	public static boolean formatRequiresAddressableSize(String id) {
		if (id.equalsIgnoreCase(ANN_HEX))
			return true;
		if (id.equalsIgnoreCase(UBOOT_FORMAT))
			return true;
		if (id.equalsIgnoreCase(SRECORD))
			return true;
		if (id.equalsIgnoreCase(RAW_BIN))
			return false;
		if (id.equalsIgnoreCase(HEX_TEXT))
			return true;
		if (id.equalsIgnoreCase(SIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(UNSIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(CODEWARRIOR_REGS))
			return false;
		return false;
	}

	public static boolean formatRequiresEndianMode(String id) {
		if (id.equalsIgnoreCase(ANN_HEX))
			return true;
		if (id.equalsIgnoreCase(UBOOT_FORMAT))
			return true;
		if (id.equalsIgnoreCase(SRECORD))
			return true;
		if (id.equalsIgnoreCase(RAW_BIN))
			return false;
		if (id.equalsIgnoreCase(HEX_TEXT))
			return true;
		if (id.equalsIgnoreCase(SIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(UNSIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(CODEWARRIOR_REGS))
			return false;
		return false;
	}

	/**
	 * True for formats whose data carries no addresses, which importMemoryData places at
	 * startAddr. False for formats whose blocks carry their own base address, which is used
	 * instead.
	 */
	public static boolean formatRequiresStartAddress(String id) {
		if (id.equalsIgnoreCase(ANN_HEX))
			return false;
		if (id.equalsIgnoreCase(UBOOT_FORMAT))
			return false;
		if (id.equalsIgnoreCase(SRECORD))
			return false;
		if (id.equalsIgnoreCase(RAW_BIN))
			return true;
		if (id.equalsIgnoreCase(HEX_TEXT))
			return true;
		if (id.equalsIgnoreCase(SIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(UNSIGNED_DEC))
			return true;
		if (id.equalsIgnoreCase(CODEWARRIOR_REGS))
			return false;
		return false;
	}

	/**
	 * Also resets the static fields for all instances; errorMessages must already exist, which is
	 * why the constructor creates it first.
	 */
	private void resetParameters() {
		addressableSize = DEFAULT_ADDRESSABLE_SIZE;
		bigEndian = DEFAULT_BIG_ENDIAN;
		startAddr = DEFAULT_START_ADDRESS;
		setDdrCtrlAddr(DEFAULT_DDR_CONTROLLER_ADDRESS);
		filePath = null;
		fileType = UNKNOWN_FORMAT;
		ddrComponent = null;
		peProject = null;
		importMemoryPanel = null;
		useImportPanel = false;
		bFormatParamsSet = false;
		bAddressesSet = false;
		errorMessages.clear();
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * An unrecognised id is stored as UNKNOWN_FORMAT, which keeps isInitialized false.
	 */
	public void setFileType(String fileType) {
		if (isFormatIdValid(fileType))
			this.fileType = fileType; 
		else
			this.fileType = UNKNOWN_FORMAT;
	}

	public void setFileFormatParameters(int _addressableSize, boolean _bigEndian) {
		addressableSize = _addressableSize;
		this.bigEndian = _bigEndian;
		bFormatParamsSet = true;
	}

	/**
	 * Sets the flag that isInitialized requires; the three-argument overload also stores the
	 * controller size.
	 */
	public void setAddresses(long _startAddr, long _ddrCtrlAddr) {
		startAddr = _startAddr;
		setDdrCtrlAddr(_ddrCtrlAddr);
		bAddressesSet = true;
	}

	public void setAddresses(long _startAddr, long _ddrCtrlAddr, long _ddrCtrlSize) {
		startAddr = _startAddr;
		setDdrCtrlAddr(_ddrCtrlAddr);
		ddrCtrlSize = _ddrCtrlSize;
		bAddressesSet = true;
	}

	public void setDdrComponent(IComponent ddrComponent) {
		DdrMemoryImporter.ddrComponent = ddrComponent;
	}

	public void setPeProject(IPEProject peProject) {
		this.peProject = peProject;
	}

	/**
	 * Switches error handling: parse errors are rethrown and empty files are reported in a dialog
	 * instead of being collected as messages.
	 */
	public void setImportMemoryPanel(Composite importMemoryPanel) {
		this.importMemoryPanel = importMemoryPanel;
		useImportPanel = true;
	}

	/**
	 * All six conditions must hold; setSimpleRegInfoList is not checked here, yet importMemoryData
	 * needs it.
	 */
	public boolean isInitialized() {
		if (ddrComponent == null || filePath == null || fileType.equalsIgnoreCase(UNKNOWN_FORMAT) || !bFormatParamsSet || !bAddressesSet || peProject == null)
			return false;
		else
			return true;
	}

	/**
	 * Proceeds when initialized or when processData is false, passing 1 for big endian and 0 for
	 * little endian to the formatter. On an exception it rethrows when a panel is used or
	 * processData is false; otherwise it records the message. It returns null on failure or when
	 * not initialized.
	 */
	public IDataBlock[] parseInputFile() throws Exception {

		if (isInitialized() || !processData) {
			int endianType  = (bigEndian == true) ? 1 : 0;
			try {
				FileEndpoint memFile = new FileEndpoint(filePath, true, addressableSize, ddrCtrlAddr, isFileBinary());
				IDataFormatter formatter = getFormatterById(fileType);
				formatter.setEndianness(endianType);
				memFile.addDataFormatter(formatter);
				return memFile.receiveBlocks();
			} catch (Exception e) {
				if (useImportPanel || !processData)
					throw e;
				else
					errorMessages.add(e.getMessage());
			}
		} else {
			errorMessages.add("Can't import file because not all parameters are initialized");
		}
		return null;
	}

	/**
	 * With processData false, this is a dry run: only the message list is cleared, no markers are
	 * touched or shown, and register values are filled without updating the component.
	 */
	public void importMemory(boolean processData) throws Exception {
		this.processData = processData;
			if (processData)
				// Resetting all error messages
				clearErrors();
			else
				errorMessages.clear();
		try {
			importMemoryData(null);
		} catch(Exception e) {
			throw e;
		} finally {
			if (processData)
				showErrors();
		}
	}

	/**
	 * Registers the valid names with the REGS formatter before parsing, and reuses whatever
	 * processData value was last stored in the field, which is true by default.
	 */
	public void importMemory(IProgressMonitor monitor) throws Exception {
		// Resetting all error messages
		clearErrors();
		try {
			// Insert the valid register values for DDR
			insertValidDdrRegisterValues();
			importMemoryData(monitor);
		} catch(Exception e) {
			throw e;
		} finally {
			showErrors();
		}
	}

	private void importMemoryData(IProgressMonitor monitor) throws Exception {
		if (monitor != null)
			monitor.subTask("Loading register values");
		IDataBlock[] dataBlocks = null;
		try {
			dataBlocks = parseInputFile();
		} catch(Exception e) {
			throw e;
		}
		// Null means the parse failed or parameters were missing, and the reason was already
		// recorded or thrown.
		if (dataBlocks == null)
			return;
		long blockStartAddr = 0, blockEndAddr = 0, nextRegStartAddr=0, nextRegEndAddr=0;
		if (dataBlocks.length == 0) {
			if (useImportPanel)
				MessageDialog.openError(importMemoryPanel.getShell(), "Error", com.lorridor.ui.inspector.custom.ddr.Messages.InspectorDDRImportPage_Err_FileEmpty);
			else
				errorMessages.add("Import file is empty!");
			return;
		}

		// Assuming data blocks are always sorted. No overlaps allowed.
		// Use the start address provided by the import panel
		if (formatRequiresStartAddress(fileType)) {
			blockStartAddr = startAddr;
			// The end address is counted in addressable units. For example, 256 bytes with size 4
			// from 0x1000 end at 0x1000 + 64 - 1 = 0x103F.
			blockEndAddr = blockStartAddr + dataBlocks[0].getRawData().length / addressableSize - 1; 
		}

		long regValue = 0;
		int r = 0;
		long[] bytes = new long[4];
		// r is declared outside this loop, so the register scan continues across blocks instead of
		// restarting for each block.
		for (int b=0; b<dataBlocks.length; b++) {
			final IDataBlock dataBlock = dataBlocks[b];
			// If memory block has baseAddress, ALWAYS use it
			if (!formatRequiresStartAddress(fileType)) {
				blockStartAddr = dataBlock.getBaseAddress().longValue();
				blockEndAddr = blockStartAddr + dataBlock.getRawData().length / addressableSize - 1; 
			}
			// Only blocks that end at or above the controller address are scanned.
			if (getDdrCtrlAddr() > blockEndAddr) {
					continue;
			}
			// Registers not yet read from earlier blocks are continued in this one
			for (;r<simpleRegInfoList.length; r++) {
				// Must compute in elements, substracting one unit
				nextRegStartAddr = getDdrCtrlAddr() + simpleRegInfoList[r].getOffset() / addressableSize;
				// With addressableSize 1, a register spans 4 units; with size 4, it spans 1 unit.
				nextRegEndAddr = nextRegStartAddr + DDR_REG_SIZE / addressableSize - 1;
				// For sizes above 4, 4 / size is 0, and the end would fall one unit before the
				// start without this clamp.
				if (nextRegEndAddr < nextRegStartAddr)	nextRegEndAddr = nextRegStartAddr;

				// Register start position from the starting point of the data block's raw data
				int registerStartPos = (int)((getDdrCtrlAddr() - blockStartAddr) * addressableSize) + simpleRegInfoList[r].getOffset();
				// Skip rest of current register block if reg address is greater
				// than the end of the address range represented by current
				// memory block
				if (nextRegStartAddr > blockEndAddr)
					break;
				if (monitor != null)
					monitor.worked(r + 1);
				// Error if not all bytes of register are available in the file
				if (nextRegStartAddr < blockStartAddr || nextRegEndAddr > blockEndAddr) {
					errorMessages.add(simpleRegInfoList[r].getName() + " register information is not present in the imported file.");
					break;
				} else {
					// The four bytes are always combined most significant first, whatever
					// bigEndian is, since that flag only reaches the formatter.
					bytes[0] = (long)dataBlock.getRawData()[registerStartPos];
					bytes[1] = (long)dataBlock.getRawData()[registerStartPos + 1];
					bytes[2] = (long)dataBlock.getRawData()[registerStartPos + 2];
					bytes[3] = (long)dataBlock.getRawData()[registerStartPos + 3];
					// Java bytes are signed, so -1 becomes 255. Without this, the sign would
					// spread through the shifted bits of regValue.
					if ( bytes[0] < 0 ) { bytes[0] += 256; }
					if ( bytes[1] < 0 ) { bytes[1] += 256; }
					if ( bytes[2] < 0 ) { bytes[2] += 256; }
					if ( bytes[3] < 0 ) { bytes[3] += 256; }
					// For example, bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678.
					regValue =  (( bytes[0] << 24 ) | ( bytes[1] << 16 ) | ( bytes[2] << 8 ) | bytes[3] );
					simpleRegInfoList[r].setValue(regValue);
				}
			} 
		}
		// Tell user that not all registers were in the file
		for (;r<simpleRegInfoList.length; r++) {
			errorMessages.add(simpleRegInfoList[r].getName() + " register information is not present in the imported file.");
		}

		// The message list is passed on so the converter can add its own problems before
		// showErrors turns them into markers.
		if (processData)
			RegisterDdrBeanPropertiesConverter.updateDdrProperties(ddrComponent.getType(), ddrComponent, errorMessages, monitor);
	}

	/**
	 * Does nothing unless an import panel was set; the same applies to the error dialog below.
	 */
	public void showImportCompleteDialog() {
		if (useImportPanel)
			MessageDialog.openInformation(importMemoryPanel.getShell(), "Import complete", com.lorridor.ui.inspector.custom.ddr.Messages.InspectorDDRImportPage_Msg_FileImported);
	}

	public void showImportErrorDialog(String errMessage) {
		if (useImportPanel)
			MessageDialog.openError(importMemoryPanel.getShell(), "Error", errMessage);
	}

	/**
	 * Creates one error marker per message on the project, with the file path as its location.
	 * peProject must be set, and the first failure is logged and stops the remaining markers.
	 */
	public void showErrors() {
		IProject project = peProject.getEclipseProject();
		try {
			for (String errMsg : errorMessages) {
				IMarker marker = project.createMarker("com.lorridor.ddr.import.errors.audit");
				if (marker != null && marker.exists()) {
					marker.setAttribute(IMarker.MESSAGE, errMsg);
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_NORMAL);
					marker.setAttribute(IMarker.LOCATION, filePath);
				}
			}

		} catch (Exception e) {
			PECoreActivator.logError(e);
		}
	}

	/**
	 * Deletes markers of exactly this type, not subtypes, on the project and all of its members.
	 */
	public void clearErrors() {
		errorMessages.clear();
		try {
			peProject.getEclipseProject().deleteMarkers("com.lorridor.ddr.import.errors.audit", false, IResource.DEPTH_INFINITE);
		} catch (Exception e) {
			PECoreActivator.logError(e);
		}
	}

	private boolean isFileBinary() {
		if (fileType.equalsIgnoreCase(RAW_BIN))
			return true;
		return false;
	}

	/**
	 * The message list is created before resetParameters, which clears it.
	 */
	public DdrMemoryImporter() {
		errorMessages = new ArrayList<String>();
		importPanelErrorMessage = "";
		resetParameters();
	}

	public String getImportPanelErrorMessages() {
		return importPanelErrorMessage;
	}

	public void setImportPanelErrorMessage(String message) {
		importPanelErrorMessage = message;
	}

	public void clearImportPanelErrorMessage() {
		importPanelErrorMessage = "";
	}

	public void setDdrCtrlAddr(long ddrCtrlAddr) {
		DdrMemoryImporter.ddrCtrlAddr = ddrCtrlAddr;
	}

	public long getDdrCtrlAddr() {
		return ddrCtrlAddr;
	}

	public IComponent getDrrComponent() {
		return ddrComponent;
	}

	/**
	 * Uses the current static component, so setDdrComponent must be called first; the overload
	 * takes the type directly.
	 */
	public void setSimpleRegInfoList() {
		simpleRegInfoList = RegisterSimpleRegInfoList.getConfigRegs(ddrComponent.getType());
	}
	
	public void setSimpleRegInfoList(String componentType) {
		simpleRegInfoList = RegisterSimpleRegInfoList.getConfigRegs(componentType);
	}
	
	
}
