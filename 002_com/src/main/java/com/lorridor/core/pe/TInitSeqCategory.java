package com.lorridor.core.pe;

/**
 * Category of the CPU initialization sequence, defined by the CPU script: its 1-based Id, its
 * name, and whether its place in the sequence is fixed.
 */
public class TInitSeqCategory extends com.lorridor.runtime.system.TObject {

    public int Id;
    public StringBuffer CatName;
    public boolean Fixed;

    public void _init() {
        if (_init_called)
            return;
        super._init();
        CatName = new StringBuffer();
    }

    public TInitSeqCategory() {
        _init();
    }
}
