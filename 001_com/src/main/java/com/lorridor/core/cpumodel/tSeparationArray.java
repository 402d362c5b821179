package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * The factors a counter value is split into (0-based: fa[0..]); a 64-bit value has at most 64
 * factors.
 */
public class tSeparationArray extends TObject
{
    public long[] fa = new long[64];
}
