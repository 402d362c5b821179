package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_ADC;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

/**
 * RS08 base model with a default total memory of 16384 addressable 8-bit units from address 0, and
 * an event priority scheme where only priority 0 ranks above interrupts.
 */
public  class TRS08_Pred extends TCpuUniversal_ADC
{

  public TRS08_Pred()
  {
    super();
    _init();
  }

  public void _init()
  {
    if(_init_called) return;
    super._init();
  }

  public void _copy(TRS08_Pred _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
     TRS08_Pred dest = new TRS08_Pred();
     dest._copy(this);
     return(dest);
  }

  public TRS08_Pred(String CompName, TPE_Sts PE_Sts)

  {
    super(CompName, PE_Sts);
    _init();
  }

  public TRS08_Pred(String CompName, TPE_Sts PE_Sts, int NoBean)

  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  // internal methods which sets default properties etc.
  public TMemoryDef getTotalMemory() {return new TMemoryDef(0L, 16384L, (byte)8, 0, null);}

  public TStringList getSystemClockSpeed()
  {
    TStringList Result; // TStringList;

    Result = null;
    Result = new TStringList();
    // External Clock is offered only when ECLK exists and is true; Internal Clock is always the
    // last entry.
    if ((existsProperty("ECLK")) && (getBoolPropValue("ECLK")))
      Result.add("External Clock");
    Result.add("Internal Clock");
    return Result;
  }

  // set according to property
  public void setSystemClockSpeed(/*Integer*/ int INDEX)
  {
    // This keeps the parent's numbering fixed at 1 for external and 2 for internal: with ECLK off,
    // the lone entry, index 1, is passed on as 2.
    if (INDEX == 1)
      if (!(((existsProperty("ECLK")) && (getBoolPropValue("ECLK")))))
        INDEX++;
    super.setSystemClockSpeed(INDEX);
  }

  public void /*override*/ initCPUmodel()
  {
    super.initCPUmodel();
    // Set after the parent's init so this value wins.
    PriorityLess = true;
  }

  // get priority for event with the same priority as given interrupt
  // * Pocet - number of interrupts with the same priority
  // * IntrPriority - interrupt priority
  public /*Integer*/ int getSameAsIntEventPriority(/*Integer*/ int Pocet, TPLimit Limits,
                  /*Integer*/ int IntrPriority) {return 0;}

  /**
   * IntrPriority is ignored.
   */
  public boolean isEventPriorGtrThanIntrPrior(/*Integer*/ int EventPriority, /*Integer*/ int IntrPriority)
  { if (EventPriority == 0) return true; else return false;}
}
