/*
 * Holds one problem message read from an XML element. load takes the element text as the message
 * and maps its type attribute to one of the four MESSAGE_ codes. ExpertErrorList then fills in the
 * owner name and component id, and ExpertErrorManager turns the type code into a marker severity.
 */
package com.lorridor.core.errors;

import com.lorridor.core.ILoaderFromElement;

import org.jdom.Element;

public class ExpertError implements ILoaderFromElement {
	public static final String TYPE_HINT_STR="hint";
	public static final String TYPE_WARNING_STR="warning";
	public static final String TYPE_ERROR_STR="error";
	public static final String TYPE_INFORMATION_SR="information";
	
	public static final int MESSAGE_HINT = 0;
	public static final int MESSAGE_WARNING = 1;
	public static final int MESSAGE_ERROR = 2;
	public static final int MESSAGE_INFORMATION = 3;
	private String message;
	private int type;
	private String ownerName;
	private String ownerId;
	
	public void load(Element msgElement)
	{
		// A null element leaves every field as it was.
		if(msgElement==null)
			return;
		message = msgElement.getText();
		String strType = msgElement.getAttributeValue("type");
		setTypeStr(strType);
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	private void setTypeStr(String strType)
	{
		if(TYPE_ERROR_STR.equals(strType))
			this.type = MESSAGE_ERROR;
		else if(TYPE_WARNING_STR.equals(strType))
			this.type = MESSAGE_WARNING;
		else if(TYPE_HINT_STR.equals(strType))
			this.type = MESSAGE_HINT;
		else if(TYPE_INFORMATION_SR.equals(strType))
			this.type = MESSAGE_INFORMATION;
		else
		{
			// An unknown or missing type counts as an error; for example, type="fatal" or no type
			// attribute at all gives MESSAGE_ERROR.
			this.type = MESSAGE_ERROR;
		}
	}
	public String getOwner() {
		return ownerName;
	}
	public void setOwner(String ownerName) {
		this.ownerName = ownerName;
	}
	/**
	 * The id is stored in ownerId; ExpertErrorManager puts it on a marker as problem.componentID
	 * when the message names no file.
	 */
	public void setCompId(String msgId) {
		this.ownerId = msgId;
	}
	public String getCompId() {
		return ownerId;
	}
}
