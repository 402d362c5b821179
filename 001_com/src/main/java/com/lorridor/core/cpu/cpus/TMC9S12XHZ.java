/*
 * A CPU class that keeps all behaviour of TMC9S12X except the peripheral index search. That search
 * additionally resolves the HCS12_HZ_PORT_PULL_EINT_NAMES entries into FPortPullEIntDevIndex after
 * the base lookup.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TMC9S12XHZ extends TMC9S12X
{

  public void _init()
  {
    if (_init_called) return;
    super._init();
  }

  public TMC9S12XHZ()
  {
    super();
    _init();
  }

  public void _copy(TMC9S12XHZ _origin)
  {
    super._copy(_origin);
  }

  public java.lang.Object _clone()
  {
    TMC9S12XHZ dest=new TMC9S12XHZ();
    dest._copy(this);
    return dest;
  }

  public TMC9S12XHZ(StringBuffer CompName, com.lorridor.core.pe.TPE_Sts PE_Sts)
  {
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
  }

  public TMC9S12XHZ(StringBuffer CompName, com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean)
  {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
  }

  public void searchPeripheralIndex()
  {
    super.searchPeripheralIndex();
    searchIndexArray(mhcs12_pred.HCS12_HZ_PORT_PULL_EINT_NAMES,FPortPullEIntDevIndex,1L,false);
  }

}
