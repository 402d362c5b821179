package com.lorridor.runtime.sysutils;

/**
 * The Delphi Exception class: an unchecked exception that carries a message.
 */
public class ExceptionDelphi extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExceptionDelphi() {
	}

	public ExceptionDelphi(String message) {
		super(message);
	}

	public ExceptionDelphi(String message, Throwable cause) {
		super(message, cause);
	}

	/** Delphi constructor form: Exception.Create(Msg). */
	public static ExceptionDelphi Create(String message) {
		return new ExceptionDelphi(message);
	}
}
