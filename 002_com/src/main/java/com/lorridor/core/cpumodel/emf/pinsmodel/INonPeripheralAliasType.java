/*
 * Names a non-peripheral signal and channel and lists the IMappedNonPeripheral entries it is
 * mapped to.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface INonPeripheralAliasType extends EObject {
	EList<IMappedNonPeripheral> getMappedTo();

	String getChannel();
	void setChannel(String value);

	String getSignal();
	void setSignal(String value);
}
