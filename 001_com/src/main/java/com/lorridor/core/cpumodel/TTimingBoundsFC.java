package com.lorridor.core.cpumodel;

/**
 * Timing test given by the name of a method of the CPU model, called through
 * TCpuUniversal.callByNameTimingBounds.
 */
public class TTimingBoundsFC extends TTimingBoundsFunctionClass
{
    private final TCpuUniversal cpu;
    private final String name;

    public TTimingBoundsFC(TCpuUniversal cpu, StringBuffer name)
    {
        _init();
        this.cpu = cpu;
        this.name = name.toString();
    }

    @Override
    public boolean f(double Timing)
    {
        return cpu.callByNameTimingBounds(name, Timing);
    }
}
