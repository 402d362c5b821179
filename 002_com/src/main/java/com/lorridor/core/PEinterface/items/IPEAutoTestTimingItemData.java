/*
 * Extends the auto-test item data with timing settings: runtime-setting, clock-source and
 * prescaler modes, precision, maximum prescalers and values, tick usage, list values and low and
 * high limits.
 */
package com.lorridor.core.PEinterface.items;

public interface IPEAutoTestTimingItemData extends IPEAutoTestItemData{
  
  public int getRuntimeSettingMode();
  /**
   * As in the parent interface, each mode setter returns an int while the plain value setters
   * return void.
   */
  public int setRuntimeSettingMode(int mode);
  public int getPrecision();
  public void setPrecision(int value);
  public int getClockSourcesMode();
  public int setClockSourcesMode(int mode);
  public int getPrescalersMode();
  public int setPrescalersMode(int mode);
  public int getMaxPrescalers();
  public void setMaxPrescalers(int value);
  public int getMaxValues();
  public void setMaxValues(int value);
  public boolean useXticks();
  public void setUseXticks(boolean value);
  public int getListValues();
  public void setListValues(int value);
  public boolean useLimits();
  public void setUseLimits(boolean value);
  /**
   * Limits are held as strings, not numbers, beside the useLimits flag.
   */
  public String getLoLimit();
  public void setLoLimit(String value);
  public String getHiLimit();
  public void setHiLimit(String value);
  
  
}
