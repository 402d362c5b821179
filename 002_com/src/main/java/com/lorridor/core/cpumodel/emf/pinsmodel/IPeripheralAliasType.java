/*
 * Declares an alias carrying a channel, peripheral and signal triple and a list of mapped
 * peripherals it stands for.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralAliasType extends EObject {
	EList<IMappedPeripheral> getMappedTo();

	String getChannel();

	void setChannel(String value);

	String getPeripheral();

	void setPeripheral(String value);

	String getSignal();

	void setSignal(String value);
	
	/**
	 * Takes the triple as three separate strings, not a RoutingVector.
	 */
	boolean matchesRoutingVector(String channel, String peripheral, String signal);
}
