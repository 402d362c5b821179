package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Cached result of splitting a counter value between chained counters.
 */
public class TSeparateRec extends TObject
{
    public long Separate;
}
