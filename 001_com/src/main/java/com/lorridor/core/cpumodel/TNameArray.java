/*
 * Holds size + 1 StringBuffer slots, each filled with an empty buffer by the sized constructor,
 * and copies names by text rather than by reference.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TNameArray extends TObject
{

    public StringBuffer [] a;

    // Functions ------------------------------------------------------------
    public void _init()
    {
        if (_init_called) return;
        super._init();
        a = null;
    }

    public TNameArray()
    {
        super();
        this._init();
    }

    // copy constructor
    public void _copy(TNameArray _origin)
    {
        // max_ equals the origin's length; each destination buffer is emptied and refilled with
        // the origin's text, so the destination needs at least that many filled slots, which
        // _clone provides by building one of the same length.
        int max_ = (((_origin.a.length) + (1)) - 1);
        for(int index_ = 0; index_<max_;index_++)
         {
            a[((index_))].setLength(0);
            a[((index_))].append(_origin.a[( (((index_))))]);
        }
    }

    // Default clone method. May be override in desenderants
    public Object _clone()
    {
        TNameArray dest = new TNameArray(a.length - 1);
        dest._copy(this);
        return dest;
    }

    public TNameArray(int size)
    {
        super();
        this._init();
        a = new StringBuffer[size+1];
        for (int i = 0; i < size + 1; i++) a[i] = new StringBuffer();
    }

    public void Destroy()
    {
        a = null;
    }
}
