/*
 * Stand-in for Eclipse CDT (org.eclipse.cdt.make.core), which is not in this build's registries. The stand-in runs no build, so it
 * discovers no include paths: the discovery manager has none to drop.
 */
package org.eclipse.cdt.make.core;

import org.eclipse.cdt.make.core.scannerconfig.IDiscoveredPathManager;
import org.eclipse.core.resources.IProject;

public class MakeCorePlugin {
	private static final MakeCorePlugin DEFAULT = new MakeCorePlugin();

	private final IDiscoveredPathManager discoveryManager = new IDiscoveredPathManager() {
		public void removeDiscoveredInfo(IProject project) {
			// nothing was discovered
		}
	};

	public static MakeCorePlugin getDefault() {
		return DEFAULT;
	}

	public IDiscoveredPathManager getDiscoveryManager() {
		return discoveryManager;
	}
}
