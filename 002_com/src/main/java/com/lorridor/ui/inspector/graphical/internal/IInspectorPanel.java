package com.lorridor.ui.inspector.graphical.internal;

import com.lorridor.core.items.InspItem;

/**
 * Panel contract used by the inspector page for focus, tree navigation, layout and navigation
 * visibility.
 */
interface IInspectorPanel {
	
	public void treeFocusChanged(Object selectedElement);
	
	/**
	 * If tree view is supported then check
	 * whether given property still exists, if not then update state accordingly.
	 * Otherwise open on first available property.
	 */
	public boolean showPropertyInTree(InspItem propertyToCheck);

	public void layout();
	
	public void setNavigationVisible(boolean b);

}
