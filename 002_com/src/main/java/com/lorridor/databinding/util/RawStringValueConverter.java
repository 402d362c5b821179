package com.lorridor.databinding.util;

import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;

/**
 * Readable string value converter. For reading it provides {@link String} values
 * while for writing it assumes the input value of type {@link String}. 
 * 
 *
 */
public class RawStringValueConverter extends ItemValueConverter {

	/**
	 * When true, reads return the automatic value instead of the UI text for items that have one
	 * assigned.
	 */
	private boolean returnAutomaticallySelectedValue = false;
	
	
	/**
	 * Readable/Writable string value converter.For writing it provides  {@link String} values
	 * while for reading it assumes the component of type {@link InspItem}. 
	 */
	
	public RawStringValueConverter() {
		
	}
	
	public RawStringValueConverter(boolean returnAutomaticallySelectedValue) {
		super();
		
		this.returnAutomaticallySelectedValue = returnAutomaticallySelectedValue;
	}

	public void setItemValue(InspItem item, Object value) {
		
		if (item != null) {
			// A null item is ignored, but a null value fails here.
			String strValue = value.toString();
			setItemText(item, strValue);			
		}				 
	}

	public Object getItemValue(InspItem item) {
		if (returnAutomaticallySelectedValue && item.isAutomaticValueAssigned()) {
			String autoSelectedValue = item.getAutoSelectedValue();
			
			if (item instanceof EnumPred) {
				String stateTextValue = ((EnumPred) item).convertStateToText(autoSelectedValue);
				if (stateTextValue != null) {
					autoSelectedValue = stateTextValue;
				}
			}
			// Null auto-selected values read as "".
			return autoSelectedValue == null ? "" : autoSelectedValue;
			
		} else 	{
			// Returns the UI text, not the plain item text.
			return item.getUI_Text();	
		}
	}

	public Object getItemValueType() {
		return String.class;
	}
}
