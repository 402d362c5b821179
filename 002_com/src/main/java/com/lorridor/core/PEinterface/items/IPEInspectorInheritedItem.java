package com.lorridor.core.PEinterface.items;

public interface IPEInspectorInheritedItem extends IPEInspectorInheritedLinkedItem{
  
  /**
   * @deprecated
   *  It is the same as getSelectedComponentType()
   */
  @Deprecated
  public String getRegCompType();
  
  /**
   * Use this instead of the deprecated getRegCompType(), which returns the same value.
   */
  public String getSelectedComponentType();
  public int    getInheritedCompID();
}
