/*
 * An expression node made of one mapping input and a feature map group of value, interval and
 * exp-interval entries; each kind of entry can also be read through its own typed list.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IMapping extends IExpressionNodeType {
	FeatureMap getGroup();

	EList<IValueMappingType> getValueMapping();

	EList<IIntervalMappingType> getIntervalMapping();

	EList<IExpIntervalMappingType> getExpIntervalMapping();

	IMappingInputType getMappingInput();
	void setMappingInput(IMappingInputType value);

	ExpressionValue evaluate(Number propertyValue);

	ExpressionValue evaluateReverse(ExpressionValue registerValue);

	List<IExpressionNodeType> getExpressionChildren();

	boolean isDependingOnUserPropertyValue();
}
