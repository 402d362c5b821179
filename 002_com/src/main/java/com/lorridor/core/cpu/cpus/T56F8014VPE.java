/*
 * Same structure as the other T56F801x variants: everything defers to the superclass except the
 * PLL-dependent extra pin, which here is 29.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class T56F8014VPE extends T56F801x {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F8014VPE() {
    super();
    _init();
  }

  public void _copy(T56F8014VPE _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F8014VPE dest = new T56F8014VPE();
    dest._copy(this);
    return dest;
  }

  public T56F8014VPE(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

  public T56F8014VPE(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  /**
   * Inherited pins are added first; for any ClockSource value other than 0 the list stays as the
   * superclass built it.
   */
  public void setConnectedPins() {
    super.setConnectedPins();
    //CLKSource=PLL
    if (getEnumPropValue("ClockSource") == 0 /*PLL*/) {
      peSts.OTHER_device.addPin((short)29);  //connected VCAP1 and VCAP2
    }
  }
}
