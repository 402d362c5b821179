package com.lorridor.ui.inspector.custom.clockdiagram.model;

import com.lorridor.ui.inspector.custom.clockdiagram.model.mapping.BaseMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Translation between the values of a diagram parameter and of its component property: the
 * mappings are tried in their order and the first answer other than null is taken.
 */
public class ParameterMapping {
	private final List<BaseMapping> mappings = new ArrayList<BaseMapping>();

	public void add(BaseMapping mapping) {
		mappings.add(mapping);
	}

	public List<BaseMapping> getMappings() {
		return mappings;
	}

	public String getPropertyValueFromParamValue(String paramValue) {
		for (BaseMapping mapping : mappings) {
			String value = mapping.getPropertyValueFromParamValue(paramValue);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	public String getParamValueFromPropertyValue(String propertyValue) {
		for (BaseMapping mapping : mappings) {
			String value = mapping.getParamValueFromPropertyValue(propertyValue);
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}
