package com.lorridor.core.items;

/**
 * Item without a UI style of its own; its check does nothing.
 */
public class CustomItem extends InspItem {
   
   @Override
   public Object getUI_StyleRaw() {
      // null means the item has no UI style of its own.
      return null;
   }
   
   /**
    * Accepts every state; nothing is validated.
    */
   @Override
   public void check() {
   }   
   
}
