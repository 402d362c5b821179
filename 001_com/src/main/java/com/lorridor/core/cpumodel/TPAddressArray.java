package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Register addresses (or validity masks) of a register bunch, 1-based: a[1..size].
 */
public class TPAddressArray extends TObject
{
    public long[] a;

    public TPAddressArray(int size)
    {
        _init();
        a = new long[size + 1];
    }

    public void Destroy()
    {
        a = null;
    }
}
