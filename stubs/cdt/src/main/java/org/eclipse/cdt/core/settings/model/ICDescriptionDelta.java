/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.settings.model), which is not in this build's registries: what changed in a setting. */
package org.eclipse.cdt.core.settings.model;

public interface ICDescriptionDelta {
	ICSettingObject getOldSetting();

	ICSettingObject getNewSetting();
}
