package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * One required timing: the wanted time opt within low..hi, reached with a counter value within
 * min..max. accActive adds an accuracy limit, presActive marks a requirement that fixes the
 * prescaler. The elements of a TTimingRequirements are chained through nxt; nxtCtr counts the
 * elements behind this one.
 */
public class TTimingElement extends TObject
{
    public double low;
    public double opt;
    public double hi;
    public double min;
    public double max;
    public boolean accActive;
    public double Accuracy;
    public boolean presActive;
    public int nxtCtr;
    public TTimingElement nxt;
}
