package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

/**
 * Item holding a list of strings (lines), with the way the UI shows them.
 */
public interface IPEInspectorStringListItem {
  public String[] getItems();
  public Types.StringListItemStyle getUI_StringListStyle();
  /**
   * Number of lines the memo editor shows.
   */
  public int getUI_NumDisplayedLinesInMemo();
}
