/*
 * Declares an EMF object that names a channel, peripheral and signal and holds a list of feature
 * strings. getMappedFeatures takes a list of CPU feature strings and returns a list of strings.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IMappedPeripheral extends EObject {
	String getChannel();

	void setChannel(String value);

	List<String> getFeatures();

	void setFeatures(List<String> value);

	String getPeripheral();

	void setPeripheral(String value);

	String getSignal();

	void setSignal(String value);

	List<String> getMappedFeatures(List<String> cpu_features);
}
