package com.lorridor.ui.selector;

import org.eclipse.jface.viewers.IFilter;

/**
 * Interface for input objects that support custom filtering.
 * 
 *
 */
public interface ICustomFiltering {
	
	/**
	 * Sets custom filter into the input object.
	 * 
	 * @param filter Filter instance.
	 */
	void setFilter(IFilter filter);
	
	/**
	 * Gets custom filter instance from the input object.
	 * 
	 * @return Filter instance or <code>null</code> if no custom filter is registered with the input object.
	 */
	IFilter getFilter();
}
