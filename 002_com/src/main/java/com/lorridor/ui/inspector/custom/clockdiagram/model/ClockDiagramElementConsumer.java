package com.lorridor.ui.inspector.custom.clockdiagram.model;

import com.lorridor.ui.inspector.custom.clockdiagram.ui.ClockDiagramObject;

import java.util.ArrayList;
import java.util.List;

/**
 * End of a clock path (a peripheral block using the clock): one input, no output.
 */
public class ClockDiagramElementConsumer extends ClockDiagramElement {

	protected int getMaxInputLimit() {
		return 1;
	}

	protected int getMaxOutputLimit() {
		return 0;
	}

	public ClockElementType getType() {
		return ClockElementType.CONSUMER;
	}

	/** @return the input receiving a clock */
	public InputSignal getActiveInput() {
		for (InputSignal input : getInputs()) {
			if (input.getOutputSignal() != null && input.getOutputSignal().isActive()) {
				return input;
			}
		}
		return null;
	}

	/**
	 * Follows the clock from this consumer toward its source through the active input of each
	 * element, marking the elements and links passed.
	 */
	public void markActiveFlow() {
		List<ClockDiagramElement> reached = new ArrayList<ClockDiagramElement>();
		ClockDiagramElement element = this;
		while (element != null && !reached.contains(element)) {
			reached.add(element);
			ClockDiagramObject object = element.getDiagramObject(null);
			object.markActive();
			InputSignal input = element.getActiveInput();
			if (input == null || input.getOutputSignal() == null) {
				break;
			}
			object.markLinkActive(input);
			element = input.getOutputSignal().getParent();
		}
	}
}
