/*
 * Inspector page titled "Export" that owns one DdrMemoryExporter for its whole life and builds its
 * DdrExportMemoryComposite only on the first createControl call. createControl hands the panel to
 * the exporter, and setInput hands it the component and its project. Both must run before an
 * export has a panel and a component to use. The page reports OK status and agrees to show for any
 * input.
 */
package com.lorridor.ui.inspector.custom.ddr;

import com.lorridor.core.Bean;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.ui.inspector.custom.ddr.view.DdrExportMemoryComposite;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DdrExportMemoryPage implements IInspectorCustomPage {
	private DdrExportMemoryComposite exportPanel = null;
	private IComponent ddrComponent = null;
	private DdrMemoryExporter exporter = new DdrMemoryExporter();

	/**
	 * The panel is built once and wired into the exporter then; later calls return the same panel
	 * without rewiring.
	 */
	public Control createControl(Composite parent) {
		if (exportPanel == null) {
			exportPanel = new DdrExportMemoryComposite(this, parent, SWT.DOUBLE_BUFFERED);
			exporter.setImportMemoryPanel(exportPanel);
		}
		return exportPanel;
	}

	public void dispose() {
	}

	public String getName() {
		return "Export";
	}

	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

	/**
	 * Input must be non-null, because getProject is called on it before the type check.
	 */
	public void setInput(IComponent input) {
		ddrComponent = input;
		exporter.setDdrComponent(ddrComponent);
		exporter.setPeProject(ddrComponent.getProject());
		// Each setInput call adds another listener. Every one clears the exporter's errors on
		// EVENT_DELETED.
		if (ddrComponent instanceof Bean)
			((Bean) ddrComponent).addListener(new IPEBeanEventsListener() {
				public void beanChanged(Bean component, int changeType) {
					switch (changeType) {
					case EVENT_DELETED:
						exporter.clearErrors();
					}
				}
			});
	}

	public boolean showFor(IComponent input) {

		return true;
	}
	
	public DdrMemoryExporter getExporter() {
		return exporter;
	}
	
	public IComponent getDdrComponent(){ 
		return ddrComponent;
	}
	
	/**
	 * Both branches yield "0", so no input state changes the result.
	 */
	public String getDefaultDdrControllerMemoryAddress() {
	
		if (ddrComponent == null){
			return "0";
		}
		else
		{
			return "0";
		}
		
	}

}
