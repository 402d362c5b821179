package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Array of 4-byte integers with 1-based indexing: a[1..size] (a[0] is unused).
 */
public class TInt4WArray extends TObject
{
    public int[] a;

    public TInt4WArray(int size)
    {
        _init();
        a = new int[size + 1];
    }

    public void Destroy()
    {
        a = null;
    }
}
