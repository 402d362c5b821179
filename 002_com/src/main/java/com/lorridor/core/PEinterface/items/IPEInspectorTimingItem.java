/*
 * Describes an inspector item for timing that names the component reference and property symbol
 * controlling it and its main timing item, and exposes the combined timing and minimum counter
 * ticks support.
 */
package com.lorridor.core.PEinterface.items;

public interface IPEInspectorTimingItem extends IPEInspectorItem {
  
  public String getControlledTimingCfgFromComponentRef_Str();
  public String getControlledTimingCfgFromPropertySymbol();
  public String getMainTimingItemSymbol();
  /**
   * The returned timing object carries unit, precision, limits and requested clock and prescaler
   * values.
   */
  public IPEInspectorTiming getTotalTiming();
  public boolean isMinCounterTicksSupported();
  public String getMinCounterTicksHint();
}
