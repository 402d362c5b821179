/*
 * Binds one item of a component, picked by its symbol, as an observable value. The item is looked
 * up again on every read and write. The optional converter decides what is read, what is written
 * and which value type is reported; without one the item text is used. adaptListener passes the
 * symbol and converter to PExPropertyListener so observers learn of changes.
 */
package com.lorridor.databinding.internal;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.IPExValueProperty;
import com.lorridor.databinding.util.ItemValueConverter;

import org.eclipse.core.databinding.property.INativePropertyListener;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.value.SimpleValueProperty;

/**
 * Value of the item with the given symbol of an {@link IComponent}, read and written through the
 * converter; without a converter it is the item text.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PExValueProperty extends SimpleValueProperty implements IPExValueProperty {

	private final String symbol;

	private final ItemValueConverter converter;

	public PExValueProperty(String symbol, ItemValueConverter converter) {
		this.symbol = symbol;
		this.converter = converter;
	}

	@Override
	public Object getValueType() {
		// With a read-only converter such as ItemMinInteger the type is Number; without a
		// converter it is String, to match the text that doGetValue reads.
		return converter != null ? converter.getItemValueType() : String.class;
	}

	private InspItem findItem(Object source) {
		return source instanceof IComponent ? ((IComponent) source).findBySymbol(symbol) : null;
	}

	/** Null when the source has no such item. */
	@Override
	protected Object doGetValue(Object source) {
		InspItem item = findItem(source);
		if (item == null) {
			return null;
		}
		return converter != null ? converter.getItemValue(item) : item.getText();
	}

	@Override
	protected void doSetValue(Object source, Object value) {
		InspItem item = findItem(source);
		if (item == null) {
			return;
		}
		// Without a converter a null value is ignored and the item keeps its text; a converter
		// receives null as it is, and the read-only converters drop every value.
		if (converter != null) {
			converter.setItemValue(item, value);
		} else if (value != null) {
			item.setText(value.toString());
		}
	}

	@Override
	public INativePropertyListener adaptListener(ISimplePropertyListener listener) {
		return new PExPropertyListener(this, listener, symbol, converter);
	}
}
