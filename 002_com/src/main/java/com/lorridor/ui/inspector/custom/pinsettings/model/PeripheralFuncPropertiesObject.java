/*
 * Groups the editable properties of one peripheral function under the signal symbol they belong
 * to. Each property item is wrapped in a ComboEditable and stored under its suffix string, and
 * hasError reports whether any wrapped item has error status.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;

import java.util.HashMap;
import java.util.Iterator;

public class PeripheralFuncPropertiesObject { 
	
	private String parentSignalSymbol;
	private String parentSignalName;
	private HashMap<String, ComboEditable> properties = new HashMap<String, ComboEditable>();
	private IComponent pinSettingComponent;
	private RAppIDWizardUtility objUtility;
	
	public PeripheralFuncPropertiesObject (IComponent pinSettingComponent, RAppIDWizardUtility objUtility, String parentSymbol) {
		this.pinSettingComponent = pinSettingComponent;
		this.objUtility = objUtility;
		this.parentSignalSymbol = parentSymbol;
		// The name is resolved only once, here, so the parent symbol must already exist in the
		// component when this object is built.
		parentSignalName = pinSettingComponent.findBySymbol(parentSymbol).getItemName();
	}
	
	public ComboEditable getProperty(String suffix) {
		return properties.get(suffix);
	}
	
	/**
	 * Adding a suffix that is already present replaces its earlier wrapper.
	 */
	public void addProperty(String suffix, InspItem property) {
		properties.put(suffix, new ComboEditable(pinSettingComponent, objUtility, property));
	}
	
	public String getParentSignalSymbol() {
		return parentSignalSymbol;
	}
	
	/**
	 * Returns false when there are no properties. After the first error is found, the || skips
	 * querying the remaining items.
	 */
	public boolean hasError() {
		boolean hasError = false;
		Iterator<ComboEditable> iterator = properties.values().iterator();
		while(iterator.hasNext()) {
			hasError = hasError || iterator.next().getSignalItem().getExtendedStatus() == InspItem.STATUS_ERROR;
		}
		return hasError;
	}

	public String getParentSignalName() {
		return parentSignalName;
	}
}
