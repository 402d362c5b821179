/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api.interaction;

public interface IFlowchartLink extends IFlowchartObject {
	IFlowchartShape getSource();

	IFlowchartShape getDestination();
}
