package com.lorridor.core.items;

import org.jdom.Element;

/**
 * Variant of ConditionalGroupPred which does not store the "Expanded" state.
 */
public class PEverCondGroupItem extends ConditionalGroupPred {

    public boolean isVisible() {
        return super.isVisible();
    }
    
    public boolean PE_version_NON_MCU_INIT;

    /**
     * The field is false when the "PE_version_MCU_INIT" child is missing or not exactly "true".
     */
    public void loadItem(Element elementItem, int depth) {
      super.loadItem(elementItem, depth);

      PE_version_NON_MCU_INIT = "true".equals(elementItem.getChildText("PE_version_MCU_INIT"));
    }
    
    public boolean saveItemState(Element elementItem) {
        // "Expanded" is not stored for this item
        boolean res = super.saveItemState(elementItem);
        // The superclass writes "Expanded"; it is removed afterwards so it never reaches the state
        // of this item.
        elementItem.removeChild("Expanded");
        return res;    	
    }
}
