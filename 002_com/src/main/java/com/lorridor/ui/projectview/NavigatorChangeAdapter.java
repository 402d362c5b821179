/*
 * Every INavigatorChangeListener method is a no-op, so a subclass overrides only the callbacks it
 * needs.
 */
package com.lorridor.ui.projectview;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.navigator.CommonViewer;

/**
 * Empty INavigatorChangeListener to extend.
 */
public class NavigatorChangeAdapter implements INavigatorChangeListener {

	public void handleProjectSelected(IProject selectedProject) {
	}

	/**
	 * Save and restore are separate no-ops; override both so that saved tree state gets applied
	 * back.
	 */
	public void saveExpandedLevelsOnTree(CommonViewer commonViewer, IProject project) {
	}

	public void restoreExpandedLevelsOnTree(CommonViewer commonViewer, IProject project) {
	}

	public void preExecutedCmd(CommandEnumeration command, IProject project) {
	}

	public void postExecutedCmd(CommandEnumeration command, IProject project) {
	}
}
