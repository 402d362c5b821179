/*
 * Holds a hint text and three string lists for a peripheral module. Hint is copied as text by
 * _copy, and so by _clone, while the three lists are shared by reference with the origin. No list
 * is created or freed here.
 */
package com.lorridor.core.cpu;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

public class TPeripheralModuleInfo extends TObject {

    public StringBuffer Hint;
    public TStringList Regs;
    public TStringList Addrs;
    public TStringList RegsFuncs;

    @Override
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        Hint = new StringBuffer();
    }

    public void _copy( final TPeripheralModuleInfo origin ) {
        Hint.setLength(0);
        Hint.append(origin.Hint);
        Regs = origin.Regs;
        Addrs = origin.Addrs;
        RegsFuncs = origin.RegsFuncs;
    }

    public Object _clone() {
        TPeripheralModuleInfo dest = new TPeripheralModuleInfo();
        dest._copy(this);
        return dest;
    }

    public TPeripheralModuleInfo() {
        _init();
    }

}
