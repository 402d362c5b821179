package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TChannelPins extends TObject {
    public short[] pins;

    @Override
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.pins = null;
    }

    public void _copy(TChannelPins _origin) {
        // The array is duplicated, so resizing or writing pins in one object leaves the other
        // unchanged.
        this.pins = (_origin).pins == null ? null : (_origin).pins.clone();
    }

    public Object _clone() {
        TChannelPins dest = new TChannelPins();
        dest._copy(this);
        return dest;
    }

    public TChannelPins() {
        _init();
        this.pins = null;
    }

    public void Destroy() {
        this.pins = null;
    }

    /**
     * A zero or negative length leaves pins null rather than an empty array; len() then reports 0.
     */
    public void setLen(short ALen) {
        boolean IsNull = false;
        if (ALen <= 0) {
            this.pins = null;
            return;
        }

        IsNull = this.pins == null;
        if (IsNull) {
            this.pins = new short[ALen];
        } else {
            // An existing array is resized instead of being reallocated from scratch.
            this.pins = Utils_Array.resizeArray(this.pins, ALen);
        }
    }

    /**
     * A null array counts as length 0.
     */
    public int len() {
        if (this.pins == null) {
            return 0;
        } else {
            return this.pins.length;
        }
    }

}
