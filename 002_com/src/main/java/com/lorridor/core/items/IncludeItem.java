package com.lorridor.core.items;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.jdom.Element;

public class IncludeItem extends ListItemFromFile {
	public String ForceInclItemSymbolSuffix;

	
	public void loadItem(Element elementItem, int depth) {
		
		super.loadItem(elementItem, depth);

		// List of items in Inspector dialog
		
		@SuppressWarnings("unchecked")
		List<Element> elementChildren = elementItem.getChildren();

		Iterator<Element> iterator = elementChildren.iterator();
		while (iterator.hasNext()) {
			Element subElement = iterator.next();
			
			String elementName = subElement.getName();
			
			// The match is case-insensitive, and if the element occurs more than once, the last
			// one wins.
			if (elementName.equalsIgnoreCase("ForceInclItemSymbolSuffix")) {
				ForceInclItemSymbolSuffix = subElement.getValue();
			}
		}
	}

	@Override
	protected String getSuffix(int index) {
		// Only index 0 is accepted because an include holds a single child. A non-null forced
		// suffix is used even when it is empty.
		Assert.isTrue(0 == index, "IncludeItem getSuffix supports right only one item!");
		return ForceInclItemSymbolSuffix!=null?ForceInclItemSymbolSuffix:super.getSuffix(index);
	}
	
	/** Change Name of Child Item to Name of this Item
	 * 
	 * @param index
	 * @param item
	 */
	@Override
	protected void setChildItemName(int index, InspItem item) {
		Assert.isTrue(0 == index, "IncludeItem getSuffix supports right only one item!");
		// The child takes this item's name, not a numbered variant of it.
		item.setItemName(itemsName);
	}
	

	@Override
	protected boolean isNonUIItem() {
		return true;
	}
	
	
	/* (non-Javadoc)
	 * @see com.lorridor.core.items.GroupItem#setExpanded(boolean)
	 */
	@Override
	public void setExpanded(boolean expnd) {
		// The requested state is ignored, so the group always stays expanded.
		super.setExpanded(true);
	}
	

	/* (non-Javadoc)
	 * @see com.lorridor.core.items.ListItemFromFile#renameItemSymbol(com.lorridor.core.items.InspItem, int, java.lang.String, java.lang.String)
	 */
	@Override
	protected void renameItemSymbol(InspItem itm, int lenOfPrevSuffix,
			String suffix, String groupIndex) {
		// With a nest id, the normal renaming applies. Without one, no group-index suffix is
		// appended, and the symbol is renamed only when a non-empty forced suffix exists.
		if (itemsNestId.length()!=0) {
			super.renameItemSymbol(itm, lenOfPrevSuffix, suffix, groupIndex);
		} else {
			//suffix can be only 0 or the forced suffix as implemented in getSuffix
			assert ("0".contentEquals(suffix) || suffix.contentEquals(ForceInclItemSymbolSuffix));
			assert (0 == lenOfPrevSuffix);
			// in case of Include Item, don't add any standard suffix (group idx) to symbol
			// in case of Include Item, Group item symbol name is part of Symbol of child item
			
			if (null!=ForceInclItemSymbolSuffix && !ForceInclItemSymbolSuffix.isEmpty()) {
				super.renameItemSymbol(itm, lenOfPrevSuffix, ForceInclItemSymbolSuffix, groupIndex);
			}
		}
	}
}
