/*
 * Base for items that own an ordered list of child items and an expanded flag. The definition's
 * Expanded text sets the mode: "Always" and "Never" override the stored flag, while "Yes" and "No"
 * defer to it, and only in that case is it saved with the state. Loading reads children from a
 * "Children" element through the owning list, keeps each child's original symbol for saving, and
 * renames it to prefix + symbol + group index. setGroupIndex later appends a further index to
 * every child. Adding and removing lock the children list and notify listeners.
 */
package com.lorridor.core.items;

import com.lorridor.core.PECoreActivator;
import com.lorridor.core.UtilsXML;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * 
 * This class extends EnumPred and all derived classes contain typeSpec.
 *
 */
public abstract class GroupPred extends EnumPred {
	/**
	 * Values returned by getExpandedAdv.
	 */
	public static final int expNO=0;
	public static final int expYES=1;
	public static final int expALWAYS=2;
	public static final int expNEVER=3;	
	/**
	 * Definition text: "Always" and "Never" fix the result, and any other value, including null,
	 * uses Expanded.
	 */
	protected String itemExpanded; 
	protected boolean Expanded;
	public GroupPred() {
		enumSymbValIntoState = false;
		storeValueIntoState = false;
		
		// The list exists from construction, and loadItem recreates it only if it has become null.
		children = new ArrayList<InspItem>();
	}
    public boolean isExpanded() {
    	// Matching is case-sensitive; "Always" returns true even when Expanded is false.
    	if("Always".equals(itemExpanded)) {
    		return(true);
    	} else if("Never".equals(itemExpanded)) {
    		return(false);
    	} else {
    		return(Expanded);
    	}
    }
    public int getExpandedAdv() {
    	if("Always".equals(itemExpanded)) {
    		return(expALWAYS);
    	} else if("Never".equals(itemExpanded)) {
    		return(expNEVER);
    	} else {
    		// Example: "Yes" with Expanded true gives expYES (1).
    		return(Expanded ? expYES : expNO);
    	}
    }
    
    public void setExpanded(boolean expanded) {
		Expanded = expanded;
	}
    public void addItem(InspItem item) {
		if (item != null) {
			// Locking the list keeps the insertion and its notification together against other
			// code that synchronizes on children.
			synchronized (children) {
		    	children.add(item);
		    	// Code 1 is passed for additions here and code 2 for removals in delItem.
		    	notifyPropertyChanged(1, item);
			}
		}
	}
	public void addItem(int index, InspItem item) {
		if (item != null) {
			synchronized (children) {
		    	children.add(index, item);
		    	notifyPropertyChanged(1, item);
			}
		}
	}
    
	public boolean delItem(InspItem item) {
		boolean flag;
		synchronized (children) {
			if (item != null) {
		    	flag = children.remove(item);
		    	// The notification is sent even when the item was not in the list and flag is
		    	// false.
		    	notifyPropertyChanged(2, item);
		    	return(flag);
			}
			return(false);
		}
	}
    
	@SuppressWarnings("unchecked")
	public void loadItemState(Element elementItem, int depth){
		super.loadItemState(elementItem, depth);
		Element subElement=elementItem.getChild("Expanded");
		Element visibilityMap = elementItem.getChild("UI_Visible");
		// A missing Expanded element keeps the current flag, and any value other than "true"
		// collapses the group.
		if(subElement != null){
			setExpanded(subElement.getValue().equals("true"));
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean saveItemState(Element elementItem){
		boolean res = super.saveItemState(elementItem);

		// The flag is saved only in Yes/No mode, since Always/Never ignore it; with nothing saved,
		// loadItemState leaves the flag unchanged.
		if ("Yes".equals(itemExpanded) || "No".equals(itemExpanded)) {
	    	UtilsXML.writeElement(elementItem, "Expanded", Expanded ? "true" : "false");
		}
	    return(res);
	}
	
	public void loadItem(Element elementItem, int depth){
		super.loadItem(elementItem, depth);
 
		Element subElement = elementItem.getChild("Expanded");
		if (subElement != null) {
			itemExpanded = subElement.getText();
		}
				
		subElement = elementItem.getChild("BeansTable");
		subElement = elementItem.getChild("Children");
		if (subElement != null){
			// A Children element containing EmptySection_DummyValue marks a group with no real
			// children, so nothing is loaded.
			if(subElement.getChild("EmptySection_DummyValue") == null){	
				//process only not empty group
				List children = subElement.getChildren();
				for (Iterator it = children.iterator(); it.hasNext();) {
					Element subEl = (Element) it.next();
	
					if (subEl != null) {
						if (this.children == null) {
							this.children = new ArrayList<InspItem>();
						}		
						InspItem newItem = this.getList().loadItem(this.children, subEl, 1);
						// A child that fails to load is logged with its symbol and skipped.
						if ( newItem == null ) {
						    PECoreActivator.logAppend(4,"GroupItem.loadItem: Null item"
						    		+" - ignored symbol:"+subEl.getChildText("Symbol"));
						    continue;
						}
						newItem.setParent(this);
						String symbol = newItem.getSymbol();
	 					// The original symbol must be stored before setSymbol replaces it.
	 					// Example: with prefix "", symbol "Baud" and group index "_1", the child
	 					// becomes "Baud_1".
	 					newItem.setSymbolForSave();
						newItem.setSymbol(getGroupPrefix() + symbol + getGroupIndex());
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void saveItem(Element elementItem) {
		super.saveItem(elementItem);

		// The Children element is written only when there is at least one child.
		if (children != null && children.size() > 0) {
			Element subElement = new Element("Children");										
			getList().saveItem(this.children, subElement, "GrupItem");
			elementItem.addContent(subElement);
		}
	}

	
	public String getGroupIndex() {
		return(groupIndex);
	}
	
	public String getGroupPrefix() {
		return("");	//no prefix for group items
	}
		
	//appends the given index to the group index of each child
	public void setGroupIndex(String groupIndex) {
		super.setGroupIndex(groupIndex);
		
		if (hasChildren()) {
			for(InspItem item : children) {
				String oldIndex = item.getGroupIndex();
				// Example: a child index "1" with groupIndex "2" becomes "12".
				item.setGroupIndex(oldIndex + groupIndex);
			}
		}
	}
	
	
	public void update() {
		if ( this.children != null ) {
			//copy collection because children can be updated and changed during loop
			InspItem[] arrCopy = this.children.toArray(new InspItem[0]);
			for ( InspItem it : arrCopy ) {
				it.update();
			}
		}
	}
}
