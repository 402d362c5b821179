/*
 * Lets a pin functional property item hand its work to an IPEPinFunctionalPropertyItem service
 * item. Without such a service item, convertStateToText and getRoutingSpecificVectorsCollection
 * return null and saving writes only the parent's state.
 */
package com.lorridor.core.HWitems;

import com.lorridor.core.PEinterface.items.IPEPinFunctionalPropertyItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.items.VariantItem;

import java.util.Collection;

import org.jdom.Element;

public class PinFuncPropItem extends VariantItem {

	@Override
	public boolean saveItemState(Element elementItem) {
		boolean result = super.saveItemState(elementItem);
		if (serviceItem != null && serviceItem instanceof IPEPinFunctionalPropertyItem) {
			String saveState = ((IPEPinFunctionalPropertyItem)serviceItem).getRequestedState();
			if (saveState != null) {
				// Written as PinFuncPropStateId only when a requested state exists; otherwise no
				// element is added.
				UtilsXML.writeElement(elementItem, "PinFuncPropStateId", saveState);
			}
		}
		return result;
	};

	@Override
	public String convertStateToText(String stateId) {
		if (serviceItem != null && serviceItem instanceof IPEPinFunctionalPropertyItem) {
			return ((IPEPinFunctionalPropertyItem) serviceItem).convertStateToText(stateId); 
		}
		return null;
	}

	public Collection<RoutingVector> getRoutingSpecificVectorsCollection() {
		if (serviceItem != null && serviceItem instanceof IPEPinFunctionalPropertyItem) {
			return ((IPEPinFunctionalPropertyItem) serviceItem).getRoutingSpecificVectorsCollection(); 
		}
		return null;
	}

}
