/*
 * Declares an assignment to a register's bit field on top of ISetClearMask: register and bit-field
 * names, mask, configuration step, conflict settings and an active flag.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

public interface IAssign 
  extends ISetClearMask {

  String getBitField();
  void setBitField(String value);

  NumberFormat getBitFieldMask();
  void setBitFieldMask(NumberFormat value);

  boolean isCheckConflict();
  void setCheckConflict(boolean value);
  /**
   * Check-conflict, configuration step and conflict level each have unset and isSet partners, the
   * EMF form for attributes left explicitly unset.
   */
  void unsetCheckConflict();
  boolean isSetCheckConflict();

  String getConfigurationStep();
  void setConfigurationStep(String value);
  void unsetConfigurationStep();
  boolean isSetConfigurationStep();

  ConflictLevel getConflictLevel();
  void setConflictLevel(ConflictLevel value);
  void unsetConflictLevel();
  boolean isSetConflictLevel();

  String getConflictMessage();
  void setConflictMessage(String value);

  String getRegister();
  void setRegister(String value);

  void activate();
  void deactivate();
  boolean isActive();
  void setActive(boolean active);
}
