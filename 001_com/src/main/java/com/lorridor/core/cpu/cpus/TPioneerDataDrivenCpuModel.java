/*
 * Adds no state or behaviour over TGenericDataDrivenCpuModel. Its constructors forward to the
 * superclass and call _init, and _copy defers wholly to the superclass.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TPioneerDataDrivenCpuModel extends TGenericDataDrivenCpuModel {

  @Override public void _init() {
    if (_init_called) return;

    super._init();
  }

  public TPioneerDataDrivenCpuModel() {
    super();
    _init();
  }

  public void _copy(TPioneerDataDrivenCpuModel _origin) {
    super._copy(_origin);
  }

  @Override public Object _clone() {
    // The copy is built through this class's own constructor, so the result keeps the subclass
    // type before _copy fills it.
    TPioneerDataDrivenCpuModel _obj =  new TPioneerDataDrivenCpuModel(); _obj._copy(this);
    return(_obj);
  }

  public TPioneerDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();

  }

  public TPioneerDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);

    _init();
  }

}
