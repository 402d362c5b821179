/*
 * Enumerates four pin directions as an EMF Enumerator. Each constant carries an int value, a name,
 * a literal and display text. Static lookups map a literal, a name or an int back to a constant
 * and return null on no match.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Direction implements Enumerator {
	IN(0, "in", "in", "Input"),

	OUT(1, "out", "out", "Output"),

	IN_OUT(2, "inOut", "inOut", "Input/Output"),

	UNSPECIFIED(3, "unspecified", "unspecified", "Not Specified");

	public static final int IN_VALUE = 0;

	public static final int OUT_VALUE = 1;

	public static final int IN_OUT_VALUE = 2;

	public static final int UNSPECIFIED_VALUE = 3;

	/**
	 * Kept in value order 0 to 3; both string lookups scan it from the start.
	 */
	private static final Direction[] VALUES_ARRAY = new Direction[] { IN,
			OUT, IN_OUT, UNSPECIFIED, };

	public static final List<Direction> VALUES = Collections
			.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches on toString(), which returns the literal. For example, get("inOut") gives IN_OUT,
	 * while get("Input/Output") gives null because display text is never searched.
	 */
	public static Direction get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Direction result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static Direction getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Direction result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any value outside 0 to 3, for example 4 or -1, falls through the switch and returns null.
	 */
	public static Direction get(int value) {
		switch (value) {
		case IN_VALUE:
			return IN;
		case OUT_VALUE:
			return OUT;
		case IN_OUT_VALUE:
			return IN_OUT;
		case UNSPECIFIED_VALUE:
			return UNSPECIFIED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private final String uiText;

	private Direction(int value, String name, String literal, String uiText) {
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
		return literal;
	}

	/**
	 * The display text is exposed only here; no lookup method searches it.
	 */
	public String getUIText() {
		return uiText;
	}
}
