/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.settings.model), which is not in this build's registries: a build configuration. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.cdt.core.cdtvariables.ICdtVariablesContributor;

public interface ICConfigurationDescription extends ICSettingObject {
	ICdtVariablesContributor getBuildVariablesContributor();
}
