package com.lorridor.core.PEinterface.items;

/**
 * Interface for Direction property value modification. 
 */
public interface IPEInspectorPinRouteDirectionItem {

  /**
   * @param state power states are defined in RouteVectorsTypes.power_state
   */
  public String convertStateToText(String state);


}
