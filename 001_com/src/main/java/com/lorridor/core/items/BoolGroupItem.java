/*
 * Group item whose boolean state is kept as an enum-style index, with index 0 meaning true.
 * Loading sets index 0 when the saved value is "true" and no index was set yet. Saving writes
 * "true" or "false" at the Expanded child's position, and children count as enabled only while the
 * index is 0.
 */
package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;
import com.lorridor.utils.SynchronizedNumber;

import org.jdom.Element;

public class BoolGroupItem extends GroupPred {
	
	public BoolGroupItem() {
		// index instead value
		enumIndexInsteadValue = false;
		
		// pred item may store symb-name to state (for DynamicProp)
		storeValueIntoState = false;		
	}
		
	@Override
	public void loadItem(Element elementItem, int depth) {		
		super.loadItem(elementItem, depth);
		
		//Init Index here, because Items (TypeSpec) is now loaded
		if (("true".equals(itemValue)) && (Index == -1) && (typeSpec != null))
			Index = 0;
	}
	
	@Override
	public String getSaveValueText() {
		int idx = Index;
		
		// A non-empty before-required value takes priority: the index decoded from it, seeded with
		// the current Index, decides the saved text, e.g. decoding to 1 saves "false" even when
		// Index is 0.
		if ((itemValueBeforeReqValue != null) && (!"".equals(itemValueBeforeReqValue)))
		{
			// decode index from value of beforeReq
			SynchronizedNumber<Integer> index = new SynchronizedNumber<Integer>(Index);
			decodeIndex(itemValueBeforeReqValue, index);
			idx = index.getValue().intValue();
		}
		
		return (idx == 0) ? CommonStrings.TRUE : CommonStrings.FALSE;		
	}
	
	@Override
	public boolean saveItemState(Element elementItem) {
		super.saveItemState(elementItem);
		
		int expandedIndex;
		
		expandedIndex = elementItem.indexOf(elementItem.getChild(CommonStrings.KWD_EXPANDED));			
		
		// Value = true/false ....
		UtilsXML.writeElement(
				elementItem,
				CommonStrings.ITEM_VALUE,
				getSaveValueText(),
				expandedIndex
		);
		
		return true;
	}
	
	@Override
	public boolean isChildrenEnabled() {
		if (super.isChildrenEnabled() &&
			(getIndex() == 0) )
			return true;
		else
			return false;
	}

}
