/*
 * Flattens a messages XML tree into a list of ExpertError objects. Under the Messages child, each
 * MsgOwner element contributes one error per Msg child, and each error is tagged with that owner's
 * name and compID attributes. Owners with no Msg children add nothing.
 */
package com.lorridor.core.errors;

import com.lorridor.core.ILoaderFromElement;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class ExpertErrorList implements ILoaderFromElement {

	private static final String NODE_MSG = "Msg";
	private static final String ATTR_OWNER_NAME = "name";
	private static final String ATTR_OWNER_ID = "compID";
	private static final String NODE_MSG_OWNER = "MsgOwner";
	private static final String NODE_MESSAGES = "Messages";
	private List<ExpertError> errors = new ArrayList<ExpertError>();
	@Override
	public void load(Element msgsElement) {
		// The list is cleared first, so each load replaces earlier results, even when the element
		// or its Messages child is missing.
		this.errors.clear();
		if(msgsElement==null)
			return;
		Element messages =msgsElement.getChild(NODE_MESSAGES);
		if(messages==null)
			return;
		
		@SuppressWarnings("unchecked")
		List<Element> erroreElements = messages.getChildren(NODE_MSG_OWNER);
		for(Element errEl:erroreElements)
		{
			String ownerName = errEl.getAttributeValue(ATTR_OWNER_NAME);
			String ownerId = errEl.getAttributeValue(ATTR_OWNER_ID);
			@SuppressWarnings("unchecked")
			List<Element> messageElements = errEl.getChildren(NODE_MSG);
			for(Element messageElement:messageElements)
			{
				ExpertError err = new ExpertError();
				err.load(messageElement);
				err.setOwner(ownerName);
				err.setCompId(ownerId);
				// Errors keep document order: owners in sequence, and messages in order within
				// each owner.
				errors.add(err);
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy, and the next load empties it in place.
	 */
	public List<ExpertError> getErrors() {
		return errors;
	}
	
}
