package com.lorridor.core.PEinterface.items;

/**
 * Item that imports properties of the CPU component into the component.
 */
public interface IPEInspectorImportPropFromCpuItem {
  /**
   * Symbols of the imported CPU properties.
   */
  public String[] getImportedSymbolsArray();
}
