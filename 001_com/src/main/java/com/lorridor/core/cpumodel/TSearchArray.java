package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.runtime.system.TObject;

/**
 * Positions (i, j) of the devices in the device table, sorted by device name for binary search;
 * 1-based: a[1..size], each entry allocated.
 */
public class TSearchArray extends TObject
{
    public TInt4WijVar[] a;

    public TSearchArray(int size)
    {
        _init();
        a = new TInt4WijVar[size + 1];
        for (int i = 0; i <= size; i++)
            a[i] = new TInt4WijVar();
    }

    public void Destroy()
    {
        a = null;
    }
}
