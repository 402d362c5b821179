/*
 * Holds a named group of bits with a description, an offset and a width, and copies it by value:
 * _copy refills this object's own text buffers from the origin, and _clone builds a fresh instance
 * and copies into it.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TBitsGroup extends TObject {
    public StringBuffer BGName;
    public StringBuffer Description;
    public short Offset;
    public short Width;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.BGName = new StringBuffer();
        this.Description = new StringBuffer();
    }

    public void _copy(TBitsGroup _origin) {
        // Clearing first makes the buffer equal the origin's text rather than old text followed by
        // new.
        this.BGName.setLength(0);
        this.BGName.append((_origin).BGName);
        this.Description.setLength(0);
        this.Description.append((_origin).Description);
        this.Offset = (_origin).Offset;
        this.Width = (_origin).Width;
    }

    public Object _clone() {
        TBitsGroup dest = new TBitsGroup();
        dest._copy(this);
        return dest;
    }

    public TBitsGroup() {
        _init();
    }

}
