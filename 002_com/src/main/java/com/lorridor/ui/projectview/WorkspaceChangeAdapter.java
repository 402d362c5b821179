package com.lorridor.ui.projectview;

import org.eclipse.core.resources.IProject;

/**
 * Listener of WorkspaceProjectChangeNotifier; the methods do nothing until overridden. They are
 * called on the thread that reports the resource change.
 */
public class WorkspaceChangeAdapter {

	public void projectAdded(IProject project) {
	}

	/** A closed project was opened. */
	public void projectOpen(IProject project) {
	}

	/** The project was deleted or closed. */
	public void projectRemoved(IProject project) {
	}

	/** Resources inside the project were added, removed or changed. */
	public void projectResourcesChanged(IProject project) {
	}
}
