/*
 * Adds a string area, with a getter and a setter, to an integer inspector item.
 */
package com.lorridor.core.PEinterface.items;

public interface IPEInspectorAddrItem extends IPEInspectorIntegerItem{

  /**
   * Returns area 
   */
  public String getArea();
  
  /**
   * Sets area
   */
  public void setArea(String value);

}
