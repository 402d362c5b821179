/*
 * Vybrid variant of the generic data-driven CPU model that adds no behaviour of its own:
 * constructors, _init and _copy only forward to TGenericDataDrivenCpuModel, and _clone creates a
 * fresh instance and copies this one into it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public  class TVybridDataDrivenCpuModel extends TGenericDataDrivenCpuModel
{

  public TVybridDataDrivenCpuModel()
  {
    super();
    _init();
  }

  public void _init()
  {
    if(_init_called) return;
    super._init();
  }

  public void _copy(TVybridDataDrivenCpuModel _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
     TVybridDataDrivenCpuModel dest = new TVybridDataDrivenCpuModel();
     dest._copy(this);
     return(dest);
  }

  public TVybridDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts)

  {
    super(CompName, PE_Sts);
    _init();
  }

  public TVybridDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean)

  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

}
