/*
 * Classifies where a configuration comes from. It is set by user when its owner is neither null
 * nor AUTO_OWNER, and set by registers when not user-set and its register settings are required.
 * Otherwise it is set by default, so exactly one of the three holds.
 */
package com.lorridor.core.cpumodel.peripheralsmodel;

@SuppressWarnings("restriction")
public abstract class Config implements IConfig {

  protected abstract RegisterConfigurations getRegistersConfigurations(); 

  /**
   * @return true if configuration has an owner other than the automatic one
   */
  public boolean isSetByUser() {
    if ((getOwner() == null) || (getOwner().equals(IConfig.AUTO_OWNER))) {
      return false;
    } else {
      return true;
    }
  }

  
  public boolean isSetByRegisters() {

    if (isSetByUser()) {
      return false;
    }

    return RegisterConfigurations.registerSettingsRequired(
        getRegistersSettings(), getRegistersConfigurations(), false);
    
  }

  public boolean isSetByDefault() {
    return (!isSetByUser() && !isSetByRegisters());
  }

}
