/*
 * Leaf node for the user property value itself. Evaluating returns the given value, reversing
 * returns the register value unchanged, and the node reports that it depends on the user value.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionInputType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.ecore.EClass;

public class ExpressionInputTypeImpl extends ExpressionNodeTypeImpl implements IExpressionInputType {
	protected ExpressionInputTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPRESSION_INPUT_TYPE;
	}

	/**
	 * The user value of the property itself.
	 */
	@Override
	public ExpressionValue evaluate(Number propertyValue) {
		ExpressionValue result = new ExpressionValue();
		// A null property value becomes a failed result with a message, not an exception.
		if (propertyValue == null)
			result.fail("No property value");
		else
			result.setValue(propertyValue);
		return result;
	}

	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		// Identity is its own inverse, so the result is a new ExpressionValue built from
		// registerValue rather than the caller's object.
		return new ExpressionValue(registerValue);
	}

	@Override
	public boolean isDependingOnUserPropertyValue() {
		return true;
	}
}
