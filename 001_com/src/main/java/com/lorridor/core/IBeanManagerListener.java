package com.lorridor.core;

import java.util.EventListener;

/**
 * Listener notified when the component list is updated.
 *
 */
public interface IBeanManagerListener extends EventListener {
	/* Method that reacts on component list changes, list is updated and loaded with those 
	 * changes (components were added or removed) */
	public void componentListRefreshed();

	/* Method that reacts on a change of one component (objectType: the slot of the change) */
	public void componentChanged(String objectName, int objectType);

}
