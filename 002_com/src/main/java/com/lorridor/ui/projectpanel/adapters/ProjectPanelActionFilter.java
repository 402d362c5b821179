/*
 * Answers workbench action-enablement tests for one project tree node by comparing the requested
 * value with the node's id, enabled flag or enable-support flag.
 */
package com.lorridor.ui.projectpanel.adapters;

import com.lorridor.ui.projectpanel.IPEProjectTreeNode;

import org.eclipse.ui.IActionFilter;

/**
 * Apply filter to IPEProjectTreeNode object and affect
 * on a decision whether to enable or disable action(s) attached
 * to this object.
 */
public class ProjectPanelActionFilter implements IActionFilter {
  
  private static final String BOOL_FALSE = "false"; //$NON-NLS-1$
  private static final String BOOL_TRUE  = "true";  //$NON-NLS-1$
  private static final String ATTRIBUTE_ID = "FOLDER_ID"; //$NON-NLS-1$
  private static final Object ATTRIBUTE_ENABLED = "FOLDER_ENABLED";
  private static final Object ATTRIBUTE_ENABLE_SUPPORT = "FOLDER_ENABLE_SUPPORT";
  private IPEProjectTreeNode folder;
  
  public ProjectPanelActionFilter(IPEProjectTreeNode folder) {
    this.folder = folder;
  }

  
  /**
   * The target argument is ignored and the node given to the constructor is tested instead. Flags
   * become "true" or "false" and are compared case-sensitively, so "TRUE" does not match an
   * enabled folder. An unknown attribute name yields false.
   */
  public boolean testAttribute(Object target, String name, String value) {
    if (ATTRIBUTE_ID.equals(name)) {
      return value.equals(folder.getId());
    }
    if (ATTRIBUTE_ENABLED.equals(name)) {
      String val = folder.isEnabled() ? BOOL_TRUE : BOOL_FALSE;
      return val.equals(value);
    }
    if (ATTRIBUTE_ENABLE_SUPPORT.equals(name)) {
      String val = folder.isEnableSupport() ? BOOL_TRUE : BOOL_FALSE;     
      return val.equals(value);
    }    
    return false;
  }
}
