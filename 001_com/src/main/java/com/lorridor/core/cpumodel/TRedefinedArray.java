package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Marks of the devices of one area whose hint was redefined, 1-based: a[1..size].
 */
public class TRedefinedArray extends TObject
{
    public boolean[] a;

    public TRedefinedArray(int size)
    {
        _init();
        a = new boolean[size + 1];
    }

    public void Destroy()
    {
        a = null;
    }
}
