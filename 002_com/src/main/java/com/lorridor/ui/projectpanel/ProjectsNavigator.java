package com.lorridor.ui.projectpanel;

import org.eclipse.ui.navigator.CommonNavigator;

/**
 * The PE Projects view. A project stays open when the view closes; its own prompt asks to save it (File > Exit,
 * Close LorriDor Project), so the workbench is not asked to save on close.
 */
public class ProjectsNavigator extends CommonNavigator {

	@Override
	public boolean isSaveOnCloseNeeded() {
		return false;
	}
}
