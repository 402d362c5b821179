package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.InspList;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.types.TypeSpec;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 * Base class of the Item properties
 */
public abstract class InspItem {
    public final static byte STATUS_OK = 0;

    public final static byte STATUS_ERROR = 1;

    /**
     * Index into viewModeToStr, so the order of these constants must match that array.
     */
    public static final byte ITM_NORMAL = 0;               // Normal item

    public static final byte ITM_SIMULINK = 1;             // Simulink item

    // Human readable flag names
    public final static String[] viewModeToStr = {CommonStrings.TEXT_ITM_NORMAL, CommonStrings.TEXT_ITM_SIMULINK};

    /**
     * saveItem writes EditorID only when this is non-empty.
     */
    private String fEditorId = IPEProject.EMPTY_STRING;

    protected String itemName;                 // Item name to be shown in the property view

    protected String itemValue;                // Actual Item value. We don't need to distinguish the type of this value, 
                                               // because all data are transformed to and from String.

    protected String itemValueBeforeReqValue;  // Item value from last save to STATE

    protected String itemDetails;              // Item details

    protected String itemHint;                 // Item hint

    protected String symbol;                   // Item symbol

    private String symbolForSave;              // Special item symbol for save

    protected String extraText = null;         // item extra text (used for the table item)

    protected String defaultValue;             // Default Item's value. In case of undefined, null is used

    /**
     * Read-only flag from the item definition. readOnly is the runtime flag, and saveItemState
     * compares the two.
     */
    protected boolean itemReadOnly = false;    // Read Only item

    protected boolean readOnly = false;        // Read Only item

    protected boolean readOnlyBeforeReqValue;  // Read Only item from last save to STATE

    protected boolean userReadOnly = false;    // User (Read Only)-ness

    public boolean visible = true;             // Item set by XML as visible or invisible

    protected boolean UIvisible = true;        // Item visibility set by the item's state

    protected boolean boldName = false;        // If true, the item name is shown by the bold font

    protected byte status = STATUS_OK;       // Item status (see STATUS_XXXXX definition above)

    protected byte viewLevel = 0;            // Item view-level used for item visibility

    protected boolean identicalSettingForSharedDrivers = false;     // Item must have the same value for all the use of the shared drivers

    protected String groupIndex = IPEProject.EMPTY_STRING;          // Group number in case of arrays

    protected boolean storeValueIntoState = true;            // Store value into the state

    protected boolean storeUserReadOnlyIntoState = true;            // Store user read-only flag into the state

    protected boolean typeSpecDynamic = false;  // dynamic typeSpec item

    protected InspList list;                     // List the item belongs to.
    protected InspItem parent;    
    protected ArrayList<InspItem> children; // Get childs for a single item: getChildren();
    protected String typeSpecName;              // Name of type specification
    protected TypeSpec typeSpec = null;
    
    public boolean typeSpecChangeable = false;  // Ability of type specification change
   
	public int TypeAssignment = 0;

    /**
     * When true, applySetTextValue forwards the text to the list even if it equals the current
     * value.
     */
    protected boolean doNotComparePreviousValue = false; // flag that applySetTextValue() avoids comparing new value with previous value

    /**
     * Maps each listener to its type mask. A mask of zero or below receives every change type.
     */
    protected Hashtable<IInspItemChangeListener, Integer> listeners = new Hashtable<IInspItemChangeListener, Integer>();

    /**
     * Sets the text value for the component item.
     */
    protected void applySetTextValue(String itemText) {
        // Without a list the text is stored directly. With a list, the value becomes whatever
        // list.setItemValue returns. That call is skipped when the old and new texts are equal and
        // non-null.
        if (list == null) {
            this.itemValue = itemText;
        } else {
        	if (doNotComparePreviousValue || (this.itemValue == null) || (itemText == null) || !this.itemValue.equals(itemText)) 
        		this.itemValue = list.setItemValue(this, itemText);
        	}
    }

    public void setText(String itemText) {
    	applySetTextValue(itemText);
    }

    /** Sets the extra item's symbol-specific value. Used for table editing */
    public Object setExtraValue(Object value) {
        return null; // Used only for an inheriting class specialization
    }

    protected void sendCompleteState() {
        // Requires a list. Only a Comp owner receives the state.
        Object owner = list.getOwner();
        if (owner instanceof Comp) {
            Element element = new Element("ItemState");
            saveItemState(element);
            sendState(element);
        }
    }

    /** Send new state element to the component */
    protected Element sendState(Element itemState) {
        Element state;
        Object owner = list.getOwner();

        if (owner instanceof Comp) {
            Comp comp = (Comp) owner;
            state = comp.setValue(this.symbol, itemState);

            if (state != null) {
                // The state the Comp returns is loaded back, so the component can adjust the value
                // or flags it accepts.
                this.loadItemState(state, 0);
            }
        } else {
            state = null;
        }

        return state;
    }

    /** Get the extra item's type-specific value. Used for table editing */
    public Object getExtraValue(int type) {
        return null; // Used only for an inheriting class specialization
    }

    /** 
     * Loads the value for the item. Doesn't check the value correctness and doesn't connect item to the Bean. 
     * Used only for loading the Item state from XML file 
     */
    public void loadText(String itemText) {
        itemValue = itemText;
    }

    /**
     * Get the text string associated with the item. 
     */
    public String getText() {
        // The default fills in only for a null value; an empty string is returned as it is.
        if (itemValue == null && defaultValue != null) {
            return defaultValue;
        } else {
            return itemValue;
        }
    }
    
    public void restoreDefaultValue() {
    	// Goes through setText, so subclass overrides and the list see the restored value.
    	if (this.isDefaultValueDefined()) this.setText(defaultValue);
    	else PECoreActivator.logAppend(IStatus.ERROR, "No default value was defined for symbol " +
    																				getSymbol());
    }


    /** Set additional text */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /** Get additional text */
    public String getExtraText() {
        return extraText;
    }

    /** Checks the item's values. abstract, because needed methods are different for 
     * childs - e.g. Integer item, String input item, etc.  */
    public abstract void check();

    /** Updates the item after change of the source items.*/
    public void update() {
    }

    public void clearErrors() {
        status = STATUS_OK;
    }

    /** returns the item's status */
    public byte getStatus() {
        return status;
    }

    /** Returns whether item is read-only */
    public boolean isReadOnly() {
        return readOnly;
    }

    /** Set readOnly property */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /** Returns whether item is user read-only */
    public boolean isUserReadOnly() {
        return userReadOnly;
    }

    /** Set useReadOnly property */
    public void setUserReadOnly(boolean userReadOnly) {
        this.userReadOnly = userReadOnly;
    }

    /**
     * Returns the item's hint
     */
    public String getItemHint() {
        Object owner = list.getOwner();
        
        if (owner instanceof Comp) {
            String hint = ((Comp) owner).getItemHint(symbol); 
            if (hint != null) { 
            	// Side effect: once the Comp supplies a hint, the local hint is emptied, so later
            	// fallbacks return "".
            	itemHint = IPEProject.EMPTY_STRING;
            	
            	// Replace all occurrences of substring "\\n" by the platform line end
            	return hint.replace("\\n", ProjectPE.platformEOL);            	
            }
        }
    	return itemHint != null ? itemHint.replace("\\n", ProjectPE.platformEOL) : null;
    }

    /** Set item Hint */
    public void setItemHint(String itemHint) {
        this.itemHint = itemHint;
    }

    /**
     * Returns the item's default hint string
     */
    public String getItemHintDefault() {
    	Object owner = list.getOwner();
        
        if (owner instanceof Comp) {
            // A default hint from the Comp takes precedence. saveItem stores this value, not
            // getItemHint.
            String hint = ((Comp) owner).getItemHintDefault(symbol); 
            if (hint != null) return hint;            
        }
        return itemHint;

    }

    /** Returns the item's symbol */
    public String getSymbol() {
        return symbol;
    }

    /** Set item symbol */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    
    /** Set item symbol to save procedure */
    public void setSymbolForSave() {
        this.symbolForSave = this.symbol;
    }
    
    /** Returns the item's name. */
    public String getItemName() {
        return itemName;
    }

    /** Sets the item's name */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /** Gets the list, which this item belongs to. */
    public InspList getList() {
        return list;
    }

    /** Gets the component being owner of the item's list (if any)*/
    public Object getCompOwner() {
        if (list == null) {
            return null;
        } else {
            return list.getOwner();
        }
    }

    public IPEProject getProject() {
        Object owner = getCompOwner();
        
        if ((owner == null) || !(owner instanceof Comp))
            return null;
        
        return ((Comp) owner).getProject();
    }
    
    /** Sets the list the item belongs to. */
    public void setList(InspList list) {
        this.list = list;
    }

    /** Gets parent of this item, represents group */
    public InspItem getParent() {
        return parent;
    }
    
    /** Sets parent of this item, represents group */
    public void setParent(InspItem parent) {
        this.parent = parent;
    }
    
    /** Gets children of this item, represents group */
    public ArrayList<InspItem> getChildren() {
        return children;
    }
    
    /** checks whether children exists*/
    public boolean hasChildren() {
    	if (children != null && !children.isEmpty())
    		return true;
    	else
    		return false;
    }
    
    /** Sets children of this item, represents group */
    public void setChildren(ArrayList<InspItem> children) {
    	synchronized(this) {
    		this.children = children;  
    	}
    }
    
    /**
     * Returns the item's view level*/
    public byte getViewLevel() {
        return viewLevel;
    }

    /**
     * Sets the item's view level*/
    public void setViewLevel(byte viewLevel) {
        // Levels at or above the table length are ignored and the previous level is kept.
        if (viewLevel < ItemVisibility.viewLevelToStr.length) {
            this.viewLevel = viewLevel;
        }
    }

    /**
     * Sets the item's view level from String*/
    public void setViewLevel(String viewLevel) {
        // Matches ignoring case. An unknown name leaves the level unchanged.
        for (byte i = 0; i < ItemVisibility.viewLevelToStr.length; i++) {
            if (viewLevel.equalsIgnoreCase(ItemVisibility.viewLevelToStr[i])) {
                this.viewLevel = i;
                return;
            }
        }
    }

    /** Checks whether the item is visible for the current user */
    public boolean isVisible() {
    	if (visible && UIvisible)
    		return true;
    	else
    		return false;
    }

    /** 
     * return true if item represents Group, Mode of Group...
     */
    protected boolean isNonUIItem() {
        return false;
    }

    /** 
     * return true if all parent forward up to the top of element tree are visible
     * for item represents Group, Mode of Group returns always true
     */
    public boolean isAllParentsVisible () {
        // Group-like parents count as visible themselves, but their own ancestors are still
        // checked.
        return ((parent ==null) ? true:
        	    		((parent.isNonUIItem() || parent.isVisible()) && parent.isAllParentsVisible()));
    }

    /** 
     * return true the item must have the same value for all 
     * the use of the shared drivers 
     */
    public boolean isIdenticalSettingForSharedDrivers() {
        return identicalSettingForSharedDrivers;
    }

    /**
     * Sets the item's visibility */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Loads the item from XML Element */
    public void loadItem(Element elementItem, int depth) {
        // Element names are matched ignoring case. Unknown elements are ignored.
        List<Element> elementChildren = elementItem.getChildren();
        Iterator<Element> iterator = elementChildren.iterator();
        while (iterator.hasNext()) {
            Element subElement = (Element) iterator.next();
            String elementName = subElement.getName();
            if (elementName.equalsIgnoreCase("Name")) {
                itemName = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("Symbol")) {
                symbol = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("Hint")) {
            	itemHint = subElement.getTextTrim();
            } else if (elementName.equalsIgnoreCase("ItemLevel")) {
                setViewLevel(subElement.getValue());
            } else if (elementName.equalsIgnoreCase("BoldName")) {
                // Only the exact lowercase "true" sets a flag in these checks.
                boldName = (subElement.getValue().equals("true"));
            } else if (elementName.equalsIgnoreCase("ReadOnly")) {
                itemReadOnly = (subElement.getValue().equals("true"));
                // A read-only definition can only switch readOnly on, never off.
                if (itemReadOnly == true) {
                    readOnly = true;
                }
            } else if (elementName.equalsIgnoreCase("DefaultValue")) {
                defaultValue = (String) subElement.getValue();
            } else if (elementName.equalsIgnoreCase("Visible")) {
                visible = (subElement.getValue().equals("true"));
            } else if (elementName.equalsIgnoreCase("IdenticalSettingForSharedDriver")) {
                identicalSettingForSharedDrivers = (subElement.getValue().equals("true"));
            } else if (elementName.equalsIgnoreCase("TypeSpec")) {
                typeSpecName = subElement.getTextTrim();
                // Needs the list to be set. The spec is looked up in the owning Comp's type info.
                Object listOwner = list.getOwner(); 
                if ((listOwner != null) && (listOwner instanceof Comp)) {
                    Comp comp = (Comp) listOwner;
                    typeSpec = comp.typeInfo.findTypeSpec(typeSpecName);
                    if (typeSpec == null) {
                        if (typeSpecDynamic == false) {
                            // A missing spec is logged only for static items. For changeable ones,
                            // it is logged only when a name was given.
                            if (typeSpecChangeable == false || (typeSpecName != null && !"".equals(typeSpecName))) {
                                list.logAppend(IStatus.ERROR, CommonStrings.ERR_TYPE_SPEC_NOT_FOUND + " \"" + typeSpecName + "\" symbol: " + getSymbol());
                            }
                        }
                    }
                }
            } else if (elementName.equalsIgnoreCase("EditorID")) {
                fEditorId = subElement.getTextTrim();
            }

            // Runs after every child element, so once DefaultValue has been read it overwrites
            // itemValue. A loaded definition starts at its default.
            if (defaultValue != null) {
            	itemValue = defaultValue;
            }
        } // while
    }

    /**
     * Saves the item to XML Element */
    public void saveItem(Element elementItem) {
        UtilsXML.writeElement(elementItem, "Name", itemName);
        // If setSymbolForSave ran before setGroupIndex, the definition is saved without the group
        // suffix.
        UtilsXML.writeElement(elementItem, "Symbol", (symbolForSave != null) ? symbolForSave : symbol);
        UtilsXML.writeElement(elementItem, "Hint", this.getItemHintDefault());
        UtilsXML.writeElement(elementItem, "ItemLevel", ItemVisibility.levelToString(viewLevel));
        UtilsXML.writeElement(elementItem, "BoldName", Boolean.valueOf(boldName));
        // Saves the runtime readOnly, which loadItem reads back as itemReadOnly.
        UtilsXML.writeElement(elementItem, "ReadOnly", Boolean.valueOf(readOnly));

        UtilsXML.writeElement(elementItem, "DefaultValue", defaultValue);
        UtilsXML.writeElement(elementItem, "Visible", Boolean.valueOf(visible));
        UtilsXML.writeElement(elementItem, "IdenticalSettingForSharedDriver", Boolean.valueOf(identicalSettingForSharedDrivers));
        if (typeSpecName != null) {
            UtilsXML.writeElement(elementItem, "TypeSpec", typeSpecName);
        }

        if (fEditorId != null && fEditorId.length() > 0) {
            UtilsXML.writeElement(elementItem, "EditorID", fEditorId);
        }
    }

    /** 
     * Loads the item's dynamic state from the XML Element */
    public void loadItemState(Element elementItem, int depth) {
        String value;

        List<Element> elementChildren = elementItem.getChildren();
        Iterator<Element> iterator = elementChildren.iterator();
        while (iterator.hasNext()) {
            Element subElement = iterator.next();
            String elementName = subElement.getName();
            if (elementName.equalsIgnoreCase("Value")) {
                // Uses loadText, so the loaded value bypasses the list and any setText override.
                loadText(subElement.getValue());
            } else if (elementName.equalsIgnoreCase("ReadOnly")) {
                readOnly = (subElement.getValue().equals("true"));
            } else if (elementName.equalsIgnoreCase("UserReadOnly")) {
                userReadOnly = (subElement.getValue().equals("true"));
            } else if (elementName.equalsIgnoreCase("UI_Visible")) {
                UIvisible = (subElement.getValue().equals("true"));
            } else if (elementName.equalsIgnoreCase("UI_ExtraText")) {
                setExtraText(subElement.getValue());
            } else if (elementName.equalsIgnoreCase("UI_ErrorInItem")) {
                value = (String) subElement.getValue();
                if (value.equals("true")) {
                    status = STATUS_ERROR;
                } else {
                    status = STATUS_OK;
                }
            }
        }

        // Read after the loop and reset on every load. The read-only flag is taken only when
        // ValueBeforeReqValue is present.
        Element itemValueBeforeReqValueElement = elementItem.getChild("ValueBeforeReqValue");
        readOnlyBeforeReqValue = false;
        if (itemValueBeforeReqValueElement != null) {
            itemValueBeforeReqValue = itemValueBeforeReqValueElement.getTextTrim();
            Element readOnlyBeforeReqValueElement = elementItem.getChild("ReadOnlyBeforeReqValue");
            if (readOnlyBeforeReqValueElement != null)
                readOnlyBeforeReqValue = readOnlyBeforeReqValueElement.getTextTrim().equals("true");
        } else {
            itemValueBeforeReqValue = null;
        }
    }

    /**
     * Saves the item's dynamic state to the XML Element. In XML file change to 
     * <Item Name="Item name" Symbol="Item symbol">
     *    <Value>Item text</Value>
     *    <ReadOnly>Read only</ReadOnly>
     * </Item>
     * When the record contains ValueBeforeReqValue element, then it is "Value of the request" record,
     * Value element contains actual value of the item. In ValueBeforeReqValue element is full information
     * described at first line of this function's description.
     */
    public boolean saveItemState(Element elementItem) {
        UtilsXML.writeElement(elementItem, "ItemSymbol", symbol);

        // ReadOnly is written unless the definition is read-only and the runtime flag still agrees
        // with it.
        if ((itemReadOnly == false) || (readOnly != itemReadOnly)) {
            UtilsXML.writeElement(elementItem, "ReadOnly", readOnly ? "true" : "false");
            if (this.storeUserReadOnlyIntoState && this.list.storeUserReadOnlyIntoState) {
            	UtilsXML.writeElement(elementItem, "UserReadOnly", userReadOnly ? "true" : "false");
            }
        }

        if (itemValueBeforeReqValue != null) {
            if (storeValueIntoState) UtilsXML.writeElement(elementItem, "Value", itemValueBeforeReqValue);
            UtilsXML.writeElement(elementItem, "ReadOnly", readOnlyBeforeReqValue ? "true" : "false");
        } else if (storeValueIntoState) {
            // getText includes the default fallback. A null or empty text removes any existing
            // Value element.
            String text = getText();
            if (text != null && !text.equals(IPEProject.EMPTY_STRING))
                UtilsXML.writeElement(elementItem, "Value", text);
            else
                UtilsXML.removeElement(elementItem, "Value");
        }
        return true;
    }

    /**
     * get typeSpec member*/
    public TypeSpec getTypeSpec() {
        return typeSpec;
    }

    /** Sets typeSpec*/
    public void setTypeSpec(TypeSpec typeSpec) {
        this.typeSpec = typeSpec;
    }

    /** Returns Group index*/
    public String getGroupIndex() {
        return groupIndex;
    }

    /** 
     * Set Group index - append group index to end of item's symbol
     **/
    public void setGroupIndex(String groupIndex) {
        this.groupIndex = groupIndex;
        // Appends on every call. Symbol "Pin" with index "1" becomes "Pin1", and a second call
        // gives "Pin11".
        String itemSymbol = getSymbol() + String.valueOf(groupIndex);
        setSymbol(itemSymbol);
    }

    /** Returns whether the item needs popup values */
    public boolean needsPopupValues() {
        return false;
    }

    /** Sets popup values from the XML Element */
    public void popupValues(Element element) {
    }

    /** Sets popup values from the list */
    public void popupValues(ArrayList<String> variantsList) {

    }

    /** Checks whether all the child items of some component are enabled. */
    public boolean isChildrenEnabled() {
        if (parent != null) {
            return parent.isChildrenEnabled();
        }
        return true;
    }

    /** Checks whether item is enabled. */
    public boolean isItemEnabled() {
        if (parent != null) {
            // Enablement is decided by the parent's isChildrenEnabled. Base items without a parent
            // are always enabled.
            return parent.isChildrenEnabled();
        }
        return true;
    }

    /** Checks whether the type spec is dynamic. */
    public boolean isTypeSpecDynamic() {
        return typeSpecDynamic;
    }

    /** set BoldName*/
    public void setBoldName(boolean boldName) {
        this.boldName = boldName;
    }

    /** is BoldName*/
    public boolean isBoldName() {
        return boldName;
    }

    /** Return Editor ID */
    public String getEditorId() {
        return fEditorId;
    }

    /** Notification of property changing. Then listeners are notified. */
    public void notifyPropertyChanged(final int type, final Object data) {
        // Iterates over a copy so listeners can add or remove themselves during notification.
        Hashtable<IInspItemChangeListener, Integer> copyList = new Hashtable<IInspItemChangeListener, Integer>(listeners);
        for (final IInspItemChangeListener listener : copyList.keySet()) {
            Integer mask = copyList.get(listener);
            // Skipped only when the mask is positive and shares no bit with type. Mask 4 with type
            // 1 skips; mask 0 always delivers.
            if (mask > 0 && (mask & type) == 0)
                continue;
            // Each listener runs on its own thread, so delivery order is not fixed. Exceptions are
            // printed and do not reach the caller.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        listener.itemChanged(type, InspItem.this, data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, "Processor Expert InspItem notifier").start();
        }
    }
    
    /** Checks, whether the valid default value is configured */
    public boolean isDefaultValueDefined() {
    	if (this.defaultValue != null) return true;
    	else return false;
    }

    /** Add listener */
    public void addListener(IInspItemChangeListener listener, int mask) {
        listeners.put(listener, mask);
    }

    /** Remove listener */
    public void removeListener(IInspItemChangeListener listener) {
        listeners.remove(listener);
    }

    /** diagnostic method displaying att key information for this Item */
    public String toString() {
        return MessageFormat.format("Item: Symbol={0}, Text={1}, ItemName={2}, Status={3}", symbol, getText(), itemName, getStatus());
    }
}
