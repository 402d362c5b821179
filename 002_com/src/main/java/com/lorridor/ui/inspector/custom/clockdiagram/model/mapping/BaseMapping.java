package com.lorridor.ui.inspector.custom.clockdiagram.model.mapping;

import java.util.List;

/**
 * the class is the parent of all clock diagram mappings (mapping between an
 * PEERT property and its value and corresponding property in
 * PE).
 * <p/>
 * The mapping is needed because PEERT uses some properties by value which
 * corresponds with property value in PE (e.g. PEERT use integer id for modes,
 * but PE uses name of the mode) and because not all properties are editable, by
 * default they have some predefined values
 */
public abstract class BaseMapping {
	/**
	 * return property value based on given parameter value in UI
	 *
	 * @param paramValue parameter value based on shape-part from diagram
	 *
	 * @return the corresponding property value
	 */
	public abstract String getPropertyValueFromParamValue(String paramValue);

	/**
	 * return parameter value based on given property values
	 *
	 * @param propertyValue property value retrieved from PEERT after updating diagram
	 *
	 * @return the corresponding parameter value
	 */
	public abstract String getParamValueFromPropertyValue(String propertyValue);

	/**
	 * retrieve dropdown values in the UI
	 *
	 * @param values the list where to add values
	 * @param selected the list of values which are selected
	 * @param editable the editable flag of attribute
	 *
	 * @return true if drop-down list values has been retrieved and added, otherwise false
	 */
	public abstract boolean retrieveDropDownValues(List<String> values, List<String> selected,
	                                               boolean editable);

	/**
	 * creates value of parameter which consists of parameter value with property value added as {property-value}
	 *
	 * @param paramValue the parameter value
	 * @param propertyValue the property value
	 * @return the parameter value followed by the property value in braces
	 */
	static String getParameterValueWithPropertyValue(String paramValue, String propertyValue) {
		// Joins the two values as "paramValue {propertyValue}". For example, ("Mode", "2") gives
		// "Mode {2}". A null argument appears as the text "null", because Java string
		// concatenation never fails on null.
		return paramValue + " {" + propertyValue + "}";
	}
}
