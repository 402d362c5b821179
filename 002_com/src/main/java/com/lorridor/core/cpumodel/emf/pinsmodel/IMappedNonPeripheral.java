/*
 * Target of a non-peripheral alias: a signal, a channel and a list of feature strings.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import java.util.List;
import org.eclipse.emf.ecore.EObject;

public interface IMappedNonPeripheral extends EObject {
	String getChannel();
	void setChannel(String value);

	List<String> getFeatures();
	void setFeatures(List<String> value);

	String getSignal();
	void setSignal(String value);
}
