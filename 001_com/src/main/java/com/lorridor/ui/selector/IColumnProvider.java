package com.lorridor.ui.selector;

import org.eclipse.jface.viewers.TreeViewer;
import org.osgi.service.prefs.Preferences;

/**
 * Interface for a column provider for the Components selector pages.
 * 
 *
 */
public interface IColumnProvider {

	/**
	 * Creates columns in the specified tree viewer. This is called once when creating tree viewer instance.
	 * 
	 * @param treeViewer Tree viewer in which columns needs to be created.
	 */
	public void createColumns(TreeViewer treeViewer);
	
	/**
	 * Loads column state from the preference store. This is called to apply column state after creating the page.
	 * 
	 * @param treeViewer Tree viewer in which columns are created.
	 * @param store Plugin preference store from which to retrieve column state.
	 */
	public void loadPreferences(TreeViewer treeViewer, Preferences store);
	
	/**
	 * Saves column state to the preference store. This is called when closing the Components Selector editor.
	 * 
	 * @param treeViewer Tree viewer in which columns are created.
	 * @param store Plugin preference store into which to save column state.
	 */
	public void savePreferences(TreeViewer treeViewer, Preferences store);
}
