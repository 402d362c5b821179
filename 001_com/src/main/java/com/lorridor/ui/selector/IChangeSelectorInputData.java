package com.lorridor.ui.selector;

/**
 * Interface for Selector pages .... must be implemented by Components Selector Page
 * 
 */
public interface IChangeSelectorInputData {

	/**
	 * Sets the new component selector object.
	 * 
	 * @param o Input data object for the Components Selector.
	 */
	public void changeSelectorInputData(Object o);
	
	/**
	 * Returns the input data object of the selector page.
	 */
	public Object getInputData();
}
