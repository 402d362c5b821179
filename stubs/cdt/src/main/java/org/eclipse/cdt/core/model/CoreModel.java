/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.model), which is not in this build's registries: the C model's entry. */
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.settings.model.CProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

public class CoreModel {
	private static final CoreModel DEFAULT = new CoreModel();
	private final CProjectDescriptionManager descriptionManager = new CProjectDescriptionManager();

	public static CoreModel getDefault() {
		return DEFAULT;
	}

	/** The build settings of the project, or null for a project without. */
	public ICProjectDescription getProjectDescription(IProject project) {
		return (ICProjectDescription) ManagedBuildManager.getBuildInfo(project, true);
	}

	public ICProjectDescriptionManager getProjectDescriptionManager() {
		return descriptionManager;
	}
}
