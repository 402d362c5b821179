/*
 * Runs a DDR import under a progress monitor, handing the work to the importer given at
 * construction. A failure is shown as an error message on the panel instead of being rethrown.
 */
package com.lorridor.ui.inspector.custom.ddr;

import com.lorridor.ui.inspector.custom.ddr.model.RegisterDdrBeanPropertiesConverter;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DdrImportMemoryRunnable implements IRunnableWithProgress{
	private DdrMemoryImporter importer;
	
	public DdrImportMemoryRunnable(DdrMemoryImporter importer) {
		this.importer = importer;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
				InterruptedException {
		
		// Total work units are the configuration register count for the component type plus the
		// DDR bean property count.
		monitor.beginTask("Import memory", RegisterSimpleRegInfoList.getConfigRegs(importer.getDrrComponent().getType()).length + RegisterDdrBeanPropertiesConverter.getNumDdrBeanProperties(importer.getDrrComponent().getType()));
		try {
			importer.importMemory(monitor);	
			
		} catch (Exception e) {
			monitor.done();
			importer.setImportPanelErrorMessage(e.getMessage());
		}

		monitor.done();

	}
}
