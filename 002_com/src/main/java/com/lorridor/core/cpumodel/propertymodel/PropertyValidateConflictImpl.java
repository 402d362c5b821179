package com.lorridor.core.cpumodel.propertymodel;

/**
 * Result of the validation of the properties of an owner: the error mask of
 * {@link com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel} (CONFLICT_*) and the
 * messages, null when there is none.
 */
public class PropertyValidateConflictImpl implements IPropertyValidateConflict {
	private final int errorCode;
	private final String errorMessage;
	private final String warningMessage;

	public PropertyValidateConflictImpl(int errorCode, String errorMessage, String warningMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.warningMessage = warningMessage;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String getWarningMessage() {
		return warningMessage;
	}
}
