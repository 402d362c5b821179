/*
 * Describes one MCU derivative: its name, its CPU variants, its configuration names, the name of a
 * representative variant and a set of condition strings, each reachable through a getter and
 * setter. The three OPTION_ constants are fixed identifier strings.
 */
package com.lorridor.core.db.mcus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class McuDerivative {

  public static final String OPTION_PIN_SETTINGS = "com.lorridor.condition.device.pinsettings.present";
  public static final String OPTION_INIT_ALL_PERIPHS = "com.lorridor.condition.initialize.all.peripherals";
  public static final String OPTION_STANDALONE = "com.lorridor.condition.standaloneproject";

  public String mcuName;
  public McuCpuVariant variants[];
  public String configurations[];
  private String representativeVariant;
  /**
   * Starts empty, and getConditions returns this live set, so callers that add to it change this
   * object; setConditions replaces it, possibly with null.
   */
  private Set<String> conditions = new HashSet<String>();
  public String getMcuName() {
    return mcuName;
  }
  public void setMcuName(String mcuName) {
    this.mcuName = mcuName;
  }
  public McuCpuVariant[] getVariants() {
    return variants;
  }
  public void setVariants(McuCpuVariant[] variants) {
    this.variants = variants;
  }
  public String[] getConfigurations() {
    return configurations;
  }
  public void setConfigurations(String[] configurations) {
    this.configurations = configurations;
  }
  @Override
  public String toString() {
    // Leaves out representativeVariant and conditions; Arrays.toString prints null for an unset
    // array.
    return "McuDerivative [mcuName=" + mcuName + ", variants=" + Arrays.toString(variants) + ", configurations="
        + Arrays.toString(configurations) + "]";
  }
  public String getRepresentativeVariant() {
    return representativeVariant;
  }
  public void setRepresentativeVariant( String representativevariant ) {
    this.representativeVariant = representativevariant;
  }
  public Set<String> getConditions() {
    return conditions;
  }
  public void setConditions(Set<String> conditions) {
    this.conditions = conditions;
  }
  
}
