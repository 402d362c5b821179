package com.lorridor.core;

import org.jdom.Element;

//Holds a component ID together with the flag telling
//whether the component is enabled in a configuration
class ComponentConfiguration {
	public int  compID;
	public boolean enabled;

	public ComponentConfiguration(int compID, boolean enabled) {
		this.compID = compID;
		this.enabled  = enabled;
	}

	/**
	 * Reads entry number index from the children named KWD_ITEM_ID and KWD_VALUE with index
	 * appended. A missing ID leaves compID 0, and anything but exact "true" gives false.
	 */
	public ComponentConfiguration(Element elementState, int index) {
		if(elementState!=null) {
		  String compIDstr = elementState.getChildTextTrim(CommonStrings.KWD_ITEM_ID + String.valueOf(index));
		  if(compIDstr!=null) compID = Integer.valueOf(compIDstr);
		  enabled = "true".equals(elementState.getChildTextTrim(CommonStrings.KWD_VALUE + String.valueOf(index)));
		}		
	}
}
