package com.lorridor.ui.inspector.custom.clockdiagram.model;

/**
 * Element passing its input clock to its output through an operation set by its parameters: a
 * divider, a multiplier or an expression.
 */
public class ClockDiagramElementOperation extends ClockDiagramElement {
	private final ClockElementType type;

	public ClockDiagramElementOperation(ClockElementType type) {
		this.type = type;
	}

	protected int getMaxInputLimit() {
		return type == ClockElementType.EXPRESSION ? -1 : 1;
	}

	protected int getMaxOutputLimit() {
		return 1;
	}

	public ClockElementType getType() {
		return type;
	}

	/** The output has a clock only when an input has one. */
	protected boolean isOutputActive(OutputSignal out) {
		return getActiveInput() != null;
	}

	/** @return the first input receiving a clock */
	public InputSignal getActiveInput() {
		for (InputSignal input : getInputs()) {
			if (input.getOutputSignal() != null && input.getOutputSignal().isActive()) {
				return input;
			}
		}
		return null;
	}
}
