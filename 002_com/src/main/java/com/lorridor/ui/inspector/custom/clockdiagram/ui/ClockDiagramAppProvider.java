/*
 * Answers the flowchart library's host-application callbacks for the clock diagram. All callbacks
 * but one return null or false, so no contextual names, descriptions, images, link endpoints or
 * enabled context-menu entries are offered; only tooltip creation does work, building an HTML
 * tooltip per call.
 */
package com.lorridor.ui.inspector.custom.clockdiagram.ui;

import com.elnerix.flowchart.api.interaction.IFlowchartLink;
import com.elnerix.flowchart.api.interaction.IFlowchartObject;
import com.elnerix.flowchart.api.interaction.IFlowchartShape;
import com.elnerix.flowchart.api.interaction.IHostApplicationProvider;
import com.lorridor.ui.swt.HtmlTooltip;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public class ClockDiagramAppProvider implements IHostApplicationProvider {

	@Override
	public String getContextualName(IFlowchartObject fwcObj) {
		return null;
	}

	@Override
	public String getContextualDescription(IFlowchartObject fwcObj) {
		return null;
	}

	/**
	 * Answers false for every link and shape pair, as does the destination check below.
	 */
	@Override
	public boolean isShapeValidAsSource(IFlowchartLink fwcLink, IFlowchartShape fwcShapeSrc) {

		return false;
	}

	@Override
	public boolean isShapeValidAsDestination(IFlowchartLink fwcLink, IFlowchartShape fwcShapeSrc,
			IFlowchartShape fwcShapeDst) {

		return false;
	}

	@Override
	public boolean isContextMenuEntryEnabled(int cmdId, int fwcObjId, int fwcObjSymId) {

		return false;
	}

	@Override
	public Image getImage(String sImageName) {

		return null;
	}

	@Override
	public ToolTip createCustomTooltip(Control control, IFlowchartObject fwcObj, String text,
			String message) {
		// The message argument, not text, becomes the tooltip content.
		HtmlTooltip tooltip = new HtmlTooltip(control);

		tooltip.setText(message);
		return tooltip;
	}

}
