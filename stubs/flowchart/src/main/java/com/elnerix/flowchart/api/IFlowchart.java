/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api;

import com.elnerix.flowchart.api.customization.IFlowchartToolbarItem;
import com.elnerix.flowchart.api.interaction.IFlowchartLink;
import com.elnerix.flowchart.api.interaction.IFlowchartShape;
import com.elnerix.flowchart.api.interaction.IHostApplicationProvider;

import org.eclipse.swt.widgets.Composite;

public interface IFlowchart {
	enum ZoomMethod {
		ZoomMethod_Percentage
	}

	enum HorizontalToolbarItem {
		HorizontalToolbarItem_ZoomIn, HorizontalToolbarItem_ZoomOut, HorizontalToolbarItem_Zoom1x, HorizontalToolbarItem_Print
	}

	interface IFlowchartSettings {
		void setOrthogonalLinksOn(boolean on);
	}

	void setZoomingMethod(ZoomMethod method, int step);

	void setGrid(boolean grid);

	void setGridGap(int gap);

	void setCommandBarButtons(boolean first, boolean second);

	void setShowCommandBar(boolean show);

	void setShowHorizontalToolbar(boolean show);

	void setShowHorizontalToolbarItem(HorizontalToolbarItem item, boolean show);

	void setShowApplicationToolbar(boolean show);

	void setShowLinkIntermediatePoints(boolean show);

	void setShowLinksOverShapes(boolean show);

	void setShowMultipleConfigurationButton(boolean show);

	void setShowRuler(boolean show);

	void setShowDesignAreaBorder(boolean show);

	void setShowSelectionRectangle(boolean show);

	IFlowchartSettings getFlowchartSettings();

	void registerFlowchartListener(Object listener);

	void registerHostApplicationProvider(IHostApplicationProvider provider);

	IFlowchartToolbarItem createToolbarItem(IFlowchartToolbarItem.ToolbarItemStyle style);

	void init();

	void enableFlowchartUI(boolean enable);

	/** The diagram's control; configuration is the object that owns the shown configuration. */
	Composite createView(Composite parent, Object configuration);

	void refreshView(Object configuration);

	Object getSelectedConfigurationComponent();

	/** Removes every shape and link of the configuration. */
	void clearConfigurationComponent(Object configuration);

	/** Adds a box with the given text. */
	IFlowchartShape addShape(String text, int width, int height);

	/** Adds a link from one shape to another. */
	IFlowchartLink addLink(IFlowchartShape source, IFlowchartShape destination);
}
