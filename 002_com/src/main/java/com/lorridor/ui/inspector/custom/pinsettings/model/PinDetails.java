package com.lorridor.ui.inspector.custom.pinsettings.model;

/**
 * Name of a pin routable to a signal, and whether it is the signal's default pin.
 */
public class PinDetails {
	private final String pinName;
	private final boolean isDefault;

	public PinDetails(String pinName, boolean isDefault) {
		this.pinName = pinName;
		this.isDefault = isDefault;
	}

	public String getPinName() {
		return pinName;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
