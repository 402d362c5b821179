/*
 * Stand-in for the vendor IDE wizard framework (com.elnerix.core.ide.wizard.ui), which no registry serves:
 * the state of a running project wizard as its contributors see it, the conditions the user's choices set.
 */
package com.elnerix.core.ide.wizard.ui;

import java.util.HashMap;
import java.util.Map;

public class WizardUI {
	private final Map<String, Boolean> conditions = new HashMap<String, Boolean>();

	/** Sets a condition, as a choice on a wizard page does. */
	public void setCondition(String conditionId, boolean value) {
		conditions.put(conditionId, Boolean.valueOf(value));
	}

	/** A condition that no page set is false. */
	public boolean evaluateConditionID(String conditionId) {
		Boolean value = conditions.get(conditionId);
		return value != null && value.booleanValue();
	}
}
