/* Stand-in for Eclipse CDT (org.eclipse.cdt.make.core.scannerconfig), which is not in this build's registries: include paths found by building. */
package org.eclipse.cdt.make.core.scannerconfig;

import org.eclipse.core.resources.IProject;

public interface IDiscoveredPathManager {
	void removeDiscoveredInfo(IProject project);
}
