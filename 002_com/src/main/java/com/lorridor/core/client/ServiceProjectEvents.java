/*
 * Turns project callbacks into XML Message elements and queues each one on the shared EventsThread
 * together with the owning ProjectPEclient. Every callback except showMessage builds its message
 * through enqueueEvent and returns at once. The query callbacks therefore return 0 without waiting
 * for any handler. showMessage is the one synchronous path: it wraps the content, asks the client
 * project to show it and returns the dialog result as a string.
 */
package com.lorridor.core.client;

import com.lorridor.core.UtilsXML;
import com.lorridor.core.application.IPEProject;
import com.lorridor.core.application.IPEProjectEvents;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Utils_XML;

import org.jdom.Element;

public class ServiceProjectEvents extends IPEProjectEvents {
	private ProjectPEclient projectPEclient;
	private EventsThread eventsThread;
	
	public ServiceProjectEvents(ProjectPEclient projectPEclient,EventsThread eventsThread) {
		this.projectPEclient = projectPEclient;
		this.eventsThread = eventsThread;
	}
	
	/**
	 * Builds Message/Body with a Name child and optional Param1 and Param2 children, leaving out
	 * any parameter that is null. A parameter that looks like XML is parsed and nested as an
	 * element; any other parameter is stored as text.
	 */
	private Element enqueueEvent(String type, String param1, String param2){
		Element message,body,name, p1,p2;
		body = new Element("Body");
		
		name = new Element("Name");
		name.setText(type);
		body.addContent(name);
		
		if(param1!=null){
			p1 = new Element("Param1");
			if(Utils_XML.isXMLcontent(param1)){
				Element el = Utils_XML.stringBufferToElement(new StringBuffer(param1), null);
				// JDOM refuses to add an element that still has a parent, so the parsed element is
				// detached from its document first.
				el.detach();
				p1.addContent(el);
			}else p1.setText(param1);
			body.addContent(p1);
			
		}
		if(param2!=null){
			p2 = new Element("Param2");
			if(Utils_XML.isXMLcontent(param2)){
				Element el = Utils_XML.stringBufferToElement(new StringBuffer(param2), null);
				el.detach();
				p2.addContent(el);
			}else p2.setText(param2);
			body.addContent(p2);
		}
		
		message = new Element("Message");
		message.addContent(body);
		eventsThread.enqueueEvent(message,projectPEclient);
		
		return message;
	}

	@Override
	public void activated(IPEProject Project) {
		enqueueEvent("activated",null,null);
	}

	@Override
	public void closing(IPEProject Project) {
		enqueueEvent("closing",null,null);
	}

	@Override
	public void generated(IPEProject Project, int Success) {
		// Success 0 becomes "true" and any other value becomes "false", so Success 1 gives Param1
		// "false".
		enqueueEvent("generated",Success==0?"true":"false",null);
	}

	@Override
	public void changed(IPEProject Project) {
		enqueueEvent("changed",null,null);
	}

	@Override
	public void objectAdded(IPEProject Project, int ObjectType, StringBuffer ID) {
		// The object type goes into Param1 as a decimal string, for example "3", and the ID text
		// goes into Param2.
		enqueueEvent("objectAdded", String.valueOf(ObjectType), ID.toString());
	}

	@Override
	public void objectDeleted(IPEProject Project, int ObjectType, StringBuffer ID) {
		enqueueEvent("objectDeleted", String.valueOf(ObjectType), ID.toString());
	}
	
	@Override
	public int queryClosing(IPEProject Project) {
		// The event is only queued, so 0 is returned before any handler has seen it.
		enqueueEvent("queryClosing",null,null);
		return 0;
	}

	@Override
	public int queryGenerate(IPEProject Project) {
		enqueueEvent("queryGenerate",null,null);
		return 0;
	}

	@Override
	public int queryReload(IPEProject Project) {
		enqueueEvent("queryReload",null,null);
		return 0;
	}

	@Override
	public void reloaded(IPEProject Project) {
		enqueueEvent("reloaded",null,null);
	}

	@Override
	public void saved(IPEProject Project) {
		enqueueEvent("saved",null,null);
	}
	
	@Override
	public StringBuffer showMessage(IPEProject Project, StringBuffer Content) {
		// Project must be a TProject here, because the cast is unchecked and fails for any other
		// type.
		ProjectPEclient clientProject = ((TProject)Project).getClientProject();
		StringBuffer message = new StringBuffer();
		// Wrapping Content in a Message root gives the parser one root element even if Content
		// holds several elements or plain text.
		message.append("<Message>");
		message.append(Content);
		message.append("</Message>");
		Element content = Utils_XML.stringBufferToElement(message,clientProject.getProjectFile());
		Element dlgRes = clientProject.showMessage(content);
		StringBuffer result = new StringBuffer();
		// A null dialog result yields an empty buffer, not null.
		if(dlgRes!=null)result.append(UtilsXML.elementToString(dlgRes));
		return result;
	}

	@Override
	public void checkCompleted(IPEProject Project, int Success) {
		enqueueEvent("checkCompleted",Success==0?"true":"false",null);
	}
}
