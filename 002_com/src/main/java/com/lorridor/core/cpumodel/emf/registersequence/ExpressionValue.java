/*
 * Wraps one Number, a BigInteger for exact integers or a Double otherwise, and applies arithmetic,
 * bitwise and shift operations in place, with another ExpressionValue as the right operand. Each
 * operation converts both sides with convertNumberToBigInteger and takes the exact integer path
 * only when both are whole; otherwise it falls back to double arithmetic or, for bitwise ops and
 * shifts, records a failure. A failure keeps the old value but sets a flag and message that
 * toString shows, and any later setter clears the flag.
 */
package com.lorridor.core.cpumodel.emf.registersequence;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.Assert;

public class ExpressionValue {

  private boolean failed = false;
  private String failMessage = null;

  private Number value;
  private static final String failMessageBin = "Wrong data types, integer numbers are required";

  public ExpressionValue() {
  }

  public ExpressionValue(Number _value) {
    setValue(_value);
  }

  /**
   * Copies only the source's value; the source's failed flag and message are not carried over.
   */
  public ExpressionValue(ExpressionValue registerValue) {
    this.setValue(registerValue.getValue());
  }

  public boolean isFailed() {
    // Also counts as failed when no value has ever been set, as after the no-argument constructor.
    return failed || value == null ? true : false;
  }

  public String getFailMessage() {
    return failMessage;
  }

  /**
   * All three setters clear the failed flag but leave failMessage as it was.
   */
  public void setBigIntValue(final BigInteger val) {
    value = val;
    failed = false;
  }

  public void setDoubleValue(final Double val) {    
    value = val;
    failed = false;
  }

  public void setValue(Number val) {    
    value = val;
    failed = false;
  }

  public Number getValue() {
    return value;
  }

  public double getDoubleValue() {
    return value.doubleValue();
  }

  public BigInteger getBigIntValue() {
    // Throws Eclipse's AssertionFailedException when the value is a Double, for example after 7 /
    // 2 produced 3.5.
    Assert.isTrue(value instanceof BigInteger);
    return (BigInteger) value;
  }

  // basic arithmetic

  public void add(ExpressionValue expVal) {

    BigInteger valueInt = convertNumberToBigInteger(getValue());
    BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());

    // Whole Doubles count as integers: Double 4.0 + BigInteger 1 gives BigInteger 5, while 1 + 0.5
    // gives Double 1.5. A float sum is never turned back into an integer, so 2.5 + 0.5 stays
    // Double 3.0.
    if (valueInt != null && expValInt != null) {
      // integer addition
      setBigIntValue(valueInt.add(expValInt));
    } else {
      // float addition
      setDoubleValue(getDoubleValue() + expVal.getDoubleValue());
    }
  }

  public void sub(ExpressionValue expVal) {
    BigInteger valueInt = convertNumberToBigInteger(getValue());
    BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());

    if (valueInt != null && expValInt != null) {
      // integer subtraction
      setBigIntValue(valueInt.subtract(expValInt));
    } else {
      // float subtraction
      setDoubleValue(getDoubleValue() - expVal.getDoubleValue());
    }
  }

  public void mul(ExpressionValue expVal) {
    BigInteger valueInt = convertNumberToBigInteger(getValue());
    BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());

    if (valueInt != null && expValInt != null) {
      // integer mul
      setBigIntValue(valueInt.multiply(expValInt));
    } else {
      // float mul
      Double result = getDoubleValue() * expVal.getDoubleValue();
      // Unlike add and sub, a whole float product becomes a BigInteger again: 2.5 * 4.0 gives
      // 10.0, stored as BigInteger 10.
      BigInteger resultInt = convertDoubleToBigInteger(result);
      if (resultInt != null) {
        this.setBigIntValue(resultInt);
      } else {
        this.setDoubleValue(result);
      }
    }
  }

  public void div(ExpressionValue expVal) {
    BigInteger valueInt = convertNumberToBigInteger(getValue());
    BigInteger expValInt = null;

    // A BigInteger zero divisor stays on the integer path and fails below, but a non-BigInteger
    // zero such as 0.0 is nulled so the division runs in doubles: 5 / 0.0 gives Infinity.
    if (expVal.getValue() instanceof BigInteger) {
      expValInt = (BigInteger) expVal.getValue();
    } else {
      expValInt = convertNumberToBigInteger(expVal.getValue());
      if (expValInt != null && expValInt.equals(BigInteger.ZERO)) {
        expValInt = null; // force divide as floating point
      }
    }
    if (valueInt != null && expValInt != null) {
      if (expValInt.equals(BigInteger.ZERO)) {
        fail("Can't divide by zero (" + valueInt + "/" + expValInt + ")");
        return;
      }
      // test the reminder of dividing
      BigInteger res[] = valueInt.divideAndRemainder(expValInt);
      // Only exact quotients stay integers: 6 / 3 gives BigInteger 2, while 7 / 2 leaves remainder
      // 1 and falls through to Double 3.5.
      if (res[1].equals(BigInteger.ZERO)) {
        setBigIntValue(res[0]);
        return;
      }
    }
    // float div
    setDoubleValue(getDoubleValue() / expVal.getDoubleValue());
  }

  // bitwise functions
  public void bitwiseAnd(ExpressionValue expVal) {
    BigInteger valueInt = convertNumberToBigInteger(getValue());
    BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());
    // Both operands must be whole: Double 3.0 & 5 gives BigInteger 1, while 2.5 & 5 fails and
    // keeps the old value.
    if (valueInt != null && expValInt != null) {
      setBigIntValue(valueInt.and(expValInt));
    } else {
      fail("Wrong data types, integer numbers are required: " + getValue() + " & " + expVal.getValue());
    }
  }

  public void bitwiseOr(ExpressionValue expVal) {
    BigInteger valueInt = convertNumberToBigInteger(getValue());
    BigInteger expValInt = convertNumberToBigInteger(expVal.getValue());
    if (valueInt != null && expValInt != null) {
      setBigIntValue(valueInt.or(expValInt));
    } else {
      fail("Wrong data types, integer numbers are required: " + getValue() + " | " + expVal.getValue());
    }
  }

  public void shift(ExpressionValue shift, boolean isRight) {
    BigInteger valueInt = convertNumberToBigInteger(getValue());
    BigInteger shiftInt = convertNumberToBigInteger(shift.getValue());

    if (valueInt != null && shiftInt != null) {
      // intValue keeps only the low 32 bits of the count, and under BigInteger rules a negative
      // count shifts the other way.
      BigInteger lResult = isRight ? valueInt.shiftRight(shiftInt.intValue()) : valueInt.shiftLeft(shiftInt
          .intValue());
      setBigIntValue(lResult);
    } else {
      fail("Wrong data types, integer numbers are required: " + getValue() + (isRight ? " >> " : " << ")
          + shift.getValue());
    }
  }

  public void rightShift(ExpressionValue expVal) {
    shift(expVal, true);
  }

  public void leftShift(ExpressionValue expVal) {
    shift(expVal, false);
  }

  // error handling

  public void fail(String failMessage) {
    this.failed = true;
    this.failMessage = failMessage;
  }

  // static conversions

  public static BigInteger convertNumberToBigInteger(Number value) {
    // Any Number other than BigInteger goes through its double value; a null argument throws
    // NullPointerException.
    BigInteger valueInt = value instanceof BigInteger ? ((BigInteger) value) : convertDoubleToBigInteger(value
        .doubleValue());
    return valueInt;
  }

  public static BigInteger convertDoubleToBigInteger(double val) {
    BigInteger valueInt = null;
    // Returns the rounded BigInteger only when rounding changed nothing within 1e-19, otherwise
    // null: 3.0 gives 3, and 2.5 gives null.
    if (almostEquals(SYSTEM.round(val).doubleValue(), val)) {
      valueInt = SYSTEM.round(val);
    }
    return valueInt;
  }

  public static boolean almostEquals(double val1, double val2, double maxError) {
    double val = val1 - val2;
    // True when the difference lies within plus or minus maxError, bounds included; a NaN
    // difference fails both tests.
    if (val >= 0.0 && val <= maxError || val <= 0.0 && val >= -maxError)
      return true;
    else
      return false;
  }

  public static boolean almostEquals(double val1, double val2) {
    return almostEquals(val1, val2, 1.0E-19D);
  }

  public static boolean almostEquals(Number val1, Number val2, double maxError) {
    // if BigInt
    if (val1 instanceof BigInteger && val2 instanceof BigInteger) {
      // Two BigIntegers are compared exactly, and maxError plays no part.
      return val1.equals(val2);
    } else {
      return almostEquals(val1.doubleValue(), val2.doubleValue(), maxError);
    }
  }

  @Override
  public String toString() {
    // A failed value prints its message instead of the number; a value that was never set prints
    // "null".
    return failed ? failMessage : String.valueOf(this.getValue());
  }

}
