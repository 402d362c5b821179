package com.lorridor.ui.inspector.custom.clockdiagram.model;

/**
 * Gate: the input passes to the output only while the parameter has the input's activation value.
 */
public class ClockDiagramElementSwitch extends ClockDiagramElementSelectPred {

	protected int getMaxInputLimit() {
		return 1;
	}

	public ClockElementType getType() {
		return ClockElementType.SWITCH;
	}
}
