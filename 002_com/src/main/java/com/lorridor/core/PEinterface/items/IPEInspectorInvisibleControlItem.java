package com.lorridor.core.PEinterface.items;

/**
 * Group that the PE inspector does not show; the graphical UI may show its content.
 */
public interface IPEInspectorInvisibleControlItem {
  public boolean isContentDisplayedInGraphicalUI();
}
