package com.lorridor.ui.inspector.custom.clockdiagram.model.mapping;

/**
 * Mapping which always yields its fixed parameter value, whatever the property value is.
 */
public class DefaultValue extends ValueMapping {

	@Override
	public String toString() {
		return "DefaultValue [parameterValue=" + getParameterValue() + ", propertyValue="
				+ getPropertyValue() + "]";
	}

	@Override
	public String getParamValueFromPropertyValue(String propertyValue) {
		// The property value is ignored, so every property value maps back to the same fixed
		// parameter value.
		return getParameterValue();
	}
}
