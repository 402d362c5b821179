/*
 * Contract for converters that RegisterDdrBeanPropertiesConverter finds by plugin name, reads a
 * property count from, and hands property updates to.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

import com.lorridor.core.IComponent;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IDdrBeanPropertiesConverter {

	public String getPluginName();
	public int getNumProps();
	public void updateDdrProperties(IComponent ddrBean, ArrayList<String> errors, IProgressMonitor monitor);
}
