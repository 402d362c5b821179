package com.lorridor.core.cpumodel.peripheralsmodel;

import java.math.BigInteger;

/**
 *
 * Utility class for string representation of (unsigned) integers providing
 * conversions to BigInteger and long type. Supported representations: Hex
 * ("0x12"), Bin ("0b10"), Dec ("123").
 */
public class NumberFormat {

    private BigInteger bigIntValue;

    /**
     * Only the prefix selects the radix: "0x1F" gives 31, "0b101" gives 5, "42" gives 42. Null
     * input, or empty or malformed digits, throws.
     */
    public NumberFormat(String stringNumber) {
        if (stringNumber.startsWith("0x") || stringNumber.startsWith("0X")) {
            bigIntValue = new BigInteger(stringNumber.substring(2), 16); // hex
        } else if (stringNumber.startsWith("0b") || stringNumber.startsWith("0B")) {
            bigIntValue = new BigInteger(stringNumber.substring(2), 2); // bin
        } else {
            // decimal
            bigIntValue = new BigInteger(stringNumber);
        }
    }

    public NumberFormat(BigInteger value) {
        this.bigIntValue = value;
    }

    public BigInteger getAsBigInteger() {
        return bigIntValue;
    }

    /**
     * Keeps only the low 64 bits, so values above Long.MAX_VALUE come back wrapped.
     */
    public long getAsLong() {
        return bigIntValue.longValue();
    }

    /**
     * Always prints lowercase hex whatever the input form, e.g. 31 gives "0x1f".
     */
    public String toString() {
        return "0x" + bigIntValue.toString(16);
    }
}
