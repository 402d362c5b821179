/*
 * Pairs the view's input adaptable with a settable active project: as a tree root it answers
 * IWorkspaceRoot adapter requests with the wrapped input, IProject requests with the last project
 * set, and null for anything else.
 */
package com.lorridor.ui.projectview;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IAdaptable;

public class ProjectRootNode implements IAdaptable {
	private IAdaptable workspaceRoot;
	private IProject activeProject;
	
	public ProjectRootNode(IAdaptable input) {
		workspaceRoot = input;
	}
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IWorkspaceRoot.class)
			return workspaceRoot;
		if (adapter == IProject.class)
			return activeProject;
		return null;
	}
	
	
	public void setActiveProject(IProject activeProject) {
		this.activeProject = activeProject;
	}
	public IProject getActiveProject() {
		return activeProject;
	}
	
	public IWorkspaceRoot getWorkspaceRoot() {
		// Unlike getAdapter, this asks the wrapped input to adapt itself rather than returning it
		// directly.
		return workspaceRoot.getAdapter(IWorkspaceRoot.class);
	}
}
