package com.lorridor.core.items;

import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.items.IPEInspectorListItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.debug.Logging;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * List whose items are loaded through the bean loader from itemsType. A change of that type
 * deletes all existing items.
 */
public class ListItemFromFile extends ListItem {

    boolean itemsTypeChangeAble; // enables change of itemsType from file

    boolean minItemsProtected; // enables disabling automaticall number of min
                               // items with onChange event

    int setNumOfListItemsAfterLoad; // enables set number of items after load
                                    // file

    public void loadItem(Element elementItem, int depth) {
        super.loadItem(elementItem, depth);
        List<Element> elementChildren = elementItem.getChildren();
        for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
            Element subElement = iterator.next();
            String elementName = subElement.getName();
            if (elementName.equalsIgnoreCase("ItemsTypeChangeAble")) {
                // Element names match in any case, but only the exact value "true" turns a flag
                // on.
                itemsTypeChangeAble = subElement.getValue().equals("true");
            } else if (elementName.equalsIgnoreCase("MinItemsProtected")) {
                minItemsProtected = subElement.getValue().equals("true");
            } else if (elementName.equalsIgnoreCase("SetNumOfListItemsAfterLoad")) {
                String strIndex = subElement.getValue();
                setNumOfListItemsAfterLoad = Integer.valueOf(strIndex.trim());
            }
        }
        Comp comp = (Comp) getCompOwner();
        // In transaction mode 2 the item is synchronised from its service item as soon as it is
        // loaded.
        if (comp != null && comp.getTransactionMode() == IPEProjectObject.tmDONT_SEND_TO_SERVICE) {
            updateItemOnly();
        }
    }

    /**
     * load iterator values from file
     * 
     * @param elementItem
     */
    public void loadItemState(Element elementItem, int depth) {
        // The type must change before super.loadItemState, so that its checkMinMaxItems recreates
        // the stored count with the new type.
        if (itemsTypeChangeAble) {
            // if state load for file references, check if items type state have
            // been changed:
            String newItemsType = elementItem.getChildText("ItemsTypeState");
            if (newItemsType != null && !newItemsType.equals(itemsType)) {
                // change items type from new state
                // delete all current items
                itemsType = newItemsType;
                // The loop ends only because each delItem call removes the last child.
                while (children.size() > 0)
                    delItem(children.get(children.size() - 1));
            }
        }
        super.loadItemState(elementItem, depth);
    }

    public boolean saveItemState(Element elementItem) {
        super.saveItemState(elementItem);
        // save the items type within file references if enabled to be changed:
        if (itemsTypeChangeAble) {
            // Written only when the flag is set, matching the read in loadItemState.
            UtilsXML.writeElement(elementItem, "ItemsTypeState", itemsType);
        }
        return true;
    }

    public InspItem _newItem(Comp comp) {
        // Returns null, after logging, when no type is given or the loader cannot create the item.
        if (itemsType == null) {
            Logging.log("Cannot create new item, itemsType not specified - property " + getSymbol(),
                    "com.elnerix.lorridor.core");
            return null;
        }
        InspItem newItem = BeanManager.getBeanLoader().loadCompItem(itemsType,comp,children);
        if (newItem == null) {
            Logging.log("Cannot create new item, could not load item: symbol = " + getSymbol() + " item = " + itemsType,
                    "com.elnerix.lorridor.core");
            return null;
        }

        newItem.setParent(this);

        // An empty or missing itemsSymb keeps the symbol the loader gave.
        if (itemsSymb != null && !"".equals(itemsSymb)) {
            newItem.setSymbol(itemsSymb);
        }
        
        newItem.setSymbolForSave();
        
        // Notification is sent only outside transaction mode.
        if (!comp.isTransactionMode()) {
            notifyPropertyChanged(1, newItem);
        }
  
        return newItem;
    }

    public void updateItemOnly() {
        // Applied once; the reset stops later updates from forcing the count again. A value of 4
        // gives loadText("4") and four children.
        if (setNumOfListItemsAfterLoad > 0) {
            // set number of items after load
            String text = String.valueOf(setNumOfListItemsAfterLoad);
            setNumOfListItemsAfterLoad = 0; // do only once
            this.loadText(text);
            checkMinMaxItems();
        }
        if (serviceItem != null) {
            // update items type name. If changed, remove all existing items:
            String newItemsType = ((IPEInspectorListItem) serviceItem).getItemsFile();
            // The type is checked before super.updateItemOnly, so children of the old type are
            // removed before the count is rebuilt.
            if (newItemsType != null && !newItemsType.equals(itemsType)) {
                itemsType = newItemsType;
                while (children.size() > 0)
                    delItem(children.get(children.size() - 1));
            }
        }
        super.updateItemOnly();
    }

    // getter for minimum items protected attribute:
    public boolean isMinItemsProtected() {
        return minItemsProtected;
    }

}
