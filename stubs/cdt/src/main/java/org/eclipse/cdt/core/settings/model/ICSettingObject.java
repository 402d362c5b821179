/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.settings.model), which is not in this build's registries: a named setting, a configuration. */
package org.eclipse.cdt.core.settings.model;

public interface ICSettingObject {
	String getId();

	String getName();
}
