package com.lorridor.ui.inspector.properties.constraints;

/**
 * A text whose length is within [minLength, maxLength]; a negative maximum means no limit.
 */
public class PropertyConstraintString extends PropertyConstraint {
	private int minLength = 0;
	private int maxLength = -1;

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public boolean canSet(Object value, int formatMode) {
		int length = value == null ? 0 : value.toString().length();
		return length >= minLength && (maxLength < 0 || length <= maxLength);
	}
}
