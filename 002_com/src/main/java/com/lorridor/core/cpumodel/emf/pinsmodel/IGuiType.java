package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.graphics.RGB;

public interface IGuiType extends EObject {
	String getColor();
	void setColor(String value);

	Icon getIcon();
	void setIcon(Icon value);
	void unsetIcon();
	boolean isSetIcon();

	/**
	 * The color, given as "#rrggbb", or null without a color.
	 */
	RGB getColorAsRGB();
}
