package com.lorridor.ui.selector;

import com.lorridor.core.BeanCategory;

/**
 * Interface for data provider for the Components Selector Pages.
 * 
 *
 */
public interface IPageDataProvider {

	/**
	 * Returns the top level input object for the tree viewer at corresponding category.
	 * 
	 * @param category Beans Category for which to return the top level input object. 
	 * @return An input object for the tree viewer or <code>null</code> if no data is available.
	 */
	Object getInput(BeanCategory category);
	
	/**
	 * Performs an action on a tree element. Called to change tree element in case that some action on this element in the tree should be performed.
	 * 
	 * @param arg1 Input data. First argument. 
	 * @param arg2 Input data. Second argument. 
	 * @return An output object, <code>null</code> or empty object if this does not make sense.
	 */
	Object performAction(Object arg1, Object arg2);

	/**
	 * @return <code>true</code> when the input is shown as a tree of categories, <code>false</code> for a flat list
	 */
	boolean isInputAsTree();

	/**
	 * @return <code>true</code> when the page supports filtering of the components
	 */
	boolean isFilteringSupported();
}
