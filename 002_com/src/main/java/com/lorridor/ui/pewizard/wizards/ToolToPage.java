/*
 * Builds one list of configuration elements from an array of tool chain configurations. Tool
 * chains that do not support targetFamily are skipped entirely when a family is given. The
 * elements of the remaining tool chains are filtered by whether they can be applied to the project
 * and by the options selector, with one BuildSettingsReader shared by every filter call. Results
 * are appended in array order.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.debug.Logging;
import com.lorridor.ui.pewizard.config.ConfigurationElement;
import com.lorridor.ui.pewizard.config.IConfigurationFilter;
import com.lorridor.ui.pewizard.config.ToolChainConfiguration;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IProject;

/**
 * Creates and filter {@link ConfigurationElement} and provides
 * it to the upper layer.
 */
public class ToolToPage {
	/**
	 * These are exact selector values, not flags: the switch compares for equality, so
	 * OPT_TOOL_OPTIONS | OPT_FILE_DELETIONS gives 3, which selects file patches only.
	 */
	public static final int OPT_TOOL_OPTIONS = 1;
	public static final int OPT_FILE_DELETIONS = 2;
	public static final int OPT_FILE_PATCH = 3;
	public static final int OPT_ALL = 0xFF;
	
	public ToolToPage() {
	}
	
	public Collection<ConfigurationElement> getFilteredConfigs(ToolChainConfiguration configurations[], final int options,
			final IProject project, final boolean peProject, final String targetFamily) {
		
		Collection<ConfigurationElement> configList = new ArrayList<ConfigurationElement>();
		// Created once per call and reused by every acceptConfiguration call.
		final BuildSettingsReader reader = new BuildSettingsReader(project);
		
		// A null configurations array throws NullPointerException here.
		for(ToolChainConfiguration toolChainConf : configurations) {
			if ((targetFamily != null) && (toolChainConf.supportsFamily(targetFamily) == false)) {
				Logging.logDebug("Skipping " + toolChainConf.toString(), "com.elnerix.lorridor.ui.pewizard");
				continue;
			}
			
			configList.addAll(toolChainConf.getConfigs(true, new IConfigurationFilter() {
				@Override
				public boolean acceptConfiguration(ConfigurationElement config) {					
					// With a null project the applicability test is skipped, and only the options
					// selector decides.
					if ((project != null) && (config.canBeApplied(project, peProject, reader, targetFamily) == false)) {
						return false;
					}
					
					switch(options) {
					case OPT_FILE_DELETIONS:
						if (config.getElementType() == ConfigurationElement.ELEMENT_DELETE_FILE) {
							return true;
						}
						
						return false;
						
					case OPT_TOOL_OPTIONS:	
						if (config.getElementType() == ConfigurationElement.ELEMENT_OPTION) {
							return true;
						}
						
						return false;
						
					case OPT_ALL:
						return true;
						
					case OPT_FILE_PATCH:
						if (config.getElementType() == ConfigurationElement.ELEMENT_PATCH_FILE) {
							return true;
						}
						
						return false;
					}
					
					// Any options value not listed above rejects every element.
					return false;
				}
			}));
		}
		
		return configList;
	}
}
