package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

/**
 * Enumeration item that tells how the UI shows its choices.
 */
public interface IPEInspectorEnumStyleItem {
  public Types.EnumItemStyle getUI_EnumStyle();
}
