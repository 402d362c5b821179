/*
 * A functional property tied to a signal. It holds a reference to a peripheral signal and a
 * reference to a non-peripheral pin function, each with its own setter, plus an enum property and
 * an id string.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.emf.propertymodel.IEnumProperty;
import org.eclipse.emf.ecore.EObject;

public interface ISignalFunctionalProperty extends EObject {
	IPeripheralSignalRefType getPeripheralSignalRef();
	void setPeripheralSignalRef(IPeripheralSignalRefType value);

	INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef();
	void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType value);

	IEnumProperty getEnumProperty();
	void setEnumProperty(IEnumProperty value);

	String getId();
	void setId(String value);
}
