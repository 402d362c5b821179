/*
 * Forwards the clock diagram's flowchart toolbar commands to the page. The edit command switches
 * edit mode on or off to follow the item's checked state, and the save command stores the layout.
 * Any other command id is ignored.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.ui;

import com.elnerix.flowchart.api.interaction.IFlowchartListener;
import com.lorridor.ui.inspector.custom.clockdiagram.ClockDiagramPage;

/**
 * Passes the commands of the clock diagram's toolbar items to the page.
 */
public class ClockDiagramListener implements IFlowchartListener {
	private final ClockDiagramPage page;

	public ClockDiagramListener(ClockDiagramPage page) {
		this.page = page;
	}

	public void commandExecuted(int commandId, boolean checked) {
		switch (commandId) {
		case ClockDiagramPage.FLOWCHART_CMD_EDIT:
			page.setEditMode(checked);
			break;
		case ClockDiagramPage.FLOWCHART_CMD_SAVE_LAYOUT:
			page.saveDiagramLayout();
			break;
		default:
			break;
		}
	}
}
