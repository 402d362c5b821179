package com.lorridor.ui.projectpanel;

import org.eclipse.ui.navigator.CommonNavigator;

/**
 * The PE Projects view, and the project views that extend it (Components). A project stays open when the view closes;
 * its own prompt asks to save it (File > Exit, Close LorriDor Project), so the workbench is not asked to save on close.
 */
public class ProjectsNavigator extends CommonNavigator {

	/** Set as the view closes (dispose). */
	private boolean closed;

	@Override
	public boolean isSaveOnCloseNeeded() {
		return false;
	}

	/** A closed view has no change for File > Exit to ask of, though its project stays modified. */
	@Override
	public boolean isDirty() {
		return !closed && super.isDirty();
	}

	@Override
	public void dispose() {
		closed = true;
		firePropertyChange(PROP_DIRTY);
		super.dispose();
	}
}
