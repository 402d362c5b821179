package com.lorridor.core.adapters;

import com.lorridor.utils.filters.IFilter;

/**
 * Interface provides method for generating list of IInspectorDescriptor
 * items.
 * List of items depends on the adapted object. Exact implementation
 * of IInspectorListProvider may be selected according to type of selected object.
 * 
 *
 */
public interface IInspectorListProvider {
	/**
	 * @return List of current IInspectorDescriptor items.
	 */
	IInspectorDescriptor[] getListDescriptors();
	/**
	 * Method provides IInspectorDescriptor items, which may be filtered.
	 * 
	 * @param filter - contain filter for selecting subset of items.
	 * @return Selected list of IInspectorDescriptor items.
	 */
	IInspectorDescriptor[] getListDescriptors(IFilter<IInspectorDescriptor> filter);
}
