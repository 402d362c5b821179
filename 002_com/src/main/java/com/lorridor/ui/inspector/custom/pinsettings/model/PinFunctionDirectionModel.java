/*
 * Holds one pin function's inspector item, its display name and whether its direction is
 * configurable.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.items.InspItem;

public class PinFunctionDirectionModel {
	private String strFunctionName;
	private InspItem inspItemFunction;
	private boolean isDirectionConfigurable = false;
	private boolean isReadOnly = false;
	
	public PinFunctionDirectionModel(InspItem itemFunction,
			String functionName, boolean configurableDirection) {
		inspItemFunction = itemFunction;
		strFunctionName = functionName;
		isDirectionConfigurable = configurableDirection;
		// The flag is a snapshot taken at construction, while canEdit in the editing support reads
		// the item's own flag directly.
		isReadOnly = itemFunction.isReadOnly();
	}
	
	public String getFunctionName(){
		return strFunctionName;
	}
	public boolean isDirectionConfigurable(){
		return isDirectionConfigurable;
	}
	
	public boolean isReadOnly(){
		return isReadOnly;
	}
	
	public InspItem getFunctionItem(){
		return inspItemFunction;
	}
}
