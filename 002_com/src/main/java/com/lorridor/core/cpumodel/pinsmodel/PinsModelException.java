package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;

/**
 * Failure in the pins model, e.g. an unknown pin, signal or property.
 */
public class PinsModelException extends ModelException {

	private static final long serialVersionUID = 1L;

	public PinsModelException(String message) {
		super(message);
	}

	public PinsModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
