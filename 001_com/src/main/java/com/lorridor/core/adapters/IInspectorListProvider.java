package com.lorridor.core.adapters;

/**
 * Interface defining an inspector list provider.
 * 
 */
public interface IInspectorListProvider {
	/**
	 * Obtain the descriptors of inspector lists.
	 * @return descriptors
	 */
	public IInspectorDescriptor[] getListDescriptors();
}
