package com.lorridor.core.shared;

import java.math.BigInteger;

/**
 * Mutable BigInteger holder, used where a Delphi var parameter of an address is passed.
 */
public class RefBigInteger {
    public BigInteger val;

    public RefBigInteger(BigInteger val) {
        this.val = val;
    }
}
