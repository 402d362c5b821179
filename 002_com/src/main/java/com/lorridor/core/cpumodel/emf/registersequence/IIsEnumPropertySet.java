/*
 * A constraint expression that names an enum property and one of its states by id.
 */
package com.lorridor.core.cpumodel.emf.registersequence;


public interface IIsEnumPropertySet extends IConstraintExpression {
	String getPropertyId();
	void setPropertyId(String value);

	String getStateId();
	void setStateId(String value);
}
