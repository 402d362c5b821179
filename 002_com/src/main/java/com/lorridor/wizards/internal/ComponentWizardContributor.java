package com.lorridor.wizards.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * One post process contributor of a *_wizard.xml file: the id of the plug-in contribution that
 * runs, the component it customizes and its parameters.
 */
public class ComponentWizardContributor {

	private String id;
	private String componentName;
	private String componentType;
	private Map<String, String> parameters = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	public Map<String, String> getParameters() {
		return parameters;
	}
}
