package com.lorridor.core.cpumodel;

/**
 * The timing values a timing property can take, as boundaries (from, till, step), with the input
 * clock they were computed for and the error met, if any. It shares the Values of the boundaries
 * it was made from (none when made from null).
 */
public class TimingPossibilitiesArray extends TPBoundariesArray
{
    public String errorMessage;
    public double dividedInputClock;

    public TimingPossibilitiesArray(TPBoundariesArray boundaries)
    {
        super();
        if (boundaries != null) {
            _copy(boundaries);
        }
    }
}
