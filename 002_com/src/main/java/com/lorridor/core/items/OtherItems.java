package com.lorridor.core.items;

/**
 * Item classes of runtime for the PE item classes that have no class of their own in
 * com.lorridor.core.items or com.lorridor.core.HWitems.
 */
public class OtherItems {

	/**
	 * Returns a new item for the (Java style) class name: a {@link CustomItem}, which keeps the
	 * item's text and state without a UI style or checks of its own.
	 */
	public static InspItem getClass(String className) {
		return new CustomItem();
	}
}
