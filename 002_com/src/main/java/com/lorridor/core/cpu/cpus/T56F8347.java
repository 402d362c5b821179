/*
 * Keeps the memory map of T56F8346 and replaces only its chip select pins. When ExtBus is set,
 * each true property from CS0 to CS7 reserves one CHIP_select pin, from 53 for CS0 up to 60 for
 * CS7.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class T56F8347 extends T56F8346 {

    public void _init() {
        if (_init_called) return;
	    super._init();
    }

    public T56F8347() {
        super();
        _init();
      }

    public void _copy (T56F8347 _origin) {
        super._copy(_origin);
    }

    public Object _clone() {
        T56F8347 dest = new T56F8347();
        dest._copy(this);
        return dest;
    }

    public T56F8347(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }
    public T56F8347(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public void setConnectedPins() {
    // The parent adds the pins of the classes above it, then returns before its CS0 to CS3 pins
    // because this object is a T56F8347; without that check, pins 46 to 49 would be added as well.
    super.setConnectedPins();
    if (getBoolPropValue("ExtBus")) {
      if (getBoolPropValue("CS0")) peSts.
            CHIP_select.addPin((short)53);
      if (getBoolPropValue("CS1")) peSts.
            CHIP_select.addPin((short)54);
      if (getBoolPropValue("CS2")) peSts.
            CHIP_select.addPin((short)55);
      if (getBoolPropValue("CS3")) peSts.
            CHIP_select.addPin((short)56);
      if (getBoolPropValue("CS4")) peSts.
            CHIP_select.addPin((short)57);
      if (getBoolPropValue("CS5")) peSts.
            CHIP_select.addPin((short)58);
      if (getBoolPropValue("CS6")) peSts.
            CHIP_select.addPin((short)59);
      if (getBoolPropValue("CS7")) peSts.
            CHIP_select.addPin((short)60);
    }
  }
}
