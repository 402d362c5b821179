/*
 * Adds a writable bit-field value to IAssign, pairing a setter with ISetClearMask's getter.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

public interface IConstAssign 
  extends IAssign {

  NumberFormat getBitFieldValue();
  void setBitFieldValue(NumberFormat value);

}
