/*
 * Adds no state or behaviour over TGenericDataDrivenCpuModel. Its constructors forward to the
 * superclass and call _init, and _copy defers wholly to the superclass.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TQorIQDataDrivenCpuModel extends TGenericDataDrivenCpuModel {

  @Override public void _init() {
    if (_init_called) return;

    super._init();
  }

  public TQorIQDataDrivenCpuModel() {
    super();
    _init();
  }

  public void _copy(TQorIQDataDrivenCpuModel _origin) {
    super._copy(_origin);
  }

  @Override public Object _clone() {
    // The copy is built through this class's own constructor, so the result keeps the subclass
    // type before _copy fills it.
    TQorIQDataDrivenCpuModel _obj =  new TQorIQDataDrivenCpuModel(); _obj._copy(this);
    return(_obj);
  }

  public TQorIQDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();

  }

  public TQorIQDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);

    _init();
  }

}
