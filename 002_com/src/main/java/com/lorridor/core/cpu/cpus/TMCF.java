/*
 * Models a CPU whose interrupt priorities are stored as level times 100 plus a within-level part:
 * the within-level number times 10, or 35 for the midpoint. getIntPriorList and
 * getIntPriority4DisplayOnly turn such values into text, and getSelPriorityValue turns that text
 * back into a digit string for the superclass. The event-priority methods compare by level only,
 * dividing interrupt priorities by 100. findADC_Const_Prescalers sets the constant ADC prescaler.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_ADC;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

public class TMCF extends TCpuUniversal_ADC
{
  public void _init()
  {
    if (_init_called) return;
    super._init();
  }

  public TMCF() {
    _init();
  }

  public void _copy(TMCF _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
    TMCF result = new TMCF();
    result._copy(this);
    return result;
  }

  public TMCF(String CompName, TPE_Sts PE_Sts)
  {
    super(CompName, PE_Sts);
    _init();
  }

  public TMCF(String CompName, TPE_Sts PE_Sts, int NoBean)
  {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getTotalMemory()
  {
    return new TMemoryDef(0L, MCF.NUM_2_EXP_33, (byte) 8, 0, null);
  }

  public TMemoryDef getMemoryMap()
  {
    return getMemoryMap_FromSpecRegs(false);
  }

  /**
   * For Pocet above zero, reads Pocet values from Limits starting at its current cursor and adds
   * one string per value. Each position must hold a single value, because From must equal Till.
   * Example: 235 gives "level 2, midpoint priority within level" and 320 gives "level 3, priority
   * within level 2". Pocet of zero or less goes to the superclass.
   */
  public TStringList getIntPriorList(String IntName, int Pocet, TPLimit Limits)
  {
    TStringList result = null;
    short ii = 0;
    if (Pocet > 0) {
      result = DevsProc.default_getPriorList(0, null, false, false);
      ii = (short) Limits.getCurPos();
      for ( ; Pocet > 0; --Pocet) {
        DelphiSystem.Assert(Limits.getCurFrom() == Limits.getCurTill(), "TMCF.getIntPriorList: Limits.getCurFrom = Limits.getCurTill");
        if (Limits.getCurFrom() % 100 == 35) // midpoint?
           result.add(new StringBuilder("level ").append(String.valueOf(Limits.getCurFrom() / 100)).append(", ").append("midpoint priority within level").toString()); //!! lanmsg
         else{
           DelphiSystem.Assert(Limits.getCurFrom() % 10 == 0, "TMCF.getIntPriorList: Limits.getCurFrom mod 10 = 0");
           result.add(new StringBuilder("level ").append(String.valueOf(Limits.getCurFrom() / 100)).append(", ").append("priority within level ").append(String.valueOf(Limits.getCurFrom() / 10 % 10)).toString()); //!! lanmsg
           }
         Limits.incCurPos();
         }
      // Puts the cursor back where it was, so Limits is left as the caller passed it.
      Limits.setCurPos(ii);
    } else {
        result = super.getIntPriorList(IntName, Pocet, Limits);
      }
    return result;
  }

  /**
   * Reverses getIntPriorList by length and text. A 39-character string ending in the midpoint
   * phrase, such as "level 2, midpoint priority within level", becomes "235". A 32-character
   * string starting with "level ", such as "level 3, priority within level 2", becomes the level
   * digit, the last digit and '0', here "320". Only single-digit levels fit these lengths; any
   * other text passes to the superclass unchanged.
   */
  public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits)
  {
    int result = 0;
    if (Priority.length() == "level ".length() + "midpoint priority within level".length() + 3
        && "midpoint priority within level".contentEquals(
           SYSTEM.Copy(Priority, Priority.length() - "midpoint priority within level".length() + 1 , "midpoint priority within level".length()) ) ){ //!! lanmsg
      result = super.getSelPriorityValue(new StringBuilder(String.valueOf(Priority.charAt("level ".length() + 1 - 1))).append("35").toString(), Pocet, Limits); }
    else
      if (Priority.length() == "level ".length() + "priority within level ".length() + 2 + 2
         && Priority.startsWith("level "))
        result = super.getSelPriorityValue(new StringBuffer().append(Priority.charAt("level ".length() + 1 - 1)).append(Priority.charAt(Priority.length() - 1)).append('0').toString(), Pocet, Limits); //!! lanmsg
      else
        if (Pocet == 1 && Limits.getCurTill() == 6)
          result = super.getSelPriorityValue(Priority, Pocet, Limits);
        else
          result = super.getSelPriorityValue(Priority, Pocet, Limits);
    return result;
  }

  public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority,
     StringBuffer WarnMsg)
  {
    // A positive interrupt priority such as 235 becomes level 2 before the superclass sees it;
    // zero and negatives pass as they are.
    if (IntrPriority > 0) IntrPriority = IntrPriority / 100;
    return super.getSelEventPriorityValue(Priority, Pocet, Limits, IntrPriority, WarnMsg);
  }

  public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority)
  {
    return IntrPriority / 100;
  }

  /**
   * Event 2 against interrupt 235 gives true, since 2 >= 235 / 100.
   */
  public boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority)
  {
    if (EventPriority >= (IntrPriority / 100)) return true;
    else return false;
  }

  public String getIntPriority4DisplayOnly(int PriorityValue)
  {
    String result = "";
    DelphiSystem.Assert(PriorityValue >= 0, "TMCF.getIntPriority4DisplayOnly: PriorityValue >= 0");
    if (PriorityValue % 100 == 35) // midpoint?
       result = new StringBuilder(String.valueOf("level ")).append(String.valueOf(PriorityValue / 100)).append(", ").append("midpoint priority within level").toString(); //!! lanmsg
     else{
       // Non-midpoint values must be multiples of 10, so 120 shows as "level 1, priority within
       // level 2".
       DelphiSystem.Assert(PriorityValue % 10 == 0, "TMCF.getIntPriority4DisplayOnly: PriorityValue mod 10 = 0");
       result = new StringBuilder("level ").append(String.valueOf(PriorityValue / 100)).append(", ").append("priority within level ").append(String.valueOf(PriorityValue / 10 % 10)).toString(); //!! lanmsg
       }
    return result;
  }

  /**
   * Defaults the constant ADC prescaler to 8.5. If a virtual_ADC_TotalConversionPrescaler device
   * is found, stores its indices and uses its fixed value instead, but only when the device is
   * fixed and that value is non-zero.
   */
  public void findADC_Const_Prescalers()
  {
    F_ConstADPrescaler = 8.5;
    TInt4WijVar ij = new TInt4WijVar();
    if (search("virtual_ADC_TotalConversionPrescaler", ij)) {
      DelphiSystem.Assert(ij.i > 0, "TMCF.findADC_Const_Prescalers: i > 0");
      {F_ConstADPrescalerII = ij.i; F_ConstADPrescalerJJ = ij.j;}
      if (((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).isFixed()
         && ((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).getFixedVal() != 0)
        F_ConstADPrescaler = ((TPrescalerDevice) FDevices.a[ij.i].a[ij.j]).getFixedVal();
    }
    ij.Destroy();
  }

}
