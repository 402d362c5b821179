package com.lorridor.ui.projectpanel;

/**
 * One contributor of project tree folders and the project modes (IPEProject.getPEmodeIdentifier())
 * it serves; no modes means every mode.
 */
public class PEProjectTreeNodeExtensionDescriptor {
	public final IPEProjectTreeNodeContributor contributor;
	private final String[] projectModes;

	public PEProjectTreeNodeExtensionDescriptor(IPEProjectTreeNodeContributor contributor, String[] projectModes) {
		this.contributor = contributor;
		this.projectModes = projectModes;
	}

	public boolean isProjectModeSupported(String projectModeId) {
		if (projectModes == null || projectModes.length == 0)
			return true;
		for (String mode : projectModes) {
			if (mode.equals(projectModeId))
				return true;
		}
		return false;
	}
}
