package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

/**
 * Item holding a real number.
 */
public interface IPEInspectorRealItem {
  /**
   * Returns a UI presentation style.
   */
  public Types.RealNumItemStyle getUI_RealNumStyle();
}
