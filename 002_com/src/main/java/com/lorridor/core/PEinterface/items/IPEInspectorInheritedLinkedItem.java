package com.lorridor.core.PEinterface.items;

/**
 * Common part of the inherited and the linked component items.
 */
public interface IPEInspectorInheritedLinkedItem {
  /**
   * Name of the interface that the inherited or linked component must provide.
   */
  public String getInterfaceName();
}
