package com.lorridor.core.db;

import java.math.BigInteger;

/**
 * A bit field of a CPU register: width bits starting at offset in the parent register.
 */
public interface ICPURegisterBit extends ICPUDeviceCommonName {

  /**
   * @return value of the field after reset, taken from the parent register
   */
  public BigInteger getAfterReset();

  /**
   * @return after reset mask of the field, one character per bit
   */
  public String getAfterResetMask();

  /**
   * @return init value mask of the field, one character per bit
   */
  public String getInitValueMask();

  /**
   * @return value of the field in the init value of the parent register
   */
  public BigInteger getInitValue();

  /**
   * @return mask of the field within the parent register
   */
  public BigInteger getMask();

  public int getOffset();

  public ICPURegister getParent();

  public int getWidth();

  public boolean isReadOnly();

  public void setOffset(int offset);

  public void setWidth(int width);

  public void setReadOnly(boolean readOnly);

  public void setHint(String hint);

  public void setName(String name);

  /**
   * @return copy of this bit field with the same parent
   */
  public ICPURegisterBit duplicate();

  /**
   * @return true if value of the bit is changed in comparison with initial one
   */
  public boolean isChanged();
}
