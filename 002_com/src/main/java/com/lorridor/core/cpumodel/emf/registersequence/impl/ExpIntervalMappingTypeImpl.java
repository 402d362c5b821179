/*
 * Maps an integer input interval onto powers of two plus an offset, and back: for non-negative
 * exponents, inputs lo, lo+step, lo+2·step and so on produce 2^loLog2, 2^(loLog2+log2Step) and so
 * on, each plus outputValueOffset, while the input hi maps directly to 2^hiLog2 plus offset.
 * evaluate walks this grid from the low end to turn an input into a register value, and
 * evaluateReverse walks the same grid over output values to turn a register value back into an
 * input. Both return null when the value lies outside the range or falls between grid points. The
 * seven attributes are EMF features with ids 0 to 6; only outputValueOffset keeps an explicit set
 * flag and a default of zero.
 */
package com.lorridor.core.cpumodel.emf.registersequence.impl;

import com.lorridor.core.cpumodel.emf.registersequence.ExpressionValue;
import com.lorridor.core.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.lorridor.core.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.math.BigInteger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * All bounds and steps read by evaluate and evaluateReverse default to null and must be assigned
 * before evaluation, since BigInteger.compareTo throws NullPointerException on a null bound.
 */
public class ExpIntervalMappingTypeImpl extends MappingNodeTypeImpl implements IExpIntervalMappingType {
	protected static final BigInteger HI_INPUT_VALUE_EDEFAULT = null;
	protected BigInteger hiInputValue = HI_INPUT_VALUE_EDEFAULT;
	protected static final BigInteger HI_OUTPUT_VALUE_LOG2_EDEFAULT = null;
	protected BigInteger hiOutputValueLog2 = HI_OUTPUT_VALUE_LOG2_EDEFAULT;
	protected static final BigInteger INPUT_VALUE_STEP_EDEFAULT = null;
	protected BigInteger inputValueStep = INPUT_VALUE_STEP_EDEFAULT;
	protected static final BigInteger LO_INPUT_VALUE_EDEFAULT = null;
	protected BigInteger loInputValue = LO_INPUT_VALUE_EDEFAULT;
	protected static final BigInteger LO_OUTPUT_VALUE_LOG2_EDEFAULT = null;
	protected BigInteger loOutputValueLog2 = LO_OUTPUT_VALUE_LOG2_EDEFAULT;
	protected static final BigInteger OUTPUT_VALUE_LOG2_STEP_EDEFAULT = null;
	protected BigInteger outputValueLog2Step = OUTPUT_VALUE_LOG2_STEP_EDEFAULT;
	/**
	 * Offset defaults to zero, so an unassigned offset leaves the power of two unchanged in both
	 * directions.
	 */
	protected static final BigInteger OUTPUT_VALUE_OFFSET_EDEFAULT = new BigInteger("0");
	protected BigInteger outputValueOffset = OUTPUT_VALUE_OFFSET_EDEFAULT;
	/**
	 * Records whether outputValueOffset was explicitly assigned; eIsSet and toString read this
	 * flag, so setting it to zero still counts as set.
	 */
	protected boolean outputValueOffsetESet;

	protected ExpIntervalMappingTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IRegisterSequencePackage.Literals.EXP_INTERVAL_MAPPING_TYPE;
	}

	public BigInteger getHiInputValue() {
		return hiInputValue;
	}

	/**
	 * Sends a SET notification with id 0 whenever listeners are attached, even if the value is
	 * unchanged; the ids 1 to 5 used by the next setters line up with the eGet and eSet cases.
	 */
	public void setHiInputValue(BigInteger newHiInputValue) {
		BigInteger oldHiInputValue = hiInputValue;
		hiInputValue = newHiInputValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldHiInputValue, hiInputValue));
	}

	public BigInteger getHiOutputValueLog2() {
		return hiOutputValueLog2;
	}

	public void setHiOutputValueLog2(BigInteger newHiOutputValueLog2) {
		BigInteger oldHiOutputValueLog2 = hiOutputValueLog2;
		hiOutputValueLog2 = newHiOutputValueLog2;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldHiOutputValueLog2, hiOutputValueLog2));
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

	public BigInteger getLoOutputValueLog2() {
		return loOutputValueLog2;
	}

	public void setLoOutputValueLog2(BigInteger newLoOutputValueLog2) {
		BigInteger oldLoOutputValueLog2 = loOutputValueLog2;
		loOutputValueLog2 = newLoOutputValueLog2;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldLoOutputValueLog2, loOutputValueLog2));
	}

	public BigInteger getOutputValueLog2Step() {
		return outputValueLog2Step;
	}

	public void setOutputValueLog2Step(BigInteger newOutputValueLog2Step) {
		BigInteger oldOutputValueLog2Step = outputValueLog2Step;
		outputValueLog2Step = newOutputValueLog2Step;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldOutputValueLog2Step, outputValueLog2Step));
	}

	public BigInteger getOutputValueOffset() {
		return outputValueOffset;
	}

	/**
	 * A null offset is stored as given and still marked set; the notification's last argument is
	 * true only when this call moves the feature from unset to set.
	 */
	public void setOutputValueOffset(BigInteger newOutputValueOffset) {
		BigInteger oldOutputValueOffset = outputValueOffset;
		outputValueOffset = newOutputValueOffset;
		boolean oldOutputValueOffsetESet = outputValueOffsetESet;
		outputValueOffsetESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldOutputValueOffset, outputValueOffset, !oldOutputValueOffsetESet));
	}

	/**
	 * Restores zero and clears the flag; the UNSET notification reports a set-state change only if
	 * the offset had been set.
	 */
	public void unsetOutputValueOffset() {
		BigInteger oldOutputValueOffset = outputValueOffset;
		boolean oldOutputValueOffsetESet = outputValueOffsetESet;
		outputValueOffset = OUTPUT_VALUE_OFFSET_EDEFAULT;
		outputValueOffsetESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldOutputValueOffset, OUTPUT_VALUE_OFFSET_EDEFAULT, oldOutputValueOffsetESet));
	}

	public boolean isSetOutputValueOffset() {
		return outputValueOffsetESet;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getHiInputValue();
			case 1:
				return getHiOutputValueLog2();
			case 2:
				return getInputValueStep();
			case 3:
				return getLoInputValue();
			case 4:
				return getLoOutputValueLog2();
			case 5:
				return getOutputValueLog2Step();
			case 6:
				return getOutputValueOffset();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setHiInputValue((BigInteger)newValue);
				return;
			case 1:
				setHiOutputValueLog2((BigInteger)newValue);
				return;
			case 2:
				setInputValueStep((BigInteger)newValue);
				return;
			case 3:
				setLoInputValue((BigInteger)newValue);
				return;
			case 4:
				setLoOutputValueLog2((BigInteger)newValue);
				return;
			case 5:
				setOutputValueLog2Step((BigInteger)newValue);
				return;
			case 6:
				setOutputValueOffset((BigInteger)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Bounds and steps reset through their setters to null, firing SET; only the offset goes
	 * through unsetOutputValueOffset and fires UNSET.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setHiInputValue(HI_INPUT_VALUE_EDEFAULT);
				return;
			case 1:
				setHiOutputValueLog2(HI_OUTPUT_VALUE_LOG2_EDEFAULT);
				return;
			case 2:
				setInputValueStep(INPUT_VALUE_STEP_EDEFAULT);
				return;
			case 3:
				setLoInputValue(LO_INPUT_VALUE_EDEFAULT);
				return;
			case 4:
				setLoOutputValueLog2(LO_OUTPUT_VALUE_LOG2_EDEFAULT);
				return;
			case 5:
				setOutputValueLog2Step(OUTPUT_VALUE_LOG2_STEP_EDEFAULT);
				return;
			case 6:
				unsetOutputValueOffset();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * For ids 0 to 5 set means non-null, since their defaults are null; id 6 uses the explicit
	 * flag.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return HI_INPUT_VALUE_EDEFAULT == null ? hiInputValue != null : !HI_INPUT_VALUE_EDEFAULT.equals(hiInputValue);
			case 1:
				return HI_OUTPUT_VALUE_LOG2_EDEFAULT == null ? hiOutputValueLog2 != null : !HI_OUTPUT_VALUE_LOG2_EDEFAULT.equals(hiOutputValueLog2);
			case 2:
				return INPUT_VALUE_STEP_EDEFAULT == null ? inputValueStep != null : !INPUT_VALUE_STEP_EDEFAULT.equals(inputValueStep);
			case 3:
				return LO_INPUT_VALUE_EDEFAULT == null ? loInputValue != null : !LO_INPUT_VALUE_EDEFAULT.equals(loInputValue);
			case 4:
				return LO_OUTPUT_VALUE_LOG2_EDEFAULT == null ? loOutputValueLog2 != null : !LO_OUTPUT_VALUE_LOG2_EDEFAULT.equals(loOutputValueLog2);
			case 5:
				return OUTPUT_VALUE_LOG2_STEP_EDEFAULT == null ? outputValueLog2Step != null : !OUTPUT_VALUE_LOG2_STEP_EDEFAULT.equals(outputValueLog2Step);
			case 6:
				return isSetOutputValueOffset();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * An unassigned offset prints as <unset> instead of 0.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (hiInputValue: ");
		result.append(hiInputValue);
		result.append(", hiOutputValueLog2: ");
		result.append(hiOutputValueLog2);
		result.append(", inputValueStep: ");
		result.append(inputValueStep);
		result.append(", loInputValue: ");
		result.append(loInputValue);
		result.append(", loOutputValueLog2: ");
		result.append(loOutputValueLog2);
		result.append(", outputValueLog2Step: ");
		result.append(outputValueLog2Step);
		result.append(", outputValueOffset: ");
		if (outputValueOffsetESet) result.append(outputValueOffset); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

	@Override
	public ExpressionValue evaluate(Number inputValue) {
		// A null from the conversion ends evaluation before any bound is read.
		BigInteger inputVal = ExpressionValue.convertNumberToBigInteger(inputValue);
		if (inputVal == null) {
			return null;
		}
		
		// valOutp starts at 1 and each doubling loop below multiplies it by 2 once per integer
		// from 1 to the exponent inclusive, giving 2^n; an exponent of zero or less leaves it at
		// 1, e.g. loOutputValueLog2=3 gives 8.
		BigInteger valOutp = BigInteger.ONE;
		BigInteger valInp  ;

		ExpressionValue expVal = new ExpressionValue();

		if(inputVal.compareTo(getHiInputValue())>0 || inputVal.compareTo(getLoInputValue())<0) {
			// given value is out of defined range
			return null;
		} else if(inputVal.equals(getHiInputValue())) {
			// if given value is equal to Hi end of range
			for(BigInteger i=BigInteger.ONE; i.compareTo(getHiOutputValueLog2())<=0; i=i.add(BigInteger.ONE)) {
				valOutp= valOutp.multiply(BigInteger.valueOf(2));
			}
			// The hi input is computed directly as 2^hiOutputValueLog2 plus offset, not reached by
			// stepping, so it applies even when hi is not lo plus a whole number of steps; e.g.
			// hiLog2=5, offset=1 gives 33.
			expVal.setBigIntValue(valOutp.add(getOutputValueOffset()));
			return expVal;
		} else {
			// if given value is in the range
			for(BigInteger i=BigInteger.ONE; i.compareTo(getLoOutputValueLog2())<=0; i=i.add(BigInteger.ONE)) {
				valOutp= valOutp.multiply(BigInteger.valueOf(2));
			}

			// The walk starts at lo with valOutp = 2^loLog2; each step advances the input by
			// inputValueStep and doubles the output outputValueLog2Step times.
			valInp  = getLoInputValue();

			// Example with lo=0, hi=3, step=1, loLog2=2, log2Step=1, offset=0 and input 2: valOutp
			// is 4 at input 0, 8 at 1 and 16 at 2, so 16 is returned.
			while(valInp.compareTo(getHiInputValue())<=0) {
				if(valInp.equals(inputVal)) {
					expVal.setBigIntValue(valOutp.add(getOutputValueOffset()));
					return expVal;
				}
				// Overshooting means the input lies between grid points; e.g. lo=0, step=2 and
				// input 1 moves to 2, which is past 1, so the loop breaks and null is returned.
				if(valInp.compareTo(inputVal)>0) {
					break;
				}
				for(BigInteger i=BigInteger.ONE; i.compareTo(getOutputValueLog2Step())<=0; i=i.add(BigInteger.ONE)) {
					valOutp= valOutp.multiply(BigInteger.valueOf(2));
				}
				valInp  = valInp.add(getInputValueStep());
			}
		}

		// Reached when the walk overshoots the input or passes hi without a match.
		return null;
	}

	@Override
	public ExpressionValue evaluateReverse(ExpressionValue registerValue) {
		// Only a value that converts to null is turned away here; registerValue itself must be
		// non-null.
		BigInteger regVal = ExpressionValue.convertNumberToBigInteger(registerValue.getValue());
		if (regVal == null) {
			return null;
		}
		
		ExpressionValue expVal = new ExpressionValue();
		BigInteger loOutputValue = BigInteger.ONE;
		BigInteger hiOutputValue = null;
		BigInteger valOutp;
		BigInteger valInp  = getLoInputValue();

		// loOutputValue = 2^loOutputValueLog2
		for(BigInteger i=BigInteger.ONE; i.compareTo(getLoOutputValueLog2())<=0; i=i.add(BigInteger.ONE)) {
			loOutputValue= loOutputValue.multiply(BigInteger.valueOf(2));
		}

		// hiOutputValue calculation
		hiOutputValue=loOutputValue;
		// Doubles once per integer from loLog2+1 to hiLog2, so for 0 ≤ loLog2 ≤ hiLog2 the result
		// is 2^hiLog2; e.g. loLog2=2, hiLog2=5 doubles three times from 4 to 32, and hiLog2 below
		// loLog2 leaves it equal to loOutputValue.
		for(BigInteger i=getLoOutputValueLog2().add(BigInteger.ONE); i.compareTo(getHiOutputValueLog2())<=0; i=i.add(BigInteger.ONE)) {
			hiOutputValue= hiOutputValue.multiply(BigInteger.valueOf(2));
		}

		// The accepted register range is from loOutputValue plus offset up to hiOutputValue plus
		// offset, both ends shifted by the same offset.
		if(regVal.compareTo(hiOutputValue.add(getOutputValueOffset()))>0 || regVal.compareTo(loOutputValue.add(getOutputValueOffset()))<0) {
			// given register value is out of defined indirect range
			return null;
		} else if(regVal.equals(hiOutputValue.add(getOutputValueOffset()))) {
			// if given register value is equal to Hi end of range
			expVal.setBigIntValue(getHiInputValue());
			// The hi output maps straight to hiInputValue, mirroring the hi case of evaluate.
			return expVal;
		} else {
			// if given register value is in the indirect range
			valOutp = loOutputValue;

			// Both sides of each comparison carry the same offset. Example with lo=0, step=1,
			// loLog2=2, log2Step=1, offset=0: for regVal 16 the outputs 4, 8, 16 pair with inputs
			// 0, 1, 2, so 2 is returned; for regVal 12 the walk reaches 16, breaks and yields
			// null.
			while(valOutp.add(getOutputValueOffset()).compareTo(hiOutputValue.add(getOutputValueOffset()))<=0) {
				if(valOutp.add(getOutputValueOffset()).equals(regVal)) {
					expVal.setBigIntValue(valInp);
					return expVal;
				}
				if(valOutp.add(getOutputValueOffset()).compareTo(regVal)>0) {
					break;
				}
				// Output and input advance together exactly as in evaluate, so a grid point maps
				// the same way in both directions.
				for(BigInteger i=BigInteger.ONE; i.compareTo(getOutputValueLog2Step())<=0; i=i.add(BigInteger.ONE)) {
					valOutp= valOutp.multiply(BigInteger.valueOf(2));
				}
				valInp  = valInp.add(getInputValueStep());
			}
		}
		// Null when regVal lies between grid outputs or the walk passes the hi output without a
		// match.
		return null;
	}

} //ExpIntervalMappingTypeImpl
