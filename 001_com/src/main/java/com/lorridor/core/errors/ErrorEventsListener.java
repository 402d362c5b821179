/*
 * Rebuilds a project's error markers when the project changes, is generated, is idle-updated or
 * finishes a check. Each rebuild clears all audit markers through ExpertErrorManager and reports
 * every current error message as a new marker. A busy flag, guarded by the instance monitor, makes
 * a call that arrives while a rebuild is running return at once without doing anything. The query
 * callbacks all answer false, and the other events are ignored.
 */
package com.lorridor.core.errors;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.ProjectPE;

class ErrorEventsListener implements IPEProjectEventsListener {
	/**
	 * True while checkProject is running. It is read and written only inside synchronized(this)
	 * blocks, and the finally block resets it, so neither an exception nor an early return can
	 * leave it set.
	 */
	private Boolean busy = false;

	public void checkProject(IPEProject project) {
		synchronized (this) {
			if (this.busy)
				return;
			this.busy = true;
		}
		try {
			ProjectPE peProj = (ProjectPE) project;
			// Projects still being created are skipped, and their existing markers stay untouched.
			if (peProj.isProjectCreating()) {
				return;
			}
			// A closing project only loses its markers; no new ones are reported.
			if (peProj.isProjectClosing()) {
				ExpertErrorManager.deleteAllMarkers(peProj);
				return;
			}
			int count = 0;
			// If the error count cannot be read, the method returns before deleting anything, so
			// the previous markers remain.
			try {
				count = project.getErrorsCount(IPEProject.etANY);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			// Markers are cleared even when count is zero, so a project whose errors were all
			// fixed ends up with no markers.
			ExpertErrorManager.deleteAllMarkers(peProj);
			if (count > 0) {
				ExpertError[] messages = project.getErrorMessages();

				// Each message becomes a marker on the Eclipse project behind the project file; a
				// null message array leaves the project with no markers.
				if (messages != null) {
					for (ExpertError error : messages) {
						ExpertErrorManager.reportProblem(peProj
								.getProjectFile().getProject(), error);
					}
					return;
				}

			}
		} finally {
			synchronized (this) {
				this.busy = false;
			}
		}
	}

	@Override
	public void projectActivated(IPEProject project) {
	}

	@Override
	public void projectChanged(IPEProject project) {
		checkProject(project);
	}

	@Override
	public void projectClosing(IPEProject project) {

	}

	@Override
	public void projectGenerated(IPEProject project, boolean result) {
		// check the errors after generate
		checkProject(project);
	}

	@Override
	public void projectObjectAdded(IPEProject project, int system, String name) {

	}

	@Override
	public void projectObjectDeleted(IPEProject project, int system, String name) {

	}

	@Override
	public boolean projectQueryClosing(IPEProject project) {
		return false;
	}

	@Override
	public boolean projectQueryGenerate(IPEProject project) {
		return false;
	}

	@Override
	public boolean projectQueryReload(IPEProject project) {
		return false;
	}

	@Override
	public void projectReloaded(IPEProject project) {

	}

	@Override
	public void projectSaved(IPEProject project) {

	}

	@Override
	public void projectObjectAddInProgress(ProjectPE project, Object typeName,
			Object listenerType) {

	}

	@Override
	public void projectIdleUpdated(ProjectPE project) {
		checkProject(project);
	}

	@Override
	public void projectBeforeSave(ProjectPE project) {

	}

	@Override
	public void projectCheckCompleted(IPEProject project, boolean result) {
		checkProject(project);
	}
}
