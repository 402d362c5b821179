/*
 * Holds the open projects and the active one. The collection is supplied through setProjects and
 * must be set before add or remove are called.
 */
package com.lorridor.core;

import java.lang.ref.SoftReference;
import java.util.Collection;

public class ProjectList {

	private SoftReference<ProjectPE> activeProject = null;

	private Collection<ProjectPE> projects = null;

	public ProjectList() {

	}

	public Collection<ProjectPE> getProjects() {
		return projects;
	}

	public void setProjects(Collection<ProjectPE> projects) {
		this.projects = projects;
	}

	public ProjectPE getActiveProject() {
		// The soft reference can be cleared by the garbage collector, and this then returns null
		// even though a project was set.
		return (activeProject == null ? null : activeProject.get());
	}

	public void setActiveProject(ProjectPE project) {
		activeProject = (project == null ? null : new SoftReference<ProjectPE>(
				project));
	}

	public void add(ProjectPE project) {
		projects.add(project);
	}

	public void remove(ProjectPE project) {
		projects.remove(project);
	}
}
