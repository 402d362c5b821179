package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Values of the chained counters, 1-based: a[1..numOfChained]; a 64-bit value fits in at most 64
 * chained counters.
 */
public class tChainedArray extends TObject
{
    public long[] a = new long[64 + 1];

    public void Destroy()
    {
        a = null;
    }
}
