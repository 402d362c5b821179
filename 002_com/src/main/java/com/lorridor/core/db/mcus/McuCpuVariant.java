/*
 * Plain data holder for one CPU variant, with accessors for variant, component, pins and package
 * name and a toString that prints all four; no field is checked or defaulted, so each stays null
 * until set.
 */
package com.lorridor.core.db.mcus;

public class McuCpuVariant {
  /**
   * Package-private, so classes in this package can assign variant and component without the
   * setters.
   */
  String variant;
  String component;
  private String pins;
  private String packageName;
  
  // Variant
  public String getVariant() {
    return variant;
  }
  public void setVariant(String variant) {
    this.variant = variant;
  }
  // Component
  public String getComponent() {
    return component;
  }
  public void setComponent(String component) {
    this.component = component;
  }
  public String getPins() {
    return pins;
  }
  public void setPins(String pins) {
    this.pins = pins;
  }
  public void setPackage( String packageName ) {
    this.packageName = packageName;
  }
  public String getPackage() {    return packageName;  }
  @Override
  public String toString() {
    return "McuCpuVariant [variant=" + variant + ", component=" + component + ", pins=" + pins + ", packageName="
        + packageName + "]";
  }
  
}
