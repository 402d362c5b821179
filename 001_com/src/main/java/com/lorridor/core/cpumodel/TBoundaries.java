/*
 * Plain numeric range made of From, Till and Step; _copy copies the three doubles, and _clone
 * returns a new instance holding the same values.
 */
package com.lorridor.core.cpumodel;

public class TBoundaries {
    public double From;
    public double Till;
    public double Step;

    private void _init() {
    }

    public TBoundaries() {
        this._init();
    }

    public void _copy(TBoundaries _origin) {
        this.From = (_origin).From;
        this.Till = (_origin).Till;
        this.Step = (_origin).Step;
    }

    public Object _clone() {
        TBoundaries dest = new TBoundaries();
        dest._copy(this);
        return dest;
    }

}
