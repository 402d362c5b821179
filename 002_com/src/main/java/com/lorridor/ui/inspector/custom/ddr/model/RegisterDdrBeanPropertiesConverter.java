/*
 * Keeps a static registry of converters shared by every caller and dispatches by plugin name.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

import com.lorridor.core.IComponent;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

public class RegisterDdrBeanPropertiesConverter {
	
	/**
	 * Registration order is kept and duplicates are accepted.
	 */
	private static ArrayList<IDdrBeanPropertiesConverter> list = new ArrayList<IDdrBeanPropertiesConverter>();
	
	public RegisterDdrBeanPropertiesConverter()
	{
	}
	
	public static int getListLength() 
	{
		return list.size();
	}
	
	public static void addDdrBeanPropertiesConverterList(IDdrBeanPropertiesConverter ddrBeanProperties)
	{	
		list.add(ddrBeanProperties);
	}
	
	/**
	 * Returns the first matching converter's count, or 0 when none matches; a null pluginName
	 * throws NullPointerException.
	 */
	public static int getNumDdrBeanProperties(String pluginName)
	{
		for(IDdrBeanPropertiesConverter elem : list)
		{
			if(pluginName.equals(elem.getPluginName())){
				return elem.getNumProps();
			}
		}
		return 0;
	}
	
	/**
	 * Unlike the count lookup, every converter with the name runs, in registration order.
	 */
	public static void updateDdrProperties(String pluginName, IComponent ddrBean, ArrayList<String> errors, IProgressMonitor monitor)
	{
		for(IDdrBeanPropertiesConverter elem : list)
		{
			if(pluginName.equals(elem.getPluginName())){
				elem.updateDdrProperties(ddrBean, errors, monitor);
			}
		}
	}
}
