/*
 * Runs a DDR export under a progress monitor, handing the work to the exporter given at
 * construction. A failure is shown as an error message on the panel instead of being rethrown.
 */
package com.lorridor.ui.inspector.custom.ddr;

import com.lorridor.ui.inspector.custom.ddr.model.RegisterDdrBeanPropertiesConverter;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DdrExportmemoryRunnable implements IRunnableWithProgress{
	private DdrMemoryExporter exporter;
	
	public DdrExportmemoryRunnable(DdrMemoryExporter exporter) {
		this.exporter = exporter;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
				InterruptedException {
		
		// Total work units are the configuration register count for the component type plus the
		// DDR bean property count.
		monitor.beginTask("Export memory", RegisterSimpleRegInfoList.getConfigRegs(exporter.getDrrComponent().getType()).length + RegisterDdrBeanPropertiesConverter.getNumDdrBeanProperties(exporter.getDrrComponent().getType()));
		try {
			exporter.exportMemoryData(monitor);	
			
		} catch (Exception e) {
			monitor.done();
			exporter.setImportPanelErrorMessage(e.getMessage());
		}

		monitor.done();

	}
}
