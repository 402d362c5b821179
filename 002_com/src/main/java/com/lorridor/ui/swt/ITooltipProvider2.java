package com.lorridor.ui.swt;

import org.eclipse.swt.widgets.Event;

/**
 * Gives the (HTML) text of a tooltip for the mouse event that shows it, e.g. per tab or cell.
 */
public interface ITooltipProvider2 {
	/** The tooltip text, or null for no tooltip. */
	String getToolTipText(Event event);
}
