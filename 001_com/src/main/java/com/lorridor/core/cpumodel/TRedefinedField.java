package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * One TRedefinedArray per device area, parallel to TDevField, 1-based: a[1..size].
 */
public class TRedefinedField extends TObject
{
    public TRedefinedArray[] a;

    public TRedefinedField(int size)
    {
        _init();
        a = new TRedefinedArray[size + 1];
    }

    public void Destroy()
    {
        a = null;
    }
}
