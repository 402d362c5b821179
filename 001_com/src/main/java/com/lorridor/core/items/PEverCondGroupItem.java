/*
 * Group item that records one flag from its definition and leaves its expand/collapse state out of
 * saved state.
 */
package com.lorridor.core.items;

import org.jdom.Element;

public class PEverCondGroupItem extends GroupItem {
   public boolean PE_version_NON_MCU_INIT;
   
   @Override
	public boolean isVisible() {
   	return super.isVisible();
   }

	@Override
	public void loadItem(Element elementItem, int depth)
   {  super.loadItem(elementItem,depth);
      // True only when the PE_version_MCU_INIT child text is exactly "true"; an absent child gives
      // false.
      PE_version_NON_MCU_INIT = "true".equals(elementItem.getChildText("PE_version_MCU_INIT"));
   }

	@Override
   public boolean saveItemState(Element elementItem) {
   	boolean res = super.saveItemState(elementItem);
   	//Do not store expand/collapse state
      elementItem.removeChild("Expanded");
      return res;
   }
}
