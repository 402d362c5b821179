/*
 * Extends TGenericDataDrivenCpuModel with event-priority rules and adds no state of its own. An
 * event may take "interrupts enabled", which uses the interrupt's own priority and warns when that
 * priority is positive, or "same as interrupt", computed as "interrupts disabled".
 * getEventPriorStrList offers the extra choice, getSelEventPriorityValue resolves it, and
 * isEventPriorGtrThanIntrPrior accepts the resulting equal priority.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public class THCS08DataDrivenCpuModel extends TGenericDataDrivenCpuModel {

  public void _init() {
	  if (_init_called) return;
	  super._init();
  }

  public THCS08DataDrivenCpuModel() {
	  super();
	  _init();
  }

  public void _copy(THCS08DataDrivenCpuModel _origin) {
	  super._copy(_origin);
  }

  @Override
  public Object _clone() {
    THCS08DataDrivenCpuModel _dest = new THCS08DataDrivenCpuModel();
    _dest._copy(this);
    return _dest;
  }

  public THCS08DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts) {
	  // Appends CompName into a fresh buffer, so the model keeps its own copy rather than the
	  // caller's StringBuffer.
	  super(new StringBuffer().append(CompName), PE_Sts);
	  _init();
  }
  public THCS08DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
	  super(new StringBuffer().append(CompName), PE_Sts, NoBean);
	  _init();
  }

  public String getPinSpecificSettingsHint() { 
    return "Other specific pin options, such as Slew rate and Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
  }

  public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) { 
    int Result = 0;
    if ("interrupts enabled".contentEquals(Priority) && IntrPriority > 0) {
      Result = IntrPriority;
      StringBuffer warningText = new StringBuffer("Event priority should be greater than selected interrupt priority: ");
      warningText.append(String.valueOf(IntrPriority));
      // Any earlier text in WarnMsg is dropped, so only this warning remains.
      WarnMsg.setLength(0);
      WarnMsg.append(warningText);
    } 
    else
      if ("same as interrupt".contentEquals(Priority)) {
        //zakazani vuci hw prerusenim v core
        Result = super.getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, WarnMsg);
      }
    else { 
      Result = super.getSelEventPriorityValue(Priority.toString(), Pocet, Limits, IntrPriority, WarnMsg);
      // When the chosen text is the interrupt priority in decimal, e.g. "2" with IntrPriority 2,
      // the warning is added unless the base model already set one.
      if (new String(Priority).contentEquals(String.valueOf(IntrPriority)) && WarnMsg.length() == 0) {
        StringBuffer warningText = new StringBuffer("Event priority should be greater than selected interrupt priority: ");
        warningText.append(String.valueOf(IntrPriority));
        WarnMsg.setLength(0);
        WarnMsg.append(warningText);
      }
    } 
    return Result;
  }

  /**
   * The warning written into the local buffer is discarded; only the value is returned.
   */
  public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) { 
    StringBuffer warnMsg = new StringBuffer();
    //zakazani vuci hw prerusenim v core
    return getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, warnMsg);
  }    

  public TStringList getEventPriorStrList(int Pocet, TPLimit Limits, boolean CanSameAsIntr) { 
    TStringList Result = null;
    int Ind = 0;
    Result = super.getEventPriorStrList(Pocet, Limits, CanSameAsIntr);
    // The extra choice is inserted at the position of "interrupts disabled", so it is listed just
    // before it.
    if (Result.indexOf("interrupts enabled".toString()) < 0) {
      Ind = Result.indexOf("interrupts disabled".toString());
      Result.insert(Ind, "interrupts enabled".toString());
    }
    return Result;
  }

  public boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority) { 
    //lze specifikovat rust alespon navic oproti intr. prioritam nejnizsi trid
    if (EventPriority == IntrPriority) {
      return true;
    }
    return super.isEventPriorGtrThanIntrPrior(EventPriority, IntrPriority);
  }


}
