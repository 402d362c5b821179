package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Extra test that a timing value must pass on a device, e.g. the input frequency limits of an
 * A/D converter.
 */
public abstract class TTimingBoundsFunctionClass extends TObject
{
    /**
     * True when the timing value is allowed.
     */
    public abstract boolean f(double Timing);
}
