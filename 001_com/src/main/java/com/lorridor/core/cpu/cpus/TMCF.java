/*
 * Models a CPU family whose interrupt priorities are integers: the hundreds give the level, the
 * tens digit gives the priority within that level, and a remainder of 35 modulo 100 marks the
 * midpoint of a level. getIntPriorList and getIntPriority4DisplayOnly turn these values into text
 * such as "level 4, priority within level 3". getSelPriorityValue turns that text back into a
 * digit string such as "430" and hands it to the superclass. The event-priority methods compare
 * event priorities only against the level, which is the interrupt value divided by 100.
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

public class TMCF extends TCpuUniversal_ADC{
	
public void _init(){
	if (_init_called) return;
	super._init();
}

public TMCF (){
	_init();
}

public void _copy (TMCF _origin){
	super._copy (_origin);
}

public Object _clone (){
	TMCF dest = new TMCF ();
	dest._copy (this);
	return dest;
}

    public TMCF(final StringBuffer CompName, final TPE_Sts PE_Sts){ 
        super(new StringBuffer().append(CompName), PE_Sts); 
	_init(); 
    }
    public TMCF(final StringBuffer CompName, final TPE_Sts PE_Sts, final int NoBean){ 
        super(new StringBuffer().append(CompName), PE_Sts, NoBean); 
	_init(); 
    }





  public TMemoryDef getTotalMemory() {//: TMemoryDef; override;
    return new TMemoryDef((long)0,MCF.NUM_2_EXP_33,(byte)8,0,null);//0..2^33-1
  }

  /**
   * Takes the whole map from the special-register based helper, with its flag set to false.
   */
  public TMemoryDef getMemoryMap() {//: TMemoryDef; override;
    return getMemoryMap_FromSpecRegs((boolean)false );
  }

  // set priorities
  // level defined,  midpoint priority within level is optional
  public TStringList getIntPriorList(final String IntName , int Pocet , final  TPLimit Limits ) {//: TStringList ;  override;
    TStringList Result = null;// : TStringList = NIL;
    short ii  = 0;// : Integer;
    // With a positive count, writes one line for each of Pocet consecutive Limits positions,
    // starting at the current one; a count of zero or less goes to the superclass. Example:
    // positions holding 430 and 535 give "level 4, priority within level 3" and "level 5, midpoint
    // priority within level".
    if ( Pocet > 0 ) {
        // create result
        Result = DevsProc.default_getPriorList((int)0,null,(boolean)false,(boolean)false);
        // The cursor is saved here and restored after the loop, so the caller finds Limits at the
        // same position on return.
        ii = (short)Limits.getCurPos();
        while ( Pocet > 0) {
          // Each position must hold a single value, not a range, because only one line is produced
          // per position.
          DelphiSystem.Assert((long)Limits.getCurFrom() == Limits.getCurTill(),"TMCF.getIntPriorList: Limits.getCurFrom = Limits.getCurTill");
          if ( Limits.getCurFrom() % 100 == 35) {
              // midpoint priority within level
              Result.add(new StringBuffer().append("level ")
                              .append(String.valueOf(Limits.getCurFrom() / 100)).append(", ")
                              .append("midpoint priority within level").toString());

          } else {
            // Other values must have a zero units digit, since that digit is dropped from the
            // text.
            DelphiSystem.Assert(Limits.getCurFrom() % 10 == 0,"TMCF.getIntPriorList: Limits.getCurFrom mod 10 = 0");
              Result.add(new StringBuffer().append("level ")
                              .append(String.valueOf(Limits.getCurFrom() / 100)).append(", ")
                              .append("priority within level ")
                              .append(String.valueOf(Limits.getCurFrom() / 10 % 10)).toString());
          }
          Limits.incCurPos();
          Pocet--;
        }
        // restore the original position
        Limits.setCurPos((int)ii);
    } else
     Result = super.getIntPriorList(IntName.toString(), (int)Pocet, (TPLimit)Limits );//override
    return Result;
  }

  public int getSelPriorityValue(final String Priority , final int Pocet , final TPLimit Limits ) {//: LongInt; override;
    // Parses only single-digit levels. Midpoint text is exactly 39 characters ("level " 6, digit
    // 1, ", " 2, phrase 30) and must end with the phrase. Plain text is exactly 32 characters and
    // must start with "level ". Any other text, including text with two-digit levels, reaches the
    // superclass unchanged.
    int Result = 0;// : LongInt;
    // level defined,  midpoint priority within level is optional
    if (Priority.length()   == ("level ").length() + ("midpoint priority within level").length() + 3
            && ("midpoint priority within level".contentEquals(SYSTEM.Copy((new StringBuffer()).append(Priority),
            Priority.length() - ("midpoint priority within level").length() + 1,
            ("midpoint priority within level").length())))) {
      // Index 6 holds the level digit, so "level 5, midpoint priority within level" becomes "535".
      Result = super.getSelPriorityValue(new StringBuffer().append((char)Priority.charAt(("level ".length() + 1) - 1) ).append("35").toString(), (int)Pocet, (TPLimit)Limits );// override;
    } else
    if ((Priority.length() == ("level ").length() + ("priority within level ").length() + 2 + 2) && Priority.toString().startsWith("level ")) {
      // Joins the level digit, the last character and '0' (char 48), so "level 4, priority within
      // level 3" becomes "430".
      Result = super.getSelPriorityValue(new StringBuffer().append((char)Priority.charAt(("level ".length() + 1) - 1) ).append((char)Priority.charAt(Priority.length() - 1) ).append((char)48 ).toString(), (int)Pocet, (TPLimit)Limits );// override;
    } else
    if (Pocet == 1 && Limits.getCurTill() == 6L )
      Result = super.getSelPriorityValue(Priority.toString(), (int)Pocet, (TPLimit)Limits );// override;
        else
      Result = super.getSelPriorityValue(Priority.toString(), (int)Pocet, (TPLimit)Limits );// override;
    return Result;
  }

  public int getSelEventPriorityValue(final String Priority , final int Pocet , final TPLimit Limits ,final int IntrPriority ,final  StringBuffer WarnMsg ) {//: integer; override;
    // interrupt priorities are multiplied by 100 => must divide by 100
    int _IntrPriority = IntrPriority;// : integer;
    // Keeps only the level of a positive value, so 435 becomes 4; zero or negative values are
    // passed on unchanged.
    if (_IntrPriority > 0)
      _IntrPriority = _IntrPriority / 100;
    return super.getSelEventPriorityValue(Priority.toString(), (int)Pocet, (TPLimit)Limits , (int)_IntrPriority, (StringBuffer)WarnMsg );//override;
  }

  /**
   * Ignores Pocet and Limits, so 430 gives 4.
   */
  public int getSameAsIntEventPriority(final int Pocet , final TPLimit Limits , final int IntrPriority ) {//: LongInt ; override;
    return IntrPriority / 100;
  }

  public boolean isEventPriorGtrThanIntrPrior(final int EventPriority , final int IntrPriority ) {//: Boolean; override;
    // Equality counts as greater: event 4 against interrupt 435 gives 4 >= 4, which is true.
    if (EventPriority >= IntrPriority / 100)
      return true;
    else
      return false;
  }

  public String getIntPriority4DisplayOnly(final int PriorityValue ) {//: string; override;
      StringBuffer Result = new StringBuffer();// : string;
    DelphiSystem.Assert(PriorityValue >= 0,"TMCF.getIntPriority4DisplayOnly: PriorityValue >= 0");
    // Formats a single value the same way as getIntPriorList, so 620 gives "level 6, priority
    // within level 2".
    if ( PriorityValue % 100 == 35 ) {
      // midpoint priority within level
      Result.setLength(0);Result.append("level ");Result.append(String.valueOf(PriorityValue / 100));Result.append(", ");Result.append("midpoint priority within level");
    } else {
      DelphiSystem.Assert( PriorityValue % 10 == 0,"TMCF.getIntPriority4DisplayOnly: PriorityValue mod 10 = 0");
      Result.setLength(0);Result.append("level ");Result.append(String.valueOf(PriorityValue / 100));Result.append(", ");Result.append("priority within level ");Result.append(String.valueOf(PriorityValue / 10 % 10));
    };
    return Result.toString();
  }






  public void findADC_Const_Prescalers() {//: Override; override;
     TInt4WijVar ij = new TInt4WijVar();
    // default total conversion prescaler, replaced by a fixed non-zero prescaler value if one is defined
    F_ConstADPrescaler = 8.5;
        if ( search("virtual_ADC_TotalConversionPrescaler",ij) ) {
          DelphiSystem.Assert(ij.i > 0,"TMCF.findADC_Const_Prescalers: i > 0");
          F_ConstADPrescalerII = ij.i;
          F_ConstADPrescalerJJ = ij.j;
          if (  ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).isFixed()) {
            if ( ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).getFixedVal() != 0 )
              F_ConstADPrescaler = ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).getFixedVal();
          }
        }
        // ij is released whether or not the search found the device.
        ij.Destroy();
  }
  

}
