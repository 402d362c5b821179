package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Passes the kind of an after-reset value in and out of TReadList.rdAfterReset64.
 */
public class TRefAfterReset extends TObject
{
    public Modeldev.TAfterReset val;

    public TRefAfterReset(Modeldev.TAfterReset val)
    {
        _init();
        this.val = val;
    }
}
