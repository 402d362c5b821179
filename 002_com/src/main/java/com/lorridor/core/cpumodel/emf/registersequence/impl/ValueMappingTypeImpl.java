/*
 * Stores one input/output pair of a register-sequence value mapping as an EMF object, and maps a
 * number in either direction when it equals the stored side. Setters send EMF SET notifications
 * with feature ids 0 and 1. The reflective eGet, eSet, eUnset and eIsSet use the same ids and pass
 * any other id to MappingNodeTypeImpl.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.lorridor.core.cpumodel.emf.registersequence.IValueMappingType;
import java.math.BigInteger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ValueMappingTypeImpl extends MappingNodeTypeImpl implements IValueMappingType {
	/**
	 * Both defaults are null, so eIsSet reports a feature as set exactly when its value is
	 * non-null.
	 */
	protected static final BigInteger INPUT_VALUE_EDEFAULT = null;

	protected BigInteger inputValue = INPUT_VALUE_EDEFAULT;

	protected static final BigInteger OUTPUT_VALUE_EDEFAULT = null;

	protected BigInteger outputValue = OUTPUT_VALUE_EDEFAULT;

	protected ValueMappingTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.VALUE_MAPPING_TYPE;
	}

	public BigInteger getInputValue() {
		return inputValue;
	}

	public void setInputValue(BigInteger newInputValue) {
		BigInteger oldInputValue = inputValue;
		inputValue = newInputValue;
		// Notifications are built only when adapters listen. The old value is kept before
		// assignment so that listeners get both values.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldInputValue, inputValue));
	}

	public BigInteger getOutputValue() {
		return outputValue;
	}

	public void setOutputValue(BigInteger newOutputValue) {
		BigInteger oldOutputValue = outputValue;
		outputValue = newOutputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldOutputValue, outputValue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getInputValue();
		case 1:
			return getOutputValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setInputValue((BigInteger) newValue);
			return;
		case 1:
			setOutputValue((BigInteger) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			// Unsetting restores the null default, after which eIsSet returns false for that
			// feature.
			setInputValue(INPUT_VALUE_EDEFAULT);
			return;
		case 1:
			setOutputValue(OUTPUT_VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return INPUT_VALUE_EDEFAULT == null ? inputValue != null : !INPUT_VALUE_EDEFAULT.equals(inputValue);
		case 1:
			return OUTPUT_VALUE_EDEFAULT == null ? outputValue != null : !OUTPUT_VALUE_EDEFAULT.equals(outputValue);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without the field values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (inputValue: ");
		result.append(inputValue);
		result.append(", outputValue: ");
		result.append(outputValue);
		result.append(')');
		return result.toString();
	}

	@Override
	public ExpressionValue evaluate(Number inputValue) {
		// Converting to BigInteger lets an Integer 5 match a stored BigInteger 5. For example,
		// with input 5 and output 16, evaluate(5) gives ExpressionValue(16) and evaluate(6) gives
		// null. A null stored input never matches.
		BigInteger input = inputValue == null ? null : ExpressionValue.convertNumberToBigInteger(inputValue);
		if (input == null || !input.equals(getInputValue()))
			return null;
		return new ExpressionValue(getOutputValue());
	}

	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		// registerValue must be non-null. Its value is converted and compared with the output
		// value, and on a match the input value comes back.
		BigInteger regVal = ExpressionValue.convertNumberToBigInteger(registerValue.getValue());
		if (regVal == null || !regVal.equals(getOutputValue()))
			return null;
		return new ExpressionValue(getInputValue());
	}
}
