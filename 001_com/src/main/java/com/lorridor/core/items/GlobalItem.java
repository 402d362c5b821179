package com.lorridor.core.items;

/**
 * 
 * Global Item is used by component to access global settings such as
 * e.g. project directory. These items should not appear in component 
 * property views. Therefore check() and update() are empty.
 *
 */

public class GlobalItem extends InspItem {

	public void check() {
		
	}
	
	public void update() {
		
	}

	/** A global item is not displayed, so it has no UI style. */
	public Object getUI_StyleRaw() {
		return null;
	}
	
}
