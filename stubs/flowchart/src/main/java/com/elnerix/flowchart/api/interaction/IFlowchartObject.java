/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api.interaction;

/** A shape or a link of a flowchart. */
public interface IFlowchartObject {
	void setHighlighted(boolean highlighted);
}
