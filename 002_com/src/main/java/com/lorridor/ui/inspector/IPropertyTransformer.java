package com.lorridor.ui.inspector;

import com.lorridor.core.items.InspItem;

import org.eclipse.swt.widgets.Display;

/**
 * Turns the model's items into the IPropertyView rows the Inspector shows.
 */
public interface IPropertyTransformer {
	/** Options applied to every transformation (PropertyTransformer.DEBUG_TRANSFORM, ...). */
	int getOptions();

	IPropertyView[] transformPEProperties(Display display, InspItem[] items, int options);

	/** The view of one item with its subtree, or null when the item is not shown. */
	IPropertyView transformOneProperty(Display display, InspItem item, int options);

	/** The new rows, with the old row objects kept for the properties they already showed. */
	Object[] smartUpdatePropertyList(Object[] newList, Object[] oldList);
}
