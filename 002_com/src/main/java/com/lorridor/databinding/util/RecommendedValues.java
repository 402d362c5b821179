package com.lorridor.databinding.util;

import com.lorridor.core.items.InspItem;

import java.util.Collections;
import java.util.List;

/**
 * Reads the values recommended for the item's drop-down list (an empty list when there are none).
 */
public class RecommendedValues extends ItemValueConverterForReadingOnly {

	@Override
	public Object getItemValue(InspItem item) {
		List<String> values = item.getRecommendedDropDownValues();
		return values == null ? Collections.<String> emptyList() : values;
	}

	@Override
	public Object getItemValueType() {
		return List.class;
	}
}
