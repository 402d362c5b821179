/*
 * Holds a pair of long bounds, From and Till, with copy and clone support; TLimitArray keeps one
 * per slot.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TLimit extends TObject
{

    public long From;
    public long Till;

    // Functions ------------------------------------------------------------
    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    //copy constructor
    public void _copy(TLimit _origin)
    {
        // Copies only the two bounds; nothing from TObject is copied.
        From = _origin.From;
        Till = _origin.Till;
    }

    //Default clone method. May be override in desenderants
    public Object _clone()
    {
        TLimit dest = new TLimit();
        dest._copy(this);
        return dest;
    }

    public TLimit()
    {
        super();
        this._init();
    }

};
