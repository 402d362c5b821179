/*
 * Declares a disallow rule on a register's bit field, adding register, bit-field, mask, value,
 * configuration step and conflict details to ISetClearMask; of these, only the conflict level has
 * unset and isSet partners.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

public interface IDisallow 
  extends ISetClearMask {

  String getBitField();
  void setBitField(String value);

  NumberFormat getBitFieldMask();
  void setBitFieldMask(NumberFormat value);

  NumberFormat getBitFieldValue();
  void setBitFieldValue(NumberFormat value);

  String getConfigurationStep();
  void setConfigurationStep(String value);

  ConflictLevel getConflictLevel();
  void setConflictLevel(ConflictLevel value);
  void unsetConflictLevel();
  boolean isSetConflictLevel();

  String getConflictMessage();
  void setConflictMessage(String value);

  String getRegister();
  void setRegister(String value);
}
