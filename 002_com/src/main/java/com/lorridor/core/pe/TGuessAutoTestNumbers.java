package com.lorridor.core.pe;

/**
 * Running guess of the number of auto-test combinations of a component: MinAdd and MinMul give
 * the minimal count (sum and product parts), Max the count of all combinations. A negative Max
 * stops the guess.
 */
public class TGuessAutoTestNumbers extends com.lorridor.runtime.system.TObject {

    public long MinAdd;
    public long MinMul;
    public long Max;

    public TGuessAutoTestNumbers() {
        _init();
    }
}
