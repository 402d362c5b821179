/*
 * Holds a growable list of fixed 32-byte records indexed by position. addProp puts a record at a
 * requested index and pads any gap with zeroed records, or appends it when the index is already
 * within the list. _copy makes a deep copy of every row.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TAnyDeviceArray extends TObject {
    public byte[][] a;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        a = null;
    }

    public void _copy(TAnyDeviceArray _origin) {
        // The origin's a must be non-null; rows whose lengths already match are reused and
        // overwritten element by element.
        int max_0 = _origin.a.length;
        if (a == null || a.length != max_0) {
            a = new byte[max_0][];
        }
        for (int index_0 = 0; index_0 < max_0; index_0++) {
            if (a[index_0] == null || a[index_0].length != _origin.a[index_0].length) {
                a[index_0] = new byte[_origin.a[index_0].length];
            }
            int max_ = a[index_0].length;
            for (int index_ = 0; index_ < max_; index_++) {
                a[index_0][index_] = _origin.a[index_0][index_];
            }
        }
    }

    public Object _clone() {
        TAnyDeviceArray dest = new TAnyDeviceArray();
        dest._copy(this);
        return dest;
    }

    public TAnyDeviceArray() {
        _init();
        a = null;
    }

    public void Destroy() {
        a = null;
    }

    public void addProp(short idx, byte[] val) {
        int olen = 0;

        if (a == null) {
            olen = 0;
            a = new byte[1][32];
        } else {
            olen = a.length;
        }
        // With a null list and idx 2, a is resized to idx + 1 = 3 rows, rows 0 and 1 are zeroed
        // and val goes into row 2; an idx at or below the current length is ignored and val is
        // appended at the end. Each call copies exactly 32 bytes, so a shorter val makes
        // System.arraycopy throw.
        if (olen < idx) {
            a = Utils_Array.resizeArray(a, idx + 1);
            for (; olen < idx; olen++) {
                System.arraycopy(new byte[32], 0, a[olen], 0, 32);
            }
            System.arraycopy(val, 0, a[idx], 0, 32);
        } else {
            a = Utils_Array.resizeArray(a, olen + 1);
            System.arraycopy(val, 0, a[olen], 0, 32);
        }
    }

    public int len() {
        if (a == null) {
            return 0;
        }
        return a.length;
    }
}
