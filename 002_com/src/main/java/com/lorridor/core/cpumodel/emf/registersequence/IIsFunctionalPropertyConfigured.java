/*
 * A constraint expression that holds a reference to a functional property and its state, plus a
 * pin name.
 */
package com.lorridor.core.cpumodel.emf.registersequence;


public interface IIsFunctionalPropertyConfigured extends IConstraintExpression {
	IFunctionalPropertyRefType getFunctionalPropertyRef();
	void setFunctionalPropertyRef(IFunctionalPropertyRefType value);

	String getPinName();
	void setPinName(String value);
}
