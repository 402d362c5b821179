package com.lorridor.core.compiler;

/**
 * Maps the name of a build configuration of the Eclipse project to the name of the matching PE
 * configuration, per CPU family. The callers then also try the build name itself, its endings and
 * the CPU variant prefix. No family defines its own names here, so a build configuration maps to
 * the PE configuration of the same name.
 */
public class ConfigurationMappingAdvisor {

	public static String advisePExConfiguration(String cpuFamily, String buildConfigurationName) {
		return buildConfigurationName;
	}
}
