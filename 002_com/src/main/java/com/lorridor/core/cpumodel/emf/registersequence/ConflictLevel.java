/*
 * Defines the two conflict levels as an EMF enumerator: ERROR with value 0 and WARNING with value
 * 1. The level can be looked up by literal, by name or by number, and each lookup returns null
 * when nothing matches, so callers must check the result.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator for the level of a register conflict. Value, name and literal are kept apart,
 * and uiText is the label shown to users.
 */
public enum ConflictLevel implements Enumerator {
	ERROR(0, "error", "error", "Error"),

	WARNING(1, "warning", "warning", "Warning");

	public static final int ERROR_VALUE = 0;

	public static final int WARNING_VALUE = 1;

	private static final ConflictLevel[] VALUES_ARRAY = new ConflictLevel[] { ERROR, WARNING, };

	public static final List<ConflictLevel> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches against toString, which returns the literal, so get("warning") gives WARNING.
	 * Matching is case-sensitive, and a null literal yields null.
	 */
	public static ConflictLevel get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConflictLevel result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static ConflictLevel getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConflictLevel result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Switches on the value constants: get(1) gives WARNING, and any other number, such as 2,
	 * gives null.
	 */
	public static ConflictLevel get(int value) {
		switch (value) {
		case ERROR_VALUE:
			return ERROR;
		case WARNING_VALUE:
			return WARNING;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private final String uiText;

	private ConflictLevel(int value, String name, String literal, String uiText) {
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

	/**
	 * Returns the literal, not the constant name, so WARNING prints as "warning"; this is the text
	 * that get(String) matches.
	 */
	@Override
	public String toString() {
		return literal;
	}

	/**
	 * The capitalised label, for example "Error", kept apart from the lowercase literal.
	 */
	public String getUIText() {
		return uiText;
	}
}
