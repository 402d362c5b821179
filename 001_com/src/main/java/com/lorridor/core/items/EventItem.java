/*
 * Models an event as an item whose index 0 means enabled, with every other index treated as
 * disabled. Its definition holds a list of parameters and declaration strings keyed by language.
 * loadItem rebuilds both from "Parameter" and "Declarations" children, and saveItem writes them
 * back after a ParamCount. The saved state adds the last selection flag and the last user choice.
 * applySetTextValue sets the value and index from text, then derives lastUserSel through
 * getSelected (yes/no, or always/never when read-only), and pushes the full state to a Comp owner.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class EventItem extends BoolGroupItem {

	/**
	 * getSelected and getGenerating compare only against this value, so any index other than 0,
	 * including -1, counts as disabled.
	 */
	private static final int EVENT_ENABLED = 0;
	private static final int EVENT_DISABLED = 1;
		
	public boolean lastSelection;
			
	/**
	 * Stays null until a valid value is set, because setLastUserSel keeps the previous value for
	 * anything other than these four words.
	 */
	protected String lastUserSel;	//string in format: "[always/yes/no/never]"

	
	/**
	 * Maps a declaration child element name (the language key) to its text; loadItem fills it and
	 * getDeclaration reads it.
	 */
	private HashMap<String, String> declarations = new HashMap<String, String>();
	
	/**
	 * Remains null until the first Parameter child is loaded, and saveItem then writes a
	 * ParamCount of 0.
	 */
	protected ArrayList<MethodItemParameter> parameterList = null;
	
	public EventItem() {
		storeUserReadOnlyIntoState = true;
	}
	
	public String getGroupPrefix() {
		return(symbol);
	}
	
	public ArrayList<MethodItemParameter> getParameterList() {
		return(parameterList);
	}

	public void loadItemState(Element elementItem, int depth) {
		super.loadItemState(elementItem, depth);
		// Any text other than exactly "true", including a missing child, loads as false.
		lastSelection = "true".equals(elementItem.getChildText("LastSelection"));
		// A missing or unrecognised LastUserSel is ignored by setLastUserSel, so the value held
		// before loading is kept.
		setLastUserSel(elementItem.getChildText("LastUserSel"));
	}

	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);
		UtilsXML.writeElement(elementItem, "LastSelection", Boolean.valueOf(lastSelection));
		UtilsXML.writeElement(elementItem, "LastUserSel", getLastUserSel());
		return res;
	}
	
	/**
	 * This function is called to load each member from the component.xml
	 * 
	 * @param elementItem
	 * @param depth
	 */
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		
		List children_list;
		Element element;
		Element paramElement;
		String sName;

		// Clearing first makes a repeated load replace the old definition rather than append to
		// it; parameterList is cleared in place only if it already exists.
		declarations.clear();
		if(parameterList != null) {
			parameterList.clear();
		}
									
		children_list = elementItem.getChildren();
		for (Iterator it = children_list.iterator(); it.hasNext();) {

			element = (Element) it.next();

			sName = element.getName();
			// Child names are matched ignoring case, and children with other names are skipped
			// here.
			if (sName.equalsIgnoreCase("Parameter")) {
				MethodItemParameter parameter = new MethodItemParameter();
				
				// Each of the four sub-elements is optional, and a missing one leaves that
				// parameter field at its default.
				paramElement = element.getChild("ParName");
				if (paramElement != null) {
					parameter.name = paramElement.getText();
				}

				paramElement = element.getChild("ParType");
				if (paramElement != null) {
					parameter.type = paramElement.getText();
				}

				paramElement = element.getChild("ParPassing");
				if (paramElement != null) {
					parameter.passing = paramElement.getText();
				}

				paramElement = element.getChild("ParHint");
				if (paramElement != null) {
					parameter.hint = paramElement.getText();
				}
				
				if (parameterList == null) {
					parameterList = new ArrayList<MethodItemParameter>();
				}
				parameterList.add(parameter);
			} else if (sName.equalsIgnoreCase("Declarations")) {
				List paramChildren = element.getChildren();
				for (Iterator itParam = paramChildren.iterator(); itParam.hasNext();) {
					Element declElement = (Element) itParam.next();
					// Keyed by the child element name, so a repeated name keeps only the last
					// text.
					declarations.put(declElement.getName(), declElement.getText());
				}
			}
		}
		
	}

	/**
	 * This function is called to write each member to the component.xml
	 * 
	 * @param elementItem
	 */
	public void saveItem(Element elementItem) {
		super.saveItem(elementItem);
		 
		// Written even when there are no parameters, as 0, and placed before the Parameter
		// elements.
		UtilsXML.writeElement(elementItem, "ParamCount", Integer.valueOf(parameterList == null ? 0 : parameterList.size()));

		if (parameterList != null && parameterList.size() > 0) {
			for (MethodItemParameter parameter : parameterList) {
				Element paramsElement = new Element("Parameter");
				elementItem.addContent(paramsElement);
				UtilsXML.writeElement(paramsElement, "ParName", parameter.name);
				UtilsXML.writeElement(paramsElement, "ParType", parameter.type);
				UtilsXML.writeElement(paramsElement, "ParPassing", parameter.passing);
				UtilsXML.writeElement(paramsElement, "ParHint", parameter.hint);
			}
		}
		if(declarations.size() > 0) {
			Element declElement = new Element("Declarations");
			elementItem.addContent(declElement);
			// Written in HashMap iteration order, which need not match the order in which the
			// declarations were loaded.
			for (String decl : declarations.keySet()) {
				UtilsXML.writeElement(declElement, decl, declarations.get(decl));
			}
		}
	}
	
	public String getLastUserSel() {
		return lastUserSel;
	}
	//accepts only the known selection values, others are ignored
	public void setLastUserSel(String lastUserSel) {
		if("yes".equals(lastUserSel) ||
		 "no".equals(lastUserSel) ||
		 "always".equals(lastUserSel) ||
		 "never".equals(lastUserSel)) {
			this.lastUserSel = lastUserSel;
		}
	}
	protected void applySetTextValue(String itemText){
		Object owner = super.list.getOwner();
		super.itemValue = itemText.toString();
		if (typeSpec != null) {
			// indexOf gives -1 when the text is not one of the type's items.
			super.Index = typeSpec.getItems().indexOf(super.itemValue);	
		}
		// Uses the index just set; for example, index 0 on an editable item stores "yes".
		setLastUserSel(getSelected());
		// Only a Comp owner is sent the complete state.
		if(owner instanceof Comp){
			sendCompleteState();
		}	
	};
		
	public String getSelected() {
		
		if (!isReadOnly()) {
			// Example: index 0 on an editable item gives "yes", and index 1 on a read-only item
			// gives "never".
			return getIndex() == EVENT_ENABLED ? "yes" : "no";
		} else {	//fixed event: always/never
		  return getIndex() == EVENT_ENABLED ? "always" : "never";
		}
	}

	//the user-defined event name is held by the child item 'Symbol'+'Name'
	public String getFullEventName() {
		// Under a Comp owner the name comes from a child item, or falls back to the symbol; under
		// any other owner it is the item's own text.
		Object owner = getCompOwner();
		if (owner instanceof Comp) {
			String userEvntName = getUserEventName();
			return(userEvntName);
		} else {
			return(getText());
		}
	}

	private String getUserEventName() {
		String userEvntName = getSymbol();
		if (list != null) {
			//text value item holding user-define name for the event
			InspItem eventNameItem = list.findBySymbol(symbol + "Name", children);
			if (eventNameItem != null) {
				userEvntName = eventNameItem.getText();
			}
		}
		return(userEvntName);
	}
	
	public boolean getGenerating() {
		if (getIndex() == EVENT_ENABLED) {
			return(true);
		}
		return(false);
	}
	
	public void setGenerating(boolean value) {
		// While the item is disabled the request is ignored and the index is left unchanged.
		if(isItemEnabled()) {
			setIndex(value ?  EVENT_ENABLED : EVENT_DISABLED);	
		}
	}
	
	public String getDeclaration(String language) {
		// Returns null for a language with no declaration.
		return(declarations.get(language));
	}

}
