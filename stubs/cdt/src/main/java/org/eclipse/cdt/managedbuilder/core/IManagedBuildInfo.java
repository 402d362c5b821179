/* Stand-in for Eclipse CDT managed build (org.eclipse.cdt.managedbuilder.core), which is not in this build's registries: the build settings of a project and its default (active) configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {
	IManagedProject getManagedProject();

	IConfiguration getDefaultConfiguration();

	String getConfigurationName();

	String[] getConfigurationNames();

	/** Makes the named configuration the default; false when there is none of that name. */
	boolean setDefaultConfiguration(String name);
}
