package com.lorridor.databinding;

import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.internal.PExValueProperty;
import com.lorridor.databinding.util.AutomaticValue;
import com.lorridor.databinding.util.DetailTextConverter;
import com.lorridor.databinding.util.ItemEnablement;
import com.lorridor.databinding.util.ItemValueConverter;
import com.lorridor.databinding.util.ItemValueConverterForReadingOnly;

/**
 * Factory of the value properties of inspector items, by item symbol; each is observed on a
 * component.
 */
public class PExProperties {

	/** The item value through the converter. */
	public static IPExValueProperty value(String symbol, ItemValueConverter converter) {
		return value(symbol, converter, false);
	}

	/**
	 * The item value through the converter; with setValueOnBackground, values set are written as
	 * text on a background thread (see {@link ItemValueConverter#setSetValueOnBackground}).
	 */
	public static IPExValueProperty value(String symbol, ItemValueConverter converter, boolean setValueOnBackground) {
		converter.setSetValueOnBackground(setValueOnBackground);
		return new PExValueProperty(symbol, converter);
	}

	/** The item text as it is stored. */
	public static IPExValueProperty value2(String symbol) {
		return new PExValueProperty(symbol, null);
	}

	/** Whether the item is shown. */
	public static IPExValueProperty visible(String symbol) {
		return value(symbol, new ItemVisible());
	}

	/** Whether the item is enabled and not read-only. */
	public static IPExValueProperty enabled(String symbol) {
		return value(symbol, new ItemEnablement());
	}

	/** Whether the item holds its automatic value. */
	public static IPExValueProperty automaticValue(String symbol) {
		return value(symbol, new AutomaticValue());
	}

	/** The item's detail text. */
	public static IPExValueProperty detailText(String symbol) {
		return value(symbol, new DetailTextConverter());
	}

	private static class ItemVisible extends ItemValueConverterForReadingOnly {

		@Override
		public Object getItemValue(InspItem item) {
			return Boolean.valueOf(item.isVisible());
		}

		@Override
		public Object getItemValueType() {
			return Boolean.class;
		}
	}
}
