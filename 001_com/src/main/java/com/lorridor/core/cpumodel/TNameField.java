/*
 * Holds an array of TNameArray references with size + 1 slots, left null by the sized constructor;
 * Destroy clears each slot and drops the array without destroying the TNameArray objects.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TNameField extends TObject
{

    public TNameArray [] a;

    // Functions ------------------------------------------------------------
    public void _init()
    {
        if (_init_called) return;
        super._init();
        a = null;
    }

    public TNameField()
    {
        super();
        this._init();
    }

    // copy constructor
    public void _copy(TNameField _origin)
    {
        System.arraycopy(_origin.a, 0, a, 0, ((2048)) + 1);
    }

    // Default clone method. May be override in desenderants
    public Object _clone()
    {
        // a.length - 1 is passed because the constructor adds one slot, so the copy gets the same
        // length.
        TNameField dest = new TNameField(a.length - 1);
        dest._copy(this);
        return dest;
    }

    public TNameField(int size)
    {
        super();
        this._init();

        a = new TNameArray[size+1];
    }

    public void Destroy()
    {
        int index=0;         // loop counter
        int amax=0;

        amax = (a.length - 1);
        for (index = 0 ; index <= amax ; index++)
        { a[index] = null; }
        a = null;
    }
}
