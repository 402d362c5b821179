package com.lorridor.ui.inspector.custom.clockdiagram.model;

/**
 * Thrown when a clock diagram definition is not consistent (unconnected signals, cycles, missing
 * parameters or mappings).
 */
public class InvalidDiagramException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidDiagramException(String message) {
		super(message);
	}
}
