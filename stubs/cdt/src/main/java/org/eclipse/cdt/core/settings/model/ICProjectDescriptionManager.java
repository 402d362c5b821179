/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.settings.model), which is not in this build's registries: keeps the settings listeners. */
package org.eclipse.cdt.core.settings.model;

public interface ICProjectDescriptionManager {
	void addCProjectDescriptionListener(ICProjectDescriptionListener listener, int eventTypes);
}
