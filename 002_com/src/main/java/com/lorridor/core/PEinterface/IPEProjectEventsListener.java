/*
 * Declares the callbacks an implementer receives for project events; most pass the project as
 * IPEProject, the last three pass the concrete ProjectPE, and three return a boolean to the
 * caller.
 */
package com.lorridor.core.PEinterface;

import com.lorridor.core.ProjectPE;

public interface IPEProjectEventsListener {

    void projectActivated(IPEProject project);
    void projectSaved(IPEProject project);
    boolean projectQueryClosing(IPEProject project);
    void projectGenerated(IPEProject project, boolean firstTime);
    boolean projectQueryGenerate(IPEProject project);
    void projectClosing(IPEProject project);
  	/**
  	 * Identifies the added object by the int of together with its name; the deleted callback takes
  	 * the same pair.
  	 */
  	void projectObjectAdded(IPEProject project, int of, String name);
  	void projectObjectDeleted(IPEProject project, int of, String name);
  	void projectChanged(IPEProject project);
  	boolean projectQueryReload(IPEProject project);
  	void projectReloaded(IPEProject project);
  	void projectCheckCompleted(IPEProject project, boolean success);
	public void projectBeforeSave(ProjectPE project);
	/**
	 * The source and data arrive as plain Object, so an implementer has to check and cast them
	 * itself.
	 */
	public void projectObjectAddInProgress(ProjectPE project, Object source, Object data);
	public void projectIdleUpdated(ProjectPE projectPE);
  	
}
