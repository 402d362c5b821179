/*
 * Empty implementations of both listener interfaces, so subclasses override only the callbacks
 * they need and still receive to-be-added and open-cancelled events.
 */
package com.lorridor.core;

public abstract class ProjectManagerAdapter implements IProjectManagerListener, IProjectManagerListener2 {

	public void projectAdded(ProjectPE project) {
	}

	public void projectRemoved(ProjectPE project) {
	}

	public void projectActivated(ProjectPE project) {
	}
	
	public void projectToBeAdded(ProjectPE project) {
	}	
	
	public void projectOpenCancelled(ProjectPE project) {
	}
	
}
