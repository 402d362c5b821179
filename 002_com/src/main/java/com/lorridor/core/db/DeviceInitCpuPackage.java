package com.lorridor.core.db;

import java.text.MessageFormat;

/**
 *  Class contains information about one variant for MCU, used for
 *  initialization device
 *  information about that variant:
 *  CPU name
 *  variant name
 *  package name
 *  and number of pins
 * 
 */
public class DeviceInitCpuPackage {
  private String component;
  private String variantName;
  private String packageName;
  private int pinsNum;

  public void setComponent(String component) {
    this.component = component;
  }

  public String getComponent() {
    return component;
  }

  public void setVariantName(String variantName) {
    this.variantName = variantName;
  }

  public String getVariantName() {
    return variantName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPinsNum(int pinsNum) {
    this.pinsNum = pinsNum;
  }

  public int getPinsNum() {
    return pinsNum;
  }

  /** {@inheritDoc} */
  @Override
  public String toString() {
    // With variantName "A", pinsNum 64 and packageName "P" this gives "A 64-pins P". A pin count
    // of 1 or less is left out, giving "A P". MessageFormat formats the count by locale, so 1000
    // may appear as "1,000".
    return MessageFormat.format(pinsNum <= 1 ? "{0} {2}" : "{0} {1}-pins {2}", variantName, pinsNum, packageName);
  }
}
