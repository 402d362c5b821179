/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.settings.model), which is not in this build's registries: a change of a project's settings. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;

public class CProjectDescriptionEvent {
	private final IProject project;
	private final ICDescriptionDelta activeCfgDelta;

	/** A change of the active configuration of the project from oldCfg to newCfg. */
	public CProjectDescriptionEvent(IProject project, final ICSettingObject oldCfg, final ICSettingObject newCfg) {
		this.project = project;
		this.activeCfgDelta = new ICDescriptionDelta() {
			public ICSettingObject getOldSetting() {
				return oldCfg;
			}

			public ICSettingObject getNewSetting() {
				return newCfg;
			}
		};
	}

	public IProject getProject() {
		return project;
	}

	public ICDescriptionDelta getActiveCfgDelta() {
		return activeCfgDelta;
	}
}
