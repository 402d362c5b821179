package com.lorridor.core.HWitems;

/**
 *  <p> Class <code>PortItem</code> map the DOM's element <code>Item</code> of the Port Selection item.
 *  This item is a property, so must load items state.</p>
 * 
 **/
public class PortItem extends PeripheralItem {
	
	/**
	 * Repeats the setting already made by the PeripheralItem constructor.
	 */
	public PortItem() {
		storeValueIntoState = true;
	}
}
