package com.lorridor.core.HWitems;

import com.lorridor.core.items.VariantItem;

/**
 *  <p> Class <c>PriorItem</c> map the DOM's element <c>Item</c>
 *  of the Priority Selection in the device wizard
 *  item in the device tree. This item is a priority,
 *  so must load it state. </p>
 * 
 */
public class PriorItem extends VariantItem {
	
	/**
	 * Set in the constructor so every priority item saves its state.
	 */
	public PriorItem() {
		storeValueIntoState = true;
	}
	
}
