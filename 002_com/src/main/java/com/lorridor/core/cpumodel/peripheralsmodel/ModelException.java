package com.lorridor.core.cpumodel.peripheralsmodel;

/**
 * Failure in the peripherals model, such as an element missing from its container or a model
 * that is not consistent.
 */
public class ModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public ModelException(String message) {
		super(message);
	}

	public ModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
