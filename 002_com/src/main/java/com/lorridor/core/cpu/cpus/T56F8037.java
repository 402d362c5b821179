/*
 * Chooses clock sources for four prescaler join switches, TMRA, TMRB, I2C and PWM, for one
 * numbered timing attempt. A switch whose inspector item names a value keeps it; a switch on "Auto
 * select", or with no prescaler item, takes index 0 or 1 of its Mdsp table, picked by one bit of
 * the attempt number. Attempts 0 to 15 cover the sixteen combinations and apply them in TMRA,
 * TMRB, I2C, PWM order; any other number releases all four switches and returns false.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class T56F8037 extends T56F803x {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F8037() {
    super();
    _init();
  }

  public void _copy(T56F8037 _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F8037 dest = new T56F8037();
    dest._copy(this);
    return dest;
  }

  public T56F8037(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

  public T56F8037(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public boolean startTimingAttempt(int PokusNo) {
    boolean Result = false;
    TInspItem Itm;
    String TMRAJoinValue;
    String TMRBJoinValue;
    String PWMJoinValue;
    String I2CJoinValue;
    int tmpPokusNoMask;
    TMRAJoinValue = ""; //Timer/Join -auto select
    TMRBJoinValue = ""; //Timer/Join -auto select
    I2CJoinValue = ""; //I2C/Join -auto select
    PWMJoinValue = ""; //Temr/Join -auto select

    //Fix Timer Extra select range --> 1 Pocus only allowed
    Itm = findBySymbol("TMRA_Join");
    if (Itm != null && Itm instanceof TPrscItem) {
      if (! ("Auto select".contentEquals(Itm.getText()))) TMRAJoinValue = Itm.getText();
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    Itm = findBySymbol("TMRB_Join");
    if (Itm != null && Itm instanceof TPrscItem) {
      if (! ("Auto select".contentEquals(Itm.getText()))) TMRBJoinValue = Itm.getText();
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    Itm = findBySymbol("I2C_Join");
    if (Itm != null && Itm instanceof TPrscItem) {
      if (! ("Auto select".contentEquals(Itm.getText()))) I2CJoinValue = Itm.getText();
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    Itm = findBySymbol("PWM_Join");
    if (Itm != null && Itm instanceof TPrscItem) {
      if (! ("Auto select".contentEquals(Itm.getText()))) PWMJoinValue = Itm.getText();
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }

    // Bits 1, 2, 4 and 8 pick index 1 for TMRA, TMRB, I2C and PWM respectively; attempt 10 (binary
    // 1010) gives indexes 0, 1, 0, 1.
    if (PokusNo >= 0 && PokusNo <= 15) {
      if (TMRAJoinValue.length() == 0) { //auto select
        tmpPokusNoMask = PokusNo & 1;
        TMRAJoinValue = String.valueOf(Mdsp.TMRA_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
        // A user-fixed switch ignores its bit, so pairs of attempts that differ only in that bit
        // apply identical settings.
        if (TMRBJoinValue.length() == 0) { //auto select
          tmpPokusNoMask = PokusNo & 2;
          TMRBJoinValue = String.valueOf(Mdsp.TMRB_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
        }
      if (I2CJoinValue.length() == 0) { //auto select
        tmpPokusNoMask = PokusNo & 4;
        I2CJoinValue = String.valueOf(Mdsp.I2C_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
        if (PWMJoinValue.length() == 0) { //auto select
          tmpPokusNoMask = PokusNo & 8;
          PWMJoinValue = String.valueOf(Mdsp.PWM_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
        }
      // Failure to apply any value throws; false is returned only for attempt numbers outside 0 to
      // 15.
      if (!(setPrescalerSwitch(TMRAJoinValue,"TMRA_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc TMRA_Select/Join");
      }
      if (! (setPrescalerSwitch(TMRBJoinValue,"TMRB_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc TMRB_Select/Join");
      }
      if (! (setPrescalerSwitch(I2CJoinValue,"I2C_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc I2C_Select/Join");
      }
      if (!(setPrescalerSwitch(PWMJoinValue,"PWM_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc PWM_Select/Join");
      }
      Result = true;
    }
    else { //no other timing solution
      // Every release is checked and a failure throws, so returning false means all four switches
      // were released.
      if (! (releasePrescalerSwitch("TMRA_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc");
      }
      if (! (releasePrescalerSwitch("TMRB_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc");
      }
      if (! (releasePrescalerSwitch("I2C_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc");
      }
      if (! (releasePrescalerSwitch("PWM_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc");
      }
      Result = false;
    }
    return Result;
  }

}
