/* Stand-in for Eclipse CDT (org.eclipse.cdt.core.settings.model), which is not in this build's registries: the listeners of settings changes. */
package org.eclipse.cdt.core.settings.model;

import java.util.concurrent.CopyOnWriteArrayList;

public class CProjectDescriptionManager implements ICProjectDescriptionManager {
	private final CopyOnWriteArrayList<ICProjectDescriptionListener> listeners = new CopyOnWriteArrayList<ICProjectDescriptionListener>();

	public void addCProjectDescriptionListener(ICProjectDescriptionListener listener, int eventTypes) {
		listeners.addIfAbsent(listener);
	}

	public void fireEvent(CProjectDescriptionEvent event) {
		for (ICProjectDescriptionListener l : listeners) {
			l.handleEvent(event);
		}
	}
}
