package com.lorridor.core.PEinterface.items.events;

import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.PEinterface.items.IPEInspectorListItem;

/**
 * Listener of a list item, registered by {@link IPEInspectorListItem#addItemChangedListener}: told when
 * the list item changes and when a child item is added to it or removed from it.
 */
public interface IPEInspectorListItemEventListener {
	public void itemChanged(IPEInspectorListItem listItem);
	public void childAdded(IPEInspectorListItem listItem, IPEInspectorItem newChildItem);
	public void childRemoved(IPEInspectorListItem listItem);
}
