package com.lorridor.core.service.api;

/**
 * Inspector item whose value is chosen from an enumeration.
 */
public interface IPExInspectorEnumItemAPI extends IPExInspectorItemAPI {
	/**
	 * Gets the index of the selected item in the enumeration.
	 * 
	 * @return the index of the selected item in the enumeration.
	 */
	int getIndex();
}
