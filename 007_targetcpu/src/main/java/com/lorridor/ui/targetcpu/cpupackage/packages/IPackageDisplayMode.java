package com.lorridor.ui.targetcpu.cpupackage.packages;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Display modes offered by a package drawing (for example pins or resources of a BGA), shown as
 * radio actions of the Target CPU view.
 */
public interface IPackageDisplayMode {

	/** @return the mode ids, or null when the drawing has no modes */
	String[] getDisplayModes();

	String getDisplayModeLabel(String modeId);

	ImageDescriptor getDisplayModeImageDescriptor(String modeId);

	void setDisplayMode(String modeId);

	/** @return the id of the current mode, or null when the drawing has no modes */
	String getDisplayMode();
}
