/*
 * Chooses clock sources for three prescaler join switches, TMRA, I2C and PWM, for one numbered
 * timing attempt. Each switch keeps the value the user picked in its inspector item; only those
 * left on "Auto select" take an option chosen by one bit of the attempt number. Attempts 0 to 7
 * cover all eight combinations and apply them; any other number releases the three switches and
 * returns false.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class T56F8036 extends T56F803x {
  public void _init() {
    if (super._init_called) return;
    super._init();
  }

  public T56F8036() {
    super();
    _init();
  }

  public void _copy(T56F8036 _origin) {
    super._copy(_origin);
  }


  public Object _clone() {
    T56F8036 dest = new T56F8036();
    dest._copy(this);
    return dest;
  }

  public T56F8036(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

  public T56F8036(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public boolean startTimingAttempt(int PokusNo) {
    boolean Result = false;
    TInspItem Itm;
    String TMRAJoinValue = "";
    String PWMJoinValue = "";
    String I2CJoinValue = "";
    int tmpPokusNoMask;
    TMRAJoinValue = ""; //Temr/Join -auto select
    I2CJoinValue = ""; //I2C/Join -auto select
    PWMJoinValue = ""; //Temr/Join -auto select

    //Fix Timer Extra select range --> 1 Pocus only allowed
    Itm = findBySymbol("TMRA_Join");
    if (Itm != null && Itm instanceof TPrscItem) {
      if (! ("Auto select".contentEquals(Itm.getText()))) TMRAJoinValue = Itm.getText();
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
    // Bit 0 picks the TMRA option, bit 1 the I2C option and bit 2 the PWM option; for example
    // attempt 5 (binary 101) selects indexes 1, 0 and 1.
    if (PokusNo >= 0 && PokusNo <= 7) {
      if (TMRAJoinValue.length() == 0) { //auto select
        tmpPokusNoMask = PokusNo & 1;
        TMRAJoinValue = String.valueOf(Mdsp.TMRA_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
      if (I2CJoinValue.length() == 0) { //auto select
        tmpPokusNoMask = PokusNo & 2;
        I2CJoinValue = String.valueOf(Mdsp.I2C_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
        if (PWMJoinValue.length() == 0) { //auto select
          tmpPokusNoMask = PokusNo & 4;
          PWMJoinValue = String.valueOf(Mdsp.PWM_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
        }
      // A switch that cannot take the chosen value raises an exception rather than returning
      // false, which is reserved for out-of-range attempts.
      if (! (setPrescalerSwitch(TMRAJoinValue,"TMRA_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc TMRA_Select/Join");
      }
      if (! (setPrescalerSwitch(I2CJoinValue,"I2C_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc I2C_Select/Join");
      }
      if (! (setPrescalerSwitch(PWMJoinValue,"PWM_Join"))) {
          throw ExceptionDelphi.Create("internal error, presc PWM_Select/Join");
      }
      Result = true;
    }
    else { //no other timing solution
      // Release failures also throw, so false is returned only after all three switches were
      // freed.
      if (! (releasePrescalerSwitch("TMRA_Join"))) {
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
