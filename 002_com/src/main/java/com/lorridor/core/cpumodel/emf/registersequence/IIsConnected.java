/*
 * A constraint expression about a connection. It names a pin, can refer to a peripheral signal and
 * to a non-peripheral pin function, and has a signal route reference and a configuration, both
 * held as plain strings.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;

public interface IIsConnected extends IConstraintExpression {
	IPeripheralSignalRefType getPeripheralSignalRef();
	void setPeripheralSignalRef(IPeripheralSignalRefType value);

	INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef();
	void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType value);

	String getPinName();
	void setPinName(String value);

	String getSignalRouteRef();
	void setSignalRouteRef(String value);

	String getConfiguration();
	void setConfiguration(String value);
}
