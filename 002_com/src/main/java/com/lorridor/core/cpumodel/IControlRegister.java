/*
 * Exposes the bit masks that a control register sets and clears after reset.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

public interface IControlRegister {
    
    public BigInteger getAfterResetSetBits();
    
    public BigInteger getAfterResetClearBits();
}
