/*
 * Extends the PLL-equipped DSP model with user interrupt priorities taken from the CPU's reserved
 * interrupt vectors. initCPUmodel builds FUserInterrupts once, giving each entry a code of 0x1000
 * times its fixed level plus 0x100, or 0x200 for the fast variant, plus its list index.
 * getIntPriorList offers these entries as "level (name)" strings, and getSelPriorityValue parses
 * the name back to the code. The event-priority and check methods treat any value of at least
 * 0x1000 as such a code. Without initCPUmodel, the list is null and every method defers to the
 * parent.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.Collection;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TDSPwithPLLandUserInterrupts extends TDSPwithPLL
{

  /**
   * Entries are "name=vector" with an integer value. _copy gives the copy its own list holding
   * the same entries.
   */
  public TStringList FUserInterrupts;
  public void _init()
  {
    if( _init_called )
      return;
    super._init();
  }

  public TDSPwithPLLandUserInterrupts()
  {
    _init();
  }

  public void _copy( TDSPwithPLLandUserInterrupts _origin )
  {
    super._copy( _origin );
    FUserInterrupts = null;
    if( _origin.FUserInterrupts != null ) {
      FUserInterrupts = new TStringList();
      FUserInterrupts.addStrings(_origin.FUserInterrupts);
    }
  }

  @Override
  public Object _clone()
  {
    TDSPwithPLLandUserInterrupts dest = new TDSPwithPLLandUserInterrupts();
    dest._copy(this);
    return dest;
  }

  public TDSPwithPLLandUserInterrupts( String CompName, TPE_Sts PE_Sts )
  {
    super( CompName, PE_Sts );
    _init();
  }

  public TDSPwithPLLandUserInterrupts( String CompName,
                                      TPE_Sts PE_Sts,
                                      int NoBean )
  {
    super( CompName,
           PE_Sts,
           NoBean );
    _init();
  }

  public void initCPUmodel()
  {
    int IntInd = 0;
    int SpecInd = 0;
    TStringList SpecRegs = null;
    int Pocet = 0;
    TPLimit Prior = null;
    StringBuffer IntVectName = new StringBuffer();
    TStringList IntVects = null;
    super.initCPUmodel();
    // The list must not exist yet, so a second call on the same object fails this assertion.
    DelphiSystem.Assert( FUserInterrupts == null, "TDSPwithPLLandUserInterrupts.initCPUmodel: FUserInterrupts = nil" );
    IntVects = getRes(TAnyDevice.CPU_DEVICES_Interrupt_Reserved,TAnyDevice.CPU_DEVICES_Pin_PinSignal,null);
    FUserInterrupts = new TStringList();
    FUserInterrupts.addStrings(IntVects);
    SysUtils.DestroyNotNil(IntVects);
    IntVects = null;
    IntInd = 0;
    // IntInd is not advanced after a delete, because the next vector moves into the same position.
    while( IntInd < FUserInterrupts.count() ) {
      // At this point the entry still holds the plain vector name, before it is rewritten below.
      IntVectName.setLength(0);
      IntVectName.append(FUserInterrupts.get(IntInd));
      SpecRegs = getSpecialRegistersByFunction(IntVectName.toString(),false);
      SpecInd = SpecRegs.indexOfName("PE_SPEC_USER_INT");
      if( SpecInd < 0 )
        FUserInterrupts.delete(IntInd);
      else {
        FUserInterrupts.put(IntInd,new StringBuilder(String.valueOf(SpecRegs.getValue(SpecInd))).append("=").append(IntVectName).toString());
        // getPriority returns the choice count through this holder, which is copied back into
        // Pocet.
        SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
        Prior = getPriority(IntVectName.toString(),pocetRef);
        Pocet = pocetRef.val;
        // A user vector must have exactly one fixed level; anything else trips the assertion.
        if( (Pocet != 1) || (Prior.getCurFrom() != Prior.getCurTill()) )
          DelphiSystem.Assert(false,"TDSPwithPLLandUserInterrupts.initCPUmodel: (Pocet = 1) and (Prior.getCurFrom = Prior.getCurTill)");
        // E.g. level 3 at index 0 gives 0x3100, and level 3 at index 2 gives 0x3102.
        FUserInterrupts.assignIntVal(IntInd,0x1000 * (int) Prior.getCurFrom() + 0x100 + IntInd);
        SpecInd = SpecRegs.indexOfName("PE_SPEC_USER_INT_FAST");
        if( SpecInd >= 0 ) {
          // The fast entry reuses the same name with " Fast" appended, and is coded with the same
          // index and 0x200 (e.g. 0x3200). Because of this, checkInterrupt sees the same low byte
          // for both entries. The extra IntInd++ keeps the loop from reprocessing the inserted
          // entry.
          FUserInterrupts.insert(IntInd + 1,new StringBuilder(String.valueOf(FUserInterrupts.getName(IntInd))).append(" Fast=").append(IntVectName).toString());
          FUserInterrupts.assignIntVal(IntInd + 1,0x1000 * (int) Prior.getCurFrom() + 0x200 + IntInd);
          IntInd++;
        }
        SysUtils.DestroyNotNil(Prior);
        Prior = null;
        IntInd++;
      }
      // SpecRegs is freed on both the delete and keep paths.
      SpecRegs.Destroy();
    }
  }

  public void Destroy()
  {
    SysUtils.DestroyNotNil(FUserInterrupts);
    FUserInterrupts = null;
    super.Destroy();
  }

  public TStringList getIntPriorList( String          IntName,
                                      int             Pocet,
                                      TPLimit         Limits )
  {
    TStringList Result = null;
    int IntInd = 0;
    StringBuffer IvName = new StringBuffer();
    Result = super.getIntPriorList(IntName,Pocet,Limits);
    // When there are no user entries, or when the interrupt's PE_SPEC_USES_USER_INT_PRIOR register
    // value is "#", only the parent choices are returned.
    if( (FUserInterrupts == null) || (FUserInterrupts.count() <= 0) || "#".contentEquals(getSpecialRegisterByFunction(IntName,"PE_SPEC_USES_USER_INT_PRIOR",true)))
      return Result;
    IntInd = 0;
    while( IntInd <= (FUserInterrupts.count() - 1) ) {
      IvName.setLength(0);
      IvName.append(FUserInterrupts.getName(IntInd));
      // The level is recovered by integer division, e.g. code 0x3102 with name N gives "3 (N)".
      Result.add(new StringBuilder(String.valueOf(String.valueOf(FUserInterrupts.getIntVal(IntInd) / 0x1000))).append(" (").append(IvName).append(")").toString());
      IntInd++;
    }
    return Result;
  }

  public int getSelPriorityValue( String          Priority,
                                  int             Pocet,
                                  TPLimit         Limits )
  {
    int PP = 0;
    int IntInd = 0;
    // Only strings ending in ')' are parsed; everything else goes to the parent.
    if( (FUserInterrupts != null) && (Priority.length() != 0) && (Priority.charAt(Priority.length() - 1) == ')') ) {
      // PP becomes the 1-based position after '(' and the length stops before ')'. E.g. "3 (N)":
      // indexOf gives 2, PP ends at 4, the length is 1, and the name read is N. With no '(', PP is
      // 0 and parsing is skipped.
      PP = 1 + Priority.indexOf("(");
      if( PP > 0 ) {
        PP++;
        IntInd = FUserInterrupts.indexOfName(SYSTEM.Copy(Priority,PP,Priority.length() - PP));
        // A name not found in the list falls back to the parent lookup.
        if( IntInd >= 0 )
          return FUserInterrupts.getIntVal(IntInd);
      }
    }
    return super.getSelPriorityValue(Priority,Pocet,Limits);
  }

  public int getSameAsIntEventPriority( int             Pocet,
                                        TPLimit         Limits,
                                        int             IntrPriority )
  {
    int Result = 0;
    // A user code maps to the next level up, e.g. 0x3100 gives 4.
    if( IntrPriority >= 0x1000 ) {
      Result = IntrPriority / 0x1000 + 1;
    }
    else
      Result = super.getSameAsIntEventPriority(Pocet,Limits,IntrPriority);
    return Result;
  }

  public boolean isEventPriorGtrThanIntrPrior( int     EventPriority,
                                                  int     IntrPriority )
  {
    boolean Result = false;
    // The event priority must be at most 9; user codes are reduced to their level, e.g. 0x3200 to
    // 3, before the parent compares them.
    DelphiSystem.Assert( EventPriority <= 9, "TDSPwithPLLandUserInterrupts.isEventPriorGtrThanIntrPrior: EventPriority <= 9" );
    if( IntrPriority >= 0x1000 ) {
      IntrPriority = IntrPriority / 0x1000;
    }
    Result = super.isEventPriorGtrThanIntrPrior(EventPriority,IntrPriority);
    return Result;
  }

  public String checkInterrupt( TIntrItem ownerItem, String intVector )
  {
    int ivUsesUserPriority = -1;
    String Result = super.checkInterrupt(ownerItem,intVector);
    if (Result.length() == 0) {
      /* check for interrupt priority match with previously defined users */
      Collection<TInterruptUser> selIntUsers = interruptUsers.get(intVector);
      if( selIntUsers != null) {
        ivUsesUserPriority = -1;
        // Keeps the low byte (the list index) of the last user holding a user code, e.g. 0x3102
        // gives 2.
        for( TInterruptUser user : selIntUsers ) {
          if (user.reqPriority >=  0x1000)
            ivUsesUserPriority = user.reqPriority & 0xFF;
        }
        if (ivUsesUserPriority >= 0) {
          for( Collection<TInterruptUser> intUsers : interruptUsers.values() ) {
            if (intUsers == selIntUsers)
              continue;
            for( TInterruptUser user : intUsers ) {
              // Any other vector using the same low byte conflicts, whatever its level. This
              // includes the normal and fast entries built from the same index.
              if (user.reqPriority >= 0x1000 && (user.reqPriority & 0xFF) == ivUsesUserPriority)
                return "User interrupt priority sharing error, it is already used by another interrupt vector";
            }
          }
        }
      }
    }
    return Result;
  }

}
