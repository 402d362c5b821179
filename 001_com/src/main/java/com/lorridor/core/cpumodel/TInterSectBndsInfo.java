package com.lorridor.core.cpumodel;

/**
 * Holds three boundary variants, one clock per variant, and their intersection.
 */
public class TInterSectBndsInfo
{

    TPBoundariesArray []  Vrnts;
    double [] Clk;
    TPBoundariesArray InterSection;

    // Functions ------------------------------------------------------------
    
    private void _init()
    {
        Vrnts = new TPBoundariesArray [3];
        Clk = new double [3];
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
        System.arraycopy(_origin.Vrnts, 0, Vrnts, 0, 3);
        System.arraycopy(_origin.Clk, 0, Clk, 0, 3);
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
