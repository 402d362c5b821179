/*
 * Keeps an array of TLimit objects with one slot more than the size given: TLimitArray(3) makes
 * slots 0 to 3, each filled with a new TLimit. duplicate builds an independent copy of the bounds,
 * while _clone copies TLimit references, so both arrays share the same objects.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TLimitArray extends TObject
{

    public TLimit [] a;

    // Functions ------------------------------------------------------------
    public void _init()
    {
        if (_init_called) return;
        super._init();
        a = null;
    }

    public TLimitArray()
    {
        super();
        this._init();
    }

    // copy constructor
    public void _copy(TLimitArray _origin)
    {
        System.arraycopy(_origin.a, 0, a, 0, 501);
    }

    // Default clone method. May be override in desenderants
    public Object _clone()
    {
        TLimitArray dest = new TLimitArray();
        dest.a = new TLimit[a.length];
        dest._copy(this);
        return dest;
    }

    public TLimitArray(int size)
    {
        super();
        int index=0;         // loop counter
        this._init();

        a = new TLimit[size+1];

        for (index = 0 ; index <= size ; index++)
        { a[index] = new TLimit(); }
    }

    public void Destroy()
    {
        int index=0;         // loop counter
        int len=0;

        // Requires every slot to hold a TLimit, as the sized constructor leaves them; each entry
        // is destroyed before the array is dropped.
        len = (a.length);
        for (index = 0 ; index <= len - 1 ; index++)
        { a[index].Destroy(); }
        a = null;
    }

    public TLimitArray duplicate()
    {
        TLimitArray Result=null;
        int index=0;         // loop counter
        int len=0;

        len = (a.length);
        // len - 1 is passed because the constructor adds one slot back, so four slots give a new
        // array of four.
        Result = new TLimitArray(len - 1);
        for (index = 0 ; index <= len - 1 ; index++)
        {
            Result.a[index].From = a[index].From;
            Result.a[index].Till = a[index].Till;
        }
        return Result;
    }
}
