package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;

/**
 * Reads the name of the item's type, which some items change with their state ("" when none).
 */
public class ItemTypeSpecName extends ItemValueConverterForReadingOnly {

	@Override
	public Object getItemValue(InspItem item) {
		String name = item.getTypeSpecName();
		return name == null ? "" : name;
	}

	@Override
	public Object getItemValueType() {
		return String.class;
	}
}
