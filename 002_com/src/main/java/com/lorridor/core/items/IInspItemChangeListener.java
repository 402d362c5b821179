/*
 * Listener contract for InspItem change notifications.
 */
package com.lorridor.core.items;

public interface IInspItemChangeListener {
	/**
	 * Distinct power-of-two codes passed to itemChanged as eventType.
	 */
	int EVENT_NEW_ITEM		= 1;
	int EVENT_DELETE_ITEM	= 2;
	int EVENT_BEAN_CREATED	= 4;

	public void itemChanged(int eventType, InspItem item, Object data);
}
