/*
 * Collects configuration elements from each given tool chain configuration and keeps only those
 * that pass a filter. The filter is built from the options code and, when a project is given, from
 * each element's own applicability test for that project. One BuildSettingsReader is created per
 * call and shared by every filter test in that call.
 */
package com.lorridor.ui.pewizard.wizards;

import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.ui.pewizard.config.ConfigurationElement;
import com.lorridor.ui.pewizard.config.IConfigurationFilter;
import com.lorridor.ui.pewizard.config.ToolChainConfiguration;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IProject;

/**
 * Helper class to assign current tool configuration
 * to particular pages in project creation wizard.
 */
public class ToolToPage {
    
    // tool configuration options
    public static final int OPT_TOOL_OPTIONS = 1;
    public static final int OPT_FILE_DELETIONS = 1 << 1;
    /**
     * The value 3 equals OPT_TOOL_OPTIONS | OPT_FILE_DELETIONS, so passing that combination
     * selects file-patch elements (type 4) and not the other two kinds.
     */
    public static final int OPT_FILE_PATCH = 3;
    public static final int OPT_ALL = 0xFF;
    
    public Collection<ConfigurationElement> getFilteredConfigs(
    		final ToolChainConfiguration[] configurations, 
    		final int options, 
    		final IProject project, 
    		final boolean peProject, 
    		final String targetFamily) {
        Collection<ConfigurationElement> configList = new ArrayList<ConfigurationElement>();
        final BuildSettingsReader reader = new BuildSettingsReader(project);
        for (ToolChainConfiguration toolChainConf : configurations) {
            // The anonymous filter captures options, project, peProject, targetFamily and reader
            // from this call, so each tool chain configuration is filtered with the same rules.
            configList.addAll(toolChainConf.getConfigs(true, new IConfigurationFilter() {
                @Override
                public boolean acceptConfiguration(ConfigurationElement config) {
                	// With a null project the applicability test is skipped and only the options
                	// code decides.
                	if (null != project && !config.canBeApplied(project, peProject, reader, targetFamily)) {
                		return false;
                	}
                	// Options are compared as exact values, not tested bit by bit. Any other
                	// combination, such as 5 (1 | 4), falls to default and accepts nothing.
                	switch (options) {
                	case OPT_ALL:
                		return true;
                    case OPT_TOOL_OPTIONS:
                        if (config.getElementType() == 5)
                            return true;
                        else return false;
                    case OPT_FILE_PATCH:
                        if (config.getElementType() == 4)
                            return true;
                        else return false;
                    case OPT_FILE_DELETIONS:
                        if (config.getElementType() == 3)
                            return true;
                        else return false;
                    default:
                    	return false;
                    }
                }
            }));
        }
        // An empty configurations array yields an empty list.
        return configList;
    }
    
}
