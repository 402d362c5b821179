/*
 * Mutable string holder around one StringBuffer; _copy replaces that buffer's contents in place,
 * so a clone has its own buffer with equal text.
 */
package com.lorridor.core.shared;

public class TStringClass extends com.lorridor.runtime.system.TObject {


    public StringBuffer S;


    public void _init() {
        if (_init_called)
            return;
        super._init();

        {
            S = new StringBuffer();
        }
    }

    public void _copy(final TStringClass _origin) {
        S.setLength(0);
        S.append(_origin.S);
    }

    public Object _clone() {
        TStringClass dest = new TStringClass();
        dest._copy(this);
        return dest;
    }

    public TStringClass() {
        _init();
    }
}
