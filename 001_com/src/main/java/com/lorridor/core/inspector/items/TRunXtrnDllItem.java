/*
 * A TXtrnEditItem subclass that adds no fields; its only change is in init, which turns off direct
 * line editing after the inherited initialization.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;

public class TRunXtrnDllItem extends TXtrnEditItem
{
    public TRunXtrnDllItem()
    {
        super();
        _init();
    }

    public void _init()
    {
        if (_init_called)
            return;
        super._init();
    }

    public void _copy(TRunXtrnDllItem _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TRunXtrnDllItem dest = new TRunXtrnDllItem();
        dest._copy(this);
        return dest;
    }

    public TRunXtrnDllItem(TInspList List)
    {
        super(List);                    //ancestor first
        _init();
    }

    public void init()
    {
        super.init();          //parent first
        // Called after super.init so the inherited setup cannot turn line editing back on.
        setEditLine(false);        //can not edit
    }

}
