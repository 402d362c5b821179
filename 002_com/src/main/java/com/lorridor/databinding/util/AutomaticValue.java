package com.lorridor.databinding.util;

import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.utils.UtilsText;

/**
 * Automatic value converter. For reading it provides {@link Boolean} values telling whether
 * the automatic value is assigned, while for writing it assumes the input value of type {@link Boolean}. 
 * 
 *
 */
public class AutomaticValue extends ItemValueConverter {

	public AutomaticValue() {
		
	}
	
	@Override
	public void setItemValue(InspItem item, Object value) {
		
		
		// The value must be a non-null Boolean. Null fails when unboxed, and any other type fails
		// the cast.
		Boolean boolValue = (Boolean) value;
		if (boolValue) {
			setItemText(item, "<Automatic>");	
		}
		else  {
		
			// On false, an integer item takes its auto-selected value as its extra value, falling
			// back to its current value when that is empty.
			if (item instanceof IntegerItem) {
				IntegerItem intgItem = (IntegerItem) item;
				String autoSelectedValue = intgItem.getAutoSelectedValue();
				
				if (UtilsText.isEmpty(autoSelectedValue)) {
					
					autoSelectedValue = intgItem.getValue().toString();
				} 
				
				item.setExtraValue(autoSelectedValue);
				
			} else {
				String textValue = item.getAutoSelectedValue();
				
				// Enum items store the state's display text whenever the conversion gives one.
				if (item instanceof EnumPred ) {
					String stateTextValue = ((EnumPred) item).convertStateToText(textValue);
					if (stateTextValue != null) {
						textValue = stateTextValue;
					}
				}
				
				setItemText(item, textValue);	
			}
			
		}
		
	}
	
	@Override
	public Object getItemValue(InspItem item) {
		return Boolean.valueOf(item.isAutomaticValueAssigned());
	}

	public Object getItemValueType() {
		return Boolean.class;
	}
}
