/*
 * Pins kept in one group feature map, with typed lists for pin entries and for unbonded pins.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPinsType extends EObject {
	FeatureMap getGroup();

	EList<IPinType> getPin();

	EList<IPin> getUnbondedPin();
}
