/*
 * Declares the read side shared by IAssign and IDisallow: set and clear masks as BigInteger, the
 * bit-field value and mask, the pin (whose lookup can throw PinsModelException), and an assignment
 * hash.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import com.lorridor.core.cpumodel.emf.pinsmodel.IPinType;
import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelException;

import java.math.BigInteger;

import org.eclipse.emf.ecore.EObject;

public interface ISetClearMask 
  extends EObject {

  BigInteger getClearMask();

  BigInteger getSetMask();

  NumberFormat getBitFieldValue();

  NumberFormat getBitFieldMask();

  IPinType getPin() throws PinsModelException;

  Long getAssignmentHash();
}
