package com.lorridor.core.service.api;

/**
 * Inspector item holding a numeric value, returned as long.
 */
public interface IPExInspectorIntegerItemAPI extends IPExInspectorItemAPI {
	/**
	 * Gets the numeric value of this inspector item.
	 * 
	 * @return the value of this property. 
	 */
	long getValue();
}
