package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.EnumItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.graphical.PropertyProvider;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;

import java.util.ArrayList;

/**
 * Property provider that looks at property of certain item. 
 *
 */
class ColumnPropertyItemNameProvider implements IColumnPropertyProvider {
	
	// Index where property should be if we are in the right order.
	private int baseIndex;
	private PropertyProvider propertyProvider;
	private String itemName;
	
	public ColumnPropertyItemNameProvider(String baseSymbol, String itemName, int baseIndex, PropertyProvider propertyProvider) {
		this.baseIndex = baseIndex;
		this.itemName = itemName;
		this.propertyProvider = propertyProvider;
	}
	
	/**
	 * The list is the first visible property followed by its visible children, so index 0 is that
	 * property itself.
	 */
	public InspItem getColumnItem(InspItem parentItem) {
		// Add property parent
		ArrayList<InspItem> limitedChildrenList = new ArrayList<InspItem>();
		// Take and add first visible property and insert in the father too
		parentItem = propertyProvider.getFirstVisibleProperty(parentItem);

		limitedChildrenList.add(parentItem);

		// Get children that are currently visible (and exclude properties of properties (values during enum etc.)
		limitedChildrenList.addAll(propertyProvider.getChildrenRecursive(parentItem, new PropertyChildrenFilter()));

		InspItem foundItem = null; 
		// Fast path: the expected position is tried first, and accepted only if the name there
		// matches.
		if (baseIndex < limitedChildrenList.size()) {
			// Assume that we found properly position
			foundItem = limitedChildrenList.get(baseIndex);
			if (itemName.equals(foundItem.getItemName())) {
				return foundItem;
			}
			foundItem=null;  // invalidate search

		}
			
		// We need to use search inside property list
		for (InspItem itm : limitedChildrenList) {
			// The first child whose name matches wins.
			if (itemName.equals(itm.getItemName())) {
				foundItem = itm;
				break;
			}
		}
		
		// If not found, fall back to the first item for enum and bool group parents
		if (foundItem==null && baseIndex==0) {
			// parentItem now holds the first visible property. For enum and bool group properties
			// at index 0, that property itself is returned even when the names differ.
			if (parentItem instanceof EnumItem) return limitedChildrenList.get(baseIndex);
			else if (parentItem instanceof BoolGroupItem) return limitedChildrenList.get(baseIndex);
		} 
		
		return foundItem;
	}

	public PropertyProvider getPropertyProvider() {
		return propertyProvider;
	}
	
}
