package com.lorridor.ui.inspector.custom.clockdiagram.model;

import java.util.List;

/**
 * Clock signal leaving a diagram element; inputs of other elements refer to it by its id.
 */
public class OutputSignal {
	private String signalId;
	private ClockDiagramElement parent;

	public OutputSignal(String signalId) {
		this.signalId = signalId;
	}

	public String getSignalId() {
		return signalId;
	}

	protected void setParent(ClockDiagramElement parent) {
		this.parent = parent;
	}

	public ClockDiagramElement getParent() {
		return parent;
	}

	/** An output signal id must be unique in the diagram. */
	public void interConnectElements(List<String> problems) {
		if (parent.getDiagram().findOutputSignal(signalId) != this) {
			problems.add("Output signal \"" + signalId + "\" of \"" + parent.getCaptionText() + "\" is defined more than once");
		}
	}

	/** @return true if the clock passes through this output */
	public boolean isActive() {
		return parent.isOutputActive(this);
	}

	public String toString() {
		return "OutputSignal [" + signalId + "]";
	}
}
