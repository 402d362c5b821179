package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Positions (I, J) of devices in the device table, 1-based: a[1..size], each allocated.
 */
public class TIndexArray extends TObject
{
    public TDepStructure.TDevPos[] a;

    public TIndexArray(int size)
    {
        _init();
        a = new TDepStructure.TDevPos[size + 1];
        for (int i = 0; i <= size; i++)
            a[i] = new TDepStructure.TDevPos();
    }

    /**
     * @return the length of a (size + 1, index 0 included)
     */
    public int len()
    {
        return a.length;
    }

    public void Destroy()
    {
        a = null;
    }
}
