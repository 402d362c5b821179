/*
 * Supplies action filters for the project tree: when an IActionFilter is asked for an
 * IPEProjectTreeNode, the node is wrapped in a new ProjectPanelActionFilter.
 */
package com.lorridor.ui.projectpanel.adapters;

import com.lorridor.ui.projectpanel.IPEProjectTreeNode;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

/**
 * List of adapters for the project panel.
 */
public class ProjectPanelAdapterFactory implements IAdapterFactory {

	/*
	 * @see IAdapterFactory#getAdapter(Object, Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == IActionFilter.class) {
			if (adaptableObject instanceof IPEProjectTreeNode) {
				return new ProjectPanelActionFilter((IPEProjectTreeNode)adaptableObject);
			}	
		}
		// Any other adapter type or object gets null, meaning no adapter is offered.
		return null;
	}
	/*
	 * @see IAdapterFactory#getAdapterList()
	 */
	public Class[] getAdapterList() {
		return new Class[] { IActionFilter.class };
	}

}
