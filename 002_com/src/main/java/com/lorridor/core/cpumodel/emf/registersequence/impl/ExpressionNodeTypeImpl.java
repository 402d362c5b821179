package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionNodeType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public abstract class ExpressionNodeTypeImpl extends EObjectImpl implements IExpressionNodeType {
	protected ExpressionNodeTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPRESSION_NODE_TYPE;
	}

	/**
	 * Folds the values of the child expressions, from the first to the last, with the operation
	 * of this node. A failed child value fails the whole expression.
	 */
	public ExpressionValue evaluate(Number propertyValue) {
		ExpressionValue result = null;
		for (IExpressionNodeType child : getExpressionChildren()) {
			ExpressionValue value = child.evaluate(propertyValue);
			if (value == null || value.isFailed())
				return value;
			if (result == null) {
				result = new ExpressionValue(value);
			} else {
				apply(result, value);
				if (result.isFailed())
					return result;
			}
		}
		if (result == null) {
			result = new ExpressionValue();
			result.fail("Expression " + eClass().getName() + " has no operand");
		}
		return result;
	}

	/**
	 * Applies the operation of this node to the accumulated value and the next operand.
	 */
	protected void apply(ExpressionValue result, ExpressionValue operand) {
		result.fail("Expression " + eClass().getName() + " takes a single operand");
	}

	/**
	 * A single child is reversed on its own. Of two children, the one that depends on the user
	 * value is reversed after the other one is taken out through {@link #reverse}.
	 */
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		List<IExpressionNodeType> children = getExpressionChildren();
		if (children.size() == 1)
			return children.get(0).evaluateReverse(registerValue);
		ExpressionValue result = null;
		if (children.size() == 2) {
			int dependent = children.get(0).isDependingOnUserPropertyValue() ? 0 : 1;
			IExpressionNodeType other = children.get(1 - dependent);
			if (!other.isDependingOnUserPropertyValue()) {
				ExpressionValue otherValue = other.evaluate(null);
				if (otherValue != null && !otherValue.isFailed()) {
					result = new ExpressionValue(registerValue);
					if (reverse(result, otherValue, dependent == 0)) {
						return result.isFailed() ? result : children.get(dependent).evaluateReverse(result);
					}
				}
			}
		}
		result = new ExpressionValue();
		result.fail("Expression " + eClass().getName() + " cannot be reversed");
		return result;
	}

	/**
	 * Takes the constant operand out of the register value, e.g. for an addition subtracts it.
	 * dependentFirst tells if the operand that depends on the user value is the left one.
	 * Returns false when the operation cannot be reversed.
	 */
	protected boolean reverse(ExpressionValue registerValue, ExpressionValue operand, boolean dependentFirst) {
		return false;
	}

	public List<IExpressionNodeType> getExpressionChildren() {
		List<IExpressionNodeType> result = new ArrayList<IExpressionNodeType>();
		for (EObject obj : eContents()) {
			if (obj instanceof IExpressionNodeType)
				result.add((IExpressionNodeType) obj);
		}
		return result;
	}

	public boolean isDependingOnUserPropertyValue() {
		for (IExpressionNodeType child : getExpressionChildren()) {
			if (child.isDependingOnUserPropertyValue())
				return true;
		}
		return false;
	}
}
