package com.lorridor.ui.projectpanel;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the contributors of project tree folders from extension point
 * com.elnerix.lorridor.ui.projectpanel.PEProjectTreeNodeExtension: each element names a "class"
 * (an IPEProjectTreeNodeContributor) and optionally "pe_mode", the comma separated project modes
 * (CLASSIC, MCU_INIT) it serves.
 */
public class PEProjectTreeNodeExtension {

	public static final String EXTENSION_POINT_ID = "com.elnerix.lorridor.ui.projectpanel.PEProjectTreeNodeExtension"; //$NON-NLS-1$

	public static PEProjectTreeNodeExtensionDescriptor[] getNodesContributors() {
		ArrayList<PEProjectTreeNodeExtensionDescriptor> result = new ArrayList<PEProjectTreeNodeExtensionDescriptor>();
		IExtensionPoint ep = Platform.getExtensionRegistry() == null ? null
				: Platform.getExtensionRegistry().getExtensionPoint(EXTENSION_POINT_ID);
		if (ep == null)
			return new PEProjectTreeNodeExtensionDescriptor[0];
		for (IConfigurationElement ce : ep.getConfigurationElements()) {
			try {
				IPEProjectTreeNodeContributor contributor = (IPEProjectTreeNodeContributor) ce
						.createExecutableExtension("class"); //$NON-NLS-1$
				String modes = ce.getAttribute("pe_mode"); //$NON-NLS-1$
				result.add(new PEProjectTreeNodeExtensionDescriptor(contributor,
						modes == null || modes.trim().length() == 0 ? new String[0] : modes.trim().split("\\s*,\\s*"))); //$NON-NLS-1$
			} catch (CoreException e) {
				ProjectPanelActivator.logAppend(IStatus.ERROR, e.getMessage());
			}
		}
		return result.toArray(new PEProjectTreeNodeExtensionDescriptor[result.size()]);
	}
}
