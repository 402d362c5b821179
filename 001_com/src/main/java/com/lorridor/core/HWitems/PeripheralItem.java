package com.lorridor.core.HWitems;

import com.lorridor.core.UtilsXML;
import com.lorridor.core.items.VariantItem;

import org.jdom.Element;

/**
 *  <p> Class <code>PeripheralItem</code> map the DOM's element
 *  <code>Item</code> of the Peripheral Selection item. This item is a
 *  property, so must save it state.</p>
 * 
 */
public class PeripheralItem extends VariantItem {
	/** <p> The item allowed Peripheral sharing mode (true). </p> */
	protected boolean UI_PrphSharingAllowed = false;
	/**
	 * Read and written by the item state. Reset to false when the state has no SharedPrphMode
	 * child.
	 */
	protected boolean sharedPrphMode = false;
	
	public PeripheralItem() {
		storeValueIntoState = true;
	}
		
	/** 
	 * Initialize user interface item state instance
	 * @param itemStateNode DOM Element containing item state description
	 * @param version depth value passed to the parent item state loader
	 */
	@Override
	public void loadItemState(Element itemStateNode, int version) {
		super.loadItemState(itemStateNode, version);
		
		// Matching is case-insensitive, so "TRUE" also enables sharing mode.
		if (itemStateNode.getChild("SharedPrphMode") != null)
			sharedPrphMode = "true".equalsIgnoreCase(itemStateNode.getChildText("SharedPrphMode"));
		else
			sharedPrphMode = false;
		
		// Unlike SharedPrphMode, a missing child keeps the previous UI_PrphSharingAllowed value.
		if (itemStateNode.getChild("UI_PrphSharingAllowed") != null)
			UI_PrphSharingAllowed = "true".equalsIgnoreCase(itemStateNode.getChildText("UI_PrphSharingAllowed"));
	}

	
	/**
	 * Saves <c>itemState</c> into element.
	 *
	 * @param itemStateNode 	DOM Element containing item states 
	 */
	@Override
	public boolean saveItemState(Element itemStateNode) {
		boolean res = super.saveItemState(itemStateNode);
		// Only SharedPrphMode is written; UI_PrphSharingAllowed is read but never saved here.
		UtilsXML.writeElement(itemStateNode, "SharedPrphMode", Boolean.valueOf(sharedPrphMode));
		return res;
	}	
	
	public boolean isSharingAllowed() {
		return UI_PrphSharingAllowed;
	}
	
	/**
	 * Sends the full item state plus a Set_SharedPrphMode entry, passing the position of the
	 * SharedPrphMode element to writeElement.
	 */
	public void setSharingMode(boolean newSharedMode) {
		sharedPrphMode = newSharedMode;
		Element itemState = new Element("ItemState");
		saveItemState(itemState);
		Element sharedPrphModeElement = itemState.getChild("SharedPrphMode");
		int index = itemState.indexOf(sharedPrphModeElement);
		UtilsXML.writeElement(itemState, "Set_SharedPrphMode", Boolean.valueOf(sharedPrphMode), index);
		sendState(itemState);
		
	}

	public boolean isSharingMode() {
		return sharedPrphMode;
	}
	
}
