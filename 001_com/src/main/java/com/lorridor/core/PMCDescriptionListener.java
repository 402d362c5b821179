/*
 * Listens for CDT project description events and, when a project's active build configuration
 * changes to one with a different name, asks ProjectManager for the matching PE project and has it
 * reapply its configuration from the build tools. Events lacking a project, an
 * active-configuration delta, or either setting are ignored.
 */
package com.lorridor.core;

import org.eclipse.cdt.core.settings.model.CProjectDescriptionEvent;
import org.eclipse.cdt.core.settings.model.ICDescriptionDelta;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionListener;
import org.eclipse.cdt.core.settings.model.ICSettingObject;
import org.eclipse.core.resources.IProject;

class PMCDescriptionListener implements ICProjectDescriptionListener {
	
	private ProjectManager projectManager;
	
	/**
	 * @param pm the project manager used to look up PE projects
	 */
	public PMCDescriptionListener(ProjectManager pm) {
		projectManager = pm;
	}
	
	public void handleEvent(CProjectDescriptionEvent event) {
		
		IProject project = event.getProject();
		ICDescriptionDelta delta = event.getActiveCfgDelta();

		if (project != null && delta != null) {
			ICSettingObject oldConfig = delta.getOldSetting();
			ICSettingObject newConfig = delta.getNewSetting();
			if (oldConfig != null && newConfig != null) {
				// Only a name change counts: switching from "Debug" to "Release" triggers the
				// update, while equal names or a null old name do nothing.
				if ((oldConfig.getName() != null) && !(oldConfig.getName().equals(newConfig.getName()))) {
					ProjectPE peProject = projectManager.findProjectByEclipseProject(project);
					if (peProject != null) {
						peProject.setConfigurationByBuildTools();
					}
				}
			}
		}
	}
}
