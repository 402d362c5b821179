/*
 * Tailors the event-priority choices of its parent model: initCPUmodel clears PriorityLess after
 * the parent setup, getEventPriorStrList edits the parent's list of choices, and
 * getSelEventPriorityValue turns a chosen text back into a number, with getSameAsIntEventPriority
 * routed through it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public class THCS12XDataDrivenCpuModel extends THCS12XDataDrivenCpuModel_Pred {
  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public THCS12XDataDrivenCpuModel() {
    _init();
  }

  public void _copy(THCS12XDataDrivenCpuModel _origin) {
    super._copy(_origin);
  }

  public Object _clone() {
    THCS12XDataDrivenCpuModel dest = new THCS12XDataDrivenCpuModel();
    dest._copy(this);
    return dest;
  }

  public THCS12XDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts) {
    // CompName is copied into a new buffer before it reaches the parent constructor.
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public THCS12XDataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public void initCPUmodel() {
    super.initCPUmodel();
    PriorityLess = false;
  }
  public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) {
    int Result = 0;
    StringBuffer _WarnMsg = new StringBuffer();
    
    // Passes "interrupts disabled", which takes the last branch of getSelEventPriorityValue and so
    // goes to the parent lookup; any warning written to _WarnMsg is discarded.
    Result = getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, _WarnMsg);
    return Result;
  }
  public TStringList  getEventPriorStrList (int Pocet, TPLimit Limits, boolean CanSameAsIntr) {
    TStringList Result = null;
    int Ind = 0;
    
    Result = super.getEventPriorStrList(Pocet, Limits, CanSameAsIntr);
    // A "65536" entry from the parent list is shown as "0", which getSelEventPriorityValue then
    // handles the same way as "same as interrupt".
    Ind = Result.indexOf("65536");
    if (Ind >= 0) Result.put(Ind, String.valueOf('0'));
    // make sure "interrupts enabled" is offered, placed just before "interrupts disabled"
    if (Result.indexOf("interrupts enabled") < 0) {
      Ind = Result.indexOf("interrupts disabled");
      Result.insert(Ind, "interrupts enabled");
    }
    return Result;
  }
  public int  getSelEventPriorityValue (String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) {
    int Result = 0;
    
    // Example: "interrupts enabled" with IntrPriority 3 returns 3; with IntrPriority 0 the text
    // goes unchanged to the parent lookup in the last branch.
    if ("interrupts enabled".contentEquals(Priority) && (IntrPriority > 0))
      Result = IntrPriority;
    else if ( ( "same as interrupt".contentEquals(Priority)  ) || ( "0".contentEquals(Priority)  ) )
      Result = super.getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, WarnMsg);
    else
      Result = super.getSelEventPriorityValue(Priority.toString(), Pocet, Limits, IntrPriority, WarnMsg);
    return Result;
  }
}
