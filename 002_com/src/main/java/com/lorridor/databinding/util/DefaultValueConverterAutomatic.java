/*
 * Reads an item's automatically selected value when one is assigned, mapping enum states to their
 * text, and otherwise falls back to the inherited string conversion.
 */
package com.lorridor.databinding.util;

import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;

public class DefaultValueConverterAutomatic extends DefaultItemValueConverter {
	
	@Override
	public Object getItemValue(InspItem item) {
		if (item != null  && item.isAutomaticValueAssigned()) {
			String autoSelectedValue = item.getAutoSelectedValue();
			
			if (item instanceof EnumPred) {
				String stateTextValue = ((EnumPred) item).convertStateToText(autoSelectedValue);
				if (stateTextValue != null) {
					autoSelectedValue = stateTextValue;
				}
			}
			
			// A null auto value becomes an empty string.
			return autoSelectedValue == null ? "" : autoSelectedValue;
			
		} else {
			return super.getItemValue(item);
		}
	}
}
