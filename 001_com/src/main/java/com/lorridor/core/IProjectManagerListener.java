package com.lorridor.core;

import java.util.EventListener;

/**
 * Listener notified about a project being added/removed.
 *
 */   

public interface IProjectManagerListener extends EventListener {

	/**
	 * projectAdded receives the ProjectPE that was added, and projectRemoved the one that was
	 * removed.
	 */
	public void projectAdded(ProjectPE pe);
	public void projectRemoved(ProjectPE pe);
	
}
