package com.lorridor.core.HWitems;

import com.lorridor.core.items.CommonStrings;
import com.lorridor.core.items.VariantItem;

/**
 *  <p> Class <c>PrioItem</c> map the DOM's <c>Item</c>
 *  of the Priority Selection item in the device tree. This item is a 
 *  priority, so must load it state. </p>
 * 
 **/
public class PrioItem extends VariantItem {
	
	public PrioItem() {
		storeValueIntoState = true;
	}
		

	/**
	 * Text matching is case-insensitive. Any other extra text, including null, falls back to the
	 * parent's view level.
	 */
	@Override
	public byte getViewLevel() {
		// use view level 2 if the item's extra text is one of the known info texts
		if ((CommonStrings.TEXT_ITM_NOT_SUPPORTED.equalsIgnoreCase(getExtraText())) ||
			(CommonStrings.TEXT_ITM_PERIPHERAL_NOT_SUPPORTED.equalsIgnoreCase(getExtraText())) ||
			(CommonStrings.TEXT_ITM_UNASSIGNED_INTERRUPT.equalsIgnoreCase(getExtraText()))) {
			return 2;
		}
			
		return super.getViewLevel();
	}
	
}
