/*
 * Declares an item's auto-test data: its info and tooltip text, status and mode, plus the
 * user-chosen values alongside the full list of values.
 */
package com.lorridor.core.PEinterface.items;

import java.util.List;

public interface IPEAutoTestItemData {
  public String getAutoTestInfo();
  public String getAutoTestToolTip();
  public int getAutoTestStatus();
  public int getAutoTestMode();
  public int setAutoTestMode(int mode);
  public List<String> getAutoTestUserValues();
  public void setAutoTestUserValues(List<String> vals);
  public List<String> getAutoTestAllValues();

}
