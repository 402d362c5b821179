/*
 * Extends the TMC9S12X peripheral index search with one more table. After the inherited
 * searchPeripheralIndex runs, the port pull and external interrupt names are resolved into
 * FPortPullEIntDevIndex. Constructors and _clone all go through _init, which returns early once
 * _init_called is set.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TMC9S12XHZ extends TMC9S12X
{
  @Override
  public void _init() {
    if (_init_called) return;
    super._init();
  }
  public TMC9S12XHZ () { _init(); }
  public void _copy (TMC9S12XHZ _origin)
  {
    super._copy(_origin);
   } // _copy

  @Override
  public Object _clone() { 
    TMC9S12XHZ dest = new TMC9S12XHZ();  
    dest._copy(this);
    return dest;
  } // _clone()

    public TMC9S12XHZ(String CompName, TPE_Sts PE_Sts)
    {
        super(CompName, PE_Sts);
        _init();
    }

    public TMC9S12XHZ(String CompName, TPE_Sts PE_Sts, int NoBean)
    {
        super(CompName, PE_Sts, NoBean);
        _init();
    }

    @Override
    public void searchPeripheralIndex() {
        super.searchPeripheralIndex();

        searchIndexArray(mhcs12_pred.HCS12_HZ_PORT_PULL_EINT_NAMES,
                FPortPullEIntDevIndex, 1, false);
      
    }

}
