/*
 * Declares a pin that adds a coordinates string and a link to a ConfiguredPin, set through
 * setConfigurator and read back through getConfigurator.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.pinsmodel.ConfiguredPin;

public interface IPinType extends IPin {

	String getCoords();

	void setCoords(String value);
	void setConfigurator(ConfiguredPin pin);

	ConfiguredPin getConfigurator();
}
