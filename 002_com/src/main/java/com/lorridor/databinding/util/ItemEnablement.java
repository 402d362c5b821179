package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;

/**
 * Returns whether the item is enabled and its state does not propose it to be read only.
 * 
 *
 */
public class ItemEnablement extends ItemValueConverterForReadingOnly{

	public ItemEnablement() {
	}

	@Override
	public Object getItemValue(InspItem item) {
		// True only when the item is enabled and not read-only.
		return item.isItemEnabled() && !item.isReadOnly();
	}

	public Object getItemValueType() {
		return Boolean.class;
	}

}
