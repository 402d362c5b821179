/*
 * Refines the priority handling of THCS12XDataDrivenCpuModel_Pred. "medium priority" resolves as
 * "minimal priority", and event priorities come from the base class with an extra warning for
 * enabling interrupts under a 0..1 limit. checkInterrupt adds a check that at most one
 * interrupt-user list holds a user of priority 0. That check runs only when the base check passed
 * and the item is absent or selects priority 0.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.pe.TPE_Sts;

public class THCS12DataDrivenCpuModel extends THCS12XDataDrivenCpuModel_Pred {

  public void _init() {
	  if (_init_called) return;
	  super._init();
  }

  public THCS12DataDrivenCpuModel() {
	  super();
	  _init();
  }

  public void _copy(THCS12DataDrivenCpuModel _origin) {
	  super._copy(_origin);
  }

  @Override
  public Object _clone() {
    THCS12DataDrivenCpuModel _dest = new THCS12DataDrivenCpuModel();
    _dest._copy(this);
    return _dest;
  }

  public THCS12DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts) {
	  super(new StringBuffer().append(CompName), PE_Sts);
	  _init();
  }
  public THCS12DataDrivenCpuModel(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
	  super(new StringBuffer().append(CompName), PE_Sts, NoBean);
	  _init();
  }

  public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits) { 
    int Result = 0;
    if ("medium priority".contentEquals(Priority)) {
      Result = super.getSelPriorityValue("minimal priority", Pocet, Limits);
    }
    else { 
      // Any other text passes to the base class unchanged.
      Result = super.getSelPriorityValue(Priority.toString(), Pocet, Limits);
    } 
    return Result;
  }

  /**
   * The warning from the local buffer is dropped; only the value is returned.
   */
  public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) { 
    StringBuffer warnMsg = new StringBuffer();
    //zakazani vuci hw prerusenim v core
    return getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, warnMsg);
  }

  public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) { 
    int Result = 0;
    Result = super.getSelEventPriorityValue(Priority.toString(), Pocet, Limits, IntrPriority, WarnMsg);
    // The value is always the base result; the warning is added only when the base left none,
    // Pocet is 1, the current limits run from 0 to 1 and "interrupts enabled" was chosen.
    if (IntrPriority != -2 && WarnMsg.length() == 0 && Pocet == 1 && Limits.getCurFrom() == 0 && Limits.getCurTill() == 1 && "interrupts enabled".contentEquals(Priority)) {
      WarnMsg.setLength(0);
      WarnMsg.append("Enabling interrupt in the event may cause problems, see documentation for details (Chapter Priority)");
    }
    return Result;
  }

  public String checkInterrupt(TInspItem Item, String IntDevice) { 
    StringBuffer Result = new StringBuffer();
    TInspItem HighPriorItem = null;
    int Ind = 0;
    TInterruptUser IntrUser = null;
    Result.setLength(0);
    Result.append(super.checkInterrupt(Item, IntDevice.toString()));
    // A non-null Item is cast to TIntrItem, so it must be one; the scan runs only when the base
    // check returned an empty message.
    if (Result.length() == 0 && (Item == null || ((TIntrItem)Item).FIntPriority != null && ((TIntrItem)Item).FIntPriority.FSelPriority == 0)) {
      /*hledam duplicitu pouze pro alokovane prerusovaci vektory, spotrebiteli se tridi alokuju*/
      HighPriorItem = null;
      // Lists are walked from last to first, and break leaves only the inner loop, so each chain
      // contributes at most its first priority-0 user. Priority-0 users in two lists, e.g. lists 3
      // and 1, return the sharing error, while two in one list do not.
      for(Ind=InterruptUsers.count();Ind>0;Ind--){IntrUser=(TInterruptUser)InterruptUsers.getObject(Ind - 1);for(;IntrUser!= null;IntrUser = IntrUser.Next){
        if (IntrUser.Priority == 0) {
          if (HighPriorItem != null) {
            Result.setLength(0);
            Result.append("High interrupt priority sharing error, it is already used by another interrupt vector");
            return Result.toString();
          }
          HighPriorItem = IntrUser.Item;
          break;
        }
      }}
    } 
    return Result.toString();
  }

}
