package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Entry of a TTable: a section name and its index.
 */
public class TSectionTableItem extends TObject
{
    public StringBuffer xName = new StringBuffer();
    public int Idx;

    public void _copy(TSectionTableItem _origin)
    {
        xName.setLength(0);
        xName.append(_origin.xName);
        Idx = _origin.Idx;
    }
}
