package com.lorridor.core.pe;

/**
 * Error reported while no error adapter was there, kept by ErrorAdapter until an adapter takes
 * the queue over.
 */
public class TEnqueuedErrorObj extends com.lorridor.runtime.system.TObject {

    public int ETypes;
    public StringBuffer OwnerName;
    public StringBuffer ErrorStr;

    public void _init() {
        if (_init_called)
            return;
        super._init();
        OwnerName = new StringBuffer();
        ErrorStr = new StringBuffer();
    }

    public TEnqueuedErrorObj() {
        _init();
    }
}
