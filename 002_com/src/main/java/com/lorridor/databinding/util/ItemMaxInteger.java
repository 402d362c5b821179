package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;

/**
 * Reads the highest value allowed for an integer item (null for other items).
 */
public class ItemMaxInteger extends ItemValueConverterForReadingOnly {

	@Override
	public Object getItemValue(InspItem item) {
		return item instanceof IntegerItem ? ((IntegerItem) item).getMaximumValue() : null;
	}

	@Override
	public Object getItemValueType() {
		return Number.class;
	}
}
