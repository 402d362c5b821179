package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class T56F801x extends TDSPwithPLLandFastInterrupt3 {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F801x() {
    super();
    _init();
  }

  public void _copy(T56F801x _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F801x dest = new T56F801x();
    dest._copy(this);
    return dest;
  }

  public T56F801x(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
    // Only the two-argument constructor selects the old PLL algorithm. The NoBean constructor
    // leaves FOldPLLalgorithm as the base class set it.
    FOldPLLalgorithm = true;
  }

  public T56F801x(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public void initCPUmodel() {
    ADinputFreqLoLimitHz = 100000;
    // 5333334 is 8 MHz divided by 1.5 (5333333.3), rounded up. The limits are set before
    // super.initCPUmodel, so the base setup already sees them.
    ADinputFreqHiLimitHz = 5333334; //max 8 MHz allowed - division by 1.5 should be set by GUI
    super.initCPUmodel();
  }

  /**
   * Tries one TMR/PWM clock pairing per attempt number 0..3. Any other number releases both join
   * switches and returns false, which ends the search. A join the user picked (anything but "Auto
   * select") is kept in every attempt.
   */
  public boolean startTimingAttempt(int PokusNo) {
    boolean Result = false;
    TInspItem Itm;
    String TMRJoinValue = "";
    String PWMJoinValue = "";

    TMRJoinValue = ""; //Temr/Join -auto select
    PWMJoinValue = ""; //Temr/Join -auto select

    //Fix Timer Extra select range --> 1 Pocus only allowed
    Itm = findBySymbol("TMR_Join");
    // A missing or non-prescaler item leaves the value empty, which means auto select below. The
    // extra-select range is fixed even when the user chose auto.
    if (Itm != null && Itm instanceof TPrscItem) {
      if (! ("Auto select".contentEquals(Itm.getText()))) TMRJoinValue = Itm.getText();
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    Itm = findBySymbol("PWM_Join");
    if (Itm != null && Itm instanceof TPrscItem) {
      if (! ("Auto select".contentEquals(Itm.getText()))) PWMJoinValue = Itm.getText();
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }

    Result = true;
    switch (PokusNo) {
      case 0: //TMR system clock, PWM system clock
        if (TMRJoinValue.length() == 0) { //auto select
          TMRJoinValue = "TMR_System_clock";
        }
        if (PWMJoinValue.length() == 0) { //auto select
          PWMJoinValue = "PWM_System_clock";
        }
        break;
      case 1: //TMR system clock, PWM 3x system clock
        if (TMRJoinValue.length() == 0) { //auto select
          TMRJoinValue = "TMR_System_clock";
        }
          if (PWMJoinValue.length() == 0) { //auto select
            PWMJoinValue = "PWM_3x_System_clock";
          }
        break;
      case 2: //TMR 3x system clock, PWM system clock
        if (TMRJoinValue.length() == 0) { //auto select
          TMRJoinValue = "TMR_3x_System_clock";
        }
        if (PWMJoinValue.length() == 0) { //auto select
          PWMJoinValue = "PWM_System_clock";
        }
        break;
      case 3: //TMR 3x system clock, PWM 3x system clock
        if (TMRJoinValue.length() == 0) { //auto select
          TMRJoinValue = "TMR_3x_System_clock";
        }
          if (PWMJoinValue.length() == 0) { //auto select
            PWMJoinValue = "PWM_3x_System_clock";
          }
        break;
      default: //no other timing solution
        // A release failure is treated as an internal error, not as a failed attempt.
        if (! (releasePrescalerSwitch("TMR_Join"))) {
            throw ExceptionDelphi.Create("internal error, presc");
        }
        if (! (releasePrescalerSwitch("PWM_Join"))) {
            throw ExceptionDelphi.Create("internal error, presc");
        }
        Result = false;
        break;
    }
    if (Result) {
      // Switches are set only for a valid attempt number. A rejected value throws rather than
      // returning false.
      if (! (setPrescalerSwitch(TMRJoinValue,"TMR_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc TMR_Select/Join");
      }
      if (! (setPrescalerSwitch(PWMJoinValue,"PWM_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc PWM_Select/Join");
      }
    }
    return Result;
  }

  public TMemoryDef getTotalMemory() {
    return TMemoryDef.getTotalMemoryDescr(18874368, /*0x1200000*/ (byte) 16);
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;
    Result = new TMemoryDef(0, getRAMsize().longValue(), (byte) 16, 1, null); //RAM
    Result.add(new TMemoryDef(0xf000, 4096, (byte) 16, 64, null)); //SFR
    Result.add(new TMemoryDef(0xffff00, 256, (byte) 16, 64, null)); //int vectors in SFR
    // FLASH ends just below 1002000h, so its start moves with the size: 8192 words would start at
    // 1000000h.
    Result.add(new TMemoryDef(0x1002000-getFLASHsize().longValue(), getFLASHsize().longValue(), (byte) 16, 8, null)); //FLASH below 1002000h
    Result.add(new TMemoryDef(0x1008000, getRAMsize().longValue(), (byte) 16, 1, null)); //RAM shadow
    return Result;
  }
}
