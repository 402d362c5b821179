package com.lorridor.core.socketclient;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.IPEProjectObjectEventsListener;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.types.TypeSpec;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * The same as Comp but encapsulates object
 * loaded remotely.
 */
public class CompRemote extends IPEProjectObject {
	/**
	 * Most remote calls cast component.getProject() to ProjectPEremote, so a component must be set
	 * and belong to a remote project first.
	 */
	protected ClientThread clientThread ;
	protected Comp component;
	/** Class corresponding to component. */
	public long classID;

	/** Class corresponding to parent project. */
	public long parent_ID;	
	
	/** Object event ID of the component. */
	public long objectEventID;
	
	/**
	 * All IDs start at 0 until set.
	 */
	public CompRemote(ClientThread clientthread) {
	    this.clientThread = clientthread;
	    classID=0;
	    parent_ID=0;
	    objectEventID=0;
	}
	/** set real component to encapsulate	 */
	public void setComponent(Comp comp)
	{
		this.component=comp;
	}
	
	/** get current component	 */
	public Comp getComponent()
	{
		return component;
	}

	/** set ID of component */
	public void setCompID(int compID) {
	    // The passed ID is used only while no component is attached; after that the component's
	    // own ID wins.
	    if (component==null) 
	        classID=compID;
	    else
	        classID=component.getCompID();
	}
	
	/** force set ID of component */
    public void forceSetCompID(int compID) {
        // Behaves exactly like setCompID.
        setCompID(compID);
    }
    
	/** Router for OverWritten method */
	public int getCompID() {
	    if (component==null) 
	        return 0;
	    else
	        return component.getCompID();
	}	
	
	/** Router for OverWritten method */
	public String getType() {
	    if (component==null) 
	        return "";
	    else
	        return component.getType();
	}
	
	/**
	 * Return the ID of the bean
	 */
	public String ID() {
		// Returns the Result child serialised with its tags, e.g. "<Result>…</Result>"; null when
		// there is no reply or no Result child.
		Element result = ((ProjectPEremote)component.getProject()).sendCommandWaitResult(this, 
		                 CommonStrings.CMD_PE_PRJ_GET_ID, null,null);
		String outString = null;
		if (result!=null) {
			Element contentRes = result.getChild(CommonStrings.KWD_RESULT);
			if (contentRes != null) {
				outString=new XMLOutputter().outputString(contentRes);
			}
		}
		return outString;
	}
	
	/** 
	 * Sets the name of the component on the remote side.
	 */
	public void setName(String name)
	{
		ProjectPEremote project = (ProjectPEremote)component.getProject();
		// Sent as "compID;name", e.g. ID 5 and name "Led" give "5;Led".
		project.command("renameComp",getCompID()+";"+name);
	}
	
	/** not supported remotely */
	public TypeSpec getTypeDef(String TypeName)
	{
		return null;
	}

	/** Get information about object of component
	 * @param infoType - type of requested information
	 * @param param - some param to return info
	 */
	public Element getObjectInfo(String infoType,String param)
	{
		return ((ProjectPEremote)component.getProject()).
		   sendCommandWaitResult(this,
		   		                 CommonStrings.CMD_PE_OBJ_GET_INFO, infoType,param);
	}
	
	/** not supported remotely */
	public String info(String info)
	{
		return null;
	}

	/** remove item from list: of the remote object, then the local one (0 = success, 1 = failure) */
	public int removeItemFromList(String symbolItem, int index)
	{
		if (listCommand(CommonStrings.CMD_PE_OBJ_REMOVE_ITEM, symbolItem, index) != 0)
			return 1;
		((ListItem)component.findBySymbol(symbolItem)).delItem(index);
		return 0;
	}

	/** move item in list: of the remote object, then the local one (0 = success, 1 = failure) */
	public int moveItemInList(String symbolItem, int startIndex, int endIndex) {
		// Both indexes go as "start;end", e.g. "0;2".
		if (listCommand(CommonStrings.CMD_PE_OBJ_MOVE_ITEM, symbolItem, startIndex + ";" + endIndex) != 0)
			return 1;
		((ListItem)component.findBySymbol(symbolItem)).moveItem(startIndex, endIndex);
		return 0;
	}

	/** 
	 * add item to list of the remote object; the local one gets it with the content of the remote
	 * project (0 = success, 1 = failure)
	 */
	public int addNewItem(String symbolItem) {
		if (listCommand(CommonStrings.CMD_PE_OBJ_ADD_ITEM, symbolItem, null) != 0)
			return 1;
		((ProjectPEremote)component.getProject()).update(true);
		return 0;
	}

	/** 
	 * executes the list command: 0 when the remote object's list has done it, 1 otherwise
	 */
	private int listCommand(String command, String symbolItem, Object param) {
		Element result = ((ProjectPEremote)component.getProject()).
		   sendCommandWaitResult(this, command, symbolItem, param);
		return (result != null && "0".equals(result.getText())) ? 0 : 1;
	}

	/** 
	 * the state comes with the content of the remote project (ProjectPEremote.update)
	 */
	public void invalidate(boolean forcedValidating) {
	}

	/** 
	 * the state comes with the content of the remote project (ProjectPEremote.update)
	 */
	public void update(boolean forcedUpdating) {
	}
	/** 
	 * executes command setValue
	 */
	public Element setValue(String sym,Object value)
	{
		Element result = ((ProjectPEremote)component.getProject()).
		   sendCommandWaitResult(this,
				                 CommonStrings.CMD_PE_OBJ_SET_VALUE, sym,value);
		if (result!=null) {
			// Error codes are recognised but passed through; the caller receives the reply
			// unchanged.
			if (CommonStrings.ERR_NO_COMPONENT.equals(result.getText())) {
				// error results are not handled here
			} else
			if (CommonStrings.ERR_NO_PROJECT.equals(result.getText())) {
				// error results are not handled here
			}
			// A Result reply is narrowed to its ItemState child, which is null if the reply has
			// none.
			if (result.getName().equals(CommonStrings.KWD_RESULT)) {
				result=result.getChild("ItemState");
			}
		}
		return result;
	}

	/** 
	 * Sets the stub's project and remembers the remote project class ID
	 */
	@Override
	public void setProject(IPEProject projectPE){
		super.setProject(projectPE);
		// Only remote projects update parent_ID; other projects leave the previous value.
		if (projectPE instanceof ProjectPEremote) {
			parent_ID=((ProjectPEremote)projectPE).classID;
		}
	}
	/** 
	 * local callbacks not supported remotely
	 */
	public void addListener(IPEProjectObjectEventsListener listener){
	}

	/** 
	 * not supported remotely 
	 */
	public Element content(String ver){
		return null;
	}

	/** 
	 * local callbacks not supported remotely 
	 */
	public void removeListener(IPEProjectObjectEventsListener listener)
	{
	}
	
}
