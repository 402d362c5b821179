package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import org.jdom.Element;

/** Enumeration item class. The item allows to sets value from a constant set of spegified items. */  
public class IntegerEnumItem extends IntegerItem {

    /** 
     * Index to the typeSpec items list.<br>
     * The field is set in the saveItemState() method from the current value.<br>
     */  
    public int enumIndex=-1;

  /** 
    * Loads the item & item state information from the XML Element.<br>
    */  
    @Override
    public void loadItem(Element elementItem, int depth) {
        super.loadItem(elementItem, depth);
        // Integer.valueOf throws NumberFormatException on a non-numeric Index.
        String enumIndexStr = elementItem.getChildTextTrim("Index");
        if (enumIndexStr != null)
        	enumIndex = Integer.valueOf(enumIndexStr );
    }  

   /** 
    * Loads the state information from the XML Element.<br>
    */  
    @Override
    public void loadItemState(Element elementItem, int depth) {
        super.loadItemState(elementItem, depth);
        // The index is overwritten only when the state carries an Index element.
        String enumIndexStr = elementItem.getChildTextTrim("Index");
        if (enumIndexStr != null){
        	enumIndex = Integer.valueOf(enumIndexStr );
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
     *
    */
    @Override
    public boolean saveItemState(Element elementItem) {
        boolean res = super.saveItemState(elementItem);
        if (typeSpec != null) {
        	if (typeSpec!= null)
        		enumIndex = typeSpec.getItems().indexOf(itemValue);
        }
        else
        	enumIndex =-1;
        // Written after the base elements, so Index always follows them. It is -1 when there is no
        // type spec.
        UtilsXML.writeElement(elementItem, "Index", (Integer)enumIndex);
        return res;
    }
  
}
