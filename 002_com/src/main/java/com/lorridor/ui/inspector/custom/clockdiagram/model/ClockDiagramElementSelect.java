package com.lorridor.ui.inspector.custom.clockdiagram.model;

/**
 * Multiplexer: the parameter value selects which input passes to the output.
 */
public class ClockDiagramElementSelect extends ClockDiagramElementSelectPred {

	public ClockElementType getType() {
		return ClockElementType.SELECT;
	}
}
