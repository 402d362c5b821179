package com.lorridor.core.shared;

/**
 * Object of the prime unit, created by prime.Prime_initialization and released by
 * Prime_finalization; the unit keeps no other state in it.
 */
public class TPrimes extends com.lorridor.runtime.system.TObject {

    public TPrimes() {
        _init();
    }

    /**
     * Least divisor of x above 1, found by trial division. A limit above 0 bounds the search:
     * when x has no divisor up to limit, x itself is returned (so factoring with successive calls
     * leaves the unfactored rest as one factor). x below 2 gives x.
     * Examples: (12, 0) gives 2, (35, 0) gives 5, (13, 0) gives 13, (77, 5) gives 77.
     */
    public long getLeastDivisor(long x, long limit) {
        if (x < 2) {
            return x;
        }
        if (x % 2 == 0) {
            return (limit > 0 && limit < 2) ? x : 2;
        }
        for (long d = 3; d <= x / d; d += 2) {
            if (limit > 0 && d > limit) {
                return x;
            }
            if (x % d == 0) {
                return d;
            }
        }
        return x;
    }
}
