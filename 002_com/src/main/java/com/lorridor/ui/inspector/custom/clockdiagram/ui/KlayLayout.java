/*
 * Assigns each diagram element a column and each shape a pixel position. The three interface steps
 * must run in order: initializeLayout fills the layer map, computeLayout reads it to build
 * positions, and applyLayout moves the shapes and redraws the flowchart.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.ui;

import com.elnerix.flowchart.api.IFlowchart;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagramElement;
import com.lorridor.ui.inspector.custom.clockdiagram.model.InputSignal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Point;

/**
 * Layered layout, clock flowing from left to right: an element goes into the column after the
 * furthest of the elements feeding it (sources in the first column); the elements of a column are
 * stacked in the diagram's order.
 */
public class KlayLayout implements LayoutAlgorithm {
	private static final int MARGIN = 20;
	private static final int H_SPACING = 60;
	private static final int V_SPACING = 25;

	private final Collection<ClockDiagramObject> objects;
	private final IFlowchart flowchart;
	/**
	 * Column index per element, memoized across the recursion. It also holds feeding elements that
	 * have no object in the collection.
	 */
	private final Map<ClockDiagramElement, Integer> layers = new HashMap<ClockDiagramElement, Integer>();
	private final Map<ClockDiagramObject, Point> positions = new HashMap<ClockDiagramObject, Point>();

	public KlayLayout(Collection<ClockDiagramObject> objects, IFlowchart flowchart) {
		this.objects = objects;
		this.flowchart = flowchart;
	}

	public void initializeLayout() {
		layers.clear();
		for (ClockDiagramObject object : objects) {
			layerOf(object.getElement());
		}
	}

	/**
	 * Computes the column as one more than the highest column of any connected source, depth
	 * first. Inputs without an output signal are skipped. For example, A has no inputs and gets 0,
	 * B fed by A gets 1, and C fed by A and B gets max(0+1, 1+1) = 2.
	 */
	private int layerOf(ClockDiagramElement element) {
		Integer layer = layers.get(element);
		if (layer == null) {
			layers.put(element, 0); // a cycle (rejected when loading) would end here
			int value = 0;
			for (InputSignal input : element.getInputs()) {
				if (input.getOutputSignal() != null) {
					value = Math.max(value, layerOf(input.getOutputSignal().getParent()) + 1);
				}
			}
			layers.put(element, value);
			layer = value;
		}
		return layer;
	}

	/**
	 * Requires initializeLayout to have run first, because each element's layer is unboxed from
	 * the map. Rows are handed out per column in the collection's iteration order.
	 */
	public void computeLayout() {
		positions.clear();
		List<Integer> columnSizes = new ArrayList<Integer>();
		for (ClockDiagramObject object : objects) {
			int layer = layers.get(object.getElement());
			while (columnSizes.size() <= layer) {
				columnSizes.add(0);
			}
			int row = columnSizes.get(layer);
			columnSizes.set(layer, row + 1);
			// Layer 2, row 1 gives x = 20 + 2*(140+60) = 420 and y = 20 + 1*(50+25) = 95.
			positions.put(object, new Point(MARGIN + layer * (ClockDiagramObject.SHAPE_WIDTH + H_SPACING),
					MARGIN + row * (ClockDiagramObject.SHAPE_HEIGHT + V_SPACING)));
		}
	}

	public void applyLayout() {
		for (ClockDiagramObject object : objects) {
			Point position = positions.get(object);
			// Objects added after computeLayout have no position and keep their place.
			if (position != null) {
				object.getShape().setTopLeftCornerPosition(position.x, position.y);
			}
		}
		flowchart.refreshView(null);
	}
}
