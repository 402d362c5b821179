/*
 * Stand-in for the vendor IDE new-project wizard framework (com.elnerix.core.ide.newprojectwizard), which no
 * registry serves: the variables (device, file names) the wizard pages filled in.
 */
package com.elnerix.core.ide.newprojectwizard;

import com.elnerix.core.ide.wizard.ui.WizardUI;

import java.util.LinkedHashMap;
import java.util.Map;

public class WizardVariables {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setValue(String variableId, String value) {
		values.put(variableId, value);
	}

	public String getValue(String variableId) {
		return values.get(variableId);
	}

	/** Copies the value of every variable that has one into the map. */
	public void getActiveVariableValues(WizardUI wizardUI, Map<String, String> activeValues) {
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (e.getValue() != null) {
				activeValues.put(e.getKey(), e.getValue());
			}
		}
	}
}
