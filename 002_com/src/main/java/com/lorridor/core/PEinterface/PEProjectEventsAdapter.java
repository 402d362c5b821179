/*
 * Gives every callback of both project-event listener interfaces an empty or fixed-answer body, so
 * a subclass overrides only the events it needs. The event callbacks do nothing. The three query
 * callbacks return constant answers, so a subclass that must decide them needs its own override.
 * Most callbacks take the IPEProject interface, but a few from the second interface take the
 * concrete ProjectPE instead.
 */
package com.lorridor.core.PEinterface;

import com.lorridor.core.ProjectPE;

public abstract class PEProjectEventsAdapter implements IPEProjectEventsListener, IPEProjectEventsListener2 {
	
	//interface IPEProjectEventsListener

	public boolean projectQueryClosing(IPEProject project) {
		// Fixed answer of false, the opposite of the generate and reload queries below; override
		// to answer based on the project.
		return false;
	}

	/**
	 * Generate and reload queries both default to true.
	 */
	public boolean projectQueryGenerate(IPEProject project) {
		return true;
	}

	public boolean projectQueryReload(IPEProject project) {
		return true;
	}

	public void projectClosing(IPEProject project) {
		
	}
	
	public void projectSaved(IPEProject project) {
		
	}
	
	public void projectGenerated(IPEProject project, boolean success) {
		
	}
	
	public void projectObjectAdded(IPEProject project, int objectType, String ID) {
		
	}

	public void projectObjectDeleted(IPEProject project, int objectType, String ID) {
		
	}

	public void projectChanged(IPEProject project) {
		
	}

	public void projectReloaded(IPEProject project) {
	
	}

	public void projectCheckCompleted(IPEProject project, boolean success) {
		
	}

	public void projectActivated(IPEProject project) {
		
	}
	
	//End of IPEProjectEventsListener
	
	//interface IPEProjectEventsListener2

	public void projectObjectAddInProgress(ProjectPE project, Object ComponentEntity, Object ParamComponentEntity) {
		
	}

	/**
	 * This callback and projectBeforeSave receive the concrete ProjectPE, not the IPEProject
	 * interface.
	 */
	public void projectIdleUpdated(ProjectPE project) {
		
	}
		
	public void projectBeforeSave(ProjectPE project) {
		
	}
	
	public void projectPartiallyLoaded(IPEProject project) {
	  
	}
	
	public void initialConfigurationChanged(IPEProject project) {
	  
	}

	public void cpuPackageChangeStart(IPEProject project) {
	  
	}
	
	public void cpuPackageChangeEnd(IPEProject project) {
	  
	}
	
	
	//End of IPEProjectEventsListener2

}
