/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api.customization;

public interface IFlowchartToolbarItem {
	enum ToolbarItemStyle {
		ToolbarItemStyle_Check, ToolbarItemStyle_CommandMenu
	}

	void setCommandId(int id);

	void setName(String name);

	void setTooltip(String tooltip);
}
