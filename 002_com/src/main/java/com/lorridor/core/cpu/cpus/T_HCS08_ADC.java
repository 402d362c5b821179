/*
 * HCS08 model that, after the parent's CPU initialization, finds the device named ADCmode1. It
 * then attaches a "testAD" timing-bounds function to that device so its pin range gets checked.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;

public  class T_HCS08_ADC extends THC9S08_Pred
{

  public T_HCS08_ADC()
  {
    super();
    _init();
  }

  public void _init()
  {
    if(_init_called) return;
    super._init();
  }

  public void _copy(T_HCS08_ADC _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
     T_HCS08_ADC dest = new T_HCS08_ADC();
     dest._copy(this);
     return(dest);
  }

  public T_HCS08_ADC(String CompName, TPE_Sts PE_Sts)

  {
    super(CompName, PE_Sts);
    _init();
  }

  public T_HCS08_ADC(String CompName, TPE_Sts PE_Sts, int NoBean)

  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  // internal methods which sets default properties etc.
  // here: adds AD setting to port TimBoundsFunc to test pin range
  public void /*override*/ initCPUmodel()
  {
    super.initCPUmodel();
    TInt4WijVar /*REF*/ ij = new TInt4WijVar();
    // On success, search fills ij with the two indices into FDevices. If nothing is found, the
    // device is left unchanged.
    if (search("ADCmode1", ij))
      FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
    // The index holder is only needed for this lookup and is released whether or not the search
    // succeeded.
    ij.Destroy();
  }
}
