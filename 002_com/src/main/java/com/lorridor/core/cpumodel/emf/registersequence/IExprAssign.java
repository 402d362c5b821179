/*
 * Declares an assignment that adds a value mask and a BigInteger result, written by two setters
 * (one named WhatIf) and read by one getter.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import java.math.BigInteger;

public interface IExprAssign 
  extends IAssign {

  NumberFormat getValueMask();
  void setValueMask(NumberFormat value);

  void setExpressionResult(BigInteger result);
  void setExpressionResultWhatIf(BigInteger result);
  BigInteger getExpressionResult();
}
