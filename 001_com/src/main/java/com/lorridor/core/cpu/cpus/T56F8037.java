/*
 * Extends T56F803x with one method, startTimingAttempt, which steps through settings for four
 * prescaler join switches: TMRA_Join, TMRB_Join, I2C_Join and PWM_Join. Each call first reads the
 * inspector item behind each switch. It keeps any value chosen there other than "Auto select" and
 * marks the item's extra prescaler selection as fixed. For an attempt number from 0 to 15, the
 * switches still without a value are filled from the Mdsp tables and applied with
 * setPrescalerSwitch; any other number releases all four. The constructors, _copy and _clone only
 * pass through to the superclass chain.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public  class T56F8037 extends T56F803x{

  public void _init(){
    if (_init_called) return;
    super._init();
  }

  public T56F8037(){
    _init();
  }

  public void _copy(T56F8037 _origin){
    super._copy(_origin);
  }

  public Object _clone(){
    T56F8037 dest = new T56F8037();
    dest._copy(this);
    return dest;
  }

  public T56F8037(StringBuffer CompName, TPE_Sts PE_Sts)
         {
    // The name is copied into a new StringBuffer, so the superclass gets its own buffer and later
    // edits to the caller's CompName do not reach it.
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public T56F8037(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
         {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public boolean startTimingAttempt(int PokusNo)
         {
    boolean Result;
    StringBuffer TMRAJoinValue = new StringBuffer();
    StringBuffer TMRBJoinValue = new StringBuffer();
    StringBuffer PWMJoinValue = new StringBuffer();
    StringBuffer I2CJoinValue = new StringBuffer();
    int tmpPokusNoMask;
    Result = false;
    tmpPokusNoMask = 0;
    TMRAJoinValue.setLength(0);
    TMRBJoinValue.setLength(0);
    I2CJoinValue.setLength(0);
    PWMJoinValue.setLength(0);
    // An item that is missing or not a TPrscItem leaves its value empty, so its switch is later
    // filled from the table like an auto-selected one; the fixed flag is set even when the text is
    // "Auto select", and before the range check.
    TInspItem Itm = findBySymbol("TMRA_Join");
    if ((Itm != null) && (Itm instanceof TPrscItem))
    {
      if (!"Auto select".contentEquals(Itm.getText())) 
      {
        TMRAJoinValue.setLength(0);
        TMRAJoinValue.append(Itm.getText());
      }
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    Itm = findBySymbol("TMRB_Join");
    if ((Itm != null) && (Itm instanceof TPrscItem))
    {
      if (!"Auto select".contentEquals(Itm.getText())) 
      {
        TMRBJoinValue.setLength(0);
        TMRBJoinValue.append(Itm.getText());
      }
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    Itm = findBySymbol("I2C_Join");
    if ((Itm != null) && (Itm instanceof TPrscItem))
    {
      if (!"Auto select".contentEquals(Itm.getText())) 
      {
        I2CJoinValue.setLength(0);
        I2CJoinValue.append(Itm.getText());
      }
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    Itm = findBySymbol("PWM_Join");
    if ((Itm != null) && (Itm instanceof TPrscItem))
    {
      if (!"Auto select".contentEquals(Itm.getText())) 
      {
        PWMJoinValue.setLength(0);
        PWMJoinValue.append(Itm.getText());
      }
      ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
    }
    // Each of the four low bits of PokusNo picks index 0 or 1 of one table: bit 0 for TMRA, bit 1
    // for TMRB, bit 2 for I2C and bit 3 for PWM. For example, 5 (binary 0101) gives TMRA 1, TMRB
    // 0, I2C 1 and PWM 0, so 0..15 covers all sixteen combinations of the free switches.
    if ((PokusNo >= 0) && (PokusNo <= 15))
    {
      if (TMRAJoinValue.length() == 0) 
      {
        tmpPokusNoMask = PokusNo & 0x01;
        TMRAJoinValue.setLength(0);
        TMRAJoinValue.append(Mdsp.TMRA_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
      if (TMRBJoinValue.length() == 0) 
      {
        tmpPokusNoMask = PokusNo & 0x02;
        TMRBJoinValue.setLength(0);
        TMRBJoinValue.append(Mdsp.TMRB_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
      if (I2CJoinValue.length() == 0) 
      {
        tmpPokusNoMask = PokusNo & 0x04;
        I2CJoinValue.setLength(0);
        I2CJoinValue.append(Mdsp.I2C_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
      if (PWMJoinValue.length() == 0) 
      {
        tmpPokusNoMask = PokusNo & 0x08;
        PWMJoinValue.setLength(0);
        PWMJoinValue.append(Mdsp.PWM_JOIN_VALUES[(tmpPokusNoMask != 0) ? 1 : 0]);
      }
      // A refused switch setting is raised as an exception rather than reported through the
      // boolean result.
      if (!setPrescalerSwitch(TMRAJoinValue.toString(),"TMRA_Join"))
        throw ExceptionDelphi.Create("internal error, presc TMRA_Select/Join");
      if (!setPrescalerSwitch(TMRBJoinValue.toString(),"TMRB_Join"))
        throw ExceptionDelphi.Create("internal error, presc TMRB_Select/Join");
      if (!setPrescalerSwitch(I2CJoinValue.toString(),"I2C_Join"))
        throw ExceptionDelphi.Create("internal error, presc I2C_Select/Join");
      if (!setPrescalerSwitch(PWMJoinValue.toString(),"PWM_Join"))
        throw ExceptionDelphi.Create("internal error, presc PWM_Select/Join");
      Result = true;
    }
    else 
    {
      // Negative or too-large attempt numbers release every switch and return false.
      if (!releasePrescalerSwitch("TMRA_Join"))
        throw ExceptionDelphi.Create("internal error, presc");
      if (!releasePrescalerSwitch("TMRB_Join"))
        throw ExceptionDelphi.Create("internal error, presc");
      if (!releasePrescalerSwitch("I2C_Join"))
        throw ExceptionDelphi.Create("internal error, presc");
      if (!releasePrescalerSwitch("PWM_Join"))
        throw ExceptionDelphi.Create("internal error, presc");
      Result = false;
    }
    return Result;
  }
}
