package com.lorridor.ui.inspector.custom.pinsettings.customcontrols;

import com.lorridor.core.items.PeripheralNameItem;

/**
 * Row of a pin settings table whose custom peripheral (signal) name can be edited.
 */
public interface IPeripheralNameItemProvider {

	/** @return the item holding the custom name, or null if the row has none */
	PeripheralNameItem getPeripheralCustomNameItem();
}
