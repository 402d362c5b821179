/*
 * Accepts a value when its trimmed text parses as a double within the inclusive bounds; null or
 * unparsable text is refused.
 */
package com.lorridor.ui.inspector.properties.constraints;

/**
 * A real number within [minValue, maxValue].
 */
public class PropertyConstraintRealNumber extends PropertyConstraint {
	private double minValue = -Double.MAX_VALUE;
	private double maxValue = Double.MAX_VALUE;

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public boolean canSet(Object value, int formatMode) {
		if (value == null) {
			return false;
		}
		try {
			double number = Double.parseDouble(value.toString().trim());
			// The defaults admit every finite double, while "Infinity" and "NaN" fail these
			// comparisons and are refused.
			return number >= minValue && number <= maxValue;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
