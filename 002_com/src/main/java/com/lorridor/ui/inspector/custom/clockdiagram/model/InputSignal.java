package com.lorridor.ui.inspector.custom.clockdiagram.model;

import java.util.List;

/**
 * Clock signal entering a diagram element: the output signal (by its id) it is connected to, and
 * for selectors the parameter value that makes it the active input.
 */
public class InputSignal {
	private String signal;
	private String activationParamValue;
	private ClockDiagramElement parent;
	private OutputSignal outputSignal;

	public InputSignal(String signal, String activationParamValue) {
		this.signal = signal;
		this.activationParamValue = activationParamValue;
	}

	/** @return id of the output signal connected to this input */
	public String getSignal() {
		return signal;
	}

	public String getActivationParamValue() {
		return activationParamValue;
	}

	protected void setParent(ClockDiagramElement parent) {
		this.parent = parent;
	}

	public ClockDiagramElement getParent() {
		return parent;
	}

	/** @return the connected output signal, null before {@link #interConnectElements(List)} */
	public OutputSignal getOutputSignal() {
		return outputSignal;
	}

	/** Connects the input to the output signal of the same id. */
	public void interConnectElements(List<String> problems) {
		outputSignal = parent.getDiagram().findOutputSignal(signal);
		if (outputSignal == null) {
			problems.add("Input signal \"" + signal + "\" of \"" + parent.getCaptionText() + "\" is not connected to any output");
		}
	}

	public String toString() {
		return "InputSignal [" + signal + (activationParamValue != null ? ", activation=" + activationParamValue : "") + "]";
	}
}
