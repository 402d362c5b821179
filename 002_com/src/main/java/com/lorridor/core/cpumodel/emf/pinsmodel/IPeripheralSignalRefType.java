/*
 * Declares a reference that names a signal by channel, peripheral and signal strings plus feature
 * strings. It can resolve to the signal type and the channel instance, and both resolutions may
 * throw PinsModelException. Sameness can be tested against another reference or against a
 * RoutingVector.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.pinsmodel.PinsModelException;
import com.lorridor.core.defs.RoutingVector;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface IPeripheralSignalRefType extends EObject {
	String getChannel();

	void setChannel(String value);

	List<String> getFeatures();

	void setFeatures(List<String> value);

	String getPeripheral();

	void setPeripheral(String value);

	String getSignal();

	void setSignal(String value);

	IPeripheralSignalType getPeripheralSignal() throws PinsModelException;

	IConnectableSignal getChannelInstance() throws PinsModelException;

	boolean isSamePeripheralSignal(IPeripheralSignalRefType ref);

	boolean isSamePeripheralSignal(RoutingVector rv);
}
