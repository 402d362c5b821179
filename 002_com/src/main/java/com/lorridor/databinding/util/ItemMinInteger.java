package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;

/**
 * Reads the lowest value allowed for an integer item (null for other items).
 */
public class ItemMinInteger extends ItemValueConverterForReadingOnly {

	@Override
	public Object getItemValue(InspItem item) {
		return item instanceof IntegerItem ? ((IntegerItem) item).getMinimalValue() : null;
	}

	@Override
	public Object getItemValueType() {
		return Number.class;
	}
}
