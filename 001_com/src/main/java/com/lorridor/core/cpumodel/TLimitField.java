/*
 * Holds an array of TLimitArray references with size + 1 slots, all left null by the sized
 * constructor; _clone sizes the copy from a.length - 1 to get the same length.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TLimitField extends TObject
{

    public TLimitArray [] a;

    // Functions ------------------------------------------------------------
    public void _init()
    {
        if (_init_called) return;
        super._init();
        a = null;
    }

    public TLimitField()
    {
        super();
        this._init();
    }

    // copy constructor
    public void _copy(TLimitField _origin)
    {
        System.arraycopy(_origin.a, 0, a, 0, 501);
    }

    // Default clone method. May be override in desenderants
    public Object _clone()
    {
        TLimitField dest = new TLimitField(a.length - 1);
        dest._copy(this);
        return dest;
    }
    public TLimitField(int size)
    {
        super();
        this._init();
        a = new TLimitArray[size+1];
    }

    public void Destroy()
    {
        int index=0;         // loop counter
        int len=0;

        len = (a.length);
        // The TLimitArray objects are not destroyed here, only unlinked from this field.
        for (index = 0 ; index <= len - 1 ; index++)
        { a[index] = null; }
        a = null;
    }
}
