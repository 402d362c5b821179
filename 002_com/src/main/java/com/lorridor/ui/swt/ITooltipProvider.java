package com.lorridor.ui.swt;

/**
 * Gives the (HTML) text of a tooltip when it is about to show.
 */
public interface ITooltipProvider {
	/** The tooltip text, or null for no tooltip. */
	String getToolTipText();
}
