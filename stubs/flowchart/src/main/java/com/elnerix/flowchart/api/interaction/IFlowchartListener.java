/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api.interaction;

/** Listener of the commands of the application's toolbar items. */
public interface IFlowchartListener {
	/** The toolbar item of the command was selected; checked tells the state of a check item. */
	void commandExecuted(int commandId, boolean checked);
}
