package com.lorridor.core.cpumodel.emf.registersequence;

import java.util.List;
import org.eclipse.emf.ecore.EObject;

public interface IExpressionNodeType extends EObject {


	/**
	 * Computes the value of this expression for the given user value of the property.
	 */
	ExpressionValue evaluate(Number propertyValue);

	/**
	 * Computes back the user value of the property that gives the given register value, or null
	 * when this node cannot be reversed.
	 */
	ExpressionValue evaluateReverse(ExpressionValue registerValue);

	List<IExpressionNodeType> getExpressionChildren();

	boolean isDependingOnUserPropertyValue();
}
