/*
 * Holds a resizable array of int values in the public field a, where a null array stands for
 * length 0.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TConstADPrescaler extends TObject {
    public int[] a= null;
    public void _init() {
        if (_init_called) return;
        super._init();
        a= null;
    }
    /**
     * Copies the origin's array into a new array of the same length; a null array stays null.
     */
    public void _copy(TConstADPrescaler _origin) {
        a = (_origin.a == null) ? null : _origin.a.clone();
    }

    public Object _clone() {
        TConstADPrescaler dest = new TConstADPrescaler();
        dest._copy(this);
        return dest;
    }

    public TConstADPrescaler() {
        _init();
        a = null;
    }
    public void Destroy() {
        a = null;
    }
    /**
     * A length of 0 drops the array, so len then reports 0. From null, a zero-filled array is
     * created; otherwise Utils_Array.resizeArray supplies the new array.
     */
    public void setLen(int ALen) {
        boolean  IsNull = false;
        if (ALen==0) {
            a = null;
            return;
        }
        IsNull=(a==null);
        if (IsNull) {
            a=new int[ALen];
        } else {
            a= Utils_Array.resizeArray(a,ALen);
        }
    }
    public int len() {
        if (a==null) return 0;
        return a.length;
    }
}
