/*
 * One state of an enumerated property: an id, caption, description and an optional enum register
 * configuration.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import com.lorridor.core.cpumodel.peripheralsmodel.IConfigValue;

public interface IStateType extends ICaptionAndDescriptionType, IConfigValue {
	IEnumConfiguration getConfiguration();
	void setConfiguration(IEnumConfiguration value);

	String getId();
	void setId(String value);
}
