package com.lorridor.core.service.api;

/**
 * Read access to a component for service clients, reached through the adapter factory for a
 * component client.
 */
public interface IPExComponentAPI {
	/**
	 * Gets the project that owns this component.
	 * 
	 * @return the project that owns this component.
	 */
	IPExProjectAPI getParentProject();
	
	/**
	 * Returns the inspector item associated with the property.
	 *
	 * @param symbol the symbol of the inspector item that the component belongs.
	 * @return the item found, or <code> null </code> otherwise.
	 * @see #getAllProperties
	 */
	IPExInspectorItemAPI findItemBySymbol(String symbol);
	
	/**
	 * Gets a list of all inspector items associated with this component.
	 * 
	 * @return the list of all inspector items.
	 * @see #findItemBySymbol
	 */
	IPExListInspectorItemsAPI getAllProperties();	
}
