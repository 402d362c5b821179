package com.lorridor.core.db.mcus;

/**
 * One CPU entry of SupportedDerivatives.xml: bean name, variant, CPU database file, family, sub
 * family and producer.
 */
public class SupportedDerivativeCpuInfo {
  public String name;
  public String variant;
  public String file;
  public String family;
  public String subFamily;
  public String producer;

  public String getSubFamily() {
    return subFamily;
  }
}
