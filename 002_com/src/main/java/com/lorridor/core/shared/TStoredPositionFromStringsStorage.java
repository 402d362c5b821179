package com.lorridor.core.shared;

/**
 * Position in a TStringsStorage, handed out by getCurrentPosition: L is the line index.
 */
public class TStoredPositionFromStringsStorage extends TLinePos {

    public TStoredPositionFromStringsStorage() {
        _init();
    }
}
