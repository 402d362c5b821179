package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.defs.Types;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.utils.filters.IFilter;

/**
 * Helper class which is used as a children filter of a property.
 * 
 */
class PropertyChildrenFilter implements IFilter<InspItem> {

	/**
	 * A group is accepted only when it has a style that is not a table style. Items that are not
	 * groups are always accepted.
	 */
	@Override
	public boolean accept(InspItem itm) {
		if (itm instanceof GroupPred) {
			GroupPred groupItem = (GroupPred) itm;
			Types.GroupItemStyle groupStyle = groupItem.getUI_GroupStyle(); 
			return groupStyle != null ? !groupStyle.isTableStyle() : false;
		}
		return true;
	}
}
