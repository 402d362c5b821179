package com.lorridor.ui.targetcpu.cpupackage;

import org.eclipse.swt.graphics.RGB;

/**
 * Colour in which a pin is drawn instead of the default pin colour.
 */
public interface IPinColorInfo {

	RGB getColor();
}
