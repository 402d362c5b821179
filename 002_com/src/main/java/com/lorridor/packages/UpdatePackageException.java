package com.lorridor.packages;

/**
 * An update package that cannot be read: unknown header, wrong CRC or missing data.
 */
public class UpdatePackageException extends Exception {

	private static final long serialVersionUID = 1L;

	public UpdatePackageException(String message) {
		super(message);
	}
}
