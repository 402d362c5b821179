/*
 * Base model for HC08/S08 CPUs, reporting a 65536-unit memory of 8-bit units. It also adjusts
 * event priority selection: the value comes from the parent unchanged, but a warning is added for
 * one risky choice.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_ADC;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;

public  class T_HC08_S08_Pred extends TCpuUniversal_ADC
{

  public T_HC08_S08_Pred()
  {
    super();
    _init();
  }

  public void _init()
  {
    if(_init_called) return;
    super._init();
  }

  public void _copy(T_HC08_S08_Pred _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
     T_HC08_S08_Pred dest = new T_HC08_S08_Pred();
     dest._copy(this);
     return(dest);
  }

  public T_HC08_S08_Pred(String CompName, TPE_Sts PE_Sts)

  {
    super(CompName, PE_Sts);
    _init();
  }

  public T_HC08_S08_Pred(String CompName, TPE_Sts PE_Sts, int NoBean)

  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  // internal methods which sets default properties etc.
  public TMemoryDef getTotalMemory() {return TMemoryDef.getTotalMemoryDescr(65536L, (byte)8);}

  public /*Integer*/ int getSelEventPriorityValue(String Priority, /*Integer*/ int Pocet,
                TPLimit Limits, /*Integer*/ int IntrPriority, StringBuffer WarnMsg)
  {
    int Result; // Integer;

    Result = super.getSelEventPriorityValue(Priority, Pocet, Limits, IntrPriority, WarnMsg);
    // A warning is written only when the parent left none, IntrPriority is not -2, exactly one
    // interrupt shares the priority, the current limits are exactly 0 to 1 and the priority text
    // is "interrupts enabled". The returned value stays the parent's result in every case.
    if ((IntrPriority != -2) && ((WarnMsg.length() == 0)) && (Pocet == 1) && (Limits.getCurFrom() == 0L) && (Limits.getCurTill() == 1L) && ("interrupts enabled".contentEquals(Priority)))
    {
      WarnMsg.setLength(0);
      WarnMsg.append("Enabling interrupt in the event may cause problems, see documentation for details (Chapter Priority)");
    }
    return Result;
  }
}
