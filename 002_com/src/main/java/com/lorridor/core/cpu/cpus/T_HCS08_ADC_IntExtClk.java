/*
 * HCS08 model whose clock choice list depends on the ECLK and ICLK properties. setSystemClockSpeed
 * shifts the incoming index so that it still selects the intended clock when the external entry is
 * left out of the list.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public  class T_HCS08_ADC_IntExtClk extends THC9S08_Pred
{

  public T_HCS08_ADC_IntExtClk()
  {
    super();
    _init();
  }

  public void _init()
  {
    if(_init_called) return;
    super._init();
  }

  public void _copy(T_HCS08_ADC_IntExtClk _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
     T_HCS08_ADC_IntExtClk dest = new T_HCS08_ADC_IntExtClk();
     dest._copy(this);
     return(dest);
  }

  public T_HCS08_ADC_IntExtClk(String CompName, TPE_Sts PE_Sts)

  {
    super(CompName, PE_Sts);
    _init();
  }

  public T_HCS08_ADC_IntExtClk(String CompName, TPE_Sts PE_Sts, int NoBean)

  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  // internal methods which sets default properties etc.
  public TStringList getSystemClockSpeed()
  {
    TStringList Result; // TStringList;

    Result = null;
    Result = new TStringList();
    if ((existsProperty("ECLK")) && (getBoolPropValue("ECLK")))
      Result.add("External Clock");
    // "Internal Clock" appears only when ICLK exists, so with no true ECLK and no ICLK the list is
    // empty.
    if(existsProperty("ICLK"))
      Result.add("Internal Clock");
    return Result;
  }

  // set according to property
  public void setSystemClockSpeed(/*Integer*/ int INDEX)
  {
    // Because && binds tighter than ||, INDEX is raised for any value when ECLK is missing;
    // otherwise it is raised only when ECLK is false and INDEX is 1. For example, 1 becomes 2 in
    // both cases.
    if (!existsProperty("ECLK") || !getBoolPropValue("ECLK") && (INDEX == 1))
      INDEX++;
    super.setSystemClockSpeed(INDEX);
  }
}
