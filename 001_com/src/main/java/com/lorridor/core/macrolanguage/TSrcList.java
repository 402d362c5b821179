/*
 * A typed object list of TSrcInfo entries. readItem and writeItem check the index first: an
 * out-of-range read returns null and an out-of-range write is ignored.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.contnrs.TObjectList;

public class TSrcList extends com.lorridor.runtime.contnrs.TObjectList
{
    public void _init()
    {
        if (_init_called) return;

        super._init();
    }

    /**
     * No list items are copied, so a clone starts out empty.
     */
    public void _copy(TSrcList _origin)
    {
    }

    public Object _clone()
    {
        TSrcList dest=new TSrcList();
        dest._copy(this);
        return dest;
    }

    public TSrcList()
    {
        _init();
        TObjectList.create();
    }

    public TSrcInfo readItem(int INDEX)
    {
        TSrcInfo Result = null;
        if ((INDEX>=0)&&(INDEX<count()))
          Result=(TSrcInfo)get(INDEX);
        else Result=null;
        return Result;
    }
    public void writeItem(int INDEX,TSrcInfo Item)
    {
        if ((INDEX>=0)&&(INDEX<count()))
          put(INDEX,Item);
    }

}
