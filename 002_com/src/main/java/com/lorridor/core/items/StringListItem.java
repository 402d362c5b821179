package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.items.IPEInspectorStringListItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.debug.Logging;

import org.jdom.Element;

/**
 * class StringListItem
 *
 * Use this item when you need to store a list of strings into the project document and
 * display it in the inspector. The list is stored into the item state as "StrgList".
 *
 */
public class StringListItem extends StringItem {

    public String[] stringList;
    public boolean defineList;
    public boolean acceptNonPrintChars;

    /**
     * The definition supplies the default list. loadItemState later replaces it.
     */
    public void loadItem(Element elementItem, int depth){
        super.loadItem(elementItem, depth);
        defineList = "true".equals(elementItem.getChildText("DefineList"));
        acceptNonPrintChars = "true".equals(elementItem.getChildText("AcceptNonPrintChars"));
        stringList = UtilsXML.loadArray(elementItem, "DefaultStrgList");
    }

    /*
     * Load array of item's strings from state
     */
    public void loadItemState(Element elementItem, int depth) {
        super.loadItemState(elementItem, depth);
        String[] stringList = UtilsXML.loadArray(elementItem, "StrgList");
        // A state without "StrgList" empties the list, even when the definition had defaults.
        if(stringList != null)
            this.stringList = stringList;
        else
            this.stringList = new String[0];
    }

    /**
     * Save array of item's string into state
     */
    public boolean saveItemState(Element elementItem) {
        boolean res = super.saveItemState(elementItem);
        UtilsXML.writeArray(elementItem, "StrgList", stringList);
        return res;
    }

    /**
     * Read a single representative extra value. For string list items we return strings array.
     */
    public Object getExtraValue(int index) {
        //* ignore index - return complete list for all cases
        return stringList;
    }

    /**
     * Set extra value directly into component
     */
    public Object setExtraValue(Object Value) {
        // Any other type is rejected and null is returned, leaving the list unchanged.
        if(!(Value instanceof String[])) {
            Logging.logDebug("InspItem.setExtraValue: Invalid value type, expected String[]", "com.elnerix.lorridor.core");
            return null;
        }

        stringList = (String[])Value;
        Object owner = list.getOwner();
        // For a Comp owner, the new list is pushed to the backend before the component is
        // invalidated.
        if(owner instanceof Comp) {
            sendCompleteState();
            ((Comp)owner).invalidate();
        }

        return Value;
    }

    public void update() {
        super.update();
        if (serviceItem != null) {
           // When a service item exists, it always overrides the local list.
           stringList = ((IPEInspectorStringListItem) serviceItem).getItems();
        }
    }

    private Types.StringListItemStyle uiStringListStyle = Types.StringListItemStyle.getDefaultStringListItemStyle();
	/**
	 *   Specifies how this string-list should be rendered in UI.
	 */
	public Types.StringListItemStyle getUI_StringListStyle() {
		// ask the service item first
		if (serviceItem instanceof IPEInspectorStringListItem) {
			return ((IPEInspectorStringListItem) serviceItem).getUI_StringListStyle(); 
		}

		return uiStringListStyle;
	}
	/** Number of lines displayed in UI memo. */
	public int getUI_NumDisplayedLinesInMemo() {
		// ask the service item first
		if (serviceItem instanceof IPEInspectorStringListItem) {
			return ((IPEInspectorStringListItem) serviceItem).getUI_NumDisplayedLinesInMemo(); 
		}
		
		// Default memo height when no string-list service item supplies one.
		return 6;
	}
    
    public Object getUI_StyleRaw() {
		return getUI_StringListStyle();
	}
    
}
