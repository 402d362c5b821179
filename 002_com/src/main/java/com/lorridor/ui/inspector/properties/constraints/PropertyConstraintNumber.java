/*
 * Accepts a value when its trimmed text parses as an integer, either decimal or hex after a 0x/0X
 * prefix, and lies within the bounds. Null or unparsable text is refused, and BigInteger parsing
 * means huge inputs are compared rather than overflowing.
 */
package com.lorridor.ui.inspector.properties.constraints;

import java.math.BigInteger;

/**
 * An integer within [minValue, maxValue].
 */
public class PropertyConstraintNumber extends PropertyConstraint {
	private long minValue = Long.MIN_VALUE;
	private long maxValue = Long.MAX_VALUE;

	public long getMinValue() {
		return minValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public boolean canSet(Object value, int formatMode) {
		if (value == null) {
			return false;
		}
		String text = value.toString().trim();
		BigInteger number;
		try {
			if (text.startsWith("0x") || text.startsWith("0X")) { //$NON-NLS-1$ //$NON-NLS-2$
				number = new BigInteger(text.substring(2), 16);
			} else {
				number = new BigInteger(text);
			}
		} catch (NumberFormatException e) {
			return false;
		}
		// Both bounds are inclusive: "0x1F" parses to 31, which passes bounds 0..100 and fails
		// 0..10.
		return number.compareTo(BigInteger.valueOf(minValue)) >= 0 && number.compareTo(BigInteger.valueOf(maxValue)) <= 0;
	}
}
