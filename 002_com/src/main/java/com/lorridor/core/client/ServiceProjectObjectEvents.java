package com.lorridor.core.client;

import com.lorridor.core.application.IPEProjectObject;
import com.lorridor.core.application.IPEProjectObjectEvents;

import org.jdom.Element;

/**
 * Turns the callbacks of a service project object into XML messages queued on the events thread for
 * its client component.
 */
public class ServiceProjectObjectEvents extends IPEProjectObjectEvents {
	private CompClient compClient;
	private EventsThread eventsThread;

	public ServiceProjectObjectEvents(CompClient compClient, EventsThread eventsThread) {
		this.compClient = compClient;
		this.eventsThread = eventsThread;
	}

	@Override
	public void changed(IPEProjectObject ProjectObject) {
		Element body = new Element("Body");
		Element name = new Element("Name");
		name.setText("changed");
		body.addContent(name);
		Element message = new Element("Message");
		message.addContent(body);
		eventsThread.enqueueEvent(message, compClient);
	}
}
