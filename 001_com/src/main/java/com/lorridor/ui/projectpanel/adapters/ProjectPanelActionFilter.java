/*
 * Answers action-filter tests for one project tree node, comparing the node's id or its enabled
 * flag with the value given in the test; any other attribute name fails.
 */
package com.lorridor.ui.projectpanel.adapters;

import com.lorridor.ui.projectpanel.IPEProjectTreeNode;

import org.eclipse.ui.IActionFilter;

/**
 * Action filter for project tree.
 */
public class ProjectPanelActionFilter implements IActionFilter {
	private static final String BOOL_FALSE = "false";
	private static final String BOOL_TRUE = "true";
	
	private static final String ATTRIBUTE_ID = "FOLDER_ID";
	private static final Object ATTRIBUTE_ENABLED = "FOLDER_ENABLED";
	
	// Attributes
	private IPEProjectTreeNode folder;

	public ProjectPanelActionFilter(IPEProjectTreeNode folder) {
		this.folder = folder;
	}
	
	/*
	 * @see IActionFilter#testAttribute(Object, String, String)
	 */
	public boolean testAttribute(Object target, String name, String value) {
		if (ATTRIBUTE_ID.equals(name)) {
			return value.equals(folder.getId());
		}
		
		// The enabled flag is turned into the text "true" or "false" before comparing, so only
		// that exact lowercase text can match.
		if (ATTRIBUTE_ENABLED.equals(name)) {
			String val = folder.isEnabled() ? BOOL_TRUE : BOOL_FALSE; 
			return val.equals(value);
		}
		
		return false;
	}
}
