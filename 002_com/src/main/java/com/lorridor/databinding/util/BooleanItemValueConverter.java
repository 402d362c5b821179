package com.lorridor.databinding.util;

import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeSpec;

/**
 * Boolean value converter. For reading it provides {@link Boolean} values of {@link BoolItem}
 * and {@link BoolGroupItem} while for writing it assumes the input value of type {@link Boolean}. 
 * 
 *
 */
public class BooleanItemValueConverter extends ItemValueConverter {

	public BooleanItemValueConverter() {
		
	}
	
	@Override
	public void setItemValue(InspItem item, Object value) {
		TypeSpec typeSpec = item.getTypeSpec();
		Boolean boolValue = (Boolean) value;
		if (typeSpec != null) {
			// The first type-spec entry is the text for true and the second for false. Without a
			// type spec nothing is written. The value must be a non-null Boolean.
			setItemText(item, typeSpec.getItems().get(boolValue.booleanValue()? 0 : 1));
		}				 
	}

	@Override
	public Object getItemValue(InspItem item) {
		if (item instanceof BoolItem) {
			BoolItem bItem = (BoolItem) item;
			return Boolean.valueOf(bItem.getBoolValue());	
		} else if (item instanceof BoolGroupItem) {
			BoolGroupItem bItem = (BoolGroupItem) item;
			return Boolean.valueOf(bItem.getBoolValue());
		}
		
		// Any other item kind reads as false.
		return Boolean.FALSE;
	}

	public Object getItemValueType() {
		return Boolean.class;
	}
}
