package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorInvisibleControlItem;

/**
 * Group whose own row is not displayed; its children are shown as if they belonged to the
 * containing item, when the group's condition (CPU, PE version, ...) allows it.
 * The client counterpart of TInPEinvisibleGrup_Pred.
 */
public abstract class ConditionalGroupPred extends GroupItem {

	/**
	 * @return true when the children of the group are displayed in the graphical (tabs) UI.
	 */
	public boolean isContentDisplayedInGraphicalUI() {
		if (serviceItem instanceof IPEInspectorInvisibleControlItem) {
			return ((IPEInspectorInvisibleControlItem) serviceItem).isContentDisplayedInGraphicalUI();
		}
		return true;
	}
}
