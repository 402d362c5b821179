/*
 * Exports DDR controller register settings to a file. It builds a zero-filled byte image, writes
 * each register's initial value into it at that register's offset from the controller's first
 * register, and passes the image to a file endpoint that uses the formatter chosen by name. A
 * caller sets the path, type, format parameters, addresses, component and project, can check
 * isInitialized, and then calls exportMemoryData; that call clears audit markers, writes the file
 * and turns collected error messages into project markers. The DDR component lives in a static
 * field, so all instances and the static helpers share it. Filling the image also hands register
 * address, value and name lists to the shared REGS formatter.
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
import com.elnerix.importexportmemory.model.IDataFormatter;
import com.lorridor.core.Bean;
import com.lorridor.core.IComponent;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.CPURegister;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;
import com.lorridor.ui.registers.components.BunchOfRegisterLoader;
import com.lorridor.ui.registers.components.BunchOfRegisters;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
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

public class DdrMemoryExporter {

	// Export logic helpers
	public static final int SIZE = 50000;	// how many bytes of initial data to create for writing into output file
	
	/**
	 * Display names of the formats. getFormatterById, isFormatIdValid and formatIsBinary match
	 * them case-insensitively.
	 */
	public static final String ANN_HEX = "Annotated hex";
	public static final String UBOOT_FORMAT = "U-Boot Dump";
	public static final String SRECORD = "S-Record";
	public static final String RAW_BIN = "Raw Binary";
	public static final String HEX_TEXT = "Hex";
	public static final String SIGNED_DEC = "Signed Decimal";
	public static final String UNSIGNED_DEC = "Unsigned Decimal";
	/**
	 * fileType falls back to this value when it is unset or not recognised, and isInitialized
	 * rejects it.
	 */
	public static final String UNKNOWN_FORMAT = "Unknown format";
	public static final String CODEWARRIOR_REGS = "CodeWarrior REGS";
	/**
	 * One shared formatter instance per format, returned as is, so state set on one (as
	 * insertValidDdrRegisterValues does on the REGS formatter) stays for later exports.
	 */
	public static final AnnotatedHex annHexFormatter = new AnnotatedHex();
	public static final UBootFormat uBootFormatter = new UBootFormat();
	public static final HexText hexTextFormatter = new HexText();
	public static final RawBin rawBinFormatter = new RawBin();
	public static final MotSRecFormat srecFormatter = new MotSRecFormat();
	public static final SignedDecimalText signedDecFormatter = new SignedDecimalText();
	public static final UnsignedDecimalText unsignedDecFormatter = new UnsignedDecimalText();
	public static final CodeWarriorREGS CodeWarriorRegsFormatter = new CodeWarriorREGS();
		
	public static final int DEFAULT_ACCESS_SIZE = 1;
	public static final int DEFAULT_ADDRESSABLE_SIZE = 1;
	public static final boolean DEFAULT_BIG_ENDIAN = true;
	public static final long DEFAULT_START_ADDRESS = 0;
	public static final long DEFAULT_DDR_CONTROLLER_ADDRESS = 0;
		
	public static final String CCSR_RESET_ADDRESS_SYM = "CCSR_ResetAddress";
	/**
	 * Cached CCSR offset. loadBaseAddress overwrites it only when the symbol is found, so a
	 * missing symbol yields the last loaded value, or 0 if none was ever loaded.
	 */
	public static long baseAddr = 0;
		
	private String filePath;
	private String fileType;		// resource type
	private int addressableSize;    // file addressable size	
	private long ddrCtrlAddr;		// ddr controller memory start address
	/**
	 * Static and shared: the instance setter, resetParameters and setStaticDdrComponent all write
	 * this one field.
	 */
	private static IComponent ddrComponent;
	private IPEProject peProject;
	private ArrayList<String> errorMessages;
	private String exportPanelErrorMessage;

	private boolean useImportPanel;
	private Composite importMemoryPanel;
	
	
	/**
	 * Load base address of the bean
	 * @return base address
	 * 
	 */
	private static long loadBaseAddress()
	{
		// ddrComponent must be set, because calling on null throws NullPointerException.
		// Long.parseLong reads the symbol text as decimal, so hex text such as "0x10" throws
		// NumberFormatException.
		InspItem item = ddrComponent.getProject().getActiveCpu().findBySymbol(CCSR_RESET_ADDRESS_SYM);
		if(item!=null){
			baseAddr = Long.parseLong(item.getText());
		}
		return baseAddr;
	}
	
	/**
	 * Get DDR Controler Base Address
	 * 
	 * @return The DDR controller base address
	 */
	public static long getDDRBaseAddress()
	{
		// The result is the CCSR offset plus the address of the register that marks the controller
		// start, e.g. 0xFE000000 + 0x8000 = 0xFE008000. It returns 0 when the component is not a
		// Bean, including when it is null.
		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		long DDR_MC_OFFSET = 0;
		Bean owner = null;
		if(ddrComponent instanceof Bean){
			
			//threads need time to inicialize
			String deviceId = getDeviceId();
	
			owner = (Bean)ddrComponent;
			loader.setOwner(owner);
			// The query argument is the component ID and the device ID joined by a semicolon.
			loader.load(((ProjectPE) owner.getProject()).getProjectInfo("GetBeanPeripheralCtrlRegs", owner.getID()+";"+deviceId));
			@SuppressWarnings("unchecked")
			Vector<BunchOfRegisters> myregisters = (Vector<BunchOfRegisters>) loader.getData();
	
			// Only the first register group is used. An empty result makes Vector.get throw
			// ArrayIndexOutOfBoundsException.
			BunchOfRegisters bunchOfRegister = myregisters.get(0);
			
			long ccsrOffset = loadBaseAddress();
			
			// The returned string is a name fragment, matched with contains in
			// getPeripheralStartAdress.
			String registerStartAdress = RegisterSimpleRegInfoList.getRegisterStartAdress(ddrComponent.getType());
			
			DDR_MC_OFFSET = getPeripheralStartAdress(bunchOfRegister,registerStartAdress );
			
			DDR_MC_OFFSET +=ccsrOffset;
		}
		
		return DDR_MC_OFFSET;
	}
	
	/**
	 * Return the list of supported format names
	 */
	public static String[] getSupportedFormatterNames() {
		// The offered list leaves out UBOOT_FORMAT, which getFormatterById and isFormatIdValid
		// still accept.
		return new String[] {HEX_TEXT, ANN_HEX, CODEWARRIOR_REGS, SRECORD, RAW_BIN, SIGNED_DEC, UNSIGNED_DEC};
	}
	
	/**
	 * Returns null for an unrecognised id. A null id throws NullPointerException at the first
	 * comparison.
	 */
	public static IDataFormatter getFormatterById(String id) {

		if (id.equalsIgnoreCase(ANN_HEX)) {
			return annHexFormatter;
		}
		else if (id.equalsIgnoreCase(UBOOT_FORMAT)) {
			return uBootFormatter;
		}
		else if (id.equalsIgnoreCase(SRECORD)) {
			return srecFormatter;
		}
		else if (id.equalsIgnoreCase(RAW_BIN)) {
			return rawBinFormatter;
		}
		else if (id.equalsIgnoreCase(HEX_TEXT)) {
			return hexTextFormatter;
		}
		else if (id.equalsIgnoreCase(SIGNED_DEC)) {
			return signedDecFormatter;
		}
		else if (id.equalsIgnoreCase(UNSIGNED_DEC)) {
			return unsignedDecFormatter;
		}
		else if (id.equalsIgnoreCase(CODEWARRIOR_REGS)) {
			return CodeWarriorRegsFormatter;
		}
		
		return null;	// formatter not found
	}
	
	public static boolean isFormatIdValid(String id) {

		if (id.equalsIgnoreCase(ANN_HEX)) {
			return true;
		}
		else if (id.equalsIgnoreCase(UBOOT_FORMAT)) {
			return true;
		}
		else if (id.equalsIgnoreCase(SRECORD)) {
			return true;
		}
		else if (id.equalsIgnoreCase(RAW_BIN)) {
			return true;
		}
		else if (id.equalsIgnoreCase(HEX_TEXT)) {
			return true;
		}
		else if (id.equalsIgnoreCase(SIGNED_DEC)) {
			return true;
		}
		else if (id.equalsIgnoreCase(UNSIGNED_DEC)) {
			return true;
		}
		else if (id.equalsIgnoreCase(CODEWARRIOR_REGS)) {
			return true;
		}
		
		return false;	// format not found
	}
	
	/**
	 * Only RAW_BIN counts as binary. Every other known id and any unknown id give false.
	 */
	public static boolean formatIsBinary(String id) {

		if (id.equalsIgnoreCase(ANN_HEX)) {
			return false;
		}
		else if (id.equalsIgnoreCase(UBOOT_FORMAT)) {
			return false;
		}
		else if (id.equalsIgnoreCase(SRECORD)) {
			return false;
		}
		else if (id.equalsIgnoreCase(RAW_BIN)) {
			return true;
		}
		else if (id.equalsIgnoreCase(HEX_TEXT)) {
			return false;
		}
		else if (id.equalsIgnoreCase(SIGNED_DEC)) {
			return false;
		}
		else if (id.equalsIgnoreCase(UNSIGNED_DEC)) {
			return false;
		}
		else if (id.equalsIgnoreCase(CODEWARRIOR_REGS)) {
			return false;
		}
		
		return false;	// format not found
	}
	
	public DdrMemoryExporter() {
		errorMessages = new ArrayList<String>();
		exportPanelErrorMessage = "";
		// resetParameters also nulls the static component, so building a new exporter clears it
		// for every other instance.
		resetParameters();
	}
	
	private void resetParameters() {
		setDdrCtrlAddr(DEFAULT_DDR_CONTROLLER_ADDRESS);
		filePath = null;
		fileType = UNKNOWN_FORMAT;
		ddrComponent = null;
		peProject = null;
		importMemoryPanel = null;
		useImportPanel = false;
		// Both flags must be set again through setFileFormatParameters and setAddresses before
		// isInitialized can return true.
		bFormatParamsSet = false;
		bAddressesSet = false;
		errorMessages.clear();
	}
	

	/**
	 * Set the file path to export to
	 * @param filePath The resource file path
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
		
	/**
	 * Set the resource file type
	 * @param fileType The resource file type
	 */
	public void setFileType(String fileType) {
		// An unrecognised type becomes UNKNOWN_FORMAT, which keeps isInitialized false. A null
		// argument throws NullPointerException here.
		if (isFormatIdValid(fileType)) {
			this.fileType = fileType;
		}
		else {
			this.fileType = UNKNOWN_FORMAT;
		}
	}

	
	/**
	 * Specify properties of memory format being exported to
	 * @param addressableSize The memory format addressable size
	 * @param bigEndian Big or little endian file data (ignored)
	 */
	public void setFileFormatParameters(int addressableSize, boolean bigEndian) {
		// bigEndian is not stored; only the addressable size and the flag change.
		this.addressableSize = addressableSize;
		bFormatParamsSet = true;
	}
	
	public void setAddresses(long ddrCtrlAddr) {
		setDdrCtrlAddr(ddrCtrlAddr);
		// The flag is what isInitialized checks; setDdrCtrlAddr alone does not set it.
		bAddressesSet = true;
	}
	
	/**
	 * Set ddr component instance
	 * @param ddrComponent DDR component instance
	 */
	public void setDdrComponent(IComponent ddrComponent) {
		// This writes the static field through the instance, replacing the component for all
		// instances.
		this.ddrComponent = ddrComponent;
	}
	
	/**
	 * Set ddr component instance
	 * @param ddrComponent DDR component instance, only if it has not already been set
	 */
	public static void setStaticDdrComponent(IComponent ddrComponent) {
		// Only the first non-null component is kept; later calls do nothing until resetParameters
		// clears it.
		if (DdrMemoryExporter.ddrComponent == null) {
			DdrMemoryExporter.ddrComponent = ddrComponent;
		}
	}
	
	/**
	 * Set PE project instance
	 */
	public void setPeProject(IPEProject peProject) {
		this.peProject = peProject;
	}
	
	/**
	 * Set the Memory Import panel
	 * @param importMemoryPanel The Memory Import panel
	 */
	public void setImportMemoryPanel(Composite importMemoryPanel) {
		this.importMemoryPanel = importMemoryPanel;
		useImportPanel = true;
	}
	
	/**
	 * Check if exporter has minimum set of parameters to run
	 * @return True if all values are set correctly
	 */
	public boolean isInitialized() {
		// Requires all six pieces: component, path, a known type, format parameters, addresses and
		// project.
		if ( (ddrComponent != null) && 
			 (filePath != null) && 
			 (!fileType.equalsIgnoreCase(UNKNOWN_FORMAT)) && 
			 (bFormatParamsSet == true) && 
			 (bAddressesSet == true) &&
			 (peProject != null)
		) {			
			return true;						
		}				
		return false;		
	}
		
	/**
	 * Write Memory to a binary or text file (depends on resource type specified)
	 */
	public void exportMemoryData(IProgressMonitor monitor) throws Exception {
				
		// This needs peProject to be set, because clearErrors and showErrors both call it.
		clearErrors();
		
		try {
			String memFilePath = filePath;
			
			String extension = ".txt";
			
			// This uses equals, not equalsIgnoreCase, so only the exact-case name selects ".regs".
			if (fileType.equals(CODEWARRIOR_REGS)) {
				// check extension
				extension = ".regs";
			}
			
			String fileNames = "";
			
			// contains matches anywhere in the path. "out" becomes "out.txt", while "dump.txt.bak"
			// is kept as is because it already contains ".txt".
			if (memFilePath.contains(extension)) {
				// path already contains the extension
				fileNames = memFilePath;				
			}
			else {
				fileNames = memFilePath + extension;
			}
		
			// ddrCtrlAddr is passed both as the start address of the image and as the controller
			// address.
			boolean isBinary = formatIsBinary(fileType);
			
			// Create output file
			createOutputFile(fileNames, SIZE, ddrCtrlAddr, fileType, addressableSize, ddrCtrlAddr, DEFAULT_ACCESS_SIZE, isBinary );
	
		} catch (Exception e) {
			throw e;			
		}
		finally {				
			// Markers are created even when the write fails, before the exception leaves this
			// method.
			showErrors();
		}		
	}
		
	/**
	 * Exceptions are rethrown wrapped in a RuntimeException, so callers learn of a failed write. The endpoint
	 * is not closed when an earlier step throws.
	 */
	public static void createOutputFile(String filePath, int size, long startAddress,
			String fileType, int addressableSize, long ddrCtrlAddr, int endianMode, boolean isBinary) {

		
		try {
			
			FileEndpoint fileEndp = new FileEndpoint(filePath, false, addressableSize, ddrCtrlAddr, isBinary);

			// The formatter is attached before generateZeroBytes runs as a transmitBlock argument.
			// The REGS formatter's parameters are therefore updated after it is attached but
			// before the block is sent.
			IDataFormatter formatter = getFormatterById(fileType);

			fileEndp.addDataFormatter(formatter);
			
			// file content			
			fileEndp.transmitBlock(BigInteger.valueOf(startAddress), generateZeroBytes(size, ddrCtrlAddr));

			fileEndp.close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	// Create zero-filled data and insert register values
	public static byte[] generateZeroBytes(int size, long ddrCtrlAddr) {
		// A size of zero or less returns null and skips register insertion.
		if (size <=0) {
			return null;
		}
		
		byte randBytes[] = new byte[size];

		// Use all 0s for all bit settings
		for (int i =0; i < size; i++) {
			randBytes[i] = 0;			
		}
		
		// This overwrites 4-byte slots with register init values, so the image is zero except at
		// register offsets.
		insertValidDdrRegisterValues(randBytes, ddrCtrlAddr);
		
		return randBytes;
	}
	
	 /** 
     * Padding a input string
     * 
     * @param s Input base string
     * @param n Expected length of string after padding
     * @param c padding character
     * @param paddingLeft true for padding in the left side, false otherwise.
     * @return The padded string
     */
    static public String paddingString(String s, int n, char c, boolean paddingLeft) {
        // A null input comes back unchanged.
        if (s == null) {
            return s;
        }

        // Example: s="1F", n=9, c='0', paddingLeft=true gives add=7 and the result "00000001F". A
        // string that is already long enough is returned untouched.
        int add = n - s.length(); 
        if (add <= 0) {
            return s;
        }

        StringBuffer str = new StringBuffer(s);
        char[] ch = new char[add];
        Arrays.fill(ch, c);
        if (paddingLeft) {
            str.insert(0, ch);
        } else {
            str.append(ch);
        }

        return str.toString();
    }
	
    
    public static long getPeripheralStartAdress(BunchOfRegisters bunchOfRegister, String registerStartAdress )
    {
		
		// Returns the address of the first register whose name contains the fragment, in
		// collection order. A null group or no match gives 0.
		if(bunchOfRegister!=null)
		{
			for (ICPURegister reg : bunchOfRegister.getRegisters()) 
			{
				if(reg.getName().contains(registerStartAdress))
				{
					return reg.getAddress().longValue();
					
				}
			}					
		}
		return 0;
	}
	
    public static String getDeviceId()
    {

    	InspItem deviceItem = ddrComponent.findBySymbol("PeriphDevice");
    	String deviceId = "";
    	// A missing symbol or empty text falls back to the default device id without waiting.
    	if(deviceItem == null || deviceItem.getText().equals("")){
    		deviceId = "DDR_Controller_1";
    			return deviceId;
    		
    		}else
    		{
    			//threads need some time to inicialize
    			//thats why we try load deviceId
    			while(deviceId.equalsIgnoreCase(""))
    			{
    				// Polls the text every 50 ms until it is non-empty. An exception from sleep is
    				// ignored and polling continues.
    				deviceId = deviceItem.getText();
    				try {
    					Thread.sleep(50);
    				} catch (Exception e) {
    				}
    			}	
    		}
    	return deviceId;
    }
    
    public static void insertValidDdrRegisterValues(byte[] randBytes, long ddrCtrlAddr) {
		
		// These are parallel lists, one entry per register in iteration order, later handed to the
		// REGS formatter.
		List<String> mySetNames = new Vector<String>();
		List<String> mySetOffsets= new Vector<String>();
		List<String> mySetAddresses= new Vector<String>();
	
		Bean owner = null;
				
		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		// When the component is not a Bean, the image stays all zero and the REGS formatter keeps
		// its previous lists.
		if(ddrComponent instanceof Bean){
			
			//threads need time to inicialize
			String deviceId = getDeviceId();
	
			owner = (Bean)ddrComponent;
			loader.setOwner(owner);
			loader.load(((ProjectPE) owner.getProject()).getProjectInfo("GetBeanPeripheralCtrlRegs", owner.getID()+";"+deviceId));
			@SuppressWarnings("unchecked")
			Vector<BunchOfRegisters> myregisters = (Vector<BunchOfRegisters>) loader.getData();
	
			BunchOfRegisters bunchOfRegister = myregisters.get(0);
			
			long ccsrOffset = loadBaseAddress();
			
			String registerStartAdress = RegisterSimpleRegInfoList.getRegisterStartAdress(ddrComponent.getType());
			
			long DDR_MC_OFFSET = getPeripheralStartAdress(bunchOfRegister,registerStartAdress );
			
			// This is the same base computation as getDDRBaseAddress. The image's byte 0 stands
			// for this address.
			DDR_MC_OFFSET +=ccsrOffset;
				
			Collection<ICPURegister> mylist = bunchOfRegister.getRegisters();
			Iterator<ICPURegister> it = mylist.iterator();
			
			while (it.hasNext()) {
				// The cast requires every register in the group to be a CPURegister.
				CPURegister element = (CPURegister) it.next();
				String name = element.getName();
				mySetNames.add(name);
				long value = element.getInitValue().longValue();
				// Example: an init value of 0x1234 is stored as "0X000001234", upper-case hex
				// left-padded to 9 digits.
				String hexValue = Long.toHexString(element.getInitValue().longValue()).toUpperCase();
				Character c = '0';
		        mySetOffsets.add("0X" +paddingString(hexValue,9,c,true));
				
		        // cumulate offset
				long address = element.getAddress().longValue();		
				// The listed address is the CCSR offset plus the register's own address, padded
				// the same way as the value.
				String hexAddress =  Long.toHexString(ccsrOffset + element.getAddress().longValue()).toUpperCase();
				mySetAddresses.add("0X" +paddingString(hexAddress,9,c,true));
				// write init value into ddr structure
				writeReg(randBytes, ccsrOffset + address, value, DDR_MC_OFFSET);
			}
    	// The formatter receives the lists only after all registers are processed, and only on the
    	// Bean path.
    	CodeWarriorRegsFormatter.setParameters(mySetAddresses, mySetOffsets, mySetNames);
    	}
	}
		
	//write reg value into ddr structure
	public static void writeReg(byte[] randBytes, long regAddr, long value, long startDdrOffset) {

	       // Offset = register address minus the controller start. Example: start register at
	       // 0x2000 and register at 0x2110 give offset 0x110 (272). The offset must be at least 0
	       // and offset+3 must be below the array length, or the array access throws.
	       int offset = (int)(regAddr - startDdrOffset);

	       // Writes the low 32 bits most-significant byte first. 0x12345678 becomes 0x12, 0x34,
	       // 0x56, 0x78.
	       randBytes[offset] = (byte)((value & 0x00FF000000L) >> 24);
	       randBytes[offset + 1] = (byte)((value & 0x0000FF0000L) >> 16);
	       randBytes[offset + 2] = (byte)((value & 0x000000FF00L) >> 8);
	       randBytes[offset + 3] = (byte)((value & 0x00000000FFL));	
	}
		
	public void showExportCompleteDialog() {
		// Dialogs appear only after setImportMemoryPanel has supplied a shell.
		if (useImportPanel) {
			MessageDialog.openInformation(importMemoryPanel.getShell(), "Export complete", Messages.InspectorDDRImportPage_Msg_FileExported);
		}
	}
	
	public void showExportErrorDialog(String errMessage) {
		if (useImportPanel) {
			MessageDialog.openError(importMemoryPanel.getShell(), "Error", errMessage);
		}
	}
	
	public void showErrors() {
		
		IProject project = peProject.getEclipseProject();
		
		try {

			// Each collected message becomes one error marker on the project, located at filePath.
			for (String errMsg : errorMessages) {
				
				// create a marker for each error
				IMarker marker = project.createMarker("com.lorridor.ddr.import.errors.audit");
				
				if ((marker != null) && (marker.exists())) {
					marker.setAttribute(IMarker.MESSAGE, errMsg);
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_NORMAL);
					marker.setAttribute(IMarker.LOCATION, filePath);					
				}								
			}
									
		}
		catch (Exception e) {
			// Marker failures are logged, not thrown, so they cannot replace an exception from the
			// export itself.
			PECoreActivator.logError(e);
		}
	}
	
	public void clearErrors() {
		
		errorMessages.clear();
		
		// clear exiting errors in the audit, if any
		try {
			// Deletes this exact marker type on the project and all its descendants; false
			// excludes subtypes.
			peProject.getEclipseProject().deleteMarkers("com.lorridor.ddr.import.errors.audit", false, IResource.DEPTH_INFINITE);
		} catch (Exception e) {
			PECoreActivator.logError(e);
		}		
	}
	
	private boolean isFileBinary() {
		
		if (fileType.equalsIgnoreCase(RAW_BIN)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Set by setFileFormatParameters and setAddresses and cleared by resetParameters.
	 * isInitialized requires both to be true.
	 */
	private boolean bFormatParamsSet = false;
	private boolean bAddressesSet = false;
		
	/**
	 * @return the ddrComponent
	 */
	public IComponent getDrrComponent() {
		return ddrComponent;
	}

	public String getExportPanelErrorMessages() {
		// This text is only set and cleared through these accessors.
		return exportPanelErrorMessage;
	}
	
	public void setImportPanelErrorMessage(String message) {
		exportPanelErrorMessage = message;
	}
	
	public void clearImportPanelErrorMessage() {
		exportPanelErrorMessage = "";
	}

	public void setDdrCtrlAddr(long ddrCtrlAddr) {
		// Unlike setAddresses, this does not mark addresses as set for isInitialized.
		this.ddrCtrlAddr = ddrCtrlAddr;
	}

	public long getDdrCtrlAddr() {
		return ddrCtrlAddr;
	}

	public int getAddressableSize() {
		return addressableSize;
	}
	
}
