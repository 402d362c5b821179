package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;

/**
 * Reading only item value converter. For reading  provides {@link String} values. 
 * 
 *
 */
public class DetailTextConverter extends ItemValueConverterForReadingOnly {

	
	/**
	 * Reading only item value converter. For reading provides {@link String} values. 
	 */
	public DetailTextConverter() {
	}

	@Override
	public Object getItemValue(InspItem item) {
			// Read only. The item must be non-null.
			return item.getUI_DetailText();	
	}
	
	public  Object getItemValueType() {
		return String.class;
	}
}
