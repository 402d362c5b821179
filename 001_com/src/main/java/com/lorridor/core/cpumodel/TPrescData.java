package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Window of a bisecting search over the prescaler ranges of a timer: the lower, middle and upper
 * range indexes and prescaler values.
 */
public class TPrescData extends TObject
{
    public int LowerPrescIndex;
    public long LowerPrescValue;
    public int MiddlePrescIndex;
    public long MiddlePrescValue;
    public int UpperPrescIndex;
    public long UpperPrescValue;
}
