package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;

/**
 * Base of the converters that only read a value from the item; a value set to them is not written
 * to the item.
 */
public abstract class ItemValueConverterForReadingOnly extends ItemValueConverter {

	@Override
	public void setItemValue(InspItem item, Object value) {
	}
}
