/*
 * References to related connections, kept in one feature map and exposed as two typed lists:
 * peripheral signal references and non-peripheral pin function references.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IRelatedConnectionsType extends EObject {
	FeatureMap getConnectionEntityRef();

	EList<IPeripheralSignalRefType> getPeripheralSignalRef();

	EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef();
}
