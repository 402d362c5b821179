/*
 * A constraint expression that names a property by id and carries a NumberFormat value for it.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

public interface IIsNumeralPropertySet extends IConstraintExpression {
	String getPropertyId();
	void setPropertyId(String value);

	NumberFormat getValue();
	void setValue(NumberFormat value);
}
