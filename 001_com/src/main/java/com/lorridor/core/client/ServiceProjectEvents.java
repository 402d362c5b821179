package com.lorridor.core.client;

import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProject;
import com.lorridor.core.application.IPEProjectEvents;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Utils_XML;
import com.lorridor.runtime.system.Utils_System;

import org.jdom.Element;

/**
 * Listening to events sent from the application, processes all events and
 * generates proper behavior on GUI
 */
public class ServiceProjectEvents extends IPEProjectEvents {

	/**
	 * Client project
	 */
	private ProjectPEclient projectPEclient;

	/**
	 * Project events thread
	 */
	private EventsThread eventsThread;

	/**
	 * Constructor
	 * 
	 * @param projectPEclient
	 * @param eventsThread
	 */
	public ServiceProjectEvents(ProjectPEclient projectPEclient, EventsThread eventsThread) {
		this.projectPEclient = projectPEclient;
		this.eventsThread = eventsThread;
	}

	/**
	 * Add event to queue
	 * 
	 * @param eventName
	 * @param param1
	 * @param param2
	 * @return enqueued message
	 */
	private Element enqueueEvent(String eventName, String param1, String param2) {
		// Messages built here have no Header, so EventsThread routes them to projectPEclient, the
		// object carried with them.
		Element message = new Element("Message");
		Element body = new Element("Body");
		Element name = new Element("Name");
		name.setText(eventName);
		body.addContent(name);
		if (param1 != null) {
			Element p1 = new Element("Param1");
			// Parameters that look like XML are nested as parsed elements; anything else is stored
			// as text.
			if (Utils_XML.isXMLcontent(param1)) {
				Element param1Element = Utils_XML.stringBufferToElement(new StringBuffer(param1), null);
				// A JDOM element that already has a parent cannot be added elsewhere, so it is
				// detached from the parsed document first.
				param1Element.detach();
				p1.addContent(param1Element);
			} else {
				p1.setText(param1);
			}
			body.addContent(p1);
		}
		if (param2 != null) {
			Element p2 = new Element("Param2");
			if (Utils_XML.isXMLcontent(param2)) {
				Element param2Element = Utils_XML.stringBufferToElement(new StringBuffer(param2), null);
				param2Element.detach();
				p2.addContent(param2Element);
			} else {
				p2.setText(param2);
			}
			body.addContent(p2);
		}
		message.addContent(body);

		// add message to the queue of events thread
		eventsThread.enqueueEvent(message, projectPEclient);
		// Returns the same instance that was queued, so a caller can wait on it.
		return message;
	}

	/**
	 * This event is generated each time the project is activated by the user
	 * 
	 * @param Project - project that is activated
	 */
	@Override
	public void activated(IPEProject Project) {
		enqueueEvent("activated", null, null);
	}

	/**
	 * This event is called each time project is closed
	 * 
	 * @param Project - project that is being closed
	 */
	@Override
	public void closing(IPEProject Project) {
		enqueueEvent("closing", null, null);
	}

	/**
	 * This event is called each time the generator has finished project generation
	 * 
	 * @param Project - project that is being generated
	 * @param Success - value indicating if the generation was successful
	 */
	@Override
	public void generated(IPEProject Project, int Success) {
		// Only S_OK maps to "true". EventsThread reads it back with Boolean.valueOf.
		enqueueEvent("generated", Success == Utils_System.S_OK ? "true" : "false", null);
	}

	/**
	 * This event is called each time some of project options are added or changed
	 * 
	 * @param Project - project that has been changed
	 */
	@Override
	public void changed(IPEProject Project) {
		enqueueEvent("changed", null, null);
	}

	/**
	 * This event is called each time new object is added to project
	 * 
	 * @param Project - project that is being changed
	 * @param ObjectType - type of the object
	 * @param ID - ID of the object
	 */
	@Override
	public void objectAdded(IPEProject Project, int ObjectType, StringBuffer ID) {
		// ObjectType goes out as decimal text, e.g. 5 becomes "5", and EventsThread parses it with
		// Integer.valueOf. ID must not be null.
		enqueueEvent("objectAdded", "" + ObjectType, ID.toString());
	}

	/**
	 * This event is called each time some object is deleted from the project
	 * 
	 * @param Project - project that is being changed
	 * @param ObjectType - type of the object
	 * @param ID - ID of the object
	 */
	@Override
	public void objectDeleted(IPEProject Project, int ObjectType, StringBuffer ID) {
		enqueueEvent("objectDeleted", "" + ObjectType, ID.toString());

	}

	/**
	 * This event is called each time user tries to close the project
	 * 
	 * @param Project - project that is being closed
	 * @return always 0
	 */
	@Override
	public int queryClosing(IPEProject Project) {
		// The event is only queued, so 0 is returned before the client has handled the query.
		enqueueEvent("queryClosing", null, null);

		return 0;
	}

	/**
	 * This event is called each time project needs to be generated
	 * 
	 * @param Project - project that is being generated
	 * @return always 0
	 */
	@Override
	public int queryGenerate(IPEProject Project) {
		enqueueEvent("queryGenerate", null, null);
		return 0;
	}

	/**
	 * This event is called each time project needs to be reloaded
	 * 
	 * @param Project - project that is being reloaded
	 * @return always 0
	 */
	@Override
	public int queryReload(IPEProject Project) {
		enqueueEvent("queryReload", null, null);
		return 0;
	}

	/**
	 * This event is called each time project is reloaded from backup
	 * 
	 * @param Project - project that is being reloaded
	 */
	@Override
	public void reloaded(IPEProject Project) {
		enqueueEvent("reloaded", null, null);

	}

	/**
	 * This event is called each time project is saved
	 * 
	 * @param Project - project that is saved
	 */
	@Override
	public void saved(IPEProject Project) {
		enqueueEvent("saved", null, null);
	}

	/**
	 * Call show message and wait for user reply, return string represenation of
	 * dialog result
	 * 
	 * @param Project
	 * @param Content
	 * @return
	 */
	@Override
	public StringBuffer showMessage(IPEProject Project, StringBuffer Content) {

		// get conent of message and show it!
		// get object that is representation of correct ProjectPEclient
		ProjectPEclient clientProject = ((TProject) Project).clientProject;

		// translate to Element
		StringBuffer message = new StringBuffer("<Message>"); //$NON-NLS-1$
		// Project must be a TProject with clientProject set. Content is wrapped in one Message
		// root so several top-level elements parse as a single document.
		message.append(Content);
		message.append("</Message>"); //$NON-NLS-1$

		// convert that into Element with proper path context
		Element content = Utils_XML.stringBufferToElement(message, clientProject.getProjectFile());

		// call to client will be postponed, showing message into apartment main
		// thread
		Element dlgRes = ((TProject) Project).clientProject.showMessage(content);

		// translate element to StringBuffer
		StringBuffer result = new StringBuffer();
		// A null dialog result gives an empty buffer rather than null.
		if (dlgRes != null) {
			result.append(UtilsXML.elementToString(dlgRes));
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lorridor.core.application.IPEProjectEvents#checkCompleted(com
	 * .lorridor.core.application.IPEProject, int)
	 */
	@Override
	public void checkCompleted(IPEProject Project, int Success) {
		// Same mapping as generated(): only S_OK becomes "true".
		enqueueEvent("checkCompleted", Success == Utils_System.S_OK ? "true" : "false", null);
	}
}
