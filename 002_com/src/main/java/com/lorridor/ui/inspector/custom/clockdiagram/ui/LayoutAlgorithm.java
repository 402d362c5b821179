package com.lorridor.ui.inspector.custom.clockdiagram.ui;

/**
 * Places the shapes of a clock diagram: prepare, compute the positions, then move the shapes.
 */
public interface LayoutAlgorithm {

	void initializeLayout();

	void computeLayout();

	void applyLayout();
}
