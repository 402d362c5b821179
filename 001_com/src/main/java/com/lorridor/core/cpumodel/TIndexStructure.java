package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Position (I, J) of a device in the device table of a CPU model (FDevices.a[I].a[J]); 0, 0 when
 * not set.
 */
public class TIndexStructure extends TObject
{
    public int I;
    public int J;

    public TIndexStructure()
    {
        _init();
    }

    public void _copy(TIndexStructure _origin)
    {
        I = _origin.I;
        J = _origin.J;
    }

    public Object _clone()
    {
        TIndexStructure dest = new TIndexStructure();
        dest._copy(this);
        return dest;
    }
}
