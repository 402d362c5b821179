package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.system.TObject;

/**
 * The timing requirements of the users of a clock (a linked list of count elements). One element
 * at a time is made active and tried against a clock tick with tryTimingReq.
 */
public class TTimingRequirements extends TObject
{
    public TTimingElement list;
    public int count;

    /**
     * The requirements carry limits and need the chained search.
     */
    public boolean FCarriesLimits;

    /**
     * Requirements of several users were combined into this list.
     */
    public boolean wasCombined;

    private TTimingElement active;

    /**
     * Base period (tick divided by prescaler) of the last try of the active element.
     */
    private double lastBase;

    /**
     * Makes the element with the given 0-based position active; false when there is none.
     */
    public boolean setActive(int index)
    {
        TTimingElement el = list;
        for (int i = 0; el != null && i < index; i++)
            el = el.nxt;
        active = el;
        return el != null;
    }

    /**
     * Tries the active element with a counter tick of the given length, reached with the given
     * prescaler. actTotal receives the total division (counter value × prescaler). Returns 0 when
     * the wanted time is met, -1 (1) when it is met within the limits but a higher (lower)
     * prescaler may be closer, -2 (2 or -20) when it cannot be met and a higher (lower) prescaler is
     * needed, -100 when there is no active element.
     */
    public int tryTimingReq(double tick, double presc, PLongNumber actTotal)
    {
        if (active == null || tick <= 0)
            return -100;
        TTimingElement el = active;
        lastBase = tick / presc;
        double counts = el.opt / tick;
        if (counts < el.min)
            return 2;
        if (counts > el.max)
            return -2;
        long n = Math.round(counts);
        n = (long) Math.max(el.min, Math.min(el.max, n));
        actTotal.val = Math.round(n * presc);
        double time = n * tick;
        if (time < el.low)
            return -2;
        if (time > el.hi)
            return -20;
        double diff = time - el.opt;
        if (el.accActive && Math.abs(diff) > el.Accuracy)
            return diff < 0 ? -2 : 2;
        if (Math.abs(diff) <= el.opt * 1e-9)
            return 0;
        return diff < 0 ? -1 : 1;
    }

    /**
     * The total division that meets the wanted time of the active element exactly, on the base
     * period of its last try.
     */
    public double getOptimalActive()
    {
        return active == null || lastBase == 0 ? 0 : active.opt / lastBase;
    }

    /**
     * Adds the requirements of another user to these ones.
     */
    public boolean tryCombine(TTimingRequirements other)
    {
        TTimingElement last = null;
        for (TTimingElement el = other.list; el != null; el = el.nxt) {
            TTimingElement copy = new TTimingElement();
            copy.low = el.low;
            copy.opt = el.opt;
            copy.hi = el.hi;
            copy.min = el.min;
            copy.max = el.max;
            copy.accActive = el.accActive;
            copy.Accuracy = el.Accuracy;
            copy.presActive = el.presActive;
            if (last == null) {
                copy.nxt = list;
                list = copy;
            } else {
                copy.nxt = last.nxt;
                last.nxt = copy;
            }
            last = copy;
        }
        count += other.count;
        FCarriesLimits |= other.FCarriesLimits;
        wasCombined = true;
        return true;
    }

    /**
     * Merges the elements into one whose range is their common part, for a device that can set
     * only one timing for all of them; false when they have nothing in common.
     */
    public boolean tryCompress()
    {
        if (count <= 1)
            return true;
        TTimingElement res = list;
        for (TTimingElement el = list.nxt; el != null; el = el.nxt) {
            res.low = Math.max(res.low, el.low);
            res.hi = Math.min(res.hi, el.hi);
        }
        if (res.low > res.hi)
            return false;
        res.opt = Math.max(res.low, Math.min(res.hi, res.opt));
        res.nxt = null;
        res.nxtCtr = 0;
        count = 1;
        return true;
    }

    public void Destroy()
    {
        list = null;
        active = null;
        count = 0;
    }
}
