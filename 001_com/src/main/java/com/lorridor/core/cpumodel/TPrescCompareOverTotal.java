package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * The timing actually set on a device: prescaler, compare value, overflow count and the total
 * division (-1 when unknown).
 */
public class TPrescCompareOverTotal extends TObject
{
    public long Presc;
    public long Compare;
    public long Over;
    public long Total;
}
