/*
 * Defines a CPU model that reuses TDSPwithPLL and changes only the PLL reference clock limits and
 * the same-as-interrupt event priority.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;

public class T5682x extends TDSPwithPLL
{
  @Override
  public void _init() {
    // Guards against running initialization twice, since the constructors call _init after super,
    // which may already have run it.
    if(_init_called) return;
    super._init();

  }

  public T5682x() {
    super();
    _init();
  }

  /**
   * Has no fields of its own, so copying the parent's state is enough for _clone.
   */
  public void _copy(T5682x _origin) {
    super._copy(_origin);
  }

  @Override
  public Object _clone() {
    T5682x dest=new T5682x();
    dest._copy(this);
    return dest;
  }

public   T5682x (/*String*/String CompName, TPE_Sts PE_Sts){ super( CompName, PE_Sts);
_init(); }

public   T5682x (/*String*/String CompName, TPE_Sts PE_Sts, int NoBean){ super( CompName, PE_Sts, NoBean);
_init(); }

@Override public void initCPUmodel()
{
  // The parent setup runs first, so the two limits set below override whatever it assigns.
  super.initCPUmodel () ;
  FminPLLclk_FREF=2000;
  FmaxPLLclk_FREF=6000;
}

/**
 * Ignores its arguments and returns 1 for any count, limits and interrupt priority.
 */
@Override public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority){ return 1; }
}
