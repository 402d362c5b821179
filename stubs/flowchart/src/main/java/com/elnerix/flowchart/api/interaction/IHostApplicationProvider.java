/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api.interaction;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/** What the application hosting a flowchart tells it about its objects. */
public interface IHostApplicationProvider {
	String getContextualName(IFlowchartObject object);

	String getContextualDescription(IFlowchartObject object);

	boolean isShapeValidAsSource(IFlowchartLink link, IFlowchartShape source);

	boolean isShapeValidAsDestination(IFlowchartLink link, IFlowchartShape source, IFlowchartShape destination);

	boolean isContextMenuEntryEnabled(int commandId, int objectId, int objectSymbolId);

	Image getImage(String imageName);

	ToolTip createCustomTooltip(Control control, IFlowchartObject object, String text, String message);
}
