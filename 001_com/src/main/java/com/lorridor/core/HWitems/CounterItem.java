package com.lorridor.core.HWitems;

/**
 *  <p> Class <code>CounterItem</code> map the DOM's element <code>Item</code> of the timer counter selection item.
 *  This item is a property, so must load items state.</p>
 * 
 **/
public class CounterItem extends PeripheralItem {
	
	public CounterItem() {
		storeValueIntoState = true;
	}
}
