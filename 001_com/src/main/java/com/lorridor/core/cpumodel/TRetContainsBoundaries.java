package com.lorridor.core.cpumodel;

/**
 * Returns from ModelBnd.compareTwoBoundariesEx whether one boundary contains the other.
 */
public class TRetContainsBoundaries
{
    public ModelBnd.TContainsBoundaries Val;
}
