/*
 * Applies DDR wizard settings, read from a key/value map, to a DDR controller component. If no
 * component is passed in, it searches the project beans for the controller whose peripheral name
 * matches the requested id. It then checks and parses the parameters and, when both import and the
 * controller are set to YES, configures a DdrMemoryImporter and runs it. Each failed check logs
 * through PECoreActivator.logError and returns early, so nothing is imported.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import com.lorridor.core.Bean;
import com.lorridor.core.IComponent;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryImporter;
import com.lorridor.wizards.IComponentWizardPostProcess;

import java.io.InputStream;
import java.util.Map;

public class ComponentWizardPostProcess implements IComponentWizardPostProcess 
{
	/**
	 * Keys looked up in the settings map; any absent key yields null.
	 */
	private static final String PROP_ImportFromFile="import";
	private static final String PROP_Enabled="configured";
	private static final String PROP_FilePath="filename";
	private static final String PROP_FileFormat="format";
	private static final String PROP_AddressableSize="adressable_size";
	private static final String PROP_BigEndian="big_endian";
	private static final String PROP_StartAddr="start_address";
	private static final String PROP_CntlAddr="ddr_address";
	private static final String PROP_CntlId="cntl_id";
	private static final String PROP_CntlAddrDefault="ddr_address_default";
	
	/**
	 * Compared with equalsIgnoreCase, so "yes" and "Yes" also match.
	 */
	private static final String VAL_Yes="YES";
	private static final String VAL_No="NO";
	private static final String VAL_CntlId_1="1";
	private static final String VAL_CntlId_2="2";
	private static final String VAL_CntlId_3="3";
	
	/**
	 * Symbol of the bean item whose text names the controller peripheral; that text is compared
	 * case-sensitively with equals.
	 */
	private static final String DDR_Cntl_Peripheral_SYM="PeriphDevice";
	private static final String DDR_Cntl_Peripheral_1="DDR_Controller_1";
	private static final String DDR_Cntl_Peripheral_2="DDR_Controller_2";
	private static final String DDR_Cntl_Peripheral_3="DDR_Controller_3";
	
	/**
	 * Default controller addresses; when ddr_address_default is YES they replace the parsed
	 * ddr_address for controller ids 1, 2 and 3.
	 */
	private static final long DDR_Cntl_1_DefaultAddress = 0xFE008000L;
	private static final long DDR_Cntl_2_DefaultAddress = 0xFE009000L;
	private static final long DDR_Cntl_3_DefaultAddress = 0xFE00A000L;
	
	
	
	/**
	 * True only if Integer.parseInt accepts the text. Null, "abc" and out-of-range text such as
	 * "3000000000" all throw, and the exception is caught to return false.
	 */
	public boolean isInteger(String val)
	{
		try {
			Integer.parseInt(val);
			return true;
		} catch (Exception e) 
		{
			return false;
		}
	}
	@Override
	public void initializeComponent(IPEProject peProject, IComponent ddrComponent,
		  Map<String, String> fileContet, InputStream componentXmlConfiguration) {
		
		String importFromFile=fileContet.get(PROP_ImportFromFile);
		String cntlEnabled=fileContet.get(PROP_Enabled);
		String cntlId=fileContet.get(PROP_CntlId);
		String filePath=fileContet.get(PROP_FilePath);
		String fileFormat=fileContet.get(PROP_FileFormat);
		String addressableSize=fileContet.get(PROP_AddressableSize);
		String bigEndian=fileContet.get(PROP_BigEndian);
		String startAddress=fileContet.get(PROP_StartAddr);
		String cntlAddress=fileContet.get(PROP_CntlAddr);
		String cntlAddressDefault=fileContet.get(PROP_CntlAddrDefault);
		
		//if parameters are not set return immediately
		if (cntlEnabled == null)
			return;
		
		//quit initialization of data for disabled control
		if (cntlEnabled.equalsIgnoreCase(VAL_No))
				return;

		// Set only when a bean is found in the project search below.
		boolean targetCntlFound = false;

		//if ddr component was not set, find instance of control corresponding to CntlId parameter
		if (ddrComponent == null)
		{
			InspItem item = null;
			// Loop over all beans in the project
			for (Bean bean : peProject.getBeans()) 
			{
				// The first bean whose peripheral text matches the requested id wins, because of
				// the break; for example, id "2" matches a bean whose PeriphDevice text is
				// DDR_Controller_2.
				item = bean.findBySymbol(DDR_Cntl_Peripheral_SYM);
				if (item != null && cntlId.equalsIgnoreCase(VAL_CntlId_1) && item.getText().equals(DDR_Cntl_Peripheral_1))
				{
					ddrComponent = bean;
					targetCntlFound = true;
					break;
				}
				else if (item != null && cntlId.equalsIgnoreCase(VAL_CntlId_2) && item.getText().equals(DDR_Cntl_Peripheral_2))
				{
					ddrComponent = bean;
					targetCntlFound = true;
					break;
				}
				else if (item != null && cntlId.equalsIgnoreCase(VAL_CntlId_3) && item.getText().equals(DDR_Cntl_Peripheral_3))
				{
					ddrComponent = bean;
					targetCntlFound = true;
					break;
				}
			}
			// A failed search stops here only when configured is YES. Any other value that is not
			// NO falls through with ddrComponent still null.
			if (!targetCntlFound && cntlEnabled.equalsIgnoreCase(VAL_Yes))
			{
				PECoreActivator.logError(new Exception("DDR component received null and not found"));
				return;
			}
		}


		//check the most important parameters if there are present to proceed with import only in this case
		if (importFromFile == null || cntlEnabled == null || cntlId == null || filePath == null ||
			fileFormat == null || addressableSize == null || bigEndian == null || startAddress == null ||
			cntlAddress == null || cntlAddressDefault == null)
		{
			// All ten keys must be present before any import is tried.
			PECoreActivator.logError(new Exception("Missing parameters in the DDR_wizard.ext"));
			return;
		}
		
		//proceed with import on running target control, only the most important 
		//parameters where set
		if (importFromFile.equalsIgnoreCase(VAL_Yes) && cntlEnabled.equalsIgnoreCase(VAL_Yes))
		{
			//process limited numeric arguments
			
			boolean mFormatId = DdrMemoryImporter.isFormatIdValid(fileFormat);
			// Unknown format ids abort before any numeric parsing.
			if (mFormatId == false)
			{
				PECoreActivator.logError(new Exception("Invalid memory format id"));
				return;
			}
				
			//check parameters are accurate
			int addressableSizeInt = 1;
			// Defaults are kept when the format does not need these values: start address 0 and
			// addressable size 1.
			long startAddr = 0;
			long cntlAddr = 0;
			
			boolean mFormatRequiresAdreseableSize = DdrMemoryImporter.formatRequiresAddressableSize(fileFormat);
			if (mFormatRequiresAdreseableSize)
			{
				//check adressable size
				try
				{
					// Text that is not an integer, such as "abc", keeps the size at 1 instead of
					// aborting.
					boolean mAddressableSizeValido = isInteger(addressableSize);
					if (mAddressableSizeValido)
					{
						addressableSizeInt = Integer.valueOf(addressableSize);
					}
				}
				catch(Exception e)
				{
					PECoreActivator.logError(e);
					return;
				}
			}
			
			boolean mFormatRequiresStartAddress = DdrMemoryImporter.formatRequiresStartAddress(fileFormat);
			if (mFormatRequiresStartAddress)
			{
				try
				{
					// Parsed as hex without a prefix, so "1000" gives 4096, while "0x1000" throws
					// and aborts the import.
					startAddr = Long.valueOf(startAddress, 16);
				}
				catch(Exception e)
				{
					PECoreActivator.logError(e);
					return;
				}				
			}

			
			//check control address imports
			try
			{
				// Parsed even when the default address will replace it, so invalid ddr_address
				// text aborts the import in that case too.
				cntlAddr = Long.valueOf(cntlAddress, 16);
			}
			catch(Exception e)
			{
				PECoreActivator.logError(e);
				return;
			}

			//use default addressees for DDR controllers
			if (cntlId.equalsIgnoreCase(VAL_CntlId_1) && cntlAddressDefault.equalsIgnoreCase(VAL_Yes))
				cntlAddr = DDR_Cntl_1_DefaultAddress;
			// At most one of these checks can match, since each tests a different controller id.
			if (cntlId.equalsIgnoreCase(VAL_CntlId_2) && cntlAddressDefault.equalsIgnoreCase(VAL_Yes))
				cntlAddr = DDR_Cntl_2_DefaultAddress;
			if (cntlId.equalsIgnoreCase(VAL_CntlId_3) && cntlAddressDefault.equalsIgnoreCase(VAL_Yes))
				cntlAddr = DDR_Cntl_3_DefaultAddress;

			//check parameters are accurate
			boolean mBigEndian = true;
			// Only NO selects little-endian. YES and any other text give big-endian.
			if (bigEndian.equalsIgnoreCase(VAL_Yes))
				mBigEndian = true;
			else if (bigEndian.equalsIgnoreCase(VAL_No))
				mBigEndian = false;
			else
				mBigEndian = true;			

			
			// The importer receives the file, format, endianness, addresses, component and project
			// before importMemory runs.
			DdrMemoryImporter im=new DdrMemoryImporter();
			
			//set import parameters
			im.setFilePath(filePath);
			im.setFileType(fileFormat);
			im.setFileFormatParameters(addressableSizeInt, mBigEndian);
			im.setAddresses(startAddr, cntlAddr, 1L);
			im.setDdrComponent(ddrComponent);
			im.setPeProject(peProject);
			
			try
			{
				//invoke import with the flag set
				im.importMemory(true);
			}
			catch (Exception e) 
			{
				// Import failures are printed to standard output and not passed to logError.
				System.out.print(e.getMessage());
			}
		}
	}

}
