/*
 * A list-from-file item limited to a single included item, whose symbol suffix can be forced by a
 * value read from the definition.
 */
package com.lorridor.core.items;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.jdom.Element;

public class IncludeItem extends ListItemFromFile {
    public String ForceInclItemSymbolSuffix; //provides ability to force renaming suffix
	
    public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		List children_list;
		Element element;
		String sName;

		children_list = elementItem.getChildren();
		for (Iterator<Element> it = children_list.iterator(); it.hasNext();) {
			element = (Element) it.next();
			sName = element.getName();
			// The name is matched ignoring case, and if it appears more than once the last value
			// wins.
			if (sName.equalsIgnoreCase(CommonStrings.ITEMS_FORCE_INCL_SYMBOL_SUFFIX)) {
				ForceInclItemSymbolSuffix = element.getValue();
			}
		}
		// Set after the superclass load, which fixes the count at one; getSuffix and
		// setChildItemName assert index 0.
		listItemsCount = 1;
	}
    
	@Override
    protected boolean renameSymbolsInList() {
    	// Renaming is requested only for a non-empty forced suffix.
    	if((ForceInclItemSymbolSuffix == null) || "".equals(ForceInclItemSymbolSuffix)) {
    	  return(false);
    	} else {
    	  return(true);
    	}
    }

	@Override
	protected String getSuffix(int index) {
		Assert.isTrue(index == 0, "IncludeItem getSuffix supports right only one item!");		
		// A forced suffix that is not null is used, even when empty; otherwise the superclass
		// suffix applies.
		return ForceInclItemSymbolSuffix != null ? ForceInclItemSymbolSuffix : super.getSuffix(index);
	}
	
	@Override
	protected void setChildItemName(int index, InspItem item) {
		Assert.isTrue(index == 0, "IncludeItem getSuffix supports right only one item!");			
		// The included child takes this item's itemsName.
		item.itemName = this.itemsName;
	}

}
