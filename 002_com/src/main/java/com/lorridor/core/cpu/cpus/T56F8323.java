/*
 * Adds pins that depend on ClockSource to those set by T56F832x, whose memory map it inherits
 * unchanged.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class T56F8323 extends T56F832x {

    public void _init() {
        if (_init_called) return;
	    super._init();
    }

    public T56F8323() {
        super();
        _init();
      }

    public void _copy (T56F8323 _origin) {
        super._copy(_origin);
    }

    public Object _clone() {
        T56F8323 dest = new T56F8323();
        dest._copy(this);
        return dest;
    }

    public T56F8323(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }
    public T56F8323(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
}
public void setConnectedPins() {
    super.setConnectedPins();
    // ClockSource 0 marks pins 46 and 47 for OTHER_device, 2 marks only pin 47, and any other
    // value adds nothing more.
    if (getEnumPropValue("ClockSource") == 0)
    {
      peSts.OTHER_device.addPin((short)46);
      peSts.OTHER_device.addPin((short)47);
    }

    if (getEnumPropValue("ClockSource") == 2) peSts.OTHER_device.addPin(
        (short)47);
  }
}
