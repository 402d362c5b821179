package com.lorridor.core.cpumodel;

import com.lorridor.core.defs.Types;

/**
 * Holds the boundary variants of the indexed speed modes, one clock per variant, and their intersection.
 */
public class TInterSectBndsInfo
{

    TPBoundariesArray []  Vrnts;
    double [] Clk;
    TPBoundariesArray InterSection;

    // Functions ------------------------------------------------------------
    
    private void _init()
    {
        Vrnts = new TPBoundariesArray [Types.INDEXED_SPEED_MODES_ENUMSET.size()];
        Clk = new double [Vrnts.length];
    }

    public TInterSectBndsInfo()
    {
        _init();
    }

    // copy constructor
    public void _copy(TInterSectBndsInfo _origin)
    {
        // The array slots are copied, but the TPBoundariesArray objects and InterSection stay
        // shared with the origin.
        System.arraycopy(_origin.Vrnts, 0, Vrnts, 0, Vrnts.length);
        System.arraycopy(_origin.Clk, 0, Clk, 0, Clk.length);
        InterSection = _origin.InterSection;
    }

    // Default clone method. May be override in desenderants
    public Object _clone()
    {
        TInterSectBndsInfo dest = new TInterSectBndsInfo();
        dest._copy(this);
        return dest;
    }

}
