package com.lorridor.core.client;

import org.jdom.Element;

/**
 * Queued event message together with the client object (application, project or component) that
 * receives it.
 */
public class EventWithObject {
	public Element message;
	public Object eventObject;

	public EventWithObject(Element message, Object eventObject) {
		this.message = message;
		this.eventObject = eventObject;
	}
}
