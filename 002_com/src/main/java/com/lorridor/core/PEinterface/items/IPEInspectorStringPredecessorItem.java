package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

/**
 * Base of the string-like items; IPEInspectorPeripheralNameItem extends it.
 */
public interface IPEInspectorStringPredecessorItem extends IPEInspectorItem {
  /**
   * Returns a UI presentation style.
   */
  public Types.StringItemStyle getUI_StringStyle();
}
