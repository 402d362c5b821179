/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.settings.model), which is not in this build's registries: the build settings of a project. */
package org.eclipse.cdt.core.settings.model;

public interface ICProjectDescription {
	ICConfigurationDescription getActiveConfiguration();
}
