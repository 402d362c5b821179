/*
 * Turns this CPU's interrupt priority values into readable "level N, ..." text and parses that
 * text back into values, passing every other case to the generic data-driven model.
 * getIntPriorList and getIntPriority4DisplayOnly build the same strings that getSelPriorityValue
 * decodes, so the formats must change together. Event priorities are compared only against the
 * level part of an interrupt priority, which is the value divided by 100.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

public class TMCFDataDrivenCpuModel extends TGenericDataDrivenCpuModel {
  /**
   * Returns early when the inherited _init_called flag is already set.
   */
  public void _init() {
    if (_init_called)
      return;
    super._init();
  }

  public TMCFDataDrivenCpuModel() {
    _init();
  }

  public void _copy(final TMCFDataDrivenCpuModel _origin) {
    super._copy(_origin);
  }

  public Object _clone() {
    // Cloning builds a fresh instance through the no-argument constructor and then copies this
    // one's state into it via _copy.
    TMCFDataDrivenCpuModel _dest = new TMCFDataDrivenCpuModel();
    _dest._copy(this);
    return _dest;
  }

  public TMCFDataDrivenCpuModel(final StringBuffer CompName,
      final TPE_Sts PE_Sts) {
    // The component name is appended into a new buffer, so the caller's StringBuffer is not the
    // one handed to the parent.
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public TMCFDataDrivenCpuModel(final StringBuffer CompName,
      final TPE_Sts PE_Sts, final int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  // Priority values encode level * 100 + sub-priority * 10; 35 within a level is the midpoint.
  public TStringList getIntPriorList(final String IntName, int Pocet,
      final com.lorridor.core.cpumodel.TPLimit Limits) {
    TStringList Result = null;
    int ii = 0;
    if (Pocet > 0) {
      Result = DevsProc.default_getPriorList(0, null, false, false);
      // ii saves the cursor before the loop walks Pocet positions; it is restored afterwards so
      // listing leaves Limits where it was.
      for (ii = Limits.getCurPos(); Pocet > 0; Pocet--) {
        // Each position must hold a single value, not a range.
        DelphiSystem.Assert(Limits.getCurFrom() == Limits.getCurTill(),
            "TMCFDataDrivenCpuModel.getIntPriorList: Limits.getCurFrom = Limits.getCurTill");
        // Example: 135 gives "level 1, midpoint priority within level".
        if (Limits.getCurFrom() % 100 == 35) {
          Result.add(new StringBuffer("level ").append(
              String.valueOf(Limits.getCurFrom() / 100)).append(", ").append(
              new StringBuffer("midpoint priority within level")).toString());
        } else {
          DelphiSystem.Assert(Limits.getCurFrom() % 10 == 0,
              "TMCFDataDrivenCpuModel.getIntPriorList: Limits.getCurFrom mod 10 = 0");
          // Example: 240 gives "level 2, priority within level 4"; the sub-priority is the tens
          // digit.
          Result.add(new StringBuffer("level ").append(
              String.valueOf(Limits.getCurFrom() / 100)).append(", ").append(
              new StringBuffer("priority within level ").append(
                  String.valueOf(Limits.getCurFrom() / 10 % 10))).toString());
        }
        Limits.incCurPos();
      }
      Limits.setCurPos(ii);
      return Result;
    }
    // With no entries requested, the parent's list is used.
    Result = super.getIntPriorList(IntName.toString(), Pocet, Limits);
    return Result;
  }

  public int getSelPriorityValue(final String Priority,
      final int Pocet, final com.lorridor.core.cpumodel.TPLimit Limits) {
    int Result = 0;
    // 39 characters is exactly "level N, midpoint priority within level" with a single-digit N;
    // SYSTEM.Copy then takes the trailing 30 characters from a 1-based start.
    if (Priority.length() == ("level ".length() + "midpoint priority within level".length()  + 3)
        && "midpoint priority within level"
            .contentEquals(SYSTEM.Copy(new StringBuffer().append(Priority),
                Priority.length() - "midpoint priority within level".length() + 1, "midpoint priority within level".length()))) {
      // charAt(6) is the level digit, so "level 1, midpoint priority within level" becomes "135"
      // for the parent to resolve.
      Result = super.getSelPriorityValue(
          new StringBuffer().append(Priority.charAt("level ".length() + 1 -1)).append(
              "35").toString(), Pocet, Limits);
    } else
      if (Priority.length() ==("level ".length()  + "priority within level ".length() + 2 + 2 )
          && Priority.toString().startsWith("level ")) {
      Result = super.getSelPriorityValue(new StringBuffer().append(
          Priority.charAt("level ".length() + 1 -1)).append(
          Priority.charAt(Priority.length() - 1)).append('0').toString(),
          Pocet, Limits);
    } else if (Pocet == 1 && Limits.getCurTill() == 6) {
      Result = super.getSelPriorityValue(Priority.toString(), Pocet, Limits);
    } else {
      Result = super.getSelPriorityValue(Priority.toString(), Pocet, Limits);
    }
    return Result;
  }

  public int getSelEventPriorityValue(
      final String Priority, final int Pocet,
      final com.lorridor.core.cpumodel.TPLimit Limits,
      int IntrPriority, final StringBuffer WarnMsg) {
    // Only the level counts for events: 240 becomes 2, while zero or negative values pass through
    // as they are.
    if (IntrPriority > 0) {
      IntrPriority = IntrPriority / 100;
    }
    return super.getSelEventPriorityValue(Priority.toString(), Pocet, Limits,
        IntrPriority, WarnMsg);
  }

  public int getSameAsIntEventPriority(final int Pocet,
      final com.lorridor.core.cpumodel.TPLimit Limits,
      final int IntrPriority) {
    // The event priority matching an interrupt is its level, so 135 yields 1.
    return IntrPriority / 100;
  }

  public boolean isEventPriorGtrThanIntrPrior(final int EventPriority,
      final int IntrPriority) {
    // Ties count as greater: event 2 against interrupt 240 returns true.
    if (EventPriority >= IntrPriority / 100) {
      return true;
    }
    return false;
  }

  public String getIntPriority4DisplayOnly(final int PriorityValue) {
    StringBuffer Result = new StringBuffer();
    DelphiSystem.Assert(PriorityValue >= 0,
        "TMCFDataDrivenCpuModel.getIntPriority4DisplayOnly: PriorityValue >= 0");
    // Uses the same formatting as getIntPriorList, so getSelPriorityValue can parse the displayed
    // text back.
    if (PriorityValue % 100 == 35) {
      Result.setLength(0);
      Result.append("level ");
      Result.append(String.valueOf(PriorityValue / 100));
      Result.append(", ");
      Result.append(new StringBuffer("midpoint priority within level"));
    } else {
      DelphiSystem.Assert(PriorityValue % 10 == 0,
          "TMCFDataDrivenCpuModel.getIntPriority4DisplayOnly: PriorityValue mod 10 = 0");
      Result.setLength(0);
      Result.append("level ");
      Result.append(String.valueOf(PriorityValue / 100));
      Result.append(", ");
      Result.append("priority within level ");
      Result.append(String.valueOf(PriorityValue / 10 % 10));
    }
    return Result.toString();
  }

}
