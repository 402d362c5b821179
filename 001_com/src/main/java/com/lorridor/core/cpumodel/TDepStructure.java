package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * A dependency between devices: the upper devices block the lower ones and the other way round.
 * Devices are given by their (I, J) position in the device table; the arrays are 1-based. The
 * structures are chained through Nxt.
 */
public class TDepStructure extends TObject
{
    /**
     * Position of a device in the device table.
     */
    public static class TDevPos
    {
        public int I;
        public int J;
    }

    /**
     * Device positions, 1-based: a[1..size], each allocated.
     */
    public static class TDevPosArray
    {
        public TDevPos[] a;

        TDevPosArray(int size)
        {
            a = new TDevPos[size + 1];
            for (int i = 0; i <= size; i++)
                a[i] = new TDevPos();
        }
    }

    private TDevPosArray uppers;
    private TDevPosArray lowers;
    private int upperNum;
    private int lowerNum;

    public TDepStructure Nxt;

    public TDepStructure(int upperNum, int lowerNum)
    {
        _init();
        this.upperNum = upperNum;
        this.lowerNum = lowerNum;
        uppers = new TDevPosArray(upperNum);
        lowers = new TDevPosArray(lowerNum);
    }

    public TDevPosArray getUppers()
    {
        return uppers;
    }

    public TDevPosArray getLowers()
    {
        return lowers;
    }

    public int getUpperNum()
    {
        return upperNum;
    }

    public int getLowerNum()
    {
        return lowerNum;
    }

    /**
     * Frees this structure and the ones chained after it.
     */
    public void Destroy()
    {
        uppers = null;
        lowers = null;
        if (Nxt != null)
            Nxt.Destroy();
        Nxt = null;
    }
}
