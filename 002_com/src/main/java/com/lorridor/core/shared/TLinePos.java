package com.lorridor.core.shared;

/**
 * Cursor into a string list: L is the index of the current line, moved forward by the
 * Utils_StrList readers.
 */
public class TLinePos extends com.lorridor.runtime.system.TObject {

    public int L;

    public TLinePos() {
        _init();
    }
}
