package com.lorridor.core.cpumodel.peripheralsmodel;

/**
 * Gives access to a peripheral's active mode and its register settings.
 */
public interface IAssignConfiguration {
  
  /**
   * Returns <code>true</code> if the peripheral is in active mode
   */
  public boolean isActive();
  
  public RegistersSettings getRegistersSettings();
  
}
