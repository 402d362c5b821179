package com.lorridor.ui.inspector.events;

import java.util.EventListener;

/**
 * Interface, which should be implemented by every inspector custom view
 *
 */
public interface IInspectorViewListener extends EventListener {	
	/**
	 * Called after the Inspector got a new owner (component, CPU, configuration, or null).
	 */
	void componentChanged(Object inspectorsOwner);
}
