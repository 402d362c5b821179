/*
 * Describes an inspector item holding a list of child items that callers can count, add to, delete
 * from and reorder, and watch through registered change listeners.
 */
package com.lorridor.core.PEinterface.items;

import com.lorridor.core.PEinterface.items.events.IPEInspectorListItemEventListener;

public interface IPEInspectorListItem extends IPEInspectorItem {
  public int getItemsCount();
  public int getItemsNameFirstIndex();    // -1 if unused
  public String getItemsFile();
  public void addItemChangedListener(IPEInspectorListItemEventListener listener);
  public void removeItemChangedListener(IPEInspectorListItemEventListener listener);
  
  public boolean getItemsReorderingEnabled();
  /**
   * A null result signals an error, so callers must check it before use.
   */
  public IPEInspectorItem newItem();  //WARNING returns null in case of error
  public boolean delItem(int ind); 
  public boolean moveItem(int pos1, int pos2);
  public int getMinItems();
  public int getMaxItems();
}
