/*
 * Adapts project tree nodes to IActionFilter, returning a new ProjectPanelActionFilter on each
 * request, and to IPEProject, returning the node's own project; any other object or type adapts to
 * null.
 */
package com.lorridor.ui.projectpanel.adapters;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

/**
 * ProjectPanelAdatperFactory - get some adapters from our Project panel items 
 */
public class ProjectPanelAdapterFactory implements IAdapterFactory {

  @SuppressWarnings("unchecked")
  public Object getAdapter(Object adaptableObject, Class adapterType) {
    if (adapterType == IActionFilter.class) {
      if (adaptableObject instanceof IPEProjectTreeNode) {
        return new ProjectPanelActionFilter((IPEProjectTreeNode)adaptableObject);
      }
    } else if (adapterType == IPEProject.class) {
      if (adaptableObject instanceof IPEProjectTreeNode) {
        return ((IPEProjectTreeNode)adaptableObject).getProject();
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public Class[] getAdapterList() {
    // Lists the two types that getAdapter handles.
    return new Class[] { IActionFilter.class, IPEProject.class };
  }

}
