package com.lorridor.core.service.api;

/**
 * Group item whose children form a nested item list.
 */
public interface IPExInspectorGroupItemAPI extends IPExInspectorItemAPI {
	/**
	 * Gets all the children items in the group.
	 * 
	 * @return the children items in the group.
	 */
	IPExListInspectorItemsAPI getChildren();
}
