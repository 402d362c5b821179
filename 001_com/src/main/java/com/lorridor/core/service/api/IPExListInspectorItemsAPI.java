package com.lorridor.core.service.api;

/**
 * Defined and implemented by a PEx runtime service, all clients of 
 * this interface will give access to a component inspector items. 
 * 
 * @see IPExInspectorItemAPI
 * @see IPExComponentAPI#getAllProperties 
 *
 */
public interface IPExListInspectorItemsAPI {
	/**
	 * Gets the number of inspector items in this list.
	 * 
	 * @return the number of inspector items.
	 */
	int count();
	
	/**
	 * Gets the item in the list by its index.
	 * 
	 * @param index the index of the inspector item.
	 * 
	 * @return the inspector item at a specific index.
	 */
	IPExInspectorItemAPI getItem(int index);
}
