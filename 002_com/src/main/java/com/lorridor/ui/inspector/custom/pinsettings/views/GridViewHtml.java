/*
 * Passes a Nebula grid's tooltip text to an HtmlTooltip created on first use, and stops the grid
 * from showing its own tooltip.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.ui.swt.HtmlTooltip;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * This class extend gridView to disable the tooltips
 * 
 * 
 * 
 */
public class GridViewHtml extends Grid {
	private HtmlTooltip htmlTooltip;
	public GridViewHtml(Composite parent, int style) {
		super(parent, style);
	}

	private void createMyTooltip() {
		htmlTooltip = new HtmlTooltip(this);
	}

	public HtmlTooltip getHtmlTooltip() {
		return htmlTooltip;
	}

	@Override
	protected void updateToolTipText(String text) {
		// The HtmlTooltip is created on the first text update, so getHtmlTooltip returns null
		// until the grid has asked for a tooltip.
		if (htmlTooltip == null) { 
			createMyTooltip();
		}
		htmlTooltip.setText(text);
	}

	/**
	 * The empty body keeps the grid's built-in tooltip from appearing, so only the HtmlTooltip
	 * receives and shows the text.
	 */
	@Override
	
	protected void showToolTip(GridItem item, GridColumn column,
			GridColumnGroup group, Point location) {
		
	}
}
