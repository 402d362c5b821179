package com.lorridor.core.application;

/**
 * Event handler of an object within a PE API project, registered by
 * {@link IPEProjectObject#setEventHandler(IPEProjectObjectEvents)}.
 */
public abstract class IPEProjectObjectEvents {
	public void changed(IPEProjectObject ProjectObject) {
	}
}
