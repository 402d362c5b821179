/*
 * Holds an error type code together with a message buffer; _init creates the buffer in the
 * constructor, so _copy and _clone always have one to fill.
 */
package com.lorridor.core.inspector.items;

public class TIndexError
{
    public int EType;
    public StringBuffer Msg;

    private void _init()
    {
        Msg = new StringBuffer();
    }

    public TIndexError()
    {
        _init();
    }

    public void _copy(TIndexError _origin)
    {
        EType = _origin.EType;
        // Copies the text into this object's own buffer, so a clone does not share the message
        // with its origin.
        Msg.setLength(0);
        Msg.append(_origin.Msg);
    }

    public Object _clone()
    {
        TIndexError dest = new TIndexError();
        dest._copy(this);
        return dest;
    }

}
