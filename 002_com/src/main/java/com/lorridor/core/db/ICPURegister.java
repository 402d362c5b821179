package com.lorridor.core.db;

import java.math.BigInteger;

public interface ICPURegister extends ICPUDeviceCommonName {
    BigInteger getAddress();
    int getWidth();
    BigInteger getAfterReset();
    /**
     * After applyNewRegisterSettings the length of this mask string equals getWidth(), so it holds
     * one character per bit. For example, an 8-bit register has a mask of length 8.
     */
    String getAfterResetMask();
    
    /**
     * set new init value
     * @param initVal new init value
     */
    void setInitValue(BigInteger initVal);
    
    /**
     * get value used to initialisation this register
     * @return init value
     */
    BigInteger getInitValue();
    
    /**
     * has init value valid value
     * @return <code>true</code> when init value is correct number, <code>false</code> otherwise
     */
    boolean hasValidInitValue();
    
    /**
     * The owner is typed as Object, so callers must check its type before casting.
     */
    Object getOwner();
    
    /**
     * get init value mask
     * @return
     */
    String getInitValueMask();
    
    /**
     * get all bits (include reserved)
     * @return
     */
    ICPURegisterBit[] getBits();

    /**
     * get all not reserved bits
     * @return
     */
    ICPURegisterBit[] getExpandedBits();

    /**<p><b>Ensure:</b> <code>AfterResetMask.length()==getWidth()</code></p>
     * @param register source object containing new register settings
     */
    void applyNewRegisterSettings(ICPURegister register);
    
	boolean isChanged();
    
    BigInteger getOldInitValue();
    
    /**
     * get mask of all bits which are not read only
     * @return
     */
    BigInteger getWritableMask();

    /**
     * if every bit of the register is read only
     * @return
     */
    boolean isAllReadOnly();
    
    /**
     * if at least one bit of the register is read only
     * @return
     */
    boolean isAnyBitReadOnly();
}
