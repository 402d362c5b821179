/*
 * Works as an enum item whose allowed values come at run time from popup lists instead of a fixed
 * type spec, with the chosen text stored in the state. getTypeSpec rebuilds the variant list
 * lazily from the owning component while validPopups is false, and invalidatePopupValues clears
 * that flag. A value changed from the front end also invalidates the project's peripheral
 * allocation and re-syncs the index.
 */
package com.lorridor.core.items;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.HWitems.TypeSpecVariant;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.types.TypeSpec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Class VariantItem
 * It can have any of given values
 */
public class VariantItem extends EnumItem {

	/**
	 * Set by the list-based popupValues overloads and cleared by invalidatePopupValues; while it
	 * is false, getTypeSpec asks the component for variants again.
	 */
	protected boolean validPopups = false;
	
	public VariantItem() {
        // The value is kept in the state as plain text, not as an enum symbol or an index, because
        // the variant list can change.
        enumSymbValIntoState  = false;
        enumIndexInsteadValue = false;
        storeValueIntoState   = true;
        typeSpecDynamic = true;
    }

	public void loadText(String itemText) {
        setTextInClient(itemText);
    }

    // this is the one called by front-end changes
    @Override
    protected void setTextInClient(String itemText) {
    	// Allocation is invalidated only for a first or differing value, so setting the same text
    	// again costs nothing.
    	if (itemValue == null || !itemValue.equals(itemText)) {
    		// a changed value may affect peripheral allocation, so invalidate it
    		Object listOwner = list.getOwner();
    		if (listOwner!=null && listOwner instanceof Comp) {
    			IPEProject project = ((Comp) listOwner).getProject();
    			if (project!=null) {
    				project.invalidatePeripheralAllocation();
    			}
    		}
    	}
    	
    	super.setTextInClient(itemText);
    	// The index is re-derived from the new text's position in the current variant list.
    	this.updateIndexFromTypeSpec();
    }

	public String getText(){
		return this.itemValue;
	}

	// update item from backend, "Index"
    public void update(){
      super.update();
    }

    public boolean needsPopupValues() {
        // Makes sure an empty variant spec exists before popup values arrive, and always answers
        // true.
        if(typeSpec == null) typeSpec = new TypeSpecVariant();
        return true;
    }
    
    public void invalidatePopupValues() {
    	super.invalidatePopupValues();
    	validPopups = false;
    }

    public TypeSpec getTypeSpec() {
    	if(!validPopups && this.getCompOwner()!=null && this.getCompOwner() instanceof Bean) {
	        Bean bean = (Bean)this.getCompOwner();
	        ProjectPE project = (ProjectPE)(bean.getProject());
	        
	        // With no project, the cached spec is returned and the flag stays false, so the next
	        // call tries again.
	        if (project!=null) {
		            List<IPEInspectorPopupItem.PopupItemDescription> variantsList = ((Comp)bean).getItemVariantPopupItems(this.getSymbol());
		            popupValues(variantsList);
		            loadErrorIndexes(variantsList);
		            errorIndexesValid = true;
	        }
    	}
    	return super.getTypeSpec();
    }
    
    /**
     * @deprecated - use the list of popupItemsDesc, not XML Element
     */
    @Override
    @Deprecated
    public void popupValues(Element element) {
        if(element == null) return;

        List<Element> elementChildren = element.getChildren();

        Iterator<Element> iterator = elementChildren.iterator();
        // Only "Value" children become variants, each with an empty description, and validPopups
        // is not set, so getTypeSpec may still replace this list.
        typeSpec = new TypeSpecVariant();
        while(iterator.hasNext()){
            Element elementItem = iterator.next();
            if("Value".equals(elementItem.getName())) {
                // another variant of text
                String value = elementItem.getValue();
                ((TypeSpecVariant)typeSpec).addVariantItem(value, "");
            }
        }
        updateIndexFromTypeSpec();
    }

    @Override
    public void popupValues(List<IPEInspectorPopupItem.PopupItemDescription> popupItemsDesc) {
        // On null, the previous spec and flag are kept unchanged.
        if(popupItemsDesc == null) return;
        validPopups = true;

        typeSpec = new TypeSpecVariant();
        for(IPEInspectorPopupItem.PopupItemDescription itemDesc : popupItemsDesc) {
            ((TypeSpecVariant)typeSpec).addVariantItem(itemDesc.getText(), itemDesc.description);
        }
        // The index is recomputed because the current text may sit at a different position in the
        // new list, or not be in it at all.
        updateIndexFromTypeSpec();
    }

    public void popupValues(ArrayList<String> variantsList) {
        if(variantsList == null) return;
        validPopups = true;
        
        typeSpec = new TypeSpecVariant();
        for(String item : variantsList) {
            ((TypeSpecVariant)typeSpec).addVariantItem(item, "");
        }
        updateIndexFromTypeSpec();

    }
}
