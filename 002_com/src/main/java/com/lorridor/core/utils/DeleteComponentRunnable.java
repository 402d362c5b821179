/*
 * Deletes a set of components using one transaction for each project they belong to. The projects
 * are gathered first so that every transaction is open before any removal. All transactions are
 * completed in a finally block, even if a removal throws. Afterwards, getAffectedProjects shows
 * callers which projects were touched.
 */
package com.lorridor.core.utils;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.internal.PEDebug;

import java.text.MessageFormat;
import java.util.HashSet;

public class DeleteComponentRunnable implements Runnable {
	
	/**
	 * A set, so several components of one project open only one transaction on it; it is not
	 * cleared between runs.
	 */
	private HashSet<ProjectPE> affectedProjects = new HashSet<ProjectPE>();
	private Bean[] components;

	public DeleteComponentRunnable(Bean[] components) {
		this.components = components;
	}
	
	public void run() {
		// remove components
		long timeStampStart = System.currentTimeMillis();

		// calculate affected projects
		for (Bean b : components) {
			ProjectPE project = (ProjectPE)b.getProject();
			if (project != null) {
				affectedProjects.add(project);
			}
		}
		
		for (ProjectPE project : getAffectedProjects()) {
			// wait until project is not busy for max. 5s
			// no hung up
			project.waitNotBusy(5000);
	 		// Begun right after waitNotBusy returns, whatever the outcome, so every project in the
	 		// set has an open transaction before the first removal.
	 		project.transactionBegin("Deleting component(s)");  //$NON-NLS-1$			
		}
		
		try {
			for (Bean b : components) {
				ProjectPE project = (ProjectPE)b.getProject();
				if (project != null) {
					project.removeBean(b);
				}
			}				
		} finally {
			for (ProjectPE project : getAffectedProjects()) {
				project.transactionCompleted();
			}
		}
		// report the time spent when performance debugging is on
		if ((PEDebug.getDebugLevel() & PEDebug.DEBUG_SHOW_PERFORMANCE_MESSAGES) > 0) { 
			long timeStampStarted = System.currentTimeMillis();
			System.out.println(MessageFormat.format("PExAction: deleting components time {0} ms.", String.valueOf(timeStampStarted - timeStampStart))); //$NON-NLS-1$
		}
	}

	public HashSet<ProjectPE> getAffectedProjects() {
		return affectedProjects;
	}
}
