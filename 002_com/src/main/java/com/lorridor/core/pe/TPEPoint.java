package com.lorridor.core.pe;

/**
 * 2D integer point, used for a place in a grid (e.g. a BGA pin position: X column, Y row).
 */
public class TPEPoint extends com.lorridor.runtime.system.TObject {

    public int X;
    public int Y;

    public TPEPoint() {
        _init();
    }

    public void _copy(TPEPoint _origin) {
        X = _origin.X;
        Y = _origin.Y;
    }

    public Object _clone() {
        TPEPoint dest = new TPEPoint();
        dest._copy(this);
        return dest;
    }
}
