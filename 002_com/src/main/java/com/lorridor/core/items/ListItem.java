/*
 * Keeps an inspector group whose children are a counted list of entries of one configured item
 * type, so that the child count, names and symbols stay in step with a count value. loadItem reads
 * the list settings from XML. The count comes from saved state, setText/loadText or the linked
 * service item. checkMinMaxItems then adds or deletes children until there are listItemsCount of
 * them. Each child symbol ends in its index, and renameItemSymbol rewrites that suffix, recursing
 * into nested groups and lists, whenever entries are created, deleted or moved. Changes are
 * forwarded to the service item when it is an IPEInspectorListItem, depending on the owning Comp's
 * transaction mode.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.PEinterface.items.IPEInspectorListItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.utils.UtilsText;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.jdom.Element;

public class ListItem extends GroupPred {
    /**
     * Read from MinItems/MaxItems in loadItem and replaced from the service item in
     * updateItemOnly; checkMinMaxItems never reads them and matches only listItemsCount.
     */
    protected int minItems = 0;
    protected int maxItems = -1;
    // main substitution text for Master_And_Deatail items !!!! ...value store
    protected String itemsName;
    protected String itemsHint;
    /**
     * Base symbol given to every new child in _newItem; renameItemSymbol then appends the nest id
     * and index.
     */
    protected String itemsSymb;
    protected String itemsTypeSpec;
    /**
     * Type name handed to list.createItemInstance when a child is created.
     */
    String itemsType;
    /**
     * Target number of entries: getText returns it and checkMinMaxItems drives children.size() to
     * it.
     */
    protected int listItemsCount;
    /**
     * Offset added to the child index in setChildItemName; with the default 0 the first child name
     * ends in 0.
     */
    private int itemsNameFrstIndx;

    /**
     * The count is not kept through storeValueIntoState; the group is shown as a master-detail
     * table.
     */
    public ListItem() {
        storeValueIntoState = false;
        typeSpecDynamic = true;
        uiGroupStyle = Types.GroupItemStyle.MASTER_DETAIL_TABLE;
    }

    /**
     * Reports the count, not itemValue, so text and children size agree only after
     * checkMinMaxItems has run.
     */
    public String getText() {
        return String.valueOf(listItemsCount);
    }

    public void setText(String ItemText) {
        applySetTextValue(ItemText, false);
    }

    public int getMinItems() {
        return minItems;
    }

    public void setMinItems(int minItems) {
        this.minItems = minItems;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setItemsNameFrstIndx(int itemsNameFrstIndx) {
        // -1 means no index and keeps the current one; any other change renames every child of a
        // list with an ItemsName, e.g. itemsName "Ch" with first index 1 gives "Ch1", "Ch2", ...
        if (itemsNameFrstIndx == -1)
            return;
        if (this.itemsNameFrstIndx != itemsNameFrstIndx) {
            this.itemsNameFrstIndx = itemsNameFrstIndx;
            // rename existing children with the new first index
            int i;
            if (itemsName != null && itemsName.length() > 0)
                for (i = 0; i < children.size(); i++)
                    setChildItemName(i, children.get(i));
        }
    }

    public int getItemsNameFrstIndx() {
        return itemsNameFrstIndx;
    }

    public void loadItem(Element elementItem, int depth) {
        // Children are cleared before the base load so a reload starts empty; they are rebuilt
        // later when the count is applied.
        children.clear();
        super.loadItem(elementItem, depth);
        List<Element> elementChildren = elementItem.getChildren();
        for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
            Element subElement = iterator.next();
            String elementName = subElement.getName();
            if (elementName.equalsIgnoreCase("ItemsType")) {
                itemsType = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("ItemsName")) {
                itemsName = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("ItemsHint")) {
                itemsHint = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("ItemsSymb")) {
                itemsSymb = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("ItemsTypeSpec")) {
                itemsTypeSpec = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("MinItems")) {
                String strIndex = subElement.getValue();
                // A non-numeric value throws NumberFormatException, leaving the remaining elements
                // unread.
                minItems = Integer.valueOf(strIndex.trim());
            } else if (elementName.equalsIgnoreCase("MaxItems")) {
                String strIndex = subElement.getValue();
                maxItems = Integer.valueOf(strIndex.trim());
            } else if (elementName.equalsIgnoreCase("ItemsNameFrstIndx")) {
                String strIndex = subElement.getValue();
                itemsNameFrstIndx = Integer.valueOf(strIndex.trim());
            }
        }
    }

    public boolean saveItemState(Element elementItem) {
        super.saveItemState(elementItem);
        UtilsXML.writeElement(elementItem, "ItemSymbol", symbol);
        // The index one below that of the Expanded child (3 gives 2) is passed as the position for
        // ListItemCount; when Expanded is missing, -1 is passed unchanged.
        int expandedIndex = UtilsXML.getElementIndex(elementItem, "Expanded");
        if (expandedIndex != -1)
            expandedIndex--;
        UtilsXML.writeElement(elementItem, "ListItemCount", String.valueOf(listItemsCount), expandedIndex);
        return true;
    }

    /**
     * load iterator values from file
     * 
     * @param elementItem
     */
    public void loadItemState(Element elementItem, int depth) {
        super.loadItemState(elementItem, depth);
        // Saved state must contain ListItemCount; a missing element gives null and trim then
        // throws.
        String strItemCount = elementItem.getChildText("ListItemCount");
        listItemsCount = Integer.valueOf(strItemCount.trim());
        // itemValue mirrors the count before checkMinMaxItems grows or shrinks the children to
        // match.
        itemValue = strItemCount;
        checkMinMaxItems();
        // add or delete items in GUI if load differs from default - minItems
        // runtime adding from GUI is provided through listItem.newItem()
    }

    /**
     * adds or removes items until there is listItemsCount of items in list
     */
    public void checkMinMaxItems() {
        Comp comp = null;
        // Nothing is added or removed unless the list owner is a Comp, because _newItem needs it.
        Object listOwner = list.getOwner();
        if (listOwner != null && listOwner instanceof Comp)
            comp = (Comp) listOwner;
        if (comp != null) {
            int i = 0;
            if (hasChildren()) {
                // With 5 children and a count of 3, indices 4 and 3 are deleted from the end and
                // the method returns; with 2 children and a count of 4, i starts at 2 and two
                // entries get indices 2 and 3.
                if (children.size() >= listItemsCount) {
                    for (; children.size() > listItemsCount;) {
                        delItem(children.get(children.size() - 1));
                        doUpdateChilderForUpdate = true;
                    }
                    return;
                }
                i = children.size();
            }
            for (; i < listItemsCount;) {
                InspItem item = _newItem(comp);
                if (item != null)
                    renameItemSymbol(item, 0, i);
                else {
                    // A failed creation still advances i, so the list can end with fewer children
                    // than listItemsCount.
                    System.out.println("ListItem.checkMinMaxItems(): Couldn't create item.");
                }
                i++;
                doUpdateChilderForUpdate = true;
            }
        }
    }

    /**
     * Prefix placed between the symbol base and the index; empty at top level, and set by the
     * parent's renameItemSymbol to the parent suffix plus "_" for a nested list.
     */
    protected String itemsNestId = "";

    /**
     * lenOfPrevSuffix 0 means a fresh symbol, so nest id and index are appended: "Ch" with nest ""
     * and index 2 gives "Ch2". Otherwise only the old digits are replaced: "Ch12" with length 2
     * and index 9 gives "Ch9".
     */
    protected void renameItemSymbol(InspItem itm, int lenOfPrevSuffix, int newIndex) {
        if (itemsName != null && itemsName.length() > 0) {
            setChildItemName(newIndex, itm);
        }
        String newIndexStr = String.valueOf(newIndex);
        if (lenOfPrevSuffix == 0) {
            renameItemSymbol(itm, 0, (itemsNestId + newIndexStr), newIndexStr);
        } else {
            renameItemSymbol(itm, lenOfPrevSuffix, newIndexStr, newIndexStr);
        }
    }

    /**
     * Cuts lenOfPrevSuffix characters from the end, appends suffix and sets the group index when
     * one is given. A plain group passes the same cut and suffix to every child, so their symbols
     * change alike. A nested ListItem gets a new itemsNestId, and each of its children is renamed
     * with that id plus the child's own index, with a null group index.
     */
    protected void renameItemSymbol(InspItem itm, int lenOfPrevSuffix, String suffix, String groupIndex) {
        String curSymbol = itm.getSymbol();
        itm.setSymbol(curSymbol.substring(0, curSymbol.length() - lenOfPrevSuffix) + suffix);
        if (groupIndex != null) {
            itm.setGroupIndex(groupIndex);
        }
        if (itm instanceof GroupPred) {
            GroupPred Grp = (GroupPred) itm;
            if (Grp instanceof ListItem) {
                int nestLenSuffix = ((ListItem) itm).itemsNestId.length();
                int LOPS = lenOfPrevSuffix;
                // The old nest id ended in "_", so the cut covers one more character.
                if (LOPS > 0)
                    // add "_" separator char to length calculation
                    LOPS++;
                ((ListItem) itm).itemsNestId = itemsNestId.substring(0, nestLenSuffix - LOPS) + suffix + "_";
                suffix = ((ListItem) itm).itemsNestId;
                lenOfPrevSuffix = nestLenSuffix;
                int childIndex = 0;
                List<InspItem> children = Grp.getChildren();
                for (InspItem child : children) {
                    String newSuffixIndex = String.valueOf(childIndex++);
                    // Each child's old suffix is the old nest id length plus the digits of its
                    // index, and it is replaced by the new nest id plus the same index.
                    renameItemSymbol(child, lenOfPrevSuffix + newSuffixIndex.length(), suffix + newSuffixIndex, null);
                }
            } else {
                List<InspItem> children = Grp.getChildren();
                for (InspItem child : children) {
                    renameItemSymbol(child, lenOfPrevSuffix, suffix, groupIndex);
                }
            }
        }
    }

    // pri zmene nazvu DZ
    protected void setChildItemName(int index, InspItem item) {
        // With itemsName "Ch" and first index 1, index 0 gives "Ch1".
        item.setItemName(itemsName + (String.valueOf(index + itemsNameFrstIndx)));
    }

    protected String getSuffix(int index) {
        return String.valueOf(index);
    }

    public InspItem newItem() {
        // Without an owning Comp, no entry can be created and null is returned.
        Comp comp = (Comp) getCompOwner();
        if (comp == null)
            return null;
        // Modes 0 and 1 create the entry directly, mode 2 raises the count instead, and any other
        // mode returns null.
        switch (comp.getTransactionMode()) {
        case 0:
        case 1: {
            // new object must be loaded
            InspItem newItem = _newItem(comp);
            if (newItem == null)
                return null;
            // _newItem appended the entry, so its index is children.size() - 1.
            renameItemSymbol(newItem, 0, children.size() - 1);
            // change service items
            IPEInspectorItem newServiceItem;
            // The local entry is returned even when the service list is not an
            // IPEInspectorListItem or creates nothing; it is then left without a service item.
            if (serviceItem instanceof IPEInspectorListItem
                    && (newServiceItem = ((IPEInspectorListItem) serviceItem).newItem()) != null) {
                // local change in item tree
                newItem.setServiceItem(newServiceItem);
                // The notification and the refresh from the service run only in tmNONE.
                if (comp.getTransactionMode() == IPEProjectObject.tmNONE)
                    notifyPropertyChanged(1, newItem);
                comp.invalidate(this instanceof ListItem);
                if (comp.getTransactionMode() == IPEProjectObject.tmNONE) {
                    updateItemOnly();
                }
            }
            return newItem;
        }
        case 2: {
            // new items are included indirectly in a higher level transaction
            // as a group of items that are deleted from MCU
            // without adding of further transaction on undoStack
            String text = getText();
            // free previous transaction node - we use this ListItem as a tmp
            // group !!!
            setServiceItem(null);
            // With text "3", loadText("4") sets the count to 4, checkMinMaxItems creates the
            // fourth child, and that last child is returned.
            if (!UtilsText.isEmpty(text)) {
                int val;
                val = Integer.valueOf(text);
                val++;
                loadText(String.valueOf(val));
                checkMinMaxItems();
            }
            if (children != null && children.size() > 0) {
                return children.get(children.size() - 1);
            }
            break;
        }
        }
        return null;
    }

    protected InspItem _newItem(Comp comp) {
        // When createItemInstance yields null, null is returned and no child is added.
        InspItem newItem = list.createItemInstance(itemsType);
        if (newItem != null) {
            newItem.setSymbol(itemsSymb);
            newItem.setList(list);
            if (itemsTypeSpec != null) {
                // Inherited and inherited-link entries get only the type spec name and load their
                // bean interface; all other entries get a TypeSpec looked up in the Comp's type
                // info.
                if (newItem instanceof InheritedItem) {
                    // typeSpec for inherited items is found on-load:
                    // it cannot be overriden by item with typeSpecDynamic
                    // indicator that is set after loading the item
                    newItem.typeSpecName = new String(itemsTypeSpec);
                    InheritedItem inhrItem = (InheritedItem) newItem;
                    inhrItem.loadBeanInterface();
                } else if (newItem instanceof InheritedLinkItem) {
                    newItem.typeSpecName = new String(itemsTypeSpec);
                    InheritedLinkItem link = (InheritedLinkItem) newItem;
                    link.loadBeanInterface();
                } else {
                    TypeSpec itemTypeSpec = comp.typeInfo.findTypeSpec(itemsTypeSpec);
                    if (typeSpec == null && !typeSpecDynamic) {
                        list.logAppend(
                                4, CommonStrings.ERR_TYPE_SPEC_NOT_FOUND + " \""
                                        + itemsTypeSpec + "\" symbol: " + getSymbol());
                    }
                    newItem.setTypeSpec(itemTypeSpec);
                }
            }
            // Parent and addItem come last, making the new entry the last child.
            newItem.setParent(this);
            addItem(newItem);
        }
        return newItem;
    }

    public boolean delItem(int index) {
        // Nothing is renamed or forwarded if the local delete fails.
        InspItem item = children.get(index);
        if (!delItem(item)) {
            return false;
        }
        // Each following entry moved down by one, so its old index i+1 is cut: deleting index 1 of
        // 12 moves the entry at 10 to 9, cutting 2 digits and appending "9".
        for (int i = index; i < children.size(); i++) {
            item = children.get(i);
            // Each shifted entry must have null children or a non-empty list, or the Assert fails.
            Assert.isTrue(
                    item.getChildren() == null || item.getChildren().size() > 0,
                    "Not supported yet deleting groups from ListItem based properties");
            renameItemSymbol(item, String.valueOf(i + 1).length(), i);
        }
        Comp comp = (Comp) getCompOwner();
        // The service delete is skipped in tmDONT_SEND_TO_SERVICE or when the service is not a
        // list item; if the service refuses, false is returned but the local delete stays.
        if (comp != null && comp.getTransactionMode() != IPEProjectObject.tmDONT_SEND_TO_SERVICE
                && serviceItem instanceof IPEInspectorListItem) {
            if (!((IPEInspectorListItem) serviceItem).delItem(index))
                return false;
            // send user change notification unless in no-undo mode
            if (comp.getTransactionMode() != IPEProjectObject.tmDONT_CHECK)
                ((IPEInspectorListItem) serviceItem).userChangeNotify();
            updateItemOnly();
        }
        return true;
    }

    public boolean moveItem(int fromIndex, int dstIndex) {
        // if nobody moves - last command is always true ...
        if (fromIndex == dstIndex)
            return true;
        // The list is locked while it is reordered and renamed, so other code synchronizing on it
        // sees no half-moved state.
        synchronized (children) {
            // local children copy
            InspItem inspItem = children.remove(fromIndex);
            if (inspItem == null)
                return false;
            children.add(dstIndex, inspItem);
            renameItemSymbol(inspItem, String.valueOf(fromIndex).length(), dstIndex);
            // Moving from 1 to 4 shifts entries 2..4 down, so indices 1..3 are renamed from old
            // index i+1; moving from 4 to 1 shifts entries 1..3 up, so 2..4 are renamed from i-1.
            int renameFrom = fromIndex < dstIndex ? fromIndex : (dstIndex + 1);
            int renameTill = fromIndex > dstIndex ? fromIndex : (dstIndex - 1);
            int deltaIndex = fromIndex < dstIndex ? -1 : 1;
            for (int i = renameFrom; i <= renameTill; i++) {
                InspItem item = children.get(i);
                renameItemSymbol(item, String.valueOf(i - deltaIndex).length(), i);
            }
            doUpdateChilderForUpdate = true;
            notifyPropertyChanged(1, inspItem);
            // this groupItem for update childrens dialog ...
            doUpdateChilderForUpdate = true;
            // item was changed
            inspItem.setServiceItem(null);
        }
        // service items
        Comp comp = (Comp) getCompOwner();
        if (comp != null) {
            if (comp.getTransactionMode() != IPEProjectObject.tmDONT_SEND_TO_SERVICE) {
                // false here comes after the local move has already been made.
                if (serviceItem == null)
                    return false;
                if (serviceItem instanceof IPEInspectorListItem) {
                    if (!((IPEInspectorListItem) serviceItem).moveItem(fromIndex, dstIndex)) {
                        return false;
                    }
                    updateItemOnly();
                    if (comp.getTransactionMode() != IPEProjectObject.tmDONT_CHECK)
                        ((IPEInspectorListItem) serviceItem).userChangeNotify();
                }
            }
            // The Comp is invalidated even when the service is skipped or is not a list item.
            comp.invalidate(true);
        }
        return true;
    }

    public void update() {
        super.update();
    }

    /**
     * Updates local item only from service item (updated from MCU). User nor
     * undo transaction wanted.
     */
    public void updateItemOnly() {
        // The first index is applied before the count, so existing children are renamed before
        // checkMinMaxItems creates new ones named with it.
        super.updateItemOnly();
        if (serviceItem != null) {
            // serviceItem is cast to IPEInspectorListItem unchecked; any other type throws
            // ClassCastException.
            setItemsNameFrstIndx(((IPEInspectorListItem) serviceItem).getItemsNameFirstIndex());
            listItemsCount = ((IPEInspectorListItem) serviceItem).getItemsCount();
            itemValue = String.valueOf(listItemsCount);
            minItems = ((IPEInspectorListItem) serviceItem).getMinItems();
            maxItems = ((IPEInspectorListItem) serviceItem).getMaxItems();
            checkMinMaxItems();
        }
    }

    public boolean isItemsReorderingEnabled() {
        if (serviceItem != null) {
            // The service item decides whether reordering is allowed.
            return ((IPEInspectorListItem) serviceItem).getItemsReorderingEnabled();
        } else {
            // when we cannot have serviceItem we cannot allow change order of
            // subitems
            return false;
        }
    }

    /**
     * Sets the number of list items.
     */
    public void loadText(String itemText) {
        // The count is set before the base text load runs.
        setTextInClient(itemText);
        super.loadText(itemText);
    }
    
    protected void setTextInClient(String itemText) {
        // Null or empty text leaves the count unchanged; parsing only sets the count, and children
        // change only when checkMinMaxItems runs afterwards.
        if ("".equals(itemText) || itemText == null) {
            return;
        }
        listItemsCount = Integer.valueOf(itemText.trim());
        super.setTextInClient(itemText);
    }

    /**
     * @return returns the itemsName.
     */
    public String getItemsName() {
        return itemsName;
    }

    /**
     * The symbol of the entry at the index, as renameItemSymbol names it: "Ch" with nest id "1_"
     * and index 3 gives "Ch1_3".
     */
    public String getItemSymbol(int index) {
        return itemsSymb + itemsNestId + index;
    }

    /**
     * @return returns the itemsSymbol.
     */
    public String getItemsSymbol() {
        return itemsSymb;
    }

}
