/*
 * Declares a constraint expression naming a register, bit field, mask, value and configuration
 * step; unlike IAssign and IDisallow it does not extend ISetClearMask.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

public interface IIsRegisterSet 
  extends IConstraintExpression {

  String getBitField();
  void setBitField(String value);

  NumberFormat getBitFieldMask();
  void setBitFieldMask(NumberFormat value);

  NumberFormat getBitFieldValue();
  void setBitFieldValue(NumberFormat value);

  String getConfigurationStep();
  void setConfigurationStep(String value);

  String getRegister();
  void setRegister(String value);
}
