package com.lorridor.core.items;

/**
 * Selects the items that a walk over an item list collects
 * (see {@link com.lorridor.core.InspList#getChildrenFlat(IPropertyFilter, boolean)}).
 */
public interface IPropertyFilter {
	/**
	 * @return true when the item is to be collected.
	 */
	boolean accept(InspItem item);
}
