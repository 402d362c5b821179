/*
 * Maps one parameter value to one property value, in both directions, by exact string match. When
 * the value does not match, either direction returns null, so a ParameterMapping holding several
 * mappings goes on to the next one. A null stored value never matches anything.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.model.mapping;

import java.util.List;

/**
 * Mapping of one parameter value to one property value.
 */
public class ValueMapping extends BaseMapping {
	private String parameterValue;
	private String propertyValue;

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	@Override
	public String getPropertyValueFromParamValue(String paramValue) {
		// A null or unequal paramValue yields null, not the stored property value.
		return parameterValue != null && parameterValue.equals(paramValue) ? propertyValue : null;
	}

	@Override
	public String getParamValueFromPropertyValue(String propertyValue) {
		return this.propertyValue != null && this.propertyValue.equals(propertyValue) ? parameterValue : null;
	}

	@Override
	public boolean retrieveDropDownValues(List<String> values, List<String> selected, boolean editable) {
		// Adds the parameter value to the drop-down at most once, and returns true only when it
		// added it.
		if (parameterValue == null || values.contains(parameterValue)) {
			return false;
		}
		values.add(parameterValue);
		return true;
	}

	@Override
	public String toString() {
		return "ValueMapping [parameterValue=" + parameterValue + ", propertyValue=" + propertyValue + "]";
	}
}
