package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * The low and high neighbours found around a value that is not in a prescaler range.
 */
public class TLHLargeIntData extends TObject
{
    public long low;
    public long high;
}
