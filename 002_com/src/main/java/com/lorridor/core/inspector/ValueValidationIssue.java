/*
 * Pairs a severity with a message for one value-validation finding, and offers a static check for
 * whether a collection of findings holds any ERROR.
 */
package com.lorridor.core.inspector;

import java.util.Collection;

public class ValueValidationIssue {
	public static enum ValueValidationSeverity {
		ERROR, WARNING_HINT, OK_DETAIL
	}
	
	private ValueValidationSeverity severity;
	private String message;

	public ValueValidationIssue(ValueValidationSeverity severity, String message) {
		this.severity = severity;
		this.message = message;
	}
	
	/**
	 * The one-argument form always records ERROR severity.
	 */
	public ValueValidationIssue(String errorMessage) {
		this.severity = ValueValidationSeverity.ERROR;
		this.message = errorMessage;
	}
	
	public ValueValidationSeverity getSeverity() {
		return severity;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * Checks if the given collection contains any ERROR issue.
	 */
	public static boolean containsError(final Collection<ValueValidationIssue> validationIssues) {
		// Stops at the first ERROR found; an empty collection gives false, and a null one throws
		// NullPointerException.
		for (final ValueValidationIssue issue : validationIssues) {
			if (issue.severity == ValueValidationSeverity.ERROR) {
				return true;
			}
		}
		return false;
	}
	
	public final static int OPTION_IS_VALUE_OK_MASK = 1;
	
}
