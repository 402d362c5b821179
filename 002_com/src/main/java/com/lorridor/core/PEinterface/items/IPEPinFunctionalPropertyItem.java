package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.RoutingVector;

import java.util.Collection;

/**
 * getRequestedState() returns a state code; pass it to convertStateToText() to get the display
 * text.
 */
public interface IPEPinFunctionalPropertyItem extends IPEInspectorItem {
  /**
   * Use convertStateToText method to get the text.
   * @return String with code of the state
   */ 
  public String getRequestedState();
  
  /**
   * @param state power states are defined in RouteVectorsTypes.power_state
   */
  public String convertStateToText(String state);
  
  public Collection<RoutingVector> getRoutingSpecificVectorsCollection();

}
