/*
 * Lookup works three ways: get(String) matches the literal through toString, getByName matches the
 * name, and get(int) matches the numeric value. Each returns null when nothing matches.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator for a signal mode (analog or digital). Value, name and literal are kept apart,
 * and uiText is the label shown to users.
 */
public enum Mode implements Enumerator {
	ANALOG(0, "analog", "analog", "Analog"),

	DIGITAL(1, "digital", "digital", "Digital"),

	UNSPECIFIED(2, "unspecified", "unspecified", "Not Specified");

	public static final int ANALOG_VALUE = 0;

	public static final int DIGITAL_VALUE = 1;

	public static final int UNSPECIFIED_VALUE = 2;

	/**
	 * Search order of both string lookups; VALUES is a read-only view of this same array.
	 */
	private static final Mode[] VALUES_ARRAY = new Mode[] { ANALOG, DIGITAL, UNSPECIFIED, };

	public static final List<Mode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static Mode get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Mode result = VALUES_ARRAY[i];
			// Only the literal is compared, so get("digital") returns DIGITAL while
			// get("Digital"), the uiText, returns null; a null argument also returns null.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static Mode getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Mode result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any value outside 0 to 2 returns null rather than throwing.
	 */
	public static Mode get(int value) {
		switch (value) {
		case ANALOG_VALUE:
			return ANALOG;
		case DIGITAL_VALUE:
			return DIGITAL;
		case UNSPECIFIED_VALUE:
			return UNSPECIFIED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private final String uiText;

	private Mode(int value, String name, String literal, String uiText) {
		this.value = value;
		this.name = name;
		this.literal = literal;
		this.uiText = uiText;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		// Returns the literal, not the constant name: ANALOG prints "analog", and get(String)
		// relies on this.
		return literal;
	}

	public String getUIText() {
		return uiText;
	}
}
