/*
 * Holds six optional BigInteger bounds and steps that define a linear mapping between an input
 * interval and an output interval, with an EMF change notification from each setter. evaluate
 * turns a number into its mapped output and evaluateReverse turns a register value back into an
 * input; both feed one private map routine, passing the two sides in opposite order. Feature IDs 0
 * to 5 follow the alphabetical order of the field names, and the reflective switches use the same
 * numbers as the setters' notifications.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IIntervalMappingType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;
import java.math.BigInteger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IntervalMappingTypeImpl extends MappingNodeTypeImpl implements IIntervalMappingType {
	/**
	 * All six defaults are null, so a new mapping has no bounds, and map returns null for every
	 * value until lo, hi and the target lo of the chosen direction are all set.
	 */
	protected static final BigInteger HI_INPUT_VALUE_EDEFAULT = null;

	protected BigInteger hiInputValue = HI_INPUT_VALUE_EDEFAULT;

	protected static final BigInteger HI_OUTPUT_VALUE_EDEFAULT = null;

	protected BigInteger hiOutputValue = HI_OUTPUT_VALUE_EDEFAULT;

	protected static final BigInteger INPUT_VALUE_STEP_EDEFAULT = null;

	protected BigInteger inputValueStep = INPUT_VALUE_STEP_EDEFAULT;

	protected static final BigInteger LO_INPUT_VALUE_EDEFAULT = null;

	protected BigInteger loInputValue = LO_INPUT_VALUE_EDEFAULT;

	protected static final BigInteger LO_OUTPUT_VALUE_EDEFAULT = null;

	protected BigInteger loOutputValue = LO_OUTPUT_VALUE_EDEFAULT;

	protected static final BigInteger OUTPUT_VALUE_STEP_EDEFAULT = null;

	protected BigInteger outputValueStep = OUTPUT_VALUE_STEP_EDEFAULT;

	protected IntervalMappingTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.INTERVAL_MAPPING_TYPE;
	}

	public BigInteger getHiInputValue() {
		return hiInputValue;
	}

	/**
	 * Stores the value and, when listeners are present, sends a SET notification with feature ID 0
	 * carrying the old and new values; there is no equality check, so setting the same value still
	 * notifies, and the five setters below follow the same pattern with IDs 1 to 5.
	 */
	public void setHiInputValue(BigInteger newHiInputValue) {
		BigInteger oldHiInputValue = hiInputValue;
		hiInputValue = newHiInputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldHiInputValue, hiInputValue));
	}

	public BigInteger getHiOutputValue() {
		return hiOutputValue;
	}

	public void setHiOutputValue(BigInteger newHiOutputValue) {
		BigInteger oldHiOutputValue = hiOutputValue;
		hiOutputValue = newHiOutputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldHiOutputValue, hiOutputValue));
	}

	public BigInteger getInputValueStep() {
		return inputValueStep;
	}

	public void setInputValueStep(BigInteger newInputValueStep) {
		BigInteger oldInputValueStep = inputValueStep;
		inputValueStep = newInputValueStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldInputValueStep, inputValueStep));
	}

	public BigInteger getLoInputValue() {
		return loInputValue;
	}

	public void setLoInputValue(BigInteger newLoInputValue) {
		BigInteger oldLoInputValue = loInputValue;
		loInputValue = newLoInputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLoInputValue, loInputValue));
	}

	public BigInteger getLoOutputValue() {
		return loOutputValue;
	}

	public void setLoOutputValue(BigInteger newLoOutputValue) {
		BigInteger oldLoOutputValue = loOutputValue;
		loOutputValue = newLoOutputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLoOutputValue, loOutputValue));
	}

	public BigInteger getOutputValueStep() {
		return outputValueStep;
	}

	public void setOutputValueStep(BigInteger newOutputValueStep) {
		BigInteger oldOutputValueStep = outputValueStep;
		outputValueStep = newOutputValueStep;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOutputValueStep, outputValueStep));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getHiInputValue();
		case 1:
			return getHiOutputValue();
		case 2:
			return getInputValueStep();
		case 3:
			return getLoInputValue();
		case 4:
			return getLoOutputValue();
		case 5:
			return getOutputValueStep();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setHiInputValue((BigInteger) newValue);
			return;
		case 1:
			setHiOutputValue((BigInteger) newValue);
			return;
		case 2:
			setInputValueStep((BigInteger) newValue);
			return;
		case 3:
			setLoInputValue((BigInteger) newValue);
			return;
		case 4:
			setLoOutputValue((BigInteger) newValue);
			return;
		case 5:
			setOutputValueStep((BigInteger) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unset writes the null default back through the setters, so listeners see the reset as an
		// ordinary SET.
		switch (featureID) {
		case 0:
			setHiInputValue(HI_INPUT_VALUE_EDEFAULT);
			return;
		case 1:
			setHiOutputValue(HI_OUTPUT_VALUE_EDEFAULT);
			return;
		case 2:
			setInputValueStep(INPUT_VALUE_STEP_EDEFAULT);
			return;
		case 3:
			setLoInputValue(LO_INPUT_VALUE_EDEFAULT);
			return;
		case 4:
			setLoOutputValue(LO_OUTPUT_VALUE_EDEFAULT);
			return;
		case 5:
			setOutputValueStep(OUTPUT_VALUE_STEP_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// With a null default, each feature counts as set exactly when its field is non-null.
			return HI_INPUT_VALUE_EDEFAULT == null ? hiInputValue != null : !HI_INPUT_VALUE_EDEFAULT.equals(hiInputValue);
		case 1:
			return HI_OUTPUT_VALUE_EDEFAULT == null ? hiOutputValue != null : !HI_OUTPUT_VALUE_EDEFAULT.equals(hiOutputValue);
		case 2:
			return INPUT_VALUE_STEP_EDEFAULT == null ? inputValueStep != null : !INPUT_VALUE_STEP_EDEFAULT.equals(inputValueStep);
		case 3:
			return LO_INPUT_VALUE_EDEFAULT == null ? loInputValue != null : !LO_INPUT_VALUE_EDEFAULT.equals(loInputValue);
		case 4:
			return LO_OUTPUT_VALUE_EDEFAULT == null ? loOutputValue != null : !LO_OUTPUT_VALUE_EDEFAULT.equals(loOutputValue);
		case 5:
			return OUTPUT_VALUE_STEP_EDEFAULT == null ? outputValueStep != null : !OUTPUT_VALUE_STEP_EDEFAULT.equals(outputValueStep);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (hiInputValue: ");
		result.append(hiInputValue);
		result.append(", hiOutputValue: ");
		result.append(hiOutputValue);
		result.append(", inputValueStep: ");
		result.append(inputValueStep);
		result.append(", loInputValue: ");
		result.append(loInputValue);
		result.append(", loOutputValue: ");
		result.append(loOutputValue);
		result.append(", outputValueStep: ");
		result.append(outputValueStep);
		result.append(')');
		return result.toString();
	}

	/**
	 * Maps the grid lo, lo + inputValueStep, ... up to hi linearly onto loOutputValue,
	 * loOutputValue + outputValueStep, ...; the hi end gives hiOutputValue. Off the grid or out of
	 * the range gives null.
	 */
	@Override
	public ExpressionValue evaluate(Number inputValue) {
		// A null input skips conversion and reaches map as null, which makes evaluate return null.
		BigInteger input = inputValue == null ? null : ExpressionValue.convertNumberToBigInteger(inputValue);
		// Forward direction: the input side (lo, hi, step) is the source grid and the output side
		// (lo, hi, step) is the target.
		BigInteger out = map(input, getLoInputValue(), getHiInputValue(), getInputValueStep(), getLoOutputValue(), getHiOutputValue(), getOutputValueStep());
		return out == null ? null : new ExpressionValue(out);
	}

	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		// registerValue is dereferenced here, so it must be non-null, unlike evaluate's input;
		// with loInput 0, inputStep 2, loOutput 100, hiOutput 150 and outputStep 5, register value
		// 110 gives (110 - 100) / 5 = 2 steps and so input 0 + 2 * 2 = 4.
		BigInteger regVal = ExpressionValue.convertNumberToBigInteger(registerValue.getValue());
		// Reverse direction swaps the sides, so the output bounds become the source grid and the
		// input bounds the target.
		BigInteger in = map(regVal, getLoOutputValue(), getHiOutputValue(), getOutputValueStep(), getLoInputValue(), getHiInputValue(), getInputValueStep());
		return in == null ? null : new ExpressionValue(in);
	}

	/**
	 * Returns null when value, lo, hi or toLo is missing, or when value lies outside lo..hi
	 * inclusive; step, toStep and toHi may be null. Example with lo 0, hi 10, step 2, toLo 100,
	 * toStep 5, toHi 200: 4 gives 100 + 2 * 5 = 110, 10 gives 200, 3 leaves remainder 1 and gives
	 * null, and 11 is out of range and gives null.
	 */
	private static BigInteger map(BigInteger value, BigInteger lo, BigInteger hi, BigInteger step, BigInteger toLo, BigInteger toHi, BigInteger toStep) {
		if (value == null || lo == null || hi == null || toLo == null || value.compareTo(lo) < 0 || value.compareTo(hi) > 0)
			return null;
		// The hi end maps straight to toHi whenever toHi is set, even if hi is not a whole number
		// of steps above lo, e.g. lo 0, hi 9, step 2 still maps 9 to toHi; without toHi, hi falls
		// through to the grid test like any other value.
		if (value.equals(hi) && toHi != null)
			return toHi;
		// Index of the grid point is the quotient of (value - lo) by step, with a null step
		// counting as 1; a zero step makes divideAndRemainder throw ArithmeticException.
		BigInteger[] steps = value.subtract(lo).divideAndRemainder(step == null ? BigInteger.ONE : step);
		// A non-zero remainder means the value lies between grid points.
		if (steps[1].signum() != 0)
			return null;
		// Target is toLo plus the same number of target steps, with a null toStep counting as 1.
		return toLo.add(steps[0].multiply(toStep == null ? BigInteger.ONE : toStep));
	}
}
