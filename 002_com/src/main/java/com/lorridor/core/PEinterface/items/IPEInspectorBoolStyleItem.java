package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

/**
 * Bool item that tells how the UI shows its two values.
 */
public interface IPEInspectorBoolStyleItem {
  public Types.BoolItemStyle getUI_BoolStyle();
}
