/*
 * Holds one constant, stored as a NumberFormat in feature 0, and evaluates to that constant as a
 * BigInteger whatever property value is passed in. The setter, the reflective eGet, eSet, eUnset
 * and eIsSet switches, and toString all read or write the single value field.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IExpressionConstType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ExpressionConstTypeImpl extends ExpressionNodeTypeImpl implements IExpressionConstType {
	/**
	 * The default is null, so a new or unset constant has no value, and evaluate reports failure
	 * for it.
	 */
	protected static final NumberFormat VALUE_EDEFAULT = null;

	protected NumberFormat value = VALUE_EDEFAULT;

	protected ExpressionConstTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXPRESSION_CONST_TYPE;
	}

	public NumberFormat getValue() {
		return value;
	}

	/**
	 * Sets the value and builds a SET notification for feature 0 only when adapters are listening.
	 * The notification carries both the old and the new value and is sent even when they are
	 * equal.
	 */
	public void setValue(NumberFormat newValue) {
		NumberFormat oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldValue, value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setValue((NumberFormat) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting goes through setValue, so listeners see a SET back to null rather than a
			// separate unset event.
			setValue(VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// Because the default is null, this reduces to value != null.
			return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

	@Override
	public ExpressionValue evaluate(Number propertyValue) {
		ExpressionValue result = new ExpressionValue();
		// A missing constant is reported through fail rather than an exception, and result is
		// returned in both cases.
		if (getValue() == null)
			result.fail("Constant without value");
		else
			result.setBigIntValue(getValue().getAsBigInteger());
		return result;
	}
}
