/*
 * Adjusts the parent model's event-priority handling so that 'interrupts enabled' and 'same as
 * interrupt' can be chosen as event priorities. getEventPriorStrList builds the list of choices
 * for an event. getSelEventPriorityValue turns a chosen entry back into a number and hands every
 * entry it does not rewrite to the parent. initCPUmodel sets PriorityLess only after the parent's
 * initCPUmodel has run, so the parent's value is replaced.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public class THCS12XDataDrivenCpuModel extends THCS12XDataDrivenCpuModel_Pred
{

  @Override public void _init()
  {
    // Returns at once after the first run, so the extra _init calls made by the constructors have
    // no effect.
    if (_init_called) return;
    super._init();
  }

  public THCS12XDataDrivenCpuModel () { _init(); }

  // copies the state of another instance
  public void _copy(THCS12XDataDrivenCpuModel _origin)
  {
    super._copy(_origin);
  }

  @Override public Object _clone()
  {
    THCS12XDataDrivenCpuModel dest = new THCS12XDataDrivenCpuModel();
    dest._copy(this);
    return dest;
  }

  // -------------------------------------------------------------------------
  // Optional constructors
  public THCS12XDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public THCS12XDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  // --------------------------------------------------------------------------
    public void initCPUmodel()
    {
        super.initCPUmodel();
        PriorityLess = false;
    }
    // ---------------------------------------------------------------------------
    public int  getSameAsIntEventPriority(int Pocet,TPLimit Limits, int IntrPriority)
    {
        // Warnings from resolving the priority are collected here and then dropped; the caller
        // gets only the number.
        StringBuffer _WarnMsg = new StringBuffer();

        return getSelEventPriorityValue("interrupts disabled", Pocet,Limits,IntrPriority, _WarnMsg);
    } /* getSameAsIntEventPriority */
    
    // ---------------------------------------------------------------------------
    public TStringList getEventPriorStrList(int Pocet,TPLimit Limits, boolean CanSameAsIntr)
    {
        TStringList Result = null;
        int Ind;

        Result = super.getEventPriorStrList(Pocet, Limits, CanSameAsIntr);
        // The parent's list may hold '65536'. It is shown as '0' instead, and
        // getSelEventPriorityValue maps '0' back to the 'interrupts disabled' value.
        Ind = Result.indexOf("65536");
        if(Ind>= 0)
          Result.put(Ind, String.valueOf('0')); // Add more suitable value instead of 65536
        // Insert 'Enabled interrupts' directly before 'Disabled interrupts'
    
        if(Result.indexOf("interrupts enabled".toString())< 0)
          {
                // The new entry takes the index that 'interrupts disabled' had and moves that
                // entry one place later. For example, [a, 'interrupts disabled'] becomes [a,
                // 'interrupts enabled', 'interrupts disabled']. The check above stops the entry
                // being added twice.
                Ind = Result.indexOf("interrupts disabled".toString());
                Result.insert(Ind, "interrupts enabled".toString());
          }
        return Result;
    } /* getEventPriorStrList */

    // ---------------------------------------------------------------------------
    public int  getSelEventPriorityValue(String Priority, int Pocet,TPLimit Limits, int IntrPriority, StringBuffer WarnMsg)
    {
        int Result = 0;


        // Uses the caller's interrupt priority only when it is positive. With IntrPriority 4 the
        // result is 4; with IntrPriority 0 the string goes unchanged to the parent in the last
        // branch.
        if("interrupts enabled".contentEquals(Priority) && IntrPriority >  0)
          // If Enabled interrupts and called with event for level interrupt, then it is valid something, too
          {
                Result = IntrPriority; // Same as InterruptPriority
          }
        else
          if("same as interrupt".contentEquals(Priority) || "0".contentEquals(Priority))
            {
                  // Same as Disabled interrupts
                 Result = super.getSelEventPriorityValue("interrupts disabled", Pocet,Limits,IntrPriority, WarnMsg);
            }
          else
            {
                  // without change
                  Result = super.getSelEventPriorityValue(Priority, Pocet, Limits, IntrPriority, WarnMsg);
            }
        return Result;
    } /* getSelEventPriorityValue */

}
