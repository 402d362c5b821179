/*
 * Validation of a custom peripheral name is passed to the attached service item; this item holds
 * no naming rules of its own.
 */
package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorPeripheralNameItem;

public class PeripheralNameItem extends StringPred {

	//------------------------------------------------------------------------------
	//     PeripheralNameItem:: Validate
	//------------------------------------------------------------------------------
	// Validate custom peripheral name using the service item.
	//------------------------------------------------------------------------------
	public String validateCustomPeripheralName(String customName) {
		String result = null;
		// Gives null without asking anything when no service item is attached, when it is being
		// destroyed, or when it lacks the peripheral-name interface.
		if (serviceItem == null || serviceItem.getDestroying() || !(serviceItem instanceof IPEInspectorPeripheralNameItem))
			return result;

		result = ((IPEInspectorPeripheralNameItem)serviceItem).validateCustomPeripheralName(customName);

		return result;
	}

}
