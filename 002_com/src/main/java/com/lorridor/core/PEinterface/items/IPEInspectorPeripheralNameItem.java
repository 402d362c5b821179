package com.lorridor.core.PEinterface.items;

// Interface for component name item of component unit. First item in 
// methods list named "ComponentName"
  
public interface IPEInspectorPeripheralNameItem extends IPEInspectorStringPredecessorItem{
  
  /**
   * @return: returns null if the component name given by the user is correct or
   *          returns String: Variant named uniquely
   */
  public String validateCustomPeripheralName(String value);
  
}
