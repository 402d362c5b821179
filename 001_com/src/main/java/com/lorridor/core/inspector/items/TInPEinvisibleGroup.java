/*
 * Hidden group whose children are stored inline with it: loadItem reads the child list right after
 * the group's own properties, and saveItem writes it in the same place, so both sides keep the
 * same order.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;

public class TInPEinvisibleGroup extends TInPEinvisibleGrup_Pred
{
    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    public TInPEinvisibleGroup()
    {
        super();
        _init();
    }

    public void _copy(TInPEinvisibleGroup _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TInPEinvisibleGroup dest = new TInPEinvisibleGroup();
        dest._copy(this);
        return dest;
    }

    public TInPEinvisibleGroup(TInspList List)
    {
        super(List);
        _init();
    }

    public void loadItem(TAbstractStorage Strg)
    {
        super.loadItem(Strg);
        // Children are read only after super.loadItem, matching the order in which saveItem writes
        // them.
        FChilds.loadList(Strg, true);
    }

    public void saveItem(TAbstractStorage Strg, int options)
    {
        super.saveItem(Strg, options);
        FChilds.saveList(Strg);
    }

}
