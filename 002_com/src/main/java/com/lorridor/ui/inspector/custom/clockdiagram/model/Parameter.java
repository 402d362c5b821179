package com.lorridor.ui.inspector.custom.clockdiagram.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;

/**
 * Parameter of a diagram element, bound to a property of the component; its value is the property
 * value translated by the mapping (the property value itself when there is no mapping).
 */
public class Parameter {
	private String id;
	private String refValue;
	private String propertySymbol;
	private ParameterMapping mapping;
	private ClockDiagramElement parentElement;

	/**
	 * @param id identifier of the parameter, may be null
	 * @param propertySymbol symbol of the component property
	 * @param refValue name by which the element's description source refers to the parameter
	 */
	public Parameter(String id, String propertySymbol, String refValue) {
		this.id = id;
		this.propertySymbol = propertySymbol;
		this.refValue = refValue == null ? "" : refValue; //$NON-NLS-1$
	}

	public String getId() {
		return id;
	}

	public String getRefValue() {
		return refValue;
	}

	public String getPropertySymbol() {
		return propertySymbol;
	}

	public ParameterMapping getMapping() {
		return mapping;
	}

	public void setMapping(ParameterMapping mapping) {
		this.mapping = mapping;
	}

	protected void setParentElement(ClockDiagramElement parentElement) {
		this.parentElement = parentElement;
	}

	public ClockDiagramElement getParentElement() {
		return parentElement;
	}

	/** @return the component property of the parameter, null if it is not found */
	public InspItem getProperty() {
		if (propertySymbol == null || parentElement == null || parentElement.getDiagram() == null) {
			return null;
		}
		IComponent component = parentElement.getComponent();
		return component == null ? null : component.findBySymbol(propertySymbol);
	}

	/** @return the parameter value of the current property value, null without the property */
	public String getText() {
		InspItem item = getProperty();
		if (item == null) {
			return null;
		}
		return mapping == null ? item.getText() : mapping.getParamValueFromPropertyValue(item.getText());
	}

	/** Sets the property to the value mapped from the parameter value. */
	public void setValue(String paramValue) {
		InspItem item = getProperty();
		String propertyValue = getPropertyValueFromParamValue(paramValue);
		if (item != null && propertyValue != null) {
			item.setText(propertyValue);
		}
	}

	public String getPropertyValueFromParamValue(String paramValue) {
		return mapping == null ? paramValue : mapping.getPropertyValueFromParamValue(paramValue);
	}

	/** @return the error of the property, or null */
	public String getErrorText() {
		InspItem item = getProperty();
		if (item == null) {
			return "Property \"" + propertySymbol + "\" not found"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return item.getExtendedStatus() == InspItem.STATUS_ERROR ? item.getItemName() + ": " + item.getExtraText() : null; //$NON-NLS-1$
	}

	public String toString() {
		return "Parameter [id=" + id + ", property=" + propertySymbol + "]";
	}
}
