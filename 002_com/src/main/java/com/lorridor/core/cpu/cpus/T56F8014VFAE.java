/*
 * Thin device class over T56F801x: construction, initialisation and copying all defer to the
 * superclass, and the only added behaviour is reserving one extra pin when the PLL clock source is
 * chosen.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class T56F8014VFAE extends T56F801x {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F8014VFAE() {
    super();
    _init();
  }

  public void _copy(T56F8014VFAE _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F8014VFAE dest = new T56F8014VFAE();
    dest._copy(this);
    return dest;
  }

  public T56F8014VFAE(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

  public T56F8014VFAE(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  /**
   * Runs the inherited pin setup first, then appends pin 32 only when ClockSource has enum value
   * 0.
   */
  public void setConnectedPins() {
    super.setConnectedPins();

    //CLKSource=PLL
    if (getEnumPropValue("ClockSource") == 0 /*PLL*/) {
      peSts.OTHER_device.addPin((short)32);  //connected VCAP1 and VCAP2
    }
  }

}
