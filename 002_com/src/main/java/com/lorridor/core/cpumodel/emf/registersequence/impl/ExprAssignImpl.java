package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.IExprAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;
import java.math.BigInteger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ExprAssignImpl extends AssignImpl implements IExprAssign {
	protected static final NumberFormat VALUE_MASK_EDEFAULT = null;

	protected NumberFormat valueMask = VALUE_MASK_EDEFAULT;

	protected ExprAssignImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPR_ASSIGN;
	}

	public NumberFormat getValueMask() {
		return valueMask;
	}

	public void setValueMask(NumberFormat newValueMask) {
		NumberFormat oldValueMask = valueMask;
		valueMask = newValueMask;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldValueMask, valueMask));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 9:
			return getValueMask();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 9:
			setValueMask((NumberFormat) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 9:
			setValueMask(VALUE_MASK_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 9:
			return VALUE_MASK_EDEFAULT == null ? valueMask != null : !VALUE_MASK_EDEFAULT.equals(valueMask);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (valueMask: ");
		result.append(valueMask);
		result.append(')');
		return result.toString();
	}

	/**
	 * Result of the property expression, set when the property value is configured.
	 */
	protected BigInteger expressionResult;

	public void setExpressionResult(BigInteger result) {
		setExpressionResultWhatIf(result);
	}

	/**
	 * Sets the result on this assignment only, e.g. on a copy that tells which registers a value
	 * would need. The masks are computed again from the new value.
	 */
	public void setExpressionResultWhatIf(BigInteger result) {
		expressionResult = result;
		clearMask = null;
		setMask = null;
	}

	public BigInteger getExpressionResult() {
		return expressionResult;
	}

	/**
	 * The bits of the expression result selected by the value mask, moved down to bit 0, are the
	 * value of the bit field.
	 */
	@Override
	public NumberFormat getBitFieldValue() {
		if (expressionResult == null)
			return null;
		if (getValueMask() == null)
			return new NumberFormat(expressionResult);
		BigInteger mask = getValueMask().getAsBigInteger();
		return new NumberFormat(expressionResult.and(mask).shiftRight(Math.max(mask.getLowestSetBit(), 0)));
	}
}
