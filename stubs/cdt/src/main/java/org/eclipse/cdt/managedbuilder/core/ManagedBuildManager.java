/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: finds, keeps and saves the build settings of the projects. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class ManagedBuildManager {
	private static final Map<IProject, BuildInfo> INFOS = new HashMap<IProject, BuildInfo>();

	/** The settings of the resource's project, read again when its settings file changed; null for a project without. */
	public static synchronized IManagedBuildInfo getBuildInfo(IResource resource, boolean forceLoad) {
		if (resource == null) {
			return null;
		}
		IProject project = resource.getProject();
		BuildInfo info = INFOS.get(project);
		IFile file = BuildInfo.settingsFile(project);
		if (info != null && (!file.exists() || file.getModificationStamp() != info.stamp)) {
			INFOS.remove(project);
			info = null;
		}
		if (info == null && forceLoad) {
			info = BuildInfo.load(project);
			if (info != null) {
				INFOS.put(project, info);
			}
		}
		return info;
	}

	/** Writes the settings of the project, as changed, to its settings file. */
	public static synchronized boolean saveBuildInfo(IProject project, boolean force) {
		BuildInfo info = INFOS.get(project);
		return info != null && info.save();
	}
}
