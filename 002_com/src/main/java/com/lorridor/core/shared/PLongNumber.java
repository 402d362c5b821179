package com.lorridor.core.shared;

/**
 * Mutable long holder, used where a Delphi var parameter of an integer type is passed.
 */
public class PLongNumber {
    public long val;

    public PLongNumber(long val) {
        this.val = val;
    }
}
