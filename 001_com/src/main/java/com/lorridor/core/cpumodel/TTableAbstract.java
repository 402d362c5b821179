package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Table mapping names (such as device type names read from a CPU database) to indexes.
 */
public abstract class TTableAbstract extends TObject
{
    public void _copy(TTableAbstract _origin)
    {
    }

    public abstract void insertTbl(String S, int Idx);

    /**
     * The index stored for the name, or -1.
     */
    public abstract int getIndex(String S);
}
