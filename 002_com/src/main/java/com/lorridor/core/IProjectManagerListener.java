/*
 * Callbacks that report a project being added, removed or made active.
 */
package com.lorridor.core;

import java.util.EventListener;

public interface IProjectManagerListener extends EventListener {
	public void projectAdded(ProjectPE project);
	public void projectRemoved(ProjectPE project);
	public void projectActivated(ProjectPE project);	
}
