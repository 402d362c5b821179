package com.lorridor.core.HWitems;

import com.lorridor.core.items.VariantItem;

/**
 *	<p> <code>PrescalerItem</code> map the DOM's element <code>Item</code>
 * of the Prescaler items in the device tree. 
 * This item is a mode of the CPU, so must save it state. </p>
 * 
 **/
public class PrescalerItem extends VariantItem {
	
	/**
	 * Set in the constructor so every prescaler item saves its state.
	 */
	public PrescalerItem() {
		storeValueIntoState = true;
	}

}
