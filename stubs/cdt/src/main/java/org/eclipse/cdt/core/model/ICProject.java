/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.model), which is not in this build's registries: a C project element. */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

public interface ICProject {
	IProject getProject();
}
