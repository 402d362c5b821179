package com.lorridor.core.db;

/**
 * Common naming of the CPU database items (peripherals, pins, registers and register bits), as the
 * views show them.
 */
public interface ICPUDeviceCommonName {

  /**
   * @return name of the item
   */
  public String getName();

  /**
   * @return short description of the item
   */
  public String getHint();

  /**
   * @return description of the item, with more details than {@link #getHint()} where the item
   *         has them
   */
  public String getExtendedHint();
}
