package com.lorridor.ui.projectview;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.navigator.CommonViewer;

/**
 * Listener of the project view: project switches, tree state per project and the edit commands run
 * on selected projects. A listener that is also an IProjectSelectionAdvisor is asked for the
 * project when the selection names none.
 */
public interface INavigatorChangeListener {

	void handleProjectSelected(IProject selectedProject);

	/** Called before the view switches away from the project. */
	void saveExpandedLevelsOnTree(CommonViewer commonViewer, IProject project);

	/** Called after the view switched to the project. */
	void restoreExpandedLevelsOnTree(CommonViewer commonViewer, IProject project);

	void preExecutedCmd(CommandEnumeration command, IProject project);

	void postExecutedCmd(CommandEnumeration command, IProject project);
}
