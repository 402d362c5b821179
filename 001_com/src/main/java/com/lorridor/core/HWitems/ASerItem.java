package com.lorridor.core.HWitems;

/**
 *  <p> Class <code>ASerItem</code> map the DOM's element <code>Item</code> of the asynchronous serial channel selection item.
 *  This item is a property, so must load items state.</p>
 * 
 **/
public class ASerItem extends PeripheralItem {
	
	public ASerItem() {
		storeValueIntoState = true;
	}
}
