/*
 * Turns a state identifier into display text through the service item, or gives null when none
 * with the pin-route interface is attached.
 */
package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorPinRouteDirectionItem;

public class PinRouteDirectionItem extends VariantItem {
   public String convertStateToText(String StateId) {
      if(serviceItem != null && serviceItem instanceof IPEInspectorPinRouteDirectionItem)
         return ((IPEInspectorPinRouteDirectionItem) serviceItem).convertStateToText(StateId);
      else
         return null;
   }
}
