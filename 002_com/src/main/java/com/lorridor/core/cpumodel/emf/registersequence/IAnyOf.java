/*
 * Describes an any-of constraint expression with the same members as all-of: one feature map of
 * child expressions plus a typed list getter for each of the eleven kinds of child.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IAnyOf extends IConstraintExpression {
	FeatureMap getConstraintExpressionElement();

	EList<IOneOf> getOneOf();

	EList<IAnyOf> getAnyOf();

	EList<IAllOf> getAllOf();

	EList<ICount> getCount();

	EList<INot> getNot();

	EList<IImply> getImply();

	EList<IIsRegisterSet> getIsRegisterSet();

	EList<IIsConnected> getIsConnected();

	EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet();

	EList<IIsEnumPropertySet> getIsEnumPropertySet();

	EList<IIsNumeralPropertySet> getIsNumeralPropertySet();
}
