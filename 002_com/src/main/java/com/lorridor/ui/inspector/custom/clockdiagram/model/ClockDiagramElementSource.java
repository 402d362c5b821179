package com.lorridor.ui.inspector.custom.clockdiagram.model;

/**
 * Start of clock paths (an oscillator or a clock of another module): no input.
 */
public class ClockDiagramElementSource extends ClockDiagramElement {

	protected int getMaxInputLimit() {
		return 0;
	}

	public ClockElementType getType() {
		return ClockElementType.SOURCE;
	}

	public InputSignal getActiveInput() {
		return null;
	}
}
