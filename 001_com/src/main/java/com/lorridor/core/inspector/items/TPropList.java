/*
 * Component list subclass that adds no behaviour of its own. Its constructors delegate to
 * TCompntList, and _clone builds a fresh instance and copies the parent's state into it.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.pe.TPE_Sts;

public class TPropList extends TCompntList
{
    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    public TPropList()
    {
        _init();
    }

    public void _copy(TPropList _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TPropList dest = new TPropList();
        dest._copy(this);
        return dest;
    }


    public TPropList(TCompPred Bean, TPE_Sts APE_Sts)
    {
        super(Bean, APE_Sts);
        _init();
    }
}
