package com.lorridor.core.PEinterface.items;

import java.math.BigInteger;

public interface IPEInspectorEnumItemCustValue extends IPEInspectorEnumItem {

  /**
   * Returns true if the selected value supports incode custom value.
   * If true than getCustomValue().
   */
  public boolean isCustomValueSupported();
  /**
   * The custom value and its range bounds are BigInteger, so they are not limited to the width of
   * an int or long.
   */
  public BigInteger getCustomValue();
  public String getCustomValueStr();
  public BigInteger getCustomValueRangeLo();
  public BigInteger getCustomValueRangeHi();
  public String getTextValue();
}
