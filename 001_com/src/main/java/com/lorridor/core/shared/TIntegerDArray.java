/*
 * Growable int array that stores length zero as a null array. len reports 0 for null, and setLen
 * drops, allocates or resizes the array through Utils_Array.resizeArray. _copy and Assign give
 * this object its own array rather than sharing the source's.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.system.DelphiSystem;

public class TIntegerDArray extends com.lorridor.runtime.system.TObject {


    public int[] a;


    public void _init() {
        if (_init_called)
            return;
        super._init();

        {
            a = null;
        }
    }

    public void _copy(final TIntegerDArray _origin) {

        a = (_origin.a == null) ? null : _origin.a.clone();
    }

    public Object _clone() {
        TIntegerDArray dest = new TIntegerDArray();
        dest._copy(this);
        return dest;
    }

    public TIntegerDArray() {
        _init();
    }

    public TIntegerDArray(int Alen) {

        _init();
        if (Alen == 0) {
            a = null;
        } else {
            a = new int[Alen];
        }
    }

    public void Destroy() {
        a = null;
    }

    public void setLen(final int ns) {

        boolean IsNull = false;
        if (ns == 0) {
            a = null;
            return;
        }
        IsNull = (a == null);
        if (IsNull) {
            a = new int[ns];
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

    /**
     * Asserts a non-null source, sizes this array to the source length, then copies element by
     * element from the last index down. An empty source leaves this array null, and the loop does
     * not run.
     */
    public void Assign(TIntegerDArray AInst) {

        int j = 0;
        DelphiSystem.Assert((AInst != null), "TIntegerDArray.assign: AInst <> nil");
        setLen(AInst.len());
        for (j = len() - 1; j >= 0; j--) {
            a[j] = AInst.a[j];
        }
    }
}
