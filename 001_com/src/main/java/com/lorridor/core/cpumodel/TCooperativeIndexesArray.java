/*
 * Wraps an int array in which null stands for length zero; setLen allocates, resizes or drops it,
 * and len reports the size, treating null as 0.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TCooperativeIndexesArray extends TObject {
    public int[] a;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.a = null;
    }

    public void _copy(TCooperativeIndexesArray _origin) {
        // Cloning the array means copy and origin do not share storage.
        this.a = (_origin).a == null ? null : (_origin).a.clone();
    }

    public Object _clone() {
        TCooperativeIndexesArray dest = new TCooperativeIndexesArray();
        dest._copy(this);
        return dest;
    }

    public TCooperativeIndexesArray() {
        _init();
        this.a = null;
    }

    public void Destroy() {
        this.a = null;
    }

    public void setLen(int ALen) {
        boolean IsNull = false;
        // Only zero drops the array; a negative length goes on to the allocation or resize below,
        // and new int[] with a negative size throws NegativeArraySizeException.
        if (ALen == 0) {
            this.a = null;
            return;
        }

        IsNull = this.a == null;
        if (IsNull) {
            this.a = new int[ALen];
        } else {
            this.a = Utils_Array.resizeArray(this.a, ALen);
        }
    }

    public int len() {
        if (this.a == null) {
            return 0;
        } else {
            return this.a.length;
        }
    }

}
