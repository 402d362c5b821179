/*
 * Translates between numeric interrupt priorities and readable labels, where a value's hundreds
 * give the level and its remainder gives the position within that level. A remainder of 35 means
 * the midpoint, and multiples of ten give a sub-priority digit. getIntPriorList and
 * getIntPriority4DisplayOnly turn values into labels, and getSelPriorityValue turns labels back
 * into digit strings for the superclass. The event-priority methods compare events against the
 * interrupt level only, found by integer division by 100.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

public class TMCFDataDrivenCpuModel extends TGenericDataDrivenCpuModel
{
  public void _init()
  {
    if (_init_called) return;
    super._init();
  }
  public TMCFDataDrivenCpuModel() { super(); _init(); }
  public void _copy(final TMCFDataDrivenCpuModel _origin)
  {
    super._copy(_origin);
    return;
  }
  public Object _clone() { TMCFDataDrivenCpuModel dest = new TMCFDataDrivenCpuModel();   dest._copy(this);  return dest; }
  public TMCFDataDrivenCpuModel( String CompName, TPE_Sts PE_Sts ) { super( CompName, PE_Sts ); _init(); }
  public TMCFDataDrivenCpuModel( String CompName, TPE_Sts PE_Sts, int NoBean ) { super( CompName, PE_Sts, NoBean ); _init(); }

  /**
   * When Pocet is positive, one label is built per limit position, stepping the shared cursor in
   * Limits and then putting it back to where it started so callers see it unchanged.
   */
  public TStringList getIntPriorList(String IntName, int Pocet, TPLimit Limits)
  {
    TStringList Result = null;
    int ii = 0;
    if (Pocet > 0)
    {
      Result = DevsProc.default_getPriorList(0, null, false, false);
       ii = Limits.getCurPos();
      for ( ;  Pocet > 0;  Pocet -= 1)
      {
        DelphiSystem.Assert(Limits.getCurFrom() == Limits.getCurTill(), "TMCFDataDrivenCpuModel.getIntPriorList: Limits.getCurFrom = Limits.getCurTill");
        // Example: 235 gives "level 2, midpoint priority within level", and 230 gives "level 2,
        // priority within level 3".
        if (Limits.getCurFrom()%100L == 35L)
          Result.add("level "+String.valueOf(Limits.getCurFrom()/100L)+", "+"midpoint priority within level");
        else
        {
          DelphiSystem.Assert(Limits.getCurFrom()%10L == 0L, "TMCFDataDrivenCpuModel.getIntPriorList: Limits.getCurFrom mod 10 = 0");
          Result.add("level "+String.valueOf(Limits.getCurFrom()/100L)+", "+"priority within level "+String.valueOf(Limits.getCurFrom()/10L%
            10L));
        }
        Limits.incCurPos();
      }
      Limits.setCurPos(ii);
    }
    else
    {
      Result = super.getIntPriorList(IntName, Pocet, Limits);
    }
    return Result;
  }

  public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits)
  {
    int Result = 0;
    // A midpoint label with a one-digit level is 39 characters long. Its level digit at index 6
    // plus "35" rebuilds the value, so "level 2, midpoint..." becomes "235".
    if (Priority.length() == "level ".length()+"midpoint priority within level".length()+3 && "midpoint priority within level".contentEquals(SYSTEM.Copy(Priority, Priority.length()-"midpoint priority within level".length()+1, "midpoint priority within level".length())))
    {
      Result = super.getSelPriorityValue(Priority.charAt("level ".length()+1-1)+"35", Pocet, Limits);
    }
    else if ((Priority.length() == "level ".length()+"priority within level ".length()+2+2) && (Priority.startsWith("level ")))
      Result = super.getSelPriorityValue(Priority.charAt("level ".length()+1-1)+""+Priority.charAt(Priority.length()-1)+"0", Pocet, Limits);
    else
    {
      if (Pocet == 1 && Limits.getCurTill() == 6L)
        Result = super.getSelPriorityValue(Priority, Pocet, Limits);
      else
        Result = super.getSelPriorityValue(Priority, Pocet, Limits);
    }
    return Result;
  }

  public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg)
  {
    // Only positive values are reduced to their level, so 235 becomes 2.
    if (IntrPriority > 0)
      IntrPriority /= 100;
    return super.getSelEventPriorityValue(Priority, Pocet, Limits, IntrPriority, WarnMsg);
  }

  public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority)
  {
    return IntrPriority/100;
  }

  public boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority)
  {
    // Event priority 2 against interrupt 235 compares 2 >= 2, which gives true.
    if (EventPriority >= IntrPriority/100)
      return true;
    return false;
  }

  public String getIntPriority4DisplayOnly(int PriorityValue)
  {
    String Result = "";
    // Uses the same encoding as getIntPriorList, so the labels match the ones getSelPriorityValue
    // parses.
    DelphiSystem.Assert(PriorityValue >= 0, "TMCFDataDrivenCpuModel.getIntPriority4DisplayOnly: PriorityValue >= 0");
    if (PriorityValue%100 == 35)
      Result = "level "+String.valueOf(PriorityValue/100)+", "+"midpoint priority within level";
    else
    {
      DelphiSystem.Assert(PriorityValue%10 == 0, "TMCFDataDrivenCpuModel.getIntPriority4DisplayOnly: PriorityValue mod 10 = 0");
      Result = "level "+String.valueOf(PriorityValue/100)+", "+"priority within level "+String.valueOf(PriorityValue/10%
              10);
    }
    return Result;
  }
}
