/*
 * Wraps a short array in which null stands for length zero; setLen allocates, resizes or drops it,
 * and len reports the size, treating null as 0.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TChannelPins extends TObject {
    public short[] a;

    @Override
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.a = null;
    }

    public void _copy(TChannelPins _origin) {
        // Cloning the array lets copy and origin be resized independently.
        this.a = (_origin).a == null ? null : (_origin).a.clone();
    }

    public Object _clone() {
        TChannelPins dest = new TChannelPins();
        dest._copy(this);
        return dest;
    }

    public TChannelPins() {
        _init();
        this.a = null;
    }

    public void Destroy() {
        this.a = null;
    }

    public void setLen(short ALen) {
        boolean IsNull = false;
        // Zero or negative lengths drop the array instead of allocating it, so setLen(-3) leaves
        // len() at 0.
        if (ALen <= 0) {
            this.a = null;
            return;
        }

        IsNull = this.a == null;
        if (IsNull) {
            this.a = new short[ALen];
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
