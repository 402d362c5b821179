package com.lorridor.ui.inspector.custom.clockdiagram.ui;

import com.elnerix.flowchart.api.IFlowchart;
import com.elnerix.flowchart.api.interaction.IFlowchartLink;
import com.elnerix.flowchart.api.interaction.IFlowchartShape;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagramElement;
import com.lorridor.ui.inspector.custom.clockdiagram.model.InputSignal;
import com.lorridor.ui.inspector.custom.clockdiagram.model.Parameter;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The drawing of a clock diagram element: its shape showing the caption and the parameter values,
 * and the links from the elements feeding its inputs. Elements and links on an active clock path
 * are highlighted.
 */
public class ClockDiagramObject {
	/** Size of the element shapes */
	public static final int SHAPE_WIDTH = 140;
	public static final int SHAPE_HEIGHT = 50;

	private final ClockDiagramElement element;
	private final IFlowchartShape shape;
	private final Map<InputSignal, IFlowchartLink> inputLinks = new LinkedHashMap<InputSignal, IFlowchartLink>();
	private final Set<InputSignal> activeInputs = new HashSet<InputSignal>();
	private boolean active;

	/**
	 * Adds the shape of the element and the links of its inputs to the flowchart; the objects of
	 * the elements feeding the inputs are created first.
	 */
	public ClockDiagramObject(IFlowchart flowchart, ClockDiagramElement element) {
		this.element = element;
		shape = flowchart.addShape(element.getCaptionText(), SHAPE_WIDTH, SHAPE_HEIGHT);
		for (InputSignal input : element.getInputs()) {
			if (input.getOutputSignal() != null) {
				ClockDiagramObject source = input.getOutputSignal().getParent().getDiagramObject(flowchart);
				inputLinks.put(input, flowchart.addLink(source.getShape(), shape));
			}
		}
		refreshDataFromModel();
	}

	public ClockDiagramElement getElement() {
		return element;
	}

	public IFlowchartShape getShape() {
		return shape;
	}

	/** Shows the caption and the current parameter values (an error mark when one has an error). */
	public void refreshDataFromModel() {
		StringBuilder text = new StringBuilder();
		if (element.getErrorText() != null) {
			text.append("[!] "); //$NON-NLS-1$
		}
		text.append(element.getCaptionText());
		for (Parameter parameter : element.getParameters()) {
			String value = parameter.getText();
			if (value != null) {
				text.append('\n').append(value);
			}
		}
		shape.setText(text.toString());
	}

	/** Forgets the marks of the active clock paths. */
	public void resetMarkLinksActive() {
		activeInputs.clear();
		active = false;
	}

	/** Marks the element as lying on an active clock path. */
	public void markActive() {
		active = true;
	}

	/** Marks the link of the input as lying on an active clock path. */
	public void markLinkActive(InputSignal input) {
		activeInputs.add(input);
	}

	/** Highlights the element and its input links marked active, and only them. */
	public void highlightActiveInputFlows() {
		for (Map.Entry<InputSignal, IFlowchartLink> entry : inputLinks.entrySet()) {
			entry.getValue().setHighlighted(activeInputs.contains(entry.getKey()));
		}
		shape.setHighlighted(active);
	}
}
