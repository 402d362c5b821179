/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api.interaction;

public interface IFlowchartShape extends IFlowchartObject {
	IFlowchartShape getParentShape();

	int getTopLeftCornerPositionX();

	int getTopLeftCornerPositionY();

	void setTopLeftCornerPosition(int x, int y);

	void setSize(int width, int height);

	int getWidth();

	int getHeight();

	String getText();

	void setText(String text);
}
