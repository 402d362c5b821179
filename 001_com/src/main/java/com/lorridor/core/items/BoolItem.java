package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import org.jdom.Element;

// Bool is now represented by index, however it can convert it to "String/boolean" 
public class BoolItem extends EnumPred {

	/**
	 * The boolean is stored as an enum index, where index 0 means true and any other index means
	 * false.
	 */
	public BoolItem() {
		super();
		
		// boolean does not store symbolic value into 'state'
		enumSymbValIntoState = false;
				
		// index instead value
		enumIndexInsteadValue = true;		
	}

	// index or value is loaded from saved file
	@Override
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		
		if (typeSpec == null)
		{
			// Without a typeSpec the item count cannot be checked.
			return;
		}
		
		// number of items should be exactly 2 !!!
		if (typeSpec.getItems().size() != 2)
		{
			// The wrong count is only logged. Loading continues, and getBoolValue still treats
			// index 0 as true.
			list.logAppend(4, CommonStrings.ERR_TYPE_SPEC_INVALID + " " + typeSpec.getName() + " must have exactly 2 items - not less or more");
		}		
	}
	
	@Override
	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);
				
		// This is -1 when no Index child was written. The -1 is passed on unchanged.
		int index = elementItem.indexOf(elementItem.getChild(CommonStrings.ITEM_ENUM_INDEX));			
		
		// saved value "Value="true" should be after Index
		index = (index >= 0) ? index + 1: index;
		
		// remove if already saved
		elementItem.removeChild(CommonStrings.ITEM_VALUE);
		
		// Value='[currentValue]' after 'Index#'
		UtilsXML.writeElement(
				elementItem,
				CommonStrings.ITEM_VALUE,
				getBoolValue() ? CommonStrings.TRUE : CommonStrings.FALSE,
				index
		);
		
		return res;
	}

	/**
	 * Returns true if boolean item was set to (boolean) 'true' state
	 * @return - true if item has value (0) mapped to (boolean) value true
	 */
	public boolean getBoolValue() {
		if (getIndex() == 0)
			return true;
		else
			return false;
	}
}
