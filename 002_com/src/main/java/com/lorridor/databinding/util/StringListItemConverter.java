/*
 * Converts a StringListItem's string array to one text joined by the platform line separator, and
 * splits such text back into the array. Any other item kind gets an IllegalArgumentException.
 */
package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.StringListItem;
import com.lorridor.utils.UtilsText;

/**
 * Value converter transforming string value with platform line separators to the array of Strings.. 
 * 
 *
 */
public class StringListItemConverter extends ItemValueConverter {

	public StringListItemConverter() {
		
	}
	
	public void setItemValue(InspItem item, Object value) {
		if (item instanceof StringListItem) {
			String inputValue = (String) value;			 
			// Empty input stores an empty array rather than split's single empty element.
			if ( "".equals(inputValue) ) {
				item.setExtraValue(new String[0]);
			} else {
				item.setExtraValue(inputValue.split(UtilsText.platformEOL));				
			}
		} else {
			throw new IllegalArgumentException("StringListItem was expected");
		}
	}

	public Object getItemValue(InspItem item) {
		if (item instanceof StringListItem ) {
			String[] strings = (String[]) item.getExtraValue(0);
			StringBuffer str = new StringBuffer();
			if (strings != null ) {				
				for (String s  : strings) {
					// Each element, the last included, gets a trailing separator, so [a, b] reads
					// as a EOL b EOL. split drops the trailing empty piece, so writing it back
					// gives [a, b].
					str.append(s).append(UtilsText.platformEOL);
				}
			} 
			return str.toString();	
		} else {
			throw new IllegalArgumentException("StringListItem was expected");
		}
	}

	public Object getItemValueType() {
		return String.class;
	}	


}
