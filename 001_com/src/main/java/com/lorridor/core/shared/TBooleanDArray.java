/*
 * Growable boolean array that stores length zero as a null array. len reports 0 for null, and
 * setLen drops, allocates or resizes the array through Utils_Array.resizeArray. _copy clones the
 * array, so copies never share storage.
 */
package com.lorridor.core.shared;

public class TBooleanDArray extends com.lorridor.runtime.system.TObject {


    public boolean[] a;


    public void _init() {
        if (_init_called)
            return;
        super._init();

        {
            a = null;
        }
    }

    public void _copy(final TBooleanDArray _origin) {

        a = (_origin.a == null) ? null : _origin.a.clone();
    }

    public Object _clone() {
        TBooleanDArray dest = new TBooleanDArray();
        dest._copy(this);
        return dest;
    }

    public TBooleanDArray() {
        _init();
    }

    public TBooleanDArray(int ALen) {

        _init();
        if (ALen == 0) {
            a = null;
        } else {
            a = new boolean[ALen];
        }
    }

    public void Destroy() {
        a = null;
    }


    /**
     * Size 0 always leaves null, and starting from null the new array is filled with false.
     */
    public void setLen(final int ns) {

        boolean IsNull = false;
        if (ns == 0) {
            a = null;
            return;
        }
        IsNull = (a == null);
        if (IsNull) {
            a = new boolean[ns];
        } else {
            a = Utils_Array.resizeArray(a, ns);
        }
    }

    public int len() {

        if (a == null) {
            return 0;
        }
        return a.length;
    }
}
