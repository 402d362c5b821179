/*
 * Inspector page titled "Import" that owns one DdrMemoryImporter and builds its
 * DdrImportMemoryComposite lazily. setInput binds the importer to the component and, if the panel
 * already exists, fills both default addresses with a hex string from getStartAdress. That value
 * is the CCSR reset address plus the address of the DDR start register, found among the device's
 * peripheral control registers. Any failure during the lookup leaves the default at "0".
 */
package com.lorridor.ui.inspector.custom.ddr;

import com.lorridor.core.Bean;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;
import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.ui.registers.components.BunchOfRegisterLoader;
import com.lorridor.ui.registers.components.BunchOfRegisters;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DdrImportMemoryPage implements IInspectorCustomPage {

	private DdrImportMemoryComposite importPanel = null;
	private IComponent ddrComponent = null;	
	private DdrMemoryImporter importer = new DdrMemoryImporter();
	
	/**
	 * Built once and handed to the importer; if setInput ran earlier, the panel gets no default
	 * addresses until setInput is called again.
	 */
	public Control createControl(Composite parent) {
		if(importPanel == null) {
			importPanel = new DdrImportMemoryComposite(this, parent, SWT.DOUBLE_BUFFERED);
			importer.setImportMemoryPanel(importPanel);
		}		
		return importPanel;
	}

	public void dispose() {
	}
		

	public String getName() {
		return "Import";
	}
	

	public IStatus getStatus() {	
		return Status.OK_STATUS;
	}
	
	/**
	 * Each call adds one more listener that clears the importer's errors on EVENT_DELETED.
	 */
	public void setInput(IComponent input) {
		ddrComponent = input;
		importer.setDdrComponent(ddrComponent);
		importer.setPeProject(ddrComponent.getProject());
		if (ddrComponent instanceof Bean)
			((Bean) ddrComponent).addListener(new IPEBeanEventsListener() {
				public void beanChanged(Bean component, int changeType) {
					switch (changeType) {
					case EVENT_DELETED:
						importer.clearErrors();
					}
				}
	        });
		
		// Defaults are set only when the panel exists; the same string goes into both fields.
		if (importPanel != null) {	
			String defaultAddrStr = getDefaultDdrControllerMemoryAddress();
			importPanel.setDefaultAddresses(defaultAddrStr,defaultAddrStr);
		}	
		importer.setSimpleRegInfoList();
	}
	
	public boolean showFor(IComponent input) {
		return true;
	}

	public DdrMemoryImporter getImporter() {
		return importer;
	}
	
	private long loadBaseAddress(){
		
			long baseAddr = 0;
		  
			// The symbol's text is parsed as a decimal long; a missing symbol gives 0, and text
			// that does not parse throws NumberFormatException.
			InspItem item = ddrComponent.getProject().getActiveCpu().findBySymbol("CCSR_ResetAddress");
			if (item != null) {   
				baseAddr = Long.parseLong(item.getText());  
			}
			return baseAddr;
	}
	
	/**
	 * Returns the address of the first register whose name contains the given text as a substring,
	 * or 0 when there is no bunch or no match.
	 */
	public long getPeripheralStartAdress(BunchOfRegisters bunchOfRegister,String registerStartAdress)
	{
		 
		if (bunchOfRegister != null){  
			for (Object regObject : bunchOfRegister.getRegisters()) {  		
				   ICPURegister reg = (ICPURegister) regObject;
				   if (reg.getName().contains(registerStartAdress)){
					   return reg.getAddress().longValue();
				   }		
			}
		}  
		return 0;
	}
	
	public long getStartAdress() 
	{
		String deviceId ="";
		
		InspItem deviceItem = ddrComponent.findBySymbol("PeriphDevice");
		// A missing or empty PeriphDevice item falls back to the device name "DDR_Controller_1".
		if(deviceItem == null || deviceItem.getText().equals(""))
		{
			deviceId="DDR_Controller_1";
					
		}else {

			// wait until the device name is available
			while (deviceId.equalsIgnoreCase(""))
			{
				// Re-reads the text and sleeps 50 ms, repeating while it is empty; an interrupt
				// during the sleep is ignored.
				deviceId = deviceItem.getText();
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}
		}
		
		Bean owner = (Bean)ddrComponent;
		  
		BunchOfRegisterLoader loader = new BunchOfRegisterLoader();
		 
		loader.setOwner(owner);
		 
		// The project is queried with the key "<bean ID>;<device ID>" to load that device's
		// peripheral control registers.
		loader.load(((ProjectPE) owner.getProject()).getProjectInfo("GetBeanPeripheralCtrlRegs", owner.getID() + ";" + deviceId));
		  
		Vector<BunchOfRegisters> myregisters = (Vector<BunchOfRegisters>)loader.getData(); 
										
		// Only the first bunch is used; an empty result throws here, and
		// getDefaultDdrControllerMemoryAddress swallows that.
		BunchOfRegisters bunchOfRegister = myregisters.get(0);
							
		long ccsrOffset = loadBaseAddress();  
				
		String registerStartAdress = RegisterSimpleRegInfoList.getRegisterStartAdress(ddrComponent.getType());			
		long DDR_MC_OFFSET = getPeripheralStartAdress(bunchOfRegister,registerStartAdress);
						  
		// Example: a CCSR offset of 0x1000 and a start register at 0x2000 give 0x3000.
		DDR_MC_OFFSET+=ccsrOffset; 
		return DDR_MC_OFFSET;
	}
	
	/**
	 * Returns "0" when there is no input or when any exception occurs; otherwise Long.toHexString
	 * gives lowercase hex with no prefix, for example "3000".
	 */
	public String getDefaultDdrControllerMemoryAddress() {
	
		if (ddrComponent == null){
			return "0";
		}
		else
		{
			String hexaAdress="0";
			try {
				hexaAdress = (Long.toHexString(getStartAdress()) );
			} catch (Exception e) {
				 
			}
			return hexaAdress;
		}
		
	}
}
