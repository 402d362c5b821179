package com.lorridor.core.service.api;

/**
 * The super class of all interfaces to inspector items.
 * 
 * Inspectors items are associated with component properties.
 *
 */
public interface IPExInspectorItemAPI {
	/**
	 * Gets the parent component this inspector item belongs to. 
	 * 
	 * @return the parent component of this item.
	 */
	IPExComponentAPI getParentComponent();	
	
	/**
	 * Gets the value of the item in a textual representation.
	 * 
	 * @return the text value for this item. 
	 */
	String getTextValue();
		
	/**
	 * Sets the text value as the string representation for this
	 * item. This method is not supported for read-only items. 
	 * 
	 * @see #isAPI_ReadOnly 
	 * 
	 * @param textVal the new text value to set.
	 * @return <code> true </code> if the item was updated, <code> false </code> otherwise.
	 */
	boolean setTextValue(String textVal);
	
	/**
	 * Whether this item is a read-only item or not. 
	 * 
	 * @return <code> true </code> if this item is read-only, <code> false </code> otherwise.
	 */
	boolean isAPI_ReadOnly();
	
	/**
	 * Gets the property symbol type for this item.
	 * 
	 * @return the property symbol type.
	 */
	String getIdSymbol();		
}
