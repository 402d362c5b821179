package com.lorridor.core.cpu;

import com.lorridor.core.components.Cmpnts;

/**
 * Settings for the initialization of an unused I/O pin: direction, pull mode, open drain mode and
 * output value (0, 1, or 127 when not set).
 */
public class TInitUnusedIOPinInfo {
  public Cmpnts.TDirection Dir;
  public Cmpnts.TPullMode Pull;
  public Cmpnts.TODE_Mode ODE;
  public int OutputValue;
}
