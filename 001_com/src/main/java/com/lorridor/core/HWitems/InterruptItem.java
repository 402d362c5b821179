package com.lorridor.core.HWitems;

import com.lorridor.core.items.VariantItem;

/**
 *  <p> Class <code>InterruptItem</code> map the DOM's element
 *  <code>Item</code> of the Interrupt Type. This item is a mode of the CPU, so must save it state.</p>
 * 
 **/
public class InterruptItem extends VariantItem {
	
	/**
	 * Set in the constructor so every interrupt item saves its state.
	 */
	public InterruptItem() {
		storeValueIntoState=true;
	}
	
}
